/*
 * Pager adapter that shows one sample photo per page from a list of image paths. instantiateItem
 * inflates a page, loads the photo from the path joined to a fixed host after a slash, adds the
 * page at index 0 of the pager and returns it as its key. destroyItem removes that same view. No
 * state is saved or restored.
 */
package com.lib.wiltoncore.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.utils.ImageLoader;
import com.omniture.AppMeasurement;

import java.util.ArrayList;

public class ViewPagerAdapter_PurchaseDetailPhotos extends PagerAdapter {

	protected static final String LOG_TAG = ViewPagerAdapter_PurchaseDetailPhotos.class.getName();

	private ArrayList<String> sampleImagesList;

	private LayoutInflater mInflater;
	private Context cxt;
	private View page;
	private ImageLoader mImageLoader;
	AppMeasurement s;
	
	public ViewPagerAdapter_PurchaseDetailPhotos(Context context, ArrayList<String> sampleImagesList) {

		// Any context other than a SherlockFragmentActivity throws ClassCastException here.
		cxt = (SherlockFragmentActivity) context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.sampleImagesList = sampleImagesList;
		
		mImageLoader = new ImageLoader(cxt);
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view is its own key, so identity comparison is enough.
		return view == ((View) object);
	}

	@Override
	public int getCount() {
		// One page per image path.
		return sampleImagesList.size();
	}

	@Override
	public Object instantiateItem(View collection, int position) {

		final ViewPager viewPager = ((ViewPager) collection);
		page = new View(cxt);
		// The pager supplies layout params only; the page is added to it explicitly below.
		page = mInflater.inflate(R.layout.item_viewpager_purchasedetailphotos, viewPager, false);

		final ImageView mImageView = (ImageView) page.findViewById(R.id.img_item_viewpager_purchasedetailphotos_purchasePhoto);

		// A null entry skips loading, leaving the ImageView as the layout inflated it.
		if (sampleImagesList.get(position) != null && sampleImagesList.get(position) != "") {

			String mImageUrl = "http://www.bakery.example/" + sampleImagesList.get(position);
			
			// Logs the full URL at debug level before the load starts.
			ApplicoLogger.d(LOG_TAG, "PURCHASE DETAIL SAMPLE PHOTO URL = " + mImageUrl);

			mImageLoader.DisplayImage(mImageUrl, mImageView, R.drawable.fallback_idea_gallery);
		}

		((ViewPager) collection).addView(page, 0);

		// The returned view is the key later passed to isViewFromObject and destroyItem.
		return page;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Null means there is nothing for restoreState to read back.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
