/*
 * Handles the asset-detail sync request: it POSTs form fields taken from the intent's extras to a
 * web service, streams the JSON reply with a Jackson parser, and mirrors it into content-provider
 * tables. Within changedata, a record's ID clears that detail's stored patterns, ingredients,
 * tools, steps and techniques through deleteParts, part lists are inserted as rows tagged with
 * that id, and the detail row itself is inserted when YIELD is reached; dropdata ids remove both a
 * detail and its parts. The work relies on onCreate having set ctx, authority and mPrefs. After
 * parsing, the stored row count is compared with the server's activecount to choose the
 * last-updated stamp, and the outcome code is written onto the incoming intent as
 * SERVICE_ERROR_RESPONSE.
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
import com.lib.wiltoncore.data.resolver.AssetDetailColumns;
import com.lib.wiltoncore.data.resolver.IngredientColumns;
import com.lib.wiltoncore.data.resolver.PatternColumns;
import com.lib.wiltoncore.data.resolver.StepsColumns;
import com.lib.wiltoncore.data.resolver.TechniqueColumns;
import com.lib.wiltoncore.data.resolver.ToolColumns;
import com.lib.wiltoncore.helper.AssetDetailHelper;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asset Detail Service for parsing JSON Response
 * 
 */
public class AssetDetailService extends IntentService {

	/**
	 * Serves both as the worker thread name passed to IntentService and as the tag for every log
	 * line.
	 */
	private static final String LOG_TAG = AssetDetailService.class
			.getSimpleName();
	/**
	 * Content-provider authority read from resources in onCreate; every helper call and every
	 * table URI below is built from it.
	 */
	private String authority;
	public Context ctx;
	/**
	 * Private preferences holding the PREFERENCE_GET_ASSET_DETAIL flag and the
	 * PREFERENCES_ASSET_DETAILS_LAST_UPDATED_DATE stamp.
	 */
	private SharedPreferences mPrefs;
	/**
	 * Number of stored asset details, read from the provider before parsing and again after it.
	 */
	private Integer mActiveCount;
	/**
	 * Server-reported activecount; it stays null until an activecount key is parsed, and because
	 * it is a field, nothing in this class resets it between intents.
	 */
	private Integer mCount;

	public AssetDetailService() {
		super(LOG_TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = getApplication().getBaseContext();
		authority = ctx.getString(R.string.content_provider_authority);
		mPrefs = ctx.getSharedPreferences(
				"poc.applicowilton.solnefen", Context.MODE_PRIVATE);
	}

	// Various supported actions
	public static final String ACTION_GET_ASSET_DETAILS = "ACTION_GET_ASSET_DETAILS";

	public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
	public static final String EXTRA_RESOURCE_FILE_PARAM = "EXTRA_RESOURCE_FILE_PARAM";
	public static final String EXTRA_LOCAL_CHANGE_DATA_PARAM = "EXTRA_LOCAL_CHANGE_DATA_PARAM";


	public static final String EXTRA_RESPONSE_LOAD_ASSET_DETAILS = "EXTRA_RESPONSE_LOAD_ASSET_DETAILS";


	/** Removes the patterns, ingredients, tools, steps and techniques stored under a detail. */
	private void deleteParts(String assetDetailId) {
		// Called when a changedata record announces its ID and when dropdata names an id, so a
		// replaced or dropped detail loses its rows in all five child tables.
		AssetDetailHelper.deleteAllPatternsUnderAssetDetail(ctx,authority,assetDetailId);
		AssetDetailHelper.deleteAllIngredientsUnderAssetDetail(ctx,authority,assetDetailId);
		AssetDetailHelper.deleteAllToolsUnderAssetDetail(ctx,authority,assetDetailId);
		AssetDetailHelper.deleteAllStepsUnderAssetDetail(ctx,authority,assetDetailId);
		AssetDetailHelper.deleteAllTechniquesUnderAssetDetail(ctx,authority,assetDetailId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		String action = intent.getAction(); //get action requested

		// Failures inside, including a missing action or missing extras, end in one of the catch
		// branches, which record an error code on the intent instead of rethrowing.
		try {
			SharedPreferences.Editor editor;

			if (action.equals(ACTION_GET_ASSET_DETAILS)) {

				String url;

				ApplicoLogger.i(LOG_TAG, ACTION_GET_ASSET_DETAILS);

				// The three extras become the POST fields method, resourcefile and
				// localchangedate; an extra that is absent is put into the map as null.
				String methodparam = intent.getExtras().getString(
						EXTRA_METHOD_PARAM);
				String fileparam = intent.getExtras().getString(
						EXTRA_RESOURCE_FILE_PARAM);
				String localchangedataparam = intent.getExtras().getString(
						EXTRA_LOCAL_CHANGE_DATA_PARAM);

				Map<String, String> params = new HashMap<String, String>();
				// Add parameters like so:
				params.put("method", methodparam);
				params.put("resourcefile", fileparam);
				params.put("localchangedate", localchangedataparam);

				Map<String, String> header = new HashMap<String, String>();
				header.put("Content-Type", "application/x-www-form-urlencoded");

				url = "https://www.cakeshop.example/components/ipad_services.cfc";

				ContentResolver cr = ctx.getContentResolver();
				ContentValues values;
				// Sends the params as a form-encoded POST and returns the raw response stream,
				// which the Jackson parser then reads token by token.
				InputStream instream = ApplicoWebServiceUtil

						.postRSWebServiceCall(url, params, header, 0);

				// Id of the record being parsed; only an ID key sets it, so part rows take
				// whatever id was seen last, or null before the first ID.
				String id=null;
				JsonFactory jfactory = new JsonFactory();

				// This count feeds only the log line below; it is read again after parsing for the
				// comparison that matters.
				mActiveCount = AssetDetailHelper.getAssetDetailsCount(ctx,authority);
				ApplicoLogger.d(LOG_TAG, "Asset Details Before Active Count "+mActiveCount);

					JsonParser jParser = jfactory.createJsonParser(instream);
					// The reply must open with an object; anything else raises IOException, which
					// the outer catch maps to SERVICE_ERROR_CODE_IOEXCEPTION.
					if (jParser.nextToken() != JsonToken.START_OBJECT) throw new IOException("Response is not a JSON object");

					// One ContentValues gathers the detail columns across the whole changedata
					// array, so each insert at YIELD writes what it holds then, including keys
					// from earlier records that were not overwritten.
					values = new ContentValues();

					// loop until token equal to "}"
					while (jParser.nextToken() != JsonToken.END_OBJECT) {


						// At a FIELD_NAME token this is the key; each branch below calls nextToken
						// to move onto that key's value.
						String currentName = jParser.getCurrentName();

						if ("changecount".equals(currentName)) {
							jParser.nextToken();

							ApplicoLogger.d(LOG_TAG, "changecount : " + jParser.getText());
							ApplicoLogger.i(LOG_TAG, "changecount : " + jParser.getText());
							ApplicoLogger.e(LOG_TAG, "changecount : " + jParser.getText());

						}

						// The inner loop walks every token of the changedata array and acts only
						// when a token's text equals a known key, so key order inside a record
						// decides which id and values each insert sees.
						if ("changedata".equals(currentName)) {
							jParser.nextToken();

							ApplicoLogger.d(LOG_TAG, "changedata : " + jParser.getText());

							// loop until token equal to "]"
							while (jParser.nextToken() != JsonToken.END_ARRAY) {


								// LASTUPDATE, ID and INTRO only fill values; nothing reaches the
								// detail table until YIELD.
								if ("LASTUPDATE".equals(jParser.getText())) {
									jParser.nextToken();
									values.put("updatedAT", jParser.getText());
									ApplicoLogger.d(LOG_TAG, "lastupdate : " +jParser.getText());
								}
								if ("ID".equals(jParser.getText())) {

									jParser.nextToken();
									id = jParser.getText();
									values.put("id", jParser.getText());
									// The parts below replace this detail's stored ones.
									deleteParts(id);

									ApplicoLogger.d(LOG_TAG, "Asset Detail Id : " + id);
								}
								if ("INTRO".equals(jParser.getText())) {
									jParser.nextToken();
									values.put("intro", jParser.getText());
								}

								if ("PATTERNS".equals(jParser.getText())) {
									jParser.nextToken();
									// The PATTERNS value must be a JSON string holding array text;
									// JSONArray parses that text, and a malformed string raises
									// JSONException, which is printed and skips only this list.
									String PATTERNS_JSON = jParser.getText();
									ContentResolver contentResolver = ctx.getContentResolver();
									ContentValues patternValues;
									JSONArray patternsArray;
									try {
										patternsArray = new JSONArray(PATTERNS_JSON);
										if (patternsArray != null)
										{
											for (int i = 0; i < patternsArray.length(); i++) {
												// optJSONObject returns null for elements that are
												// not objects, and those are skipped.
												JSONObject patternsObject  = patternsArray.optJSONObject(i);
												if (patternsObject != null)
												{
													patternValues = new ContentValues();

													patternValues.put("PatternUri", patternsObject
															.optString("URI"));
													patternValues.put("Title", patternsObject
															.optString("TITLE"));
													// Id links each pattern row to the detail whose ID
													// was last parsed.
													patternValues.put("Id", id);

													ApplicoLogger.d(LOG_TAG,
															"Pattern Pattern URI JSON : "
																	+ patternsObject
																	.optString("URI"));
													ApplicoLogger.d(LOG_TAG,
															"Pattern TITLE_JSON : "
																	+ patternsObject
																	.optString("TITLE"));
													ApplicoLogger.d(LOG_TAG,
															"Pattern ID_JSON : " + id);
													contentResolver.insert(
															PatternColumns
																	.getCONTENT_URI(authority),
															patternValues);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								if ("INGREDIENTS".equals(jParser.getText())) {
									jParser.nextToken();
									String INGREDIENTS_JSON = jParser.getText();
									ContentResolver contentResolver = ctx.getContentResolver();
									ContentValues ingredientValues;
									JSONArray ingredientsArray;

									try {
										ingredientsArray = new JSONArray(INGREDIENTS_JSON);
										if (ingredientsArray != null)
										{
											for (int i = 0; i < ingredientsArray.length(); i++)
											{
												JSONObject ingredientsObject = ingredientsArray
														.optJSONObject(i);
												if (ingredientsObject != null)
												{
													ingredientValues = new ContentValues();

													// optString yields an empty string for a missing
													// key, so absent fields are stored as empty text
													// rather than failing the row.
													ingredientValues.put("Qty", ingredientsObject.optString("QTY"));
													ingredientValues.put("StoreItemId", ingredientsObject.optString("STOREITEMID"));
													ingredientValues.put("Name", ingredientsObject.optString("NAME"));
													ingredientValues.put("AddInfo", ingredientsObject.optString("ADDINFO"));
													// Unlike the tool rows, ingredient rows also carry
													// ASSETID.
													ingredientValues.put("AssetId", ingredientsObject.optString("ASSETID"));
													ingredientValues.put("Id", id);

													ApplicoLogger.d(LOG_TAG,"Ingredient QTY_JSON : "+ ingredientsObject.optString("QTY"));
													ApplicoLogger.d(LOG_TAG,"Ingredient STOREITEMID_JSON : "+ ingredientsObject.optString("STOREITEMID"));
													ApplicoLogger.d(LOG_TAG,"Ingredient NAME_JSON : "+ ingredientsObject.optString("NAME"));


													contentResolver.insert(IngredientColumns
															.getCONTENT_URI(authority),
															ingredientValues);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// TOOLS goes the same string-to-JSONArray route as PATTERNS and
								// fills the ingredient columns except AssetId.
								if ("TOOLS".equals(jParser.getText())) {
									jParser.nextToken();
									String TOOL_JSON = jParser.getText();
									ContentResolver contentResolver = ctx.getContentResolver();
									ContentValues toolValues = null;
									JSONArray toolsArray;
									try {
										toolsArray = new JSONArray(TOOL_JSON);
										if (toolsArray != null)
										{
											for (int i = 0; i < toolsArray.length(); i++)
											{
												JSONObject toolObject= toolsArray.optJSONObject(i);
												if (toolObject != null)
												{
													toolValues = new ContentValues();

													toolValues.put("Qty",
															toolObject
																	.optString("QTY"));
													toolValues.put("StoreItemId",
															toolObject
																	.optString("STOREITEMID"));
													toolValues.put("Name",
															toolObject
																	.optString("NAME"));
													toolValues.put("AddInfo",
															toolObject
																	.optString("ADDINFO"));
													toolValues.put("Id", id);

													ApplicoLogger
															.d(LOG_TAG,
																	"Tool QTY_JSON : "
																			+ toolObject
																			.optString("QTY"));
													ApplicoLogger
															.d(LOG_TAG,
																	"Tool STOREITEMID_JSON : "
																			+ toolObject
																			.optString("STOREITEMID"));
													ApplicoLogger
															.d(LOG_TAG,
																	"Tool NAME_JSON : "
																			+ toolObject
																			.optString("NAME"));
													ApplicoLogger
															.d(LOG_TAG,
																	"Tool ADDINFO_JSON : "
																			+ toolObject
																			.optString("ADDINFO"));
													ApplicoLogger.d(LOG_TAG,
															"Tool ID_JSON : " + id);
													contentResolver.insert(ToolColumns
															.getCONTENT_URI(authority),
															toolValues);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// The steps list is read under the key STEPS_JSON, not STEPS; each
								// element supplies IMG and BODY.
								if ("STEPS_JSON".equals(jParser.getText())) {
									jParser.nextToken();
									String STEPS_JSON = jParser.getText();
									ContentResolver contentResolver = ctx.getContentResolver();
									ContentValues stepValues;
									JSONArray stepsArray;
									try {
										stepsArray = new JSONArray(STEPS_JSON);
										if (stepsArray != null)
										{
											for (int i = 0; i < stepsArray.length(); i++)
											{
												JSONObject stepsObject = stepsArray
														.optJSONObject(i);
												if (stepsObject != null)
												{
													stepValues = new ContentValues();

													stepValues.put("Img", stepsObject
															.optString("IMG"));
													stepValues.put("Body", stepsObject
															.optString("BODY"));
													stepValues.put("Id", id);

													ApplicoLogger.d(LOG_TAG,
															"Step IMG_JSON : "
																	+ stepsObject
																	.optString("IMG"));
													ApplicoLogger.d(LOG_TAG,
															"Step BODY_JSON : "
																	+ stepsObject
																	.optString("BODY"));
													ApplicoLogger.d(LOG_TAG,
															"Step ID_JSON : " + id);
													contentResolver.insert(StepsColumns
															.getCONTENT_URI(authority),
															stepValues);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// A technique's own ID goes into TechniqueId because the Id column
								// already holds the parent detail id.
								if ("TECHNIQUES".equals(jParser.getText())) {
									jParser.nextToken();
									String TECHNIQUE_JSON = jParser.getText();
									ContentResolver contentResolver = ctx
											.getContentResolver();
									ContentValues techniqueValues;
									JSONArray techniquesArray;
									try {
										techniquesArray = new JSONArray(TECHNIQUE_JSON);
										if (techniquesArray != null)
										{
											for (int i = 0; i < techniquesArray.length(); i++)
											{
												JSONObject techniqueObject = techniquesArray
														.optJSONObject(i);
												if (techniqueObject != null)
												{
													techniqueValues = new ContentValues();

													techniqueValues.put("TechniqueId", techniqueObject.optString("ID"));
													techniqueValues.put("Title", techniqueObject.optString("TITLE"));
													techniqueValues.put("Id", id);

													ApplicoLogger.d(LOG_TAG,"Technique TECHNIQUE ID_JSON : "+ techniqueObject.optString("ID"));
													ApplicoLogger.d(LOG_TAG,"Technique TITLE_JSON : "+ techniqueObject.optString("TITLE"));
													ApplicoLogger.d(LOG_TAG,"Technique ID_JSON : " + id);

													contentResolver.insert(
															TechniqueColumns.getCONTENT_URI(authority),
															techniqueValues);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// YIELD closes a record by inserting the accumulated detail row.
								// Example: ID 42, INTRO, PATTERNS, YIELD gives pattern rows and
								// then one detail row for 42; parts listed after YIELD still get
								// id 42 until the next ID key.
								if ("YIELD".equals(jParser.getText())) {
									jParser.nextToken();
									values.put("yield", jParser.getText());
									ApplicoLogger.d(LOG_TAG, "yield : " + jParser.getText());

									// A failed insert is only logged, and parsing continues with
									// the next token.
									try {
										Uri uri = cr.insert(AssetDetailColumns
												.getCONTENT_URI(authority),
												values);
										ApplicoLogger.i(LOG_TAG,
												"Asset Detail Service Uri is " + uri);
									}
									catch (Exception e)
									{
										ApplicoLogger.e(LOG_TAG, "asset detail service exception" + e.getMessage().toString());
									}
								}
							}

							// Reached once the changedata array is fully consumed; commit writes
							// the flag synchronously.
							editor = mPrefs.edit();
							editor.putBoolean("PREFERENCE_GET_ASSET_DETAIL", true);
							editor.commit();

							ApplicoLogger.d(LOG_TAG, "Asset Detail Service preference: " + mPrefs.getBoolean("PREFERENCE_GET_ASSET_DETAIL", false));
							ApplicoLogger.d(LOG_TAG, "Asset Detail Service DropCount : " + jParser.getText());
						}
						// This check uses getText rather than currentName; at a FIELD_NAME token
						// both return the key.
						if ("dropcount".equals(jParser.getText())) {
							jParser.nextToken();
							ApplicoLogger.d(LOG_TAG, "Asset Detail Service DropCount : " + jParser.getText());
						}
						// Each element of dropdata is the id of a detail to remove; empty strings
						// are skipped, and for the rest the detail row and all its child rows are
						// deleted.
						if ("dropdata".equals(jParser.getText())) {
							jParser.nextToken();

							// loop until token equal to "]"
							while (jParser.nextToken() != JsonToken.END_ARRAY) {
								String dropId = jParser.getText();
								if (!dropId.equalsIgnoreCase("")) {
									AssetDetailHelper.deleteAssetDetail(ctx,authority,dropId);
									deleteParts(dropId);
								}
							}
						}

						ApplicoLogger.e(LOG_TAG, "Asset Detail Service: " + mPrefs.getBoolean("PREFERENCE_GET_ASSET_DETAIL", false));
						// activecount must be numeric text; Integer.valueOf throws
						// NumberFormatException otherwise, which ends parsing with
						// SERVICE_ERROR_CODE_EXCEPTION.
						if ("activecount".equals(currentName)) {
							jParser.nextToken();
							ApplicoLogger.d(LOG_TAG, "Asset Detail Service - Active Count If condition: " + jParser.getText());
							mCount = Integer.valueOf(jParser.getText());
							editor = mPrefs.edit();
							editor.putBoolean("PREFERENCE_GET_ASSET_DETAIL", true);
							editor.commit();
						}

						ApplicoLogger.d(LOG_TAG, "Asset Detail Service preference: "+mPrefs.getBoolean("PREFERENCE_GET_ASSET_DETAIL", false));
					}
				ApplicoLogger.i(LOG_TAG, "END ASSET DETAILS");
			}
			// These steps sit outside the action check, so they run for every intent that gets
			// this far, whatever its action.
			editor = mPrefs.edit();
			editor.putBoolean("PREFERENCE_GET_ASSET_DETAIL", true);
			editor.commit();
			// Counted after all inserts and deletes, so it reflects the table as this reply left
			// it.
			mActiveCount = AssetDetailHelper.getAssetDetailsCount(ctx,authority);
			ApplicoLogger.d(LOG_TAG, "Asset Details Active Count "+mActiveCount);
			ApplicoLogger.d(LOG_TAG, "Asset Details mCount "+mCount);

			// Both sides become strings, so null compares as the text null. Example: 12 stored
			// rows against activecount 12 match, as do two nulls, while 11 against 12 does not.
			if(String.valueOf(mActiveCount).equals(String.valueOf(mCount))) {
				// A fixed US locale keeps the day and month names independent of the device
				// language.
				SimpleDateFormat postFormater = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
				String updateDateStr = postFormater.format(new Date());
				editor = mPrefs.edit();
				editor.putString("PREFERENCES_ASSET_DETAILS_LAST_UPDATED_DATE", updateDateStr);
				editor.commit();
				ApplicoLogger.d(LOG_TAG, "Asset Detail Service Count is equal to Active Count ");
			}
			else
			{
				// A mismatch overwrites any earlier current-time stamp with the fixed constant
				// below.
				ApplicoLogger.d(LOG_TAG, "Asset Detail Service Count is not equal to Active Count ");
				editor = mPrefs.edit();
				editor.putString("PREFERENCES_ASSET_DETAILS_LAST_UPDATED_DATE", "Mon, 18 Jul 2013 11:00:00 -0400");
				editor.commit();
			}
			ApplicoLogger.d(LOG_TAG, "Asset Details After Update Date "+mPrefs.getString("PREFERENCES_ASSET_DETAILS_LAST_UPDATED_DATE", "Mon, 19 Jul 2013 11:00:00 -0400"));
			// The result code goes onto the received intent itself and is set only when nothing
			// above threw.
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);

		} catch (IOException e) {

			// IOExceptions from the network call, the parser or the non-object check get their own
			// code; every other exception maps to SERVICE_ERROR_CODE_EXCEPTION below.
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);

		}catch (Exception e){
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
		}

	}
}
