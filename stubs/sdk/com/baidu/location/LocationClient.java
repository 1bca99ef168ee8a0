// Stand-in for the Baidu location SDK's LocationClient. The device location belongs to the stand-in: a test/run
// sets it with setDeviceLocation(BDLocation); until then there is no fix and listeners get nothing. Started clients
// get the fix on start(), on requestLocation() and whenever it is set again (on the main looper).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private static final List<LocationClient> STARTED = new ArrayList<>();
    private static BDLocation device;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Test/run hook: the device's current fix (null = no fix). */
    public static synchronized void setDeviceLocation(BDLocation location) {
        device = location;
        for (LocationClient c : new ArrayList<>(STARTED)) c.deliver();
    }

    public static synchronized BDLocation getDeviceLocation() {
        return device;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        synchronized (LocationClient.class) {
            if (!started) STARTED.add(this);
            started = true;
        }
        deliver();
    }

    public void stop() {
        synchronized (LocationClient.class) {
            STARTED.remove(this);
            started = false;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 = requested, 1 = not started, 2 = no listener (the SDK's codes). */
    public int requestLocation() {
        if (!started) return 1;
        if (listeners.isEmpty()) return 2;
        deliver();
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return getDeviceLocation();
    }

    private void deliver() {
        final BDLocation fix = getDeviceLocation();
        if (fix == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
        });
    }
}
