// Stand-in for trinea's ImageSDCardCache (cn.trinea.android.common), written from its caller
// UtilAsyncBitmap: downloads images (HttpURLConnection, off the main thread) into a cache folder,
// reports the file path to a listener on the main thread, and keeps an index url -> last-used
// time (the file path follows from the file name rule) saved in SharedPreferences.
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.trinea.android.common.entity.FailedReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSDCardCache {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "ImageSDCardCache");
		t.setDaemon(true);
		return t;
	});

	private final int capacity;
	/** url -> last used time (ms); only touched on the main thread */
	private final Map<String, Long> index = new HashMap<String, Long>();
	/** url -> views waiting for its download */
	private final Map<String, List<View>> waiting = new HashMap<String, List<View>>();
	private String cacheFolder;
	private OnImageSDCallbackListener listener;
	private RemoveTypeLastUsedTimeFirst<String> removeType = new RemoveTypeLastUsedTimeFirst<String>();
	private FileNameRuleImageUrl fileNameRule = new FileNameRuleImageUrl();
	private int httpReadTimeOut = 20000;
	private boolean openWaitingQueue = true;
	private long validTime = -1;

	public ImageSDCardCache(int capacity) {
		this.capacity = capacity;
	}

	/** Loads the index saved under tag. */
	public void initData(Context context, String tag) {
		for (Map.Entry<String, ?> e : context.getSharedPreferences(tag, Context.MODE_PRIVATE)
				.getAll().entrySet()) {
			if (e.getValue() instanceof Long) {
				index.put(e.getKey(), (Long) e.getValue());
			}
		}
	}

	/** Saves the index under tag. */
	public void saveDataToDb(Context context, String tag) {
		SharedPreferences.Editor editor = context.getSharedPreferences(tag, Context.MODE_PRIVATE)
				.edit().clear();
		for (Map.Entry<String, Long> e : index.entrySet()) {
			editor.putLong(e.getKey(), e.getValue());
		}
		editor.commit();
	}

	/** The cache needs no context beyond initData and saveDataToDb. */
	public void setContext(Context context) {
	}

	public void setCacheFolder(String cacheFolder) {
		this.cacheFolder = cacheFolder;
	}

	public void setOnImageSDCallbackListener(OnImageSDCallbackListener listener) {
		this.listener = listener;
	}

	public void setCacheFullRemoveType(RemoveTypeLastUsedTimeFirst<String> removeType) {
		this.removeType = removeType;
	}

	public void setFileNameRule(FileNameRuleImageUrl fileNameRule) {
		this.fileNameRule = fileNameRule;
	}

	public void setHttpReadTimeOut(int httpReadTimeOut) {
		this.httpReadTimeOut = httpReadTimeOut;
	}

	/** When on, gets of a URL already downloading wait for that download instead of starting another. */
	public void setOpenWaitingQueue(boolean openWaitingQueue) {
		this.openWaitingQueue = openWaitingQueue;
	}

	/** How long (ms) a cached file stays valid; -1 means for ever. */
	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}

	/**
	 * Reports onPreGet, then onGetSuccess(.., true) when the file is cached; otherwise
	 * onGetNotInCache, downloads it and reports onGetSuccess(.., false) or onGetFailed.
	 */
	public void get(final String url, final View view) {
		if (listener != null) {
			listener.onPreGet(url, view);
		}
		final File file = url == null ? null : new File(cacheFolder, fileNameRule.getFileName(url));
		if (file != null && file.isFile() && file.length() > 0
				&& (validTime < 0 || System.currentTimeMillis() - file.lastModified() < validTime)) {
			onMain(() -> {
				put(url);
				if (listener != null) {
					listener.onGetSuccess(url, file.getAbsolutePath(), view, true);
				}
			});
			return;
		}
		if (listener != null) {
			listener.onGetNotInCache(url, view);
		}
		List<View> views = openWaitingQueue ? waiting.get(url) : null;
		if (views != null) {
			views.add(view);
			return;
		}
		final List<View> mine = new ArrayList<View>();
		mine.add(view);
		if (openWaitingQueue) {
			waiting.put(url, mine);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			Throwable error = null;
			try {
				download(url, file);
			} catch (Exception e) {
				error = e;
			}
			final Throwable t = error;
			main.post(() -> {
				if (waiting.get(url) == mine) {
					waiting.remove(url);
				}
				if (t == null) {
					put(url);
				}
				for (View v : mine) {
					if (listener != null && t == null) {
						listener.onGetSuccess(url, file.getAbsolutePath(), v, false);
					} else if (listener != null) {
						listener.onGetFailed(url, null, v, new FailedReason(t));
					}
				}
			});
		});
	}

	/** Deletes the cached files and empties the index. */
	public void clear() {
		index.clear();
		File[] files = cacheFolder == null ? null : new File(cacheFolder).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}

	private void put(String url) {
		if (!index.containsKey(url)) {
			while (index.size() >= capacity && !index.isEmpty()) {
				String old = removeType.pick(index);
				index.remove(old);
				new File(cacheFolder, fileNameRule.getFileName(old)).delete();
			}
		}
		index.put(url, System.currentTimeMillis());
	}

	private void download(String url, File file) throws IOException {
		if (file == null) {
			throw new MalformedURLException("no url");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(httpReadTimeOut);
			conn.setReadTimeout(httpReadTimeOut);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			file.getParentFile().mkdirs();
			File tmp = File.createTempFile("download", ".tmp", file.getParentFile());
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
				throw new IOException("cannot write " + file);
			}
		} finally {
			conn.disconnect();
		}
	}

	private static void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	public interface OnImageSDCallbackListener extends Serializable {
		void onPreGet(String imageUrl, View view);

		void onGetNotInCache(String imageUrl, View view);

		void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache);

		void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason);
	}
}
