/*
 * Drives the idea screens end to end under Robolectric: each test builds a synced Dashboard,
 * follows taps and menu items into the Ideas list, filter screen, gallery, detail, bookmarks and
 * scan flows, and checks the rows, toasts, dialogs and stored rows that result. No screen starts
 * another by itself here; the recorded start intent is read through started, open, filter or scan,
 * and a new controller is built from it, while results go back by hand through receiveResult. The
 * assets Uri and the request field are shared, so filter must run before apply or result in the
 * same test. Most checks poll through rows or waitFor because loaders and image loads finish later
 * than the tap that starts them.
 */
package com.lib.wiltoncore.activity;

import static com.lib.wiltoncore.TestSupport.idleMain;
import static com.lib.wiltoncore.TestSupport.launchAndSync;
import static com.lib.wiltoncore.TestSupport.open;
import static com.lib.wiltoncore.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.lib.wiltoncore.AppTestRunner;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.ThemeColumns;
import com.lib.wiltoncore.data.resolver.AssetDetailColumns;
import com.lib.wiltoncore.fragment.BookmarksListFragment;
import com.lib.wiltoncore.fragment.FilterPickerDialogFragment;
import com.lib.wiltoncore.fragment.IdeaDetailFragment;
import com.lib.wiltoncore.utils.Rotate3dAnimation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class IdeasTest {

	/**
	 * The seeded ideas in the list's default order, which is also id order 1001, 1002, 1003;
	 * filterRangesAndSortOrders encodes each one by its initial r, b or t, looked up in ALL.
	 */
	private static final String RAINBOW = "Rainbow Layer Cake", BUTTERFLY = "Butterfly Cupcakes", TEDDY = "Teddy Bear Cake";
	private static final String[] ALL = { RAINBOW, BUTTERFLY, TEDDY };
	/**
	 * Action the Scan menu's intent must carry; scan() also uses it to tell "nothing opened" apart
	 * from a product screen.
	 */
	private static final String SCAN = "com.laundrylocker.barcodescanner.SCAN";
	/**
	 * NAME identifies an idea row by its name text in rows() checks; PICK is the value text in
	 * each row of a filter picker dialog.
	 */
	private static final int NAME = R.id.txt_idealist_item_vertical_ideaName, PICK = R.id.txt_item_list_filterpickerdialog;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Tests write to and query this table directly to alter a seeded idea or to read back its
	 * stored bookmark flag.
	 */
	private final Uri assets = AssetColumns.getCONTENT_URI(app.getString(R.string.content_provider_authority));
	/**
	 * Set by filter() to the Filter screen's start-for-result request; result() replays its intent
	 * to the list, and the rotation case rebuilds the Filter screen from it.
	 */
	private IntentForResult request;

	/** J6: Dashboard → Ideas: the published ideas by rank, their texts and images; a row opens its idea. */
	@Test
	public void ideasListShowsPublishedIdeas() throws Exception {
		DashboardActivity dashboard = dashboard().get();
		ContentValues unknownImage = new ContentValues();
		unknownImage.put("imageId", "999");
		// Changed before the list opens, so idea 1003's row asks for an image id that matches
		// nothing and must fall back.
		app.getContentResolver().update(assets, unknownImage, "id = '1003'", null);
		IdeasListActivity list = ideas(dashboard);
		ListView lv = allIdeas(list);
		assertEquals("3 Results", text(list, R.id.txt_idealist_searchBox_resultsCount));
		// The third row's empty strings are how an idea with no difficulty and no rating must
		// show.
		assertEquals(Arrays.asList("Medium to Difficult", "Easy", ""), texts(lv, R.id.txt_idealist_item_vertical_ideaDifficulty));
		assertEquals(Arrays.asList("4.5", "3", ""), texts(lv, R.id.txt_idealist_item_vertical_ideaRating));
		int photo = R.id.img_idealist_item_vertical_ideaPhoto;
		// Images arrive after the rows, so both loaded rows are awaited before the third row's
		// fallback width is read.
		waitFor(() -> width(lv.getChildAt(0).findViewById(photo)) == 40 && width(lv.getChildAt(1).findViewById(photo)) == 40);
		assertEquals(32, width(lv.getChildAt(2).findViewById(photo))); // fallback_idea_list: no image 999
		lv.getChildAt(1).performClick();
		// Row 1 is Butterfly, so its detail must be started for asset 1002.
		assertEquals("1002", started(list, IdeaDetailActivity.class).getStringExtra("INTENTEXTRA_ASSET_ID"));
		// Rows are matched to ideas by id, so a row used before comes to the idea without a difficulty
		// once its own row is gone: after a search with no results, then one for another idea.
		TextView box = (TextView) list.findViewById(R.id.edttxt_idealist_searchBox_search);
		// Each entry is a query followed by the names it must show; the first matches nothing, so
		// the list empties before the later searches refill it.
		String[][] searches = { { "nothing like it" }, { "rainbow", RAINBOW }, { "bear", TEDDY } };
		for (String[] search : searches) {
			box.setText(search[0]);
			list.findViewById(R.id.btn_idealist_searchBox_go).performClick();
			// copyOfRange from 1 drops the query; for a one-element entry it yields an empty
			// array, so rows waits for an empty list.
			rows(lv, NAME, Arrays.copyOfRange(search, 1, search.length));
		}
		assertEquals(Arrays.asList(""), texts(lv, R.id.txt_idealist_item_vertical_ideaDifficulty));
	}

	/** J7: Dashboard Search → system search → the query's ideas; the box with the keyboard and Go; clearing it. */
	@Test
	public void systemSearchAndSearchBox() throws Exception {
		// Kept as a controller because the search intent below is delivered through it.
		ActivityController<DashboardActivity> dashboard = dashboard();
		assertTrue(menu(dashboard.get(), R.id.menu_dashboard_search));
		// Reads the Dashboard's private mSearchManager, then its mSearchDialog, to prove the
		// Search item really opened the system search dialog.
		assertNotNull(ReflectionHelpers.getField(ReflectionHelpers.getField(dashboard.get(), "mSearchManager"), "mSearchDialog"));
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName());
		// Resolves the activity in the app's own package that takes ACTION_SEARCH; it must be the
		// Dashboard in single-top mode, so a query reaches the running instance as a new intent,
		// which the newIntent call below relies on.
		ActivityInfo searchable = app.getPackageManager().resolveActivity(search, 0).activityInfo;
		assertEquals(DashboardActivity.class.getName(), searchable.name);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, searchable.launchMode);
		// Delivered the way the system would to a single-top activity; the Dashboard must then
		// start the Ideas list with the query in its box.
		dashboard.newIntent(search.putExtra(SearchManager.QUERY, "cupcake"));
		IdeasListActivity list = open(dashboard.get(), IdeasListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listView_ideaList_vertical);
		TextView box = (TextView) list.findViewById(R.id.edttxt_idealist_searchBox_search);
		assertEquals("cupcake", box.getText().toString());
		rows(lv, NAME, BUTTERFLY);
		box.setText("rainbow");
		// The keyboard's search action must filter the same way as the Go button below.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		rows(lv, NAME, RAINBOW);
		box.setText("bear");
		list.findViewById(R.id.btn_idealist_searchBox_go).performClick();
		rows(lv, NAME, TEDDY);
		// A touch-up 2 px inside the right edge lands on the box's clear control; clearing must
		// bring back all three ideas.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() - 2, 5, 0)); // clear control
		rows(lv, NAME, ALL);
	}

	/** J8: pickers (second level, Back), spinners, boxes, Apply; again pre-filled: Reset, Apply; again: Up discards; rotated with a picker open. */
	@Test
	public void filterScreenAppliesAndDiscards() throws Exception {
		IdeasListActivity list = ideas(dashboard().get());
		ListView lv = allIdeas(list);
		FilterListActivity filter = filter(list);
		// The first click on Cakes goes down to its second level, which lists Cakes itself and
		// Layer Cakes; Back returns to the top level.
		ListView picker = picker(filter, R.id.btn_filterlist_selection_category);
		click(picker, "Cakes");
		rows(picker, PICK, "Cakes", "Layer Cakes");
		// Sent as a full down and up pair to the dialog's root view so the picker sees a complete
		// Back press.
		picker.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		picker.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		rows(picker, PICK, "All", "Cakes", "Cupcakes");
		// First click descends into Cakes again, the second picks Cakes at that level; Birthday
		// below works the same way.
		click(picker, "Cakes");
		click(picker, "Cakes");
		picker = picker(filter, R.id.btn_filterlist_selection_celebration);
		click(picker, "Birthday");
		click(picker, "Birthday");
		// With Cakes and Birthday also chosen, only Rainbow may remain.
		apply(list, filter, "+3 +4 3"); // medium or harder, 4 stars and above, each with the unrated; rating low to high
		rows(lv, NAME, RAINBOW);

		filter = filter(list);
		// The reopened screen shows the applied category, so the list must pass its current filter
		// back into the new request.
		assertEquals("Cakes", text(filter, R.id.btn_filterlist_selection_category));
		// Reset clears every choice; then only the theme is set, and apply with null leaves the
		// spinners at their reset positions, giving Butterfly and Teddy.
		assertTrue(menu(filter, R.id.menu_filterlist_reset));
		picker = picker(filter, R.id.btn_filterlist_selection_theme);
		click(picker, "Animals");
		click(picker, "Animals");
		apply(list, filter, null);
		rows(lv, NAME, BUTTERFLY, TEDDY);

		filter = filter(list);
		// Up still ends the screen with a result, which must be delivered and must raise the
		// "changes discarded" toast.
		shadowOf(filter).clickMenuItem(android.R.id.home);
		result(list, filter);
		assertEquals(app.getString(R.string.toast_changesDiscarded), ShadowToast.getTextOfLatestToast());

		// rotated with a picker open: it comes back with its values, the other pickers keep theirs
		Uri themes = ThemeColumns.getCONTENT_URI(app.getString(R.string.content_provider_authority));
		// Counted before the rotated screen exists, so the later check shows that screen's theme
		// observer is removed when it is destroyed.
		int observers = shadowOf(app.getContentResolver()).getContentObservers(themes).size();
		// request still holds the third filter() call's intent, so this screen starts with that
		// state.
		ActivityController<FilterListActivity> turned = Robolectric.buildActivity(FilterListActivity.class, request.intent).setup();
		picker(turned.get(), R.id.btn_filterlist_selection_category);
		// The picker dialog fragment must come back by its tag and list the category top level
		// again.
		turned.recreate();
		idleMain();
		rows(((FilterPickerDialogFragment) turned.get().getSupportFragmentManager().findFragmentByTag("fragment_filterPickerDialog"))
				.getDialog().findViewById(R.id.listView_filterPickerDialog), PICK, "All", "Cakes", "Cupcakes");
		// Another picker opened after recreation must still load its own values.
		rows(picker(turned.get(), R.id.btn_filterlist_selection_theme), PICK, "All", "Animals", "Flowers");
		turned.pause().stop().destroy();
		assertEquals(observers, shadowOf(app.getContentResolver()).getContentObservers(themes).size());
	}

	/** J9: the menu flips the list to the gallery (3D rotation) with the same ideas; the menu swaps; back. */
	@Test
	public void listGalleryToggle() throws Exception {
		IdeasListActivity list = ideas(dashboard().get());
		ListView lv = allIdeas(list);
		Gallery gallery = (Gallery) list.findViewById(R.id.gallery_ideaList_horizontal);
		assertTrue(menu(list, R.id.menu_ideaslist_toggleView_toGallery));
		// Checked right after the menu action, while the flip animation is still set on the
		// container.
		assertTrue(list.findViewById(R.id.frameLayout_ideasList_flipContainer).getAnimation() instanceof Rotate3dAnimation);
		// The gallery only shows once the flip ends, so visibility is polled.
		waitFor(() -> gallery.isShown() && !lv.isShown());
		assertEquals(3, gallery.getCount());
		for (int i = 0; i < 3; i++) {
			// select() returns the view actually shown for each position, so names come in the
			// same order as the list.
			assertEquals(ALL[i], text(select(gallery, i).findViewById(R.id.txt_idealist_item_horizontal_ideaName)));
		}
		// Once in gallery mode the toGallery item must no longer be handled, while toList must be.
		assertFalse(menu(list, R.id.menu_ideaslist_toggleView_toGallery));
		assertTrue(menu(list, R.id.menu_ideaslist_toggleView_toList));
		waitFor(() -> lv.isShown() && !gallery.isShown());
	}

	/** J10: bookmarks set in a list row, a gallery item and the detail; the Bookmarks screen lists, unchecks, opens. */
	@Test
	public void bookmarksFromListGalleryAndDetail() throws Exception {
		DashboardActivity dashboard = dashboard().get();
		IdeasListActivity list = ideas(dashboard);
		ListView lv = allIdeas(list);
		// Row 0 is Rainbow, id 1001.
		toggle(lv.getChildAt(0).findViewById(R.id.chkbox_idealist_item_vertical_ideaBookmark), "1001", "True");
		assertTrue(menu(list, R.id.menu_ideaslist_toggleView_toGallery));
		Gallery gallery = (Gallery) list.findViewById(R.id.gallery_ideaList_horizontal);
		waitFor(() -> gallery.isShown());
		toggle(select(gallery, 1).findViewById(R.id.chkbox_idealist_item_horizontal_ideaBookmark), "1002", "True");
		// Clicks the gallery's third item, Teddy, which must open its detail.
		gallery.performItemClick(select(gallery, 2), 2, gallery.getSelectedItemId());
		ActivityController<IdeaDetailActivity> detail = Robolectric.buildActivity(IdeaDetailActivity.class,
				started(list, IdeaDetailActivity.class)).setup();
		View box = detail.get().findViewById(R.id.chkbox_ideadetail_bookmark);
		// Checked then unchecked, so Teddy ends unmarked and only Butterfly and Rainbow reach the
		// Bookmarks screen.
		toggle(box, "1003", "True");
		toggle(box, "1003", "False");

		dashboard.findViewById(R.id.linearLayout_dashboard_bookmarks).performClick();
		ActivityController<BookmarksListActivity> screen = Robolectric.buildActivity(BookmarksListActivity.class,
				started(dashboard, BookmarksListActivity.class)).setup();
		BookmarksListActivity bookmarks = screen.get();
		ListView bl = (ListView) bookmarks.findViewById(R.id.list_bookmarkslist_bookmarksList);
		int name = R.id.txt_bookmarklist_item_ideaName, check = R.id.chkbox_bookmarklist_item_bookmark;
		// Butterfly must come first here, unlike the Ideas list's order.
		rows(bl, name, BUTTERFLY, RAINBOW);
		assertTrue(((CheckBox) bl.getChildAt(0).findViewById(check)).isChecked());
		toggle(bl.getChildAt(0).findViewById(check), "1002", "False");
		rows(bl, name, RAINBOW);
		bl.getChildAt(0).performClick();
		// After Butterfly is unchecked, the single row left is Rainbow, 1001.
		assertEquals("1001", started(bookmarks, IdeaDetailActivity.class).getStringExtra("INTENTEXTRA_ASSET_ID"));
		// Rows are matched to ideas by id, so the row Butterfly left comes to Teddy, here not yet rated.
		ContentValues marked = new ContentValues();
		marked.put("bookmarked", "True");
		marked.putNull("difficultyLevel");
		marked.putNull("ratingAvg");
		// A direct provider write with no tap; the Bookmarks screen must notice it through its
		// observer and add Teddy after Rainbow.
		app.getContentResolver().update(assets, marked, "id = '1003'", null);
		rows(bl, name, RAINBOW, TEDDY);
		// Teddy's row must show blanks and a zero-star bar rather than values left in the row
		// Butterfly used.
		assertEquals(Arrays.asList("Medium to Difficult", ""), texts(bl, R.id.txt_bookmarklist_item_ideaDifficulty));
		assertEquals(Arrays.asList("4.5", ""), texts(bl, R.id.txt_bookmarklist_item_ideaRating));
		assertEquals(0, ((RatingBar) bl.getChildAt(1).findViewById(R.id.ratingBar)).getRating(), 0);
		// Both screens are left right after a tap: each toggle still runs, and neither screen's observer stays.
		List<Runnable> tasks = new ArrayList<Runnable>();
		// AsyncTasks are queued instead of run, so both screens are destroyed while their updates
		// are still pending.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		// The two clicks hit Rainbow's box here and Teddy's box in the detail, the only ideas
		// still marked, so none may stay bookmarked once the queued tasks run.
		bl.getChildAt(0).findViewById(check).performClick();
		box.performClick();
		screen.pause().stop().destroy();
		detail.pause().stop().destroy();
		// Tasks run only after both destroys, then the main thread is idled so their follow-up
		// work is delivered too.
		tasks.forEach(Runnable::run);
		idleMain();
		Cursor c = app.getContentResolver().query(assets, new String[] { "id" }, "bookmarked = 'True'", null, null);
		assertEquals(0, c.getCount());
		c.close();
		// Observers are matched by enclosing class, since the fragment registers them as inner
		// classes; none may outlive the destroyed screen.
		assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(assets).stream()
				.filter(o -> o.getClass().getEnclosingClass() == BookmarksListFragment.class).count());
	}

	/** J11: the detail's texts and image; the image opens fullscreen; each button opens its screen with its keys. */
	@Test
	public void ideaDetailShowsIdeaAndOpensItsScreens() throws Exception {
		IdeasListActivity list = ideas(dashboard().get());
		ListView lv = allIdeas(list);
		lv.getChildAt(0).performClick();
		IdeaDetailActivity detail = open(list, IdeaDetailActivity.class);
		assertEquals(RAINBOW, text(detail, R.id.txt_ideadetail_ideaName));
		assertEquals("Serves 12", text(detail, R.id.txt_ideadetail_ideaMakes_value));
		// The rating count is shown in brackets, here 2.
		assertEquals("[2]", text(detail, R.id.txt_ideadetail_ideaRatingCount_value));
		assertEquals("4.5", text(detail, R.id.txt_ideadetail_ideaRatingRating_value));
		assertEquals("Medium to Difficult", text(detail, R.id.txt_ideadetail_ideaDifficultyValue_value));
		View image = detail.findViewById(R.id.img_ideadetail_idea);
		waitFor(() -> width(image) == 40);
		image.performClick();
		FullscreenImageActivity full = open(detail, FullscreenImageActivity.class);
		// The fullscreen screen gets the large image's URL in its extra and the idea's name as its
		// title.
		assertEquals("http://images.example/ims/image.cfm?id=501&view=large",
				full.getIntent().getStringExtra("INTENTEXTRA_FULLSCREENIMAGE_URL_KEY"));
		assertEquals(RAINBOW, full.getSupportActionBar().getTitle().toString());
		waitFor(() -> width(full.findViewById(R.id.pinchZoomImageView_fullscreenimage)) == 40);

		// Buttons and screens are paired by index: the first five pass the asset id, while reviews
		// and Q&A pass an id key plus a type of idea.
		int[] buttons = { R.id.linearLayout_ideadetail_button_instructions, R.id.linearLayout_ideadetail_button_ingredients,
				R.id.linearLayout_ideadetail_button_tools, R.id.linearLayout_ideadetail_button_techniques,
				R.id.linearLayout_ideadetail_button_patterns, R.id.btn_ideadetail_reviews, R.id.btn_ideadetail_questionsAndAnswers };
		Class<?>[] screens = { InstructionsListActivity.class, IngredientsListActivity.class, ToolsListActivity.class,
				TechniquesListActivity.class, PatternsListActivity.class, ReviewsListActivity.class,
				QuestionsAndAnswersListActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			detail.findViewById(buttons[i]).performClick();
			Intent next = started(detail, screens[i]);
			// For i = 5 or 6 the id travels under INTENTEXTRA_ID_KEY; below that under
			// INTENTEXTRA_ASSET_ID.
			assertEquals("1001", next.getStringExtra(i < 5 ? "INTENTEXTRA_ASSET_ID" : "INTENTEXTRA_ID_KEY"));
			assertEquals(i < 5 ? null : "INTENTEXTRA_TYPE_VALUE_IDEA", next.getStringExtra("INTENTEXTRA_TYPE_KEY"));
		}
		// An idea whose detail has no yield still shows; a closed detail leaves no observer behind.
		Uri details = AssetDetailColumns.getCONTENT_URI(app.getString(R.string.content_provider_authority));
		ContentValues noYield = new ContentValues();
		noYield.putNull("yield");
		// Nulls the yield in Butterfly's detail row, so its detail must still open with a name.
		app.getContentResolver().update(details, noYield, "id = '1002'", null);
		lv.getChildAt(1).performClick();
		ActivityController<IdeaDetailActivity> other = Robolectric.buildActivity(IdeaDetailActivity.class,
				started(list, IdeaDetailActivity.class)).setup();
		assertEquals(BUTTERFLY, text(other.get(), R.id.txt_ideadetail_ideaName));
		other.pause().stop().destroy();
		// Exactly one observer must remain: the first detail, opened from row 0, is still alive,
		// while the destroyed one has removed its own.
		assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(details).stream()
				.filter(o -> o.getClass().getEnclosingClass() == IdeaDetailFragment.class).count());
	}

	/** J5: Scan on the Dashboard and the Ideas list: an ingredient, a tool, no data, no match, cancelled. */
	@Test
	public void scanOpensProductOrToasts() throws Exception {
		// Set before any screen is built, so every screen created below sees the camera feature.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		DashboardActivity dashboard = dashboard().get();
		for (Activity a : new Activity[] { dashboard, ideas(dashboard) }) {
			// The barcode is accepted under either extra key; the first code maps to ingredient
			// 5001, the second to tool 5101.
			Intent opened = scan(a, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "070896055771"));
			assertEquals(IngredientProductDetailActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("5001", opened.getStringExtra("INTENTEXTRA_STORE_ITEM_ID"));
			opened = scan(a, Activity.RESULT_OK, new Intent().putExtra("INTENTEXTRA_BARCODESCAN_KEY_BARCODE", "070896021851"));
			assertEquals(ToolProductDetailActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("5101", opened.getStringExtra("INTENTEXTRA_STORE_ITEM_ID"));
			// No data or an empty intent opens nothing; an unknown code opens nothing and raises
			// the no-match toast; a cancel raises the cancelled toast.
			assertNull(scan(a, Activity.RESULT_OK, null));
			assertNull(scan(a, Activity.RESULT_OK, new Intent()));
			assertNull(scan(a, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "012345678905")));
			assertEquals(app.getString(R.string.text_scan_no_match_found), ShadowToast.getTextOfLatestToast());
			assertNull(scan(a, Activity.RESULT_CANCELED, null));
			assertEquals(app.getString(R.string.toast_cancelled), ShadowToast.getTextOfLatestToast());
		}
	}

	/** J5's rule: only 12 digits with a leading 0 are looked up; the bare UPC or another length opens nothing. */
	@Test
	public void scanNeedsTwelveDigitsWithLeadingZero() throws Exception {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		DashboardActivity dashboard = dashboard().get();
		for (Activity a : new Activity[] { dashboard, ideas(dashboard) }) {
			// Compared with the ingredient code above: its leading 0 removed, that 0 replaced by
			// 1, and an extra 0 added in front.
			for (String code : new String[] { "70896055771", "170896055771", "0070896055771" }) {
				assertNull(scan(a, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code)));
				assertNull(scan(a, Activity.RESULT_OK, new Intent().putExtra("INTENTEXTRA_BARCODESCAN_KEY_BARCODE", code)));
			}
		}
		// No toast at all, so these codes are rejected before any lookup rather than reported as
		// no match.
		assertNull(ShadowToast.getLatestToast());
	}

	/** J8's rules: each difficulty and rating range, with and without the unreviewed/unrated, and each sort order. */
	@Test
	public void filterRangesAndSortOrders() throws Exception {
		IdeasListActivity list = ideas(dashboard().get());
		ListView lv = allIdeas(list);
		// spinner positions as in apply, then the initials of the ideas shown (each case unlike the one before)
		String[] cases = { "1 0 0 b", "+1 0 0 bt", "2 0 0 b", "3 0 0 r", "4 0 0 ", "0 1 0 rb", "0 4 0 r", "0 2 0 rb",
				"0 +4 0 rt", "0 3 0 rb", "0 5 0 ", "0 0 1 tbr", "0 0 2 rbt", "0 0 3 tbr", "0 0 5 rbt", "0 0 4 tbr" };
		for (String c : cases) {
			int cut = c.lastIndexOf(' ');
			apply(list, filter(list), c.substring(0, cut));
			List<String> shown = new ArrayList<String>();
			for (char i : c.substring(cut + 1).toCharArray()) {
				// Maps r to 0, b to 1, t to 2 in ALL; "+1 0 0 bt" thus expects Butterfly, then
				// Teddy.
				shown.add(ALL["rbt".indexOf(i)]);
			}
			// Order matters: the sort cases differ only in the order of the same three names.
			rows(lv, NAME, shown.toArray(new String[0]));
		}
	}

	/** J7's rule: the box matches title, teaser or keywords of shown ideas only; a quote is plain text. */
	@Test
	public void searchMatchesTitleTeaserKeywords() throws Exception {
		IdeasListActivity list = ideas(dashboard().get());
		ListView lv = allIdeas(list);
		TextView box = (TextView) list.findViewById(R.id.edttxt_idealist_searchBox_search);
		// Covers a miss, upper case matching, a word found outside the title, an apostrophe taken
		// literally so "bear's" matches nothing, and a keyword hit.
		String[][] cases = { { "snowman" }, { "CUPCAKES", BUTTERFLY }, { "birthday", RAINBOW }, { "bear's" },
				{ "wings", BUTTERFLY } };
		for (String[] c : cases) {
			box.setText(c[0]);
			list.findViewById(R.id.btn_idealist_searchBox_go).performClick();
			rows(lv, NAME, Arrays.copyOfRange(c, 1, c.length));
		}
	}

	private ActivityController<DashboardActivity> dashboard() throws Exception {
		// setup runs the full create, start and resume sequence on the intent from launchAndSync.
		return Robolectric.buildActivity(DashboardActivity.class, launchAndSync()).setup();
	}

	private static IdeasListActivity ideas(DashboardActivity dashboard) {
		dashboard.findViewById(R.id.linearLayout_dashboard_ideas).performClick();
		return open(dashboard, IdeasListActivity.class);
	}

	private static ListView allIdeas(IdeasListActivity list) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.listView_ideaList_vertical);
		// Returns only once all three ideas are listed, so every test starts from a loaded list.
		rows(lv, NAME, ALL);
		return lv;
	}

	private static Intent started(Activity from, Class<?> cls) {
		// Taking the intent removes it from the shadow's record, so each call sees a different
		// start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static boolean menu(Activity activity, int id) {
		// Acts as if the options item were picked; returns false when no item with that id is
		// handled.
		return activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
	}

	/** Scan menu, then the scanner app's answer to request 101; returns the screen that opens, or null. */
	private static Intent scan(Activity a, int resultCode, Intent result) {
		assertTrue(menu(a, a instanceof DashboardActivity ? R.id.menu_dashboard_scan : R.id.menu_ideaslist_scan));
		IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SCAN, scan.intent.getAction());
		// Request 101 identifies the scanner's answer in onActivityResult.
		assertEquals(101, scan.requestCode);
		shadowOf(a).receiveResult(scan.intent, resultCode, result);
		Intent next = shadowOf(a).getNextStartedActivity(); // the latest: a detail, or else the scan itself
		// A cancelled or unmatched scan starts nothing after the scanner, so the SCAN intent
		// itself comes back and maps to null.
		return SCAN.equals(next.getAction()) ? null : next;
	}

	/** Clicks a bookmark box: the "updating" dialog shows until the stored flag is the expected one. */
	private void toggle(View box, String id, String stored) throws Exception {
		box.performClick();
		// The dialog must be showing right after the click, before the update finishes.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.generic_updatingBookmark), shadowOf(dialog).getMessage().toString());
		// The dialog closes when the update ends, so the stored flag is read only after that.
		waitFor(() -> !dialog.isShowing());
		Cursor c = app.getContentResolver().query(assets, new String[] { "bookmarked" }, "id = ?", new String[] { id }, null);
		c.moveToFirst();
		// The flag is stored as the text "True" or "False".
		assertEquals(stored, c.getString(0));
		c.close();
	}

	/** The Filter menu: the Filter screen, started for request 102. */
	private FilterListActivity filter(IdeasListActivity list) {
		assertTrue(menu(list, R.id.menu_ideaslist_filter));
		// Stored for result() and for the rotation case in filterScreenAppliesAndDiscards.
		request = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(102, request.requestCode);
		// A new controller each time; earlier Filter screens stay created.
		return Robolectric.buildActivity(FilterListActivity.class, request.intent).setup().get();
	}

	/** Difficulty, rating, sort spinner positions ("+": its include box ticked) unless null; Apply; the result back. */
	private void apply(IdeasListActivity list, FilterListActivity filter, String positions) {
		int[][] ids = { { R.id.spinner_filterlist_difficulty, R.id.chxbox_filterlist_difficultyIncludeUnreviewedItems },
				{ R.id.spinner_filterlist_rating, R.id.chxbox_filterlist_ratingIncludeUnratedItems },
				{ R.id.spinner_filterlist_sortBy } };
		// null gives an empty array, so no spinner or box is touched.
		String[] p = positions == null ? new String[0] : positions.split(" ");
		for (int i = 0; i < p.length; i++) {
			((Spinner) filter.findViewById(ids[i][0])).setSelection(Integer.parseInt(p[i]));
			// Only difficulty and rating have an include box; the sort spinner has none.
			if (i < 2) {
				((CheckBox) filter.findViewById(ids[i][1])).setChecked(p[i].startsWith("+"));
			}
		}
		assertTrue(menu(filter, R.id.menu_filterlist_apply));
		result(list, filter);
	}

	private void result(Activity list, Activity filter) {
		// Apply or Up must have finished the Filter screen before its result counts.
		assertTrue(filter.isFinishing());
		// Replays the Filter screen's recorded code and data to the list as the answer to the
		// stored request.
		shadowOf(list).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
	}

	/** Clicks a picker button once its values are loaded; returns the picker dialog's list. */
	private static ListView picker(FilterListActivity filter, int buttonId) throws Exception {
		View button = filter.findViewById(buttonId);
		// The picker button becomes enabled once its values are loaded, so it is awaited before
		// the click.
		waitFor(() -> button.isEnabled());
		button.performClick();
		idleMain();
		FilterPickerDialogFragment picker = (FilterPickerDialogFragment) filter.getSupportFragmentManager()
				.findFragmentByTag("fragment_filterPickerDialog");
		return (ListView) picker.getDialog().findViewById(R.id.listView_filterPickerDialog);
	}

	private static void click(ListView list, String value) throws Exception {
		waitFor(() -> texts(list, PICK).contains(value));
		// The first match is taken, so at the second level "Cakes" picks the row at index 0; the
		// index doubles as a child index because every row is on screen.
		int i = texts(list, PICK).indexOf(value);
		list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
		idleMain();
	}

	private static View select(Gallery gallery, int position) {
		gallery.setSelection(position);
		// Idled so the gallery lays out the newly selected item before it is read.
		idleMain();
		return gallery.getSelectedView();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static List<String> texts(ViewGroup list, int id) {
		List<String> shown = new ArrayList<String>();
		// Reads attached children only, which covers every row while the lists hold three ideas or
		// fewer.
		for (int i = 0; i < list.getChildCount(); i++) {
			shown.add(text(list.getChildAt(i).findViewById(id)));
		}
		return shown;
	}

	/** Waits until the list shows exactly these rows (the text of view id in each), then checks them. */
	private static void rows(ViewGroup list, int id, String... expected) throws Exception {
		List<String> want = Arrays.asList(expected);
		try {
			// waitFor throws AssertionError on timeout; it is caught so assertEquals reports the
			// expected and shown rows instead.
			waitFor(() -> want.equals(texts(list, id)));
		} catch (AssertionError timedOut) {
			assertEquals(want, texts(list, id));
		}
	}

	/** Width of the shown bitmap: 40 for the server's images, 32 or 64 for the fallback drawables. */
	private static int width(View image) {
		// Reads the loaded bitmap's width, which tells a server image from a fallback drawable.
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
	}
}
