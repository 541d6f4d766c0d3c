/*
 * Robolectric tests of the start-up sync path against the test server that TestSupport drives. One
 * test checks that the launcher starts ten services and then opens the Dashboard. Others check
 * that a first sync fills every table and that a second sync applies only server edits and drops,
 * that a count mismatch makes AssetService store a fallback date, and that the Synchronization
 * screen reaches its complete state. The server is shared state: tests change it through
 * serverControl, and the @After hook resets it so later tests see the original data. Row counts
 * come from queries through the app's own content provider.
 */
package com.lib.wiltoncore.activity;

import static com.lib.wiltoncore.TestSupport.launchAndSync;
import static com.lib.wiltoncore.TestSupport.runService;
import static com.lib.wiltoncore.TestSupport.serverControl;
import static com.lib.wiltoncore.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lib.wiltoncore.AppTestRunner;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.TestSupport;
import com.lib.wiltoncore.data.resolver.AssetCategoryColumns;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.AssetDetailColumns;
import com.lib.wiltoncore.data.resolver.CategoryColumns;
import com.lib.wiltoncore.data.resolver.IngredientColumns;
import com.lib.wiltoncore.data.resolver.ProductColumns;
import com.lib.wiltoncore.data.resolver.StepsColumns;
import com.lib.wiltoncore.fragment.SynchronizationFragment;
import com.lib.wiltoncore.intentservices.AssetService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class LaunchAndSyncTest {

	/**
	 * The application and provider authority are read once per test instance and shared by every
	 * count query below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final String authority = app.getString(R.string.content_provider_authority);

	/**
	 * Runs after every test because the sync test edits and drops records on the server, and later
	 * tests would otherwise see the changed data.
	 */
	@After
	public void resetServer() throws Exception {
		serverControl("reset");
	}

	/** J1: an empty database, the launcher, the ten sync services, then the Dashboard. */
	@Test
	public void launcherWithEmptyDatabaseReachesDashboard() throws Exception {
		// The launch intent is resolved from the manifest, so this also proves the splash screen
		// is the launcher activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashscreenActivity.class.getName(), launch.getComponent().getClassName());

		final ActivityController<SplashscreenActivity> splash = Robolectric
				.buildActivity(SplashscreenActivity.class, launch).setup();
		final List<String> services = new ArrayList<String>();
		// A one-element array lets the lambda hand the started Dashboard intent back out, since a
		// lambda can only capture effectively final locals.
		final Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent s;
			// Each poll drains every service started since the last poll into the list, because
			// the splash screen may start them over several iterations; getNextStartedService
			// removes each intent as it is read.
			while ((s = shadowOf(app).getNextStartedService()) != null) {
				services.add(s.getComponent().getShortClassName());
			}
			// getNextStartedActivity also consumes the intent, so it is kept in next[0] for the
			// assertions and for building the Dashboard.
			next[0] = shadowOf(splash.get()).getNextStartedActivity();
			return next[0] != null;
		});
		// Ten matches the ten sync flags checked in the next test, one service per table or
		// relation.
		assertEquals(10, services.size());
		assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup().get();
		assertEquals(app.getString(R.string.title_dashboard_actionBarTitle),
				dashboard.getSupportActionBar().getTitle().toString());
		// All three Dashboard tiles (ideas, bookmarks, purchases) must be visible straight after
		// launch.
		for (int id : new int[] { R.id.linearLayout_dashboard_ideas, R.id.linearLayout_dashboard_bookmarks,
				R.id.linearLayout_dashboard_purchases }) {
			assertEquals(View.VISIBLE, dashboard.findViewById(id).getVisibility());
		}
	}

	/** J2: the first launch fills every table; a later one applies only edits and drops. */
	@Test
	public void launchesSyncAllTablesThenOnlyChanges() throws Exception {
		launchAndSync();
		SharedPreferences prefs = app.getSharedPreferences("poc.applicowilton.solnefen", Context.MODE_PRIVATE);
		// Each sync service sets one of these ten flags when it finishes; a missing flag defaults
		// to false and fails the assertion, with the flag name as the message.
		for (String flag : new String[] { "PREFERENCE_GET_ASSETS", "PREFERENCE_GET_ASSET_RATINGS",
				"PREFERENCE_GET_ASSET_DETAIL", "PREFERENCE_GET_ASSET_STORE_ITEMS", "PREFERENCE_GET_ASSET_CATEGORIES",
				"PREFERENCE_GET_ASSET_CELEBRATIONS", "PREFERENCE_GET_ASSET_THEMES", "PREFERENCE_CATEGORIES",
				"PREFERENCE_CELEBRATIONS", "PREFERENCE_THEMES" }) {
			assertTrue(flag, prefs.getBoolean(flag, false));
		}
		// The server fixture holds nine assets; after the second sync below, dropping asset 1003
		// leaves eight.
		assertEquals(9, count(AssetColumns.getCONTENT_URI(authority), null));
		assertEquals(3, count(CategoryColumns.getCONTENT_URI(authority), null));
		assertEquals(1, count(AssetCategoryColumns.getCONTENT_URI(authority), "assetid = '1001'"));
		assertEquals(3, count(IngredientColumns.getCONTENT_URI(authority), "Id = '1001'"));
		assertTrue(count(AssetDetailColumns.getCONTENT_URI(authority), null) > 0);
		assertEquals(1, count(ProductColumns.getCONTENT_URI(authority), "upc = '70896055771'"));
		assertEquals(1, count(AssetColumns.getCONTENT_URI(authority), "id = '1001' and ratingAvg = 4.5"));
		String storedDate = prefs.getString("PREFERENCES_ASSET_SERVICE_LAST_UPDATED_DATE", null);
		// The stored date must differ from the fallback that the count-mismatch test expects,
		// which shows that the live and local counts matched on this first sync.
		assertFalse(storedDate.contains("2013"));

		// These server changes are applied before the second launch: one title edit, one asset
		// drop, one ingredient list cut to a single item, and one detail drop.
		serverControl("edit?resource=assets.json&id=1002&field=TITLE&value=Butterfly%20Cupcake%20Tower");
		serverControl("drop?resource=assets.json&id=1003");
		// The JSON replacement value is URL-encoded because it travels as a query parameter to the
		// server control endpoint.
		serverControl("edit?resource=asset_details.json&id=1001&field=INGREDIENTS&value="
				+ URLEncoder.encode("[{\"QTY\":\"2\",\"NAME\":\"Butter\"}]", "UTF-8"));
		serverControl("drop?resource=asset_details.json&id=1003");
		launchAndSync();
		// The ingredient rows for 1001 drop from three to one, so the sync replaces the idea's
		// ingredient list instead of appending to it.
		assertEquals(1, count(IngredientColumns.getCONTENT_URI(authority), "Id = '1001'"));
		// Dropping detail 1003 on the server must also remove its steps rows locally.
		assertEquals(0, count(StepsColumns.getCONTENT_URI(authority), "Id = '1003'"));
		assertEquals(8, count(AssetColumns.getCONTENT_URI(authority), null));
		assertEquals(0, count(AssetColumns.getCONTENT_URI(authority), "id = '1003'"));
		assertEquals(1, count(AssetColumns.getCONTENT_URI(authority), "title = 'Butterfly Cupcake Tower'"));
	}

	/** J2 rule: a live count other than the local one stores the fallback date, so the next launch asks again. */
	@Test
	public void countMismatchStoresFallbackDate() throws Exception {
		// Only the server is started here, with no launch, so the database holds just the row
		// inserted below plus whatever the service writes.
		TestSupport.ensureServer();
		ContentValues extra = new ContentValues();
		extra.put("id", "9999");
		extra.put("title", "Only here");
		app.getContentResolver().insert(AssetColumns.getCONTENT_URI(authority), extra);
		// Starts AssetService directly with the same extras a launch sync would send, including a
		// local change date.
		Intent intent = new Intent(app, AssetService.class).setAction("ACTION_GET_ASSETS")
				.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON")
				.putExtra("EXTRA_RESOURCE_FILE_PARAM", "assets.json")
				.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", "Mon, 19 Jul 2013 11:00:00 -0400");
		runService(intent);
		// Worked example: the nine server assets plus the local-only row 9999 give ten, so the
		// local count cannot match the live one.
		assertEquals(10, count(AssetColumns.getCONTENT_URI(authority), null));
		// The expected value differs from the local change date passed in the intent, which proves
		// the service wrote its own fallback date rather than echoing the request.
		assertEquals("Mon, 18 Jul 2013 11:00:00 -0400", app.getSharedPreferences("poc.applicowilton.solnefen", 0)
				.getString("PREFERENCES_ASSET_SERVICE_LAST_UPDATED_DATE", null));
	}

	/** J3: Settings → Sync shows the full bar and the complete text once the flags are set; left early, it stops polling. */
	@Test
	public void synchronizationScreenReachesComplete() throws Exception {
		launchAndSync();
		final SynchronizationActivity sync = Robolectric.buildActivity(SynchronizationActivity.class).setup().get();
		final ProgressBar bar = (ProgressBar) sync.findViewById(R.id.progressBar_synchronization_synchronizationProgress);
		// Progress is polled because the fragment updates the bar asynchronously from the stored
		// flags.
		waitFor(() -> bar.getProgress() == 100);
		TextView status = (TextView) sync.findViewById(R.id.txt_synchronization_synchronizationInProcess);
		waitFor(() -> app.getString(R.string.text_synchronization_synchronizationComplete)
				.equals(status.getText().toString()));

		// one flag not yet written and the screen left: its polling stops
		app.getSharedPreferences("poc.applicowilton.solnefen", 0).edit().putBoolean("PREFERENCE_THEMES", false).commit();
		// A fresh Synchronization screen is built and taken through the whole lifecycle to
		// destruction.
		Robolectric.buildActivity(SynchronizationActivity.class).setup().pause().stop().destroy();
		// Passes once no live thread's stack trace mentions SynchronizationFragment, which means
		// its polling thread has ended.
		waitFor(() -> !Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> Arrays.toString(t.getStackTrace()).contains(SynchronizationFragment.class.getName())));
	}

	/**
	 * Returns the number of rows the provider returns for the selection; a null selection counts
	 * every row. The finally block closes the cursor even if getCount throws. A null cursor would
	 * fail with a NullPointerException.
	 */
	private int count(Uri uri, String selection) {
		Cursor c = app.getContentResolver().query(uri, null, selection, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
