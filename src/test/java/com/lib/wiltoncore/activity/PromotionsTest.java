/*
 * Robolectric tests of the Dashboard's promotion pager after a full launch sync. The tests run the
 * promotion service the Dashboard starts, then tap each page and inspect the activity intents that
 * result. One test switches the session to an admin on the dev server to check the staging
 * promotions. Another removes the active network so that the Dashboard shows its offline state
 * instead of the pager.
 */
package com.lib.wiltoncore.activity;

import static com.lib.wiltoncore.TestSupport.launchAndSync;
import static com.lib.wiltoncore.TestSupport.runStartedServices;
import static com.lib.wiltoncore.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lib.wiltoncore.AppTestRunner;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.domain.IdeaFilter;
import com.lib.wiltoncore.utils.StateManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PromotionsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** J4: live promotions in the pager; the purchase page opens the subscriptions, browse the filtered ideas. */
	@Test
	public void livePromotionPagesOpenPurchasesAndFilteredIdeas() throws Exception {
		// launchAndSync returns the intent the splash screen used to open the Dashboard, so the
		// Dashboard is built exactly as it is after a real launch.
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, launchAndSync()).setup().get();
		// The Dashboard only starts its promotion service, and that service does not run until
		// TestSupport runs it here.
		runStartedServices(app);
		ViewPager pager = (ViewPager) dashboard.findViewById(R.id.viewPager_dashboard_promotions);
		// The adapter is filled asynchronously, so the test waits for both promotion pages to be
		// attached.
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.viewPagerIndicator_dashboard_promotions).getVisibility());

		Map<String, Intent> opened = new HashMap<String, Intent>();
		// Each page click starts one activity. The intents are keyed by target class, so if two
		// pages open the same screen, only the last intent is kept.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent next = shadowOf(dashboard).getNextStartedActivity();
			opened.put(next.getComponent().getClassName(), next);
		}
		assertNotNull(opened.get(PurchasesListActivity.class.getName()));
		Intent browse = opened.get(IdeasListActivity.class.getName());
		// The browse page carries its filter as a serializable extra, which the ideas list uses to
		// narrow results.
		IdeaFilter filter = (IdeaFilter) browse.getSerializableExtra("INTENTEXTRA_FILTER_KEY");
		assertEquals("Cakes", filter.getCategoryID());
		assertEquals("Birthday", filter.getCelebrationID());

		IdeasListActivity ideas = Robolectric.buildActivity(IdeasListActivity.class, browse).setup().get();
		TextView results = (TextView) ideas.findViewById(R.id.txt_idealist_searchBox_resultsCount);
		// Building the ideas list from the captured intent applies the Cakes and Birthday filter;
		// exactly one synced idea matches it.
		waitFor(() -> "1 Results".equals(results.getText().toString()));
	}

	/** J4 with J24's Dev choice: an admin on the dev server sees the staging set. */
	@Test
	public void devChoiceLoadsStagingPromotions() throws Exception {
		Intent start = launchAndSync();
		// The admin session and the dev-server flag are stored before the Dashboard is built,
		// because the Dashboard reads them when it chooses which promotion service to start.
		StateManager.saveUserSession(app, "admin@example.com", "HeadBaker", true);
		StateManager.setUserSessionDevServer(app, true);
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, start).setup().get();
		runStartedServices(app);
		ViewPager pager = (ViewPager) dashboard.findViewById(R.id.viewPager_dashboard_promotions);
		waitFor(() -> pager.getChildCount() == 2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent next = shadowOf(dashboard).getNextStartedActivity();
			// Only the browse page carries a filter extra, so the first page that has one is
			// checked and the test ends there.
			if (next.hasExtra("INTENTEXTRA_FILTER_KEY")) {
				assertEquals("Butterflies",
						((IdeaFilter) next.getSerializableExtra("INTENTEXTRA_FILTER_KEY")).getThemeID());
				return;
			}
		}
		// Reached only if neither page carried a filter extra.
		throw new AssertionError("no browse page");
	}

	/** J4 offline: the no-connection text and Retry show instead of the pager. */
	@Test
	public void offlineShowsNoConnectionAndRetry() throws Exception {
		Intent start = launchAndSync();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline. It is set before the
		// Dashboard is built because the check happens while the screen sets up.
		shadowOf(cm).setActiveNetworkInfo(null);
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, start).setup().get();
		TextView text = (TextView) dashboard.findViewById(R.id.txt_dashboard_noInternetConnection);
		assertEquals(app.getString(R.string.generic_noInternetConnection), text.getText().toString());
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.btn_dashboard_retry).getVisibility());
		// The pager is INVISIBLE, not GONE, in the offline state.
		assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.viewPager_dashboard_promotions).getVisibility());
	}
}
