/*
 * Returns true only when the object's Sign value equals UtilMD5's digest of SignKey.value, a dot
 * and the app's package name.
 */
package com.fenrilio.helper.sign;

import android.content.Context;

import com.fenrilio.helper.util.UtilMD5;

/**
 * 签名校验工具
 */
public class SignHelper {
    public static boolean sign(Context context, Object objThis){
        Sign sign = objThis.getClass().getAnnotation(Sign.class);
        try {
            return sign.value().equals(UtilMD5.getMessageDigest((SignKey.value +"."+ context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName).getBytes()));
        } catch (Exception e) {
            // A class without Sign makes the lookup null, so the call throws and also lands here
            // as false.
            return false;
        }
    }
}
