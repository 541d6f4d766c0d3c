/*
 * Shows one idea's details, found by its asset id, and links out to that idea's sub-lists.
 * onAttach first sets the content resolver, provider authority, image loader and host callback,
 * and onCreateView then binds the views and prepares the measurement object s. getsetID depends on
 * both having run: it queries the asset-detail and asset tables by id, fills the views and stores
 * mCursorId. onClick and the loader read mCursorId. Bookmark clicks run ToggleBookmark off the
 * main thread, which flips the stored "bookmarked" text between "True" and "False" and sets s's
 * fields before each track() call.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.FullscreenImageActivity;
import com.lib.wiltoncore.activity.IngredientsListActivity;
import com.lib.wiltoncore.activity.InstructionsListActivity;
import com.lib.wiltoncore.activity.PatternsListActivity;
import com.lib.wiltoncore.activity.QuestionsAndAnswersListActivity;
import com.lib.wiltoncore.activity.ReviewsListActivity;
import com.lib.wiltoncore.activity.TechniquesListActivity;
import com.lib.wiltoncore.activity.ToolsListActivity;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.AssetDetailColumns;
import com.lib.wiltoncore.utils.ImageLoader;
import com.omniture.AppMeasurement;

import java.text.DecimalFormat;

public class IdeaDetailFragment extends SherlockFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>{
	
	private static final String LOG_TAG = IdeaDetailFragment.class.getName();

	/**
	 * Used as the sort order of the bookmark query; when null, the provider applies its own order.
	 */
	String sortstring;
	/**
	 * Holds the last title read in getsetID and is used to build the page names in onClick and
	 * ToggleBookmark; it stays null until getsetID finds a row.
	 */
	String ideatitle;
	ContentResolver cr;
	private String authority;
	private BaseFragment.CallbackListener mCallbackListener;

	// constants
	private static final int ASSETS_DETAIL_LOADER = 1;

	private ImageView img_idea;
	private CheckBox chkbox_bookmark;
	private TextView txt_ideaRatingTotalCount;
	private TextView txt_ideaRatingValue;
	private RatingBar ratingBar_ideaRating;
	private TextView txt_ideaDifficultyTotalCount;
	private TextView txt_ideaDifficultyValue;
	private TextView txt_ideaName;

	private TextView txt_ideaMakesValue;
	private LinearLayout linearLayout_button_instructions;
	private LinearLayout linearLayout_button_ingredients;
	private LinearLayout linearLayout_button_tools;
	private LinearLayout linearLayout_button_techniques;
	private LinearLayout linearLayout_button_patterns;

	private Button btn_reviews;
	private Button btn_questionsAndAnswers;
	public ImageLoader imageLoader;

	/**
	 * Last id passed to the id constructor or to getsetID, stored even when it is empty.
	 */
	private String mId;
	private Context cxt;

	String ImageId;
	String ImageUrl;
	String imagetitle;
	AppMeasurement s;
	private View root;
	private ContentObserver ideadetailObserver;
	/**
	 * Id used by every query, loader and outgoing intent; only getsetID sets it, and only for a
	 * non-empty id, so before that it is null.
	 */
	private String mCursorId;
	
	/**
	 * The empty constructor lets the framework recreate the fragment; the id constructor only
	 * stores mId and loads nothing, so getsetID must still be called.
	 */
	public IdeaDetailFragment(){};
	
	public IdeaDetailFragment(String id) {
		mId = id;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		cxt = getSherlockActivity();
		cr = getActivity().getContentResolver();
		authority= getSherlockActivity().getString(R.string.content_provider_authority);
		imageLoader= new ImageLoader(getSherlockActivity().getApplicationContext());
		// The cast throws ClassCastException when the host activity does not implement
		// BaseFragment.CallbackListener, so any host must implement it.
		mCallbackListener = (BaseFragment.CallbackListener) activity;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		cxt = getSherlockActivity();

		root = inflater.inflate(R.layout.fragment_ideadetail,
				container, false);
		img_idea = (ImageView) root
				.findViewById(R.id.img_ideadetail_idea);
		img_idea.setOnClickListener(this);
		chkbox_bookmark = (CheckBox) root
				.findViewById(R.id.chkbox_ideadetail_bookmark);
		chkbox_bookmark.setOnClickListener(this);
		txt_ideaName = (TextView) root
				.findViewById(R.id.txt_ideadetail_ideaName);
		txt_ideaRatingTotalCount = (TextView) root
				.findViewById(R.id.txt_ideadetail_ideaRatingCount_value);
		ratingBar_ideaRating = (RatingBar) root
				.findViewById(R.id.ratingBar);
		txt_ideaRatingValue = (TextView) root
				.findViewById(R.id.txt_ideadetail_ideaRatingRating_value);
		txt_ideaDifficultyTotalCount = (TextView) root
				.findViewById(R.id.txt_ideadetail_ideaDifficultyCount_value);
		txt_ideaDifficultyValue = (TextView) root
				.findViewById(R.id.txt_ideadetail_ideaDifficultyValue_value);
		txt_ideaMakesValue = (TextView) root
				.findViewById(R.id.txt_ideadetail_ideaMakes_value);

		linearLayout_button_instructions = (LinearLayout) root
				.findViewById(R.id.linearLayout_ideadetail_button_instructions);
		linearLayout_button_instructions.setOnClickListener(this);
		linearLayout_button_ingredients = (LinearLayout) root
				.findViewById(R.id.linearLayout_ideadetail_button_ingredients);
		linearLayout_button_ingredients.setOnClickListener(this);
		linearLayout_button_tools = (LinearLayout) root
				.findViewById(R.id.linearLayout_ideadetail_button_tools);
		linearLayout_button_tools.setOnClickListener(this);
		linearLayout_button_techniques = (LinearLayout) root
				.findViewById(R.id.linearLayout_ideadetail_button_techniques);
		linearLayout_button_techniques.setOnClickListener(this);
		linearLayout_button_patterns = (LinearLayout) root
				.findViewById(R.id.linearLayout_ideadetail_button_patterns);
		linearLayout_button_patterns.setOnClickListener(this);

		btn_reviews = (Button) root
				.findViewById(R.id.btn_ideadetail_reviews);
		btn_reviews.setOnClickListener(this);
		btn_questionsAndAnswers = (Button) root
				.findViewById(R.id.btn_ideadetail_questionsAndAnswers);
		btn_questionsAndAnswers.setOnClickListener(this);

		// Starts the detail loader right away; if getsetID has not yet run, mCursorId is null and
		// String.valueOf in onCreateLoader turns it into the text "null".
		getLoaderManager().initLoader(ASSETS_DETAIL_LOADER, null, this);

		// content observers
		Handler handler = new Handler();
		// Observer runs onChange on a Handler made on this thread, which is the main thread
		// because onCreateView runs there.
		ideadetailObserver = new ContentObserver(handler) {

			@Override
			public boolean deliverSelfNotifications() {
				// Returning false means changes reported by this observer itself do not come back
				// to it.
				return false;
			}

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				// The isAdded check skips calls to getLoaderManager once the fragment has been
				// detached from its activity.
				if (isAdded()) {
					// initLoader with an id that already has a loader keeps that loader and does
					// not build a new one.
					getLoaderManager().initLoader(ASSETS_DETAIL_LOADER, null, IdeaDetailFragment.this);
				}

			}
		};
		// With notifyForDescendants true, a change to any URI under the detail content URI also
		// fires the observer.
		getSherlockActivity()
				.getContentResolver()
				.registerContentObserver(
						AssetDetailColumns.getCONTENT_URI(authority), true,
						ideadetailObserver);

		 s=new AppMeasurement(this.getActivity().getApplication());
	        s.account="YOUR_REPORT_SUITE_ID";
	        s.pageURL="";
	        s.currencyCode="USD";
	        s.debugTracking=true;
	        s.trackingServer="tracking.example";
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the observer added in onCreateView, so each view created registers one
		// observer and each view destroyed removes it.
		getSherlockActivity().getContentResolver().unregisterContentObserver(ideadetailObserver);
	}

	public void getsetID(String id) {
		
		mId = id;
		Cursor assetcurs = null;
		Cursor assetdetcur = null;
		// A null or empty id does nothing here, so mCursorId and the views keep their previous
		// values.
		if (mId != null && mId.length() != 0) {
			mCursorId = mId;
			try {
				String[] assetdetailProjection = new String[] {
						"_id", "updatedAT",
						"id", "intro",
						"yield", "createdAt" };
								assetdetcur = cr.query(
						AssetDetailColumns.getCONTENT_URI(authority),
						assetdetailProjection, "id =?",
						new String[] { mCursorId }, null);

				// If several detail rows match, each one overwrites the text, so the last
				// non-empty yield wins; an empty or null yield leaves the previous text in place.
				while (assetdetcur.moveToNext()) {
					if (assetdetcur.getString(
							assetdetcur.getColumnIndex("yield")) != null && assetdetcur.getString(
							assetdetcur.getColumnIndex("yield")).length() != 0) {
						txt_ideaMakesValue
								.setText(assetdetcur
										.getString(assetdetcur
												.getColumnIndex("yield")));

					}
				}
				assetdetcur.close();

				String[] projection = new String[] { "_id",
						"title", "id",
						"imageId", "uri",
						"keywords", "ratingAvg",
						"difficultyLevel",
						"difficultyAvg",
						"updatedAT", "bookmarked",
						"ratingCount" };

				assetcurs = cr.query(AssetColumns.getCONTENT_URI(authority),
						projection, "id =?",
						new String[] { mCursorId }, null);
				ApplicoLogger.d(LOG_TAG, "count is " + assetcurs.getCount());
				while (assetcurs.moveToNext()) {
					txt_ideaName.setText(assetcurs.getString(assetcurs
							.getColumnIndex("title")));
					ideatitle=assetcurs.getString(assetcurs
							.getColumnIndex("title"));
					
					// Page name is "Idea:" plus the title, so a title of "Cake" gives "Idea:Cake",
					// and track() is called once per matching row.
					s.pageName="Idea:" + assetcurs.getString(assetcurs
							.getColumnIndex("title"));
					
					s.prop1="Ideas";
					s.prop2="Idea";
					s.events= "event8";
					s.logDebug("Idea:" + assetcurs.getString(assetcurs
							.getColumnIndex("title")));
					s.track();
					imagetitle = assetcurs.getString(assetcurs
							.getColumnIndex("title"));
					// Any stored value other than "False" (case ignored), such as "True", checks
					// the box. A null value throws inside the try, and the catch returns with the
					// remaining views unfilled.
					if (assetcurs
							.getString(
									assetcurs
											.getColumnIndex("bookmarked"))
							.equalsIgnoreCase("False")) {
						chkbox_bookmark.setChecked(false);
					} else {
						chkbox_bookmark.setChecked(true);
					}
					// Replaces the listener set in onCreateView, so from now on bookmark clicks go
					// to ToggleBookmark rather than to onClick. The CheckBox flips its own checked
					// state on click, and the task writes the change to the provider.
					chkbox_bookmark.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							ToggleBookmark mToggleBookmark = new ToggleBookmark();
							mToggleBookmark.execute(new String[] {mCursorId});
						}
					});
					// A count of 0 hides the text with INVISIBLE, which keeps its space in the
					// layout; a count of 12 shows "[12]".
					if (assetcurs.getInt(assetcurs
							.getColumnIndex("ratingCount")) == 0) {
						txt_ideaRatingTotalCount.setVisibility(View.INVISIBLE);
					} else {
						txt_ideaRatingTotalCount.setText("["
								+ assetcurs.getInt(assetcurs
										.getColumnIndex("ratingCount"))
								+ "]");
						txt_ideaRatingTotalCount.setVisibility(View.VISIBLE);
					}
					// The average is shown as the raw double, so 3.5 shows as "3.5", and the
					// rating bar gets the same value cast to float.
					txt_ideaRatingValue.setText(""
							+ assetcurs.getDouble(assetcurs
									.getColumnIndex("ratingAvg")));
					ratingBar_ideaRating.setRating((float) assetcurs
							.getDouble(assetcurs
									.getColumnIndex("ratingAvg")));
					DecimalFormat df1 = new DecimalFormat("#.#");
					// The rounded average decides visibility: 0.4 rounds to 0 and hides the text,
					// while 2.6 rounds to 3 and shows "[3]".
					if (Math.round(assetcurs.getDouble(assetcurs
							.getColumnIndex("difficultyAvg"))) == 0) {
						txt_ideaDifficultyTotalCount.setVisibility(View.INVISIBLE);
					} else {
						txt_ideaDifficultyTotalCount.setText("["
								+ Math.round(assetcurs.getDouble(assetcurs
										.getColumnIndex("difficultyAvg")))
								+ "]");
						txt_ideaDifficultyTotalCount.setVisibility(View.VISIBLE);

					}
					// The difficulty label changes only for a non-empty value; otherwise the
					// previous text stays.
					if (assetcurs
							.getString(assetcurs
									.getColumnIndex("difficultyLevel")) != null && assetcurs.getString(
									assetcurs
											.getColumnIndex("difficultyLevel")).length() != 0) {
						txt_ideaDifficultyValue
								.setText(assetcurs.getString(assetcurs
										.getColumnIndex("difficultyLevel")));
					}

					ImageId = assetcurs.getString(assetcurs
							.getColumnIndex("imageId"));
					// The image URL is built from imageId; a null imageId is joined in as the text
					// "null". The result is also kept for the fullscreen intent in onClick.
					ImageUrl = "http://images.example/ims/image.cfm?id="
							+ ImageId + "&view=large";

					imageLoader.DisplayImage(ImageUrl, img_idea,
							R.drawable.fallback_idea_gallery);

				}
				assetcurs.close();
			} catch (Exception e) {
				return;
			} finally {
				if (assetcurs != null) {
					assetcurs.close();
				}
				if (assetdetcur != null) {
					assetdetcur.close();
				}
			}
		}
	}

	public void onClick(View v) {

		int id = v.getId();

		// Before getsetID has found a row, ImageUrl and imagetitle are null and are passed as null
		// extras.
		if (id == R.id.img_ideadetail_idea) {

			// show full screen image
			
			Intent fullscreenImageIntent = new Intent();
			fullscreenImageIntent.setClass(cxt,
					FullscreenImageActivity.class);
			fullscreenImageIntent
					.putExtra(
							"INTENTEXTRA_FULLSCREENIMAGE_URL_KEY",
							ImageUrl);
			fullscreenImageIntent
					.putExtra(
							"INTENTEXTRA_FULLSCREENIMAGE_TITLE_KEY",
							imagetitle);
			startActivity(fullscreenImageIntent);

		} else if (id == R.id.chkbox_ideadetail_bookmark) {
			// bookmark toggling is handled by the listener set in getsetID
		} else if (id == R.id.linearLayout_ideadetail_button_instructions ) {
			// clearVars runs before the new fields are set, so values set earlier, such as events
			// from getsetID, are not carried into this track() call.
			s.clearVars();
			s.pageName="Idea:Instructions:" + ideatitle;
			s.prop1="Ideas";
			s.prop2="Idea";
			// The instructions, reviews and Q&A entries set prop3 to "Buttons", and the other
			// three set it to "Tabs".
			s.prop3= "Buttons";
			s.logDebug("Idea:Instructions:" + ideatitle);
			s.track();
			// show instructions
			Intent inslistintent = new Intent(cxt,
					InstructionsListActivity.class);
			// Every sub-list receives mCursorId, so tapping before getsetID has set it sends a
			// null id.
			inslistintent.putExtra("INTENTEXTRA_ASSET_ID",
					mCursorId);
			startActivity(inslistintent);
			
		} else if (id == R.id.linearLayout_ideadetail_button_ingredients ) {
			s.clearVars();
			s.pageName="Idea:Ingredients:" + ideatitle;
			s.prop1="Ideas";
			s.prop2="Idea";
			s.prop3= "Tabs";
			s.logDebug("Idea:Ingredients:" + ideatitle);
			s.track();
			// show ingredient
			Intent ingredientintent = new Intent(cxt,
					IngredientsListActivity.class);
			ingredientintent.putExtra("INTENTEXTRA_ASSET_ID",
					mCursorId);
			startActivity(ingredientintent);
		} else if (id == R.id.linearLayout_ideadetail_button_tools) {
			s.clearVars();
			s.pageName="Idea:Tools:" + ideatitle;
			s.prop1="Ideas";
			s.prop2="Idea";
			s.prop3= "Tabs";
			s.logDebug("Idea:Tools:" + ideatitle);
			s.track();
			// show tools
			Intent toolintent = new Intent(cxt, ToolsListActivity.class);
			toolintent.putExtra("INTENTEXTRA_ASSET_ID",
					mCursorId);
			startActivity(toolintent);
		} else if (id == R.id.linearLayout_ideadetail_button_techniques) {
			s.clearVars();
			s.pageName="Idea:Techniques:" + ideatitle;
			s.prop1="Ideas";
			s.prop2="Idea";
			s.prop3= "Tabs";
			s.logDebug("Idea:Techniques:" + ideatitle);
			s.track();
			// show techniques
			Intent techintent = new Intent(cxt,
					TechniquesListActivity.class);
			techintent.putExtra("INTENTEXTRA_ASSET_ID",
					mCursorId);
			startActivity(techintent);
		} else if (id == R.id.linearLayout_ideadetail_button_patterns) {
			s.clearVars();
			s.pageName="Idea:Patterns:" + ideatitle;
			s.prop1="Ideas";
			s.prop2="Idea";
			s.prop3= "Tabs";
			s.logDebug("Idea:Patterns:" + ideatitle);
			s.track();
			// show patterns
			Intent patternintent = new Intent(cxt,
					PatternsListActivity.class);
			patternintent.putExtra("INTENTEXTRA_ASSET_ID",
					mCursorId);
			startActivity(patternintent);
		} else if (id == R.id.btn_ideadetail_reviews) {
			s.clearVars();
			s.pageName="Idea:Reviews:" + ideatitle;
			s.prop1="Ideas";
			s.prop2="Idea";
			s.prop3= "Buttons";
			s.logDebug("Idea:Reviews:" + ideatitle);
			s.track();
			// show reviews
			Intent reviewIntent = new Intent();
			reviewIntent.setClass(cxt, ReviewsListActivity.class);
			// Reviews and Q&A use a different pair of extras: the id under INTENTEXTRA_ID_KEY,
			// plus a type key marking the target as an idea.
			reviewIntent.putExtra("INTENTEXTRA_ID_KEY",
					mCursorId);
			reviewIntent.putExtra("INTENTEXTRA_TYPE_KEY",
					"INTENTEXTRA_TYPE_VALUE_IDEA");
			startActivity(reviewIntent);
			
		} else if (id == R.id.btn_ideadetail_questionsAndAnswers) {
			s.clearVars();
			s.pageName="Idea:Questions:" + ideatitle;
			s.prop1="Ideas";
			s.prop2="Idea";
			s.prop3= "Buttons";
			s.logDebug("Idea:Questions:" + ideatitle);
			s.track();
			// show q and a
			Intent QandAIntent = new Intent();
			QandAIntent.setClass(cxt,
					QuestionsAndAnswersListActivity.class);
			QandAIntent.putExtra("INTENTEXTRA_ID_KEY",
					mCursorId);
			QandAIntent
					.putExtra(
							"INTENTEXTRA_TYPE_KEY",
							"INTENTEXTRA_TYPE_VALUE_IDEA");
			startActivity(QandAIntent);
			
		}

	}
	
	/**
	 * Runs the read, flip and write of the bookmark flag on a background thread and reports the
	 * result on the main thread.
	 */
	private class ToggleBookmark extends AsyncTask<String, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			// Shows the host's progress dialog before the background work starts, and only when a
			// listener was attached.
			if(mCallbackListener != null) {
				mCallbackListener.showIndeterminateProgressDialog();
			}
		}

		@Override
		protected Boolean doInBackground(String... bookmarkAssetId) {
			String []projection=new String[]{"_id", "id", "bookmarked"};
			Boolean b = false;
			// Uses a resolver from cxt, so the fragment must have been attached when the task
			// runs.
			ContentResolver cr = cxt.getContentResolver();
			Cursor curs= cr.query(AssetColumns.getCONTENT_URI(authority), projection, "id=?", new String[]{String.valueOf(bookmarkAssetId[0])}, sortstring);
			ApplicoLogger.d(LOG_TAG, "Bookmark AssetId : " + bookmarkAssetId[0]);
			// Only the first matching row is read. With no row the result stays false, which makes
			// onPostExecute show the failure toast.
			if(curs.moveToNext()) {
				ApplicoLogger.d(LOG_TAG, "Bookmark status : "+ curs.getString(curs.getColumnIndex("bookmarked")));
				// The flip follows the same rule as getsetID: "False" in any case becomes "True",
				// and any other value becomes "False".
				if(curs.getString(curs.getColumnIndex("bookmarked")).equalsIgnoreCase("False")){
					ApplicoLogger.d(LOG_TAG, "IF CONDITION");
					ContentValues cv= new ContentValues();
					cv.put("bookmarked", "True");
					// The update result is not checked, so b is true whenever a row was found,
					// even if no row changed.
					cr.update(AssetColumns.getCONTENT_URI(authority), cv, "id=?", new String[]{String.valueOf(bookmarkAssetId[0])});
					s.clearVars();
					// These page names add a suffix, for example "Idea:Cake | Added to Bookmarks".
					s.pageName="Idea:"+ ideatitle + " | Added to Bookmarks";
					s.logDebug("Idea:"+ ideatitle + " | Added to Bookmarks");
					s.track();
					b = true;
				}
				else{
					ApplicoLogger.d(LOG_TAG, "ELSE CONDITION");
					ContentValues cv= new ContentValues();
					cv.put("bookmarked", "False");
					cr.update(AssetColumns.getCONTENT_URI(authority), cv, "id=?", new String[]{String.valueOf(bookmarkAssetId[0])});
					s.clearVars();
					s.pageName="Idea:"+ ideatitle + " | Removed from Bookmarks";
					s.logDebug("Idea:"+ ideatitle + " | Removed from Bookmarks");
					s.track();
					b = true;
				}
			}
			curs.close();
			return b;
		}
		
		@Override
		protected void onPostExecute(Boolean isBookmarkUpdated) {
			// Dismisses the dialog shown in onPreExecute; a toast appears only when no asset row
			// matched the id.
			mCallbackListener.dismissIndeterminateProgressDialog();
			if(!isBookmarkUpdated) {
				Toast.makeText(cxt, "Bookmark update failed", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds the loader only for ASSETS_DETAIL_LOADER and returns null for any other id. The query
	 * uses mCursorId as it is at that moment and sorts by "id".
	 */
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		if (id == ASSETS_DETAIL_LOADER) {

			String[] assetdetailProjection = new String[] {
					"_id", "updatedAT",
					"id", "intro",
					"yield", "createdAt" };
			loader = new CursorLoader(getSherlockActivity(), AssetDetailColumns
					.getCONTENT_URI(authority), assetdetailProjection,
					"id = ?", new String[] { String.valueOf(mCursorId)},
					"id");

		}

		return loader;
	}

	/**
	 * The loaded cursor is not read here; the views are filled only by getsetID.
	 */
	public void onLoadFinished(Loader<Cursor> loader, Cursor cu) {
		if (loader.getId() == ASSETS_DETAIL_LOADER) {

		}
	}

	public void onLoaderReset(Loader<Cursor> loader) {

	}
	

}
