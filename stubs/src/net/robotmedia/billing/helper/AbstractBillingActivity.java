/*
 * Stand-in for the robotmedia in-app billing library's activity, which is not served here. The
 * billing service is not rebuilt and nothing can be paid here: a purchase request is answered
 * RESULT_BILLING_UNAVAILABLE and a restore finds no transactions. Nothing in this class ever reports
 * a purchase; only a test's own call of onPurchaseStateChanged can.
 */
package net.robotmedia.billing.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

public abstract class AbstractBillingActivity extends Activity {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public abstract byte[] getObfuscationSalt();

	public abstract String getPublicKey();

	public abstract void onBillingChecked(boolean supported);

	public abstract void onSubscriptionChecked(boolean supported);

	public abstract void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

	public abstract void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);

	/** Asks for the item; the answer arrives on the main thread and is never a payment. */
	public void requestPurchase(final String itemId) {
		// The billing library would start the market's purchase flow and pass its response code on
		// here. This stub instead always posts RESULT_BILLING_UNAVAILABLE.
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_BILLING_UNAVAILABLE);
			}
		});
	}

	/** Asks for earlier purchases; there are none to report. */
	public void restoreTransactions() {
	}
}
