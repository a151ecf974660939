package com.ly;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ly.activity.HomeActivity;
import com.ly.activity.XyHotsUserList;
import com.ly.activity.XyJiFenUserList;
import com.ly.activity.XyMainActivity;
import com.ly.activity.XyMyMessageList;
import com.ly.activity.XyOtherGoodsList;
import com.ly.activity.XyQianDao;
import com.ly.activity.XyQianDaoUserList;
import com.ly.apptool.MyApplication;
import com.ly.newappl.WelcomeActivity;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshListView;
import com.ly.xyrsocial.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs J1-J9: splash, home feeds, categories, search, rankings and the daily sign-in (on a tall screen, so lists show whole). */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeJobsTest extends AppTest {

	/** J1 with a remembered login: the splash restores the user and loads the profile. */
	@Test
	public void splashRestoresRememberedLogin() {
		int uid = newUser("13911110001", "123456", "老李");
		RuntimeEnvironment.getApplication().getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).edit()
				.putString("isMemory", "yes").putInt("uid", uid).commit();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> "老李".equals(MyApplication.nickname));
		assertEquals(uid, MyApplication.uid);
		assertEquals("同城生活，从这里开始", ((TextView) welcome.findViewById(R.id.wellcomtxt)).getText().toString());
	}

	/** J3: the side drawer's featured list, reloaded by a pull down and paged by pulls up to its end. */
	@Test
	public void featuredListInDrawerReloadsAndPages() throws Exception {
		int uid = newUser("13911110002", "123456", "阿强");
		for (int i = 1; i <= 11; i++) post(uid, 121, "帖子" + i);
		Activity main = home().getLocalActivityManager().getCurrentActivity();
		tap(main.getWindow().getDecorView(), "精选");
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerlayout);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		PullToRefreshListView featured = (PullToRefreshListView) drawer.getChildAt(1).findViewById(R.id.classify_list);
		assertTrue(shown(featured).toString(), shown(featured).contains("帖子11"));
		post(newUser("13911110003", "123456", "小芳"), 150, "刚发的帖子");
		drag(featured, false);
		assertTrue(shown(featured).toString(), shown(featured).contains("刚发的帖子"));
		drag(featured, true);
		ListView list = featured.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		settle();
		assertTrue(shown(featured).toString(), shown(featured).contains("帖子1"));
		drag(featured, true);
		assertEquals("已加载至最后一页", toast());
	}

	/** J3: the home tab's four sub-tabs, their type filters and category grids. */
	@Test
	public void homeSubTabsFilterByCategory() throws Exception {
		int uid = newUser("13911110004", "123456", "小陈");
		post(uid, 121, "早市开张");
		post(uid, 138, "求帮忙搬家");
		post(uid, 150, "二手自行车");
		post(uid, 176, "夜跑约伴");
		post(uid, 168, "晚霞随拍");
		Activity main = home().getLocalActivityManager().getCurrentActivity();
		View screen = main.getWindow().getDecorView(), pages = main.findViewById(R.id.v50_main_viewpager);
		assertShows(screen, "早市开张", "求帮忙搬家");
		assertFalse(shown(screen).contains("二手自行车"));
		tapNotified(screen, "求助");
		assertShows(screen, "求帮忙搬家");
		assertFalse(shown(screen).contains("早市开张"));
		tapNotified(screen, "生活");
		assertShows(screen, "二手自行车");
		assertFalse(shown(screen).contains("求帮忙搬家"));
		tapNotified(screen, "兴趣");
		assertShows(screen, "夜跑约伴", "晚霞随拍");
		tapNotified(screen, "运动");
		assertShows(screen, "跑步", "球类", "夜跑约伴");
		assertFalse(shown(screen).contains("晚霞随拍"));
		tapNotified(screen, "分类");
		assertShows(pages, "本地", "生活", "兴趣", "综合", "晚霞随拍");
		tapNotified(pages, "兴趣");
		assertShows(pages, "运动", "美食", "摄影", "宠物", "夜跑约伴");
		assertFalse(shown(pages).contains("晚霞随拍"));
		tap(pages, "摄影");
		assertShows(pages, "晚霞随拍");
		assertFalse(shown(pages).contains("夜跑约伴"));
	}

	/** J3: a row view a feed reuses for an anonymous post (its author under 1 yuan) links to no one and shows that author's level. */
	@Test
	public void reusedFeedRowShowsItsOwnPost() throws Exception {
		int uid = newUser("13911110011", "123456", "小林");
		call("json_xy_wxnotify.php", "uid", "" + uid, "amount", "1");
		call("json_zhanghupay.php", "uid", "" + uid, "ordermoney", "0.5", "ordernum",
				new JSONObject(call("json_chongzhinum.php")).getString("odernum"));
		post(1, 121, "早市开张");
		post(uid, 139, "随口吐槽");
		View screen = home().getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
		View row = null;
		for (String tab : new String[] {"本地", "分类"}) {
			tap(screen, tab);
			View v = find(screen, "随口吐槽");
			while (!(v instanceof ListView)) v = (View) v.getParent();
			ListAdapter rows = ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter();
			row = rows.getView(0, rows.getView(1, null, (ListView) v), (ListView) v);
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			row.findViewById(R.id.txtusername).performClick();
			row.findViewById(R.id.userheadimg).performClick();
			assertNull(nextStarted());
		}
		assertEquals("小林新人", ((TextView) row.findViewById(R.id.txtusername)).getText().toString()
				+ ((TextView) row.findViewById(R.id.txtdenji)).getText());
	}

	/** J3 logged in: the home tab signs the user in silently and prompts for unread messages, opening them. */
	@Test
	public void homePromptsUnreadMessagesAndSignsIn() throws Exception {
		int me = newUser("13911110005", "123456", "小赵"), other = newUser("13911110006", "123456", "小钱");
		call("json_xy_add_message.php", "uid", "" + other, "touid", "" + me, "content", "明早一起跑步？");
		logIn(me);
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		calm();
		// coming back to the screen while the prompt is up does not stack a second one
		c.pause().resume();
		calm();
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertShows(prompt.getWindow().getDecorView(), "温馨提示：您有1条新信息", "去查看？");
		tap(prompt.getWindow().getDecorView(), "确认");
		assertEquals(XyMyMessageList.class.getName(), nextStarted().getComponent().getClassName());
		// the 30-second unread check stops with the screen
		c.pause().stop().destroy();
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !before.contains(t) && Arrays.toString(t.getStackTrace()).contains("ThreadShow")));
		JSONObject signins = new JSONObject(call("json_xy_qiandao_list.php", "uid", "" + me));
		assertEquals(1, signins.getJSONArray("qiandao").length());
		assertEquals("5", new JSONObject(call("json_xy_user_load.php", "uid", "" + me)).getString("integral"));
	}

	/** J4: the categories tab picks a top level, then a sub category, which the home tab's fourth sub-tab shows. */
	@Test
	public void categoryNavigatorOpensSubCategoryOnHomeTab() throws Exception {
		int uid = newUser("13911110007", "123456", "小孙");
		post(uid, 176, "夜跑约伴");
		post(uid, 168, "晚霞随拍");
		HomeActivity home = home();
		tap(home.findViewById(R.id.home_group), "分类");
		View index = home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
		assertShows(index, "快捷导航", "本地", "生活", "兴趣", "综合", "新鲜事", "求助", "匿名吐槽");
		tap(index, "兴趣");
		assertShows(index, "运动", "美食", "摄影", "宠物");
		assertFalse(shown(index).contains("新鲜事"));
		tap(index, "运动");
		Activity main = home.getLocalActivityManager().getCurrentActivity();
		assertTrue(main instanceof XyMainActivity);
		View pages = main.findViewById(R.id.v50_main_viewpager);
		assertShows(pages, "夜跑约伴");
		assertFalse(shown(pages).contains("晚霞随拍"));
	}

	/** J5: the search tab: an empty keyword is refused, a keyword lists the matching posts, the ranking button opens J6. */
	@Test
	public void searchTabFindsPostsByKeyword() throws Exception {
		int uid = newUser("13911110008", "123456", "小周");
		post(uid, 121, "早市开张");
		post(uid, 150, "二手自行车");
		HomeActivity home = home();
		tap(home.findViewById(R.id.home_group), "搜索");
		Activity search = home.getLocalActivityManager().getCurrentActivity();
		tap(search.findViewById(R.id.searchbtn));
		assertEquals("请输入关键词", toast());
		((TextView) search.findViewById(R.id.keyword)).setText("自行车");
		tap(search.findViewById(R.id.searchbtn));
		View screen = search.getWindow().getDecorView();
		assertShows(screen, "二手自行车", "小周\n新人");
		assertFalse(shown(screen).contains("早市开张"));
		post(1, 150, "旧车出让");
		call("json_zhanghupay.php", "uid", "1", "ordermoney", "99.5", "ordernum", "J5-1"); // 0.5 left: a newcomer
		((TextView) search.findViewById(R.id.keyword)).setText("旧车");
		tap(search.findViewById(R.id.searchbtn));
		assertShows(screen, "旧车出让", "山猫\n新人");
		tap(screen, "排行榜");
		assertEquals(XyJiFenUserList.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** J6: the leaderboard ranks users by views in a category picked from its grid; a row opens that user. */
	@Test
	public void leaderboardByCategoryOpensUser() throws Exception {
		int wu = newUser("13911110009", "123456", "小吴"), zheng = newUser("13911110010", "123456", "小郑");
		view(post(wu, 121, "早市开张"), 3);
		view(post(zheng, 183, "周末闲聊"), 2);
		Activity board = Robolectric.buildActivity(XyJiFenUserList.class).setup().get();
		calm();
		View screen = board.getWindow().getDecorView();
		assertShows(screen, "排行榜", "本地", "兴趣", "综合", "小郑", "浏览量：2");
		assertFalse(shown(screen).contains("小吴"));
		tap(screen, "本地");
		assertShows(screen, "1", "小吴", "浏览量：3");
		assertFalse(shown(screen).contains("小郑"));
		tap(screen, "小吴");
		Intent other = nextStarted();
		assertEquals(XyOtherGoodsList.class.getName(), other.getComponent().getClassName());
		assertEquals("" + wu, other.getStringExtra("uid"));
	}

	/** J7: the three rankings (hot, sign-in, points users), each from its first page, paged by a pull up. */
	@Test
	public void rankingsPageAndSwitchLists() throws Exception {
		for (int i = 1; i <= 11; i++) {
			int uid = newUser("139111101" + (10 + i), "123456", "用户" + i);
			view(post(uid, 121, "帖子" + i), 12 - i);
			call("json_xy_member_signin.php", "userid", "" + uid);
		}
		Activity ranks = Robolectric.buildActivity(XyHotsUserList.class).setup().get();
		calm();
		View screen = ranks.getWindow().getDecorView();
		assertShows(screen, "热门用户", "签到榜", "积分榜", "1", "用户1", "11", "10", "用户10", "2");
		assertFalse(shown(screen).contains("用户11"));
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) ranks.findViewById(R.id.classify_list);
		drag(pull, true);
		assertShows(screen, "用户11");
		((ListView) pull.getRefreshableView()).setSelection(0);
		settle();
		find(screen, "签到榜").performClick();
		pull(pull, false); // before the sign-in list's first reply
		assertShows(screen, "用户1", "用户10");
		tap(screen, "签到榜");
		assertShows(screen, "用户1", "用户10");
		tap(screen, "积分榜");
		assertShows(screen, "山猫", "500", "用户1", "5");
	}

	/** J7 on a phone screen: picking the shown list again drops its rows at once, so a scroll before the reply is safe. */
	@Test
	@Config(qualifiers = "w360dp-h400dp")
	public void rankingsPickedAgainScroll() throws Exception {
		for (int i = 1; i <= 10; i++) view(post(newUser("139111102" + (10 + i), "123456", "用户" + i), 121, "帖子" + i), 1);
		Activity ranks = Robolectric.buildActivity(XyHotsUserList.class).setup().get();
		calm();
		ranks.findViewById(R.id.head_center_txt).performClick();
		pull((PullToRefreshBase<?>) ranks.findViewById(R.id.classify_list), true);
		assertShows(ranks.getWindow().getDecorView(), "用户1");
	}

	/** J8: the sign-in leaderboard lists the users who signed in; a row opens that user. */
	@Test
	public void signInLeaderboardOpensUser() throws Exception {
		int feng = newUser("13911110030", "123456", "小冯");
		call("json_xy_member_signin.php", "userid", "" + feng);
		Activity board = Robolectric.buildActivity(XyQianDaoUserList.class).setup().get();
		calm();
		View screen = board.getWindow().getDecorView();
		assertShows(screen, "签到榜", "1", "小冯", "签到数：1");
		assertFalse(shown(screen).contains("山猫"));
		tap(screen, "小冯");
		assertEquals("" + feng, nextStarted().getStringExtra("uid"));
	}

	/** J9: tapping the avatar signs in once a day, and the history lists the sign-in with its points. */
	@Test
	public void dailySignInOncePerDay() throws Exception {
		logIn(newUser("13911110031", "123456", "小陈"));
		Activity signIn = Robolectric.buildActivity(XyQianDao.class).setup().get();
		calm();
		View screen = signIn.getWindow().getDecorView();
		assertShows(screen, "签到详情", "签到", "签到记录");
		assertFalse(shown(screen).contains("积分+"));
		tap(screen, "签到");
		assertEquals("签到完成", toast());
		assertShows(screen, "积分+", "5");
		tap(screen, "签到");
		assertEquals("今天已经签到了", toast());
	}

	// ---- helpers ----

	/** Counts n views of a post, as n readers opening it would. */
	static void view(int gid, int n) {
		for (int i = 0; i < n; i++) call("json_xy_addgoods_click.php", "gid", "" + gid);
	}

	/** Settles, also running what the app has scheduled within the next second (delayed loads). */
	void calm() {
		settle();
		for (int i = 0; i < 20; i++) {
			long next = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
			if (next < 0 || next > 1000) return;
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(next));
			settle();
		}
	}

	static void assertShows(View root, String... texts) {
		List<String> shown = shown(root);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(texts)));
	}

	/** Registers a user who posts one post in a category; returns the post's id. */
	static int post(int uid, int typeid, String title) throws Exception {
		call("json_xy_addgoods.php", "uid", "" + uid, "typeid", "" + typeid, "title", title, "content", title + "，详见内容");
		JSONObject feed = new JSONObject(call("json_xy_goods_load_user.php", "uid", "" + uid));
		return feed.getJSONArray("goods").getJSONObject(0).getInt("id");
	}

	/** The tab activity HomeActivity shows, once started from the splash's intent. */
	HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		calm();
		return home;
	}

	static List<String> shown(Activity a) {
		return StartApp.texts(a.getWindow().getDecorView());
	}

	static List<String> shown(View v) {
		return StartApp.texts(v);
	}

	/** Taps the shown text under root with a touch at its centre, as a finger does. */
	void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) throw new AssertionError(text + " not shown in " + StartApp.texts(root));
		tap(v);
	}

	void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		calm();
		frames(v.getRootView());
	}

	/** Taps the shown text's view at once, and before any reply is in checks every list on screen was told of its changed rows. */
	void tapNotified(View root, String text) {
		View v = find(root, text);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
		assertNotified(v.getRootView());
		calm();
		frames(v.getRootView());
	}

	static void assertNotified(View v) {
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null)
			assertEquals(((AdapterView<?>) v).getAdapter().getCount(), ((AdapterView<?>) v).getCount());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) assertNotified(((ViewGroup) v).getChildAt(i));
	}

	/** Draws the window for half a second of frames, so animations (the drawer's slide) run as on a screen. */
	static void frames(View root) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++) {
			root.draw(canvas);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	static View find(View v, String text) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** Scrolls the list to its end (or top) and drags it up (or down), as a user asks for more (or fresh) rows. */
	void drag(PullToRefreshBase<?> pull, boolean up) {
		ListView list = (ListView) pull.getRefreshableView();
		list.setSelection(up ? list.getCount() - 1 : 0);
		settle();
		pull(pull, up);
	}

	/** The drag itself, on the list as it is. */
	void pull(PullToRefreshBase<?> pull, boolean up) {
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f, y = up ? pull.getHeight() - 5 : 5, step = up ? -40 : 40;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
		settle();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}
}
