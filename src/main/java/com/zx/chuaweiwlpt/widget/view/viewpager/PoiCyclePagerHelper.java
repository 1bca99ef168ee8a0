/*
 * Shows a horizontally swiping strip of place cards under a Baidu map and keeps one highlighted
 * map marker in step with the visible card. The cards come either from `PoiInfo` search results or
 * from distribution stations. `isDistribution` picks the list. The adapter pads that list with a
 * copy of the last entry in front and of the first at the end, so swiping past either end jumps
 * silently to the real twin. On each selection it swaps the marker kept in static fields of
 * `MyNearbyMapActivity` and recentres the map. Each card's navigate button starts Baidu navigation
 * from `MapViewActivity.curLocation`, and `recycle` releases the bitmaps.
 */
package com.zx.chuaweiwlpt.widget.view.viewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.DistributionStationContentBean;
import com.zx.chuaweiwlpt.service.SysStaticDataService;
import com.zx.chuaweiwlpt.ui.map.BNavigatorActivity;
import com.zx.chuaweiwlpt.ui.map.MapViewActivity;
import com.zx.chuaweiwlpt.ui.map.MyNearbyMapActivity;
import com.zx.chuaweiwlpt.utils.DistanceUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiCyclePagerHelper {
	private ViewPagerCompat viewPager;
	private PoiPagerAdapter pagerAdapter;
	private List<PoiInfo> poiInfos;
	private Activity activity;
	private BaiduMap baiduMap;
    /**
     * Index into the padded list of the card on show, set only by the page listeners; after a wrap
     * it lies between 1 and count-2.
     */
    private int currentPosition=0;
	private BitmapDescriptor labelIcon1=null;
	private BitmapDescriptor labelIcon2=null;
	private BitmapDescriptor labelIcon3=null;
	private BitmapDescriptor labelIcon4=null;
	private BitmapDescriptor labelIcon5=null;
	private BitmapDescriptor labelIcon6=null;
	private BitmapDescriptor labelIcon7=null;
	private BitmapDescriptor labelIcon8=null;
	private BitmapDescriptor labelIcon9=null;
	private BitmapDescriptor labelIcon10=null;
	/**
	 * Ten numbered marker icons in order; entry k is the icon for real item k+1, read with the
	 * zero-based `oldPosition` in `onPageSelected`.
	 */
	public List<BitmapDescriptor> labelIcons=new ArrayList<BitmapDescriptor>();

	/**
	 * Left false by the first constructor; both `getCount` and `instantiateItem` of the adapter
	 * read it to choose which list to use.
	 */
	private boolean isDistribution;

	private List<DistributionStationContentBean> distributionStations;

	/**
	 * Builds a pager over search results; `initLabelIcons` runs before `initViewPager` because the
	 * page listener draws markers from `labelIcons`.
	 */
	public PoiCyclePagerHelper(ViewPagerCompat viewPager, List<PoiInfo> poiInfos,
							   Activity activity, BaiduMap baiduMap) {
		super();
		this.viewPager = viewPager;
		this.poiInfos = poiInfos;
		LogUtil.debug("CycleViewPagerUtil", "poiInfos:" + poiInfos.size());
		this.activity = activity;
		this.baiduMap = baiduMap;
        initLabelIcons();
		initViewPager();
	}

	/**
	 * The `isDistribution` flag is stored before `initViewPager`, because the adapter reads it as
	 * soon as the pager asks for its count.
	 */
	public PoiCyclePagerHelper(ViewPagerCompat viewPager, List<DistributionStationContentBean> distributionStations, Activity activity, BaiduMap baiduMap, boolean isDistribution) {
		super();
		this.viewPager = viewPager;
		this.isDistribution=isDistribution;
		this.distributionStations = distributionStations;
		LogUtil.debug("CycleViewPagerUtil", "distributionLists:" + distributionStations.size());
		this.activity = activity;
		this.baiduMap = baiduMap;
		initLabelIcons();
		initViewPager();
	}

	/**
	 * 进入百度地图导航页面
	 *
	 */
	private void navigateTo(double longitude,double latitude,String address) {
		// Both coordinates equal to `Double.MIN_VALUE` are taken as "no fix yet", the same as a
		// null location; the user then gets a toast and no route.
		if (MapViewActivity.curLocation == null || (MapViewActivity.curLocation.getLatitude() == Double.MIN_VALUE && MapViewActivity.curLocation.getLongitude() == Double.MIN_VALUE)) {
			UIUtils.showToast("未获取到位置信息");
			return;
		}
		// 起点坐标
		BNaviPoint startNode = new BNaviPoint(MapViewActivity.curLocation.getLongitude(), MapViewActivity.curLocation.getLatitude(), SysStaticDataService.address, BNaviPoint.CoordinateType.BD09LL);
		// 终点坐标
		BNaviPoint endNode = new BNaviPoint(longitude, latitude, address, BNaviPoint.CoordinateType.BD09LL);
		// Start and end points are both given in BD09LL coordinates; the start point uses the
		// shared current address string as its label.
		BaiduNaviManager.getInstance().launchNavigator(activity, startNode, endNode,  2, true, 1,  new BaiduNaviManager.OnStartNavigationListener() {
                    @Override
                    public void onJumpToDownloader() {

                    }
                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(UIUtils.getAppContext(), BNavigatorActivity.class);
						intent.putExtras(configParams);
						// The intent is started from the application context, not an Activity, so
						// Android requires `FLAG_ACTIVITY_NEW_TASK`.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						UIUtils.getAppContext().startActivity(intent);
                    }
                });
	}

    /**
     * Loads the ten label bitmaps and appends them in numeric order, so list order matches the
     * numbers shown on the cards.
     */
    private void initLabelIcons(){
		labelIcon1 = BitmapDescriptorFactory.fromResource(R.drawable.my_label1_blue);
		labelIcon2 = BitmapDescriptorFactory.fromResource(R.drawable.my_label2_blue);
		labelIcon3 = BitmapDescriptorFactory.fromResource(R.drawable.my_label3_blue);
		labelIcon4 = BitmapDescriptorFactory.fromResource(R.drawable.my_label4_blue);
		labelIcon5 = BitmapDescriptorFactory.fromResource(R.drawable.my_label5_blue);
		labelIcon6 = BitmapDescriptorFactory.fromResource(R.drawable.my_label6_blue);
		labelIcon7 = BitmapDescriptorFactory.fromResource(R.drawable.my_label7_blue);
		labelIcon8 = BitmapDescriptorFactory.fromResource(R.drawable.my_label8_blue);
		labelIcon9 = BitmapDescriptorFactory.fromResource(R.drawable.my_label9_blue);
		labelIcon10= BitmapDescriptorFactory.fromResource(R.drawable.my_label10_blue);
		labelIcons.add(labelIcon1);
		labelIcons.add(labelIcon2);
		labelIcons.add(labelIcon3);
		labelIcons.add(labelIcon4);
		labelIcons.add(labelIcon5);
		labelIcons.add(labelIcon6);
		labelIcons.add(labelIcon7);
		labelIcons.add(labelIcon8);
		labelIcons.add(labelIcon9);
		labelIcons.add(labelIcon10);
	}
	/**
	 * A field initializer, so it runs before either constructor body; the shown code only releases
	 * it in `recycle`.
	 */
	BitmapDescriptor positionIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_position);

	private void initViewPager() {
		// Keeps up to four pages on each side alive, so swiping back does not rebuild those cards
		// through `instantiateItem`.
		viewPager.setOffscreenPageLimit(4);
		if(isDistribution){
			pagerAdapter = new PoiPagerAdapter(UIUtils.getAppContext(), viewPager, distributionStations,true);
		}else {
			pagerAdapter = new PoiPagerAdapter(UIUtils.getAppContext(), viewPager, poiInfos);
		}
		// The pager then starts at position 1, the first real entry, because position 0 holds the
		// padded copy of the last one.
		viewPager.setAdapter(pagerAdapter);
		//设置初始位置
		viewPager.setCurrentItem(1);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			private long downTime;
			private float downX;
			private float downY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF downP = new PointF();
				PointF curP = new PointF();
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN){
					downTime = System.currentTimeMillis();
					downX = event.getX();
					downY = event.getY();
				}
				// While a finger is down or moving, parent views are asked not to intercept, so
				// the swipe stays with the pager rather than a scrolling ancestor.
				if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE){
					((ViewGroup)v).requestDisallowInterceptTouchEvent(true);

					if(downP.x == curP.x && downP.y == curP.y){
					}
				}
				if(action == MotionEvent.ACTION_UP){
					long interval = System.currentTimeMillis() - downTime;
					float moveDeltaX = Math.abs(event.getX() - downX);
					float moveDeltaY = Math.abs(event.getY() - downY);
				}
				// Returning false lets the pager's own touch handling still run after this
				// listener.
				return false;
			}
		});
	}
	/**
	 * 对各种资源进行回收
	 */
	public void recycle(){
		// Call only once the pager is finished with. Afterwards `labelIcons` is empty and both
		// lists are null.
		positionIcon.recycle();
		poiInfos=null;
		distributionStations=null;
		for(BitmapDescriptor labelIcon:labelIcons){
              labelIcon.recycle();
		}
		labelIcons.clear();
	}

	/**
	 * 
	 *define PagerAdapter
	 */
	class PoiPagerAdapter extends PagerAdapter {
		/**
		 * Hold the padded copies built in the constructors, not the caller's lists; their size is
		 * what `getCount` returns.
		 */
		public List<PoiInfo> poiInfos;
		public List<DistributionStationContentBean> distributionStations;
		private Context context;
		private LayoutInflater inflater;
		/**
		 * Scratch values that each `instantiateItem` call overwrites; a card must copy them before
		 * any later page is built.
		 */
		private String poiName = "";
		private String poiAddress = "";
		private double latitude = 0;
		private double  longitude=0;
		/**
		 * Tracks the pages currently attached; filled in `instantiateItem` and trimmed in
		 * `destroyItem`.
		 */
		private List<View> views = new ArrayList<View>();
		
	    /**
	     * An empty `pois` list makes `pois.get(pagerSize-1)` throw `IndexOutOfBoundsException`, so
	     * callers must pass at least one result.
	     */
	    public PoiPagerAdapter(Context context, ViewPager viewPager,
							   List<PoiInfo> pois) {
	        this.context = context;
	        int pagerSize= pois.size();
	        inflater=LayoutInflater.from(context);
	        LogUtil.debug("PoiPagerAdapter", "AdPagerAdapter list length: "+ pois.size());
	        	// Padding example: results [A,B,C] become [C,A,B,C,A], count 5, with real items at
	        	// positions 1 to 3.
	        	poiInfos = new ArrayList<PoiInfo>();
				poiInfos.add(pois.get(pagerSize-1));
				poiInfos.addAll(pois);
				poiInfos.add(pois.get(0));
				 // Set on the pager itself, replacing any earlier page-change listener, so only
				 // the most recently built adapter drives the map.
				 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	                    int oldPosition = 0;

						@Override
	                    public void onPageScrollStateChanged(int arg0) {

	                    }

	                    @Override
	                    public void onPageScrolled(int arg0, float arg1, int arg2) {}

	                    @Override
	                    public void onPageSelected(int position) {
	                        LogUtil.debug("PoiPagerAdapter", "onPageSelected position: "+ position);
	                        int count=getCount();
	                       // With count 5, selecting position 0 (copy of C) jumps without
	                       // animation to 3, and position 4 (copy of A) jumps to 1; other
	                       // positions are kept.
	                       if (position == 0) {
	               			 currentPosition = count - 2;
	                  		 viewPager.setCurrentItem(currentPosition, false);
	               		 }else if(position==count-1){
	               			currentPosition = 1;
	              		   viewPager.setCurrentItem(currentPosition, false);
	               		 }else{
	               			currentPosition = position;
	               		 }

	               		// Turns the padded index into a zero-based real index, e.g. position 3
	               		// gives 2, used for both the marker list and the icon list.
	               		oldPosition=currentPosition-1;
	               		 LogUtil.debug("PoiPagerAdapter", "oldPosition:"+oldPosition);
                        // `markerOptionsList` is static on `MyNearbyMapActivity` and must hold one
                        // entry per real item in the same order as the cards.
                        MarkerOptions option=MyNearbyMapActivity.markerOptionsList.get(oldPosition);
						if (MyNearbyMapActivity.poiMarker != null&&baiduMap!=null) {
							LogUtil.debug("PoiPagerAdapter", "oldPosition remove:"+oldPosition);
							// Only one highlighted marker exists at a time; the previous one is
							// removed before its replacement is added.
							MyNearbyMapActivity.poiMarker.remove();
	               		}
						LatLng mCenter=option.getPosition();
						MyNearbyMapActivity.markerOptions=new MarkerOptions().position(mCenter)
								.icon(labelIcons.get(oldPosition));
						// 在地图上添加Marker，并显示
						MyNearbyMapActivity.poiMarker = (Marker) baiduMap.addOverlay(MyNearbyMapActivity.markerOptions);
						// Raises the new marker above the other overlays so the numbered label
						// stays visible.
						MyNearbyMapActivity.poiMarker.setToTop();
						// Recentres the map on the selected place without changing zoom.
						baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mCenter));
	                    }
	                });
	    }
	    /**
	     * With an empty list, no inflater or listener is set and the padded list stays empty.
	     * `getCount` is 0, so `instantiateItem` is never reached.
	     */
	    public PoiPagerAdapter(Context context, ViewPager viewPager,
							   List<DistributionStationContentBean> pois,boolean isDistributionStation) {
	    	this.context = context;
	        int size= pois.size();
	        distributionStations = new ArrayList<DistributionStationContentBean>();
	        if(size>0){
	        	inflater=LayoutInflater.from(context);
	        	LogUtil.debug("PoiPagerAdapter", "AdPagerAdapter distributionLists length: "+ pois.size());
        		distributionStations.add(pois.get(size-1));
	        	distributionStations.addAll(pois);
	        	distributionStations.add(pois.get(0));
	        	 // Same wrap-and-highlight logic as the search-result listener, reading the same
	        	 // static marker list.
	        	 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		                    int oldPosition = 0;

							@Override
		                    public void onPageScrollStateChanged(int arg0) {

		                    }

		                    @Override
		                    public void onPageScrolled(int arg0, float arg1, int arg2) {}

		                    @Override
		                    public void onPageSelected(int position) {
		                        LogUtil.debug("PoiPagerAdapter", "onPageSelected position: "+ position);
		                        int count=getCount();
		                       if (position == 0) {
		               			 currentPosition = count - 2;
		                  		 viewPager.setCurrentItem(currentPosition, false);
		               		 }else if(position==count-1){
		               			currentPosition = 1;
		              		   viewPager.setCurrentItem(currentPosition, false);
		               		 }else{
		               			currentPosition = position;
		               		 }

		               		oldPosition=currentPosition-1;
		               		 LogUtil.debug("PoiPagerAdapter", "oldPosition:"+oldPosition);
	                        MarkerOptions option=MyNearbyMapActivity.markerOptionsList.get(oldPosition);
							if (MyNearbyMapActivity.poiMarker != null&&baiduMap!=null) {
								LogUtil.debug("PoiPagerAdapter", "oldPosition remove:"+oldPosition);
								MyNearbyMapActivity.poiMarker.remove();
		               		}
							LatLng mCenter=option.getPosition();
							MyNearbyMapActivity.markerOptions=new MarkerOptions().position(mCenter)
									.icon(labelIcons.get(oldPosition));
							// 在地图上添加Marker，并显示
							MyNearbyMapActivity.poiMarker = (Marker) baiduMap.addOverlay(MyNearbyMapActivity.markerOptions);
							MyNearbyMapActivity.poiMarker.setToTop();
							baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mCenter));
		                    }
		                });
	        	 }
	        }

		
		@Override
		public Object instantiateItem(View container, int position) {
			// Inflated without a parent; the view is attached to the container by hand below.
			View view = inflater.inflate(R.layout.my_nearby_viewpager_item, null);
			TextView mContent = (TextView) view.findViewById(R.id.nameTV);
			TextView navigateTV = (TextView) view.findViewById(R.id.navigateTV);
			TextView distanceTV = (TextView) view.findViewById(R.id.distanceTV);
			TextView addressTV = (TextView) view.findViewById(R.id.addressTV);

			if(isDistribution){
				DistributionStationContentBean station=distributionStations.get(position);
				String eandw=station.getEandw();
				String nands=station.getNands();
				poiName=station.getCenterName();
				poiAddress=station.getAddr();
				// A blank coordinate string is stored as 0,0, which the navigate button later
				// treats as "no location".
				if(StringCheckUtil.isBlank(nands)||StringCheckUtil.isBlank(eandw)){
					latitude=0;
					longitude=0;
				}else{
					// `nands` is read as latitude and `eandw` as longitude. A non-numeric string
					// makes `Double.valueOf` throw `NumberFormatException`.
					latitude=Double.valueOf(nands);
					longitude=Double.valueOf(eandw);
				}
			}else{
				PoiInfo poiInfo = poiInfos.get(position);
				poiName = poiInfo.name;
				poiAddress = poiInfo.address;
				// Results without a location also fall back to 0,0.
				if(poiInfo.location!=null){
					latitude=poiInfo.location.latitude;
					longitude=poiInfo.location.longitude;
				}else{
					latitude=0;
					longitude=0;
				}

			}
			LogUtil.debug("PoiPagerAdapter","position:"+position);
			// The last position is the trailing copy of the first item, so it is numbered 1; the
			// leading copy at 0 carries the number of the last item.
			if(position==getCount()-1){
				 mContent.setText("1." +poiName);
			}else if(position==0){
				 mContent.setText((getCount()-2) +"." +poiName);
			}else{
				 // Real items show their padded index as the number, e.g. position 2 in
				 // [C,A,B,C,A] shows "2.B".
				 mContent.setText(position +"." +poiName);
			}
			addressTV.setText(poiAddress);
			// The distance is measured from the current location to this card's coordinates. It is
			// computed even when those coordinates are 0,0.
			distanceTV.setText(DistanceUtil.formatDistanceEnglish(longitude,latitude, MapViewActivity.curLocation.getLongitude(),MapViewActivity.curLocation.getLatitude()));
			// 保存本页的位置，避免其他页面覆盖
			final double itemLatitude = latitude;
			final double itemLongitude = longitude;
			final String itemAddress = poiAddress;
			navigateTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A zero in either coordinate means no usable location, so navigation is not
					// started.
					if(itemLatitude==0||itemLongitude==0) {
						UIUtils.showToast("未获取到位置信息");
					}else{
						navigateTo(itemLongitude,itemLatitude,itemAddress);
					}
				}
			});

			// Recorded so `destroyItem` can drop it again.
			views.add(view);
			((ViewPager) container).addView(view); // 千万别忘了添加到container
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			// Keeps `views` limited to pages still attached to the pager.
			views.remove(object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by `instantiateItem` is the page view itself.
			return view == object;
		}

		@Override
		public int getCount() {
			// Counts the padded list, i.e. the real count plus 2, or 0 for an empty station list.
			return isDistribution?distributionStations.size():poiInfos.size();
		}


	}

}
