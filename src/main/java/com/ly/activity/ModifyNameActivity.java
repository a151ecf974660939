/*
 * Renames the logged-in user. The activity reads and trims the new name, checks it with
 * AppTool.isheadnick, and sends a GET request with the uid and the URL-encoded name. When the
 * server answers with message 1, it stores the name in MyApplication.nickname and in the
 * "saveUserNamePwd" preferences, so MineActivity shows it on resume, and then closes.
 */
package com.ly.activity;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNameActivity extends BaseActivity implements View.OnClickListener{
	//顶部bar标题
	private TextView head_center_txt;
	// 返回箭头图标
	private ImageView head_left_img;
	//返回箭头父布局
	private RelativeLayout head_left_layout;
	// 上下文
	private Context context = this;

	private TextView xiugainicheng_anniu;
	private EditText nichengtxt_new;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyname);
		head();
	};
	
	private void head(){
		//控件
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("修改用户名");

		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		
		xiugainicheng_anniu = (TextView) findViewById(R.id.xiugainicheng_anniu);
		xiugainicheng_anniu.setOnClickListener(this);
		
		nichengtxt_new = (EditText)findViewById(R.id.nichengtxt_new);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击事件
		case R.id.xiugainicheng_anniu:
			String username=nichengtxt_new.getText().toString().trim();
			boolean isflowers =  AppTool.isheadnick(username);
			if(isflowers){
				String newname = null;
				try {
					// The input is URL-decoded before changeneckname encodes it again, so a typed
					// "a+b" is sent as "a b".
					newname = URLDecoder.decode(username, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				changeneckname(newname);
			}else{
				// The hint says 4 to 6 characters; the actual rule is whatever AppTool.isheadnick
				// accepts.
				Toast.makeText(context, "限4-6个字符", 200).show();
			}
			break;
			
		case R.id.head_left_layout:
			finish();
			break;
		}
	}
	
	private void changeneckname(final String username) {
		// 用户名作为查询参数，需URL编码
		String encodedName = username;
		// Encoding is skipped when username is null, which happens if decoding threw.
		if (username != null) {
			try {
				encodedName = URLEncoder.encode(username, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String url = "http://app.example/shanmao/interface/json_editusername.php?" + 
				"uid=" + MyApplication.uid + 
				"&username=" + encodedName;
		GetNetDate getNetDate = new GetNetDate(url, true,true,context);
		getNetDate.setonGetChange(new GetNetDate.GetCallBack() {
			@Override
			public void onGetSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int message = jsonObject.optInt("message");
					Log.d("message修改昵称", message + "返回值");
					// optInt returns 0 when "message" is missing or not a number, so any answer
					// other than 1 keeps the screen open with no message. The decoded name, not
					// the encoded one, is what gets stored.
					if (message == 1) {
						Toast.makeText(context, "修改成功", 200).show();
						MyApplication.nickname = username;
						SharedPreferences sharedPreferences = getSharedPreferences(
								"saveUserNamePwd", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("nickname", username);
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
