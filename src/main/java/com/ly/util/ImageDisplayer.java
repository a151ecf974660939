/*
 * Singleton that decodes local images on one shared worker thread and posts each result back to
 * the main thread. displayBmp prefers an existing thumbnail file, tags the view with the chosen
 * path and sets the bitmap only if the tag still matches when decoding ends. decode reads the
 * bounds first and halves the size by powers of two while both sides stay at least 300 px.
 */
package com.ly.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * 本地图片显示：在后台线程按控件大小缩小解码，再设置到 ImageView
 */
public class ImageDisplayer {
	/** 解码的最大边长 */
	private static final int MAX_SIZE = 300;
	private static ImageDisplayer instance;
	/**
	 * A single worker decodes requests one at a time, in the order they were submitted.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageDisplayer() {
	}

	/**
	 * The context argument is not used.
	 */
	public static synchronized ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer();
		}
		return instance;
	}

	/**
	 * 显示图片：有缩略图用缩略图，否则用原图
	 */
	public void displayBmp(final ImageView iv, String thumbPath,
			String sourcePath) {
		final String path = !TextUtils.isEmpty(thumbPath)
				&& new File(thumbPath).exists() ? thumbPath : sourcePath;
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// 控件被复用时只显示最后一次要求的图片
		iv.setTag(path);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// bitmap is null when the file cannot be decoded, and the view is then
						// left unchanged.
						if (bitmap != null && path.equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For a 2000×1500 image, sample 2 gives 1000×750 and 4 gives 500×375. Sample 8 would give
		// a 250 px width, below 300, so the sample stays 4.
		while (options.outWidth / (sample * 2) >= MAX_SIZE
				&& options.outHeight / (sample * 2) >= MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
