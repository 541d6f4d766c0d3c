/*
 * Runs a single in-app purchase for the item named by the last path segment of the launching
 * intent's URI. It returns to the caller with result 667 when the item is bought and 668 on every
 * other outcome. On the first launch it restores past transactions and waits five seconds behind a
 * progress dialog before requesting the purchase. A shared preference flag skips that restore on
 * later launches. Billing callbacks record purchased items through SubscriptionHelper and end the
 * activity, while a Localytics session follows the activity lifecycle.
 */
package com.solnefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lib.wiltoncore.helper.SubscriptionHelper;
import com.localytics.android.LocalyticsSession;
import com.solnefen.cakeideas.R;

import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingActivity;
import net.robotmedia.billing.model.Transaction;

public class TransactionActivity extends AbstractBillingActivity {
	private LocalyticsSession localyticsSession;

	public static final String LOG_TAG = TransactionActivity.class
			.getSimpleName();
	public String apple_id;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction);

		Intent intent = getIntent();
		Uri data = intent.getData();
		// The last URI segment becomes the item id, so a URI ending in /cake_pack gives apple_id
		// "cake_pack"; the delayed thread and the purchase callbacks both read this field.
		apple_id = data.getLastPathSegment();

		// check local preference to see if we have restore transaction already
		// done.
		SharedPreferences prefs = getSharedPreferences(
				"poc.applicowilton.solnefen", Context.MODE_PRIVATE);
		// Defaults to false, so the very first launch takes the restore branch.
		boolean restoreboolean = prefs.getBoolean(
				"PREFERENCE_RESTORE_TRANSACTION", false);

		// run a timed progress dialog, once it is dismissed
		// run request purchase for the chosen item.
		// Restore transaction only runs once
		if (!restoreboolean) {
			Log.i(LOG_TAG, "restoreTransactions");
			restoreTransactions();
			runDialog(5);
		} else {
			Log.i(LOG_TAG, "restoreTransactions else");
			if (apple_id != null) {
				Log.i(LOG_TAG, "restoreTransactions else : requestPurchase");
				requestPurchase(apple_id);
			} else {
				setResult(668);
				finish();
			}
		}

		// update local preference that we already done restore transaction
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// The flag is written after either branch, so a launch that finishes at once for lack of
		// an item id still counts as having restored.
		prefsEditor.putBoolean("PREFERENCE_RESTORE_TRANSACTION", true);
		prefsEditor.commit();

		// Localytics
		localyticsSession = new LocalyticsSession(getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY"); // Localytics
											// App
											// Key
		localyticsSession.open(); // open the session
		localyticsSession.tagScreen(LOG_TAG);
		localyticsSession.upload(); // upload any data
	}

	private void runDialog(final int seconds) {
		Log.i(LOG_TAG, "runDialog");
		progressDialog = ProgressDialog.show(TransactionActivity.this, "",
				"Updating....");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// give the restore transactions time before purchasing
				try {
					// The delay is seconds * 1000 milliseconds, so runDialog(5) waits 5000 ms; the
					// purchase request then runs on this background thread.
					Thread.sleep(seconds * 1000);
					progressDialog.dismiss();
					if (apple_id != null) {
						Log.i(LOG_TAG, "runDialog : requestPurchase");
						requestPurchase(apple_id);
					} else {
						setResult(668);
						finish();
					}
				} catch (InterruptedException e) {
					// If the sleep is interrupted, the dialog stays up and neither a purchase
					// request nor finish happens.
					e.printStackTrace();
				}
			}
		}).start();
	}

	// reopen the Localytics session
	@Override
	public void onResume() {
		super.onResume();
		localyticsSession.open();
	}

	@Override
	public void onPause() {
		// Closing and uploading before super.onPause sends the session data whenever the activity
		// leaves the foreground; onResume reopens the session.
		localyticsSession.close();
		localyticsSession.upload();
		super.onPause();
	}

	@Override
	public byte[] getObfuscationSalt() {
		byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		return SALT;
	}

	@Override
	public String getPublicKey() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		return base64EncodedPublicKey;
	}

	@Override
	public void onBillingChecked(boolean supported) {
		// Only the unsupported case acts here; otherwise the restore or purchase flow started in
		// onCreate continues.
		if (!supported) {
			Toast.makeText(getApplicationContext(),
					R.string.toast_billing_notSupported, Toast.LENGTH_LONG)
					.show();
			setResult(668);
			finish();
		}
	}

	@Override
	public void onSubscriptionChecked(boolean supported) {
	}

	@Override
	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
		Log.i(LOG_TAG, "onPurchaseStateChanged itemid: " + itemId
				+ "PurchaseState :" + state);

		// record any purchased item
		if (state == Transaction.PurchaseState.PURCHASED) {
			Log.i(LOG_TAG, "onPurchaseStateChangedd itemidd: " + itemId
					+ "PurchaseStated :" + state);
			SubscriptionHelper.insertPurchased(this,
					getString(R.string.content_provider_authority), itemId);
			SubscriptionHelper.updatePurchased(this,
					getString(R.string.content_provider_authority), itemId);
		}

		// only the requested item finishes the activity
		if (itemId.equalsIgnoreCase(apple_id)) {
			if (state == Transaction.PurchaseState.PURCHASED) {
				Toast.makeText(getApplicationContext(),
						R.string.toast_billing_restoreSuccess,
						Toast.LENGTH_LONG).show();
				// The requested item is inserted and updated a second time here, after the
				// recording above.
				SubscriptionHelper
						.insertPurchased(this,
								getString(R.string.content_provider_authority),
								itemId);
				SubscriptionHelper.updatePurchased(this,
						getString(R.string.content_provider_authority), itemId);
				setResult(667);
				finish();
			} else if (state == Transaction.PurchaseState.REFUNDED
					|| state == Transaction.PurchaseState.CANCELLED) {
				Toast.makeText(getApplicationContext(),
						R.string.toast_billing_refundedOrCancelled,
						Toast.LENGTH_LONG).show();
				setResult(668);
				finish();
			}
		}
	}

	@Override
	public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {

		// Each listed response finishes the activity, and only RESULT_OK returns 667; a code not
		// listed here leaves it running.
		switch (response) {
		case RESULT_OK:
			setResult(667);
			finish();
			break;
		case RESULT_USER_CANCELED:
			setResult(668);
			finish();
			break;
		case RESULT_SERVICE_UNAVAILABLE:
			setResult(668);
			finish();
			break;
		case RESULT_BILLING_UNAVAILABLE:
			setResult(668);
			finish();
			break;
		case RESULT_ITEM_UNAVAILABLE:
			setResult(668);
			finish();
			break;
		case RESULT_DEVELOPER_ERROR:
			setResult(668);
			finish();
			break;
		case RESULT_ERROR:
			setResult(668);
			finish();
			break;
		}
	}
}
