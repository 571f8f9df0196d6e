/*
 * Starts the app and waits for it to settle, adds a product to the server's shop data, then taps
 * Sync on the home page and waits until the new product reaches the app's local product database.
 */
package com.welneto.android.publiclib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welneto.dpos2017.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Menu Sync on the home page fetches the shop's data again. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	@Test
	public void menuSyncFetchesAProductAddedOnTheServer() throws Exception {
		File extra = new File(AppRun.SERVER_WORK, "extra/dsorder2013.sql");
		try {
			AppRun run = AppRun.start();
			assertTrue(run.follow(60000, run::settled));
			dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
			AppRun.shopSql("dsorder2013", "INSERT INTO Products VALUES (11, '8410001000114', 'S001', 'Sea salt 1 kg', "
					+ "'Sal marina 1 kg', 0.80, 0.70, 50, 'p_rice', '', 10, 50, 0, 0, '', 0.02, 6, 1, 'Rice');");
			shadowOf(run.top()).clickMenuItem(R.id.menu2Sync);
			// Passes only once the synced product database has a row with the new barcode.
			assertTrue(run.follow(60000, () -> "Sea salt 1 kg".equals(app.databaseProduct
					.SQL_quiry1("select ProductName from Products where BarCode='8410001000114'", true))));
		} finally {
			// ShopServer's buildDb runs this file whenever it exists, so deleting it keeps the
			// extra product out of later tests.
			extra.delete();
		}
	}
}
