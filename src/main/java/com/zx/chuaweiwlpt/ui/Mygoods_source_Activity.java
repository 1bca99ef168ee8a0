package com.zx.chuaweiwlpt.ui;

import com.zx.chuaweiwlpt.ui.base.BaseActivity;

/**
 * describe :我的货源
 */
public class Mygoods_source_Activity extends BaseActivity {
}
