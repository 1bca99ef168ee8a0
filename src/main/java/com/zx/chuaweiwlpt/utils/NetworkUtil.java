/*
 * Names the current connection with one of several string-resource labels: no network, Wi-Fi, 2G,
 * 3G, 4G or unknown. The labels are read from resources when the class is first loaded, so the
 * application context from UIUtils must exist before any use. A separate check reports whether an
 * active network is available for a given context.
 */
package com.zx.chuaweiwlpt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zx.chuaweiwlpt.R;

/**
 * 获取网络信息
 * 
 */
public class NetworkUtil {
	/**
	 * These finals are read once, when the class is initialized; a later change of language does
	 * not refresh them.
	 */
	public final static String mobile2GNetwork = UIUtils.getStringRes(R.string.mobile_2g_network); // 2g无线网络
	public final static String mobile3GNetwork = UIUtils.getStringRes(R.string.mobile_3g_network); // 3g无线网络
	public final static String mobile4GNetwork = UIUtils.getStringRes(R.string.mobile_4g_network); // 4g无线网络
	public final static String unknownNetwork = UIUtils.getStringRes(R.string.unkown_network);
	public final static String wifiNetwork = UIUtils.getStringRes(R.string.wifi); // 无线网络
	public final static String noNetwork = UIUtils.getStringRes(R.string.no_network); // 无网络

	public static boolean initialized = false;

	public static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) UIUtils.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Starts as the no-network label, which is what is returned when there is no active
		// network or it is not available.
		String networkType = noNetwork;
		if(ni != null && ni.isAvailable()){
			LogUtil.debug("NetUtil", ni.getTypeName() +":"+ni.getType());
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = wifiNetwork;
			} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				// For a cellular connection the radio type decides the label. For example,
				// NETWORK_TYPE_LTE maps to the 4G label and NETWORK_TYPE_HSPA to the 3G label.
				TelephonyManager tm = (TelephonyManager) UIUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
				int type = tm.getNetworkType();
				switch (type) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkType = mobile2GNetwork;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkType = mobile4GNetwork;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					networkType = mobile3GNetwork;
					break;
				// Any radio type not listed falls back to the unknown label.
				default:
					networkType = unknownNetwork;
				}
				LogUtil.debug("NetUtil", "networkType:"+type);
			}else{
				// Connection types other than Wi-Fi and mobile also report unknown.
				networkType = unknownNetwork;
			}
		}
		return networkType;

	}

    /**
     * 检测网络状态
     * 
     * @param context 上下文对象
     * @return true 已连接网络, false 无网络
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean anyNetworkAvailable = false;
        // A null context gives false instead of throwing.
        if (context == null) {
            return anyNetworkAvailable;
        }
        ConnectivityManager connectivity =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            // Availability comes from isAvailable alone; isConnected is not consulted.
            anyNetworkAvailable = info.isAvailable();
        }

        return anyNetworkAvailable;
    }
}
