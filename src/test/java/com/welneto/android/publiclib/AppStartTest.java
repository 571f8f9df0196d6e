package com.welneto.android.publiclib;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app starts from its launcher home, which shows splash; splash closes again. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void withoutServerSplashWarnsAndItsOkClosesTheApp() throws Exception {
		AppRun run = AppRun.start("http://127.0.0.1:1"); // nothing listens there
		// the first run gets no product data, so splash warns; its OK closes the app
		assertTrue(run.follow(60000, () -> ShadowDialog.getLatestDialog() != null));
		Activity shown = run.top();
		assertTrue(shown instanceof splash);
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(run.follow(10000, run.screens::isEmpty));
		assertTrue(shown.isFinishing());
		assertTrue(run.screens.isEmpty());
	}
}
