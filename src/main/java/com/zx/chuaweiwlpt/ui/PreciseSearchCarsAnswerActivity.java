package com.zx.chuaweiwlpt.ui;

import com.zx.chuaweiwlpt.ui.base.BaseActivity;

/**
 * 精准搜车回复 界面
 * 
 */
public class PreciseSearchCarsAnswerActivity extends BaseActivity {

}
