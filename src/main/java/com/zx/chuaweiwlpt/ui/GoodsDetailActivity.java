/*
 * Declares an activity screen with no behaviour beyond what BaseActivity provides.
 */
package com.zx.chuaweiwlpt.ui;

import com.zx.chuaweiwlpt.ui.base.BaseActivity;

public class GoodsDetailActivity extends BaseActivity {
}
