package com.ly;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.ly.apptool.MyApplication;
import com.ly.apptool.Utils;
import com.ly.server.Backend;
import com.ly.util.UtilAsyncBitmap;
import com.ly.server.StandInServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of every test that talks to the server stand-in (stubs/server): starts it once, points the
 * app at it through the standard proxy settings, and before each test resets the server's state,
 * the app's preferences and MyApplication's statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static final File SERVER_DIR = new File("stubs/server");
	protected static StandInServer server;
	private static Map<Field, Object> appDefaults;

	static {
		if (System.getProperty("javax.net.ssl.trustStore") == null) {
			System.setProperty("javax.net.ssl.trustStore", new File(SERVER_DIR, "server.p12").getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", StandInServer.KEYSTORE_PASSWORD);
		}
	}

	@Before
	public void resetAppAndServer() throws Exception {
		if (server == null) server = new StandInServer(0, SERVER_DIR);
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
		}
		System.setProperty("http.nonProxyHosts", "");
		server.backend.reset();
		server.plainHttp.clear();
		Context ctx = RuntimeEnvironment.getApplication();
		String[] prefs = new File(ctx.getApplicationInfo().dataDir, "shared_prefs").list();
		for (String name : prefs == null ? new String[] {"saveUserNamePwd.xml"} : prefs)
			ctx.getSharedPreferences(name.replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
		resetStatics();
		// A device keeps one external storage directory, where the app's statics put its picture cache when first
		// loaded; Robolectric makes a new one per test, so each test is pointed at that first one, emptied.
		File cache = new File((String) ReflectionHelpers.getStaticField(UtilAsyncBitmap.class, "DEFAULT_CACHE_FOLDER"));
		ShadowEnvironment.setExternalStorageDirectory(cache.getParentFile().toPath());
		for (File f : cache.listFiles()) f.delete();
	}

	/** Puts the plain statics of MyApplication and Utils (last click time) back as they were at app start. */
	private static void resetStatics() throws Exception {
		if (appDefaults == null) {
			appDefaults = new LinkedHashMap<>();
			for (Class<?> c : new Class<?>[] {MyApplication.class, Utils.class}) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					Class<?> type = f.getType();
					if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)
							&& (type.isPrimitive() || type == String.class || Collection.class.isAssignableFrom(type))) {
						f.setAccessible(true);
						appDefaults.put(f, f.get(null));
					}
				}
			}
		}
		for (Map.Entry<Field, Object> e : appDefaults.entrySet()) {
			Object v = e.getValue();
			e.getKey().set(null, v instanceof Collection ? v.getClass().getDeclaredConstructor().newInstance() : v);
		}
	}

	/** Idles the main looper (its clock following real time) until the condition holds; fails after 10 s. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			shadowOf(getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
			pause();
		}
	}

	/**
	 * Idles until the app's HTTP pool (FinalHttp) has no request running or queued, the server has
	 * answered every request and been quiet for a moment, and the looper is idle, three times in a row,
	 * with at least 600 ms of looper time passed (the app delays its first loads by up to 500 ms).
	 */
	protected void settle() {
		ThreadPoolExecutor pool = httpPool();
		long start = System.currentTimeMillis();
		long looperStart = SystemClock.uptimeMillis();
		int[] calm = {0};
		waitFor(() -> {
			boolean idle = (pool != null ? pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					: System.currentTimeMillis() - start > 500) && server.pending() == 0 && server.quietFor() > 100
					&& shadowOf(getMainLooper()).isIdle() && SystemClock.uptimeMillis() - looperStart > 600;
			calm[0] = idle ? calm[0] + 1 : 0;
			return calm[0] >= 3;
		});
	}

	/** Waits, without running the main looper, until the app's HTTP pool has handed on every reply. */
	protected static void answered() throws InterruptedException {
		ThreadPoolExecutor pool = httpPool();
		while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) Thread.sleep(20);
	}

	private static ThreadPoolExecutor httpPool() {
		try {
			for (Field f : Class.forName("net.tsz.afinal.FinalHttp").getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && ExecutorService.class.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					if (f.get(null) instanceof ThreadPoolExecutor) return (ThreadPoolExecutor) f.get(null);
				}
			}
		} catch (ReflectiveOperationException e) {
			// no pool to watch: settle() falls back to a quiet period
		}
		return null;
	}

	private static void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Posts form data straight to the server as another client would; returns the reply. */
	protected static String call(String php, String... keyValues) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < keyValues.length; i += 2)
				body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
					+ "/shanmao/interface/" + php).openConnection(Proxy.NO_PROXY);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(php, e);
		}
	}

	/** Registers a user through the registration endpoint (and names it); returns its uid. */
	protected static int newUser(String phone, String password, String nickname) {
		String md5 = Backend.md5(password);
		try {
			JSONObject reply = new JSONObject(call("json_userreg.php", "mobile", phone, "password", md5,
					"sign", Backend.md5(phone + md5)));
			assertEquals("registering " + phone, "1", reply.getString("message"));
			int uid = reply.getInt("uid");
			if (nickname != null) call("json_editusername.php", "uid", String.valueOf(uid), "username", nickname);
			return uid;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** MyApplication field, reply key, preference key (as LoginActivity's success branch uses them). */
	private static final String[][] LOGIN = {{"uid", "uid", "uid"}, {"headurl", "image", "headurl"},
			{"nickname", "name", "nickname"}, {"balance", "money", "balance"}, {"zhanghao", "mobile", null},
			{"integral", "integral", "integral"}, {"zhifumm", "paypassword", "zhifumm"}, {"sex", "sex", "sex"},
			{"birth_year", "birth_year", "birth_year"}, {"intro", "intro", "intro"}, {"expval", "expval", "expval"},
			{"enteruser", "enteruser", "enteruser"}, {"usertype", "usertype", "usertype"},
			{"ftcount", "ftcount", "ftcount"}, {"hfcount", "hfcount", "hfcount"},
			{"browcount", "browcount", "browcount"}, {"regcount", "regcount", "regcount"}};

	/** Puts the app into the logged-in state of a successful LoginActivity login for this user. */
	protected static void logIn(int uid) {
		try {
			JSONObject j = new JSONObject(call("json_xy_user_load.php", "uid", String.valueOf(uid)));
			assertEquals("1", j.getString("message"));
			SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
					.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).edit().putString("isMemory", "yes");
			for (String[] m : LOGIN) {
				Field f = MyApplication.class.getDeclaredField(m[0]);
				f.setAccessible(true);
				if (f.getType() == int.class) {
					f.setInt(null, j.optInt(m[1]));
					if (m[2] != null) prefs.putInt(m[2], j.optInt(m[1]));
				} else if (f.getType() == double.class) {
					f.setDouble(null, (float) j.optDouble(m[1]));
					if (m[2] != null) prefs.putFloat(m[2], (float) j.optDouble(m[1]));
				} else {
					String v = (m[0].equals("headurl") ? "http://www.social-app.example/shanmao/" : "") + j.optString(m[1]);
					f.set(null, v);
					if (m[2] != null) prefs.putString(m[2], v);
				}
			}
			prefs.commit();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fails when the app sent any of these endpoints as plain http (they carry passwords or money). */
	protected static void overTls(String... php) {
		for (String p : php) assertFalse(p + " sent as plain http", server.plainHttp.contains(p));
	}

	/** Text of the latest toast, or null. */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
