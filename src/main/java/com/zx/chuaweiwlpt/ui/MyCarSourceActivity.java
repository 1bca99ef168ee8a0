/*
 * Declares an activity that adds no members of its own to BaseActivity.
 */
package com.zx.chuaweiwlpt.ui;

import com.zx.chuaweiwlpt.ui.base.BaseActivity;

public class MyCarSourceActivity extends BaseActivity{}
