/*
 * Exercises the order payment, refund, top-up and review screens against the test server, mostly
 * as user 1 with a balance of 100. Order numbers come from json_chongzhinum.php. Balances and
 * flows are read back through json_xy_user_load.php and json_myflow.php, so each test compares
 * what a screen shows with what the server stored. WeChat amounts are captured by replacing
 * MyApplication.weiXinZhifu, and started activities are found by draining the application's
 * started-activity queue.
 */
package com.ly.activity;

import static com.ly.activity.PointsMallTest.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.ly.AppTest;
import com.ly.apptool.MyApplication;
import com.ly.apptool.WeiXinZhifu;
import com.ly.entity.ImageItem;
import com.ly.server.Backend;
import com.ly.xyrsocial.R;
import com.ly.xyrsocial.wxapi.WXPayEntryActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J39 order payment, J40 refund, J41 top-up, J43 review; the seed member 13800000000 / 123456 has pay password 123456 and 100 yuan. */
public class PaymentTest extends AppTest {

	/**
	 * setText still fires any text watchers on the field, which is how the "0" typed in the top-up
	 * test gets cleared.
	 */
	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Logs the seed member in through the login screen. */
	void logInThroughScreen() {
		// setupActivity creates, starts and resumes the screen; waiting until it finishes means
		// the login reply has been handled.
		LoginActivity l = Robolectric.setupActivity(LoginActivity.class);
		type(l, R.id.login_zhanghao, "13800000000");
		type(l, R.id.login_mima, "123456");
		click(l, R.id.login_login);
		waitFor(l::isFinishing);
	}

	static String orderNo() throws Exception {
		// Each call asks the server for a new order number, read from its odernum field.
		return new JSONObject(call("json_chongzhinum.php")).getString("odernum");
	}

	static double serverBalance() throws Exception {
		// Reads user 1's money from the server, apart from MyApplication.balance.
		return new JSONObject(call("json_xy_user_load.php", "uid", "1")).getDouble("money");
	}

	static OrderPay orderPay(String no, double xiaoji) {
		// The balance extra is whatever MyApplication holds when this runs, so a login must come
		// first.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderPay.class).putExtra("ordernum", no)
				.putExtra("money", MyApplication.balance).putExtra("xiaoji", xiaoji).putExtra("biaoti", "保温杯")
				.putExtra("issonghuo", "0");
		return Robolectric.buildActivity(OrderPay.class, in).setup().get();
	}

	/** The latest start of an activity of this class (the queue is read newest first). */
	static Intent started(Class<?> cls) {
		// Reads the queue until a match: every intent read before it, of any class, is consumed
		// and lost to later calls; null means the queue ran out.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
		return null;
	}

	@Test
	public void balancePaysTheOrderWithThePayPassword() throws Exception {
		logInThroughScreen();
		String no = orderNo();
		OrderPay a = orderPay(no, 30);
		assertEquals(no, text(a, R.id.order_pay_bumber));
		assertEquals("30.00元", text(a, R.id.order_pay_zongjia));
		((CheckBox) a.findViewById(R.id.order_pay_caryue)).setChecked(true);
		// With the balance box ticked and 100 available, the 30 order leaves 0 to pay and the
		// pay-password field shows.
		assertEquals("0.00元", text(a, R.id.order_pay_needpay));
		assertEquals(View.VISIBLE, a.findViewById(R.id.order_pay_shiwumima).getVisibility());
		// A wrong pay password is refused with the member-password toast.
		type(a, R.id.order_pay_shiwumima, "654321");
		click(a, R.id.shiwu_querendingdan);
		assertEquals("会员密码错误!", toast());
		type(a, R.id.order_pay_shiwumima, "123456");
		click(a, R.id.shiwu_querendingdan);
		settle();
		assertEquals("余额支付成功!", toast());
		assertTrue(a.isFinishing());
		// 30 taken from 100 leaves 70, both in the app and on the server.
		assertEquals(70.0, MyApplication.balance, 0.001);
		assertEquals(70.0, serverBalance(), 0.001);
	}

	@Test
	public void balanceSpentElsewhereIsShort() throws Exception {
		logIn(1);
		// Spending 80 through the server leaves 20, so the 50 order below is refused as short and
		// the balance stays at 20.
		call("json_zhanghupay.php", "uid", "1", "ordermoney", "80", "ordernum", orderNo());
		OrderPay a = orderPay(orderNo(), 50);
		((CheckBox) a.findViewById(R.id.order_pay_caryue)).setChecked(true);
		click(a, R.id.shiwu_querendingdan);
		settle();
		assertEquals("账户余额不足!", toast());
		assertEquals(20.0, serverBalance(), 0.001);
	}

	/** Records the amounts (in fen) the app asks WeChat pay for; the app makes a new WeiXinZhifu at each start. */
	static List<String> wxFees() {
		List<String> fees = new ArrayList<>();
		// The override records the fen string, then carries on with the normal pay call.
		MyApplication.weiXinZhifu = new WeiXinZhifu(RuntimeEnvironment.getApplication()) {
			@Override
			public void pay(String body, String orderNo, String fen) {
				fees.add(fen);
				super.pay(body, orderNo, fen);
			}
		};
		return fees;
	}

	@Test
	public void cashOnDeliveryAndTheBillingStandIns() throws Exception {
		logIn(1);
		String no = orderNo();
		OrderPay cod = orderPay(no, 30);
		click(cod, R.id.order_pay_huodaofukuanlin);
		click(cod, R.id.shiwu_querendingdan);
		settle();
		assertEquals("支付成功,请等待商品送货上门!", toast());
		// After cash on delivery the server reports message 6 for this order number.
		assertEquals("6", new JSONObject(call("json_getpay.php", "out_trade_no", no)).getString("message"));

		// 1.13 * 100 is 112.99999999999999 as a double, so truncating would send 112; the check
		// expects 113.
		OrderPay wx = orderPay(orderNo(), 1.13);
		List<String> fees = wxFees();
		click(wx, R.id.shiwu_querendingdan);
		assertEquals("[113]", fees.toString());
		// the stand-in's answer, started after the app's own start of WXPayEntryActivity
		Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class)).setup();
		settle();
		assertEquals("微信支付失败", toast());
		// A failed WeChat reply leaves the order screen open.
		assertFalse(wx.isFinishing());

		OrderPay ali = orderPay(orderNo(), 30);
		click(ali, R.id.order_pay_zhifubaolin);
		click(ali, R.id.shiwu_querendingdan);
		// Alipay gets the price as a two-decimal string, and the server balance is untouched.
		assertEquals("30.00", started(PayDemoActivity.class).getStringExtra("price"));
		assertEquals(100.0, serverBalance(), 0.001);
	}

	@Test
	public void amountsKeepTheirDecimalPointOnACommaLocale() throws Exception {
		logIn(1);
		Locale was = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a phone set to German writes 30,50
		try {
			OrderPay a = orderPay(orderNo(), 30.5);
			// Both the shown amount and the price sent to Alipay must keep a point, not the German
			// comma.
			assertEquals("30.50元", text(a, R.id.order_pay_needpay));
			click(a, R.id.order_pay_zhifubaolin);
			click(a, R.id.shiwu_querendingdan);
			assertEquals("30.50", started(PayDemoActivity.class).getStringExtra("price"));
		} finally {
			// The default locale is shared by the whole process, so it is restored even when an
			// assertion fails.
			Locale.setDefault(was);
		}
	}

	@Test
	public void refundIsSubmittedAndRecorded() throws Exception {
		logIn(1);
		String no = orderNo();
		// The order is paid from the balance first, so there is something to refund.
		call("json_zhanghupay.php", "uid", "1", "ordermoney", "30", "ordernum", no);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Refund.class).putExtra("orderid", no).putExtra("jine", "30.00");
		Refund a = Robolectric.buildActivity(Refund.class, in).setup().get();
		assertEquals("30.00", text(a, R.id.tuikuanjine));
		type(a, R.id.yijianfankuieditext, "尺寸不合适");
		click(a, R.id.tuikuai_shenqing);
		settle();
		assertEquals("提交成功!", toast());
		assertTrue(a.isFinishing());
		// The refund is the newest flow entry, its state naming the order number.
		assertEquals("退款审核中 " + no, new JSONObject(call("json_myflow.php", "uid", "1")).getJSONArray("jilu")
				.getJSONObject(0).getString("state"));
	}

	@Test
	public void topUpChecksTheAmountAndGoesToTheStandIns() throws Exception {
		logIn(1);
		ZaixianChongzhi a = Robolectric.setupActivity(ZaixianChongzhi.class);
		settle();
		assertEquals("￥100.00", text(a, R.id.zaixianzhifu_yue));
		click(a, R.id.zaixianchongzhi_lijichongzhi);
		// An empty amount is refused with the 1-yuan minimum.
		assertEquals("最小金额为1元", toast());
		type(a, R.id.zaixianchongzhi_jine, ".");
		click(a, R.id.zaixianchongzhi_lijichongzhi);
		// A lone point neither goes on to payment nor closes the screen.
		assertFalse(a.isFinishing());
		type(a, R.id.zaixianchongzhi_jine, "0");
		// Typing 0 leaves the field empty.
		assertEquals("", text(a, R.id.zaixianchongzhi_jine));
		// btn5 picks 5 yuan, which reaches Alipay as a double price together with an 18-digit
		// order number.
		click(a, R.id.btn5);
		click(a, R.id.zaixianzhifu_zhifubao);
		click(a, R.id.zaixianchongzhi_lijichongzhi);
		Intent ali = started(PayDemoActivity.class);
		assertTrue(ali.getStringExtra("ordernum").matches("\\d{18}"));
		assertEquals(5.0, ali.getDoubleExtra("price", 0), 0);

		ZaixianChongzhi b = Robolectric.setupActivity(ZaixianChongzhi.class);
		settle();
		type(b, R.id.zaixianchongzhi_jine, "1.13");
		List<String> fees = wxFees();
		click(b, R.id.zaixianchongzhi_lijichongzhi);
		assertEquals("[113]", fees.toString());
		// The top-up screen closes once WeChat pay is started.
		assertTrue(b.isFinishing());
		assertTrue(started(WXPayEntryActivity.class) != null);
		// Starting a payment credits nothing: the balance stays 100 and no flow entry is recorded.
		assertEquals(100.0, serverBalance(), 0.001);
		assertNull(new JSONObject(call("json_myflow.php", "uid", "1")).getJSONArray("jilu").optJSONObject(0));
	}

	@Test
	public void reviewWithStarsTextAndAPhotoIsSaved() throws Exception {
		logIn(1);
		Application app = RuntimeEnvironment.getApplication();
		Intent in = new Intent(app, Iwanttosay.class).putExtra("gid", "1").putExtra("orderid", "7").putExtra("title", "保温杯")
				.putExtra("content", "500ml").putExtra("privace", "￥30")
				.putExtra("imagepath", "http://www.app.example/shanmao/uploads/store_cup.png");
		ActivityController<Iwanttosay> c = Robolectric.buildActivity(Iwanttosay.class, in).setup();
		Iwanttosay a = c.get();
		assertEquals("保温杯", text(a, R.id.evaluation_title));
		GridView grid = a.findViewById(R.id.gridview_shangchuanliebiaotu);
		// While no picture is chosen, position 0 is the add cell; its popup's photo item opens the
		// album.
		grid.performItemClick(null, 0, 0); // the "+" cell
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		// Six more pictures may be added.
		assertEquals(6, started(ImageBucketChooseActivity.class).getIntExtra("can_add_image_size", 0));
		// the album answers by broadcast with the picked picture
		File photo = new File(app.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 1000x1000 JPEG in the cache directory serves as the picked photo.
			Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		ImageItem item = new ImageItem();
		item.sourcePath = photo.getPath();
		// The album's answer is the xiangcefanhui broadcast carrying ImageItems; idling the main
		// looper delivers it to the screen's receiver.
		app.sendBroadcast(new Intent("xiangcefanhui").putExtra("image_list", new ArrayList<>(List.of(item))));
		shadowOf(getMainLooper()).idle();
		type(a, R.id.iwanttosay_content, "很好用");
		((RatingBar) a.findViewById(R.id.iwanttosay_ratingbar)).setRating(4);
		click(a, R.id.tijiao_pingjia);
		settle();
		assertEquals("评价成功", toast());
		assertTrue(a.isFinishing());
		// The first saved review: its content arrives URL-encoded, score is the star count and
		// pics lists the one upload.
		Map<String, Object> saved = rows("review").get(0);
		assertEquals("很好用", URLDecoder.decode((String) saved.get("content"), "UTF-8"));
		assertEquals(4, saved.get("score"));
		assertEquals(1, ((List<?>) saved.get("pics")).size());
		// the large square photo is scaled down before it is sent
		byte[] sent = (byte[]) server.backend.handle("/shanmao/" + ((List<?>) saved.get("pics")).get(0), Map.of());
		// 1000 pixels wide on the device, 500 once stored.
		assertEquals(500, ImageIO.read(new ByteArrayInputStream(sent)).getWidth());
		// the closed screen lets go of its album receiver
		c.pause().stop().destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("xiangcefanhui")));
	}

	@Test
	public void reviewTheServerRefusesIsNotShownAsSaved() {
		// nobody logged in: the server answers the upload with a failure
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Iwanttosay.class).putExtra("gid", "1").putExtra("orderid", "7");
		Iwanttosay a = Robolectric.buildActivity(Iwanttosay.class, in).setup().get();
		type(a, R.id.iwanttosay_content, "很好用");
		click(a, R.id.tijiao_pingjia);
		settle();
		assertEquals("评价失败", toast());
		// The failure toast shows and the screen stays open.
		assertFalse(a.isFinishing());
	}

	/** What the server saved in a table. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(String table) throws Exception {
		// Reads the backend's private db map by reflection; it maps each table name to a list of
		// row maps.
		Field db = Backend.class.getDeclaredField("db");
		db.setAccessible(true);
		return ((Map<String, List<Map<String, Object>>>) db.get(server.backend)).get(table);
	}
}
