/*
 * Drives the launcher activity under Robolectric against the real layouts and a real database,
 * with rows inserted straight into the Product table. setUp adds Nut (id 1) and Bolt (id 2) before
 * each test. The tests check the listed rows and count, the empty text, swipe refresh, search,
 * delete, the plan-expiry block, editing, picking for a quote, voice search and number formatting.
 * Helpers lay out the RecyclerView and read row text, the showtotal count, the toolbar menu and
 * popup choices.
 */
package com.teltelin.npro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltelin.bahaquote.FormatList;
import com.teltelin.bahaquote.MyApp;
import com.teltelin.bahaquote.R;
import com.teltelin.bahaquote_database.DataBaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Starts the app's launcher activity, as the app does, over rows put in through DataBaseHandler. */
@RunWith(RobolectricTestRunner.class)
public class ProductNewDesignListTest {
	DataBaseHandler db;
	MyApp app;

	@Before
	public void setUp() {
		app = (MyApp) RuntimeEnvironment.getApplication();
		db = new DataBaseHandler(app).open();
		// Nut sells at 1234.5 and costs 1000; Bolt sells at 2 with an empty cost.
		put("1", "Nut", "N1", "1234.5", "1000", "P");
		put("2", "Bolt", "B2", "2", "", "P");
	}

	void put(String id, String name, String code, String sell, String cost, String type) {
		ContentValues v = new ContentValues();
		v.put("ProdId", id);
		v.put("ProductName", name);
		v.put("ProductCode", code);
		v.put("SellingPrice", sell);
		v.put("CostPrice", cost);
		v.put("AllowTax", "1");
		v.put("Type", type);
		// The insert skips IsDeleted and SyncFlag, so the row gets IsDeleted 0 and is listed.
		db.getWritableDatabase().insert("Product", null, v);
	}

	void planRunsTo(String date) {
		// commit() writes at once, so the activity started next reads this date; a null value
		// removes the setting.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("expiredDate", date).commit();
	}

	ActivityController<ProductNewDesignList> start(String fromquote) {
		Intent intent = new Intent(app, ProductNewDesignList.class);
		if (fromquote != null) intent.putExtra("fromquote", fromquote);
		// setup() takes the activity through create, start and resume, so the list has loaded when
		// it returns.
		return Robolectric.buildActivity(ProductNewDesignList.class, intent).setup();
	}

	static RecyclerView list(Activity a) {
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.property_active_recycler_view);
		// RecyclerView only creates row views after a measure and layout pass, which Robolectric
		// does not run by itself.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 1600);
		return rv;
	}

	static String text(Activity a, int row, int id) {
		// The row index is a child index, equal to the list position only while the list is not
		// scrolled.
		return ((TextView) list(a).getChildAt(row).findViewById(id)).getText().toString();
	}

	static String total(Activity a) {
		return ((ProductNewDesignList) a).showtotal.getText().toString();
	}

	static Menu menu(Activity a) {
		return ((Toolbar) a.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
	}

	static void pick(int item) {
		// Reads the last popup window's item list; in these tests item 0 opens the product for
		// editing and item 1 starts the delete.
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(popup).performItemClick(item);
	}

	@Test
	public void listsProductsOnlyWithFormattedPrices() {
		// A service row and a soft-deleted product must both stay out, leaving the count at 2.
		put("3", "Fitting", "F3", "5", "5", "S");
		put("4", "Gone", "G4", "5", "5", "P");
		db.deleteProduct("4", "U");
		Activity a = start(null).get();
		assertEquals("2", total(a));
		assertEquals(2, list(a).getChildCount());
		assertEquals("Nut", text(a, 0, R.id.tv_name));
		// Prices reach the rows formatted with a symbol, grouping and two decimals: 1000 shows as
		// $ 1,000.00 and 1234.5 as $ 1,234.50.
		assertEquals("$ 1,000.00", text(a, 0, R.id.tv_sell));
		assertEquals("$ 1,234.50", text(a, 0, R.id.tv_cost));
		// tv_hide holds the empty-list text and is hidden while rows exist.
		assertEquals(View.GONE, a.findViewById(R.id.tv_hide).getVisibility());
	}

	@Test
	public void emptyListShowsTextAndZero() {
		db.deleteProduct("1", "U");
		db.deleteProduct("2", "U");
		Activity a = start(null).get();
		assertEquals("0", total(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_hide).getVisibility());
	}

	@Test
	public void swipeRefreshShowsNewRowAndClosesItsCursor() throws Exception {
		Activity a = start(null).get();
		put("5", "Washer", "W5", "1", "1", "P");
		// The fragment's handler is swapped for one that records every cursor it returns, so the
		// test can check that the refresh closes it; it is opened because queries need the handle
		// open() sets.
		final ArrayList<Cursor> cursors = new ArrayList<>();
		((ProductActivityFragment) ((ProductNewDesignList) a).getSupportFragmentManager()
				.findFragmentById(R.id.container)).dataBaseHandler = new DataBaseHandler(app) {
			@Override
			public Cursor getAllProductServiceList(String type) {
				Cursor cursor = super.getAllProductServiceList(type);
				cursors.add(cursor);
				return cursor;
			}
		}.open();
		// SwipeRefreshLayout has no public getter for its listener, so reflection reads it and the
		// test calls onRefresh as a pull would.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.swipe_container))).onRefresh();
		// Washer was inserted after start, so a count of 3 proves the refresh queried again.
		assertEquals("3", total(a));
		assertEquals("Washer", text(a, 2, R.id.tv_name));
		assertTrue(cursors.get(0).isClosed());
	}

	@Test
	public void searchFiltersInBothModesAndClearingBringsAllBack() {
		put("3", "Torque nut", "T3", "1", "1", "P");
		// null starts the plain list and "1" the quote mode; search must filter the same in both.
		for (String fromquote : new String[] { null, "1" }) {
			Activity a = start(fromquote).get();
			SearchView search = (SearchView) menu(a).findItem(R.id.searchlistproduct).getActionView();
			// Lowercase torque matches Torque nut through LIKE but neither Nut nor Bolt, so one
			// row is left.
			search.setQuery("torque", false);
			assertEquals("1", total(a));
			assertEquals("Torque nut", text(a, 0, R.id.tv_name));
			search.setQuery("", false);
			assertEquals(3, list(a).getChildCount());
		}
	}

	@Test
	public void deleteFromPopupRemovesRowForGood() {
		Activity a = start(null).get();
		list(a).getChildAt(0).findViewById(R.id.img_more).performClick();
		// Item 1 starts the delete, and the dialog's positive button confirms it.
		pick(1);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work posted to the main thread after the confirm, before the list is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", total(a));
		assertEquals("Bolt", text(a, 0, R.id.tv_name));
		// A new activity still counts 1, so the delete reached the database and not only the shown
		// list.
		assertEquals("1", total(start(null).get()));
	}

	@Test
	public void tapOpensNothingWhenPlanIsMissingOrPast() {
		// null removes the setting and 2000-01-01 is already past; either way a tap must show the
		// dialog and start nothing.
		for (String date : new String[] { null, "2000-01-01" }) {
			planRunsTo(date);
			Activity a = start(null).get();
			list(a).getChildAt(0).performClick();
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertNull(shadowOf(a).getNextStartedActivity());
			// Clears the recorded dialog so the next pass sees only its own.
			ShadowAlertDialog.reset();
		}
	}

	@Test
	public void tapAndEditOpenProductScreenThatSavesEdits() {
		planRunsTo("2999-12-31");
		ActivityController<ProductNewDesignList> controller = start(null);
		Activity a = controller.get();
		list(a).getChildAt(1).findViewById(R.id.img_more).performClick();
		pick(0);
		// Row 1 is Bolt, so the edit choice sends ProdId 2.
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("ProdId"));
		list(a).getChildAt(0).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailNew.class.getName(), started.getComponent().getClassName());

		ProductDetailNew detail = Robolectric.buildActivity(ProductDetailNew.class, started).setup().get();
		EditText name = (EditText) detail.findViewById(R.id.et_name);
		assertEquals("Nut", name.getText().toString());
		// The edit screen shows the stored text 1234.5, not the formatted price.
		assertEquals("1234.5", ((EditText) detail.findViewById(R.id.et_sell)).getText().toString());
		name.setText(" ");
		detail.findViewById(R.id.btn_save).performClick();
		assertNotNull(name.getError());
		assertFalse(detail.isFinishing());
		name.setText("Hex nut");
		detail.findViewById(R.id.btn_save).performClick();
		assertTrue(detail.isFinishing());

		// Pause and resume make the list reload and show the saved name.
		controller.pause().resume();
		assertEquals("Hex nut", text(a, 0, R.id.tv_name));
	}

	@Test
	public void quoteTapHandsProductToMyAppAndFinishes() {
		planRunsTo("2999-12-31");
		ContentValues image = new ContentValues();
		image.put("ProdId", "2");
		image.put("Images", "img2");
		db.getWritableDatabase().insert("ProductImages", null, image);

		Activity a = start("1").get();
		assertTrue(menu(a).findItem(R.id.searchlistproduct).isActionViewExpanded());
		list(a).getChildAt(1).performClick();
		assertTrue(a.isFinishing());
		assertEquals("B2", app.getProductcode());
		assertEquals("Bolt", app.getProductname());
		assertEquals("2", app.getPoCosprice());
		assertEquals("2", app.getProductid());
		assertEquals("1", app.getIsAllotax());
		// Only Bolt has an image row, so its pick carries img2, while the later pick of Nut clears
		// the images to null.
		assertEquals("img2", app.getStringimageDetail()[0]);

		a = start("1").get();
		list(a).getChildAt(0).performClick();
		assertEquals("1000", app.getPoCosprice());
		assertNull(app.getStringimageDetail());
	}

	@Test
	public void micSearchesWithRecognizerAnswer() {
		Intent speech = new Intent("android.speech.action.RECOGNIZE_SPEECH");
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new android.content.pm.ActivityInfo();
		recognizer.activityInfo.packageName = "speech";
		recognizer.activityInfo.name = "Recognizer";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(speech, recognizer);

		Activity a = start("1").get();
		assertTrue(menu(a).findItem(R.id.searchMic).isVisible());
		menu(a).performIdentifierAction(R.id.searchMic, 0);
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		// A request started from a fragment carries a fragment index in the upper 16 bits, so
		// masking leaves the fragment's own code 57.
		assertEquals(57, asked.requestCode & 0xffff);
		// The recognizer answers nut, which the search turns into the one Nut row.
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", new ArrayList<>(Arrays.asList("nut"))));
		assertEquals("1", total(a));
		assertEquals("Nut", text(a, 0, R.id.tv_name));
	}

	@Test
	public void numberformatUsesSeparatorsAndDecimals() {
		// Two decimals round .891 to .89, with dot grouping and a comma decimal point.
		assertEquals("1.234.567,89", FormatList.numberformat("1234567.891", ",", ".", "2"));
		// No decimals: HALF_UP rounds 1234.5 up to 1235.
		assertEquals("1,235", FormatList.numberformat("1234.5", ".", ",", "0"));
		// An empty string fails to parse and formats as 0.
		assertEquals("0.00", FormatList.numberformat("", ".", ",", "2"));
	}
}
