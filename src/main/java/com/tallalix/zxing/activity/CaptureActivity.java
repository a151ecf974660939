/*
 * A QR scanner built on the camera. While the activity is resumed, it asks for one preview frame
 * at a time and decodes that frame with zxing on a single worker thread. The outcome is then
 * posted back to the main thread: a decoded text goes to onResult, and a failed frame triggers a
 * request for the next one. The decoding and decoded flags keep at most one frame in flight and
 * stop requests after the first result. The preview starts once both the camera and the surface
 * exist, whichever comes last.
 */
package com.tallalix.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tallalix.zxing.R;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 二维码扫描页：相机预览帧（NV21）交给后台线程用 zxing 解码，解出的文字在主线程交给 onResult。
 * 子类给出标题栏、扫描框和扫描线的样式。
 */
public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private boolean hasSurface;
	/** 正在解码一帧，或已解出结果：此时不再取帧 */
	private volatile boolean decoding;
	/**
	 * This flag is set once a frame yields text and is cleared only by openCamera, so a reopened
	 * camera scans again.
	 */
	private boolean decoded;
	private int previewWidth, previewHeight;
	/**
	 * A single worker thread means the shared reader is used by only one decode at a time.
	 */
	private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

		ViewGroup title = (ViewGroup) findViewById(R.id.capture_title);
		View titleView = getTitleView();
		if (titleView != null) {
			title.addView(titleView);
		}
		setFrame(findViewById(R.id.capture_crop_view));
		View line = findViewById(R.id.capture_scan_line);
		setLine(line);
		// 扫描线在扫描框里上下移动
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0.95f);
		// With the default restart mode, each 2 s sweep begins again from the top of the frame and
		// moves to 95% of the parent's height.
		animation.setDuration(2000);
		animation.setRepeatCount(Animation.INFINITE);
		line.startAnimation(animation);

		SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
		surfaceHolder = preview.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// 授权框关闭后会再次 onResume
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			// Returning here skips openCamera until a later onResume finds the permission granted.
			return;
		}
		openCamera();
	}

	@Override
	protected void onPause() {
		// The camera is released on every pause so it is free while this screen is hidden.
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		decodeExecutor.shutdownNow();
		super.onDestroy();
	}

	private void openCamera() {
		// This guard stops a repeated onResume from opening the camera a second time.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the on-screen preview is rotated; the frame bytes keep the camera's orientation,
		// and decode reads them unrotated.
		camera.setDisplayOrientation(90);
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		decoding = false;
		decoded = false;
		if (hasSurface) {
			startPreview();
		}
		// The one-shot callback can be registered before the surface exists; frames arrive once
		// the preview starts.
		requestFrame();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is dropped before stopping so that no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 取下一帧 */
	private void requestFrame() {
		if (camera != null && !decoded) {
			// A one-shot callback delivers a single frame and then unregisters, so each frame has
			// to be requested again.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		if (decoding || decoded || data == null) {
			return;
		}
		decoding = true;
		// The size is copied now, because a reopened camera can overwrite the fields before the
		// worker runs.
		final int width = previewWidth;
		final int height = previewHeight;
		decodeExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						decoding = false;
						// A result that arrives after a success or while the activity is finishing
						// is dropped, and no further frame is requested.
						if (decoded || isFinishing()) {
							return;
						}
						if (text != null) {
							decoded = true;
							onResult(text);
						} else {
							requestFrame();
						}
					}
				});
			}
		});
	}

	/** 整帧的亮度（NV21 的 Y 平面）解码，解不出返回 null */
	private String decode(byte[] data, int width, int height) {
		// An NV21 frame starts with width×height luma bytes; a 640×480 frame needs at least 307200
		// bytes, and only those bytes are read.
		if (data.length < width * height) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// The reader is reset after every frame, hit or miss, so no state carries over to the
			// next decode.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// This ignores a repeat callback, and starts the preview only if the camera opened before
		// the surface appeared.
		if (!hasSurface) {
			hasSurface = true;
			if (camera != null) {
				startPreview();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 顶部标题栏 */
	protected abstract View getTitleView();

	/** 扫描框样式 */
	protected abstract void setFrame(View view);

	/** 扫描线样式 */
	protected abstract void setLine(View view);

	/** 解出的文字 */
	protected abstract void onResult(String result);
}
