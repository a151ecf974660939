/*
 * Shows a paged, pull-to-refresh list of OrderBean items loaded over HTTP for the fixed category
 * typeid "2", with a header view but no tabs. onCreateView builds the list and header, wires the
 * refresh callbacks and adapter, then starts a refresh through the widget. data() fetches one page
 * from its own endpoint, parses "goods" into orderBeans and notifies the adapter. The "ispage" and
 * "nextpage" values in each response decide whether a pull-up fetches again and which page it asks
 * for; pull-down and reloaddata restart at page 1.
 */
package com.ly.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ly.adapter.MyOrderAdapter;
import com.ly.apptool.MyApplication;
import com.ly.entity.OrderBean;
import com.ly.pullview.PullToRefreshBase;
import com.ly.pullview.PullToRefreshListView;
import com.ly.util.GetNetDate;
import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment_order2 extends CommonFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares this title, which getTitle returns.
     */
    public static String title = "MyFragment2";
    private View rootView;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Shared by reference with MyOrderAdapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<OrderBean> orderBeans =new ArrayList<OrderBean>();
    private ListView listView1;
    private Context context = getActivity();
    private PullToRefreshListView listView;
    /**
     * "1" from the server lets a pull-up fetch the next page; any other value ends paging with a
     * toast.
     */
    private  String ispage="1";
    /**
     * Sent as the page parameter; reset to "1" on pull-down and reloaddata, otherwise taken from
     * the response's "nextpage".
     */
    private  String page="1";
    private String typeid="2";
    /**
     * True only after a pull-down, so the next successful response clears the list before
     * appending.
     */
    private boolean isrefrence=false;



    public String getTitle() {
        return title;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment2_order, container, false);
        isrefrence=false;
        // listview assigns the listView field that initpull then configures, so this order is
        // required.
        listview(rootView,inflater);
        initpull();
        listView.doPullRefreshing(true, 500);
        return rootView;
    }


    /**
     * Adds the header to the inner ListView; no listeners are attached to it here.
     */
    private  void  listview(View view,final LayoutInflater inflater)
    {
        listView = (PullToRefreshListView) view.findViewById(R.id.classify_list);

        // Header uses AbsListView.LayoutParams, full width and its own content height, as ListView
        // children need.
        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        View header = inflater.inflate(R.layout.pull_myorder2, listView, false);
        header.setLayoutParams(layoutParams);
        ListView lv = listView.getRefreshableView();
        // The header takes position 0, so item click positions are one higher than orderBeans
        // indices.
        lv.addHeaderView(header);





    }

    /**
     * Enables pull-down, pull-up and scroll-to-bottom loading, installs the refresh callbacks, and
     * binds the adapter to orderBeans.
     */
    private void initpull() {
        listView.setPullRefreshEnabled(true);
        listView.setPullLoadEnabled(true);
        // 上拉刷新时，存在一个滚动操作:滚动到底部时，可继续滚动一部分
        listView.setScrollLoadEnabled(true);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts at page 1 and marks the response to replace the rows.
                isrefrence=true;
                page="1";
                data();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Fetches only while the previous response reported more pages; otherwise it ends
                // the loading state and tells the user.
                if(ispage.equals("1"))
                {
                    isrefrence=false;
                    data();

                }else {
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                    Toast.makeText(getActivity(), "已加载至最后一页", Toast.LENGTH_SHORT).show();
                }



            }
        });
        listView1 = listView.getRefreshableView();
        listView1.setDivider(null);
        // Item clicks are accepted but ignored.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
        myOrderAdapter = new MyOrderAdapter(getActivity(), orderBeans);

        listView1.setAdapter(myOrderAdapter);
    }


    /**
     * Requests the current page and parses the reply. Success, parse error and failure each finish
     * with both refresh-complete calls so the widget leaves its loading state.
     */
    private void data() {
        // Example: on the first load, typeid "2" and page "1" request the first page for this
        // fragment's category.
        String orderlisturl = "http://www.social-app.example/app/interface/json_xy_goods_load2.php?uid=" + MyApplication.uid + "&typeid=" + typeid+"&page="+page;
        Log.d("orderlisturl",orderlisturl);
        GetNetDate date = new GetNetDate(orderlisturl, false, true, getActivity());
        date.setonGetChange(new GetNetDate.GetCallBack() {
            @Override
            public void onGetSuccess(String t) {

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String message= jsonObject.optString("message");
                    Log.d("message",message);
                    // Paging state is saved before the items are parsed, so it still advances if
                    // parsing later throws.
                    ispage=jsonObject.optString("ispage");
                    page=jsonObject.optString("nextpage");
                    // Clearing here rather than before the request keeps old rows on screen during
                    // a pull-down.
                    if(isrefrence)
                    {
                        orderBeans.clear();
                    }

                    JSONArray array=jsonObject.optJSONArray("goods");

                    // Each "goods" entry becomes one OrderBean, appended in response order.
                    for(int i=0;i<array.length();i++)
                    {
                        JSONObject jsonObject2=array.optJSONObject(i);
                        OrderBean bean=new OrderBean();
                        bean.title=jsonObject2.optString("title");

                        bean.content=jsonObject2.optString("content");
                        bean.linkurl=jsonObject2.optString("linkurl");
                        bean.uid=jsonObject2.optString("uid");
                        bean.username=jsonObject2.optString("username");
                        bean.pinlun=jsonObject2.optString("pinlun");

                        bean.hits=jsonObject2.optString("hits");
                        bean.money=jsonObject2.optString("money");
                        bean.sex=jsonObject2.optString("sex");

                        bean.birth_year=jsonObject2.optString("birth_year");
                        bean.intro=jsonObject2.optString("intro");
                        bean.enteruser=jsonObject2.optString("enteruser");
                        bean.posttime=jsonObject2.optString("posttime");
                        bean.typeid=jsonObject2.optString("typeid");
                        bean.typename=jsonObject2.optString("typename");


                        // Full-size picture paths get the site prefix; an empty array leaves
                        // picarrs null.
                        JSONArray arraypic=jsonObject2.optJSONArray("picarrs");
                        if(arraypic.length()>0) {
                            bean.picarrs = new String[arraypic.length()];
                            for (int j = 0; j < arraypic.length(); j++) {
                                JSONObject jsonObjectpic = arraypic.optJSONObject(j);

                                bean.picarrs[j] = "http://www.social-app.example/app/" + jsonObjectpic.optString("pirurl");

                            }
                        }else {

                            bean.picarrs=null;
                        }


                        // Small picture paths are kept as received, and an empty array also leaves
                        // the field null.
                        JSONArray arraypicsm=jsonObject2.optJSONArray("picarrssm");
                        if(arraypicsm.length()>0) {
                            bean.picarrssm = new String[arraypicsm.length()];
                            for (int j = 0; j < arraypicsm.length(); j++) {
                                JSONObject jsonObjectpicsm = arraypicsm.optJSONObject(j);

                                bean.picarrssm[j] = jsonObjectpicsm.optString("pirurlsm");

                            }
                        }else {

                            bean.picarrssm=null;
                        }

                        // The prefix is always added, so a missing avatar yields just the site
                        // prefix.
                        bean.avatar="http://www.social-app.example/app/"+jsonObject2.optString("avatar");

                        bean.id=jsonObject2.optString("id");
                        orderBeans.add(bean);
                    }
                    // One notify after the whole page is appended.
                    myOrderAdapter.notifyDataSetChanged();
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();


                } catch (JSONException e) {
                    // Beans added before a parse error stay in orderBeans; the indicators are
                    // stopped either way.
                    e.printStackTrace();
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetFailure() {
                // On failure, the list and paging state are left as they were.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }



    @Override
    public void onClick(View v) {
        // The switch has no cases, so any click that reaches here is ignored.
        switch (v.getId())
        {

        }
    }

    /**
     * Has no body; reloaddata still calls it before resetting.
     */
    public void clearbk() {



    }

    /**
     * Resets paging and the category to "2", empties the list right away and fetches page 1.
     */
    public void reloaddata()
    {
        clearbk();
        ispage = "1";
        page = "1";
        typeid = "2";
        orderBeans.clear();
        myOrderAdapter.notifyDataSetChanged();
        data();
    }
}
