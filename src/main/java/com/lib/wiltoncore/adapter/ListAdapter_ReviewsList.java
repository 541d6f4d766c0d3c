/*
 * ArrayAdapter over a List of Review objects that answers count, item and id from its own
 * reference to that list. getView inflates a review row only when no convertView is passed and
 * keeps the looked-up views in a ViewHolder stored in the tag. It then fills the date, reviewer,
 * difficulty name, review text and star rating from the review at that position.
 * notifyDataSetChanged is overridden only to log before delegating.
 */
package com.lib.wiltoncore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.domain.Review;

import java.util.List;

public class ListAdapter_ReviewsList extends ArrayAdapter<Review> {

	private static final String LOG_TAG = ListAdapter_ReviewsList.class.getSimpleName();
	private List<Review> items;
	private LayoutInflater vi = null;
	private Context context;
	private Review newReview;
	private Boolean isAccepted = false;

	public ListAdapter_ReviewsList(final Context _context,
			final int _textViewResourceId, final List<Review> _items) {
		super(_context, _textViewResourceId, _items);
		ApplicoLogger.i(LOG_TAG, "Constructor");
		this.context = _context;
		// getCount and getItem read this reference rather than ArrayAdapter's own storage.
		this.items = _items;
		vi = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The size is logged at construction, so a null list fails here with a
		// NullPointerException.
		ApplicoLogger.i(LOG_TAG, String.valueOf(this.items.size()));
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Review getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids change whenever items move.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		ApplicoLogger.i(LOG_TAG, "changed");
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		View v = convertView;
		// Inflation and view lookups happen only for a fresh row; a recycled row reuses the holder
		// already in its tag.
		if (v == null) {
			
			v = vi.inflate(R.layout.item_list_reviewslist, parent, false);
			final ViewHolder viewHolder = new ViewHolder();
			
			viewHolder.review_date = (TextView) v.findViewById(R.id.txt_item_list_reviewslist_reviewDate);
			viewHolder.review_reviewer = (TextView) v.findViewById(R.id.txt_item_list_reviewslist_reviewReviewer);
			viewHolder.review_rated = (TextView) v.findViewById(R.id.txt_item_list_reviewslist_reviewRated);
			viewHolder.review_description = (TextView) v.findViewById(R.id.txt_item_list_reviewslist_reviewDescription);
			viewHolder.review_rating = (RatingBar) v.findViewById(R.id.ratingBar);
			
			v.setTag(viewHolder);
		}

		// Both branches read the holder from the tag, so any convertView handed back must have
		// been created by this method.
		final ViewHolder viewHolder = (ViewHolder) v.getTag();
		
		viewHolder.review_date.setText(items.get(position).getCreated());
		viewHolder.review_reviewer.setText(items.get(position).getScreenName());
		viewHolder.review_rated.setText(items.get(position).getDifficultyName());
		viewHolder.review_description.setText(items.get(position).getReview());
		// The rating is a whole number of stars.
		viewHolder.review_rating.setRating(items.get(position).getRating().intValue());
		return v;
	}

	private class ViewHolder {
		private RelativeLayout layout_list;
		
		private TextView review_date;
		private TextView review_reviewer;
		private TextView review_description;
		private TextView review_rated;
		private RatingBar review_rating;
	}

}
