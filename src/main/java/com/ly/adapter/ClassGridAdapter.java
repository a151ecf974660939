/*
 * Adapts a list of ClassRightBean to grid cells, each with a title, a remote image and a
 * half-transparent bar. New cells are scaled by MyApplication.ScaleScreenHelper and bound through
 * a ViewHolde in the tag, and images load through MyApplication.UtilAsyncBitmap by URL. The
 * context must be an Activity, because the constructor casts it to get the inflater.
 */
package com.ly.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.entity.ClassRightBean;
import com.ly.xyrsocial.R;

import java.util.List;

public class ClassGridAdapter extends BaseAdapter {

	private Context context;
	private List<ClassRightBean> classRightBeans;
	private ClassRightBean classRightBean;
	private LayoutInflater layoutInflater;
	
	public ClassGridAdapter(Context context, List<ClassRightBean> classRightBeans) {
		super();
		this.context = context;
		this.classRightBeans = classRightBeans;
		// Throws ClassCastException if the context passed in is not an Activity.
		layoutInflater=((Activity)context).getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		
		return classRightBeans.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Shared field overwritten on each getView call; it only refers to the current cell during
	 * that call.
	 */
	private ViewHolde viewHolde;
	
	@Override
	public View getView(int position, View cView, ViewGroup gViewGroup) {

		classRightBean = classRightBeans.get(position);
		if (cView == null) {
			cView = layoutInflater.inflate(
					R.layout.item_class_rightlayout, null);
			viewHolde = new ViewHolde();
			// Scaling runs only on a fresh inflate, so recycled cells are not scaled twice.
			MyApplication.ScaleScreenHelper.loadView((ViewGroup)cView);
			viewHolde.item_classright_img = (ImageView) cView.findViewById(R.id.item_classright_img);
			viewHolde.item_classright_txt = (TextView) cView.findViewById(R.id.item_classright_txt);
			viewHolde.item_classright_linlay = (LinearLayout) cView.findViewById(R.id.item_classright_linlay);
			// Hands the moren11 drawable to UtilAsyncBitmap.set once per newly inflated cell,
			// before images are requested.
			MyApplication.UtilAsyncBitmap.set(R.drawable.moren11);
			cView.setTag(viewHolde);
		}else {
			viewHolde = (ViewHolde)cView.getTag();
		}
		viewHolde.item_classright_txt.setText(classRightBean.title);
		MyApplication.UtilAsyncBitmap.get(classRightBean.imgurl,viewHolde.item_classright_img);
		// Drawable alpha runs from 0 to 255, so 150 leaves the bar about 59% opaque; it is applied
		// on every bind.
		viewHolde.item_classright_linlay.getBackground().setAlpha(150);
		return cView;
	}
	
	private class ViewHolde {
		private ImageView item_classright_img;
		private TextView item_classright_txt;
		private LinearLayout item_classright_linlay;
	}

}
