/*
 * Edits the signed-in user's profile: nickname, intro, sex, birth year and avatar. onCreate binds
 * the header and form views, then fills them from static fields on MyApplication. Saving goes
 * through a confirm dialog to EditPson, which sends a GET request. When the reply's message is 1,
 * it writes the new values back to MyApplication and the saveUserNamePwd preferences, then closes
 * the screen. Avatar changes start from a popup that hands off to the camera or album flow of
 * PictureHandlerActivity; the chosen file arrives in resultPhotoPath, is uploaded, and the handler
 * then shows it and stores the returned path.
 */
package com.ly.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gghl.view.wheelview.JudgeDate;
import com.gghl.view.wheelview.ScreenInfo;
import com.gghl.view.wheelview.WheelMain;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.widget.MyAlertDialog;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息页
 * 
 */
public class XyPersonalProfileActivity extends PictureHandlerActivity
		implements OnClickListener {

	private Context context = this;
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private RelativeLayout head_right_layout;
	private RoundedImageView myheadimg;
	private EditText edtnichen;
	private EditText edtintro;
	private TextView txtcsyear;
	private RadioButton rbnan;
	private RadioButton rbnv;
	private RadioButton rbsing;
	private RadioButton rbnosing;
	/**
	 * Created anew each time the birth-year field is tapped; the dialog's save button reads the
	 * date from the instance made last.
	 */
	WheelMain wheelMain;
	/**
	 * Pattern used both to check and to parse the birth-year text before it seeds the picker.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xypersonalprofile);
		// head wires the header buttons, view attaches click listeners to the avatar and birth
		// year, and LoadData then fills the fields with stored values.
		head();
		view();
		LoadData();
	}

	private void LoadData() {
		myheadimg = (RoundedImageView) findViewById(R.id.myheadimg);
		edtnichen = (EditText) findViewById(R.id.edtnichen);
		edtintro = (EditText) findViewById(R.id.edtintro);
		txtcsyear = (TextView) findViewById(R.id.txtcsyear);
		rbnan = (RadioButton) findViewById(R.id.rbnan);
		rbnv = (RadioButton) findViewById(R.id.rbnv);
		rbsing = (RadioButton) findViewById(R.id.rbsing);
		rbnosing = (RadioButton) findViewById(R.id.rbnosing);

		edtintro.setText(MyApplication.intro);
		edtnichen.setText(MyApplication.nickname);
		txtcsyear.setText(MyApplication.birth_year);
		// When MyApplication.sex is null the whole block is skipped, so neither sex button is
		// checked, the nickname's enabled state is left as laid out, and no avatar is loaded.
		if (MyApplication.sex != null) {
			// Only "1" checks the male button; any other non-null value, such as "0", checks the
			// female one.
			if (MyApplication.sex.equals("1")) {
				rbnan.setChecked(true);
			} else {
				rbnv.setChecked(true);
			}
			// An enteruser of "9", which EditPson stores after every successful save, locks the
			// nickname against further edits.
			if (MyApplication.enteruser.equals("9")) {
				edtnichen.setEnabled(false);
			} else {
				edtnichen.setEnabled(true);
			}
			MyApplication.UtilAsyncBitmap.get(MyApplication.headurl, myheadimg);
		}

	}

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("我的资料");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		head_right_layout.setOnClickListener(this);
	}

	private void view() {
		myheadimg = (RoundedImageView) findViewById(R.id.myheadimg);
		myheadimg.setOnClickListener(this);
		edtnichen = (EditText) findViewById(R.id.edtnichen);
		edtintro = (EditText) findViewById(R.id.edtintro);
		txtcsyear = (TextView) findViewById(R.id.txtcsyear);
		txtcsyear.setOnClickListener(this);
		rbnan = (RadioButton) findViewById(R.id.rbnan);
		rbnv = (RadioButton) findViewById(R.id.rbnv);
		rbsing = (RadioButton) findViewById(R.id.rbsing);
		rbnosing = (RadioButton) findViewById(R.id.rbnosing);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout:
			finish();
			break;
		case R.id.head_right_layout:
			new MyAlertDialog(context).builder().setTitle("保存")
					.setMsg("确认保存吗？").setCancelable(false)
					.setPositiveButton("确认", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The trimmed nickname must pass AppTool.isheadnick before anything is
							// sent; otherwise only a toast is shown.
							if (AppTool.isheadnick(edtnichen.getText()
									.toString().trim())) {
								String utfname = null;
								// The nickname is URL-decoded here and encoded again by
								// encodeParam, so escape sequences typed by the user are sent as
								// the characters they stand for; for example "a%41" is submitted
								// as "aA".
								try {
									utfname = URLDecoder.decode(edtnichen
											.getText().toString().trim(),
											"UTF-8");
								} catch (java.io.UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								String utfintro = edtintro.getText().toString().trim(); // as typed: EditPson encodes it
								// Both radio pairs fall back to "1" when neither button of the
								// pair is checked.
								String sexString = "1";
								if (rbnan.isChecked()) {
									sexString = "1";
								} else if (rbnv.isChecked()) {
									sexString = "0";
								}

								String singleString = "1";
								if (rbsing.isChecked()) {
									singleString = "1";
								} else if (rbnosing.isChecked()) {
									singleString = "0";
								}
								// The birth year is passed as the raw text of txtcsyear, which the
								// picker fills with four characters.
								EditPson(utfname, utfintro, sexString,
										txtcsyear.getText().toString(),
										singleString);
							} else {
								Toast.makeText(context, "昵称限1-16个字符", 200).show();
							}

						}
					}).setNegativeButton("取消", new OnClickListener() {
						// 取消保存按钮
						@Override
						public void onClick(View v) {
						}
					}).show();
			break;
		case R.id.myheadimg:
			// 通用校验
			if (MyApplication.uid == 0) {
				AppTool.GeneralLog(context);
			} else {
				headpop();
			}
			break;
		case R.id.txtcsyear:
			View outerView = LayoutInflater.from(this).inflate(
					R.layout.timepicker, null);
			ScreenInfo screenInfo = new ScreenInfo(this);
			wheelMain = new WheelMain(outerView);
			wheelMain.screenheight = screenInfo.getHeight();
			String time = txtcsyear.getText().toString();
			Calendar calendar = Calendar.getInstance();
			// Only text in full yyyy-MM-dd form seeds the picker; anything else, including a bare
			// four-digit year, leaves the calendar at the current date.
			if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
				try {
					calendar.setTime(dateFormat.parse(time));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
			}
			int year = calendar.get(Calendar.YEAR);
			// Calendar months are zero-based, so May arrives here as 4 and is passed to
			// initDateTimePicker unchanged.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			wheelMain.initDateTimePicker(year, month, day);
			MyAlertDialog dialog = new MyAlertDialog(this)
					.builder()
					.setTitle("出生年份")
					.setView(outerView)

					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});

			dialog.setPositiveButton("保存", new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Keeps only the first four characters of the picker's time string, so the
					// field holds a year such as 1990 rather than a full date.
					txtcsyear.setText(wheelMain.getTime().substring(0, 4));

				}
			});
			dialog.show();
			break;

		default:
			break;
		}
	}

	// 头像选择对话框
	private void headpop() {
		View outerView = getLayoutInflater().inflate(
				R.layout.pop_head_select, null);
		final PopupWindow popupWindow = new PopupWindow(outerView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		// 点击取消
		LinearLayout head_pop_wai = (LinearLayout) outerView
				.findViewById(R.id.head_pop_wai);
		// Alpha 170 of 255 leaves the outer backdrop partly see-through; tapping it dismisses the
		// popup.
		head_pop_wai.getBackground().setAlpha(170);
		head_pop_wai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// 拍摄上传
		LinearLayout paizhangshangchuan_lin = (LinearLayout) outerView
				.findViewById(R.id.paizhangshangchuan_lin);
		paizhangshangchuan_lin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the camera flow starts; the captured photo comes
				// back through resultPhotoPath.
				popupWindow.dismiss();
				startCamera(null);
			}
		});
		// 相册上传
		LinearLayout xiangceshangchuan_lin = (LinearLayout) outerView
				.findViewById(R.id.xiangceshangchuan_lin);
		xiangceshangchuan_lin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startAlbum(null);
			}
		});
		// 显示PopupWindow
		popupWindow.showAtLocation(outerView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}

	@Override
	protected String getCameraAbsolutePath() {
		// Camera photos are placed under the root of external storage.
		return Environment.getExternalStorageDirectory().getPath();
	}

	@Override
	protected Crop getCrop() {
		// Asks the base picture flow to crop the chosen image.
		return new Crop().setCrop(true);
	}

	private String photoPath1;
	/**
	 * Created on the activity's thread, so handleMessage runs there and may touch views; it relies
	 * on photoPath1 and houtailujing being set before message 0x123 is sent.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x123:
				myheadimg.setImageBitmap(BitmapFactory.decodeFile(photoPath1));
				// 修改缓存中的头像地址
				SharedPreferences share = getSharedPreferences(
						"saveUserNamePwd", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				// The stored avatar URL is the site base plus the server-returned path. It is kept
				// both in preferences and in MyApplication.headurl, so LoadData shows it next
				// time.
				editor.putString(
						"headurl",
						"http://www.profile-host.example/shanmao/" + houtailujing);
				editor.commit();
				MyApplication.headurl = "http://www.profile-host.example/shanmao/"
						+ houtailujing;
				Toast.makeText(context, "头像上传成功", 200).show();
				break;
			}
		};
	};
	private String houtailujing; // 上传头像后服务器返回的图片地址

	@Override
	protected void resultPhotoPath(ImageView iv, String photoPath) {
		Log.d("photoPath返回", photoPath);
		// The photo file is turned into a string by AppTool.bitmapToString and posted together
		// with the uid.
		String base = AppTool.bitmapToString(photoPath);
		String url = "http://www.profile-host.example/shanmao/interface/json_xyuseravatar.php";
		AjaxParams params = new AjaxParams();
		params.put("uid", String.valueOf(MyApplication.uid));
		params.put("base", base);
		GetNetDate getRequest = new GetNetDate(url, params, true, true, context);
		getRequest.setonPostChange(new GetNetDate.PostCallBack() {

			@Override
			public void onPostSuccess(String t) {
				try {
					final JSONObject json = new JSONObject(t);
					Log.d("上传头像返回值", t + "啊");
					String message = json.optString("message");
					Log.d("上传头像返回值", message + "啊");
					// optString yields an empty string when message is absent, so only an explicit
					// "1" counts as success; any other reply, and onPostFailure, leave the avatar
					// unchanged with no notice.
					if (message.equals("1")) {
						// Both fields are set before the handler message, so the handler reads
						// this upload's values.
						photoPath1 = photoPath;
						houtailujing = json.optString("picurl");
						handler.sendEmptyMessage(0x123);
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

	// URL 编码查询参数，null 保持原样拼接为 "null"
	private static String encodeParam(String value) {
		// A null value becomes the literal text null in the query.
		if (value == null) {
			return "null";
		}
		try {
			// Spaces become + and characters other than letters, digits and .-*_ become percent
			// escapes of their UTF-8 bytes; for example "小明 A" becomes "%E5%B0%8F%E6%98%8E+A".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this fallback returns the
			// raw value only if the platform rejects it.
			return value;
		}
	}

	// 修改个人资料接口
	private void EditPson(final String username, final String intro,
			final String sex, final String year, final String enteruser) {
		// All fields travel in the query string of a GET request. sex is appended unencoded, since
		// the caller only passes "0" or "1", and the enteruser query value is the fixed 9.
		String url = "http://www.profile-host.example/shanmao/interface/json_xy_edit_userdata.php?uid="
				+ MyApplication.uid
				+ "&username="
				+ encodeParam(username)
				+ "&intro="
				+ encodeParam(intro)
				+ "&sex="
				+ sex
				+ "&birth_year="
				+ encodeParam(year)
				+ "&enteruser=9";
		GetNetDate getRequest = new GetNetDate(url, true, true, context);
		getRequest.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					// optInt gives 0 when message is missing or not numeric, so only a reply of 1
					// applies the change; other replies and onGetFailure leave the screen open
					// with no notice.
					int message = json.optInt("message");

					if (message == 1) {
						Toast.makeText(context, "修改成功", 200).show();

						// The in-memory values are updated first and the same values are then
						// committed to saveUserNamePwd, so a later LoadData or a restart sees the
						// edits.
						MyApplication.nickname = username;
						MyApplication.intro = intro;
						MyApplication.sex = sex;
						MyApplication.birth_year = year;
						MyApplication.enteruser = "9";

						SharedPreferences share = getSharedPreferences(
								"saveUserNamePwd", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = share.edit();
						editor.putString("nickname", username);
						editor.putString("intro", intro);
						editor.putString("sex", sex);
						editor.putString("birth_year", year);
						editor.putString("enteruser", "9");
						editor.commit();

						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onGetFailure() {

			}
		});

	}

}
