// Stand-in for trinea's FileNameRuleImageUrl (cn.trinea.android.common), written from its caller
// UtilAsyncBitmap: names the cache file of an image URL (MD5 of the URL plus the URL's extension).
package cn.trinea.android.common.service.impl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNameRuleImageUrl {

	public String getFileName(String imageUrl) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(
					imageUrl.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		String path = imageUrl.replaceAll("[?#].*", "");
		String last = path.substring(path.lastIndexOf('/') + 1);
		int dot = last.lastIndexOf('.');
		if (dot >= 0 && last.substring(dot + 1).matches("[A-Za-z0-9]{1,4}")) {
			sb.append(last.substring(dot));
		}
		return sb.toString();
	}
}
