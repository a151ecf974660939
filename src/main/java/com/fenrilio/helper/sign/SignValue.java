/*
 * Digest string constant, equal to the Sign value on ScaleScreenHelper.
 */
package com.fenrilio.helper.sign;

/**
 * 签名校验密钥
 */
public class SignValue {
    public static final String value = "40491feb32ef9992c1d3c9e513581214";
}
