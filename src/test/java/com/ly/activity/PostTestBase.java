package com.ly.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.AppTest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Shared steps of the post tests (J25-J33): taps, list rows, pictures and posts made by another client. */
abstract class PostTestBase extends AppTest {
	static final String LINK = "http://www.example.com/trip.html";

	/** A real JPEG of one colour. */
	static byte[] jpeg(int rgb) {
		try {
			BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 40; x++)
				for (int y = 0; y < 30; y++) img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void write(File f, byte[] data) {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Publishes a post as another client would; returns its id (the newest post of that user). */
	static String post(int uid, String title, String... notes) {
		String pic = Base64.getEncoder().encodeToString(jpeg(0x3366CC));
		call("json_xy_addgoods.php", "uid", "" + uid, "typeid", "121", "title", title, "content", title + " 内容",
				"pictures", pic + "," + pic, "picturessm", String.join(",", notes), "linkurl", LINK);
		return firstPost(uid).optString("id");
	}

	static JSONObject firstPost(int uid) {
		try {
			return new JSONObject(call("json_xy_goods_load_user.php", "uid", "" + uid)).getJSONArray("goods").getJSONObject(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A user's tap: a second passes first, so the app's double-tap guard lets it through. */
	void tap(View v) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
		v.performClick();
		settle();
	}

	/** Taps a row (or grid cell) of a list as the list itself would. */
	void tapItem(AdapterView<?> list, int position) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** Whether the view shows the 40x30 picture the posts carry (downloaded from the server), not a placeholder. */
	static boolean showsPicture(ImageView v) {
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 40
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight() == 30;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The activity the given one started last, created, started and resumed. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !type.getName().equals(i.getComponent().getClassName()))
			throw new AssertionError("expected " + type.getSimpleName() + " started, got " + i);
		return Robolectric.buildActivity(type, i).setup().get();
	}
}
