/*
 * Shows one pattern's title with a button that opens the pattern document in the in-app web view,
 * and reports page views to the AppMeasurement tracker. onCreateView gets the resolver and
 * authority, inflates the layout and configures the tracker. The host then calls
 * getsetStoreItemID, which looks up the asset's title, tracks the pattern page, shows the title
 * and builds the viewer URL. A later tap on the button tracks a separate web page view and opens
 * that URL.
 */
package com.lib.wiltoncore.fragment;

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
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.FullscreenWebviewActivity;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.utils.ImageLoader;
import com.omniture.AppMeasurement;

public class PatternDetailFragment extends BaseFragment implements View.OnClickListener {

	private View view_root;
	private Button btn_viewOnline;
	private Context cxt;
	private ContentObserver ideadetailpatternObserver;
	private String mTitle,mCursorId,mPatternUri;
	private String authority;
	ContentResolver cr;
	private TextView txt_patternName;
	private static final int ASSETS_DETAIL_PATTERN_LOADER = 1;
	String title;
	String viewonlineurl;
	public ImageLoader imageLoader;
	private String mAssetTitle;
	/**
	 * Configured in onCreateView and reused for both page views; its page name and props are set
	 * again before each track call.
	 */
	AppMeasurement s;


	private static final String LOG_TAG = PatternDetailFragment.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get the activity context.
		cxt = getSherlockActivity();
		cr = getActivity().getContentResolver();
		imageLoader = new ImageLoader(getSherlockActivity().getApplicationContext());
		authority = getSherlockActivity().getString(R.string.content_provider_authority);


		view_root = inflater.inflate(R.layout.fragment_patterndetail, container, false);
		txt_patternName = (TextView) view_root
				.findViewById(R.id.txt_patterndetail_patternName);
		btn_viewOnline = (Button) view_root
				.findViewById(R.id.btn_patterndetail_viewOnline);
		btn_viewOnline.setOnClickListener(this);
		s=new AppMeasurement(getActivity().getApplication());
		s.account="YOUR_REPORT_SUITE_ID";
		s.pageURL="";
		s.currencyCode="USD"; 
		s.debugTracking=true;
		s.trackingServer = "tracking.bakeshop.example";


		return view_root;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_patterndetail_viewOnline) {

			// clearVars resets the variables left from the earlier page view before the web page's
			// name and props are set. Until getsetStoreItemID has run, the URL and title passed to
			// the web view are null.
			s.clearVars();
			s.pageName = "Idea:Pattern:Web:"+mAssetTitle+":"+mTitle;
			s.prop1= "Ideas";
			s.prop2 = "Idea";
			s.prop3 = "Patterns Web";
			s.logDebug("Idea:Pattern:Web:"+mAssetTitle+":"+mTitle);
			s.track();			
			Intent fullscreenWebViewIntent = new Intent();
			fullscreenWebViewIntent.setClass(cxt,
					FullscreenWebviewActivity.class);
			fullscreenWebViewIntent.putExtra(
					"INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY",
					viewonlineurl);
			fullscreenWebViewIntent.putExtra(
					"INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY",
					title);
			startActivity(fullscreenWebViewIntent);
		}
	}

	/**
	 * Needs onCreateView to have run, since it uses cr, authority, s and the title view. The query
	 * runs on the calling thread, and the last matching row's title wins. With no match the
	 * earlier value, null at first, goes into the page name, so an asset with no row and a pattern
	 * titled Cake gives Idea:Pattern:null:Cake.
	 */
	public void getsetStoreItemID(String CursorId,String PatternUri,String Title) {
		mCursorId=CursorId;
		mPatternUri=PatternUri;
		mTitle=Title;
		String projection[] = { "_id", "title",
				"id", "imageId", "uri",
				"keywords", "ratingAvg",
				"difficultyLevel", "difficultyAvg",
				"updatedAT", "bookmarked" };
		Cursor assetcurs = cr.query(AssetColumns.getCONTENT_URI(authority),
				projection, "id =?",
				new String[] { mCursorId }, null);

		ApplicoLogger.d(LOG_TAG, "count is " + assetcurs.getCount());

		while (assetcurs.moveToNext()) {

			mAssetTitle = assetcurs.getString(assetcurs.getColumnIndex("title"));
		}
		assetcurs.close();
		s.pageName = "Idea:Pattern:"+mAssetTitle+":"+mTitle;
		s.prop1= "Ideas";
		s.prop2 = "Idea";
		s.prop3 = "Pattern";
		s.logDebug("Idea:Pattern:"+mAssetTitle+":"+mTitle);
		s.track();
		txt_patternName.setText(mTitle);
		title = mTitle;
		// The pattern document is shown through the Google Docs viewer.
		viewonlineurl = "https://docs.google.com/gview?embedded=true&url=http://www.bakeshop.example" + mPatternUri;
		ApplicoLogger.d(LOG_TAG, "viewonlineurl : "+viewonlineurl);
	}

}
