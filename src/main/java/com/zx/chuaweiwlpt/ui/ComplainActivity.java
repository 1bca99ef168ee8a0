/*
 * Shows a complaint screen with three tabs: a header row with a sliding underline cursor and one
 * fragment container. Each switchTab call builds a new fragment for the chosen tab and replaces
 * the container's content with it. Tabs change from header taps and from the complaint fragments
 * through onStepChanged. The right title button logs a StatService event and opens
 * CoupleBackActivity.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.fragment.ComplainListFragment;
import com.zx.chuaweiwlpt.ui.fragment.OrderComplainFragment;
import com.zx.chuaweiwlpt.ui.fragment.OrderComplainFragment.OnComplainSubmitListener;
import com.zx.chuaweiwlpt.ui.fragment.OrderComplainFragment2;
import com.zx.chuaweiwlpt.ui.fragment.OrderComplainFragment2.OnComplainListener;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

public class ComplainActivity extends BaseActivity implements OnClickListener,
        OnComplainSubmitListener, OnComplainListener {

    private RelativeLayout guid1Layout;
    private RelativeLayout guid2Layout;
    private RelativeLayout guid3Layout;
    private ImageView cursorView;

    private TextView guid1TextView;
    private TextView guid2TextView;
    private TextView guid3TextView;

    /**
     * Set in onCreate before initViews and the first switchTab, because both divide it into
     * thirds, one per tab.
     */
    private int screenWidth;
    private FragmentManager fragmentManager;

    private OrderComplainFragment firstFragment;
    private OrderComplainFragment2 secondFragment;
    private ComplainListFragment thirdFragment;

    /**
     * Index of the tab shown last, from 0 to 2; it is the start point of the next cursor
     * animation.
     */
    private int currentPosition = 0;
    private LinearLayout leftLayout;
    private TextView rightTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_complain);

        // No listener is passed here, so initViews registers the left and right title buttons
        // itself.
        setupTitleBar(0, null, "投诉", "", null);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        initViews();

        fragmentManager = getFragmentManager();
        switchTab(0);
    }

    private void initViews() {
        cursorView = (ImageView) findViewById(R.id.cursor);

        guid1Layout = (RelativeLayout) findViewById(R.id.rl_guid1);
        guid2Layout = (RelativeLayout) findViewById(R.id.rl_guid2);
        guid3Layout = (RelativeLayout) findViewById(R.id.rl_guid3);

        guid1TextView = (TextView) findViewById(R.id.tv_guid1);
        guid2TextView = (TextView) findViewById(R.id.tv_guid2);
        guid3TextView = (TextView) findViewById(R.id.tv_guid3);

        rightTextView = (TextView) findViewById(R.id.rightTV);
        leftLayout = (LinearLayout) findViewById(R.id.leftLL);

        guid1Layout.setOnClickListener(this);
        guid2Layout.setOnClickListener(this);
        guid3Layout.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        leftLayout.setOnClickListener(this);

        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("建议");

        // 计算游标图标的初始位置
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.map_tab_underline);
        // Centers the underline inside the first third. For example, a screen 1080 wide and a
        // bitmap 120 wide give (360 - 120) / 2 = 120.
        int initialX = (screenWidth / 3 - bitmap.getWidth()) / 2;
        Matrix matrix = new Matrix();
        matrix.setTranslate(initialX, 0);
        cursorView.setImageMatrix(matrix);
    }

    /**
     * Hides only fragments that have been created; the fields stay null until their tab is first
     * opened.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (firstFragment != null) {
            transaction.hide(firstFragment);
        }
        if (secondFragment != null) {
            transaction.hide(secondFragment);
        }
        if (thirdFragment != null) {
            transaction.hide(thirdFragment);
        }
    }

    public void switchTab(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        // 游标移动动画
        TranslateAnimation anim = new TranslateAnimation(currentPosition
                * screenWidth / 3, screenWidth * position / 3, 0, 0);
        // Updated after the start point is computed, so the log line shows the new position.
        currentPosition = position;
        LogUtil.debug("ComplainActivity", "lastPostion----" + currentPosition);
        // fillAfter keeps the cursor at its end point, because the animation does not move the
        // view itself.
        anim.setDuration(30);
        anim.setFillAfter(true);
        cursorView.startAnimation(anim);

        // 选项卡前景色
        guid1TextView.setTextColor(UIUtils.getColorRes(R.color.black));
        guid2TextView.setTextColor(UIUtils.getColorRes(R.color.black));
        guid3TextView.setTextColor(UIUtils.getColorRes(R.color.black));

        // Each switch creates a new instance, so a tab's fragment state is not kept. A position
        // outside 0 to 2 still moves the cursor and commits without changing the content.
        switch (position) {
            case 0:
                firstFragment = new OrderComplainFragment();
                transaction.replace(R.id.fragmentContent, firstFragment);
                break;
            case 1:
                secondFragment = new OrderComplainFragment2();
                transaction.replace(R.id.fragmentContent, secondFragment);
                break;
            case 2:
                thirdFragment = new ComplainListFragment();
                transaction.replace(R.id.fragmentContent, thirdFragment);
                break;
            default:
                break;
        }

        transaction.commit();
    }

    @Override
    public void onStepChanged(int step) {
        switchTab(step);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_guid1:
                switchTab(0);
                break;
            case R.id.rl_guid2:
                switchTab(1);
                break;
            case R.id.rl_guid3:
                switchTab(2);
                break;
            case R.id.leftLL:
                finish();
                break;
            case R.id.rightTV:
                // The event is logged before the feedback screen opens, once per tap.
                StatService.onEvent(ComplainActivity.this, "CentenSuggestionFeedback",
                        "意见反馈", 1);
                Intent intent = new Intent(this,
                        CoupleBackActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
