package com.ly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ly.AppTest;
import com.ly.apptool.MyApplication;
import com.ly.xyrsocial.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J10 then J11: a new user registers through RegisterActivity's three steps and logs in over https. */
public class RegisterLoginTest extends AppTest {
	@Test
	public void registerThenLogIn() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.zhuce_shurushoujihao)).setText("13912345678");
		((CheckBox) reg.findViewById(R.id.register_checkox)).setChecked(true);
		reg.findViewById(R.id.register_huoquyanzhengmabtn).performClick();
		settle();
		assertEquals("验证码已发送,请耐心等待！", toast());

		((EditText) reg.findViewById(R.id.reg_shuruyanzhengma)).setText(server.backend.lastCode("13912345678"));
		reg.findViewById(R.id.register_tijiaoyanzhengmabtn).performClick();
		settle();
		((EditText) reg.findViewById(R.id.zuce_first_password)).setText("abc123");
		((EditText) reg.findViewById(R.id.zuce_second_password)).setText("abc123");
		reg.findViewById(R.id.register_wanchengzuche).performClick();
		settle();
		assertTrue(ShadowToast.showedToast("注册成功"));
		assertTrue(reg.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_zhanghao)).setText("13912345678");
		((EditText) login.findViewById(R.id.login_mima)).setText("abc123");
		login.findViewById(R.id.login_login).performClick();
		settle();
		assertEquals("登录成功!", toast());
		assertTrue(login.isFinishing());
		assertEquals("13912345678", MyApplication.zhanghao);
		assertTrue(MyApplication.uid > 1);
		assertEquals(MyApplication.uid, RuntimeEnvironment.getApplication()
				.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).getInt("uid", 0));
	}
}
