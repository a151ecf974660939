/*
 * Checks that liking a post in the fourth home sub-tab raises the shown count by one and that a
 * second press is refused. Two other users like the post through the server first, so its row
 * starts at 2. A fourth user then logs in, opens XyMainActivity, switches to the sub-tab and reads
 * the first row from the list's inner adapter.
 */
package com.ly.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ly.fragment.MyFragment_order4;
import com.ly.pullview.PullToRefreshListView;
import com.ly.xyrsocial.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J32: the like button of a feed row (home tab, fourth sub-tab). */
public class FeedLikeTest extends PostTestBase {

	@Test
	public void likeAddsOneToTheShownCountOnce() throws Exception {
		int author = newUser("13800000031", "123456", "作者");
		String gid = post(author, "湖边散步");
		for (String phone : new String[] {"13800000032", "13800000033"})
			call("json_xy_good_like.php", "goodsid", gid, "userid", "" + newUser(phone, "123456", null));
		logIn(newUser("13800000034", "123456", "读者"));
		XyMainActivity home = Robolectric.buildActivity(XyMainActivity.class).setup().get();
		settle();
		tap(home.findViewById(R.id.bd_life));
		MyFragment_order4 feed = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof MyFragment_order4) feed = (MyFragment_order4) f;
		ListView list = ((PullToRefreshListView) feed.getView().findViewById(R.id.classify_list)).getRefreshableView();
		// The pull-to-refresh list wraps its adapter to add header views, so rows are counted and
		// built on the inner adapter.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 1);
		View row = rows.getView(0, null, list);
		assertEquals("湖边散步", text(row, R.id.tittle));
		assertEquals("2", text(row, R.id.txtzannum));
		tap(row.findViewById(R.id.zanimgbtn));
		assertEquals("3", text(row, R.id.txtzannum));
		// Pressing the count again only shows the already-liked toast; the server still holds 3
		// likes.
		tap(row.findViewById(R.id.txtzannum));
		assertEquals("已经赞过了^_^", toast());
		assertEquals(3, firstPost(author).getInt("like"));
	}
}
