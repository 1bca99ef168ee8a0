/*
 * Shows one target location on a Baidu map and offers zoom, recentring on the user, refresh,
 * navigation and a publish flow. onCreate reads Intent extras into mode flags and stored
 * coordinates. initViews and initMap then use those flags to set up the buttons and listeners, and
 * onResume draws the stored coordinates. Refresh either redraws the stored latitude/longitude
 * strings or fetches fresh ones from the server. Address lookups run as a chain: getPoint geocodes
 * the address, onGetGeoCodeResult stores the coordinates and reverse-geocodes them, and
 * onGetReverseGeoCodeResult draws the marker and records the address.
 */
package com.zx.chuaweiwlpt.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.squareup.picasso.Picasso;
import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CarDetailBean;
import com.zx.chuaweiwlpt.bean.CarDetailContentItemBean;
import com.zx.chuaweiwlpt.bean.MyCarRequestLocationBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.service.SysStaticDataService;
import com.zx.chuaweiwlpt.ui.AuthenUserActivity;
import com.zx.chuaweiwlpt.ui.PublishCarSourceActivity;
import com.zx.chuaweiwlpt.ui.PublishGoodsSourceActivity;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.ActivityUtils;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.DistanceUtil;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.ImageTransform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself for every button click and as the geocoder's result listener, so onClick and
 * both geocode callbacks share the mode flags and the coordinate fields below.
 */
public class MyLocationActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener {

	/**
	 * Static, so all instances of this activity share one map reference. onDestroy sets it to null
	 * only when it still refers to that instance's map, and showLocation and onResume check for null.
	 */
	static BaiduMap baiduMap = null;

	private MapView mapView;
	private ImageView zoomInIV;
	private ImageView zoomOutIV;
	private ImageView locationIV;
	private ImageView refreshIV;
	private ImageView navigationIV;

	private int screenWidth;

	// 实现定位
	private MyLocationConfiguration.LocationMode locationMode;
	/**
	 * Kept from the last showLocationMarker call; each call replaces both this and marker, while
	 * baiduMap.clear() removes the drawn overlays.
	 */
	private OverlayOptions markerOptions;
	private Marker marker;

	// 从订单页面跳转
	private boolean isfromOrder;
	// 屏幕密度
	private float density = 1.0f;
	// 信息窗口
	private InfoWindow infoWindow = null;
	// 经度和纬度
	private String latitude = "";
	/**
	 * Together with latitude, holds the target's coordinates as decimal text, with blank meaning
	 * unknown. Geocoding and requestPlateLocation overwrite them. onResume and the refresh button
	 * redraw from them, and launchNavigation parses them.
	 */
	private String longitude = "";

	private String orderId;

	/**
	 * Created when the instance is constructed and recycled in onDestroy, so the icons must not be
	 * used after the activity is destroyed.
	 */
	BitmapDescriptor positionIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_icon_position);
	BitmapDescriptor goodsIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_label_goods);
	BitmapDescriptor truckIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_label_truck);

	// 是否是货源详情
	private boolean isGoodsDetail = false;
	// 发布模式，显示起始地和目的地按钮
	private boolean isPublishMode = false;

	// 是否是从订单详情
	private boolean isFromOrderDetail = false;

	// 发布中所用到的数据
	private String startAddress;
	private String endAddress;

	private String carSourceId;
	private String goodsId;

	private LinearLayout publishLayout;
	private Button publishCarButton;
	private Button publishGoodsButton;

	private String imageUrl;
	private String userName;

	private String vehicleTypeName;

	private String goodsTypeName;
	private String unitName;

	/**
	 * Serves as the label of the navigation end point, and launchNavigation refuses to navigate
	 * while it is null. onGetReverseGeoCodeResult replaces it with the looked-up address.
	 */
	private String detailLocation;

	private boolean isFromCollectedCar = false;// 是否是从收藏的车源的活动界面来的

	// 从我的车辆来的
	private boolean isFromMyCar = false;
	private String plateNumber;
	private String vehicleLengthName;
	private String vehicleStatusName;
	/**
	 * Becomes true only through m_NSInitListener.engineInitSuccess.
	 */
	private boolean isEngineInitSuccess = false;

	/**
	 * Callback for the navigation engine started in onCreate. Only success is recorded; the start
	 * and failure callbacks do nothing.
	 */
	private BNaviEngineManager.NaviEngineInitListener m_NSInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			isEngineInitSuccess = true;

			LogUtil.debug("MyLocationActivity", "mIsEngineInitSuccess");
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};

	/**
	 * Must run after onCreate has read the extras, because button visibility here and the
	 * marker-click registration in initMap both depend on the mode flags.
	 */
	private void initViews() {

		zoomInIV = (ImageView) findViewById(R.id.mapZoomInIV);
		zoomOutIV = (ImageView) findViewById(R.id.mapZoomOutIV);
		locationIV = (ImageView) findViewById(R.id.mapLocationIV);
		refreshIV = (ImageView) findViewById(R.id.mapRefreshIV);
		navigationIV = (ImageView) findViewById(R.id.navigationIV);
		publishCarButton = (Button) findViewById(R.id.mapPublishCarBT);
		publishGoodsButton = (Button) findViewById(R.id.mapPublishGoodsBT);
		publishLayout = (LinearLayout) findViewById(R.id.publishLL);
		// 货源详情或发布模式下显示发布按钮
		if (isGoodsDetail || isPublishMode) {
			publishLayout.setVisibility(View.VISIBLE);
			navigationIV.setVisibility(View.GONE);

			publishCarButton.setText("起始地");
			publishGoodsButton.setText("目的地");

		} else if (isFromOrderDetail) {
			publishLayout.setVisibility(View.GONE);
			navigationIV.setVisibility(View.VISIBLE);

		} else if (isfromOrder) {
			publishLayout.setVisibility(View.GONE);
			navigationIV.setVisibility(View.VISIBLE);
		} else {
			publishLayout.setVisibility(View.GONE);
			navigationIV.setVisibility(View.VISIBLE);
		}
		initMap();
		// Until this line runs, geocode results are not delivered to this activity's
		// onGetGeoCodeResult / onGetReverseGeoCodeResult.
		geoCoder.setOnGetGeoCodeResultListener(this);

	}

   /**
    * Reads the mode and data from the Intent extras, initialises the navigation engine, builds the
    * views and wires the clicks. The first marker is drawn later, by onResume, from the
    * latitude/longitude read here.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.my_location_map);
       setupTitleBar(0, this, "定位", "", null);
       
       // The navigation engine uses the app root directory. The key-auth callback only logs its
       // outcome: status 0 counts as success, and any other status logs the message text.
       BaiduNaviManager.getInstance().initEngine(this, FileUtil.getAppRootDir(),
   			m_NSInitListener, new LBSAuthManagerListener() {
   				@Override
   				public void onAuthResult(int status, String msg) {
   					String str = null;
   					if (0 == status) {
   						str = "key校验成功!";
   					}
   					else {
   						str = "key校验失败, " + msg;
   					}
   					
   					LogUtil.debug("MyLocationActivity", "MyLocationActivity:"+str);
   				}
   			});
       
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Four mutually exclusive modes are read, tested in this order: order (isfromOrder),
			// my car (isfromMyCarUI), order detail (isFromOrderDetail) and, as the fallback,
			// car-source or goods detail.
			isfromOrder = bundle.getBoolean("isfromOrder");

			if (isfromOrder) {
				isfromOrder = bundle.getBoolean("isfromOrder");
				latitude = bundle.getString("latitude", "");
				longitude = bundle.getString("longitude", "");
				detailLocation = bundle.getString("detailLocation", "");
				if (!StringUtils.isEmpty(detailLocation)) {

				}
				orderId = bundle.getString("orderId");
				isFromOrderDetail = bundle.getBoolean("isFromOrderDetail");
			} else {
				// 是否是从我的车辆来的
				boolean isFromMycar;
				// My-car mode keeps the plate number so that refresh can ask the server for this
				// vehicle's latest position.
				isFromMycar = bundle.getBoolean("isfromMyCarUI");
				if (isFromMycar) {
					isFromMyCar = bundle.getBoolean("isfromMyCarUI");
					latitude = bundle.getString("latitude", "");
					longitude = bundle.getString("longitude", "");
					plateNumber = bundle.getString("plateNumber", "");
					imageUrl = bundle.getString("url", "");
					userName = bundle.getString("userName", "");
					vehicleLengthName = bundle.getString("vehicleLengthName",
							"");
					vehicleStatusName = bundle.getString("vehicleStatusName",
							"");

				} else {
					// Order-detail mode sets isfromOrder to true, so from here on it behaves as
					// order mode: truck icon, refresh redraws the stored coordinates, and no
					// marker-click listener is registered.
					if (bundle.getBoolean("isFromOrderDetail")) {
						latitude = bundle.getString("latitude", "");
						longitude = bundle.getString("longitude", "");
						detailLocation = bundle.getString("detailLocation", "");
						// 如果订单上没有经纬度，则根据地址定位
						if ((StringCheckUtil.isBlank(latitude) || StringCheckUtil
								.isBlank(longitude))
								&& !StringCheckUtil.isBlank(bundle
										.getString("goodsDes"))) {
							getPoint(bundle.getString("goodsDes"));
						}
						orderId = bundle.getString("orderId");
						isfromOrder = true;
					} else {
						// Car-source or goods detail: stores the coordinates plus the fields that
						// the marker info window shows and that the publish buttons geocode.
						latitude = bundle.getString("latitude", "");
						longitude = bundle.getString("longitude", "");
						isGoodsDetail = bundle.getBoolean("isGoodsDetail",
								false);

						// -----------已填写的车源发布信息-----------------//
						startAddress = bundle.getString("startAddress", "");
						endAddress = bundle.getString("endAddress", "");
						imageUrl = bundle.getString("url", "");
						userName = bundle.getString("userName", "");
						carSourceId = bundle.getString("carSourceId", "");
						vehicleLengthName = bundle.getString(
								"vehicleLengthName", "");
						vehicleStatusName = bundle.getString(
								"vehicleStatusName", "");

						vehicleTypeName = bundle.getString("vehicleTypeName",
								"");

						isFromCollectedCar = bundle.getBoolean(
								"isFromCollectedCar", false);

						// 得到货源的位置
						if (isGoodsDetail) {
							detailLocation = bundle
									.getString("detailLocation", "");
						}

						// -----------已填写的货源发布信息-----------------//
						goodsId = bundle.getString("goodsId", "");
						goodsTypeName = bundle.getString("goodsTypeName", "");
						unitName = bundle.getString("unitName", "");
					}

				}

			}

			LogUtil.debug("MyLocationActivity", "oncreate latitude:" + latitude
					+ ",longitude:" + longitude);

		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		// Has to come before the setOnClickListener calls, because the views are looked up inside
		// initViews.
		initViews();

		zoomInIV.setOnClickListener(this);
		zoomOutIV.setOnClickListener(this);
		locationIV.setOnClickListener(this);
		refreshIV.setOnClickListener(this);
		publishCarButton.setOnClickListener(this);
		publishGoodsButton.setOnClickListener(this);
		navigationIV.setOnClickListener(this);

	}

	/**
	 * 根据经纬度定位地址
	 */
	private void pointToAddress(double latitude, double longitude) {

		LogUtil.debug("MyLocationActivity", "pointToAddress(double latitude, double longitude)");
		if (!StringUtils.isEmpty("" + latitude)
				&& !StringUtils.isEmpty("" + longitude)) {
			LogUtil.debug("MyLocationActivity", "pointToAddress(double latitude, double longitude)1");
			LatLng ptCenter = new LatLng(latitude, longitude);
			LogUtil.debug("MyLocationActivity", "pointToAddress(double latitude, double longitude)2");
			// 反Geo搜索
			LogUtil.debug("MyLocationActivity", "reverseGeoCode:"+geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter)));
			 LogUtil.debug("MyLocationActivity", "pointToAddress(double latitude, double longitude)3");
		}

		else {
			UIUtils.showToast("未获取到经纬度");
		}

	}

	/**
	 * Handles every clickable view registered in onCreate, plus the title bar's leftLL, which
	 * closes the activity.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// 放大
		case R.id.mapZoomInIV:

			// Zooming in is allowed while the level is at most 18; for example, at 18 it steps to
			// 19, and at 19 a toast appears and the zoom-in button is disabled until a zoom-out or
			// a new marker enables it again.
			if (baiduMap.getMapStatus().zoom <= 18) {
				// 更新zoom
				MapStatusUpdateFactory.zoomIn();
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
				zoomInIV.setEnabled(true);
				zoomOutIV.setEnabled(true);
			} else {
				UIUtils.showToastRes(R.string.max_zoom);
				zoomInIV.setEnabled(false);
			}

			break;

		// 缩小
		case R.id.mapZoomOutIV:
			// Zooming out is allowed above level 4. At 4 or below, the zoom-out button is disabled
			// and a toast is shown.
			if (baiduMap.getMapStatus().zoom > 4) {

				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
				zoomOutIV.setEnabled(true);

				zoomInIV.setEnabled(true);
			} else {
				zoomOutIV.setEnabled(false);
				UIUtils.showToastRes(R.string.min_zoom);
			}

			break;

		// --------------------------- 主要流程-------定位----------------
		// 定位到当前位置
		case R.id.mapLocationIV:
			// Replaces all overlays with a single position-icon marker at the shared current
			// location from MapViewActivity, and does nothing while that location is null.
			if (baiduMap != null) {

				if (MapViewActivity.curLocation != null) {
					baiduMap.clear();
					showLocationMarker(
							Double.valueOf(MapViewActivity.curLocation
									.getLatitude()),
							Double.valueOf(MapViewActivity.curLocation
									.getLongitude()), true);
				}

			}
			break;

		// 更新页面
		case R.id.mapRefreshIV:
			// Picks the refresh source by mode: order, collected car and goods detail redraw the
			// stored coordinates, my car asks the server for the plate's position, and any other
			// car source asks the server for the car detail.
			if (isfromOrder) {
				showLocation(latitude, longitude);
			} else {
				if (isFromMyCar) {
					// 从我的车辆来到地图后进行刷新，请求所选车辆的位置信息
					requestPlateLocation();
				} else {
					if (isFromCollectedCar) {
						showLocation(latitude, longitude);

					} else {
						if (!isGoodsDetail) {
							// 请求车源的位置
							requestCarDetail();
						} else {
							showLocation(latitude, longitude);

						}

					}
				}
			}

			break;
		// --------------------------- 主要流程-------定位----------------
		case R.id.mapPublishCarBT:
			// When logged in, geocodes startAddress (the destination button below uses endAddress)
			// to show it on the map. Otherwise a third-party login gets the bind-phone dialog, and
			// anyone else gets the login dialog with request code 105, or 106 for the destination
			// button, which onActivityResult handles.
			if (ApplicationInfo.getInstance().getIsLogin()) {
				getPoint(startAddress);
			} else {
				if (ApplicationInfo.getInstance().isThirdLogined()) {
					DialogUtil.showBoundPhoneDialog(this, false);
				} else {
					DialogUtil.showLoginRequiredDialog(this, 105);
				}
			}

			break;

		case R.id.mapPublishGoodsBT:
			if (ApplicationInfo.getInstance().getIsLogin()) {
				getPoint(endAddress);
			} else {
				if (ApplicationInfo.getInstance().isThirdLogined()) {
					DialogUtil.showBoundPhoneDialog(this, false);
				} else {
					DialogUtil.showLoginRequiredDialog(this, 106);
				}
			}
			break;

		// 导航
		case R.id.navigationIV:
			launchNavigation();
			break;

		case R.id.leftLL:
			finish();
			break;

		}
	}

	/**
	 * Acts only while logged in. After a login (105/106) it opens the matching publish screen if
	 * the authentication data is complete, or otherwise starts authentication with 141/142. When
	 * that authentication returns RESULT_OK, it opens the same publish screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ApplicationInfo.getInstance().getIsLogin()) {
			switch (requestCode) {

			case 105:

				if (CommonFlags.yesValue.equals(ApplicationInfo.getInstance()
						.getIsAuthenDataPerfect())) {
					ActivityUtils.startActivity(this,
							PublishCarSourceActivity.class);
				} else {
					startAuthenActivity(141);
				}
				break;

			case 106:

				if (CommonFlags.yesValue.equals(ApplicationInfo.getInstance()
						.getIsAuthenDataPerfect())) {
					ActivityUtils.startActivity(this,
							PublishGoodsSourceActivity.class);
				} else {
					startAuthenActivity(142);
				}
				break;

			case 141:

				if (resultCode == Activity.RESULT_OK) {
					ActivityUtils.startActivity(this,
							PublishCarSourceActivity.class);
				}
				break;

			case 142:

				if (resultCode == Activity.RESULT_OK) {
					ActivityUtils.startActivity(this,
							PublishGoodsSourceActivity.class);
				}
				break;

			default:
				break;

			}
		}
		// Called in every case, including when the user is not logged in or the request code is
		// unknown.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startAuthenActivity(int requestCode) {
		Intent intent = new Intent(this, AuthenUserActivity.class);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Geocodes the address with an empty city. The result arrives in onGetGeoCodeResult.
	 */
	private void getPoint(String des) {

		LogUtil.debug("MyLocationActivity", "getPoint(String des)");
		geoCoder.geocode(new GeoCodeOption().city("").address(des));

	}

	/**
	 * Binds baiduMap to this instance's MapView, turns on the my-location layer in NORMAL mode,
	 * and attaches the map-click listener.
	 */
	private void initMap() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Half the screen density, used only to scale the info-window offset in
		// markerClickListener; for example, a density of 3.0 gives 1.5.
		density = metrics.density / 2;

		mapView = (MapView) findViewById(R.id.mapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);

		locationMode = MyLocationConfiguration.LocationMode.NORMAL;

		baiduMap.setOnMapClickListener(mapClickListener);
		// 修改定位数据后刷新图层生效
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				locationMode, true, null));
		// In order mode (including order detail), markers cannot be tapped, so no info window
		// appears.
		if (!isfromOrder) {
			// 给覆盖物添加点击事件监听
			baiduMap.setOnMarkerClickListener(markerClickListener);
		}

		LogUtil.debug("MyLocationActivity", "isfromOrder:" + isfromOrder);

		// 隐藏地图自带的缩放控件
		int count = mapView.getChildCount();
		// Scans only the MapView's direct children and hides the first ZoomControls it finds. The
		// custom zoom buttons take its place.
		View zoom = null;
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}

		if (zoom != null) {
			zoom.setVisibility(View.GONE);
		}

	}

	/**
	 * Asks the server for carSourceId's details and draws the first returned car's position.
	 */
	private void requestCarDetail() {
		new NetworkTask(this) {

			private CarDetailBean carDetail;

			@Override
			public void onPostExecute() {

				if (carDetail != null) {
					// Status 200 with content is handled as success, 501 shows the server's
					// message, and 500 shows the generic server-error text; any other status shows
					// nothing.
					if (carDetail.getStatus() == 200) {

						if (carDetail.getContent() != null) {
							List<CarDetailContentItemBean> cars = carDetail
									.getContent().getItems();

							// Only the first item is used. Its getNands value goes to showLocation
							// as the latitude and getEandw as the longitude. The stored
							// latitude/longitude fields are not updated here.
							if (cars.size() > 0) {

								CarDetailContentItemBean carBean = cars.get(0);
								showLocation(carBean.getNands(),
										carBean.getEandw());

							}
						}

					} else if (carDetail.getStatus() == 501) {
						UIUtils.showToast(carDetail.getMessage());
					} else if (carDetail.getStatus() == 500) {
						UIUtils.showToastRes(R.string.server_error);
					}

				} else {

					UIUtils.showToastRes(R.string.server_busy);

				}

			}

			@Override
			public void doInBackground() {

				// 获取当前客户ID
				Map<String, Object> content = new HashMap<String, Object>();
				content.put("userId", ApplicationInfo.getInstance()
						.getUserId());
				content.put("carSourceId", carSourceId);

				// Request envelope: the inCode selects the operation, tokenId carries the session,
				// and content carries the parameters.
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("inCode", "50018");
				map.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());
				map.put("content", content);

				// A failed request is only printed, which leaves carDetail null, so onPostExecute
				// shows the server-busy message.
				try {

					carDetail = HttpManager.postJson(
							MyLocationActivity.this, map, CarDetailBean.class,
							true);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.execute();
	}

	/**
	 * Navigates from the shared current location to the stored target, and shows a toast when the
	 * current location is null or both its coordinates equal Double.MIN_VALUE.
	 */
	private void launchNavigation() {

		if (MapViewActivity.curLocation == null
				|| (MapViewActivity.curLocation.getLatitude() == Double.MIN_VALUE && MapViewActivity.curLocation
						.getLongitude() == Double.MIN_VALUE)) {
			UIUtils.showToast("未获取到位置信息");
		} else {
			// BNaviPoint takes longitude before latitude; both points use BD09LL coordinates, and
			// the start label is SysStaticDataService.address.
			BNaviPoint startPoint = new BNaviPoint(
					MapViewActivity.curLocation.getLongitude(),
					MapViewActivity.curLocation.getLatitude(),
					SysStaticDataService.address, BNaviPoint.CoordinateType.BD09LL);
			BNaviPoint endPoint = null;
			// Navigation starts only when an end address and coordinates are known. BNaviPoint
			// takes longitude before latitude.
			if (detailLocation != null && !StringCheckUtil.isBlank(latitude)
					&& !StringCheckUtil.isBlank(longitude)) {
				endPoint = new BNaviPoint(Double.parseDouble(longitude),
						Double.parseDouble(latitude), detailLocation,
						BNaviPoint.CoordinateType.BD09LL);
				// When the SDK is ready, onJumpToNavigator forwards its configuration bundle to
				// BNavigatorActivity. The downloader callback does nothing.
				BaiduNaviManager.getInstance().launchNavigator(this,
						startPoint, endPoint, 2,
						true, 1,
						new BaiduNaviManager.OnStartNavigationListener() {

							@Override
							public void onJumpToNavigator(Bundle configParams) {
								Intent intent = new Intent(MyLocationActivity.this,com.zx.chuaweiwlpt.ui.map.BNavigatorActivity.class);
								intent.putExtras(configParams);
								startActivity(intent);
							}

							@Override
							public void onJumpToDownloader() {
								
							}

						});

			}
		}
	}

	// 从我的车辆来到地图显示所选车的位置，需要进行请求车辆的第一次位置；
	private void requestPlateLocation() {
		// Asks the server for the current position of plateNumber.
		new NetworkTask(this) {
			private MyCarRequestLocationBean locationBean;

			@Override
			public void onPostExecute() {
				if (locationBean != null) {
					if (locationBean.getStatus() == 200) {

						if (locationBean.getContent() != null) {

							// Stores the result in the fields, not just on the map, so later
							// refreshes and onResume redraw this position.
							longitude = locationBean.getContent().getEandw(); // 定位信息

							latitude = locationBean.getContent().getNands();

							showLocation(latitude, longitude);
						}

					} else if (locationBean.getStatus() == 501) {

						UIUtils.showToast(locationBean.getMessage());
					} else if (locationBean.getStatus() == 500) {
						UIUtils.showToastRes(R.string.server_error);
					}
				} else {

					UIUtils.showToastRes(R.string.server_busy);
				}

			}

			@Override
			public void doInBackground() {

				// The request content holds only the plate number.
				Map<String, String> plate = new HashMap<String, String>();

				plate.put("plateNumber", plateNumber);

				Map<String, Object> map = new HashMap<String, Object>();

				map.put("inCode", "40001");

				map.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());

				map.put("content", plate);

				try {
					locationBean = HttpManager.postJson(MyLocationActivity.this,
							map, MyCarRequestLocationBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();

	}

	// 进入车辆定位页面，定位到当前位置
	public void showLocation(String latitude, String longitude) {
		// Redraws the map with a single target marker, and shows a no-location toast instead when
		// either coordinate is blank or the map has been released. Double.valueOf requires both
		// strings to be decimal numbers.
		if (StringCheckUtil.isBlank(latitude)
				|| StringCheckUtil.isBlank(longitude) || baiduMap == null) {

			UIUtils.showToastRes(R.string.no_location_data);

		} else {
			System.out.println("latitude:" + latitude + "longitude:" + longitude);

			baiduMap.clear();

			if (latitude != null && longitude != null) {
				// 默认直接定位到当前车的位置
				showLocationMarker(Double.valueOf(latitude),
						Double.valueOf(longitude), false);
			}

		}
	}

	// 定位到当前位置
	private void showLocationMarker(double latitude, double longitude,
			boolean isCurrentLocation) {
		// Adds one marker and moves the camera to it. Callers clear the map first, so only one
		// marker is left.
		LogUtil.debug("MyLocationActivity", "latitude:" + latitude + ",longitude:" + longitude);
		// 定义Maker坐标点
		LatLng point = new LatLng(latitude, longitude);

		BitmapDescriptor bitmap = null;

		// The position icon is used only for the user's own location. Otherwise the goods icon
		// appears only in goods detail outside order and my-car modes, and every other case gets
		// the truck icon.
		if (isCurrentLocation) {

			bitmap = positionIcon;

		} else {
			if (isfromOrder) {
				bitmap = truckIcon;
			} else {

				if (isFromMyCar) {
					bitmap = truckIcon;
				} else {
					if (isGoodsDetail)
						bitmap = goodsIcon;
					else
						bitmap = truckIcon;
				}

			}

		}
		// 构建MarkerOption，用于在地图上添加Marker
		markerOptions = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		marker = (Marker) baiduMap.addOverlay(markerOptions);

		// Centres on the point at once and then animates to zoom level 18 with the same target.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		MapStatus mapStatus = new MapStatus.Builder().zoom(18).target(point)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mapStatus);
		// 改变地图状态
		baiduMap.animateMapStatus(mapStatusUpdate);

		// Undoes any disabling left over from reaching a zoom limit.
		zoomInIV.setEnabled(true);
		zoomOutIV.setEnabled(true);

	}

	/**
	 * Clearing infoWindow after hiding it makes the next marker tap build a fresh window.
	 */
	BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {/**
		 * 地图点击事件回调函数
		 * 
		 * @param point
		 *            点击的地理坐标
		 */
		@Override
		public void onMapClick(LatLng point) {

			baiduMap.hideInfoWindow();
			infoWindow = null;
		}

		/**
		 * 地图内 Poi 单击事件回调函数
		 * 
		 * @param poi
		 *            点击的 poi 信息
		 */
		@Override
		public boolean onMapPoiClick(MapPoi poi) {
			// Returning false leaves the map's own handling of the tap on the point of interest in
			// place.
			return false;
		}
	};

	/**
	 * Builds an info window from map_detail_info for the tapped marker and shows it above the
	 * marker. Returns true so the map treats the tap as handled.
	 */
	BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
		/**
		 * 地图 Marker 覆盖物点击事件监听函数
		 * 
		 * @param marker
		 *            被点击的 marker
		 */
		@Override
		public boolean onMarkerClick(final Marker marker) {

			LogUtil.debug("MyLocationActivity", "onMarkerClick");

			baiduMap.hideInfoWindow();
			infoWindow = null;
			LatLng ll = marker.getPosition();

			View mapInfo = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.map_detail_info, null);

			LinearLayout mapInfoLL = (LinearLayout) mapInfo
					.findViewById(R.id.mapInfoLL);

			ImageView iconIV = (ImageView) mapInfo.findViewById(R.id.iconIV);
			TextView nameTV = (TextView) mapInfo.findViewById(R.id.nameTV);

			TextView typeTV = (TextView) mapInfo.findViewById(R.id.typeTV);

			TextView disanceTV = (TextView) mapInfo
					.findViewById(R.id.disanceTV);
			ImageView authorityIV = (ImageView) mapInfo
					.findViewById(R.id.authorityIV);

			ImageView carIV = (ImageView) mapInfo.findViewById(R.id.carIV);

			// 获取标记图标的高度
			Resources res = getResources();

			// The offset uses the truck drawable's height even when the marker shows a different
			// icon.
			Bitmap resultbitmap = BitmapFactory.decodeResource(res,
					R.drawable.map_label_truck);
			// 获取bitmap的宽和高
			int bitmapHeight = resultbitmap.getHeight();
			// Places the window 5 pixels above the icon's height. Example: a 60-pixel-high icon
			// gives -65, and with density 1.5 that is -97.5, which the int cast truncates to -97.
			int markerBottom = -(bitmapHeight + 5);

			// Car and truck targets show the user, the vehicle length, status and type, and the
			// distance from the user. Goods targets show the goods type and unit. Tapping either
			// layout closes the activity.
			if (!isGoodsDetail) {

				nameTV.setTextColor(UIUtils.getColorRes(R.color.orange));
				if (!StringCheckUtil.isBlank(imageUrl)) {
					Picasso.with(MyLocationActivity.this).load(imageUrl)
							.placeholder(R.drawable.default_img_pic)
							.transform(new ImageTransform()).fit().into(iconIV);
				}
				nameTV.setText(userName);// 用户名称

				typeTV.setText(""
						+ vehicleLengthName + " "
						+ vehicleStatusName + " "
						+ vehicleTypeName);

				// The distance is shown only when a current location exists. The formatter takes
				// longitude before latitude for both points.
				if (MapViewActivity.curLocation != null) {
				LogUtil.debug("MyLocationActivity", "curLoc.getLongitude():"
						+ MapViewActivity.curLocation.getLongitude()
						+ ",curLoc.getLatitude():"
						+ MapViewActivity.curLocation.getLatitude()
						+ ",ll.longitude:" + ll.longitude + ",ll.latitude:"
						+ ll.latitude);

				disanceTV.setText(DistanceUtil.formatDistanceChinese(
						MapViewActivity.curLocation.getLongitude(),
						MapViewActivity.curLocation.getLatitude(),
						ll.longitude, ll.latitude));
				}
				mapInfoLL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

			} else {

				nameTV.setTextColor(UIUtils
						.getColorRes(R.color.map_good_owner));
				if (!StringCheckUtil.isBlank(imageUrl)) {
					Picasso.with(MyLocationActivity.this).load(imageUrl)
							.placeholder(R.drawable.default_img_pic)
							.transform(new ImageTransform()).fit().into(iconIV);

				}
				nameTV.setText(userName);// 用户名称
				typeTV.setText(goodsTypeName
						+ " " + unitName);

				mapInfoLL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

			}

			if (infoWindow == null) {

				// 创建InfoWindow，向上偏移标记图标的高度，避免挡住marker
				infoWindow = new InfoWindow(mapInfo, marker.getPosition(),
						(int) (markerBottom * density));
			}

			// 显示InfoWindow
			baiduMap.showInfoWindow(infoWindow);

			return true;
		}
	};

	/**
	 * Releases the shared map only if it still belongs to this instance's MapView, and destroys
	 * the geocoder. Then it destroys the MapView and recycles the three icons.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Because baiduMap is static, another instance may have replaced it, and its map must not
		// be cleared here.
		if (baiduMap != null && baiduMap == mapView.getMap()) {
			baiduMap.setMyLocationEnabled(false);
			baiduMap.clear();
			baiduMap = null;
		}
		if (geoCoder != null) {

			geoCoder.destroy();
			geoCoder = null;
		}
		mapView.onDestroy();
		mapView = null;

		positionIcon.recycle();
		goodsIcon.recycle();
		truckIcon.recycle();

	}

	/**
	 * On success, stores the found coordinates as text and starts the reverse geocode, which draws
	 * them. Failures are only logged.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

		LogUtil.debug("MyLocationActivity", "onGetGeoCodeResult(GeoCodeResult result) ");
		
		if (geoCodeResult == null
				|| geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {// 抱歉，未能找到结果
			LogUtil.debug("MyLocationActivity", "error");
		}else{
			
			latitude = "" + geoCodeResult.getLocation().latitude;
			longitude = "" + geoCodeResult.getLocation().longitude;
			pointToAddress(geoCodeResult.getLocation().latitude,
					geoCodeResult.getLocation().longitude);
		}
	}

	/**
	 * On success, draws the stored coordinates and takes the returned address as detailLocation.
	 * Both stored values must parse as numbers above zero; otherwise nothing is drawn and the
	 * address is not kept.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		
		LogUtil.debug("MyLocationActivity", "onGetReverseGeoCodeResult(ReverseGeoCodeResult result)");

		if (reverseGeoCodeResult == null
				|| reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {// 抱歉，未能找到结果
			LogUtil.debug("MyLocationActivity", "error");

		} else {

			if (Double.parseDouble(latitude) > 0
					&& Double.parseDouble(longitude) > 0) {
				showLocation("" + latitude, "" + longitude);
				detailLocation = reverseGeoCodeResult.getAddress();
			}

		}
	
	}

	/**
	 * Forwards the pause to the MapView, as the Baidu SDK requires.
	 */
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();

	}

	/**
	 * Besides resuming the MapView, re-enables the my-location layer that onStop turned off. It
	 * also redraws the stored coordinates, which is how the first marker appears after onCreate.
	 */
	@Override
	protected void onResume() {
		mapView.onResume();
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(true);
			if (!StringCheckUtil.isBlank(latitude)
					&& !StringCheckUtil.isBlank(longitude)) {
				showLocation(latitude, longitude);
			}
		}

		super.onResume();
	}

	/**
	 * Turns off the my-location layer while the activity is not visible; onResume turns it back
	 * on.
	 */
	@Override
	protected void onStop() {
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);

		}

		super.onStop();
	}

}
