/*
 * Checks the list screens under My posts against data made through server calls: the reader's
 * favourites and follows, and the author's messages. setUpReader makes an author, a reader and one
 * post. It then has the reader favourite the post, follow the author, comment and send a message.
 * Each test logs in as the user whose list it opens. open builds a screen and waits for a given
 * row count, and rows reads the row adapter past any header wrapper.
 */
package com.ly.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ly.pullview.PullToRefreshListView;
import com.ly.xyrsocial.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J28 favourites, J29 follows, J30 messages: the lists under My posts. */
public class XyMyListsTest extends PostTestBase {
	/**
	 * Set by setUpReader and read by the tests that follow it.
	 */
	private int author, reader;
	private String gid;

	/** The reader favourites, follows and messages the author of a post, and comments on it. */
	private void setUpReader() {
		author = newUser("13800000041", "123456", "作者");
		reader = newUser("13800000042", "123456", "读者");
		gid = post(author, "老街美食");
		call("json_xy_good_shoucan_add.php", "goodsid", gid, "userid", "" + reader);
		call("json_xy_member_guanzhu.php", "gzid", "" + author, "userid", "" + reader);
		call("json_xy_add_pinlun.php", "gid", gid, "uid", "" + reader, "content", "好吃吗");
		call("json_xy_add_message.php", "uid", "" + reader, "touid", "" + author, "gid", gid, "content", "约吗");
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.classify_list)).getRefreshableView();
	}

	/** Opens a list screen and waits for its rows. */
	private <T extends Activity> T open(Class<T> type, int rows) {
		T a = Robolectric.buildActivity(type).setup().get();
		waitFor(() -> rows(a).getCount() == rows);
		return a;
	}

	private static ListAdapter rows(Activity a) {
		ListAdapter ad = list(a).getAdapter();
		// The adapter is unwrapped only when the list has put it in a HeaderViewListAdapter, so
		// counts and positions exclude header views.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	@Test
	public void favouritesListOpensThePostAndDeletes() throws Exception {
		setUpReader();
		logIn(reader);
		XyMyShouCanList a = open(XyMyShouCanList.class, 1);
		View row = rows(a).getView(0, null, list(a));
		assertEquals("作者", text(row, R.id.txtusername));
		assertEquals("新鲜事 : 老街美食", text(row, R.id.bottomtittle));
		tapItem(list(a), 0);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(XyGoodsDetails.class.getName(), opened.getComponent().getClassName());
		// The favourite opens XyGoodsDetails with the post id in its id extra, the same extra the
		// details screen reads.
		assertEquals(gid, opened.getStringExtra("id"));
		tap(row.findViewById(R.id.delbtn));
		assertEquals("删除成功", toast());
		assertEquals(0, rows(a).getCount());

		// two rows deleted before the first reply is shown: each reply drops its own row
		for (String title : new String[] {"一", "二", "三"})
			call("json_xy_good_shoucan_add.php", "goodsid", post(author, title), "userid", "" + reader);
		// The rows read 三, 二, 一. Row 0 (三) is tapped, answered() runs, then row 1 (二) is tapped.
		// The single row left must be 一, so each reply removed the row that was tapped, not
		// whatever sat at its index later.
		XyMyShouCanList b = open(XyMyShouCanList.class, 3);
		rows(b).getView(0, null, list(b)).findViewById(R.id.delbtn).performClick();
		answered();
		rows(b).getView(1, null, list(b)).findViewById(R.id.delbtn).performClick();
		settle();
		assertEquals(1, rows(b).getCount());
		assertEquals("新鲜事 : 一", text(rows(b).getView(0, null, list(b)), R.id.bottomtittle));
	}

	@Test
	public void followsListOpensTheUsersPage() {
		setUpReader();
		logIn(reader);
		XyMyGuanZhunList a = open(XyMyGuanZhunList.class, 1);
		assertEquals("作者", text(rows(a).getView(0, null, list(a)), R.id.txtusername));
		tapItem(list(a), 0);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(XyOtherGoodsList.class.getName(), opened.getComponent().getClassName());
		// The author's id goes to XyOtherGoodsList as a string uid extra.
		assertEquals("" + author, opened.getStringExtra("uid"));
	}

	@Test
	public void messagesAreRepliedAndReadOnLeaving() throws Exception {
		setUpReader();
		logIn(author);
		// The unread count is 2 after setUpReader, matching the two rows the list shows.
		assertEquals("2", new JSONObject(call("json_xy_mymessage_count.php", "uid", "" + author)).getString("count"));
		XyMyMessageList a = open(XyMyMessageList.class, 2);
		View row = rows(a).getView(0, null, list(a));
		assertEquals("读者", text(row, R.id.txtusername));
		assertEquals("约吗", text(row, com.fenrilio.weixin.R.id.content));
		assertEquals(View.VISIBLE, row.findViewById(R.id.isread).getVisibility());
		tapItem(list(a), 0);
		EditText reply = a.findViewById(R.id.editpinlun);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tomessage).getVisibility());
		// Tapping a row opens the reply bar, with a hint naming the sender.
		assertEquals("回复读者:", reply.getHint().toString());
		reply.setText("好的");
		tap(a.findViewById(R.id.sendbtn));
		assertEquals("发送完成", toast());
		assertEquals(View.GONE, a.findViewById(R.id.tomessage).getVisibility());
		tap(a.findViewById(R.id.head_left_layout));
		// Leaving through the header's left button brings the unread count to 0.
		assertEquals("0", new JSONObject(call("json_xy_mymessage_count.php", "uid", "" + author)).getString("count"));
		JSONObject got = new JSONObject(call("json_xy_mymessage_load.php", "uid", "" + reader)).getJSONArray("mess").getJSONObject(0);
		// The reply reaches the reader prefixed with the reader's name and a colon, and is sent
		// under the author's name.
		assertEquals("读者 :好的", got.getString("content"));
		assertEquals("作者", got.getString("sendname"));
	}
}
