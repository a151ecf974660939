package com.ly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ly.AppTest;
import com.ly.apptool.MyApplication;
import com.ly.server.Backend;
import com.ly.xyrsocial.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J10-J16: register, log in, log out, find password, change password, phone and nickname. */
public class AccountTest extends AppTest {
	static final String PHONE = "13800001111", PWD = "abc123";

	static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Types text into a field, or clicks a view when text is null; then lets the looper run. */
	void on(Activity a, int id, String text) {
		waitFor(() -> a.findViewById(id) != null);
		if (text == null) a.findViewById(id).performClick();
		else ((TextView) a.findViewById(id)).setText(text);
		shadowOf(android.os.Looper.getMainLooper()).idle();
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

	@Test
	public void registerWithSmsCodeThenPhoneIsTaken() throws Exception {
		RegisterActivity a = start(RegisterActivity.class);
		assertEquals("注册", text(a, R.id.head_center_txt));
		on(a, R.id.zhuce_shurushoujihao, PHONE);
		on(a, R.id.register_huoquyanzhengmabtn, null);
		assertEquals("请先阅读《用户协议》", toast());
		((CheckBox) a.findViewById(R.id.register_checkox)).setChecked(true);
		on(a, R.id.zhuce_shurushoujihao, "1380000111");
		on(a, R.id.register_huoquyanzhengmabtn, null);
		assertEquals("手机号格式有误!", toast());
		on(a, R.id.zhuce_shurushoujihao, PHONE);
		send(a, R.id.register_huoquyanzhengmabtn);
		assertEquals("验证码已发送,请耐心等待！", toast());
		on(a, R.id.reg_shuruyanzhengma, "000000");
		on(a, R.id.register_tijiaoyanzhengmabtn, null);
		assertEquals("验证码有误!", toast());
		on(a, R.id.reg_shuruyanzhengma, server.backend.lastCode(PHONE));
		on(a, R.id.register_tijiaoyanzhengmabtn, null);
		on(a, R.id.zuce_first_password, PWD);
		on(a, R.id.zuce_second_password, "abc124");
		on(a, R.id.register_wanchengzuche, null);
		assertEquals("两次密码输入不一致!", toast());
		on(a, R.id.zuce_second_password, "ab");
		on(a, R.id.register_wanchengzuche, null);
		assertEquals("密码格式有误!", toast());
		on(a, R.id.zuce_second_password, PWD);
		send(a, R.id.register_wanchengzuche);
		assertTrue(ShadowToast.showedToast("注册成功"));
		assertTrue(a.isFinishing());
		assertEquals("1", loginReply(PHONE, PWD));

		RegisterActivity again = start(RegisterActivity.class);
		((CheckBox) again.findViewById(R.id.register_checkox)).setChecked(true);
		on(again, R.id.zhuce_shurushoujihao, PHONE);
		send(again, R.id.register_huoquyanzhengmabtn);
		assertEquals("该号码已注册！", toast());
		on(again, R.id.zhuce_xieyiwenzi, null);
		Intent web = shadowOf(again).getNextStartedActivity();
		assertEquals("mobile/xieyi.php", web.getStringExtra("weburl"));
	}

	@Test
	public void logInFillsTheAppAndPrefs() {
		int uid = newUser(PHONE, PWD, "lily");
		LoginActivity a = start(LoginActivity.class);
		on(a, R.id.denglu_tiao_zhuce, null);
		assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		on(a, R.id.login_zhanghao, "12345");
		on(a, R.id.login_mima, PWD);
		on(a, R.id.login_login, null);
		assertEquals("账号密码有误!", toast());
		on(a, R.id.login_zhanghao, "13900002222");
		send(a, R.id.login_login);
		assertEquals("账号不存在!", toast());
		on(a, R.id.login_zhanghao, PHONE);
		on(a, R.id.login_mima, "abc999");
		send(a, R.id.login_login);
		assertEquals("密码有误!", toast());
		on(a, R.id.login_mima, PWD);
		send(a, R.id.login_login);
		assertEquals("登录成功!", toast());
		assertTrue(a.isFinishing());
		assertEquals(uid, MyApplication.uid);
		assertEquals("lily", MyApplication.nickname);
		assertEquals(PHONE, MyApplication.zhanghao);
		assertEquals("lily", RuntimeEnvironment.getApplication().getSharedPreferences("saveUserNamePwd", 0)
				.getString("nickname", null));
	}
}
