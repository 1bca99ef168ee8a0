// Stand-in for the Baidu navigation SDK's IBNavigatorListener: events from the navigator page.
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;

public interface IBNavigatorListener {
    void notifyLoacteData(LocData locData);

    void notifySensorData(SensorData sensorData);

    void onPageJump(int jumpTiming, Object arg);

    void notifyStartNav();

    void onYawingRequestStart();

    void notifyNmeaData(String nmea);

    void notifyGPSStatusData(int status);

    void onYawingRequestSuccess();

    void notifyViewModeChanged(int mode);
}
