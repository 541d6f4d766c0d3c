/*
 * Serves as the app's dashboard and routing hub. It looks up the dashboard fragment, whose
 * AppMeasurement object it uses for scan tracking, and the content provider authority used for
 * product lookups. A search intent delivered to the running instance forwards the query to the
 * ideas list. A barcode scan result, returned under request code 101 in either of two extra
 * shapes, is normalised from a 12-digit code with a leading zero to 11 digits, looked up as a
 * store product and opened in the ingredient or tool detail screen, with Omniture tracking of
 * found and not-found scans. Back sends the user to the home screen.
 */
package com.lib.wiltoncore.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.domain.Product;
import com.lib.wiltoncore.fragment.DashboardFragment;
import com.lib.wiltoncore.helper.AssetDetailHelper;
import com.lib.wiltoncore.helper.AssetStoreHelper;
import com.localytics.android.LocalyticsSession;
import com.omniture.AppMeasurement;

/**
 * This is the main Activity. It's the dashboard.
 */
public class DashboardActivity extends BaseActivity implements BaseActivity.BaseConfiguration {

	// Constants
	private static final String LOG_TAG = DashboardActivity.class.getSimpleName();

	// Others 
	/**
	 * Context
	 */
	private Context cxt;
	
	/**
	 * Found by id in the inflated layout; its AppMeasurement is fetched on each scan result, so
	 * the fragment must be present in activity_dashboard.
	 */
	private DashboardFragment mDashboardFragment;
	
	/**
	 * Content provider authority passed to every AssetStoreHelper and AssetDetailHelper lookup
	 * made from scan results.
	 */
	private String authority;
	
	private LocalyticsSession localyticsSession;
	
	@Override
	public void onBackPressed(){
		// Instead of returning to an earlier screen, back opens the launcher's home with a new
		// task and then finishes the dashboard, so leaving here exits the app's visible flow.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Layout
		setContentView(R.layout.activity_dashboard);
		
		// Fragment
		mDashboardFragment = (DashboardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_dashboard_dashboard);
		
		// Action Bar
		configureActionBar();
		
		// Context
		cxt = this;
		
		// content authority
		authority = this.getString(R.string.content_provider_authority);
		
        // Localytics begin session
        localyticsSession = new LocalyticsSession(getApplicationContext(),
        		"YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen(DashboardActivity.class.getSimpleName());
        localyticsSession.upload();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		localyticsSession.open();
	}
	
	@Override
	public void onPause() {
		localyticsSession.close();
		localyticsSession.upload();
		super.onPause();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// Only search intents are handled; the typed query is passed on under a filter action and
		// key for IdeasListActivity to filter by. Any other new intent is ignored.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) 
		{
			String query = intent.getStringExtra(SearchManager.QUERY);
			Intent queryIntent = new Intent("INTENTACTION_FILTERABLE");
			queryIntent.putExtra("INTENTEXTRA_FILTERABLE_KEY", query);
			queryIntent.setClass(cxt, IdeasListActivity.class);
			startActivity(queryIntent);
		}
	}
	
	@Override
	public void configureActionBar() {
		// Show ActionBar
		getSupportActionBar().show();
		
		// Configure ActionBar
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.title_dashboard_actionBarTitle);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 101, the scan request, is handled; results for any other request code
		// are dropped.
		switch (requestCode) 
		{
		  case 101: 
			switch(resultCode)
			{
			case RESULT_OK:
				String storeItemId = null;
				
				// Get Measurement
				AppMeasurement s = mDashboardFragment.getAppMeasurement();
				
				// Two result shapes are accepted: a SCAN_RESULT extra, which also carries a
				// format, or the app's own INTENTEXTRA_BARCODESCAN_KEY_BARCODE extra handled in
				// the else branch.
				if (data != null && data.hasExtra ("SCAN_RESULT"))
				{
					String upcCode = data.getStringExtra("SCAN_RESULT");
					ApplicoLogger.d(LOG_TAG, "UPC Code:" + data.getStringExtra ("SCAN_RESULT"));
					ApplicoLogger.d(LOG_TAG, "scan_format:" + data.getStringExtra ("SCAN_RESULT_FORMAT"));
					ApplicoLogger.d(LOG_TAG, "scan_request_code:" + requestCode);
					ApplicoLogger.d(LOG_TAG, "scan_result_code:" + resultCode);
					
					// A code is looked up only when it has exactly 12 characters starting with
					// "0"; that zero is dropped, so "012345678905" becomes "12345678905". A
					// 13-character code, or 12 characters starting with "7", goes to the not-found
					// tracking with no toast.
					if (upcCode.length() == 12 && upcCode.substring(0, 1).equalsIgnoreCase("0"))
					{
						String coreUpc = upcCode.substring(1, upcCode.length());
						ApplicoLogger.d(LOG_TAG, "truncated upc code:" + coreUpc);

						// A null product means no store item matches the 11-digit code; that case
						// tracks the raw scanned code, not the shortened one.
						Product prod = AssetStoreHelper.getStoreItemProductByUPC(getApplicationContext(), authority, coreUpc);
						if (prod != null)
						{
							storeItemId = prod.getId();
							
							if (s != null)
							{
								s.clearVars();
								
								// Update page Name
								s.pageName = "Product: " + prod.getTitle() + " | "+ prod.getSku();
								
								// Action
								s.prop1 = "Scan";
								
								// Type
								s.prop2 = "Product";
								
								// Track action
								s.logDebug("Product: " + prod.getTitle() + " | "+ prod.getSku());
								s.track();
							}
							
							// Ingredients open IngredientProductDetailActivity; tools and any item
							// that is neither both open ToolProductDetailActivity, each with the
							// store item id as the only extra.
							if (AssetDetailHelper.isIngredient(getApplicationContext(), authority, storeItemId))
							{
								ApplicoLogger.d(LOG_TAG, "It's an ingredient!");
								Intent ingredientdetailintent = new Intent(cxt,IngredientProductDetailActivity.class);
								ingredientdetailintent.putExtra("INTENTEXTRA_STORE_ITEM_ID", storeItemId);
								startActivity(ingredientdetailintent);
							}
							else if (AssetDetailHelper.isTool(getApplicationContext(), authority, storeItemId))
							{
								ApplicoLogger.d(LOG_TAG, "It's a tool!");
								Intent tooldetailintent = new Intent(cxt,ToolProductDetailActivity.class);
								tooldetailintent.putExtra("INTENTEXTRA_STORE_ITEM_ID", storeItemId);
								startActivity(tooldetailintent);
							}
							else 
							{
								Intent tooldetailintent = new Intent(cxt,ToolProductDetailActivity.class);
								tooldetailintent.putExtra("INTENTEXTRA_STORE_ITEM_ID", storeItemId);
								startActivity(tooldetailintent);
							}
						}
						else 
						{
							if (s != null)
							{
								s.clearVars();
								
								// Update page Name
								s.pageName = "Scan:Not found  | " + upcCode;
								
								// Action
								s.prop1 = "Scan";
								
								// Type
								s.prop2 = "Product";
								
								// Track action
								s.logDebug("Scan:Not found  | " + upcCode );
								s.track();
							}
							
							Toast.makeText(cxt, R.string.text_scan_no_match_found, Toast.LENGTH_SHORT).show();
							// This break and the one below leave the resultCode switch early; the
							// effect is the same as reaching the break after the else branch.
							break;
						}
					}
					else 
					{
						if (s != null)
						{
							s.clearVars();
							
							// Update page Name
							s.pageName = "Scan:Not found  | " + upcCode;
							
							// Action
							s.prop1 = "Scan";
							
							// Type
							s.prop2 = "Product";
							
							// Track action
							s.logDebug("Scan:Not found  | " + upcCode);
							s.track();
						}
						break;
					}

				}
				else
				{					
					// Fallback shape: no data, or a missing or empty barcode string, skips
					// everything, including tracking.
					if (data != null && data.getStringExtra("INTENTEXTRA_BARCODESCAN_KEY_BARCODE") != null && data.getStringExtra("INTENTEXTRA_BARCODESCAN_KEY_BARCODE").length() != 0)
					{
						String upcCode =  data.getStringExtra("INTENTEXTRA_BARCODESCAN_KEY_BARCODE");
						ApplicoLogger.d(LOG_TAG, "UPC Code:" + data.getStringExtra("INTENTEXTRA_BARCODESCAN_KEY_BARCODE"));
						
						if (upcCode.length() == 12 && upcCode.substring(0, 1).equalsIgnoreCase("0"))
						{
							String coreUpc = upcCode.substring(1, upcCode.length());
							ApplicoLogger.d(LOG_TAG, "truncated upc code:" + coreUpc);

							Product prod = AssetStoreHelper.getStoreItemProductByUPC(getApplicationContext(), authority, coreUpc);
							// Same lookup and routing as the SCAN_RESULT branch, except that
							// tracking is sent before the store item id is read.
							if (prod != null)
							{
								if (s != null)
								{
									s.clearVars();
									
									// Update page Name
									s.pageName = "Product: " + prod.getTitle() + " | "+ prod.getSku();
									
									// Action
									s.prop1 = "Scan";
									
									// Type
									s.prop2 = "Product";

									// Track action
									s.logDebug("Product: " + prod.getTitle() + " | "+ prod.getSku());
									s.track();
								}
								
								storeItemId = prod.getId();
								if (AssetDetailHelper.isIngredient(getApplicationContext(), authority, storeItemId))
								{
									ApplicoLogger.d(LOG_TAG, "It's an ingredient!");
									Intent ingredientdetailintent = new Intent(cxt,IngredientProductDetailActivity.class);
									ingredientdetailintent.putExtra("INTENTEXTRA_STORE_ITEM_ID", storeItemId);
									startActivity(ingredientdetailintent);
								}
								else if (AssetDetailHelper.isTool(getApplicationContext(), authority, storeItemId))
								{
									ApplicoLogger.d(LOG_TAG, "It's a tool!");
									Intent tooldetailintent = new Intent(cxt,ToolProductDetailActivity.class);
									tooldetailintent.putExtra("INTENTEXTRA_STORE_ITEM_ID", storeItemId);
									startActivity(tooldetailintent);
								}
								else 
								{
									Intent tooldetailintent = new Intent(cxt,ToolProductDetailActivity.class);
									tooldetailintent.putExtra("INTENTEXTRA_STORE_ITEM_ID", storeItemId);
									startActivity(tooldetailintent);
								}
							}
							else 
							{								
								if (s != null)
								{
									s.clearVars();
									
									// Update page Name
									s.pageName = "Scan:Not found  | " + upcCode;
									
									// Action
									s.prop1 = "Scan";
									
									// Type
									s.prop2 = "Product";
									
									// Track action
									s.logDebug("Scan:Not found  | " +upcCode );
									s.track();
								}
								
								Toast.makeText(cxt, R.string.text_scan_no_match_found, Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							if (s != null)
							{
								s.clearVars();
								
								// Update page Name
								s.pageName = "Scan:Not found  | " + upcCode;
								
								// Action
								s.prop1 = "Scan";
								
								// Type
								s.prop2 = "Product";
								
								// Track action
								s.logDebug("Scan:Not found  | " + upcCode);
								s.track();
							}
						}
					}
				}
				break;
			// A cancelled scan only shows a toast; other result codes do nothing.
			case RESULT_CANCELED:
				Toast.makeText(cxt, R.string.toast_cancelled, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	
	
	
	
}
