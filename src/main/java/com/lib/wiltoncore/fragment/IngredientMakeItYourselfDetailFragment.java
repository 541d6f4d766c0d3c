/*
 * Shows the detail screen for one make-it-yourself idea. It reads an asset row and its tool,
 * ingredient, pattern and step rows from a content provider and puts them in an expandable list
 * under a header with the title, teaser and image. The order of calls matters: onAttach sets up
 * the resolver, provider authority, image loader and the four lists, onCreateView builds the views
 * and the analytics tracker, and only then can getsetID load data. onClick later uses the title
 * and URLs that getsetID stored to open a fullscreen image or a web view.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import com.lib.wiltoncore.adapter.ExpandableListAdapter_IngredientMakeItYourselfDetail;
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

public class IngredientMakeItYourselfDetailFragment  extends BaseFragment implements View.OnClickListener {

	private static final String LOG_TAG = IngredientMakeItYourselfDetailFragment.class.getSimpleName();
	private ExpandableListView mExpandableListView;
	/**
	 * Built anew on each getsetID call from the four lists below.
	 */
	ExpandableListAdapter_IngredientMakeItYourselfDetail mExpandableListAdapter_IngredientMakeItYourselfDetail;
	private TextView txt_ingredientName;
	private TextView txt_ingredientDetail;
	private ImageView img_ingredient;
	private Button btn_viewOnSolnefen;
	public ImageLoader mImageLoader;
	private View view_header;
	private View view_root;
	/**
	 * Created empty in onAttach and filled by getsetID; nothing here clears them, so a second
	 * getsetID call appends to the rows from the first.
	 */
	ArrayList<Ingredient> ingredients;
	ArrayList<Tool> tools;
	ArrayList<Pattern> patterns;
	ArrayList<Steps> instructions;
	private String mAssetID;
	private String mIngredientassetId;
	/**
	 * Set by getsetID from the asset row and read by onClick; they stay null until a matching
	 * asset row is found.
	 */
	String ViewOnlineUrl;
	String title, Imageurl;
	private String mCursorAssetID;
	private String mCursorIngredientassetId;
	ContentResolver cr;
	private String authority;
	private Context cxt;
	/**
	 * Analytics tracker created in onCreateView; both onClick and getsetID set its props and call
	 * track on it.
	 */
	AppMeasurement s;

	/**
	 * Runs before onCreateView and getsetID, which both rely on the resolver, authority and lists
	 * set up here.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		cxt = getActivity();
		cr = getActivity().getContentResolver();
		// Content provider authority, read from a string resource; every query in getsetID builds
		// its content URI from it.
		authority = getSherlockActivity().getString(R.string.content_provider_authority);
		mImageLoader = new ImageLoader(getSherlockActivity().getApplicationContext());
		ingredients = new ArrayList<Ingredient>();
		tools = new ArrayList<Tool>();
		patterns = new ArrayList<Pattern>();
		instructions = new ArrayList<Steps>();

    }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No parent is passed, so the layout's root layout params are not applied to a container.
		view_root = inflater.inflate(R.layout.fragment_ingredientmakeityourselfdetail, null);
		view_header = inflater.inflate(R.layout.header_expandablelistview_ingredientmakeityourselfdetail, null, false);
        img_ingredient = (ImageView) view_header.findViewById(R.id.img_ingredientmakeityourselfdetail_ingredient);
        img_ingredient.setOnClickListener(this);
        txt_ingredientName = (TextView) view_header.findViewById(R.id.txt_ingredientmakeityourselfdetail_ingredientName);
        txt_ingredientDetail = (TextView) view_header.findViewById(R.id.txt_ingredientmakeityourselfdetail_ingredientDescription);
        btn_viewOnSolnefen = (Button) view_header.findViewById(R.id.btn_ingredientmakeityourselfdetail_viewOnline);
        btn_viewOnSolnefen.setOnClickListener(this);
		mExpandableListView = (ExpandableListView) view_root.findViewById(R.id.expListView_ingredientmakeityourselfdetail);
		// The header goes in before getsetID calls setAdapter, which is the order older ListView
		// versions require.
		mExpandableListView.addHeaderView(view_header);
		mExpandableListView.setItemsCanFocus(false);
		
		// Tracker settings are fixed here once per view creation and shared by later track calls.
		s = new AppMeasurement(this.getActivity().getApplication());
        s.account = "ANALYTICS_ACCOUNT_ID";
        s.pageURL = "";
        s.currencyCode="USD";
        s.debugTracking = true;
        s.trackingServer = "metrics.craftstore.example";
				
		return view_root;
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves both the header image and the button, so the view id picks the
		// branch.
		if(v.getId()==R.id.img_ingredientmakeityourselfdetail_ingredient){
			Intent fullscreenImageIntent = new Intent();
			fullscreenImageIntent.setClass(cxt, FullscreenImageActivity.class);
			// Imageurl and title come from getsetID; a click before any asset row loads sends null
			// extras.
			fullscreenImageIntent.putExtra("INTENTEXTRA_FULLSCREENIMAGE_URL_KEY", Imageurl);
			fullscreenImageIntent.putExtra("INTENTEXTRA_FULLSCREENIMAGE_TITLE_KEY", title);
			startActivity(fullscreenImageIntent);
		}else if(v.getId()==R.id.btn_ingredientmakeityourselfdetail_viewOnline){
			// The page name embeds the current title, for example a title of Scarf gives
			// "Idea:Product:Web:Scarf| Department".
			s.pageName="Idea:Product:Web:"+title+"| Department";
			s.prop1="Ideas";  //Department
			s.prop2="Idea"; //sub-department
			s.prop3="Product Web"; //asset type
			
			s.logDebug("Idea:Product:Web:"+title+"| Department");
			s.track();
			
			Intent fullscreenWebViewIntent = new Intent();
			fullscreenWebViewIntent.setClass(cxt, FullscreenWebviewActivity.class);
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY", ViewOnlineUrl);
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY", title);
			startActivity(fullscreenWebViewIntent);
		}
		
	}
	
	// Loads the asset and its tools, ingredients, patterns and steps, then fills the expandable list
	public void getsetID(String ingredientassetid,String assetid){
		// assetid only gates the load; every query below filters by ingredientassetid.
		mAssetID = assetid;
		mIngredientassetId = ingredientassetid;
		// A null assetid throws here, and an empty one skips all loading, leaving the list without
		// an adapter.
		if (mAssetID.length() != 0) {
			mCursorAssetID = mAssetID;
			mCursorIngredientassetId = mIngredientassetId;
			ApplicoLogger.d(LOG_TAG, "mCursorAssetID" + mCursorAssetID);
			ApplicoLogger.d(LOG_TAG, "mCursorIngredientassetId" + mCursorIngredientassetId);
			final String[] assetprojection = { "_id", "title",
					"id", "imageId", "uri",
					"teaser", "keywords",
					"ratingAvg", "difficultyLevel",
					"difficultyAvg", "updatedAT",
					"bookmarked", "createdAt" };
			// This local resolver hides the field of the same name but comes from the same
			// activity.
			final ContentResolver cr = getActivity().getContentResolver();
			Cursor assetcur = cr.query(AssetColumns.getCONTENT_URI(authority),
					assetprojection, "id = ?",
					new String[] { mCursorIngredientassetId }, null);
			
			// Each matching row overwrites the URL, title, teaser and image and sends one track
			// call, so with several matches the last row wins.
			while (assetcur.moveToNext()) {
				// The online link is a fixed host followed by the row's uri column.
				ViewOnlineUrl = "http://www.craftstore.example"+
						assetcur.getString(assetcur.getColumnIndex("uri"));
						ApplicoLogger.d(LOG_TAG, "ViewOnlineUrl :" +ViewOnlineUrl);
				txt_ingredientName.setText(assetcur.getString(assetcur.getColumnIndex("title")));
				title=assetcur
						.getString(assetcur.getColumnIndex("title"));
						ApplicoLogger.d(LOG_TAG, "title :" +title);
						// Asset type is set to Recipe here, not Product Web as in onClick's button
						// branch.
						s.prop1="Ideas";
						s.prop2="Idea";
						s.prop3="Recipe";
						
						s.logDebug("Recipe:"+title+":"+assetcur
								.getString(assetcur.getColumnIndex("title")));
						s.track();
				txt_ingredientDetail.setText(assetcur.getString(assetcur.getColumnIndex("teaser")));
				// The image URL appends the row's imageId as the id query value.
				Imageurl = "http://www.craftstore.example/ims/image.cfm?id="+assetcur
						.getString(assetcur.getColumnIndex("imageId"));
				mImageLoader.DisplayImage(Imageurl, img_ingredient, R.drawable.fallback_idea_gallery);
			}
			assetcur.close();
			
			final String[] toolProjection = { "_id", "Qty",
					"Id", "Name",
					"StoreItemId", "AddInfo" };
			// Tools, ingredients and patterns are matched on the "Id" column with no sort order,
			// so the provider's default order applies.
			Cursor toolcurs = cr.query(
					ToolColumns.getCONTENT_URI(authority), toolProjection,
					"Id = ?", new String[] { mCursorIngredientassetId },
					null);
			ApplicoLogger.d(LOG_TAG, "tools count is " + toolcurs.getCount());
			while (toolcurs.moveToNext()) {

				// Only the Name column is copied into each Tool.
				Tool tool = new Tool();
				tool.setName(toolcurs.getString(toolcurs
						.getColumnIndex("Name")));
						ApplicoLogger.d(LOG_TAG, "tools name is " +toolcurs.getString(toolcurs
						.getColumnIndex("Name")));
				tools.add(tool);
			}
			toolcurs.close();
			
			
			String[] ingredientProjection = { "_id",
					"Name", "Id",
					"Qty", "AssetId",
					"AddInfo", "StoreItemId" };
			Cursor ingredientcurs = cr.query(IngredientColumns
					.getCONTENT_URI(authority), ingredientProjection,
					"Id = ?",
					new String[] { mCursorIngredientassetId }, null);
			ApplicoLogger.d(LOG_TAG, "count is " + ingredientcurs.getCount());
			while (ingredientcurs.moveToNext()) {

				Ingredient ingredient = new Ingredient();
				ingredient.setName(ingredientcurs.getString(ingredientcurs
						.getColumnIndex("Name")));
						ApplicoLogger.d(LOG_TAG,
						"ingredients name is "
								+ ingredientcurs.getString(ingredientcurs
										.getColumnIndex("Name")));
				ingredients.add(ingredient);
			}
			ingredientcurs.close();
			
			String[] patternProjection = { "_id",
					"PatternUri", "Id",
					"Title" };
			// Only the Title column is copied into each Pattern.
			Cursor patterncurs = cr.query(PatternColumns
					.getCONTENT_URI(authority), patternProjection,
					"Id = ?",
					new String[] { mCursorIngredientassetId }, null);
			ApplicoLogger.d(LOG_TAG, "count is " + patterncurs.getCount());
			while (patterncurs.moveToNext()) {
				Pattern pattern = new Pattern();
				pattern.setTitle(patterncurs.getString(patterncurs
						.getColumnIndex("Title")));
						ApplicoLogger.d(LOG_TAG,
						"patterns name is "
								+ patterncurs.getString(patterncurs
										.getColumnIndex("Title")));
				patterns.add(pattern);
			}
			patterncurs.close();
			
			String[] stepsProjection = { "_id",
					"Img", "Id", "Body" };
			// Steps are the only query sorted, by _id, so the instructions keep their stored
			// order.
			Cursor stepscurs = cr.query(StepsColumns
					.getCONTENT_URI(authority), stepsProjection,
					"Id = ?",
					new String[] { mCursorIngredientassetId }, "_id");
			ApplicoLogger.d(LOG_TAG, "count is " + stepscurs.getCount());
			while (stepscurs.moveToNext()) {
				// Each step keeps its body text and image reference for the adapter.
				Steps step = new Steps();
				step.setBody(stepscurs.getString(stepscurs
						.getColumnIndex("Body")));
				step.setImg(stepscurs.getString(stepscurs
						.getColumnIndex("Img")));
				ApplicoLogger.d(LOG_TAG,
						"Steps img is "+ stepscurs.getString(stepscurs.getColumnIndex("Img")));
				instructions.add(step);
			}
			stepscurs.close();
			// The adapter takes the lists in the order ingredients, tools, patterns, steps.
			mExpandableListAdapter_IngredientMakeItYourselfDetail = new ExpandableListAdapter_IngredientMakeItYourselfDetail(cxt, ingredients, tools, patterns, instructions);
			mExpandableListView.setAdapter(mExpandableListAdapter_IngredientMakeItYourselfDetail);
			// Every group is expanded so all sections show open at once.
			for(int i=0; i < mExpandableListAdapter_IngredientMakeItYourselfDetail.getGroupCount(); i++) {
		        // A failure expanding one group is printed, and the loop goes on to the remaining
		        // groups.
		        try{
		        	mExpandableListView.expandGroup(i);
		        }catch(Exception e){
		        	e.printStackTrace();
		        }
		    }
			
		}
	
		
	}

}
