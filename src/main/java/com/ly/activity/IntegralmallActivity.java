/*
 * Shows the points store: a header with a back button, the user's points from
 * MyApplication.integral, and a MyListView of goods. Every onResume empties the list and requests
 * the goods JSON through GetNetDate. When message is "1", each entry of the commoditys array
 * becomes an IntegralmallBean and the adapter is refreshed. Tapping a row opens
 * PointsfordetailsActivity with that row's fields as extras.
 */
package com.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.adapter.IntegralmallAdapter;
import com.ly.apptool.MyApplication;
import com.ly.entity.IntegralmallBean;
import com.ly.util.GetNetDate;
import com.ly.widget.MyListView;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralmallActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout head_left_RelativeLayout;
    private ImageView head_left_img;
    private TextView head_center;
    private MyListView list_integralmall;

    private IntegralmallAdapter integralmallAdapter;
    private List<IntegralmallBean> integralmallBeans = new ArrayList<>();

    private Context context = this;
    private TextView jifenduihuanwodejifen;

    /**
     * onResume runs after this, so jifenduihuanwodejifen and the adapter from view() already exist
     * when data() first runs. onitemclick needs the list_integralmall found in view().
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralmall);
        headview();
        view();
        onitemclick();
    }

    /**
     * Loading here rather than in onCreate means that coming back from another screen shows the
     * current MyApplication.integral and a newly fetched list.
     */
    protected void onResume() {
        super.onResume();
        jifenduihuanwodejifen.setText(MyApplication.integral);
        data();
    }

    private void headview() {
        head_center = (TextView) findViewById(R.id.head_center_txt);
        head_center.setText("积分商城");

        head_left_img = (ImageView) findViewById(R.id.head_left_img);
        head_left_img.setImageResource(R.drawable.head_finish);

        head_left_RelativeLayout = (RelativeLayout) findViewById(R.id.head_left_layout);
        head_left_RelativeLayout.setOnClickListener(this);
    }


    private void view() {
        list_integralmall = (MyListView) findViewById(R.id.list_integralmall);
        // The adapter receives the list that data() later clears and refills in place. The
        // reference is never replaced, so the adapter is created only once, here.
        integralmallAdapter = new IntegralmallAdapter(context, integralmallBeans);
        list_integralmall.setAdapter(integralmallAdapter);
        jifenduihuanwodejifen = (TextView) findViewById(R.id.jifenduihuanwodejifen);
        Log.d("MyApplication.integral", MyApplication.integral);
    }


    private void data() {
        // Clearing and notifying before the request empties the rows on screen right away, so a
        // revisit does not append a second copy of the goods to the old ones.
        integralmallBeans.clear();
        integralmallAdapter.notifyDataSetChanged();
        String url = "http://www.app-server.example/shanmao/interface/json_goods_integralStore.php";
        Log.d("url", url);
        GetNetDate date = new GetNetDate(url, true, true, context);
        date.setonGetChange(new GetNetDate.GetCallBack() {
            @Override
            public void onGetSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // On any other message, or on a reply that is not a JSON object, the list
                    // stays empty because it was cleared before the request.
                    if (jsonObject.optString("message").equals("1")) {
                        JSONArray array = jsonObject.optJSONArray("commoditys");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject2 = array.optJSONObject(i);
                            IntegralmallBean integralmallBean = new IntegralmallBean();
                            // Image paths arrive relative to the server, so the site prefix is
                            // prepended to smallPic and bigPic. optString returns an empty string
                            // for a missing key, so a missing smallPic yields only the prefix.
                            integralmallBean.image_url = "http://www.app-server.example/shanmao/" + jsonObject2.optString("smallPic");
                            integralmallBean.integral = jsonObject2.optString("integral");
                            integralmallBean.title = jsonObject2.optString("comName");
                            integralmallBean.id = jsonObject2.optString("id");
                            integralmallBean.timedsc = jsonObject2.optString("timedsc");
                            integralmallBean.descriptions = jsonObject2.optString("descriptions");
                            integralmallBean.bigpic = "http://www.app-server.example/shanmao/" + jsonObject2.optString("bigPic");
                            // Example: num "3" gives "限购3份,不支持退货", and a missing num gives
                            // "限购份,不支持退货".
                            integralmallBean.number = "限购" + jsonObject2.optString("num") + "份,不支持退货";

                            integralmallBeans.add(integralmallBean);
                        }
                        // One refresh runs after the whole array is parsed, not one per item.
                        integralmallAdapter.notifyDataSetChanged();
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

    private void onitemclick() {
        list_integralmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PointsfordetailsActivity.class);
                intent.putExtra("title", integralmallBeans.get(position).title);
                intent.putExtra("content", integralmallBeans.get(position).descriptions);
                intent.putExtra("timedsc", integralmallBeans.get(position).timedsc);
                intent.putExtra("bigpic", integralmallBeans.get(position).bigpic);
                intent.putExtra("integral", integralmallBeans.get(position).integral);
                intent.putExtra("duihuanshangpinid", integralmallBeans.get(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_layout:
                finish();
                break;
            case R.id.head_right_layout:
                Toast.makeText(context, "搜索", 500).show();

            default:
                break;
        }
    }

}
