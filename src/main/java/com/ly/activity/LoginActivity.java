/*
 * Shows the login screen, checks the typed account and password with AppTool, and sends them to
 * the login endpoint through GetNetDate. onCreate binds the header and form views and routes their
 * taps to onClick, which starts login, opens the find-password or register screen, opens a web
 * page, or closes the screen. login hashes the password with AppTool.getMD5Strmima before
 * logindate sends it. On success the callback copies the returned user fields into static
 * MyApplication fields, writes them to the saveUserNamePwd preferences and finishes.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private TextView head_center_text;
	private Button denglu_tiao_zhuce;
	private Button login_login;
	private TextView login_wnagjimima; // 找回密码
	private TextView creatby;  // 开发者网站
	private EditText login_zhanghao;
	private EditText login_mima;
	/**
	 * Captured at construction so the anonymous callback in logindate can use it for toasts.
	 */
	private Context context = this;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loging);
		
		// Both helpers look up views in the layout set just above, so they must run after
		// setContentView or findViewById would return null.
		headview();
		view();
	}
	private void headview() {
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_center_text = (TextView) findViewById(R.id.head_center_txt);
		head_center_text.setText("登录");
		denglu_tiao_zhuce = (Button) findViewById(R.id.denglu_tiao_zhuce);
		denglu_tiao_zhuce.setOnClickListener(this);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
	}

	private void view() {
		login_wnagjimima = (TextView) findViewById(R.id.login_wnagjimima);
		login_wnagjimima.setOnClickListener(this);
		login_login = (Button) findViewById(R.id.login_login);
		login_login.setOnClickListener(this);
		login_zhanghao = (EditText) findViewById(R.id.login_zhanghao);
		login_mima	= (EditText) findViewById(R.id.login_mima);
		creatby = (TextView) findViewById(R.id.creatby);
		creatby.setOnClickListener(this);
	}

	/**
	 * One listener serves the five views registered in headview and view; any other id falls to
	 * default and is ignored.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.login_login:// 登陆
			login();
			break;
		case R.id.login_wnagjimima:  // 找回密码
			startActivity(new Intent(context, FindPwdActivity.class));
			break;
		case R.id.denglu_tiao_zhuce:  // 注册
			Intent intent = new Intent(context,RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.creatby: // 打开开发者网站
			// ACTION_VIEW with an http Uri lets the system choose an app that can show the web
			// address.
			Uri uri = Uri.parse("http://www.app-maker.example/");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		case R.id.head_left_layout:  //返回上一级
			finish();
			break;
		default:
			break;
		}
	}
	private void login(){
		String login_str = login_zhanghao.getText().toString();
		String password = login_mima.getText().toString();
		// Both checks must pass before any request is made; otherwise only a toast is shown and no
		// network call happens.
		if(AppTool.isMobile(login_str)&&AppTool.ispassword(password)){
			// logindate receives the value getMD5Strmima returns for the password, not the typed
			// text.
			String md5password=AppTool.getMD5Strmima(password);
			String sign=AppTool.getMD5Strmima(login_str+md5password);
			logindate(login_str,md5password,sign);
		}else{
			Toast.makeText(context, "账号密码有误!", 200).show();
		}
	}
	private void logindate(String zhanghao,String md5password,String sign){
		String url="https://www.social-app.example/shanmao/interface/json_xy_userlogin.php";
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("mobile",zhanghao);
		ajaxParams.put("passwords",md5password);
		GetNetDate getnetdate=new GetNetDate(url,ajaxParams,true,true,context);
		Log.d("ajaxParams", url+"啊");
		getnetdate.setonPostChange(new GetNetDate.PostCallBack() {
			
			@Override
			public void onPostSuccess(String t) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t);
					// optInt yields 0 when message is missing or not a number, which matches none
					// of the checks below, so such a reply changes nothing and shows no toast.
					int message = jsonObject.optInt("message");
					if (message == 1) {//登陆成功
						// 将各个值保存到类中
						MyApplication.uid=jsonObject.optInt("uid");						// 用户ID
						// The reply gives the image as a path relative to the server, so it is
						// appended to a fixed base address; a missing image leaves just the base.
						MyApplication.headurl="http://www.social-app.example/shanmao/"+jsonObject.optString("image");	// 用户的头像地址
						MyApplication.nickname=jsonObject.optString("name");				// 用户的昵称
						// optDouble returns NaN when money is absent, so balance becomes NaN in
						// that case.
						MyApplication.balance=(float)jsonObject.optDouble("money");							// 用户的交易余额
						Toast.makeText(context, "登录成功!", 200).show();
						MyApplication.zhanghao=jsonObject.optString("mobile");			// 用户的手机号码
						MyApplication.integral=jsonObject.optString("integral");		// 积分
						MyApplication.zhifumm=jsonObject.optString("paypassword");		// 交易密码
						// True only when paypassword comes back non-empty; a missing key also
						// gives false because optString then returns an empty string.
						MyApplication.zhifustate=!MyApplication.zhifumm.equals("");		// 是否设了交易密码
						MyApplication.sex=jsonObject.optString("sex"); 				// 性别
						MyApplication.birth_year=jsonObject.optString("birth_year");		// 出生年份
						MyApplication.intro=jsonObject.optString("intro");				// 简介
						MyApplication.expval=jsonObject.optString("expval");			// 经验值
						MyApplication.enteruser=jsonObject.optString("enteruser");
						MyApplication.usertype=jsonObject.optInt("usertype");			// 用户类型
						MyApplication.ftcount=jsonObject.optString("ftcount");
						MyApplication.hfcount=jsonObject.optString("hfcount");
						MyApplication.browcount=jsonObject.optString("browcount");		// 访问数量
						MyApplication.regcount=jsonObject.optString("regcount");
					
						// isMemory is set to yes alongside the user values, each stored under its
						// MyApplication field's own name; zhanghao is not written.
						SharedPreferences   preferences  = getSharedPreferences("saveUserNamePwd", MODE_PRIVATE); 
						SharedPreferences.Editor  editor = preferences.edit();
						editor.putString("isMemory", "yes");
						editor.putInt("uid", MyApplication.uid);
						editor.putString("headurl",MyApplication.headurl);
						editor.putString("nickname",MyApplication.nickname);
						editor.putFloat("balance",(float)MyApplication.balance);
						editor.putString("zhifumm",MyApplication.zhifumm);
						editor.putBoolean("zhifustate",MyApplication.zhifustate);
						editor.putString("integral",MyApplication.integral);
						editor.putString("sex",MyApplication.sex );
						editor.putString("birth_year",MyApplication.birth_year );
						editor.putString("intro",MyApplication.intro);
						editor.putString("expval",MyApplication.expval);
						editor.putString("enteruser",MyApplication.enteruser );
						editor.putInt("usertype",MyApplication.usertype );
						editor.putString("ftcount",MyApplication.ftcount);
						editor.putString("hfcount",MyApplication.hfcount );
						editor.putString("browcount",MyApplication.browcount);
						editor.putString("regcount",MyApplication.regcount);
						// commit writes synchronously, so the values are stored before finish
						// closes the screen.
						editor.commit();										
						finish();
					}	
				 // These are separate ifs rather than else-ifs; since message holds one value, at
				 // most one of the three branches runs.
				 if (message == 2)// 账号不存在
						Toast.makeText(context, "账号不存在!", 200).show();
				 if (message == 3)// 密码有误
						Toast.makeText(context, "密码有误!", 200).show();
				} catch (JSONException e) {
					// A reply that is not a JSON object lands here: the trace is printed and the
					// user sees no message.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPostFailure() {
				
			}
		});
	}
}
