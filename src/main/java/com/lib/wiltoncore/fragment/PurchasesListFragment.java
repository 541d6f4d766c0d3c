/*
 * Lists the stored subscriptions that are not drafts, and opens the detail screen for a tapped
 * one. When the view is created it starts SubscriptionService with a result receiver, starts a
 * cursor loader, and registers an observer on the subscription URI. When the service reports
 * success, the parcelled subscriptions are unmarshalled into subscriptionlist, and an AsyncTask
 * deletes the stored rows and inserts the new ones. The loading flag is shared by the request, the
 * task and the loader callback, and decides whether an empty list shows a loading message or an
 * empty message.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.ContentResolver;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.PurchaseDetailActivity;
import com.lib.wiltoncore.adapter.ListAdapter_PurchasesList;
import com.lib.wiltoncore.data.resolver.SubscriptionColumns;
import com.lib.wiltoncore.domain.Subscription;
import com.lib.wiltoncore.helper.SubscriptionHelper;
import com.lib.wiltoncore.intentservices.SubscriptionService;
import com.lib.wiltoncore.utils.Constants;
import com.lib.wiltoncore.utils.DefaultResultReceiver;

import java.util.ArrayList;
import java.util.List;

public class PurchasesListFragment extends BaseFragment implements DefaultResultReceiver.Receiver, LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener{
	private static final String LOG_TAG = PurchasesListFragment.class.getName();
	private ListAdapter_PurchasesList list_adapter;
	private ListView listView_purchases;
	private View view_root;
	/**
	 * Set true when the service request starts and while the insert task runs; set false when the
	 * service reports failure or the task ends. onLoadFinished reads it.
	 */
	private volatile boolean loading = false ;
	String authority;
	private DefaultResultReceiver mResultReceiver;
	private ContentResolver cr;
	/**
	 * Filled from the service result in onReceiveResult and read by the task's doInBackground on a
	 * worker thread.
	 */
	List<Subscription> subscriptionlist;
	private ContentObserver pObserver;
	private TextView txt_listview_empty;
	private View view_emptyList;
	private Context cxt;
	//Loaders
	private static final int PURCHASE_LOADER = 1;

	public PurchasesListFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		cxt = getActivity();
		// authority, cr and the list must exist before onCreateView, which uses them straight
		// away.
		authority = cxt.getString(R.string.content_provider_authority);
		subscriptionlist = new ArrayList<Subscription>();
		cr = getActivity().getContentResolver();
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view_root = inflater.inflate(R.layout.fragment_purchaseslist, container, false);
		listView_purchases = (ListView) view_root.findViewById(R.id.listView_purchaseslist);
		// Create empty view
		view_emptyList = inflater.inflate(R.layout.listview_empty, null);
		((ViewGroup) listView_purchases.getParent()).addView(view_emptyList);
		txt_listview_empty = (TextView) view_emptyList.findViewById(R.id.txt_listview_empty);
		//set the empty loading text now, content later on.
		txt_listview_empty.setText(R.string.generic_loadingWait);
		listView_purchases.setEmptyView(view_emptyList);
		listView_purchases.setOnItemClickListener(this);

		// A handler on the main looper makes onReceiveResult run on the UI thread, where the
		// AsyncTask must be started.
		mResultReceiver = new DefaultResultReceiver(new Handler(getActivity().getMainLooper()));
		mResultReceiver.setReceiver(this);
		// The receiver is set before the service starts, so a result always has a callback to
		// reach.
		refreshSubscriptions();

		Handler handler = new Handler();
		pObserver = new ContentObserver(handler) {
			@Override
			public boolean deliverSelfNotifications() {
				return false;
			}

			//TODO: implement onChange being passed uri changed, if statement to match against CATEGORY | ASSET etc
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				// isAdded guards against using the loader manager after the fragment is detached,
				// since onChange is posted through the handler.
				if(isAdded()) {
					getLoaderManager().initLoader(PURCHASE_LOADER, null, PurchasesListFragment.this);
				}
			}
		};

		list_adapter = new ListAdapter_PurchasesList(this, R.layout.item_list_purchaseslist, cxt, authority);

		// Apply adapter
		listView_purchases.setAdapter(list_adapter);
		// The loader starts after the adapter is attached, so the first cursor always has an
		// adapter to go into.
		getLoaderManager().initLoader(PURCHASE_LOADER, null, this);
		// Registered here and unregistered in onDestroyView, so each view creation pairs one
		// register with one unregister.
		getSherlockActivity().getContentResolver().registerContentObserver(SubscriptionColumns.getCONTENT_URI(authority), true, pObserver);
		return view_root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getSherlockActivity().getContentResolver().unregisterContentObserver(pObserver);
	}

	public void refreshSubscriptions() {
		Intent subscriptionintent = null;
		subscriptionintent = new Intent(getSherlockActivity(), SubscriptionService.class);
		subscriptionintent.setAction("ACTION_GET_SUBSCRIPTIONS");
		subscriptionintent.putExtra("EXTRA_METHOD_PARAM", "getSubscriptions");
		subscriptionintent.putExtra("EXTRA_STATUS", "");
		subscriptionintent.putExtra("EXTRA_LOCAL_CHANGE_DATE", "");
		// onReceiveResult only acts when resultCode equals this same constant.
		subscriptionintent.putExtra("EXTRA_REQUEST_CODE", Constants.REQUEST_GET_SUBSCRIPTIONS);
		subscriptionintent.putExtra("EXTRA_RESULT_RECEIVER", mResultReceiver);

		cxt.startService(subscriptionintent);
		//we are now loading.
		loading = true ;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;
		if(id == PURCHASE_LOADER) {
			// A null projection returns every column, which the adapter and onItemClick read by
			// name. Rows with a null Status are excluded along with drafts, since the !=
			// comparison is not true for null in SQL.
			cursorLoader = new CursorLoader(getSherlockActivity(), SubscriptionColumns.getCONTENT_URI(authority), null, "Status != ?", new String [] {"Draft"} , null);
		}
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		list_adapter.swapCursor(cursor);
		//if adapter empty and not loading data
		if(list_adapter.isEmpty() && !loading) {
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent purchasedetailintent;
		Cursor cur = list_adapter.getCursor();
		// Positions map straight to cursor rows, so moving the cursor selects the tapped
		// subscription.
		cur.moveToPosition(position);
		purchasedetailintent = new Intent(cxt, PurchaseDetailActivity.class);
		// The detail screen is keyed by AppleProductId, the same column
		// PurchaseDetailFragment.getsetID filters on.
		purchasedetailintent.putExtra("INTENTEXTRA_TRANSACTION_PRODUCTID",  cur.getString(cur.getColumnIndex("AppleProductId")));

		startActivity(purchasedetailintent);

	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode == Constants.REQUEST_GET_SUBSCRIPTIONS) {
			// Any value other than 1 is treated as failure and only clears loading, so an empty
			// list then shows the empty text.
			if (resultData.getInt("SERVICE_ERROR_RESPONSE") == 1) {
				try {

					ApplicoLogger.d(LOG_TAG, "result from subscription service");
					subscriptionlist = Subscription
							.unmarshallList(resultData.getParcelableArray("EXTRA_RESPONSE_GET_SUBSCRIPTIONS"));

					ApplicoLogger.d(LOG_TAG, "inserting new subscriptions");
					// Started here on the main thread, as AsyncTask requires.
					new loadsubscriptions().execute();

				} catch (RuntimeException rex) {

				} catch (Exception ex) {

				}
			} else {

				loading = false ;
			}
		}
	}

	private class loadsubscriptions extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {						
			// Keeps the empty view on its loading text while rows are deleted and reinserted.
			loading = true;
			ApplicoLogger.d(LOG_TAG, "started inserting subcriptions");
		}

		@Override
		protected void onPostExecute(Boolean result) {			
			// Cleared after the inserts; onLoadFinished reads the new value on the next load.
			loading = false;			
			if(isAdded())
				getResources().getString(R.string.app_name);				
			ApplicoLogger.d(LOG_TAG, "finished inserting subcriptions");
		}
		@Override
		protected void onCancelled(Boolean result) {
			// Cleared on cancel too, so a later load can show the empty text.
			loading = false;					
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Existing rows are deleted first so the table holds only the list from the latest
				// service result.
				if(SubscriptionHelper.subscriptionsExist(getActivity(), authority)) {
					ApplicoLogger.d(LOG_TAG, "subscriptions exist, deleting subscriptions");
					// Delete existing subscriptions
					SubscriptionHelper.deleteAllSubscriptions(getSherlockActivity(), authority);

				}
				ApplicoLogger.d(LOG_TAG, "inserting new subscriptions" + subscriptionlist.size());

				// Rows are inserted one at a time through SubscriptionHelper, in list order.
				for(Subscription subscription : subscriptionlist) {
					ApplicoLogger.d(LOG_TAG, "in insert subscription");
					SubscriptionHelper.insertSubscription(getSherlockActivity(), authority, subscription);
				}
				return true;
			} catch (NullPointerException nex)
			{

			} catch (Exception e) {

			}
			// False is returned after any exception; onPostExecute ignores the value and clears
			// loading either way.
			return false;

		}
	}
}
