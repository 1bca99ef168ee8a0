/*
 * An empty BaseActivity subclass with no layout or behaviour of its own.
 */
package com.zx.chuaweiwlpt.ui;

import com.zx.chuaweiwlpt.ui.base.BaseActivity;

public class TruckDetailActivity extends BaseActivity {
}
