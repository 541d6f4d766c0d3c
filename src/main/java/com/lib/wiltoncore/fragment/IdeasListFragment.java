/*
 * Shows idea assets from the content provider in a vertical list and a horizontal gallery that
 * share one loader cursor, and rebuilds that loader's query from search text, filter choices or a
 * set of related ids. Each query change is stored in filterBundle under FILTER_TYPE_* keys and
 * applied by restarting loader ASSETS_LOADER. onCreateLoader turns those keys into an SQL
 * selection and sort order, and onLoadFinished swaps the result into both adapters. A chosen
 * IdeaFilter is first narrowed on a background task that intersects id lists for category,
 * celebration and theme before the bundle is built. A menu item flips between list and gallery
 * with a two-stage 3D rotation, bookmark check boxes toggle a row's bookmarked column in the
 * background, and page views are reported through an AppMeasurement tracker.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filterable;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obvavik.utils.ApplicoInternetConnectionUtils;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.DashboardActivity;
import com.lib.wiltoncore.activity.FilterListActivity;
import com.lib.wiltoncore.activity.IdeaDetailActivity;
import com.lib.wiltoncore.activity.SettingsListActivity;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.domain.IdeaFilter;
import com.lib.wiltoncore.helper.FilterHelper;
import com.lib.wiltoncore.utils.ImageLoader;
import com.lib.wiltoncore.utils.Rotate3dAnimation;
import com.lib.wiltoncore.utils.Util;
import com.lib.wiltoncore.widget.CancellableEditText;
import com.omniture.AppMeasurement;

import java.util.ArrayList;

/**
 * Hosted by an activity that must implement BaseFragment.CallbackListener; it serves as loader
 * callback for the asset query, item click listener for the gallery and click listener for the
 * search button.
 */
public class IdeasListFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String LOG_TAG = IdeasListFragment.class.getSimpleName();
	/**
	 * Single loader id reused by every restartLoader call, so each new query replaces the running
	 * one instead of adding a second loader.
	 */
	private static final int ASSETS_LOADER = 1;
	/**
	 * Read from resources in onAttach; every asset URI and FilterHelper lookup is built from it.
	 */
	private String authority;

	private ViewGroup mContainer;

	/**
	 * True while the vertical list is shown; SwapViews flips it and onCreateOptionsMenu picks the
	 * menu from it.
	 */
	private boolean isListVisible = true;
	private boolean isFilterApplied = false;

	private AssetAdapter list_adapter;
	private ListView list_ideas;
	
	private AssetAdapter gallery_adapter;
	private Gallery gallery_ideas;
	public ImageLoader mImageLoader;

	/**
	 * Current loader arguments. Null means the unfiltered query. FILTER_TYPE_SEARCH is added or
	 * removed in place, while filter and related-id application replace the whole bundle.
	 */
	private Bundle filterBundle = null;

	/**
	 * Last filter returned from the filter screen. launchFilter sends it back to pre-populate that
	 * screen, and applyIdeaFilter(ArrayList) reads difficulty, rating and sort from it, so it must
	 * be set before that method runs.
	 */
	private IdeaFilter mIdeaFilter;

	// provides interaction with main activity
	private BaseFragment.CallbackListener mCallbackListener;

	private View ideaslistView;

	private Button btn_search;
	private CancellableEditText mSearchEditText;

	private Context cxt;
	
	private View view_emptyList;
	private TextView txt_listview_empty;
	private TextView txt_resultCount;
    private ProgressDialog dialog;
    SharedPreferences  prefs;
	AppMeasurement s;
	Integer loaddb;
	
    String sortstring,selection= "";
    /**
     * Ideas matching the category, celebration and theme lookups so far: null means no id
     * restriction, an empty list means nothing matched.
     */
    ArrayList<String> filteredIdeas;
    String[] tempids;
    Cursor cursortest;
    
    /**
     * clearedByApp is raised just before the fragment clears the search box itself, so the one
     * search click the text watcher then produces is skipped.
     */
    boolean flag,clearedByApp=false;
    boolean applyideasthatuseproduct;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Kept as a plain Context for menus, toasts and intents used later.
		cxt = getSherlockActivity();

		authority = getSherlockActivity().getString(R.string.content_provider_authority);

		// Cast throws ClassCastException if the host activity does not implement
		// BaseFragment.CallbackListener.
		mCallbackListener = (BaseFragment.CallbackListener) activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		// Releases cached images as the fragment leaves its activity; the loader is created in
		// onCreate.
		mImageLoader.clearCache();
		super.onDetach();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// let the activity know that this fragment wants to contribute items to
		// the options menu
		setHasOptionsMenu(true);

		super.onCreate(savedInstanceState);

	
		// Built with the application context rather than the activity; both adapters load their
		// pictures through it.
		mImageLoader= new ImageLoader(getSherlockActivity().getApplicationContext());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.
	 * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layout holds the search box, result count, list, gallery and the container that is
		// rotated when switching between them.
		ideaslistView = inflater.inflate(R.layout.fragment_ideaslist, container, false);

		// Inflated on its own and added beside the list so the list shows it whenever its adapter
		// has no rows; its text switches between a loading message and a no-results message.
		view_emptyList = inflater.inflate(R.layout.listview_empty, null);

		// Set the empty text to be shown when there is zero data
		txt_listview_empty = (TextView) view_emptyList.findViewById(R.id.txt_listview_empty);
		txt_resultCount = (TextView) ideaslistView.findViewById(R.id.txt_idealist_searchBox_resultsCount);
		// Set the vertical list view
		list_ideas = (ListView) ideaslistView.findViewById(R.id.listView_ideaList_vertical);
		// Each view gets its own adapter with its own row layout; onLoadFinished hands the same
		// cursor to both.
		this.list_adapter = new AssetAdapter(this, R.layout.item_list_ideaslist);
		
		((ViewGroup) list_ideas.getParent()).addView(view_emptyList);

		list_ideas.setEmptyView(view_emptyList);
		list_ideas.setAdapter(this.list_adapter);

		// Set the horizontal list view
		gallery_ideas = (Gallery) ideaslistView.findViewById(R.id.gallery_ideaList_horizontal);
		// Only the gallery uses onItemClick; list rows get their own click listener in
		// AssetAdapter.bindView.
		gallery_ideas.setOnItemClickListener(this);
		gallery_adapter = new AssetAdapter(this, R.layout.item_gallery_ideaslist);
		gallery_ideas.setAdapter(gallery_adapter);

		btn_search = (Button) ideaslistView.findViewById(R.id.btn_idealist_searchBox_go);
		btn_search.setOnClickListener(this);

		// Get the collection view of the fragment
		mContainer = (ViewGroup) ideaslistView.findViewById(R.id.frameLayout_ideasList_flipContainer);
		// Keeps the container's drawing cache during animations, which the 3D flip runs on.
		mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

		// Getting data from preferences
		
		prefs = getActivity().getSharedPreferences("poc.applicowilton.solnefen", Context.MODE_PRIVATE);
		loaddb = prefs.getInt("PREFERENCE_ZERO_DATA_3", 0);
		// Search box listeners
		
		mSearchEditText = (CancellableEditText) ideaslistView.findViewById(R.id.edttxt_idealist_searchBox_search);
		// Reacts only when the box becomes blank; typing text alone does not search until the
		// button or keyboard search action is used.
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {

				// clearing the search text drops the search filter and reloads
				if (s.toString().trim().equalsIgnoreCase("")) {
					// Only the search key is dropped, so difficulty, rating, manual, related and
					// sort keys stay in force; the click then goes through onClick, which may skip
					// it when clearedByApp is set.
					if (filterBundle != null && filterBundle.containsKey("FILTER_TYPE_SEARCH")) {
						filterBundle.remove("FILTER_TYPE_SEARCH");
					}
					btn_search.performClick();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Makes the keyboard's search key behave like the search button.
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;
				// the keyboard search action should act like the search button
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					    Context.INPUT_METHOD_SERVICE);
					// Keyboard is hidden for any editor action, not only search.
					imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),
					    InputMethodManager.HIDE_NOT_ALWAYS);
				// Only the search action is consumed; returning false for other actions leaves
				// them to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					btn_search.performClick();
					handled = true;
				}
				return handled;

			}
		});

		// Keeps the soft keyboard closed when the screen opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		
		//Code for Omniture tracking
		s = new AppMeasurement(getActivity().getApplication());
		//Set Account ID and other config
		s.account = "YOUR_REPORT_SUITE_ID";
		s.pageURL = "";
		s.currencyCode = "USD";
		
		s.debugTracking = true;
		s.trackingServer = "tracking.example";
		
		// Page name and props describe the multi-item browse screen; track() sends one page view
		// each time the view is built, and the same tracker s is reused later after clearVars.
		s.pageName = "Idea Browse: Multi Item Browse";
		s.prop1 = "Ideas";
		s.prop2 = "Idea Browse";
		s.logDebug(s.pageName);
		
    	s.track();
		
		
		return ideaslistView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu,
	 * android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Four menus: the list or gallery variant chosen by isListVisible, each with or without
		// the scan item depending on Util.hasCamera. invalidateOptionsMenu in SwapViews reruns
		// this after a flip.
		if (isListVisible) {
			if (Util.hasCamera(cxt))
				inflater.inflate(R.menu.menu_ideaslist_list, menu);
			else
				inflater.inflate(R.menu.menu_ideaslist_list_without_scan, menu);
		}

		else {
			if (Util.hasCamera(cxt))
				inflater.inflate(R.menu.menu_ideaslist_gallery, menu);
			else
				inflater.inflate(R.menu.menu_ideaslist_gallery_without_scan, menu);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem
	 * )
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// check for pressed button and act accordingly

		// for HOME button
		if (item.getItemId() == android.R.id.home) {
			// Returns to the dashboard with activities above it cleared, then finishes the host
			// activity.
			getSherlockActivity().startActivity(
					new Intent(getSherlockActivity(), DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP));
			getSherlockActivity().finish();

			// for toggle to gallery
		} else if (item.getItemId() == R.id.menu_ideaslist_toggleView_toGallery) {
			// Clears earlier tracking variables so only this event's page name and prop13 are
			// sent; the page view for the new mode is sent again from SwapViews when the flip
			// finishes.
			s.clearVars();
			s.pageName = "Idea Browse";
			s.prop13 = "Idea Browse|Single Item Grid";
			s.logDebug(s.prop13);
			
	    	s.track();
			toggleViews();

			// for toggle to list
		} else if (item.getItemId() == R.id.menu_ideaslist_toggleView_toList) {
			
			s.clearVars();
			s.pageName = "Idea Browse";
			s.prop13 = "Idea Browse|Multi Item Grid";
			s.logDebug(s.prop13);
			
	    	s.track();
			toggleViews();

			// for launching filter activity
		} else if (item.getItemId() == R.id.menu_ideaslist_filter) {
			launchFilter();
			// for launching scan activity
		} else if (item.getItemId() == R.id.menu_ideaslist_scan) {
			// Scanner opens only when ApplicoInternetConnectionUtils reports a connection; the
			// item still counts as handled otherwise.
			if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true))
				launchScanner();
			// for launching settings activity
		} else if (item.getItemId() == R.id.menu_ideaslist_settings) {
			startActivity(new Intent(cxt, SettingsListActivity.class));
		} else {
			return super.onOptionsItemSelected(item);
		}
		// Every matched item is reported as handled, including the scan item when it did nothing.
		return true;
	}

	/**
	 * Adds or replaces the search term in the current bundle, keeping the other keys, then
	 * restarts the loader. A null word leaves the bundle unchanged and just reloads; with no
	 * bundle and a null word the loader restarts unfiltered.
	 */
	public void filterList(String filterWord) {

		if (filterBundle != null && filterWord != null) {
			ApplicoLogger.d(LOG_TAG, "filterBundle is not empty, add search filter");
			filterBundle.putString("FILTER_TYPE_SEARCH", filterWord);
		} else if (filterWord != null) {
			ApplicoLogger.d(LOG_TAG, "filterBundle is empty, create new bundle and add search filter");
			filterBundle = new Bundle();
			filterBundle.putString("FILTER_TYPE_SEARCH", filterWord);
		}

		getLoaderManager().restartLoader(ASSETS_LOADER, filterBundle, this);

	}

	public void launchScanner() {
		// Started through the host activity, so the result for request code 101 arrives in the
		// activity's onActivityResult. If nothing handles the scan action, the exception is caught
		// and the tap does nothing.
		try {
			Intent intentScan = new Intent("com.laundrylocker.barcodescanner.SCAN");

			getSherlockActivity().startActivityForResult(intentScan, 101);
		} catch (ActivityNotFoundException anfe) {

		}
	}

	public void launchFilter() {
		// With a previous filter, the filter screen opens with the pre-populate action and the
		// IdeaFilter as an extra; otherwise with a bare intent. Both go through the host activity
		// with request code 102.
		if (mIdeaFilter != null) {
			Intent filterIntent = new Intent("INTENTACTION_PRE_POPULATE_FILTER");
			filterIntent.setClass(cxt, FilterListActivity.class);
			filterIntent.putExtra("INTENTEXTRA_FILTER_KEY", mIdeaFilter);
			ApplicoLogger.d(LOG_TAG, "filter object sent");
			getSherlockActivity().startActivityForResult(filterIntent, 102);
		} else {
			Intent filterIntent = new Intent();
			filterIntent.setClass(cxt, FilterListActivity.class);
			ApplicoLogger.d(LOG_TAG, "filter object not sent");
			getSherlockActivity().startActivityForResult(filterIntent, 102);
		}
	}

	public void loadDefaultFilter() {

		// Reloads with whatever filterBundle currently holds.
		getLoaderManager().restartLoader(ASSETS_LOADER, filterBundle, this);

	}

	/**
	 * Order matters: clearedByApp is raised before the box is cleared so the search that clearing
	 * triggers is skipped, and filterBundle is reset so the bundle GetFilteredIdeas builds
	 * replaces any old search.
	 */
	public void applyIdeaFilter(IdeaFilter ideaFilter) {
	
		mIdeaFilter = ideaFilter;
		clearedByApp = true;
		mSearchEditText.setText("");
		filterBundle = null;
		
		GetFilteredIdeas getIdeas = new GetFilteredIdeas();
		// Lookups run off the UI thread; the loader restart happens in the task's onPostExecute.
		getIdeas.execute();

		ApplicoLogger.d(LOG_TAG, "applyIdeaFilter category ID: " + ideaFilter.getCategoryID());
		ApplicoLogger.d(LOG_TAG, "applyIdeaFilter celeb ID: " + ideaFilter.getCelebrationID());
		ApplicoLogger.d(LOG_TAG, "applyIdeaFilter Theme ID: " + ideaFilter.getThemeID());
		ApplicoLogger.d(LOG_TAG, "applyIdeaFilter Difficulty : " + ideaFilter.getDifficulty());
		ApplicoLogger.d(LOG_TAG, "applyIdeaFilter Difficulty UnReviewed : " + ideaFilter.getDiffUnReviewed());
		ApplicoLogger.d(LOG_TAG, "applyIdeaFilter Rating : " + ideaFilter.getRating());
		ApplicoLogger.d(LOG_TAG, "applyIdeaFilter Rating UnReviewed : " + ideaFilter.getRatingUnReviewed());
		ApplicoLogger.d(LOG_TAG, "applyIdeaFilter Sort by: " + ideaFilter.getSortBy());
		ApplicoLogger.d(LOG_TAG, "applyIdeaFilter purchased: " + ideaFilter.getPurchased());

	}

	/**
	 * Builds a fresh filterBundle from mIdeaFilter and the lookup result but does not restart the
	 * loader; it is called from GetFilteredIdeas.doInBackground. A null list sets only difficulty,
	 * rating and sort keys, while a list adds a FILTER_TYPE_MANUAL id clause.
	 */
	public void applyIdeaFilter(ArrayList<String> filteredItems) {
		ApplicoLogger.d(LOG_TAG, "applying filter selection");
		filterBundle = new Bundle();
		String filterSelection = "";

		String difficultySelection = "";
		String ratingSelection = "";
		String sortingSelection = "";

		if (!mIdeaFilter.getDifficulty().equalsIgnoreCase("All")) {

			difficultySelection = GetItemsForDifficultyFilter(mIdeaFilter.getDifficulty(),
					mIdeaFilter.getDiffUnReviewed());

		}
		if (!mIdeaFilter.getRating().equalsIgnoreCase("All")) {

			ratingSelection = GetItemsForRatingsFilter(mIdeaFilter.getRating(), mIdeaFilter.getRatingUnReviewed());

		}

		// GetFilterSort always returns a string, so a sort key is always stored.
		sortingSelection = GetFilterSort(mIdeaFilter.getSortBy());

		if (sortingSelection != null)
			filterBundle.putString("FILTER_TYPE_SORT", sortingSelection);

		if (filteredItems == null) {

			if (!difficultySelection.equalsIgnoreCase(""))
				filterBundle.putString("FILTER_TYPE_DIFFICULTY", difficultySelection);

			if (!ratingSelection.equalsIgnoreCase(""))
				filterBundle.putString("FILTER_TYPE_RATING", ratingSelection);

		} else {

			String sel;
			// Difficulty and rating keys are not added in this branch; the manual clause alone
			// decides the rows.
			if (filteredItems != null && filteredItems.size() == 0) {
				// no matching ideas: select an id that never exists
				sel = "'0'";

				if (!sel.equalsIgnoreCase(""))
					filterSelection = "id in (" + sel + ")";

				filterBundle.putString("FILTER_TYPE_MANUAL", filterSelection);

			} else {
				ApplicoLogger.d(LOG_TAG, "start selection creation");
				// Example: ids 12 and 34 build '12','34', and cutting the trailing comma yields id
				// in ('12','34'). The list is non-empty here, so the cut never runs on an empty
				// builder.
				StringBuilder sb = new StringBuilder();
				for (String asset_id : filteredItems) {
					sb.append("'");
					sb.append(asset_id);
					sb.append("',");
				}

				sel = sb.substring(0, sb.length() - 1);
				ApplicoLogger.d(LOG_TAG, "end selection creation");

				if (!difficultySelection.equalsIgnoreCase(""))
					filterBundle.putString("FILTER_TYPE_DIFFICULTY", difficultySelection);

				if (!ratingSelection.equalsIgnoreCase(""))
					filterBundle.putString("FILTER_TYPE_RATING", ratingSelection);

				if (!sel.equalsIgnoreCase(""))
					filterSelection = "id in (" + sel + ")";

				filterBundle.putString("FILTER_TYPE_MANUAL", filterSelection);
			}

		}

	}

	/**
	 * Replaces every other key, search included, with a FILTER_TYPE_RELATED clause over the given
	 * ids, which onCreateLoader checks first; the search box text is left as it is.
	 */
	public void applyIdeasThatUseThisProduct(ArrayList<String> ids) {
		ApplicoLogger.d(LOG_TAG, "applying ideas that use this product");

		String sel = "";
		ApplicoLogger.d(LOG_TAG, "start selection creation");
		StringBuilder sb = new StringBuilder();
		for (String asset_id : ids) {
			sb.append("'");
			sb.append(asset_id);
			sb.append("',");
		}

		// The length check covers an empty ids list, where substring(0, -1) would throw.
		if (sb.length() > 0)
			sel = sb.substring(0, sb.length() - 1);
		else
			// no related ideas: select an id that never exists
			sel = "'0'";
		ApplicoLogger.d(LOG_TAG, "end selection creation");

		String filterSelection = "";
		if (!sel.equalsIgnoreCase(""))
			filterSelection = "id in (" + sel + ")";

		filterBundle = new Bundle();

		filterBundle.putString("FILTER_TYPE_RELATED", filterSelection);

		getLoaderManager().restartLoader(ASSETS_LOADER, filterBundle, this);

	}

	

	/**
	 * Seeds filteredIdeas; it runs first in GetFilteredIdeas, so it replaces rather than
	 * intersects. The value comes from IdeaFilter.getCategoryID and is resolved through
	 * getCategoryIdByTitle. If that gives no id or the id lookup returns null, filteredIdeas keeps
	 * its value.
	 */
	private void GetItemsForCategoryFilter(String categoryName) {
		ApplicoLogger.d(LOG_TAG, "category filter name:" + categoryName);
		String categoryId = FilterHelper.getCategoryIdByTitle(getSherlockActivity(), authority, categoryName);
		ApplicoLogger.d(LOG_TAG, "category filter id:" + categoryId);

		if (categoryId != null) {
			ArrayList<String> categoryFilteredList = FilterHelper.getIdeasIdByCategory(getSherlockActivity(),
					authority, categoryId);
			if (categoryFilteredList != null) {

				ApplicoLogger.d(LOG_TAG, "category filtered list:" + categoryFilteredList.size());

				// An empty category list leaves filteredIdeas empty, so later steps intersect with
				// nothing and no rows match.
				filteredIdeas = new ArrayList<String>();

				if (categoryFilteredList != null && categoryFilteredList.size() > 0)
					filteredIdeas = categoryFilteredList;
			}
		}
	}

	/**
	 * Same lookup pattern as the category step, but combined with what earlier steps left: with no
	 * earlier restriction it copies the celebration ids, otherwise it keeps only ids in both
	 * lists, in celebration-list order.
	 */
	private void GetItemsForCelebrationFilter(String celebrationName) {
		ApplicoLogger.d(LOG_TAG, "celebration filter name:" + celebrationName);
		String celebrationId = FilterHelper.getCelebrationIdByTitle(getSherlockActivity(), authority, celebrationName);
		ArrayList<String> currentFilteredList = null;
		ArrayList<String> celebrationFilteredList = null;

		ApplicoLogger.d(LOG_TAG, "celebration filter id:" + celebrationId);

		if (celebrationId != null) {
			currentFilteredList = filteredIdeas;
			celebrationFilteredList = FilterHelper
					.getIdeasIdByCelebration(getSherlockActivity(), authority, celebrationId);
			if (celebrationFilteredList != null) {

				ApplicoLogger.d(LOG_TAG, "celebration filtered list:" + celebrationFilteredList.size());
				filteredIdeas = new ArrayList<String>();

				// Example: earlier ids [1,2,3] and celebration ids [3,4] leave [3]; an earlier
				// empty list stays empty because the intersection loop is skipped.
				if (currentFilteredList == null) {
					if (celebrationFilteredList != null && celebrationFilteredList.size() > 0) {
						for (String asset_id : celebrationFilteredList) {

							filteredIdeas.add(asset_id);
						}

					}
				} else {
					// keep only ideas present in both lists
					if (currentFilteredList != null && currentFilteredList.size() > 0 && celebrationFilteredList != null
							&& celebrationFilteredList.size() > 0) {
						for (String asset_id : celebrationFilteredList) {

							if (currentFilteredList.contains(asset_id))
								filteredIdeas.add(asset_id);
						}
					}
				}
			}
		}
	}

	/**
	 * Third narrowing step; combines theme ids with the category and celebration result in the
	 * same way.
	 */
	private void GetItemsForThemeFilter(String themeName) {
		ApplicoLogger.d(LOG_TAG, "theme filter name:" + themeName);
		String themeId = FilterHelper.getThemeIdByTitle(getSherlockActivity(), authority, themeName);
		ArrayList<String> currentFilteredList = null;
		ArrayList<String> themeFilteredList = null;

		ApplicoLogger.d(LOG_TAG, "theme filter id:" + themeId);

		if (themeId != null) {
			currentFilteredList = filteredIdeas;
			themeFilteredList = FilterHelper.getIdeasIdByTheme(getSherlockActivity(), authority, themeId);
			if (themeFilteredList != null) {

				ApplicoLogger.d(LOG_TAG, "theme filtered list:" + themeFilteredList.size());

				filteredIdeas = new ArrayList<String>();

				if (currentFilteredList == null) {
					if (themeFilteredList != null && themeFilteredList.size() > 0) {

						for (String asset_id : themeFilteredList) {

							filteredIdeas.add(asset_id);
						}
					}
				} else {
					// keep only ideas present in both lists
					if (currentFilteredList != null && currentFilteredList.size() > 0 && themeFilteredList != null
							&& themeFilteredList.size() > 0) {
						for (String asset_id : themeFilteredList) {

							if (currentFilteredList.contains(asset_id))
								filteredIdeas.add(asset_id);
						}
					}

				}

			}

		}
	}

	/**
	 * Turns a difficulty label into a between clause on difficultyAvg; unknown labels fall back to
	 * 0.0 to 5.0. With unReviewed set, rows whose average is exactly 0.0 also pass.
	 */
	private String GetItemsForDifficultyFilter(String difficultyAvg, boolean unReviewed) {
		ApplicoLogger.d(LOG_TAG, "difficulty filter name:" + difficultyAvg);
		String difficultySelection;
		String difficultyMin = "0.0";
		String difficultyMax = "5.0";

		// Example: Easy with unReviewed gives (difficultyAvg between 0.1 and 1.49 or difficultyAvg
		// = 0.0 ). The two medium ranges overlap from 2.5 to 3.49.
		if (difficultyAvg.equalsIgnoreCase("Easy")) {
			difficultyMin = "0.1";
			difficultyMax = "1.49";

		} else if (difficultyAvg.equalsIgnoreCase("Medium or easier")) {
			difficultyMin = "0.1";
			difficultyMax = "3.49";

		} else if (difficultyAvg.equalsIgnoreCase("Medium or harder")) {
			difficultyMin = "2.5";
			difficultyMax = "5.0";

		} else if (difficultyAvg.equalsIgnoreCase("Difficult only")) {
			difficultyMin = "4.5";
			difficultyMax = "5.0";

		}

		if (unReviewed)
			difficultySelection = " (difficultyAvg between " + difficultyMin + " and " + difficultyMax + " or difficultyAvg = 0.0 )";
		else {
			difficultySelection = "difficultyAvg between " + difficultyMin + " and " + difficultyMax;
		}

		ApplicoLogger.d(LOG_TAG, "difficulty selection:" + difficultySelection);

		return difficultySelection;
	}

	/**
	 * Same construction on ratingAvg: 5 stars becomes between 5.0 and 5.0, an exact match, and
	 * unknown labels give 0.0 to 5.0. The label must be non-null since equalsIgnoreCase is called
	 * on it.
	 */
	private String GetItemsForRatingsFilter(String ratingAvg, boolean unReviewed) {
		ApplicoLogger.d(LOG_TAG, "rating filter name:" + ratingAvg);
		String ratingSelection;
		String ratingMin = "0.0";
		String ratingMax = "5.0";

		if (ratingAvg.equalsIgnoreCase("1 star and above")) {
			ratingMin = "1.0";
			ratingMax = "5.0";

		} else if (ratingAvg.equalsIgnoreCase("2 stars and above")) {
			ratingMin = "2.0";
			ratingMax = "5.0";

		} else if (ratingAvg.equalsIgnoreCase("3 stars and above")) {
			ratingMin = "3.0";
			ratingMax = "5.0";

		} else if (ratingAvg.equalsIgnoreCase("4 stars and above")) {
			ratingMin = "4.0";
			ratingMax = "5.0";

		} else if (ratingAvg.equalsIgnoreCase("5 stars")) {
			ratingMin = "5.0";
			ratingMax = "5.0";

		}

		if (unReviewed)
			ratingSelection = " (ratingAvg between " + ratingMin + " and " + ratingMax + " or ratingAvg = 0.0 )";
		else {
			ratingSelection = "ratingAvg between " + ratingMin + " and " + ratingMax;
		}

		ApplicoLogger.d(LOG_TAG, "rating selection:" + ratingSelection);

		return ratingSelection;
	}

	/**
	 * Maps a sort label to an ORDER BY clause with title as tie-breaker; any unmatched label gets
	 * rank DESC, title ASC, the same order onCreateLoader uses without a sort key.
	 */
	private String GetFilterSort(String sortBy) {
		ApplicoLogger.d(LOG_TAG, "sorting filter by:" + sortBy);
		String sortingSelection;

		if (sortBy.equalsIgnoreCase("Date Added")) {
			sortingSelection = "publishedDate DESC, title ASC";

		} else if (sortBy.equalsIgnoreCase("Rating (High to Low)")) {
			sortingSelection = "ratingAvg DESC, title ASC";

		} else if (sortBy.equalsIgnoreCase("Rating (Low to High)")) {
			sortingSelection = "ratingAvg ASC, title ASC";

		} else if (sortBy.equalsIgnoreCase("Difficulty (Easy to Hard)")) {
			sortingSelection = "difficultyAvg ASC, title ASC";

		} else if (sortBy.equalsIgnoreCase("Difficulty (Hard to Easy)")) {
			sortingSelection = "difficultyAvg DESC, title ASC";

		} else {
			sortingSelection = "rank DESC, title ASC";

		}

		ApplicoLogger.d(LOG_TAG, "sorting selection:" + sortingSelection);

		return sortingSelection;
	}

	private void GetItemsForPurchaseFilter(String categoryId) {

		// purchase filtering is not applied

	}

	/**
	 * Puts the text in the search box and runs the search button's path, so it is filtered like
	 * typed text.
	 */
	public void applyFilterable(String filterableString) {
		
		mSearchEditText.setText(filterableString);
		btn_search.performClick();
	}

	/**
	 * Builds the asset query from the bundle keys. Only one of three groups applies:
	 * FILTER_TYPE_RELATED, else FILTER_TYPE_MANUAL with optional difficulty and rating, else
	 * difficulty and rating alone. Search and sort are applied on top of whichever group was used.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		ApplicoLogger.d(LOG_TAG, "loading cursor");
		// Empty view shows a loading message until onLoadFinished replaces it.
		txt_listview_empty.setText(R.string.generic_loadingWait);
		String[] assetProjection = { "_id", "title", "type",
				"id", "imageId", "uri",
				"keywords", "ratingAvg", "difficultyLevel",
				"difficultyAvg", "updatedAT", "bookmarked", "status" };

		// Base clause limits rows to ideas in the two listed statuses; every filter is appended
		// with and.
		String assetSelection = "type = 'Idea' and (status = 'Publish' or status = 'Purchased Subscription')";

		String sortSelection = null;

		// Example: MANUAL id in ('12') plus a 3-star RATING gives the base clause and id in ('12')
		// and ratingAvg between 3.0 and 5.0. A RELATED key hides any MANUAL, difficulty or rating
		// keys in the same bundle.
		if (args != null && args.containsKey("FILTER_TYPE_RELATED")) {
			assetSelection = assetSelection + " and " + args.getString("FILTER_TYPE_RELATED");
		} else if (args != null && args.containsKey("FILTER_TYPE_MANUAL")) {
			assetSelection = assetSelection + " and " + args.getString("FILTER_TYPE_MANUAL");
			if (args.containsKey("FILTER_TYPE_DIFFICULTY")) {
				assetSelection = assetSelection + " and " + args.getString("FILTER_TYPE_DIFFICULTY");
			}
			if (args.containsKey("FILTER_TYPE_RATING")) {
				assetSelection = assetSelection + " and " + args.getString("FILTER_TYPE_RATING");
			}
		} else {
			if (args != null && args.containsKey("FILTER_TYPE_DIFFICULTY")) {
				assetSelection = assetSelection + " and " + args.getString("FILTER_TYPE_DIFFICULTY");
				if (args.containsKey("FILTER_TYPE_RATING")) {
					assetSelection = assetSelection + " and " + args.getString("FILTER_TYPE_RATING");
				}
			} else if (args != null && args.containsKey("FILTER_TYPE_RATING")) {
				assetSelection = assetSelection + " and " + args.getString("FILTER_TYPE_RATING");
			}
		}

		if (args != null && args.containsKey("FILTER_TYPE_SEARCH")) {
			// quotes in the search text are doubled so they stay inside the SQL literal
			String searchTerm = String.valueOf(args.getString("FILTER_TYPE_SEARCH")).replace("'", "''");

			// Term is matched as a substring of title, teaser or keywords.
			assetSelection = assetSelection + " and (title like '%"
					+ searchTerm + "%' or teaser"
					+ " like '%" + searchTerm + "%' or "
					+ "keywords like '%" + searchTerm + "%')";
		}

		if (args != null && args.containsKey("FILTER_TYPE_SORT")) {
			sortSelection = args.getString("FILTER_TYPE_SORT");
		} else {

			sortSelection = "rank DESC, title ASC";
		}
		ApplicoLogger.i(LOG_TAG, "filter selection: " + assetSelection);

		// No selection arguments are passed; every value is already inlined in the selection
		// string.
		return new CursorLoader(getSherlockActivity(), AssetColumns.getCONTENT_URI(authority),
				assetProjection, assetSelection, null, sortSelection);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Both views get the same cursor, so they show the same result set.
		list_adapter.swapCursor(cursor);
		gallery_adapter.swapCursor(cursor);
		ApplicoLogger.i(LOG_TAG, "app cursor count " + (cursor != null ? cursor.getCount() : 0));

		// Replaces the loading text with the no-ideas message; with rows the count goes through
		// Util.formatSearchCount.
		if (cursor == null || cursor.getCount() == 0) {
			txt_resultCount.setText("0 Results");
			txt_listview_empty.setText(R.string.fallback_ideasList_noIdeas);
		} else
			txt_resultCount.setText(Util.formatSearchCount(cursor.getCount()) + " Results");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the cursor from both adapters when the loader resets.
		list_adapter.swapCursor(null);
		gallery_adapter.swapCursor(null);
	}

	// use this for any operation that results in any change in the content
	// resolver
	public void refreshLoader() {
		// Null args drop search and every filter key from the query, though filterBundle and
		// mIdeaFilter keep their values.
		getLoaderManager().restartLoader(ASSETS_LOADER, null, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Only the gallery registers this listener; the id column of the row at the clicked
		// position is passed to the detail screen.
		if (parent.getId() == R.id.gallery_ideaList_horizontal) {
			// start detail activity

			Intent ideadetailintent = new Intent(getActivity(), IdeaDetailActivity.class);

			Cursor cur = gallery_adapter.getCursor();
			cur.moveToPosition(position);

			String ID = cur.getString(cur.getColumnIndex("id"));
			ideadetailintent.putExtra("INTENTEXTRA_ASSET_ID", ID);
			startActivity(ideadetailintent);
		}

	}

	/**
	 * Sets up a new 3D rotation on the container view.
	 * 
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(float start, float end) {
		// Find the center of the container
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		// First half runs 500 ms, accelerating, and ends at 180 degrees; DisplayNextView starts
		// the second half when it ends.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());

		mContainer.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		/**
		 * Swap is posted to the container's queue so it runs on the UI thread after this callback
		 * returns rather than inside it.
		 */
		public void onAnimationEnd(Animation animation) {
			mContainer.post(new SwapViews());
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		public SwapViews() {
		}

		/**
		 * Runs at the 180-degree point: hides the shown view, shows the other at the same item
		 * index, then rotates the rest of the way, 180 to 360 toward the gallery and 180 to 0 back
		 * to the list.
		 */
		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			if (isListVisible) {
				// Example: first visible list row 7 becomes gallery selection 7; going back, the
				// gallery's selected item becomes the list's selection.
				int scrollTo = list_ideas.getFirstVisiblePosition();

				list_ideas.setVisibility(View.GONE);

				gallery_ideas.setSelection(scrollTo);
				gallery_ideas.setVisibility(View.VISIBLE);
				gallery_ideas.requestFocus();

				rotation = new Rotate3dAnimation(180, 360, centerX, centerY, 310.0f, false);
			} else {
				int scrollTo = gallery_ideas.getSelectedItemPosition();
				gallery_ideas.setVisibility(View.GONE);

				list_ideas.setSelection(scrollTo);
				list_ideas.setVisibility(View.VISIBLE);
				list_ideas.requestFocus();

				rotation = new Rotate3dAnimation(180, 0, centerX, centerY, 310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			mContainer.startAnimation(rotation);

			// State flips only now, after the swap, so the menu rebuild and the page name below
			// use the new mode.
			isListVisible = isListVisible ? false : true;

			// Reruns onCreateOptionsMenu so the toggle item matches the visible view.
			getSherlockActivity().invalidateOptionsMenu();
			
			s.clearVars();
			if(isListVisible)
			s.pageName = "Idea Browse: Multi Item Browse";
			else
		    s.pageName = "Idea Browse: Single Item Browse";
			s.prop1 = "Ideas";
			s.prop2 = "Idea Browse";
			if(isListVisible)
			s.logDebug("Idea Browse: Multi Item Browse");
			else
			s.logDebug("Idea Browse: Single Item Browse");
			s.track();
		}
	}

	/**
	 * Starts the flip from the angle of the current view, 0 from the list and 360 from the
	 * gallery, both toward 180; isListVisible is not changed until SwapViews runs.
	 */
	public void toggleViews() {
		if (isListVisible) {
			applyRotation(0, 180);
		} else {
			applyRotation(360, 180);
		}
		
		// Clears the image loader's memory cache at the start of each flip, before the other view
		// binds its rows.
		mImageLoader.memoryCache.clear();
	}

	/**
	 * Cursor adapter for both views; layoutResource picks the row layout, which views newView
	 * looks up, and which image size bindView requests.
	 */
	public class AssetAdapter extends CursorAdapter implements Filterable {

		private Context context;
		private int layoutResource;

		// This class will hold references to data objects used by the cursor
		// adapter.
		private class ViewHolder {

			/**
			 * layout_main is filled only for the list layout and stays null for gallery items.
			 */
			private RelativeLayout layout_main;
			private ImageView image_asset_view;

			private TextView idea_title_view;
			private TextView idea_rating_view;
			private TextView idea_difficulty_view;
			private RatingBar ratingBar_rating_view;
			private CheckBox bookmark;
		}

		public AssetAdapter(IdeasListFragment fragment, int layout) {
			// Starts with no cursor and flags 0, so it registers no content observer of its own;
			// rows arrive only through swapCursor.
			super(fragment.getSherlockActivity(), null, 0);
			this.context = fragment.getSherlockActivity();
			this.layoutResource = layout;
		}

		@Override
		public int getCount() {

			return super.getCount();
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {

			// Holder was attached in newView; columns are read by name from the loader's
			// projection.
			ViewHolder holder = (ViewHolder) view.getTag();

			final String ImageId = c.getString(c.getColumnIndex("imageId"));
			final String AssetId = c.getString(c.getColumnIndex("id"));

			// Any value other than False, ignoring case, shows as bookmarked.
			if (c.getString(c.getColumnIndex("bookmarked")).equalsIgnoreCase("False")) {
				holder.bookmark.setChecked(false);
			} else {
				holder.bookmark.setChecked(true);
			}

			// List rows request the default picture, gallery items the large view of the same
			// image id.
			String ListViewUrl = "http://images.example/ims/image.cfm?id=" + ImageId;

			String GalleryViewUrl = "http://images.example/ims/image.cfm?id=" + ImageId + "&view=large";

			// AssetId is captured at bind time, so a recycled row toggles the asset it currently
			// shows.
			holder.bookmark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ToggleBookmark mToggleBookmark = new ToggleBookmark();
					mToggleBookmark.execute(AssetId);
				}
			});

			holder.idea_title_view.setText(c.getString(c.getColumnIndex("title")));
			String string_difficultyLevel = c.getString(c.getColumnIndex("difficultyLevel"));

			// Empty difficulty clears the text only; visibility keeps whatever it was before.
			if (string_difficultyLevel != null && !string_difficultyLevel.equals("")) {
				holder.idea_difficulty_view.setText(string_difficultyLevel);
				holder.idea_difficulty_view.setVisibility(View.VISIBLE);
			} else {
				holder.idea_difficulty_view.setText("");
			}

			String string_rating = c.getString(c.getColumnIndex("ratingAvg"));
			if (string_rating != null && !string_rating.equals("")) {

				// A rating of 0 hides the number while the bar is still set to 0; a value that is
				// not a number makes parseFloat throw.
				if (string_rating.equalsIgnoreCase("0")) {
					holder.idea_rating_view.setVisibility(View.INVISIBLE);
				} else {

					holder.idea_rating_view.setVisibility(View.VISIBLE);
					holder.idea_rating_view.setText(string_rating);
				}

				holder.ratingBar_rating_view.setEnabled(true);
				holder.ratingBar_rating_view.setRating(Float.parseFloat(string_rating));
			}

			// Without an image id, or for an unknown layout, the app icon is shown instead of a
			// network picture.
			if (ImageId != null) {
				if (layoutResource == R.layout.item_list_ideaslist)
					mImageLoader.DisplayImage(ListViewUrl, holder.image_asset_view, R.drawable.fallback_idea_list);
				else if (layoutResource == R.layout.item_gallery_ideaslist)
					mImageLoader.DisplayImage(GalleryViewUrl, holder.image_asset_view, R.drawable.fallback_idea_gallery);
				else
					holder.image_asset_view
							.setImageDrawable(IdeasListFragment.this.getResources().getDrawable(R.drawable.ic_solnefen));
			} else
				holder.image_asset_view
						.setImageDrawable(IdeasListFragment.this.getResources().getDrawable(R.drawable.ic_solnefen));

			if (layoutResource == R.layout.item_list_ideaslist) {
				// Position is looked up from the clicked view at click time, so recycled rows open
				// the row they show now; a NullPointerException along the way is swallowed and
				// nothing opens.
				holder.layout_main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v != null) {
							try {
								Intent ideadetailintent = new Intent(getActivity(), IdeaDetailActivity.class);

								int position = list_ideas.getPositionForView(v);

								Cursor cur = list_adapter.getCursor();
								cur.moveToPosition(position);

								ideadetailintent.putExtra("INTENTEXTRA_ASSET_ID",
										cur.getString(cur.getColumnIndex("id")));
								startActivity(ideadetailintent);
							} catch (NullPointerException npe) {

							}
						}
					}
				});
			}

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// cursor adapter calls this method when it needs to create new
			// views

			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated against parent without attaching, as adapter rows must be.
			View view = inflater.inflate(layoutResource, parent, false);

			// the view holder class stores references to components used by
			// cursor adapter
			ViewHolder viewHolder = new ViewHolder();

			// populate the view holder
			if (layoutResource == R.layout.item_list_ideaslist) {
				// Each layout has its own view ids, so the holder is filled per layout; for any
				// other layout no tag is set.
				viewHolder.layout_main = (RelativeLayout) view
						.findViewById(R.id.relativeLayout_ideaslist_listItem_main);
				viewHolder.idea_title_view = (TextView) view.findViewById(R.id.txt_idealist_item_vertical_ideaName);
				viewHolder.idea_difficulty_view = (TextView) view
						.findViewById(R.id.txt_idealist_item_vertical_ideaDifficulty);
				viewHolder.idea_rating_view = (TextView) view.findViewById(R.id.txt_idealist_item_vertical_ideaRating);
				viewHolder.ratingBar_rating_view = (RatingBar) view.findViewById(R.id.ratingBar);
				viewHolder.image_asset_view = (ImageView) view.findViewById(R.id.img_idealist_item_vertical_ideaPhoto);

				viewHolder.bookmark = (CheckBox) view.findViewById(R.id.chkbox_idealist_item_vertical_ideaBookmark);

				view.setTag(viewHolder);
			} else if (layoutResource == R.layout.item_gallery_ideaslist) {
				viewHolder.idea_title_view = (TextView) view.findViewById(R.id.txt_idealist_item_horizontal_ideaName);
				viewHolder.idea_difficulty_view = (TextView) view
						.findViewById(R.id.txt_idealist_item_horizontal_ideaDifficulty);
				viewHolder.idea_rating_view = (TextView) view
						.findViewById(R.id.txt_idealist_item_horizontal_ideaRating);
				viewHolder.ratingBar_rating_view = (RatingBar) view.findViewById(R.id.ratingBar);
				viewHolder.image_asset_view = (ImageView) view
						.findViewById(R.id.img_idealist_item_horizontal_ideaPhoto);
				viewHolder.bookmark = (CheckBox) view.findViewById(R.id.chkbox_idealist_item_horizontal_ideaBookmark);

				view.setTag(viewHolder);
			}

			return view;
		}

		/**
		 * Returns the title when the adapter's filter turns a row into text.
		 */
		@Override
		public String convertToString(Cursor cursor) {
			return cursor.getString(cursor.getColumnIndex("title"));
		}

		/**
		 * Used by the adapter's filter: a set FilterQueryProvider takes over, otherwise all
		 * columns of rows whose title contains the constraint are returned.
		 */
		@Override
		public Cursor runQueryOnBackgroundThread(CharSequence constraint) {

			return (getFilterQueryProvider() != null) ? getFilterQueryProvider().runQuery(constraint)
					: getActivity().getContentResolver().query(AssetColumns.getCONTENT_URI(authority), null,
							"title like ?", new String[] { "%" + constraint + "%" }, null);
		}

	}

	/**
	 * ASYNCTASK CLASSES
	 */

	private class ToggleBookmark extends AsyncTask<String, Void, Boolean> {

		/**
		 * Shows the host's progress indicator through the callback before the background toggle.
		 */
		@Override
		protected void onPreExecute() {
			if (mCallbackListener != null)
				mCallbackListener.showIndeterminateProgressDialog();
		}

		@Override
		protected Boolean doInBackground(String... bookmarkAssetId) {

			// Reads the row's current flag and writes the opposite: False becomes True and
			// anything else becomes False.
			String[] projection = new String[] { "_id", "id", "bookmarked" };

			ContentResolver cr = getActivity().getContentResolver();

			// sortstring is never assigned in this class, so a null sort order is passed and the
			// provider decides.
			Cursor curs = cr.query(AssetColumns.getCONTENT_URI(authority), projection, "id=?",
					new String[] { String.valueOf(bookmarkAssetId[0]) }, sortstring);

			ApplicoLogger.d(LOG_TAG, "Bookmark AssetId : " + bookmarkAssetId[0]);

			// Returns false when no row has this id, which leads to the failure toast.
			if (curs.moveToNext()) {

				ApplicoLogger.d(LOG_TAG, "Bookmark status : "
						+ curs.getString(curs.getColumnIndex("bookmarked")));

				if (curs.getString(curs.getColumnIndex("bookmarked")).equalsIgnoreCase("False")) {

					ApplicoLogger.d(LOG_TAG, "IF CONDITION");
					ContentValues cv = new ContentValues();
					cv.put("bookmarked", "True");
					cr.update(AssetColumns.getCONTENT_URI(authority), cv, "id=?",
							new String[] { String.valueOf(bookmarkAssetId[0]) });
				} else {
					ApplicoLogger.d(LOG_TAG, "ELSE CONDITION");
					ContentValues cv = new ContentValues();
					cv.put("bookmarked", "False");
					cr.update(AssetColumns.getCONTENT_URI(authority), cv, "id=?",
							new String[] { String.valueOf(bookmarkAssetId[0]) });
				}

				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean isBookmarkUpdated) {
			if (!isBookmarkUpdated) {
				Toast.makeText(cxt, "Bookmark update failed", Toast.LENGTH_SHORT).show();
			}

			// Indicator is dismissed whether or not the update worked.
			mCallbackListener.dismissIndeterminateProgressDialog();
		}
	}// end ToggleBookmark

	@Override
	public void onClick(View v) {

		// clearedByApp is reset here, so only one click is skipped per clearing; otherwise the
		// trimmed box text goes to filterList, even when empty.
		if (v.getId() == R.id.btn_idealist_searchBox_go) {
			// skip the search triggered when the app itself clears the search box
			if (clearedByApp == false)
				filterList(mSearchEditText.getText().toString().trim());
			else
				clearedByApp = false;
		}
	}

	@Override
	public void onDestroy() {
		// Frees the in-memory image cache as the fragment is destroyed.
		mImageLoader.memoryCache.clear();
		super.onDestroy();
	}
	
	/**
	 * Runs the lookups and builds filterBundle off the UI thread, then restarts the loader on the
	 * UI thread.
	 */
	private class GetFilteredIdeas extends
			AsyncTask<Void, Void, Boolean> {

		private ProgressDialog dialog;

		protected void onPreExecute() {
			// Not cancellable, so the screen waits until the filter is built.
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Loading Results...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Reset so the first active lookup starts from no restriction instead of an earlier
			// filter's result.
			filteredIdeas = null;
			String categoryId = mIdeaFilter.getCategoryID();
			String celebrationId = mIdeaFilter.getCelebrationID();
			String themeId = mIdeaFilter.getThemeID();
			mIdeaFilter.getDifficulty();
			mIdeaFilter.getDiffUnReviewed();
			mIdeaFilter.getRating();
			mIdeaFilter.getRatingUnReviewed();
			String purchased = mIdeaFilter.getPurchased();

			try {
				// Order fixes the narrowing: category seeds, celebration and theme intersect; null
				// or All skips a step.
				if (categoryId != null && !categoryId.equalsIgnoreCase("All")) {
					ApplicoLogger.d(LOG_TAG, "category filter look up");
					GetItemsForCategoryFilter(categoryId);

				}
				if (celebrationId != null && !celebrationId.equalsIgnoreCase("All")) {
					ApplicoLogger.d(LOG_TAG, "category filter look up");
					GetItemsForCelebrationFilter(celebrationId);

				}
				if (themeId != null && !themeId.equalsIgnoreCase("All")) {
					ApplicoLogger.d(LOG_TAG, "category filter look up");
					GetItemsForThemeFilter(themeId);

				}

				if (purchased != null && !purchased.equalsIgnoreCase("All")) {
					ApplicoLogger.d(LOG_TAG, "category filter look up");
					GetItemsForPurchaseFilter(purchased);

				}

				// Writes filterBundle from this background thread; the loader reads it only after
				// onPostExecute runs on the UI thread.
				applyIdeaFilter(filteredIdeas);
				return true;
			} catch (Exception e) {
				// Any exception in the lookups or bundle building ends here; the loader is not
				// restarted, so the previous results stay shown.
				ApplicoLogger.e(LOG_TAG, "failed to get filtered list");
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean data) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (data) {

				// Restarts with the bundle built in doInBackground.
				getLoaderManager().restartLoader(ASSETS_LOADER, filterBundle, IdeasListFragment.this);
			} else {
				Toast.makeText(getSherlockActivity(), "unable to apply filter", Toast.LENGTH_SHORT).show();

			}

		}

	}

}
