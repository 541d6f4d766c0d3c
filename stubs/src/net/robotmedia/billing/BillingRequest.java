/*
 * Stand-in for the robotmedia in-app billing library, which is not served here. Billing services
 * are not rebuilt: see helper/AbstractBillingActivity. Only the response codes the app reads.
 */
package net.robotmedia.billing;

public class BillingRequest {

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR
	}
}
