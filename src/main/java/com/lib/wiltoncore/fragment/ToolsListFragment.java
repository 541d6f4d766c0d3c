/*
 * Lists the tools attached to one asset and opens a detail screen for a tapped tool. The host
 * passes an asset id to getsetID. That call starts a CursorLoader over the tool table, registers
 * an observer that reloads when tool rows change, and queries the asset table for the title.
 * Loaded cursors go through ToolListAdapter, which paints rows by whether they carry a
 * StoreItemId. onItemClick looks up that id in the product table and picks the activity by the
 * product's itemType. onAttach must run before getsetID, because it sets the resolver and
 * authority that every URI here is built from.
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
import com.lib.wiltoncore.activity.ToolGeneralDetailActivity;
import com.lib.wiltoncore.activity.ToolProductDetailActivity;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.ProductColumns;
import com.lib.wiltoncore.data.resolver.ToolColumns;

public class ToolsListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,AdapterView.OnItemClickListener {
	
	
	private static final String LOG_TAG = ToolsListFragment.class.getName();
	
	/**
	 * Loader ids; only ASSETS_DETAIL_TOOL_LOADER is handled in onCreateLoader, so id 2 would
	 * produce a null loader.
	 */
	private static final int ASSETS_DETAIL_TOOL_LOADER = 1;
	private static final int ASSETS_DETAIL_PRODUCT_LOADER = 2;

//Views
	private TextView txt_ideaName;
	private ListView list_toolsList;
	private ToolListAdapter list_adapter;
	private TextView txt_listview_empty;
	private View view_root;
	private View view_emptyList;

	/**
	 * Asset id from the last getsetID call; it is the selection argument for the tool loader and
	 * is sent along to the general detail screen.
	 */
	private String mAssetId;
	/**
	 * Copy of mAssetId taken only when it is non-empty, and used for the asset title query.
	 */
	private String mCursorAssetId;
	//Other

	private String authority;
	private Context cxt;
	
//Content Observer
	private ContentObserver ideadetailtoolObserver;

	/**
	 * Resolver cached in onAttach and shared by the observer, the title query, the product lookup
	 * and onDestroy.
	 */
	ContentResolver cr;
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		cr = getActivity().getContentResolver();

		authority = getSherlockActivity().getString(R.string.content_provider_authority);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cxt = getSherlockActivity();
		// Inflate the layout for this fragment
		view_root = inflater.inflate(R.layout.fragment_toolslist, container, false);
		// Inflated without a parent and then added to the list's parent, so setEmptyView can show
		// it in place of the list whenever the adapter has no rows.
		view_emptyList = inflater.inflate(R.layout.listview_empty,null);
		txt_listview_empty = (TextView)view_emptyList.findViewById(R.id.txt_listview_empty);
		list_toolsList = (ListView)view_root.findViewById(R.id.list_toolslist_toolsList);

		((ViewGroup) list_toolsList.getParent()).addView(view_emptyList);
		list_toolsList.setEmptyView(view_emptyList);
		txt_ideaName = (TextView)view_root.findViewById(R.id.txt_toolslist_ideaName);

		// Starts with no cursor; rows appear only after onLoadFinished swaps one in.
		list_adapter = new ToolListAdapter(this, R.layout.item_list_toolslist);
		list_toolsList.setAdapter(list_adapter);
		list_toolsList.setOnItemClickListener(this);
		return view_root;
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		switch (id) {
		case (ASSETS_DETAIL_TOOL_LOADER) : {

			// _id is kept because CursorAdapter needs that column; StoreItemId drives both row
			// styling and click routing.
			String[] Projection = { 
					"_id",
					"Qty",
					"Id",
					"Name",
					"AddInfo",
					"StoreItemId"
			};
			// Selects the tools whose Id equals mAssetId, ordered by _id, so mAssetId must be set
			// before the loader is first created.
			loader = new CursorLoader(getSherlockActivity(),ToolColumns.getCONTENT_URI(authority), Projection, "Id = ?",  new String[]{mAssetId}, "_id");
			break;
		}
		}
		return loader;
	}


	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		list_adapter.swapCursor(cursor);

		// The empty view is visible only while the adapter is empty, so once a load comes back
		// with no rows its text changes to the empty-list message.
		if(list_adapter.isEmpty()){
			txt_listview_empty.setText(R.string.generic_list_empty);
		}else{
			txt_listview_empty.setText(R.string.generic_loadingWait);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		list_adapter.swapCursor(null);		
	}


	/**
	 * Needs a non-null id, since length() is called on it; an empty string changes nothing besides
	 * mAssetId.
	 */
	public void getsetID(String id)
	{
		mAssetId = id;
		if (mAssetId.length() != 0) {

			mCursorAssetId = mAssetId;

			//The LoaderManager will retrieve the tools of this asset
			getLoaderManager().initLoader(ASSETS_DETAIL_TOOL_LOADER, null, ToolsListFragment.this);

			//The following is for When Contents change for these related tool assets   
			Handler handler = new Handler();
			// Drops any earlier observer so repeated calls leave only one registered.
			if(ideadetailtoolObserver != null){
				cr.unregisterContentObserver(ideadetailtoolObserver);
			}
			ideadetailtoolObserver = new ContentObserver(handler) {

				@Override
				public boolean deliverSelfNotifications() {
					return false;
				}

				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);

					if(ToolsListFragment.this.isAdded()){
						getLoaderManager().initLoader(ASSETS_DETAIL_TOOL_LOADER, null, ToolsListFragment.this);
					}
				}
			};
			// Passing true also reports changes to URIs below the tool content URI.
			getSherlockActivity().getContentResolver().registerContentObserver(ToolColumns.getCONTENT_URI(authority),true,ideadetailtoolObserver);

			String[] projection = new String[] {
					"_id", 
					"title", 
					"id"
			};
			Cursor assetcurs = cr.query(AssetColumns.getCONTENT_URI(authority),projection,  "id = ?", new String[]{mCursorAssetId}, null);
			ApplicoLogger.d(LOG_TAG, "count is "+assetcurs.getCount());
			// If several asset rows match, the last row's title is the one left shown.
			while(assetcurs.moveToNext()){
				txt_ideaName.setText(assetcurs.getString(assetcurs.getColumnIndex("title")));
			}	
			assetcurs.close();
		}
	}

	@Override
	public void onDestroy() {
		if(ideadetailtoolObserver != null){
			cr.unregisterContentObserver(ideadetailtoolObserver);
		}
		super.onDestroy();
	}




	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Cursor  cur  = list_adapter.getCursor();
		cur.moveToPosition(position);

		// Rows with an empty StoreItemId do nothing when tapped.
		if (cur.getString(cur.getColumnIndex("StoreItemId")).length() == 0){
			//CANNOT FIND A STORE ITEM ID
		}
		else if (cur.getString(cur.getColumnIndex("StoreItemId"))!=null && cur.getString(cur.getColumnIndex("StoreItemId")).length() !=0){

			String[] ProductProjection = new String[] {
					"_id",
					"htmlDescription",
					"id",
					"itemratingAvg",
					"itemratingCount",
					"itemType",
					"mainImageUri",
					"maxPrice",
					"minPrice",
					"sku",
					"status",
					"StoreUri",
					"thumbimageUri",
					"title",
					"upc",
					"updatedAT",
			};

			// Looks the tapped row's StoreItemId up in the product table; one activity starts for
			// each matching row whose type is handled.
			Cursor productcur = cr.query(ProductColumns.getCONTENT_URI(authority),ProductProjection,   "id = ?", new String[]{cur.getString(cur.getColumnIndex("StoreItemId"))}, null);
			while(productcur.moveToNext()){

				// Matching is case-insensitive, so "Department" also takes this branch; an
				// itemType that is neither department, product nor productgroup starts nothing.
				if (productcur.getString(productcur.getColumnIndex("itemType")).equalsIgnoreCase("department")){
					ApplicoLogger.d(LOG_TAG, "DEPARTMENT ");

					Intent toolgeneraldetailintent = new Intent (cxt,ToolGeneralDetailActivity.class);
					toolgeneraldetailintent.putExtra("INTENTEXTRA_ASSET_ID", mAssetId);
					toolgeneraldetailintent.putExtra("INTENTEXTRA_STORE_ITEM_ID", cur.getString(cur.getColumnIndex("StoreItemId")));
					startActivity(toolgeneraldetailintent);

				}
				else if (productcur.getString(productcur.getColumnIndex("itemType")).equalsIgnoreCase("product") || productcur.getString(productcur.getColumnIndex("itemType")).equalsIgnoreCase("productgroup") ){
					ApplicoLogger.d(LOG_TAG, "PRODUCT OR PRODUCT GROUP ");

					Intent tooldetailintent = new Intent (cxt, ToolProductDetailActivity.class);
					// Unlike the department branch, only the store item id is passed, with no
					// asset id.
					tooldetailintent.putExtra("INTENTEXTRA_STORE_ITEM_ID",cur.getString(cur.getColumnIndex("StoreItemId")) );
					startActivity(tooldetailintent);
				}	
			}
			productcur.close();
		}
	}


	/**
	 * Binds tool rows to a single TextView, caching it in a ViewHolder set as the view's tag in
	 * newView so bindView can skip findViewById.
	 */
	public class ToolListAdapter extends CursorAdapter{

		private int layoutResource;
		private Context context;

		public ToolListAdapter(ToolsListFragment fragment, int layout) {
			// Flag 0 registers no auto-requery observer; fresh data arrives only through
			// swapCursor.
			super(fragment.getSherlockActivity(), null, 0);
			context = fragment.getSherlockActivity();
			layoutResource = layout;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			ViewHolder holder = (ViewHolder) view.getTag();

			holder.idea_tool_title_view.setText(cursor.getString(cursor.getColumnIndex("Name")));


			// Rows with no store item get a fixed dark gray; the others get a color state list
			// that changes when pressed.
			if (cursor.getString(cursor.getColumnIndex("StoreItemId")).length() == 0){

				holder.idea_tool_title_view.setTextColor(getResources().getColor(R.color.solid_gray_dark));
				holder.idea_tool_title_view.setClickable(true);
			}else {
				//The following creates state change  == pressed 
				holder.idea_tool_title_view.setTextColor(getResources().getColorStateList(R.color.text_item_list_toolslist));
				holder.idea_tool_title_view.setClickable(false);
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(layoutResource, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.idea_tool_title_view = (TextView) view.findViewById(R.id.txt_item_list_toolslist);
			view.setTag(viewHolder);

			return view;
		}

		private class ViewHolder {
			private TextView idea_tool_title_view;
		}
	}//end of ToolListAdapter class
}
