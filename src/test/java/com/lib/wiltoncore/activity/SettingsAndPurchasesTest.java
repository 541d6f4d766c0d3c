/*
 * Robolectric tests of the Settings, Account, Forgot Password, Admin, About, Purchases, purchase
 * detail, transaction and fullscreen screens. Most tests start with a full launch sync and then
 * move between screens by clicking views and building the next activity from the intent that was
 * started. Service calls are answered by running the started services against the test server, or
 * by sending a crafted error bundle to the service's ResultReceiver. Helpers share the dashboard
 * field: openSettings and openWeddingDetail set it, and settingsIntent and later taps in the same
 * test rely on it.
 */
package com.lib.wiltoncore.activity;

import static com.lib.wiltoncore.TestSupport.launchAndSync;
import static com.lib.wiltoncore.TestSupport.loaded;
import static com.lib.wiltoncore.TestSupport.open;
import static com.lib.wiltoncore.TestSupport.runStartedServices;
import static com.lib.wiltoncore.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lib.wiltoncore.AppTestRunner;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.TestSupport;
import com.lib.wiltoncore.data.resolver.SubscriptionColumns;
import com.lib.wiltoncore.domain.Subscription;
import com.lib.wiltoncore.fragment.PurchasesListFragment;
import com.lib.wiltoncore.helper.SubscriptionHelper;
import com.lib.wiltoncore.utils.Constants;
import com.lib.wiltoncore.utils.StateManager;
import com.obvavik.utils.TextValidation;
import com.solnefen.activity.TransactionActivity;

import java.util.Arrays;
import java.util.List;

import net.robotmedia.billing.model.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SettingsAndPurchasesTest {

	/**
	 * The in-app product id of the Wedding Collection subscription, used in the purchase intent
	 * URI and in purchase-state checks.
	 */
	private static final String PRODUCT = "com.solnefen.cakeideas.wedding";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The Dashboard is shared between helpers and test bodies. Calling settingsIntent before
	 * openSettings, openWeddingDetail or the admin loop has assigned it would throw a
	 * NullPointerException.
	 */
	private DashboardActivity dashboard;

	/** J21: no email or Administration signed out, both for an admin; each entry opens its screen; Ideas menu too. */
	@Test
	public void settingsShowsSessionAndOpensEachScreen() throws Exception {
		SettingsListActivity settings = openSettings();
		// With no saved session, the account email is hidden and Administration is disabled.
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.txt_settingslist_account).getVisibility());
		assertFalse(settings.findViewById(R.id.btn_settingslist_administration).isEnabled());

		StateManager.saveUserSession(app, "admin@example.com", "HeadBaker", true);
		// Settings is rebuilt after the session is saved because the screen reads the session when
		// it is created.
		settings = build(SettingsListActivity.class, settingsIntent());
		assertEquals("admin@example.com", text(settings, R.id.txt_settingslist_account));
		assertTrue(settings.findViewById(R.id.btn_settingslist_administration).isEnabled());
		// entries and screens are parallel arrays: the tap on entries[i] must start screens[i].
		int[] entries = { R.id.btn_settingslist_synchronizationProcess, R.id.linearLayout_settingslist_account,
				R.id.btn_settingslist_getHelp, R.id.btn_settingslist_aboutUs, R.id.btn_settingslist_administration,
				R.id.btn_settingslist_restorePurchases };
		Class<?>[] screens = { SynchronizationActivity.class, AccountActivity.class, FullscreenWebviewActivity.class,
				AboutUsActivity.class, AdminActivity.class, RestorePurchasesActivity.class };
		for (int i = 0; i < entries.length; i++) {
			settings.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}

		// Besides the Dashboard menu, Settings can also be reached from the Ideas list's options
		// menu.
		dashboard.findViewById(R.id.linearLayout_dashboard_ideas).performClick();
		IdeasListActivity ideas = open(dashboard, IdeasListActivity.class);
		ideas.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_ideaslist_settings, 0);
		open(ideas, SettingsListActivity.class);
	}

	/** J22: refusals send nothing; a wrong password stays signed out; a failed call closes the dialog; the admin flag follows admins.json; Sign out; rotated while verifying. */
	@Test
	public void accountSignsInFollowsAdminsAndSignsOut() throws Exception {
		AccountActivity account = openAccount();
		// Each refusal returns the error shown on a field and starts no service.
		assertEquals(app.getString(R.string.error_email_blank), signIn(account, "", "sugar123"));
		assertEquals(app.getString(R.string.error_password_blank), signIn(account, "baker@example.com", ""));
		assertEquals(app.getString(R.string.error_email_invalid), signIn(account, "baker@example", "sugar123"));
		// peek rather than get, so a service started by mistake would still be visible to later
		// checks.
		assertNull(shadowOf(app).peekNextStartedService());

		// The server rejects the password, so the session stays empty and the Sign in button
		// remains visible.
		signIn(account, "baker@example.com", "wrong");
		runStartedServices(app);
		assertEquals("The password is incorrect.", ShadowToast.getTextOfLatestToast());
		assertNull(StateManager.getUserSessionEmailAddress(app));
		assertEquals(View.VISIBLE, account.findViewById(R.id.btn_account_signIn).getVisibility());

		signIn(account, "baker@example.com", "sugar123");
		Bundle failed = new Bundle();
		failed.putInt("SERVICE_ERROR_RESPONSE", 2); // LoginService's answer when the call fails
		((ResultReceiver) shadowOf(app).getNextStartedService().getParcelableExtra("EXTRA_RESULT_RECEIVER"))
				.send(Constants.REQUESTCODE_LOGIN, failed);
		// Idling the main looper delivers the result before the dialog state is checked.
		TestSupport.idleMain();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		signIn(account, "baker@example.com", "sugar123");
		runStartedServices(app);
		assertEquals("Ok", ShadowToast.getTextOfLatestToast());
		assertEquals("baker@example.com", text(account, R.id.txt_account_email));
		assertEquals("HappyBaker", text(account, R.id.txt_account_screenName));
		// admins.json does not list this account, so the admin flag stays false.
		assertFalse(StateManager.isUserSessionAdmin(app));

		account.findViewById(R.id.btn_account_signOut).performClick();
		assertNull(StateManager.getUserSessionEmailAddress(app));
		assertEquals(View.VISIBLE, account.findViewById(R.id.btn_account_signIn).getVisibility());
		// Mixed-case input still matches the admin entry, so the admin check does not depend on
		// the case of the email.
		signIn(account, "Admin@Example.com", "frosting456");
		runStartedServices(app);
		assertEquals("HeadBaker", text(account, R.id.txt_account_screenName));
		assertTrue(StateManager.isUserSessionAdmin(app));

		account.findViewById(R.id.btn_account_signOut).performClick();
		// A second Account screen is built from the same intent and recreated mid-sign-in, as a
		// rotation would do.
		ActivityController<AccountActivity> turned = Robolectric.buildActivity(AccountActivity.class, account.getIntent()).setup();
		signIn(turned.get(), "baker@example.com", "sugar123");
		Dialog verifying = ShadowDialog.getLatestDialog();
		turned.recreate();
		// The verifying dialog must be gone after recreation, so no dialog is left attached to the
		// destroyed instance.
		assertFalse(verifying.isShowing());
	}

	/** J23: blank and invalid are refused; a known and an unknown email each get the server's status, then close; rotated while sending. */
	@Test
	public void forgotPasswordToastsServerStatusAndCloses() throws Exception {
		AccountActivity account = openAccount();
		// Each case pairs an email with the exact toast the server's status produces for it.
		String[][] cases = { { "baker@example.com", "Your password has been emailed to baker@example.com." },
				{ "nobody@example.com", "No account was found for nobody@example.com." } };
		for (String[] c : cases) {
			account.findViewById(R.id.btn_account_forgotPassword).performClick();
			ForgotPasswordActivity forgot = open(account, ForgotPasswordActivity.class);
			EditText email = (EditText) forgot.findViewById(R.id.edttxt_forgotPassword_email);
			// The two bad inputs are blank and an address with no at sign; each must set its own
			// error on the field.
			for (String bad : new String[] { "", "nobody.example.com" }) {
				email.setText(bad);
				forgot.findViewById(R.id.btn_forgotPassword_requestPassword).performClick();
				assertEquals(app.getString(bad.isEmpty() ? R.string.error_email_blank : R.string.error_email_invalid),
						email.getError().toString());
			}
			// Neither refusal started the forgot-password service.
			assertNull(shadowOf(app).peekNextStartedService());
			email.setText(c[0]);
			forgot.findViewById(R.id.btn_forgotPassword_requestPassword).performClick();
			runStartedServices(app);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			// The screen finishes itself after showing the server's message.
			assertTrue(forgot.isFinishing());
		}
		account.findViewById(R.id.btn_account_forgotPassword).performClick();
		ActivityController<ForgotPasswordActivity> turned = Robolectric.buildActivity(ForgotPasswordActivity.class,
				shadowOf(account).getNextStartedActivity()).setup();
		((EditText) turned.get().findViewById(R.id.edttxt_forgotPassword_email)).setText("baker@example.com");
		turned.get().findViewById(R.id.btn_forgotPassword_requestPassword).performClick();
		Dialog verifying = ShadowDialog.getLatestDialog();
		turned.recreate();
		// Recreating the screen dismisses the sending dialog, yet the service still delivers its
		// result, as the toast check below shows.
		assertFalse(verifying.isShowing());
		runStartedServices(app);
		assertEquals(cases[0][1], ShadowToast.getTextOfLatestToast());
	}

	/** J24: the admin's Live / Dev choice is stored and picks the promotion service the Dashboard starts. */
	@Test
	public void adminChoiceSwitchesDashboardPromotions() throws Exception {
		Intent start = launchAndSync();
		StateManager.saveUserSession(app, "admin@example.com", "HeadBaker", true);
		// services and choices are parallel: pass 0 selects Dev and expects the dev promotion
		// service, and pass 1 selects the product view and expects the live one.
		String[] services = { ".DevPromotionService", ".PromotionService" };
		int[] choices = { R.id.rb_admin_toggleView_devHomeView, R.id.rb_admin_toggleView_productHomeView };
		for (int i = 0; i < 2; i++) {
			dashboard = Robolectric.buildActivity(DashboardActivity.class, start).setup().get();
			SettingsListActivity settings = build(SettingsListActivity.class, settingsIntent());
			settings.findViewById(R.id.btn_settingslist_administration).performClick();
			AdminActivity admin = open(settings, AdminActivity.class);
			// Worked example: on pass 0 the product radio (choices[1]) must start checked; on pass
			// 1 the Dev radio (choices[0]) must be checked, which shows that the first pass's
			// choice was stored.
			assertTrue(((RadioButton) admin.findViewById(choices[1 - i])).isChecked());
			((RadioButton) admin.findViewById(choices[i])).setChecked(true);
			admin.findViewById(R.id.btn_admin_resyncData).performClick();
			assertTrue(admin.isFinishing());
			// The stored dev flag is true only after choosing Dev, on pass 0.
			assertEquals(i == 0, StateManager.isUserSessionDevServer(app));

			// The empty loop drains every service started so far, so the peek below sees the first
			// service started by the Dashboard built next.
			while (shadowOf(app).getNextStartedService() != null) {
			}
			dashboard = Robolectric.buildActivity(DashboardActivity.class, start).setup().get();
			// The first service the new Dashboard starts must be the promotion service for the
			// chosen server.
			assertTrue(shadowOf(app).peekNextStartedService().getComponent().getClassName().endsWith(services[i]));
			runStartedServices(app);
			ViewPager pager = (ViewPager) dashboard.findViewById(R.id.viewPager_dashboard_promotions);
			waitFor(() -> pager.getChildCount() == 2);
		}
	}

	/** J25: About shows the manifest's version name. */
	@Test
	public void aboutShowsVersionName() throws Exception {
		SettingsListActivity settings = openSettings();
		settings.findViewById(R.id.btn_settingslist_aboutUs).performClick();
		// The expected text is the version name from the manifest.
		assertEquals("1.0", text(open(settings, AboutUsActivity.class), R.id.txt_aboutus_versionNumber));
	}

	/** J26: Dashboard → Purchases lists the server's subscriptions but the Draft one; a tap opens its detail. */
	@Test
	public void subscriptionsListOpensPurchaseDetail() throws Exception {
		PurchaseDetailActivity detail = openWeddingDetail();
		assertEquals("Wedding Collection", text(detail, R.id.txt_purchasedetail_purchaseName));
		assertEquals("2 elegant ideas", text(detail, R.id.txt_purchasedetail_purchaseSubText));
		ViewPager photos = (ViewPager) detail.findViewById(R.id.viewPager_purchasedetail_photos);
		// The detail pager holds one page per sample image; the parser test below shows two of
		// them.
		assertEquals(2, photos.getAdapter().getCount());
		// Photos load asynchronously, so the test polls until the first page's image has loaded.
		waitFor(() -> loaded(photos.getChildAt(0).findViewById(R.id.img_item_viewpager_purchasedetailphotos_purchasePhoto)));
		// Nothing is purchased yet, so the button reads Buy.
		assertEquals("Buy", text(detail, R.id.btn_purchasedetail_buyNow));
		// Offline the service answers an error: the stored subscriptions show; closed, the list keeps no observer.
		dashboard.findViewById(R.id.linearLayout_dashboard_purchases).performClick();
		ActivityController<PurchasesListActivity> again = Robolectric.buildActivity(PurchasesListActivity.class,
				shadowOf(dashboard).getNextStartedActivity()).setup();
		Intent service = shadowOf(app).getNextStartedService();
		// The error is written into the started intent's extras, and those extras are sent as the
		// result bundle.
		service.putExtra("SERVICE_ERROR_RESPONSE", 2); // SubscriptionService's answer to an IOException
		((ResultReceiver) service.getParcelableExtra("EXTRA_RESULT_RECEIVER")).send(Constants.REQUEST_GET_SUBSCRIPTIONS, service.getExtras());
		ListView list = (ListView) again.get().findViewById(R.id.listView_purchaseslist);
		// One row appears, coming from the subscriptions stored by the earlier run.
		waitFor(() -> list.getChildCount() == 1);
		again.pause().stop().destroy();
		// The filter keeps only observers whose enclosing class is PurchasesListFragment, and
		// exactly one must remain after the second list is destroyed.
		assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(SubscriptionColumns.getCONTENT_URI(authority()))
				.stream().filter(o -> o.getClass().getEnclosingClass() == PurchasesListFragment.class).count()); // the first list's
	}

	/** J27: Buy goes to TransactionActivity, which can't pay; once a purchase is reported the ideas show and View opens them. */
	@Test
	public void buyStoresNothingUntilPurchaseReported() throws Exception {
		PurchaseDetailActivity detail = openWeddingDetail();
		// Pass false runs the transaction with no purchase reported; pass true reports PURCHASED
		// before the result is returned.
		for (boolean reported : new boolean[] { false, true }) {
			detail.findViewById(R.id.btn_purchasedetail_buyNow).performClick();
			// peekNextStartedActivityForResult leaves the intent in place; the same intent is
			// later passed to receiveResult.
			Intent buy = shadowOf(detail).peekNextStartedActivityForResult().intent;
			assertEquals("com.solnefen.action.PERFORM_TRANSACTION", buy.getAction());
			assertEquals("inapppurchase://skuid/" + PRODUCT, buy.getDataString());
			TransactionActivity transaction = transaction(buy);
			if (reported) {
				// This simulates the billing callback for the wedding product.
				transaction.onPurchaseStateChanged(PRODUCT, Transaction.PurchaseState.PURCHASED);
			}
			waitFor(() -> transaction.isFinishing());
			// The transaction's own result code is passed back to the detail screen, as the system
			// would deliver it.
			shadowOf(detail).receiveResult(buy, shadowOf(transaction).getResultCode(), null);
			// The purchase is stored only when one was reported, and the button text follows it.
			assertEquals(reported, SubscriptionHelper.isPurchased(app, authority(), PRODUCT));
			assertEquals(reported ? "View" : "Buy", text(detail, R.id.btn_purchasedetail_buyNow));
			dashboard.findViewById(R.id.linearLayout_dashboard_ideas).performClick();
			IdeasListActivity ideas = open(dashboard, IdeasListActivity.class);
			// Worked example: three ideas are listed before the purchase, and five after it,
			// because the wedding subscription's two ideas, 1004 and 1005, become visible.
			waitFor(() -> text(ideas, R.id.txt_idealist_searchBox_resultsCount).equals(reported ? "5 Results" : "3 Results"));
		}
		detail.findViewById(R.id.btn_purchasedetail_buyNow).performClick();
		Intent view = shadowOf(detail).peekNextStartedActivity();
		// In the View state the button starts the ideas list with the subscription's asset ids as
		// a string list.
		assertEquals(Arrays.asList("1004", "1005"), view.getStringArrayListExtra("INTENTEXTRA_IDEASTHATUSETHISPRODUCT_KEY"));
		IdeasListActivity ideas = open(detail, IdeasListActivity.class);
		// The list opened from View shows only those two ideas.
		waitFor(() -> text(ideas, R.id.txt_idealist_searchBox_resultsCount).equals("2 Results"));
	}

	/** J28: Restore purchases sends inapppurchase://restore/ to TransactionActivity, which finds nothing and finishes. */
	@Test
	public void restorePurchasesRunsTransactionActivity() throws Exception {
		SettingsListActivity settings = openSettings();
		settings.findViewById(R.id.btn_settingslist_restorePurchases).performClick();
		RestorePurchasesActivity restore = open(settings, RestorePurchasesActivity.class);
		restore.findViewById(R.id.btn_restorepurchases_restorePurchases).performClick();
		Intent intent = shadowOf(restore).getNextStartedActivity();
		// Restore is requested through a URI rather than a product id.
		assertEquals("inapppurchase://restore/", intent.getDataString());
		TransactionActivity transaction = transaction(intent);
		waitFor(() -> transaction.isFinishing());
		// The test pins the exact result code TransactionActivity sets when a restore finds
		// nothing.
		assertEquals(668, shadowOf(transaction).getResultCode());
		// A restore that finds nothing stores no purchase.
		assertFalse(SubscriptionHelper.isPurchased(app, authority(), PRODUCT));
	}

	/** J29: the idea's image opens fullscreen (pinch zoom, the idea's title); Help opens the web view on its URL. */
	@Test
	public void fullscreenImageAndWebViewShowTheirExtras() throws Exception {
		SettingsListActivity settings = openSettings();
		settings.findViewById(R.id.btn_settingslist_getHelp).performClick();
		FullscreenWebviewActivity web = open(settings, FullscreenWebviewActivity.class);
		assertEquals(app.getString(R.string.title_help), web.getSupportActionBar().getTitle().toString());
		WebView webView = (WebView) web.findViewById(R.id.webview_fullscreenwebview);
		// The web view must have loaded the help URL the Help entry passes.
		assertEquals("http://www.shop.example/tablet/support.cfm", shadowOf(webView).getLastLoadedUrl());

		dashboard.findViewById(R.id.linearLayout_dashboard_ideas).performClick();
		IdeasListActivity ideas = open(dashboard, IdeasListActivity.class);
		ListView list = (ListView) ideas.findViewById(R.id.listView_ideaList_vertical);
		// Rows are bound asynchronously, so the test waits for at least one before tapping the
		// first.
		waitFor(() -> list.getChildCount() > 0);
		list.getChildAt(0).performClick();
		IdeaDetailActivity detail = open(ideas, IdeaDetailActivity.class);
		detail.findViewById(R.id.img_ideadetail_idea).performClick();
		FullscreenImageActivity image = open(detail, FullscreenImageActivity.class);
		// The fullscreen screen's title is the tapped idea's title, and the image is polled until
		// it loads.
		assertEquals("Rainbow Layer Cake", image.getSupportActionBar().getTitle().toString());
		waitFor(() -> loaded(image.findViewById(R.id.pinchZoomImageView_fullscreenimage)));
	}

	/** The e-mail check both forms rest on: a whole address only. */
	@Test
	public void emailValidationAcceptsWholeAddressesOnly() {
		// The accepted addresses include an apostrophe, a dot, a plus sign and a multi-part
		// domain.
		for (String ok : new String[] { "baker@example.com", "o'neil.b+cakes@shop.example.co" }) {
			assertTrue(ok, TextValidation.isValidEmail(ok));
		}
		// The rejected inputs include null, a missing part on either side, a one-letter top-level
		// domain, surrounding or inner spaces, a doubled at sign and a doubled dot.
		for (String bad : new String[] { null, "", "baker", "baker@", "@example.com", "baker@example",
				"baker@example.c", " baker@example.com ", "baker@@example.com", "bak er@example.com", "baker@example..com" }) {
			assertFalse(bad, TextValidation.isValidEmail(bad));
		}
	}

	/** The subscription parser: every subscription with its lists joined, the Draft one too (only the list hides it). */
	@Test
	public void subscriptionParserKeepsListsAndDraft() throws Exception {
		TestSupport.ensureServer();
		// The parser is called directly against the test server, with no list screen to filter the
		// results.
		List<Subscription> subs = SubscriptionHelper.GetSubscriptions("getSubscriptions", "", "");
		assertEquals(2, subs.size());
		Subscription wedding = subs.get(0);
		assertEquals(PRODUCT, wedding.getAppleProductId());
		assertEquals("/images/subscriptions/wedding.jpg", wedding.getMainImage());
		// Image and asset lists come back joined with a trailing comma after each entry.
		assertEquals("images/subscriptions/wedding-1.jpg,images/subscriptions/wedding-2.jpg,", wedding.getSampleImages());
		assertEquals("1004,1005,", wedding.getAssetIds());
		// The Draft subscription is still parsed; only the purchases list leaves it out, as the
		// single list row in openWeddingDetail shows.
		assertEquals("Draft", subs.get(1).getStatus());
		assertEquals("1006,", subs.get(1).getAssetIds());
	}

	private SettingsListActivity openSettings() throws Exception {
		// Each call runs a full launch sync and replaces the shared dashboard.
		dashboard = Robolectric.buildActivity(DashboardActivity.class, launchAndSync()).setup().get();
		return build(SettingsListActivity.class, settingsIntent());
	}

	private Intent settingsIntent() {
		// Triggers the Dashboard's settings menu item and returns the intent it started, consuming
		// that intent from the shadow.
		dashboard.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_dashboard_settings, 0);
		return shadowOf(dashboard).getNextStartedActivity();
	}

	/** Settings → Account, the admin list it asks for on opening answered. */
	private AccountActivity openAccount() throws Exception {
		SettingsListActivity settings = openSettings();
		settings.findViewById(R.id.linearLayout_settingslist_account).performClick();
		AccountActivity account = open(settings, AccountActivity.class);
		runStartedServices(app);
		return account;
	}

	/** Types and taps Sign in; returns the error a field shows, if any. */
	private static String signIn(Activity account, String email, String password) {
		EditText e = (EditText) account.findViewById(R.id.edttxt_account_email);
		EditText p = (EditText) account.findViewById(R.id.edttxt_account_password);
		// Errors are cleared first so that a leftover error from an earlier attempt is not
		// returned. If both fields show an error, the email error is returned.
		e.setError(null);
		p.setError(null);
		e.setText(email);
		p.setText(password);
		account.findViewById(R.id.btn_account_signIn).performClick();
		CharSequence error = e.getError() != null ? e.getError() : p.getError();
		return error == null ? null : error.toString();
	}

	/** Dashboard → Purchases (its service run, Draft left out), the row checked and tapped. */
	private PurchaseDetailActivity openWeddingDetail() throws Exception {
		// Opens the purchases list and runs its subscription service so the list is filled from
		// the server.
		dashboard = Robolectric.buildActivity(DashboardActivity.class, launchAndSync()).setup().get();
		dashboard.findViewById(R.id.linearLayout_dashboard_purchases).performClick();
		PurchasesListActivity purchases = open(dashboard, PurchasesListActivity.class);
		runStartedServices(app);
		ListView list = (ListView) purchases.findViewById(R.id.listView_purchaseslist);
		waitFor(() -> list.getChildCount() > 0);
		// The server returns two subscriptions, but the adapter holds one because the Draft
		// subscription is left out.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("Wedding Collection", ((TextView) row.findViewById(R.id.txt_purchaselist_item_purchaseName)).getText().toString());
		assertEquals("2 elegant ideas learn more", ((TextView) row.findViewById(R.id.txt_purchaselist_item_purchaseDesc)).getText().toString());
		waitFor(() -> loaded(row.findViewById(R.id.img_purchaselist_item_purchasePhoto)));
		// performItemClick passes the row, position 0 and the adapter's id for it, as a user tap
		// would.
		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		return open(purchases, PurchaseDetailActivity.class);
	}

	/** Starts what the app's PERFORM_TRANSACTION intent resolves to. */
	private TransactionActivity transaction(Intent intent) {
		// Resolving the intent through the package manager proves the manifest routes
		// PERFORM_TRANSACTION to TransactionActivity before the activity is built from a copy of
		// the intent.
		assertEquals(TransactionActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(TransactionActivity.class, new Intent(intent)).setup().get();
	}

	private <T extends Activity> T build(Class<T> cls, Intent next) {
		// Fails early if the started intent targets another screen than the one about to be built.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private String authority() {
		return app.getString(R.string.content_provider_authority);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
