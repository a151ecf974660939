package com.ly;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.activity.HomeActivity;
import com.ly.activity.XyMainActivity;
import com.ly.xyrsocial.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B test -Dtest=StartApp): the server stand-in runs, the launcher activity
 * starts as the host starts it, the splash passes, and the home screen's texts are printed and its
 * picture written to target/start.png. It checks J1 (splash) and J2 (tab bar) on the way.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// A neighbour has posted, so the home feed has something to show.
		int uid = newUser("13911112222", "123456", "小王");
		call("json_xy_addgoods.php", "uid", "" + uid, "typeid", "121", "title", "周末早市开张",
				"content", "东门早市周六七点开张，新鲜蔬菜水果。");

		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity welcome = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		List<String> splash = texts(welcome.getWindow().getDecorView());
		assertTrue(splash.toString(), splash.stream().anyMatch(
				Arrays.asList("来吧 我们都是孝义人", "我骄傲 我是孝义人", "诚实守信 孝义人")::contains));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("周末早市开张"));
		settle();
		View screen = home.getWindow().getDecorView();
		System.out.println("Screen texts: " + texts(screen));
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen picture: " + png.getAbsolutePath());
		assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof XyMainActivity);

		// J2: each menu slot starts its tab's activity and is the one highlighted.
		int[] slots = {R.id.home_class_lin, R.id.home_car_lin, R.id.home_mine_lin, R.id.home_more_lin, R.id.home_page_lin};
		String[] shown = {"XySearchGoodsList", "XyGoodsAdd", "MineActivity", "XyAllGoodsIndex", "XyMainActivity"};
		int[] labels = {R.id.menu_txt2, R.id.menu_txt3, R.id.menu_txt4, R.id.menu_txt5, R.id.menu_txt1};
		int on = app.getResources().getColor(R.color.navnav), off = app.getResources().getColor(R.color.dibuhui);
		for (int i = 0; i < slots.length; i++) {
			home.findViewById(slots[i]).performClick();
			shadowOf(getMainLooper()).idle();
			assertEquals(shown[i], home.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
			for (int label : labels)
				assertEquals(label == labels[i] ? on : off, ((TextView) home.findViewById(label)).getCurrentTextColor());
		}
	}

	/** The texts of the TextViews under a view that show on the screen, in layout order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return out;
		if (view instanceof TextView) {
			String t = ((TextView) view).getText().toString().trim();
			if (!t.isEmpty()) out.add(t);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
		}
		return out;
	}
}
