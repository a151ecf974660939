package com.fenrilio.helper.scale;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrilio.helper.app.AppScreen;
import com.fenrilio.helper.sign.Sign;

/**
 * 屏幕适配缩放工具
 */
@Sign("40491feb32ef9992c1d3c9e513581214")
public class ScaleScreenHelper extends AppScreen {
	private float scaleWidthHeight = 1f; //[size]宽高的比例缩放系数
	private float scaleSize = 1f; //[size]Text 大小的比例缩放系数
	private int scaleWidth; //[size]设计图基准宽度

	/**
	 * 宽度缩放
	 * @param context Context
	 * @param scaleWidth 设计图宽度
	 */
	public ScaleScreenHelper(Context context, int scaleWidth) {
		this(context, scaleWidth, 1f, 1f);
	}

	/**
	 * 宽度缩放-可设置宽高及字体的比例系数
	 * @param context Context
	 * @param scaleWidth 设计图宽度
	 * @param scaleWidthHeight 宽高的比例缩放系数
	 * @param scaleSize Text 大小的比例缩放系数
	 */
	public ScaleScreenHelper(Context context, int scaleWidth, float scaleWidthHeight, float scaleSize) {
		// Screen size is set here only if this class's @Sign check passes; otherwise SCREEN_WIDTH
		// stays 0 and scaled values come out 0.
		super(context);
		this.scaleWidth = scaleWidth;
		this.scaleWidthHeight = scaleWidthHeight;
		this.scaleSize = scaleSize;
	}

	/**
	 * 设置View宽度和高度
	 * @param dpWidth 缩放结果为 0 时不修改原有宽度
	 * @param dpHeight 缩放结果为 0 时不修改原有高度
	 * @param v View对象
	 * @return 返回 View 对象本体
	 */
	public View loadView(int dpWidth, int dpHeight, View v){
		int paramsWidth = getWidth(dpWidth);
		int paramsHeight = getHeight(dpHeight);
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if(params == null){ //初始化 params
			// New params take the scaled values as they are, so 0 here sets size 0 rather than
			// keeping it.
			params = new ViewGroup.LayoutParams(paramsWidth, paramsHeight);
			v.setLayoutParams(params);
		}else{ //修改属性
			if(paramsWidth!=0){
				params.width = paramsWidth;
			}
			if(paramsHeight!=0){
				params.height = paramsHeight;
			}
		}
		return v;
	}

	/**
	 * 设置TextView字体大小
	 * @param dpSp sp值
	 * @param v View对象
	 * @return 返回 View 对象本体
	 */
	public View loadView(int dpSp, View v){
		float paramsSp = getTextSize(dpSp);
		// EditText, Button, CheckBox and RadioButton all extend TextView, so this branch takes
		// them all; other views are returned unchanged.
		if (v instanceof TextView) {
			((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, paramsSp);
		} else if (v instanceof EditText) {
			((EditText) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, paramsSp);
		} else if (v instanceof Button) {
			((Button) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, paramsSp);
		} else if (v instanceof CheckBox) {
			((CheckBox) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, paramsSp);
		} else if (v instanceof RadioButton) {
			((RadioButton) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, paramsSp);
		}
		return v;
	}

	/**
	 * 设置View宽度和高度以及TextView字体大小
	 * @param dpWidth 缩放结果为 0 时不修改原有宽度
	 * @param dpHeight 缩放结果为 0 时不修改原有高度
	 * @param dpSp sp值
	 * @param v View对象
	 * @return 返回 View 对象本体
	 */
	public View loadView(int dpWidth, int dpHeight, int dpSp, View v){
		// Size is applied first, then text size, on the same view.
		return loadView(dpSp, loadView(dpWidth, dpHeight, v));
	}

	/**
	 * 设置View宽度和高度以及TextView字体大小
	 * @param viewGroup ViewGroup对象
	 * @return 返回 ViewGroup 对象本体
	 */
	public View loadView(ViewGroup viewGroup){
		return loadView(viewGroup, new ScaleBox());
	}

	/**
	 * 设置View宽度和高度以及TextView字体大小
	 * @param viewGroup ViewGroup对象
	 * @param box ScaleBox 设置宽高字体衡量标准
	 * @return 返回 ViewGroup 对象本体
	 */
	public View loadView(ViewGroup viewGroup, ScaleBox box){
		// False from the box skips all children; each nested group is decided by its own call.
		if(box.onScale(tagEmpty(viewGroup.getTag()), viewGroup, this)){
			for(int i = 0; i< viewGroup.getChildCount(); i++){
				View v = viewGroup.getChildAt(i);
				if(v instanceof ViewGroup){
					loadView((ViewGroup) v, box);
				}else{
					box.onScale(tagEmpty(v.getTag()), v, this);
				}
			}
			return viewGroup;
		}else{ //不遍历子 View
			return viewGroup;
		}
	}

	/**
	 * 根据宽度参数获取宽度px值
	 * @param dp 设计图尺寸 dp 或者 px
	 * @return 宽度px值
	 */
	public int getWidth(int dp){
		// The cast truncates, e.g. 143.9 becomes 143.
		return (int)(scaleValue(SCREEN_WIDTH, scaleWidth, dp)* scaleWidthHeight);
	}

	/**
	 * 根据高度参数获取高度px值（按屏幕宽度缩放）
	 * @param dp 设计图尺寸 dp 或者 px
	 * @return 高度px值
	 */
	public int getHeight(int dp){
		// Scaled by the width ratio like getWidth, so the design aspect ratio is kept.
		return (int)(scaleValue(SCREEN_WIDTH, scaleWidth, dp)* scaleWidthHeight);
	}

	/**
	 * 根据字体参数获取px值
	 * @param sp 设计图尺寸 sp 或者 px
	 * @return 字体px值
	 */
	public float getTextSize(int sp){
		return scaleValue(SCREEN_WIDTH, scaleWidth, sp)* scaleSize;
	}

	private float scaleValue(float screenValue, float actualValue, float value){
		// Both branches equal screenValue*value/actualValue; e.g. 1080, 750, 100 gives 144. A
		// value of 0 gives 0.
		return actualValue > value ? screenValue/(actualValue/value) : value/actualValue * screenValue;
	}

	private String tagEmpty(Object tag){
		try {
			// A null tag throws here and yields an empty string.
			return tag.toString();
		}catch (Exception e){
			return "";
		}
	}
}
