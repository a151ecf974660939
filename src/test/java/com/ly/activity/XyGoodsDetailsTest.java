/*
 * Exercises the post details screens against posts created through the server calls.
 * XyGoodsDetails is tested with its comments, paging, commenting, favouriting, report, link and
 * picture viewer. The tests also cover the older XyGoodsDetails_old fed from intent extras, the
 * report screen's required reason, and the Liulangrid picture pager. setUpPost creates the author,
 * the reader, one post and eleven comments, then logs the reader in, so every test starts from the
 * same data.
 */
package com.ly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ly.pullview.PullToRefreshScrollView;
import com.ly.widget.MyListView;
import com.ly.xyrsocial.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J27 post details (and XyGoodsDetails_old), J31 report, J33 picture viewer. */
public class XyGoodsDetailsTest extends PostTestBase {
	/**
	 * User ids and post id set by setUpPost and shared with open and the tests.
	 */
	private int author, reader;
	private String gid;

	/** A post with two pictures, two descriptions, a link and eleven comments by its author; the reader logged in. */
	private void setUpPost() {
		author = newUser("13800000021", "123456", "作者");
		reader = newUser("13800000022", "123456", "读者");
		gid = post(author, "山顶日出", "说明一", "说明二");
		for (int i = 1; i <= 11; i++) call("json_xy_add_pinlun.php", "gid", gid, "uid", "" + author, "content", "评论" + i);
		logIn(reader);
	}

	private XyGoodsDetails open() {
		Intent i = new Intent().putExtra("id", gid);
		// The intent carries only the post id, in its id extra, and names the class explicitly in
		// the app's package.
		XyGoodsDetails a = Robolectric.buildActivity(XyGoodsDetails.class, i.setClassName("com.ly.xyrsocial",
				XyGoodsDetails.class.getName())).setup().get();
		return a;
	}

	private static ListAdapter comments(View a) {
		// Comments live in a MyListView inside the page. The helper takes any view, so both a
		// decor view and a row root work.
		return ((MyListView) a.findViewById(R.id.myorder_listview)).getAdapter();
	}

	@Test
	public void showsPostPicturesCommentsAndTakesCommentFavouriteReportLinkAndViewer() throws Exception {
		setUpPost();
		XyGoodsDetails a = open();
		View page = a.getWindow().getDecorView();
		// There are eleven comments but a page holds ten, and index 0 is 评论11, so the newest
		// comment comes first.
		waitFor(() -> comments(page).getCount() == 10);
		assertEquals("山顶日出", text(page, R.id.tittle));
		assertEquals("作者", text(page, R.id.txtusername));
		assertEquals("评论11", text(comments(page).getView(0, null, null), com.fenrilio.weixin.R.id.content));
		ImageView p1 = page.findViewById(R.id.p1), p3 = page.findViewById(R.id.p3);
		waitFor(() -> showsPicture(p1));
		// The post has two pictures, so the third picture slot stays invisible.
		assertEquals(View.INVISIBLE, p3.getVisibility());
		// One open counts one view in the stored hits.
		assertEquals("viewed once", 1, firstPost(author).getInt("hits"));

		// comments page by page as the reader scrolls to the bottom
		ScrollView scroll = ((PullToRefreshScrollView) a.findViewById(R.id.myorder_list_pull)).getRefreshableView();
		scroll.scrollTo(0, 100000);
		settle();
		// Reaching the bottom loads the second page, taking the count from 10 to 11.
		assertEquals(11, comments(page).getCount());
		// View.scrollTo does nothing when the position is unchanged. Going back to the top first
		// makes the second move to the bottom a real scroll.
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, 100000);
		settle();
		assertEquals("已加载至最后一页", toast());

		((EditText) a.findViewById(R.id.editpinlun)).setText("真美");
		tap(a.findViewById(R.id.sendbtn));
		assertEquals("评论完成", toast());
		// After commenting, the list is back to one page of ten, with the reader's new comment at
		// index 0.
		waitFor(() -> comments(page).getCount() == 10);
		assertEquals("真美", text(comments(page).getView(0, null, null), com.fenrilio.weixin.R.id.content));
		assertEquals("读者", text(comments(page).getView(0, null, null), R.id.txtusername));

		tap(a.findViewById(R.id.headright_2img));
		assertEquals("收藏完成", toast());
		tap(a.findViewById(R.id.headright_2img));
		// A second favourite is refused rather than stored again.
		assertEquals("已经收藏过了", toast());

		tap(a.findViewById(R.id.head_right_layout));
		// The header's right button starts a screen that carries the post id as gid.
		assertEquals(gid, shadowOf(a).getNextStartedActivity().getStringExtra("gid"));

		tap(a.findViewById(R.id.txtweblink));
		XyWebView web = next(a, XyWebView.class);
		assertEquals("山顶日出", text(web.getWindow().getDecorView(), R.id.head_center_txt));
		assertEquals(LINK, shadowOf((WebView) web.findViewById(R.id.all_web)).getLastLoadedUrl());

		// J33: the picture viewer downloads the pictures and shows their descriptions
		tap(p1);
		ImagePagerActivity viewer = next(a, ImagePagerActivity.class);
		// The indicator text is position over count, a newline, then that picture's description:
		// 1/2 with 说明一 for the first picture.
		assertEquals("1/2\n说明一", text(viewer.getWindow().getDecorView(), R.id.indicator));
		ViewPager pager = viewer.findViewById(R.id.pager);
		ImageView shown = pager.getChildAt(0).findViewById(R.id.image);
		waitFor(() -> showsPicture(shown));

		// the same app opening it again does not count another view
		open();
		settle();
		assertEquals(1, firstPost(author).getInt("hits"));
	}

	/** XyGoodsDetails_old takes the post from the extras a feed row gives and adds likes. */
	@Test
	public void oldDetailsFromExtrasLikesOnceAndComments() throws Exception {
		setUpPost();
		JSONObject g = firstPost(author);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), XyGoodsDetails_old.class);
		// Each listed field goes in as a string, since JSONObject.getString turns numbers such as
		// like into text.
		for (String k : new String[] {"id", "title", "content", "uid", "username", "intro", "like", "likestate", "typeid",
				"sex", "birth_year", "enteruser", "linkurl"})
			i.putExtra(k, g.getString(k));
		// Pictures arrive as full URLs: the host and /shanmao/ path joined with the stored pirurl,
		// here only the first one.
		i.putExtra("picarrs", new String[] {"http://www.social-app.example/shanmao/" + g.getJSONArray("picarrs").getJSONObject(0).getString("pirurl")});
		XyGoodsDetails_old a = Robolectric.buildActivity(XyGoodsDetails_old.class, i).setup().get();
		View page = a.getWindow().getDecorView();
		waitFor(() -> comments(page).getCount() == 10);
		assertEquals("山顶日出", text(page, R.id.tittle));
		assertEquals(View.VISIBLE, a.findViewById(R.id.txtweblink).getVisibility());
		waitFor(() -> showsPicture((ImageView) a.findViewById(R.id.p1)));
		assertEquals("0", text(page, R.id.zantxt));
		tap(a.findViewById(R.id.zanbtn));
		assertEquals("1", text(page, R.id.zantxt));
		tap(a.findViewById(R.id.zanbtn));
		assertEquals("已经赞过了^_^", toast());
		// The server's like count is 1 after two taps, so the refused second tap stored nothing.
		assertEquals(1, firstPost(author).getInt("like"));

		((EditText) a.findViewById(R.id.editpinlun)).setText("沙发");
		tap(a.findViewById(R.id.sendbtn));
		assertEquals("评论完成", toast());
		// The wait needs both a count of ten and 沙发 at index 0, because the count alone is already
		// ten before the comments reload.
		waitFor(() -> comments(page).getCount() == 10 && "沙发".equals(((TextView) comments(page).getView(0, null, null)
				.findViewById(com.fenrilio.weixin.R.id.content)).getText().toString()));
	}

	/** J31: a report needs a reason. */
	@Test
	public void reportNeedsReason() {
		setUpPost();
		XyJuBaoActivity a = Robolectric.buildActivity(XyJuBaoActivity.class, new Intent().putExtra("gid", gid)).setup().get();
		tap(a.findViewById(R.id.yijiantijiao));
		// An empty reason gets a prompt. Once a reason is typed, the submit succeeds and the
		// screen finishes.
		assertEquals("请填写举报原因!", toast());
		((EditText) a.findViewById(R.id.yijianfankuineirong)).setText("广告");
		tap(a.findViewById(R.id.yijiantijiao));
		assertEquals("提交成功", toast());
		assertTrue(a.isFinishing());
	}

	/** J33: Liulangrid pages through the pictures it is given, downloading them. */
	@Test
	public void galleryShowsDownloadedPictures() throws Exception {
		setUpPost();
		ArrayList<String> urls = new ArrayList<>();
		JSONArray pics = firstPost(author).getJSONArray("picarrs");
		for (int i = 0; i < pics.length(); i++)
			urls.add("http://www.social-app.example/shanmao/" + pics.getJSONObject(i).getString("pirurl"));
		Liulangrid a = Robolectric.buildActivity(Liulangrid.class, new Intent().putStringArrayListExtra("tulaile", urls)).setup().get();
		ViewPager pager = a.findViewById(R.id.huodongxiangqing_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		waitFor(() -> showsPicture((ImageView) pager.getChildAt(0)));
	}
}
