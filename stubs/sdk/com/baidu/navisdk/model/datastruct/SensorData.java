// Stand-in for the Baidu navigation SDK's SensorData: sensor readings (the app uses the type only).
package com.baidu.navisdk.model.datastruct;

public class SensorData {
}
