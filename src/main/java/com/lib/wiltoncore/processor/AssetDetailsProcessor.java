/*
 * Syncs asset detail records and their child lists into the content provider. parseObject updates
 * each "changedata" object by its "ID" when AssetDetailHelper finds that id and inserts it
 * otherwise. Once the record is present, it parses the five nested fields PATTERNS, TOOLS,
 * INGREDIENTS, STEPS_JSON and TECHNIQUES as arrays and inserts each element against the detail id.
 * Afterwards it deletes each non-empty "dropdata" id and commits a fetched flag; unlike the
 * category processors, it keeps no count check or last-updated time. parseArray does nothing.
 */
package com.lib.wiltoncore.processor;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.helper.AssetDetailHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetDetailsProcessor implements Processor {
	private static final String LOG_TAG = AssetDetailsProcessor.class
			.getSimpleName();

	private Context mcontext;
	private String authority;
	private SharedPreferences mPrefs;

	public AssetDetailsProcessor(Context context) {
		mcontext = context;
		authority = mcontext
				.getString(R.string.content_provider_authority);
		mPrefs = mcontext.getSharedPreferences(
				"poc.applicowilton.solnefen", Context.MODE_PRIVATE);

	}

	@Override
	public void parseObject(JSONObject object) {
		// optString gives "" when missing; the value is only logged.
		String changecount = object.optString("changecount");
		ApplicoLogger.d(LOG_TAG, "change count : " + changecount);

		JSONArray changeAssetDetails = object.optJSONArray(
				"changedata");
		ApplicoLogger.d(LOG_TAG, "change data : " + changeAssetDetails);

		// IF NOT NULL
		if (changeAssetDetails != null) {

			for (int index = 0; index < changeAssetDetails.length(); index++) {

				// GET THE INDIVIDUAL ASSET DETAIL
				JSONObject assetDetail = changeAssetDetails.optJSONObject(index);

				if (assetDetail != null) {
					// optString gives "" for a missing ID, so such an entry is looked up and
					// written under an empty id.
					String assetDetailId = assetDetail.optString("ID");

					// An existing row is updated from the whole JSON object; a new one is inserted
					// from the object alone, so the helper must take the id from inside it.
					if (AssetDetailHelper.assetDetailExists(mcontext,
							authority, assetDetailId)) {
						AssetDetailHelper.updateAssetDetail(mcontext, authority,
								assetDetailId, assetDetail);
					} else {
						AssetDetailHelper.insertAssetDetail(mcontext, authority,
								assetDetail);
					}

					// Checked again after the upsert, so children are written only when the row is
					// actually there.
					if (AssetDetailHelper.assetDetailExists(mcontext,
							authority, assetDetailId)) {

						ApplicoLogger.d(LOG_TAG, "adding details for:" + index);

						// WRAP THE RAW VALUE IN AN OBJECT SO IT CAN BE READ AS AN ARRAY
						StringBuffer patternBuffer = new StringBuffer();
						// optString gives the nested value as JSON text, so an array [{"A":1}]
						// becomes {"PATTERNS":[{"A":1}]} and can be parsed back into an array. A
						// field held as a string of array text works the same way.
						patternBuffer.append("{\"");
						patternBuffer.append("PATTERNS");
						patternBuffer.append("\":");
						patternBuffer.append(assetDetail.optString("PATTERNS"));
						patternBuffer.append("}");

						JSONObject patternObject = null;
						// A missing field gives "", making {"PATTERNS":}, which fails to parse;
						// the error is logged and patternObject stays null, so this section is
						// skipped and the next one still runs.
						try {
							patternObject = new JSONObject(
									patternBuffer.toString());

						} catch (JSONException e) {
							ApplicoLogger.e(LOG_TAG,
									"Exception parsing pattern for:"
											+ assetDetailId);
						}

						if (patternObject != null) {
							// JSON PATTERNS EXIST
							JSONArray assetDetailsPattern = patternObject
									.optJSONArray("PATTERNS");
							// A value that parses but is not an array, such as a number, gives
							// null here and no patterns are inserted.
							if (assetDetailsPattern != null) {
								// LOOP THROUGH THE PATTERNS
								for (int p = 0; p < assetDetailsPattern.length(); p++) {
									// optJSONObject gives null for non-object elements, and that
									// null is handed to the helper as-is.
									JSONObject pattern = assetDetailsPattern
											.optJSONObject(p);

									AssetDetailHelper.insertPattern(mcontext,
											authority, assetDetailId, pattern);

								}
							}
						}

						// Same wrap-and-reparse method as for patterns: a missing or non-JSON
						// TOOLS value fails to parse and only skips the tools.
						StringBuffer toolsBuffer = new StringBuffer();
						toolsBuffer.append("{\"");
						toolsBuffer.append("TOOLS");
						toolsBuffer.append("\":");
						toolsBuffer.append(assetDetail.optString("TOOLS"));
						toolsBuffer.append("}");

						JSONObject toolObject = null;
						try {
							toolObject = new JSONObject(toolsBuffer.toString());

						} catch (JSONException e) {
							ApplicoLogger.e(LOG_TAG,
									"Exception parsing tool for:"
											+ assetDetailId);
						}

						if (toolObject != null) {
							// JSON TOOLS EXIST
							JSONArray assetDetailsTool = toolObject
									.optJSONArray("TOOLS");
							if (assetDetailsTool != null) {
								// LOOP THROUGH THE TOOLS
								for (int t = 0; t < assetDetailsTool.length(); t++) {
									JSONObject tool = assetDetailsTool
											.optJSONObject(t);

									AssetDetailHelper.insertTool(mcontext,
											authority, assetDetailId, tool);

								}
							}
						}
						// Same method for ingredients; each section's failure is independent of
						// the others.
						StringBuffer ingredientsBuffer = new StringBuffer();
						ingredientsBuffer.append("{\"");
						ingredientsBuffer.append("INGREDIENTS");
						ingredientsBuffer.append("\":");
						ingredientsBuffer.append(assetDetail
								.optString("INGREDIENTS"));
						ingredientsBuffer.append("}");

						JSONObject ingredientsObject = null;
						try {
							ingredientsObject = new JSONObject(
									ingredientsBuffer.toString());

						} catch (JSONException e) {
							ApplicoLogger.e(LOG_TAG,
									"Exception parsing ingredients for:"
											+ assetDetailId);
						}

						if (ingredientsObject != null) {
							// JSON INGREDIENTS EXIST
							JSONArray assetDetailsIngredients = ingredientsObject
									.optJSONArray("INGREDIENTS");
							if (assetDetailsIngredients != null) {
								// LOOP THROUGH THE INGREDIENTS
								for (int i = 0; i < assetDetailsIngredients
										.length(); i++) {
									JSONObject ingredient = assetDetailsIngredients
											.optJSONObject(i);

									AssetDetailHelper.insertIngredient(
											mcontext, authority, assetDetailId,
											ingredient);

								}
							}
						}
						// Same method, keyed by STEPS_JSON both in the source object and in the
						// wrapper.
						StringBuffer stepsBuffer = new StringBuffer();
						stepsBuffer.append("{\"");
						stepsBuffer.append("STEPS_JSON");
						stepsBuffer.append("\":");
						stepsBuffer
								.append(assetDetail.optString("STEPS_JSON"));
						stepsBuffer.append("}");

						JSONObject stepsObject = null;
						try {
							stepsObject = new JSONObject(
									stepsBuffer.toString());

						} catch (JSONException e) {
							ApplicoLogger.e(LOG_TAG,
									"Exception parsing steps for:"
											+ assetDetailId);
						}

						if (stepsObject != null) {
							// JSON STEPS EXIST
							JSONArray assetDetailsSteps = stepsObject
									.optJSONArray("STEPS_JSON");
							if (assetDetailsSteps != null) {
								// LOOP THROUGH THE STEPS
								for (int s = 0; s < assetDetailsSteps.length(); s++) {
									JSONObject steps = assetDetailsSteps
											.optJSONObject(s);

									AssetDetailHelper.insertSteps(mcontext,
											authority, assetDetailId, steps);

								}
							}
						}

						// Same method for techniques, the last child list written for this detail.
						StringBuffer techniquesBuffer = new StringBuffer();
						techniquesBuffer.append("{\"");
						techniquesBuffer.append("TECHNIQUES");
						techniquesBuffer.append("\":");
						techniquesBuffer.append(assetDetail
								.optString("TECHNIQUES"));
						techniquesBuffer.append("}");

						JSONObject techniquesObject = null;
						try {
							techniquesObject = new JSONObject(
									techniquesBuffer.toString());

						} catch (JSONException e) {
							ApplicoLogger.e(LOG_TAG,
									"Exception parsing techniques for:"
											+ assetDetailId);
						}

						if (techniquesObject != null) {
							// JSON TECHNIQUES EXIST
							JSONArray assetDetailsTechniques = techniquesObject
									.optJSONArray("TECHNIQUES");
							if (assetDetailsTechniques != null) {
								// LOOP THROUGH THE TECHNIQUE
								for (int s = 0; s < assetDetailsTechniques
										.length(); s++) {
									JSONObject techniques = assetDetailsTechniques
											.optJSONObject(s);

									AssetDetailHelper.insertTechnique(
											mcontext, authority, assetDetailId,
											techniques);

								}
							}
						}

					}
				}
			}
		}
		// GET THE COUNT OF THE RECORDS FOR DROPPING
		Integer dropcount = object.optInt("dropcount");
		ApplicoLogger.d(LOG_TAG, "Drop Count: " + dropcount);

		// Deletes run after all upserts and child inserts, so an id in both arrays ends up
		// removed; empty or out-of-range elements are skipped.
		JSONArray dropAssetDetails = object.optJSONArray("dropdata");
		if (dropAssetDetails != null) {
			for (int index = 0; index < dropAssetDetails.length(); index++) {
				String dropId = dropAssetDetails.optString(index);
				if (!dropId.equalsIgnoreCase("")) {
					ApplicoLogger.d(LOG_TAG, "dropping id:" + dropId);
					AssetDetailHelper.deleteAssetDetail(mcontext, authority,
							dropId);
				}
			}
		}
		// GET THE COUNT OF THE ACTIVE RECORDS
		Integer activecount = object.optInt("activecount");
		ApplicoLogger.d(LOG_TAG, "Active Count: " + activecount);
		ApplicoLogger.d(LOG_TAG, "END ASSET DETAILS");

		// Committed even when "changedata" and "dropdata" are both absent.
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("PREFERENCE_GET_ASSET_DETAIL", true);
		edit.commit();

	}

	@Override
	public void parseArray(JSONArray objectarray) {
	}

}
