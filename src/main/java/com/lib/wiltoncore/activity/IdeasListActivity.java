/*
 * Hosts IdeasListFragment and sets it up from the launching intent's action. The action can ask
 * for a filterable key, the default filter, a prebuilt IdeaFilter or a list of product IDs, and
 * the action is cleared once it has been applied. onActivityResult handles two request codes. For
 * 101 it reads a scanned code, looks up a store item through the content provider authority, and
 * opens an ingredient or tool product screen. For 102 it applies an IdeaFilter that has been
 * returned to it. The activity also serves as the fragments' progress dialog callback, and it
 * keeps a LocalyticsSession open while in the foreground.
 */
package com.lib.wiltoncore.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.domain.IdeaFilter;
import com.lib.wiltoncore.fragment.BaseFragment;
import com.lib.wiltoncore.fragment.IdeasListFragment;
import com.lib.wiltoncore.helper.AssetDetailHelper;
import com.lib.wiltoncore.helper.AssetStoreHelper;
import com.lib.wiltoncore.utils.DefaultResultReceiver;
import com.localytics.android.LocalyticsSession;

/**
 * Activity which houses IdeasListFragment.
 */
public class IdeasListActivity extends BaseActivity implements
		BaseActivity.BaseConfiguration, BaseFragment.CallbackListener {

	private static final String LOG_TAG = IdeasListActivity.class
			.getSimpleName();

	private IdeasListFragment mIdeasListFragment;
	private LocalyticsSession localyticsSession;
	private ProgressDialog mProgressDialog;
	/**
	 * This activity kept as a Context for building detail intents and showing toasts in
	 * onActivityResult.
	 */
	private Context cxt;
	private DefaultResultReceiver mResultReceiver;
	/**
	 * Content provider authority read from resources; every store and asset lookup in
	 * onActivityResult passes it.
	 */
	private String authority;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_ideaslist);

		mIdeasListFragment = (IdeasListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_ideaslist_inActivity);
		configureActionBar();
		cxt = this;
		authority = getString(R.string.content_provider_authority);
		// Start Localytics session
		localyticsSession = new LocalyticsSession(this.getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");
		localyticsSession.open(); // open the session
		localyticsSession.tagScreen(IdeasListActivity.class.getSimpleName());
		localyticsSession.upload(); // upload data to localytics

		// Check incoming intent for directions on how to configure the list
		// fragment
		if (getIntent() != null && getIntent().getAction() != null) {
			// Actions are compared ignoring case, and only the first match is applied. An
			// unrecognised action leaves the fragment in whatever state it sets up by itself.
			if (getIntent().getAction()
					.equalsIgnoreCase("INTENTACTION_FILTERABLE")) {
				ApplicoLogger.d(LOG_TAG, "show filterable list");
				mIdeasListFragment.applyFilterable(getIntent()
						.getStringExtra("INTENTEXTRA_FILTERABLE_KEY"));
				// Clearing the action stops this intent from matching a branch again if it is
				// checked later.
				getIntent().setAction(null);
			} else if (getIntent().getAction()
					.equalsIgnoreCase("INTENTACTION_DEFAULT_FILTER")) {
				ApplicoLogger.d(LOG_TAG, "show default list");
				mIdeasListFragment.loadDefaultFilter();
				getIntent().setAction(null);
			} else if (getIntent()
					.getAction()
					.equalsIgnoreCase(
							"INTENTACTION_PRE_POPULATE_FILTER")) {
				ApplicoLogger.d(LOG_TAG, "show filtered list");
				// The extra holds a serialized IdeaFilter and is cast back to that type before the
				// fragment applies it.
				mIdeasListFragment
						.applyIdeaFilter((IdeaFilter) getIntent()
								.getSerializableExtra(
										"INTENTEXTRA_FILTER_KEY"));
				getIntent().setAction(null);
			} else if (getIntent()
					.getAction()
					.equalsIgnoreCase(
							"INTENTACTION_PRE_POPULATE_IDEASTHATUSETHISPRODUCT")) {
				ApplicoLogger
						.d(LOG_TAG,
								"show filtered list for ideas that use the same products");
				// A string ArrayList extra; the fragment uses it to limit the list to ideas tied
				// to those products.
				mIdeasListFragment
						.applyIdeasThatUseThisProduct(getIntent()
								.getStringArrayListExtra(
										"INTENTEXTRA_IDEASTHATUSETHISPRODUCT_KEY"));
				getIntent().setAction(null);
			}
		}

		// Same non-cancelable dialog that showIndeterminateProgressDialog and
		// dismissIndeterminateProgressDialog control; until this line runs, those methods do
		// nothing.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle("");
		mProgressDialog.setMessage(getString(R.string.generic_updatingBookmark));
	}

	@Override
	public void onResume() {
		super.onResume();
		localyticsSession.open(); // open the session
	}

	@Override
	public void onPause() {
		localyticsSession.close(); // close the session
		localyticsSession.upload(); // upload data to localytics
		super.onPause();
	}

	@Override
	public void configureActionBar() {
		this.getSupportActionBar().show();
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowTitleEnabled(true);
		this.getSupportActionBar().setTitle(
				R.string.title_idealist_actionBarTitle);
	}

	/**
	 * Request code 101 handles a scanned code and 102 a returned filter. Any other request or
	 * result code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent ingredientdetailintent;
		Intent tooldetailintent;
		switch (requestCode) {
		case (101): {
			switch (resultCode) {
			case (Activity.RESULT_OK): {
				String upcCode;
				// A scan result can arrive in one of two extras. SCAN_RESULT is checked first, and
				// INTENTEXTRA_BARCODESCAN_KEY_BARCODE is the fallback in the else branch.
				if (data != null && data.hasExtra("SCAN_RESULT")) {
					upcCode = data.getStringExtra("SCAN_RESULT");
					ApplicoLogger.d(LOG_TAG,
							"UPC Code:" + data.getStringExtra("SCAN_RESULT"));
					ApplicoLogger.d(
							LOG_TAG,
							"scan_format:"
									+ data.getStringExtra("SCAN_RESULT_FORMAT"));
					ApplicoLogger.d(LOG_TAG, "scan_request_code:" + requestCode);
					ApplicoLogger.d(LOG_TAG, "scan_result_code:" + resultCode);
					// Drop the leading zero of a 12-digit UPC before lookup
					if (upcCode.length() == 12
							&& upcCode.substring(0, 1).equalsIgnoreCase("0")) {
						// For example, 012345678905 becomes 12345678905. Any code that is not 12
						// digits long with a leading 0 skips the lookup and shows no toast.
						upcCode = upcCode.substring(1, upcCode.length());
						ApplicoLogger.d(LOG_TAG, "truncated upc code:"
								+ upcCode);
						// Returns the matching store item ID, or null when no store item has this
						// code.
						String storeItemId = AssetStoreHelper
								.getStoreItemIdByUPC(getApplicationContext(),
										authority, upcCode);
						ApplicoLogger.d(LOG_TAG, "store item Id:"
								+ storeItemId);
						if (storeItemId != null) {
							// Ingredient is tested before tool, so an item matching both opens the
							// ingredient screen.
							if (AssetDetailHelper.isIngredient(
									getApplicationContext(), authority,
									storeItemId)) {
								ApplicoLogger.d(LOG_TAG, "It's an ingredient!");
								ingredientdetailintent = new Intent(cxt,
										IngredientProductDetailActivity.class);
								ingredientdetailintent.putExtra(
										"INTENTEXTRA_STORE_ITEM_ID",
										storeItemId);
								startActivity(ingredientdetailintent);
							} else if (AssetDetailHelper.isTool(
									getApplicationContext(), authority,
									storeItemId)) {
								ApplicoLogger.d(LOG_TAG, "It's a tool!");
								tooldetailintent = new Intent(cxt,
										ToolProductDetailActivity.class);
								tooldetailintent.putExtra(
										"INTENTEXTRA_STORE_ITEM_ID",
										storeItemId);
								startActivity(tooldetailintent);
							} else {
								// An item that is neither an ingredient nor a tool still opens the
								// tool product screen.
								tooldetailintent = new Intent(cxt,
										ToolProductDetailActivity.class);
								tooldetailintent.putExtra(
										"INTENTEXTRA_STORE_ITEM_ID",
										storeItemId);
								startActivity(tooldetailintent);
							}
						} else {
							// No store item for the code results in a short no-match toast.
							Toast.makeText(cxt,
									R.string.text_scan_no_match_found,
									Toast.LENGTH_SHORT).show();
						}
					}
					// Leaves the RESULT_OK case so control does not fall through into the
					// RESULT_CANCELED toast.
					break;
				} else {
					// No data, or a missing or empty barcode extra, ends handling with no
					// message.
					String barcode = data == null ? null : data
							.getStringExtra("INTENTEXTRA_BARCODESCAN_KEY_BARCODE");
					// The fallback extra gets the same handling as SCAN_RESULT: truncation, store
					// lookup, then ingredient first, tool second, with the tool screen as the
					// default.
					if (barcode != null && barcode.length() != 0) {
						upcCode = data
								.getStringExtra("INTENTEXTRA_BARCODESCAN_KEY_BARCODE");
						ApplicoLogger
								.d(LOG_TAG,
										"UPC Code:"
												+ data.getStringExtra("INTENTEXTRA_BARCODESCAN_KEY_BARCODE"));
						// The 12-digit leading-zero rule from the first branch applies here too;
						// other lengths end handling with no message.
						if (upcCode.length() == 12
								&& upcCode.substring(0, 1).equalsIgnoreCase("0")) {
							upcCode = upcCode.substring(1, upcCode.length());
							ApplicoLogger.d(LOG_TAG, "truncated upc code:"
									+ upcCode);
							String storeItemId = AssetStoreHelper
									.getStoreItemIdByUPC(
											getApplicationContext(), authority,
											upcCode);
							ApplicoLogger.d(LOG_TAG, "store item Id:"
									+ storeItemId);
							if (storeItemId != null) {
								if (AssetDetailHelper
										.isIngredient(getApplicationContext(),
												authority, storeItemId)) {
									ApplicoLogger.d(LOG_TAG,
											"It's an ingredient!");
									ingredientdetailintent = new Intent(cxt,
											IngredientProductDetailActivity.class);
									ingredientdetailintent.putExtra(
											"INTENTEXTRA_STORE_ITEM_ID",
											storeItemId);
									startActivity(ingredientdetailintent);
								} else if (AssetDetailHelper.isTool(
										getApplicationContext(), authority,
										storeItemId)) {
									ApplicoLogger
											.d(LOG_TAG, "It's a tool!");
									tooldetailintent = new Intent(cxt,
											ToolProductDetailActivity.class);
									tooldetailintent.putExtra(
											"INTENTEXTRA_STORE_ITEM_ID",
											storeItemId);
									startActivity(tooldetailintent);
								} else {
									tooldetailintent = new Intent(cxt,
											ToolProductDetailActivity.class);
									tooldetailintent.putExtra(
											"INTENTEXTRA_STORE_ITEM_ID",
											storeItemId);
									startActivity(tooldetailintent);
								}
							} else {
								Toast.makeText(cxt,
										R.string.text_scan_no_match_found,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
					// Like the break above, this keeps a successful result from also showing the
					// cancelled toast.
					break;
				}
			}
			case (Activity.RESULT_CANCELED): {
				// A cancelled scan always shows the cancelled toast, whichever extra the scan
				// would have used.
				Toast.makeText(cxt, R.string.toast_cancelled,
						Toast.LENGTH_SHORT).show();
				break;
			}
			}
			break;
		}
		case (102): {
			switch (resultCode) {
			case (Activity.RESULT_OK): {
				// On RESULT_OK the data intent is expected to carry an IdeaFilter under
				// INTENTEXTRA_FILTER_KEY, which replaces the fragment's current filter.
				mIdeasListFragment
						.applyIdeaFilter((IdeaFilter) data
								.getSerializableExtra("INTENTEXTRA_FILTER_KEY"));
				break;
			}
			case (Activity.RESULT_CANCELED): {
				// On cancel the filter is left as it was and a changes-discarded toast is shown.
				Toast.makeText(cxt, R.string.toast_changesDiscarded,
						Toast.LENGTH_SHORT).show();
				break;
			}
			}
			break;
		}
		}
	}

	@Override
	public void showIndeterminateProgressDialog() {
		// Shows the dialog only after onCreate has created it.
		if (mProgressDialog != null)
			mProgressDialog.show();
	}

	@Override
	public void dismissIndeterminateProgressDialog() {
		// Dismisses only a dialog that is showing, so extra calls do nothing.
		if (mProgressDialog != null)
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
	}
}
