package com.zx.chuaweiwlpt.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.ui.map.MapViewActivity;
import com.zx.chuaweiwlpt.utils.NetworkUtil;

/**
 * 应用启动时开启: 保存最近一次定位 (地址, 省市区, 经纬度) 并记录网络是否可用 (CommonFlags.initialized).
 */
public class SysStaticDataService extends Service implements BDLocationListener {

    public static String address;
    public static String province;
    public static String city;
    public static String district;
    public static String longitude;
    public static String latitude;

    private LocationClient locationClient;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommonFlags.initialized = NetworkUtil.isNetworkAvailable(context);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        CommonFlags.initialized = NetworkUtil.isNetworkAvailable(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        MapViewActivity.curLocation = location;
        address = location.getAddrStr();
        province = location.getProvince();
        city = location.getCity();
        district = location.getDistrict();
        longitude = String.valueOf(location.getLongitude());
        latitude = String.valueOf(location.getLatitude());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        locationClient.stop();
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
}
