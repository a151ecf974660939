// Stand-in for the wheel date picker's ScreenInfo (com.gghl.view.wheelview), written from its
// caller XyPersonalProfileActivity: the screen size of an activity.
package com.gghl.view.wheelview;

import android.app.Activity;

public class ScreenInfo {
	private final Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/** Screen height in pixels. */
	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
