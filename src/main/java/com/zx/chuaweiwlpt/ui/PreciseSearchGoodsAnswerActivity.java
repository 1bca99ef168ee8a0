package com.zx.chuaweiwlpt.ui;

import com.zx.chuaweiwlpt.ui.base.BaseActivity;

/**
 * 精准搜货回复 界面
 * 
 */
public class PreciseSearchGoodsAnswerActivity extends BaseActivity {

}
