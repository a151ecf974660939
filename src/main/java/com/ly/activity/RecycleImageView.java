/*
 * An ImageView that remembers the last bitmap it was given and recycles it on a background
 * AsyncTask when a new bitmap replaces it or when the view is detached from its window.
 */
package com.ly.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * 可对Bitmap对象进行回收的ImageView.<br/>
 * 注:因为Bitmap对象回收需要一定的时间,故话费些代码弥补这个缺陷.<br/>
 */
public class RecycleImageView extends ImageView {

	/**
	 * Last bitmap passed to setImageBitmap; it is null before the first call, and recycle() skips
	 * null.
	 */
	private Bitmap bitmap;

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// The old field value is queued before the field is reassigned, so the previous bitmap is
		// recycled and the new one is not.
		new AsyncRecycle().execute(bitmap);// 一个新的放进来了就回收掉原来的。
		bitmap = bm;
	}

	protected void onDetachedFromWindow() {// 从窗口移除时
		super.onDetachedFromWindow();
		new AsyncRecycle().execute(bitmap);// 回收当前的Bitmap
	}

	/**
	 * 回收Bitmap对象
	 */
	private void recycle(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
			System.gc();
			Log.v("RecycleImageView", "recycle()");
		}
	}

	private class AsyncRecycle extends AsyncTask<Bitmap, Integer, Integer> {

		@Override
		protected Integer doInBackground(Bitmap... arg0) {// 在后台回收传入的Bitmap
			// Only the first varargs element is used; each task recycles one bitmap.
			recycle(arg0[0]);
			return null;
		}

	}

}
