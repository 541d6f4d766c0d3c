/*
 * Shows one store product's name, a description line and an image, and reports product views to an
 * analytics measurement object. Tapping the image or button opens fullscreen image or web screens.
 * onAttach sets the resolver, authority and image loader, and onCreateView sets the views and the
 * measurement object. The host must then call getsetStoreItemID, which starts the product loader,
 * registers a ContentObserver, and fills the views from a direct product query. That query also
 * sets the title and URL fields that onClick later passes to other activities; before it runs they
 * are null. onDestroy unregisters the product observer.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.FullscreenImageActivity;
import com.lib.wiltoncore.activity.FullscreenWebviewActivity;
import com.lib.wiltoncore.data.resolver.ProductColumns;
import com.lib.wiltoncore.data.resolver.ToolColumns;
import com.lib.wiltoncore.utils.ImageLoader;
import com.omniture.AppMeasurement;

public class ToolGeneralDetailFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener{

	private static final String LOG_TAG = ToolGeneralDetailFragment.class.getName();	
	/**
	 * Measurement object created in onCreateView and shared by onClick and getsetStoreItemID, so
	 * both must run after onCreateView.
	 */
	AppMeasurement s;
	
	//UI Elements
	private ImageView img_toolPhoto;
	private TextView txt_toolName;
	private TextView txt_toolDescription;
	private Button btn_viewOnline;
		
	//Objects
	private View view_root;
	private Context cxt;
	
	//Data
	private String mAssetId;
	private String mCursorAssetId;
	private String mStoreItemId;
	private String mCursorStoreItemId;
	/**
	 * These three fields are written from the last product row read in getsetStoreItemID and read
	 * by onClick.
	 */
	String ViewOnlineUrl;
	String Imageurl;
	String title;
	public ImageLoader imageLoader;
	
	ContentResolver cr;
	//Data
	private String authority;
		
	//Loaders
	private static final int ASSETS_DETAIL_TOOL_LOADER = 1;
	/**
	 * Loader 1 queries the tool table and loader 2 queries the product table; only loader 2 is
	 * started in the shown code.
	 */
	private static final int ASSETS_DETAIL_PRODUCT_LOADER = 2;

	//Observers Content
	private ContentObserver productObserver;
	private ContentObserver ideadetailtoolObserver;

			
	@Override
	public void onAttach (Activity activity){
		super.onAttach(activity);
		cr = getActivity().getContentResolver();
		authority = getSherlockActivity().getString(R.string.content_provider_authority);
		// The image loader is built from the application context rather than the activity.
		imageLoader = new ImageLoader(getSherlockActivity().getApplicationContext()); 
	} 
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Set context
		cxt = getSherlockActivity();
		
		//Inflate the layout for this fragment
		view_root = inflater.inflate(R.layout.fragment_toolgeneraldetail, container, false);

		//Find UI elements for tool photo
		img_toolPhoto = (ImageView)view_root.findViewById(R.id.img_toolgeneraldetail_tool);
		// Both the photo and the button route to onClick, which tells them apart by view id.
		img_toolPhoto.setOnClickListener(this);
		
		//Find UI elements for tool name
		txt_toolName = (TextView)view_root.findViewById(R.id.txt_toolgeneraldetail_toolName);
		
		//Find UI elements for tool description
		txt_toolDescription = (TextView)view_root.findViewById(R.id.txt_toolgeneraldetail_toolDescription);
		
		//Find UI elements for view online button
		btn_viewOnline = (Button)view_root.findViewById(R.id.btn_toolgeneraldetail_viewOnline);
		btn_viewOnline.setOnClickListener(this);
		
		//Instantiating Measurement class
		s = new AppMeasurement(getActivity().getApplication());
		
		//Set measurement config variables
		s.account = "YOUR_ANALYTICS_ACCOUNT";
		s.pageURL = "";
		s.currencyCode = "USD";
		// Configures the measurement object before any track() call in this fragment.
		s.debugTracking = true;
		s.trackingServer = "tracking.example";

	
		
		return view_root;        
	}
	
	@Override
	public void onDestroy() {
		// Only the product observer is unregistered; ideadetailtoolObserver is never assigned in
		// this fragment.
		if (productObserver != null) {
			cr.unregisterContentObserver(productObserver);
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// A photo tap passes the current image URL and title; both are null if getsetStoreItemID
		// has not found a product.
		if (v.getId() == R.id.img_toolgeneraldetail_tool) {
			Intent fullscreenImageIntent = new Intent();
			fullscreenImageIntent.setClass(cxt,FullscreenImageActivity.class);
			fullscreenImageIntent.putExtra("INTENTEXTRA_FULLSCREENIMAGE_URL_KEY", Imageurl);
			fullscreenImageIntent.putExtra("INTENTEXTRA_FULLSCREENIMAGE_TITLE_KEY",title);

			startActivity(fullscreenImageIntent);
		} else if (v.getId() == R.id.btn_toolgeneraldetail_viewOnline) {
			
			//Click event: view online
			s.clearVars();
			s.pageName = "Idea:Product:Web:"+title+"| Department";
			s.prop1 = "Ideas";
			s.prop2 = "Idea";
			s.prop3 = "Product Web";
			s.logDebug("Idea:Product:Web:"+title+"| Department");
			s.track();
			Intent fullscreenWebViewIntent = new Intent();
			
			fullscreenWebViewIntent.setClass(cxt,FullscreenWebviewActivity.class);
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY", ViewOnlineUrl);
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY",title);

			startActivity(fullscreenWebViewIntent);
		}
		
	}
	
	@Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    	CursorLoader loader = null;    	
    	    	
    	if(id == ASSETS_DETAIL_TOOL_LOADER){
    		String [] toolProjection = {"_id", "Qty", "Id", "Name", "StoreItemId", "AddInfo"};
        	
    		// Tool rows are sorted by Id and carry quantity, name, store item id and extra info
    		// columns.
    		loader = new CursorLoader(getSherlockActivity(), ToolColumns.getCONTENT_URI(authority), toolProjection, "Id = ?", new String[]{"ID"}, "Id");
    	}
    	
    	else if(id == ASSETS_DETAIL_PRODUCT_LOADER){
    		String[] Projection = { "_id", "htmlDescription", "id", "itemratingAvg", "itemratingCount",
    				"itemType", "mainImageUri", "maxPrice", "minPrice", "sku",
    				"status", "StoreUri", "thumbimageUri", "title", "upc",
    				"updatedAT"};
    		// Selects the product whose "id" equals the stored store item id, so getsetStoreItemID
    		// must set mCursorStoreItemId before this loader is created.
    		loader = new CursorLoader(getSherlockActivity(), ProductColumns.getCONTENT_URI(authority), Projection, "id = ?", new String[] {mCursorStoreItemId}, "id");
    	}
    	
    	return loader;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cu) {        

    }
    
    
    @Override
    public void onLoaderReset(Loader<Cursor> loader) { 
    }
    
    public void getsetStoreItemID(String assetId,String storeItemId) {

		mStoreItemId = storeItemId;
		mAssetId=assetId;

		// storeItemId must not be null, because length() is called on it; an empty id skips
		// loading, observing and tracking entirely.
		if (mStoreItemId.length() != 0) {
			mCursorStoreItemId = mStoreItemId;
			mCursorAssetId = mAssetId;

			
			// Initiate the content loader
			getLoaderManager().initLoader(ASSETS_DETAIL_PRODUCT_LOADER, null, this);
			// Register observer to listen for CHANGES in content providers
			if (productObserver != null) {
				// Unregisters any observer from an earlier call so repeated calls do not stack
				// observers.
				cr.unregisterContentObserver(productObserver);
			}
			Handler producthandler = new Handler();
			productObserver = new ContentObserver(producthandler) {
				
				@Override
				public boolean deliverSelfNotifications() {
					return false;
				}

				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);

					// Initiate the content loader
					if (ToolGeneralDetailFragment.this.isAdded()) {
						getLoaderManager().initLoader(ASSETS_DETAIL_PRODUCT_LOADER, null, ToolGeneralDetailFragment.this);
					}
				}
				
			};
			// Passing true also delivers changes made to URIs beneath the product URI.
			getSherlockActivity()
					.getContentResolver()
					.registerContentObserver(ProductColumns.getCONTENT_URI(authority), true,
							productObserver);
			
			
			
			
			String[] Projection = { "_id", "htmlDescription", "id", "itemratingAvg", "itemratingCount",
    				"itemType", "mainImageUri", "maxPrice", "minPrice", "sku",
    				"status", "StoreUri", "thumbimageUri", "title", "upc",
    				"updatedAT" };
			// Runs on the calling thread, outside the loader; its projection matches loader 2's
			// projection.
			Cursor productcur = cr.query(ProductColumns.getCONTENT_URI(authority), Projection, "id = ?", new String[] { mCursorStoreItemId }, null);
			
				
		
			// Each matching row overwrites the views and fields and sends its own track() call, so
			// the last row's values remain; zero rows leave them unchanged.
			while(productcur.moveToNext())
			{	
				txt_toolName.setText(productcur.getString(productcur.getColumnIndex("title")));
				txt_toolDescription.setText("View "+"Acme's " +productcur.getString(productcur.getColumnIndex("title"))+" assortment in the Acme Online Store");
				
				title=productcur.getString(productcur.getColumnIndex("title"));
				
				//Product page tracking
				s.pageName = "Product:"+title+"| Department";
				s.prop1 = "Products";
				s.prop2 = "Product";
				
				s.events = "prodView,event3";
				s.products = productcur.getString(productcur.getColumnIndex("id"));	
				s.logDebug("Product:"+title+"| Department");	
				s.track();

				// Store and image URLs are built by prefixing the row's relative URI columns with
				// the store's base address.
				ViewOnlineUrl="http://www.store.example/"+productcur.getString(productcur.getColumnIndex("StoreUri"));
				
				ApplicoLogger.d(LOG_TAG, "online url:"+ViewOnlineUrl);
				
				Imageurl= "http://www.store.example/"+productcur.getString(productcur.getColumnIndex("thumbimageUri"));

				// Passes a fallback drawable resource along with the URL and target view.
				imageLoader.DisplayImage(Imageurl, img_toolPhoto, R.drawable.fallback_idea_gallery);
			}
			// The cursor is closed here because no loader manages it.
			productcur.close();

	}
}
}
