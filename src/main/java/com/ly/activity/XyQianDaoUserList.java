/*
 * Shows a paged sign-in ranking of users and opens a user's page when a row is tapped. onCreate
 * sets up the header, finds the PullToRefreshListView, installs the refresh listener, item click
 * handler and adapter, then starts a refresh. Pull-down clears the list and requests page one.
 * Pull-up requests the page the server named last, as long as the server's more-pages flag stays
 * "1". data() appends parsed users to the list the adapter reads. A mostly horizontal rightward
 * swipe closes the activity; dispatchTouchEvent measures it with a VelocityTracker.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.XyQianDaoUserListAdapter;
import com.ly.entity.XyHotsUserBean;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshListView;
import com.ly.util.GetNetDate;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyQianDaoUserList extends BaseActivity implements View.OnClickListener {
    private Context context = XyQianDaoUserList.this;
    private TextView head_center_txt, txtusername, txtintro, txtsexage;
    private RelativeLayout head_left_layout, head_right_layout;
    private RoundedImageView userheadimg;
    private ImageView head_left_img;
    private ListView listView1;
    private PullToRefreshListView listView;
    /**
     * Shared with myOrderAdapter, which is built over this instance. Item clicks also read it by
     * position, so its order must match the rows shown.
     */
    private List<XyHotsUserBean> orderBeans = new ArrayList<XyHotsUserBean>();// 数据信息Beans
    private XyQianDaoUserListAdapter myOrderAdapter;// 适配器
    /**
     * An ispage of "1" from the server allows another pull-up load. Any other value, including an
     * empty one from a missing key, ends paging.
     */
    private String ispage = "1";// 判断是否有下页
    /**
     * Server-supplied next page, reset to "1" on pull-down.
     */
    private String page = "1";// 当前页
    private VelocityTracker mVelocityTracker;
    private static final int XDISTANCE_MIN = 50;// 识别右划动的最小距离
    private static final int YDISTANCE_MIN = 100;// 防止向上划动与向下划动冲突，对Y轴移动距离进行判断
    /**
     * Maximum absolute vertical speed, in pixels per second, for a rightward swipe to close the
     * screen.
     */
    private static final int YSPEED_MIN = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xymyguanzhulist);
        isrefrence = false;
        head();
        listview();
        initpull();
        // Must follow initpull, because the refresh callbacks call data() and notifyDataSetChanged
        // on the adapter created there.
        listView.doPullRefreshing(true, 500);
    }

    private void head() {
        head_center_txt = (TextView) findViewById(R.id.head_center_txt);
        head_center_txt.setText("签到榜");
        head_left_img = (ImageView) findViewById(R.id.head_left_img);
        head_left_img.setImageResource(R.drawable.head_finish);
        head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
        head_left_layout.setOnClickListener(this);
        head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
        // The ranking has no right-side header action, so that area is hidden.
        head_right_layout.setVisibility(View.GONE);

    }

    /**
     * 列表
     */
    private void listview() {
        listView = (PullToRefreshListView) findViewById(R.id.classify_list);
    }

    private String typeid = "1";

    /**
     * 上下拉
     */
    private void initpull() {
        listView.setPullLoadEnabled(true);
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isrefrence = true;
                // Clearing and notifying before the request removes stale rows at once. page is
                // reset so the server returns the first page.
                orderBeans.clear();
                myOrderAdapter.notifyDataSetChanged();
                page = "1";
                data();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When the last response said there are more pages, the stored page, taken from
                // that response's nextpage, is fetched and appended.
                if (ispage.equals("1")) {
                    isrefrence = true;
                    data();
                } else {
                    // Both completions are called because either indicator may be active.
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                    Toast.makeText(XyQianDaoUserList.this, "已加载至最后一页", Toast.LENGTH_SHORT).show();
                }
            }
        });
        listView1 = listView.getRefreshableView();
        listView1.setDivider(null);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                Intent intent = new Intent(XyQianDaoUserList.this, XyOtherGoodsList.class);
                // The clicked position indexes orderBeans directly. The uid passed on is the one
                // filled from the server's gzid field.
                intent.putExtra("uid", orderBeans.get(arg2).uid);
                startActivity(intent);
            }
        });
        // Created after the listeners are attached but before any load. The refresh callbacks only
        // touch it once a refresh starts.
        myOrderAdapter = new XyQianDaoUserListAdapter(this, orderBeans);
        listView1.setAdapter(myOrderAdapter);
    }

    /**
     * .数据请求
     */
    private void data() {
        // The request carries only the page number, with no user id.
        String orderlisturl = "http://www.app-server.example/shanmao/interface/json_xy_QianDaouser_list.php?page=" + page;
        GetNetDate date = new GetNetDate(orderlisturl, false, true, XyQianDaoUserList.this);
        date.setonGetChange(new GetNetDate.GetCallBack() {
            @Override
            public void onGetSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String message = jsonObject.optString("message");
                    Log.d("message", message);
                    ispage = jsonObject.optString("ispage");
                    // Overwritten from each response. A missing nextpage leaves page empty, and a
                    // missing ispage stops further pull-ups.
                    page = jsonObject.optString("nextpage");

                    JSONArray js = jsonObject.optJSONArray("hotsuser");
                    XyHotsUserBean bean;
                    // The null check turns a response without a hotsuser array into an empty page
                    // instead of an exception.
                    for (int i = 0; js != null && i < js.length(); i++) {
                        JSONObject jsonObject2 = js.optJSONObject(i);
                        bean = new XyHotsUserBean();
                        // The bean's counthits holds the server's countcz value, and its uid holds
                        // gzid.
                        bean.counthits = jsonObject2.optString("countcz");
                        bean.username = jsonObject2.optString("username");
                        // Avatar paths arrive relative and are prefixed with the server's base
                        // path. For example, a value of "a/1.jpg" becomes that base followed by
                        // "a/1.jpg".
                        bean.avatar = "http://www.app-server.example/shanmao/" + jsonObject2.optString("avatar");
                        bean.uid = jsonObject2.optString("gzid");
                        orderBeans.add(bean);
                    }
                    myOrderAdapter.notifyDataSetChanged();

                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onGetFailure() {
                // On failure only the indicators stop; rows already loaded stay in the list.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.head_left_layout:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    private boolean isrefrence = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 图片放大
     *
     * @param position
     * @param string
     */
    private void imageBrower(int position, String[] string) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", string);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    private float xDown, xMove, yDown, yMove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event is recorded so the velocity read during MOVE covers the gesture since DOWN.
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distanceY = (int) (yMove - yDown);
                //获取顺时速度
                int ySpeed = getScrollVelocity();
                //向右滑动的距离大于设定的最小距离、Y轴偏移较小且Y轴瞬时速度小于设定速度时，返回到上一个activity
                if (distanceX > XDISTANCE_MIN && (distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN) && ySpeed < YSPEED_MIN) {
                    // Example: down at (200, 300) and move to (260, 380) gives distanceX 60 > 50
                    // and distanceY 80, inside ±100. With vertical speed under 1000 px/s, the
                    // screen closes. A move to (240, 300) has distanceX 40 and does not.
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing on UP and setting the field to null lets the next gesture obtain a
                // fresh tracker.
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // The event is always forwarded, so list scrolling and row clicks keep working alongside
        // the swipe check.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
     *
     * @param event
     */
    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker对象。
     */
    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 获取手指在指定View上的瞬时速度。
     *
     * @return 滑动速度，以每秒钟移动了多少像素值为单位。
     */
    private int getScrollVelocity() {
        // Velocity is in pixels per second, and the absolute value makes direction irrelevant to
        // the YSPEED_MIN comparison.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getYVelocity();
        return Math.abs(velocity);
    }
}
