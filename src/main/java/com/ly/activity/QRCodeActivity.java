/*
 * Customises a scanning screen from a library base class by supplying its header view, frame and
 * scan-line drawables, and by handling the decoded text. onResult tries to open the text as a URI
 * with any activity that accepts browsable links. If no activity can handle it, it shows the raw
 * text instead.
 */
package com.ly.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.zxing.activity.CaptureActivity;
import com.ly.xyrsocial.R;

public class QRCodeActivity extends CaptureActivity {
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout; // 返回
	private Context context = this;

	@Override
	protected View getTitleView() {
		View titleView = getLayoutInflater().inflate(R.layout.head_general_view, null);
		// The header is a fixed 50 dp tall, converted to pixels for the current screen density.
		int height = dip2px(context, 50);
		titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		head_center_txt = (TextView) titleView.findViewById(R.id.head_center_txt);
		head_center_txt.setText("二维码扫描");
		head_left_img = (ImageView) titleView.findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) titleView.findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		return titleView;
	}

	@Override
	protected void setFrame(View view) {
		view.setBackgroundResource(R.drawable.frame);

	}

	@Override
	protected void setLine(View view) {
		view.setBackgroundResource(R.drawable.line);
	}

	@Override
	protected void onResult(String result) {
		Uri uri = Uri.parse(result);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The browsable category limits which activities can handle the link; component and
		// selector are set to null so the target is resolved only by action, data and category.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 纯文字或没有应用能打开的地址：显示扫出的内容
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Converts dp to pixels, adding 0.5 so the truncating cast rounds to nearest: 50 dp at density
	 * 2.75 gives 137.5 + 0.5 = 138.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
