/*
 * Shows one store item's product details, read from a content provider, and lists the products
 * related to it, sending page-view events to an analytics tracker along the way. onAttach must run
 * first, because it sets up the content resolver, the image loader and a result receiver bound to
 * the main looper. onCreateView then binds the views and creates the tracker that
 * getsetStoreItemID and onClick both use. getsetStoreItemID fills the detail views from the
 * provider and starts a related-products service with request code 106, and the ideas button
 * starts a service with code 105. onReceiveResult routes both replies by that code.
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
 * Serves as the click listener for the product image and four buttons, and as the receiver of both
 * services' replies.
 */
public class ToolProductDetailFragment extends BaseFragment implements DefaultResultReceiver.Receiver, View.OnClickListener {
	private static final String LOG_TAG = ToolProductDetailFragment.class.getName();
	private View view_root, view_child;

	private ContentResolver cr;  //the content resolver
	private List<Asset> assetList;
	private List<Product> productList;
	/**
	 * Ids from the latest 106 reply, bound in order to the placeholders in selection.
	 */
	private List<String> productids;
	/**
	 * Declared as an ArrayList because putStringArrayListExtra accepts only that type.
	 */
	private ArrayList<String> assetlistids;
	
	private TextView txt_productName, txt_productSku, txt_productPrice, txt_toolName, txt_toolDetail, txt_toolRatingTotalCount,
			 					txt_toolRatingValue, txt_toolSkuValue, txt_priceValue,txt_list_fallback;
	private LinearLayout listContainer;

	private RatingBar ratingBar_toolRating;
	private Button btn_reviews, btn_questionsAndAnswers, btn_viewOnSolnefen, btn_ideasThatUseThisProduct;
	private ImageView img_tool;
	
	private String authority;
	/**
	 * Holds one placeholder per related product, rebuilt on each reply; for example, three
	 * products give "?,?,?".
	 */
	private String selection = "";

	private Context cxt;
	
	public ImageLoader imageLoader;
	private DefaultResultReceiver mResultReceiver;
	
	private String mStoreItemId;
	/**
	 * Copied from mStoreItemId only when that id is non-empty, and then used for the provider
	 * query and for the reviews, Q&A and ideas screens.
	 */
	private String mCursorStoreItemId;
	/**
	 * Built from the last row read in getsetStoreItemID; until a row is found they stay null and
	 * are passed on as null extras.
	 */
	private String ViewOnlineUrl, Imageurl;
	/**
	 * Title and sku of the current product, used to build the page names tracked in onClick.
	 */
	String producttitle, productsku;
	AppMeasurement s;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set here and again in onCreateView, both times from the hosting activity.
		cxt = getSherlockActivity();
		cr = getActivity().getContentResolver();
		authority = this.getSherlockActivity().getString(R.string.content_provider_authority);
		imageLoader = new ImageLoader(getSherlockActivity().getApplicationContext());
		
		// Binding the handler to the main looper makes onReceiveResult run on the UI thread, which
		// lets it touch views directly.
		mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
		mResultReceiver.setReceiver(this);
		
		// The lists are created here, so service replies can be handled only after the fragment
		// has been attached.
		assetList = new ArrayList<Asset>();
		productList = new ArrayList<Product>();
		productids = new ArrayList<String>();
		assetlistids = new ArrayList<String>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cxt = getSherlockActivity();
		
		view_root = inflater.inflate(R.layout.fragment_toolproductdetail, container, false);

		img_tool = (ImageView) view_root.findViewById(R.id.img_toolproductdetail_tool);
		img_tool.setOnClickListener(this);
		txt_toolName = (TextView) view_root.findViewById(R.id.txt_toolproductdetail_toolName);
		txt_toolDetail = (TextView) view_root.findViewById(R.id.txt_toolproductdetail_detail);
		txt_toolRatingTotalCount = (TextView) view_root.findViewById(R.id.txt_toolproductdetail_toolRatingCount_value);
		txt_toolRatingValue = (TextView) view_root.findViewById(R.id.txt_toolproductdetail_toolRatingRating_value);
		txt_toolSkuValue = (TextView) view_root.findViewById(R.id.txt_toolproductdetail_sku_value);
		txt_priceValue = (TextView) view_root.findViewById(R.id.txt_toolproductdetail_price_value);
		ratingBar_toolRating = (RatingBar) view_root.findViewById(R.id.ratingBar);

		btn_reviews = (Button) view_root.findViewById(R.id.btn_toolproductdetail_reviews);
		btn_reviews.setOnClickListener(this);
		btn_questionsAndAnswers = (Button) view_root.findViewById(R.id.btn_toolproductdetail_questionsAndAnswers);
		btn_questionsAndAnswers.setOnClickListener(this);
		btn_ideasThatUseThisProduct = (Button) view_root.findViewById(R.id.btn_toolproductdetail_ideasThatUseThisProduct);
		btn_ideasThatUseThisProduct.setOnClickListener(this);
		btn_viewOnSolnefen = (Button) view_root.findViewById(R.id.btn_toolproductdetail_viewOnSolnefen);
		btn_viewOnSolnefen.setOnClickListener(this);

		listContainer = (LinearLayout) view_root.findViewById(R.id.linearLayout_toolproductdetail_container);
		txt_list_fallback = (TextView) view_root.findViewById(R.id.txt_toolproductdetail_container_fallback); 
		
		// A new tracker is made each time the view is created; getsetStoreItemID and onClick both
		// use it, so they depend on onCreateView having run.
		s = new AppMeasurement(this.getActivity().getApplication());
		s.account = "YOUR_REPORT_SUITE_ID";
		s.pageURL = "";
		s.currencyCode = "USD";
		s.debugTracking=true;
		s.trackingServer = "metrics.shop.example";

		return view_root;
	}

	public void onClick(View v) {
		
		
		// Dispatches on the clicked view's id. Each button branch first clears the tracker and
		// tracks a page name shaped as "Product:<section>:title|sku"; for example, title "Drill"
		// and sku "123" give "Product:Reviews:Drill|123".
		if (v.getId() == R.id.img_toolproductdetail_tool) {
			Intent fullscreenImageIntent = new Intent();
			fullscreenImageIntent.setClass(cxt, FullscreenImageActivity.class);
			fullscreenImageIntent.putExtra("INTENTEXTRA_FULLSCREENIMAGE_URL_KEY", Imageurl);
			fullscreenImageIntent.putExtra("INTENTEXTRA_FULLSCREENIMAGE_TITLE_KEY", title);
			startActivity(fullscreenImageIntent);

		} 
		else if (v.getId() == R.id.btn_toolproductdetail_reviews) {

			s.clearVars();
			s.pageName="Product:Reviews:"+producttitle+"|"+productsku;
			s.prop1 = "Products";
			s.prop2 = "Reviews";
			s.logDebug("Product:Reviews:"+producttitle+"|"+productsku);
			s.track();
			
			Intent reviewIntent = new Intent();
			reviewIntent.setClass(cxt, ReviewsListActivity.class);
			// The reviews and Q&A screens both receive the current item id, tagged with the tool
			// type value.
			reviewIntent.putExtra("INTENTEXTRA_ID_KEY", mCursorStoreItemId);
			reviewIntent.putExtra("INTENTEXTRA_TYPE_KEY", "INTENTEXTRA_TYPE_VALUE_TOOL");
			startActivity(reviewIntent);
		}
		else if (v.getId() == R.id.btn_toolproductdetail_questionsAndAnswers) {
			s.clearVars();
			s.pageName="Product:QA:"+producttitle+"|"+productsku;
			s.prop1 = "Products";
			s.prop2 = "QA";
			s.logDebug("Product:QA:"+producttitle+"|"+productsku);
			s.track();
			
			Intent QandAIntent = new Intent();
			QandAIntent.setClass(cxt, QuestionsAndAnswersListActivity.class);	
			QandAIntent.putExtra("INTENTEXTRA_ID_KEY", mCursorStoreItemId);
			QandAIntent.putExtra("INTENTEXTRA_TYPE_KEY", "INTENTEXTRA_TYPE_VALUE_TOOL");
			startActivity(QandAIntent); 
		}
		else if (v.getId() == R.id.btn_toolproductdetail_ideasThatUseThisProduct) {
			s.clearVars();
			s.pageName="Product:Ideas:"+producttitle+"|"+productsku;
			s.prop1 = "Products";
			s.prop2 = "Ideas";
			s.logDebug("Product:Ideas:"+producttitle+"|"+productsku);
			s.track();
			
			
			// The service starts only when a connection is reported. Its reply comes back through
			// mResultReceiver with request code 105, and the ideas list is opened there rather
			// than here.
			if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)) {
				
				Intent productideasintent = new Intent(cxt, ProductIdeasService.class);	
				productideasintent.setAction("ACTION_GET_PRODUCT_RELATED_IDEAS");
				productideasintent.putExtra("EXTRA_METHOD_PARAM", "getProductRelatedIdeas");
				productideasintent.putExtra("EXTRA_ID", mCursorStoreItemId);
				productideasintent.putExtra("EXTRA_LIMIT", "");
				productideasintent.putExtra("EXTRA_REQUEST_CODE", 105);
				productideasintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
				cxt.startService(productideasintent);
			}
		}  
		else if (v.getId() == R.id.btn_toolproductdetail_viewOnSolnefen) {
			s.clearVars();
			s.pageName="Product:Web:"+producttitle+"|"+productsku;
			s.prop1 = "Products";
			s.prop2 = "Web";
			s.logDebug("Product:Web:"+producttitle+"|"+productsku);
			s.track();
			
			// The web page opens only when connected, using the URL and title taken from the last
			// product row read.
			if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)) {
				Intent fullscreenWebViewIntent = new Intent();
				fullscreenWebViewIntent.setClass(cxt, FullscreenWebviewActivity.class);
				fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY", ViewOnlineUrl);
				fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY", title);
				startActivity(fullscreenWebViewIntent);
			}
		} 
	}
	/**
	 * Title of the current product, used as the title extra for the fullscreen image and web view
	 * screens.
	 */
	String title;
	/**
	 * Expects a non-null id; an empty id changes nothing apart from mStoreItemId. Otherwise it
	 * starts the related-products service if online, then reads the product synchronously on the
	 * calling thread and fills the detail views.
	 */
	public void getsetStoreItemID(String storeid){
		mStoreItemId= storeid;
		if(mStoreItemId.length()!= 0){
		mCursorStoreItemId = mStoreItemId;
		
		if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)) {

			Intent getstoreproductsintent = new Intent(cxt, GetStoreItemProductsService.class);	
			getstoreproductsintent.setAction("ACTION_GET_STORE_ITEM_PRODUCTS");
			getstoreproductsintent.putExtra("EXTRA_METHOD_PARAM", "getStoreItemProducts");
			getstoreproductsintent.putExtra("EXTRA_ID", mCursorStoreItemId);
			getstoreproductsintent.putExtra("EXTRA_REQUEST_CODE", 106);
			getstoreproductsintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
			cxt.startService(getstoreproductsintent);

		}
		
		//Fetching Tools Product Details
		String[] Projection = new String[] {"_id", "htmlDescription", "id", "itemratingAvg",
				"itemratingCount", "itemType", "mainImageUri","maxPrice", 
				"minPrice", "sku", "status", "StoreUri",
			    "thumbimageUri", "title", "upc", "updatedAT"};

		// Matches on the "id" column, not "_id". If several rows match, the last one wins for
		// every field; if none match, the views keep their previous contents.
		final Cursor productcur = cr.query(ProductColumns.getCONTENT_URI(authority), Projection, "id=?", new String[]{mCursorStoreItemId}, null);

		while (productcur.moveToNext()) {

			txt_toolName.setText(productcur.getString(productcur.getColumnIndex("title")));
		
			title = productcur.getString(productcur.getColumnIndex("title"));
			producttitle = productcur.getString(productcur.getColumnIndex("title"));
			productsku = productcur.getString(productcur.getColumnIndex("sku"));
			// Product-view tracking: the page name uses the "Product:title|sku" shape, and the sku
			// is also sent as the products value.
			s.pageName="Product:"+title+"|"+productcur.getString(productcur.getColumnIndex("sku"));
			s.prop1 = "Products";
			s.prop2 = "Product";
			s.events = "prodView,event3";
			s.products = productcur.getString(productcur.getColumnIndex("sku"));
			s.logDebug("Product:"+title+"|"+productcur.getString(productcur.getColumnIndex("sku")));
			s.track();
			
			// The description is stored as HTML and rendered through Html.fromHtml.
			txt_toolDetail.setText(Html.fromHtml(productcur.getString(productcur.getColumnIndex("htmlDescription"))));
			// Concatenating with "" turns the number into text; for example, an average of 4.5
			// shows as "4.5".
			txt_toolRatingTotalCount.setText(productcur.getInt(productcur.getColumnIndex("itemratingCount"))+"");
			txt_toolRatingValue.setText(productcur.getDouble(productcur.getColumnIndex("itemratingAvg"))+"");
			txt_toolSkuValue.setText(productcur.getString(productcur.getColumnIndex("sku")));
			// The displayed price is maxPrice prefixed with a dollar sign.
			txt_priceValue.setText("$"+productcur.getString(productcur.getColumnIndex("maxPrice")));
			ratingBar_toolRating.setRating((float) productcur.getDouble(productcur.getColumnIndex("itemratingAvg")));
				
			// The store path is joined after a base ending in a slash, while the image path below
			// is joined to its base with no separator.
			ViewOnlineUrl = "http://www.shop.example/"+ productcur.getString(productcur.getColumnIndex("StoreUri"));
			ApplicoLogger.d(LOG_TAG, "online url:"+ViewOnlineUrl);
			Imageurl = "http://www.shop.example"+ productcur.getString(productcur.getColumnIndex("mainImageUri"));
			// The image is shown with a fallback drawable resource passed alongside it.
			imageLoader.DisplayImage(Imageurl, img_tool, R.drawable.fallback_idea_gallery);
		}
		// The cursor is closed only after the loop has read all matching rows.
		productcur.close();
		}
	}
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultData != null) {
			int errorResponse = resultData.getInt("SERVICE_ERROR_RESPONSE");
			if (errorResponse == 1) {

				if (resultCode == 105){
										
					assetList = Asset.unmarshallList(resultData.getParcelableArray("EXTRA_RESPONSE_GET_PRODUCT_RELATED_IDEAS"));
					// Cleared before refilling so that ids from an earlier reply do not pile up.
					assetlistids.clear();
					for(int i=0; i<assetList.size(); i++)
					{
						ApplicoLogger.d(LOG_TAG, "ID Marlo ..."+assetList.get(i).getId());
						assetlistids.add(assetList.get(i).getId());		
					}
					// The ideas screen is started with the id list even when that list is empty.
					Intent ideaIntent = new Intent("INTENTACTION_PRE_POPULATE_IDEASTHATUSETHISPRODUCT");
					ideaIntent.putStringArrayListExtra("INTENTEXTRA_IDEASTHATUSETHISPRODUCT_KEY", assetlistids);
					ideaIntent.setClass(cxt, IdeasListActivity.class);
					cxt.startActivity(ideaIntent);
					
				}
				else if (resultCode == 106){
					
					productList = Product.unmarshallList(resultData.getParcelableArray("EXTRA_RESPONSE_GET_STORE_ITEM_PRODUCTS"));
					
					// The placeholders and ids are reset on each reply. The loop adds "?," for
					// every product except the last, which gets "?", so ids [a,b,c] give "?,?,?"
					// with three bound arguments.
					selection = "";
					productids.clear();
					for(int i=0; i<productList.size(); i++)
					{
						productids.add(productList.get(i).getId());	
						if(i==productList.size()-1)
						{
							selection += "?";
						}
						else
						{
							selection += "?,";
						}
					}

					String[] Projection = new String[] {"_id", "htmlDescription", "id", "itemratingAvg",
							"itemratingCount", "itemType", "mainImageUri","maxPrice", 
							"minPrice", "sku", "status", "StoreUri",
						    "thumbimageUri", "title", "upc", "updatedAT"};

					String [] array=productids.toArray(new String[productids.size()]);
					// This query runs on the main thread, because the receiver's handler uses the
					// main looper.
					final Cursor c = cr.query(ProductColumns.getCONTENT_URI(authority), Projection, "id IN ("+selection+")", array, null);
					
					// Views are updated only while the fragment still has a host activity.
					if (getSherlockActivity() != null) {
						
						// Since this code already runs on the UI thread, runOnUiThread executes
						// the Runnable immediately.
						getSherlockActivity().runOnUiThread(new Runnable(){
							
							public void run() {

								// The fallback text is shown only when the query matched no rows,
								// and is hidden otherwise.
								if(c.getCount()==0)
								{
									txt_list_fallback.setVisibility(View.VISIBLE);
									txt_list_fallback.setText("No Items Found");
								}
								else
								{
									txt_list_fallback.setVisibility(View.GONE);
								}

								// Old rows are removed so that a repeated reply rebuilds the list
								// instead of adding to it.
								listContainer.removeAllViews();
								while (c.moveToNext()) {
									view_child = null;
									// The row is inflated with the container as its parent but not
									// attached, so it can be added explicitly after its divider;
									// two products give divider, row, divider, row.
									view_child = getSherlockActivity().getLayoutInflater().inflate(R.layout.item_list_toolproductdetail, listContainer, false);

									txt_productName = (TextView) view_child.findViewById(R.id.txt_item_list_toolproductdetail_productName);
									txt_productSku = (TextView) view_child.findViewById(R.id.txt_item_list_toolproductdetail_productSku);
									txt_productPrice = (TextView) view_child.findViewById(R.id.txt_item_list_toolproductdetail_productPrice);

									txt_productName.setText(c.getString(c.getColumnIndex("title")));
									txt_productSku.setText(c.getString(c.getColumnIndex("sku")));
									txt_productPrice.setText("$"+c.getString(c.getColumnIndex("maxPrice")));

									ImageView divider = new ImageView(cxt);
									divider.setImageDrawable(getResources().getDrawable(R.drawable.divider_blue_horizontal));
								
									divider.setScaleType(ImageView.ScaleType.FIT_XY);
									// The divider fills the container's width, and its height
									// comes from the divider_thickness dimension.
									divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
											getResources().getDimensionPixelOffset(R.dimen.divider_thickness)));
									listContainer.addView(divider);
									listContainer.addView(view_child) ;
									listContainer.invalidate();
								}
								// The cursor is closed once every row has been added to the
								// container.
								c.close();

							}});}
			}
		}
	}
	}
	
}
