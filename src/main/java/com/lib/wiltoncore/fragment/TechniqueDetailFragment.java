/*
 * Shows the detail screen for one technique: a header with its image, name, teaser and a
 * view-online button, above an expandable list of its ingredients, tools, patterns and steps.
 * onAttach prepares the content resolver, provider authority, image loader and empty lists, and
 * onCreateView inflates the list and header and configures an AppMeasurement tracker.
 * getsetStoreItemID must be called after both; it queries the provider, fills the header and
 * lists, tracks the page and builds the adapter. onClick then uses the image URL, title and online
 * URL stored by that call to open fullscreen activities, and it tracks the web view.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.FullscreenImageActivity;
import com.lib.wiltoncore.activity.FullscreenWebviewActivity;
import com.lib.wiltoncore.adapter.ExpandableListAdapter_TechniqueDetail;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.IngredientColumns;
import com.lib.wiltoncore.data.resolver.PatternColumns;
import com.lib.wiltoncore.data.resolver.StepsColumns;
import com.lib.wiltoncore.data.resolver.ToolColumns;
import com.lib.wiltoncore.domain.Ingredient;
import com.lib.wiltoncore.domain.Pattern;
import com.lib.wiltoncore.domain.Steps;
import com.lib.wiltoncore.domain.Tool;
import com.lib.wiltoncore.utils.ImageLoader;
import com.omniture.AppMeasurement;

import java.util.ArrayList;

public class TechniqueDetailFragment extends BaseFragment implements View.OnClickListener {

	// -----------------------------------------------------------------------------------------
	// #region Constants & Variables
	
	/** Logcat filter Tag **/
	private static final String LOG_TAG = TechniqueDetailFragment.class.getName();
	
	private Context cxt;
	
	private View view_root;
	private View view_header;
	
	/**
	 * getsetStoreItemID fills these lists and hands them to the adapter; they are created only in
	 * onAttach, so a second call appends its rows to those already present.
	 */
	ArrayList<Ingredient> ingredients;
	ArrayList<Tool> tools;
	ArrayList<Pattern> patterns;
	ArrayList<Steps> instructions;
	
	public ImageLoader mImageLoader;
	
	private ContentObserver productObserver;
	private ContentObserver ideadetailtechniqueObserver;
	ContentResolver cr; 
	
	private ExpandableListView mExpandableListView;
	
	ExpandableListAdapter_TechniqueDetail mExpandableListAdapter_TechniqueDetail;
	/**
	 * Ids passed in by the caller; the cursor copies are set only when the asset id is non-empty.
	 */
	private String mAssetID;
	private String mTechniqueId;
	private String mCursorAssetID;
	private String mCursorTechniqueId;
	String techniquetitle;
	String ideatitle;
	private ImageView img_technique;
	private TextView txt_techniqueName;
	private TextView txt_techniqueDetail;
	private Button btn_viewOnline;
	private String authority;
	/**
	 * The image URL, title and online URL are set from the technique row and read later by
	 * onClick; they stay null if no technique row matched.
	 */
	String Imageurl;
	String title;
	AppMeasurement s;
	String ViewOnlineUrl;
	

	// #endregion
	
	

	// -----------------------------------------------------------------------------------------
	// #region Lifecycle Methods
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The resolver, authority and lists are set up on attach so they exist before
		// getsetStoreItemID queries the provider.
		cr =  getActivity().getContentResolver();
		authority = getSherlockActivity().getString(R.string.content_provider_authority);
		mImageLoader = new ImageLoader(getSherlockActivity().getApplicationContext());
		ingredients = new ArrayList<Ingredient>();
		tools = new ArrayList<Tool>();
		patterns = new ArrayList<Pattern>();
		instructions = new ArrayList<Steps>();
	}
		
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cxt = getSherlockActivity();
		
		view_root = inflater.inflate(R.layout.fragment_techniquedetail, container, false);
		// Inflated without a parent because the ExpandableListView takes it as a header view
		// below.
		view_header = inflater.inflate(R.layout.header_expandablelistview_techniquedetail, null, false);
		
		img_technique = (ImageView) view_header.findViewById(R.id.img_techniquedetail_technique);
		img_technique.setOnClickListener(this);
		txt_techniqueName = (TextView) view_header.findViewById(R.id.txt_techniquedetail_techniqueName);
		txt_techniqueDetail = (TextView) view_header.findViewById(R.id.txt_techniquedetail_techniqueDescription);
		btn_viewOnline = (Button) view_header.findViewById(R.id.btn_techniquedetail_viewOnline);
		btn_viewOnline.setOnClickListener(this);

		mExpandableListView = (ExpandableListView) view_root.findViewById(R.id.expListView_techniquedetail);
		mExpandableListView.addHeaderView(view_header);
		mExpandableListView.setItemsCanFocus(false);
		
		// The tracker is configured once per created view; getsetStoreItemID and onClick set its
		// page name and props before each track call.
		s = new AppMeasurement(getActivity().getApplication());
		s.account = "YOUR_ANALYTICS_ACCOUNT";
		s.pageURL = "";
		s.currencyCode="USD";
		s.debugTracking = true;
		s.trackingServer = "analytics.example";
				
		return view_root;
	}
	
	
	
	
	/**
	 * Needs onCreateView to have run, because it writes to the header views and sets the list
	 * adapter. An empty asset id makes the call do nothing, and a null one throws
	 * NullPointerException at length().
	 */
	public void getsetStoreItemID(String techniqueid, String assetid){
		mAssetID = assetid;
		mTechniqueId = techniqueid;
		if(mAssetID.length() == 0)
		{}else
		{
		mCursorAssetID = mAssetID;
		mCursorTechniqueId = mTechniqueId;

		ApplicoLogger.d(LOG_TAG, "mCursorAssetID"+mCursorAssetID);

		ApplicoLogger.d(LOG_TAG, "mCursorTechniqueId"+mCursorTechniqueId);
		
		
		String[] assetprojection = new String[] {
				"_id", "title", "id",
				"imageId", "uri", "teaser", "keywords",
				"ratingAvg", "difficultyLevel",
				"difficultyAvg", "updatedAT",
				"bookmarked", "createdAt"
		};
		Cursor assetcur;
		ContentResolver cr = getActivity().getContentResolver();
		assetcur = cr.query(AssetColumns.getCONTENT_URI(authority),
				assetprojection, "id = ?",
				new String[] { mAssetID }, null);
		
		// If several rows match the asset id, the last row's title is kept; if none match,
		// ideatitle keeps its previous value, which is null on the first call and then appears as
		// "null" in the page name.
		while(assetcur.moveToNext())
		{
			ideatitle = assetcur.getString(assetcur.getColumnIndex("title"));
		}
		assetcur.close();
		
		// The technique is looked up in the same asset table by its own id; the idea title has to
		// be read first because the page name below joins both titles.
		Cursor assettechniquecur = cr.query(AssetColumns.getCONTENT_URI(authority),
				assetprojection, "id = ?",
				new String[] { mCursorTechniqueId }, null);
		
		while(assettechniquecur.moveToNext()) {
			ViewOnlineUrl = "http://www.shop.example"+assettechniquecur.getString(assettechniquecur.getColumnIndex("uri"));
			ApplicoLogger.d(LOG_TAG, "ViewOnlineUrl :"+ ViewOnlineUrl);
			txt_techniqueName.setText(assettechniquecur.getString(assettechniquecur.getColumnIndex("title")));
			techniquetitle = assettechniquecur.getString(assettechniquecur.getColumnIndex("title"));
			
			//Code to set Title of the Idea as PageName
			
			s.pageName = "Idea:Technique:"+ideatitle+":"+assettechniquecur.getString(assettechniquecur.getColumnIndex("title"));
			// The page name joins both titles; for example, idea Cupcakes and technique Piping
			// give Idea:Technique:Cupcakes:Piping. A track call is made for every matching
			// technique row.
			s.prop1="Ideas";
			s.prop2="Idea";
			s.prop3="Technique";
						
			s.logDebug("Idea:Technique:"+ideatitle+":"+assettechniquecur.getString(assettechniquecur.getColumnIndex("title")));
			s.track();
			//Code to set Title of the Idea as PageName ends
			
			title = assettechniquecur.getString(assettechniquecur.getColumnIndex("title"));
			txt_techniqueDetail.setText(assettechniquecur.getString(assettechniquecur.getColumnIndex("teaser")));
			// The image URL is the site's image endpoint with the row's imageId appended, just as
			// the view-online URL above prefixes the row's uri.
			Imageurl = "http://www.shop.example/ims/image.cfm?id=" +assettechniquecur.getString(assettechniquecur.getColumnIndex("imageId"));
			mImageLoader.DisplayImage(Imageurl, img_technique, R.drawable.fallback_idea_gallery);
	    	}
		assettechniquecur.close();
		
		//Tools
		String[] toolProjection = new String[] {
				"_id", "Qty", "Id",
				"Name", "StoreItemId", "AddInfo"
		};

		Cursor toolcurs;

		// Tools, ingredients and patterns are each matched on an Id column equal to the technique
		// id; only the name or title of each row is copied into the domain object.
		toolcurs = cr.query(ToolColumns.getCONTENT_URI(authority),
				toolProjection, "Id = ?",
				new String[] { mCursorTechniqueId }, null);
		ApplicoLogger.d(LOG_TAG, "count is "+toolcurs.getCount());

		while(toolcurs.moveToNext())
		{
			Tool tool = new Tool();
			tool.setName(toolcurs.getString(toolcurs
					.getColumnIndex("Name")));
			ApplicoLogger.d(LOG_TAG, "tools name is "+toolcurs.getString(toolcurs.getColumnIndex("Name")));
			tools.add(tool);
		}
		toolcurs.close();
		
		//Technique Ingredients
		
		String[] ingredientProjection = new String[] {
				"_id", "Name", 
				"Id", "Qty",
				"AssetId", "AddInfo",
				"StoreItemId"
		};
		
		Cursor ingredientcurs;
		
		ingredientcurs = cr.query(IngredientColumns.getCONTENT_URI(authority),
				ingredientProjection, "Id = ?",
				new String[] { mCursorTechniqueId }, null);
		ApplicoLogger.d(LOG_TAG, "count is "+ingredientcurs.getCount());
		
		while(ingredientcurs.moveToNext()) {
			
			Ingredient ingredient = new Ingredient();
			ingredient.setName(ingredientcurs.getString(ingredientcurs.getColumnIndex("Name")));
			ApplicoLogger.d(LOG_TAG, "ingredients name is "+ingredientcurs.getString(ingredientcurs.getColumnIndex("Name")));
			ingredients.add(ingredient);
			
		}
		ingredientcurs.close();
		
		
		//Technique Patterns
		
		String[] patternProjection = new String[] {
				"_id", "PatternUri", 
				"Id", "Title"
		};
		
		Cursor patterncurs;
		
		patterncurs = cr.query(PatternColumns.getCONTENT_URI(authority),
				patternProjection, "Id = ?",
				new String[] { mCursorTechniqueId }, null);
		
		ApplicoLogger.d(LOG_TAG, "count is "+patterncurs.getCount());
		
		while(patterncurs.moveToNext()){
			Pattern pattern = new Pattern();
			pattern.setTitle(patterncurs.getString(patterncurs.getColumnIndex("Title")));
			ApplicoLogger.d(LOG_TAG, "patterns name is "+patterncurs.getString(patterncurs.getColumnIndex("Title")));
			patterns.add(pattern);
		}
		patterncurs.close();
		
		
		//Technique Steps
		
		String[] stepsProjection = new String[] {
				"_id", "Img", 
				"Id", "Body"
		};
		
		Cursor stepscurs;
		
		// Steps are sorted by _id ascending, so the instructions follow _id order.
		stepscurs = cr.query(StepsColumns.getCONTENT_URI(authority),
				stepsProjection, "Id = ?",
				new String[] { mCursorTechniqueId }, "_id");
		
		ApplicoLogger.d(LOG_TAG, "count is "+stepscurs.getCount());
		
		while(stepscurs.moveToNext())
		{
			Steps step = new Steps();
			step.setBody(stepscurs.getString(stepscurs.getColumnIndex("Body")));
			step.setImg(stepscurs.getString(stepscurs.getColumnIndex("Img")));
			ApplicoLogger.d(LOG_TAG, "Steps name is "+stepscurs.getString(stepscurs.getColumnIndex("Body")));
			instructions.add(step);
		}
		stepscurs.close();
		
		// Setting a new adapter replaces any earlier one; the lists passed in are the same objects
		// the fields hold.
		mExpandableListAdapter_TechniqueDetail = new ExpandableListAdapter_TechniqueDetail(cxt, ingredients, tools, patterns, instructions);
		mExpandableListView.setAdapter( mExpandableListAdapter_TechniqueDetail );
		// Every group is expanded so all sections start open; a failure on one group is printed
		// and the loop moves on to the next.
		for (int i = 0; i < mExpandableListAdapter_TechniqueDetail.getGroupCount(); i++)
        {
            try {
            	mExpandableListView.expandGroup(i);
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
		
		
	  }
	}
	// #endregion
	
	
	
	// -----------------------------------------------------------------------------------------
	// #region Action Methods
	
	@Override
	public void onClick(View v) {
		
		// The image opens full screen with the URL and title stored by getsetStoreItemID.
		if (v.getId() == R.id.img_techniquedetail_technique) 
		{
			Intent fullscreenImageIntent = new Intent();
			fullscreenImageIntent.setClass(cxt, FullscreenImageActivity.class);
			fullscreenImageIntent.putExtra("INTENTEXTRA_FULLSCREENIMAGE_URL_KEY", Imageurl);
			fullscreenImageIntent.putExtra("INTENTEXTRA_FULLSCREENIMAGE_TITLE_KEY", title);
			startActivity(fullscreenImageIntent);
		} else if (v.getId() == R.id.btn_techniquedetail_viewOnline) 
		{
			// Clears the tracker's variables before the web-view page name and props are set, so
			// values from the earlier page view are not carried over.
			s.clearVars();
			// Uses the titles kept by getsetStoreItemID; for example, it gives
			// Idea:Technique:Web:Cupcakes:Piping.
			s.pageName = "Idea:Technique:Web:"+ideatitle+":"+techniquetitle;
			s.prop1="Ideas";
			s.prop2="Idea";
			s.prop3= "Technique Web";
			s.logDebug("Idea:Technique:"+ideatitle+":"+techniquetitle);
			s.track();	 
			
			Intent fullscreenWebViewIntent = new Intent();
			fullscreenWebViewIntent.setClass(cxt, FullscreenWebviewActivity.class);
			// Passes the view-online URL built from the technique row's uri, which is null if no
			// technique row matched.
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY", ViewOnlineUrl);
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY", title);
			startActivity(fullscreenWebViewIntent);
		}
		 
	}
	

	// #endregion
	
	
	
}
