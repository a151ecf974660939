/*
 * Lets the user review an ordered item: it shows the item from intent extras, takes a text review,
 * a rating and up to six images, then posts them. Images come from two paths that both append to
 * mDataList, which the grid adapter also holds. The camera path goes takePhoto, then
 * onActivityResult adds the saved path. The album path opens a chooser with the remaining slot
 * count, and the chosen items arrive through the "xiangcefanhui" broadcast. Neither path notifies
 * the adapter; onResume does. On submit each image is converted with AppTool.bitmapToString, the
 * results are joined with commas, and the lot is posted with the gid and orderid.
 */
package com.ly.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.ImagePublishAdapter;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.entity.ImageItem;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Iwanttosay extends BaseActivity implements View.OnClickListener {
	private ImageView evaluation_thing;
	private TextView evaluation_title;
	private TextView evaluation_content;
	private TextView evaluation_privace;
	private Context context = this;
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private String gid;
	private String imagepath;
	private String title;
	private String content;
	private String privace;
	private TextView tijiao_pingjia;
	private EditText iwanttosay_content;
	private RatingBar iwanttosay_ratingbar;
	private String orderid;
	private String pictures;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private Broadcast broadcastReceiver;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iwanttosay);
		broadcastReceiver = new Broadcast();
		// Must be paired with the unregisterReceiver call in onDestroy, or the receiver would
		// outlive the activity.
		AppTool.registerReceiverNotExported(this, broadcastReceiver, new IntentFilter("xiangcefanhui"));
		// gid and orderid are only sent with the review; the other extras only fill the header
		// views.
		gid = getIntent().getStringExtra("gid");
		imagepath = getIntent().getStringExtra("imagepath");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		privace = getIntent().getStringExtra("privace");
		orderid = getIntent().getStringExtra("orderid");
		head();
		view();

	}

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("我要评价");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
	}

	private void view() {
		evaluation_thing = (ImageView) findViewById(R.id.evaluation_thing);
		MyApplication.UtilAsyncBitmap.get(imagepath, evaluation_thing);
		evaluation_title = (TextView) findViewById(R.id.evaluation_title);
		evaluation_title.setText(title);
		evaluation_content = (TextView) findViewById(R.id.evaluation_content);
		evaluation_content.setText(content);
		evaluation_privace = (TextView) findViewById(R.id.evaluation_privace);
		evaluation_privace.setText(privace);
		mGridView = (GridView) findViewById(R.id.gridview_shangchuanliebiaotu);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position just past the last image opens the add-image popup. With 2 images,
				// position 2 opens it, while 0 or 1 opens the zoom view at that index.
				if (arg2 == getDataSize()) {
					new PopupWindows(Iwanttosay.this, mGridView);
				} else {
					Intent intent = new Intent(Iwanttosay.this,
							ImageZoomActivity.class);
					// The whole list goes to the zoom view along with the tapped index.
					intent.putExtra("image_list",
							(Serializable) mDataList);
					intent.putExtra("current_img_position", arg2);
					startActivity(intent);
				}
			}
		});
		// The adapter reports which image to delete; removing it from the shared list and
		// notifying keeps grid and data in step.
		mAdapter.kill(new ImagePublishAdapter.Kill() {

			@Override
			public void Onkill(int position) {
				mDataList.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		});
		tijiao_pingjia = (TextView) findViewById(R.id.tijiao_pingjia);
		tijiao_pingjia.setOnClickListener(this);
		iwanttosay_content = (EditText) findViewById(R.id.iwanttosay_content);
		iwanttosay_ratingbar = (RatingBar) findViewById(R.id.iwanttosay_ratingbar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The broadcast and the camera result both change mDataList without notifying, so the grid
		// catches up when the activity returns to the front.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.head_left_layout:
			finish();
			break;
		case R.id.tijiao_pingjia:
			// This local content shadows the field of the same name and is URL-encoded before
			// posting; UTF-8 is a standard charset, so the catch is not expected to run.
			String content = null;
			try {
				content = URLEncoder.encode(iwanttosay_content.getText()
						.toString().trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Sends the bar's raw progress value, not getRating().
			int score = iwanttosay_ratingbar.getProgress();

			// No images sends an empty string. Otherwise the encoded images are joined by commas,
			// e.g. three images give "a,b,c", with no trailing comma.
			if (mDataList.size() == 0) {
				pictures = "";
			} else {
				for (int i = 0; i < mDataList.size(); i++) {
					String t = AppTool.bitmapToString(mDataList.get(i).sourcePath);
					if (i == 0) {
						pictures = t;
					}else {
						pictures = pictures+ "," + t;
					}
				}
			}
			Log.d("content", content);
			Log.d("pictures", pictures);
			Log.d("score", score + "a");
			SubmitEvaluation(content, score, pictures);
			break;
		}
	}

	/**
	 * Posts the review. Reply message "1" shows success and closes the screen, any other message
	 * shows failure and stays, and a network failure does nothing.
	 */
	private void SubmitEvaluation(String content, int score, String pictures) {
		String url = "http://www.app.example/shanmao/interface/json_addcomment.php";
		AjaxParams params = new AjaxParams();
		params.put("uid", MyApplication.uid + "");
		params.put("content", content);
		params.put("score", score + "");
		params.put("pictures", pictures);
		params.put("gid", gid);
		params.put("orderid", orderid);
		GetNetDate date = new GetNetDate(url, params, true, true, context);
		date.setonPostChange(new GetNetDate.PostCallBack() {

			@Override
			public void onPostSuccess(String t) {
				try {
					JSONObject object = new JSONObject(t);
					String message = object.optString("message");
					Log.d("message", message + "上传评价");
					if (message.equals("1")) {
						Toast.makeText(context, "评价成功", 200).show();
						finish();
					} else {
						Toast.makeText(context, "评价失败", 200).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPostFailure() {

			}
		});
	}

	/**
	 * One list shared by the grid adapter, the delete callback, the broadcast receiver, the camera
	 * result and the zoom intent.
	 */
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private GridView mGridView;
	private ImagePublishAdapter mAdapter;

	/** 接收 图片浏览 路径集合 广播 **/
	private class Broadcast extends BroadcastReceiver {
		/**
		 * Appends rather than replaces and ignores a missing extra. The count is not checked here;
		 * the chooser was given getAvailableSize() as its limit.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			List<ImageItem> incomingDataList = (List<ImageItem>) arg1
					.getSerializableExtra("image_list");
			if (incomingDataList != null) {
				mDataList.addAll(incomingDataList);
			}
		}
	}

	/** 添加图片弹窗 **/
	public class PopupWindows extends PopupWindow {

		/**
		 * Full-screen, focusable popup anchored at the bottom of the grid. Camera starts
		 * takePhoto, album opens the chooser with the free slot count, and cancel only closes;
		 * each button dismisses the popup.
		 */
		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext,
					R.layout.item_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					takePhoto();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Iwanttosay.this,
							ImageBucketChooseActivity.class);
					intent.putExtra("can_add_image_size",
							getAvailableSize());
					startActivity(intent);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	/** 获取已有图片的个数 **/
	private int getDataSize() {
		// Guards against a null list and returns 0 for it.
		return mDataList == null ? 0 : mDataList.size();
	}

	/** 获取可添加图片的个数 **/
	private int getAvailableSize() {
		// Six images at most; e.g. 4 images leave 2 slots, and a list longer than six gives 0
		// instead of a negative count.
		int availSize = 6 - mDataList.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	public String getString(String s) {
		String path = null;
		if (s == null) {
			return "";
		}
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	/** 启动相机 拍照 **/
	public void takePhoto() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// A timestamp file name under the myimage folder on external storage, so each photo gets a
		// new file.
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");

		// Creates the folder when the file is new, otherwise removes the old file so the camera
		// writes a fresh one.
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}

		// Kept in the field so onActivityResult can add this photo when the camera returns.
		path = vFile.getPath();
		Uri cameraUri = AppTool.cameraUri(this, vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private static final int TAKE_PICTURE = 0x000000;
	private String path = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// Adds the photo only while under six images, on RESULT_OK, and when a path was set by
			// takePhoto.
			if (mDataList.size() < 6
					&& resultCode == RESULT_OK
					&& !TextUtils.isEmpty(path)) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.sourcePath = path;
				mDataList.add(takePhoto);
			}
			break;
		}
	}
}
