/*
 * Builds the home screen: three tiles that open the ideas, bookmarks and purchases screens, a
 * promotions carousel, and an options menu with search, an optional scan item and settings. Each
 * onResume calls refreshPromotions. When online, it starts DevPromotionService or
 * PromotionService, chosen by StateManager.isUserSessionDevServer, and hands it a
 * DefaultResultReceiver. The reply comes back through onReceiveResult, which fills the ViewPager
 * and its circle indicator and hides the status text and retry button. When offline, a
 * no-connection message and a retry button are shown, and the button calls refreshPromotions
 * again.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obvavik.utils.ApplicoInternetConnectionUtils;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.BookmarksListActivity;
import com.lib.wiltoncore.activity.IdeasListActivity;
import com.lib.wiltoncore.activity.PurchasesListActivity;
import com.lib.wiltoncore.activity.SettingsListActivity;
import com.lib.wiltoncore.adapter.ViewPagerAdapter_DashboardPromotions;
import com.lib.wiltoncore.domain.Promotion;
import com.lib.wiltoncore.intentservices.DevPromotionService;
import com.lib.wiltoncore.intentservices.PromotionService;
import com.lib.wiltoncore.utils.Constants;
import com.lib.wiltoncore.utils.DefaultResultReceiver;
import com.lib.wiltoncore.utils.StateManager;
import com.lib.wiltoncore.utils.Util;
import com.omniture.AppMeasurement;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Implements the receiver interface for service replies and one click listener shared by the three
 * tiles and the retry button.
 */
public class DashboardFragment extends BaseFragment implements DefaultResultReceiver.Receiver,
                                                            View.OnClickListener {

    // data fields
    private static final String LOG_TAG = DashboardFragment.class.getSimpleName();
    private Context cxt;
    private View view_root;
    private ViewPager viewPager_promotions;
    private CirclePageIndicator viewPagerIndicator_promotions;
    private LinearLayout linearLayout_ideas;
    private LinearLayout linearLayout_bookmarks;
    private LinearLayout linearLayout_purchases;
    private TextView txt_noInternetConnection;
    private Button btn_retry;
    /**
     * Travels inside the service intents so the service can reply to this fragment.
     */
    private DefaultResultReceiver mResultReceiver;
    private ContentResolver cr;
    private ContentObserver promoObserver;
    private final static int PROMOTION_LOADER = 1;
    private String authority;
    private boolean isHighRes = false;
    /**
     * Created in onCreateView; launchScanner and getAppMeasurement both depend on it.
     */
    AppMeasurement s;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        authority = getSherlockActivity().getString(R.string.content_provider_authority);
        cxt = getSherlockActivity();
        cr = getActivity().getContentResolver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view_root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        viewPager_promotions = (ViewPager) view_root.findViewById(R.id.viewPager_dashboard_promotions);
        viewPagerIndicator_promotions = (CirclePageIndicator) view_root.findViewById(R.id.viewPagerIndicator_dashboard_promotions);
        // The indicator stays hidden until promotions arrive.
        viewPagerIndicator_promotions.setVisibility(View.INVISIBLE);
        linearLayout_ideas = (LinearLayout) view_root.findViewById(R.id.linearLayout_dashboard_ideas);
        linearLayout_ideas.setOnClickListener(this);
        linearLayout_bookmarks = (LinearLayout) view_root.findViewById(R.id.linearLayout_dashboard_bookmarks);
        linearLayout_bookmarks.setOnClickListener(this);
        linearLayout_purchases = (LinearLayout) view_root.findViewById(R.id.linearLayout_dashboard_purchases);
        linearLayout_purchases.setOnClickListener(this);
        // The receiver's Handler is bound to the main looper, so the view changes in
        // onReceiveResult happen on the UI thread.
        mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
        mResultReceiver.setReceiver(this);
        txt_noInternetConnection = (TextView) view_root.findViewById(R.id.txt_dashboard_noInternetConnection);
        // This loading text stays until a successful reply hides it or a connectivity check
        // replaces it.
        txt_noInternetConnection.setText(getString(R.string.text_dashboard_loadingPromotions));

        btn_retry = (Button) view_root.findViewById(R.id.btn_dashboard_retry);
        btn_retry.setOnClickListener(this);
        // Retry appears only after a connection check fails.
        btn_retry.setVisibility(View.GONE);

       // A fresh tracker is built and a "Home View" hit sent each time the view is created.
       s = new AppMeasurement(getActivity().getApplication());	        
		s.account="YOUR_REPORT_SUITE_ID";
		s.pageURL = "";
		s.currencyCode="USD";
		s.debugTracking = true;
		s.trackingServer="metrics.example";
		s.pageName="Home View";
		s.prop1="Home";
		s.logDebug("Home View");
		s.track();


       ApplicoLogger.d(LOG_TAG, "starting subscription service"); 
        return view_root;
    }

    @Override
    public void onResume() {
        // Promotions are requested again on every resume, including each return from the screens
        // the tiles open.
        refreshPromotions();
        super.onResume();
    }

    public void refreshPromotions() {
        if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)) {
            if (StateManager.isUserSessionDevServer(cxt)) {
                Intent devintent = new Intent(getActivity(), DevPromotionService.class);
                devintent.setAction("ACTION_LOAD_DEV_HOME_PROMOTIONS");
                devintent.putExtra("EXTRA_REQUEST_CODE", Constants.REQUEST_DEV_LOAD_PROMOTIONS);
                // The request code goes with the receiver so onReceiveResult can tell whether the
                // dev or the live service replied.
                devintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
                getActivity().startService(devintent);
            }
           
                else
            {
                Intent liveintent = new Intent(getSherlockActivity(), PromotionService.class);
                liveintent.setAction("ACTION_LOAD_HOME_PROMOTIONS");
                liveintent.putExtra("EXTRA_REQUEST_CODE", Constants.REQUEST_LOAD_PROMOTIONS);
                liveintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
                getSherlockActivity().startService(liveintent);

            }
        } else {
            // The pager and indicator are hidden so stale promotions do not show behind the
            // no-connection message.
            txt_noInternetConnection.setVisibility(View.VISIBLE);
            txt_noInternetConnection.setText(R.string.generic_noInternetConnection);
            btn_retry.setVisibility(View.VISIBLE);
            viewPager_promotions.setVisibility(View.INVISIBLE);
            viewPagerIndicator_promotions.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linearLayout_dashboard_bookmarks) {
            getSherlockActivity().startActivity(new Intent(cxt, BookmarksListActivity.class));
        }
        else if ( view.getId() == R.id.linearLayout_dashboard_ideas) {
            Intent ideasIntent = new Intent(cxt, IdeasListActivity.class);
            ideasIntent.setAction("INTENTACTION_DEFAULT_FILTER");
            getSherlockActivity().startActivity(ideasIntent);
        }
        else if (view.getId() == R.id.linearLayout_dashboard_purchases) {
            getSherlockActivity().startActivity(new Intent(cxt, PurchasesListActivity.class));
        }
        else if (view.getId() == R.id.btn_dashboard_retry) {
            refreshPromotions();
        }
        
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the camera-capable menu contains the scan item, so menu_dashboard_scan can be
        // selected only on devices that pass Util.hasCamera.
        if (Util.hasCamera(cxt)) {
            inflater.inflate(R.menu.menu_dashboard, menu);
        }
        else {
            inflater.inflate(R.menu.menu_dashboard_without_scan, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The result stays true for search, scan and settings, even when scan does nothing because
        // there is no connection.
        boolean handled = true;
        if (item.getItemId() == R.id.menu_dashboard_search) {
            getSherlockActivity().onSearchRequested();
        }
        else if (item.getItemId() == R.id.menu_dashboard_scan) {
            if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)) {
                launchScanner();
            }

        }
        else if (item.getItemId() == R.id.menu_dashboard_settings) {
             startActivity(new Intent(cxt, SettingsListActivity.class));
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }
     
       
        return handled;
    }   
    
    /**
     * Returns null if called before onCreateView has created the tracker.
     */
    public AppMeasurement getAppMeasurement() {
		return s;
	}
    
    public void launchScanner() {
        try {
            Intent intentScan = new Intent("com.laundrylocker.barcodescanner.SCAN");
            // The request goes through the activity, so the scan result (request code 101) arrives
            // in the activity's onActivityResult, not in this fragment.
            getSherlockActivity().startActivityForResult(intentScan,
                    101);
            
	        // The scan hit is sent only if startActivityForResult did not throw; when no activity
	        // handles the scan action, the exception is swallowed and nothing is tracked.
	        s.clearVars();
	 		s.pageName="Scan View";
	 		s.prop1="Scan";
	 		s.logDebug("Scan View");
	 		s.track();
            
        }

        catch (ActivityNotFoundException e) {
            
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        ViewPagerAdapter_DashboardPromotions viewPagerAdapter;
        // 1 marks a successful service response
        if (resultData.getInt("SERVICE_ERROR_RESPONSE") == 1) {
            // resultCode carries the request code sent in refreshPromotions; a successful reply
            // with any other code leaves the screen unchanged.
            if (resultCode == Constants.REQUEST_LOAD_PROMOTIONS.intValue()) {
                ArrayList<Promotion> promlist = (ArrayList) Promotion.unmarshallList(resultData
                        .getParcelableArray("EXTRA_RESPONSE_LOAD_HOME_PROMOTIONS"));
                viewPagerAdapter = new ViewPagerAdapter_DashboardPromotions(cxt,
                        promlist, isHighRes);
                viewPager_promotions.setAdapter(viewPagerAdapter);
                // The pager must have its adapter before it is handed to the indicator, hence this
                // order after setAdapter.
                viewPagerIndicator_promotions.setViewPager(viewPager_promotions);
                viewPagerIndicator_promotions.setCurrentItem(0);
                viewPager_promotions.setVisibility(View.VISIBLE);
                viewPagerIndicator_promotions.setVisibility(View.VISIBLE);
                txt_noInternetConnection.setVisibility(View.INVISIBLE);
                btn_retry.setVisibility(View.INVISIBLE);
            }
            else if (resultCode == Constants.REQUEST_DEV_LOAD_PROMOTIONS.intValue()) {
                // Same as the live branch except that the promotions are read from the dev
                // response key.
                ArrayList<Promotion> promlist = (ArrayList) Promotion.unmarshallList(resultData
                        .getParcelableArray("EXTRA_RESPONSE_DEV_LOAD_HOME_PROMOTIONS"));
                viewPagerAdapter = new ViewPagerAdapter_DashboardPromotions(cxt,
                        promlist, isHighRes);
                viewPager_promotions.setAdapter(viewPagerAdapter);
                viewPagerIndicator_promotions.setViewPager(viewPager_promotions);
                viewPagerIndicator_promotions.setCurrentItem(0);
                viewPager_promotions.setVisibility(View.VISIBLE);
                viewPagerIndicator_promotions.setVisibility(View.VISIBLE);
                txt_noInternetConnection.setVisibility(View.INVISIBLE);
                btn_retry.setVisibility(View.INVISIBLE);
            }
    
        }
    }
}
