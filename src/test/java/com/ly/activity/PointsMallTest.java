/*
 * Robolectric tests of the points screens, all acting as member 1. Each test first calls the
 * server's sign-in and then logs in, so the balance is 505 before any screen starts. They start
 * the mall list, the exchange detail and the history screens, call settle() so the server replies
 * are bound, and read labels and rows through the text and row helpers. The exchange test checks
 * the lowered balance in three places: the static field, the saved preferences and the server.
 */
package com.ly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ly.AppTest;
import com.ly.apptool.MyApplication;
import com.ly.xyrsocial.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J34 points mall, J35 points exchange, J36 points history; the seed member (500 points) signs in once a day for 5 more. */
public class PointsMallTest extends AppTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Text of view id in the row the list's own adapter makes for position. */
	static String row(AbsListView list, int position, int id) {
		// Asks the adapter for a fresh row (null convertView) rather than a child of the list.
		// This reads exactly what the adapter binds for that position, whether or not the list has
		// laid out its children.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * The sign-in call must come before logIn and before any screen starts, because the screens
	 * show the balance after its +5: 500 + 5 = 505.
	 */
	private static void signInAndLogIn() {
		call("json_xy_member_signin.php", "userid", "1");
		logIn(1);
	}

	@Test
	public void mallListsItemsWithTheUsersPointsAndOpensOne() {
		signInAndLogIn();
		IntegralmallActivity a = Robolectric.setupActivity(IntegralmallActivity.class);
		settle();
		assertEquals("505", text(a, R.id.jifenduihuanwodejifen));
		AbsListView list = a.findViewById(R.id.list_integralmall);
		// The mall offers three items. Row 0 is the 100-point cup with its purchase-limit line.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("保温杯", row(list, 0, R.id.item_jf_title));
		assertEquals("100积分", row(list, 0, R.id.item_jf_suoxu));
		assertEquals("限购5份,不支持退货", row(list, 0, R.id.jfdh_lbnum));
		// Clicks position 1, the second item, with a null view. The detail screen must receive
		// that item's id "2" and its price "300" as string extras.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PointsfordetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("duihuanshangpinid"));
		assertEquals("300", next.getStringExtra("integral"));
	}

	@Test
	public void exchangeIsBoundedByThePointsAndLowersThem() throws Exception {
		signInAndLogIn();
		// Builds the same extras the mall list passes to the detail screen, here for item 1 at 100
		// points.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PointsfordetailsActivity.class)
				.putExtra("title", "保温杯").putExtra("content", "不锈钢保温杯 500ml").putExtra("timedsc", "长期")
				.putExtra("bigpic", "http://www.app-server.example/shanmao/uploads/store_cup.png")
				.putExtra("integral", "100").putExtra("duihuanshangpinid", "1");
		PointsfordetailsActivity a = Robolectric.buildActivity(PointsfordetailsActivity.class, in).setup().get();
		settle();
		assertEquals("兑换后七日内发货", text(a, R.id.jfduihuanxiangqingneirong));
		a.findViewById(R.id.jifenduihuanxiangqing_lijiduihuan).performClick();
		// Exchanging with the quantity still at zero is refused with a toast.
		assertEquals("兑换数量不能为0!", toast());
		// Seven taps on plus stop at 5, since 505 / 100 = 5, so one minus leaves 4. The subtotal
		// is then 4 * 100 = 400.
		for (int i = 0; i < 7; i++) a.findViewById(R.id.jifenduihuan_jia).performClick();
		a.findViewById(R.id.jifenduihuan_jian).performClick();
		assertEquals("4", text(a, R.id.jifenduihuan_shuliang));
		assertEquals("小结:400积分", text(a, R.id.jifenduihuan_qbjf));
		a.findViewById(R.id.jifenduihuanxiangqing_lijiduihuan).performClick();
		settle();
		// After success the screen finishes, and the balance is 505 - 400 = 105 both in memory and
		// in the saved preferences.
		assertEquals("兑换成功!", toast());
		assertTrue(a.isFinishing());
		assertEquals("105", MyApplication.integral);
		assertEquals("105", RuntimeEnvironment.getApplication().getSharedPreferences("saveUserNamePwd",
				Context.MODE_PRIVATE).getString("integral", null));
		// Asks the server directly, so a balance that was only changed on the client would fail
		// here.
		assertEquals(105, new JSONObject(call("json_integral_exchange.php", "uid", "1", "inteid", "1")).getInt("integral"));
	}

	@Test
	public void historyTogglesBetweenEarnedAndExchanged() {
		signInAndLogIn();
		// Exchanges item 2 (300 points) once, straight on the server: 505 - 300 = 205. The app's
		// static balance is not told of this call, so it is set to 205 by hand before the history
		// screen starts.
		call("json_integral_user.php", "uid", "1", "gid", "2", "ydfs", "1", "num", "1");
		MyApplication.integral = "205";
		Integralmingxi a = Robolectric.setupActivity(Integralmingxi.class);
		settle();
		assertEquals("205", text(a, R.id.jifenmingxiwodejifen));
		AbsListView list = a.findViewById(R.id.jifenmingxie_listview);
		// The earned view lists only the daily sign-in, at +5.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("每日签到", row(list, 0, R.id.jifenmingxi_listtitle_txt));
		assertEquals("+5", row(list, 0, R.id.jifenmingxi_listjifen_txt));
		// The toggle switches the same list to exchanges. Its label then names the view it would
		// switch back to.
		a.findViewById(R.id.jifenmingxi_qiehuanbtn).performClick();
		settle();
		assertEquals("积分明细", text(a, R.id.jifenmingxi_qiehuanbtn));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("电影票", row(list, 0, R.id.jifenmingxi_listtitle_txt));
		assertEquals("-300", row(list, 0, R.id.jifenmingxi_listjifen_txt));
		// The exchanged row shows an unused status and the quantity x1.
		assertEquals("未使用    x1", row(list, 0, R.id.jifenmingxi_listdate_txt));
		// The code is issued by the server, so only its form, the label followed by non-space
		// text, is checked.
		assertTrue(row(list, 0, R.id.jifenmingxi_listduihuanma_txt).matches("兑换码:\\S+"));
	}
}
