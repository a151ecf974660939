/*
 * Shows the current user's sign-in records in a pull-to-refresh scroll view and signs them in when
 * they tap their avatar. onCreate builds the views, installs the refresh listener and then starts
 * a refresh. The listener calls data(), which fetches one page, appends the parsed rows to the
 * list the adapter reads, and keeps the server's next page number and more-pages flag for the next
 * pull-up. A successful sign-in restarts the refresh so the list reloads from page one. A mostly
 * horizontal rightward swipe closes the activity; dispatchTouchEvent detects it with a
 * VelocityTracker.
 */
package com.ly.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.MyQianDaoAdapter;
import com.ly.apptool.MyApplication;
import com.ly.entity.XyQianDaoBean;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshScrollView;
import com.ly.util.GetNetDate;
import com.ly.widget.MyListView;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyQianDao extends BaseActivity implements View.OnClickListener {
    private Context context = XyQianDao.this;
    private TextView head_center_txt, txtusername, txtdtime;
    private RelativeLayout head_left_layout;
    private ImageView head_left_img, headright_2img;
    private ScrollView scrollView;
    private PullToRefreshScrollView myorder_list_pull;
    private MyListView myorder_listview;
    private TextView content;
    private RoundedImageView userheadimg;
    /**
     * Backing list for myOrderAdapter. The adapter is built over this same instance, so every add
     * or clear must be followed by notifyDataSetChanged for the list view to match.
     */
    private List<XyQianDaoBean> XyPinLunBeans = new ArrayList<XyQianDaoBean>();// 数据信息Beans
    private MyQianDaoAdapter myOrderAdapter;// 适配器
    /**
     * Holds the server's "ispage" value from the last response. Only "1" lets a pull-up fetch
     * another page; any other value shows the last-page toast instead.
     */
    private String ispage = "1";// 判断是否有下页
    /**
     * Page sent with the next request. It starts at "1" and is reset to "1" on pull-down. After
     * each successful load it is replaced by the server's "nextpage" string rather than counted
     * locally.
     */
    private String page = "1";// 当前页
    private VelocityTracker mVelocityTracker;
    private static final int XDISTANCE_MIN = 50;// 识别右划动的最小距离
    private static final int YDISTANCE_MIN = 100;// 防止向上划动与向下划动冲突，对Y轴移动距离进行判断
    /**
     * Upper bound on absolute vertical speed, in pixels per second as returned by
     * getScrollVelocity, for a swipe to count as a back gesture.
     */
    private static final int YSPEED_MIN = 1000;
    /**
     * Raw screen coordinates of the last ACTION_DOWN and the latest ACTION_MOVE, compared in
     * dispatchTouchEvent to measure the swipe.
     */
    private float xDown, xMove, yDown, yMove;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyqiandao);
        head();
        listview();
        initpull();
        itemclick();
        // Must run after initpull, because data() is only reached through the refresh listener
        // installed there. That listener also needs the myOrderAdapter created in listview().
        myorder_list_pull.doPullRefreshing(true, 500);
    }

    private void head() {
        head_center_txt = (TextView) findViewById(R.id.head_center_txt);
        head_center_txt.setText("签到详情");
        head_left_img = (ImageView) findViewById(R.id.head_left_img);
        head_left_img.setImageResource(R.drawable.head_finish);
        head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
        head_left_layout.setOnClickListener(this);
        headright_2img = (ImageView) findViewById(R.id.headright_2img);
        headright_2img.setOnClickListener(this);
    }

    /**
     * 列表
     */
    private void listview() {
        myorder_list_pull = (PullToRefreshScrollView) findViewById(R.id.myorder_list_pull);
        scrollView = myorder_list_pull.getRefreshableView();
        // The list, avatar and name views live in this inflated layout rather than the activity
        // layout, so they are looked up on view, not through the activity's findViewById.
        View view = LayoutInflater.from(context).inflate(R.layout.pull_qiandao, null);
        scrollView.addView(view);
        myorder_listview = (MyListView) view.findViewById(R.id.myorder_listview);
        myOrderAdapter = new MyQianDaoAdapter(context, XyPinLunBeans);
        myorder_listview.setAdapter(myOrderAdapter);
        content = (TextView) view.findViewById(com.fenrilio.weixin.R.id.content);
        txtusername = (TextView) view.findViewById(R.id.txtusername);
        txtdtime = (TextView) view.findViewById(R.id.txtdtime);
        userheadimg = (RoundedImageView) view.findViewById(R.id.userheadimg);
        // Tapping the user's own avatar is the sign-in action handled in onClick.
        userheadimg.setOnClickListener(this);
    }

    /**
     * 上下拉
     */
    private void initpull() {
        // Only pull-up loading is enabled here. The pull-down callback below is still what
        // onCreate and a successful sign-in rely on to reload the list.
        myorder_list_pull.setPullRefreshEnabled(false);
        myorder_list_pull.setPullLoadEnabled(true);
        myorder_list_pull.setScrollLoadEnabled(true);
        myorder_list_pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing before the request means a reload starts from an empty list, and data()
                // then appends the fresh page one.
                XyPinLunBeans.clear();
                myOrderAdapter.notifyDataSetChanged();
                page = "1";
                data();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Compared as a string because ispage is stored exactly as the server sent it.
                if (ispage.equals("1")) {
                    data();
                } else {
                    Toast.makeText(context, "已加载至最后一页", 200).show();
                    // Both completion calls are made because either indicator may be running, so
                    // the loading state stops whichever direction triggered it.
                    myorder_list_pull.onPullDownRefreshComplete();
                    myorder_list_pull.onPullUpRefreshComplete();
                }
            }

        });

    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        myorder_list_pull.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * .数据请求
     */
    private void data() {
        // The uid comes from MyApplication.uid and the page from the page field, so the response
        // is for the current user and the page named by the last response.
        String orderlisturl = "http://www.app-server.example/shanmao/interface/json_xy_qiandao_list.php?uid=" + MyApplication.uid + "&page=" + page;
        GetNetDate date = new GetNetDate(orderlisturl, false, true, context);
        date.setonGetChange(new GetNetDate.GetCallBack() {
            @Override
            public void onGetSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String message = jsonObject.optString("message");
                    Log.d("message", message);
                    // ispage and page are overwritten before the rows are read, so the next
                    // pull-up asks for the page the server named. A missing key becomes an empty
                    // string through optString, and an empty ispage blocks further pull-ups.
                    ispage = jsonObject.optString("ispage");
                    page = jsonObject.optString("nextpage");


                    JSONArray array = jsonObject.optJSONArray("qiandao");
                    // Rows are appended, not replaced, so successive pull-ups grow the list. For
                    // example, two pages of ten rows leave twenty beans.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = array.optJSONObject(i);
                        XyQianDaoBean bean = new XyQianDaoBean();
                        bean.uid = jsonObject2.optString("uid");
                        bean.id = jsonObject2.optString("id");
                        // The bean's posttime takes the record's signintime and its username takes
                        // the jifeng value. The adapter decides how they are displayed.
                        bean.posttime = jsonObject2.optString("signintime");
                        bean.username = jsonObject2.optString("jifeng");
                        XyPinLunBeans.add(bean);
                    }
                    myOrderAdapter.notifyDataSetChanged();

                    myorder_list_pull.onPullDownRefreshComplete();
                    myorder_list_pull.onPullUpRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onGetFailure() {
                // On a failed request the list is left unchanged and only the loading indicators
                // are stopped.
                myorder_list_pull.onPullDownRefreshComplete();
                myorder_list_pull.onPullUpRefreshComplete();

            }
        });
    }

    /**
     * 点击事件
     */
    private void itemclick() {
        myorder_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });

    }

    @Override
    public void onClick(View arg0) {
        // Only the back area and the avatar have cases. Any other registered view, such as
        // headright_2img, falls to default and does nothing.
        switch (arg0.getId()) {
            case R.id.head_left_layout:
                finish();
                // Paired with finish so closing uses the same slide animation as the swipe-back
                // gesture.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.userheadimg:
                SQianDaoData();
                break;
            default:
                break;
        }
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


    /**
     * 签到
     */
    private void SQianDaoData() {
        // Sign-in request for MyApplication.uid; the server's message code decides the outcome.
        String ConfirmTheGoods = "http://www.app-server.example/shanmao/interface/json_xy_member_signin.php?&userid=" + MyApplication.uid;

        GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
        date.setonGetChange(new GetNetDate.GetCallBack() {
            String message;

            @Override
            public void onGetSuccess(String t) {
                try {
                    message = new JSONObject(t).optString("message");
                    // "1" means the user has just signed in, so the list is refreshed to show the
                    // new record. "2" means they already signed in today. Any other code, and a
                    // failed request, give no feedback.
                    if (message.equals("1")) {
                        Toast.makeText(context, "签到完成", 200).show();
                        myorder_list_pull.doPullRefreshing(true, 500);
                    } else if (message.equals("2")) {
                        Toast.makeText(context, "今天已经签到了", 200).show();
                    }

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
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event, including DOWN and UP, is fed to the tracker so the vertical velocity read
        // on MOVE covers the whole gesture.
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
                    // Example: down at (100, 500) and move to (170, 540) gives distanceX 70 > 50
                    // and distanceY 40, inside ±100. With vertical speed under 1000 px/s, the
                    // activity finishes. A move to (170, 620) has distanceY 120 and is ignored,
                    // and distanceX of exactly 50 also fails the strict check.
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The tracker is released on UP and set to null, so the next gesture obtains a new
                // one in createVelocityTracker.
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // The event is always passed on, so the list and buttons still receive touches whether or
        // not the swipe closed the activity.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
     *
     * @param event
     */
    private void createVelocityTracker(MotionEvent event) {
        // Obtains a tracker from the pool on the first event of a gesture. It lives until
        // recycleVelocityTracker runs on ACTION_UP.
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
        // computeCurrentVelocity(1000) sets the unit to pixels per second. Taking the absolute
        // value makes upward and downward motion compare equally against YSPEED_MIN.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getYVelocity();
        return Math.abs(velocity);
    }
}
