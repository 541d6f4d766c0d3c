/*
 * Fetches store product changes from the remote service and mirrors them into the local product
 * table through the content provider. onHandleIntent posts the method, resource file and optional
 * local change date, then streams the JSON reply with Jackson. Records under changedata are
 * inserted as product rows when their UPC field is reached, ids in dropdata are removed through
 * AssetStoreHelper, and activecount is kept in mCount. After a successful parse it sets a fetched
 * flag and saves the current time as the store's last-updated date. onCreate must run first to set
 * the context, provider authority and preferences.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.data.resolver.ProductColumns;
import com.lib.wiltoncore.helper.AssetStoreHelper;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class AssetStoreService extends IntentService {

	public static final String ACTION_GET_STORE_ITEMS = "ACTION_GET_STORE_ITEMS";
	public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
	public static final String EXTRA_RESOURCE_FILE_PARAM = "EXTRA_RESOURCE_FILE_PARAM";
	public static final String EXTRA_RESPONSE_GET_STORE_ITEMS = "EXTRA_RESPONSE_GET_STORE_ITEMS";
	public static final String EXTRA_LOCAL_CHANGE_DATA_PARAM = "EXTRA_LOCAL_CHANGE_DATA_PARAM";
	private static final String LOG_TAG = AssetStoreService.class
			.getSimpleName();
	/**
	 * Provider authority from resources, used for the product insert URI and for the helper delete
	 * and count calls.
	 */
	private String authority;
	public Context ctx;

	/**
	 * Holds the reply's activecount; here it is only logged, never compared.
	 */
	private Integer mCount;
	private Integer mActiveCount;
	private SharedPreferences mPrefs;

	public AssetStoreService() {
		super(LOG_TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this.getApplication().getBaseContext();
		authority = ctx.getString(R.string.content_provider_authority);
		mPrefs = ctx.getSharedPreferences("poc.applicowilton.solnefen",
				Context.MODE_PRIVATE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		JsonParser jsonParser;
		try {
			if (action.equals(ACTION_GET_STORE_ITEMS)) {

				ApplicoLogger.i(LOG_TAG, ACTION_GET_STORE_ITEMS);
				String methodParam = intent.getExtras().getString(
						EXTRA_METHOD_PARAM);
				String fileParam = intent.getExtras().getString(
						EXTRA_RESOURCE_FILE_PARAM);
				String localChangeDataParam = intent.getExtras().getString(
						EXTRA_LOCAL_CHANGE_DATA_PARAM);


				Map<String, String> postParams = new HashMap<String, String>();

				// Set POST Params
				postParams.put("method", methodParam);
				postParams.put("resourcefile", fileParam);

				// The local change date is optional; without it the POST carries only method and
				// resourcefile.
				if (localChangeDataParam != null) {
					postParams.put("localchangedate", localChangeDataParam);
				}

				Map<String, String> requestProperty = new HashMap<String, String>();
				requestProperty.put("Content-Type",
						"application/x-www-form-urlencoded");

				String urlString = "https://www.bakeware.example/components/ipad_services.cfc";
				InputStream in = ApplicoWebServiceUtil
						.postRSWebServiceCall(urlString, postParams,
								requestProperty, 0L);

				// Start Parser
				JsonFactory jsonFactory = new JsonFactory();
				jsonParser = jsonFactory.createJsonParser(in);
				// The reply must open with an object; anything else is reported as an I/O failure.
				if (jsonParser.nextToken() != JsonToken.START_OBJECT) throw new IOException("Response is not a JSON object");

				// Shared across all product records: fields overwrite their keys as they arrive,
				// and the set is inserted at UPC.
				ContentValues values = new ContentValues();

				ContentResolver cr = ctx.getContentResolver();

				// mActiveCount is assigned only after the action branch, so this logs the value
				// left by an earlier intent, or null on the first.
				ApplicoLogger.d(LOG_TAG, "Asset Store Service Active Count " + mActiveCount);
				while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

					String fieldName = jsonParser.getCurrentName();

					if ("changecount".equals(fieldName)) {
						jsonParser.nextToken();
						ApplicoLogger.d(LOG_TAG, "Asset Store " + fieldName
								+ " : " + jsonParser.getText());
					}

					if ("changedata".equals(fieldName)) {
						// Steps onto the START_ARRAY; the loop below walks every token of every
						// record until that array closes.
						jsonParser.nextToken();

						// Each token's text is matched against key names. A matching key advances
						// to its value, which is stored under the local column name; for example,
						// MAXPRICE stores its text under maxPrice and LINK under StoreUri.
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {

							if ("LASTUPDATE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("updatedAT",
										jsonParser.getText());
							}

							if ("DESCRIPTION".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("htmlDescription",
										jsonParser.getText());
							}

							if ("MAXPRICE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("maxPrice",
										jsonParser.getText());
							}

							if ("SKU".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("sku",
										jsonParser.getText());
							}

							if ("STATUS".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("status",
										jsonParser.getText());
							}

							// SALEENDDATE, TINYIMAGE, NOFOREIGN, SALESTARTDATE, RESTOCKDATE,
							// SALEPRICE, LARGEIMAGE and DISPLAYSTATUS are only stepped over, here
							// and below, so their values are never stored.
							if ("SALEENDDATE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
							}

							if ("TINYIMAGE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
							}

							// COUNTRIES holds an array. Its tokens are drained up to its own
							// END_ARRAY so that bracket can't end the outer changedata loop.
							if ("COUNTRIES".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
								}
							}

							if ("NOFOREIGN".equals(jsonParser.getText())) {
								jsonParser.nextToken();
							}

							if ("MINPRICE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("minPrice",
										jsonParser.getText());
							}

							if ("LINK".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("StoreUri",
										jsonParser.getText());
							}

							if ("SALESTARTDATE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
							}

							if ("ID".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("id",
										jsonParser.getText());
							}

							if ("THUMBIMAGE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("thumbimageUri",
										jsonParser.getText());
							}

							if ("MAINIMAGE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("mainImageUri",
										jsonParser.getText());
							}

							if ("RESTOCKDATE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
							}

							if ("SALEPRICE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
							}

							if ("RAVG".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("itemratingAvg",
										jsonParser.getText());
							}
							if ("LARGEIMAGE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
							}

							if ("ITEMTYPE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("itemType",
										jsonParser.getText());
							}

							if ("DISPLAYSTATUS".equals(jsonParser.getText())) {
								jsonParser.nextToken();
							}

							// RAVG and RCNT are stored as text, not converted to numbers.
							if ("RCNT".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("itemratingCount",
										jsonParser.getText());
							}

							if ("TITLE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("title",
										jsonParser.getText());
							}

							// UPC closes a record, so the collected row is stored here
							if ("UPC".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("upc",
										jsonParser.getText());
								// Insert errors are caught per product and logged, and parsing
								// continues with the next record.
								try {

									Uri uri = cr
											.insert(ProductColumns
													.getCONTENT_URI(authority),
													values);
									ApplicoLogger.i(LOG_TAG,
											"Asset Store Service Uri is " + uri);

								} catch (Exception sqe) {
									ApplicoLogger.e(LOG_TAG,"asset Store Service exception"+ sqe.getMessage().toString());

								}

							}

						}
					}

					// There is no dropcount branch here; any such field just falls through every
					// check.
					if ("dropdata".equals(fieldName)) {

						// Moves onto the array start. Each following token until END_ARRAY is a
						// product id, and empty ids are skipped.
						jsonParser.nextToken();
						ApplicoLogger.d(LOG_TAG, "AssetStoreService " + fieldName
								+ " : " + jsonParser.getText());

						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {

							String dropId = jsonParser.getText();
							if (!(dropId.equalsIgnoreCase(""))) {
								ApplicoLogger.d(LOG_TAG, "dropping id:" + dropId);

								AssetStoreHelper.deleteProduct(ctx, authority,
										dropId);
							}
						}
					}

					if ("activecount".equals(fieldName)) {
						jsonParser.nextToken();
						ApplicoLogger.d(LOG_TAG, "Asset Store Service - If Active Count section : "
								+ jsonParser.getText());
						// A non-numeric activecount throws NumberFormatException and ends in the
						// generic catch, so no preferences are written.
						mCount = Integer.valueOf(jsonParser.getText());
					}
				}

				// Unlike the asset service, the flag and timestamp are written only inside the
				// action branch and with no count check, so any parse that gets here saves the
				// current time.
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putBoolean("PREFERENCE_GET_ASSET_STORE_ITEMS", true);
				editor.commit();

				// The pattern gives US day and month names, 24-hour time and a numeric zone
				// offset.
				SimpleDateFormat postFormater = new SimpleDateFormat(
						"EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
				String newDateStr = postFormater.format(new Date());
				editor = mPrefs.edit();
				editor.putString("PREFERENCES_ASSET_STORE_LAST_UPDATED_DATE", newDateStr);
				editor.commit();

				ApplicoLogger.d(LOG_TAG, "END ASSETS STORE");

			}
			// Runs for every intent that didn't throw; the result is only logged.
			mActiveCount = AssetStoreHelper.getAssetStoreCount(ctx, authority);
			ApplicoLogger.d(LOG_TAG, "Asset Store Active Count " + mActiveCount);
			ApplicoLogger.d(LOG_TAG, "Asset Store mCount " + mCount);

			
			ApplicoLogger.d(LOG_TAG, "Asset Stores After Update Date "
							+ mPrefs.getString("PREFERENCES_ASSET_STORE_LAST_UPDATED_DATE","Mon, 19 Jul 2013 11:00:00 -0400"));

			// The status goes on the received Intent as the SERVICE_ERROR_RESPONSE extra.
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);

		} catch (IOException ioe) {
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);

		} catch (Exception e) {

			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
		}
	}

}
