/*
 * Creates two posts for one user, opens My posts and checks the header, the row order and a
 * downloaded picture. It then deletes the later post through the row's confirm dialog and checks
 * both the list and the server.
 */
package com.ly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ly.pullview.PullToRefreshListView;
import com.ly.xyrsocial.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J26: my posts, with my header, the pictures downloaded, and deleting a post from its row. */
public class XyMyGoodsListTest extends PostTestBase {

	@Test
	public void listsMyPostsWithPicturesAndDeletesOne() throws Exception {
		int uid = newUser("13800000011", "123456", "阿明");
		post(uid, "旧帖");
		post(uid, "新帖", "说明一");
		logIn(uid);
		XyMyGoodsList a = Robolectric.buildActivity(XyMyGoodsList.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.classify_list)).getRefreshableView();
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 2);
		// Child 0 of the list is the header view added around the adapter; it holds the user's
		// name and post count.
		View header = list.getChildAt(0);
		assertEquals("阿明", text(header, R.id.txtusername));
		assertEquals("发帖数: 2", text(header, R.id.ftcount));
		// Row 0 is the later post, so the rows run newest first.
		View row = rows.getView(0, null, list);
		assertEquals("新帖", text(row, R.id.tittle));
		assertEquals("新鲜事", text(row, R.id.txttypename));
		ImageView p2 = row.findViewById(R.id.p2);
		assertEquals(View.VISIBLE, p2.getVisibility());
		waitFor(() -> showsPicture(p2));

		tap(row.findViewById(R.id.txtdel));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
		assertEquals("删除成功", toast());
		// The row goes without reopening the screen, and the server call confirms that only 旧帖 is
		// left.
		assertEquals(1, rows.getCount());
		assertEquals("旧帖", text(rows.getView(0, null, list), R.id.tittle));
		JSONObject left = new JSONObject(call("json_xy_goods_load_user.php", "uid", "" + uid));
		assertEquals(1, left.getJSONArray("goods").length());
		assertTrue(left.getJSONArray("goods").getJSONObject(0).getString("title").equals("旧帖"));
	}
}
