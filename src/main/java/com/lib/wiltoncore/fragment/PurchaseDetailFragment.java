/*
 * Shows one purchasable subscription product looked up by product id: its text, a pager of sample
 * images, and a button. Before purchase the button starts a purchase; after purchase it opens the
 * list of ideas tied to that product. getsetID must run after onCreateView, because it fills mId,
 * mSubCode and assetIdsList from the subscription row and sets the button label. onClick uses that
 * state to choose between the ideas list and the purchase intent. onActivityResult records a
 * confirmed purchase, publishes the related assets and relabels the button, and each of these
 * steps is reported through the AppMeasurement instance created with the view.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.IdeasListActivity;
import com.lib.wiltoncore.adapter.ViewPagerAdapter_PurchaseDetailPhotos;
import com.lib.wiltoncore.data.resolver.SubscriptionColumns;
import com.lib.wiltoncore.helper.AssetHelper;
import com.lib.wiltoncore.helper.SubscriptionHelper;
import com.lib.wiltoncore.utils.ImageLoader;
import com.lib.wiltoncore.utils.Util;
import com.omniture.AppMeasurement;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PurchaseDetailFragment extends BaseFragment implements View.OnClickListener {
	private static final String LOG_TAG = PurchaseDetailFragment.class.getSimpleName();
	private View view_root;
	private Button btn_purchaseBuyNow;
	private TextView txt_purchaseName, txt_purchaseSubText, txt_purchaseMoreInfo;
	private ViewPager viewPager_purchasePhotos;
	private CirclePageIndicator viewPagerIndicator_photos;
	private ContentObserver pObserver;
	private String authority;
	private String mId;
	private String mSubCode;
	public ImageLoader mImageLoader;
	private Context cxt;
	ContentResolver cr;
	/**
	 * Stays null until getsetID finds a matching row; updatePurchasedAssets checks for that.
	 */
	ArrayList<String> assetIdsList;
	AppMeasurement s;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		cxt = getSherlockActivity();
		// authority builds every content URI and is passed to each helper call.
		authority = getSherlockActivity().getString(R.string.content_provider_authority);
		cr = getActivity().getContentResolver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cxt = getSherlockActivity();
		view_root = inflater.inflate(R.layout.fragment_purchasedetail, container, false);

		viewPager_purchasePhotos = (ViewPager) view_root.findViewById(R.id.viewPager_purchasedetail_photos);
		viewPagerIndicator_photos = (CirclePageIndicator) view_root.findViewById(R.id.viewPagerIndicator_purchasedetail_photos);
		txt_purchaseName = (TextView) view_root.findViewById(R.id.txt_purchasedetail_purchaseName);
		txt_purchaseSubText = (TextView) view_root.findViewById(R.id.txt_purchasedetail_purchaseSubText);
		txt_purchaseMoreInfo = (TextView) view_root.findViewById(R.id.txt_purchasedetail_purchaseMoreInfo);
		btn_purchaseBuyNow = (Button) view_root.findViewById(R.id.btn_purchasedetail_buyNow);
		btn_purchaseBuyNow.setOnClickListener(this);

		// s is created with the view, so onClick and onActivityResult rely on onCreateView having
		// run first.
		s = new AppMeasurement(getActivity().getApplication());

		s.account = "YOUR_REPORT_SUITE_ID";
		s.pageURL = "";
		s.currencyCode = "USD";

		// Log tracking details for debugging
		s.debugTracking = true;

		s.trackingServer = "tracking.example";

		//Page View Details
		s.pageName="Purchase View";
		s.prop1 = "Purchase";
		s.logDebug("Purchase View");         
		// One page-view track call is made each time the view is created.
		s.track();			

		return view_root;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_purchasedetail_buyNow){
			// Purchase state is read from storage at click time rather than from the button label.
			if(SubscriptionHelper.isPurchased(cxt, authority, mId)){
				Intent viewIdeasIntent = null;
				viewIdeasIntent = new Intent("INTENTACTION_PRE_POPULATE_IDEASTHATUSETHISPRODUCT");
				// Passes the asset ids parsed in getsetID on to the ideas list screen.
				viewIdeasIntent.putStringArrayListExtra("INTENTEXTRA_IDEASTHATUSETHISPRODUCT_KEY", assetIdsList);
				viewIdeasIntent.setClass(cxt, IdeasListActivity.class);
				cxt.startActivity(viewIdeasIntent);
			}
			// Start check purchase
			else {
				String action = "com.solnefen.action.PERFORM_TRANSACTION";
				String sku = "inapppurchase://skuid/" + mId;
				Uri data = Uri.parse(sku);
				Intent bookingIntent = new Intent(action, data);
				// Checked first because starting an intent no activity can handle throws; the
				// toast covers that case instead.
				if(Util.isIntentAvailable(cxt, bookingIntent)) {
					// onActivityResult matches request code 666 to recognise the result of this
					// call.
					startActivityForResult(bookingIntent, 666);

					// Vars are cleared before the new ones are set, so this track call carries
					// only the page name and prop13 set below.
					s.clearVars();	
					
					s.pageName="Purchase View";
					s.prop13="Purchase View | Purchase Request - " + mSubCode;
					s.logDebug("Purchase View - Purchase Request - " + mSubCode);
					s.track();			
				} else {
					Toast.makeText(cxt, R.string.toast_billing_fail, Toast.LENGTH_LONG).show();
				}				
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void getsetID(String id) {
		// A null id throws at length(); an empty id is stored but leaves the views and fields
		// unchanged.
		mId =  id;
		if(mId.length() != 0) {

			// A null projection returns every column, and the loop reads the ones it needs by
			// name.
			Cursor subcursor = cr.query(SubscriptionColumns.getCONTENT_URI(authority) , null ,"AppleProductId =?", new String [] {mId} , null);
			// Each matching row overwrites the views and fields, so with several matches the last
			// row wins; with none, mSubCode and assetIdsList keep their earlier values.
			while(subcursor.moveToNext()) {
				mSubCode = subcursor.getString(subcursor.getColumnIndex("SubscriptionCode"));
				txt_purchaseName.setText(subcursor.getString(subcursor.getColumnIndex("ListTitle")));
				txt_purchaseSubText.setText(subcursor.getString(subcursor.getColumnIndex("SubText")));
				txt_purchaseMoreInfo.setText(subcursor.getString(subcursor.getColumnIndex("MoreInfo")));
				String sampleImagesString = subcursor.getString(subcursor.getColumnIndex("SampleImages"));
				String assetIdsString = subcursor.getString(subcursor.getColumnIndex("AssetIds"));
				// The column text and a comma separator go to Util.stringToArrayList for both the
				// image list and the asset ids.
				ArrayList<String> sampleImagesListTest = Util.stringToArrayList(sampleImagesString, ",");
				assetIdsList = new ArrayList<String>();
				assetIdsList = Util.stringToArrayList(assetIdsString, ",");

				// With no images only the pager is hidden; the indicator keeps whatever visibility
				// it already had.
				if(sampleImagesListTest.isEmpty()) {
					viewPager_purchasePhotos.setVisibility(View.GONE);
				} else {
					ViewPagerAdapter_PurchaseDetailPhotos mViewPagerAdapter_PurchaseDetailPhotos = new ViewPagerAdapter_PurchaseDetailPhotos(cxt, sampleImagesListTest);
					viewPager_purchasePhotos.setAdapter(mViewPagerAdapter_PurchaseDetailPhotos);
					// The indicator is bound after the adapter is set so it reflects the new
					// pages, then it is moved to the first page.
					viewPagerIndicator_photos.setViewPager(viewPager_purchasePhotos);
					viewPagerIndicator_photos.setCurrentItem(0);
					// Show photos
					viewPagerIndicator_photos.setVisibility(View.VISIBLE);
					viewPager_purchasePhotos.setVisibility(View.VISIBLE);
				}

				// The label follows the stored purchase state: the view text if bought, the buy
				// text otherwise.
				if(SubscriptionHelper.isPurchased(cxt, authority, mId)){
					btn_purchaseBuyNow.setText(R.string.button_purchaseDetail_view);
				} else {
					btn_purchaseBuyNow.setText(R.string.button_purchaseDetail_buy);
				}
			}
			subcursor.close();
		}
	}
	/**
	 * Ensure any assets for this purchase get set to "Published"
	 */
	private void updatePurchasedAssets() {
		// Does nothing unless asset ids were loaded and the purchase is recorded, so it only takes
		// effect after insertPurchased has run.
		if(assetIdsList != null && assetIdsList.size() > 0){
			if(SubscriptionHelper.isPurchased(cxt, authority, mId)){
				for(String assetId : assetIdsList){
					AssetHelper.updateAssetPublished(cxt, authority, assetId);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for the purchase request started in onClick are handled.
		if(requestCode == 666) {
			// Only result code 667 counts as a completed purchase; any other code just refreshes
			// the label below.
			if(resultCode == 667) {
				s.clearVars();	

				s.pageName="Purchase View";
				s.prop13="Purchase View | Purchase Confirm - " + mSubCode;
				s.logDebug("Purchase View - Purchase Confirm - " + mSubCode);
				s.track();			
				// The purchase is stored before updatePurchasedAssets runs, because that method
				// checks isPurchased and would otherwise skip every asset.
				SubscriptionHelper.insertPurchased(cxt, authority, mId);

				// Mark any related published assets as "Published"
				updatePurchasedAssets();
			}

			// Runs for every result of request 666, so the label matches the stored state even
			// when no purchase was made.
			if(SubscriptionHelper.isPurchased(cxt, authority, mId)){
				btn_purchaseBuyNow.setText(R.string.button_purchaseDetail_view);
			} else {
				btn_purchaseBuyNow.setText(R.string.button_purchaseDetail_buy);
			}
		}
	} 
}
