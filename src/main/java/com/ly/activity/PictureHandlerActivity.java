/*
 * Base for screens that take a photo with the camera or pick one from the gallery and hand back a
 * local file path. startCamera or startAlbum remembers the requesting ImageView and launches the
 * picker. onActivityResult turns the result into a file: the camera's target path, or a cache copy
 * of the gallery Uri. It then optionally center-crops the file through the subclass's Crop and
 * passes the path to resultPhotoPath along with that ImageView.
 */
package com.ly.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.ly.apptool.AppTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/相册取图的基类：子类给出拍照目录、是否裁剪，并在 resultPhotoPath 里拿到图片的本地路径。
 */
public abstract class PictureHandlerActivity extends BaseActivity {
	/**
	 * Separate request codes let onActivityResult tell camera results from gallery results.
	 */
	private static final int REQUEST_CAMERA = 0x301;
	private static final int REQUEST_ALBUM = 0x302;

	private ImageView targetView;// 发起取图的控件，原样交回子类
	private String cameraPath;// 相机照片的写入路径

	/** 拍照：相机把照片写到 getCameraAbsolutePath() 目录下 */
	protected void startCamera(ImageView iv) {
		targetView = iv;
		File dir = new File(getCameraAbsolutePath());
		dir.mkdirs();
		// A timestamped name gives each shot its own file.
		File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		// onActivityResult reads the photo from this path, because the camera writes to the Uri
		// given in EXTRA_OUTPUT.
		cameraPath = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, AppTool.cameraUri(this, file));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** 从相册选图 */
	protected void startAlbum(ImageView iv) {
		targetView = iv;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			startActivityForResult(intent, REQUEST_ALBUM);
		} catch (ActivityNotFoundException e) {
			// 没有图库应用时改用文件选择
			Intent content = new Intent(Intent.ACTION_GET_CONTENT);
			content.setType("image/*");
			startActivityForResult(content, REQUEST_ALBUM);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 拍照期间本页可能被回收，记住照片路径
		outState.putString("camera_path", cameraPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cameraPath = savedInstanceState.getString("camera_path");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks end here without calling the subclass.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA) {
			path = cameraPath;
		} else if (requestCode == REQUEST_ALBUM && data != null
				&& data.getData() != null) {
			path = copyToCache(data.getData());
		}
		// A missing path or absent file is dropped silently; only a crop failure shows a toast.
		if (path == null || !new File(path).exists()) {
			return;
		}
		Crop crop = getCrop();
		// A null Crop, or one with crop false, passes the original file through unchanged.
		if (crop != null && crop.crop) {
			path = crop.cropFile(path, getCacheDir());
		}
		if (path == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		resultPhotoPath(targetView, path);
	}

	/** 把相册返回的 Uri 的内容拷到缓存目录，返回文件路径 */
	private String copyToCache(Uri uri) {
		// Gallery content may not be a plain file, so it is copied into the cache directory under
		// a timestamped name.
		File file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// Both streams are closed here whether the copy succeeded or failed.
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 拍照保存目录 */
	protected abstract String getCameraAbsolutePath();

	/** 是否裁剪 */
	protected abstract Crop getCrop();

	/** 取到的图片路径 */
	protected abstract void resultPhotoPath(ImageView iv, String photoPath);

	/**
	 * 裁剪设置：裁剪为居中的正方形并缩到 SIZE 边长以内（头像用）。
	 */
	public static class Crop {
		private static final int SIZE = 300;
		private boolean crop;

		public Crop setCrop(boolean crop) {
			this.crop = crop;
			return this;
		}

		String cropFile(String path, File dir) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			// Halves while the shorter side stays at least SIZE after halving. For example, a
			// 3000x4000 image goes to 2, 4 and then 8, and stops when the next step gives 187,
			// below 300, so it decodes at 375x500.
			while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= SIZE) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			Bitmap src = BitmapFactory.decodeFile(path, opts);
			if (src == null) {
				return null;
			}
			// For that 375x500 bitmap, side is 375 and the crop starts at (0, 62); because 375
			// exceeds 300 the square is scaled to 300x300. Squares with a side of 300 or less keep
			// their size.
			int side = Math.min(src.getWidth(), src.getHeight());
			Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2,
					(src.getHeight() - side) / 2, side, side);
			Bitmap out = side > SIZE ? Bitmap.createScaledBitmap(square, SIZE, SIZE, true) : square;
			File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(file);
				// Saved as a JPEG at quality 90 in the given directory.
				out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return file.getPath();
		}
	}
}
