/*
 * Drives the app through Robolectric to check where a customer's data goes: a non-salesperson's
 * own data saved to the "dsOrder2013" preferences, and a salesperson's customer list with its
 * filter, its form, its autocomplete picks and the customer attached to the current order. Each
 * test calls start first, which sets the salesperson flag before the app starts and fills run and
 * app. The other helpers act on run.top(), the screen in front. Customers are inserted straight
 * into the Customers table, and results are read back with SQL or from the preferences.
 */
package com.welneto.android.publiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welneto.dpos2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The customer of an order: my data (orderinfo_solo), the salesperson's list (client_list) and its form (orderinfo). */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
	/**
	 * Set by start; every helper reads the front screen from it.
	 */
	private AppRun run;
	/**
	 * The application object, cast so the tests can reach its database, current order ID, label
	 * and preferences.
	 */
	private dsorderAppDelegate app;

	@Test
	public void myCustomerDataIsShownAndKeptForTheNextOrder() throws Exception {
		// false turns JxEmpSet off, so menu Client opens the single form orderinfo_solo rather
		// than client_list.
		start(false);
		open(R.id.menu2Client, orderinfo_solo.class);
		type(R.id.TextBoxPhone2, "611222333");
		type(R.id.TextBoxCompanyName2, "Bar Sol");
		type(R.id.TextBoxEmail, "sol@mail.example");
		run.top().findViewById(R.id.buttonCusinfoOK).performClick();
		// OK returns to home, and by then CompanyName is already stored in the "dsOrder2013"
		// preferences.
		assertTrue(run.follow(5000, () -> run.top() instanceof home));
		SharedPreferences prefs = app.getSharedPreferences("dsOrder2013", 0);
		assertEquals("Bar Sol", prefs.getString("CompanyName", ""));
		// shown again; leaving with Up keeps a change
		open(R.id.menu2Client, orderinfo_solo.class);
		// Reopened, the screen shows the saved values, with the phone before the company name in
		// the shown text.
		assertTrue(run.shown().contains("611222333\n  Bar Sol"));
		assertTrue(run.shown().contains("sol@mail.example"));
		type(R.id.TextBoxContactName, "Rosa D'Sol");
		// Up, not OK, leaves the screen here; the assertions below check that the typed contact
		// name was stored anyway.
		up(home.class);
		// kept as typed under the names that the order's send reads (orderlist.SentMail)
		assertEquals("Rosa D'Sol", prefs.getString("ContactName", ""));
		assertEquals("611222333", prefs.getString("Phone", ""));
		assertEquals("sol@mail.example", prefs.getString("email", ""));
	}

	@Test
	public void customerListListsFiltersClearsAndShowsTheOrdersCustomer() throws Exception {
		// true turns JxEmpSet on, so menu Client opens the customer list instead of the single
		// form.
		start(true);
		addCustomer("Bar Ruiz", "600111222", "Calle Mayor 1", "Valencia");
		addCustomer("Cafe Sol", "600333444", "Plaza Nueva 5", "Sevilla");
		addCustomer("Hotel Mar", "700555666", "Paseo 3", "Cadiz");
		open(R.id.menu2Client, client_list.class);
		// Rows come from the Customers table, so the three inserts above give 3.
		assertEquals(3, rows());
		EditText find = (EditText) run.top().findViewById(R.id.editTextFindClient);
		find.setText("Sevi"); // four letters filter as typed
		// The key release runs the filter on the text already set; "Sevi" is found only in Cafe
		// Sol's city, Sevilla, leaving 1 row.
		find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_I));
		assertEquals(1, rows());
		assertTrue(run.shown().contains("Cafe Sol"));
		// btnDel empties the search and brings back all 3 rows.
		run.top().findViewById(R.id.btnDel).performClick();
		assertEquals(3, rows());
		find.setText("Mar"); // fewer only on Enter
		find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_R));
		// Three letters and a key release leave all 3 rows; only the Enter press below filters,
		// down to Hotel Mar.
		assertEquals(3, rows());
		find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, rows());
		assertTrue(run.shown().contains("Hotel Mar"));
		// from the order's customer button: only the order's customer
		app.databaseOrders.getWritableDatabase().execSQL("update Orders set Phone=? where ID=?",
				new Object[] { "600111222", app.OrderID });
		// The current order (app.OrderID) now carries Bar Ruiz's phone, so the order list's client
		// item opens a list holding only that customer.
		up(home.class);
		open(R.id.menu2OrderList, orderlist.class);
		open(R.id.client, client_list.class);
		assertEquals(1, rows());
		assertTrue(run.shown().contains("Bar Ruiz"));
		// left with Up, the list opens again from the menu
		up(orderlist.class);
		// After leaving with Up, menu Client shows the full list again, not just the order's
		// customer.
		open(R.id.menu2Client, client_list.class);
		assertEquals(3, rows());
	}

	@Test
	public void editOrAddAttachesTheCustomerToTheOrderAndAPickFillsTheForm() throws Exception {
		start(true);
		addCustomer("Bar Ruiz", "600111222", "Calle Mayor 1", "Valencia");
		addCustomer("Hotel Mar", "700555666", "Paseo 3", "Cadiz");
		open(R.id.menu2Client, client_list.class);
		// a row: the form shows that customer; OK updates it and attaches it to the order
		GridView grid = (GridView) run.top().findViewById(R.id.gridViewClientList);
		// populateItems creates the grid's child views, so getChildAt(0) is not null for
		// performItemClick.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(run.follow(5000, () -> run.top() instanceof orderinfo));
		// Row 0 is Bar Ruiz: the form shows its phone, company, contact Ana (set by addCustomer),
		// address and city in that order.
		assertTrue(run.shown(), run.shown().contains("600111222\n  Bar Ruiz\n  Ana\n  [CIF]\n  Calle Mayor 1\n  Valencia"));
		type(R.id.TextBoxContactName, "Ana Ruiz");
		type(R.id.TextBoxCompanyName, "Bar Ruiz's");
		run.top().findViewById(R.id.buttonCusinfoOK).performClick();
		assertTrue(run.follow(5000, () -> run.top() instanceof client_list));
		// OK both updates the Customers row found by phone and writes that phone into the current
		// order's row.
		assertEquals("Ana Ruiz", query("select ContactName from Customers where Phone='600111222'"));
		assertEquals("600111222", query("select Phone from Orders where ID=" + app.OrderID));
		// the order's label and the preferences carry the new name
		assertTrue(app.getLabel(), app.getLabel().contains("公司名称:  \tBar Ruiz's\r\n联系人 :  \tAna Ruiz"));
		assertEquals("Bar Ruiz's", app.getSharedPreferences("dsOrder2013", 0).getString("CompanyName", ""));
		// add: typing in the phone or company field offers customers; a pick fills the form, OK attaches it
		addByPick(R.id.TextBoxPhone, "7005", "700555666\n  Hotel Mar\n  Ana\n  [CIF]\n  Paseo 3\n  Cadiz", "700555666");
		addByPick(R.id.TextBoxCompanyName, "Bar R", "600111222\n  Bar Ruiz", "600111222");
		// a new one: inserted and attached
		run.top().findViewById(R.id.btnAddClient).performClick();
		assertTrue(run.follow(5000, () -> run.top() instanceof orderinfo));
		type(R.id.TextBoxPhone, "800777888");
		type(R.id.TextBoxCompanyName, "Tienda Luz");
		run.top().findViewById(R.id.buttonCusinfoOK).performClick();
		assertTrue(run.follow(5000, () -> run.top() instanceof client_list));
		assertEquals("3", query("select count(*) from Customers"));
		assertTrue(app.getLabel(), app.getLabel().contains("公司名称:  \tTienda Luz\r\n"));
		// the order's HTML, built for the attached phone, carries the customer
		app.SelectedPhone = query("select Phone from Orders where ID=" + app.OrderID);
		assertEquals("800777888", app.SelectedPhone);
		app.makeOrderHtml1(app.OrderID, "");
		assertTrue(app.emailBodyArray.get(0).contains("公司名称:  \tTienda Luz"));
	}

	/**
	 * The JxEmpSet value is committed before AppRun.start so the app reads it at start-up; then it
	 * waits up to 60 s for the start to settle.
	 */
	private void start(boolean salesperson) throws InterruptedException {
		RuntimeEnvironment.getApplication().getSharedPreferences("dsOrder2013", 0).edit()
				.putBoolean("JxEmpSet", salesperson).commit();
		// A static field, reset so a value left by another test does not carry into this start.
		FileUtil.isclient_listClose = 0;
		run = AppRun.start();
		assertTrue(run.follow(60000, run::settled));
		app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
	}

	/**
	 * Chooses a menu item on the front screen and waits up to 5 s for the given screen to come to
	 * the front; on failure the message is the shown text.
	 */
	private void open(int menuItem, Class<? extends Activity> screen) throws InterruptedException {
		shadowOf(run.top()).clickMenuItem(menuItem);
		assertTrue(run.shown(), run.follow(5000, () -> screen.isInstance(run.top())));
	}

	/**
	 * android.R.id.home is the action bar's Up item.
	 */
	private void up(Class<? extends Activity> to) throws InterruptedException {
		shadowOf(run.top()).clickMenuItem(android.R.id.home);
		assertTrue(run.follow(5000, () -> to.isInstance(run.top())));
	}

	/** From the list's add button: types in the field, picks its one offer, checks the form and OKs. */
	private void addByPick(int field, String typed, String form, String phone) throws InterruptedException {
		run.top().findViewById(R.id.btnAddClient).performClick();
		assertTrue(run.follow(5000, () -> run.top() instanceof orderinfo));
		AutoCompleteTextView text = (AutoCompleteTextView) run.top().findViewById(field);
		text.setText(typed);
		// The offers may come after setText, so this waits until exactly one exists; two matches
		// would fail here.
		assertTrue(run.follow(5000, () -> text.getAdapter().getCount() == 1));
		// onCommitCompletion below picks the item at its position only while the drop-down is
		// showing, hence showDropDown first.
		text.showDropDown();
		text.onCommitCompletion(new CompletionInfo(0, 0, null)); // the offer picked
		// The pick fills the form with that customer; the positive button of the dialog that
		// follows confirms it.
		assertTrue(run.shown(), run.shown().contains(form));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(run.follow(5000, () -> run.top() instanceof client_list));
		assertEquals(phone, query("select Phone from Orders where ID=" + app.OrderID));
	}

	private void type(int id, String text) {
		((TextView) run.top().findViewById(id)).setText(text);
	}

	/**
	 * Inserts a row with contact Ana and empty qq, wechat and email; the parameters bind in order
	 * company, address, city, phone.
	 */
	private void addCustomer(String company, String phone, String address, String city) {
		app.databaseOrders.getWritableDatabase().execSQL("insert into Customers (CompanyName,ContactName,Address,City,"
				+ "Phone,qq,wechat,email) values (?,'Ana',?,?,?,'','','')", new Object[] { company, address, city, phone });
	}

	private int rows() throws InterruptedException {
		// The condition is never true, so the run goes on for its whole 500 ms, letting the list
		// update before the count is read.
		run.follow(500, () -> false);
		return ((GridView) run.top().findViewById(R.id.gridViewClientList)).getAdapter().getCount();
	}

	/**
	 * Gives the query's result as a String, so counts come back as text such as "3".
	 */
	private String query(String sql) {
		return app.databaseOrders.SQL_quiry1(sql, true);
	}
}
