/*
 * Shows a nine-tile grid of nearby-service shortcuts and a map button. Tiles 0 to 7 open
 * MyNearbyMapActivity with the tile's label, and tile 8 opens weather search. Each tile first
 * checks the phone-state permission; when it is missing, the tile requests permission and does not
 * navigate, so the user taps again after granting. The map button opens MapViewActivity in a mode
 * chosen from the user's type.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.GridAdapter;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.ui.SeachWeatherActivity;
import com.zx.chuaweiwlpt.ui.map.MapViewActivity;
import com.zx.chuaweiwlpt.ui.map.MyNearbyMapActivity;

/**
 * 描述:周边服务主界面
 */
public class NeighbouringFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView serviceGridView;
    private View rootView;

    /**
     * Icons and names match by index, nine each, so both arrays must stay in the same order;
     * onItemClick also branches on positions 0 to 8.
     */
    private static final int[] serviceIcons = new int[]{R.drawable.my_vicinity_road,
            R.drawable.my_vicinity_gas, R.drawable.my_vicinity_repair,R.drawable.my_vicinity_hotel, R.drawable.service_icon5,
            R.drawable.service_icon9,R.drawable.service_icon2,R.drawable.my_vicinity_stop,R.drawable.my_vicinity_tq,};

    private String[] serviceNames = new String[]{"周边路况", "加油站", "修理厂","旅馆", "物流园区",
            "银行", "超市", "停车场", "天气查询"};

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rightTV:
                // 附近的车源/货源地图: 车主 (userType "2") 找货, 其他 (货主) 找车
                Intent aroundIntent = new Intent(getActivity(), MapViewActivity.class);
                aroundIntent.putExtra("start_tag", "2".equals(ApplicationInfo.getInstance().getUserType()) ? "2" : "1");
                startActivity(aroundIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_neiberh, container, false);
        initServiceGrid();
        TextView mapTitle = (TextView) rootView.findViewById(R.id.rightTV);
        mapTitle.setText("地图");
        mapTitle.setOnClickListener(this);
        return rootView;
    }


    private  GridAdapter serviceAdapter;
    private void initServiceGrid() {

        serviceGridView = (GridView) rootView.findViewById(R.id.neighbouringGV);
        serviceAdapter = new GridAdapter(getActivity(), serviceNames, serviceIcons,false);
        serviceGridView.setAdapter(serviceAdapter);
        serviceGridView.setOnItemClickListener(this);
        // Returns true for ACTION_MOVE, which consumes drags so the grid doesn't scroll; other
        // events still reach the grid's own handling.
        serviceGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                boolean isMove = false;
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        isMove = true;
                        break;
                    default:
                        break;
                }
                return isMove;
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // Only phone state is checked. When it is missing, coarse location and phone state
                // are both requested under code 100, and the map is not opened on this tap.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 两个权限一次申请
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE}, 100);
                } else {
                    Intent mapIntent = new Intent(getActivity(), MyNearbyMapActivity.class);
                    // The tile's label goes to the map screen under "key", and isDisStation is
                    // false for every tile here.
                    mapIntent.putExtra("key", serviceNames[position]);
                    mapIntent.putExtra("isDisStation", false);
                    startActivity(mapIntent);
                }
                break;
            case 8:
                // The weather tile checks and requests only phone state, with the same request
                // code 100.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
                } else {
                    Intent weatherIntent = new Intent(getActivity(), SeachWeatherActivity.class);
                    startActivity(weatherIntent);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
    }
}
