package com.welneto.android.publiclib;

import android.app.Activity;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher as Android would and prints the screen that it lands on and the
 * texts that it shows. Not a test (surefire's name patterns leave it out); README "Start" runs it.
 * -Dapplog prints the app's log and stack traces, -Dserver=http://127.0.0.1:PORT names another server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		PrintStream err = System.err;
		if (System.getProperty("applog") == null)
			System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		long t0 = System.currentTimeMillis();
		AppRun run = AppRun.start();
		boolean settled = run.follow(60000, run::settled);
		System.setErr(err);
		StringBuilder sb = new StringBuilder("\n=== app started from home; its server: " + AppRun.SERVER + "\nscreens opened:");
		for (Activity a : run.opened)
			sb.append(' ').append(a.getClass().getSimpleName()).append(a.isFinishing() ? " (closed)" : "");
		sb.append(String.format("\n%s after %.1f s; lands on: %s\n", settled ? "settled" : "still busy",
				(System.currentTimeMillis() - t0) / 1000.0, run.shown()));
		System.out.println(sb);
	}
}
