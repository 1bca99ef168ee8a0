/*
 * Reports whether location providers are switched on. The first check accepts either GPS or the
 * network provider; the second checks GPS alone.
 */
package com.zx.chuaweiwlpt.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtil {
	public final static boolean isLocationEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// True when at least one of the two providers is enabled; passive and other providers are
		// not considered.
		if (gps || network) {
			return true;
		}

		return false;
	}

	public final static boolean isGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
