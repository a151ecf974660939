/*
 * Builder-style wrapper around a Dialog. builder() must run first: it inflates the layout, hides
 * every optional part and sizes the panel. setTitle, setMsg, setView and the button setters then
 * reveal only what they fill in. show() sets the visibility of the buttons and the divider from
 * which buttons were set.
 */
package com.ly.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.xyrsocial.R;

/***
 * 仿 iOS 提示框：标题、内容或自定义 View，确认/取消按钮
 */
public class MyAlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private LinearLayout dialog_Group;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public MyAlertDialog(Context context) {
		// Only stores the context; every setter needs the views that builder() looks up.
		this.context = context;
	}

	public MyAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.toast_view_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		// All optional parts start hidden, so the dialog shows only what is set.
		txt_title.setVisibility(View.GONE);
		txt_msg.setVisibility(View.GONE);
		dialog_Group.setVisibility(View.GONE);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// 宽度为屏幕的 85%
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// A 1080 px wide screen gives a 918 px wide panel.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (width * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public MyAlertDialog setMsg(String msg) {
		txt_msg.setVisibility(View.VISIBLE);
		txt_msg.setText(msg);
		return this;
	}

	public MyAlertDialog setView(View view) {
		dialog_Group.setVisibility(View.VISIBLE);
		// Replaces any earlier custom view instead of stacking views.
		dialog_Group.removeAllViews();
		dialog_Group.addView(view);
		return this;
	}

	public MyAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text,
			final OnClickListener listener) {
		// Only records that the button is wanted; show() applies its visibility.
		showPosBtn = true;
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dialog is dismissed and must not be null, or the
				// click throws.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public MyAlertDialog setNegativeButton(String text,
			final OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
		btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
		// The divider between the buttons shows only when both buttons are set.
		img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE
				: View.GONE);
		dialog.show();
	}
}
