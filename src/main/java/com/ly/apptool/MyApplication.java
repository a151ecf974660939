/*
 * Application object that holds the logged-in user's profile in public static fields and owns the
 * shared helpers. onCreate builds the bitmap loader, the screen-scaling helper for a 750 px design
 * width, the local database helper and the payment wrapper, then starts MyService, so all of them
 * exist before any activity runs. Activities register through addactivity, and exit finishes every
 * registered one and empties the list.
 */
package com.ly.apptool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrilio.helper.scale.ScaleScreenHelper;
import com.ly.db.SqliteOnlocal;
import com.ly.util.UtilAsyncBitmap;

import java.util.ArrayList;
import java.util.List;

/*
 * Description:全局应用，保存登录用户信息，启动时初始化图片缓存、屏幕适配、数据库和后台服务
 */
public class MyApplication extends Application {
	/** 设计图宽度 */
	private static final int DESIGN_WIDTH = 750;

	/* 登录用户信息 */
	public static int uid;
	public static int usertype;
	public static double balance;
	public static boolean zhifustate;
	public static boolean isWelcome;
	public static String integral;
	public static String jifen;
	public static String sex;
	public static String zhifumm;
	public static String nickname;
	public static String headurl;
	public static String birth_year;
	public static String intro;
	public static String enteruser;
	public static String expval;
	public static String ftcount;
	public static String hfcount;
	public static String browcount;
	public static String regcount;
	public static String online_num;
	public static String zhanghao;
	/** 已浏览过的帖子id */
	public static ArrayList<String> arrayList = new ArrayList<String>();

	public static UtilAsyncBitmap UtilAsyncBitmap;
	public static ScaleScreenHelper ScaleScreenHelper;
	public static WeiXinZhifu weiXinZhifu;

	private static List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		UtilAsyncBitmap = new UtilAsyncBitmap();
		UtilAsyncBitmap.init(this);
		ScaleScreenHelper = new ScaleScreenHelper(this, DESIGN_WIDTH);
		// The created object is not stored here.
		new SqliteOnlocal(this);
		weiXinZhifu = new WeiXinZhifu(this);
		startService(new Intent(this, MyService.class));
	}

	/** 网络是否可用 */
	public static boolean networkStatusOK(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the null check before
		// isConnected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void addactivity(Activity activity) {
		// Entries are removed only by exit, so a finished activity stays in the list until then.
		activities.add(activity);
	}

	/** 退出程序：关闭所有记录的界面 */
	public static void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Clearing after the loop avoids changing the list while iterating over it.
		activities.clear();
	}
}
