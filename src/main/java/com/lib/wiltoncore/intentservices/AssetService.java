/*
 * Fetches asset changes from a remote service and mirrors them into the local asset table through
 * a content provider. onHandleIntent posts the method, resource file and optional local change
 * date as form parameters, then streams the JSON reply with Jackson. Records in changedata become
 * inserted rows, ids in dropdata are deleted through AssetHelper, and activecount is kept in
 * mCount. After parsing, the local row count is compared with mCount to choose which last-updated
 * timestamp is saved to shared preferences. onCreate must run first, since it sets the context,
 * provider authority and preferences used throughout.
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
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.domain.Asset;
import com.lib.wiltoncore.helper.AssetHelper;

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

public class AssetService extends IntentService {

	public static final String ACTION_GET_ASSETS = "ACTION_GET_ASSETS";
	public static final String EXTRA_LOCAL_CHANGE_DATA_PARAM = "EXTRA_LOCAL_CHANGE_DATA_PARAM";
	public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
	public static final String EXTRA_RESOURCE_FILE_PARAM = "EXTRA_RESOURCE_FILE_PARAM";
	public static final String EXTRA_RESPONSE_LOAD_ASSETS = "EXTRA_RESPONSE_LOAD_ASSETS";

	private static final String LOG_TAG = AssetService.class.getSimpleName();
	/**
	 * Content provider authority read from resources in onCreate; it is needed both for the insert
	 * URI and for the AssetHelper delete and count calls.
	 */
	private String authority;
	public Context ctx;
	private Asset asset;

	/**
	 * Value of the reply's activecount field, set during parsing and compared with the local row
	 * count afterwards.
	 */
	private Integer mCount;
	private Integer mActiveCount;

	private SharedPreferences mPrefs;

	public AssetService() {
		super(LOG_TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The application's base context supplies the content resolver and preferences, and every
		// later provider and helper call goes through it.
		ctx = this.getApplication().getBaseContext();
		authority = ctx.getString(R.string.content_provider_authority);
		mPrefs = ctx.getSharedPreferences("poc.applicowilton.solnefen",
				Context.MODE_PRIVATE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null action makes the equals call below throw, which the generic catch turns into the
		// exception status code.
		String action = intent.getAction();
		JsonParser jsonParser;
		try {
			if (action.equals(ACTION_GET_ASSETS)) {

				ApplicoLogger.i(LOG_TAG, ACTION_GET_ASSETS);
				// getExtras returns null when the intent carries no extras, which also ends in the
				// generic catch; a missing local change date extra is simply left out of the POST.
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

				if (localChangeDataParam != null) {
					postParams.put("localchangedate", localChangeDataParam);
				}

				Map<String, String> requestProperty = new HashMap<String, String>();
				requestProperty.put("Content-Type",
						"application/x-www-form-urlencoded");

				String urlString = "https://www.bakeware.example/components/ipad_services.cfc";
				// The reply body arrives as a stream; a network failure here raises IOException
				// and the IOEXCEPTION status.
				InputStream in = ApplicoWebServiceUtil.postRSWebServiceCall(
						urlString, postParams, requestProperty, 0L);

				// Start Parser
				JsonFactory jsonFactory = new JsonFactory();
				jsonParser = jsonFactory.createJsonParser(in);
				// The top level must be one object whose fields (changecount, changedata,
				// dropdata, activecount) are walked one token at a time below.
				if (jsonParser.nextToken() != JsonToken.START_OBJECT) throw new IOException("Response is not a JSON object");

				// One ContentValues is shared by every record in changedata: each key is
				// overwritten as the record's fields arrive, and the whole set is inserted when
				// URI is reached.
				ContentValues values = new ContentValues();

				ContentResolver cr = ctx.getContentResolver();
				// Each pass starts on a field name. A matching branch advances onto its value or
				// walks its array, so the next pass lands on the following field name.
				while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

					String fieldName = jsonParser.getCurrentName();

					if ("changecount".equals(fieldName)) {
						jsonParser.nextToken();
						ApplicoLogger.d(LOG_TAG, "AssetService " + fieldName
								+ " : " + jsonParser.getText());
					}

					if ("changedata".equals(fieldName)) {
						// Moves onto the START_ARRAY of changedata; the inner loop then walks
						// every token of every record until that array's closing bracket.
						jsonParser.nextToken();

						// Keys are found by comparing each token's text with the expected names,
						// and a match advances to the value token. For example,
						// {"SC":"A1","URI":"u"} gives the tokens {, SC, A1, URI, u, }. SC stores
						// subCode A1, URI stores u and inserts the row, and the braces match
						// nothing.
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {

							if ("SC".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								asset = new Asset();
								values.put("subCode",
										jsonParser.getText());
								asset.setSubCode(jsonParser.getText());
							}
							if ("LASTUPDATE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("updatedAT",
										jsonParser.getText());
							}

							if ("RANK".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								// Integer.valueOf throws NumberFormatException on a non-numeric
								// RANK, which aborts the whole parse into the generic catch.
								values.put("rank",
										Integer.valueOf(jsonParser.getText()));
							}

							if ("TEASER".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("teaser",
										jsonParser.getText());
							}

							if ("PUBLISHDATE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("publishedDate",
										jsonParser.getText());
							}

							if ("STATUS".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("status",
										jsonParser.getText());
							}

							if ("IMAGEID".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("imageId",
										jsonParser.getText());
							}

							if ("KEYWORDS".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("keywords",
										jsonParser.getText());
							}
							if ("SOURCE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("source",
										jsonParser.getText());
							}
							if ("ID".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("id",
										jsonParser.getText());
								// Every row arriving with an ID is stored as not bookmarked.
								values.put("bookmarked", "False");
							}
							if ("TYPE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("type",
										jsonParser.getText());
							}

							if ("TITLE".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("title",
										jsonParser.getText());
							}

							// URI closes a record, so the collected row is stored here
							if ("URI".equals(jsonParser.getText())) {
								jsonParser.nextToken();
								values.put("uri",
										jsonParser.getText());
								// Insert failures are caught per row, so one bad record is logged
								// and parsing continues with the next.
								try {

									Uri uri = cr
											.insert(AssetColumns
													.getCONTENT_URI(authority),
													values);
									ApplicoLogger.i(LOG_TAG,
											"Asset Service Uri is " + uri);

								} catch (Exception sqe) {

									ApplicoLogger.e(LOG_TAG,
											"asset service exception"
													+ sqe.getMessage()
															.toString());

								}
							}

						}
						ApplicoLogger.d(LOG_TAG, "Asset Service end while");
					}
					ApplicoLogger.d(LOG_TAG, "Asset Service end change data");
					// End of Parsing Changed Data
					if ("dropcount".equals(fieldName)) {
						jsonParser.nextToken();
						ApplicoLogger.d(LOG_TAG, "AssetService Drop Count is : "
								+ jsonParser.getText());
					}
					if ("dropdata".equals(fieldName)) {

						// Steps onto the array start. Each following token until END_ARRAY is one
						// id to delete, and empty ids are skipped.
						jsonParser.nextToken();
						ApplicoLogger.d(LOG_TAG, "AssetService " + fieldName
								+ " : " + jsonParser.getText());

						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {

							String dropId = jsonParser.getText();
							if (!(dropId.equalsIgnoreCase(""))) {

								ApplicoLogger.d(LOG_TAG, "dropping id:" + dropId);

								AssetHelper.deleteAsset(ctx, authority, dropId);
							}
						}
					}
					if ("activecount".equals(fieldName)) {
						jsonParser.nextToken();
						ApplicoLogger.d(LOG_TAG,
								"AssetService - If Active Count section : "
										+ jsonParser.getText());
						
						// Kept for the count comparison after the loop; a non-numeric value ends
						// in the generic catch.
						mCount = Integer.valueOf(jsonParser.getText());
					}

					ApplicoLogger.d(LOG_TAG, "END ASSETS");
				}

			}
			
			// This sits after the action check, outside it, so the flag is written for any intent
			// that reached here without throwing.
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean("PREFERENCE_GET_ASSETS", true);
			editor.commit();

			// We have information for asset table
			mActiveCount = AssetHelper.getAssetCount(ctx, authority);
			ApplicoLogger.d(LOG_TAG,"AssetService mActiveCount Count " + mActiveCount);
			ApplicoLogger.d(LOG_TAG,"AssetService mCount is : " + mCount);
			// Both sides are compared as strings so the Integer values match by value. For
			// example, 120 rows and activecount 120 give "120" equals "120" and the current time
			// is saved. 119 against 120 saves the fixed string in the else branch instead.
			if (String.valueOf(mActiveCount).equals(String.valueOf(mCount))) {

				// Formats the current time with US day and month names, 24-hour time and a numeric
				// zone offset.
				SimpleDateFormat postFormater = new SimpleDateFormat(
						"EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
				String newDateStr = postFormater.format(new Date());

				ApplicoLogger.d(LOG_TAG, "Asset Service Count is equal to Active Count ");
				editor = mPrefs.edit();
				editor.putString("PREFERENCES_ASSET_SERVICE_LAST_UPDATED_DATE", newDateStr);
				editor.commit();
			} else {
				editor = mPrefs.edit();
				editor.putString("PREFERENCES_ASSET_SERVICE_LAST_UPDATED_DATE", "Mon, 18 Jul 2013 11:00:00 -0400");
				editor.commit();
			}

			ApplicoLogger.d(
					LOG_TAG,
					"Asset Service After Update Date "
							+ mPrefs.getString(
									"PREFERENCES_ASSET_SERVICE_LAST_UPDATED_DATE",
									"Mon, 19 Jul 2013 11:00:00 -0400"));

			// The status code is put on the received Intent as the SERVICE_ERROR_RESPONSE extra.
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);

		} catch (IOException ioe) {
			// Covers network and parsing I/O failures, including the non-object reply check above.
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);

		} catch (Exception e) {

			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
		}
	}

}
