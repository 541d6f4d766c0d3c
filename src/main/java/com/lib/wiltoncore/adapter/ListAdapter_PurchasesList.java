/*
 * Backs a purchases list with a cursor that starts out null and is supplied later. newView
 * inflates the configured layout and stores a ViewHolder in the view's tag. bindView reads that
 * tag back, so it only works on rows that newView created. Each row shows "ListTitle", "SubText"
 * followed by a localized learn-more string, and an image loaded from the "MainImage" path.
 */
package com.lib.wiltoncore.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.PurchasesListFragment;
import com.lib.wiltoncore.utils.ImageLoader;

public class ListAdapter_PurchasesList extends CursorAdapter {

	private int layoutResource;

	private final Context cxt;
	private ImageLoader mImageLoader;
	private final String AUTHORITY;

	public ListAdapter_PurchasesList(PurchasesListFragment fragment,
			int layoutResource, Context cxt, String authority) {
		// A null cursor means the list is empty until a cursor is swapped in, and flag 0 turns off
		// automatic requery.
		super(fragment.getSherlockActivity(), null, 0);
		this.layoutResource = layoutResource;
		this.cxt = cxt;
		AUTHORITY = authority;
		mImageLoader = new ImageLoader(this.cxt);
	}

	@Override
	public int getCount() {
		// The count comes from the current cursor, which CursorAdapter reports as 0 while the
		// cursor is null.
		return super.getCount();
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {
		ViewHolder holder = (ViewHolder) view.getTag();
		String appendLearnMore = context.getResources().getString(R.string.text_purchase_learnMore);
		holder.txt_purchaseName.setText(c.getString(c.getColumnIndex("ListTitle")));
		// Joined with a single space, e.g. "Ten cupcake designs" plus " " plus the learn-more
		// text.
		holder.txt_purchaseDesc.setText(c.getString(c.getColumnIndex("SubText"))+ " " + appendLearnMore);
		ImageUrl = "http://www.bakery.example" + c.getString(c.getColumnIndex("MainImage"));
		mImageLoader.DisplayImage(ImageUrl, holder.img_purchaseImage, R.drawable.fallback_idea_list);
	}

	String ImageUrl;
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing the parent with attachToRoot false applies its layout params without adding the
		// view, since the list attaches rows itself.
		View view = inflater.inflate(layoutResource, parent, false);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.txt_purchaseDesc = (TextView) view
				.findViewById(R.id.txt_purchaselist_item_purchaseDesc);
		viewHolder.txt_purchaseName = (TextView) view
				.findViewById(R.id.txt_purchaselist_item_purchaseName);
		viewHolder.img_purchaseImage = (ImageView) view
				.findViewById(R.id.img_purchaselist_item_purchasePhoto);

		// The tag caches the lookups so that bindView avoids calling findViewById on recycled
		// rows.
		view.setTag(viewHolder);

		return view;
	}

	private class ViewHolder {
		private TextView txt_purchaseDesc;
		private TextView txt_purchaseName;
		private ImageView img_purchaseImage;
	}

}
