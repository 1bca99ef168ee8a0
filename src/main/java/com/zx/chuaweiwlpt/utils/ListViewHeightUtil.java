/*
 * Sizes a ListView to the full height of all its rows, so that it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.zx.chuaweiwlpt.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * listview的高度总适应工具类
 */
public class ListViewHeightUtil {
	public static void setListViewHeightBasedOnChildren(ListView listView) { 
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the height is left unchanged.
		if (listAdapter == null) { 
			return; 
		} 
		int totalHeight = 0; 
		// Each row is built fresh with no recycled view and measured with unspecified width and
		// height, so its natural height is used.
		for (int i = 0,len = listAdapter.getCount(); i < len; i++) {
			//listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			//计算子项View 的宽高
			listItem.measure(0, 0); 
			//统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		} 
		LogUtil.debug("SetListViewHeightUtil","totalHeight----"+totalHeight);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		//listView.getDividerHeight()获取子项间分隔符占用的高度
		//params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params); 
	}

}
