/*
 * Pager adapter that shows one promotion image per page from a list of Promotion objects.
 * instantiateItem builds each page and destroyItem removes it. The image URL comes from the
 * promotion's image path and switches to a "-lg" variant when the isHighRes resource bool is true.
 * Tapping a page sends a tracking call tagged with the promotion's slot id. It then opens either
 * the purchases list or the ideas list, with a filter prefilled from the promotion's celebration,
 * category and theme.
 */
package com.lib.wiltoncore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.activity.IdeasListActivity;
import com.lib.wiltoncore.activity.PurchasesListActivity;
import com.lib.wiltoncore.domain.IdeaFilter;
import com.lib.wiltoncore.domain.Promotion;
import com.lib.wiltoncore.utils.ImageLoader;
import com.omniture.AppMeasurement;

import java.util.ArrayList;

public class ViewPagerAdapter_DashboardPromotions extends PagerAdapter {

	protected static final String LOG_TAG = ViewPagerAdapter_DashboardPromotions.class.getName();

	private ArrayList<Promotion> data;
	private final boolean IS_HIGH_RES;

	private static int NUM_VIEWS = 7;

	private LayoutInflater mInflater;
	private Context cxt;
	private View page;
	private ImageLoader mImageLoader;
	AppMeasurement s;

	public ViewPagerAdapter_DashboardPromotions(final Context context, final ArrayList<Promotion> data, final boolean isHighRes) {

		// The cast means any context that is not a SherlockFragmentActivity throws
		// ClassCastException; later startActivity calls run on this activity.
		cxt = (SherlockFragmentActivity) context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.data = data;
		IS_HIGH_RES = isHighRes;
		
		mImageLoader = new ImageLoader(cxt);
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is also its own key object, so identity comparison is enough.
		return view == ((View) object);
	}

	@Override
	public int getCount() {
		// One page per promotion in the list.
		return data.size();
	}

	@Override
	public Object instantiateItem(View collection, int position) {

		final ViewPager viewPager = ((ViewPager) collection);
		page = new View(cxt);
		// The pager is passed only for layout params; the page is added explicitly further down.
		page = mInflater.inflate(R.layout.item_viewpager_dashboard_promotions, viewPager, false);

		final ImageView mImageView = (ImageView) page.findViewById(R.id.img_dashboard_promotion);

		// If data.get throws, the exception is printed and this empty Promotion is used, so the
		// page is still built.
		Promotion mPromotion = new Promotion();
		
		try {
			mPromotion = data.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mPromotion != null && mPromotion.getImage() != null && mPromotion.getImage() != "") {

			// The image path is joined to the host after a slash.
			String mImageUrl = "http://www.bakery.example/" + mPromotion.getImage();

			if (cxt.getResources().getBoolean(R.bool.isHighRes)) {

				// replace changes every ".jpg", e.g. "cakes/a.jpg" becomes "cakes/a-lg.jpg".
				mImageUrl = mImageUrl.replace(".jpg", "-lg.jpg");

			}

			mImageLoader.DisplayImage(mImageUrl, mImageView, R.drawable.fallback_idea_gallery);
		}
		
		// These values are read once, when the page is created, and captured as finals for the
		// click listener.
		final String view = mPromotion.getView();
		final String celebration = mPromotion.getCelebration();
		final String category = mPromotion.getCategory();
		final String theme = mPromotion.getTheme();
		
		final Integer slotid = mPromotion.getSlotId();
		
		((ViewPager) collection).addView(page, 0);
		page.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				s = new AppMeasurement();
				s.account = "YOUR_OMNITURE_ACCOUNT";
				s.pageURL = "";
				s.currencyCode = "USD";
			    s.debugTracking = true;
				s.trackingServer = "tracking.bakery.example";
				
				s.pageName="Home View";
				// For example, slot id 3 gives "Home View|Slot-3", and a null id gives "Home
				// View|Slot-null".
				s.prop13 = "Home View"+"|"+"Slot-"+String.valueOf(slotid);
				s.logDebug("Home View"+"|"+"Slot-"+String.valueOf(slotid));

				s.track();
				
				// Matching ignores case; a view value other than purchase or browse only sends the
				// tracking call and opens nothing.
				if(view.equalsIgnoreCase("purchase")){
					
					cxt.startActivity(new Intent(cxt, PurchasesListActivity.class));
					
				}else if(view.equalsIgnoreCase("browse")){
					
					IdeaFilter mIdeaFilter = new IdeaFilter();
					
					// A null or empty value falls back to "All", e.g. an empty celebration sends
					// "All"; category and theme follow the same rule.
					if(celebration!=null){
						if(!celebration.equalsIgnoreCase("")){
							mIdeaFilter.setCelebrationID(celebration);
						}else mIdeaFilter.setCelebrationID("All");
					}else mIdeaFilter.setCelebrationID("All");
					
					if(category!=null){
						if(!category.equalsIgnoreCase("")){
							mIdeaFilter.setCategoryID(category);
						}else mIdeaFilter.setCategoryID("All");
					}else mIdeaFilter.setCategoryID("All");
					
					if(theme!=null){
						if(!theme.equalsIgnoreCase("")){
							mIdeaFilter.setThemeID(theme);
						}else mIdeaFilter.setThemeID("All");
					}else mIdeaFilter.setThemeID("All");
					
					mIdeaFilter.setRating("All");
					mIdeaFilter.setDifficulty("All");
					mIdeaFilter.setRating("All");
					mIdeaFilter.setSortBy("Featured");
					
					mIdeaFilter.setDiffUnReviewed(false);
					mIdeaFilter.setRatingUnReviewed(false);
					
					// setClass makes the intent explicit, so the custom action is carried along
					// for the target to read rather than used to choose it.
					Intent ideaIntent = new Intent("INTENTACTION_PRE_POPULATE_FILTER");
					ideaIntent.putExtra("INTENTEXTRA_FILTER_KEY", mIdeaFilter);
					ideaIntent.setClass(cxt, IdeasListActivity.class);
					
					cxt.startActivity(ideaIntent);
					
				}
				
			}
		});
		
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
		// Returning null means the pager has no adapter state to restore, which matches the empty
		// restoreState.
		return null;
	}

	@Override
	public void startUpdate(View container) {}

}
