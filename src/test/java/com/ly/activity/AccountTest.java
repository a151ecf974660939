/*
 * Drives the account screens one at a time against the test server's backend. Each test creates
 * users with newUser, sometimes logs one in, starts a screen, fills fields and presses buttons,
 * then checks the toast, whether the screen finished, and what MyApplication, the preferences or
 * the server now hold. SMS codes are read back with server.backend.lastCode, so a code must have
 * been requested for that phone before it is typed.
 */
package com.ly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ly.apptool.MyApplication;
import com.ly.xyrsocial.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J10-J16: register, log in, log out, find password, change password, phone and nickname. */
public class AccountTest extends ScreenTest {
	@Test
	public void registerWithSmsCodeThenPhoneIsTaken() throws Exception {
		RegisterActivity a = start(RegisterActivity.class);
		assertEquals("注册", text(a, R.id.head_center_txt));
		on(a, R.id.zhuce_shurushoujihao, PHONE);
		// The code request is refused before the agreement box is ticked, so the first toast is
		// about the agreement even though the phone is well formed.
		on(a, R.id.register_huoquyanzhengmabtn, null);
		assertEquals("请先阅读《用户协议》", toast());
		((CheckBox) a.findViewById(R.id.register_checkox)).setChecked(true);
		// Ten digits, one short of a mobile number, so the format check refuses it.
		on(a, R.id.zhuce_shurushoujihao, "1380000111");
		on(a, R.id.register_huoquyanzhengmabtn, null);
		assertEquals("手机号格式有误!", toast());
		on(a, R.id.zhuce_shurushoujihao, PHONE);
		send(a, R.id.register_huoquyanzhengmabtn);
		assertEquals("验证码已发送,请耐心等待！", toast());
		// A code other than the one last sent to PHONE is refused; the real one is then read from
		// the backend.
		on(a, R.id.reg_shuruyanzhengma, "000000");
		on(a, R.id.register_tijiaoyanzhengmabtn, null);
		assertEquals("验证码有误!", toast());
		on(a, R.id.reg_shuruyanzhengma, server.backend.lastCode(PHONE));
		on(a, R.id.register_tijiaoyanzhengmabtn, null);
		on(a, R.id.zuce_first_password, PWD);
		on(a, R.id.zuce_second_password, "abc124");
		on(a, R.id.register_wanchengzuche, null);
		assertEquals("两次密码输入不一致!", toast());
		// "ab" differs from PWD too, yet the format toast shows instead of the mismatch one, so
		// the format check runs before the comparison of the two entries.
		on(a, R.id.zuce_second_password, "ab");
		on(a, R.id.register_wanchengzuche, null);
		assertEquals("密码格式有误!", toast());
		on(a, R.id.zuce_second_password, PWD);
		send(a, R.id.register_wanchengzuche);
		assertTrue(ShadowToast.showedToast("注册成功"));
		assertTrue(a.isFinishing());
		// The account exists on the server: a login with the new phone and password replies 1.
		assertEquals("1", loginReply(PHONE, PWD));
		overTls("json_userreg.php");

		RegisterActivity again = start(RegisterActivity.class);
		((CheckBox) again.findViewById(R.id.register_checkox)).setChecked(true);
		// On a fresh screen the same phone is reported as taken, so no code goes out for it.
		on(again, R.id.zhuce_shurushoujihao, PHONE);
		send(again, R.id.register_huoquyanzhengmabtn);
		assertEquals("该号码已注册！", toast());
		// The agreement text opens the web screen with the agreement page's path in the weburl
		// extra.
		on(again, R.id.zhuce_xieyiwenzi, null);
		Intent web = shadowOf(again).getNextStartedActivity();
		assertEquals("mobile/xieyi.php", web.getStringExtra("weburl"));
		on(again, R.id.zhuce_shurushoujihao, "17700001111"); // 16x, 17x and 19x numbers are mobiles too
		send(again, R.id.register_huoquyanzhengmabtn);
		assertEquals("验证码已发送,请耐心等待！", toast());
	}

	@Test
	public void logInFillsTheAppAndPrefs() {
		int uid = newUser(PHONE, PWD, "lily");
		LoginActivity a = start(LoginActivity.class);
		on(a, R.id.denglu_tiao_zhuce, null);
		assertEquals(RegisterActivity.class.getName(), started(a));
		// Only five digits, so the account and password check fails.
		on(a, R.id.login_zhanghao, "12345");
		on(a, R.id.login_mima, PWD);
		on(a, R.id.login_login, null);
		assertEquals("账号密码有误!", toast());
		// A well-formed number that no user has gives the no-account toast; the real phone with a
		// wrong password then gives the wrong-password one.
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
		// A successful login fills the MyApplication statics and saves the nickname in the
		// saveUserNamePwd preferences.
		assertEquals(uid, MyApplication.uid);
		assertEquals("lily", MyApplication.nickname);
		assertEquals(PHONE, MyApplication.zhanghao);
		assertEquals("lily", RuntimeEnvironment.getApplication().getSharedPreferences("saveUserNamePwd", 0)
				.getString("nickname", null));
	}

	@Test
	public void logOutFromThePersonalCentre() {
		logIn(newUser(PHONE, PWD, "lily"));
		MineActivity a = start(MineActivity.class);
		assertEquals("退出", text(a, R.id.head_left_text));
		on(a, R.id.head_left_layout, null);
		// Logging out asks for confirmation in a dialog; its positive button sets uid to 0 and
		// nickname to empty, writes uid 0 to the preferences and turns the header button into a
		// login button.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("登录", text(a, R.id.head_left_text));
		assertEquals(0, MyApplication.uid);
		assertEquals("", MyApplication.nickname);
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("saveUserNamePwd", 0).getInt("uid", -1));
		// Once logged out, the same header button opens LoginActivity.
		on(a, R.id.head_left_layout, null);
		assertEquals(LoginActivity.class.getName(), started(a));
	}

	@Test
	public void findPasswordBySmsThenLogIn() {
		newUser(PHONE, PWD, null);
		FindPwdActivity a = start(FindPwdActivity.class);
		// Seven digits fail the format check on the first step.
		on(a, R.id.zhaohuimima1_phone, "1380000");
		on(a, R.id.zhaohuimima_firsttiaozhuan, null);
		assertEquals("号码格式错误!", toast());
		on(a, R.id.zhaohuimima1_phone, PHONE);
		on(a, R.id.zhaohuimima_firsttiaozhuan, null);
		// The second step shows the phone entered on the first one.
		assertEquals(PHONE, text(a, R.id.zhaohuimima2_phonetxt));
		send(a, R.id.zhaohuimima2_fasongyanzheng);
		assertEquals("发送成功,请耐心等待！", toast());
		on(a, R.id.zhaohuimima2_shuruyanzhengma, server.backend.lastCode(PHONE));
		on(a, R.id.fragment_zhaohuimima2_xiayibu, null);
		on(a, R.id.zhaohuimima3_first, "new456");
		on(a, R.id.zhaohuimima3_two, "new457");
		on(a, R.id.fragment_zhaohuimima3_xiayibu, null);
		assertEquals("两次密码输入不一致!", toast());
		on(a, R.id.zhaohuimima3_two, "new456");
		send(a, R.id.fragment_zhaohuimima3_xiayibu);
		assertEquals("设置成功!", toast());
		assertTrue(a.isFinishing());
		// After the reset the old password is refused and the new one logs in.
		assertEquals("密码有误!", login(PHONE, PWD));
		overTls("json_userreg_finfpass.php");
		assertEquals("登录成功!", login(PHONE, "new456"));
	}

	@Test
	public void changePasswordThenLogIn() {
		logIn(newUser(PHONE, PWD, null));
		ChangePwdActivity a = start(ChangePwdActivity.class);
		on(a, R.id.changepwd_yuan, "wrong1");
		on(a, R.id.changepwd_xin, "new456");
		on(a, R.id.changepwd_xinquern, "new457");
		// The two new entries are compared first; the wrong current password only shows once they
		// agree.
		on(a, R.id.xiugaimima_queren, null);
		assertEquals("两次密码输入不一致", toast());
		on(a, R.id.changepwd_xinquern, "new456");
		send(a, R.id.xiugaimima_queren);
		assertEquals("当前密码错误，修改失败!", toast());
		on(a, R.id.changepwd_yuan, PWD);
		send(a, R.id.xiugaimima_queren);
		assertEquals("修改成功!", toast());
		assertTrue(a.isFinishing());
		overTls("json_editpassword.php");
		assertEquals("登录成功!", login(PHONE, "new456"));
	}

	@Test
	public void changePhoneInThreeStepsThenLogIn() {
		logIn(newUser(PHONE, PWD, null));
		ChangePhone a = start(ChangePhone.class);
		// Step one takes the current phone; step two checks the SMS code sent to it.
		on(a, R.id.change_phone1, PHONE);
		on(a, R.id.xiugaishoujihao_firsttiaozhuan, null);
		send(a, R.id.change_phone2_fasongyanzhengma);
		on(a, R.id.change_phone2_shuruyanzhengma, "000000");
		on(a, R.id.fragment_xiugaishoujihao2_xiayibu, null);
		assertEquals("验证码错误!", toast());
		on(a, R.id.change_phone2_shuruyanzhengma, server.backend.lastCode(PHONE));
		on(a, R.id.fragment_xiugaishoujihao2_xiayibu, null);
		// the new phone is taken by someone else between the code and the confirmation
		String taken = "13900002222", fresh = "13900003333";
		on(a, R.id.genghuanshoujihao3shuru, taken);
		send(a, R.id.changephone_3fasong);
		on(a, R.id.huanhaoma3_shuruyanzhengma, server.backend.lastCode(taken));
		// The number gets an owner after its code was sent, so the final confirmation fails: no
		// success toast and the screen stays open.
		newUser(taken, PWD, null);
		send(a, R.id.xiugaishoujihao_3_queren);
		assertFalse(ShadowToast.showedToast("更换手机号成功"));
		assertFalse(a.isFinishing());
		// A number nobody holds then goes through, and the account logs in only under it.
		on(a, R.id.genghuanshoujihao3shuru, fresh);
		send(a, R.id.changephone_3fasong);
		on(a, R.id.huanhaoma3_shuruyanzhengma, server.backend.lastCode(fresh));
		send(a, R.id.xiugaishoujihao_3_queren);
		assertEquals("更换手机号成功", toast());
		assertTrue(a.isFinishing());
		assertEquals("账号不存在!", login(PHONE, PWD));
		assertEquals("登录成功!", login(fresh, PWD));
	}

	@Test
	public void stepScreensKeepOneStepWhenRecreated() {
		// Each screen shows its steps in the container listed at the same index; after setup and
		// recreate exactly one step view must sit in it, so a recreated screen does not stack a
		// second step.
		Class<?>[] screens = {ChangePhone.class, FindPwdActivity.class, RegisterActivity.class};
		int[] steps = {R.id.genghuanshouji_fragment, R.id.zhaohuimima_fragment, R.id.register_fragment};
		for (int i = 0; i < screens.length; i++) {
			Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().recreate().get();
			assertEquals(screens[i].getSimpleName(), 1, ((ViewGroup) a.findViewById(steps[i])).getChildCount());
		}
	}

	@Test
	public void changeNicknameThenProfileLoadsIt() throws Exception {
		int uid = newUser(PHONE, PWD, null);
		logIn(uid);
		ModifyNameActivity a = start(ModifyNameActivity.class);
		// "li ly" has five characters, inside the 4-6 range the toast names, yet it is refused, so
		// the check also rejects the space.
		on(a, R.id.nichengtxt_new, "li ly");
		on(a, R.id.xiugainicheng_anniu, null);
		assertEquals("限4-6个字符", toast());
		on(a, R.id.nichengtxt_new, "lily2");
		send(a, R.id.xiugainicheng_anniu);
		assertEquals("修改成功", toast());
		assertEquals("lily2", MyApplication.nickname);
		// The new name reaches both the MyApplication static and the server profile of the same
		// uid.
		assertEquals("lily2", profile(uid).getString("name"));
	}
}
