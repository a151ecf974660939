// Stand-in for afinal's FinalHttp (net.tsz.afinal), written from its callers: GET and
// form-url-encoded POST over HttpURLConnection (so the standard proxy settings apply), run on a
// small background pool, with the callbacks posted to the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});

	private int timeout = 10000;
	private int retryCount = 3;

	/** Extra tries after an IOException (connection or read failure). */
	public void configRequestExecutionRetryCount(int count) {
		retryCount = Math.max(0, count);
	}

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(String url, AjaxCallBack<String> callBack) {
		send(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(url, params == null ? "" : params.toString(), callBack);
	}

	private void send(final String url, final String body, final AjaxCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		POOL.execute(() -> {
			Throwable error = null;
			int code = 0;
			String text = null;
			for (int i = 0; i <= retryCount; i++) {
				error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						conn.setConnectTimeout(timeout);
						conn.setReadTimeout(timeout);
						if (body != null) {
							byte[] bytes = body.getBytes("UTF-8");
							conn.setDoOutput(true);
							conn.setRequestMethod("POST");
							conn.setRequestProperty("Content-Type",
									"application/x-www-form-urlencoded; charset=UTF-8");
							conn.setFixedLengthStreamingMode(bytes.length);
							OutputStream out = conn.getOutputStream();
							out.write(bytes);
							out.close();
						}
						code = conn.getResponseCode();
						if (code >= 200 && code < 300) {
							text = read(conn.getInputStream());
						} else {
							error = new IOException("HTTP " + code);
							text = conn.getResponseMessage();
						}
					} finally {
						conn.disconnect();
					}
					break;
				} catch (IOException e) {
					error = e;
					code = 0;
				} catch (RuntimeException e) {
					error = e;
					code = 0;
					break;
				}
			}
			final Throwable t = error;
			final int c = code;
			final String s = text;
			main.post(() -> {
				if (t == null) {
					callBack.onSuccess(s);
				} else {
					callBack.onFailure(t, c, c != 0 ? s : t.toString());
				}
			});
		});
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
