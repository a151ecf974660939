/*
 * Lists the device's images grouped into albums and opens the chosen album in ImageChooseActivity.
 * onCreate wires the list and calls loadBuckets, which queries the media store and rebuilds
 * mDataList for BucketAdapter to render. If read permission is missing it is requested, and
 * loadBuckets runs again once it is granted. The remaining-selection limit arrives as an extra and
 * is passed on unchanged. When the image screen returns RESULT_OK this screen finishes too, so
 * both close together.
 */
package com.ly.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.entity.ImageBucket;
import com.ly.entity.ImageItem;
import com.ly.util.ImageDisplayer;
import com.ly.util.IntentConstants;
import com.ly.xyrsocial.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：按文件夹列出手机里的图片，点开一个相册进入选图页。
 */
public class ImageBucketChooseActivity extends BaseActivity {
	private static final int REQUEST_CHOOSE = 1;
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private ListView listview;
	/**
	 * Album list drawn by the adapter; it is replaced wholesale on each load.
	 */
	private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();
	/**
	 * Number of images the caller still lets the user add; it defaults to 6 when the extra is
	 * absent.
	 */
	private int availableSize;
	private BucketAdapter adapter;
	/**
	 * API 33 moved image reading to READ_MEDIA_IMAGES; older versions use the external storage
	 * permission.
	 */
	private static final String READ_PERMISSION = Build.VERSION.SDK_INT >= 33
			? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_bucket_choose);
		availableSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, 6);

		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("相册");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listview = (ListView) findViewById(R.id.listview);
		adapter = new BucketAdapter();
		listview.setAdapter(adapter);
		// Loaded before the permission check so the list fills at once where access already
		// exists; otherwise the reload after the grant fills it.
		loadBuckets();
		// 没有读图片的权限时先申请，授权后重新读取
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(READ_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { READ_PERMISSION }, REQUEST_CHOOSE);
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = mDataList.get(position);
				Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
				intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, (Serializable) bucket.imageList);
				intent.putExtra(IntentConstants.EXTRA_BUCKET_NAME, bucket.bucketName);
				intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, availableSize);
				// A request code is used so onActivityResult can close this screen once images are
				// picked.
				startActivityForResult(intent, REQUEST_CHOOSE);
			}
		});
	}

	/** 从媒体库读出所有图片，按所在文件夹分组 */
	private void loadBuckets() {
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Sorted newest-modified first, so each album's first image is its newest and albums
		// appear in the order of their newest image.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the current list unchanged.
		if (cursor == null) {
			return;
		}
		// LinkedHashMap keeps albums in first-seen order. Keys are display names, so folders with
		// the same display name share one album.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.sourcePath = cursor.getString(1);
			String name = cursor.getString(2);
			ImageBucket bucket = buckets.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<ImageItem>();
				buckets.put(name, bucket);
			}
			bucket.imageList.add(item);
			bucket.count++;
		}
		// The adapter is refreshed only after the whole cursor has been read and closed.
		cursor.close();
		mDataList.clear();
		mDataList.addAll(buckets.values());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any grant triggers a reload; a denial leaves the list as it was.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadBuckets();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选好图片后相册页一起关闭
		if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK) {
			finish();
		}
	}

	private class BucketAdapter extends BaseAdapter {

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
				convertView = getLayoutInflater().inflate(R.layout.item_bucket_list, parent, false);
			}
			ImageBucket bucket = mDataList.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView count = (TextView) convertView.findViewById(R.id.count);
			title.setText(bucket.bucketName);
			count.setText(bucket.count + "张");
			// Every album holds at least one image, because an album is created only when an image
			// is added to it, so index 0 always exists.
			ImageItem cover = bucket.imageList.get(0);
			ImageDisplayer.getInstance(ImageBucketChooseActivity.this).displayBmp(image,
					cover.thumbnailPath, cover.sourcePath);
			return convertView;
		}
	}
}
