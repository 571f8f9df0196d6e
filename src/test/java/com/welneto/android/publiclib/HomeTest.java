package com.welneto.android.publiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.welneto.dpos2017.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home page built from the server's home.db3, and where a tap on its cells leads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Test
	public void homePageShowsItsRowsAndItsCellsOpenTheirLinks() throws Exception {
		// the shop also puts its categories on the home page (fjson InitCategoriesToIndex)
		AppRun.shopConfig("fjson.InitCategoriesToIndex", true);
		try {
			AppRun run = AppRun.start();
			dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
			String home = app.P_LibraryCaches + "home/";
			assertTrue(run.follow(60000, () -> run.settled() && run.shown().contains(" Offers") // the last row
					&& new File(home + "tile_drinks.jpg").exists() && new File(home + "tile_ad.jpg").exists()));
			// banner, 3 rows of home.db3 (not 'noshow'), then one row per category: each once
			assertEquals(4 + 7, ((ViewGroup) run.top().findViewById(R.id.LinearLayoutTop)).getChildCount());
			String shown = run.shown();
			for (String s : new String[] { "New", "Hot", "Search rice", "All products", "Website", " Water" })
				assertTrue(s, shown.contains(s));
			assertFalse(shown.contains("Hidden row"));
			// serch: products searching that text; lastone: products of that category
			shown = open(run, 2, 3, products.class, "Long grain rice 1 kg", "Basmati rice 1 kg");
			assertFalse(shown.contains("Olive oil"));
			shown = open(run, 1, 3, products.class, "title: Offers", "Olive oil 1 L");
			assertFalse(shown.contains("rice"));
			// top: catalog_top below that path; last: catalog_top's final level at that path
			open(run, 1, 1, catalog_top.class, "Cold", "Hot");
			open(run, 1, 2, catalog_top.class, "Biscuits(1)", "Rice(2)");
			// url: the address in a browser, through the system's chooser
			tap(run, 3, 2);
			Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://shop.example/", view.getDataString());
		} finally {
			AppRun.SHOP_CONFIG.delete();
		}
	}

	@Test
	public void homeAndAboutDatabasesWithoutDescription5And6Load() throws Exception {
		String drop = "ALTER TABLE config DROP COLUMN Description5; ALTER TABLE config DROP COLUMN CFG_url5;"
				+ " ALTER TABLE config DROP COLUMN Description6; ALTER TABLE config DROP COLUMN CFG_url6;";
		File home = AppRun.shopSql("home", drop), about = AppRun.shopSql("about", drop);
		try {
			AppRun run = AppRun.start();
			dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
			assertTrue(run.follow(60000, () -> run.settled() && run.shown().contains("Search rice")
					&& app.ABOUT_Name != null && app.ABOUT_Name.contains("about")));
		} finally {
			home.delete();
			about.delete();
		}
	}

	/** Taps cell (1-3) of row on the home page. */
	static void tap(AppRun run, int row, int cell) {
		ViewGroup r = (ViewGroup) ((ViewGroup) run.top().findViewById(R.id.LinearLayoutTop)).getChildAt(row);
		for (int i = 0; i < r.getChildCount(); i++) {
			View v = r.getChildAt(i);
			if (v.hasOnClickListeners() && Integer.valueOf(cell).equals(v.getTag())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no cell " + row + "," + cell);
	}

	/** Taps a cell, waits for screen showing texts, closes it again; gives what it showed. */
	static String open(AppRun run, int row, int cell, Class<?> screen, String... texts) throws Exception {
		tap(run, row, cell);
		String[] shown = { "" };
		boolean ok = run.follow(30000, () -> {
			if (!screen.isInstance(run.top()))
				return false;
			shown[0] = run.shown();
			for (String t : texts)
				if (!shown[0].contains(t))
					return false;
			return true;
		});
		assertTrue(shown[0], ok);
		run.top().finish();
		assertTrue(run.follow(30000, () -> run.top() instanceof home));
		return shown[0];
	}
}
