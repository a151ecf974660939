/*
 * Shows a splash screen with one of three random background images and captions, restores the
 * saved login into MyApplication's static fields, then opens HomeActivity after a fixed delay.
 * onCreate inflates the layout, GetPic picks the image and caption, and init reads the preferences
 * and posts a delayed message to mHandler. With a network connection only the uid and payment
 * fields come from preferences, and data() fetches the rest of the profile from the server.
 * Without one, the whole cached profile is copied from preferences instead.
 */
package com.ly.newappl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;

import com.ly.activity.HomeActivity;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启应用展示宣传界面
 */
public class WelcomeActivity extends InstrumentedActivity {


    /**
     * 保存到SharedPreferences中的标志位和键值对应
     */
    private boolean isFirstIn = false;

    /**
     * Message codes posted to mHandler; handleMessage maps GO_HOME to goHome and GO_GUIDE to
     * goGuide, and ignores any other code.
     */
    private static final int GO_HOME = 1000;

    private static final int GO_GUIDE = 1001;


    /**
     * Milliseconds between init posting the message and handleMessage running it, so this is how
     * long the splash stays on screen.
     */
    private static final long SPLASH_DELAY_MILLIS = 2500;

    /**
     * Preferences file holding the startpic and isFirstIn flags; the user account lives in the
     * separate saveUserNamePwd file.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private EditText msgText;
    private boolean startwifipic;
    public static boolean isForeground = false;
    private TextView wellcomtxt;
    //屏幕宽
    private int screenwidth = 480;
    //字体大小
    private int textratio = 28;


    /**
     * Handler:跳转到不同界面
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ImageView welcompic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTool.NoWindows(this);
        MyApplication.UtilAsyncBitmap.initDisplayPixels(WelcomeActivity.this);

        // GetPic must run after this call, because findViewById only finds views in the inflated
        // layout.
        setContentView(R.layout.activity_welcome);

        GetPic();
        init();
    }

    /**
     * 获取图片
     */
    private void GetPic() {
        welcompic = (ImageView) findViewById(R.id.welcompic);
        wellcomtxt = (TextView) findViewById(R.id.wellcomtxt);

        String str0 = "来吧 我们都是孝义人";
        String str1 = "我骄傲 我是孝义人";
        String str2 = "诚实守信 孝义人";

        // The width passed is the field's fixed 480, not a measured width: 480 falls in the 480
        // bucket, 480 * 28 = 13440, and 13440 / 640 = 21 is the text size.
        setLyricsTextSize(wellcomtxt, screenwidth, textratio);
        //随机产生1~3的数
        int picskin = (int) (Math.random() * 3 + 1);
        // Math.random() is in [0, 1), so picskin is 1, 2 or 3 and the name is a1, a2 or a3; the
        // same number picks the caption below.
        String resultStr = "a" + picskin;

        //根据 图片名称 获取 图片ID
        int resID = getResources().getIdentifier(resultStr, "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and a resource id of 0 clears
        // the background, so drawables a1 to a3 must exist.
        welcompic.setBackgroundResource(resID);

        if (picskin == 1) {
            wellcomtxt.setText(str0);
        } else if (picskin == 2) {
            wellcomtxt.setText(str1);
        } else if (picskin == 3) {
            wellcomtxt.setText(str2);
        }
    }

    /**
     * 初始化参数
     */
    private void init() {

        //网络非空判断
        Boolean IS_NET = MyApplication.networkStatusOK(WelcomeActivity.this);
        // Online path: restores only uid and the payment fields, and data() loads the remaining
        // profile fields from the server.
        if (IS_NET) {
            SharedPreferences preferences = getSharedPreferences(
                    SHAREDPREFERENCES_NAME, MODE_PRIVATE);
            // 读取SharedPreferences中需要的数据
            SharedPreferences preferences1 = getSharedPreferences(
                    "saveUserNamePwd", MODE_PRIVATE);

            // The default "no" means a missing key skips the restore, and equals is never called
            // on null.
            String isMemory = preferences1.getString("isMemory", "no");
            if (isMemory.equals("yes")) {

                String nickname = preferences1.getString("nickname", null);
                int uid = preferences1.getInt("uid", 0);

                MyApplication.uid = uid;
                MyApplication.zhifumm = preferences1.getString("zhifumm", null);
                MyApplication.zhifustate = preferences1.getBoolean("zhifustate", false);
                // Called after MyApplication.uid is assigned, because data() builds its request
                // URL from that field.
                data();
            }
            startwifipic = preferences.getBoolean("startpic", true);

            // isFirstIn defaults to true on a first start; either value posts the same GO_HOME
            // message after SPLASH_DELAY_MILLIS.
            isFirstIn = preferences.getBoolean("isFirstIn", true);
            if (!isFirstIn) {
                // 发送延迟信息，跳转到主页
                mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
            } else {
                mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
            }
        } else {
            SharedPreferences preferences = getSharedPreferences(
                    SHAREDPREFERENCES_NAME, MODE_PRIVATE);
            // 读取SharedPreferences中需要的数据
            SharedPreferences preferences1 = getSharedPreferences(
                    "saveUserNamePwd", MODE_PRIVATE);

            String isMemory = preferences1.getString("isMemory", "no");
            // Offline path: with no server to ask, every cached profile field is copied into
            // MyApplication so the home screen has data.
            if (isMemory.equals("yes")) {

                String nickname = preferences1.getString("nickname", null);
                int uid = preferences1.getInt("uid", 0);
                String headurl = preferences1.getString("headurl", null);
                // Stored as a float and widened to double for MyApplication.balance.
                double balance = preferences1.getFloat("balance", 0);
                String integral = preferences1.getString("integral", null);
                String zhifumima = preferences1.getString("zhifumm", null);
                boolean zhifustate = preferences1.getBoolean("zhifustate", false);

                String sex = preferences1.getString("sex", null);
                String birth_year = preferences1.getString("birth_year", null);
                String intro = preferences1.getString("intro", null);
                String expval = preferences1.getString("expval", null);
                String enteruser = preferences1.getString("enteruser", null);
                int usertype = preferences1.getInt("usertype", 0);


                MyApplication.zhifustate = zhifustate;
                MyApplication.nickname = nickname;
                MyApplication.uid = uid;
                MyApplication.headurl = headurl;
                MyApplication.balance = balance;
                MyApplication.integral = integral;
                MyApplication.zhifumm = zhifumima;

                MyApplication.sex = sex;
                MyApplication.birth_year = birth_year;
                MyApplication.intro = intro;
                MyApplication.expval = expval;
                MyApplication.enteruser = enteruser;
                MyApplication.usertype = usertype;
            }
            startwifipic = preferences.getBoolean("startpic", true);

            isFirstIn = preferences.getBoolean("isFirstIn", true);
            if (!isFirstIn) {
                // 发送延迟信息，跳转到主页
                mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
            } else {
                mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
            }
        }
    }

    /**
     * 跳转到引导页面
     */
    private void goGuide() {
        // Sets isWelcome as goHome does, then starts a new WelcomeActivity and finishes this one.
        MyApplication.isWelcome = true;
        Intent intent = new Intent(WelcomeActivity.this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到主页面
     */
    private void goHome() {
        // finish() removes the splash from the back stack, so Back from HomeActivity does not
        // return here.
        MyApplication.isWelcome = true;
        Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeMessages(GO_HOME); // left during the splash: no home screen after it
        super.onDestroy();
    }

    /**
     * 字体大小适 应屏幕
     *
     * @param tv
     */
    private void setLyricsTextSize(TextView tv, int width, int textratio) {
        // Each width bucket has its own divisor, and integer division truncates the result; for a
        // width of 1080 and a ratio of 28, 30240 / 1280 gives 23.
        if (width <= 240) {
            int h = width * textratio;
            int j = h / 320;
            tv.setTextSize(j);
        } else if (width <= 480) {
            int h = width * textratio;
            int j = h / 640;
            tv.setTextSize(j);
        } else if (width <= 640) {
            int h = width * textratio;
            int j = h / 720;
            tv.setTextSize(j);
        } else if (width <= 800) {
            int h = width * textratio;
            int j = h / 880;
            tv.setTextSize(j);
        } else if (width <= 1080) {
            int h = width * textratio;
            int j = h / 1280;
            tv.setTextSize(j);
        } else if (width <= 1280) {
            int h = width * textratio;
            int j = h / 1560;
            tv.setTextSize(j);
        } else {
            int h = width * textratio;
            int j = h / 1920;
            tv.setTextSize(j);
        }
    }

    //网络请求
    /*
	* 获取用户信息
	* */
    private void data() {
        // The uid comes from the restored preferences; it is 0 when the saved key is missing.
        String orderlisturl = "https://www.app-server.example/shanmao/interface/json_xy_user_load.php?" + "uid=" + MyApplication.uid;
        GetNetDate date = new GetNetDate(orderlisturl, false, true, WelcomeActivity.this);
        date.setonGetChange(new GetNetDate.GetCallBack() {
            @Override
            public void onGetSuccess(String t) {
                JSONObject object = null;
                try {
                    object = new JSONObject(t);
                    // Fields are overwritten only when message is "1"; otherwise the values
                    // restored from preferences stay. optString returns "" for a missing key,
                    // optInt gives 0 and optDouble gives NaN.
                    if (object.optString("message").equals("1")) {
                        MyApplication.nickname = object.optString("name");
                        MyApplication.uid = object.optInt("uid");
                        // The server sends a relative image path, so the site base is prefixed to
                        // form the full head image URL.
                        MyApplication.headurl = "http://www.app-server.example/shanmao/" + object.optString("image");
                        MyApplication.balance = object.optDouble("money");
                        MyApplication.integral = object.optString("integral");
                        MyApplication.sex = object.optString("sex");
                        MyApplication.birth_year = object.optString("birth_year");
                        MyApplication.intro = object.optString("intro");
                        MyApplication.expval = object.optString("expval");
                        MyApplication.enteruser = object.optString("enteruser");
                        MyApplication.regcount = object.optString("regcount");
                        MyApplication.online_num = object.optString("online_num");
                        MyApplication.usertype = object.optInt("usertype");
                        MyApplication.ftcount = object.optString("ftcount");
                        MyApplication.hfcount = object.optString("hfcount");
                        MyApplication.browcount = object.optString("browcount");
                        // Replaces the random caption chosen in GetPic with the server's text, but
                        // only if the response arrives before goHome finishes the activity.
                        wellcomtxt.setText(object.optString("ydc"));

                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object ends up here, and the preference values
                    // stay in MyApplication.
                    e.printStackTrace();
                }

            }

            // On a failed request nothing changes, so the uid and payment values from preferences
            // are all that is set.
            @Override
            public void onGetFailure() {
            }
        });
    }
}
