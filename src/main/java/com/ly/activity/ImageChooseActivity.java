/*
 * Shows one album's images in a grid and lets the user tick up to availableSize of them. Each tap
 * toggles the ImageItem's isSelected flag and keeps the selected list in step, and the adapter
 * draws the tick from that flag. "Done" broadcasts the ticked items within the app and sets
 * RESULT_OK, so the album list closes as well, then finishes.
 */
package com.ly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.entity.ImageItem;
import com.ly.util.ImageDisplayer;
import com.ly.util.IntentConstants;
import com.ly.xyrsocial.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册里的图片：勾选至多 can_add_image_size 张，按“完成”以广播 xiangcefanhui 交回发布页。
 */
public class ImageChooseActivity extends BaseActivity implements View.OnClickListener {
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private GridView gridview;
	private TextView sendbtn;
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Picked items in tap order; its size drives both the limit check and the counter text.
	 */
	private List<ImageItem> selected = new ArrayList<ImageItem>();
	private int availableSize;
	private ImageAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_choose);
		List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
		if (list != null) {
			mDataList.addAll(list);
		}
		// Same default of 6 as the album screen when no limit is passed.
		availableSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, 6);

		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText(getIntent().getStringExtra(IntentConstants.EXTRA_BUCKET_NAME));
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
		sendbtn = (TextView) findViewById(R.id.sendbtn);
		sendbtn.setOnClickListener(this);
		showCount();

		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new ImageAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = mDataList.get(position);
				// Unticking is always allowed. Ticking is refused once the limit is reached: with
				// availableSize 6 and 6 picked, a seventh tap shows a toast and returns without
				// redrawing.
				if (item.isSelected) {
					item.isSelected = false;
					selected.remove(item);
				} else if (selected.size() >= availableSize) {
					Toast.makeText(ImageChooseActivity.this, "最多选择" + availableSize + "张图片",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					item.isSelected = true;
					selected.add(item);
				}
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
	}

	private void showCount() {
		// For example, 2 picked out of 6 reads 完成(2/6).
		sendbtn.setText("完成(" + selected.size() + "/" + availableSize + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout:
			finish();
			break;
		case R.id.sendbtn:
			Intent intent = new Intent("xiangcefanhui");
			// Restricting the broadcast to this package keeps other apps from receiving the image
			// list.
			intent.setPackage(getPackageName());
			// The picks are wrapped in a new ArrayList, which is Serializable, in tap order.
			intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, (Serializable) new ArrayList<ImageItem>(selected));
			sendBroadcast(intent);
			// RESULT_OK tells ImageBucketChooseActivity to finish as well.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_image_list, parent, false);
			}
			ImageItem item = mDataList.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image_iv);
			TextView tag = (TextView) convertView.findViewById(R.id.selected_tag);
			ImageDisplayer.getInstance(ImageChooseActivity.this).displayBmp(image,
					item.thumbnailPath, item.sourcePath);
			// The tick is set on every bind, so a recycled cell never keeps a previous image's
			// tick.
			tag.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
