package com.welneto.android.publiclib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welneto.dpos2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Menu Contact offers an e-mail to the support address. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
	@Test
	public void menuContactOffersAnEmailToSupport() throws Exception {
		AppRun run = AppRun.start();
		assertTrue(run.follow(60000, run::settled));
		shadowOf(run.top()).clickMenuItem(R.id.menu2Contac);
		// an implicit send: Android lets the user pick the app that sends it
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "support@vendor.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
