/*
 * Shows the user's personal-center screen. Each time the screen resumes, it fills the header and
 * stats views from the static profile fields on MyApplication. Taps on the rows go through one
 * onClick switch: most rows check uid == 0 (no logged-in user) and hand off to AppTool.GeneralLog,
 * and otherwise start another screen. An avatar upload ends in resultPhotoPath, which posts the
 * encoded picture; on success it hands the result to the main-thread handler, which swaps the
 * image and stores the returned URL. Logging out clears the same static fields and the
 * "saveUserNamePwd" preferences, then calls onResume again to repaint.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.widget.MyAlertDialog;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three overridden picture hooks further down configure PictureHandlerActivity's camera and
 * album flow and receive the final photo path from it.
 */
public class MineActivity extends PictureHandlerActivity implements
		View.OnClickListener {
	private TextView head_center_text;// 页面的标题
	private RelativeLayout head_left_layout, head_right_layout;
	private ImageView head_right_img;// 头部右上的图片
	private TextView head_left_text, mine_nickname;
	private RoundedImageView mine_head_img;
	private Context context = this;
	private RelativeLayout mine_youhuijuan;
	private RelativeLayout mine_shippingaddress;
	private RelativeLayout mine_feedback;
	private RelativeLayout mine_tuijian;
	private RelativeLayout mine_card;
	private LinearLayout mine_daifukuanlin;
	private RelativeLayout mine_gyuwom;
	private RelativeLayout mine_clearcatch;
	private RelativeLayout mine_suoyouyouhuijuan;// 我的关注
	private RelativeLayout mine_xiaoxitongzhi;
	private TextView mine_zhanghuyue, ftcount, hfcount, browcount, zhucecount, btnclear;

	/**
	 * Computed once when the class loads, from the external storage root; its size is the figure
	 * shown in the clear-cache label.
	 */
	private static final String DEFAULT_CACHE_FOLDER = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "kaitong_cache";
	/**
	 * Both message codes are sent from this class: 291 after a successful avatar upload and 292
	 * after the image cache is cleared. Because the handler was created with the activity, the
	 * view updates run on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				// The new avatar comes from the local cropped file, not the server, so photoPath1
				// and houtailujing must be set before 291 is sent, as resultPhotoPath does.
				mine_head_img.setImageBitmap(BitmapFactory
						.decodeFile(photoPath1));
				SharedPreferences sharedPreferences = getSharedPreferences(
						"saveUserNamePwd", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// The server returns a relative picurl, which is joined onto the fixed base
				// prefix; for example, "x/1.jpg" becomes the prefix followed by "x/1.jpg". The
				// result is saved both to preferences and to MyApplication.headurl, so the next
				// onResume loads the same image.
				editor.putString("headurl", "http://app.example/shanmao/"
						+ houtailujing);
				editor.commit();
				MyApplication.headurl = "http://app.example/shanmao/"
						+ houtailujing;
				Toast.makeText(context, "头像上传成功", 200).show();
			}
			if (msg.what == 292) {
				btnclear.setText("清除缓存(" + MyApplication.UtilAsyncBitmap.getAutoFileOrFilesSize(DEFAULT_CACHE_FOLDER)+ ")");
			}
		};
	};
    /**
     * Holds the relative picture path returned by the upload until the 291 message reads it.
     */
    private String houtailujing;
    private String photoPath1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homefour);
		
		head();
		view();

	};

	/**
	 * Binds the header and the four stats views. The left header text reads login or logout
	 * depending on whether uid is 0, the same test onResume repeats.
	 */
	private void head() {
		head_center_text = (TextView) findViewById(R.id.head_center_txt);
		head_center_text.setText("个人中心");

		head_left_text = (TextView) findViewById(R.id.head_left_text);
		if (MyApplication.uid == 0) {
			head_left_text.setText("登录");
		} else {
			head_left_text.setText("退出");
		}
		ftcount = (TextView) findViewById(R.id.ftcount);
		hfcount = (TextView) findViewById(R.id.hfcount);
		browcount = (TextView) findViewById(R.id.browcount);
		zhucecount = (TextView) findViewById(R.id.zhucecount);
		btnclear = (TextView) findViewById(R.id.btnclear);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		// When logged out, the left header opens the login screen; when logged in, it asks for
		// confirmation first. Only the positive button calls exit(), and the negative handler is
		// empty.
		head_left_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.uid == 0) {
					Intent loginsurl = new Intent(context, LoginActivity.class);
					startActivity(loginsurl);
				} else {
					new MyAlertDialog(MineActivity.this).builder()
							.setTitle("退出").setMsg("确认退出吗？")
							.setCancelable(false)
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									exit();
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				}

			}
		});
		head_right_img = (ImageView) findViewById(R.id.head_right_img);
		head_right_img.setImageResource(R.drawable.bai_chilun);
		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		head_right_layout.setOnClickListener(this);

		mine_head_img = (RoundedImageView) findViewById(R.id.mine_head_img);
		mine_head_img.setOnClickListener(this);
		mine_nickname = (TextView) findViewById(R.id.mine_nickname);
		mine_zhanghuyue = (TextView) findViewById(R.id.mine_zhanghuyue);
	}

	/**
	 * Registers this activity as the click listener of every row; each id registered here needs a
	 * matching case in onClick or the tap does nothing.
	 */
	private void view() {
		mine_youhuijuan = (RelativeLayout) findViewById(R.id.mine_youhuijuan);
		mine_youhuijuan.setOnClickListener(this);

		mine_shippingaddress = (RelativeLayout) findViewById(R.id.mine_shippingaddress);
		mine_shippingaddress.setOnClickListener(this);

		mine_feedback = (RelativeLayout) findViewById(R.id.mine_feedback);
		mine_feedback.setOnClickListener(this);

		// 官方信息
		mine_tuijian = (RelativeLayout) findViewById(R.id.mine_tuijian);
		mine_tuijian.setOnClickListener(this);

		mine_card = (RelativeLayout) findViewById(R.id.mine_card);
		mine_card.setOnClickListener(this);
		mine_daifukuanlin = (LinearLayout) findViewById(R.id.mine_daifukuanlin);
		mine_daifukuanlin.setOnClickListener(this);

		// 关于我们
		mine_gyuwom = (RelativeLayout) findViewById(R.id.mine_gyuwom);
		mine_gyuwom.setOnClickListener(this);

		// 清除缓存
		mine_clearcatch = (RelativeLayout) findViewById(R.id.mine_clearcatch);
		mine_clearcatch.setOnClickListener(this);

		mine_suoyouyouhuijuan = (RelativeLayout) findViewById(R.id.mine_suoyouyouhuijuan);// 我的关注
		mine_suoyouyouhuijuan.setOnClickListener(this);
		mine_xiaoxitongzhi = (RelativeLayout) findViewById(R.id.mine_xiaoxitongzhi);
		mine_xiaoxitongzhi.setOnClickListener(this);

	}

	/**
	 * Repaints everything from the static MyApplication fields on every resume, so a change made
	 * elsewhere shows up on return, such as the nickname set by ModifyNameActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String url = MyApplication.headurl;
		// MyApplication.UtilAsyncBitmap loads the avatar from the stored head URL.
		MyApplication.UtilAsyncBitmap.get(url, mine_head_img);
		mine_nickname.setText(MyApplication.nickname);
		if (MyApplication.integral != null) {
			// The label shows integral, but the rank comes from balance: 0 is 新人, 1 up to 5 is 达人,
			// 5 up to 10 is 牛人, 10 up to 100 is 高人, and 100 or more is 商户. For example, a balance
			// of 7 shows 牛人. Values in none of these ranges, such as negatives, fall to the final
			// else and show 新人.
			if (MyApplication.balance == 0) {
				mine_zhanghuyue.setText("积分:" + MyApplication.integral
						+ " 新人");
			} else if (MyApplication.balance >= 1
					&& MyApplication.balance < 5) {
				mine_zhanghuyue.setText("积分:" + MyApplication.integral
						+ " 达人");
			} else if (MyApplication.balance >= 5
					&& MyApplication.balance < 10) {
				mine_zhanghuyue.setText("积分:" + MyApplication.integral
						+ " 牛人");
			} else if (MyApplication.balance >= 10
					&& MyApplication.balance < 100) {
				mine_zhanghuyue.setText("积分:" + MyApplication.integral
						+ " 高人");
			} else if (MyApplication.balance >= 100) {
				mine_zhanghuyue.setText("积分:" + MyApplication.integral
						+ " 商户");
			} else {
				mine_zhanghuyue.setText("积分:" + MyApplication.integral
						+ " 新人");
			}
		}
		if (MyApplication.uid == 0) {
			head_left_text.setText("登录");
		} else {
			head_left_text.setText("退出");
		}
		// Each count is written only when it is non-null; otherwise the layout's own text stays.
		if (MyApplication.ftcount != null) {
			ftcount.setText("发帖数\n" + MyApplication.ftcount);
		}
		if (MyApplication.hfcount != null) {
			hfcount.setText("回复数\n" + MyApplication.hfcount);
		}
		if (MyApplication.browcount != null) {
			browcount.setText("浏览数\n" + MyApplication.browcount);
		}
		if (MyApplication.regcount != null) {
			zhucecount.setText("注册人数:" + MyApplication.regcount);
		}
		// The cache size is measured again on every resume, so it reflects images cached since the
		// last visit.
		btnclear.setText("清除缓存(" + MyApplication.UtilAsyncBitmap.getAutoFileOrFilesSize(DEFAULT_CACHE_FOLDER)+ ")");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the avatar needs a network connection. Logged-out users go to
		// AppTool.GeneralLog, and logged-in users go to the goods list.
		case R.id.mine_head_img:
			if (MyApplication.networkStatusOK(MineActivity.this)) {
				if (MyApplication.uid == 0) {
					AppTool.GeneralLog(MineActivity.this);
				} else {
					Intent intent = new Intent(this, XyMyGoodsList.class);
					this.startActivity(intent);
				}
			}
			break;
		case R.id.mine_daifukuanlin:
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(context);
			} else {
				Intent intentdaifahuo = new Intent(context,
						IntegralmallActivity.class);
				// IntegralmallActivity receives the extra "zhuangtai" = 2.
				intentdaifahuo.putExtra("zhuangtai", 2);
				startActivity(intentdaifahuo);
			}
			break;
		// 我的关注
		case R.id.mine_suoyouyouhuijuan:
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(context);
			} else {
				Intent youhuiquanlingqu = new Intent(context,
						XyMyGuanZhunList.class);
				startActivity(youhuiquanlingqu);
			}
			break;
		case R.id.mine_youhuijuan:
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(context);
			} else {
				Intent intentyouhuijuan = new Intent(context,
						XyMyShouCanList.class);
				startActivity(intentyouhuijuan);
			}
			break;
		case R.id.mine_card:
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(context);
			} else {
				startActivity(new Intent(context, XyMyMessageList.class));
			}
			break;
		case R.id.mine_xiaoxitongzhi:
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(MineActivity.this);
			} else {
				Intent intentdaifahuo = new Intent(MineActivity.this,
						XyHotsUserList.class);
				startActivity(intentdaifahuo);
			}
			break;
		// 官方信息
		case R.id.mine_tuijian:
			// WebView here is a class in this package, not the platform widget, which is not
			// imported. It is started with a relative page path and a title.
			Intent gfxx = new Intent(MineActivity.this, WebView.class);
			gfxx.putExtra("weburl", "mobile/gfxx.php");
			gfxx.putExtra("title", "官方信息");
			startActivity(gfxx);
			break;
		// Despite the row's id, this opens FeedbackActivity, and only for logged-in users.
		case R.id.mine_shippingaddress:
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(MineActivity.this);
			} else {
				Intent intent = new Intent(this, FeedbackActivity.class);
				startActivity(intent);
			}
			break;
		// 检查更新
		case R.id.mine_feedback:
			// The update check runs only when the network is reachable.
			if (MyApplication.networkStatusOK(context)) {
				checkvison();
			}
			break;
		// 关于我们
		case R.id.mine_gyuwom:
			Intent aboutour = new Intent(MineActivity.this, WebView.class);
			aboutour.putExtra("weburl", "mobile/aboutus.php");
			aboutour.putExtra("title", "关于我们");
			startActivity(aboutour);
			break;
		// 清除缓存
		case R.id.mine_clearcatch:
			// Clears the image cache, then sends 292 so the handler rewrites the size label.
			MyApplication.UtilAsyncBitmap.clear();
			handler.sendEmptyMessage(292);
			break;
		// 跳转设置
		case R.id.head_right_layout:
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(context);
			} else {
				Intent intentshezhi = new Intent(context,
						XyPersonalProfileActivity.class);
				startActivity(intentshezhi);
			}
			break;
		}
	}

	/**
	 * Builds a full-screen popup over a translucent backdrop (alpha 170 of 255). Tapping the
	 * backdrop dismisses it. The camera and album options dismiss the popup before starting the
	 * inherited flow, passing null instead of an ImageView.
	 */
	private void headpop() {
		final View view = getLayoutInflater().inflate(
				R.layout.pop_head_select, null);
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

		LinearLayout head_pop_wai = (LinearLayout) view
				.findViewById(R.id.head_pop_wai);
		head_pop_wai.getBackground().setAlpha(170);
		head_pop_wai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		LinearLayout paizhangshangchuan_lin = (LinearLayout) view
				.findViewById(R.id.paizhangshangchuan_lin);
		paizhangshangchuan_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startCamera(null);
			}
		});
		LinearLayout xiangceshangchuan_lin = (LinearLayout) view
				.findViewById(R.id.xiangceshangchuan_lin);
		xiangceshangchuan_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startAlbum(null);
			}
		});
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}

	@Override
	protected String getCameraAbsolutePath() {
		// Camera output goes under the external storage root.
		return Environment.getExternalStorageDirectory().getPath();
	}

	@Override
	protected com.ly.activity.PictureHandlerActivity.Crop getCrop() {
		// Enables cropping in the inherited picture flow.
		return new Crop().setCrop(true);
	}

	@Override
	protected void resultPhotoPath(final ImageView img,
			final String photoPath) {
		Log.d("photoPath返回", photoPath);
		// The picture file is encoded by AppTool.bitmapToString and posted with the uid as the
		// "base" parameter.
		String headurl = AppTool.bitmapToString(photoPath);
		String url = "http://app.example/shanmao/interface/json_useravatar.php";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("uid", MyApplication.uid + "");
		ajaxParams.put("base", headurl);
		GetNetDate getNetDate = new GetNetDate(url, ajaxParams,
				true, true, context);
		getNetDate.setonPostChange(new GetNetDate.PostCallBack() {
			@Override
			public void onPostSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.d("上传头像返回值", result + "啊");
					String returninfo = jsonObject.optString("message");
					Log.d("上传头像返回值", returninfo + "啊");
					// optString returns an empty string for a missing key, so the comparison
					// cannot throw. Any message other than "1", a failure callback or malformed
					// JSON leaves the avatar unchanged.
					if (returninfo.equals("1")) {
						photoPath1 = photoPath;
						houtailujing = jsonObject.optString("picurl");
						handler.sendEmptyMessage(291);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPostFailure() {

			}
		});
	}

	/**
	 * Resets each cached profile field to empty or zero and writes the matching preference keys.
	 * Because integral becomes "0" and balance 0, the onResume call at the end shows "积分:0 新人" and
	 * a login label.
	 */
	private void exit() {
		MyApplication.uid = 0;
		MyApplication.headurl = "";
		MyApplication.nickname = "";
		MyApplication.balance = 0;
		MyApplication.zhanghao = "";
		MyApplication.integral = "0";
		MyApplication.zhifumm = "";
		MyApplication.sex = "";
		MyApplication.birth_year = "";
		MyApplication.intro = "";
		MyApplication.expval = "";
		MyApplication.enteruser = "";
		MyApplication.ftcount = "0";
		MyApplication.hfcount = "0";
		MyApplication.browcount = "0";
		MyApplication.integral = "0";

		SharedPreferences sharedPreferences = getSharedPreferences(
				"saveUserNamePwd", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("isMemory", "yes");
		editor.putInt("uid", 0);
		editor.putString("headurl", "");
		editor.putString("nickname", "");
		editor.putString("integral", "0");
		editor.putFloat("balance", 0);
		editor.putString("zhifumm", "");
		editor.putString("sex", "");
		editor.putString("birth_year", "");
		editor.putString("intro", "");
		editor.putString("expval", "");
		editor.putString("enteruser", "");
		editor.putString("ftcount", "0");
		editor.putString("hfcount", "0");
		editor.putString("browcount", "0");
		editor.putString("integral", "0");
		editor.commit();
		head_left_text.setText("登录");
		onResume();
	}

	/**
	 * Holds the time of the last back press that showed the toast. It starts at 0, so the first
	 * press always shows the toast.
	 */
	private long mExitTime = 0;// 退出程序计时器

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second back press within 2000 ms calls MyApplication.exit(). For example, pressing at
		// t and again at t+1500 exits, while t+2500 shows the toast again and resets the timer.
		// Returning true consumes the key, so the default back handling never runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 当按下“返回键”时的处理方法
			if (System.currentTimeMillis() - mExitTime > 2000) {// 如果与上次点击时间间隔大于2s
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				MyApplication.exit();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 检查更新
	 */
	private void checkvison() {
		// UpdateManager.checkUpdate can throw Resources.NotFoundException or IOException; both are
		// only printed.
		UpdateManager manager = new UpdateManager(this);
		// 检查软件更新
		try {
			manager.checkUpdate();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
