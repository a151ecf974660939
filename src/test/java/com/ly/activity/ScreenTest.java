package com.ly.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ly.AppTest;
import com.ly.server.Backend;
import com.ly.xyrsocial.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Screen helpers shared by the account and profile tests. */
public abstract class ScreenTest extends AppTest {
	static final String PHONE = "13800001111", PWD = "abc123";

	/** Starts a screen as the host does, with string extras (key, value, ...). */
	static <T extends Activity> T start(Class<T> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Types text into a field, or clicks a view when text is null; then lets the looper run. */
	void on(Activity a, int id, String text) {
		waitFor(() -> a.findViewById(id) != null);
		if (text == null) a.findViewById(id).performClick();
		else ((TextView) a.findViewById(id)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks and waits until the server has answered. */
	void send(Activity a, int id) {
		on(a, id, null);
		settle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What a login with these values answers (message 1 ok, 2 unknown account, 3 wrong password). */
	static String loginReply(String phone, String pwd) throws Exception {
		return new JSONObject(call("json_xy_userlogin.php", "mobile", phone, "passwords", Backend.md5(pwd))).getString("message");
	}

	/** Logs in through LoginActivity; returns its toast. */
	String login(String phone, String pwd) {
		LoginActivity a = start(LoginActivity.class);
		on(a, R.id.login_zhanghao, phone);
		on(a, R.id.login_mima, pwd);
		send(a, R.id.login_login);
		return toast();
	}

	/** Class name of the activity a started last. */
	static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The user's profile as the server returns it on the next load. */
	static JSONObject profile(int uid) throws Exception {
		return new JSONObject(call("json_xy_user_load.php", "uid", String.valueOf(uid)));
	}
}
