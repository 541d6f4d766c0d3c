/*
 * Lists the assets whose "bookmarked" column holds "True", loaded from the content provider
 * through a CursorLoader and bound to rows by AssetAdapter. onAttach stores the provider
 * authority, resolver and context that the loader, the observer and the background task all reuse.
 * onCreateView starts the loader, registers a ContentObserver on the asset URI (removed again in
 * onDestroyView) and sends a page-view hit through AppMeasurement. Tapping a row's checkbox runs
 * ToggleBookmark off the main thread: it flips the stored flag, tracks removals, then restarts the
 * loader so the list reflects the new state. Tapping the row body opens IdeaDetailActivity for
 * that row's asset id.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.IdeaDetailActivity;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.utils.ImageLoader;
import com.omniture.AppMeasurement;

/**
 * The LoaderManager calls back into this fragment (onCreateLoader, onLoadFinished, onLoaderReset)
 * because it passes itself as the callbacks object.
 */
public class BookmarksListFragment extends SherlockFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private View view_root;

    private ListView list_bookmarks;
    /**
     * Holds whatever cursor the loader last delivered; the row click handler reads the asset id
     * from this same cursor.
     */
    private AssetAdapter list_adapter;
    private TextView txt_noBookmarks;
    /**
     * Set in both onAttach and onCreateView; ToggleBookmark uses it for its resolver and its
     * failure toast.
     */
    private Context cxt;
    /**
     * Builds the asset content URI used by the loader query, by the observer registration and by
     * ToggleBookmark's query and update.
     */
    private String authority;
    private ProgressDialog dialog;
    public ImageLoader imageLoader;
    private static final String LOG_TAG = BookmarksListFragment.class.getSimpleName();
    ContentResolver cr;
    /**
     * The only loader id handled; onCreateLoader returns null for any other id.
     */
    private static final int ASSETS_LOADER = 1;
    /**
     * The same instance must reach both registerContentObserver and unregisterContentObserver, or
     * the registration stays alive.
     */
    private ContentObserver wObserver;
    /**
     * Created in onCreateView and reused by ToggleBookmark, which clears and refills its variables
     * before sending a removal hit.
     */
    AppMeasurement s;


    private BaseFragment.CallbackListener mCallbackListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        cxt = getSherlockActivity();
        authority = getSherlockActivity().getString(
                R.string.content_provider_authority);
        cr = getActivity().getContentResolver();
        imageLoader = new ImageLoader(this.getSherlockActivity()
                .getApplicationContext());
    
        // The host activity must implement BaseFragment.CallbackListener, otherwise this cast
        // throws ClassCastException during attach.
        mCallbackListener = (BaseFragment.CallbackListener) activity;
 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        cxt = getSherlockActivity();
        view_root = inflater.inflate(R.layout.fragment_bookmarkslist,
                container, false);
        list_bookmarks = (ListView) view_root
                .findViewById(R.id.list_bookmarkslist_bookmarksList);
        txt_noBookmarks = (TextView) view_root
                .findViewById(R.id.txt_bookmarksList_noBookmarks);
        // The adapter starts with no cursor, so the list stays empty until onLoadFinished swaps
        // one in.
        list_adapter = new AssetAdapter(BookmarksListFragment.this,
                R.layout.item_list_bookmarkslist);
        list_bookmarks.setAdapter(list_adapter);
        // The no-bookmarks text shows whenever the adapter count is zero, which includes the time
        // before the first load finishes.
        list_bookmarks.setEmptyView(txt_noBookmarks);

        // initLoader reuses an existing loader with this id, so a recreated view gets the cursor
        // already loaded instead of a new query.
        getLoaderManager().initLoader(ASSETS_LOADER, null, this);

        Handler handler = new Handler();
        wObserver = new ContentObserver(handler) {

            public boolean deliverSelfNotifications() {

                return false;
            }

            public void onChange(boolean selfChange) {

                super.onChange(selfChange);
                // The observer can fire after the fragment has been detached, when
                // getLoaderManager must not be used, so the call is skipped.
                if (isAdded()) {
                    getLoaderManager().initLoader(ASSETS_LOADER, null,
                            BookmarksListFragment.this);
                }

            }

        };

        // Passing true for notifyForDescendants means changes to any URI beneath the asset URI
        // also trigger onChange.
        getSherlockActivity()
                .getContentResolver()
                .registerContentObserver(AssetColumns.getCONTENT_URI(authority),
                        true, wObserver);

       // A new tracker is built and a page-view hit sent every time the view is created, so each
       // view recreation counts as another view.
       s = new AppMeasurement(getActivity().getApplication());
		s.account="YOUR_REPORT_SUITE_ID";
		s.pageURL = "";
		s.currencyCode="USD";
		s.debugTracking = true;
		s.trackingServer="metrics.example";
		s.pageName="Bookmark Browse]";
		s.prop1="Bookmarks";
		s.prop2="Bookmark Browse";
		s.logDebug("Bookmark Browse");
		s.track();

       
       
        return view_root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; each new view registers a fresh observer.
        getSherlockActivity().getContentResolver().unregisterContentObserver(wObserver);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        CursorLoader cursor = null;
        if (id == ASSETS_LOADER) {
            // bindView and the row click handler look columns up by name, so every column they
            // read must stay in this projection.
            String[] assetProjection = new String[] { BaseColumns._ID,
                    "title", "id",
                    "imageId", "uri",
                    "keywords", "ratingAvg",
                    "difficultyLevel",
                    "difficultyAvg",
                    "updatedAT", "bookmarked" };

            // The flag is stored as text, so only rows whose value exactly matches "True" are
            // selected; results are ordered by title.
            cursor = new CursorLoader(getSherlockActivity(),
                    AssetColumns.getCONTENT_URI(authority), assetProjection,
                    "bookmarked = ?",
                    new String[] { "True" }, "title");

        }
        return cursor;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The old cursor is not closed here; the loader that produced it still owns it.
        list_adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor it delivered.
        list_adapter.swapCursor(null);
    }

    /**
     * Binds one bookmark row per cursor row; bindView relies on the ViewHolder tag that newView
     * sets only for item_list_bookmarkslist.
     */
    public class AssetAdapter extends CursorAdapter {

        private Context context;
        private int layoutResource;

        public AssetAdapter(BookmarksListFragment fragment,int layoutResource ) {
            // Flag 0 means the adapter neither requeries nor observes on its own; fresh data comes
            // only through swapCursor.
            super(fragment.getSherlockActivity(), null, 0);
            this.context = fragment.getSherlockActivity();
            this.layoutResource = layoutResource;

        }

        public int getCount() {
            return super.getCount();
        }

        @Override
        public void bindView(View view, Context context, Cursor c) {
            ViewHolder holder = (ViewHolder) view.getTag();

            String ImageId = c.getString(c
                    .getColumnIndex("imageId"));
            // Declared final so the checkbox listener captures this row's asset id at bind time.
            final String AssetId = c.getString(c
                    .getColumnIndex("id"));
            // Any stored value other than "False" (case-insensitive) leaves the checkbox ticked.
            if (c.getString(c.getColumnIndex("bookmarked"))
                    .equalsIgnoreCase("False")) {
                holder.bookmark.setChecked(false);
            } else
                holder.bookmark.setChecked(true);

            // Setting a new listener on each bind replaces the one left on a recycled row view.
            holder.bookmark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToggleBookmark mToggleBookmark = new ToggleBookmark();
                    mToggleBookmark.execute(new String[] { AssetId });
                }
            });

            // The URL is built for every row but used only in the non-null ImageId branch further
            // down.
            String ListViewUrl = "http://images.example/ims/image.cfm?id="
                    + ImageId;

            holder.idea_title_view.setText(c.getString(c
                    .getColumnIndex("title")));
            String string_rating, string_difficultyLevel;

            string_difficultyLevel = c.getString(c
                    .getColumnIndex("difficultyLevel"));
            if (string_difficultyLevel != null
                    && string_difficultyLevel != "") {
                holder.idea_difficulty_view.setText(string_difficultyLevel);
            } else {
                holder.idea_difficulty_view.setText("");
            }

            string_rating = c.getString(c
                    .getColumnIndex("ratingAvg"));

            // A value such as "3.5" shows as text and as 3.5 stars; a non-numeric value makes
            // parseFloat throw NumberFormatException.
            if (string_rating != null && !string_rating.isEmpty()) {
                holder.idea_rating_view.setText(string_rating);
                holder.ratingBar_rating_view.setEnabled(true);
                holder.ratingBar_rating_view.setRating(Float
                        .parseFloat(string_rating));
            } else {
                holder.idea_rating_view.setText("");
                // The bar is reset to 0 so a recycled view does not keep the previous row's stars.
                holder.ratingBar_rating_view.setRating(0);
            }

            // Rows with an image id load the remote image, with fallback_idea_list passed to the
            // loader; rows without one show ic_solnefen directly.
            if (ImageId != null) {
                if (layoutResource == R.layout.item_list_bookmarkslist) {
                    imageLoader.DisplayImage(ListViewUrl,
                            holder.image_asset_view,
                            R.drawable.fallback_idea_list);
                }
            } else {
                holder.image_asset_view
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.ic_solnefen));
            }
            if (layoutResource == R.layout.item_list_bookmarkslist) {
                holder.layout_main.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent ideadetailintent = new Intent(getActivity(),
                                IdeaDetailActivity.class);
                        // The position is looked up at click time. For example, a click on the
                        // third visible row gives 2, and the shared cursor is moved to row 2 to
                        // read its "id".
                        int position = list_bookmarks.getPositionForView(v);
                        Cursor cur = list_adapter.getCursor();
                        cur.moveToPosition(position);
                        ideadetailintent.putExtra(
                                "INTENTEXTRA_ASSET_ID",
                                cur.getString(cur
                                        .getColumnIndex("id")));
                        // The asset id travels in the extra "INTENTEXTRA_ASSET_ID"; the receiving
                        // activity has to read it under that key.
                        startActivity(ideadetailintent);
                    }
                });

            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because the ListView adds the returned view itself.
            View view = inflater.inflate(layoutResource, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            if (layoutResource == R.layout.item_list_bookmarkslist) {
                viewHolder.layout_main = (RelativeLayout) view
                        .findViewById(R.id.relativeLayout_bookmarkslist_listItem_main);
                viewHolder.idea_title_view = (TextView) view
                        .findViewById(R.id.txt_bookmarklist_item_ideaName);
                viewHolder.idea_difficulty_view = (TextView) view
                        .findViewById(R.id.txt_bookmarklist_item_ideaDifficulty);
                viewHolder.idea_rating_view = (TextView) view
                        .findViewById(R.id.txt_bookmarklist_item_ideaRating);
                viewHolder.ratingBar_rating_view = (RatingBar) view
                        .findViewById(R.id.ratingBar);
                viewHolder.image_asset_view = (ImageView) view
                        .findViewById(R.id.img_bookmarklist_item_ideaPhoto);
                viewHolder.bookmark = (CheckBox) view
                        .findViewById(R.id.chkbox_bookmarklist_item_bookmark);

                // The holder is stored on the view so bindView can skip findViewById on recycled
                // rows.
                view.setTag(viewHolder);
            } 
            return view;
        }

        private class ViewHolder {
            private TextView idea_title_view;
            private TextView idea_difficulty_view;
            private TextView idea_rating_view;
            private CheckBox bookmark;
            private RatingBar ratingBar_rating_view;
            private RelativeLayout layout_main;
            private ImageView image_asset_view;
        }

    }

    /**
     * Takes the asset id as its first parameter, reads the row's current flag and writes the
     * opposite value, all off the main thread.
     */
    private class ToggleBookmark extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // A progress dialog is shown through the host activity while the query and update run.
            if (mCallbackListener != null)
				mCallbackListener.showIndeterminateProgressDialog();

        }

        @Override
        protected Boolean doInBackground(String... bookmarkAssetId) {
            String[] projection = new String[] { BaseColumns._ID,
                    "id", "bookmarked" , "title"};
            ContentResolver cr = cxt.getContentResolver();
            // Matches on the "id" column (the asset id), not on BaseColumns._ID.
            Cursor curs = cr.query(AssetColumns.getCONTENT_URI(authority),
                    projection, "id=?",
                    new String[] { String.valueOf(bookmarkAssetId[0]) }, null);
            ApplicoLogger.d(LOG_TAG,
                    "Bookmark AssetId : " + bookmarkAssetId[0]);
            Boolean b;
            // On a fresh cursor moveToNext moves to the first row; if no row matches, the task
            // returns false and onPostExecute shows the failure toast.
            if (curs.moveToNext()) {
                ApplicoLogger.d(

                        LOG_TAG,
                        "Bookmark status : "
                                + curs.getString(curs
                                        .getColumnIndex("bookmarked")));
                String Title = curs.getString(curs.getColumnIndex("title"));
                // Example: a row holding "True" takes the else branch, is set to "False", and
                // drops out of the list after the reload because the loader selects only "True".
                if (curs.getString(
                        curs.getColumnIndex("bookmarked"))
                        .equalsIgnoreCase("False")) {
                    ApplicoLogger.d(LOG_TAG, "IF CONDITION");
                    ContentValues cv = new ContentValues();
                    cv.put("bookmarked", "True");

                    cr.update(AssetColumns.getCONTENT_URI(authority), cv,
                            "id=?",
                            new String[] { String.valueOf(bookmarkAssetId[0]) });

                } else {

                	// clearVars keeps the earlier page-view variables (such as prop1 and prop2)
                	// from being sent again with this removal hit.
                	s.clearVars();    
                	s.pageName ="Idea:"+Title;
                	s.prop13 = "Idea:"+Title+"|Removed from Bookmarks";
                	s.logDebug("Idea:"+Title);
                	s.track();
                    
                    ApplicoLogger.d(LOG_TAG, "ELSE CONDITION");
                    ContentValues cv = new ContentValues();
                    cv.put("bookmarked", "False");
                    cr.update(AssetColumns.getCONTENT_URI(authority), cv,
                            "id=?",
                            new String[] { String.valueOf(bookmarkAssetId[0]) });
                }

                // The result reports only that the row was found; the count returned by update is
                // not checked.
                b = true;
            } else

                b = false;

            curs.close();
            return b;
        }

        @Override
        protected void onPostExecute(Boolean isBookmarkUpdated) {
            mCallbackListener.dismissIndeterminateProgressDialog();
            if (!isBookmarkUpdated) {
                Toast.makeText(cxt, "Bookmark update failed",
                        Toast.LENGTH_SHORT).show();
            }
         
            // restartLoader, unlike initLoader, always runs a new query, so the toggled row's new
            // state shows; the isAdded guard covers a task that finishes after the fragment is
            // detached.
            if (isAdded())
                getLoaderManager().restartLoader(ASSETS_LOADER, null, BookmarksListFragment.this);



        }

    }

}
