package com.ly;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test setup for HomeActivity's tabs (registered in robolectric.properties). Robolectric 4.18.1
 * shadows TabActivity.getTabHost (a new TabHost outside the layout), TabHost and TabSpec (tabs
 * only recorded, no content started), so a tab's activity never starts. These shadows replace
 * those with pass-through ones, so Android's own TabHost and LocalActivityManager run; the last
 * one answers the SDK-sandbox check that ActivityThread.performLaunchActivity makes on a system
 * context Robolectric does not have (an app's own activity is never an SDK-sandbox one).
 */
public class RealTabs {
	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
