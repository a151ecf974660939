/*
 * Lets the user submit a report with a free-text reason for the item whose id arrives in the "gid"
 * intent extra. head wires up the controls and, 200 ms later on a Timer thread, asks the input
 * method to show the keyboard for the reason field; tapping the field's border does the same
 * again. Tapping submit sends a non-empty trimmed reason through date(), which closes the screen
 * only when the server answers with message "1". The back control hides the keyboard before
 * finishing.
 */
package com.ly.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class XyJuBaoActivity extends BaseActivity implements View.OnClickListener {
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private Context context = this;
	private TextView yijiantijiao;
	private LinearLayout yijianfankui_biankuang;
	private EditText yijianfankuineirong;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xyjubao);
		// getExtras is read without a check, so the starting intent must carry extras that include
		// "gid".
		id = getIntent().getExtras().getString("gid");
		head();
	}

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("举报");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		yijiantijiao = (TextView) findViewById(R.id.yijiantijiao);
		yijiantijiao.setOnClickListener(this);
		yijianfankuineirong = (EditText) findViewById(R.id.yijianfankuineirong);
		yijianfankui_biankuang = (LinearLayout) findViewById(R.id.yijianfankui_biankuang);
		yijianfankui_biankuang.setOnClickListener(this);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) yijianfankuineirong
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(yijianfankuineirong, 0);
				timer.cancel();// 只用一次，结束计时线程
			}
		}, 200);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.yijianfankui_biankuang:
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) yijianfankuineirong
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(yijianfankuineirong, 0);
					timer.cancel();// 只用一次，结束计时线程
				}
			}, 200);
			break;
		case R.id.yijiantijiao:
			// The reason is trimmed, so input made only of whitespace counts as empty and only
			// shows the toast.
			if (yijianfankuineirong.getText().toString().trim() != null
					&& !yijianfankuineirong.getText().toString().trim()
							.equals("")) {
				date();
			} else {
				Toast.makeText(context, "请填写举报原因!", 200).show();
			}
			break;
		case R.id.head_left_layout:
			hintKbTwo();
			finish();
			break;
		default:
			break;
		}

	}

	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips hiding when the input method is inactive or when no view has focus or a window
		// token, since hideSoftInputFromWindow needs that token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private void date() {
		String content = null;
		try {
			// Encoded as UTF-8 so that spaces, ampersands and non-ASCII text stay inside the
			// content query parameter.
			content = URLEncoder.encode(yijianfankuineirong.getText()
					.toString().trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://www.appserver.example/shanmao/interface/json_xy_add_jubao.php?gid="
				+ id + "&uid=" + MyApplication.uid + "&content=" + content;
		final GetNetDate date = new GetNetDate(url, true, true, context);
		date.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					// Only the string "1" counts as success; any other value, or a body that is
					// not JSON, shows the failure toast and keeps the screen open.
					if (jsonObject.optString("message").equals("1")) {
						Toast.makeText(context, "提交成功", 200).show();
						finish();
					} else {
						Toast.makeText(context, "提交失败", 200).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "提交失败", 200).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onGetFailure() {

			}
		});
	}
}
