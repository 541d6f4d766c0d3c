/*
 * Shows the questions-and-answers list: onCreate inflates the layout, finds the list fragment it
 * declares, and passes it an ID and a type taken from the launching intent. A Localytics session
 * tags the screen, reopens in onResume, and closes and uploads in onPause. There is no
 * onOptionsItemSelected override here, so action bar items, including home, are handled by
 * BaseActivity.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.QuestionsAndAnswersListFragment;
import com.localytics.android.LocalyticsSession;

public class QuestionsAndAnswersListActivity extends BaseActivity implements
		BaseActivity.BaseConfiguration {

	private static final String LOG_TAG = QuestionsAndAnswersListActivity.class
			.getName();
	private String mID;
	private LocalyticsSession localyticsSession;
	private QuestionsAndAnswersListFragment mQuestionsAndAnswersListFragment;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionsandanswerslist);

		configureActionBar();
		mQuestionsAndAnswersListFragment = (QuestionsAndAnswersListFragment) getSupportFragmentManager()
				.findFragmentById(
						R.id.fragment_questionsandanswerslist_questionsAndAnswersList);

		// Unlike the screens that take only an ID, both extras are forwarded unchecked, so the
		// fragment receives whatever the intent holds, including an empty string or null if a key
		// is absent.
		mQuestionsAndAnswersListFragment
				.getsetID(getIntent().getStringExtra(
						"INTENTEXTRA_ID_KEY"), getIntent()
						.getStringExtra("INTENTEXTRA_TYPE_KEY"));

		localyticsSession = new LocalyticsSession(getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");

		localyticsSession.open();
		localyticsSession
				.tagScreen(QuestionsAndAnswersListActivity.class.getSimpleName());
		localyticsSession.upload();
	}

	@Override
	public void onResume() {
		super.onResume();
		localyticsSession.open();
	}

	@Override
	public void onPause() {
		// Closing here pairs with the open in onResume, so each resume-pause cycle is one session.
		localyticsSession.close();
		localyticsSession.upload();
		super.onPause();
	}

	@Override
	public void configureActionBar() {
		// Display the ActionBar
		getSupportActionBar().show();
		// Set the Home button on the ActionBar to be present
		getSupportActionBar().setHomeButtonEnabled(true);
		// Defaults home button as up.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Sets title should be displayed in the ActionBar
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Sets the title the ActionBar
		getSupportActionBar().setTitle(
				R.string.title_questionsandanswerslist_actionBarTitle);
	}

}
