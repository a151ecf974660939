/*
 * Lets the user type one description and returns it to the calling screen through the activity
 * result. onCreate picks the mode. When the launching intent carries image_list, the position
 * extra becomes local and the editor is prefilled from that item; otherwise local stays -1. On
 * send, blank input is refused with a toast. Otherwise the trimmed text goes back as change01, and
 * local is added only in the editing case.
 */
package com.ly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.entity.ImageSmItem;
import com.ly.xyrsocial.R;

import java.util.List;

/**
 * 填写一条说明：新增时以 RESULT_OK 返回，修改已有的一条时以 RESULT_FIRST_USER 返回其位置 local。
 */
public class XyAdddescriptionActivity extends BaseActivity implements View.OnClickListener {
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private EditText sm;
	private TextView sendbtn;
	private int local = -1;// 修改的位置，-1 为新增

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_description);
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("添加说明");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		sm = (EditText) findViewById(R.id.sm);
		sendbtn = (TextView) findViewById(R.id.sendbtn);
		sendbtn.setOnClickListener(this);

		List<ImageSmItem> list = (List<ImageSmItem>) getIntent().getSerializableExtra("image_list");
		if (list != null) {
			// The default 0 means a list sent without a position extra edits the first item. A
			// negative position leaves local negative, so sending later reports an add.
			local = getIntent().getIntExtra("current_img_position", 0);
			// An out-of-range position skips the prefill, but local keeps that value and is still
			// returned on send.
			if (local >= 0 && local < list.size()) {
				// Prefills the editor with the selected item's sourcePath text.
				sm.setText(list.get(local).sourcePath);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout:
			finish();
			break;
		case R.id.sendbtn:
			// Trimming first means input made only of spaces counts as empty.
			String text = sm.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(this, "请输入说明内容", Toast.LENGTH_SHORT).show();
				// Breaking here leaves the screen open so the user can try again.
				break;
			}
			Intent data = new Intent();
			data.putExtra("change01", text);
			if (local < 0) {
				setResult(RESULT_OK, data);
			} else {
				data.putExtra("local", local);
				setResult(RESULT_FIRST_USER, data);
			}
			finish();
			break;
		}
	}
}
