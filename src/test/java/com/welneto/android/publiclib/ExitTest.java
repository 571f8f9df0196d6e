/*
 * Opens the order list, then the catalog on top of it, and chooses Exit on that third screen; it
 * passes once no screen is open and each activity ever opened is finishing.
 */
package com.welneto.android.publiclib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welneto.dpos2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Menu Exit closes every open screen, also those below the one it is chosen on. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	@Test
	public void menuExitClosesEveryScreen() throws Exception {
		AppRun run = AppRun.start();
		assertTrue(run.follow(60000, run::settled));
		shadowOf(run.top()).clickMenuItem(R.id.menu2OrderList);
		assertTrue(run.follow(30000, () -> run.top() instanceof orderlist));
		shadowOf(run.top()).clickMenuItem(R.id.menu2Category);
		// Three screens: home and orderlist stay below catalog_top, so Exit must close screens it
		// was not chosen on.
		assertTrue(run.follow(30000, () -> run.top() instanceof catalog_top && run.screens.size() == 3));
		shadowOf(run.top()).clickMenuItem(R.id.menu2exit);
		assertTrue(run.follow(30000, run.screens::isEmpty));
		for (Activity a : run.opened)
			assertTrue(a.toString(), a.isFinishing());
	}
}
