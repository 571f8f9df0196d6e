/*
 * Drives the cart's send button end to end and checks what reaches the shop's server and what the
 * Orders table records. Each test starts the app through AppRun, builds or fills a cart, clicks
 * send, confirms with CartTest.ok, then polls with run.follow until the current order's Status
 * changes. The uploaded file is found in a server folder under AppRun.SERVER_WORK by its
 * customer-phone prefix and is deleted once read. Any shop config a test writes is deleted after
 * it.
 */
package com.welneto.android.publiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.welneto.dpos2017.R;

/** Sending the cart: the order's HTML uploaded by FTP to the shop's server, and the order's state. */
@RunWith(RobolectricTestRunner.class)
public class OrderSendTest {
	/**
	 * Folder where the upload lands on the local test server; each test uses its own phone number,
	 * so uploaded() finds only that test's file.
	 */
	File pedido = new File(AppRun.SERVER_WORK, "ftp/u1518/pedido");
	/**
	 * The Robolectric application is the app's delegate, whose OrderID and databaseOrders the
	 * checks read directly.
	 */
	dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();

	@After
	public void restore() {
		// Runs after every test, failed ones included, so a shop config written by one test does
		// not reach the next.
		AppRun.SHOP_CONFIG.delete();
	}

	/** The order file uploaded for this phone, read and removed from the server. */
	String uploaded(String phone) throws IOException {
		// Matched by prefix because the test knows only the phone part of the file name.
		for (File f : pedido.listFiles())
			if (f.getName().startsWith(phone + "_PID_")) {
				// Read as UTF-8 because the order HTML holds non-ASCII labels, then deleted so a
				// later lookup for the same phone cannot pick up this upload.
				String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
				f.delete();
				return s;
			}
		// With no upload for the phone this is null, and the caller's first contains check fails.
		return null;
	}

	String status() {
		// Re-read on every poll because the send runs asynchronously and writes Status later.
		return app.databaseOrders.SQL_quiry1("select Status from Orders where ID=" + app.OrderID, true);
	}

	@Test
	public void sendAsksForTheCustomerThenUploadsTheOrderAndMarksItSent() throws Exception {
		// With a shop e-mail address set, send goes on to the customer form instead of starting
		// settings as in the second test.
		AppRun.shopConfig("textWebEmailAddress", "orders@shop.example");
		AppRun run = AppRun.start();
		orderlist cart = CartTest.cartWithWaterAndCoffee(run);
		// Kept so the test can show that a new order id is issued after the send.
		String order = app.OrderID;
		// no customer phone yet: the customer form opens
		cart.findViewById(R.id.buttonSend).performClick();
		// Confirms the first prompt; with no stored phone the app then opens the customer form.
		CartTest.ok(run, null);
		assertTrue(run.follow(10000, () -> run.top() instanceof orderinfo_solo));
		((EditText) run.top().findViewById(R.id.TextBoxPhone2)).setText("600999888");
		((EditText) run.top().findViewById(R.id.TextBoxEmail)).setText("bar@customer.example");
		run.top().findViewById(R.id.buttonCusinfoOK).performClick();
		// OK saves the customer and returns to the same cart activity instance.
		assertTrue(run.follow(10000, () -> run.top() == cart));
		cart.findViewById(R.id.buttonSend).performClick();
		// The confirmation shows the total of the two lines, 34.02, the same amount later written
		// into Status.
		assertTrue(run.shown().contains("Total34.02"));
		CartTest.ok(run, null);
		// Allowed up to 20 s because the upload runs off the UI thread.
		assertTrue(run.follow(20000, () -> status().contains("成功")));
		assertEquals("发送成功.金额:34.02", status());
		String html = uploaded("600999888");
		assertTrue(html.contains("8410001000053,12\r\n8410001000015,6\r\n")); // code,quantity per line
		// Besides the plain code list, the HTML table carries each line's quantity and product
		// name.
		assertTrue(html.contains("<td align='right'>12</td><td><font size=1px>Ground coffee 250 g</font></td>"));
		assertTrue(html.contains("合计 : 34.02"));
		assertTrue(html.contains("600999888") && html.contains("bar@customer.example"));
		// a new order is offered
		assertTrue(run.follow(5000, () -> run.shown().contains("The order was sent. Start a new order?")));
		CartTest.ok(run, null);
		// Accepting the offer makes a new order current, with the fresh-order status also checked
		// in OrdersTest.
		assertFalse(app.OrderID.equals(order));
		assertEquals("开单", status());
	}

	@Test
	public void withoutAnEmailAddressSettingsOpenAndWithTheServerDownTheOrderFails() throws Exception {
		AppRun run = AppRun.start();
		// Startup is allowed to settle before the preferences below are written.
		assertTrue(run.follow(60000, run::settled));
		SharedPreferences prefs = app.getSharedPreferences("dsOrder2013", 0);
		prefs.edit().putString("Phone", "600777666").commit(); // as the customer form stores it
		// the app's server setting (SERVER.md 4.3) names a DDNS where nothing answers
		prefs.edit().putString("fjson", "{\"FJSON_URL_ddns\":\"http://127.0.0.1:1/ddns\"}").commit();
		orderlist cart = CartTest.cartWithWaterAndCoffee(run);
		shadowOf(cart).clickMenuItem(android.R.id.home); // home reads the setting when it comes back
		run.follow(1000, () -> false);
		// The address came from the stored JSON, so the send below tries a port where nothing
		// listens.
		assertEquals("http://127.0.0.1:1/ddns", app.URL_ddns);
		// The cart is opened again because the up button brought home back.
		cart = CartTest.openCart(run);
		cart.findViewById(R.id.buttonSend).performClick();
		// no shop e-mail address: settings are started (not built: config.java:415 asks a vendor host)
		assertEquals(config.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Confirming sends anyway, and the unreachable DDNS makes the upload fail.
		CartTest.ok(run, null);
		assertTrue(run.follow(20000, () -> status().contains("失败")));
		// The failure status still records the amount of 34.02.
		assertEquals("发送失败.金额:34.02", status());
		assertTrue(run.follow(5000, () -> run.shown().contains("The order could not be sent.")));
		ListView orders = (ListView) cart.findViewById(R.id.order_listview);
		// The failed order's row in the orders list gets the chacha picture, while a sent order
		// gets gou in OrdersTest.
		assertEquals(R.drawable.chacha, ((Map<?, ?>) orders.getAdapter().getItem(0)).get("pic"));
	}

	@Test
	public void photoFormatSendsTheLinesAndTheLabelledTotal() throws Exception {
		// htmlformat 3; index type 1 gives makeOrderHtmlPhoto's plain total line
		AppRun.shopConfig("textWebEmailAddress", "orders@shop.example", "fjson.htmlformat", "3", "fjson.FJSON_IndexType", "1");
		AppRun run = AppRun.start();
		assertTrue(run.follow(60000, run::settled));
		app.getSharedPreferences("dsOrder2013", 0).edit().putString("Phone", "600555444").commit();
		// Only water, 6 units, is written into the order directly through updateQuantily,
		// bypassing the UI, which gives a total of 2.70.
		app.updateQuantily(6, CartTest.WATER, app.OrderID, app.SwitchDtoForUnit);
		orderlist cart = CartTest.openCart(run);
		cart.findViewById(R.id.buttonSend).performClick();
		CartTest.ok(run, null);
		assertTrue(run.follow(20000, () -> status().contains("成功")));
		String html = uploaded("600555444");
		// In photo format the copyable block ends with the labelled total and two CRLFs; the
		// message argument prints the HTML if the check fails.
		assertTrue(html, html.contains(">请把这行也复制\r\n8410001000015,6\r\n合计 : 2.70\r\n\r\n"));
		// Each line also names its product picture by a path relative to the sync folder.
		assertTrue(html.contains("<img src=\"../sync/p_water.jpg\""));
	}
}
