/*
 * Prefix that SignHelper joins with a dot to the package name.
 */
package com.fenrilio.helper.sign;

/**
 * 签名校验前缀
 */
public class SignKey {
    public static final String value = "ljd";
}
