/*
 * Turns either map search results or distribution stations into list rows. Which list is used
 * depends on which constructor ran, and the station list wins in getCount, getItem and getView.
 * getView first pulls name, address and coordinates out of the item, then binds them into either a
 * two-line system row or the nearby-search row layout. The distance comes from the static current
 * location held by MapViewActivity, so it appears only once that location is known.
 */
package com.zx.chuaweiwlpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.DistributionStationContentBean;
import com.zx.chuaweiwlpt.ui.map.MapViewActivity;
import com.zx.chuaweiwlpt.utils.DistanceUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;

import java.util.List;

/**
 * 地点列表: rows over the live list it is given. Plain mode (numbered false) shows name and
 * address (address pick lists); numbered mode shows "n.name", distance from the current location
 * and address (nearby search); the station form shows distribution stations the same way.
 */
public class PoiListAdapter extends BaseAdapter {

	private Context context;
	private List<PoiInfo> poiInfos;
	private List<DistributionStationContentBean> stations;
	/**
	 * Chooses between the two row layouts; a recycled view always comes from the same mode because
	 * an adapter never changes its flag.
	 */
	private boolean numbered;

	public PoiListAdapter(Context context, List<PoiInfo> poiInfos, boolean numbered) {
		this.context = context;
		this.poiInfos = poiInfos;
		this.numbered = numbered;
	}

	/**
	 * Station form: poiInfos stays null, so every method reads stations.
	 */
	public PoiListAdapter(Context context, List<DistributionStationContentBean> stations, boolean numbered,
						  boolean isDistribution) {
		this.context = context;
		this.stations = stations;
		this.numbered = numbered;
	}

	@Override
	public int getCount() {
		List<?> list = stations != null ? stations : poiInfos;
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return stations != null ? stations.get(position) : poiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String name, address;
		// 0 and 0 mark an unknown position; rows left with it show no distance.
		double latitude = 0, longitude = 0;
		if (stations != null) {
			DistributionStationContentBean station = stations.get(position);
			name = station.getCenterName();
			address = station.getAddr();
			// Station coordinates are text, latitude from getNands and longitude from getEandw;
			// both must be non-blank or the point stays unknown.
			if (!StringCheckUtil.isBlank(station.getNands()) && !StringCheckUtil.isBlank(station.getEandw())) {
				latitude = Double.valueOf(station.getNands());
				longitude = Double.valueOf(station.getEandw());
			}
		} else {
			PoiInfo info = poiInfos.get(position);
			name = info.name;
			address = info.address;
			if (info.location != null) {
				latitude = info.location.latitude;
				longitude = info.location.longitude;
			}
		}
		if (!numbered) {
			if (convertView == null) {
				convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
			}
			((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
			((TextView) convertView.findViewById(android.R.id.text2)).setText(address);
			return convertView;
		}
		// The navigate button is hidden only when the row is inflated; recycled rows of this
		// layout already have it hidden.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.my_nearby_viewpager_item, null);
			// 列表行不导航
			convertView.findViewById(R.id.navigateTV).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.nameTV)).setText((position + 1) + "." + name);
		((TextView) convertView.findViewById(R.id.addressTV)).setText(address);
		TextView distanceTV = (TextView) convertView.findViewById(R.id.distanceTV);
		// Needs both a current location and a known point; a station without coordinates keeps 0
		// and 0 and gets an empty text, which also clears any distance left on a recycled row.
		// Arguments go longitude before latitude, the row's point first.
		if (MapViewActivity.curLocation != null && (latitude != 0 || longitude != 0)) {
			distanceTV.setText(DistanceUtil.formatDistanceEnglish(longitude, latitude,
					MapViewActivity.curLocation.getLongitude(), MapViewActivity.curLocation.getLatitude()));
		} else {
			distanceTV.setText("");
		}
		return convertView;
	}
}
