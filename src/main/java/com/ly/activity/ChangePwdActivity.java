/*
 * Collects the current password and a new password typed twice, checks the new one locally, then
 * posts digests of both to the server and reacts to its numeric reply. onClick validates the input
 * with AppTool.ispassword and a string comparison. It builds the digests and a sign from the user
 * id and hands them to xiuggaidata, whose callback closes the screen on success. The user id comes
 * from the shared static MyApplication.uid.
 */
package com.ly.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ChangePwdActivity
 * @Description:修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener
{

	private TextView head_center_txt;
	private RelativeLayout head_left_layout;
	private ImageView head_left_img;
	private Context context = this;
	private EditText changepwd_yuan;
	private EditText changepwd_xin;
	private EditText changepwd_xinquern;
	private TextView xiugaimima_queren;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		head();
	}

	private void head()
	{
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("修改密码");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);

		changepwd_yuan = (EditText) findViewById(R.id.changepwd_yuan);
		changepwd_xin = (EditText) findViewById(R.id.changepwd_xin);
		changepwd_xinquern = (EditText) findViewById(R.id.changepwd_xinquern);
		xiugaimima_queren = (TextView) findViewById(R.id.xiugaimima_queren);
		xiugaimima_queren.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		case R.id.xiugaimima_queren:
			// Both new-password fields must pass the format check before they are compared; the
			// current password gets no format check and is digested as typed.
			if (AppTool.ispassword(changepwd_xin.getText().toString())
					&& AppTool.ispassword(changepwd_xinquern.getText()
							.toString()))
			{
				if (changepwd_xin
						.getText()
						.toString()
						.equals(changepwd_xinquern.getText().toString()))
				{

					String oldpassword = AppTool
							.getMD5Strmima(changepwd_yuan.getText().toString());
					String xinpassword = AppTool
							.getMD5Strmima(changepwd_xin.getText().toString());
					// The sign digests the user id text followed by the already digested old
					// password, e.g. uid 42 and old digest H give getMD5Strmima("42" + H).
					String sign = AppTool.getMD5Strmima(MyApplication.uid
							+ oldpassword);
					xiuggaidata(oldpassword, xinpassword, sign);
				} else
				{
					Toast.makeText(context, "两次密码输入不一致", 200).show();
				}
			} else
			{
				Toast.makeText(context, "密码格式有误!", 300).show();
			}
			break;
		// 返回
		case R.id.head_left_layout:
			finish();
			break;

		default:
			break;
		}
	}

	private void xiuggaidata(String oldpassword, String xinpassword, String sign)
	{
		String url = "https://www.app-server.example/shanmao/interface/json_editpassword.php";
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("oldPassword", oldpassword);
		ajaxParams.put("newPassword", xinpassword);
		ajaxParams.put("sign", sign);
		// The uid is appended to an empty string so it is sent as text.
		ajaxParams.put("uid", MyApplication.uid + "");

		GetNetDate date = new GetNetDate(url, ajaxParams, true, true, context);

		date.setonPostChange(new GetNetDate.PostCallBack() {

			@Override
			public void onPostSuccess(String t)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(t);
					// optInt returns 0 when "message" is missing or not numeric, which matches
					// neither case below, so the screen stays open with no toast.
					int message = jsonObject.optInt("message");
					Log.d("message", message + "a");
					// Only codes 1 and 3 are handled; any other value leaves the screen unchanged
					// with no message.
					switch (message)
					{
					case 1:
						Toast.makeText(context, "修改成功!", 200).show();
						// On success the activity finishes, returning the user to the previous
						// screen.
						finish();
						break;
					case 3:
						Toast.makeText(context, "当前密码错误，修改失败!", 200).show();
						break;
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onPostFailure()
			{

			}
		});

	}

}
