/*
 * Shows one user's posted goods as a pull-to-refresh list under a profile header, and lets a
 * signed-in viewer follow that user or send them a message. onCreate reads the target uid, builds
 * the header and compose bar, wires the list and then starts a refresh. Every refresh or page load
 * goes through data(), whose callback parses the goods into orderBeans, redraws the adapter and
 * fills the header from the first item. Paging state lives in page, ispage and isrefrence: the
 * pull listeners set these fields and each server reply overwrites them. Follow and message
 * requests run through GetNetDate callbacks that only show a toast or reset the compose bar.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.XyOtherGoodsListAdapter;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.entity.OrderBean;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshListView;
import com.ly.util.GetNetDate;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyOtherGoodsList extends BaseActivity implements View.OnClickListener {
    private String moneyString;
    private ImageView head_left_img;
    private RelativeLayout head_left_layout,head_right_layout;
    private PullToRefreshListView listView;
    private ListView listView1;
    /**
     * Id of the user whose goods are shown; it stays "0" when no extras arrive, and "0" also hides
     * the message button in onCreate.
     */
    private String uid = "0";
    private XyOtherGoodsListAdapter myOrderAdapter;
    private Context context = this;
    /**
     * Backing list shared with the adapter; data() appends to it in place and then calls
     * notifyDataSetChanged, so it must be mutated rather than replaced by a new list.
     */
    private List<OrderBean> orderBeans = new ArrayList<OrderBean>();
    /**
     * Set from the server's "ispage" on each reply; only "1" lets a pull-up fetch another page.
     */
    private String ispage = "1";
    /**
     * Page number sent to the server; reset to "1" on pull-down and replaced with the reply's
     * "nextpage" after each load.
     */
    private String page = "1";
    private String typeid = "1";
    /**
     * True for a pull-down refresh, which tells the reply handler to clear orderBeans before
     * appending; false for pull-up paging, which appends.
     */
    private boolean isrefrence = false;
    private TextView head_center_txt,guanzhu,sendbtn;


    private TextView txtusername,txtintro,txtsexage;
    private RoundedImageView userheadimg;
    private EditText editpinlun;
    private RelativeLayout tomessage;
    /**
     * Tracks whether the compose bar is open, so the header button can toggle it.
     */
    private boolean issendmessage=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyothergoodslist);

        // With no extras, getExtras returns null and the call throws; the catch then leaves uid at
        // "0".
        try {
            Bundle bundle = getIntent().getExtras();
            uid = bundle.getString("uid");

        } catch (Exception e) {
            e.printStackTrace();
        }
        isrefrence = false;
        // head and listview must run before initpull, so the header view is added to the ListView
        // before initpull sets the adapter, which older Android versions require.
        head();
        listview();
        initpull();
        // Starts the first load only after initpull has registered the refresh listener and bound
        // the adapter.
        listView.doPullRefreshing(true, 500);

        // A uid of "0" means there is no target user, so the button that opens the message bar is
        // hidden.
        if(uid.equals("0")){
            head_right_layout.setVisibility(View.GONE);
        }

    }

    private void head() {
        head_center_txt = (TextView) findViewById(R.id.head_center_txt);
        head_center_txt.setText("");
        head_left_img = (ImageView) findViewById(R.id.head_left_img);
        head_left_img.setImageResource(R.drawable.head_finish);

        head_left_layout = (RelativeLayout) findViewById(R.id.head_left_layout);
        head_left_layout.setOnClickListener(this);
        head_right_layout = (RelativeLayout) findViewById(R.id.head_right_layout);
        head_right_layout.setOnClickListener(this);
    }
    private void listview(){
        listView = (PullToRefreshListView) findViewById(R.id.classify_list);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // Inflated with the list as parent but not attached (false), so its layout params resolve
        // while the ListView itself adds it as a header.
        View header = getLayoutInflater().inflate(R.layout.pull_othergoodslist, listView, false);
        header.setLayoutParams(layoutParams);
        ListView lv = listView.getRefreshableView();
        lv.addHeaderView(header);

        txtusername = (TextView) header.findViewById(R.id.txtusername);
        userheadimg = (RoundedImageView) header.findViewById(R.id.userheadimg);
        txtintro = (TextView) header.findViewById(R.id.txtintro);
        txtsexage = (TextView) header.findViewById(R.id.txtsexage);
        guanzhu = (TextView) header.findViewById(R.id.guanzhu);
        guanzhu.setOnClickListener(this);
        userheadimg.setOnClickListener(this);

        // The compose bar views belong to the activity layout, not the header, so they are looked
        // up on the activity.
        tomessage= (RelativeLayout) findViewById(R.id.tomessage);
        editpinlun= (EditText) findViewById(R.id.editpinlun);
        sendbtn= (TextView) findViewById(R.id.sendbtn);
        sendbtn.setOnClickListener(this);
        editpinlun.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Only recolors the send button; an empty or blank message is still rejected in
            // onClick by trimming.
            @Override
            public void afterTextChanged(Editable arg0) {
                if (editpinlun.length() > 0) {
                    sendbtn.setTextColor(Color.BLUE);

                } else {
                    sendbtn.setTextColor(Color.GRAY);

                }
            }

        });
    }
    /**
     * Fills the profile header from the first bean, because every item returned for this uid
     * carries the poster's name, intro, sex, money and avatar; it must only run when orderBeans is
     * non-empty.
     */
    private void GetDataHead(){

        txtusername.setText(orderBeans.get(0).username);
        txtintro.setText(orderBeans.get(0).intro);

        // sex "0" gets the female icon and a pink background, "1" the male icon and a blue one;
        // any other value leaves whatever was set before.
        if(orderBeans.get(0).sex.equals("0")){
            Drawable drawableGirl = getResources().getDrawable(R.drawable.pinfo_female);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // own size first.
            drawableGirl.setBounds(0,0, drawableGirl.getMinimumWidth(),drawableGirl.getMinimumHeight());
            txtsexage.setCompoundDrawables(drawableGirl,null,null,null);
            txtsexage.setBackgroundColor(Color.parseColor("#efadeb"));
        }else if(orderBeans.get(0).sex.equals("1")){
            Drawable drawableBoy = getResources().getDrawable(R.drawable.pinfo_male);
            drawableBoy.setBounds(0,0, drawableBoy.getMinimumWidth(),drawableBoy.getMinimumHeight());
            txtsexage.setCompoundDrawables(drawableBoy,null,null,null);
            txtsexage.setBackgroundColor(Color.parseColor("#2a8adc"));
        }
        //通过money钱数来判断:0元是新人，1-5元是达人
        if (Double.parseDouble(orderBeans.get(0).money)==0){
            txtsexage.setText("新人");
        }else if (Double.parseDouble(orderBeans.get(0).money)>=1.0&&Double.parseDouble(orderBeans.get(0).money)<5.0){
            txtsexage.setText("达人");
        }else if (Double.parseDouble(orderBeans.get(0).money)>=5.0&&Double.parseDouble(orderBeans.get(0).money)<10.0){
            txtsexage.setText("牛人");
        }else if (Double.parseDouble(orderBeans.get(0).money)>=10.0&&Double.parseDouble(orderBeans.get(0).money)<100.0){
            txtsexage.setText("高人");
        }else if (Double.parseDouble(orderBeans.get(0).money)>=100.0){
            txtsexage.setText("商户");
        }

        //加载头像
        MyApplication.UtilAsyncBitmap.get(orderBeans.get(0).avatar, userheadimg);


    }

    /**
     * Registers the two pull callbacks, both of which funnel into data() with different paging
     * flags, and binds the shared orderBeans list to the adapter.
     */
    private void initpull() {
        // 设置加载更多模式
        listView.setPullLoadEnabled(true);
        // 设置滚动到底自动加载模式
        listView.setScrollLoadEnabled(true);
        // 设置刷新事件回调
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting isrefrence and page before data() makes the reply replace the list
                // starting from page one; the old rows stay visible until that reply arrives.
                isrefrence = true;
                page = "1";
                data();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any ispage other than "1" means the server reported no further page, so both
                // pull indicators are closed at once and a toast says the last page is reached.
                if (ispage.equals("1")) {
                    isrefrence = false;
                    data();
                } else {
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                    Toast.makeText(XyOtherGoodsList.this,
                            "已加载至最后一页", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // This is the same ListView that received the header in listview().
        listView1 = listView.getRefreshableView();
        // 禁掉分割线
        listView1.setDivider(null);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

            }
        });
        myOrderAdapter = new XyOtherGoodsListAdapter(this, orderBeans);
        listView1.setAdapter(myOrderAdapter);

    }

    /**
     * Builds the request from the target uid, the signed-in user id and the current page, then
     * handles the reply asynchronously through GetNetDate's callback.
     */
    private void data() {
        String orderlisturl = "http://www.app-host.example/shanmao/interface/json_xy_goods_load_user.php?uid="
                + uid + "&myuid=" + MyApplication.uid + "&page="
                + page ;
        Log.d("orderlisturl", orderlisturl);
        final GetNetDate date = new GetNetDate(orderlisturl, false, true, this);
        date.setonGetChange(new GetNetDate.GetCallBack() {

            @Override
            public void onGetSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String message = jsonObject.optString("message");
                    Log.d("message", message);
                    // Paging state is taken from each reply before the list is touched, so the
                    // next pull-up asks for nextpage.
                    ispage = jsonObject.optString("ispage");
                    page = jsonObject.optString("nextpage");
                    // Clearing here, inside the callback, rather than at pull time keeps the old
                    // rows on screen while the request runs.
                    if (isrefrence == true) {
                        orderBeans.clear();
                    }
                    JSONArray array = jsonObject.optJSONArray("goods");
                    // A missing "goods" array gives null and the loop adds nothing, but the
                    // indicators below are still closed.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject jsonObject2 = array.optJSONObject(i);
                        OrderBean bean = new OrderBean();
                        bean.title = jsonObject2.optString("title");
                        bean.content = jsonObject2.optString("content");
                        bean.linkurl = jsonObject2.optString("linkurl");
                        bean.uid = jsonObject2.optString("uid");
                        bean.username = jsonObject2.optString("username");
                        bean.pinlun = jsonObject2.optString("pinlun");
                        bean.like = jsonObject2.optString("like");
                        bean.likestate = jsonObject2.optString("likestate");
                        bean.hits = jsonObject2.optString("hits");
                        bean.sex = jsonObject2.optString("sex");
                        bean.birth_year = jsonObject2.optString("birth_year");
                        bean.intro = jsonObject2.optString("intro");
                        bean.enteruser = jsonObject2.optString("enteruser");
                        bean.money = jsonObject2.optString("money");
                        bean.posttime = jsonObject2.optString("posttime");
                        bean.typeid = jsonObject2.optString("typeid");
                        bean.typename = jsonObject2.optString("typename");

                        JSONArray arraypic = jsonObject2.optJSONArray("picarrs");
                        // Full-size picture paths are made absolute with the site prefix; a
                        // missing or empty array leaves picarrs null, so the adapter has to accept
                        // null.
                        if (arraypic != null && arraypic.length() > 0) {
                            bean.picarrs = new String[arraypic.length()];
                            for (int j = 0; j < arraypic.length(); j++){
                                JSONObject jsonObjectpic = arraypic.optJSONObject(j);
                                bean.picarrs[j] = "http://www.app-host.example/shanmao/"+jsonObjectpic.optString("pirurl");
                            }
                        } else {
                            bean.picarrs = null;
                        }
                        JSONArray arraypicsm = jsonObject2.optJSONArray("picarrssm");
                        // Thumbnail paths are stored as returned, without the prefix added to
                        // picarrs.
                        if (arraypicsm != null && arraypicsm.length() > 0) {
                            bean.picarrssm = new String[arraypicsm.length()];
                            for (int j = 0; j < arraypicsm.length(); j++) {
                                JSONObject jsonObjectpicsm = arraypicsm.optJSONObject(j);
                                bean.picarrssm[j] = jsonObjectpicsm.optString("pirurlsm");
                            }
                        } else {
                            bean.picarrssm = null;
                        }

                        bean.avatar = "http://www.app-host.example/shanmao/"+jsonObject2.optString("avatar");
                        bean.id = jsonObject2.optString("id");

                        orderBeans.add(bean);
                    }
                    // Refreshing the adapter and closing both pull indicators happens on every
                    // reply that parses, so the list leaves its loading state.
                    myOrderAdapter.notifyDataSetChanged();
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                    //填充头部信息
                    if (orderBeans.size() > 0) GetDataHead();
                } catch (JSONException e) {
                    // When the reply is not valid JSON, the exception is only logged and the
                    // completion calls above are not reached.
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetFailure() {
                // On a network failure only the indicators are closed; orderBeans and the paging
                // state are left as they were.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });

    }

    /**
     * Every action except going back first checks MyApplication.uid; a value of 0 counts as signed
     * out and goes to AppTool.GeneralLog instead of continuing.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {

            case R.id.sendbtn:
                if (MyApplication.uid == 0) {
                    AppTool.GeneralLog(XyOtherGoodsList.this);
                    break;
                }
                // Whitespace-only text is ignored, though SendData sends the untrimmed text.
                if (!editpinlun.getText().toString().trim().equals("")) {
                    SendData();
                }
                break;
            case R.id.head_left_layout:
                finish();
                // Called right after finish so that closing uses the slide-right animation.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.head_right_layout:
                if (MyApplication.uid == 0) {
                    AppTool.GeneralLog(XyOtherGoodsList.this);
                    break;
                }
                // Toggles the compose bar; opening it also focuses the field and raises the soft
                // keyboard.
                if (issendmessage==false){
                    //展开输入框
                    issendmessage=true;
                    tomessage.setVisibility(View.VISIBLE);
                    // The hint uses the name shown in the header, which stays empty until the
                    // first load fills it.
                    editpinlun.setHint("对"+txtusername.getText().toString()+"说");
                    //打开键盘
                    editpinlun.setFocusable(true);
                    editpinlun.setFocusableInTouchMode(true);
                    editpinlun.requestFocus();
                    editpinlun.findFocus();
                    InputMethodManager inputManager = (InputMethodManager) editpinlun.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }else{
                    //隐藏输入框
                    tomessage.setVisibility(View.GONE);
                    issendmessage=false;
                }


                break;
            case R.id.guanzhu:

                if (MyApplication.uid == 0) {
                    AppTool.GeneralLog(XyOtherGoodsList.this);
                    break;
                }
                // Passes the viewed user's id as the follow target; the request itself reads
                // MyApplication.uid for the follower.
                GuanZhuData(uid,MyApplication.uid);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a follow request for gid on behalf of the signed-in user. Reply "1" turns the follow
     * button blue and shows a success toast, "2" reports that the user is already followed, and
     * other codes or a failed request show nothing.
     */
    private void GuanZhuData(String gid,int uid){
        String ConfirmTheGoods = "http://www.app-host.example/shanmao/interface/json_xy_member_guanzhu.php?gzid="+gid+"&userid=" + MyApplication.uid ;

        GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
        date.setonGetChange(new GetNetDate.GetCallBack() {

            @Override
            public void onGetSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String message = jsonObject.optString("message");
                    if (message.equals("1")) {
                        guanzhu.setTextColor(Color.BLUE);
                        Toast.makeText(context, "成功关注", 200).show();
                    } else if (message.equals("2")) {
                        Toast.makeText(context, "已经关注过了", 200).show();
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
    /**
     * Posts the compose text as a message to the user whose goods are shown.
     */
    private void SendData() {
        String mContent = editpinlun.getText().toString();
        String punlun = null;
        try {
            // Encoding keeps spaces, ampersands and non-ASCII text from breaking the query string;
            // UTF-8 is a charset every Java platform must support.
            punlun = URLEncoder.encode(mContent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String ConfirmTheGoods = "http://www.app-host.example/shanmao/interface/json_xy_add_message.php?touid="+uid+"&uid=" + MyApplication.uid + "&content="+punlun;

        GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);
        date.setonGetChange(new GetNetDate.GetCallBack() {

            @Override
            public void onGetSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String message = jsonObject.optString("message");
                    // Only on "1" is the field cleared, the bar closed and issendmessage reset, so
                    // the next header tap reopens the bar; "2" and "4" show failure toasts and
                    // keep the text for another try.
                    if (message.equals("1")) {
                        Toast.makeText(context, "发送完成", 200).show();
                        editpinlun.setText("");
                        tomessage.setVisibility(View.GONE);
                        issendmessage=false;
                    } else if (message.equals("2")) {
                        Toast.makeText(context, "评发送失败", 200).show();
                    }else if (message.equals("4")) {
                        Toast.makeText(context, "发送失败", 200).show();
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
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
