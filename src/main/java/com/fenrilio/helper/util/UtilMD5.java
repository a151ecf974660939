/*
 * Computes the MD5 digest of a byte array and returns it as lowercase hex, or null if any
 * exception occurs.
 */
package com.fenrilio.helper.util;

import java.security.MessageDigest;

/**
 * MD5 摘要工具
 */
public class UtilMD5 {
	/**
	 * @param buffer 待摘要的字节
	 * @return 32 位小写十六进制 MD5，失败时返回 null
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each byte print as exactly two hex digits, so the
				// 16-byte digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
