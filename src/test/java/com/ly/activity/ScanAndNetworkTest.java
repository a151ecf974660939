/*
 * Robolectric tests of the QR scanner screen and of picture loading under changing connectivity.
 * The scan tests build a camera preview frame holding a QR code and feed it to the camera that
 * CaptureActivity keeps in a private field. They then poll until the decoded text leads to a
 * started activity or a toast. The network test starts MyService, switches the active network and
 * broadcasts the change, then loads one URL into an ImageView on each network.
 */
package com.ly.activity;

import static com.ly.activity.PointsMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ly.AppTest;
import com.ly.apptool.MyApplication;
import com.ly.apptool.MyService;
import com.ly.xyrsocial.R;
import com.tallalix.zxing.activity.CaptureActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J45 QR scan, J46 network watch. */
public class ScanAndNetworkTest extends AppTest {

	/** A 640x480 NV21 preview frame showing text as a QR code on white. */
	static byte[] frame(String text) throws Exception {
		// The QR is 300 pixels square inside a 640x480 frame.
		int w = 640, h = 480, size = 300;
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		// NV21 holds a full-size luma plane of w*h bytes, followed by half as many interleaved
		// chroma bytes. 128 is neutral chroma, so the frame stays grey-scale.
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				// Centres the code: the offsets are (640-300)/2 = 170 and (480-300)/2 = 90. Pixel
				// (170, 90) maps to QR cell (0, 0).
				int qx = x - (w - size) / 2, qy = y - (h - size) / 2;
				boolean dark = qx >= 0 && qy >= 0 && qx < size && qy < size && qr.get(qx, qy);
				// Only luma is written: 0 for a dark module, 255 for white.
				nv21[y * w + x] = (byte) (dark ? 0 : 255);
			}
		return nv21;
	}

	@Test
	public void aScannedQrCodeOpensItsLink() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The camera permission is granted before setup, so the capture screen opens its camera.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		QRCodeActivity a = Robolectric.setupActivity(QRCodeActivity.class);
		assertEquals("二维码扫描", text(a, R.id.head_center_txt));
		Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		String link = "http://www.social-app.example/mobile/aboutus.php";
		// Passes the frame through the camera's preview callback, as a live camera would.
		shadowOf((Camera) f.get(a)).invokePreviewCallback(frame(link));
		Intent[] opened = new Intent[1];
		// Decoding finishes later, so the test polls. The one-slot array lets the lambda store the
		// intent it found.
		waitFor(() -> (opened[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
		// A URL becomes a view intent carrying that exact URI.
		assertEquals(Uri.parse(link), opened[0].getData());
	}

	@Test
	public void aScannedPlainTextIsShown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		shadowOf(app).checkActivities(true); // no installed app opens plain text
		QRCodeActivity a = Robolectric.setupActivity(QRCodeActivity.class);
		Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		shadowOf((Camera) f.get(a)).invokePreviewCallback(frame("CARD 8812"));
		// With no app to open plain text, the scanner shows the text itself as a toast.
		waitFor(() -> "CARD 8812".equals(toast()));
	}

	/**
	 * Replaces the active network with a connected one of the given type. It then broadcasts the
	 * change so any registered receiver reads it again.
	 */
	private static void network(Application app, int type) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void connectivityChangesDecideWhetherPicturesLoad() {
		Application app = RuntimeEnvironment.getApplication();
		// Starting the app has already requested MyService. Creating it here makes it listen for
		// the broadcasts.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(MyService.class, started).create();
		String url = "http://www.app-server.example/shanmao/uploads/store_cup.png";
		ImageView view = new ImageView(app);

		network(app, ConnectivityManager.TYPE_MOBILE);
		settle();
		MyApplication.UtilAsyncBitmap.get(url, view);
		settle();
		// On mobile data the placeholder is shown and no download happens, so the tag stays null.
		assertEquals(R.drawable.empty_pic, shadowOf(view.getDrawable()).getCreatedFromResId());
		assertNull(view.getTag());

		network(app, ConnectivityManager.TYPE_WIFI);
		settle();
		MyApplication.UtilAsyncBitmap.get(url, view);
		// the downloaded picture replaces the placeholder
		waitFor(() -> view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.empty_pic);
		// On Wi-Fi the download replaces the placeholder and records the URL as the view's tag.
		assertEquals(url, view.getTag());
		assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() > 0);
	}
}
