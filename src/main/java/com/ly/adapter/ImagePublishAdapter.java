/*
 * Feeds a publish-screen grid with the chosen images, plus a trailing add-picture cell while fewer
 * than MAX_IMAGE_SIZE images are chosen. Each image cell has a remove control whose tap passes the
 * cell's position to the Kill callback, which must be set through kill() before any tap. A new
 * view is inflated for every position.
 */
package com.ly.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.entity.ImageItem;
import com.ly.util.CustomConstants;
import com.ly.util.ImageDisplayer;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布界面的GridView
 * 
 */
public class ImagePublishAdapter extends BaseAdapter {

	private Context mContext;
	// 图片数据集合
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();

	/** 上下文对象 **/
	public ImagePublishAdapter(Context context, List<ImageItem> dataList) {
		mContext = context;
		mDataList = dataList;

	}

	@Override
	public int getCount() {
		// A null list gives only the add cell, and a full list gives no add cell. Otherwise there
		// is one extra cell; for example, 3 images below the limit give 4 cells, with positions 0
		// to 2 as images and 3 as the add cell.
		return mDataList == null ? 1
				: mDataList.size() == CustomConstants.MAX_IMAGE_SIZE ? mDataList.size()
						: mDataList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell's position, which equals the list size, maps to null, as does any position
		// outside the list.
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
		// convertView is not used, so no image or visibility from another position carries over.
		View view = View.inflate(mContext, R.layout.item_publish, null);
		ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
		TextView quxiaomeiyizhangtu = (TextView)view.findViewById(R.id.quxiaomeiyizhangtu);

		if (isShowAddItem(position)) {
			imageIv.setImageResource(R.drawable.btn_add_pic);
			// The remove control is hidden on the add cell, and an invisible view receives no
			// taps, so the listener set below never fires there.
			quxiaomeiyizhangtu.setVisibility(View.INVISIBLE);
		} else {
			ImageItem item = mDataList.get(position);
			ImageDisplayer.getInstance(mContext).displayBmp(imageIv,item.thumbnailPath, item.sourcePath);
			
			quxiaomeiyizhangtu.setVisibility(View.VISIBLE);
		}
		
		quxiaomeiyizhangtu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				kill.Onkill(position);
			}
		});

		return view;
	}

	/**
	 * 判断当前位置是不是最后一项, 最后一项则显示+号图片
	 */
	private boolean isShowAddItem(int position) {
		int size = mDataList == null ? 0 : mDataList.size();
		// When the list is full, getCount equals the size, so positions stop at size minus one and
		// this is never true.
		return position == size;
	}
	public interface Kill {
		void Onkill(int position);
	}

	private Kill kill;

	public void kill(Kill kill) {

		this.kill = kill;
	}

	

}
