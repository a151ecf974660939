/*
 * Base receiver that turns connectivity-change broadcasts into one callback. It ignores any other
 * action, reads the active network and tells the subclass whether it is connected and whether that
 * connection is Wi-Fi.
 */
package com.ly.apptool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
 * Description:网络变化广播，告知是否连网及是否 WIFI
 */
public abstract class ReceiverNetwork extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		// isWifi can be true only when connected, so with no network the callback receives false,
		// false.
		boolean isWifi = connected
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
		connected(connected, isWifi);
	}

	/**
	 * @param connected 是否连网
	 * @param isWifi 是否 WIFI
	 */
	protected abstract void connected(boolean connected, boolean isWifi);
}
