/*
 * An ImageView that clips its image to a rounded rectangle, or to an oval when oval is set, and
 * can also clip its background and draw a border. The styled attributes are read once, in the
 * constructor. shape() rebuilds one shared Path from the view's current size on every call, so
 * both drawing passes follow size changes. The border is drawn along the same shape, on top of the
 * clipped image.
 */
package com.ly.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ly.xyrsocial.R;

/***
 * 圆角/圆形图片：corner_radius 圆角，oval 圆形，border_width/border_color 描边，
 * mutate_background 背景也裁成同样形状
 */
public class RoundedImageView extends ImageView {
	private float cornerRadius;
	private float borderWidth;
	private int borderColor;
	private boolean mutateBackground;
	private boolean oval;
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundedImageView);
		cornerRadius = a.getDimension(
				R.styleable.RoundedImageView_corner_radius, 0);
		borderWidth = a.getDimension(
				R.styleable.RoundedImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.RoundedImageView_border_color,
				Color.BLACK);
		mutateBackground = a.getBoolean(
				R.styleable.RoundedImageView_mutate_background, false);
		oval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
		// The TypedArray has to be recycled once every attribute has been read from it.
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
	}

	/** 按当前大小和缩进生成外形 */
	private Path shape(float inset) {
		path.reset();
		// A stroke is centred on its path, so an inset of half the border width keeps the whole
		// stroke inside the view; a 4 px border, for example, is stroked on a path 2 px in from
		// each edge.
		rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		if (oval) {
			path.addOval(rect, Path.Direction.CW);
		} else {
			path.addRoundRect(rect, cornerRadius, cornerRadius,
					Path.Direction.CW);
		}
		return path;
	}

	@Override
	public void draw(Canvas canvas) {
		// draw() paints the background and then the content, so clipping here also crops the
		// background. onDraw still clips the image either way.
		if (mutateBackground) {
			canvas.save();
			canvas.clipPath(shape(0));
			super.draw(canvas);
			canvas.restore();
		} else {
			super.draw(canvas);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(shape(0));
		super.onDraw(canvas);
		canvas.restore();
		// The clip is restored first, so the border is drawn on an unclipped canvas.
		if (borderWidth > 0) {
			canvas.drawPath(shape(borderWidth / 2), borderPaint);
		}
	}
}
