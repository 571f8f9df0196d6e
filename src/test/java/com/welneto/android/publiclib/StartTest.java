package com.welneto.android.publiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cold start from the launcher against the shop's server (the stand-in in stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void coldStartSyncsTheShopAndLandsOnItsHomePage() throws Exception {
		AppRun run = AppRun.start();
		assertTrue(run.follow(60000, run::settled));
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		// local databases: orders.db3 with its config rows and a first order
		assertEquals("1", app.databaseOrders.SQL_quiry1("SELECT keyvalue FROM config where name='dbver'", true));
		assertEquals("开单", app.databaseOrders.SQL_quiry1("select Status from Orders where ID=" + app.OrderID, true));
		assertTrue(new File(app.databaseLog.getDatabaseName()).exists());
		// the app's folder is its own: no other user reads or writes it
		assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(Paths.get(app.P_LibraryCaches))));
		// the server's config, its product, home and about databases and its users
		assertTrue(app.getSharedPreferences("dsOrder2013", 0).getString("configNew", "").contains("u1518"));
		assertEquals("10", app.databaseProduct.SQL_quiry1("select count(*) from Products", true));
		assertEquals("banner1.jpg,banner2.jpg",
				app.databaseHome.SQL_quiry1("select Description1 from config where Name='benerCell'", true));
		assertTrue(app.databaseAbout.SQL_quiry1("select Description1 from config where Name='about'", true)
				.contains("Shop u1518"));
		assertTrue(new String(Files.readAllBytes(new File(app.P_LibraryCaches + "USER.txt").toPath()), "UTF-8")
				.contains("Ana Ruiz;sales;600111222;1234"));
		// splash was shown and closed; the home page is built from home.db3, its pictures fetched
		assertTrue(run.opened.get(1) instanceof splash && run.opened.get(1).isFinishing());
		assertTrue(run.top() instanceof home);
		assertTrue(run.shown().contains("Search rice"));
		assertTrue(new File(app.P_LibraryCaches + "home/banner1.jpg").exists());
	}
}
