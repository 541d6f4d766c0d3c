package com.lib.wiltoncore.activity;

import static com.lib.wiltoncore.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lib.wiltoncore.AppTestRunner;
import com.lib.wiltoncore.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class LaunchAndSyncTest {

	/** J1: an empty database, the launcher, the ten sync services, then the Dashboard. */
	@Test
	public void launcherWithEmptyDatabaseReachesDashboard() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashscreenActivity.class.getName(), launch.getComponent().getClassName());

		final ActivityController<SplashscreenActivity> splash = Robolectric
				.buildActivity(SplashscreenActivity.class, launch).setup();
		final List<String> services = new ArrayList<String>();
		final Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent s;
			while ((s = shadowOf(app).getNextStartedService()) != null) {
				services.add(s.getComponent().getShortClassName());
			}
			next[0] = shadowOf(splash.get()).getNextStartedActivity();
			return next[0] != null;
		});
		assertEquals(10, services.size());
		assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup().get();
		assertEquals(app.getString(R.string.title_dashboard_actionBarTitle),
				dashboard.getSupportActionBar().getTitle().toString());
		for (int id : new int[] { R.id.linearLayout_dashboard_ideas, R.id.linearLayout_dashboard_bookmarks,
				R.id.linearLayout_dashboard_purchases }) {
			assertEquals(View.VISIBLE, dashboard.findViewById(id).getVisibility());
		}
	}
}
