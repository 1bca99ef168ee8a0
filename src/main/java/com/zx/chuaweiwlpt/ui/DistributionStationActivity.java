package com.zx.chuaweiwlpt.ui;

import com.zx.chuaweiwlpt.ui.base.BaseActivity;

/**
 * 配送站
 */
public class DistributionStationActivity extends BaseActivity {

}
