/*
 * Background Service that keeps a connectivity-change receiver registered from onCreate until
 * onDestroy. Each time ReceiverNetwork calls connected, it copies the saved "startwifipic"
 * preference (default true) and the isWifi flag into MyApplication.UtilAsyncBitmap.
 */
package com.ly.apptool;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

/*
 * Description:后台service，监听网络变化
 */
public class MyService extends Service {
	/*接收网络改变*/
	private ReceiverNetwork receiverNetwork = new ReceiverNetwork() {

		@Override
		protected void connected(boolean b, boolean isWifi) {
		    SharedPreferences prefs=getSharedPreferences("wifipic", MODE_PRIVATE);
		    boolean state= prefs.getBoolean("startwifipic", true);
			MyApplication.UtilAsyncBitmap.setWifiPic(state);
			MyApplication.UtilAsyncBitmap.setWifi(isWifi);
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		/* 注册monitorReceiver来接收网络状态改变的广播 */
		registerReceiver(receiverNetwork, new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiverNetwork);
	}

}
