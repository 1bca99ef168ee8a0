/*
 * Exercises the map, nearby-search, station and weather screens against a local PlatformServer.
 * Static hooks on LocationClient, PoiSearch and GeoCoder set the device position and the places a
 * search or geocode may find. Each test seeds the server's store, logs in through index(), reaches
 * a screen through the 周边 tab or the person tab, and polls marker lists, texts or toasts with
 * until. setUp clears the static position, city and place state so one test's location does not
 * carry into the next.
 */
package com.zx.chuaweiwlpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zx.chuaweiwlpt.service.SysStaticDataService;
import com.zx.chuaweiwlpt.ui.IndexActivity;
import com.zx.chuaweiwlpt.ui.InviteFriendStep1Activity;
import com.zx.chuaweiwlpt.ui.PublishGoodsSourceActivity;
import com.zx.chuaweiwlpt.ui.fragment.NeighbouringFragment;
import com.zx.chuaweiwlpt.ui.map.BNavigatorActivity;
import com.zx.chuaweiwlpt.ui.map.MapViewActivity;
import com.zx.chuaweiwlpt.ui.map.MyLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.GoodsHandlers;
import server.MapHandlers;
import server.PlatformServer;
import server.Store.User;

/** The map of nearby car and goods sources, one position, nearby places, stations, navigation, weather. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsTest {
    private PlatformServer server;
    /**
     * Owner of the seeded car and goods sources, so its name is what the goods info window shows.
     */
    private User other;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // Static state cleared here: device position, the map screen's last position, the
        // service's city and registered places.
        LocationClient.setDeviceLocation(null);
        MapViewActivity.curLocation = null;
        SysStaticDataService.city = null;
        PoiSearch.clearPlaces();
        other = server.store.createUser("13900000002", "abc123", "2", "王师傅");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void goodsOwnerSeesNearbyCarsOpensOneAndTheMenu() throws Exception {
        // This source sits about 1 km from the position set by locate() (23.13, 113.36); the next
        // one, at 28.23 / 112.93, is hundreds of km away.
        String near = MapHandlers.putCarSource(server.store, other, 23.14, 113.37, "vehicleLengthName", "9.6米");
        MapHandlers.putCarSource(server.store, other, 28.23, 112.93);
        IndexActivity index = index("1", true);
        Intent intent = openMap(index);
        // start_tag carries the logged-in user's type "1".
        assertEquals("1", intent.getStringExtra("start_tag"));
        Activity map = Screens.start(intent);
        BaiduMap baiduMap = map(map);
        // Polls until any car marker shows, then asserts exactly one: the distant source is left
        // off the map.
        until(() -> sources(baiduMap, "carInfo").size() > 0);
        List<Marker> cars = sources(baiduMap, "carInfo");
        assertEquals(1, cars.size());
        assertTrue(Screens.texts(map).containsAll(List.of("发货", "配车")));

        assertTrue(baiduMap.performMarkerClick(cars.get(0)));
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(near, detail.getStringExtra("carSourceId"));
        // Locked on the store while editing a record the server also reads.
        synchronized (server.store) {
            GoodsHandlers.carSources(server.store).get(0).put("latitude", "23.2");   // the car moved on
        }
        Activity location = Screens.start(detail);
        location.findViewById(R.id.mapRefreshIV).performClick();
        // Refresh reloads the source, so its single marker moves to the new latitude 23.2.
        until(() -> map(location).getMarkers().size() == 1 && map(location).getMarkers().get(0).getPosition().latitude == 23.2);

        map.findViewById(R.id.rightTV).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu has five items; item 3 opens the invite screen.
        assertEquals(5, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(3);
        assertEquals(InviteFriendStep1Activity.class.getName(), next(map));
        map.findViewById(R.id.mapPublishCarBT).performClick();
        assertEquals(PublishGoodsSourceActivity.class.getName(), next(map));
    }

    @Test
    public void withoutLocationTheMapStaysEmptyUntilAFix() throws Exception {
        // Loading address is in Guangzhou and unloading in Changsha; the geocoder entry below lets
        // the destination action place the unloading address at 28.23 / 112.93.
        String goods = MapHandlers.putGoods(server.store, other, 23.14, 113.37,
                "loadGoods", List.of(PlatformServer.map("addrDtl", "广东省 广州市 天河区 一号仓", "goodsName", "钢材", "weight", "8000")),
                "unloadGoods", List.of(PlatformServer.map("addrDtl", "湖南省 长沙市 岳麓区 二号库")));
        GeoCoder.registerPlace("长沙市", "湖南省 长沙市 岳麓区", new LatLng(28.23, 112.93));
        // User type "2", no position yet; this type's map shows 发车 and 配货 instead.
        Activity map = Screens.start(openMap(index("2", false)));
        assertTrue(Screens.texts(map).containsAll(List.of("发车", "配货")));
        map.findViewById(R.id.authorGoodOwnerTV).performClick();   // a tab before any load
        // Without a position neither the tab nor the locate button loads anything, so the map
        // stays without markers.
        map.findViewById(R.id.mapLocationIV).performClick();
        Screens.settle(300);
        assertTrue(map(map).getMarkers().isEmpty());

        locate();
        // After locate() the same button loads the nearby goods source.
        map.findViewById(R.id.mapLocationIV).performClick();
        until(() -> sources(map(map), "goodsInfo").size() == 1);
        map(map).performMarkerClick(sources(map(map), "goodsInfo").get(0));
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(MyLocationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(goods, detail.getStringExtra("goodsId"));
        assertTrue(detail.getBooleanExtra("isGoodsDetail", false));
        Activity location = Screens.start(detail);   // the goods' info window, then 目的地 finds the unloading address
        location.findViewById(R.id.mapRefreshIV).performClick();
        map(location).performMarkerClick(map(location).getMarkers().get(0));
        android.view.View window = map(location).getInfoWindow().getView();
        // The info window joins the owner's name, goods name and the weight 8000 as 千克.
        assertEquals("王师傅 钢材 8000千克", ((TextView) window.findViewById(R.id.nameTV)).getText() + " "
                + ((TextView) window.findViewById(R.id.typeTV)).getText());
        location.findViewById(R.id.mapPublishGoodsBT).performClick();
        // The destination marker at the unloading latitude replaces the goods marker.
        until(() -> map(location).getMarkers().size() == 1 && map(location).getMarkers().get(0).getPosition().latitude == 28.23);
    }

    @Test
    public void nearbyPetrolStationsAsNumberedCardsThenNavigation() throws Exception {
        // About 0.7 km from the set position.
        place("中石化天河加油站", "天河路1号", 23.135, 113.365);
        // About 2.3 km from the set position.
        place("中石油体育西加油站", "体育西路2号", 23.14, 113.38);
        // 23.3 vs 23.13 is 0.17 degrees of latitude, roughly 19 km north.
        place("中石化白云加油站", "白云大道9号", 23.3, 113.3);   // beyond 5 km
        // Matches the position but not the 加油站 key, so it must not be listed.
        place("工商银行天河支行", "天河路3号", 23.131, 113.361);
        IndexActivity index = index("1", false);
        index.findViewById(R.id.neighbourTabTV).performClick();   // no permissions yet: both asked for at once, nothing opened
        ((GridView) neighbouring(index).getView().findViewById(R.id.neighbouringGV)).performItemClick(null, 1, 1);
        ShadowActivity.PermissionsRequest ask = shadowOf(index).getLastRequestedPermission();
        // Both permissions are requested together in one call.
        assertEquals(List.of(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE), List.of(ask.requestedPermissions));
        index.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
        // The only recorded start was the permission request itself; denying both opens nothing
        // else.
        assertNull(shadowOf(index).getNextStartedActivity());
        // grid() grants only READ_PHONE_STATE, and the same cell then opens the nearby search for
        // 加油站.
        Activity nearby = Screens.start(grid(index, 1));
        assertEquals("加油站", nearby.getIntent().getStringExtra("key"));
        Screens.settle(200);
        assertTrue(map(nearby).getMarkers().isEmpty());   // no fix: nothing searched

        locate();
        nearby.findViewById(R.id.searchIV).performClick();
        // Two numbered markers: the two stations within 5 km.
        until(() -> numbered(map(nearby)) == 2);
        nearby.findViewById(R.id.btn_right_ll).performClick();   // list -> map with the cards
        Screens.settle(100);
        assertTrue(Screens.texts(nearby).contains("1.中石化天河加油站"));
        TextView card = null;
        // views() does not skip hidden views, so cards on every pager page are searched.
        for (TextView t : views(nearby.findViewById(R.id.locationDetailVP), R.id.nameTV))
            if (t.getText().toString().equals("1.中石化天河加油站")) card = t;
        ((android.view.View) card.getParent()).findViewById(R.id.navigateTV).performClick();
        Screens.settle(100);
        // Navigation starts from the application context, so it is read from the application's
        // shadow.
        Intent navi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
        // The route runs from the address string set in locate() to the station's address.
        assertTrue(Screens.texts(Screens.start(navi)).contains("广东省广州市天河区天河路 → 天河路1号"));
    }

    @Test
    public void stationsOfTheUsersRegion() throws Exception {
        IndexActivity index = index("1", true);
        index.findViewById(R.id.personTabTV).performClick();
        index.findViewById(R.id.disStationLL).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        Screens.start(intent);
        // With no stations seeded, the screen ends in the no_distribution_station toast; the same
        // intent is reused below.
        until(() -> RuntimeEnvironment.getApplication().getString(R.string.no_distribution_station).equals(ShadowToast.getTextOfLatestToast()));

        MapHandlers.putStation(server.store, 4, 402, 40202, "天河配送站", "赵站长", "天河区中山大道1号", 23.125, 113.35);
        MapHandlers.putStation(server.store, 3, 302, 30201, "岳麓配送站", "钱站长", "岳麓区1号", 28.23, 112.93);
        Activity stations = Screens.start(intent);
        // Of the two stations seeded, only one appears as a numbered marker, listed as 1.天河配送站.
        until(() -> numbered(map(stations)) == 1);
        assertTrue(Screens.texts(stations).contains("1.天河配送站"));
    }

    @Test
    public void weatherOfTheCityThenUnknownAndBlankCity() throws Exception {
        // Forecast for 广州 with two days; the list is expected to hold two rows.
        MapHandlers.putForecast(server.store, "广州", "周二 12月16日", "20 ~ 12℃", "晴", "微风", "周三", "19 ~ 11℃", "多云", "北风3-4级");
        IndexActivity index = index("1", true);
        // Cell 8 of the 周边 grid opens the weather screen.
        Activity weather = Screens.start(grid(index, 8));
        until(() -> ((ListView) weather.findViewById(R.id.myListView)).getAdapter().getCount() == 2);
        assertEquals("广州天气预报:", ((TextView) weather.findViewById(R.id.tv_cityName)).getText().toString());

        ((TextView) weather.findViewById(R.id.et_cityName)).setText("火星");
        weather.findViewById(R.id.ll_img_search).performClick();
        until(() -> "查询失败,请填写正确的城市名".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) weather.findViewById(R.id.et_cityName)).setText(" ");
        // A single space is treated as no city and gives the fill-in prompt, not a failed lookup.
        weather.findViewById(R.id.img_search).performClick();
        until(() -> "请先填写城市名称".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs a user of this type in and runs the location service the app starts; with a fix when located. */
    private IndexActivity index(String userType, boolean located) throws Exception {
        // Same phone and password each time; only the user type varies.
        server.store.createUser("13800000001", "abc123", userType, "李四");
        Intent next = Screens.login(server, "13800000001", "abc123");
        // The service is created before locate(), so any position reaches it after it exists.
        Robolectric.buildService(SysStaticDataService.class).create();
        if (located) {
            locate();
        }
        return (IndexActivity) Screens.start(next);
    }

    private static void locate() throws Exception {
        BDLocation fix = new BDLocation();
        fix.setLatitude(23.13);
        fix.setLongitude(113.36);
        // Network type, position 23.13 / 113.36, with province, city, district and a full address
        // string.
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setProvince("广东省");
        fix.setCity("广州市");
        fix.setDistrict("天河区");
        fix.setAddrStr("广东省广州市天河区天河路");
        LocationClient.setDeviceLocation(fix);
        // Gives listeners time to pick up the new position.
        Screens.settle(100);
    }

    private static Intent openMap(IndexActivity index) {
        index.findViewById(R.id.neighbourTabTV).performClick();
        neighbouring(index).getView().findViewById(R.id.rightTV).performClick();
        return shadowOf(index).getNextStartedActivity();
    }

    private static Intent grid(IndexActivity index, int cell) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        index.findViewById(R.id.neighbourTabTV).performClick();
        GridView grid = neighbouring(index).getView().findViewById(R.id.neighbouringGV);
        // A null view is passed; position and id are both the cell index.
        grid.performItemClick(null, cell, cell);
        return shadowOf(index).getNextStartedActivity();
    }

    private static Fragment neighbouring(IndexActivity index) {
        for (Fragment f : index.getSupportFragmentManager().getFragments()) if (f instanceof NeighbouringFragment) return f;
        // Thrown when the 周边 fragment is not attached to the activity.
        throw new AssertionError("no 周边 tab");
    }

    private static void place(String name, String address, double lat, double lng) {
        PoiInfo p = new PoiInfo();
        p.name = name;
        p.address = address;
        p.location = new LatLng(lat, lng);
        PoiSearch.registerPlace(p);
    }

    private static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.mapView)).getMap();
    }

    private static List<Marker> sources(BaiduMap map, String key) {
        List<Marker> out = new ArrayList<>();
        // Sources are told apart by the key in each marker's extra info; markers without extras
        // are skipped.
        for (Marker m : map.getMarkers()) if (m.getExtraInfo() != null && m.getExtraInfo().containsKey(key)) out.add(m);
        return out;
    }

    private static int numbered(BaiduMap map) {
        int n = 0;
        // Counts markers whose z-index is 1 to 10.
        for (Marker m : map.getMarkers()) if (m.getZIndex() > 0 && m.getZIndex() < 11) n++;
        return n;
    }

    private static List<TextView> views(android.view.View root, int id) {
        List<TextView> out = new ArrayList<>();
        // Any view with this id must be a TextView, or the cast fails; matches are collected
        // depth-first.
        if (root.getId() == id) out.add((TextView) root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) out.addAll(views(((android.view.ViewGroup) root).getChildAt(i), id));
        return out;
    }

    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 60 polls of Screens.settle(50) before the final assertion fails.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) Screens.settle(50);
        assertTrue(condition.getAsBoolean());
    }
}
