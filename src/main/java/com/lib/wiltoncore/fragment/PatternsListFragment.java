/*
 * Shows the patterns that belong to one asset id in a list, and opens a detail screen for the
 * tapped pattern. A host calls getsetID after the view exists. That call stores the id, starts a
 * cursor loader filtered on it, registers a content observer on the pattern URI, and reads the
 * asset title into the header on the calling thread. The loader callbacks hand the cursor to the
 * inner CursorAdapter, and onItemClick reads the tapped row from that same cursor to build the
 * intent. cr and authority are set in onAttach, and everything after depends on them.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.PatternDetailActivity;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.PatternColumns;

public class PatternsListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener{
	private static final String LOG_TAG = PatternsListFragment.class.getName();
	private View view_root, view_emptyList;
	private Context cxt;
	private TextView txt_listview_empty, txt_ideaName;
	private ListView list_patternsList;
	/**
	 * mId holds the last value passed to getsetID. mCursorId changes only when that value is
	 * non-empty, and it is the value the loader query and the detail intent use.
	 */
	private String mId;
	private String mCursorId;
	private String authority;
	ContentResolver cr;

	private PatternListAdapter list_adapter;
	/**
	 * This is the only loader id onCreateLoader handles; any other id yields a null loader.
	 */
	private static final int ASSETS_DETAIL_PATTERN_LOADER = 1;
	/**
	 * Kept in a field so getsetID can unregister the previous observer before adding a new one,
	 * and onDestroy can unregister the last one.
	 */
	private ContentObserver ideadetailpatternObserver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// cr and authority are read here so they exist before getsetID or the loaders run; every
		// content URI in this class is built from authority.
		cr = getActivity().getContentResolver();
		authority = getSherlockActivity().getString(R.string.content_provider_authority);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cxt = getSherlockActivity();
		view_root = inflater.inflate(R.layout.fragment_patternslist, container, false);

		//TODO: See if I can make the empty view part of the actual resource file
		// Create empty view
		view_emptyList = inflater.inflate(R.layout.listview_empty, null, false);
		txt_listview_empty = (TextView) view_emptyList.findViewById(R.id.txt_listview_empty);

		list_patternsList = (ListView) view_root.findViewById(R.id.list_patternslist_patternsList);
		txt_ideaName = (TextView) view_root.findViewById(R.id.txt_patternslist_ideaName);

		((ViewGroup) list_patternsList.getParent()).addView(view_emptyList);
		// The empty view is first added to the list's parent and only then registered, because
		// setEmptyView only toggles visibility and does not attach the view.
		list_patternsList.setEmptyView(view_emptyList);

		// The adapter starts with no cursor, so rows appear only after onLoadFinished swaps one
		// in.
		list_adapter = new PatternListAdapter(this, R.layout.item_list_patternslist);
		list_patternsList.setAdapter(list_adapter);
		list_patternsList.setOnItemClickListener(this);

		return view_root;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;
		if(id == ASSETS_DETAIL_PATTERN_LOADER) {
			String[] assetdetailinsProjection = {"_id", "PatternUri", "Id", "Title"};

			// The selection binds mCursorId to the Id column, so getsetID must set it before this
			// loader is first created. Rows are sorted by _id, and that is the order the positions
			// in onItemClick refer to.
			cursorLoader = new CursorLoader(getSherlockActivity(), PatternColumns.getCONTENT_URI(authority), assetdetailinsProjection, "Id = ?", new String[] {mCursorId}, "_id");
		} 
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		list_adapter.swapCursor(cursor);

		// The empty view is visible only while the adapter has no rows, so the first message is
		// what the user sees for an asset with no patterns; the other text stays hidden while rows
		// exist.
		if(list_adapter.isEmpty()){
			txt_listview_empty.setText(R.string.generic_list_empty);
		} else {
			txt_listview_empty.setText(R.string.generic_loadingWait);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Dropping the cursor here keeps the adapter from reading a cursor the loader is about to
		// close.
		list_adapter.swapCursor(null);
	}




	/**
	 * Must run after onAttach and onCreateView, since it uses cr, txt_ideaName and the loader
	 * manager. An empty id is stored in mId but changes nothing else, so the previous list and
	 * title stay on screen; a null id throws at length().
	 */
	public void getsetID(String id) {
		mId =  id;
		if(mId.length() != 0) {
			mCursorId = mId;
			// initLoader reuses an existing loader with this id rather than creating a new one, so
			// the mCursorId bound into the selection is the one from the call that first created
			// it.
			getLoaderManager().initLoader(ASSETS_DETAIL_PATTERN_LOADER, null, this);

			Handler handler = new Handler();
			if(ideadetailpatternObserver != null) {
				// Unregistering first means repeated calls leave a single observer registered
				// instead of one per call.
				cr.unregisterContentObserver(ideadetailpatternObserver);
			}
			ideadetailpatternObserver = new ContentObserver(handler) {
				@Override
				public boolean deliverSelfNotifications() {
					return false;
				}

				//TODO: implement onChange being passed uri changed, if statement to match against CATEGORY | ASSET etc
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					// isAdded guards against using the loader manager after the fragment is
					// detached, since notifications are posted through the handler and can arrive
					// later.
					if(isAdded()) {
						getLoaderManager().initLoader(ASSETS_DETAIL_PATTERN_LOADER, null, PatternsListFragment.this);
					}
				}
			};

			// Passing true also matches descendant URIs, so a change to any single row under the
			// pattern URI triggers onChange.
			getSherlockActivity().getContentResolver().registerContentObserver(PatternColumns.getCONTENT_URI(authority), true, ideadetailpatternObserver);
			
			String[] projection = {
					"_id",
					"title",
					"id",
			};
			// If several assets match, the loop leaves the last row's title in the header; if none
			// match, the header keeps its previous text.
			Cursor assetcurs = cr.query(AssetColumns.getCONTENT_URI(authority), projection , "id = ?", new String [] {mCursorId} , null);
			ApplicoLogger.d(LOG_TAG, "count is " + assetcurs.getCount());
			ApplicoLogger.d(LOG_TAG, "mCursorId is " + mCursorId);
			while(assetcurs.moveToNext()){
				txt_ideaName.setText(assetcurs.getString(assetcurs.getColumnIndex("title")));
			}
			// Closed here because this cursor is not handed to a loader or an adapter.
			assetcurs.close();
		}
	}

	@Override
	public void onDestroy() {
		// The observer exists only after a non-empty getsetID call, hence the null check.
		if(ideadetailpatternObserver != null) {
			cr.unregisterContentObserver(ideadetailpatternObserver);
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent patterndetailintent = null;
		patterndetailintent = new Intent(cxt, PatternDetailActivity.class);
		Cursor cur = list_adapter.getCursor();
		// Positions map one to one to cursor rows because the list has no headers, so moving the
		// cursor selects the tapped pattern.
		cur.moveToPosition(position);
		// mCursorId is the asset id the list was filtered by, not the pattern's own id.
		patterndetailintent.putExtra("INTENTEXTRA_ASSET_ID", mCursorId);
		patterndetailintent.putExtra("INTENTEXTRA_PATTERN_URI", cur.getString(cur.getColumnIndex("PatternUri")));
		patterndetailintent.putExtra("INTENTEXTRA_PATTERN_TITLE", cur.getString(cur.getColumnIndex("Title")));
		startActivity(patterndetailintent);
	}

	public class PatternListAdapter extends CursorAdapter {
		private Context context;
		private int layoutResource;

		public PatternListAdapter(PatternsListFragment pl_fragment, int layoutResourceId) {
			// Flags 0 means the base CursorAdapter registers no observer of its own; updates come
			// through the fragment's observer and the loader instead.
			super(pl_fragment.getSherlockActivity(), null, 0);
			context = pl_fragment.getSherlockActivity();
			layoutResource = layoutResourceId;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// newView always sets this tag, so every row view passed here carries a ViewHolder.
			ViewHolder holder = (ViewHolder) view.getTag();

			holder.idea_pattern_title_view.setText(cursor.getString(cursor.getColumnIndex("Title")));
			
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(layoutResource, parent, false);
			// Create a new view holder
			ViewHolder viewHolder = new ViewHolder();
			// The TextView is looked up once per inflated row, so bindView avoids findViewById on
			// every bind.
			viewHolder.idea_pattern_title_view = (TextView) view.findViewById(R.id.txt_item_list_patternslist);

			// Tag the view
			view.setTag(viewHolder);
			return view;
		}

		// Views holder inner classes
		private class ViewHolder {
			private TextView idea_pattern_title_view;
		}
	}

}
