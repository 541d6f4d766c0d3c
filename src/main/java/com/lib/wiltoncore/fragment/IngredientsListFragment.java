/*
 * Shows the ingredient list for one asset and opens a detail screen for the ingredient tapped. The
 * host calls getsetID with an asset id once the view exists. That call stores the id used in the
 * loader's selection, starts the cursor loader, registers a content observer on the ingredients
 * URI and fills the heading from a direct asset query. The loader callbacks hand each cursor to
 * the inner CursorAdapter, which leaves rows with a store item id or an asset id free for row
 * clicks. onItemClick reads that same cursor to choose between the product screen and the
 * make-it-yourself screen.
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
import com.lib.wiltoncore.activity.IngredientMakeItYourselfDetailActivity;
import com.lib.wiltoncore.activity.IngredientProductDetailActivity;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.IngredientColumns;

public class IngredientsListFragment extends BaseFragment implements
LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	private View view_root;
	private Context cxt;
	private ListView list_ingredientsList;
	private TextView txt_ideaName;
	private TextView txt_listview_empty;
	private View view_emptyList;

	/**
	 * Created in onCreateView with no cursor; the loader callbacks swap cursors in and out, and
	 * onItemClick reads whatever cursor it currently holds.
	 */
	private IngredientListAdapter list_adapter;

	private static final String LOG_TAG = IngredientsListFragment.class
			.getName();
	/**
	 * At most one observer is kept: getsetID unregisters the previous one before creating another,
	 * and onDestroy unregisters the last.
	 */
	private ContentObserver ideadetailingredientObserver;
	/**
	 * Id bound into the loader's selection; getsetID sets it before initLoader so onCreateLoader
	 * sees the current value.
	 */
	private String mCursorAssetId;

	/**
	 * Loader id shared by getsetID and onCreateLoader; onCreateLoader returns null for any other
	 * id.
	 */
	private static final int ASSETS_DETAIL_INGREDIENTS_LOADER = 1;

	private String authority;
	ContentResolver cr;
	private String mAssetId;

	/**
	 * The resolver and provider authority are fetched here because getsetID and onCreateLoader
	 * build content URIs from them, so both must run after attach.
	 */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		cr = getActivity().getContentResolver();
		authority = getSherlockActivity().getString(
				R.string.content_provider_authority);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get the activity context.
		cxt = getSherlockActivity();
		view_root = inflater.inflate(R.layout.fragment_ingredientslist,
				container, false);
		// Inflated without a parent and then added beside the list, because ListView only toggles
		// the visibility of its empty view and does not place it in the layout.
		view_emptyList = inflater.inflate(R.layout.listview_empty, null);
		txt_listview_empty = (TextView) view_emptyList
				.findViewById(R.id.txt_listview_empty);

		list_ingredientsList = (ListView) view_root
				.findViewById(R.id.list_ingredientslist_ingredientsList);
		((ViewGroup) list_ingredientsList.getParent())
				.addView(view_emptyList);
		list_ingredientsList.setEmptyView(view_emptyList);
		txt_ideaName = (TextView) view_root
				.findViewById(R.id.txt_ingredientslist_ideaName);

		// The adapter starts with no cursor, so the list shows the empty view until the first load
		// finishes.
		list_adapter = new IngredientListAdapter(this,
				R.layout.item_list_ingredientslist);
		list_ingredientsList.setAdapter(list_adapter);
		list_ingredientsList.setOnItemClickListener(this);

		return view_root;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		CursorLoader cl = null;
		// Selects ingredient rows whose Id equals the current asset id, ordered by _id; bindView
		// and onItemClick read Name, StoreItemId and AssetId from this projection.
		if (id == ASSETS_DETAIL_INGREDIENTS_LOADER) {
			String[] assetdetailingProjection = {
					"_id",
					"Id",
					"Qty",
					"StoreItemId",
					"Name",
					"AddInfo",
					"AssetId"};

			cl = new CursorLoader(getSherlockActivity(),
					IngredientColumns.getCONTENT_URI(authority),
					assetdetailingProjection,
					"Id = ?",
					new String[] { mCursorAssetId }, "_id");

		}
		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor does not close the old cursor, unlike changeCursor; the loader owns and
		// closes the cursors it delivers.
		list_adapter.swapCursor(data);
		// With no rows the empty view shows the empty-list message; otherwise the list hides the
		// empty view and its text goes back to the waiting message.
		if (list_adapter.isEmpty()) {
			txt_listview_empty.setText(R.string.generic_list_empty);
		} else {
			txt_listview_empty.setText(R.string.generic_loadingWait);
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor the loader is about to close so the adapter keeps no reference to it.
		list_adapter.swapCursor(null);

	}
	/**
	 * Needs onAttach and onCreateView to have run, since it uses the resolver, the authority and
	 * the heading view; an empty id does nothing, and a null id throws at length().
	 */
	public void getsetID(String assetId) {
		mAssetId = assetId;
		if (mAssetId.length() != 0) {
			mCursorAssetId = mAssetId;
			// initLoader creates the loader only when none with this id exists; otherwise it
			// reuses the existing one and delivers its last result again.
			getLoaderManager().initLoader(ASSETS_DETAIL_INGREDIENTS_LOADER, null,
					this);
			Handler handler = new Handler();
			// Reloads the ingredients whenever the provider reports a change.
			if (ideadetailingredientObserver != null) {
				cr.unregisterContentObserver(ideadetailingredientObserver);
			}
			ideadetailingredientObserver = new ContentObserver(handler) {
				@Override
				public boolean deliverSelfNotifications() {
					return false;
				}

				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					// onChange can arrive after the fragment has been detached; the isAdded check
					// skips the loader call in that case.
					if (isAdded()) {
						getLoaderManager().initLoader(
								ASSETS_DETAIL_INGREDIENTS_LOADER, null,
								IngredientsListFragment.this);
					}
				}
			};
			// notifyForDescendants is true, so changes reported on any URI beneath the ingredients
			// URI also reach onChange.
			getSherlockActivity().getContentResolver().registerContentObserver(
					IngredientColumns.getCONTENT_URI(authority), true,
					ideadetailingredientObserver);
			String projection[] = { "_id", "title",
					"id" };
			// Synchronous query on the calling thread; if several rows match, the last row's title
			// stays in the heading, and with no match the heading keeps its previous text.
			Cursor assetcurs = cr.query(AssetColumns.getCONTENT_URI(authority),
					projection, "id =?",
					new String[] { mCursorAssetId }, null);

			ApplicoLogger.d(LOG_TAG, "count is " + assetcurs.getCount());

			while (assetcurs.moveToNext()) {

				txt_ideaName.setText(assetcurs.getString(assetcurs
						.getColumnIndex("title")));
			}
			assetcurs.close();

		}
	}

	@Override
	public void onDestroy() {
		// The resolver holds the anonymous observer, which references this fragment, until it is
		// unregistered, so it is removed here.
		if (ideadetailingredientObserver != null) {
			cr.unregisterContentObserver(ideadetailingredientObserver);
		}
		super.onDestroy();
	}

	/**
	 * Binds each ingredient row to a single text view through a ViewHolder stored on the row view
	 * in newView.
	 */
	public class IngredientListAdapter extends CursorAdapter {
		private Context context;
		private int layoutResource;

		public IngredientListAdapter(IngredientsListFragment idealistviewfrag,
				int layoutResource) {
			// Flags 0 means the adapter registers no content observer of its own and does no
			// auto-requery, which leaves refreshing to the loader.
			super(idealistviewfrag.getSherlockActivity(), null, 0);
			this.context = idealistviewfrag.getSherlockActivity();
			this.layoutResource = layoutResource;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// StoreItemId and AssetId are read with length() in the check below, so neither column
			// may be null for a row.
			holder.idea_ingredient_title_view.setText(c.getString(c.getColumnIndex("Name")));
			// A clickable text view consumes the row click, so only items with a detail page leave it unclickable.
			if(c.getString(c.getColumnIndex("StoreItemId")).length()!=0||c.getString(c.getColumnIndex("AssetId")).length()!=0){
				// Linked rows get a color state list, so their text color can change with the
				// view's state.
				holder.idea_ingredient_title_view.setTextColor(getResources().getColorStateList(R.color.text_item_list_ingredientslist));
				holder.idea_ingredient_title_view.setClickable(false);
			}
			else{
				holder.idea_ingredient_title_view.setTextColor(getResources().getColor(R.color.solid_gray_dark));
				holder.idea_ingredient_title_view.setClickable(true);
			}
		
		
			
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating against the parent with attachToRoot false keeps the parent's layout
			// params while leaving it to the ListView to add the view.
			View view = inflater.inflate(layoutResource, parent, false);

			ViewHolder viewHolder = new ViewHolder();

			viewHolder.idea_ingredient_title_view = (TextView) view
					.findViewById(R.id.txt_item_list_ingredientslist);
			view.setTag(viewHolder);
			return view;
		}

		private class ViewHolder {
			private TextView idea_ingredient_title_view;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// This list has no header views, so position is the cursor row. The checks give
		// StoreItemId priority: a row with both ids set opens the product screen, and a row with
		// neither does nothing.
		Cursor cur = list_adapter.getCursor();
		cur.moveToPosition(position);
		if(cur.getString(cur.getColumnIndex("StoreItemId")).length()!=0||cur.getString(cur.getColumnIndex("AssetId")).length()!=0){
		if (cur.getString(cur.getColumnIndex("StoreItemId")).length()!=0) {

			Intent ingredientdetailintent = new Intent(cxt,
					IngredientProductDetailActivity.class);

			ingredientdetailintent
					.putExtra(
							"INTENTEXTRA_STORE_ITEM_ID",
							cur.getString(cur
									.getColumnIndex("StoreItemId"))
									);
			startActivity(ingredientdetailintent);
		} else if (cur.getString(cur.getColumnIndex("AssetId")).length()!=0) {

			Intent ingredientdetailintent = new Intent(cxt,
					IngredientMakeItYourselfDetailActivity.class);
			// The make-it-yourself screen receives both the asset being viewed and the
			// ingredient's own asset id.
			ingredientdetailintent
			.putExtra(
					"INTENTEXTRA_ASSET_ID",
					mCursorAssetId);
			ingredientdetailintent
					.putExtra(
							"INTENTEXTRA_MAKE_IT_YOURSELF_ASSET_ID",
							cur.getString(cur
									.getColumnIndex("AssetId"))
									);
			startActivity(ingredientdetailintent);
		}
		}

	}

}
