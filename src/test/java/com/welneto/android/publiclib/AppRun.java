package com.welneto.android.publiclib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Test helper: runs the app under Robolectric as Android would. The launcher home is built first;
 * each screen that the app then starts is built from its Intent on top of the others, the one
 * below is paused and stopped, and a finished top screen is destroyed and the one below resumed.
 */
public class AppRun {
	/** The app's server on this machine (the stand-in in stubs/server unless -Dserver names another). */
	public static final String SERVER = System.getProperty("server", "http://127.0.0.1");
	/** The server's work folder: a test changes the shop in extra/ and finds uploaded orders in ftp/. */
	public static final File SERVER_WORK = new File(System.getProperty("stub.work", "stubs/server/target/work"));
	/** The shop's config as the server answers it while a test has changed it (see shopConfig). */
	public static final File SHOP_CONFIG = new File(SERVER_WORK, "extra/config.json");
	static final Path STORAGE = Paths.get("target", "device-storage").toAbsolutePath();
	private long changed = System.currentTimeMillis();
	/** The screens in the order they were started; finished ones leave the list. */
	public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/** Every screen that was built, finished or not. */
	public final List<Activity> opened = new ArrayList<>();
	/** Screens started beneath another in one go: as on Android, built when they come on top. */
	private final Set<ActivityController<? extends Activity>> unborn = new HashSet<>();

	public static AppRun start() {
		return start(SERVER);
	}

	/** Starts the app pointed at server through its own setting, the prefs "fjson" (SERVER.md 4.3). */
	public static AppRun start(String server) {
		// a new process: no splash yet
		home.mHandlersplash = null;
		home.splashMsg = null;
		// only this machine: http(s) to a host the code names (vendor sites, orders.example) goes to
		// a closed local port instead of being looked up
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI u) {
				return Collections.singletonList(u.getScheme().startsWith("http") && !u.getHost().startsWith("127.")
						? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI u, SocketAddress a, IOException e) {
			}
		});
		// a phone: its screen, its storage mounted (one folder for the JVM, as the DB helpers keep
		// their path from the first start; emptied as by a new install), an ANDROID_ID set
		RuntimeEnvironment.setQualifiers("w411dp-h891dp-port-xxhdpi");
		deleteAll(STORAGE.toFile());
		STORAGE.toFile().mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"a1b2c3d4e5f60718");
		if (System.getProperty("applog") != null)
			ShadowLog.stream = System.out;
		RuntimeEnvironment.getApplication().getSharedPreferences("dsOrder2013", 0).edit()
				.putString("fjson", "{\"FJSON_URL_ddns\":\"" + server + "/ddns\",\"FJSON_URL_config\":\""
						+ server + "/config?c=\"}").commit();
		AppRun run = new AppRun();
		run.open(new Intent(RuntimeEnvironment.getApplication(), home.class), false);
		return run;
	}

	/**
	 * Makes the server answer the shop's config (stubs/server/data/config.json) with these keys set, a
	 * "fjson." prefix naming a key of its fjson, a null value removing the key; its fjson points at this
	 * server. The test deletes SHOP_CONFIG afterwards.
	 */
	public static void shopConfig(Object... keyValues) throws Exception {
		JSONObject c = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")),
				StandardCharsets.UTF_8));
		c.getJSONObject("fjson").put("FJSON_URL_ddns", SERVER + "/ddns").put("FJSON_URL_config", SERVER + "/config?c=");
		for (int i = 0; i < keyValues.length; i += 2) {
			String key = (String) keyValues[i];
			(key.startsWith("fjson.") ? c.getJSONObject("fjson") : c).put(key.replace("fjson.", ""), keyValues[i + 1]);
		}
		SHOP_CONFIG.getParentFile().mkdirs();
		Files.write(SHOP_CONFIG.toPath(), c.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Makes the server run these SQL statements on its database (dsorder2013, home or about) after its
	 * data. The test deletes the returned file afterwards.
	 */
	public static File shopSql(String database, String sql) throws IOException {
		File f = new File(SERVER_WORK, "extra/" + database + ".sql");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), sql.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	static void deleteAll(File f) {
		File[] files = f.listFiles();
		if (files != null)
			for (File c : files)
				deleteAll(c);
		f.delete();
	}

	/** The app has left splash and no screen has opened or closed for 2 s. */
	public boolean settled() {
		return !(top() instanceof splash) && System.currentTimeMillis() - changed > 2000;
	}

	public Activity top() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
	}

	/** Idles the main looper and follows started and finished screens until done holds or timeoutMs pass. */
	public boolean follow(long timeoutMs, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			List<Intent> started = new ArrayList<>(); // Robolectric hands out the latest first
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				started.add(0, i);
			for (int k = 0; k < started.size(); k++)
				open(started.get(k), k < started.size() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			if (started.isEmpty() && !closeFinished()) {
				if (done.getAsBoolean())
					return true;
				if (System.currentTimeMillis() > end)
					return false;
				Thread.sleep(50);
			}
		}
	}

	private void open(Intent intent, boolean beneath) {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		int i = screens.size() - 1;
		while (i >= 0 && (screens.get(i).get().getClass() != cls || screens.get(i).get().isFinishing()))
			i--;
		if (i >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int j = screens.size() - 1; j > i; j--)
				finish(screens.get(j));
			closeFinished();
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
				if (unborn.remove(screens.get(i)))
					screens.get(i).setup();
				screens.get(i).newIntent(intent);
				return;
			}
			finish(screens.get(i));
			closeFinished();
		}
		if (!screens.isEmpty() && !unborn.contains(screens.get(screens.size() - 1)))
			screens.get(screens.size() - 1).pause().stop();
		changed = System.currentTimeMillis();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		screens.add(c);
		opened.add(c.get());
		if (beneath)
			unborn.add(c);
		else
			c.setup();
	}

	private void finish(ActivityController<? extends Activity> c) {
		if (unborn.remove(c))
			screens.remove(c);
		else
			c.get().finish();
	}

	/** Destroys finished screens; resumes the screen that comes on top. */
	private boolean closeFinished() {
		boolean any = false;
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = screens.get(i);
			if (!c.get().isFinishing())
				continue;
			any = true;
			changed = System.currentTimeMillis();
			boolean wasTop = i == screens.size() - 1;
			screens.remove(i);
			if (wasTop)
				c.pause().stop();
			c.destroy();
			if (wasTop && !screens.isEmpty() && unborn.remove(screens.get(screens.size() - 1)))
				screens.get(screens.size() - 1).setup();
			else if (wasTop && !screens.isEmpty())
				screens.get(screens.size() - 1).restart().resume();
		}
		return any;
	}

	/** The top screen: its class, action bar title, and the texts (hints in []) that it and a shown dialog show. */
	public String shown() {
		Activity a = top();
		if (a == null)
			return "(no screen)";
		StringBuilder sb = new StringBuilder(a.getClass().getSimpleName());
		if (a.getActionBar() != null && a.getActionBar().isShowing())
			sb.append("\n  title: ").append(a.getActionBar().getTitle());
		texts(a.findViewById(android.R.id.content), sb);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append("\n  dialog:");
			texts(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0)
				sb.append("\n  ").append(t.getText());
			else if (t.getHint() != null)
				sb.append("\n  [").append(t.getHint()).append(']');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
