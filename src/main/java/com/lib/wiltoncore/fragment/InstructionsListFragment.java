/*
 * Lists the numbered instruction steps for one asset, each with an HTML body and an optional
 * image. The host calls getsetID with an asset id, which sets the id used in the loader's
 * selection and starts the steps loader. The same call registers a content observer on the steps
 * URI and loads the heading from a direct asset query. The loader callbacks swap cursors into the
 * inner CursorAdapter, which numbers rows by position and renders each body as HTML. Its links are
 * rewired to open in the in-app web view, and step images load through the ImageLoader.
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
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.FullscreenWebviewActivity;
import com.lib.wiltoncore.adapter.ListAdapter_InstructionsList;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.StepsColumns;
import com.lib.wiltoncore.utils.ImageLoader;

public class InstructionsListFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	private View view_root;
	private Context cxt;
	private TextView txt_ideaName;
	private TextView txt_listview_empty;
	private View view_emptyList;
	/**
	 * Built in onAttach from the application context and used by bindView for every step image.
	 */
	private ImageLoader mImageLoader;
	private ListAdapter_InstructionsList mListAdapter_InstructionsList;
	/**
	 * Set when a link in a step body is tapped, just before it is passed to the web view screen.
	 */
	private String viewonlineurl;

	int counter = 0;

	private static final int ASSETS_DETAIL_STEPS_LOADER = 1;
	String ImageUrl;

	private String mAssetId;
	private String authority;
	ContentResolver cr;
	private ListView list_instructions;
	private InstructionsListAdapter list_adapter;
	/**
	 * At most one observer is kept: getsetID unregisters the previous one before creating another,
	 * and onDestroy unregisters the last.
	 */
	private ContentObserver ideadetailinstructionObserver;
	/**
	 * Id bound into the loader's selection; getsetID sets it before initLoader so onCreateLoader
	 * sees the current value.
	 */
	private String mCursorAssetId;

	/**
	 * The resolver, authority and image loader are set up here because getsetID, onCreateLoader
	 * and bindView all depend on them.
	 */
	@Override
	public void onAttach(Activity activity) {
		cxt = getSherlockActivity();
		cr = getActivity().getContentResolver();
		authority = getActivity().getString(R.string.content_provider_authority);
		mImageLoader = new ImageLoader(getActivity().getApplicationContext());
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params declared on the layout's root element are not
		// applied.
		view_root = inflater
				.inflate(R.layout.fragment_instructionslist, null);
		view_emptyList = inflater.inflate(R.layout.listview_empty, null);
		txt_listview_empty = (TextView) view_emptyList
				.findViewById(R.id.txt_listview_empty);
		txt_ideaName = (TextView) view_root
				.findViewById(R.id.txt_instructionslist_ideaName);
		list_instructions = (ListView) view_root
				.findViewById(R.id.list_instructionslist_instructionsList);
		((ViewGroup) list_instructions.getParent()).addView(view_emptyList);
		// The empty view has already been added beside the list, since setEmptyView only switches
		// visibility and does not place the view.
		list_instructions.setEmptyView(view_emptyList);
		list_adapter = new InstructionsListAdapter(this,R.layout.item_list_instructionslist);
		list_instructions.setAdapter(list_adapter);
		return view_root;
	}

	/**
	 * Requires onAttach and onCreateView to have run first; an empty id is ignored, and a null id
	 * throws at length().
	 */
	public void getsetID(String assetId) {
		
		mAssetId = assetId;
		if(mAssetId.length()!=0){
		mCursorAssetId = mAssetId;
		// initLoader creates the loader only when none with this id exists; otherwise it reuses
		// the existing one and delivers its last result again.
		getLoaderManager().initLoader(ASSETS_DETAIL_STEPS_LOADER, null, this);
		Handler handler = new Handler();

		// Reloads the steps whenever the provider reports a change.
		if (ideadetailinstructionObserver != null) {
			cr.unregisterContentObserver(ideadetailinstructionObserver);
		}
		ideadetailinstructionObserver = new ContentObserver(handler) {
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
					getLoaderManager().initLoader(ASSETS_DETAIL_STEPS_LOADER,
							null, InstructionsListFragment.this);
				}

			}
		};

		// notifyForDescendants is true, so changes reported on any URI beneath the steps URI also
		// reach onChange.
		getSherlockActivity().getContentResolver().registerContentObserver(
				StepsColumns.getCONTENT_URI(authority), true,
				ideadetailinstructionObserver);
		String projection[] = { "_id", "title",
				"id" };
		// Synchronous query for the heading; if several rows match the last title wins, and with
		// no match the heading keeps its previous text.
		Cursor assetcurs = cr.query(AssetColumns.getCONTENT_URI(authority),
				projection, "id = ?",
				new String[] { mCursorAssetId }, null);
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
		if (ideadetailinstructionObserver != null) {
			cr.unregisterContentObserver(ideadetailinstructionObserver);
		}
		super.onDestroy();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selects the step rows whose Id matches the asset, ordered by _id; the step numbers in
		// bindView follow this order.
		CursorLoader cl = null;
		if (id == ASSETS_DETAIL_STEPS_LOADER) {

			String[] assetdetailinsProjection = { "_id","Img","Id","Body",};
					

			cl = new CursorLoader(getSherlockActivity(),
					StepsColumns.getCONTENT_URI(authority),
					assetdetailinsProjection,
					"Id = ?",
					new String[] { mCursorAssetId }, "_id");

		}
		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor leaves the old cursor open for the loader to close; with no rows the empty
		// view shows the empty-list message, and otherwise its text goes back to the waiting
		// message.
		list_adapter.swapCursor(data);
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
	 * Rows use a ViewHolder built in newView; the adapter starts with no cursor and flags 0, so it
	 * registers no observer of its own and leaves refreshing to the loader.
	 */
	public class InstructionsListAdapter extends CursorAdapter {
		private Context context;
		private final String LOG_TAG = InstructionsListAdapter.class.getName();
		private int layoutResource;

		public InstructionsListAdapter(InstructionsListFragment instructionsfrag,
				int layoutResource) {
			super(instructionsfrag.getSherlockActivity(), null, 0);
			this.context = instructionsfrag.getSherlockActivity();
			this.layoutResource = layoutResource;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// Step numbers come from the cursor position, not from a column: position 0 shows Step
			// 1, and position 2 shows Step 3.
			holder.txt_stepNumber.setText("Step " + (c.getPosition() + 1));
			// LinkMovementMethod dispatches taps to the ClickableSpans that setTextViewHTML places
			// in the text; without it those spans would not respond.
			holder.txt_stepDetail.setMovementMethod(LinkMovementMethod.getInstance());
			setTextViewHTML(holder.txt_stepDetail, c.getString(c.getColumnIndex("Body")));

			ApplicoLogger.d(LOG_TAG, "Instructions content : "+c.getString(c
					.getColumnIndex("Body")));

			// A null or empty Img hides the image view; recycled rows need the explicit GONE so an
			// image bound for an earlier row does not stay visible.
			if (c.getString(c.getColumnIndex("Img")) != null) {
				if (c.getString(c.getColumnIndex("Img")).length() == 0) {
					holder.img_stepImage.setVisibility(View.GONE);
				} else {
					holder.img_stepImage.setVisibility(View.VISIBLE);
					// Img holds a site-relative path, so it is appended to the site base before
					// being handed to the image loader.
					ImageUrl = "http://www.bakeshop.example"
							+ c.getString(c.getColumnIndex("Img"));
					mImageLoader.DisplayImage(ImageUrl, holder.img_stepImage,
							R.drawable.fallback_idea_list);
				}
			} else {
				holder.img_stepImage.setVisibility(View.GONE);
			}

		}
		
		// Replaces a plain link span with one that opens the site-relative URL in the in-app web view.
		protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
		{
			ApplicoLogger.d(LOG_TAG, "bakeshop url test "+span.getURL());
			
		    // The replacement span takes the old span's start, end and flags, so it covers the
		    // same text and behaves the same at its edges.
		    int start = strBuilder.getSpanStart(span);
		    int end = strBuilder.getSpanEnd(span);
		    int flags = strBuilder.getSpanFlags(span);
		    ClickableSpan clickable = new ClickableSpan() {
		        @Override
		        public void onClick(View view) {
		        	ApplicoLogger.d(LOG_TAG, "bakeshop url test2 "+span.getURL());
		            
		        	// The href is treated as site-relative and appended to the site base, and the
		        	// name in the heading becomes the web view's title.
		        	viewonlineurl= "http://www.bakeshop.example"+span.getURL();
		    		Intent fullscreenWebViewIntent = new Intent();
		    		fullscreenWebViewIntent.setClass(getActivity(),
		    				FullscreenWebviewActivity.class);
		    		fullscreenWebViewIntent
		    				.putExtra(
		    						"INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY",
		    						viewonlineurl);
		    		fullscreenWebViewIntent
		    				.putExtra(
		    						"INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY",
		    						txt_ideaName.getText());
		    		startActivity(fullscreenWebViewIntent);
		        }
		    };
		    strBuilder.setSpan(clickable, start, end, flags);
		    // Removing the URLSpan leaves the new span as the only handler for a tap on that text.
		    strBuilder.removeSpan(span);
		}

		protected void setTextViewHTML(TextView text, String html)
		{
		    // fromHtml turns each anchor tag into a URLSpan; copying the result into a
		    // SpannableStringBuilder makes the spans replaceable, so each one can be swapped for a
		    // ClickableSpan.
		    CharSequence sequence = Html.fromHtml(html);
		    SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		    URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);    
		    for(URLSpan span : urls) {
		        makeLinkClickable(strBuilder, span);
		    }
		   
		    text.setText(strBuilder);
		    }		
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating against the parent with attachToRoot false keeps the parent's layout
			// params while leaving it to the ListView to add the view.
			View view = inflater.inflate(layoutResource, parent, false);

			ViewHolder viewHolder = new ViewHolder();

			viewHolder.txt_stepNumber = (TextView) view
					.findViewById(R.id.txt_item_list_instructionslist_stepNumber);
			viewHolder.txt_stepDetail = (TextView) view
					.findViewById(R.id.txt_item_list_instructionslist_stepDetail);
			viewHolder.img_stepImage = (ImageView) view
					.findViewById(R.id.img_item_list_instructionslist_stepImage);
			view.setTag(viewHolder);
			return view;
		}

		private class ViewHolder {
			private TextView txt_stepDetail;
			private TextView txt_stepNumber;
			private ImageView img_stepImage;
		}
	}
}
