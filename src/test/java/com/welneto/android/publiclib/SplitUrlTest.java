package com.welneto.android.publiclib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's DDNS answer split into FTP account, password, FTP path and sync address. */
@RunWith(RobolectricTestRunner.class)
public class SplitUrlTest {
	@Test
	public void splitsServerAnswer() {
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		String answer = "ftpuser:ftppw@127.0.0.1/httpdocs/u1518";
		assertEquals("ftpuser", app.splitURLDS(answer, 1));
		assertEquals("ftppw", app.splitURLDS(answer, 2));
		assertEquals("127.0.0.1/httpdocs/u1518", app.splitURLDS(answer, 4));
		assertEquals("http://127.0.0.1/u1518", app.splitURLDS(answer, 3));
		assertEquals("https://127.0.0.1/u1518", app.splitURLDS("https://" + answer, 3));
		assertEquals("", app.splitURLDS("no-separator", 3));
		// the hosted account's answer names the hosted sync address
		assertEquals("https://file.examplehost.example/" + app.syncServerAdress + "/sync",
				app.splitURLDS("https://user0001:xx@127.0.0.1/httpdocs/u1518", 3));
	}
}
