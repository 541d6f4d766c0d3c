/*
 * Builds a filter form from three picker buttons (category, celebration, theme), three spinners
 * (difficulty, rating, sort order) and two checkboxes, and hands the result to its host activity
 * as an IdeaFilter. Three CursorLoaders read the category, celebration and theme tables from the
 * content provider. Their top-level titles, with "All" in front, become the choices that each
 * button passes to the host through showPicker, and the host's pick comes back through
 * onFilterPicked. Content observers, registered in onCreateView and removed in onDestroyView, call
 * initLoader again when a table changes. The host activity must implement
 * FilterListFragmentListener, and prePopulateFilter may only be called once the views exist.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.data.resolver.CategoryColumns;
import com.lib.wiltoncore.data.resolver.CelebrationColumns;
import com.lib.wiltoncore.data.resolver.ThemeColumns;
import com.lib.wiltoncore.domain.IdeaFilter;

import java.util.ArrayList;

/**
 * Shows and edits the filter form; the loaders fill the picker choices and the options menu
 * resets, applies or cancels the filter.
 */
public class FilterListFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	private static final String LOG_TAG = FilterListFragment.class
			.getSimpleName();
	/**
	 * Set in onAttach by casting the activity, so an activity that does not implement the
	 * interface fails there with a ClassCastException.
	 */
	private FilterListFragmentListener mFilterListFragmentListener;
	private IdeaFilter mIdeaFilter;
	/**
	 * The filter last passed to prePopulateFilter; onLoadFinished checks it so that it does not
	 * overwrite a restored button label with "All".
	 */
	private IdeaFilter prePopulateFilter;
	/**
	 * Content provider authority from a string resource, used to build all three table URIs.
	 */
	private String authority;

	// Loader ids
	private static final int CATEGORIES_LOADER = 1;
	private static final int CELEBRATIONS_LOADER = 2;
	private static final int THEMES_LOADER = 3;

	/**
	 * "All" followed by the titles of top-level categories, rebuilt on every load; the array below
	 * is what the picker receives and stays null until the first load.
	 */
	ArrayList<String> CatParents;
	String[] CatParentsStr;

	/**
	 * Same pair as the category lists, filled by the celebrations loader.
	 */
	ArrayList<String> CelebrationParents;
	String[] CelebParentsStr;

	/**
	 * Same pair as the category lists, filled by the themes loader.
	 */
	ArrayList<String> ThemeParents;
	String[] ThemeParentsStr;

	/**
	 * One observer per table; each onCreateView creates and registers new ones, and onDestroyView
	 * unregisters them.
	 */
	private ContentObserver categoryObserver;
	private ContentObserver celebrationObserver;
	private ContentObserver themeObserver;

	/**
	 * The button labels hold the picked names, and applyFilter reads these labels back as the
	 * filter values.
	 */
	private Button btn_category;
	private Button btn_celebration;
	private Button btn_theme;
	private Spinner spinner_difficulty;
	private Spinner spinner_rating;
	private Spinner spinner_sortBy;
	private CheckBox chkbox_difficulty;
	private CheckBox chkbox_rating;
	private Button btn_purchased;

	private View root;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mFilterListFragmentListener = (FilterListFragmentListener) activity;
		// The authority is read here because onCreateView and onCreateLoader need it to build the
		// URIs.
		authority = getSherlockActivity().getString(
				R.string.content_provider_authority);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without this call the fragment's onCreateOptionsMenu is never invoked and the reset and
		// apply items do not appear.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		root = inflater.inflate(R.layout.fragment_filterlist, container, false);

		btn_category = (Button) root
				.findViewById(R.id.btn_filterlist_selection_category);
		btn_category.setOnClickListener(this);
		btn_celebration = (Button) root
				.findViewById(R.id.btn_filterlist_selection_celebration);
		btn_celebration.setOnClickListener(this);
		btn_theme = (Button) root
				.findViewById(R.id.btn_filterlist_selection_theme);
		btn_theme.setOnClickListener(this);

		spinner_difficulty = (Spinner) root
				.findViewById(R.id.spinner_filterlist_difficulty);
		spinner_rating = (Spinner) root
				.findViewById(R.id.spinner_filterlist_rating);
		spinner_sortBy = (Spinner) root
				.findViewById(R.id.spinner_filterlist_sortBy);
		chkbox_difficulty = (CheckBox) root
				.findViewById(R.id.chxbox_filterlist_difficultyIncludeUnreviewedItems);
		chkbox_rating = (CheckBox) root
				.findViewById(R.id.chxbox_filterlist_ratingIncludeUnratedItems);

		// initLoader reuses a loader that already has this id, so after a configuration change the
		// existing cursor is delivered again instead of a new query being run; onLoadFinished reads
		// it from its first row.
		getLoaderManager().initLoader(CATEGORIES_LOADER, null, this);
		getLoaderManager().initLoader(CELEBRATIONS_LOADER, null, this);
		getLoaderManager().initLoader(THEMES_LOADER, null, this);

		// A Handler created on the UI thread makes onChange run on that thread, where the loader
		// manager may be used.
		Handler cathandler = new Handler();
		categoryObserver = new ContentObserver(cathandler) {
			@Override
			public boolean deliverSelfNotifications() {
				return false;
			}

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);

				// Skips the reload when the fragment is no longer added to an activity, since a
				// late notification would otherwise reach getLoaderManager on a detached fragment.
				if (isAdded())
					getLoaderManager().initLoader(CATEGORIES_LOADER, null,
							FilterListFragment.this);
			}
		};

		// Passing true for notifyForDescendants means a change to any URI below the category URI
		// also triggers the observer.
		getSherlockActivity().getContentResolver().registerContentObserver(
				CategoryColumns.getCONTENT_URI(authority), true,
				categoryObserver);

		Handler celebrationhandler = new Handler();
		celebrationObserver = new ContentObserver(celebrationhandler) {
			@Override
			public boolean deliverSelfNotifications() {
				return false;
			}

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);

				if (isAdded())
					getLoaderManager().initLoader(CELEBRATIONS_LOADER, null,
							FilterListFragment.this);
			}
		};

		getSherlockActivity().getContentResolver().registerContentObserver(
				CelebrationColumns.getCONTENT_URI(authority), true,
				celebrationObserver);

		Handler themehandler = new Handler();
		themeObserver = new ContentObserver(themehandler) {
			@Override
			public boolean deliverSelfNotifications() {
				return false;
			}

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);

				if (isAdded())
					getLoaderManager().initLoader(THEMES_LOADER, null,
							FilterListFragment.this);
			}
		};

		getSherlockActivity().getContentResolver().registerContentObserver(
				ThemeColumns.getCONTENT_URI(authority), true, themeObserver);

		return root;
	}

	@Override
	public void onDestroyView() {
		// Unregisters the observers registered in onCreateView, so that a destroyed view stops
		// reacting to table changes.
		getSherlockActivity().getContentResolver().unregisterContentObserver(
				categoryObserver);
		getSherlockActivity().getContentResolver().unregisterContentObserver(
				celebrationObserver);
		getSherlockActivity().getContentResolver().unregisterContentObserver(
				themeObserver);
		super.onDestroyView();
	}

	// Picker types: 201 category, 202 celebration, 203 theme
	public void onClick(View v) {
		// A button does nothing until its loader has delivered; after that the array holds at
		// least "All", so the length check never blocks it.
		if (v.getId() == R.id.btn_filterlist_selection_category) {
			if (CatParentsStr != null && CatParentsStr.length > 0) {
				// The code 201, 202 or 203 tells the host which button opened the picker, and
				// onFilterPicked switches on the same codes.
				mFilterListFragmentListener.showPicker(CatParentsStr, 201);
			}
		} else if (v.getId() == R.id.btn_filterlist_selection_celebration) {
			if (CelebParentsStr != null && CelebParentsStr.length > 0)
				mFilterListFragmentListener.showPicker(CelebParentsStr, 202);
		} else if (v.getId() == R.id.btn_filterlist_selection_theme) {
			if (ThemeParentsStr != null && ThemeParentsStr.length > 0)
				mFilterListFragmentListener.showPicker(ThemeParentsStr, 203);
		}
	}

	/**
	 * set category/celebration/theme filter based on picked filter type by user
	 */
	public void onFilterPicked(String filterName, int pickerType) {

		// Any other picker type falls through and leaves every label unchanged.
		switch (pickerType) {
		case 201:
			btn_category.setText(filterName);
			break;
		case 202:
			btn_celebration.setText(filterName);
			break;
		case 203:
			btn_theme.setText(filterName);
			break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_filterlist, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so that the three handled items report the event as consumed; other items
		// defer to the superclass.
		boolean result = true;
		if (item.getItemId() == android.R.id.home) {
			// Cancelling through the home button finishes the activity with RESULT_CANCELED and
			// never calls onFilterSet.
			getSherlockActivity().setResult(Activity.RESULT_CANCELED);
			getSherlockActivity().finish();
		} else if (item.getItemId() == R.id.menu_filterlist_reset) {
			clearFilter();
		} else if (item.getItemId() == R.id.menu_filterlist_apply) {
			applyFilter();
		} else
			result = super.onOptionsItemSelected(item);
		return result;
	}

	/**
	 * Writes a saved filter back into the widgets, so it needs onCreateView to have run first; a
	 * null filter leaves the form unchanged. Storing the filter also stops onLoadFinished from
	 * resetting labels that it set, unless its value is null.
	 */
	public void prePopulateFilter(IdeaFilter Idea_Filter) {
		if (Idea_Filter != null) {
			prePopulateFilter = Idea_Filter;
			btn_category.setText(prePopulateFilter.getCategoryID());
			ApplicoLogger.d(
					LOG_TAG,
					"filter category:"
							+ prePopulateFilter.getCategoryID());
			btn_celebration.setText(prePopulateFilter.getCelebrationID());
			ApplicoLogger.d(
					LOG_TAG,
					"filter celebration:"
							+ prePopulateFilter.getCelebrationID());
			btn_theme.setText(prePopulateFilter.getThemeID());
			ApplicoLogger.d(
					LOG_TAG,
					"filter theme:"
							+ prePopulateFilter.getThemeID());

			// Spinner positions saved by applyFilter restore the selections exactly; the item text
			// is not used for this.
			spinner_difficulty.setSelection(prePopulateFilter
					.getDifficultyPosition());
			ApplicoLogger.d(
					LOG_TAG,
					"filter difficulty:"
							+ prePopulateFilter.getDifficultyPosition());
			spinner_rating.setSelection(prePopulateFilter.getRatingPosition());
			ApplicoLogger.d(
					LOG_TAG,
					"filter rating:"
							+ prePopulateFilter.getRatingPosition());

			chkbox_difficulty.setChecked(prePopulateFilter.getDiffUnReviewed());
			ApplicoLogger.d(
					LOG_TAG,
					"filter unreviewed difficulty:"
							+ prePopulateFilter.getDiffUnReviewed());
			chkbox_rating.setChecked(prePopulateFilter.getRatingUnReviewed());
			ApplicoLogger.d(
					LOG_TAG,
					"filter unreviewed rating:"
							+ prePopulateFilter.getRatingUnReviewed());

			spinner_sortBy.setSelection(prePopulateFilter.getSortByPosition());
			ApplicoLogger.d(
					LOG_TAG,
					"filter sort by:"
							+ prePopulateFilter.getSortByPosition());
		}
	}

	/**
	 * Resets every widget to "All", the first spinner item or unchecked, but does not notify the
	 * listener; only applyFilter reports a filter.
	 */
	public void clearFilter() {
		btn_category.setText(R.string.generic_all);
		btn_celebration.setText(R.string.generic_all);
		btn_theme.setText(R.string.generic_all);
		spinner_difficulty.setSelection(0);
		spinner_rating.setSelection(0);
		chkbox_difficulty.setChecked(false);
		chkbox_rating.setChecked(false);
		spinner_sortBy.setSelection(0);
	}

	/**
	 * Category, celebration and theme are stored as the buttons' visible text, which is a picked
	 * title or the generic all label, not a database id. Each spinner stores both its item text
	 * and its position, and the positions are what prePopulateFilter later restores.
	 */
	public void applyFilter() {
		IdeaFilter newFilter = new IdeaFilter();
		newFilter.setCategoryID(btn_category.getText().toString());
		newFilter.setCelebrationID(btn_celebration.getText().toString());
		newFilter.setThemeID(btn_theme.getText().toString());
		newFilter.setDifficulty(spinner_difficulty.getSelectedItem().toString());
		newFilter.setRating(spinner_rating.getSelectedItem().toString());
		newFilter.setDiffUnReviewed(chkbox_difficulty.isChecked());
		newFilter.setRatingUnReviewed(chkbox_rating.isChecked());
		newFilter.setSortBy(spinner_sortBy.getSelectedItem().toString());
		newFilter.setDifficultyPosition(spinner_difficulty
				.getSelectedItemPosition());
		newFilter.setRatingPosition(spinner_rating.getSelectedItemPosition());
		newFilter.setSortByPosition(spinner_sortBy.getSelectedItemPosition());

		mFilterListFragmentListener.onFilterSet(newFilter);
	}

	/**
	 * Implemented by the host activity: showPicker gets the title array and a picker code, and
	 * onFilterSet gets the filter built by applyFilter.
	 */
	public interface FilterListFragmentListener {
		public void showPicker(String[] list, int type);

		public void onFilterSet(IdeaFilter idea_filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * All three loaders query every row with the same projection, sorted by title, and differ only
	 * in table URI; an unknown id returns a null loader.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle data) {
		String where;
		String[] selectionArgs;
		String[] Projection;
		CursorLoader loader = null;

		if (id == CATEGORIES_LOADER) {
			where = null;
			selectionArgs = null;
			// onLoadFinished reads only the pid and title columns from this projection.
			Projection = new String[] { "_id",
					"id", "pid", "rank", "title" };
			loader = new CursorLoader(getActivity(),
					CategoryColumns.getCONTENT_URI(authority), Projection,
					where, selectionArgs, "title");
		} else if (id == CELEBRATIONS_LOADER) {
			where = null;
			selectionArgs = null;
			Projection = new String[] { "_id",
					"id", "pid", "rank", "title" };
			loader = new CursorLoader(getActivity(),
					CelebrationColumns.getCONTENT_URI(authority), Projection,
					where, selectionArgs, "title");
		} else if (id == THEMES_LOADER) {
			where = null;
			selectionArgs = null;
			Projection = new String[] { "_id",
					"id", "pid", "rank", "title" };
			loader = new CursorLoader(getActivity(),
					ThemeColumns.getCONTENT_URI(authority), Projection, where,
					selectionArgs, "title");
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Each delivery rebuilds the list from scratch, so a cursor delivered again gives the same
		// result rather than duplicate entries.
		if (loader.getId() == CATEGORIES_LOADER) {
			CatParents = new ArrayList<String>();
			CatParents.add("All");
			// A cursor delivered again may already sit past its last row, so rewinding to before
			// the first row ensures every row is visited.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				// The id value is read but not kept.
				cursor.getString(cursor.getColumnIndex("id"));
				// Example: rows (pid "", title "Birthday") and (pid "5", title "Cake") give the
				// list ["All", "Birthday"].
				String PID = cursor.getString(cursor.getColumnIndex("pid"));
				// only top-level entries (no parent) are offered
				if (PID.length() == 0) {
					CatParents.add(cursor.getString(cursor
							.getColumnIndex("title")));
				}
			}

			CatParentsStr = CatParents.toArray(new String[CatParents.size()]);
			ApplicoLogger.d(LOG_TAG, "Length is:" + CatParentsStr.length);
			ApplicoLogger.d(LOG_TAG, "Length is:" + CatParentsStr.toString());
			// The label becomes "All" only when there is no restored filter or its category is
			// null; otherwise the restored name stays on the button.
			if (prePopulateFilter != null) {
				if (prePopulateFilter.getCategoryID() == null) {
					btn_category.setText(R.string.generic_all);
				}
			} else
				btn_category.setText(R.string.generic_all);

			// The button is enabled once its choice list exists.
			btn_category.setEnabled(true);
		}

		// Same procedure as the category branch, applied to the celebrations table.
		if (loader.getId() == CELEBRATIONS_LOADER) {
			CelebrationParents = new ArrayList<String>();
			CelebrationParents.add("All");
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				cursor.getString(cursor.getColumnIndex("id"));
				String PID = cursor.getString(cursor.getColumnIndex("pid"));
				if (PID.length() == 0) {
					CelebrationParents.add(cursor.getString(cursor
							.getColumnIndex("title")));
				}
			}

			CelebParentsStr = CelebrationParents
					.toArray(new String[CelebrationParents.size()]);
			ApplicoLogger.d(LOG_TAG, "Length is:" + CelebParentsStr.length);
			ApplicoLogger
					.d(LOG_TAG, "Length is:" + CelebParentsStr.toString());
			if (prePopulateFilter != null) {
				if (prePopulateFilter.getCelebrationID() == null) {
					btn_celebration.setText(R.string.generic_all);
				}
			} else
				btn_celebration.setText(R.string.generic_all);
			btn_celebration.setEnabled(true);
		}

		// Same procedure as the category branch, applied to the themes table, without the length
		// logging.
		if (loader.getId() == THEMES_LOADER) {
			ThemeParents = new ArrayList<String>();
			ThemeParents.add("All");
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				cursor.getString(cursor.getColumnIndex("id"));
				String PID = cursor.getString(cursor.getColumnIndex("pid"));
				if (PID.length() == 0) {
					ThemeParents.add(cursor.getString(cursor
							.getColumnIndex("title")));
				}
			}
			ThemeParentsStr = ThemeParents.toArray(new String[ThemeParents
					.size()]);
			if (prePopulateFilter != null) {
				if (prePopulateFilter.getThemeID() == null) {
					btn_theme.setText(R.string.generic_all);
				}
			} else
				btn_theme.setText(R.string.generic_all);
			btn_theme.setEnabled(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * A CursorAdapter that starts with no cursor and flags 0, so it neither requeries nor
	 * registers for content changes itself. It shows each row's id and pid columns in the given
	 * item layout.
	 */
	public class FilterAdapter extends CursorAdapter implements Filterable {

		private int layoutResource;
		private Context context;

		public FilterAdapter(FilterListFragment fragment, int layoutResource) {
			super(fragment.getSherlockActivity(), null, 0);
			this.context = fragment.getSherlockActivity();
			this.layoutResource = layoutResource;
		}

		@Override
		public void bindView(View v, Context context, Cursor cursor) {
			// Depends on newView having stored a ViewHolder as the tag, which saves a findViewById
			// lookup on each bind.
			ViewHolder tag = (ViewHolder) v.getTag();
			tag.idea_title_view
					.setText(cursor.getString(cursor.getColumnIndex("id")));
			tag.idea_difficulty_view
					.setText(cursor.getString(cursor.getColumnIndex("pid")));
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// attachToRoot is false because the list places the returned row itself.
			View view = inflater.inflate(layoutResource, parent, false);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.idea_title_view = (TextView) view
					.findViewById(R.id.txt_idealist_item_vertical_ideaName);
			viewHolder.idea_difficulty_view = (TextView) view
					.findViewById(R.id.txt_idealist_item_vertical_ideaDifficulty);
			viewHolder.idea_rating_view = (TextView) view
					.findViewById(R.id.txt_idealist_item_vertical_ideaRating);

			view.setTag(viewHolder);
			return view;
		}

		/**
		 * Caches the text views of one row, looked up once in newView.
		 */
		private class ViewHolder {
			private TextView idea_title_view;
			private TextView idea_difficulty_view;
			private TextView idea_rating_view;
		}
	}
}
