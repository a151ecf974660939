/*
 * Shows a feedback form with a text field, a submit button and a header back button. On start, and
 * whenever the bordered area is tapped, it asks for the soft keyboard after a 200 ms timer.
 * Submitting sends the trimmed, UTF-8 URL-encoded text and MyApplication.nickname as query
 * parameters through GetNetDate. The submit path closes the screen only when the JSON reply's
 * message field is "1", and the back path hides the keyboard before closing.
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

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView head_left_img;
    private TextView head_center_txt;
    private TextView yijiantijiao;

    private RelativeLayout head_left_layout;

    private EditText yijianfankuineirong;

    private Context context = this;

    private LinearLayout yijianfankui_biankuang;

    /**
     * head() must run after setContentView, because every view it looks up comes from that layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        head();

    }

    private void head() {
        head_center_txt = (TextView) findViewById(R.id.head_center_txt);
        head_center_txt.setText("给个好评");

        head_left_img = (ImageView) findViewById(R.id.head_left_img);
        head_left_img.setImageResource(R.drawable.head_finish);

        head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
        head_left_layout.setOnClickListener(this);

        yijiantijiao = (TextView) findViewById(R.id.yijiantijiao);
        yijiantijiao.setOnClickListener(this);

        yijianfankuineirong = (EditText) findViewById(R.id.yijianfankuineirong);
        yijianfankui_biankuang = (LinearLayout) findViewById(R.id.yijianfankui_biankuang);
        yijianfankui_biankuang.setOnClickListener(this);

        // Each call creates its own Timer. After 200 ms the task, on the timer's thread, asks the
        // input method service to show the keyboard for yijianfankuineirong with no flags.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) yijianfankuineirong.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(yijianfankuineirong, 0);
            }
        }, 200);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the bordered area repeats the same delayed keyboard request that head()
            // makes.
            case R.id.yijianfankui_biankuang:
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) yijianfankuineirong.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(yijianfankuineirong, 0);
                    }
                }, 200);
                break;

            // Only text that is non-empty after trimming is sent. Whitespace-only input, such as
            // three spaces, shows the warning toast instead.
            case R.id.yijiantijiao:
                if (yijianfankuineirong.getText().toString().trim() != null &&
                        !yijianfankuineirong.getText().toString().trim().equals("")) {
                    date();
                } else {
                    Toast.makeText(context, "反馈内容不能为空!", 200).show();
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

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists. Otherwise it does nothing, so calling it when no keyboard is shown has no
     * effect.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The trimmed text is encoded so that spaces and non-ASCII characters survive in the query
     * string; for example, a space becomes +.
     */
    private void date() {
        String content = null;
        try {
            content = URLEncoder.encode(yijianfankuineirong.getText().toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://www.app-server.example/shanmao/interface/json_yijian.php?name=" +
                MyApplication.nickname + "&content=" + content;
        GetNetDate date = new GetNetDate(url, true, true, context);
        date.setonGetChange(new GetNetDate.GetCallBack() {
            @Override
            public void onGetSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.optString("message").equals("1")) {
                        Toast.makeText(context, "提交成功", 200).show();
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
