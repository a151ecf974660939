/*
 * Drives shop screens under Robolectric and checks the rows their adapters produce: fixed
 * placeholder lists and grids, the logged-in user's coupons, the top-up record of a balance
 * payment made through the server calls, and push messages. Each test builds its activity, lets
 * pending work run, then reads row views by view id through the shared row and text helpers.
 */
package com.ly.activity;

import static com.ly.activity.PointsMallTest.row;
import static com.ly.activity.PointsMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;

import com.ly.AppTest;
import com.ly.xyrsocial.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J37 placeholder lists, J38 my coupons, J42 top-up records, J44 push messages. */
public class ShopListsTest extends AppTest {

	@Test
	public void placeholderListsShowTheirFixedRows() {
		PointsforActivity p = Robolectric.setupActivity(PointsforActivity.class);
		AbsListView list = p.findViewById(R.id.pointsfor_listview);
		// Fifteen rows means indices 0 to 14, so row 14 is the last one, and its title carries
		// that same index.
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("物品名称14", row(list, 14, R.id.mianfeiduihuan_title));
		assertEquals("10积分", row(list, 14, R.id.mianfeiduihuan_suoxujifen));
		// Clicking position 2 starts the details screen. Its intent is taken from the shadow and
		// used to build that screen, whose title then shows the item with index 2.
		list.performItemClick(null, 2, 2);
		PointsfordetailsActivity d = Robolectric.buildActivity(PointsfordetailsActivity.class,
				shadowOf(p).getNextStartedActivity()).setup().get();
		settle();
		d.findViewById(R.id.jifenduihuan_jia).performClick();
		assertEquals("物品名称2", text(d, R.id.duihuanxiangqing_title));
		assertEquals("所需:10积分", text(d, R.id.duihuanxiangqign_jifen));
		CoupondetailsActivity c = Robolectric.setupActivity(CoupondetailsActivity.class);
		AbsListView grid = c.findViewById(R.id.youhui_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("四季美裙", row(grid, 3, R.id.youhuiquan_grid_title));
		assertEquals("￥30", row(grid, 3, R.id.youhuiquan_grid_pprice));
		assertEquals("我的优惠券", text(c, R.id.head_center_txt));
	}

	@Test
	public void couponsListTheUsersAndTheIssuedOnes() {
		logIn(1);
		// User 1 is logged in before the screen opens. The coupon rows are checked only once the
		// adapter reports two.
		CouponActivity a = Robolectric.setupActivity(CouponActivity.class);
		AbsListView list = a.findViewById(R.id.coupon_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("￥新人抵用券", row(list, 0, R.id.coupons_title));
		assertEquals("密码:XR2015", row(list, 0, R.id.coupons_password));
		assertEquals("满50元可用,抵用券特惠场次不可用", row(list, 0, R.id.coupons_content));
		assertEquals("￥20", row(list, 1, R.id.fanhuanjiage));
		assertEquals("有效期 2030-06-30", row(list, 1, R.id.coupon_date));
	}

	@Test
	public void topUpRecordsShowTheBalanceAndItsFlow() throws Exception {
		// The order number comes from the odernum field of json_chongzhinum.php and is passed back
		// as ordernum, so the record row can be matched by it.
		String no = new JSONObject(call("json_chongzhinum.php")).getString("odernum");
		call("json_zhanghupay.php", "uid", "1", "ordermoney", "30", "ordernum", no);
		logIn(1);
		ChongzhiJilu a = Robolectric.setupActivity(ChongzhiJilu.class);
		settle();
		assertEquals("￥70.00", text(a, R.id.chongzhijilu_yue));
		AbsListView list = a.findViewById(R.id.chongzhijilu_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("-30", row(list, 0, R.id.chongzhijilu_jine));
		assertEquals("余额支付 " + no, row(list, 0, R.id.chongzhijilu_zhuangtai));
		// Only the shape of the time is checked: a four-digit year, month and day, a space, then
		// anything.
		assertTrue(row(list, 0, R.id.chongzhijilu_shijian).matches("\\d{4}-\\d\\d-\\d\\d .*"));
	}

	@Test
	public void pushMessagesListNewestFirst() {
		PushActivity a = Robolectric.setupActivity(PushActivity.class);
		settle();
		AbsListView list = a.findViewById(R.id.xiaoxitongzhilist);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("积分商城上新：保温杯、电影票", row(list, 0, R.id.item_xiaoxi_content));
		assertEquals("2015-06-02 08:00:00", row(list, 0, R.id.item_xiaoxi_time));
	}
}
