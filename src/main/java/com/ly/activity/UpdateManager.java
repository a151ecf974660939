/*
 * Checks the server for a newer build and, if there is one, downloads and installs it. checkUpdate
 * compares the installed versionCode with the server's reply and stores apkUrl before showing a
 * prompt. Accepting opens a progress dialog and starts a worker running downloadApk, which streams
 * to update.apk in the cache directory. The worker posts progress, the outcome and installApk to
 * the main thread through mHandler, and the cancel button sets cancelUpdate, which it checks
 * between reads.
 */
package com.ly.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ly.util.GetNetDate;
import com.ly.util.NetInterface;
import com.ly.xyrsocial.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件更新：向服务器查询最新版本号，有新版本时提示下载安装。
 * 服务器返回 {"message":"1","versionCode":N,"url":"安装包地址"}。
 */
public class UpdateManager {
	/** 版本查询接口 */
	private static final String VERSION_URL = NetInterface.appurl + "json_version.php";

	private Context mContext;
	private String apkUrl;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	/**
	 * Volatile because the UI thread sets it while the download thread reads it.
	 */
	private volatile boolean cancelUpdate = false;
	/**
	 * Bound to the main looper so the worker's posts run on the UI thread, where dialogs and views
	 * may be touched.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate() throws IOException {
		final int versionCode = getVersionCode();
		GetNetDate getNetDate = new GetNetDate(VERSION_URL, false, false, mContext);
		getNetDate.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					// An update is offered only when message is "1" and the server's versionCode
					// is strictly greater. With 12 installed, a server value of 13 shows the
					// prompt, while 12 shows the no-update toast.
					if ("1".equals(json.optString("message"))
							&& json.optInt("versionCode") > versionCode) {
						apkUrl = json.optString("url");
						showNoticeDialog();
					} else {
						Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetFailure() {
			}
		});
	}

	private int getVersionCode() throws IOException {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing own package is reported as an IOException, the one checked exception
			// checkUpdate declares.
			throw new IOException(e);
		}
	}

	/** 有新版本的提示框 */
	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton(R.string.soft_update_later, null)
				.show();
	}

	/** 下载进度框 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating)
				.setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				})
				.show();
		// The download runs off the main thread because it does network and file I/O.
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	/** 下载安装包到缓存目录，完成后安装 */
	private void downloadApk() {
		// Falls back to the internal cache when the external cache is unavailable. The file name
		// never changes, so each download overwrites the last one.
		final File apkFile = new File(mContext.getExternalCacheDir() != null
				? mContext.getExternalCacheDir() : mContext.getCacheDir(), "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			// Returns -1 when the server sends no length, which keeps the percentage at 0.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[8192];
			int count = 0;
			int n;
			while (!cancelUpdate && (n = is.read(buf)) > 0) {
				fos.write(buf, 0, n);
				count += n;
				// Multiplying by 100L keeps large files from overflowing int; for example,
				// 5,000,000 of 20,000,000 bytes gives 25.
				final int progress = length > 0 ? (int) (count * 100L / length) : 0;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mProgress.setProgress(progress);
					}
				});
			}
			fos.close();
			is.close();
			// After a cancel, nothing is installed and the partial file is left behind; the cancel
			// button has already dismissed the dialog.
			if (cancelUpdate) {
				return;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDownloadDialog.dismiss();
					installApk(apkFile);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDownloadDialog.dismiss();
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK is needed because mContext need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (RuntimeException e) {
			// 新系统不允许把 file:// 交给安装器，改由浏览器下载安装
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(view);
		}
	}
}
