/*
 * Drives the settings screen, config, from home's menu after a full start, checking the
 * password-gated sections, that edits persist to the dsOrder2013 preferences, the info panel, and
 * the database reset. started, open and close wrap the shared navigation, and each waits with
 * run.follow until the expected activity is on top; shows tests a view's visibility. reset chains
 * open, the admin login and the reset button, then answers the two confirmation dialogs in order.
 */
package com.welneto.android.publiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.welneto.dpos2017.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (config), opened from home's menu after a cold start against the shop's server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static AppRun started() throws Exception {
		AppRun run = AppRun.start();
		// Waits up to a minute for the cold start against the shop's server to settle.
		assertTrue(run.follow(60000, run::settled));
		return run;
	}

	static config open(AppRun run) throws Exception {
		// Settings is opened from whatever screen is on top, normally home.
		shadowOf(run.top()).clickMenuItem(R.id.menu2config);
		assertTrue(run.follow(10000, () -> run.top() instanceof config));
		return (config) run.top();
	}

	static void close(AppRun run, config c) throws Exception {
		// Up leaves settings and home must be on top again; the tests check saved values only
		// after this.
		shadowOf(c).clickMenuItem(android.R.id.home);
		assertTrue(run.follow(10000, () -> run.top() instanceof home));
	}

	static boolean shows(config c, int id) {
		return c.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void adminPasswordUnlocksServerSectionAndEditsAreKept() throws Exception {
		AppRun run = started();
		config c = open(run);
		EditText pw = c.findViewById(R.id.ConfigLoginwordedit);
		pw.setText("1234");
		c.findViewById(R.id.buttonConfigLogin).performClick();
		// A wrong password reveals neither the server section nor the salesperson section.
		assertFalse(shows(c, R.id.LayoutConfigServer));
		assertFalse(shows(c, R.id.LayoutConfigJx));
		pw.setText("1688");
		// Enter in the password field logs in the same way as the button.
		pw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(shows(c, R.id.LayoutConfigServer));
		// After a successful login the login box is hidden.
		assertFalse(shows(c, R.id.LayoutConfigLogin));
		((EditText) c.findViewById(R.id.textWebEmailAddressEditText)).setText("orders@shop.test");
		((Switch) c.findViewById(R.id.switchFillbyStock)).setChecked(true);
		((CheckBox) c.findViewById(R.id.checkBoxV14)).setChecked(true);
		((NumberPicker) c.findViewById(R.id.numberPickerPageNumColumns)).setValue(3);
		// The values are asserted after closing because they are read from the preferences, not
		// from the views.
		close(run, c);
		SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("dsOrder2013", 0);
		assertEquals("orders@shop.test", p.getString("textWebEmailAddress", ""));
		assertTrue(p.getBoolean("SwitchFillbyStock", false) && p.getBoolean("V14", false));
		assertEquals(3, p.getInt("PageNumColumns", 0));
		// Reopened, the server section is locked again, but the fields still show the stored
		// values.
		c = open(run);
		assertFalse(shows(c, R.id.LayoutConfigServer));
		assertEquals("orders@shop.test", ((EditText) c.findViewById(R.id.textWebEmailAddressEditText)).getText().toString());
		assertTrue(((Switch) c.findViewById(R.id.switchFillbyStock)).isChecked());
		assertTrue(((CheckBox) c.findViewById(R.id.checkBoxV14)).isChecked());
		assertEquals(3, ((NumberPicker) c.findViewById(R.id.numberPickerPageNumColumns)).getValue());
	}

	@Test
	public void salespersonPasswordTurnsOnSalespersonModeAndClientsOpenTheClientList() throws Exception {
		AppRun run = started();
		// Salesperson mode is off after a plain start.
		assertFalse(FileUtil.JxEmpSet);
		config c = open(run);
		((EditText) c.findViewById(R.id.ConfigLoginwordedit)).setText("6688"); // README "Settings"
		c.findViewById(R.id.buttonConfigLogin).performClick();
		assertTrue(shows(c, R.id.LayoutConfigJx));
		assertFalse(shows(c, R.id.LayoutConfigServer));
		((CheckBox) c.findViewById(R.id.checkBoxConfigJx)).setChecked(true);
		close(run, c);
		shadowOf(run.top()).clickMenuItem(R.id.menu2Client);
		assertTrue(run.follow(10000, () -> run.top() instanceof client_list));
	}

	@Test
	public void registrationStaysRefusedAndResetDeletesOnlyTheProducts() throws Exception {
		AppRun run = started();
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		// The customer count is kept so the test can show that reset leaves the orders database
		// alone.
		String customers = app.databaseOrders.SQL_quiry1("select count(*) from Customers", true);
		config c = open(run);
		TextView info = c.findViewById(R.id.textViewInfo);
		// The info text is filled asynchronously; once the version appears it is complete.
		assertTrue(run.follow(10000, () -> info.getText().toString().contains("Ver: ")));
		String text = info.getText().toString();
		// The local product count, 10, follows its label.
		assertTrue(text, text.contains(c.getString(R.string.Local_Product_dates) + "10"));
		assertTrue(text, text.contains("SN: DD-B2C3D4 "));
		assertTrue(text, text.contains("Ver: 1.0.1 "));
		// No registered label is shown, and RegOK stays false.
		assertFalse(text, text.contains(c.getString(R.string.Product_reg)));
		assertEquals("false", app.getSharedPreferences("dsOrder2013", 0).getString("RegOK", "false"));
		// a tap on the info copies the internal database; a plain file there is refused, not a crash
		Files.write(new File(c.getFilesDir(), "dsorder2013.db3").toPath(), new byte[] { 1 });
		info.performClick();
		// The refused copy is reported by a toast.
		assertEquals("文件拷贝失败！！！", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.ConfigLoginwordedit)).setText("1688");
		c.findViewById(R.id.buttonConfigLogin).performClick();
		// On this unregistered device, reset returns to home without asking anything.
		c.findViewById(R.id.MainResetDbbtn).performClick();
		assertTrue(run.follow(10000, () -> run.top() instanceof home));
		// The products are emptied, but the categories are kept.
		assertEquals("0", app.databaseProduct.SQL_quiry1("select count(*) from Products", true));
		assertFalse("0".equals(app.databaseProduct.SQL_quiry1("select count(*) from Categories", true)));
		assertEquals(customers, app.databaseOrders.SQL_quiry1("select count(*) from Customers", true));
		// The current order keeps the fresh status.
		assertEquals("开单", app.databaseOrders.SQL_quiry1("select Status from Orders where ID=" + app.OrderID, true));
	}

	@Test
	public void registeredResetClearsCustomersAndPicturesOnlyWhenAsked() throws Exception {
		AppRun run = started();
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("dsOrder2013", 0).edit().putString("RegOK", "true").commit(); // a registered device
		File picture = new File(app.P_LibraryCaches + "photo/p_water");
		Files.write(picture.toPath(), new byte[] { 1 }); // a product's picture, fetched before
		// customers yes, products no: the pictures stay
		reset(run, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(picture.exists());
		// customers no, products yes: the pictures go, the orders' database with its customers stays
		reset(run, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE);
		assertFalse(picture.exists());
		// The orders database file still exists after the products reset.
		assertTrue(new File(app.databaseOrders.getDatabaseName()).exists());
	}

	/** Reset in the server section, answering its two questions (clear customers? clear products?). */
	static void reset(AppRun run, int customers, int products) throws Exception {
		config c = open(run);
		TextView info = c.findViewById(R.id.textViewInfo);
		assertTrue(run.follow(10000, () -> info.getText().toString().contains("Ver: "))); // registration read
		((EditText) c.findViewById(R.id.ConfigLoginwordedit)).setText("1688");
		c.findViewById(R.id.buttonConfigLogin).performClick();
		c.findViewById(R.id.MainResetDbbtn).performClick();
		// The customers question is answered first, then the products one; the short wait lets the
		// second dialog appear before getLatestDialog is read.
		for (int button : new int[] { customers, products }) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
			run.follow(500, () -> false);
		}
		// If reset has not finished config itself, config is left by the up button.
		if (!c.isFinishing())
			close(run, c);
		assertTrue(run.follow(10000, () -> run.top() instanceof home));
	}
}
