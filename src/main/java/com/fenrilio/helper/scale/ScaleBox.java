package com.fenrilio.helper.scale;

import android.view.View;

/**
 * 缩放衡量标准：View 的 tag 写设计图尺寸 "宽,高" 或 "宽,高,字号"
 */
public class ScaleBox {
	/**
	 * 按 tag 缩放 View；没有 tag 或 tag 不是设计图尺寸的 View 保持原样。
	 * 缩放结果为 0（屏幕尺寸未取得）时保留布局原值。
	 * @return true 继续遍历子 View
	 */
	public boolean onScale(String tag, View v, ScaleScreenHelper h) {
		String[] sizes = tag.split(",");
		if (sizes.length < 2) {
			return true;
		}
		try {
			int width = Integer.parseInt(sizes[0].trim());
			int height = Integer.parseInt(sizes[1].trim());
			if (v.getLayoutParams() != null) {
				h.loadView(width, height, v);
			}
			if (sizes.length > 2) {
				int sp = Integer.parseInt(sizes[2].trim());
				if (h.getTextSize(sp) > 0) {
					h.loadView(sp, v);
				}
			}
		} catch (NumberFormatException e) {
			// 不是设计图尺寸
		}
		return true;
	}
}
