/*
 * Shows a Baidu map of nearby cars or goods around a movable centre pin, switched by four tabs: 0
 * and 1 are car tabs, 2 and 3 goods tabs. Tab selection, the locate and refresh buttons, resume
 * and map panning all lead to loadAroundData, which posts the centre to the server in the
 * background. On status 200 it merges new records into carInfos or goodsInfos by id and draws
 * markers for the active kind. The last successful load point for each kind, with the configured
 * ruler span, decides whether a tab switch or pan refetches or only redraws cached markers. The
 * start_tag extra picks which pair of tabs and which publish and search screens are used.
 */
package com.zx.chuaweiwlpt.ui.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CarInfo;
import com.zx.chuaweiwlpt.bean.GoodsInfo;
import com.zx.chuaweiwlpt.bean.MapAroundDataBean;
import com.zx.chuaweiwlpt.bean.MapAroundInfoBean;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.InviteFriendStep1Activity;
import com.zx.chuaweiwlpt.ui.MyCarSourceActivity;
import com.zx.chuaweiwlpt.ui.MyCarTeamActivity;
import com.zx.chuaweiwlpt.ui.Mygoods_source_Activity;
import com.zx.chuaweiwlpt.ui.PreciseSearchCarsAnswerActivity;
import com.zx.chuaweiwlpt.ui.PreciseSearchGoodsAnswerActivity;
import com.zx.chuaweiwlpt.ui.PublishCarSourceActivity;
import com.zx.chuaweiwlpt.ui.PublishGoodsSourceActivity;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.ActivityUtils;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.DistanceUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered in onCreate as the click listener of the tabs and the zoom, locate, refresh and
 * publish views, and passed to setupTitleBar for the title bar.
 */
public class MapViewActivity extends BaseActivity implements
		View.OnClickListener {

	private MapView mapView = null;

	private ImageView selectorView;

	private TextView myCarsTab;

	private TextView allCarsTab;

	private Button publishCarButton;

	private Button publishGoodsButton;

	private TextView myGoodsTab;

	private TextView allGoodsTab;

	/**
	 * Active tab, going by the view ids onClick maps to each: 0 all cars, 1 my cars, 2 all goods,
	 * 3 my goods. Tabs 0 and 1 draw car markers and send flag 2; the others draw goods and send
	 * flag 1.
	 */
	private int currentTab;

	/**
	 * Tab the underline was last moved to; moveSelector animates from it and then updates it.
	 */
	private int prevTab;

	private int screenWidth;

	private List<Class> activityClasses;

	/**
	 * Current map centre, the point every refresh queries. showCenter sets it and
	 * MapStatusListener keeps it in step with panning. It stays null until one of them runs, and
	 * refreshMarkers does nothing while it is null.
	 */
	private LatLng center;

	/**
	 * Pin drawn at center, which MapStatusListener moves while the map pans. It carries no extra
	 * info, so markerClickListener does not consume taps on it.
	 */
	private Marker centerMarker;

	private OverlayOptions centerOptions;

	/**
	 * Menu entry labels; index i pairs with activityClasses at i and, for the first four, with
	 * requestCodes at i.
	 */
	private ArrayList<String> titles;

	/**
	 * Cars received so far, merged across loads with duplicate car source ids dropped; the whole
	 * list is drawn again on each redraw.
	 */
	private List<CarInfo> carInfos;

	private List<GoodsInfo> goodsInfos;

	/**
	 * Login request codes 107 to 110 for the first four menu entries; the fifth entry has none and
	 * opens without a login check.
	 */
	private List<Integer> requestCodes;

	/**
	 * Latitude of the last successful car load. -1.0 means none yet, which forces the next car tab
	 * switch to refetch and keeps panning from refetching.
	 */
	private double lastCarLatitude = -1.0;

	private double lastCarLongitude;

	/**
	 * Goods counterpart of lastCarLatitude, with the same -1.0 meaning.
	 */
	private double lastGoodsLatitude = -1.0;

	private double lastGoodsLongitude;

	private SystemConfigDao configDao;

	/**
	 * Static, so it is reachable without an instance; onDestroy sets it to null, and the drawing
	 * methods check it first.
	 */
	static BaiduMap baiduMap = null;

	private MyLocationConfiguration.LocationMode locationMode;

	private float density;

	private ImageView zoomInView;

	private ImageView zoomOutView;

	private ImageView locationView;

	private ImageView refreshView;

	/**
	 * Read by moveToCurrentLocation; a fix whose coordinates both equal Double.MIN_VALUE counts as
	 * none.
	 */
	public static BDLocation curLocation = null;// 当前所在地址信息

	/**
	 * Zoom level used when jumping to the current location, looked up from zoomLevels by appRuler;
	 * it is 9 with the default 5000 m ruler.
	 */
	private int cfgZoomLevel;

	/**
	 * Ruler length in metres from the APP_RULER config value; together with appRulerCount it sets
	 * the refetch distance in isBeyondRuler.
	 */
	private int appRuler;

	private int appRulerCount;

	private SparseIntArray zoomLevels = new SparseIntArray();

	private int rulerUnit = 1000;// 米

	/**
	 * Running counter that initZoomLevels increments to number the levels 1 to 16; it is never
	 * reset, so initZoomLevels must run only once.
	 */
	private int zoomLevelIndex;

	private LinearLayout goodsOwnerLayout;

	private LinearLayout carOwnerLayout;

	/**
	 * The start_tag extra: "2" shows the goods tabs and "1" the car tabs. moveSelector and the
	 * publish buttons branch on it and expect it to be set.
	 */
	private String startTag;

	// A tap on the map moves the centre (and the search point) there.
	BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng point) {
			// Only moves the camera; the resulting status change moves the centre pin and may
			// trigger a load in MapStatusListener.
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
		}

		@Override
		public boolean onMapPoiClick(MapPoi poi) {
			// Returning false leaves POI taps unhandled.
			return false;
		}
	};

	// A tap on a car or goods marker opens its position (MyLocationActivity reads these extras); the centre pin has none.
	BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			Bundle info = marker.getExtraInfo();
			if (info == null) {
				// Only the centre pin lacks extras, and returning false lets the map handle the
				// tap.
				return false;
			}
			Intent intent = new Intent(MapViewActivity.this, MyLocationActivity.class);
			// A marker holds either a carInfo or a goodsInfo entry, set by addCarMarkers and
			// addGoodsMarkers, so a missing car means the goods branch.
			CarInfo car = (CarInfo) info.getSerializable("carInfo");
			if (car != null) {
				intent.putExtra("carSourceId", car.getCarSourceId());
				intent.putExtra("latitude", car.getLatitude());
				intent.putExtra("longitude", car.getLongitude());
				intent.putExtra("url", car.getUrl());
				intent.putExtra("userName", car.getUserName());
				intent.putExtra("vehicleLengthName", car.getVehicleLengthName());
				intent.putExtra("vehicleStatusName", car.getVehicleStatusName());
				intent.putExtra("vehicleTypeName", car.getVehicleTypeName());
			} else {
				GoodsInfo goods = (GoodsInfo) info.getSerializable("goodsInfo");
				intent.putExtra("isGoodsDetail", true);
				intent.putExtra("goodsId", goods.getGoodsId());
				intent.putExtra("latitude", goods.getLatitude());
				intent.putExtra("longitude", goods.getLongitude());
				intent.putExtra("startAddress", goods.getStartAddress());
				intent.putExtra("endAddress", goods.getEndAddress());
				intent.putExtra("detailLocation", goods.getDetailLocation());
				intent.putExtra("url", goods.getUrl());
				intent.putExtra("userName", goods.getUserName());
				intent.putExtra("goodsTypeName", goods.getGoodsTypeName());
				intent.putExtra("unitName", goods.getUnitName());
			}
			startActivity(intent);
			return true;
		}
	};
	
	/**
	 * These icons are shared by all markers of their kind and recycled in onDestroy.
	 */
	BitmapDescriptor centerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_openmap_mark_hover1);
	BitmapDescriptor goodsIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_openmap_mark2);
	BitmapDescriptor carIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_openmap_mark1);


	/**
	 * Sets center, animates the camera there at the given zoom and adds a new centre pin. It must
	 * therefore follow any baiduMap.clear() that removed the old pin.
	 */
	private void showCenter(double latitude, double longitude, float zoomLevel) {
		LatLng cenpt = new LatLng(latitude, longitude);
		center = cenpt;
		MapStatusUpdate u = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(zoomLevel)
						.target(cenpt).build());
		baiduMap.animateMapStatus(u);
		centerOptions = new MarkerOptions().position(cenpt).icon(centerIcon);
		centerMarker = (Marker) (baiduMap.addOverlay(centerOptions));
		// Keeps the pin drawn above car and goods markers. The zoom buttons are re-enabled because
		// the zoom may have changed.
		centerMarker.setToTop();
		zoomInView.setEnabled(true);
		zoomOutView.setEnabled(true);
	}

	/**
	 * Posts the point to the server off the UI thread and applies the answer on it. The flag is
	 * read from currentTab when the request runs, while the captured tab decides which last-load
	 * point is recorded.
	 */
	private void loadAroundData(final double latitude, final double longitude,
			final int tab) {
		new NetworkTask(MapViewActivity.this) {
			private MapAroundDataBean aroundData;

			@Override
			public void onPostExecute() {
				if (aroundData != null) {
					// Only a 200 answer records this point as the last load for its kind, so
					// failed loads leave the refetch check unchanged.
					if (aroundData.getStatus() == 200) {
						if (tab == 0 || tab == 1) {
							lastCarLatitude = latitude;
							lastCarLongitude = longitude;
						}else {
							lastGoodsLatitude = latitude;					
							lastGoodsLongitude = longitude;
						}
						MapAroundInfoBean result = aroundData.getContent();
						if (result != null) {
							applyAroundInfo(result);
						}
					} else if (aroundData.getStatus() == 501) {
						UIUtils.showToast(aroundData.getMessage());
					} else if (aroundData.getStatus() == 500) {
						UIUtils.showToastRes(R.string.server_busy);
					}
				}
			}

			@Override
			public void doInBackground() {
				// Content sent: the point plus flag 2 for car tabs or flag 1 for goods tabs.
				Map<String, String> params = new HashMap<String, String>();
				params.put("longitude", String.valueOf(longitude));
				params.put("latitude", String.valueOf(latitude));
				if (MapViewActivity.this.currentTab == 0
						|| MapViewActivity.this.currentTab == 1) {
					params.put("flag", "2");
				} else {
					params.put("flag", "1");
				}
				Map<String, Object> requestBody = new HashMap<String, Object>();
				// Request envelope: service code, session token and the content map.
				requestBody.put("inCode", "40065");
				requestBody.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());
				requestBody.put("content", params);
				// Any exception leaves aroundData null, so onPostExecute does nothing and no error
				// is shown.
				try {
					aroundData = HttpManager.postJson(MapViewActivity.this,
							requestBody, MapAroundDataBean.class, true);
				} catch (Exception e) {
				}
			}

		}.execute();
	}

	/**
	 * Merges the answer into both lists whatever the tab, then redraws each whole list. The add
	 * methods draw only the kind matching currentTab, so the other list is kept for a later tab
	 * switch.
	 */
	private void applyAroundInfo(MapAroundInfoBean result) {
		if (baiduMap != null) {
			LogUtil.debug("MapViewActivity", "carInfos size"+carInfos.size());
			carInfos.addAll(filterCars(result.getCarInfo()));
			LogUtil.debug("MapViewActivity", "carInfos size"+carInfos.size());
			if (carInfos.size() > 0) {
				addCarMarkers(carInfos);
			}
			
			LogUtil.debug("MapViewActivity", "goodsInfos size"+goodsInfos.size());
			goodsInfos.addAll(filterGoods(result.getGoodsInfo()));
			LogUtil.debug("MapViewActivity", "goodsInfos size"+goodsInfos.size());
			if (goodsInfos.size() > 0) {
				addGoodsMarkers(goodsInfos);
			}
		}
	}
	
	/**
	 * Returns the answer's cars minus those whose car source id is already in carInfos; the passed
	 * list itself is changed and returned. For example, answer [A, B] with carInfos [A] gives [B].
	 * removeAll drops exactly the objects collected in result.
	 */
	private List<CarInfo> filterCars(List<CarInfo> cars) {
		List<CarInfo> result = new ArrayList<CarInfo>();
		for (int i = 0; i < cars.size(); i++) {
			for (int j = 0; j < carInfos.size(); j++) {
				if (cars.get(i).getCarSourceId().equals(carInfos.get(j).getCarSourceId())) {
					LogUtil.debug("MapViewActivity", "getCarSourceId:"+cars.get(i).getCarSourceId());
					result.add(cars.get(i));
				}
				
			}
		}
		cars.removeAll(result);
		LogUtil.debug("MapViewActivity", "list:"+cars.size());
		return cars;
	}
	
	/**
	 * Same filter for goods, keyed by goods id.
	 */
	private List<GoodsInfo> filterGoods(List<GoodsInfo> goods) {
		List<GoodsInfo> result = new ArrayList<GoodsInfo>();
		for (int i = 0; i < goods.size(); i++) {
			for (int j = 0; j < goodsInfos.size(); j++) {
				if (goods.get(i).getGoodsId().equals(goodsInfos.get(j).getGoodsId())) {
					LogUtil.debug("MapViewActivity", "getGoodsId:"+goods.get(i).getGoodsId());
					result.add(goods.get(i));
				}
				
			}
		}
		goods.removeAll(result);
		LogUtil.debug("MapViewActivity", "list:"+goods.size());
		return goods;
	}

	/**
	 * Clears every overlay, reloads around the current centre and redraws the centre pin at the
	 * current zoom; it does nothing before a centre exists.
	 */
	private void refreshMarkers(final int tab) {
		if (baiduMap != null && center != null) {
			baiduMap.clear();
			double latitude = center.latitude;
			double longitude = center.longitude;
			float zoomLeve = baiduMap.getMapStatus().zoom;
			loadAroundData(latitude, longitude, tab);
			showCenter(latitude, longitude, zoomLeve);
		}
	}

	// maps each ruler length to an increasing zoom level index
	private void initZoomLevels() {
		// Keys in metres, from 1000 km down to 20 m, get levels 1 to 16. SparseIntArray.append
		// still keeps keys sorted when they arrive in falling order.
		zoomLevels.append(rulerUnit * rulerUnit, ++zoomLevelIndex);
		zoomLevels.append(rulerUnit * 500, ++zoomLevelIndex);
		zoomLevels.append(rulerUnit * 200, ++zoomLevelIndex);
		zoomLevels.append(rulerUnit * 100, ++zoomLevelIndex);
		zoomLevels.append(rulerUnit * 50, ++zoomLevelIndex);
		zoomLevels.append(rulerUnit * 25, ++zoomLevelIndex);
		zoomLevels.append(rulerUnit * 20, ++zoomLevelIndex);
		zoomLevels.append(rulerUnit * 10, ++zoomLevelIndex);
		zoomLevels.append(rulerUnit * 5, ++zoomLevelIndex);
		zoomLevels.append(rulerUnit * 2, ++zoomLevelIndex);
		zoomLevels.append(rulerUnit, ++zoomLevelIndex);
		zoomLevels.append(500, ++zoomLevelIndex);
		zoomLevels.append(200, ++zoomLevelIndex);
		zoomLevels.append(100, ++zoomLevelIndex);
		zoomLevels.append(50, ++zoomLevelIndex);
		zoomLevels.append(20, ++zoomLevelIndex);
		LogUtil.debug("MapViewActivity", "rulerMap:" + zoomLevels.toString());

		// A missing or non-numeric config value makes Integer.valueOf throw, and then both values
		// fall back to 5000 m and 5, even if the first one parsed.
		try {
			appRuler = Integer.valueOf(configDao.getConfigValue("APP_RULER"));
			appRulerCount = Integer.valueOf(configDao
					.getConfigValue("APP_RULER_COUNT"));
		} catch (Exception e) {
			appRuler = rulerUnit * 5;
			appRulerCount = 5;
		}
		LogUtil.debug("MapViewActivity", "appRuler:" + appRuler);
		// get returns 0 when appRuler is not a key. With the default 5000: 1e6 is 1, 5e5 2, 2e5 3,
		// 1e5 4, 5e4 5, 25000 6, 20000 7, 10000 8 and 5000 9.
		cfgZoomLevel = zoomLevels.get(appRuler);
		LogUtil.debug("MapViewActivity", "cfgZoomLevel:" + cfgZoomLevel);
	}

	private void initTabViews() {
		myCarsTab = (TextView) (findViewById(R.id.authorCarsTV));
		allCarsTab = (TextView) (findViewById(R.id.allCarsTV));
		myGoodsTab = (TextView) (findViewById(R.id.authorGoodOwnerTV));
		allGoodsTab = (TextView) (findViewById(R.id.allGoodOwnerTV));
		allCarsTab
				.setTextColor(getResources().getColor(R.color.orange));
		allGoodsTab.setTextColor(getResources()
				.getColor(R.color.orange));
		selectorView = (ImageView) (findViewById(R.id.selectorV));
		Bitmap bmpOrg = BitmapFactory.decodeResource(getResources(),
				R.drawable.map_tab_underline);
		int bmpW = bmpOrg.getWidth();
		// Centres the underline bitmap in half the screen width; for a 1080 px screen and a 200 px
		// bitmap, (540 - 200) / 2 = 170. This needs screenWidth, which onCreate sets before
		// initViews.
		int offset = ((screenWidth / 2) - bmpW) / 2;
		LogUtil.debug("MapViewActivity", "offset:"+offset);
		Matrix matrix = new Matrix();
		matrix.setTranslate(offset, 0);
		// The offset places the underline within the first half of the screen; moveSelector then
		// animates it in half-screen steps.
		selectorView.setImageMatrix(matrix);
	}

	private void initViews() {
		initTabViews();

		// Order matters: the five titles, the five classes and the first four request codes are
		// matched by index in showMenu and onActivityResult.
		titles.add(getString(R.string.my_car_resource));
		titles.add(getString(R.string.my_goods_resource));
		titles.add(getString(R.string.my_car));
		titles.add(getString(R.string.invite_and_share));
		titles.add(getString(R.string.wallet_scanning_str));
		activityClasses.add(MyCarSourceActivity.class);
		activityClasses.add(Mygoods_source_Activity.class);
		activityClasses.add(MyCarTeamActivity.class);
		activityClasses.add(InviteFriendStep1Activity.class);
		activityClasses.add(CaptureActivity.class);
		requestCodes.add(107);
		requestCodes.add(108);
		requestCodes.add(109);
		requestCodes.add(110);
		zoomInView = (ImageView) (findViewById(R.id.mapZoomInIV));
		zoomOutView = (ImageView) (findViewById(R.id.mapZoomOutIV));
		locationView = (ImageView) (findViewById(R.id.mapLocationIV));
		refreshView = (ImageView) (findViewById(R.id.mapRefreshIV));
		publishCarButton = (Button) (findViewById(R.id.mapPublishCarBT));
		publishGoodsButton = (Button) (findViewById(R.id.mapPublishGoodsBT));
		goodsOwnerLayout = (LinearLayout) (findViewById(R.id.goodsOwnerLL));
		carOwnerLayout = (LinearLayout) (findViewById(R.id.carOwnerLL));
		initMap();
	}

	private void initMap() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density / 2;
		mapView = (MapView) findViewById(R.id.mapView);
		baiduMap = mapView.getMap();
		// Enables the location layer in normal mode with the default marker (null icon); onResume
		// and onStop turn it on and off.
		baiduMap.setMyLocationEnabled(true);
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				locationMode, true, null));
		baiduMap.setOnMapClickListener(mapClickListener);
		baiduMap.setOnMarkerClickListener(markerClickListener);
		// The three listeners registered here drive re-centring, marker taps and pan-triggered
		// loads.
		baiduMap.setOnMapStatusChangeListener(new MapStatusListener());
		// hide the map's built-in zoom controls
		int mapChildCount = mapView.getChildCount();
		View zoomView = null;
		for (int i = 0; i < mapChildCount; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoomView = child;
				break;
			}
		}
		if (zoomView != null) {
			zoomView.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches to the all-goods tab. It refetches when goods were never loaded or the centre is
	 * beyond the isBeyondRuler distance from the last goods load. Otherwise it clears the map and
	 * redraws cached goods and the centre pin, saving a request.
	 */
	private void selectAllGoods() {
		if (currentTab != 2) {
			currentTab = 2;
			moveSelector();
			allGoodsTab.setTextColor(UIUtils.getColorRes(R.color.orange));
			LogUtil.debug("MapViewActivity", "lastGoodsLatitude:"+(lastGoodsLatitude==-1.0));
			if (lastGoodsLatitude == -1.0 || isBeyondRuler(center.latitude, center.longitude, lastGoodsLatitude, lastGoodsLongitude)) {
			refreshMarkers(currentTab);
		}else{
			if (baiduMap != null && center!=null) {
				baiduMap.clear();
				if (goodsInfos.size()>0) {
					addGoodsMarkers(goodsInfos);
				}
				showCenter(center.latitude, center.longitude,
						baiduMap.getMapStatus().zoom);
			}
		}
	}

	}

	/**
	 * Same as selectAllGoods for the my-goods tab; both goods tabs share goodsInfos and the last
	 * goods point.
	 */
	private void selectMyGoods() {
		if (currentTab != 3) {
			currentTab = 3;
			moveSelector();
			myGoodsTab.setTextColor(UIUtils.getColorRes(R.color.orange));
			if (lastGoodsLatitude == -1.0 || isBeyondRuler(center.latitude, center.longitude, lastGoodsLatitude, lastGoodsLongitude)) {
				refreshMarkers(currentTab);
			}else{
				LogUtil.debug("MapViewActivity", "authorGoodOwnerTV");
				if (baiduMap != null && center!=null) {
					baiduMap.clear();
					if (goodsInfos.size()>0) {
						addGoodsMarkers(goodsInfos);
					}
					showCenter(center.latitude, center.longitude,
							baiduMap.getMapStatus().zoom);
				}
			}
		}
	}

	/**
	 * Animates the underline from prevTab to currentTab in half-screen steps and resets all four
	 * tab labels to black, so callers colour the new tab orange afterwards. With start tag 2,
	 * goods tabs 2 and 3 become offsets 0 and 1; on a 1080 px screen, going from tab 2 to tab 3
	 * moves from 0 to 540 px.
	 */
	private void moveSelector() {
		TranslateAnimation animation = null;
		if (startTag.equals("2")) {
			animation = new TranslateAnimation((prevTab - 2) * screenWidth / 2,
					(currentTab - 2) * screenWidth / 2, 0, 0);
		}
		if (startTag.equals("1")) {
			animation = new TranslateAnimation(prevTab * screenWidth / 2,
					currentTab * screenWidth / 2, 0, 0);
		}
		animation.setDuration(30);
		// Fill-after keeps the underline at its end position, since the animation does not move
		// the view itself.
		animation.setFillAfter(true);
		selectorView.startAnimation(animation);
		prevTab = currentTab;
		allCarsTab.setTextColor(UIUtils.getColorRes(R.color.black));
		myGoodsTab.setTextColor(UIUtils.getColorRes(R.color.black));
		allGoodsTab.setTextColor(UIUtils.getColorRes(R.color.black));
		myCarsTab.setTextColor(UIUtils.getColorRes(R.color.black));
	}

	// 定位查找当前位置,移动到该地址
	public void moveToCurrentLocation() {
		LogUtil.debug("MapViewActivity", "curLoc == null?"
				+ (curLocation == null) + ",mBaiduMap == null?"
				+ (baiduMap == null));
		// A fix counts unless both coordinates equal Double.MIN_VALUE, which is read as no
		// position.
		if (curLocation != null
				&& (curLocation.getLatitude() != Double.MIN_VALUE || curLocation
						.getLongitude() != Double.MIN_VALUE)) {
			if (baiduMap != null) {
				// Clearing first drops old markers and the old centre pin before showCenter adds a
				// new one.
				baiduMap.clear();
				double latitude = curLocation.getLatitude();
				double longitude = curLocation.getLongitude();
				loadAroundData(latitude, longitude, currentTab);
				showCenter(latitude, longitude, cfgZoomLevel);
			}
		}
	}

	/**
	 * Draws one marker per goods record, only while a goods tab is active, skipping records with a
	 * blank latitude, longitude or goods id. Coordinates are parsed with Double.parseDouble, so a
	 * non-numeric value throws. Each marker's bundle carries the record under goodsInfo for
	 * markerClickListener.
	 */
	protected void addGoodsMarkers(List<GoodsInfo> goodsInfos) {
		if (currentTab == 2 || currentTab == 3) {
			for (int i = 0; i < goodsInfos.size(); i++) {
				GoodsInfo shopInfo2 = goodsInfos.get(i);
				String latitude = shopInfo2.getLatitude();
				String longitude = shopInfo2.getLongitude();
				if (!StringCheckUtil.isBlank(shopInfo2.getLatitude())
						&& !StringCheckUtil.isBlank(shopInfo2.getLongitude())) {
					if (baiduMap != null
							&& !StringCheckUtil.isBlank(shopInfo2.getGoodsId())) {
						LatLng point = new LatLng(Double.parseDouble(latitude),
								Double.parseDouble(longitude));
						Bundle bundle = new Bundle();
						bundle.putSerializable("goodsInfo", shopInfo2);
						OverlayOptions option = new MarkerOptions()
								.position(point).icon(goodsIcon)
								.extraInfo(bundle);

						baiduMap.addOverlay(option);
					}
				}
			}
		}
	}

	/**
	 * True when the distance from the last load point exceeds half of appRuler times
	 * appRulerCount, computed in int arithmetic. With the defaults, 5000 * 5 / 2 = 12500, compared
	 * against DistanceUtil.calculateDistance: 12000 redraws from cache and 13000 refetches.
	 */
	public boolean isBeyondRuler(double latitude, double longitude, double lastLatitude, double lastLongitude) {
		double move = DistanceUtil.calculateDistance(latitude, longitude, lastLatitude, lastLongitude);
		LogUtil.debug("MapViewActivity", "appRuler*appRulerCount/2:"+appRuler*appRulerCount/2);
		return (move > (appRuler*appRulerCount/2));
	}

	/**
	 * Car counterpart of addGoodsMarkers: it draws only on tabs 0 and 1, requires a car source id
	 * and stores the record under carInfo.
	 */
	protected void addCarMarkers(List<CarInfo> carInfos) {
		if (currentTab == 0 || currentTab == 1) {
			for (int i = 0; i < carInfos.size(); i++) {
				CarInfo shopInfo = carInfos.get(i);
				String latitude = shopInfo.getLatitude();
				String longitude = shopInfo.getLongitude();
				if (!StringCheckUtil.isBlank(shopInfo.getLatitude())
						&& !StringCheckUtil.isBlank(shopInfo.getLongitude())) {
					if (baiduMap != null
							&& !StringCheckUtil.isBlank(shopInfo.getCarSourceId())) {
						LatLng point = new LatLng(Double.parseDouble(latitude),
								Double.parseDouble(longitude));
						Bundle bundle = new Bundle();
						bundle.putSerializable("carInfo", shopInfo);
						OverlayOptions option = new MarkerOptions()
								.position(point).icon(carIcon)
								.extraInfo(bundle);

						baiduMap.addOverlay(option);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ApplicationInfo.getInstance().getIsLogin()) {
			switch (requestCode) {
			case 107:
				ActivityUtils.startActivity(this, MyCarSourceActivity.class);
				break;
			case 108:
				ActivityUtils.startActivity(this, Mygoods_source_Activity.class);
				break;
			case 109:
				ActivityUtils.startActivity(this, MyCarTeamActivity.class);
				break;
			case 110:
				ActivityUtils.startActivity(this, InviteFriendStep1Activity.class);
				break;
			case R.id.btn_left:
				finish();
				break;
			// After login the two buttons route by the start tag, as when already logged in.
			case 105:
				onClick(publishCarButton);
				break;
			case 106:
				onClick(publishGoodsButton);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allCarsTV:
			if (currentTab != 0) {
				currentTab = 0;
				moveSelector();
				allCarsTab.setTextColor(UIUtils.getColorRes(R.color.orange));
				// Same refetch-or-redraw rule as selectAllGoods, using the last car load point.
				if (lastCarLatitude == -1.0 || isBeyondRuler(center.latitude, center.longitude, lastCarLatitude, lastCarLongitude)) {
					refreshMarkers(currentTab);
				}else{
					LogUtil.debug("MapViewActivity", "allCarsTV");
					if (baiduMap != null && center!=null) {
						baiduMap.clear();
						if (carInfos.size()>0) {
							addCarMarkers(carInfos);
						}
						showCenter(center.latitude, center.longitude,
								baiduMap.getMapStatus().zoom);
					}
				}
			}
			break;
		case R.id.authorCarsTV:
			if (currentTab != 1) {
				currentTab = 1;
				moveSelector();
				myCarsTab.setTextColor(UIUtils.getColorRes(R.color.orange));
				// Tabs 0 and 1 share carInfos and the last car point, so switching between them
				// usually just redraws.
				if (lastCarLatitude == -1.0 || isBeyondRuler(center.latitude, center.longitude, lastCarLatitude, lastCarLongitude)) {
					refreshMarkers(currentTab);
				}else{
					LogUtil.debug("MapViewActivity", "authorCarsTV");
					if (baiduMap != null && center!=null) {
						baiduMap.clear();
						if (carInfos.size()>0) {
							addCarMarkers(carInfos);
						}
						showCenter(center.latitude, center.longitude,
								baiduMap.getMapStatus().zoom);
					}
				}
			}
			break;
		case R.id.allGoodOwnerTV:
			selectAllGoods();
			break;
		case R.id.authorGoodOwnerTV:
			selectMyGoods();
			break;
		case R.id.leftLL:
			finish();
			break;
		case R.id.rightTV:
			showMenu();
			break;
		case R.id.mapZoomInIV:
			// 视野放大
			float zoomLevelIn = baiduMap.getMapStatus().zoom;
			LogUtil.debug("MapViewActivity", "zoomLevel:" + zoomLevelIn);
			// Zooms in only up to level 18. At the limit the button is disabled until showCenter
			// or a zoom-out enables it again.
			if (zoomLevelIn <= 18) {
				MapStatusUpdateFactory.zoomIn();
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
				zoomInView.setEnabled(true);
				zoomOutView.setEnabled(true);
			} else {
				UIUtils.showToastRes(R.string.max_zoom);
				zoomInView.setEnabled(false);
			}
			break;
		case R.id.mapZoomOutIV:
			// 视野缩小
			float zoomLevelOut = baiduMap.getMapStatus().zoom;
			LogUtil.debug("MapViewActivity", "zoomLevel:" + zoomLevelOut);
			// Zooms out only above level 4, mirroring the zoom-in limit.
			if (zoomLevelOut > 4) {
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
				zoomOutView.setEnabled(true);
				zoomInView.setEnabled(true);
			} else {
				zoomOutView.setEnabled(false);
				UIUtils.showToastRes(R.string.min_zoom);
			}
			break;
		case R.id.mapLocationIV:
			moveToCurrentLocation();
			break;
		case R.id.mapRefreshIV:
			// Refetches around the centre even if it has not moved.
			refreshMarkers(currentTab);
			break;
		case R.id.mapPublishCarBT:
			if (ApplicationInfo.getInstance().getIsLogin()) {
				// The start tag picks the screen: tag 2 publishes a car source and tag 1 a goods
				// source, matching the labels set in onCreate.
				if (startTag.equals("2")) {
					ActivityUtils.startActivity(this, PublishCarSourceActivity.class);
				}
				if (startTag.equals("1")) {
					ActivityUtils.startActivity(this, PublishGoodsSourceActivity.class);
				}
			} else if(ApplicationInfo.getInstance().isThirdLogined()){
				DialogUtil.showBoundPhoneDialog(MapViewActivity.this, false);
			} else {
				// Request code 105 brings onActivityResult back to this button after login.
				DialogUtil.showLoginRequiredDialog(this, 105);
			}
			break;
		case R.id.mapPublishGoodsBT:
			if (ApplicationInfo.getInstance().getIsLogin()) {
				// Tag 2 searches goods and tag 1 searches cars; a failed login check uses code 106
				// the same way.
				if (startTag.equals("2")) {
					ActivityUtils.startActivity(this, PreciseSearchGoodsAnswerActivity.class);
				}
				if (startTag.equals("1")) {
					ActivityUtils.startActivity(this, PreciseSearchCarsAnswerActivity.class);
				}
				
			} else if(ApplicationInfo.getInstance().isThirdLogined()){
				DialogUtil.showBoundPhoneDialog(MapViewActivity.this, false);
			} else {
				DialogUtil.showLoginRequiredDialog(this, 106);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		setupTitleBar(0, this, "地图", "更多", this);
		configDao = SystemConfigDao.getInstance(this);
		initZoomLevels();
		titles = new ArrayList<String>();
		carInfos = new ArrayList<CarInfo>();
		goodsInfos = new ArrayList<GoodsInfo>();
		activityClasses = new ArrayList<Class>();
		requestCodes = new ArrayList<Integer>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		initViews();
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null&&bundle.getString("start_tag") != null) {
			startTag = bundle.getString("start_tag");
			// Tag 2 shows the goods-owner layout and starts on the all-goods tab with the
			// underline at its first position.
			if (startTag.equals("2")) {
				publishGoodsButton.setText("配货");
				publishCarButton.setText("发车");
				currentTab = 2;
				prevTab = 2;
				goodsOwnerLayout.setVisibility(View.VISIBLE);
				carOwnerLayout.setVisibility(View.GONE);
				selectAllGoods();
			}
			// Tag 1 shows the car-owner layout and starts on the all-cars tab; prevTab keeps its
			// default of 0.
			if (startTag.equals("1")) {
				publishGoodsButton.setText("配车");
				publishCarButton.setText("发货");
				currentTab = 0;
				goodsOwnerLayout.setVisibility(View.GONE);
				carOwnerLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// Listeners are attached last, after startTag is known, since moveSelector and the publish
		// buttons read it.
		zoomInView.setOnClickListener(this);
		zoomOutView.setOnClickListener(this);
		locationView.setOnClickListener(this);
		refreshView.setOnClickListener(this);
		publishCarButton.setOnClickListener(this);
		publishGoodsButton.setOnClickListener(this);
		myCarsTab.setOnClickListener(this);
		allCarsTab.setOnClickListener(this);
		myGoodsTab.setOnClickListener(this);
		allGoodsTab.setOnClickListener(this);
	}

	/**
	 * The menu of titles: entry i opens activityClasses[i]; before login, entries with a request
	 * code ask for login first and open in onActivityResult.
	 */
	private void showMenu() {
		new AlertDialog.Builder(this).setItems(titles.toArray(new String[0]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (ApplicationInfo.getInstance().getIsLogin() || which >= requestCodes.size()) {
							startActivity(new Intent(MapViewActivity.this, activityClasses.get(which)));
						} else {
							DialogUtil.showLoginRequiredDialog(MapViewActivity.this, requestCodes.get(which));
						}
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		requestCodes = null;
		titles = null;
		activityClasses = null;
		carInfos = null;
		goodsInfos = null;
		// 退出时销毁定位
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
			baiduMap = null;
		}
		mapView.onDestroy();
		mapView = null;
		centerIcon.recycle();
		goodsIcon.recycle();
		carIcon.recycle();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		LogUtil.debug("MapViewActivity", "onPause");
		// The map view follows the activity lifecycle: onPause, onResume and onDestroy are
		// forwarded to it.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each resume re-enables the location layer turned off in onStop and jumps to the current
		// fix, reloading data around it.
		mapView.onResume();
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(true);
			moveToCurrentLocation();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		LogUtil.debug("MapViewActivity", "onStop");
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}
		super.onStop();
	}

	/**
	 * Keeps center and the centre pin on the camera target and triggers loads after panning.
	 */
	class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			// While the camera moves, the pin follows the target so it stays at the screen centre;
			// before the first showCenter there is no pin, and center is not updated here.
			if (centerMarker != null) {
				centerMarker.setPosition(mapStatus.target);
				center = mapStatus.target;
			}
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			// When movement ends, center takes the final target. Data reloads only if this kind
			// was loaded before and the move exceeds the isBeyondRuler distance. Markers already
			// drawn stay, and applyAroundInfo adds the new ones.
			LatLng point = mapStatus.target;
			double lati = point.latitude;
			double longi = point.longitude;
			center = point;
			if (currentTab == 0 || currentTab == 1) {
				if (lastCarLatitude != -1.0 && isBeyondRuler(center.latitude, center.longitude, lastCarLatitude, lastCarLongitude)) {
					loadAroundData(lati, longi, currentTab);
				}
			}else{
				if (lastGoodsLatitude != -1.0 && isBeyondRuler(center.latitude, center.longitude, lastGoodsLatitude, lastGoodsLongitude)) {
					loadAroundData(lati, longi, currentTab);
				}
			}
		}

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
		}

	}
}
