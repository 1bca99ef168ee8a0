/*
 * Shows a fixed nine-cell service grid that does not scroll, and opens a screen for the cell that
 * is tapped. The labels and iconIds arrays are matched by index: both go to GridAdapter, and
 * onItemClick uses the tapped position to choose what to start. Positions 0 to 7 open
 * MyNearbyMapActivity with that cell's label. Position 8 opens SeachWeatherActivity.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.GridAdapter;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.map.MyNearbyMapActivity;

/**
 * describe :百宝箱
 */
public class NeiBerHuActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Each entry must sit at the same index as its text in labels, because the adapter pairs them
     * by position.
     */
    private static final int[] iconIds = new int[]{
            R.drawable.my_vicinity_road,
            R.drawable.my_vicinity_gas,
            R.drawable.my_vicinity_repair,
            R.drawable.my_vicinity_hotel,
            R.drawable.service_icon5,
            R.drawable.service_icon9,
            R.drawable.service_icon2,
            R.drawable.my_vicinity_stop,
            R.drawable.my_vicinity_tq,
    }; //图标

    /**
     * For positions 0 to 7 the text itself goes to the map screen as the "key" extra, so changing
     * a label changes what that screen receives.
     */
    private String[] labels = new String[]{"周边路况", "加油站", "修理厂", "旅馆", "物流园区", "银行",
            "超市", "停车场", "天气查询"};  //标签

    private GridView gridView;          //九宫格控件
    private GridAdapter adapter;        //九宫格适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_neiberh);
        // This activity is the title-bar listener, and its onClick closes the screen when leftLL
        // is clicked.
        setupTitleBar(0, this, "百宝箱", "", null);

        initGridView();
    }

    /**
     * 初始化GridView控件
     */
    private void initGridView() {
        gridView = (GridView) findViewById(R.id.neighbouringGV);
        adapter = new GridAdapter(this, labels, iconIds, false);
        gridView.setAdapter(adapter);
        //点击监听器
        gridView.setOnItemClickListener(this);
        //拦截滑动事件,禁止九宫格滚动
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is consumed, so the grid never scrolls. Down and up events
                // return false, so taps still reach onItemClick.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Positions 0 to 7 share one branch and 8 has its own, and any other position is ignored.
        // For example, position 1 sends "加油站" as "key".
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                //生活服务,跳转到地图
                Intent intent = new Intent(NeiBerHuActivity.this, MyNearbyMapActivity.class);
                intent.putExtra("key", labels[position]);
                intent.putExtra("isDisStation", false);
                startActivity(intent);
                break;
            case 8:
                //跳转到天气
                startActivity(new Intent(NeiBerHuActivity.this, SeachWeatherActivity.class));
                break;
            default:
                break;
        }
    }
}
