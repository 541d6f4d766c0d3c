/*
 * Robolectric tests that drive an idea's screens end to end against the stub server. Each test
 * opens an idea through detail, which first runs launchAndSync so the synced data is present, then
 * clicks through to lists and detail screens and compares their texts as flattened strings. The
 * helpers turn view trees into strings (texts, rows, groups), follow started activities (next,
 * click, clickRow) and count content observers, so a reopened and destroyed screen can be checked
 * for leaving no observers behind.
 */
package com.lib.wiltoncore.activity;

import static com.lib.wiltoncore.TestSupport.launchAndSync;
import static com.lib.wiltoncore.TestSupport.loaded;
import static com.lib.wiltoncore.TestSupport.runStartedServices;
import static com.lib.wiltoncore.TestSupport.serverControl;
import static com.lib.wiltoncore.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lib.wiltoncore.AppTestRunner;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.adapter.ExpandableListAdapter_IngredientMakeItYourselfDetail;
import com.lib.wiltoncore.adapter.ExpandableListAdapter_TechniqueDetail;
import com.lib.wiltoncore.domain.Ingredient;
import com.lib.wiltoncore.domain.Pattern;
import com.lib.wiltoncore.domain.Steps;
import com.lib.wiltoncore.fragment.IngredientProductDetailFragment;
import com.lib.wiltoncore.fragment.ToolGeneralDetailFragment;
import com.lib.wiltoncore.fragment.ToolProductDetailFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J12-J20: an idea's parts and the product screens. */
@RunWith(AppTestRunner.class)
public class IdeaPartsTest {

	/**
	 * The running test's application; services, strings and content observers are looked up on it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void resetServer() throws Exception {
		// Tests drop or edit server data, so the server is reset after each test and the next one
		// starts from the original data.
		serverControl("reset");
	}

	/** J12, and the rule under it: a step's markup is rendered and each of its links opens its own page. */
	@Test
	public void instructionsShowStepsAndTheirLinksOpenTheWebView() throws Exception {
		// Opens idea 1001 and then its Instructions screen; the 2 below is the row count the list
		// must reach.
		Activity steps = click(detail("1001"), R.id.linearLayout_ideadetail_button_instructions);
		ListView list = list(steps, R.id.list_instructionslist_instructionsList, 2);
		// Rows are joined with "|", and each row's shown texts and images with spaces, an
		// ImageView counting as [image].
		assertEquals("Step 1 Tint six bowls of batter and bake each layer. [image]|Step 2 Stack and ice the layers; see icing tips.",
				rows(list));
		View view = row(list, 1);
		// Calling the ClickableSpan directly does what a tap on the link would: it starts the web
		// view with the link's address.
		links(view)[0].onClick(view);
		web(next(steps), "http://www.bakeshop.example/tips/icing.cfm", "Rainbow Layer Cake");

		// A hand-made cursor with _id, Img, Id and Body columns, so bindView can be given markup
		// that the server data doesn't contain.
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "Img", "Id", "Body" });
		c.addRow(new Object[] { 1, "", "1001", "<b>Pipe</b> &amp; see <a href=\"/a.cfm\">A</a> or <a href=\"/b.cfm\">B</a>" });
		c.moveToFirst();
		((CursorAdapter) list.getAdapter()).bindView(view, steps, c);
		// The bold tag and the entity render as plain text, and the row is numbered from the
		// cursor position: position 0 gives Step 1.
		assertEquals("Step 1 Pipe & see A or B", texts(view));
		assertEquals(2, links(view).length);
		links(view)[1].onClick(view);
		// Relative hrefs resolve against the site root; the links are clicked in reverse order to
		// show that each span keeps its own address.
		web(next(steps), "http://www.bakeshop.example/b.cfm", "Rainbow Layer Cake");
		links(view)[0].onClick(view);
		web(next(steps), "http://www.bakeshop.example/a.cfm", "Rainbow Layer Cake");
		// A null Img must hide the image just as an empty one does.
		c.addRow(new Object[] { 2, null, "1001", "Mix" });
		c.moveToLast();
		// Row 0's view is rebound to the cursor's last row, so "Step 2" shows the number comes
		// from the cursor, not from the view.
		View first = row(list, 0);
		((CursorAdapter) list.getAdapter()).bindView(first, steps, c);
		assertEquals("Step 2 Mix", texts(first));

		// Observers on the steps and asset tables before a second Instructions screen is opened
		// and destroyed; afterwards there may be no more, so the screen releases what it
		// registers.
		int held = observers("steps", "asset");
		reopen(steps, R.id.list_instructionslist_instructionsList, 2).destroy();
		assertTrue(observers("steps", "asset") <= held);
	}

	/** J13 */
	@Test
	public void ingredientRowsOpenProductOrRecipeAndAPlainRowIsGreyAndInert() throws Exception {
		Activity ingredients = click(detail("1001"), R.id.linearLayout_ideadetail_button_ingredients);
		assertEquals("Rainbow Layer Cake", text(ingredients, R.id.txt_ingredientslist_ideaName));
		ListView list = list(ingredients, R.id.list_ingredientslist_ingredientsList, 3);
		assertEquals("Gel Color Set|Buttercream Icing|Eggs", rows(list));
		// The plain row, Eggs, must be drawn in opaque grey 0xff666666, and a linked row must not
		// be.
		assertEquals(0xff666666, ((TextView) row(list, 2)).getCurrentTextColor());
		assertTrue(((TextView) row(list, 0)).getCurrentTextColor() != 0xff666666);
		assertEquals("Gel Color Set", text(clickRow(list, 0), R.id.txt_ingredientproductdetail_ingredientName));
		assertEquals("Buttercream Icing", text(clickRow(list, 1), R.id.txt_ingredientmakeityourselfdetail_ingredientName));
		// Clicking the plain row starts no activity, so next gives null.
		assertNull(clickRow(list, 2));
		int held = observers("ingredient", "asset");
		reopen(ingredients, R.id.list_ingredientslist_ingredientsList, 3).destroy();
		assertTrue(observers("ingredient", "asset") <= held);
	}

	/** J14 */
	@Test
	public void ingredientProductShowsHeaderItemsIdeasAndLinks() throws Exception {
		Activity product = product(detail("1001"));
		// Header fields in the order of the ids, each trimmed and joined with "|".
		assertEquals("Gel Color Set|Six concentrated gel colors.|[1]|5.0|601-5577|$9.99", text(product,
				R.id.txt_ingredientproductdetail_ingredientName, R.id.txt_ingredientproductdetail_detail,
				R.id.txt_ingredientproductdetail_ingredientRatingCount_value,
				R.id.txt_ingredientproductdetail_ingredientRatingRating_value, R.id.txt_ingredientproductdetail_sku_value,
				R.id.txt_ingredientproductdetail_price_value));
		// Runs the service the product screen started for its items; the result leaves the
		// container showing its fallback text.
		runStartedServices(app);
		assertEquals("No Items Found", text(product, R.id.txt_ingredientproductdetail_container_fallback));
		Activity image = click(product, R.id.img_ingredientproductdetail_ingredient);
		assertEquals(FullscreenImageActivity.class, image.getClass());
		assertEquals("http://www.bakeshop.example/images/products/gel-set.jpg",
				image.getIntent().getStringExtra("INTENTEXTRA_FULLSCREENIMAGE_URL_KEY"));
		// Only the end of the URL is checked, so the host the app puts in front doesn't matter.
		web(click(product, R.id.btn_ingredientproductdetail_viewOnSolnefen), "/products/gel-color-set.cfm", "Gel Color Set");
		product.findViewById(R.id.btn_ingredientproductdetail_ideasThatUseThisProduct).performClick();
		runStartedServices(app);
		Activity ideas = next(product);
		// The idea list fills its count after the service result arrives, so the test waits for
		// one result, idea 1001.
		waitFor(() -> "1 Results".equals(text(ideas, R.id.txt_idealist_searchBox_resultsCount)));
		// With idea 1001 dropped on the server, the same button must give 0 results, so the list
		// comes from a new request each time.
		serverControl("drop?resource=assets.json&id=1001");
		product.findViewById(R.id.btn_ingredientproductdetail_ideasThatUseThisProduct).performClick();
		runStartedServices(app);
		Activity none = next(product);
		waitFor(() -> "0 Results".equals(text(none, R.id.txt_idealist_searchBox_resultsCount)));

		IngredientProductDetailFragment fragment = (IngredientProductDetailFragment) ((FragmentActivity) product)
				.getSupportFragmentManager().findFragmentById(R.id.fragment_ingredientproductdetail_ingredientProductDetail);
		// Asking for store item 5102 twice must still show its two items only once, with no
		// duplicated rows.
		for (int i = 0; i < 2; i++) {
			fragment.getsetStoreItemID("5102");
			runStartedServices(app);
		}
		assertEquals("[image] Open Star Tip 1M 418-1M $2.49 [image] Petal Tip 104 418-104 $2.49",
				texts(product.findViewById(R.id.linearLayout_ingredientproductdetail_container)));
	}

	/** J15 */
	@Test
	public void makeItYourselfShowsHeaderAndFourGroupsExpanded() throws Exception {
		Activity ingredients = click(detail("1001"), R.id.linearLayout_ideadetail_button_ingredients);
		Activity recipe = clickRow(list(ingredients, R.id.list_ingredientslist_ingredientsList, 3), 1);
		assertEquals("Buttercream Icing|Classic icing for spreading and piping.", text(recipe,
				R.id.txt_ingredientmakeityourselfdetail_ingredientName, R.id.txt_ingredientmakeityourselfdetail_ingredientDescription));
		// All four groups must be open; each is shown as title:child/child, and groups are joined
		// with "|".
		assertEquals("Ingredients:Butter/Powdered Sugar|Tools:Mixer|Patterns:Consistency Chart|Instructions:Step 1 Cream "
				+ "the butter. [image]/Step 2 Beat in the sugar a cup at a time.",
				groups(recipe.findViewById(R.id.expListView_ingredientmakeityourselfdetail), true));
		web(click(recipe, R.id.btn_ingredientmakeityourselfdetail_viewOnline),
				"http://www.craftstore.example/recipes/buttercream.cfm", "Buttercream Icing");
	}

	/** J16 (and J14 for a tool product group, with no related ideas) */
	@Test
	public void toolRowsOpenProductGroupOrDepartmentDetail() throws Exception {
		Activity tools = click(detail("1001"), R.id.linearLayout_ideadetail_button_tools);
		ListView list = list(tools, R.id.list_toolslist_toolsList, 4);
		assertEquals("Round Pan Set|Decorating Tip Set|Bakeware|Spatula", rows(list));
		assertEquals("Round Pan Set", text(clickRow(list, 0), R.id.txt_toolproductdetail_toolName));
		Activity group = clickRow(list, 1);
		// A tool product group shows its own SKU and price, and its items once the services have
		// run.
		assertEquals("Decorating Tip Set|418-0100|$6.99", text(group, R.id.txt_toolproductdetail_toolName,
				R.id.txt_toolproductdetail_sku_value, R.id.txt_toolproductdetail_price_value));
		runStartedServices(app);
		assertEquals("[image] Open Star Tip 1M 418-1M $2.49 [image] Petal Tip 104 418-104 $2.49",
				texts(group.findViewById(R.id.linearLayout_toolproductdetail_container)));
		((ToolProductDetailFragment) ((FragmentActivity) group).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_toolproductdetail_toolProductDetail)).getsetStoreItemID("5102");
		// A second request for 5102 must leave the container with the same two items.
		runStartedServices(app);
		assertEquals("[image] Open Star Tip 1M 418-1M $2.49 [image] Petal Tip 104 418-104 $2.49",
				texts(group.findViewById(R.id.linearLayout_toolproductdetail_container)));
		// With idea 1001 dropped, the group's related-ideas list must be empty.
		serverControl("drop?resource=assets.json&id=1001");
		group.findViewById(R.id.btn_toolproductdetail_ideasThatUseThisProduct).performClick();
		runStartedServices(app);
		Activity ideas = next(group);
		waitFor(() -> "0 Results".equals(text(ideas, R.id.txt_idealist_searchBox_resultsCount)));

		Activity department = clickRow(list, 2);
		// Observer count on the store item table while the department screen is open; after
		// getsetStoreItemID and a recreate it must be exactly the same, so nothing leaks and
		// nothing is lost.
		int productObservers = observers("assetstoretable");
		assertEquals("Bakeware|View Acme's Bakeware assortment in the Acme Online Store", text(department,
				R.id.txt_toolgeneraldetail_toolName, R.id.txt_toolgeneraldetail_toolDescription));
		// The department image comes through ImageLoader; loaded tells the server's 40 px bitmap
		// from the fallback.
		waitFor(() -> loaded(department.findViewById(R.id.img_toolgeneraldetail_tool)));
		web(click(department, R.id.btn_toolgeneraldetail_viewOnline), "/departments/bakeware.cfm", "Bakeware");
		((ToolGeneralDetailFragment) ((FragmentActivity) department).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_toolgeneraldetail_toolGeneralDetail)).getsetStoreItemID("", "5103");
		department.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(productObservers, observers("assetstoretable"));
		// Spatula has nothing to open, so its click starts no activity.
		assertNull(clickRow(list, 3));
		int held = observers("tool", "asset", "assetstoretable");
		// The reopened list's first row is clicked before destroy, so observers taken by that
		// click must be released as well.
		ActivityController<? extends Activity> again = reopen(tools, R.id.list_toolslist_toolsList, 4);
		ListView listAgain = again.get().findViewById(R.id.list_toolslist_toolsList);
		listAgain.performItemClick(row(listAgain, 0), 0, listAgain.getItemIdAtPosition(0));
		again.destroy();
		assertTrue(observers("tool", "asset", "assetstoretable") <= held);
	}

	/** J17 */
	@Test
	public void techniqueRowOpensTheTechniqueWithItsOwnGroups() throws Exception {
		Activity techniques = click(detail("1001"), R.id.linearLayout_ideadetail_button_techniques);
		ListView list = list(techniques, R.id.list_techniqueslist_techniquesList, 2);
		assertEquals("Piping a Rosette|Butterfly Cupcakes", rows(list));
		Activity technique = clickRow(list, 0);
		assertEquals("Piping a Rosette|Pipe a rose-like swirl with a star tip.", text(technique,
				R.id.txt_techniquedetail_techniqueName, R.id.txt_techniquedetail_techniqueDescription));
		assertEquals("Ingredients:Buttercream Icing|Tools:Open Star Tip|Instructions:Step 1 Hold the bag straight up and "
				+ "squeeze. [image]/Step 2 Move in a tight circle and stop pressure.",
				groups(technique.findViewById(R.id.expListView_techniquedetail), true));
		// Observers on every table the technique screens use; reopening the list and building and
		// destroying the technique screen again must not raise the total.
		int held = observers("technique", "asset", "tool", "ingredient", "pattern", "steps");
		reopen(techniques, R.id.list_techniqueslist_techniquesList, 2).destroy();
		// The technique screen is built again from its own intent and destroyed, so its observers
		// are covered too.
		Robolectric.buildActivity(technique.getClass(), technique.getIntent()).setup().destroy();
		assertTrue(observers("technique", "asset", "tool", "ingredient", "pattern", "steps") <= held);
	}

	/** J15/J17 rule: both adapters give each group its own list, hide an empty group and a step's missing image. */
	@Test
	public void expandableAdaptersMapGroupsToTheirListsAndHideEmptyOnes() {
		// Builds the four lists directly: one ingredient, no tools, one pattern, and one step with
		// italic markup and an empty image.
		Ingredient sugar = new Ingredient();
		sugar.setName("Sugar");
		Pattern chart = new Pattern();
		chart.setTitle("Chart");
		Steps step = new Steps();
		step.setBody("<i>Mix</i>");
		step.setImg("");
		for (ExpandableListAdapter a : new ExpandableListAdapter[] {
				new ExpandableListAdapter_IngredientMakeItYourselfDetail(app, of(sugar), of(), of(chart), of(step)),
				new ExpandableListAdapter_TechniqueDetail(app, of(sugar), of(), of(chart), of(step)) }) {
			List<String> shown = new ArrayList<String>();
			for (int g = 0; g < a.getGroupCount(); g++) {
				// Each group becomes its title, its child count and its first child's text; the
				// hidden empty group shows no title, so it gives "0".
				shown.add(texts(a.getGroupView(g, true, null, null)) + a.getChildrenCount(g)
						+ (a.getChildrenCount(g) > 0 ? texts(a.getChildView(g, 0, true, null, null)) : ""));
			}
			// Both adapters must give the same result: the markup renders as plain "Mix" and the
			// empty image isn't shown.
			assertEquals("[Ingredients1Sugar, 0, Patterns1Chart, Instructions1Step 1 Mix]", shown.toString());
		}
	}

	/** J18 */
	@Test
	public void patternRowOpensThePatternAndItsDocumentViewer() throws Exception {
		Activity patterns = click(detail("1001"), R.id.linearLayout_ideadetail_button_patterns);
		Activity pattern = clickRow(list(patterns, R.id.list_patternslist_patternsList, 1), 0);
		assertEquals("Rainbow Template", text(pattern, R.id.txt_patterndetail_patternName));
		// The pattern's PDF opens through the docs.google.com viewer, with the PDF's address as
		// the url parameter.
		web(click(pattern, R.id.btn_patterndetail_viewOnline),
				"https://docs.google.com/gview?embedded=true&url=http://www.bakeshop.example/patterns/rainbow-template.pdf",
				"Rainbow Template");
		int held = observers("pattern", "asset");
		reopen(patterns, R.id.list_patternslist_patternsList, 1).destroy();
		// The pattern screen is built again and destroyed, so its observers count in the check
		// below.
		Robolectric.buildActivity(pattern.getClass(), pattern.getIntent()).setup().destroy();
		assertTrue(observers("pattern", "asset") <= held);
	}

	/** J19 */
	@Test
	public void reviewsOfAnIdeaAndAProductOrTheNoReviewsText() throws Exception {
		Activity detail = detail("1001");
		Activity reviews = click(detail, R.id.btn_ideadetail_reviews);
		// The reviews come through a service, so the started services run before the list is read.
		runStartedServices(app);
		ListView list = list(reviews, R.id.list_reviewslist_reviewsList, 2);
		assertEquals("August, 12 2013 HappyBaker Medium Everyone loved the colors inside.|"
				+ "August, 20 2013 HeadBaker Medium to Difficult Took all afternoon, worth it.", rows(list));
		// The second review's rating bar must show exactly 4.
		assertEquals(4.0f, ((RatingBar) row(list, 1).findViewById(R.id.ratingBar)).getRating(), 0);
		// The add-review menu item opens the idea's shop page in the web view.
		shadowOf(reviews).clickMenuItem(R.id.menu_reviewslist_addReview);
		web(next(reviews), "http://www.shop.example/ideas/rainbow-layer-cake.cfm", "Rainbow Layer Cake");

		Activity productReviews = click(product(detail), R.id.btn_ingredientproductdetail_reviews);
		runStartedServices(app);
		assertEquals("August, 15 2013 HappyBaker Strong colors, a little goes far.",
				rows(list(productReviews, R.id.list_reviewslist_reviewsList, 1)));

		// Idea 1003 has no reviews: the list must reach 0 rows and the empty view must show the
		// no-reviews string.
		Activity none = click(detail("1003"), R.id.btn_ideadetail_reviews);
		runStartedServices(app);
		list(none, R.id.list_reviewslist_reviewsList, 0);
		assertEquals(app.getString(R.string.fallback_reviewsList_noReviews), text(none, R.id.txt_listview_empty));
	}

	/** J20 */
	@Test
	public void questionsWithTheirAnswersOrTheNoAnswerRow() throws Exception {
		Activity detail = detail("1001");
		Activity qa = click(detail, R.id.btn_ideadetail_questionsAndAnswers);
		runStartedServices(app);
		// With false, every group must be collapsed; each question with its asker and date is
		// followed by its answers, each with an image, or by the "No answer yet." row.
		assertEquals("Can I use four layers instead of six? HappyBaker August, 13 2013:[image] Yes, bake thicker layers a "
				+ "little longer. HeadBaker August, 14 2013/[image] Four worked fine for me. HappyBaker August, 15 2013|How far ahead can I "
				+ "bake it? HeadBaker August, 21 2013:No answer yet.", groups(qa.findViewById(QA), false));
		shadowOf(qa).clickMenuItem(R.id.menu_questionandanswerslist_addQuestion);
		web(next(qa), "http://www.shop.example/ideas/rainbow-layer-cake.cfm", "Rainbow Layer Cake");

		Activity productQa = click(product(detail), R.id.btn_ingredientproductdetail_questionsAndAnswers);
		runStartedServices(app);
		assertEquals("Do the colors fade? HappyBaker August, 17 2013:[image] Not if kept out of sunlight. HeadBaker August, 18 2013|"
				+ "Is it gluten free? HeadBaker August, 19 2013:No answer yet.", groups(productQa.findViewById(QA), false));

		Activity none = click(detail("1002"), R.id.btn_ideadetail_questionsAndAnswers);
		runStartedServices(app);
		// Idea 1002 has no questions: no group shows, and the empty view shows the fallback
		// string.
		assertEquals("", groups(none.findViewById(QA), false));
		assertEquals(app.getString(R.string.fallback_questionAndAnswersList_noQuestionsAndAnswers),
				text(none, R.id.txt_listview_empty));
	}

	// ---- helpers

	private static final int QA = R.id.expListView_questionsandanswerslist_questionsAndAnswers;

	/**
	 * launchAndSync runs on every call, so each detail screen opens after a fresh launch and sync.
	 */
	private Activity detail(String id) throws Exception {
		launchAndSync();
		return Robolectric.buildActivity(IdeaDetailActivity.class,
				new Intent(app, IdeaDetailActivity.class).putExtra("INTENTEXTRA_ASSET_ID", id)).setup().get();
	}

	/** The ingredient product screen of the idea's first ingredient (store item 5001). */
	private Activity product(Activity detail) throws Exception {
		Activity ingredients = click(detail, R.id.linearLayout_ideadetail_button_ingredients);
		return clickRow(list(ingredients, R.id.list_ingredientslist_ingredientsList, 3), 0);
	}

	/** The activity from started last, brought up with its intent; null if none. */
	private Activity next(Activity from) throws Exception {
		// Each started intent is read once; null when the click started nothing, which the tests
		// check with assertNull.
		Intent i = shadowOf(from).getNextStartedActivity();
		return i == null ? null : Robolectric.buildActivity(Class.forName(i.getComponent().getClassName())
				.asSubclass(Activity.class), i).setup().get();
	}

	private Activity click(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return next(from);
	}

	private Activity clickRow(ListView list, int pos) throws Exception {
		// The row view is made fresh by row, not taken from the list; the id passed is the
		// adapter's id at pos.
		list.performItemClick(row(list, pos), pos, list.getItemIdAtPosition(pos));
		return next((Activity) list.getContext());
	}

	private ListView list(Activity a, int id, int rows) throws Exception {
		ListView list = a.findViewById(id);
		// Waits until the adapter exists and has exactly the wanted count, so a list that never
		// reaches it, too short or too long, times out.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/**
	 * A new view from the adapter on each call, so rows can be read even though nothing is laid
	 * out.
	 */
	private View row(ListView list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	private String rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(texts(row(list, i)));
		}
		return String.join("|", out);
	}

	/** Each shown group with its children's texts; expanded: whether every group must be open. */
	private String groups(ExpandableListView v, boolean expanded) {
		ExpandableListAdapter a = v.getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int g = 0; g < a.getGroupCount(); g++) {
			// Every group, including one whose title is empty, must be in the expected expanded
			// state.
			assertEquals(expanded, v.isGroupExpanded(g));
			List<String> children = new ArrayList<String>();
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				children.add(texts(a.getChildView(g, c, false, null, v)));
			}
			String group = texts(a.getGroupView(g, expanded, null, v));
			// A group whose view shows no text, one the adapter hides, is left out together with
			// its children.
			if (!group.isEmpty()) {
				out.add(group + ":" + String.join("/", children));
			}
		}
		return String.join("|", out);
	}

	private void web(Activity web, String url, String title) {
		assertEquals(FullscreenWebviewActivity.class, web.getClass());
		String shown = web.getIntent().getStringExtra("INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY");
		// endsWith lets callers pass a full URL or only its path; a failure message shows the URL
		// that was actually shown.
		assertTrue(shown, shown.endsWith(url));
		assertEquals(title, String.valueOf(web.getIntent().getCharSequenceExtra("INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY")));
	}

	private ClickableSpan[] links(View row) {
		CharSequence text = ((TextView) row.findViewById(R.id.txt_item_list_instructionslist_stepDetail)).getText();
		// The step text must be a Spanned or the cast fails; only the ClickableSpans in it are
		// returned.
		return ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
	}

	private String text(Activity a, int... ids) {
		List<String> out = new ArrayList<String>();
		for (int id : ids) {
			// Trimmed, so whitespace around the text from the layout or the data doesn't matter.
			out.add(((TextView) a.findViewById(id)).getText().toString().trim());
		}
		return String.join("|", out);
	}

	/** The shown texts and images under v, in layout order. */
	private String texts(View v) {
		// A hidden view and everything under it give an empty string; a TextView gives its text
		// and an ImageView gives [image].
		String out = v.getVisibility() != View.VISIBLE ? "" : v instanceof TextView ? ((TextView) v).getText().toString()
				: v instanceof ImageView ? "[image]" : "";
		for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			// Parts are joined with one space and empty parts add nothing, so hidden views leave
			// no double spaces.
			out = out.isEmpty() || t.isEmpty() ? out + t : out + " " + t;
		}
		return out;
	}

	/** Opens a's screen again as the app started it and waits for its list to show rows. */
	private ActivityController<? extends Activity> reopen(Activity a, int listId, int rows) throws Exception {
		// A new instance built from a's own intent, as if the screen were opened again; the caller
		// destroys it.
		ActivityController<? extends Activity> again = Robolectric.buildActivity(a.getClass(), a.getIntent()).setup();
		list(again.get(), listId, rows);
		return again;
	}

	/** How many content observers the app's resolver holds on the given tables. */
	private int observers(String... tables) {
		int n = 0;
		for (String t : tables) {
			// Observers are counted per exact table URI under the app's content provider authority
			// and summed over the tables.
			n += shadowOf(app.getContentResolver()).getContentObservers(
					Uri.parse("content://" + app.getString(R.string.content_provider_authority) + "/" + t)).size();
		}
		return n;
	}

	@SafeVarargs
	private static <T> ArrayList<T> of(T... items) {
		// Copied into an ArrayList, because the list from Arrays.asList can't grow.
		return new ArrayList<T>(Arrays.asList(items));
	}
}
