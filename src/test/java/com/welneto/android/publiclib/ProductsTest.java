package com.welneto.android.publiclib;

import static com.welneto.android.publiclib.CategoriesTest.menu;
import static com.welneto.android.publiclib.CategoriesTest.row;
import static com.welneto.android.publiclib.CategoriesTest.started;
import static com.welneto.android.publiclib.CategoriesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welneto.dpos2017.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The products of a category: the grid, its product detail, and products0; + / − / remark write the order. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
	static final String ORANGE = "8410001000039", APPLE = "8410001000046";
	static final String BROWN = "8410001000114", WILD = "8410001000121";

	/** Starts the app and opens Drinks, Cold, Juice from the categories. */
	static AppRun juice() throws Exception {
		AppRun run = started();
		menu(run, R.id.menu2Category);
		for (String level : new String[] { "Drinks", "Cold", "Juice" })
			tap(run, R.id.catalog_listview, R.id.CategoryName, level);
		assertTrue(run.top() instanceof products);
		return run;
	}

	/** A view of the shown product named name in the top screen's list listId, once its texts are set. */
	static View cell(AppRun run, int listId, String name, int viewId) throws Exception {
		assertTrue(name, run.follow(20000, () -> row(run, listId, R.id.showName, name) != null));
		return row(run, listId, R.id.showName, name).findViewById(viewId);
	}

	static String text(AppRun run, int listId, String name, int viewId) throws Exception {
		return ((TextView) cell(run, listId, name, viewId)).getText().toString();
	}

	/** The value of column of this order's OrderDetails line of barcode ("" without a line). */
	static String line(String column, String barcode) {
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		return app.databaseOrders.SQL_quiry1("select " + column + " from OrderDetails where OrderID=" + app.OrderID
				+ " and BarCode='" + barcode + "'", true);
	}

	/** Clicks a view and waits until the order's line of barcode holds quantity. */
	static void click(AppRun run, View button, String barcode, String quantity) throws Exception {
		button.performClick();
		assertTrue(quantity, run.follow(10000, () -> line("Quantity", barcode).equals(quantity)));
	}

	/** How many screens the app has started since the last call. */
	static int starts(AppRun run) {
		int n = 0;
		while (shadowOf(run.top()).getNextStartedActivityForResult() != null)
			n++;
		return n;
	}

	/** Taps the picture of the shown product named name in the grid: its detail is started, once. */
	static void detail(AppRun run, String name) throws Exception {
		View picture = cell(run, R.id.gridView1, name, R.id.ShowimageView1);
		starts(run);
		picture.performClick();
		run.follow(20000, run::settled);
		assertTrue(run.top() instanceof products_detalis);
		assertEquals(1, starts(run));
	}

	/** Types text in the dialog that button opens and waits until the line of barcode holds it. */
	static void remark(AppRun run, View button, String barcode, String text) throws Exception {
		button.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(run.follow(5000, () -> line("Remark", barcode).equals(text)));
	}

	@Test
	public void gridShowsPricesAndStockAndItsButtonsWriteTheOrder() throws Exception {
		AppRun run = juice();
		int grid = R.id.gridView1;
		assertEquals("1.14", text(run, grid, "Orange juice 1 L", R.id.showPrice)); // 1.20 less 5 %
		assertEquals("1.20", text(run, grid, "Orange juice 1 L", R.id.showPriceOld));
		assertEquals("80", text(run, grid, "Orange juice 1 L", R.id.showStock));
		assertEquals("6units/bulto", text(run, grid, "Orange juice 1 L", R.id.TextViewRemark));
		assertEquals("0", text(run, grid, "Apple juice 1 L", R.id.showStock));
		// + adds a pack of 6, − takes one off; the order's total and the cart menu follow
		click(run, cell(run, grid, "Orange juice 1 L", R.id.btnAdd), ORANGE, "6");
		click(run, cell(run, grid, "Orange juice 1 L", R.id.btnAdd), ORANGE, "12");
		click(run, cell(run, grid, "Orange juice 1 L", R.id.btnMinus), ORANGE, "6");
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		// updateCart writes the order's total after the line, so it is waited for too
		assertTrue(run.follow(5000, () -> "金额:6.84".equals(
				app.databaseOrders.SQL_quiry1("select Status from Orders where ID=" + app.OrderID, true))));
		assertTrue(run.follow(5000, () -> "6".equals(String.valueOf(
				shadowOf(run.top()).getOptionsMenu().findItem(R.id.menu2OrderList).getTitle()))));
		// two quick taps on + add a pack each
		View add = cell(run, grid, "Apple juice 1 L", R.id.btnAdd);
		add.performClick();
		click(run, add, APPLE, "12");
		// the remark button stores a remark on the line
		remark(run, cell(run, grid, "Orange juice 1 L", R.id.buttonRemark), ORANGE, "cold ones");
		// a picture opens its product's detail
		detail(run, "Orange juice 1 L");
		assertEquals("6", text(run, R.id.products_listview, "Orange juice 1 L", R.id.TextViewOrder));
	}

	@Test
	public void aGuestSeesTheShopsPublicFamily() throws Exception {
		// fjson FJSON_PublicFamilyID: the public user's product lists show that category (6, Rice)
		AppRun.shopConfig("fjson.FJSON_PublicFamilyID", 6);
		try {
			AppRun run = juice();
			assertEquals("1.30", text(run, R.id.gridView1, "Long grain rice 1 kg", R.id.showPrice));
		} finally {
			AppRun.SHOP_CONFIG.delete();
		}
	}

	@Test
	public void detailStepsThroughTheListWithTheSameButtons() throws Exception {
		AppRun run = juice();
		cell(run, R.id.gridView1, "Apple juice 1 L", R.id.ShowimageView1).performClick();
		run.follow(20000, run::settled);
		int list = R.id.products_listview;
		TextView page = (TextView) run.top().findViewById(R.id.scroll_info);
		assertEquals("2/2", page.getText().toString());
		run.top().findViewById(R.id.ForwordBtn).performClick();
		assertEquals("1/2", page.getText().toString());
		assertEquals("1.14", text(run, list, "Orange juice 1 L", R.id.showPrice));
		run.top().findViewById(R.id.NextBtn).performClick();
		click(run, cell(run, list, "Apple juice 1 L", R.id.btnAdd), APPLE, "6");
		remark(run, cell(run, list, "Apple juice 1 L", R.id.buttonRemark), APPLE, "green");
		click(run, cell(run, list, "Apple juice 1 L", R.id.btnMinus), APPLE, "");
	}

	@Test
	public void products0ShowsTheLastListWithTheSameButtons() throws Exception {
		AppRun run = juice();
		menu(run, R.id.menu2products0);
		assertTrue(run.top() instanceof products0);
		assertEquals("1.15", text(run, R.id.gridView1, "Apple juice 1 L", R.id.showPrice));
		click(run, cell(run, R.id.gridView1, "Apple juice 1 L", R.id.btnAdd), APPLE, "6");
		click(run, cell(run, R.id.gridView1, "Apple juice 1 L", R.id.btnMinus), APPLE, "");
		detail(run, "Apple juice 1 L");
	}

	/** Jumps the grid half way and on to its end; waits until each shown cell has its old price row. */
	static void endShowsOldPrices(AppRun run) throws Exception {
		GridView grid = (GridView) run.top().findViewById(R.id.gridView1);
		grid.setSelection(grid.getCount() / 2);
		run.follow(1000, () -> false);
		grid.setSelection(grid.getCount() - 1);
		assertTrue(run.follow(5000, () -> {
			for (int i = 0; i < grid.getChildCount(); i++)
				if (grid.getChildAt(i).findViewById(R.id.tableRow4).getVisibility() != View.VISIBLE)
					return false;
			return grid.getChildCount() > 0;
		}));
	}

	@Test
	public void cellsScrolledOntoReducedProductsShowTheirOldPrice() throws Exception {
		// 30 more juices: 10 to 24 at full price, 25 to 39 (the end of the list) at 10 % off
		StringBuilder sql = new StringBuilder();
		for (int i = 10; i < 40; i++)
			sql.append(String.format("INSERT INTO Products VALUES (%d, '84100020000%d', 'X0%d', 'Juice %d', NULL, 1.00, "
					+ "0.90, 10, 'p_orange', '', 6, 36, 0, %d, '', 0.04, 2, 2, 'Juice');%n", 100 + i, i, i, i, i < 25 ? 0 : 10));
		File extra = AppRun.shopSql("dsorder2013", sql.toString());
		try {
			AppRun run = juice();
			endShowsOldPrices(run);
			menu(run, R.id.menu2products0);
			endShowsOldPrices(run);
		} finally {
			extra.delete();
		}
	}

	@Test
	public void detailShowsTheSecondNameWhenSetAndTheNameAloneWithoutOne() throws Exception {
		File extra = AppRun.shopSql("dsorder2013", "UPDATE Products SET ProductName2 = NULL WHERE BarCode = '" + APPLE + "';");
		try {
			AppRun run = juice();
			RuntimeEnvironment.getApplication().getSharedPreferences("dsOrder2013", 0).edit()
					.putBoolean("SwitchShowName2", true).commit();
			detail(run, "Apple juice 1 L");
			assertEquals("1.15", text(run, R.id.products_listview, "Apple juice 1 L", R.id.showPrice));
			run.top().findViewById(R.id.ForwordBtn).performClick();
			assertEquals("1.14",
					text(run, R.id.products_listview, "Zumo de naranja 1 L    Orange juice 1 L", R.id.showPrice));
		} finally {
			extra.delete();
		}
	}

	@Test
	public void productsWithoutMarketingCodeBoxSizeOrPriceAreListedAndOrdered() throws Exception {
		// box prices on, a custom list of the rice; brown rice has no marketing code, box size nor
		// price, wild rice no box price
		AppRun.shopConfig("fjson.forceDtoForUnit", true, "fjson.FJSON_cusSpecialFun", "Rice:Products.CategoryID=6");
		File extra = AppRun.shopSql("dsorder2013", "INSERT INTO Products VALUES (11, '" + BROWN + "', 'R003', 'Brown rice 1 kg', "
				+ "'Arroz integral 1 kg', NULL, NULL, 40, 'p_rice', '', 10, NULL, '', 0, '', 0.02, 6, 1, 'Rice');"
				+ "INSERT INTO Products VALUES (12, '" + WILD + "', 'R004', 'Wild rice 500 g', 'Arroz salvaje 500 g', "
				+ "3.20, NULL, 30, 'p_rice', '', 10, 20, 0, 0, '', 0.01, 6, 1, 'Rice');");
		try {
			AppRun run = started();
			HomeTest.tap(run, 2, 3); // search rice
			run.follow(20000, run::settled);
			int grid = R.id.gridView1;
			assertEquals("0.00", text(run, grid, "Brown rice 1 kg", R.id.showPrice));
			click(run, cell(run, grid, "Brown rice 1 kg", R.id.btnAdd), BROWN, "10");
			click(run, cell(run, grid, "Brown rice 1 kg", R.id.btnAdd), BROWN, "20");
			for (String quantity : new String[] { "10", "20", "30" })
				click(run, cell(run, grid, "Wild rice 500 g", R.id.btnAdd), WILD, quantity);
			assertEquals("3.2", line("UnitPrice", WILD)); // above a box: no box price, the unit price stays
			// all products: the custom list of the 4 rice, then the 12 products
			run.top().finish();
			run.follow(20000, run::settled);
			HomeTest.tap(run, 3, 1);
			run.follow(20000, run::settled);
			assertEquals("0.00", text(run, grid, "Brown rice 1 kg", R.id.showPrice));
			assertEquals(4 + 12, ((GridView) run.top().findViewById(grid)).getCount());
		} finally {
			extra.delete();
			AppRun.SHOP_CONFIG.delete();
		}
	}
}
