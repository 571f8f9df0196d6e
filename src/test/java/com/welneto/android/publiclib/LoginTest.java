package com.welneto.android.publiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.welneto.dpos2017.R;

/** The login screen against the shop's users (stubs/server/data/USER.txt): login, remember password, logout, register. */
/*
 * Login, remember password and logout use the shop with no default user (EmpID, fjson defaultUserName
 * removed): its default user (public) is an account in USER.txt, so the app logs it in at every start
 * (aut_user, InitDates) and nobody is ever logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences("dsOrder2013", 0);

	@After
	public void shopAsBefore() {
		AppRun.SHOP_CONFIG.delete();
	}

	/** View i of the login screen: 1 account, 2 password, 3 login/logout button, 4 register button (else 5 the
	 * remember-password row). */
	static View field(AppRun run, int i) {
		return ((ViewGroup) run.top().findViewById(R.id.LinearLayoutTop)).getChildAt(i);
	}

	static void logIn(AppRun run, String id, String pw) {
		((EditText) field(run, 1)).setText(id);
		((EditText) field(run, 2)).setText(pw);
		field(run, 3).performClick();
	}

	static AppRun openLogin(AppRun run) throws Exception {
		shadowOf(run.top()).clickMenuItem(R.id.menu2login);
		assertTrue(run.follow(10000, () -> run.top() instanceof login));
		return run;
	}

	@Test
	public void login() throws Exception {
		AppRun.shopConfig("EmpID", null, "fjson.defaultUserName", null, "fjson.FJSON_ForceLogin", true);
		AppRun run = AppRun.start();
		// nobody is logged in: the start opens login by itself
		assertTrue(run.follow(60000, () -> run.top() instanceof login && run.settled()));
		assertFalse(app.is_aut_user);
		// a wrong password: the error is shown, the screen stays
		logIn(run, "600111222", "9999");
		assertTrue(run.follow(20000, () -> ShadowToast.getTextOfLatestToast() != null && field(run, 3).isEnabled()));
		assertEquals("账号或授权码有误！", ShadowToast.getTextOfLatestToast());
		assertTrue(run.top() instanceof login);
		assertFalse(app.is_aut_user);
		// the right one: logged in, the account kept, the screen closes and the app goes on
		logIn(run, "600111222", "1234");
		assertTrue(run.follow(20000, () -> !(run.top() instanceof login) && run.settled()));
		assertTrue(app.is_aut_user);
		assertEquals("600111222", prefs.getString("EmpID", null));
		assertEquals("1234", prefs.getString("EmpPW", null));
		// the password stays out of the log
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("6001112221234")));
		assertTrue(run.top() instanceof home || run.top() instanceof catalog_top);
	}

	@Test
	public void rememberPassword() throws Exception {
		AppRun.shopConfig("EmpID", null, "fjson.defaultUserName", null);
		AppRun run = AppRun.start();
		assertTrue(run.follow(60000, run::settled));
		openLogin(run);
		((Switch) ((ViewGroup) field(run, 5)).getChildAt(1)).performClick(); // remember password: on
		logIn(run, "600111222", "1234");
		assertTrue(run.follow(20000, () -> !(run.top() instanceof login) && run.settled()));
		// the next start (a new process: nobody logged in, no splash yet) logs in with it: no login screen
		for (int i = run.screens.size() - 1; i >= 0; i--)
			run.screens.get(i).get().finish();
		assertTrue(run.follow(10000, run.screens::isEmpty));
		app.is_aut_user = false;
		app.EmpID = app.EmpPW = "";
		home.mHandlersplash = null;
		app.startActivity(new Intent(app, home.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(run.follow(60000, () -> app.is_aut_user && run.settled()));
		assertFalse(run.top() instanceof login);
		// and the login screen shows the account
		assertEquals("600111222", ((EditText) field(openLogin(run), 1)).getText().toString());
	}

	@Test
	public void logout() throws Exception {
		AppRun.shopConfig("EmpID", null, "fjson.defaultUserName", null, "fjson.FJSON_ForceLogin", true);
		// an account remembered by an earlier login: the start logs in with it
		prefs.edit().putString("RemeberEmpID", "600111222").putString("RemeberEmpPW", "1234").commit();
		AppRun run = AppRun.start();
		assertTrue(run.follow(60000, () -> app.is_aut_user && run.settled()));
		openLogin(run);
		assertTrue(run.shown().contains(app.getString(R.string.logout)));
		assertFalse(run.shown().contains(app.getString(R.string.register)));
		field(run, 3).performClick();
		// the account is cleared and the app starts again from its launcher, which asks for a login
		assertEquals("", prefs.getString("RemeberEmpID", null));
		assertTrue(run.follow(60000, () -> run.top() instanceof login && run.settled()));
		assertFalse(app.is_aut_user);
		assertEquals("", app.EmpID);
		// a second home was built, and its splash closed too (home.mHandlersplash is static)
		assertEquals(2, run.opened.stream().filter(a -> a instanceof home).count());
		assertTrue(run.opened.stream().filter(a -> a instanceof splash).allMatch(a -> a.isFinishing()));
	}

	@Test
	public void guestOfAShopWithoutAPriceLevelForGuests() throws Exception {
		// the default user is no account of USER.txt, and the config has no publicUserShowPriceN
		AppRun.shopConfig("EmpID", "guest", "fjson.defaultUserName", "guest", "publicUserShowPriceN", null);
		AppRun run = AppRun.start();
		assertTrue(run.follow(60000, run::settled));
		assertTrue(run.top() instanceof home);
		assertFalse(app.is_aut_user);
		assertFalse(app.hidePrice);
	}

	@Test
	public void register() throws Exception {
		AppRun.shopConfig("fjson.FJSON_LoginURL", AppRun.SERVER + "/register");
		AppRun run = AppRun.start();
		assertTrue(run.follow(60000, run::settled));
		openLogin(run);
		assertTrue(run.shown().contains(app.getString(R.string.register)));
		field(run, 4).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(AppRun.SERVER + "/register", view.getData().toString());
	}
}
