/*
 * Launches the app through TestSupport.launchAndSync and builds the Dashboard from the intent the
 * splash screen started. It then runs the services the Dashboard starts, waits for the promotion
 * pager to fill or hide, and prints the title, the page count and every visible non-empty text in
 * the window.
 */
package com.lib.wiltoncore;

import static com.lib.wiltoncore.TestSupport.runStartedServices;
import static com.lib.wiltoncore.TestSupport.waitFor;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.wiltoncore.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. It runs the app under Robolectric as the launcher starts
 * it, against the replacement server, until the Dashboard shows, and prints what the Dashboard shows.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
				TestSupport.launchAndSync()).setup().get();
		runStartedServices(RuntimeEnvironment.getApplication());
		final ViewPager pager = (ViewPager) dashboard.findViewById(R.id.viewPager_dashboard_promotions);
		// A hidden pager also ends the wait, so a screen with no promotions shown doesn't time out
		// the run.
		waitFor(() -> pager.getChildCount() > 0 || pager.getVisibility() != View.VISIBLE);
		System.out.println("== " + dashboard.getSupportActionBar().getTitle());
		System.out.println("promotion pages: " + pager.getChildCount());
		print(dashboard.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
