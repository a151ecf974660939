/*
 * Shows a paged, pull-to-refresh list of OrderBean items loaded over HTTP, with three header tabs
 * that switch the typeid category. onCreateView builds the list and header (listview), wires the
 * refresh callbacks and adapter (initpull), then starts a refresh through the widget. data()
 * requests one page for the current typeid and page, parses the JSON "goods" array into orderBeans
 * and notifies the adapter. The response's "ispage" and "nextpage" values decide whether a pull-up
 * fetches again and which page it asks for. The fields ispage, page, typeid and isrefrence are
 * shared between the refresh callbacks, tab clicks, reloaddata() and the response handler.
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
import android.widget.LinearLayout;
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

public class MyFragment_order1 extends CommonFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares one title value, which getTitle returns.
     */
    public static String title = "MyFragment1";
    private View rootView;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Owned by this fragment and handed to MyOrderAdapter by reference; data() and the tab
     * handlers change it in place and then call notifyDataSetChanged so the adapter sees the
     * change.
     */
    private List<OrderBean> orderBeans =new ArrayList<OrderBean>();
    private ListView listView1;
    private Context context = getActivity();
    private PullToRefreshListView listView;
    /**
     * Set from the server: "1" means another page exists, so onPullUpToRefresh fetches it; any
     * other value stops paging and shows a toast.
     */
    private  String ispage="1";
    /**
     * Page number sent with each request; reset to "1" on pull-down, tab switch and reloaddata,
     * otherwise replaced by the response's "nextpage".
     */
    private  String page="1";
    /**
     * Category sent with each request; starts at "1" and each header tab sets its own value.
     */
    private String typeid="1";
    /**
     * When true, the next successful response clears orderBeans before appending, so a pull-down
     * replaces the rows instead of adding to them.
     */
    private boolean isrefrence=false;

    private LinearLayout h11,h12,h13;


    public String getTitle() {
        return title;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment1_order, container, false);
        isrefrence=false;
        // listview must run before initpull, because initpull reads the listView field that
        // listview assigns.
        listview(rootView,inflater);
        initpull();
        // The first load goes through the widget's refresh path; nothing else in onCreateView
        // calls data().
        listView.doPullRefreshing(true, 500);
        return rootView;
    }


    /**
     * Finds the PullToRefreshListView and adds the tab header to its inner ListView. The header is
     * inflated against the list for layout purposes but not attached to it.
     */
    private  void  listview(View view,final LayoutInflater inflater)
    {
        listView = (PullToRefreshListView) view.findViewById(R.id.classify_list);

        // ListView children use AbsListView.LayoutParams; this gives the header full width and the
        // height of its own content.
        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        View header = inflater.inflate(R.layout.pull_myorder, listView, false);
        header.setLayoutParams(layoutParams);
        ListView lv = listView.getRefreshableView();
        // The header becomes position 0 of the inner list, so positions passed to the item click
        // listener are one higher than the matching orderBeans index.
        lv.addHeaderView(header);

        // Each tab container sends its clicks to this fragment's onClick.
        h11 = (LinearLayout) header.findViewById(R.id.h11);
        h11.setOnClickListener(this);
        h12 = (LinearLayout) header.findViewById(R.id.h12);
        h12.setOnClickListener(this);
        h13 = (LinearLayout) header.findViewById(R.id.h13);
        h13.setOnClickListener(this);




    }

    /**
     * Enables pull-down, pull-up and scroll-to-bottom loading, installs the refresh callbacks, and
     * attaches the adapter over orderBeans.
     */
    private void initpull() {
        listView.setPullRefreshEnabled(true);
        listView.setPullLoadEnabled(true);
        // 上拉刷新时，存在一个滚动操作:滚动到底部时，可继续滚动一部分
        listView.setScrollLoadEnabled(true);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts at page 1 and marks the response to replace the
                // list.
                isrefrence=true;
                page="1";
                data();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull-up fetches only while the last response reported more pages;
                // isrefrence=false makes that response append.
                if(ispage.equals("1"))
                {
                    isrefrence=false;
                    data();

                }else {
                    // Both completion calls run so the widget leaves its loading state even though
                    // no request is sent.
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                    Toast.makeText(getActivity(), "已加载至最后一页", Toast.LENGTH_SHORT).show();
                }



            }
        });
        listView1 = listView.getRefreshableView();
        listView1.setDivider(null);
        // Item clicks are received but nothing is done with them.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
        myOrderAdapter = new MyOrderAdapter(getActivity(), orderBeans);

        listView1.setAdapter(myOrderAdapter);
    }


    /**
     * Builds the request from uid, typeid and page and registers the GetNetDate callbacks. Each
     * callback path ends with both refresh-complete calls, so the widget stops loading on success,
     * a parse error or a failure.
     */
    private void data() {
        // Example: after the first tab is tapped, typeid is "121" and page is "1", so this asks
        // for the first page of that category.
        String orderlisturl = "http://www.social-app.example/app/interface/json_xy_goods_load.php?uid=" + MyApplication.uid + "&typeid=" + typeid+"&page="+page;
        Log.d("orderlisturl",orderlisturl);
        GetNetDate date = new GetNetDate(orderlisturl, false, true, getActivity());
        date.setonGetChange(new GetNetDate.GetCallBack() {
            @Override
            public void onGetSuccess(String t) {

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String message= jsonObject.optString("message");
                    Log.d("message",message);
                    // ispage and nextpage are stored before "goods" is parsed, so the paging state
                    // still advances if a later step throws.
                    ispage=jsonObject.optString("ispage");
                    page=jsonObject.optString("nextpage");
                    // The list is cleared only when the response arrives, so the old rows stay
                    // visible while a pull-down is loading.
                    if(isrefrence)
                    {
                        orderBeans.clear();
                    }

                    JSONArray array=jsonObject.optJSONArray("goods");

                    // Each "goods" entry becomes one OrderBean and is appended in response order.
                    for(int i=0;i<array.length();i++)
                    {
                        JSONObject jsonObject2=array.optJSONObject(i);
                        OrderBean bean=new OrderBean();
                        bean.title=jsonObject2.optString("title");
                        bean.typeid=jsonObject2.optString("typeid");
                        bean.typename=jsonObject2.optString("typename");
                        bean.money=jsonObject2.optString("money");
                        bean.content=jsonObject2.optString("content");
                        bean.linkurl=jsonObject2.optString("linkurl");
                        bean.uid=jsonObject2.optString("uid");
                        bean.username=jsonObject2.optString("username");
                        bean.pinlun=jsonObject2.optString("pinlun");
                        bean.like=jsonObject2.optString("like");
                        bean.likestate=jsonObject2.optString("likestate");

                        bean.hits=jsonObject2.optString("hits");
                        bean.sex=jsonObject2.optString("sex");

                        bean.birth_year=jsonObject2.optString("birth_year");
                        bean.intro=jsonObject2.optString("intro");
                        bean.enteruser=jsonObject2.optString("enteruser");
                        bean.posttime=jsonObject2.optString("posttime");

                        // Full-size picture paths are made absolute with the site prefix; an empty
                        // array leaves picarrs null rather than zero-length, so readers must check
                        // for null.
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


                        // Small picture paths are stored as received, without the prefix; an empty
                        // array also gives null.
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

                        // The prefix is always added, so a missing avatar field (optString gives
                        // "") yields just the site prefix.
                        bean.avatar="http://www.social-app.example/app/"+jsonObject2.optString("avatar");

                        bean.id=jsonObject2.optString("id");
                        orderBeans.add(bean);
                    }
                    // The adapter is notified once, after the whole page has been appended.
                    myOrderAdapter.notifyDataSetChanged();
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();


                } catch (JSONException e) {
                    // On malformed JSON the loading indicators are still stopped, and any beans
                    // added before the error stay in orderBeans.
                    e.printStackTrace();
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetFailure() {
                // A network failure leaves the list and paging state unchanged and only stops the
                // indicators.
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
        // Each tab highlights itself, sets its category, resets paging to page 1, empties the list
        // at once and fetches. isrefrence is not changed, but the list is already empty, so the
        // response shows only the new category.
        switch (v.getId())
        {
            case R.id.h11:
                clearbk();
                h11.setBackgroundResource(R.drawable.biankuang_popyou);
                typeid = "121";

                ispage = "1";
                page = "1";
                orderBeans.clear();
                myOrderAdapter.notifyDataSetChanged();
                data();
                break;
            case R.id.h12:
                clearbk();
                h12.setBackgroundResource(R.drawable.biankuang_popyou);
                typeid = "138";
                orderBeans.clear();
                myOrderAdapter.notifyDataSetChanged();
                ispage = "1";
                page = "1";
                data();
                break;
            case R.id.h13:
                clearbk();
                h13.setBackgroundResource(R.drawable.biankuang_popyou);
                typeid = "139";
                orderBeans.clear();
                myOrderAdapter.notifyDataSetChanged();
                ispage = "1";
                page = "1";
                data();

                break;



        }
    }

    public void clearbk() {

        // Resource 0 removes the background, clearing the highlight from all three tabs.
        h11.setBackgroundResource(0);
        h12.setBackgroundResource(0);
        h13.setBackgroundResource(0);

    }

    /**
     * Goes back to the default category "1" with no tab highlighted, empties the list right away
     * and fetches page 1.
     */
    public void reloaddata()
    {
        clearbk();
        ispage = "1";
        page = "1";
        typeid = "1";

        orderBeans.clear();
        myOrderAdapter.notifyDataSetChanged();
        data();
    }
}
