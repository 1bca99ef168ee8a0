/*
 * Shows places near the device's current position, as a list or on a Baidu map, in one of two
 * modes chosen by the launching intent: a keyword nearby search through PoiSearch, or a backend
 * query for distribution stations filtered by region ids. Both paths end the same way. Up to ten
 * results get numbered markers with z-index 1 to 10, plus pager and list adapters; further results
 * get plain markers with z-index 0; the map is then centred and the own-location marker is drawn
 * at z-index 11. The marker click listener uses those z-indexes to choose between the swipeable
 * detail pager and the single detail panel, whose navigate button starts Baidu navigation from
 * MapViewActivity.curLocation. onCreate must fill markerIcons before any result arrives, because
 * both result paths index it by marker position.
 */
package com.zx.chuaweiwlpt.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.BaiduNaviManager.OnStartNavigationListener;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.PoiListAdapter;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CityAddressCommonBean;
import com.zx.chuaweiwlpt.bean.DistributionStationContentBean;
import com.zx.chuaweiwlpt.bean.DistributionStationListBean;
import com.zx.chuaweiwlpt.bean.MyPoiInfo;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.service.SysStaticDataService;
import com.zx.chuaweiwlpt.ui.AddressActivity;
import com.zx.chuaweiwlpt.ui.DistributionStationActivity;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.AddressIdResolver;
import com.zx.chuaweiwlpt.utils.DistanceUtil;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.SoftKeyboardUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.viewpager.PoiCyclePagerHelper;
import com.zx.chuaweiwlpt.widget.view.viewpager.ViewPagerCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the click, geocoder and POI search callbacks itself, so geoCoder and poiSearch
 * deliver their results straight into the methods below.
 */
public class MyNearbyMapActivity extends BaseActivity implements OnClickListener, OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener {
	private ImageView zoomInView;
	private ImageView zoomOutView;
	private ImageView locationView;
	/**
	 * Icon for the own-location marker drawn by moveMapTo; recycled in onDestroy.
	 */
	private BitmapDescriptor locationIcon = null;
	// 0: map shown, 1: list shown
	private int viewState = 1;
	/**
	 * Static, so a later instance replaces it and onDestroy of any instance sets it to null; the
	 * null checks throughout guard calls made after that.
	 */
	static BaiduMap baiduMap = null;
	private LinearLayout backLayout;
	private RelativeLayout rightLayout;
	private TextView rightText3;
	private ListView listView;
	private ViewPagerCompat detailPager;
	private LinearLayout detailLayout;
	private TextView nameText;
	private TextView distanceText;
	private TextView addressText;
	private TextView navigateText;
	private TextView emptyText;
	private MapView mapView;
	private RelativeLayout mapLayout;
	private MyLocationConfiguration.LocationMode locationMode;
	private OverlayOptions locationOverlayOptions;
	/**
	 * Holds only the most recent marker from moveMapTo; earlier ones stay on the map until
	 * baiduMap.clear().
	 */
	private Marker locationMarker;
	/**
	 * Plain icon for markers beyond the first ten (z-index 0), used both for stations and for
	 * later POI result pages.
	 */
	private BitmapDescriptor disStationIcon = null;
	private BitmapDescriptor labelIcon1 = null;
	private BitmapDescriptor labelIcon2 = null;
	private BitmapDescriptor labelIcon3 = null;
	private BitmapDescriptor labelIcon4 = null;
	private BitmapDescriptor labelIcon5 = null;
	private BitmapDescriptor labelIcon6 = null;
	private BitmapDescriptor labelIcon7 = null;
	private BitmapDescriptor labelIcon8 = null;
	private BitmapDescriptor labelIcon9 = null;
	private BitmapDescriptor labelIcon10 = null;
	/**
	 * Icon drawn over a plain marker when it is clicked; the overlay it makes is tracked in
	 * selectedMarker.
	 */
	private BitmapDescriptor selectedIcon = null;
	/**
	 * Set once the navigation engine reports a successful init.
	 */
	private boolean engineReady = false;
	private PoiSearch poiSearch = null;
	private ImageView searchIcon;
	private EditText keyEdit;
	/**
	 * At most one such highlight exists: each plain-marker click removes the previous one before
	 * adding a new one, and numbered-marker clicks remove it.
	 */
	private Marker selectedMarker = null;
	/**
	 * Options of the latest numbered-marker highlight; static and public like poiMarker.
	 */
	public static MarkerOptions markerOptions;
	private MarkerOptions selectedMarkerOptions;
	/**
	 * Taken from the intent extra "key". When it equals the R.string.road text the screen becomes
	 * a traffic map: the traffic layer is on, no POI search runs, and it starts in map mode.
	 */
	private String keyword = "";
	/**
	 * poiList and stationList back the adapters. isDisStation decides which one is live, and
	 * toggleViewMode and refreshViews read its size to choose between the list and the empty text.
	 */
	private List<PoiInfo> poiList = null;
	private List<DistributionStationContentBean> stationList = null;
	/**
	 * Search centre; searchPois sets it from curLocation, and in station mode a successful geocode
	 * replaces it.
	 */
	private LatLng currentLatLng;
	private PoiListAdapter listAdapter;
	/**
	 * Numbered icons in label order, so index i draws label i+1; loadLabelIcons fills it once and
	 * recycleMarkerIcons empties it.
	 */
	public static List<BitmapDescriptor> markerIcons = null;
	/**
	 * Options of the numbered markers in the order they were added; the station path centres the
	 * map on its first entry.
	 */
	public static List<MarkerOptions> markerOptionsList = null;
	private BNaviEngineManager.NaviEngineInitListener naviInitListener = null;
	/**
	 * Rebuilt on each first result page or station load; its labelIcons list supplies the
	 * highlight icon in the marker click listener.
	 */
	private PoiCyclePagerHelper pagerAdapter;
	private RelativeLayout disStationLayout;
	/**
	 * Intent extra that turns on station mode: the region picker and station entry are shown, a
	 * backend query replaces PoiSearch, and station beans go into the marker extras.
	 */
	private boolean isDisStation;
	private CityAddressCommonBean selectedAddress;
	private TextView addressInputText;
	private AddressIdResolver regionResolver;
	/**
	 * Region ids sent with the station request. Any id equal to -1 is left out of the request, and
	 * a provinceId of -1 skips the request entirely. As int fields they start at 0.
	 */
	private int provinceId, cityId, countyId;
	private String province, city, county;
	/**
	 * Highlight drawn over a numbered marker while the detail pager was hidden; it is removed when
	 * a plain marker is clicked and set to null in onDestroy.
	 */
	public static Marker poiMarker = null;
	/**
	 * Reset before each station request and set only after a non-empty result is drawn; while it
	 * is false, onPostExecute falls back to centring on the current location.
	 */
	private boolean stationsLoaded;
	/**
	 * Branches on the clicked marker's z-index. Plain markers open the single detail panel from
	 * the bean in their extras, numbered markers move the detail pager, and the location marker
	 * falls through both branches. Every branch returns false.
	 */
	OnMarkerClickListener markerClickListener = new OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			// zIndex 0: plain result marker, 1..10: numbered marker, 11: own location
			int zIndex = marker.getZIndex();
			LatLng location = marker.getPosition();
			if (zIndex == 0) {
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(location));
				Bundle bundle = marker.getExtraInfo();
				// Only markers built with extras carry a bundle. The highlight overlay added below
				// has none, so clicking it does nothing here.
				if (bundle != null) {
					// Both highlights are removed first, so only the newly clicked marker is
					// marked.
					if (selectedMarker != null) {
						selectedMarker.remove();
					}
					if(poiMarker != null){
						poiMarker.remove();
					}
					selectedMarkerOptions = new MarkerOptions().position(location).icon(selectedIcon);
					selectedMarker = (Marker) baiduMap.addOverlay(selectedMarkerOptions);
					selectedMarker.setToTop();
					// Plain markers use the single detail panel. The pager is made INVISIBLE
					// rather than GONE, which the numbered branch later checks.
					detailPager.setVisibility(View.INVISIBLE);
					detailLayout.setVisibility(View.VISIBLE);
					if (isDisStation) {
						// Station markers store the bean under "disStationLists". Its getEandw
						// value is read as longitude and getNands as latitude, and both must parse
						// as doubles.
						final DistributionStationContentBean station = (DistributionStationContentBean) bundle
								.get("disStationLists");
						final String longitudeText = station.getEandw();
						final String latitudeText = station.getNands();
						LogUtil.debug("MyNearbyMapActivity", "Double latitude:" + latitudeText);
						LogUtil.debug("MyNearbyMapActivity", "Double longitude:" + longitudeText);
						nameText.setText(station.getLinkman());
						// Arguments go longitude, latitude for the target, then longitude,
						// latitude for the current position.
						distanceText.setText(DistanceUtil.formatDistanceEnglish(Double.valueOf(longitudeText),
								Double.valueOf(latitudeText), MapViewActivity.curLocation.getLongitude(), MapViewActivity.curLocation.getLatitude()));
						addressText.setText(station.getAddr());
						// A new listener replaces the previous one on each click, so the button
						// navigates to the last marker clicked.
						navigateText.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								navigateTo(Double.valueOf(longitudeText), Double.valueOf(latitudeText), station.getAddr());
							}
						});
					} else {
						// POI markers from later result pages store a MyPoiInfo copy under
						// "poiInfo".
						final MyPoiInfo poiInfo = (MyPoiInfo) bundle.get("poiInfo");
						final Double latitude = poiInfo.location.latitude;
						final Double longitude = poiInfo.location.longitude;
						LogUtil.debug("MyNearbyMapActivity", "Double latitude:" + latitude);
						LogUtil.debug("MyNearbyMapActivity", "Double longitude:" + longitude);
						nameText.setText(poiInfo.name);
						distanceText.setText(DistanceUtil.formatDistanceEnglish(longitude, latitude,
								MapViewActivity.curLocation.getLongitude(), MapViewActivity.curLocation.getLatitude()));
						addressText.setText(poiInfo.address);
						navigateText.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								navigateTo(longitude, latitude, poiInfo.address);
							}
						});
					}
				}
			} else if (zIndex > 0 && zIndex < 11) {
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(location));
				// A highlight is added only when the pager is INVISIBLE, as after a plain-marker
				// click; when the pager is already showing, no overlay is added here.
				if(detailPager.getVisibility() == View.INVISIBLE){
					markerOptions = new MarkerOptions().position(location).icon(pagerAdapter.labelIcons.get(zIndex - 1));
					poiMarker = (Marker) baiduMap.addOverlay(markerOptions);
					poiMarker.setToTop();
				}
				detailPager.setCurrentItem(zIndex);
				if (selectedMarker != null) {
					selectedMarker.remove();
				}
				detailPager.setVisibility(View.VISIBLE);
				detailLayout.setVisibility(View.GONE);
			}
			return false;
		}
	};

	/**
	 * Both callbacks are no-ops, so map and map-POI taps change nothing.
	 */
	OnMapClickListener mapClickListener = new OnMapClickListener() {
		@Override
		public void onMapClick(LatLng latLng) {
		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}
	};

	/**
	 * The add order makes markerIcons.get(i) the label for result i+1, which both result paths
	 * rely on. markerIcons must already exist, as onCreate ensures.
	 */
	private void loadLabelIcons() {
		labelIcon1 = BitmapDescriptorFactory.fromResource(R.drawable.my_label1);
		labelIcon2 = BitmapDescriptorFactory.fromResource(R.drawable.my_label2);
		labelIcon3 = BitmapDescriptorFactory.fromResource(R.drawable.my_label3);
		labelIcon4 = BitmapDescriptorFactory.fromResource(R.drawable.my_label4);
		labelIcon5 = BitmapDescriptorFactory.fromResource(R.drawable.my_label5);
		labelIcon6 = BitmapDescriptorFactory.fromResource(R.drawable.my_label6);
		labelIcon7 = BitmapDescriptorFactory.fromResource(R.drawable.my_label7);
		labelIcon8 = BitmapDescriptorFactory.fromResource(R.drawable.my_label8);
		labelIcon9 = BitmapDescriptorFactory.fromResource(R.drawable.my_label9);
		labelIcon10 = BitmapDescriptorFactory.fromResource(R.drawable.my_label10);
		markerIcons.add(labelIcon1);
		markerIcons.add(labelIcon2);
		markerIcons.add(labelIcon3);
		markerIcons.add(labelIcon4);
		markerIcons.add(labelIcon5);
		markerIcons.add(labelIcon6);
		markerIcons.add(labelIcon7);
		markerIcons.add(labelIcon8);
		markerIcons.add(labelIcon9);
		markerIcons.add(labelIcon10);
	}

	/**
	 * Proceeds unless curLocation is null or both of its coordinates still hold Double.MIN_VALUE.
	 * It then routes from the current position, named by SysStaticDataService.address, to the
	 * target, with both points in BD09LL coordinates.
	 */
	private void navigateTo(double longitude, double latitude, String address) {
		if (MapViewActivity.curLocation != null
				&& (MapViewActivity.curLocation.getLatitude() != Double.MIN_VALUE
				|| MapViewActivity.curLocation.getLongitude() != Double.MIN_VALUE)) {
			BNaviPoint startNode = new BNaviPoint(MapViewActivity.curLocation.getLongitude(),
					MapViewActivity.curLocation.getLatitude(), SysStaticDataService.address, BNaviPoint.CoordinateType.BD09LL);
			BNaviPoint endNode = new BNaviPoint(longitude, latitude, address, BNaviPoint.CoordinateType.BD09LL);
			BaiduNaviManager.getInstance().launchNavigator(this, startNode, endNode, 2, true, 1,
					new OnStartNavigationListener() {

						@Override
						public void onJumpToNavigator(Bundle bundle) {
							// The activity is started from the application context, so
							// FLAG_ACTIVITY_NEW_TASK is set; Android requires that flag for
							// activity starts from outside an activity context.
							Intent intent = new Intent(UIUtils.getAppContext(), BNavigatorActivity.class);
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							UIUtils.getAppContext().startActivity(intent);
						}

						@Override
						public void onJumpToDownloader() {

						}

					});
		} else {
			// With no usable position, only a toast is shown and no navigation starts.
			UIUtils.showToast("未获取到位置信息");
		}
	}

	/**
	 * Adds a fresh location marker at z-index 11 and jumps the map to that point, then animates to
	 * the given zoom. Callers pass the current zoom to keep it, or 18 for a close view. Both zoom
	 * buttons are re-enabled because the zoom may have left the limits that disabled them.
	 */
	private void moveMapTo(double latitude, double longitude, boolean origin, float zoomLevel) {
		LogUtil.debug("MyNearbyMapActivity", "latitude:" + latitude + "," + "longitude:" + longitude);
		LatLng marker = new LatLng(latitude, longitude);
		locationOverlayOptions = new MarkerOptions().position(marker).icon(locationIcon).zIndex(11);
		locationMarker = (Marker) baiduMap.addOverlay(locationOverlayOptions);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(marker));
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoomLevel).target(
				marker).build());
		baiduMap.animateMapStatus(u);
		// Keeps the location marker above the result markers drawn earlier.
		locationMarker.setToTop();
		zoomInView.setEnabled(true);
		zoomOutView.setEnabled(true);
	}

	/**
	 * Expects space-separated region text with the city second: "P C D" geocodes the address "PCD"
	 * in city "C". Text with fewer than two parts is ignored. The result arrives in
	 * onGetGeoCodeResult.
	 */
	private void geocodeKeyword(String key) {
		String[] keys = key.split(" ");
		if (keys.length >= 2) {
			String city = keys[1];
			geoCoder.geocode(new GeoCodeOption().city(city).address(key.replace(" ", "")));
		}
	}

	/**
	 * Recycles each numbered icon and empties the shared list. Only onDestroy calls it.
	 */
	private void recycleMarkerIcons() {
		for (BitmapDescriptor icon : markerIcons) {
			icon.recycle();
		}
		markerIcons.clear();
	}

	/**
	 * Besides starting the navigation engine, it wires geoCoder and poiSearch to this activity,
	 * resolves region ids and starts the first search, in that order: the search needs poiSearch
	 * and, in station mode, the ids.
	 */
	private void initNavigation() {
		naviInitListener = new BNaviEngineManager.NaviEngineInitListener() {

			@Override
			public void engineInitStart() {
			}

			@Override
			public void engineInitSuccess() {
				// Set from the engine's callback.
				engineReady = true;
				LogUtil.debug("MyNearbyMapActivity", "mIsEngineInitSuccess");
			}

			@Override
			public void engineInitFail() {
			}

		};
		BaiduNaviManager.getInstance().initEngine(this, FileUtil.getAppRootDir(), naviInitListener,
				new LBSAuthManagerListener() {
			@Override
			public void onAuthResult(int status, String msg) {
				// Status 0 is logged as a successful key check; any other status is logged
				// together with its message.
				LogUtil.debug("MyNearbyMapActivity", "MyLocationActivity:" + (status == 0 ? "key校验成功!" : "key校验失败, " + msg));
			}
		});
		geoCoder.setOnGetGeoCodeResultListener(this);
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		loadRegionCodes();
		searchPois();
	}

	/**
	 * Binds views, applies the initial list or map mode from viewState, adapts the header for
	 * station mode, registers the click handlers and finally sets up the map. It runs after
	 * initNavigation, so the first search's results come back through callbacks that use these
	 * views.
	 */
	private void bindViews() {
		zoomInView = (ImageView) findViewById(R.id.mapZoomInIV);
		zoomOutView = (ImageView) findViewById(R.id.mapZoomOutIV);
		disStationLayout = (RelativeLayout) findViewById(R.id.disStationRL);
		searchIcon = (ImageView) findViewById(R.id.searchIV);
		rightText3 = (TextView) findViewById(R.id.btn_right);
		backLayout = (LinearLayout) findViewById(R.id.btn_left_ll);
		rightLayout = (RelativeLayout) findViewById(R.id.btn_right_ll);
		keyEdit = (EditText) findViewById(R.id.keyET);
		addressInputText = (TextView) findViewById(R.id.keyTV);
		mapLayout = (RelativeLayout) findViewById(R.id.mapRL);
		listView = (ListView) findViewById(R.id.listView);
		// emptyText is not bound yet at this point; refreshViews sets it once results arrive.
		if (viewState == 0) {
			mapLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			rightText3.setText("列表");
		} else if (viewState == 1) {
			mapLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			rightText3.setText("地图");
		}
		emptyText = (TextView) findViewById(R.id.emptyTV);
		detailLayout = (LinearLayout) findViewById(R.id.detailLL);
		nameText = (TextView) findViewById(R.id.nameTV);
		distanceText = (TextView) findViewById(R.id.distanceTV);
		addressText = (TextView) findViewById(R.id.addressTV);
		navigateText = (TextView) findViewById(R.id.navigateTV);
		locationView = (ImageView) findViewById(R.id.mapLocationIV);
		detailPager = (ViewPagerCompat) findViewById(R.id.locationDetailVP);
		if (isDisStation) {
			disStationLayout.setVisibility(View.VISIBLE);
			addressInputText.setVisibility(View.VISIBLE);
			keyEdit.setVisibility(View.GONE);
			disStationLayout.setOnClickListener(this);
			addressInputText.setOnClickListener(this);
			// Prefills the picker text with the location-derived region, for example "P C D"; trim
			// drops the outer space left by an empty county.
			if (!StringCheckUtil.isBlank(province)) {
				String remoteAddr = province + " " + city + " " + county;
				addressInputText.setText(remoteAddr.trim());
			}
		}
		// The road keyword marks a mode, not a search term, so it is kept out of the edit box.
		if (!keyword.equals(UIUtils.getStringRes(R.string.road))) {
			keyEdit.setText(keyword);
		}
		// Consuming every touch keeps taps on the detail panel from reaching the map beneath it.
		detailLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		zoomInView.setOnClickListener(this);
		zoomOutView.setOnClickListener(this);
		locationView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		initMapView();
	}

	/**
	 * Sets the static baiduMap. Traffic is shown only in road mode, the my-location layer is on,
	 * and both listeners are attached.
	 */
	private void initMapView() {
		mapView = (MapView) findViewById(R.id.mapView);
		baiduMap = mapView.getMap();
		baiduMap.setTrafficEnabled(keyword.equals(UIUtils.getStringRes(R.string.road)));
		baiduMap.setMyLocationEnabled(true);
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		baiduMap.setOnMapClickListener(mapClickListener);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, null));
		baiduMap.setOnMarkerClickListener(markerClickListener);
		// hide the map's built-in zoom controls
		int childCount = mapView.getChildCount();
		View zoom = null;
		// Stops at the first ZoomControls child; if there is none, nothing is hidden.
		for (int i = 0; i < childCount; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		if (null != zoom) {
			zoom.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing without a current position. Station mode goes to the backend. Otherwise, except
	 * in road mode, it asks for page 0 of POIs matching keyword within 5000 m, ten per page to
	 * match the ten numbered icons; results arrive in onGetPoiResult.
	 */
	private void searchPois() {
		if(MapViewActivity.curLocation != null) {
			currentLatLng = new LatLng(MapViewActivity.curLocation.getLatitude(), MapViewActivity.curLocation.getLongitude());
			if (isDisStation) {
				loadDistributionStations();
			} else {
				if (!keyword.equals(UIUtils.getStringRes(R.string.road))) {
					LogUtil.debug("MyNearbyMapActivity", "searchNearBy");
					// Without the initialized flag, only a no-network toast is shown.
					if (!CommonFlags.initialized) {
						UIUtils.showToastRes(R.string.no_network);
					} else {
						poiSearch.searchNearby((new PoiNearbySearchOption()).location(currentLatLng).radius(5000)
								.pageCapacity(10).keyword(keyword));
					}
				}
			}
		}
	}

	/**
	 * Requests the stations for the chosen region on a NetworkTask: doInBackground posts the
	 * request and onPostExecute draws the result.
	 */
	private void loadDistributionStations() {
		if (provinceId != -1) {
			stationsLoaded = false;
			new NetworkTask(this) {
				private DistributionStationListBean listBean;

				@Override
				public void onPostExecute() {
					if (listBean != null) {
						if (listBean.status == 200) {
							if (listBean.getContent() != null) {
								if (listBean.getContent().getTotalNum() > 0) {
									List<DistributionStationContentBean> lists = listBean.getContent().getItems();
									double longitude;
									double latitude;
									LatLng location;
									String latitudeText;
									String longitudeText;
									// Old lists are cleared only on this success path; a failed
									// request keeps the previous stations.
									stationList.clear();
									markerOptionsList.clear();
									List<DistributionStationContentBean> curStations = new ArrayList<DistributionStationContentBean>();
									int markerIndex = 0;
									int curPosition = 0;
									// Gives numbered markers to the first ten stations that have
									// both coordinates. Example: with 15 stations where 2 and 5
									// lack coordinates, stations 0, 1, 3, 4 and 6 to 11 become
									// markers 1 to 10, curPosition ends at 11, and the second loop
									// starts at 12.
									for (int i = 0; i < lists.size(); i++) {
										if (markerIndex >= 10) {
											break;
										}
										DistributionStationContentBean station = lists.get(i);
										longitudeText = station.getEandw();
										latitudeText = station.getNands();
										// Stations without both coordinates are skipped and get no
										// marker, list row or pager page.
										if (!StringCheckUtil.isBlank(latitudeText) && !StringCheckUtil.isBlank(longitudeText)) {
											if (baiduMap != null) {
												latitude = Double.parseDouble(latitudeText);
												longitude = Double.parseDouble(longitudeText);
												location = new LatLng(latitude, longitude);
												BitmapDescriptor bitmapDescriptor = markerIcons.get(markerIndex);
												Bundle bundle = new Bundle();
												bundle.putSerializable("isDistribution", false);
												bundle.putSerializable("disStationLists", station);
												MarkerOptions curMarkerOptions = new MarkerOptions()
														.position(location).icon(bitmapDescriptor)
														.extraInfo(bundle);
												curStations.add(station);
												markerOptionsList.add(curMarkerOptions);
												// The click listener reads this z-index. Using
												// markerIndex + 1 keeps 0 free for plain markers.
												baiduMap.addOverlay(curMarkerOptions).setZIndex(markerIndex + 1);
												markerIndex++;
											}
											// Updated even when baiduMap is null, so the second
											// loop still starts after this station.
											curPosition = i;
										}
									}
									stationList.addAll(curStations);
									// Both adapters are built over stationList with the station
									// flags set.
									pagerAdapter = new PoiCyclePagerHelper(detailPager, stationList,
											MyNearbyMapActivity.this, baiduMap, true);
									listAdapter = new PoiListAdapter(MyNearbyMapActivity.this, stationList, true, true);
									listView.setAdapter(listAdapter);
									refreshViews();
									if (baiduMap != null
											&& MapViewActivity.curLocation != null) {
										// Draws the location marker first; the map is then
										// re-centred on the first numbered station.
										moveMapTo(Double.valueOf(MapViewActivity.curLocation.getLatitude()),
												Double.valueOf(MapViewActivity.curLocation.getLongitude()), true,
												baiduMap.getMapStatus().zoom);
									}
									if (!markerOptionsList.isEmpty()) {
										MarkerOptions firstMarkerOption = (MarkerOptions) markerOptionsList.get(0);
										baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(firstMarkerOption
												.getPosition()));
									}
									stationsLoaded = true;
									// Starts after curPosition, the last station the first loop
									// gave a numbered marker to. Later stations get the plain icon
									// with z-index 0.
									for (int i = curPosition + 1; i < lists.size(); i++) {
										DistributionStationContentBean station = lists.get(i);
										longitudeText = station.getEandw();
										latitudeText = station.getNands();
										if (!StringCheckUtil.isBlank(latitudeText) && !StringCheckUtil.isBlank(longitudeText)) {
											if (baiduMap != null) {
												latitude = Double.parseDouble(latitudeText);
												longitude = Double.parseDouble(longitudeText);
												location = new LatLng(latitude, longitude);
												Bundle bundle = new Bundle();
												bundle.putSerializable("isDistribution", false);
												bundle.putSerializable("disStationLists", station);
												MarkerOptions curMarkerOptions = new MarkerOptions()
														.position(location).icon(disStationIcon).extraInfo(bundle);
												baiduMap.addOverlay(curMarkerOptions);
											}
										}
									}
								} else {
									// A totalNum of 0 shows a toast, and the fallback below
									// centres on the current position.
									UIUtils.showToastRes(R.string.no_distribution_station);
								}
							}
						} else {
							LogUtil.debug("MyNearbyMapActivity", "error");
							// On a non-200 status, the server's message is shown as a toast.
							Toast.makeText(getApplicationContext(), listBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					if (!stationsLoaded) {
						if (baiduMap != null && MapViewActivity.curLocation != null) {
							moveMapTo(Double.valueOf(MapViewActivity.curLocation.getLatitude()),
									Double.valueOf(MapViewActivity.curLocation.getLongitude()), true,
									baiduMap.getMapStatus().zoom);
						}
					}
				}

				@Override
				public void doInBackground() {
					// Ids of -1 are omitted, so only the known region levels are sent under
					// "content".
					HashMap<String, Object> data = new HashMap<String, Object>();
					if (provinceId != -1) {
						data.put("province", provinceId);
					}
					if (cityId != -1) {
						data.put("region", cityId);
					}
					if (countyId != -1) {
						data.put("county", countyId);
					}
					HashMap<String, Object> requestAllParam = new HashMap<String, Object>();
					requestAllParam.put("inCode", "50401");
					requestAllParam.put("tokenId", ApplicationInfo.getInstance().getTokenId());
					requestAllParam.put("content", data);
					// A failed request leaves listBean null, which onPostExecute treats like an
					// empty result.
					try {
						listBean = (DistributionStationListBean) HttpManager.postJson(MyNearbyMapActivity.this, requestAllParam, DistributionStationListBean.class, true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
		}
	}

	/**
	 * Resolves ids from the location-derived names in SysStaticDataService, looking up each level
	 * under its parent: the city under provinceId, the county under cityId. With no province name,
	 * nothing changes.
	 */
	private void loadRegionCodes() {
		regionResolver = new AddressIdResolver(this);
		if (!StringCheckUtil.isBlank(SysStaticDataService.province)) {
			// The display name drops the province suffix: "A省" becomes "A"; text without the
			// suffix is kept whole.
			String[] provinceWithUnit = SysStaticDataService.province.split("省");
			province = provinceWithUnit[0];
			city = SysStaticDataService.city;
			county = SysStaticDataService.district;
			if (!StringCheckUtil.isBlank(province)) {
				// The area table names provinces with their "省" (as the location does).
				provinceId = regionResolver.getProvinceId(SysStaticDataService.province);
			}
			if (!StringCheckUtil.isBlank(city)) {
				cityId = regionResolver.getCityId(city, String.valueOf(provinceId));
			}
			if (!StringCheckUtil.isBlank(county)) {
				countyId = regionResolver.getDistrictId(county, String.valueOf(cityId));
			}
		}
	}

	/**
	 * Flips viewState and shows the target mode. List mode shows the empty text instead of the
	 * list when the active list is empty; map mode shows the pager only when there are results.
	 */
	private void toggleViewMode() {
		LogUtil.debug("MyNearbyMapActivity", "currentState:" + viewState);
		int size = 0;
		if (isDisStation) {
			size = stationList.size();
		} else {
			size = poiList.size();
		}
		if (viewState == 0) {
			viewState = 1;
			mapLayout.setVisibility(View.GONE);
			if (size > 0) {
				emptyText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				emptyText.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			rightText3.setText("地图");
		} else if (viewState == 1) {
			viewState = 0;
			if (size > 0) {
				detailPager.setVisibility(View.VISIBLE);
			} else {
				detailPager.setVisibility(View.INVISIBLE);
			}
			emptyText.setVisibility(View.GONE);
			mapLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			rightText3.setText("列表");
		}
	}

	/**
	 * Applies the current viewState without changing it, after new results. Unlike toggleViewMode,
	 * it also hides the single detail panel, and in list mode it hides the pager too.
	 */
	private void refreshViews() {
		int size = 0;
		if (isDisStation) {
			size = stationList.size();
		} else {
			size = poiList.size();
		}
		if (viewState == 0) {
			mapLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			if (size > 0) {
				detailPager.setVisibility(View.VISIBLE);
			} else {
				detailPager.setVisibility(View.INVISIBLE);
			}
			rightText3.setText("列表");
		} else {
			if (size > 0) {
				emptyText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				emptyText.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			detailPager.setVisibility(View.INVISIBLE);
			detailLayout.setVisibility(View.GONE);
			mapLayout.setVisibility(View.GONE);
			rightText3.setText("地图");
		}
	}

	/**
	 * Request 110 is the region picker started by the keyTV click. On RESULT_OK, the returned bean
	 * sets all three ids, and non-blank text is geocoded and shown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 110:
			if (resultCode == Activity.RESULT_OK) {
				String addressText = data.getStringExtra("resultAddressText");
				// The bean is read without a null check, so the picker must return it whenever it
				// answers RESULT_OK.
				selectedAddress = (CityAddressCommonBean) data.getSerializableExtra("resultAddressBean");
				provinceId = selectedAddress.getProvinceId();
				cityId = selectedAddress.getCityId();
				countyId = selectedAddress.getCountyId();
				if (!StringCheckUtil.isBlank(addressText)) {
					geocodeKeyword(addressText);
					addressInputText.setText(addressText);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * One handler serves every clickable view, switched on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_ll:
			SoftKeyboardUtil.toggleKeyboard(v, this);
			finish();
			break;
		case R.id.btn_right_ll:
			toggleViewMode();
			break;
		case R.id.mapLocationIV:
			if (baiduMap != null && MapViewActivity.curLocation != null) {
				moveMapTo(Double.valueOf(MapViewActivity.curLocation.getLatitude()),
						Double.valueOf(MapViewActivity.curLocation.getLongitude()), true, 18.0F);
			}
			break;
		case R.id.mapZoomInIV:
			// Zooming in is allowed while the level is at most 18. Above that the button is
			// disabled until moveMapTo or a zoom-out enables it again.
			if(baiduMap.getMapStatus().zoom <= 18.0F){
				MapStatusUpdateFactory.zoomIn();
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
				zoomInView.setEnabled(true);
				zoomOutView.setEnabled(true);
			}else{
				UIUtils.showToastRes(R.string.max_zoom);
				zoomInView.setEnabled(false);
			}
			break;
		case R.id.mapZoomOutIV:
			// Zooming out is allowed while the level is above 4; at or below 4 the button is
			// disabled.
			if(baiduMap.getMapStatus().zoom > 4.0F){
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
				zoomOutView.setEnabled(true);
				zoomInView.setEnabled(true);
			}else{
				zoomOutView.setEnabled(false);
				UIUtils.showToastRes(R.string.min_zoom);
			}
			break;
		case R.id.keyTV:
			// The current text is passed on as the picker's starting value; the result comes back
			// in onActivityResult.
			String oldAddress = addressInputText.getText().toString();
			Intent locSelectIntent = new Intent(this, AddressActivity.class);
			locSelectIntent.putExtra("cityNecessary", true);
			locSelectIntent.putExtra("countyNecessary", false);
			locSelectIntent.putExtra("netCommonAddress", false);
			locSelectIntent.putExtra("addressText", oldAddress);
			startActivityForResult(locSelectIntent, 110);
			break;
		case R.id.searchIV:
			// A new non-blank key replaces keyword. A blank box re-runs the last keyword, or asks
			// for one if there is none. Either search first clears every overlay, including the
			// location and highlight markers.
			String newKey = keyEdit.getText().toString().trim();
			if (!StringCheckUtil.isBlank(newKey)) {
				if (baiduMap != null && MapViewActivity.curLocation != null) {
					baiduMap.clear();
					keyword = newKey;
					searchPois();
				}
			} else {
				if (StringCheckUtil.isBlank(keyword)) {
					UIUtils.showToast("请输入需要查询的关键字");
				} else {
					if (baiduMap != null && MapViewActivity.curLocation != null) {
						baiduMap.clear();
						searchPois();
					}
				}
			}
			break;
		case R.id.disStationRL:
			// Logged-in users open the station screen, third-party logins are asked to bind a
			// phone, and everyone else gets the login dialog.
			if (ApplicationInfo.getInstance().getIsLogin()) {
				startActivity(new Intent(this, DistributionStationActivity.class));
			} else {
				if(ApplicationInfo.getInstance().isThirdLogined()){
					DialogUtil.showBoundPhoneDialog(this, false);
				}else{
					DialogUtil.showLoginRequiredDialog(MyNearbyMapActivity.this, -1);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_nearby_map);
		poiList = new ArrayList<PoiInfo>();
		stationList = new ArrayList<DistributionStationContentBean>();
		markerIcons = new ArrayList<BitmapDescriptor>();
		locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_position);
		selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.my_label_s_blue);
		markerOptionsList = new ArrayList<MarkerOptions>();
		disStationIcon = BitmapDescriptorFactory.fromResource(R.drawable.my_label_s);
		loadLabelIcons();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// When extras are present, "key" must be too, because keyword.equals is called on it
			// next and in later methods.
			keyword = bundle.getString("key");
			isDisStation = bundle.getBoolean("isDisStation", false);
			// Road mode opens on the map instead of the list.
			if (keyword.equals(getString(R.string.road))) {
				viewState = 0;
			}
		}
		initNavigation();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
			baiduMap = null;
		}
		if (pagerAdapter != null) {
			pagerAdapter.recycle();
			pagerAdapter = null;
		}
		mapView.onDestroy();
		mapView = null;
		locationIcon.recycle();
		selectedIcon.recycle();
		recycleMarkerIcons();
		disStationIcon.recycle();
		poiSearch.destroy();
		poiMarker = null;
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error == ERRORNO.NO_ERROR) {
			if (isDisStation) {
				currentLatLng = new LatLng(result.getLocation().latitude, result.getLocation().longitude);
			}
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	/**
	 * Handles each result page of the nearby search. On a null or not-found result it shows a
	 * toast, recentres, and empties the list and adapters. Page 0 rebuilds the numbered markers,
	 * adapters and map position. Later pages give every POI a plain marker with its details
	 * attached. Other error codes are ignored.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null || result.error == ERRORNO.RESULT_NOT_FOUND) {
			UIUtils.showToast("未找到结果");
			if (baiduMap != null && MapViewActivity.curLocation != null) {
				moveMapTo(Double.valueOf(MapViewActivity.curLocation.getLatitude()),
						Double.valueOf(MapViewActivity.curLocation.getLongitude()), true,
						baiduMap.getMapStatus().zoom);
			}
			poiList.clear();
			refreshViews();
			if(detailPager.getAdapter() != null){
				detailPager.getAdapter().notifyDataSetChanged();
			}
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			return;
		} else if (result.error == ERRORNO.NO_ERROR) {
			if (result.getCurrentPageNum() > 0) {
				List<PoiInfo> resultList = result.getAllPoi();
				MyPoiInfo myPoiInfo;
				// Each POI is copied field by field into MyPoiInfo so putSerializable can store
				// it; the click listener reads it back under "poiInfo".
				for (PoiInfo info : resultList) {
					myPoiInfo = new MyPoiInfo();
					myPoiInfo.address = info.address;
					myPoiInfo.city = info.city;
					myPoiInfo.hasCaterDetails = info.hasCaterDetails;
					myPoiInfo.isPano = info.isPano;
					myPoiInfo.location = info.location;
					myPoiInfo.name = info.name;
					myPoiInfo.phoneNum = info.phoneNum;
					myPoiInfo.postCode = info.postCode;
					myPoiInfo.type = info.type;
					myPoiInfo.uid = info.uid;
					LatLng location = info.location;
					LogUtil.debug("MyNearbyMapActivity", "latLng location:" + location.latitude);
					LogUtil.debug("MyNearbyMapActivity", "latLng location:" + location.longitude);
					Bundle bundle = new Bundle();
					bundle.putSerializable("isDistribution", false);
					bundle.putSerializable("poiInfo", myPoiInfo);
					MarkerOptions curMarkerOptions = new MarkerOptions().position(location).icon(disStationIcon)
							.extraInfo(bundle);
					baiduMap.addOverlay(curMarkerOptions);
				}
			} else if (result.getCurrentPageNum() == 0) {
				// 第一页，初始化图层
				PoiOverlay curPoiOverlay = new ClickablePoiOverlay(baiduMap);
				curPoiOverlay.setData(result);
				curPoiOverlay.addToMap();
				curPoiOverlay.zoomToSpan();
				curPoiOverlay.removeFromMap();
				List<OverlayOptions> options = curPoiOverlay.getOverlayOptions();
				markerOptionsList.clear();
				poiList.clear();
				List<PoiInfo> resultList = result.getAllPoi();
				LogUtil.debug("MyNearbyMapActivity", "pois.size():" + resultList.size());
				int resultCount = resultList.size();
				// Only the first ten results get numbered markers, matching the ten label icons;
				// with three results the loop runs for i = 0 to 2.
				if (resultCount > 10) {
					resultCount = 10;
				}
				BitmapDescriptor bitmapDescriptor;
				PoiInfo info;
				List<PoiInfo> curPois = new ArrayList<PoiInfo>();
				for (int i = 0; i < resultCount; i++) {
					bitmapDescriptor = markerIcons.get(i);
					LogUtil.debug("MyNearbyMapActivity",
							"i:" + i + "," + "bitmapDescriptor:" + (bitmapDescriptor == null));
					info = resultList.get(i);
					// A POI without a location is skipped, but the icon and z-index still follow
					// its result position i.
					if (info.location != null) {
						MarkerOptions curMarkerOptions = new MarkerOptions().icon(bitmapDescriptor).position(
								info.location);
						markerOptionsList.add(curMarkerOptions);
						curPois.add(info);
						baiduMap.addOverlay(curMarkerOptions).setZIndex(i + 1);
					}
				}
				poiList.addAll(curPois);
				pagerAdapter = new PoiCyclePagerHelper(detailPager, poiList, this, baiduMap);
				listAdapter = new PoiListAdapter(this, poiList, true);
				listView.setAdapter(listAdapter);
				refreshViews();
				if (baiduMap != null && MapViewActivity.curLocation != null) {
					moveMapTo(Double.valueOf(MapViewActivity.curLocation.getLatitude()),
							Double.valueOf(MapViewActivity.curLocation.getLongitude()), true,
							baiduMap.getMapStatus().zoom);
				}
				// The final centre is the first POI in the overlay's options, after moveMapTo has
				// drawn the location marker.
				MarkerOptions firstMarkerOption = (MarkerOptions) options.get(0);
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(firstMarkerOption.getPosition()));
			}
			// Requests the next page while more remain and the current page is below 3, so at most
			// pages 0 to 3 (up to 40 POIs) are drawn. Example: with 6 total pages it stops after
			// page 3; with 2 it stops after page 1.
			if (result.getCurrentPageNum() < result.getTotalPageNum() - 1
					&& result.getCurrentPageNum() < 3) {
				poiSearch
						.searchNearby((new PoiNearbySearchOption())
								.location(new LatLng(MapViewActivity.curLocation.getLatitude(), MapViewActivity.curLocation.getLongitude()))
								.radius(5000).pageCapacity(10).pageNum(result.getCurrentPageNum() + 1)
								.keyword(keyword));
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != ERRORNO.NO_ERROR) {
			UIUtils.showToast("抱歉，未找到结果");
		} else {
			UIUtils.showToast(result.getName() + ": " + result.getAddress());
		}
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(true);
			if (keyword.equals(UIUtils.getStringRes(R.string.road)) && MapViewActivity.curLocation != null) {
				moveMapTo(Double.valueOf(MapViewActivity.curLocation.getLatitude()),
						Double.valueOf(MapViewActivity.curLocation.getLongitude()), true, 18.0F);
			}
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}
		super.onStop();
	}

	/**
	 * PoiOverlay whose POI click is logged and reported as handled by returning true.
	 */
	private class ClickablePoiOverlay extends PoiOverlay {
		public ClickablePoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int i) {
			super.onPoiClick(i);
			LogUtil.debug("MyNearbyMapActivity", "onPoiClick" + i);
			return true;
		}
	}
}
