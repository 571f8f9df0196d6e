/*
 * Exercises the cart screen's order menu in one pass: a second order is created, the orders list
 * shows each order's status and icon, the current order is cleared, a sent order is reopened
 * read-only, and then all orders are deleted. State is set partly through the UI and partly by
 * writing the orders database directly, then checked with SQL through sql() and through the list
 * adapters.
 */
package com.welneto.android.publiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.welneto.dpos2017.R;

/** The orders of the cart screen: their list with states, choosing one, new, clear and delete all. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();

	String sql(String query) {
		// A single-value query on the orders database; results come back as strings, so counts are
		// compared with "0" and "1".
		return app.databaseOrders.SQL_quiry1(query, true);
	}

	@Test
	public void ordersListShowsStatesChoosesOneAndMakesNewClearsAndDeletesAll() throws Exception {
		AppRun run = AppRun.start();
		assertTrue(run.follow(60000, run::settled));
		// Order 1 gets 6 waters, a total of 2.70.
		app.updateQuantily(6, CartTest.WATER, app.OrderID, app.SwitchDtoForUnit);
		// order 1 as a send leaves it
		app.databaseOrders.getWritableDatabase().execSQL("Update Orders set Status=? Where ID=?",
				new Object[] { "发送成功.金额:2.70", app.OrderID });
		orderlist cart = CartTest.openCart(run);
		// New order goes back to home and makes order 2 current.
		shadowOf(cart).clickMenuItem(R.id.itemNewOrder);
		assertTrue(run.follow(10000, () -> run.top() instanceof home));
		assertEquals("2", app.OrderID);
		assertEquals("开单", sql("select Status from Orders where ID=2"));
		app.updateQuantily(12, CartTest.COFFEE, app.OrderID, app.SwitchDtoForUnit);
		cart = CartTest.openCart(run);
		// the orders, newest first, with their state
		shadowOf(cart).clickMenuItem(R.id.itemOrderlist);
		// The condition never holds, so this only gives the list time to fill.
		run.follow(500, () -> false);
		ListView orders = (ListView) cart.findViewById(R.id.order_listview);
		assertEquals(View.VISIBLE, orders.getVisibility());
		assertEquals(2, orders.getAdapter().getCount());
		// The list is newest first, so index 1 is order 1.
		Map<?, ?> sent = (Map<?, ?>) orders.getAdapter().getItem(1);
		assertEquals("1", sent.get("ID"));
		assertEquals("发送成功.金额:2.70", sent.get("Status"));
		// gou is the icon a sent order gets.
		assertEquals(R.drawable.gou, sent.get("pic"));
		// clear the cart: the current order 2 and its lines go
		shadowOf(cart).clickMenuItem(R.id.itemOrderDelAll);
		CartTest.ok(run, null);
		// Clearing removes order 2 together with its lines, so only order 1 is left in the list.
		assertEquals("0", sql("select count(*) from OrderDetails where OrderID=2"));
		assertEquals(0, ((ListView) cart.findViewById(R.id.products_listview)).getAdapter().getCount());
		assertEquals(1, orders.getAdapter().getCount());
		// choosing the sent order makes it current, read-only
		orders.performItemClick(orders.getChildAt(0), 0, 0);
		run.follow(500, () -> false);
		assertEquals("1", app.OrderID);
		assertEquals("Mineral water 1.5 L", CartTest.text(CartTest.line(cart, 0), R.id.showName));
		// Send is hidden for an order that was already sent.
		assertEquals(View.GONE, cart.findViewById(R.id.buttonSend).getVisibility());
		// delete all orders: one new empty order is left
		shadowOf(cart).clickMenuItem(R.id.itemDeleteAllOrders);
		CartTest.ok(run, null);
		assertTrue(run.follow(10000, () -> run.top() instanceof home));
		// Exactly one order remains, with the fresh status and no lines.
		assertEquals("1", sql("select count(*) from Orders"));
		assertEquals("开单", sql("select Status from Orders where ID=" + app.OrderID));
		assertEquals("0", sql("select count(*) from OrderDetails"));
	}
}
