/*
 * Shows a static about-us page: it inflates activity_about_us, sets up the title bar with this
 * activity as click listener, and closes when leftLL is tapped.
 */
package com.zx.chuaweiwlpt.ui;

import android.os.Bundle;
import android.view.View;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // The activity is passed as the title bar's click listener, so leftLL taps reach onClick
        // below.
        setupTitleBar(0, this, "关于我们", "", null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.leftLL:
                finish();
                break;

        }
    }
}
