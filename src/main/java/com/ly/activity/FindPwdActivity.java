/*
 * Hosts the password-recovery flow. The header gets a title and a back icon that finishes the
 * activity, and the first step, Frament_zhaohuimima1, is placed in the zhaohuimima_fragment
 * container.
 */
package com.ly.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.fragment.Frament_zhaohuimima1;
import com.ly.xyrsocial.R;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView head_center_txt;
    private ImageView head_left_img;
    private RelativeLayout head_left_layout;
    private FragmentManager fragmentManager;
    private Frament_zhaohuimima1 frament_zhaohuimima1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        View();
    }

    /**
     * Called once from onCreate after setContentView, since every lookup here needs that layout.
     */
    private void View() {
        head_center_txt = (TextView) findViewById(R.id.head_center_txt);
        head_center_txt.setText("找回密码");

        head_left_img = (ImageView) findViewById(R.id.head_left_img);
        head_left_img.setImageResource(R.drawable.head_finish);

        head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
        head_left_layout.setOnClickListener(this);

        fragmentManager = getFragmentManager();
        // Adding again when the container is already filled would stack a second copy of the
        // fragment. In that case frament_zhaohuimima1 stays null.
        if (fragmentManager.findFragmentById(R.id.zhaohuimima_fragment) != null) return; // restored with its step
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        frament_zhaohuimima1 = new Frament_zhaohuimima1();
        fragmentTransaction.add(R.id.zhaohuimima_fragment, frament_zhaohuimima1);
        fragmentTransaction.show(frament_zhaohuimima1);
        // commit() is asynchronous, so the fragment is attached on a later pass of the main thread
        // rather than before View() returns.
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_layout:
                finish();
                break;

            default:
                break;
        }
    }
}
