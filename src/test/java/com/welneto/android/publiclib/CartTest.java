package com.welneto.android.publiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.welneto.dpos2017.R;

/** The cart (orderlist): its lines and totals, and what + / -, remark and a tap on a line do. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
	static final String WATER = "8410001000015", COFFEE = "8410001000053"; // packs of 6 and 12, coffee 10% off

	/** After the start, 1 pack of water and 1 of coffee into the cart as products' + does; the cart opened. */
	static orderlist cartWithWaterAndCoffee(AppRun run) throws Exception {
		assertTrue(run.follow(60000, run::settled));
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		app.updateQuantily(6, WATER, app.OrderID, app.SwitchDtoForUnit);
		app.updateQuantily(12, COFFEE, app.OrderID, app.SwitchDtoForUnit);
		return openCart(run);
	}

	static orderlist openCart(AppRun run) throws Exception {
		shadowOf(run.top()).clickMenuItem(R.id.menu2OrderList);
		assertTrue(run.follow(10000, () -> run.top() instanceof orderlist));
		return (orderlist) run.top();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The shown dialog's OK, after its EditText (if any) is given text. */
	static void ok(AppRun run, String text) throws Exception {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		if (text != null)
			((EditText) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run.follow(500, () -> false);
	}

	static View line(orderlist cart, int i) {
		return ((ListView) cart.findViewById(R.id.products_listview)).getChildAt(i);
	}

	@Test
	public void cartShowsLinesWithPriceAfterDiscountAndTotals() throws Exception {
		AppRun run = AppRun.start();
		orderlist cart = cartWithWaterAndCoffee(run);
		View coffee = line(cart, 1); // lines in barcode order
		assertEquals("Ground coffee 250 g", text(coffee, R.id.showName));
		assertEquals("2.61", text(coffee, R.id.showPrice)); // 2.90 less 10%
		assertEquals("2.90", text(coffee, R.id.showPriceOld));
		assertEquals("12", text(coffee, R.id.TextViewOrder));
		assertEquals("附注", text(coffee, R.id.buttonRemark)); // no remark yet
		assertEquals("Mineral water 1.5 L", text(line(cart, 0), R.id.showName));
		// 6 x 0.45 + 12 x 2.90 = 37.50, less 3.48 discount
		assertEquals("37.50", text(cart, R.id.txtSubTotal));
		assertEquals("3.48", text(cart, R.id.txtDto));
		assertEquals("34.02", text(cart, R.id.txtTotal));
		// another order's total is its own (order 0 has no lines), and its lines change alone
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		assertEquals("0.00", app.calcTotal("0", "0"));
		app.updateQuantily(6, WATER, "0", false);
		app.updateQuantily(12, WATER, "0", false);
		assertEquals("6", app.databaseOrders.SQL_quiry1("select Quantity from OrderDetails where OrderID=" + app.OrderID
				+ " and BarCode='" + WATER + "'", true));
	}

	@Test
	public void linesChangeByOnePackTakeARemarkAndOpenTheirProduct() throws Exception {
		AppRun run = AppRun.start();
		orderlist cart = cartWithWaterAndCoffee(run);
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		String qty = "select Quantity from OrderDetails where OrderID=" + app.OrderID + " and BarCode=";
		line(cart, 0).findViewById(R.id.btnAdd).performClick();
		run.follow(500, () -> false);
		assertEquals("12", app.databaseOrders.SQL_quiry1(qty + "'" + WATER + "'", true));
		assertEquals("12", text(line(cart, 0), R.id.TextViewOrder));
		assertEquals("36.72", text(cart, R.id.txtTotal)); // 12 x 0.45 + 12 x 2.61
		line(cart, 1).findViewById(R.id.btnMinus).performClick();
		run.follow(500, () -> false);
		assertEquals("", app.databaseOrders.SQL_quiry1(qty + "'" + COFFEE + "'", true)); // at 0 the line is gone
		assertEquals("5.40", text(cart, R.id.txtTotal));
		shadowOf(cart).clickMenuItem(R.id.menuRefresh2);
		run.follow(500, () -> false);
		assertEquals(1, ((ListView) cart.findViewById(R.id.products_listview)).getAdapter().getCount());
		// remark
		line(cart, 0).findViewById(R.id.buttonRemark).performClick();
		ok(run, "no ice");
		assertEquals("no ice", app.databaseOrders.SQL_quiry1("select Remark from OrderDetails where BarCode='" + WATER + "'", true));
		assertEquals("no ice", text(line(cart, 0), R.id.buttonRemark));
		// a tap on the line opens its product
		ListView lv = (ListView) cart.findViewById(R.id.products_listview);
		lv.performItemClick(line(cart, 0), 0, 0);
		assertTrue(run.follow(10000, () -> run.top() instanceof products_detalis));
		assertEquals(WATER, run.top().getIntent().getStringExtra("inputStrBarCode"));
		assertTrue(run.shown().contains("Mineral water 1.5 L"));
	}

	@Test
	public void salespersonCartShowsTheOrdersCustomer() throws Exception {
		AppRun run = AppRun.start();
		assertTrue(run.follow(60000, run::settled));
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		FileUtil.JxEmpSet = true; // salesperson mode, as settings set it
		try {
			// the customer form of salesperson mode (orderinfo) stores the order's customer so
			app.databaseOrders.getWritableDatabase().execSQL("Update Orders set Phone=?, RemarkCus=? Where ID=?",
					new Object[] { "600111222", "by noon", app.OrderID });
			orderlist cart = openCart(run);
			assertEquals("600111222\n默认单据 by noon", text(cart, R.id.txtCinfo));
		} finally {
			FileUtil.JxEmpSet = false;
		}
	}
}
