/*
 * Robolectric tests of the account screens reached from the personal centre. Each test creates or
 * logs in a user on the server, then drives screens through ScreenTest's start, on and send
 * helpers, confirming dialogs with confirm() and calling settle() where a server reply must
 * arrive. Results are checked three ways: toasts, the next started activity, and the server's own
 * records read back with call() and profile(). Static fields of MyApplication hold session state
 * between screens, and one test clears them to act like a restart.
 */
package com.ly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.newappl.WelcomeActivity;
import com.ly.pullview.PullToRefreshListView;
import com.ly.server.Backend;
import com.ly.xyrsocial.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J17-J24: another user's page, pay password, profile, feedback, web pages, update check, personal centre. */
public class ProfileTest extends ScreenTest {

	/**
	 * Taps the positive button of the dialog opened most recently. It must run right after the
	 * click that opened that dialog.
	 */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
	}

	/**
	 * Walks the view tree depth-first, checking the root first, and returns the first view of the
	 * given class. It returns null when none is found.
	 */
	static <V> V find(View v, Class<V> c) {
		if (c.isInstance(v)) return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			V found = find(((ViewGroup) v).getChildAt(i), c);
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Publishes a post for the user straight on the server, without pictures, so it appears on
	 * that user's page.
	 */
	static void post(int uid, String title) {
		call("json_xy_addgoods.php", "uid", String.valueOf(uid), "typeid", "121", "title", title, "content", "一起来");
	}

	static ListView list(Activity a) {
		// The pull-to-refresh widget wraps the real ListView. Its adapter includes a header row at
		// position 0.
		return ((PullToRefreshListView) a.findViewById(R.id.classify_list)).getRefreshableView();
	}

	@Test
	public void otherUsersPageFollowAndMessage() throws Exception {
		logIn(newUser(PHONE, PWD, "lily"));
		post(1, "周末跑步");
		XyOtherGoodsList a = start(XyOtherGoodsList.class, "uid", "1");
		settle();
		// User 1 is the seed account. Its page shows a merchant badge whose background colour is
		// checked exactly.
		assertEquals("山猫", text(a, R.id.txtusername));
		TextView badge = a.findViewById(R.id.txtsexage);
		assertEquals("商户", badge.getText().toString());
		assertEquals(Color.parseColor("#2a8adc"), ((ColorDrawable) badge.getBackground()).getColor());
		// Position 1 is the first post, because position 0 is the header.
		View row = list(a).getAdapter().getView(1, null, list(a));
		assertEquals("周末跑步", ((TextView) row.findViewById(R.id.tittle)).getText().toString());
		// Following twice checks that the server remembers the first follow and answers the second
		// differently.
		send(a, R.id.guanzhu);
		assertEquals("成功关注", toast());
		send(a, R.id.guanzhu);
		assertEquals("已经关注过了", toast());
		on(a, R.id.head_right_layout, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tomessage).getVisibility());
		// The '&' checks that the message survives encoding on the way to the server. The
		// read-back takes user 1's newest message, at index 0.
		on(a, R.id.editpinlun, "你好 & 再见");
		send(a, R.id.sendbtn);
		assertEquals("发送完成", toast());
		assertEquals("你好 & 再见", new JSONObject(call("json_xy_mymessage_load.php", "uid", "1"))
				.getJSONArray("mess").getJSONObject(0).getString("content"));

		int quiet = newUser("13900002222", PWD, null);
		XyOtherGoodsList b = start(XyOtherGoodsList.class, "uid", String.valueOf(quiet));
		settle();
		// A user with no posts still gets the header row, so the count is 1, not 0.
		assertEquals(1, list(b).getAdapter().getCount()); // the header, no posts
	}

	@Test
	public void setPayPasswordTakesSixDigits() throws Exception {
		int uid = newUser(PHONE, PWD, null);
		logIn(uid);
		PayPasswordActivity a = start(PayPasswordActivity.class);
		// Seven digits are typed, yet the stored hash is of the first six. The screen saves and
		// finishes without a separate confirm tap.
		on(a, R.id.ceshieditext, "2468101");
		settle();
		assertEquals("密码设置成功", toast());
		assertTrue(a.isFinishing());
		assertEquals(Backend.md5("246810"), profile(uid).getString("paypassword"));
		overTls("json_setpaypassword.php");
		// The just-set password opens step two of the change flow without a new log-in.
		PayPAsswordOne one = start(PayPAsswordOne.class); // no new log-in
		on(one, R.id.zhifumima_1txt, "246810");
		on(one, R.id.zhifumima_1queren, null);
		assertEquals(PayPAsswordTwo.class.getName(), started(one));
		// With a pay password on record, choosing the balance payment reveals the pay-password
		// field.
		OrderPay pay = PaymentTest.orderPay("1", 30);
		((CheckBox) pay.findViewById(R.id.order_pay_caryue)).setChecked(true);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.order_pay_shiwumima).getVisibility());
	}

	@Test
	public void changePayPasswordAfterARestart() throws Exception {
		int uid = newUser(PHONE, PWD, null);
		String old = Backend.md5("123456");
		// The password is set on the server before log-in, signed as md5 of the uid followed by
		// the hashed password.
		call("json_setpaypassword.php", "uid", "" + uid, "password", old, "sign", Backend.md5(uid + old));
		logIn(uid);
		// Clearing the statics acts like a restart. WelcomeActivity must then restore the uid from
		// the remembered login.
		MyApplication.uid = 0; // the app restarts: statics gone, the remembered login kept
		MyApplication.zhifumm = null;
		start(WelcomeActivity.class);
		settle();
		assertEquals(uid, MyApplication.uid);

		PayPAsswordOne one = start(PayPAsswordOne.class);
		on(one, R.id.zhifumima_1txt, "654321");
		on(one, R.id.zhifumima_1queren, null);
		// Step one checks the old password: a wrong one is refused, the right one moves on.
		assertEquals("密码有误", toast());
		on(one, R.id.zhifumima_1txt, "123456");
		on(one, R.id.zhifumima_1queren, null);
		assertEquals(PayPAsswordTwo.class.getName(), started(one));
		PayPAsswordTwo two = start(PayPAsswordTwo.class);
		on(two, R.id.zhifumima_2txt, "8888");
		on(two, R.id.zhifumima_2queren, null);
		// Step two refuses a new password that is not six digits long.
		assertEquals("密码长度为6位!", toast());
		on(two, R.id.zhifumima_2txt, "888888");
		on(two, R.id.zhifumima_2queren, null);
		Intent next = shadowOf(two).getNextStartedActivity();
		// Step three gets the new password from step two's intent, then refuses a mismatched
		// repeat.
		PayPAsswordThree three = start(PayPAsswordThree.class, "xindemima", next.getStringExtra("xindemima"));
		on(three, R.id.zhifumima_3txt, "888889");
		on(three, R.id.zhifumima_3queren, null);
		assertEquals("密码错误!", toast());
		on(three, R.id.zhifumima_3txt, "888888");
		send(three, R.id.zhifumima_3queren);
		assertEquals("密码设置成功", toast());
		// On success the new hash is held in memory and stored on the server.
		assertEquals(Backend.md5("888888"), MyApplication.zhifumm);
		assertEquals(Backend.md5("888888"), profile(uid).getString("paypassword"));
		overTls("json_setpaypassword.php", "json_xy_user_load.php");
	}

	@Test
	public void editProfileWithBirthYearThenAvatarFromAlbumAndCamera() throws Exception {
		int uid = newUser(PHONE, PWD, null);
		logIn(uid);
		XyPersonalProfileActivity a = start(XyPersonalProfileActivity.class);
		assertEquals("user1111", text(a, R.id.edtnichen));
		// A new user starts with the server's default nickname and the second sex radio checked.
		assertTrue(((RadioButton) a.findViewById(R.id.rbnv)).isChecked());
		on(a, R.id.txtcsyear, null);
		Dialog wheel = ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so 4 is May. Only the year, 1995, is shown and saved.
		find(wheel.getWindow().getDecorView(), DatePicker.class).updateDate(1995, 4, 1);
		confirm();
		assertEquals("1995", text(a, R.id.txtcsyear));
		on(a, R.id.edtintro, "hello");
		((RadioButton) a.findViewById(R.id.rbnan)).setChecked(true);
		on(a, R.id.head_right_layout, null);
		confirm();
		settle();
		assertEquals("修改成功", toast());
		JSONObject p = profile(uid);
		// Choosing the other radio saves sex as "1".
		assertEquals("user1111 1 1995 hello", p.getString("name") + " " + p.getString("sex") + " "
				+ p.getString("birth_year") + " " + p.getString("intro"));

		XyPersonalProfileActivity b = start(XyPersonalProfileActivity.class);
		assertTrue(((RadioButton) b.findViewById(R.id.rbnan)).isChecked());
		// The '%' and '+' check that form encoding keeps the intro intact.
		on(b, R.id.edtintro, "hello 100% + again");
		on(b, R.id.head_right_layout, null);
		confirm();
		settle();
		p = profile(uid);
		assertEquals("1995 hello 100% + again", p.getString("birth_year") + " " + p.getString("intro"));
		on(b, R.id.edtnichen, "li ly");
		on(b, R.id.head_right_layout, null);
		confirm();
		// A nickname with a space is refused with the length toast, so the server name stays
		// unchanged until "lily3".
		assertEquals("昵称限1-16个字符", toast());
		on(b, R.id.edtnichen, "lily3");
		on(b, R.id.head_right_layout, null);
		confirm();
		settle();
		assertEquals("lily3", profile(uid).getString("name"));
		// The first pass picks from the album, the second takes a photo. Both must upload and
		// change the avatar URL.
		for (int source : new int[] {R.id.xiangceshangchuan_lin, R.id.paizhangshangchuan_lin}) {
			String before = MyApplication.headurl;
			on(b, R.id.myheadimg, null);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(source).performClick();
			Intent ask = shadowOf(b).getNextStartedActivityForResult().intent;
			Uri out = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			File photo = new File(b.getCacheDir(), "pick.png");
			// the camera writes through the content URI it is given (a file URI may not leave the app)
			assertTrue(out == null || "content".equals(out.getScheme()));
			// Writes a 400x300 PNG to the content URI when the request carries one. Otherwise it
			// writes to the cache file.
			try (OutputStream o = out != null ? b.getContentResolver().openOutputStream(out) : new FileOutputStream(photo)) {
				ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", o);
			}
			// Answers the pick request with RESULT_OK and the cache file's URI as its data.
			shadowOf(b).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
			settle();
			assertEquals("头像上传成功", toast());
			assertNotEquals(before, MyApplication.headurl);
			// The avatar URL is the server host joined with the image path from the profile.
			assertEquals("http://www.profile-host.example/shanmao/" + profile(uid).getString("image"), MyApplication.headurl);
		}
	}

	@Test
	public void feedbackMustNotBeEmpty() {
		logIn(newUser(PHONE, PWD, null)); // named user1111 by the server
		FeedbackActivity a = start(FeedbackActivity.class);
		// A blank-only text is treated as empty.
		on(a, R.id.yijianfankuineirong, "  ");
		on(a, R.id.yijiantijiao, null);
		assertEquals("反馈内容不能为空!", toast());
		on(a, R.id.yijianfankuineirong, "希望增加夜间模式 & 更多分类");
		send(a, R.id.yijiantijiao);
		assertEquals("提交成功", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void personalCentreShowsTheUserAndOpensItsRows() throws Exception {
		int uid = newUser(PHONE, PWD, "lily");
		post(uid, "第一帖");
		logIn(uid);
		File cache = new File(Environment.getExternalStorageDirectory(), "kaitong_cache");
		// A 1536-byte file in the cache folder makes the size label show more than 0M. Clearing it
		// brings the label back to 0M.
		Files.write(new File(cache, "old.jpg").toPath(), new byte[1536]);
		MineActivity a = start(MineActivity.class);
		settle();
		assertEquals("lily", text(a, R.id.mine_nickname));
		assertEquals("积分:0 新人", text(a, R.id.mine_zhanghuyue));
		assertEquals("发帖数\n1", text(a, R.id.ftcount));
		// Two accounts exist: the seed user and the one just made.
		assertEquals("注册人数:2", text(a, R.id.zhucecount));
		assertNotEquals("清除缓存(0M)", text(a, R.id.btnclear));
		on(a, R.id.mine_clearcatch, null);
		assertEquals("清除缓存(0M)", text(a, R.id.btnclear));

		// Rows and opens are paired by index, nine each. Each click must start the class at the
		// same index.
		int[] rows = {R.id.mine_head_img, R.id.head_right_layout, R.id.mine_suoyouyouhuijuan, R.id.mine_youhuijuan,
				R.id.mine_card, R.id.mine_xiaoxitongzhi, R.id.mine_shippingaddress, R.id.mine_tuijian, R.id.mine_daifukuanlin};
		Class<?>[] opens = {XyMyGoodsList.class, XyPersonalProfileActivity.class, XyMyGuanZhunList.class,
				XyMyShouCanList.class, XyMyMessageList.class, XyHotsUserList.class, FeedbackActivity.class, WebView.class,
				IntegralmallActivity.class};
		for (int i = 0; i < rows.length; i++) {
			on(a, rows[i], null);
			assertEquals(opens[i].getName(), started(a));
		}
		// The about-us page is rebuilt from the extras the centre passes, a URL and a title.
		on(a, R.id.mine_gyuwom, null);
		Intent page = shadowOf(a).getNextStartedActivity();
		WebView web = start(WebView.class, "weburl", page.getStringExtra("weburl"), "title", page.getStringExtra("title"));
		assertEquals("关于我们", text(web, R.id.head_center_txt));
		// Fully qualified because WebView here names the app's own activity.
		assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.all_web)).getLastLoadedUrl()
				.endsWith("/mobile/aboutus.php"));
		// This row runs the update check, which reports the app as current.
		send(a, R.id.mine_feedback);
		assertEquals("已经是最新版本", toast());
		overTls("json_version.php");
	}
}
