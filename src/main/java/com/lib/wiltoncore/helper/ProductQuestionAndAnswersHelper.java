/*
 * Fetches a product's questions and answers from a web service and holds a parser for the reply's
 * JSON. GetProductQuestionAndAnswers sends only the method and product id as form fields and
 * returns the raw JSON text. convertJSONToQuestionAndAnswerResponse walks the questions array,
 * building a Question per entry and an Answer per item in that entry's ANSWERS array.
 */
package com.lib.wiltoncore.helper;

import android.util.Log;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;
import com.lib.wiltoncore.domain.Answer;
import com.lib.wiltoncore.domain.Question;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductQuestionAndAnswersHelper {
	private static final String LOG_TAG = ProductQuestionAndAnswersHelper.class
			.getSimpleName();
	private static Map<String, String> params;

	/*
	 * Product Questions And Answers
	 */
	public static String GetProductQuestionAndAnswers(
			String methodparam, String id, String visitorid, String start,
			String limit) throws IOException, Exception {
		String json_res = null;

		InputStream instream = null;

		try {
				// These form fields are built fresh on each call; of the arguments, only
				// methodparam and id go into the request.
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", methodparam);
				params.put("id", id);

				Map<String, String> header = new HashMap<String, String>();
				header.put("Content-Type", "application/x-www-form-urlencoded");
				
				instream = ApplicoWebServiceUtil.getWebServiceCall("https://www.bakeryshop.example/components/remote_products.cfc", params, 
						header, 0L);
				
				// The whole response body is read into a string and handed back unparsed, so the
				// caller does any JSON handling.
				json_res = ApplicoWebServiceUtil
							.convertStreamToString(instream);

		} finally {
			// The stream is closed even when reading fails; a close error is logged and swallowed
			// so it cannot hide the original exception.
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.d(LOG_TAG, e.getMessage());
				}
			}
		}

		return json_res;
	}

	/**
	 * Entries that are not JSON objects are skipped by the null checks, and missing keys become
	 * empty strings or 0 through optString and optInt.
	 */
	private static String convertJSONToQuestionAndAnswerResponse(String json_str) {
		ArrayList<ArrayList<Answer>> answersList = new ArrayList<ArrayList<Answer>>();
		ArrayList<Question> questionarray = new ArrayList<Question>();
		ArrayList<Answer> answerarray = new ArrayList<Answer>();

		try {
			JSONObject json = new JSONObject(json_str);
			JSONArray questions = json.optJSONArray("questions");
			// optJSONArray returns null when the key is absent or not an array, in which case no
			// Question or Answer is built.
			if (questions != null) {
				for (int index = 0; index < questions.length(); index++) {
					JSONObject question = questions.optJSONObject(index);
					if (question != null) {
						Question que = new Question();
						que.setFollowing(question.optInt("FOLLOWING"));
						que.setId(question.optString("ID"));
						que.setCreated(question.optString("CREATED"));
						que.setScreenName(question
								.optString("SCREENNAME"));
						que.setQuestion(question
								.optString("QUESTION"));

						ApplicoLogger.d(LOG_TAG,"ID_JSON :"+question.optString("ID"));
						ApplicoLogger.d(LOG_TAG,"CREATED :"+question.optString("CREATED"));
						ApplicoLogger.d(LOG_TAG,"SCREENNAME:"+question.optString("SCREENNAME"));
						ApplicoLogger.d(LOG_TAG,"QUESTION:"+question.optString("QUESTION"));

						// The Question is added before its answers are read, so questionarray and
						// answersList each gain one entry per valid question, in the same order.
						questionarray.add(que);
						JSONArray answers = question
								.optJSONArray("ANSWERS");
						// A question without an ANSWERS array still adds an entry to answersList
						// below.
						if (answers != null) {
							for (int ansindex = 0; ansindex < answers.length(); ansindex++) {

								JSONObject answer = answers
										.optJSONObject(ansindex);
								if (answer != null) {
									Answer ans = new Answer();
									ans.setId(answer.optString("ID"));
									ans.setHelpfulStatus(answer
											.optInt("HELPFUL"));
									ans.setNotHelpfulStatus(answer
											.optInt("NOTHELPFUL"));
									ans.setCreated(answer
											.optString("CREATED"));
									ans.setScreenName(answer
											.optString("SCREENNAME"));
									ans.setAnswer(answer
											.optString("ANSWER"));
									
									ApplicoLogger.d(LOG_TAG,"NOTHELPFUL:"+answer.optInt("NOTHELPFUL"));
									ApplicoLogger.d(LOG_TAG,"HELPFUL:"+answer.optInt("HELPFUL"));
									ApplicoLogger.d(LOG_TAG,"ID:"+answer.optString("ID"));
									ApplicoLogger.d(LOG_TAG,"CREATED :"+answer.optString("CREATED"));
									ApplicoLogger.d(LOG_TAG,"SCREENNAME:"+answer.optString("SCREENNAME"));
									ApplicoLogger.d(LOG_TAG,"ANSWER:"+answer.optString("ANSWER"));
									
									answerarray.add(ans);
								}
							}
						}
						answersList.add(answerarray);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
