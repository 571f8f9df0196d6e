/*
 * Robolectric tests that cold-start the app through SettingsTest.started. One opens About from the
 * menu and checks its text against the app's fields. The other starts the test screen directly and
 * checks that its content is a ProgressBar.
 */
package com.welneto.android.publiclib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.welneto.dpos2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About (menu2About) and the test screen, after a cold start against the shop's server. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Test
	public void aboutShowsTheAppTextDeviceDatabaseVersionAndScreenSize() throws Exception {
		AppRun run = SettingsTest.started();
		dsorderAppDelegate app = (dsorderAppDelegate) RuntimeEnvironment.getApplication();
		shadowOf(run.top()).clickMenuItem(R.id.menu2About);
		// follow builds each screen the app starts and idles the looper until About is on top,
		// waiting up to 10 s.
		assertTrue(run.follow(10000, () -> run.top() instanceof AboutForm));
		String shown = run.shown();
		// The about text marks breaks with "/n", and the screen shows each as a blank line, so the
		// expected text has two newlines in its place.
		assertTrue(shown, shown.contains(FileUtil.about.replace("/n", "\n\n")));
		assertTrue(shown, shown.contains("Ver:1.0.1\n型号:" + Build.MODEL));
		assertTrue(shown, shown.contains("数据库：1\n"));
		// Pwidth > 0 checks that the size was measured, so a "0x…" text cannot pass.
		assertTrue(shown, shown.contains("分辨率：" + app.Pwidth + "x" + app.Pheight) && app.Pwidth > 0);
	}

	@Test
	public void testScreenIsDeclaredAndShowsItsProgLayout() throws Exception {
		AppRun run = SettingsTest.started();
		ComponentName cn = new ComponentName(RuntimeEnvironment.getApplication(), test.class);
		RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(cn, 0); // throws if not declared
		run.top().startActivity(new Intent().setComponent(cn));
		assertTrue(run.follow(10000, () -> run.top() instanceof test));
		// The first child of the content frame is the root view of the layout the screen set.
		assertTrue(((ViewGroup) run.top().findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
	}
}
