// Stand-in for afinal's AjaxParams (net.tsz.afinal), written from its callers: the fields of a
// form-url-encoded (UTF-8) POST body.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	/** The fields as key=value&... , each part URL-encoded in UTF-8. */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
