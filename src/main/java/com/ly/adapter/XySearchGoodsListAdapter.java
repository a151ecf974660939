/*
 * Binds a list of goods posts (OrderBean) to search-result rows. Each row shows the post text,
 * counters, author name with a tier label derived from money, avatar and up to three pictures.
 * Taps open the picture pager, the goods detail screen, or the author's own or other goods list.
 * Like and delete buttons send a request through GetNetDate and update the row or the list when
 * the JSON reply's message is "1". Every listener reads orderBeans at the captured position when
 * it fires, so the list the adapter was given is the single shared state.
 */
package com.ly.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.activity.ImagePagerActivity;
import com.ly.activity.XyGoodsDetails;
import com.ly.activity.XyMyGoodsList;
import com.ly.activity.XyOtherGoodsList;
import com.ly.apptool.AppTool;
import com.ly.apptool.MyApplication;
import com.ly.entity.OrderBean;
import com.ly.util.GetNetDate;
import com.ly.widget.MyAlertDialog;
import com.ly.widget.RoundedImageView;
import com.ly.xyrsocial.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one ListView; all callbacks use the stored Context to start activities and
 * show toasts, so that Context must be able to start activities.
 */
public class XySearchGoodsListAdapter extends BaseAdapter {
    private int way;
    /**
     * The same list object the caller passed in, not a copy, so a successful delete removes the
     * item from the caller's list too.
     */
    private List<OrderBean> orderBeans;
    private Context context;

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated, not on every scroll.
     */
    private class ViewHolder {
        private RoundedImageView userheadimg;
        private TextView tittle, content, txttypename, txtusername, txtdtime, txtzannum, txtpinlunnum,  txtdel, txthit,
                txtweblink;
        private ImageView zanimgbtn, pinlunimgbtn;
        private RoundedImageView p1,p2, p3, p4, p5, p6;
    }

    /**
     * Stores both references as given; a null list makes getCount throw, so callers pass an empty
     * list when there are no results.
     */
    public XySearchGoodsListAdapter(Context c, List<OrderBean> list) {

        this.context = c;
        this.orderBeans = list;
    }

    @Override
    public int getCount() {
        return orderBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself (boxed as Integer), not the OrderBean, so callers needing
        // the bean read it from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or recycles a row, fills it from orderBeans.get(position), then sets every listener
     * again so a recycled row's handlers point at the new position and not at the row it last
     * showed.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // First use of this row view: inflate the layout, look up every child once and keep them
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xysearchgoods, null);
            holder = new ViewHolder();

            holder.p1 = (RoundedImageView) convertView.findViewById(R.id.p1);
            holder.p2 = (RoundedImageView) convertView.findViewById(R.id.p2);
            holder.p3 = (RoundedImageView) convertView.findViewById(R.id.p3);
            holder.p4 = (RoundedImageView) convertView.findViewById(R.id.p4);
            holder.p5 = (RoundedImageView) convertView.findViewById(R.id.p5);
            holder.p6 = (RoundedImageView) convertView.findViewById(R.id.p6);

            holder.zanimgbtn = (ImageView) convertView.findViewById(R.id.zanimgbtn);
            holder.pinlunimgbtn = (ImageView) convertView.findViewById(R.id.pinlunimgbtn);

            holder.tittle = (TextView) convertView.findViewById(R.id.tittle);
            holder.content = (TextView) convertView.findViewById(com.fenrilio.weixin.R.id.content);
            holder.txttypename = (TextView) convertView.findViewById(R.id.txttypename);

            holder.txtusername = (TextView) convertView.findViewById(R.id.txtusername);
            holder.txtdtime = (TextView) convertView.findViewById(R.id.dtime);
            holder.txtzannum = (TextView) convertView.findViewById(R.id.txtzannum);
            holder.txtpinlunnum = (TextView) convertView.findViewById(R.id.txtpinlunnum);

            holder.txtdel = (TextView) convertView.findViewById(R.id.txtdel);
            holder.txthit = (TextView) convertView.findViewById(R.id.txthit);

            holder.userheadimg = (RoundedImageView) convertView.findViewById(R.id.userheadimg);

            convertView.setTag(holder);
        } else {
            // Recycled row: the tag set at inflation already holds its views, but they still show
            // the previous row's data until the setters below overwrite them.
            holder = (ViewHolder) convertView.getTag();
        }

        // like, pinlun and hits are set as text, so they must be strings; a numeric type here
        // would be taken as a resource id.
        holder.tittle.setText(orderBeans.get(position).title);
        holder.content.setText(orderBeans.get(position).content);
        holder.txtdtime.setText(orderBeans.get(position).posttime);
        holder.txtzannum.setText(orderBeans.get(position).like);

        holder.txtpinlunnum.setText(orderBeans.get(position).pinlun);
        holder.txthit.setText(orderBeans.get(position).hits);
        holder.txttypename.setText(orderBeans.get(position).typename);

        // money is parsed once per test; a null or non-numeric money string makes parseDouble
        // throw and the row fails to bind. Worked example: "7.5" is not 0, not in [1,5), so it
        // lands in [5,10) and gets the third label on the second line.
        if (Double.parseDouble(orderBeans.get(position).money) == 0) {
            holder.txtusername.setText(orderBeans.get(position).username + "\n新人");
        } else if (Double.parseDouble(orderBeans.get(position).money) >= 1 && Double.parseDouble(orderBeans.get(position).money) < 5) {
            holder.txtusername.setText(orderBeans.get(position).username + "\n达人");
        } else if (Double.parseDouble(orderBeans.get(position).money) >= 5 && Double.parseDouble(orderBeans.get(position).money) < 10) {
            holder.txtusername.setText(orderBeans.get(position).username + "\n牛人");
        } else if (Double.parseDouble(orderBeans.get(position).money) >= 10 && Double.parseDouble(orderBeans.get(position).money) < 100) {
            holder.txtusername.setText(orderBeans.get(position).username + "\n高人");
        } else if (Double.parseDouble(orderBeans.get(position).money) >= 100) {
            holder.txtusername.setText(orderBeans.get(position).username + "\n商户");
        } else {
            holder.txtusername.setText(orderBeans.get(position).username + "\n新人");
        }

        // Avatar loads asynchronously into the cached view; a later call for the same view, made
        // when the row is recycled, asks for the new avatar.
        MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).avatar, holder.userheadimg);

        // Only p1 to p3 are filled here. Each slot is shown when the array has at least that many
        // entries and hidden otherwise, e.g. two URLs show p1 and p2 and hide p3.
        if(orderBeans.get(position).picarrs!=null&&orderBeans.get(position).picarrs.length>0){

            if (orderBeans.get(position).picarrs!=null&&orderBeans.get(position).picarrs.length>=1) {
                MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).picarrs[0], holder.p1);
                holder.p1.setVisibility(View.VISIBLE);
            } else{
                MyApplication.UtilAsyncBitmap.get(null, holder.p1);
                holder.p1.setVisibility(View.GONE);
            }
            if (orderBeans.get(position).picarrs!=null&&orderBeans.get(position).picarrs.length>=2) {
                MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).picarrs[1], holder.p2);
                holder.p2.setVisibility(View.VISIBLE);
            } else{
                MyApplication.UtilAsyncBitmap.get(null, holder.p2);
                holder.p2.setVisibility(View.GONE);
            }
            if (orderBeans.get(position).picarrs!=null&&orderBeans.get(position).picarrs.length>=3) {
                MyApplication.UtilAsyncBitmap.get(orderBeans.get(position).picarrs[2], holder.p3);
                holder.p3.setVisibility(View.VISIBLE);
            } else {
                MyApplication.UtilAsyncBitmap.get(null, holder.p3);
                holder.p3.setVisibility(View.GONE);
            }
        }else{
            MyApplication.UtilAsyncBitmap.get(null, holder.p1);
            holder.p1.setVisibility(View.GONE);
            MyApplication.UtilAsyncBitmap.get(null, holder.p2);
            holder.p2.setVisibility(View.GONE);
            MyApplication.UtilAsyncBitmap.get(null, holder.p3);
            holder.p3.setVisibility(View.GONE);
        }
        // Each picture slot opens the pager at its own index (p1 at 0 up to p6 at 5) with the full
        // URL array, read from the bean at click time.
        holder.p1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageBrower(0, orderBeans.get(position).picarrs);
            }
        });

        holder.p2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageBrower(1, orderBeans.get(position).picarrs);
            }
        });
        holder.p3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageBrower(2, orderBeans.get(position).picarrs);
            }
        });
        holder.p4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageBrower(3, orderBeans.get(position).picarrs);
            }
        });

        holder.p5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageBrower(4, orderBeans.get(position).picarrs);
            }
        });

        holder.p6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageBrower(5, orderBeans.get(position).picarrs);
            }
        });

        // Title and content taps both open the detail screen with the post and author fields as
        // extras; the content tap also passes typeid and typename.
        holder.tittle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, XyGoodsDetails.class);
                intent.putExtra("id", orderBeans.get(position).id);
                intent.putExtra("title", orderBeans.get(position).title);
                intent.putExtra("content", orderBeans.get(position).content);
                intent.putExtra("uid", orderBeans.get(position).uid);
                intent.putExtra("username", orderBeans.get(position).username);
                intent.putExtra("avatar", orderBeans.get(position).avatar);
                intent.putExtra("picarrs", orderBeans.get(position).picarrs);

                intent.putExtra("txtdtime", orderBeans.get(position).posttime);
                intent.putExtra("like", orderBeans.get(position).like);
                intent.putExtra("likestate", orderBeans.get(position).likestate);
                intent.putExtra("intro", orderBeans.get(position).intro);

                intent.putExtra("sex", orderBeans.get(position).sex);
                intent.putExtra("birth_year", orderBeans.get(position).birth_year);
                intent.putExtra("intro", orderBeans.get(position).intro);
                intent.putExtra("enteruser", orderBeans.get(position).enteruser);

                context.startActivity(intent);
            }
        });

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, XyGoodsDetails.class);
                intent.putExtra("id", orderBeans.get(position).id);
                intent.putExtra("title", orderBeans.get(position).title);
                intent.putExtra("content", orderBeans.get(position).content);
                intent.putExtra("uid", orderBeans.get(position).uid);
                intent.putExtra("username", orderBeans.get(position).username);
                intent.putExtra("avatar", orderBeans.get(position).avatar);
                intent.putExtra("picarrs", orderBeans.get(position).picarrs);

                intent.putExtra("txtdtime", orderBeans.get(position).posttime);
                intent.putExtra("intro", orderBeans.get(position).intro);
                intent.putExtra("like", orderBeans.get(position).like);
                intent.putExtra("likestate", orderBeans.get(position).likestate);
                intent.putExtra("sex", orderBeans.get(position).sex);
                intent.putExtra("birth_year", orderBeans.get(position).birth_year);
                intent.putExtra("intro", orderBeans.get(position).intro);
                intent.putExtra("enteruser", orderBeans.get(position).enteruser);
                intent.putExtra("typeid", orderBeans.get(position).typeid);
                intent.putExtra("typename", orderBeans.get(position).typename);
                context.startActivity(intent);
            }
        });

        // A tap on the avatar opens the user's own goods list when the post's uid string equals
        // the logged-in uid and that uid is not 0. Otherwise it opens the other-user list with the
        // post's uid. With uid 0, even a post whose uid is "0" goes to the other-user list.
        holder.userheadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderBeans.get(position).uid.equals(MyApplication.uid+"") && MyApplication.uid != 0) {
                    Intent intent = new Intent(context, XyMyGoodsList.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, XyOtherGoodsList.class);
                    intent.putExtra("uid", orderBeans.get(position).uid);
                    context.startActivity(intent);
                }
            }
        });

        // Comment button: uid 0 is the not-logged-in case, which calls AppTool.GeneralLog instead
        // of opening the detail screen.
        holder.pinlunimgbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyApplication.uid == 0) {
                    AppTool.GeneralLog(context);
                } else {
                    Intent intent = new Intent(context, XyGoodsDetails.class);
                    intent.putExtra("id", orderBeans.get(position).id);
                    intent.putExtra("title", orderBeans.get(position).title);
                    intent.putExtra("content", orderBeans.get(position).content);
                    intent.putExtra("uid", orderBeans.get(position).uid);
                    intent.putExtra("username", orderBeans.get(position).username);
                    intent.putExtra("avatar", orderBeans.get(position).avatar);
                    intent.putExtra("picarrs", orderBeans.get(position).picarrs);
                    intent.putExtra("txtdtime", orderBeans.get(position).posttime);
                    intent.putExtra("like", orderBeans.get(position).like);
                    intent.putExtra("likestate", orderBeans.get(position).likestate);
                    intent.putExtra("intro", orderBeans.get(position).intro);
                    intent.putExtra("sex", orderBeans.get(position).sex);
                    intent.putExtra("birth_year", orderBeans.get(position).birth_year);
                    intent.putExtra("intro", orderBeans.get(position).intro);
                    intent.putExtra("enteruser", orderBeans.get(position).enteruser);
                    intent.putExtra("typeid", orderBeans.get(position).typeid);
                    intent.putExtra("typename", orderBeans.get(position).typename);
                    context.startActivity(intent);
                }
            }
        });

        // Like button: the same uid 0 check gates it; otherwise it passes this row's count text
        // and button views so the reply can update them in place.
        holder.zanimgbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyApplication.uid == 0) {
                    AppTool.GeneralLog(context);
                } else {
                    ZanData(orderBeans.get(position).id, MyApplication.uid, holder.txtzannum, holder.zanimgbtn);
                }
            }
        });

        // Delete asks for confirmation in a non-cancelable dialog; the negative button does
        // nothing beyond closing it.
        holder.txtdel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new MyAlertDialog(context).builder().setTitle("删除").setMsg("确认删除吗？").setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is the one captured when this row was bound; DelData
                                // reads the bean at that index right away, before the request is
                                // sent.
                                DelData(orderBeans.get(position).id, MyApplication.uid,position);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });

        return convertView;

    }

    /**
     * Sends the like request for goods gid; the user id in the query comes from MyApplication.uid,
     * not from the uid parameter.
     */
    private void ZanData(String gid, int uid, final TextView txtzannum, final ImageView zanimgbtn) {// 点赞
        String ConfirmTheGoods = "http://www.goods-site.example/shanmao/interface/json_xy_good_like.php?goodsid=" + gid + "&userid="
                + MyApplication.uid;

        // The callback set on the next line receives the raw reply text; success and failure are
        // decided only by the JSON "message" field.
        GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);

        date.setonGetChange(new GetNetDate.GetCallBack() {

            @Override
            public void onGetSuccess(String result) {
                try {
                    JSONObject jsonO = new JSONObject(result);

                    String message = jsonO.optString("message");

                    // "1" means the like was recorded. The shown count is read back from the
                    // TextView and incremented, e.g. "12" becomes 13, and the button switches to
                    // the liked drawable. A non-integer count text makes parseInt throw.
                    if (message.equals("1")) {// 成功

                        // The new count goes only into the TextView, not into the OrderBean, so
                        // the next bind of this row shows bean.like again.
                        int zann = Integer.parseInt(txtzannum.getText().toString()) + 1;
                        txtzannum.setText(zann + "");
                        zanimgbtn.setBackgroundResource(R.drawable.zan_le);
                    } else if (message.equals("2")) {// 已经赞过了
                        // "2" means this user already liked the post. Any other message, and a
                        // JSON parse error, leave the row unchanged.
                        Toast.makeText(context, "已经赞过了^_^", 200).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request is ignored: no toast, and the row is unchanged.
            @Override
            public void onGetFailure() {
            }
        });

    }

    /**
     * Deletes goods gid for user uid on the server and, on a "1" reply, drops that post from the
     * list.
     */
    private void DelData(String gid, int uid, final int pos) {// 删除
        // The bean is captured before the request so the later removal is by object, not by index;
        // if the list shifts while the request is pending, the right item is still removed.
        final OrderBean bean = orderBeans.get(pos);
        String ConfirmTheGoods = "http://www.goods-site.example/shanmao/interface/json_xy_delete_mygoods.php?gid=" + gid + "&uid="
                + uid;

        GetNetDate date = new GetNetDate(ConfirmTheGoods, true, true, context);

        date.setonGetChange(new GetNetDate.GetCallBack() {

            @Override
            public void onGetSuccess(String result) {
                try {
                    JSONObject jsonO = new JSONObject(result);

                    String message = jsonO.optString("message");

                    // Success: remove the captured bean from the shared list, then
                    // notifyDataSetChanged so the ListView calls getCount and getView again and
                    // the row disappears.
                    if (message.equals("1")) {// 成功
                        Toast.makeText(context, "删除成功", 200).show();
                        orderBeans.remove(bean);
                        XySearchGoodsListAdapter.this.notifyDataSetChanged();

                    } else if (message.equals("2")) {
                        // A "2" reply, any other message, and a parse error all show the same
                        // failure toast and leave the list as it was.
                        Toast.makeText(context, "删除失败", 200).show();

                    } else {// 失败
                        Toast.makeText(context, "删除失败", 200).show();

                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "删除失败", 200).show();
                    e.printStackTrace();
                }

            }

            // Network failure shows nothing and keeps the list unchanged.
            @Override
            public void onGetFailure() {
            }
        });

    }

    /**
     * Opens the picture pager with every URL and the tapped index as the starting page; urls may
     * be null when the post has no pictures.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
