/*
 * Calls a remote ratings endpoint for the questions and answers on one item and returns the raw
 * JSON reply as a string. GetQuestionAndAnswers builds the method and id form parameters plus a
 * form-encoded header, performs the request through ApplicoWebServiceUtil, drains the stream into
 * a string and closes it in a finally block. convertJSONToQuestionAndAnswerResponse walks a
 * "questions" array into Question objects, walks each question's "ANSWERS" array into Answer
 * objects, and logs every field it reads.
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

public class QuestionAndAnswersHelper {

	private static final String LOG_TAG = QuestionAndAnswersHelper.class.getSimpleName();
	private static Map<String, String> params; 
	
    /**
     * No parsing happens here, so callers receive the reply text as it came back. Any exception
     * from the request or the conversion reaches the caller. The return is therefore reached only
     * after json_res has been assigned.
     */
    public static String GetQuestionAndAnswers(String methodparam, String id, String visitorid, String start, String limit) throws IOException, Exception{
    	
    	InputStream instream = null;
    	String json_res;
    	
        try {
        	
        	Map<String, String> params = new HashMap<String, String>(); 
			params.put("method", methodparam); 
			params.put("id", id); 
			
			Map<String, String> header = new HashMap<String, String>(); 
			header.put("Content-Type", "application/x-www-form-urlencoded"); 

			instream = ApplicoWebServiceUtil.getWebServiceCall("https://www.bakeshop.example/components/remote_ratings.cfc", params, header, 0);

			// Convert the InputStream into a string
			json_res = ApplicoWebServiceUtil.convertStreamToString(instream);
        }
		finally {
			// The stream is closed only when the call returned one. A failure while closing is
			// printed and logged but does not replace the result.
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e){
					e.printStackTrace();
					Log.d(LOG_TAG, e.getMessage());
				}
			}
		}   
        
		return json_res;
    }
    
	/**
	 * Each question that is a JSON object is read with opt getters, so absent fields become 0 or
	 * the empty string. Array entries that are not objects are skipped at both the question and
	 * the answer level.
	 */
	private static String convertJSONToQuestionAndAnswerResponse(String json_str) {

		JSONObject json;
		JSONArray questions;
		ArrayList<ArrayList<Answer>>  answersList = new ArrayList<ArrayList<Answer>>();
		ArrayList<Question> questionarray = new ArrayList<Question>();
		ArrayList<Answer> answerarray = new ArrayList<Answer>();
		
		try {
			
			// convert to JSON
			json = new JSONObject(json_str);

			// get the response array from the json
			questions = json.optJSONArray("questions");
			if (questions != null) {
				for (int i = 0; i < questions.length(); i++) {
					JSONObject que = questions.optJSONObject(i);
					if (que != null) {
						Question q = new Question();
						q.setFollowing(que.optInt("FOLLOWING"));
						q.setId(que.optString("ID"));
						q.setCreated(que.optString("CREATED"));
						q.setScreenName(que.optString("SCREENNAME"));
						q.setQuestion(que.optString("QUESTION"));
						
						ApplicoLogger.d(LOG_TAG,"ID_JSON :"+que.optString("ID"));
						ApplicoLogger.d(LOG_TAG,"CREATED :"+que.optString("CREATED"));
						ApplicoLogger.d(LOG_TAG,"SCREENNAME:"+que.optString("SCREENNAME"));
						ApplicoLogger.d(LOG_TAG,"QUESTION:"+que.optString("QUESTION"));
				
						questionarray.add(q);
						
						// A question without an "ANSWERS" array still reaches the answersList.add
						// call below, because that call sits outside this check.
						JSONArray answers = que.optJSONArray("ANSWERS");
						if (answers != null){
							for (int j=0; j < answers.length(); j ++) {
								JSONObject ans = answers.optJSONObject(j);
								if (ans != null){
									Answer answer = new Answer();
									
									answer.setId(ans.optString("ID"));
									answer.setHelpfulStatus(ans.optInt("HELPFUL"));
									answer.setNotHelpfulStatus(ans.optInt("NOTHELPFUL"));
									answer.setCreated(ans.optString("CREATED"));
									answer.setScreenName(ans.optString("SCREENNAME"));
									answer.setAnswer(ans.optString("ANSWER"));

									ApplicoLogger.d(LOG_TAG,"NOTHELPFUL:"+ans.optInt("NOTHELPFUL"));
									ApplicoLogger.d(LOG_TAG,"HELPFUL:"+ans.optInt("HELPFUL"));
									ApplicoLogger.d(LOG_TAG,"ID:"+ans.optString("ID"));
									ApplicoLogger.d(LOG_TAG,"CREATED :"+ans.optString("CREATED"));
									ApplicoLogger.d(LOG_TAG,"SCREENNAME:"+ans.optString("SCREENNAME"));
									ApplicoLogger.d(LOG_TAG,"ANSWER:"+ans.optString("ANSWER"));
									
									answerarray.add(answer);
								}
							}
					}	
				
					answersList.add(answerarray);
					
				}
			 }
			}
	
		} catch (JSONException e) {
			// A malformed reply is reported only through the printed stack trace.
			e.printStackTrace();
		}
		return null;
	}
}
