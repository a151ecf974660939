/*
 * Builds the main screen as a TabActivity with five tabs, each hosting a separate activity, under
 * a custom bottom bar of five LinearLayouts. A tap on a bar item goes through onClick to
 * setSelected, which switches the tab by its tag and redraws every icon and label so that exactly
 * that item is highlighted. The activity registers itself as the static XyAllGoodsIndex.setTab
 * callback. Through that callback, settab jumps to the first tab and forwards an index to the
 * SetFragment held in the static setfragment field. On start it runs the Umeng update check, and
 * on destroy it calls MyApplication.UtilAsyncBitmap.saveDataToDb.
 */
package com.ly.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ly.apptool.MyApplication;
import com.ly.xyrsocial.R;
import com.umeng.update.UmengUpdateAgent;

public class HomeActivity extends TabActivity implements View.OnClickListener, XyAllGoodsIndex.SetTab {
	private LinearLayout layout;
	private LinearLayout home_page_lin;
	private LinearLayout home_class_lin;
	private LinearLayout home_more_lin;
	private LinearLayout home_car_lin;
	private LinearLayout home_mine_lin;
	private ImageView menu_img1, menu_img2, menu_img3, menu_img4, menu_img5;
	private TextView menu_txt1, menu_txt2, menu_txt3, menu_txt4, menu_txt5;

    private LinearLayout group;

	private TabHost.TabSpec homeone;
	private TabHost.TabSpec hometwo;
	private TabHost.TabSpec homethree;
	private TabHost.TabSpec homefour;
    private TabHost.TabSpec homefive;
	private TabHost host;

    /**
     * Nothing in this class assigns this field. It must be non-null before settab runs, or settab
     * throws a NullPointerException, and being static it keeps its value after this activity is
     * destroyed.
     */
    public static SetFragment setfragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; the platform rejects it once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyApplication.addactivity(this);
		setContentView(R.layout.activity_home);

        // Lets the update check run on any network, not only Wi-Fi, and then starts it for this
        // activity.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);

		// initview must precede lisenter, which attaches listeners to the views initview finds.
		// settab also uses host and the menu views, which exist only after initview.
		initview();
		lisenter();
        XyAllGoodsIndex.setTab = this;
	}

	/*
	 * 初始化各组件
	 */
	private void initview() {
		host = getTabHost();

		// These tags are the strings setSelected passes to setCurrentTabByTag, so renaming a tag
		// means changing the matching case there. Each indicator label equals its tag.
		homeone = host.newTabSpec("homeone").setIndicator("homeone");
		homeone.setContent(new Intent(this,XyMainActivity.class));
		host.addTab(homeone);

		hometwo = host.newTabSpec("hometwo").setIndicator("hometwo");
		hometwo.setContent(new Intent(this,XySearchGoodsList.class));
		host.addTab(hometwo);

		homethree = host.newTabSpec("homethree").setIndicator("homethree");
		homethree.setContent(new Intent(this,XyGoodsAdd.class));
		host.addTab(homethree);

		homefour = host.newTabSpec("homefour").setIndicator("homefour");
		homefour.setContent(new Intent(this,MineActivity.class));
		host.addTab(homefour);

        //获取所有商品列表
        homefive = host.newTabSpec("homefive").setIndicator("homefive");
        homefive.setContent(new Intent(this,XyAllGoodsIndex.class));
        host.addTab(homefive);

        group = (LinearLayout) findViewById(R.id.home_group);
		menu_img1 = (ImageView) findViewById(R.id.menu_img1);
		menu_img2 = (ImageView) findViewById(R.id.menu_img2);
		menu_img3 = (ImageView) findViewById(R.id.menu_img3);
		menu_img4 = (ImageView) findViewById(R.id.menu_img4);
        menu_img5 = (ImageView) findViewById(R.id.menu_img5);

		home_more_lin = (LinearLayout) findViewById(R.id.home_more_lin);
		home_car_lin = (LinearLayout) findViewById(R.id.home_car_lin);
		home_mine_lin = (LinearLayout) findViewById(R.id.home_mine_lin);
		home_class_lin = (LinearLayout) findViewById(R.id.home_class_lin);
		home_page_lin = (LinearLayout) findViewById(R.id.home_page_lin);

        menu_txt5 = (TextView)findViewById(R.id.menu_txt5);
		menu_txt4 = (TextView) findViewById(R.id.menu_txt4);
		menu_txt3 = (TextView) findViewById(R.id.menu_txt3);
		menu_txt2 = (TextView) findViewById(R.id.menu_txt2);
		menu_txt1 = (TextView) findViewById(R.id.menu_txt1);
	}

	/*
	 * 设置点击的监听器
	 */
	private void lisenter() {
		home_page_lin.setOnClickListener(this);
		home_class_lin.setOnClickListener(this);
		home_mine_lin.setOnClickListener(this);
		home_car_lin.setOnClickListener(this);
		home_more_lin.setOnClickListener(this);
	}

	/*
	 * 定义选中后所要显示的图片、文字、内容的方法
	 * 
	 * @param id 为选中按钮的id
	 */
	private void setSelected(int id) {
		// Bar items map to tabs as follows: home_page_lin to homeone (XyMainActivity),
		// home_class_lin to hometwo (XySearchGoodsList), home_car_lin to homethree (XyGoodsAdd),
		// home_mine_lin to homefour (MineActivity), and home_more_lin to homefive
		// (XyAllGoodsIndex). Any other id changes nothing.
		switch (id) {
		case R.id.home_page_lin:
			// Each case sets all five icons and all five text colors, not just the old and new
			// items, so the bar is right whatever was selected before.
			menu_img1.setImageResource(R.drawable.menu_white_home);
			menu_img2.setImageResource(R.drawable.menu_gray_class);
			menu_img3.setImageResource(R.drawable.shanghu_hui);
			menu_img4.setImageResource(R.drawable.menu_gray_mine);
            menu_img5.setImageResource(R.drawable.menu_gray_more);

			menu_txt1.setTextColor(getResources().getColor(R.color.navnav));
			menu_txt2.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt3.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt4.setTextColor(getResources().getColor(R.color.dibuhui));
            menu_txt5.setTextColor(getResources().getColor(R.color.dibuhui));
			host.setCurrentTabByTag("homeone");
			break;

		case R.id.home_class_lin:
			menu_img1.setImageResource(R.drawable.menu_gray_home);
			menu_img2.setImageResource(R.drawable.menu_white_class);
			menu_img3.setImageResource(R.drawable.shanghu_hui);
			menu_img4.setImageResource(R.drawable.menu_gray_mine);
            menu_img5.setImageResource(R.drawable.menu_gray_more);

			menu_txt1.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt2.setTextColor(getResources().getColor(R.color.navnav));
			menu_txt3.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt4.setTextColor(getResources().getColor(R.color.dibuhui));
            menu_txt5.setTextColor(getResources().getColor(R.color.dibuhui));
			host.setCurrentTabByTag("hometwo");
			break;

		case R.id.home_car_lin:
			menu_img1.setImageResource(R.drawable.menu_gray_home);
			menu_img2.setImageResource(R.drawable.menu_gray_class);
			menu_img3.setImageResource(R.drawable.shanghu_bai);
			menu_img4.setImageResource(R.drawable.menu_gray_mine);
            menu_img5.setImageResource(R.drawable.menu_gray_more);

			menu_txt1.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt2.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt3.setTextColor(getResources().getColor(R.color.navnav));
			menu_txt4.setTextColor(getResources().getColor(R.color.dibuhui));
            menu_txt5.setTextColor(getResources().getColor(R.color.dibuhui));
			host.setCurrentTabByTag("homethree");
			break;

		case R.id.home_mine_lin:
			menu_img1.setImageResource(R.drawable.menu_gray_home);
			menu_img2.setImageResource(R.drawable.menu_gray_class);
			menu_img3.setImageResource(R.drawable.shanghu_hui);
			menu_img4.setImageResource(R.drawable.menu_white_mine);
            menu_img5.setImageResource(R.drawable.menu_gray_more);

			menu_txt1.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt2.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt3.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt4.setTextColor(getResources().getColor(R.color.navnav));
            menu_txt5.setTextColor(getResources().getColor(R.color.dibuhui));
			host.setCurrentTabByTag("homefour");
			break;

		case R.id.home_more_lin:
			menu_img1.setImageResource(R.drawable.menu_gray_home);
			menu_img2.setImageResource(R.drawable.menu_gray_class);
			menu_img3.setImageResource(R.drawable.shanghu_hui);
			menu_img4.setImageResource(R.drawable.menu_gray_mine);
            menu_img5.setImageResource(R.drawable.menu_white_more);

			menu_txt1.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt2.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt3.setTextColor(getResources().getColor(R.color.dibuhui));
			menu_txt4.setTextColor(getResources().getColor(R.color.dibuhui));
            menu_txt5.setTextColor(getResources().getColor(R.color.navnav));
			host.setCurrentTabByTag("homefive");

			break;
		}

	}

	@Override
	public void onClick(View v) {
		// All five bar items share this handler, and the clicked view's id picks the tab.
		setSelected(v.getId());
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, including when a configuration change re-creates the
        // activity.
        MyApplication.UtilAsyncBitmap.saveDataToDb(this);
    }

    @Override
    public void settab(int index) {
        setSelected(R.id.home_page_lin);
        setfragment.setfragment(index);
    }

    /**
     * Receives the index passed to settab; the implementer decides what the number selects.
     */
    public interface SetFragment{
        void setfragment(int i);
    }

}
