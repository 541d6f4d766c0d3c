/*
 * Shows the reviews for one idea or product. getsetID looks the item up in the local content
 * provider, shows its title, records an analytics page view for asset items, and, when online,
 * starts a background service that fetches the reviews. The service answers through a
 * DefaultResultReceiver bound to the main thread, and onReceiveResult turns the returned
 * parcelables into Review objects and fills the list. The action bar's add-review item opens the
 * item's web page in a full-screen web view. getsetID uses the content resolver, receiver, views
 * and tracker set up in onAttach and onCreateView, so it must be called after both.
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
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obvavik.utils.ApplicoInternetConnectionUtils;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.FullscreenWebviewActivity;
import com.lib.wiltoncore.adapter.ListAdapter_ReviewsList;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.ProductColumns;
import com.lib.wiltoncore.domain.Review;
import com.lib.wiltoncore.intentservices.ProductReviewsService;
import com.lib.wiltoncore.intentservices.ReviewsService;
import com.lib.wiltoncore.utils.DefaultResultReceiver;
import com.omniture.AppMeasurement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the receiver callback so the review services can report their results back to this
 * fragment.
 */
public class ReviewsListFragment extends BaseFragment implements DefaultResultReceiver.Receiver
{
	private static final String LOG_TAG = ReviewsListFragment.class.getSimpleName();

	ContentResolver cr;
	/**
	 * Starts empty in onAttach and is replaced as a whole by each successful result.
	 */
	List<Review> reviewList;
	private Context cxt;
	private View view_root;
	private String authority;
	AppMeasurement s;

	private TextView txt_name;
	private ListView list_reviewsList;
	private ListAdapter_ReviewsList mListAdapter_ReviewsList;
	private View view_emptyList;
	private TextView txt_listview_empty;
	private DefaultResultReceiver mResultReceiver;
	/**
	 * mId keeps the id passed to getsetID; mProductId is the id column of the last matching
	 * product row and changes only when a product row matches.
	 */
	private String mId, mProductId;
	/**
	 * Web address of the current item, built in getsetID and opened by the add-review menu item;
	 * it stays null until a row has matched.
	 */
	String ViewOnlineUrl;
	/**
	 * Copy of a non-empty mId, used as the query argument and, for asset items, as the id sent to
	 * the service.
	 */
	private String mCursorId;
	/**
	 * Asset title from the last matching row, reused as the web view title; the product lookups
	 * don't set it.
	 */
	String title ;
	String type; 
	// ============================================================================================
	// Lifecycle methods.
	// ============================================================================================
	public void onCreate(Bundle savedInstanceState)
	{
		// Declared so that the host calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		cr = getActivity().getContentResolver();
		authority = getSherlockActivity().getString(R.string.content_provider_authority);
		reviewList = new ArrayList<Review>();
		// The handler on the main looper makes onReceiveResult run on the UI thread, where the
		// list and text views may be touched, and the fragment registers itself as the receiver.
		mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
		mResultReceiver.setReceiver(ReviewsListFragment.this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		cxt = getSherlockActivity();
		view_root = inflater.inflate(R.layout.fragment_reviewslist, container, false);

		// Inflated without a parent and then added beside the list in the list's own parent, so
		// setEmptyView can show it while the adapter is absent or empty, which covers the time
		// before the first result arrives.
		view_emptyList = inflater.inflate(R.layout.listview_empty, null);
		
		list_reviewsList = (ListView) view_root.findViewById(R.id.list_reviewslist_reviewsList);
		((ViewGroup) list_reviewsList.getParent()).addView(view_emptyList);
		
		txt_listview_empty = (TextView) view_emptyList.findViewById(R.id.txt_listview_empty);
		// The list itself takes no clicks or focus; it only displays rows.
		list_reviewsList.setClickable(false);
		list_reviewsList.setFocusable(false);
		list_reviewsList.setFocusableInTouchMode(false);
		list_reviewsList.setEmptyView(view_emptyList);
	
		txt_name = (TextView) view_root.findViewById(R.id.txt_reviewslist_name);
		
		// The tracker is set up once per created view; page names and props are filled in and sent
		// later by getsetID.
		s=new AppMeasurement(getActivity().getApplication());
		s.account="YOUR_REPORT_SUITE_ID";
		s.pageURL = "";
		s.currencyCode = "USD";
		s.debugTracking = true;
		s.trackingServer=  "tracking.example";
		return view_root;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_reviewslist, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The item counts as handled unless it falls through to the superclass.
		boolean handled = true;
		if(item.getItemId() == android.R.id.home)
		{
			// Up/home closes the host activity and reports RESULT_CANCELED to the activity that
			// started it.
			getSherlockActivity().setResult(Activity.RESULT_CANCELED);
			getSherlockActivity().finish();
		}
		else
		if(item.getItemId() == R.id.menu_reviewslist_addReview)
		{
			Intent fullscreenWebViewIntent = new Intent();
			fullscreenWebViewIntent.setClass(cxt, FullscreenWebviewActivity.class);
			// The URL and title come from the last getsetID lookup; for product items the title is
			// not set there.
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY", ViewOnlineUrl);
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY", title);
			startActivity(fullscreenWebViewIntent);
			
		}
		else
		{
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	// ============================================================================================
	// IntentService callback methods.
	// ============================================================================================

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData)
	{
		if(resultData != null)
		{
			// getInt yields 0 when the key is missing, so only a bundle that explicitly carries 1
			// is processed.
			int errorResponse = resultData.getInt("SERVICE_ERROR_RESPONSE");
			if(errorResponse == 1)
			{
				// 103 is the request code that both service intents in getsetID carry, so asset
				// and product results take the same path.
				if(resultCode == 103)
				{
					reviewList = Review.unmarshallList(resultData.getParcelableArray("EXTRA_RESPONSE_REVIEWS"));
					
						// The single & evaluates both null checks; list_reviewsList is null until
						// onCreateView has run.
						if(list_reviewsList != null & reviewList != null)
						{
							// A new adapter is built for each result instead of updating an
							// existing one, so the rows shown always match the latest reply.
							mListAdapter_ReviewsList = new ListAdapter_ReviewsList(getActivity(), R.layout.item_list_reviewslist, reviewList);
							mListAdapter_ReviewsList.notifyDataSetChanged();
							list_reviewsList.setAdapter(mListAdapter_ReviewsList);
							// The empty view only appears when the adapter has no rows, so its
							// text becomes the no-reviews fallback in that case; with rows present
							// the loading text is set but stays hidden.
							if(mListAdapter_ReviewsList.isEmpty())
							{
								txt_listview_empty.setText(R.string.fallback_reviewsList_noReviews);
							}
							else
							{
								txt_listview_empty.setText(R.string.generic_loadingWait);
							}
						}
				}
			}
		}
	}

	/**
	 * Takes the item id and a type string matched case-insensitively against three values; an
	 * empty id, or a type matching none of them, leaves only mId set. The asset branch reads the
	 * assets table and calls ReviewsService with mCursorId, while the ingredient and tool branches
	 * read the products table and call ProductReviewsService with mProductId. When the connection
	 * check fails, only the local lookup runs and no reviews are requested.
	 */
	public void getsetID(String id,String type) {
		mId= id;
		if(mId.length()!=0){
			mCursorId  = mId;
		
		if(type.equalsIgnoreCase("INTENTEXTRA_TYPE_VALUE_IDEA")){
			String projection[] = {"_id","title", "id", "uri", "type"};
			// If several rows match the id, the loop runs once per row: the last row's uri and
			// title win, and a page view is tracked for each row.
			Cursor assetcurs = cr.query(AssetColumns.getCONTENT_URI(authority), projection,"id = ?", new String[]{mCursorId}, null );
			while (assetcurs.moveToNext()) {
				// The row's relative uri is appended to the shop site's base address to form the
				// page opened by add-review.
				ViewOnlineUrl = "http://www.shop.example"+assetcurs.getString(assetcurs.getColumnIndex("uri"));
				String name = assetcurs.getString(assetcurs.getColumnIndex("title"));
				// Titles may carry HTML markup, so they are rendered through Html.fromHtml.
				txt_name.setText(Html.fromHtml(name));
				title = assetcurs.getString(assetcurs.getColumnIndex("title"));
				// Rows whose type column is idea are tracked under the idea page name and props,
				// and every other asset type under the product reviews ones; clearVars first drops
				// values left from an earlier track call.
				if(assetcurs.getString(assetcurs.getColumnIndex("type")).equalsIgnoreCase("idea")){
					s.clearVars();
					s.pageName="Idea:Review:Web:"+title;
					s.prop1="Ideas";
					s.prop2 = "Idea";
					s.prop3 = "Review Web";
					s.logDebug("Idea:Review:Web:"+title);
					s.track();
				}else{
					s.clearVars();
					s.pageName="Product:Reviews:Web"+title;
					s.prop1="Products";
					s.prop2 = "Reviews";
					s.prop3 = "Web";
					s.logDebug("Product:Reviews:Web"+title);	
					s.track();
				}
			}
			assetcurs.close();

			// With no connection the service is not started and the list keeps showing its empty
			// view.
			if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true))
			{
				Intent reviewintent = new Intent(cxt, ReviewsService.class);
				reviewintent.setAction("ACTION_GET_REVIEWS");
				reviewintent.putExtra("EXTRA_METHOD_PARAM", "getReviews");
				reviewintent.putExtra("EXTRA_ID",  mCursorId);
				// Visitor id, start and limit are sent as empty strings.
				reviewintent.putExtra("EXTRA_VISITOR_ID", "");
				reviewintent.putExtra("EXTRA_START", "");
				reviewintent.putExtra("EXTRA_LIMIT", "");
				// onReceiveResult only handles resultCode 103, which matches this request code.
				reviewintent.putExtra("EXTRA_REQUEST_CODE", 103);
				reviewintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
				cxt.startService(reviewintent);
			}
			}
			
		else if(type.equalsIgnoreCase("INTENTEXTRA_TYPE_VALUE_INGREDIENT")){
			String[] projection = new String[] { "_id","htmlDescription","id","itemratingAvg","itemratingCount","itemType","mainImageUri","maxPrice","minPrice","sku","status","StoreUri","thumbimageUri","title","upc","updatedAT"};
			// Looks up the product row by the same id; its id column becomes mProductId, the id
			// sent to ProductReviewsService.
			Cursor productcur = cr.query( ProductColumns.getCONTENT_URI(authority), projection, "id=?",new String[] {mCursorId},null);
			while(productcur.moveToNext()){
			ViewOnlineUrl ="http://www.shop.example" + productcur.getString(productcur.getColumnIndex(("StoreUri")));
			String name = productcur.getString(productcur.getColumnIndex("title"));
			mProductId = productcur.getString(productcur.getColumnIndex("id"));
			txt_name.setText(Html.fromHtml(name));
			}
			productcur.close();
			if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true))
			{
				Intent reviewintent = new Intent(cxt, ProductReviewsService.class);
				reviewintent.setAction("ACTION_GET_REVIEWS");
				reviewintent.putExtra("EXTRA_METHOD_PARAM", "getProductReviews");
				// mProductId keeps its previous value, possibly null, when no product row matched.
				reviewintent.putExtra("EXTRA_ID",  mProductId);
				reviewintent.putExtra("EXTRA_VISITOR_ID", "");
				reviewintent.putExtra("EXTRA_START", "");
				reviewintent.putExtra("EXTRA_LIMIT", "");
				reviewintent.putExtra("EXTRA_REQUEST_CODE", 103);
				reviewintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
				cxt.startService(reviewintent);
			}
			}
		else if(type.equalsIgnoreCase("INTENTEXTRA_TYPE_VALUE_TOOL")){
			
			// Same lookup and request as the ingredient branch.
			String[] projection = new String[] { "_id","htmlDescription","id","itemratingAvg","itemratingCount","itemType","mainImageUri","maxPrice","minPrice","sku","status","StoreUri","thumbimageUri","title","upc","updatedAT"};
			Cursor productcur = cr.query( ProductColumns.getCONTENT_URI(authority), projection, "id=?",new String[] {mCursorId},null);
			while(productcur.moveToNext()){
			ViewOnlineUrl ="http://www.shop.example" + productcur.getString(productcur.getColumnIndex(("StoreUri")));
			String name = productcur.getString(productcur.getColumnIndex("title"));
			mProductId = productcur.getString(productcur.getColumnIndex("id"));
			txt_name.setText(Html.fromHtml(name));
			}
			productcur.close();

			if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true))
			{
				Intent reviewintent = new Intent(cxt, ProductReviewsService.class);
				reviewintent.setAction("ACTION_GET_REVIEWS");
				reviewintent.putExtra("EXTRA_METHOD_PARAM", "getProductReviews");
				reviewintent.putExtra("EXTRA_ID",  mProductId);
				reviewintent.putExtra("EXTRA_VISITOR_ID", "");
				reviewintent.putExtra("EXTRA_START", "");
				reviewintent.putExtra("EXTRA_LIMIT", "");
				reviewintent.putExtra("EXTRA_REQUEST_CODE", 103);
				reviewintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
				cxt.startService(reviewintent);
			}
		 }
	  }
	}
}
