/*
 * Publishes a post through XyGoodsAdd from start to finish and checks what the server stored. The
 * first test chooses a category, types the title and content, adds one camera photo, one album
 * photo and two descriptions, then finds the post again in My posts. The second test checks the
 * refusals when a field is missing. A content provider registered under the media authority serves
 * the album. The helpers open the picture popup and run the description screen for a result, and
 * open waits for the category grid before any test touches it.
 */
package com.ly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ly.pullview.PullToRefreshListView;
import com.ly.xyrsocial.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

/** J25: publishing a post from XyGoodsAdd. */
public class XyGoodsAddTest extends PostTestBase {

	/** The phone's picture library: one album holding one photo. */
	public static class Media extends ContentProvider {
		/**
		 * Path returned in every row the provider yields. It must be set before the provider is
		 * registered and queried.
		 */
		static String photo;

		@Override
		public Cursor query(Uri uri, String[] columns, String s, String[] a, String order) {
			// The cursor takes the columns the caller asked for, so the three row values must line
			// up with them. MatrixCursor.addRow throws when the caller asks for a different number
			// of columns.
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] {1, photo, "Camera"});
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private ActivityController<XyGoodsAdd> open() {
		ActivityController<XyGoodsAdd> c = Robolectric.buildActivity(XyGoodsAdd.class).setup();
		// Returns only once the category grid has at least one cell, since both tests tap its
		// cells.
		waitFor(() -> ((GridView) c.get().findViewById(R.id.search_gridview1)).getCount() > 0);
		return c;
	}

	/** Opens the camera/album popup from the "+" cell of the picture grid. */
	private PopupWindow popup(XyGoodsAdd a) {
		GridView pics = a.findViewById(R.id.gridview_shangchuanliebiaotu);
		// The last cell of the picture grid is the + cell, so count - 1 targets it however many
		// photos are already there.
		tapItem(pics, pics.getAdapter().getCount() - 1);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Adds a description through XyAdddescriptionActivity from the "+" cell of the description grid. */
	private void describe(XyGoodsAdd a, String note) {
		GridView notes = a.findViewById(R.id.gridview_shuoming);
		tapItem(notes, notes.getAdapter().getCount() - 1);
		// The description screen is started for a result. Its result code and intent are fed back
		// to XyGoodsAdd as if the system had delivered them.
		IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		XyAdddescriptionActivity d = Robolectric.buildActivity(XyAdddescriptionActivity.class, asked.intent).setup().get();
		((EditText) d.findViewById(R.id.sm)).setText(note);
		tap(d.findViewById(R.id.sendbtn));
		shadowOf(a).receiveResult(asked.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
	}

	@Test
	public void publishesWithCameraAndAlbumPhotosAndTwoDescriptions() throws Exception {
		int uid = newUser("13800000001", "123456", "发帖人");
		logIn(uid);
		ActivityController<XyGoodsAdd> c = open();
		XyGoodsAdd a = c.get();
		GridView types = a.findViewById(R.id.search_gridview1);
		// The loop has no bound: it steps through the category cells until one reads 新鲜事, the type
		// later checked on the stored post.
		int typeRow = 0;
		while (!"新鲜事".equals(text(types.getAdapter().getView(typeRow, null, types), R.id.text_search))) typeRow++;
		tapItem(types, typeRow);
		((EditText) a.findViewById(R.id.edttittle)).setText("周末出游");
		((EditText) a.findViewById(com.fenrilio.weixin.R.id.content)).setText("一起去爬山");

		// camera: the app names the file, the camera writes it through the content URI it is given (a file URI may not leave the app)
		tap(popup(a).getContentView().findViewById(R.id.item_popupwindows_camera));
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// After the scheme check, the JPEG bytes go through the app's own resolver. Only then is
		// RESULT_OK delivered, so the file exists when the activity reads it.
		assertEquals("content", out.getScheme());
		try (OutputStream o = a.getContentResolver().openOutputStream(out)) {
			o.write(jpeg(0xCC3333));
		}
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);

		// album: bucket list, then the photos of the bucket, picked one and sent back by broadcast
		File albumPhoto = new File(a.getCacheDir(), "album/p1.jpg");
		write(albumPhoto, jpeg(0x33CC33));
		// Media.photo points the provider at the file just written, so the single album row names
		// a real JPEG.
		Media.photo = albumPhoto.getPath();
		ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Media.class));
		tap(popup(a).getContentView().findViewById(R.id.item_popupwindows_Photo));
		ImageBucketChooseActivity buckets = next(a, ImageBucketChooseActivity.class);
		tapItem((ListView) buckets.findViewById(R.id.listview), 0);
		IntentForResult choose = shadowOf(buckets).getNextStartedActivityForResult();
		ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class, choose.intent).setup().get();
		tapItem((GridView) chooser.findViewById(R.id.gridview), 0);
		tap(chooser.findViewById(R.id.sendbtn));
		c.pause().resume();
		GridView pics = a.findViewById(R.id.gridview_shangchuanliebiaotu);
		assertEquals("two photos and the + cell", 3, pics.getAdapter().getCount());

		// a photo opens the zoom view
		tapItem(pics, 1);
		assertEquals("2/2", text(next(a, ImageZoomActivity.class).getWindow().getDecorView(), R.id.head_center_txt));

		describe(a, "集合地点：北门");
		describe(a, "带好水");
		GridView notes = a.findViewById(R.id.gridview_shuoming);
		// Cell 1 holding the second note shows that descriptions are listed in the order they were
		// added.
		assertEquals("带好水", text(notes.getAdapter().getView(1, null, notes), R.id.textView1));

		tap(a.findViewById(R.id.fabu));
		assertEquals("提交成功", toast());
		JSONObject post = firstPost(uid);
		assertEquals("周末出游", post.getString("title"));
		assertEquals("一起去爬山", post.getString("content"));
		assertEquals("新鲜事", post.getString("typename"));
		JSONArray stored = post.getJSONArray("picarrs");
		assertEquals(2, stored.length());
		// The stored picture is fetched straight from the backend under /shanmao/ plus its pirurl.
		// ImageIO.read returns null for bytes it cannot decode, so a non-null result proves a
		// readable picture was kept.
		byte[] first = (byte[]) server.backend.handle("/shanmao/" + stored.getJSONObject(0).getString("pirurl"), new HashMap<>());
		assertNotNull("stored as a JPEG", ImageIO.read(new ByteArrayInputStream(first)));
		assertEquals("集合地点：北门", post.getJSONArray("picarrssm").getJSONObject(0).getString("pirurlsm"));
		// An empty title afterwards shows that the form is reset after a successful publish.
		assertEquals("", ((EditText) a.findViewById(R.id.edttittle)).getText().toString());
		// leaving the screen lets go of its album receiver
		c.pause().stop().destroy();
		// After destroy, no receiver answers the xiangcefanhui action that carried the album
		// choice.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("xiangcefanhui")));

		// and shows again, its photos downloaded, in My posts
		XyMyGoodsList mine = Robolectric.buildActivity(XyMyGoodsList.class).setup().get();
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.classify_list)).getRefreshableView();
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Rows are counted on the wrapped adapter, past the list's header views, and the check
		// waits for exactly one post.
		waitFor(() -> rows.getCount() == 1);
		View row = rows.getView(0, null, list);
		assertEquals("周末出游", text(row, R.id.tittle));
		waitFor(() -> showsPicture((ImageView) row.findViewById(R.id.p1)));
	}

	@Test
	public void refusesWithoutCategoryTitleOrContent() throws Exception {
		int uid = newUser("13800000002", "123456", "发帖人");
		logIn(uid);
		XyGoodsAdd a = open().get();
		tap(a.findViewById(R.id.fabu));
		// The checks run in a fixed order: category first, then title, then content. Each fix
		// moves on to the next message.
		assertEquals("请选择帖子分类", toast());
		tapItem((GridView) a.findViewById(R.id.search_gridview1), 0);
		tap(a.findViewById(R.id.fabu));
		assertEquals("请输入标题^_^", toast());
		((EditText) a.findViewById(R.id.edttittle)).setText("标题");
		// The header's right button gives the same content refusal as the publish button.
		tap(a.findViewById(R.id.head_right_layout));
		assertEquals("还没分享点什么^_^", toast());
		// An empty goods array for this user confirms that none of the refused attempts reached
		// the server.
		assertEquals("[]", new JSONObject(call("json_xy_goods_load_user.php", "uid", "" + uid)).getJSONArray("goods").toString());
	}
}
