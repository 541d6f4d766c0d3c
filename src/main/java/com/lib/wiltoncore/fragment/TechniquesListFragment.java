/*
 * Shows the techniques linked to one asset in a list, shows that asset's title as a header, and
 * opens a detail screen for a tapped technique. onAttach must run first because it sets the
 * content resolver and provider authority, and onCreateView must run before getsetID because that
 * method uses the adapter and header view. The host calls getsetID with an asset id, which starts
 * a CursorLoader whose rows reach TechniqueListAdapter through onLoadFinished. It also registers a
 * ContentObserver that re-runs the loader on provider changes, and it reads the header title with
 * a direct query. onDestroy unregisters that observer.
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
import com.lib.wiltoncore.activity.TechniqueDetailActivity;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.TechniqueColumns;

public class TechniquesListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener{
	
	private static final String LOG_TAG = TechniquesListFragment.class.getName();	
	
	//UI Elements
	private ListView list_techniquesList;
	private TextView txt_ideaName;
	private TextView txt_listview_empty;
	
	
	//Objects
	private TechniqueListAdapter list_adapter;
	private Context cxt;
	private View view_root;
	private View view_emptyList;
	ContentResolver cr;
	
	
	//Data
	private String mAssetId;
	/**
	 * Asset id used as the loader's selection argument and as the extra passed on item click; it
	 * is only assigned when the incoming id is non-empty.
	 */
	private String mCursorAssetId;
	
	//Data
	private String authority;
		
	//Loaders
	private static final int ASSETS_DETAIL_TECHNIQUE_LOADER = 1;

	//Observers Content
	private ContentObserver ideadetailtechniqueObserver;
	
			
	@Override
	public void onAttach (Activity activity){
		super.onAttach(activity);
		// The resolver and authority set here are needed later by getsetID and onCreateLoader,
		// which build every content URI from the authority.
		cr = getActivity().getContentResolver();
		authority = getSherlockActivity().getString(R.string.content_provider_authority);
	} 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Set context
		cxt = getSherlockActivity();

		//Inflate the layout for this fragment
		view_root = inflater.inflate(R.layout.fragment_techniqueslist, container, false);
		
		//Set up empty view
		view_emptyList = inflater.inflate(R.layout.listview_empty, null);
		txt_listview_empty = (TextView) view_emptyList.findViewById(R.id.txt_listview_empty);
		// The empty view shows a loading message until the first load finishes; onLoadFinished
		// then replaces it with a no-techniques message if no rows came back.
		txt_listview_empty.setText(R.string.generic_loadingWait);
		
		//Find UI elements for techniquesList List
		list_techniquesList =  (ListView)view_root.findViewById(R.id.list_techniqueslist_techniquesList);
		((ViewGroup) list_techniquesList.getParent()).addView(view_emptyList);
		// The empty view is added to the list's parent so the ListView can show it in place of
		// itself while the adapter has no rows.
		list_techniquesList.setEmptyView(view_emptyList);
		//Find UI elements for ideaName
		txt_ideaName = (TextView) view_root.findViewById(R.id.txt_techniqueslist_ideaName);
		

		//Set Up Adapter
		list_adapter = new TechniqueListAdapter(this, R.layout.item_list_techniqueslist);
        // The adapter starts without a cursor, so the list is empty until onLoadFinished swaps one
        // in.
        list_techniquesList.setAdapter(list_adapter);
		
        //Item on click listener
        list_techniquesList.setOnItemClickListener(this);

		//Return the view
		return view_root;        
	}
	
	@Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    	CursorLoader loader = null;    	
    	
    	// Only loader id 1 is handled; any other id returns null.
    	if(id == ASSETS_DETAIL_TECHNIQUE_LOADER){
    		String [] assetdetailinsProjection = {"_id", "TechniqueId", "Id", "Title"};
        	
    		// Selects techniques whose "Id" column equals the asset id, sorted by _id; bindView
    		// reads "Title" and onItemClick reads "TechniqueId" from these columns.
    		loader = new CursorLoader(getSherlockActivity(), TechniqueColumns.getCONTENT_URI(authority), assetdetailinsProjection, "Id = ?", new String[]{mCursorAssetId}, "_id");
    	}
    	
    	return loader;
    }

	@Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		list_adapter.swapCursor(cursor);
		// When the cursor has zero rows, the empty view's text switches to the no-techniques
		// message; otherwise it is reset to the loading text, which stays hidden while the list
		// has rows.
		if(list_adapter.isEmpty()){
			txt_listview_empty.setText(getString(R.string.fallback_techniqueslist_noTechniques));
		}
		else{
			txt_listview_empty.setText(R.string.generic_loadingWait);
		}
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    	// Drops the adapter's cursor reference when the loader resets, so the list no longer reads
    	// from the old cursor.
    	list_adapter.swapCursor(null);
    }
    
    public void getsetID(String assetId){

    	mAssetId = assetId;

		// assetId must not be null, because length() is called on it; an empty id leaves the
		// loader, observer and header untouched.
		if (mAssetId.length() != 0) {
			mCursorAssetId = mAssetId;
			//Initiate the content loader
			getLoaderManager().initLoader(ASSETS_DETAIL_TECHNIQUE_LOADER, null, this);
			
			// Register observer to listen for CHANGES in content providers
			Handler handler = new Handler();
			// Unregisters any observer from an earlier call so repeated calls do not stack
			// observers.
			if (ideadetailtechniqueObserver != null) {
				cr.unregisterContentObserver(ideadetailtechniqueObserver);
			}
			ideadetailtechniqueObserver = new ContentObserver(handler) {
				
					@Override 
					public boolean deliverSelfNotifications() { 
						return false; 
					}

					@Override 
					public void onChange(boolean selfChange) { 
						super.onChange(selfChange);
						
						//Initiate the content loader
						if(TechniquesListFragment.this.isAdded()){
							getLoaderManager().initLoader(ASSETS_DETAIL_TECHNIQUE_LOADER, null, TechniquesListFragment.this);
						}
					} 
			};
			
			// Passing true also delivers changes made to URIs beneath the technique URI.
			getSherlockActivity().getContentResolver().registerContentObserver(TechniqueColumns.getCONTENT_URI(authority), true, ideadetailtechniqueObserver);
			
			
		String[] Projection = { "_id", "title", "id" };
    	
		// Runs on the calling thread, outside the loader, to fetch the asset's title for the
		// header.
		Cursor assetcurs = cr.query(AssetColumns.getCONTENT_URI(authority), Projection, "id = ?", new String[] { mCursorAssetId }, null);
		ApplicoLogger.d(LOG_TAG, "count is "+assetcurs.getCount());
		
		
		// If several rows match, the last row's title wins; if none match, the header keeps its
		// previous text.
		while(assetcurs.moveToNext())
		{	

			txt_ideaName.setText(assetcurs.getString(assetcurs.getColumnIndex("title")));
		}
		// The cursor is closed here because no loader manages it.
		assetcurs.close();
		
		}
    }

	@Override
	public void onDestroy() {
		// Only the technique observer is registered by this fragment, so it is the only one
		// removed.
		if (ideadetailtechniqueObserver != null) {
			cr.unregisterContentObserver(ideadetailtechniqueObserver);
		}
		super.onDestroy();
	}
    
    @Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {

		Intent techniquedetailintent = new Intent(cxt,TechniqueDetailActivity.class);
		Cursor cur = list_adapter.getCursor();
		// The tapped position indexes the adapter's cursor directly, so moving there selects the
		// tapped technique's row.
		cur.moveToPosition(position);
		techniquedetailintent.putExtra("INTENTEXTRA_ASSET_ID", mCursorAssetId);
		techniquedetailintent.putExtra("INTENTEXTRA_TECHNIQUE_ID", cur.getString(cur.getColumnIndex("TechniqueId")));
		startActivity(techniquedetailintent);
	
	}


    public class TechniqueListAdapter extends CursorAdapter {

       	private int layoutResource;
    	private Context context;

        /**
         * The adapter starts with a null cursor and flag 0, so it does not requery by itself; rows
         * come only from swapCursor.
         */
        public TechniqueListAdapter(TechniquesListFragment fragment, int layoutResource) {
			super(fragment.getSherlockActivity(), null, 0);
			this.context = fragment.getSherlockActivity();
			this.layoutResource = layoutResource;
        }
        
        @Override
        public int getCount() {
        	return super.getCount();
        }
       

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
        	// The holder is attached in newView, so bindView relies on every recycled view having
        	// been created there.
        	ViewHolder holder = (ViewHolder) view.getTag();
        	
        	holder.idea_technique_title_view.setText(cursor.getString(cursor.getColumnIndex("Title")));
        	
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
        	LayoutInflater inflater = LayoutInflater.from(context);
        	View view = inflater.inflate(layoutResource, parent, false);
        	
        	ViewHolder viewHolder = new ViewHolder();
        	viewHolder.idea_technique_title_view =(TextView)view.findViewById(R.id.txt_item_list_techniqueslist);
        	
        	view.setTag(viewHolder);
        	
        	return view;
        }
        
        /**
         * Caches the title TextView so bindView avoids a findViewById call on every bind.
         */
        private class ViewHolder{
        	private TextView idea_technique_title_view;
        }
}
}
