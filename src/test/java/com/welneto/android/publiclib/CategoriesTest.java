package com.welneto.android.publiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welneto.dpos2017.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Categories (the CategoryName2 tree) and suppliers, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
	/** The shown rows of the top screen's list listId: each row's view textId, and its text. */
	static List<View> rows(AppRun run, int listId, int textId, List<String> texts) {
		List<View> rows = new ArrayList<>();
		AdapterView<?> list = (AdapterView<?>) run.top().findViewById(listId);
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
			texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return rows;
	}

	/** The shown row of the top screen's list whose view textId starts with text, or null. */
	static View row(AppRun run, int listId, int textId, String text) {
		List<String> texts = new ArrayList<>();
		List<View> rows = rows(run, listId, textId, texts);
		for (int i = 0; i < rows.size(); i++)
			if (texts.get(i).startsWith(text))
				return rows.get(i);
		return null;
	}

	/** Waits until the top screen's list shows these rows. */
	static void shows(AppRun run, int listId, int textId, String rows) throws Exception {
		List<String> texts = new ArrayList<>();
		run.follow(20000, () -> {
			texts.clear();
			rows(run, listId, textId, texts);
			return texts.toString().equals(rows);
		});
		assertTrue(texts + " instead of " + rows, texts.toString().equals(rows));
	}

	/** Waits for the row, taps it and follows the screens that it opens. */
	static void tap(AppRun run, int listId, int textId, String text) throws Exception {
		assertTrue(text + " in " + run.shown(), run.follow(20000, () -> row(run, listId, textId, text) != null));
		View r = row(run, listId, textId, text);
		AdapterView<?> list = (AdapterView<?>) run.top().findViewById(listId);
		list.performItemClick(r, list.getPositionForView(r), 0);
		run.follow(20000, run::settled);
	}

	/** Starts the app; it lands on home. */
	static AppRun started() throws Exception {
		AppRun run = AppRun.start();
		assertTrue(run.follow(60000, run::settled));
		return run;
	}

	static void menu(AppRun run, int item) throws Exception {
		shadowOf(run.top()).clickMenuItem(item);
		run.follow(20000, run::settled);
	}

	@Test
	public void categoriesOpenTheTreeDownToProductsAndAgainFromTheMenu() throws Exception {
		AppRun run = started();
		menu(run, R.id.menu2Category);
		int list = R.id.catalog_listview, name = R.id.CategoryName;
		shows(run, list, name, "[Drinks, Food, Offers(1)]");
		// each row shows a product picture of its group, fetched from the server
		String photos = ((dsorderAppDelegate) RuntimeEnvironment.getApplication()).P_LibraryCaches + "photo/";
		for (String p : new String[] { "p_water", "p_biscuits", "p_oil" })
			assertTrue(p, run.follow(10000, () -> new File(photos + p).length() > 0));
		tap(run, list, name, "Drinks");
		shows(run, list, name, "[Cold, Hot]");
		tap(run, list, name, "Cold");
		shows(run, list, name, "[Water(2), Juice(2)]");
		tap(run, list, name, "Juice");
		assertTrue(run.top() instanceof products);
		assertTrue(run.follow(10000, () -> row(run, R.id.gridView1, R.id.showName, "Apple juice") != null));
		assertEquals(2, ((GridView) run.top().findViewById(R.id.gridView1)).getCount());
		// back goes up one level at a time
		for (String rows : new String[] { "[Water(2), Juice(2)]", "[Cold, Hot]", "[Drinks, Food, Offers(1)]" }) {
			run.top().onBackPressed();
			run.follow(20000, run::settled);
			shows(run, list, name, rows);
		}
		// back home, Categories from the menu lists the top level again
		menu(run, R.id.menu2Home);
		menu(run, R.id.menu2Category);
		shows(run, list, name, "[Drinks, Food, Offers(1)]");
	}

	@Test
	public void aStatusFilterKeepsTheHotAndOutOfStockProductsThatTheShopShows() throws Exception {
		// the shop lists products of status 0, and its hot (7) and out-of-stock (3) ones too
		AppRun.shopConfig("Description5", "0", "fjson.ShowHotProducts", true, "fjson.ShowOutofstockProducts", true);
		try {
			AppRun run = started();
			menu(run, R.id.menu2Category);
			tap(run, R.id.catalog_listview, R.id.CategoryName, "Drinks");
			tap(run, R.id.catalog_listview, R.id.CategoryName, "Cold");
			// sparkling water is new (8); orange juice is hot, apple juice out of stock
			shows(run, R.id.catalog_listview, R.id.CategoryName, "[Water(1), Juice(2)]");
		} finally {
			AppRun.SHOP_CONFIG.delete();
		}
	}

	@Test
	public void suppliersListTheirProductCountsAndChoosingOneFiltersTheCategories() throws Exception {
		AppRun run = started();
		menu(run, R.id.menu2Supplier);
		shows(run, R.id.catalog_listview, R.id.SupplierName, "[Fuente Clara (4), Huerta Sur (3), Tostadero Norte (3)]");
		tap(run, R.id.catalog_listview, R.id.SupplierName, "Tostadero Norte");
		// coffee, tea and olive oil: no Food, and no Cold drinks one level down
		shows(run, R.id.catalog_listview, R.id.CategoryName, "[Drinks, Offers(1)]");
		tap(run, R.id.catalog_listview, R.id.CategoryName, "Drinks");
		shows(run, R.id.catalog_listview, R.id.CategoryName, "[Hot]");
		// a supplier's product list
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		app.InitCategories_Main("", "0", "3");
		assertEquals("[8410001000053, 8410001000060, 8410001000107]", app.Array_productBarcodes.toString());
	}
}
