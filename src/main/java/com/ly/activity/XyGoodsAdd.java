/*
 * Builds and submits a post made of a title, a body, a category and two image lists: photos and
 * description entries. onCreate registers a receiver for album picks, sets up the header and
 * grids, then loads the categories from the server into list1. Photos reach mDataList from the
 * camera (takePhoto, then onActivityResult) or from the album screen (through the receiver).
 * Description entries reach mSmDataList from XyAdddescriptionActivity results. On submit, onClick
 * checks the inputs, joins both lists into comma-separated strings and hands them to
 * SubmitEvaluation, which posts them and reports the outcome with a toast.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.ImagePublishAdapter;
import com.ly.adapter.ImageSmPublishAdapter;
import com.ly.adapter.SearchAdapter;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.apptool.Utils;
import com.ly.entity.ImageItem;
import com.ly.entity.ImageSmItem;
import com.ly.entity.SearchInfo;
import com.ly.util.GetNetDate;
import com.ly.widget.MyGridView;
import com.ly.xyrsocial.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyGoodsAdd extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	private Context context = this;

	/* 标题栏控件声明 */
	private TextView head_center_txt;
	private ImageView head_left_img;
	private RelativeLayout head_left_layout;
	private RelativeLayout head_right_layout;
	/**
	 * Request code for the camera intent; onActivityResult matches it to add the captured file
	 * held in path.
	 */
	private static final int TAKE_PICTURE = 0x000000; // 拍照
	private EditText edttittle, content;
	private GridView mGridView, gridview_shuoming;
	private TextView fabu;
	private ImageView evaluation_thing;
	/**
	 * Photos shown in mGridView; the camera and album paths both append here, and the delete
	 * callback removes by position.
	 */
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Description entries shown in gridview_shuoming, filled and replaced from
	 * XyAdddescriptionActivity results.
	 */
	private List<ImageSmItem> mSmDataList = new ArrayList<ImageSmItem>();

	private ImagePublishAdapter mAdapter;
	private ImageSmPublishAdapter mSmAdapter;

	private SearchAdapter adapter1;
	private List<SearchInfo> list1 = new ArrayList<SearchInfo>();
	private MyGridView gridView1;
	/**
	 * Image passed in by the starting intent and loaded into evaluation_thing.
	 */
	private String imagepath;
	/**
	 * Path of the file the camera is told to write, set by takePhoto and read back in
	 * onActivityResult.
	 */
	private String path = ""; // 获取图片路径
	private String id;
	private String gid;
	/**
	 * Last description path returned by XyAdddescriptionActivity under the "change01" extra.
	 */
	private String SM = "";

	private String pictures;
	private String picturesSM;

	/**
	 * Request code for XyAdddescriptionActivity; both add and edit clicks use it, and
	 * onActivityResult tells them apart by list size and result code.
	 */
	private static final int TAKE_SM = 0x000001;

	/**
	 * Id of the selected category; stays null until a category cell is tapped, and submit refuses
	 * to proceed while it is null.
	 */
	private String typeid;

	private Broadcast Broadcast1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver adds images chosen in the album flow. On API 33 and later it is registered
		// as not exported; below, senders must hold this app's signature permission. Either way
		// only broadcasts from this app or the system reach it. It is released in onDestroy.
		Broadcast1 = new Broadcast();
		setContentView(R.layout.activity_xygoodsadd);
		IntentFilter filter = new IntentFilter("xiangcefanhui");
		// Registration must precede any album pick, and onDestroy unregisters this same instance.
		AppTool.registerReceiverNotExported(this, Broadcast1, filter);
		imagepath = getIntent().getStringExtra("imagepath");
		head();
		view();
		// Runs after view() so that adapter1 already exists when the categories arrive.
		getSearch();
	}

	private void head() {
		head_center_txt = (TextView) findViewById(R.id.head_center_txt);
		head_center_txt.setText("发布播报");
		head_left_img = (ImageView) findViewById(R.id.head_left_img);
		head_left_img.setImageResource(R.drawable.head_finish);
		head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
		head_left_layout.setOnClickListener(this);
	}

	private void view() {
		// The header's left area is hidden, so leaving this screen goes through onKeyDown's back
		// handling instead.
		head_left_layout.setVisibility(View.INVISIBLE);

		head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
		head_right_layout.setOnClickListener(this);

		content = (EditText) findViewById(com.fenrilio.weixin.R.id.content);
		content.setOnTouchListener(this);

		edttittle = (EditText) findViewById(R.id.edttittle);
		fabu = (TextView) findViewById(R.id.fabu);
		fabu.setOnClickListener(this);
		evaluation_thing = (ImageView) findViewById(R.id.evaluation_thing);
		MyApplication.UtilAsyncBitmap.get(imagepath, evaluation_thing);
		mGridView = (GridView) findViewById(R.id.gridview_shangchuanliebiaotu);
		gridview_shuoming = (GridView) findViewById(R.id.gridview_shuoming);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview_shuoming.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(this, mDataList);
		mSmAdapter = new ImageSmPublishAdapter(this, mSmDataList);
		mGridView.setAdapter(mAdapter);
		gridview_shuoming.setAdapter(mSmAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click at the position equal to the list size, one past the last photo, opens
				// the add popup; any other position opens the zoom view on that photo.
				if (position == getDataSize()) {
					new PopupWindows(XyGoodsAdd.this, mGridView);
				} else {
					Intent intent = new Intent(XyGoodsAdd.this,
							ImageZoomActivity.class);
					intent.putExtra("image_list",
							(Serializable) mDataList);
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}
			}
		});

		gridview_shuoming
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Position equal to the list size starts a new description; otherwise the
						// list and the clicked position are sent so that entry can be edited.
						if (position == getSmDataSize()) {
							Intent intent = new Intent(XyGoodsAdd.this,
									XyAdddescriptionActivity.class);
							startActivityForResult(intent, TAKE_SM);
						} else {
							Intent intent = new Intent(XyGoodsAdd.this,
									XyAdddescriptionActivity.class);
							intent.putExtra("image_list",
									(Serializable) mSmDataList);
							intent.putExtra("current_img_position", position);
							startActivityForResult(intent, TAKE_SM);
						}

					}
				});

		// 点击删除监听
		mAdapter.kill(new ImagePublishAdapter.Kill() {
			// Deleting shifts later photos down one position, and the notify redraws the grid to
			// match.
			public void Onkill(int position) {
				mDataList.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		});
		mSmAdapter.killsm(new ImageSmPublishAdapter.Killsm() {
			public void Onkillsm(int position) {
				mSmDataList.remove(position);
				mSmAdapter.notifyDataSetChanged();

			}
		});
		gridView1 = (MyGridView) findViewById(R.id.search_gridview1);
		adapter1 = new SearchAdapter(this, list1);
		gridView1.setAdapter(adapter1);
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter1.setSeclection(position);
				adapter1.notifyDataSetChanged();
				// The selected cell's id becomes the category sent with the post.
				typeid = list1.get(position).id;
			}
		});
		// -1 leaves no category highlighted when the screen opens.
		adapter1.setSeclection(-1);
		adapter1.notifyDataSetChanged();
	}

	/**
	 * 如果选择的图片回来mAdapter的数据源会变化，要实时监控并同步显示。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Album picks are added by the receiver without a redraw, so returning here refreshes both
		// grids to show them.
		mAdapter.notifyDataSetChanged();
		mSmAdapter.notifyDataSetChanged();
	}

	/**
	 * 格子点击时返回数据源大小。
	 * 
	 * @return
	 */
	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * 说明格子点击时返回数据源大小。
	 * 
	 * @return
	 */
	private int getSmDataSize() {
		return mSmDataList == null ? 0 : mSmDataList.size();
	}

	/**
	 * Tells the album screen how many more photos fit under the cap of six, never negative; e.g.
	 * with 4 photos it returns 2, and with 6 or more it returns 0.
	 */
	private int getAvailableSize() {
		int availSize = 6 - mDataList.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	public void takePhoto() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name comes from the current time in milliseconds, giving each capture its own
		// jpg under the myimage folder.
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		File vPath = null;
		// A new file needs its parent folder created first; an existing file of the same name is
		// deleted so the camera writes a fresh one.
		if (!vFile.exists()) {
			vPath = vFile.getParentFile();
			vPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		// Saved before launching so onActivityResult knows which file to add.
		path = vFile.getPath();
		// From Android 7 a file:// URI may not leave the app, so the camera gets a content URI.
		Uri cameraUri = AppTool.cameraUri(this, vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private class Broadcast extends BroadcastReceiver {

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			List<ImageItem> dataList = (List<ImageItem>) intent
					.getSerializableExtra("image_list");

			if (dataList != null) {
				// Appends the picked items to the photo list; the grid is refreshed later in
				// onResume.
				mDataList.addAll(dataList);
			}

		}
	}

	/**
	 * Index of the description entry to replace, read from the "local" extra and 0 when absent.
	 */
	private int local=0;
	@Override
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// Adds the capture only when fewer than six photos exist, the camera reported success
			// and a target path was set.
			if (mDataList.size() < 6 && resultCode == RESULT_OK
					&& !TextUtils.isEmpty(path)) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.sourcePath = path;
				mDataList.add(takePhoto);
			}

			break;

		case TAKE_SM:
			// 返回时未带数据（如直接按返回键）则不处理
			if (data == null) {
				break;
			}
			// With fewer than six entries and a successful result, the returned path is appended
			// as a new entry.
			if (mSmDataList.size() < 6 && resultCode == RESULT_OK) {
				SM = data.getStringExtra("change01");
				ImageSmItem takePhoto = new ImageSmItem();
				takePhoto.sourcePath = SM;
				mSmDataList.add(takePhoto);
			}else{
				// Otherwise the returned path replaces the entry at the "local" index.
				SM = data.getStringExtra("change01");
				local = data.getIntExtra("local", 0);
				ImageSmItem takePhoto = new ImageSmItem();
				takePhoto.sourcePath = SM;
				mSmDataList.set(local, takePhoto);
			}
			break;
		}

	}

	/**
	 * Bottom sheet offering camera, album or cancel; constructing it shows it at once over the
	 * given parent view.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.item_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					takePhoto();
					dismiss();
				}
			});

			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(XyGoodsAdd.this,ImageBucketChooseActivity.class);
					// Passes the remaining slot count so the album screen can cap its selection.
					intent.putExtra("can_add_image_size",getAvailableSize());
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

	/**
	 * 提交发布内容
	 */

	private void SubmitEvaluation(String contenttmp, String tittlettmp,
			String pictures, String picturesSMM, String typeid) {
		// Sends uid, body, title, both joined image strings and the category id as POST
		// parameters.
		String SEvaluationurl = "http://www.shop-api.example/shanmao/interface/json_xy_addgoods.php";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("uid", MyApplication.uid + "");
		ajaxParams.put("content", contenttmp);
		ajaxParams.put("title", tittlettmp);
		ajaxParams.put("pictures", pictures);
		ajaxParams.put("picturessm", picturesSMM);
		ajaxParams.put("typeid", typeid);
		GetNetDate date = new GetNetDate(SEvaluationurl, ajaxParams, true,
				true, context);
		date.setonPostChange(new GetNetDate.PostCallBack() {

			@Override
			public void onPostSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String massage = jsonObject.optString("message");
					// Message "1" means success: the title, body and category highlight are
					// cleared, while the image lists and typeid stay unchanged. Every other
					// message, and any unparsable reply, shows the failure toast.
					if (massage.equals("1")) {
						Toast.makeText(context, "提交成功", 200).show();
						edttittle.setText("");
						content.setText("");
						adapter1.setSeclection(-1);
						adapter1.notifyDataSetChanged();
					} else if (massage.equals("3")) {
						Toast.makeText(context, "提交失败", 200).show();
					} else if (massage.equals("2")) {
						Toast.makeText(context, "提交失败", 200).show();
					} else {
						Toast.makeText(context, "提交失败", 200).show();
					}

				} catch (JSONException e) {
					Toast.makeText(context, "提交失败", 200).show();
					e.printStackTrace();
				}

			}

			@Override
			public void onPostFailure() {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		// No break here, so the header's right area runs the same submit path as the publish
		// button.
		case R.id.head_right_layout:

		case R.id.fabu:
			// Fast repeat clicks are ignored. The checks run in order (category, title, body), and
			// the first failure shows its toast and stops the submit.
			if (!Utils.isFastClick()) {
				if(typeid == null) {
					Toast.makeText(context, "请选择帖子分类", 200).show();
					break;
				}
				if(edttittle.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入标题^_^", 200).show();
					break;
				}if (content.getText().toString().trim().equals("")) {
					Toast.makeText(context, "还没分享点什么^_^", 200).show();
					break;
				} 
				if(mDataList.size()==0) {
					pictures = "";
				}else{
					// Each photo path is turned into a string by AppTool.bitmapToString and joined
					// with commas; e.g. photos a, b, c give "a,b,c" in converted form.
					for(int i = 0; i < mDataList.size(); i++) {
						String base = AppTool.bitmapToString(mDataList.get(i).sourcePath);
						if(i==0){
							pictures = base;
						}else{
							pictures = pictures+","+base;
						}
					}
				}
				if(mSmDataList.size()==0) {
					picturesSM = "";
				}else{
					// Description entries are joined the same way but send their source paths
					// unchanged.
					for(int i = 0; i < mSmDataList.size(); i++) {
						String base = mSmDataList.get(i).sourcePath;
						if(i==0){
							picturesSM = base;
						}else{
							picturesSM = picturesSM+","+base;
						}
					}
				}
				SubmitEvaluation(content.getText().toString().trim(),
						edttittle.getText().toString().trim(), pictures,
								picturesSM, typeid);
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * Fetches the categories for the current MyApplication.usertype and appends each item of the
	 * "goodstype1" array, holding id and trimmed classname, to list1.
	 */
	private void getSearch() {
		String orderlisturl = "http://www.shop-api.example/shanmao/"
				+ "interface/json_xy_goodstypeadd.php?usertype="
				+ MyApplication.usertype;
		GetNetDate date = new GetNetDate(orderlisturl, false, true,
				XyGoodsAdd.this);
		date.setonGetChange(new GetNetDate.GetCallBack() {

			@Override
			public void onGetSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String massage = jsonObject.optString("message");
					Log.d("message", massage);
					JSONArray getarry = jsonObject.optJSONArray("goodstype1");
					for (int i = 0; i < getarry.length(); i++) {
						JSONObject getobject = getarry.optJSONObject(i);
						SearchInfo tp = new SearchInfo();
						tp.id = getobject.optString("id");
						tp.name = getobject.optString("classname").trim();
						list1.add(tp);

					}
					adapter1.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onGetFailure() {

			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When the body can scroll, the parent is told not to steal the gesture until the finger
		// lifts, so the text scrolls instead of the page.
		if (v.getId() == com.fenrilio.weixin.R.id.content && canVerticalScroll(content)) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		// Returning false still lets the EditText handle the touch itself.
		return false;
	}

	/**
	 * 判断是否可以滚动
	 * 
	 * @param editText
	 * @return boolean
	 */
	private boolean canVerticalScroll(EditText editText) {
		// 滚动的距离
		int scrollY = editText.getScrollY();
		// 控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		// 控件实际显示的高度
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop()
				- editText.getCompoundPaddingBottom();
		// 控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		// Equal content and visible heights mean there is nothing to scroll. If the content is
		// shorter, the difference is negative; e.g. -100 with scrollY 0 gives 0 < -101, which is
		// false.
		if (scrollDifference == 0) {
			return false;
		}

		// Any offset above zero allows scrolling back up. At offset zero it is true only if there
		// is room below; e.g. content 600 tall in a 400 view gives a difference of 200, and 0 <
		// 199 is true.
		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	@Override
	protected void onDestroy() {
		// Releases the receiver registered in onCreate before the activity is torn down.
		unregisterReceiver(Broadcast1);
		super.onDestroy();
	}

	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The first back press, or one more than 2000 ms after the last, only shows a hint and
			// records the time; a second press within 2000 ms calls MyApplication.exit().
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(XyGoodsAdd.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				mExitTime = System.currentTimeMillis();
			} else {
				MyApplication.exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
