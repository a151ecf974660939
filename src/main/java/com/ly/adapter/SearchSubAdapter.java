/*
 * Reuses SearchAdapter's binding and highlight logic unchanged and only swaps in the sub-category
 * cell layout through layout().
 */
package com.ly.adapter;

import android.content.Context;

import com.ly.entity.SearchInfo;
import com.ly.xyrsocial.R;

import java.util.List;

/**
 * 子分类格子：显示子分类名，选中的一格高亮
 */
public class SearchSubAdapter extends SearchAdapter {

	public SearchSubAdapter(Context context, List<SearchInfo> list) {
		super(context, list);
	}

	@Override
	protected int layout() {
		return R.layout.search_sub_item_layout;
	}
}
