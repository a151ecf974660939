/*
 * Loads remote images into ImageViews through an ImageSDCardCache that keeps downloaded files in a
 * folder on external storage. get tags the view with its URL and hands it to the cache. The
 * cache's callback decodes the file, downsampled toward the screen size, and shows it only if the
 * view's tag still matches. init must run before get, and initDisplayPixels sets the size limits
 * the decode aims for. Static helpers sum the bytes of a file or folder tree and format the total
 * with a unit.
 */
package com.ly.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.FileNameRuleImageUrl;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.ly.apptool.AppTool;
import com.ly.xyrsocial.R;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/***
 * 对象图片的异步处理类
 */
public class UtilAsyncBitmap {
	/** 缓存容量 */
	private final static int CACHE_SIZE = 1024 * 10;
	/**
	 * Default decode bounds in pixels until initDisplayPixels replaces them; being static, they
	 * are shared by every instance.
	 */
	private static int IMAGE_MAX_WIDTH = 480;
	private static int IMAGE_MAX_HEIGHT = 800;
	private final static String TAG_CACHE = "kaitong_image_cache";
	/**
	 * Worked out once at class load from the external storage root.
	 */
	private final static String DEFAULT_CACHE_FOLDER = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "kaitong_cache";

	/** 没有图片时默认显示 */
	private int res = R.drawable.empty_pic;

	/** 解码失败后的重试次数 */
	private int getcs = 0;

	/** 存储对象 */
	private ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache(CACHE_SIZE);

	/**
	 * Receives the cache's results for every get call made on this instance.
	 */
	private ImageSDCardCache.OnImageSDCallbackListener imageCallBack = new ImageSDCardCache.OnImageSDCallbackListener() {

		private static final long serialVersionUID = 1L;

		@Override
		public void onPreGet(String imageUrl, View view) {
		}

		// Shows the placeholder res while the image is not yet cached.
		@Override
		public void onGetNotInCache(String imageUrl, View view) {
			((ImageView) view).setImageResource(res);
		}

		@Override
		public void onGetSuccess(String imageUrl, String imagePath, View view,
				boolean isInCache) {
			try {
				// get stores the URL in the tag, so a view that has since been given another URL
				// ignores this older result.
				if (view.getTag().equals(imageUrl)) {
					BitmapFactory.Options option = new BitmapFactory.Options();
					// Downsamples by a power of two so the decoded bitmap stays near the screen
					// size.
					option.inSampleSize = getImageScale(imagePath);
					Bitmap bitmap = BitmapFactory
							.decodeFile(imagePath, option);
					if (view != null && bitmap != null) {
						getcs=0;
						ImageView iv = (ImageView) view;
						iv.setImageBitmap(bitmap);
						if (null != getImgPath) {
							getImgPath.getImagepath(imagePath);
						}
						// Fades in only images just downloaded; cached ones appear at once.
						if (!isInCache) {
							iv.startAnimation(getInAlphaAnimation(1000));
						}
					} else {
						// When decoding fails, deletes the file and requests it again, up to 3
						// times; getcs is one counter for all images of this instance and goes
						// back to 0 on any success or after the third retry.
						if (getcs < 3) {
							getcs++;
							AppTool.deleteFile(imagePath);
							get(imageUrl, view);
						}else {
							getcs=0;
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onGetFailed(String imageUrl, String imagePath, View view,
				FailedReason failedReason) {

		}

	};

	/***
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Makes sure the cache folder exists before the cache is pointed at it.
		createFilePath(DEFAULT_CACHE_FOLDER + File.separator);
		// Reloads the cache records saved by saveDataToDb under the same tag.
		IMAGE_SD_CACHE.initData(context, TAG_CACHE);
		IMAGE_SD_CACHE.setContext(context);
		IMAGE_SD_CACHE.setCacheFolder(DEFAULT_CACHE_FOLDER);
		IMAGE_SD_CACHE.setOnImageSDCallbackListener(imageCallBack);
		// When the cache is full, entries are evicted by their last-used time.
		IMAGE_SD_CACHE
				.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<>());
		IMAGE_SD_CACHE.setFileNameRule(new FileNameRuleImageUrl());
		// Read timeout in milliseconds (20 seconds).
		IMAGE_SD_CACHE.setHttpReadTimeOut(20000);
		IMAGE_SD_CACHE.setOpenWaitingQueue(true);
		IMAGE_SD_CACHE.setValidTime(-1);
	}

	/**
	 * 获取设备高宽
	 * 
	 * @param activity
	 */
	public void initDisplayPixels(Activity activity) {
		// Uses the screen's full width and height as the decode bounds for getImageScale.
		Display display = activity.getWindowManager().getDefaultDisplay();
		IMAGE_MAX_WIDTH = display.getWidth();
		IMAGE_MAX_HEIGHT = display.getHeight();
	}

	/**
	 * When isWifiPic is set, images load only while isWifi is true; otherwise the placeholder is
	 * shown and nothing is fetched. The tag is set before the cache call so the callback can check
	 * it.
	 */
	public void get(String imageUrl, View view) {
		if (isWifiPic) {
			if (isWifi) {
				view.setTag(imageUrl);
				IMAGE_SD_CACHE.get(imageUrl, view);
			} else {
				((ImageView) view).setImageResource(res);
			}
		} else {
			view.setTag(imageUrl);
			IMAGE_SD_CACHE.get(imageUrl, view);
		}

	}

	/**
	 * Stores the cache records under TAG_CACHE, the key init loads them from.
	 */
	public void saveDataToDb(Context context) {
		IMAGE_SD_CACHE.saveDataToDb(context, TAG_CACHE);
	}

	public void clear() {
		IMAGE_SD_CACHE.clear();
	}

	/**
	 * Get the size of a file or files in folder, formatted with a unit
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		// Any failure while reading sizes, such as an unreadable folder whose listFiles gives
		// null, leaves size at 0, so "0M" comes back.
		long size = 0;
		File file = new File(filePath);
		try {
			if (file.isDirectory()) {
				size = getFileSizes(file);
			} else {
				size = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FormetFileSize(size);
	}

	private static String FormetFileSize(long fileS) {
		// For example 1536 bytes gives 1536 / 1024 = 1.5, formatted "1.50KB"; 0 gives "0M".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "0M";
		if (fileS != 0) {
			if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "KB";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "MB";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "GB";
			}
		}
		return fileSizeString;
	}

	/**
	 * Get the size of all files in a folder, unit is Byte
	 * 
	 * @param f
	 * @return
	 * @throws Exception
	 */
	private static long getFileSizes(File f) throws Exception {
		long size = 0;
		// Walks the tree recursively, adding file sizes and descending into subfolders.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSizes(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * Get the size of a file, unit is Byte
	 * 
	 * @param file
	 * @return
	 */
	private static long getFileSize(File file) throws Exception {
		// Uses available() on a fresh stream, closed again, as the length. A missing file is created
		// empty and counts as 0.
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			size = fis.available();
			fis.close();
		} else {
			file.createNewFile();
		}
		return size;
	}

	private void createFilePath(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Reads only the image bounds, then doubles the scale while either side divided by it still
	 * reaches the limit. For example, 1920x1080 with limits 480x800 goes 1 → 2 → 4 (480 still
	 * equals 480) → 8. An unreadable file keeps scale 1.
	 */
	private int getImageScale(String imagePath) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, option);
		int scale = 1;
		while (option.outWidth / scale >= IMAGE_MAX_WIDTH
				|| option.outHeight / scale >= IMAGE_MAX_HEIGHT) {
			scale *= 2;
		}
		return scale;
	}

	/**
	 * Alpha image in animation
	 * 
	 * @param duration
	 * @return
	 */
	private AlphaAnimation getInAlphaAnimation(long duration) {
		// Goes from fully transparent to opaque over duration milliseconds.
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(0, 1);
		mAlphaAnimation.setDuration(duration);
		return mAlphaAnimation;
	}

	/**
	 * Placeholder for all later loads on this instance; callers set it just before get.
	 */
	public void set(int res) {
		this.res = res;
	}

	/**
	 * Optional; told the local file path each time an image is shown.
	 */
	private getImagePath getImgPath;
	private boolean isWifi;
	/**
	 * False by default, so images load whatever the network.
	 */
	private boolean isWifiPic = false;

	public interface getImagePath {
		public void getImagepath(String path);
	}

	public void setOnGetImagePath(getImagePath gImagePath) {
		getImgPath = gImagePath;
	}

	/**
	 * 当前是不是wifi网络
	 * 
	 * @param isWifi
	 */
	public void setWifi(boolean isWifi) {
		this.isWifi = isWifi;
	}

	/**
	 * 是否wifi下获取图片
	 * 
	 * @param isWifiPic
	 */
	public void setWifiPic(boolean isWifiPic) {
		this.isWifiPic = isWifiPic;
	}
}
