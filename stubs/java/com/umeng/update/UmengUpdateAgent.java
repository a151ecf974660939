// Stand-in for Umeng's update agent (com.umeng.update); the update service is not rebuilt:
// update() finds no update and does nothing visible.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
