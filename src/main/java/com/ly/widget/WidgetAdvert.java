/*
 * Auto-playing image pager with one indicator dot per page. show builds the pages through the
 * subclass's createitem, adds a dot for each, and starts a Handler that moves to the next page
 * every five seconds and jumps back to the first after the last. Page changes, whether by swipe or
 * timer, update currentPosition and light the matching dot. The timer is stopped on detach from
 * the window and started again on attach.
 */
package com.ly.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ly.xyrsocial.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 广告栏控件
 */
public abstract class WidgetAdvert<T> extends RelativeLayout implements
		ViewPager.OnPageChangeListener {
	/**
	 * Milliseconds between automatic page turns.
	 */
	private final int DELAYED = 5000;
	private ViewPager viewPaper;
	private LinearLayout linearLayout;
	private List<View> views = new ArrayList<View>();
	/**
	 * Shared by page selection and the timer, so a swipe changes where the next automatic turn
	 * starts.
	 */
	private int currentPosition;
	private OnAdvertItemClickListener<T> onAdvertItemClickListener;
	/** The auto-play timer; stopped while the view is off the window. */
	private Handler playHandler;

	public WidgetAdvert(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initLintener();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_advert, this);
		viewPaper = (ViewPager) findViewById(R.id.advert_view_pager);
		// The subclass hook runs here, inside the base constructor, and must return the
		// LinearLayout that holds the dots.
		linearLayout = (LinearLayout) settingIndicator(findViewById(R.id.advert_indicator_light));
		// Alpha 100 of 255 makes the indicator strip semi-transparent.
		linearLayout.getBackground().setAlpha(100);
	}

	private void initLintener() {
		viewPaper.setOnPageChangeListener(this);
	}

	/**
	 * Appends to the existing pages and lights, so a second call doubles both. Each call restarts
	 * the timer.
	 */
	public void show(List<T> objects) {
		// Drops any background shown before pages exist.
		viewPaper.setBackgroundDrawable(null);
		for (T object : objects) {
			views.add(createitem(object, onAdvertItemClickListener));
			linearLayout.addView(createLight());
		}
		viewPaper.setAdapter(new ViewPagerAdapter(views));
		setLightSelected(0);
		play();
	}

	/***
	 * @return 每一个指示灯
	 */
	public ImageView createLight() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Leaves 10 pixels between neighbouring dots.
		params.rightMargin = 5;
		params.leftMargin = 5;
		params.gravity = Gravity.CENTER;
		ImageView view = new ImageView(getContext());
		view.setLayoutParams(params);
		return view;
	}

	/** 定时自动翻页，到最后一页后回到第一页 */
	@SuppressLint("HandlerLeak")
	private void play() {
		// Drops the old handler's pending turn so two timers do not run at once.
		if (playHandler != null) {
			playHandler.removeMessages(0);
		}
		playHandler = new Handler() {
			private boolean direction;
			// Page count captured when play starts.
			private int size = views.size();

			@Override
			public void handleMessage(Message msg) {
				// For 3 pages the position goes 0 → 1 → 2 → 0: at 0 it turns forward, and on
				// reaching the last page it jumps back to 0.
				if (currentPosition == 0) {
					direction = true;
				} else if (currentPosition == size - 1) {
					direction = false;
				}
				if (direction) {
					currentPosition++;
				} else {
					currentPosition = 0;
				}
				viewPaper.setCurrentItem(currentPosition);
				sendEmptyMessageDelayed(0, DELAYED);
			};
		};
		playHandler.sendEmptyMessageDelayed(0, DELAYED);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer only if show has run and no turn is already queued.
		if (playHandler != null && !playHandler.hasMessages(0)) {
			playHandler.sendEmptyMessageDelayed(0, DELAYED);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (playHandler != null) {
			playHandler.removeMessages(0);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		setLightSelected(position);
	}

	private void setLightSelected(int position) {
		currentPosition = position;
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			((ImageView) linearLayout.getChildAt(i))
					.setImageResource(R.drawable.dark_dot);
		}
		// The null check skips lighting when there is no dot at that position.
		if (linearLayout.getChildAt(position) != null) {
			((ImageView) linearLayout.getChildAt(position))
					.setImageResource(R.drawable.white_dot);
		}
	}

	/**
	 * Serves the same list of page views that show fills, each view being its own page object.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the views themselves, so identity decides.
			return arg0 == arg1;
		}
	}

	public interface OnAdvertItemClickListener<T> {
		public void onAdvertItemClick(T object);
	}

	public void setOnAdvertItemClickListener(
			OnAdvertItemClickListener<T> onAdvertItemClickListener) {
		this.onAdvertItemClickListener = onAdvertItemClickListener;
	}

	public abstract View createitem(T t,
			OnAdvertItemClickListener<T> onAdvertItemClickListener);

	public abstract View settingIndicator(View indicatorView);
}
