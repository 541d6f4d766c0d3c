/*
 * Shows the questions and answers for one item in an expandable list. getsetID looks the item up
 * through the content provider, logs an AppMeasurement page view in the idea case and, when
 * online, starts a questions service whose reply comes back through a result receiver.
 * onReceiveResult parses that JSON into parallel question and answer lists and hands them to
 * setQandA, which rebuilds the adapter. getsetID relies on the resolver and authority set in
 * onAttach and on the tracker created in onCreateView, so it must run after both. The add-question
 * menu item reuses the URL and title that getsetID stores.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obvavik.utils.ApplicoInternetConnectionUtils;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.FullscreenWebviewActivity;
import com.lib.wiltoncore.adapter.ExpandableListAdapter_QuestionsAndAnswers;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.ProductColumns;
import com.lib.wiltoncore.domain.Answer;
import com.lib.wiltoncore.domain.Question;
import com.lib.wiltoncore.intentservices.ProductQuestionsService;
import com.lib.wiltoncore.intentservices.QuestionsService;
import com.lib.wiltoncore.utils.DefaultResultReceiver;
import com.omniture.AppMeasurement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsAndAnswersListFragment extends BaseFragment implements DefaultResultReceiver.Receiver {
	private static final String LOG_TAG = QuestionsAndAnswersListFragment.class.getName();
	private View view_root;
	private View view_emptyList;
	AppMeasurement s;

	private TextView txt_listview_empty;
	private ExpandableListView mExpandableListView;
	private ExpandableListAdapter_QuestionsAndAnswers mExpandableListAdapter;
	private DefaultResultReceiver mResultReceiver;
	private Context cxt;
	private String mId;
	private String mCursorId;
	/**
	 * Store page URL built in getsetID from the shop host plus the row's uri or StoreUri column,
	 * and opened by the add-question menu item. It stays null until a matching row is read.
	 */
	String ViewOnlineUrl;
	ContentResolver cr;
	/**
	 * Only the idea branch of getsetID sets title, so for products it stays null or keeps the
	 * value from an earlier idea lookup.
	 */
	String title;
	String type;
	private String authority;
	/**
	 * Holds the id from the last matching product row and is sent to ProductQuestionsService. It
	 * keeps its previous value, null at first, when the query finds no row.
	 */
	private String mProductId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		cxt=getActivity();
		cr=getActivity().getContentResolver();
		authority=getActivity().getString(R.string.content_provider_authority);
		// The handler is bound to the main looper, so service results reach onReceiveResult on the
		// UI thread, where setQandA can safely touch views.
		mResultReceiver=new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
		mResultReceiver.setReceiver(this);
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view_root = inflater.inflate(R.layout.fragment_questionsandanswerslist, null);

		//Create the empty view
		view_emptyList= inflater.inflate(R.layout.listview_empty, null);
		txt_listview_empty = (TextView) view_emptyList.findViewById(R.id.txt_listview_empty);

		// Get ExpandableList Object from xml
		mExpandableListView = (ExpandableListView) view_root.findViewById(R.id.expListView_questionsandanswerslist_questionsAndAnswers);
		((ViewGroup)mExpandableListView.getParent()).addView(view_emptyList);
		mExpandableListView.setEmptyView(view_emptyList);
		// Null indicators hide the default expand and collapse arrows for both groups and
		// children.
		mExpandableListView.setGroupIndicator(null);
		mExpandableListView.setChildIndicator(null);

		// Setting Omniture data
		s=new AppMeasurement(getActivity().getApplication());
		// Set account IDs
		s.account="YOUR_REPORT_SUITE_ID";
		s.pageURL="";
		s.currencyCode="USD";
		s.debugTracking=true;
		s.trackingServer="tracking.example";

		return view_root;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_questionandanswerslist, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		// Up/home returns RESULT_CANCELED to the caller and closes the host activity.
		if (item.getItemId() == android.R.id.home) {
			getSherlockActivity().setResult(Activity.RESULT_CANCELED);
			getSherlockActivity().finish();
			handled = true;
		}

		else if (item.getItemId() == R.id.menu_questionandanswerslist_addQuestion) {
			//Navigate to new full screen webview activity
			Intent fullscreenWebViewIntent = new Intent();
			// These extras pass whatever getsetID last stored; if no row was ever found, both are
			// null.
			fullscreenWebViewIntent.setClass(cxt, FullscreenWebviewActivity.class);
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY", ViewOnlineUrl);
			fullscreenWebViewIntent.putExtra("INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY", title);
			startActivity(fullscreenWebViewIntent);
			handled = true;
		}
		else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Builds a new adapter on every call. The lists must be index-aligned, so answers.get(i) holds
	 * the answers to questions.get(i). It uses views created in onCreateView, so it must not run
	 * before that.
	 */
	public void setQandA(ArrayList<Question> questions, ArrayList<ArrayList<Answer>> answers) {
		ApplicoLogger.d(LOG_TAG, "setQandA : method start");

		mExpandableListAdapter = new ExpandableListAdapter_QuestionsAndAnswers(cxt, questions, answers);
		mExpandableListView.setAdapter(mExpandableListAdapter);

		// The list shows the empty view only when the adapter has no groups, so the no-questions
		// message is set for that case; otherwise the hidden view's text goes back to the loading
		// message.
		if(mExpandableListAdapter.isEmpty()) {
			ApplicoLogger.d(LOG_TAG, "setQandA : adapter is empty");
			txt_listview_empty.setText(R.string.fallback_questionAndAnswersList_noQuestionsAndAnswers);
		}
		else {
			ApplicoLogger.d(LOG_TAG, "setQandA : adapter is NOT empty");
			txt_listview_empty.setText(R.string.generic_loadingWait);
		}
	}

	/**
	 * An empty id does nothing. type is matched case-insensitively: the idea type reads the asset
	 * table, while the ingredient and tool types both read the product table. Any other type does
	 * nothing.
	 */
	public void getsetID(String id,String type) {
		mId=id;
		if(mId.length()!=0) {
			mCursorId=mId;
			if(type.equalsIgnoreCase("INTENTEXTRA_TYPE_VALUE_IDEA")){
				String[] projection={"_id", "title", "uri", "id", "type"};
				// The "id = ?" selection binds mCursorId as an argument rather than splicing it
				// into the SQL.
				Cursor assetcurs=cr.query(AssetColumns.getCONTENT_URI(authority),projection , "id = ?", new String[]{mCursorId}, null);
				ApplicoLogger.d(LOG_TAG, "count is "+assetcurs.getCount());
				while(assetcurs.moveToNext()) {
					// Each matching row overwrites the URL and title, so when several rows match,
					// the last one wins.
					ViewOnlineUrl= "http://www.shop.example"+assetcurs.getString(assetcurs.getColumnIndex("uri"));
					title=assetcurs.getString(assetcurs.getColumnIndex("title"));
					// A row whose type column is idea logs an idea page view, and any other type
					// logs a product page view. clearVars runs first so props from an earlier
					// track call are not sent again.
					if(assetcurs.getString(assetcurs.getColumnIndex("type")).equalsIgnoreCase("idea")) {
						s.clearVars();
						s.pageName="Idea:QA:Web:"+title;
						s.prop1= "Ideas";
						s.prop2="Idea";
						s.prop3= "QA Web";
						s.logDebug("Idea:QA:Web:"+title);
						s.track();
					}
					else {
						s.clearVars();
						s.pageName="Product:QA:Web"+title;
						s.prop1= "Products";
						s.prop2="QA";
						s.prop3= "Web";
						s.logDebug("Product:QA:Web"+title);
						s.track();
					}
				}
				assetcurs.close();

				// The service starts only when online; offline, no request is sent and the list
				// keeps its empty-view text. Request code 104 is the one onReceiveResult accepts.
				if(ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)){
					//Start service
					Intent questionintent = new Intent(cxt, QuestionsService.class);
					questionintent.setAction("ACTION_GET_QUESTIONS_AND_ANSWERS");
					questionintent.putExtra("EXTRA_METHOD_PARAM", "getQuestions");
					questionintent.putExtra("EXTRA_ID", mCursorId);
					questionintent.putExtra("EXTRA_VISITOR_ID",""); 
					questionintent.putExtra("EXTRA_START", "");
					questionintent.putExtra("EXTRA_LIMIT", "");
					questionintent.putExtra("EXTRA_REQUEST_CODE", 104);
					questionintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
					cxt.startService(questionintent);
				}
			}
			else if(type.equalsIgnoreCase("INTENTEXTRA_TYPE_VALUE_INGREDIENT")){
				String[] projection={"_id","htmlDescription","id","itemratingAvg",
						"itemratingCount","itemType","mainImageUri","maxPrice",
						"minPrice","sku","status","StoreUri","thumbimageUri",
						"title","upc","updatedAT"};
				// Same lookup as the asset branch, except the service receives the product row's
				// id column rather than mCursorId.
				Cursor productcur=cr.query(ProductColumns.getCONTENT_URI(authority),projection, "id=?", new String[]{mCursorId}, null);

				while(productcur.moveToNext()) {
					ViewOnlineUrl= "http://www.shop.example"+productcur.getString(productcur.getColumnIndex("StoreUri"));
					mProductId=productcur.getString(productcur.getColumnIndex("id"));
				}
				productcur.close();
				if(ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)) {
					//Start service
					Intent questionintent = new Intent(cxt, ProductQuestionsService.class);
					questionintent.setAction("ACTION_GET_QUESTIONS_AND_ANSWERS");
					questionintent.putExtra("EXTRA_METHOD_PARAM", "getProductQuestions");
					questionintent.putExtra("EXTRA_ID", mProductId);
					questionintent.putExtra("EXTRA_VISITOR_ID",""); 
					questionintent.putExtra("EXTRA_START", "");
					questionintent.putExtra("EXTRA_LIMIT", "");
					questionintent.putExtra("EXTRA_REQUEST_CODE", 104);
					questionintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
					cxt.startService(questionintent);
				}
			}
			else if(type.equalsIgnoreCase("INTENTEXTRA_TYPE_VALUE_TOOL")){
				// Tool items go through the same product lookup and request as ingredients.
				String[] projection={"_id","htmlDescription","id","itemratingAvg",
						"itemratingCount","itemType","mainImageUri","maxPrice",
						"minPrice","sku","status","StoreUri","thumbimageUri",
						"title","upc","updatedAT"};
				Cursor productcur=cr.query(ProductColumns.getCONTENT_URI(authority),projection, "id=?", new String[]{mCursorId}, null);

				while(productcur.moveToNext()) {
					ViewOnlineUrl= "http://www.shop.example"+productcur.getString(productcur.getColumnIndex("StoreUri"));
					mProductId=productcur.getString(productcur.getColumnIndex("id"));
				}
				productcur.close();
				//Start service
				if(ApplicoInternetConnectionUtils.isInternetConnected(cxt, true)) {
					Intent questionintent = new Intent(cxt, ProductQuestionsService.class);
					questionintent.setAction("ACTION_GET_QUESTIONS_AND_ANSWERS");
					questionintent.putExtra("EXTRA_METHOD_PARAM", "getProductQuestions");
					questionintent.putExtra("EXTRA_ID", mProductId);
					questionintent.putExtra("EXTRA_VISITOR_ID",""); 
					questionintent.putExtra("EXTRA_START", "");
					questionintent.putExtra("EXTRA_LIMIT", "");
					questionintent.putExtra("EXTRA_REQUEST_CODE", 104);
					questionintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);
					cxt.startService(questionintent);
				}
			}
		}
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Results are ignored unless the bundle is present and SERVICE_ERROR_RESPONSE is 1;
		// Bundle.getInt returns 0 for a missing key, so a missing flag is ignored too.
		if(resultData!=null) {
			final int responseFlag = resultData.getInt("SERVICE_ERROR_RESPONSE");
			if(responseFlag == 1) {
				switch (resultCode) {
				// 104 matches the EXTRA_REQUEST_CODE sent by getsetID; other codes are dropped.
				case 104:
					String jsonresponse=resultData.getString("EXTRA_RESPONSE_QUESTIONS_AND_ANSWERS");
					ApplicoLogger.d(LOG_TAG,"jsonresponse :"+jsonresponse);
					convertJSONToQuestionAndAnswerResponse(jsonresponse);
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Builds two parallel lists and passes them to setQandA. For example, questions [q0 with
	 * ANSWERS [a,b], null, q2 with no ANSWERS] gives questions [q0,q2] and answers [[a,b],[]]; the
	 * null entry is skipped in both lists.
	 */
	private void convertJSONToQuestionAndAnswerResponse(String json_str) {
		ArrayList<ArrayList<Answer>> answersList = new ArrayList<ArrayList<Answer>>();
		JSONObject json;
		ArrayList<Question> questionarray=new ArrayList<Question>();
		try {
			json = new JSONObject(json_str);
			// Without a questions array, setQandA is not called and the list keeps its current
			// state; an empty array clears the list so the no-questions message shows.
			JSONArray questions=json.optJSONArray("questions");
			if(questions!= null) {
				ApplicoLogger.d(LOG_TAG, "convertJSONToQuestionAndAnswerResponse : Questions length is "+questions.length());			
				if(questions.length()!=0) {					
					for (int index = 0; index < questions.length(); index++) {
						JSONObject question=questions.optJSONObject(index);
						if(question != null) {
							Question que=new Question();
							// The opt getters do not throw on missing keys: an absent int becomes
							// 0 and an absent string becomes an empty string.
							que.setFollowing(question.optInt("FOLLOWING"));
							que.setId(question.optString("ID"));
							que.setCreated(question.optString("CREATED"));
							que.setScreenName(question.optString("SCREENNAME"));
							que.setQuestion(question.optString("QUESTION"));

							//Inner loop to create answers array in question
							JSONArray answers=question.optJSONArray("ANSWERS");
							ArrayList<Answer> answerarray=new ArrayList<Answer>();
							if(answers!=null) {
								for(int ansindex=0;ansindex<answers.length();ansindex++) {
									JSONObject answer=answers.optJSONObject(ansindex);
									if(answer!=null) {
										Answer ans=new Answer();
										ans.setId(answer.optString("ID"));
										ans.setHelpfulStatus(answer.optInt("HELPFUL"));
										ans.setNotHelpfulStatus(answer.optInt("NOTHELPFUL"));
										ans.setCreated( answer.optString("CREATED"));
										ans.setScreenName(answer.optString("SCREENNAME"));
										ans.setAnswer(answer.optString("ANSWER"));
										answerarray.add(ans);
									}
								}
							}
							// Keep one answer list per question so both lists stay aligned
							answersList.add(answerarray);
							questionarray.add(que);
						}
					}
					setQandA(questionarray,answersList);
				}else {
					ApplicoLogger.d(LOG_TAG, "convertJSONToQuestionAndAnswerResponse : Creating new array lists"+questions.length());
					setQandA(new ArrayList<Question>(),new ArrayList<ArrayList<Answer>>());
				}
			}
		} catch (JSONException e) {
			// Malformed JSON is only printed, and the list is left as it was.
			e.printStackTrace();
		}
	}
}
