/*
 * Binds parallel arrays of titles and icon resource ids to grid cells, one cell per title. The
 * constructor's flag picks which of two cell layouts is inflated. Each new cell stores a
 * ViewHolder in its tag, so a recycled cell skips the findViewById lookups.
 */
package com.zx.chuaweiwlpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;

public class GridAdapter extends BaseAdapter {

	private String[] titles;

	private Context context;
	
	private boolean isHorizontal;

	private int[] icons;

	/**
	 * icons must have at least as many entries as titles, because getView reads both arrays at the
	 * same position.
	 */
	public GridAdapter(Context context, String[] titles, int[] icons, boolean isHorizontal) {
		this.titles = titles;
		this.context = context;
		this.icons = icons;
		this.isHorizontal = isHorizontal;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A recycled view reuses the holder already in its tag, so the layout flag only matters
		// when a fresh view is inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			if(isHorizontal) {
				view = View.inflate(context, R.layout.index_horizontal_scrollview, null);
			}else {
				view = View.inflate(context, R.layout.neighbouring_grid_item, null);
			}
		
			holder.iconView = (ImageView) view.findViewById(R.id.iconIV);
			holder.nameView = (TextView) view.findViewById(R.id.nameTV);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.nameView.setText(titles[position]);
		holder.iconView.setImageResource(icons[position]);
		return view;
	}

	class ViewHolder {
		ImageView iconView;
		TextView nameView;
	}
}
