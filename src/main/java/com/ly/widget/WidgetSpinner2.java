/*
 * Drop-down selector of AddressAddr items. Clicking the header toggles a popup list. Clicking an
 * item shows its name in the header, highlights it, closes the popup and reports the item's index.
 * Items are kept in a map from index to address, which is how getSelectedId and setTString find
 * names. clearitem rebuilds the list from a single prompt item.
 */
package com.ly.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ly.entity.AddressAddr;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 列表控件
 */
public class WidgetSpinner2 extends LinearLayout implements View.OnClickListener {
	private View header;
	private LinearLayout list;
	private TextView headerText;
	private ImageView headerImage;
	private PopupWindow popupWindow;
	/**
	 * Index to address for every item; one map is shared by all of them.
	 */
	private Map<Integer, AddressAddr> map = null;
	/**
	 * Gets another reference to that same map for each item created.
	 */
	private List<Map<Integer, AddressAddr>> maps = new ArrayList<Map<Integer, AddressAddr>>();
	private Context context;
	/**
	 * When false, all clicks on the header and items are ignored.
	 */
	private boolean Cansel = true;

	private OnItemClickListener onItemClickListener;
	private OnClickLisenters onClickLisenters;

	@SuppressLint("UseSparseArrays")
	public WidgetSpinner2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		initListener();
		initPopupWindow();
		// Created after initPopupWindow, since createItem needs both list and map to exist.
		map= new HashMap<Integer, AddressAddr>();
		AddressAddr addr = new AddressAddr();
		addr.id=0;
		addr.name="";
		// Starts with one empty-named item at index 0, marked as selected.
		createItem(addr, 0);
		list.getChildAt(0).setBackgroundResource(R.drawable.item_spinner_option_sel);
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.widget_spinner, this);
		header = findViewById(R.id.widget_spinner_header);
		headerText = (TextView) findViewById(R.id.widget_spinner_header_text);
		headerImage = (ImageView) findViewById(R.id.widget_spinner_header_image);
	}

	private void initListener() {
		header.setOnClickListener(this);
	}

	private void initPopupWindow() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_spinner_popup, null);
		list = (LinearLayout) view
				.findViewById(R.id.widget_spinner_popup_list);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		// Not focusable, so the back key does not close the popup.
		popupWindow.setFocusable(false);// 响应不了返回键
		popupWindow.setOutsideTouchable(true);// 点击区域外消失
	}

	public void createItem(AddressAddr addr, int index){
		TextView ItemView = (TextView) LayoutInflater.from(getContext()).inflate(
				R.layout.item_spinner_popup, null);
		ItemView.setText(addr.name);
		ItemView.setOnClickListener(this);
		// The tag holds the index that setSelect and the item listener read back.
		ItemView.setTag(index);
		map.put(index, addr);
		maps.add(map);
		list.addView(ItemView);
	}
	
	/**
	 * Adds an item the same way createItem does.
	 */
	public void createItem_no_diyixiang(AddressAddr addr, int index){
		TextView ItemView = (TextView) LayoutInflater.from(getContext()).inflate(
				R.layout.item_spinner_popup, null);
		ItemView.setText(addr.name);
		ItemView.setOnClickListener(this);
		ItemView.setTag(index);
		map.put(index, addr);
		maps.add(map);
		list.addView(ItemView);
	}

	@Override
	public void onClick(View view) {
		if (Cansel) {
			switch (view.getId()) {
			case R.id.widget_spinner_header:
				windowOnOff();
				break;
			default:
				// Items have no id set, so any click that is not on the header falls here and is
				// treated as an item.
				setSelect(view);
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick((Integer) view.getTag());
				}
				break;
			}
		}
	}

	private void setSelect(View currentItemView) {

		// The tag must be a key in map, or the lookup in setTString finds nothing.
		setTString(Integer.parseInt(currentItemView.getTag().toString()));

		for (int i = 0; i < list.getChildCount(); i++) {
			list.getChildAt(i).setBackgroundResource(R.drawable.item_spinner_option);
		}
		currentItemView.setBackgroundResource(R.drawable.item_spinner_option_sel);
		// The popup is open while an item is clicked, so this closes it.
		windowOnOff();
	}

	private void windowOnOff() {
		if (popupWindow.isShowing()) {
			dismiss();
		} else {
			show();
		}

		// Fires after every toggle, both on opening and on closing.
		if (null != onClickLisenters) {
			onClickLisenters.onClick();
		}
	}

	/***
	 * 显示下拉弹出框
	 */
	public void show() {
		popupWindow.showAsDropDown(header);
	}

	/***
	 * 取消下拉弹出框
	 */
	public void dismiss() {
		popupWindow.dismiss();

	}

	public interface OnItemClickListener {
		public void onItemClick(int index);
	}

	public interface OnClickLisenters {
		public void onClick();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnClickListeners(OnClickLisenters onClickLisenters) {
		this.onClickLisenters = onClickLisenters;
	}

	public void setCansel(boolean b) {
		this.Cansel = b;
	}

	public int getSelectedId() {
		// The id of the address whose name the header shows (View.getId stays the view's own id).
		// Looks up keys 0 to size-1, so indexes must run without gaps from 0. The first matching
		// name wins, and 0 is returned when none match.
		for (int i = 0; i < map.size(); i++) {
			if (map.get(i).name.equals(headerText.getText().toString())) {
				return map.get(i).id;
			}
		}
		return 0;
	}

	public void setTString(int index) {
		headerText.setText(map.get(index).name);
	}

	public String getTString() {
		return headerText.getText().toString();
	}
	
	public void setString(String text) {
		headerText.setText(text);
	}

	/**
	 * Removes the views and the entries, then starts again with the "请选择" item at index 0.
	 */
	public void clearitem(String obj) {
		list.removeAllViews();
		map.clear();
		AddressAddr addr = new AddressAddr();
		addr.id=0;
		// For example obj "省" gives the prompt item and header text "请选择省".
		addr.name="请选择" + obj;
		createItem(addr, 0);
		list.getChildAt(0).setBackgroundResource(R.drawable.item_spinner_option_sel);
		setString("请选择" + obj);
	}
	
	public void clearitem_nodiyixiang() {
		// The entries go with the views, so getSelectedId cannot match a name from the old list.
		list.removeAllViews();
		map.clear();
	}
}
