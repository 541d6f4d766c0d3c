/*
 * Shows one store item's details from a local content provider and a list of related products, and
 * opens the image, reviews, questions and answers, ideas or web pages for it. onAttach prepares
 * the resolver, provider authority, image loader and a result receiver, and onCreateView binds the
 * views and sets up an AppMeasurement tracker. getsetStoreItemID then fills the views from the
 * provider and starts a service whose reply, code 106, arrives in onReceiveResult and rebuilds the
 * product list. The ideas button starts a second service, and its reply, code 105, opens the ideas
 * list. Title, sku, image URL and web URL are shared fields written by getsetStoreItemID and read
 * later by onClick.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvavik.utils.ApplicoInternetConnectionUtils;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.FullscreenImageActivity;
import com.lib.wiltoncore.activity.FullscreenWebviewActivity;
import com.lib.wiltoncore.activity.IdeasListActivity;
import com.lib.wiltoncore.activity.QuestionsAndAnswersListActivity;
import com.lib.wiltoncore.activity.ReviewsListActivity;
import com.lib.wiltoncore.data.resolver.ProductColumns;
import com.lib.wiltoncore.domain.Asset;
import com.lib.wiltoncore.domain.Product;
import com.lib.wiltoncore.intentservices.GetStoreItemProductsService;
import com.lib.wiltoncore.intentservices.ProductIdeasService;
import com.lib.wiltoncore.utils.DefaultResultReceiver;
import com.lib.wiltoncore.utils.ImageLoader;
import com.omniture.AppMeasurement;

import java.util.ArrayList;
import java.util.List;

/**
 * One object takes both service replies, through DefaultResultReceiver.Receiver, and clicks on the
 * image and all four buttons, through View.OnClickListener.
 */
public class IngredientProductDetailFragment extends BaseFragment implements DefaultResultReceiver.Receiver, View.OnClickListener {
	private static final String LOG_TAG = IngredientProductDetailFragment.class.getName();
	/**
	 * The hosting activity, set in onAttach and again in onCreateView; it builds every intent and
	 * starts the services.
	 */
	private Context cxt;
	private View view_root;
	private View view_child;
	private TextView txt_ingredientDetail;
	private TextView txt_ingredientName;
	private ImageView img_ingredient;
	private TextView txt_ingredientRatingTotalCount;
	private RatingBar ratingBar_ingredientRating;
	private TextView txt_ingredientSkuValue;
	private TextView txt_priceValue;
	private TextView txt_ingredientRatingValue;
	
	private Button btn_reviews;
	private Button btn_questionsAndAnswers;
	private Button btn_ideasThatUseThisProduct;
	private Button btn_viewOnSolnefen;
	
	private LinearLayout listContainer;
	private TextView txt_list_fallback;
	
	/**
	 * Sent inside each service intent as EXTRA_RESULT_RECEIVER, so replies come back to
	 * onReceiveResult with the request code as resultCode.
	 */
	private DefaultResultReceiver mResultReceiver;
	private List<Asset> assetList;
	/**
	 * An ArrayList because putStringArrayListExtra needs one; refilled on each 105 reply.
	 */
	private ArrayList<String> assetlistids;
	private List<Product> productList;
	private List<String> productids;
	/**
	 * Comma-separated "?" placeholders for the IN clause, rebuilt on each 106 reply.
	 */
	private String selection="";
	private String authority;
	private ContentResolver cr;
	private String mStoreItemId;
	/**
	 * Copied from mStoreItemId only when that is non-empty; the provider query and the extras of
	 * the reviews, questions and ideas intents use it.
	 */
	private String mCursorStoreItemId;
	
	private TextView txt_productName;
	private TextView txt_productSku;
	private TextView txt_productPrice;
	public ImageLoader imageLoader;
	
	/**
	 * Imageurl, title, ViewOnlineUrl, producttitle and productsku stay null until
	 * getsetStoreItemID has read a matching row.
	 */
	private String Imageurl;
	String title;
	private String ViewOnlineUrl;
	
	String producttitle;
	String productsku;
	
	/**
	 * A click clears its variables and sets pageName and props before track(), so events or
	 * products from an earlier call are not sent again.
	 */
	AppMeasurement s;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		cxt = getSherlockActivity();
		cr=getActivity().getContentResolver();
		authority = getSherlockActivity().getString(R.string.content_provider_authority);
		imageLoader=new ImageLoader(getSherlockActivity().getApplicationContext());
		// A Handler on the activity's main looper delivers replies on the UI thread.
		mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
        mResultReceiver.setReceiver(this);
        assetList = new ArrayList<Asset>();
        productList = new ArrayList<Product>();
        productids = new ArrayList<String>();
        assetlistids = new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cxt = getSherlockActivity();
		view_root = inflater.inflate(R.layout.fragment_ingredientproductdetail, container, false);
		img_ingredient=(ImageView) view_root.findViewById(R.id.img_ingredientproductdetail_ingredient);
		img_ingredient.setOnClickListener(this);

		txt_ingredientName = (TextView) view_root.findViewById(R.id.txt_ingredientproductdetail_ingredientName);
		txt_ingredientDetail = (TextView) view_root.findViewById(R.id.txt_ingredientproductdetail_detail);
		txt_ingredientRatingTotalCount = (TextView) view_root.findViewById(R.id.txt_ingredientproductdetail_ingredientRatingCount_value);
		txt_ingredientRatingValue = (TextView) view_root.findViewById(R.id.txt_ingredientproductdetail_ingredientRatingRating_value);
		txt_ingredientSkuValue = (TextView) view_root.findViewById(R.id.txt_ingredientproductdetail_sku_value);
		txt_priceValue = (TextView) view_root.findViewById(R.id.txt_ingredientproductdetail_price_value);
		ratingBar_ingredientRating = (RatingBar) view_root.findViewById(R.id.ratingBar);
		
		btn_reviews=(Button) view_root.findViewById(R.id.btn_ingredientproductdetail_reviews);
		btn_reviews.setOnClickListener(this);
		btn_questionsAndAnswers=(Button) view_root.findViewById(R.id.btn_ingredientproductdetail_questionsAndAnswers);
		btn_questionsAndAnswers.setOnClickListener(this);
		btn_ideasThatUseThisProduct=(Button) view_root.findViewById(R.id.btn_ingredientproductdetail_ideasThatUseThisProduct);
		btn_ideasThatUseThisProduct.setOnClickListener(this);
		btn_viewOnSolnefen=(Button) view_root.findViewById(R.id.btn_ingredientproductdetail_viewOnSolnefen);
		btn_viewOnSolnefen.setOnClickListener(this);
		listContainer=(LinearLayout) view_root.findViewById(R.id.linearLayout_ingredientproductdetail_container);
		txt_list_fallback = (TextView) view_root.findViewById(R.id.txt_ingredientproductdetail_container_fallback);
		
		s = new AppMeasurement(getActivity().getApplication());                    // initialize an AppMeasurement instance
        s.account = "YOUR_REPORT_SUITE_ID";                                                                       // define report suites
        s.pageURL = "";
        s.currencyCode = "USD";
        s.debugTracking = true;                                                       // enable debug tracking
        s.trackingServer = "tracking.bakeshop.example";
		return view_root;
	}

	@Override
	public void onClick(View v) {
		// Opens the full-screen image with the URL and title saved by getsetStoreItemID.
		if(v.getId()==R.id.img_ingredientproductdetail_ingredient){
			//open the product image fullscreen
			Intent fullscreenImageIntent = new Intent();						
			fullscreenImageIntent.setClass(cxt, FullscreenImageActivity.class);	
			fullscreenImageIntent.putExtra("INTENTEXTRA_FULLSCREENIMAGE_URL_KEY", Imageurl);
			fullscreenImageIntent.putExtra("INTENTEXTRA_FULLSCREENIMAGE_TITLE_KEY", title);
			startActivity(fullscreenImageIntent);
			
		}else if(v.getId()==R.id.btn_ingredientproductdetail_reviews){
			s.clearVars();
            s.pageName = "Product:Reviews:" + producttitle + "|" + productsku;
            s.prop1 = "Products";
            s.prop2 = "Reviews";
            s.logDebug("Product:Reviews:" + producttitle + "|" + productsku);
            s.track();
            
            Intent reviewIntent=new Intent();										
			reviewIntent.setClass(cxt, ReviewsListActivity.class);
			// The type marker tells the list screen that the id is an ingredient product.
			reviewIntent.putExtra("INTENTEXTRA_ID_KEY", mCursorStoreItemId);									
			reviewIntent.putExtra("INTENTEXTRA_TYPE_KEY", "INTENTEXTRA_TYPE_VALUE_INGREDIENT");
			startActivity(reviewIntent);
			
		}else if(v.getId()==R.id.btn_ingredientproductdetail_questionsAndAnswers){
			s.clearVars();
            s.pageName = "Product:QA:" + producttitle + "|" + productsku;
            s.prop1 = "Products";
            s.prop2 = "QA";
            s.logDebug("Product:QA:" + producttitle + "|" + productsku);
            s.track();
            
            Intent QandAIntent=new Intent();										
			QandAIntent.setClass(cxt, QuestionsAndAnswersListActivity.class);
			QandAIntent.putExtra("INTENTEXTRA_ID_KEY", mCursorStoreItemId);									
			QandAIntent.putExtra("INTENTEXTRA_TYPE_KEY", "INTENTEXTRA_TYPE_VALUE_INGREDIENT");
			startActivity(QandAIntent);
			
		}else if(v.getId()==R.id.btn_ingredientproductdetail_ideasThatUseThisProduct){
			s.clearVars();
            s.pageName = "Product:Ideas:" + producttitle + "|" + productsku;
            s.prop1 = "Products";
            s.prop2 = "Ideas";
            s.logDebug("Product:Ideas:" + producttitle + "|" + productsku);
            s.track();
            
            // The ideas screen does not open here. A service starts with request code 105, and
            // onReceiveResult opens IdeasListActivity once the idea ids arrive, and only if a
            // connection exists now.
            if(ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)){
				Intent productideasintent = new Intent(cxt, ProductIdeasService.class);
				productideasintent.setAction("ACTION_GET_PRODUCT_RELATED_IDEAS");
				productideasintent.putExtra("EXTRA_METHOD_PARAM", "getProductRelatedIdeas");
				productideasintent.putExtra("EXTRA_ID", mCursorStoreItemId);
				// An empty limit string is sent as the limit value.
				productideasintent.putExtra("EXTRA_LIMIT", "");
				productideasintent.putExtra("EXTRA_REQUEST_CODE", 105);
				productideasintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
				cxt.startService(productideasintent);
    		}
			
		}else if(v.getId()==R.id.btn_ingredientproductdetail_viewOnSolnefen){
			 s.clearVars();
             s.pageName = "Product:Web:" + producttitle + "|" + productsku;
             s.prop1 = "Products";
             s.prop2 = "Web";
             s.logDebug("Product:Web:" + producttitle + "|" + productsku);
             s.track();
             
            // The web view opens only when a connection exists, and it shows the ViewOnlineUrl
            // built from StoreUri.
            if(ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)){
				Intent fullscreenWebViewIntent = new Intent();						
				fullscreenWebViewIntent.setClass(cxt, FullscreenWebviewActivity.class);	
				fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY", ViewOnlineUrl);
				fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY", title);
				startActivity(fullscreenWebViewIntent);
    		}
			
		}
	}
	/**
	 * Must run after onAttach and onCreateView, because it uses cr, cxt, s and the bound views.
	 * storeid must not be null, since length() is called on it. An empty id does nothing.
	 * Otherwise it starts a refresh through the service, code 106, and at once fills the views
	 * from the rows already in the provider.
	 */
	public void getsetStoreItemID(String storeid){
    	mStoreItemId = storeid;
		if(mStoreItemId.length()!=0){
			mCursorStoreItemId = mStoreItemId;
			
			// The service reply comes later, through onReceiveResult, and rebuilds the
			// related-products list.
			if(ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)){
				Intent getstoreproductsintent = new Intent(cxt, GetStoreItemProductsService.class);
				getstoreproductsintent.setAction("ACTION_GET_STORE_ITEM_PRODUCTS");
				getstoreproductsintent.putExtra("EXTRA_METHOD_PARAM", "getStoreItemProducts");
				getstoreproductsintent.putExtra("EXTRA_ID", mCursorStoreItemId);
				getstoreproductsintent.putExtra("EXTRA_REQUEST_CODE", 106);
				getstoreproductsintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
				cxt.startService(getstoreproductsintent);
    		}
			String[] Projection = new String[] {
					"_id",
					"htmlDescription",
					"id",
					"itemratingAvg",
					"itemratingCount",
					"itemType",
					"mainImageUri",
					"maxPrice",
					"minPrice",
					"sku",
					"status",
					"StoreUri",
					"thumbimageUri",
					"title",
					"upc",
					"updatedAT"
		    };
			// Selects provider rows whose id column equals the store item id, bound as a selection
			// argument.
			Cursor productcur = cr.query(ProductColumns.getCONTENT_URI(authority),
		    		Projection,
		    		"id=?",
			    	new String[] {
		    			mCursorStoreItemId
			    	}, null);
			
			// Each matching row overwrites the views and shared fields, so with several rows the
			// last one wins. With no rows the views and fields keep their earlier values.
			while(productcur.moveToNext()){
				
					
					txt_ingredientName.setText(Html.fromHtml(productcur.getString(productcur.getColumnIndex("title"))));//retrieve name
					title = productcur.getString(productcur.getColumnIndex("title"));
					
					producttitle = productcur.getString(productcur.getColumnIndex("title"));
			        productsku = productcur.getString(productcur.getColumnIndex("sku"));
					// Records a product view with events "prodView,event3" and the sku as
					// products. Unlike onClick, this call does not clear the tracker's variables
					// first.
					s.pageName = "Product:" + title + "|" + productcur.getString(productcur.getColumnIndex("sku"));
		            s.prop1 = "Products";
		            s.prop2 = "Product";
		            s.events = "prodView,event3";
		            s.products = productcur.getString(productcur.getColumnIndex("sku"));
		            s.logDebug("Product:" + title + "|" + productcur.getString(productcur.getColumnIndex("sku")));
		            s.track();
					
					txt_ingredientDetail.setText(Html.fromHtml(productcur.getString(productcur.getColumnIndex("htmlDescription"))));
					// The vote count is wrapped in brackets; 12 shows as "[12]".
					txt_ingredientRatingTotalCount.setText("["+productcur.getInt(productcur.getColumnIndex("itemratingCount"))+"]");//this is the rating count - nos voted
					// Concatenating with "" prints the double as Java formats it, so 4.5 shows as
					// "4.5" and 4 shows as "4.0".
					txt_ingredientRatingValue.setText(""+productcur.getDouble(productcur.getColumnIndex("itemratingAvg")));//this is the actual value of the rating
					txt_ingredientSkuValue.setText(productcur.getString(productcur.getColumnIndex("sku")));//this is the item id - sku
					// Only maxPrice is shown, with a dollar sign in front; "3.99" becomes "$3.99".
					txt_priceValue.setText("$"+productcur.getString(productcur.getColumnIndex("maxPrice")));//the max price is shown
					ratingBar_ingredientRating.setRating((float) productcur.getDouble(productcur.getColumnIndex("itemratingAvg")));
					
					// A slash is placed between the store address and StoreUri. The image URL on
					// the next assignment joins mainImageUri with no slash.
					ViewOnlineUrl="http://www.bakeshop.example/"+productcur.getString(productcur.getColumnIndex("StoreUri"));
					
					
					Imageurl="http://www.bakeshop.example"+productcur.getString(productcur.getColumnIndex("mainImageUri"));
					// Loads the image into img_ingredient and shows fallback_idea_gallery in its
					// place if no image is loaded.
					imageLoader.DisplayImage(Imageurl, img_ingredient, R.drawable.fallback_idea_gallery);
				
			}
			// Closed after the loop, so the cursor is freed whether or not any row matched.
			productcur.close();
		}
    }
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		if(resultData!=null){

	        int errorResponse = resultData.getInt("SERVICE_ERROR_RESPONSE");

	        if (errorResponse == 1) {
	        	
	        	if(resultCode==105){
					assetList = Asset.unmarshallList(resultData.getParcelableArray("EXTRA_RESPONSE_GET_PRODUCT_RELATED_IDEAS"));
					
					// Cleared first so ids from an earlier reply are not sent again.
					assetlistids.clear();
					 for (int i = 0; i < assetList.size(); i++) {
				        	ApplicoLogger.d(LOG_TAG, "ID Alex ..."+ assetList.get(i).getId());
				        	assetlistids.add(assetList.get(i).getId());
					 }
					 
					 // The custom action plus the id list lets IdeasListActivity show just these
					 // ideas.
					 Intent ideaIntent=new Intent("INTENTACTION_PRE_POPULATE_IDEASTHATUSETHISPRODUCT");
					 ideaIntent.putStringArrayListExtra("INTENTEXTRA_IDEASTHATUSETHISPRODUCT_KEY", assetlistids);
					 ideaIntent.setClass(cxt, IdeasListActivity.class);
					 cxt.startActivity(ideaIntent);
				}else if(resultCode==106){
					productList = Product.unmarshallList(resultData.getParcelableArray("EXTRA_RESPONSE_GET_STORE_ITEM_PRODUCTS"));
					// collect the ids and build one "?" placeholder per id for the IN clause
					selection="";
					productids.clear();
					// Adds one id and one placeholder per product. Three products give "?,?,?" and
					// one gives "?". With none, selection stays empty and the clause becomes "id
					// IN ()".
					for (int i = 0; i < productList.size(); i++) {
						productids.add(productList.get(i).getId());
						if(i==productList.size()-1){
							selection=selection+"?";	
						}else{
							selection=selection+"?,";
						}
						
					}
					 String[] Projection = new String[] {
						"_id",
						"htmlDescription",
						"id",
						"itemratingAvg",
						"itemratingCount",
						"itemType",
						"mainImageUri",
						"maxPrice",
						"minPrice",
						"sku",
						"status",
						"StoreUri",
						"thumbimageUri",
						"title",
						"upc",
						"updatedAT"
			        };
					 // The array order matches the placeholder order one to one, as the IN clause
					 // needs.
					 String[] array = productids.toArray(new String[productids.size()]);
					 // Queried on the thread that delivered the reply. The final cursor can be
					 // read inside the Runnable, which also closes it.
					 final Cursor c = cr.query(ProductColumns.getCONTENT_URI(authority),
							 	Projection,
					        	"id IN ("+selection+")",
					        	array, null);
					 
					 // Runs only while the fragment is still attached to an activity; the views
					 // are then changed on the UI thread.
					 if (getSherlockActivity() != null) {
			        	getSherlockActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// No rows shows the fallback text; one or more rows hides it.
								if(c.getCount()==0){
					        		txt_list_fallback.setVisibility(View.VISIBLE);
					        		txt_list_fallback.setText("No Items Found");
								}else{
									txt_list_fallback.setVisibility(View.GONE);
								}
				        		// Removes the old rows so each reply replaces the list instead of
				        		// adding to it.
				        		listContainer.removeAllViews();
				        		// A divider goes in before each row, so the list begins with a
				        		// divider and has one per product.
				        		while(c.moveToNext()){
				        			view_child = null;
				        			view_child = getSherlockActivity().getLayoutInflater().inflate(R.layout.item_list_ingredientproductdetail, listContainer, false);
				        			txt_productName = (TextView) view_child.findViewById(R.id.txt_item_list_ingredientproductdetail_productName);
				        			txt_productSku = (TextView) view_child.findViewById(R.id.txt_item_list_ingredientproductdetail_productSku);
				        			txt_productPrice = (TextView) view_child.findViewById(R.id.txt_item_list_ingredientproductdetail_productPrice);
				        			
				        			txt_productName.setText(c.getString(c.getColumnIndex("title")));
				        			txt_productSku.setText(c.getString(c.getColumnIndex("sku")));
				        			txt_productPrice.setText("$"+c.getString(c.getColumnIndex("maxPrice")));
				    				
				        			ImageView divider=new ImageView(cxt);
				    		        divider.setImageDrawable(getResources().getDrawable(R.drawable.divider_blue_horizontal));
				    		        divider.setScaleType(ImageView.ScaleType.FIT_XY);
				    		        // The divider fills the width, and its height is the
				    		        // divider_thickness dimension in pixels.
				    		        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getResources().getDimensionPixelOffset(R.dimen.divider_thickness)));
				    		        listContainer.addView(divider);
				    		        
				        			
				        			listContainer.addView(view_child);
				        			listContainer.invalidate();
				        		}
				        		// Closed after the last row is added, inside the Runnable, because
				        		// the query's thread does not read it again.
				        		c.close();
							}
			             });
		             }
				}

	        }
		}
	}
}
