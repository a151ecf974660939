/*
 * Base FragmentActivity that places each subclass layout inside a shared base layout and slides
 * activities in and out when they start or finish. Touch events that reach the activity go to a
 * gesture detector. Its fling listener only reports horizontal flings of more than 20 pixels as
 * consumed. The destroy helpers walk a view and its touchable descendants and detach background
 * drawable callbacks. When asked, they also recycle BitmapDrawable bitmaps.
 */
package com.ly.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ly.xyrsocial.R;

import java.util.ArrayList;

public class Basefragment extends FragmentActivity {
	protected GestureDetector gestureDetector;
	final int RIGHT = 0;
	final int LEFT = 1;
	/**
	 * When true, startActivity, startActivityForResult and finish replace the default transition
	 * with the push animations; set it false to keep the system transition.
	 */
	protected boolean isAnimation = true;
	protected RelativeLayout mChildContent;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Must run before any content is set, and subclasses call setContentView after
		// super.onCreate; requesting a window feature after content exists throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Subclass layouts go into main_content of base_layout, so mChildContent stays null until
		// this has run.
		super.setContentView(R.layout.base_layout);
		mChildContent = (RelativeLayout) findViewById(R.id.main_content);
		LayoutInflater.from(this).inflate(layoutResID, mChildContent);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The transition override must follow the start call to apply to the activity just
		// launched.
		if (isAnimation)
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		if (isAnimation)
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void finish() {
		super.finish();
		if (isAnimation)
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev);
	}

	private OnGestureListener onGestureListener = new SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A drag from x=100 to x=130 with any nonzero horizontal velocity gives 30 > 20 and
			// returns true, in either direction; a 15 pixel drag returns false.
			if (e2 != null && e1 != null)
				if ((e2.getX() - e1.getX() > 20 && Math.abs(velocityX) > 0)
						|| (e1.getX() - e2.getX() > 20 && Math.abs(velocityX) > 0)) {
					return true;
				}
			return false;
		}
	};

	public void topOpermenuClicked() {
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void destroyLevelListView(View currentView) {
		if (currentView != null) {
			// Clearing the callback stops the background drawable from referring back to the view.
			Drawable lld = currentView.getBackground();
			if (lld != null) {
				lld.setCallback(null);
			}
		}
	}

	public void destroyBackground(View imageView, boolean recycle) {
		if (imageView != null) {
			// The cast assumes a BitmapDrawable background; any other drawable type throws here.
			// After recycle the view must not draw this bitmap again.
			BitmapDrawable bd = (BitmapDrawable) imageView.getBackground();
			if (bd != null) {
				bd.setCallback(null);
				if (recycle) {
					bd.getBitmap().recycle();
				}
			}
		}
	}

	public void destroyDrawable(BitmapDrawable bd, boolean realease) {
		if (bd != null) {
			bd.setCallback(null);
			if (realease) {
				bd.getBitmap().recycle();
			}
		}
	}

	public void destroyDrawable(Drawable bd) {
		if (bd != null) {
			bd.setCallback(null);
		}
	}

	public void destroyViews(View[] views) {
		if (views == null || views.length == 0) {
			return;
		}
		for (View view : views) {
			// Each view is handled with doChild false, so backgrounds are only detached and no
			// bitmap is recycled.
			destroyViews(view, false);
		}
	}

	public void destroyViews(View rootView, boolean doChild) {
		if (rootView != null) {
			// getTouchables returns only touchable views, so children that are not touchable keep
			// their backgrounds; the root is handled again after the loop.
			ArrayList<View> views = rootView.getTouchables();
			if (views != null && !views.isEmpty()) {
				for (View view : views) {
					destroyView(view, doChild);
				}
			}
			destroyView(rootView, doChild);
		}
	}

	public void destroyViews(View rootView) {
		if (rootView != null) {
			ArrayList<View> views = rootView.getTouchables();
			if (views != null && !views.isEmpty()) {
				for (View view : views) {
					destroyView(view);
				}
			}
			destroyView(rootView);
		}
	}

	public void destroyView(View view) {
		if (view != null) {
			Drawable bd = view.getBackground();
			destroyDrawable(bd);
		}
	}

	public void destroyView(View view, boolean doChild) {
		if (view != null) {
			Drawable bd = view.getBackground();
			if (doChild) {
				// With doChild true, BitmapDrawable backgrounds are detached and recycled, while
				// other drawable types are only detached.
				destroyBackground(bd);
			} else {
				destroyDrawable(bd);
			}
		}
	}

	private void destroyBackground(Drawable bd) {
		if (bd != null) {
			if (bd instanceof BitmapDrawable) {
				destroyDrawable((BitmapDrawable) bd, true);
			} else {
				destroyDrawable(bd);
			}
		}
	}

}
