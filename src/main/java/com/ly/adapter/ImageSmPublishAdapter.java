/*
 * Feeds the explanation publish grid with chosen images, plus a trailing add-picture cell while
 * fewer than MAX_IMAGE_SIZE images are chosen. Each image cell shows its thumbnail, its source
 * path as text and a remove control. Tapping the control passes the position to the Killsm
 * callback, which must be set through killsm() before any tap. A new view is inflated for every
 * position.
 */
package com.ly.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.entity.ImageSmItem;
import com.ly.util.CustomConstants;
import com.ly.util.ImageDisplayer;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

/**
 *说明发布界面的GridView
 * 
 */
public class ImageSmPublishAdapter extends BaseAdapter {

	private Context mContext;
	// 图片数据集合
	private List<ImageSmItem> mDataList = new ArrayList<ImageSmItem>();

	/** 上下文对象 **/
	public ImageSmPublishAdapter(Context context, List<ImageSmItem> dataList) {
		mContext = context;
		mDataList = dataList;

	}

	@Override
	public int getCount() {
		// A null list gives 1 cell and a full list gives exactly its size; otherwise the size plus
		// 1. For example, 2 images below the limit give 3 cells, and position 2 is the add cell.
		return mDataList == null ? 1
				: mDataList.size() == CustomConstants.MAX_IMAGE_SIZE ? mDataList.size()
						: mDataList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list, including the add cell, map to null.
		return mDataList == null ? null
				: mDataList.size() == CustomConstants.MAX_IMAGE_SIZE ? mDataList.get(position)
						: (mDataList == null || position < 0 || position >= mDataList
								.size()) ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated fresh on every call, so textView1 on the add cell keeps its layout default
		// rather than a path from another position.
		View view = View.inflate(mContext, R.layout.item_publish_sm, null);
		ImageView imageIv = (ImageView) view
				.findViewById(R.id.item_grid_image);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		TextView quxiaomeiyizhangtu = (TextView) view.findViewById(R.id.quxiaomeiyizhangtu);

		if (isShowAddItem(position)) {
			imageIv.setImageResource(R.drawable.icon_addpic_focused_sm);
			// An invisible view receives no taps, so the remove listener is inert on the add cell.
			quxiaomeiyizhangtu.setVisibility(View.INVISIBLE);
		} else {
			ImageSmItem item = mDataList.get(position);
			ImageDisplayer.getInstance(mContext).displayBmp(imageIv,item.thumbnailPath, item.sourcePath);
			textView1.setText(item.sourcePath);
		
			quxiaomeiyizhangtu.setVisibility(View.VISIBLE);
		}
		
		quxiaomeiyizhangtu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				killsm.Onkillsm(position);
			}
		});

		return view;
	}

	/**
	 * 判断当前位置是不是最后一项, 最后一项则显示+号图片
	 */
	private boolean isShowAddItem(int position) {
		int size = mDataList == null ? 0 : mDataList.size();
		// Only the position right after the last image is the add cell. A full list never produces
		// that position.
		return position == size;
	}

	public interface Killsm {
		void Onkillsm(int position);
	}

	private Killsm killsm;

	public void killsm(Killsm kill) {

		this.killsm = kill;
	}

}
