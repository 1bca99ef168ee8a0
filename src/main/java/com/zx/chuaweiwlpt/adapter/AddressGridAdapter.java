/*
 * Backs a GridView of address names, holding the caller's list itself, so the caller changes that
 * list or the selected name and then asks the grid to redraw. Each cell is a plain TextView built
 * in code and restyled on every bind. Selection is matched by string equality, so two cells with
 * the same name are highlighted together. getItem hands out the route bean at the same position
 * when the common-page flag is set and route items were given, and otherwise the name.
 */
package com.zx.chuaweiwlpt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.SelectCarContentItemBean;

import java.util.List;

/**
 * 地址选择网格: one cell per name of the live list it is given; the cell whose name equals the
 * selected name is highlighted. On the common-address page the route items behind the names are
 * kept too (getItem).
 */
public class AddressGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> names;
	private String selectedName;
	private GridView gridView;
	/**
	 * When true and carItems is set, getItem indexes carItems by the same position that names
	 * uses.
	 */
	private boolean commonPage;
	private List<SelectCarContentItemBean> carItems;

	public AddressGridAdapter(Context context, List<String> names, String selectedName, GridView gridView,
							  boolean commonPage) {
		this.context = context;
		this.names = names;
		this.selectedName = selectedName;
		this.gridView = gridView;
		this.commonPage = commonPage;
	}

	/** 设置选中项 */
	public void setSelectedItem(String name) {
		this.selectedName = name;
	}

	/** 设置选中项 */
	public void setSelectedName(String name) {
		this.selectedName = name;
	}

	/** 常用地址对应的路线数据 */
	public void setCarItems(List<SelectCarContentItemBean> carItems) {
		this.carItems = carItems;
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end of carItems fall back to the name; for example 5 names and 3
		// route items give names for positions 3 and 4.
		if (commonPage && carItems != null && position < carItems.size()) {
			return carItems.get(position);
		}
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are only ever the TextViews made below, so the cast holds; a new cell is
		// 36dp tall, which is 108 px at density 3.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			float density = context.getResources().getDisplayMetrics().density;
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * density)));
			cell.setGravity(Gravity.CENTER);
			cell.setSingleLine(true);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		String name = names.get(position);
		cell.setText(name);
		// A null name never matches, and a null selectedName highlights no cell.
		boolean selected = name != null && name.equals(selectedName);
		cell.setBackgroundResource(selected ? R.drawable.oranger_circel_btn : R.drawable.line_shap);
		cell.setTextColor(selected ? Color.WHITE : context.getResources().getColor(R.color.blackTextColor));
		return cell;
	}
}
