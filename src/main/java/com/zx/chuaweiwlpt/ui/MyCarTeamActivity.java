/*
 * Shows the signed-in user's cars as a paged list with pull-to-refresh, and reloads it when the
 * add, delete or detail screens return. loadCars requests page pageNo with 10 entries. In
 * onPostExecute it replaces carList (mode 0) or appends to it (mode 1), then sets state.
 * updateVisibility turns state into one visible panel: loading, error, empty or list. Every full
 * reload runs in the same order: pageNo back to 1, clear carList, state 1, updateVisibility, then
 * loadCars(0). AuthenCarsAdapter reads carList itself, so the list is refreshed with
 * notifyDataSetChanged after carList changes.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.AuthenCarsAdapter;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.MyCarTeamBean;
import com.zx.chuaweiwlpt.bean.MyCarTeamContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的车队
 */
public class MyCarTeamActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the three
     * values differ so each returning screen can be told apart.
     */
    private static int REQUEST_ADD_CAR = 6;
    private static int REQUEST_CAR_DETAIL = 7;
    private static int REQUEST_DELETE_CAR = 8;

    private FrameLayout errorLayout;
    private FrameLayout loadingLayout;
    private FrameLayout emptyLayout;
    private ListView listView;
    private AuthenCarsAdapter adapter;
    private PullToRefreshView refreshView;
    private TextView addCarButton;
    private TextView deleteButton;

    // page state: 0/1 loading, 3 error, 4 empty, 5 list shown
    private int state = 0;
    /**
     * 1-based page that loadCars asks for. A footer pull raises it before loading, and a failed
     * append lowers it again: for example 2 → 3 → failure → 2, so the next pull asks for page 3
     * once more.
     */
    private int pageNo = 1;
    /**
     * Starts true so the first footer pull may ask for page 2 before any response has arrived;
     * after that it is copied from each successful response.
     */
    private boolean hasNext = true;
    private int totalNum = 0;
    /**
     * Backing list handed to AuthenCarsAdapter. onItemClick indexes it by list position, so it
     * must hold exactly the rows the adapter shows.
     */
    private LinkedList<MyCarTeamContentBean> carList = new LinkedList<MyCarTeamContentBean>();


    /**
     * Must run after setContentView because every lookup reads that layout; it also creates the
     * adapter, so onCreate calls it before the first loadCars.
     */
    private void initViews() {
        addCarButton = (TextView) findViewById(R.id.addCarBtn);
        errorLayout = (FrameLayout) this.findViewById(R.id.pageError);
        loadingLayout = (FrameLayout) this.findViewById(R.id.pageLoading);
        emptyLayout = (FrameLayout) this.findViewById(R.id.pageEmpty);
        listView = (ListView) this.findViewById(R.id.myXlistview);
        deleteButton = (TextView) this.findViewById(R.id.rightTV);
        listView.setOnItemClickListener(this);
        errorLayout.setOnClickListener(this);
        addCarButton.setOnClickListener(this);
        deleteButton.setText("删除");
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(this);

        adapter = new AuthenCarsAdapter(carList, this);
        // When the adapter reports a bind, the list is rebuilt from page 1, with the loading panel
        // shown while the request runs.
        adapter.setBoundListener(new AuthenCarsAdapter.OnBoundListener() {
            @Override
            public void onBound() {
                pageNo = 1;
                carList.clear();
                state = 1;
                updateVisibility();
                loadCars(0);
            }
        });
        listView.setAdapter(adapter);

        refreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // Waits one second, then reloads page 1 in replace mode; resetHeader runs as soon as the
        // request is started, not when the response arrives.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageNo = 1;
                loadCars(0);
                refreshView.resetHeader();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // When the last response said there is no further page, only a toast is shown and
                // pageNo stays where it is.
                if (hasNext) {
                    pageNo = pageNo + 1;
                    loadCars(1);
                } else {
                    UIUtils.showToast("没有数据了");
                }
                refreshView.resetFooter();
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch does the same full reload. Add reloads with any result, detail always
        // reloads, and delete always reloads; the last condition also reloads for any other
        // request code whose result is RESULT_OK.
        if (requestCode == REQUEST_ADD_CAR && resultCode == RESULT_OK) {
            pageNo = 1;
            carList.clear();
            adapter.notifyDataSetChanged();
            state = 1;
            updateVisibility();
            loadCars(0);
        } else if (requestCode == REQUEST_CAR_DETAIL || requestCode == REQUEST_ADD_CAR) {
            pageNo = 1;
            carList.clear();
            adapter.notifyDataSetChanged();
            state = 1;
            updateVisibility();
            loadCars(0);
        } else if (requestCode == REQUEST_DELETE_CAR || resultCode == RESULT_OK) {
            pageNo = 1;
            carList.clear();
            adapter.notifyDataSetChanged();
            state = 1;
            updateVisibility();
            loadCars(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the error panel retries from page 1 in replace mode, showing the loading
            // panel until the response arrives.
            case R.id.pageError: {
                pageNo = 1;
                state = 1;
                updateVisibility();
                loadCars(0);
                break;
            }
            case R.id.leftLL: {
                finish();
                break;
            }
            case R.id.addCarBtn: {
                Intent addCarIntent = new Intent(this, NewAddCarActivity.class);
                startActivityForResult(addCarIntent, REQUEST_ADD_CAR);
                break;
            }
            case R.id.rightTV: {
                Intent addCarIntent = new Intent(this, MyCarDeleteActivity.class);
                startActivityForResult(addCarIntent, REQUEST_DELETE_CAR);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_time);
        setupTitleBar(0, this, "我的车辆", "", null);
        initViews();
        // Initial load: state 1 shows the loading panel until onPostExecute sets 3, 4 or 5.
        state = 1;
        updateVisibility();
        loadCars(0);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Only entries with a non-empty plate number open the detail screen. The vehicle code goes
        // as the extra vehicleCode, and returning from that screen reloads the list through
        // onActivityResult.
        MyCarTeamContentBean car = carList.get(position);
        if (!StringUtils.isEmpty(car.getPlateNumber())) {
            Intent intent = new Intent(this, CarDetailActivity.class);
            intent.putExtra("vehicleCode",car.getVehicleCode());
            startActivityForResult(intent, REQUEST_CAR_DETAIL);
        }
    }

    /**
     * 联网获取车数据
     */
    private void loadCars(final int mode) {
        // mode 0 replaces carList with the returned page and mode 1 appends it. The task's
        // response field carries the parsed result from doInBackground to onPostExecute, and stays
        // null when postJson throws.
        new NetworkTask(this) {
            private MyCarTeamBean response;

            @Override
            public void doInBackground() {
                // content holds the user id, the page number and a page size of 10; the outer map
                // wraps it with inCode and tokenId.
                Map<String, Object> content = new HashMap<>();
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                content.put("page", pageNo);
                content.put("count", 10);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "40004");
                map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                map.put("content", content);
                try {
                    response = HttpManager.postJson(MyCarTeamActivity.this, map, MyCarTeamBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {
                            hasNext = response.getContent().isHasNext();
                            totalNum = response.getContent().getTotalNum();
                            // A positive totalNum takes the page's list, and zero clears carList.
                            // A negative total does neither, so state is then decided from the
                            // list size alone. Example: mode 1 with 20 cars held, and page 3
                            // returns 10, gives 30 cars and state 5.
                            if (response.getContent().getTotalNum() > 0) {
                                List<MyCarTeamContentBean> datas = response.getContent().getList();
                                if (mode == 0) {
                                    carList.clear();
                                }
                                carList.addAll(datas);
                            } else if (response.getContent().getTotalNum() == 0) {
                                carList.clear();
                                state = 4;
                            }
                            if (carList.size() == 0) {
                                state = 4;
                            } else {
                                state = 5;
                            }
                            updateVisibility();
                            adapter.notifyDataSetChanged();
                        } else {
                            // Status 200 without content counts as a failure: an append rolls
                            // pageNo back, and the error panel shows only if nothing is listed
                            // yet.
                            if (mode == 1) {
                                pageNo = pageNo - 1;
                            }
                            if (carList.size() == 0) {
                                state = 3;
                            } else {
                                state = 5;
                            }
                            updateVisibility();
                        }
                    } else {
                        if (mode == 1) {
                            pageNo = pageNo - 1;
                        }
                        // Only 501 (with the server's own message) and 500 (the server_error
                        // resource) produce a toast; other statuses go straight to the state
                        // update.
                        if (response.getStatus() == 501) {
                            UIUtils.showToast(response.getMessage());
                        } else if (response.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        if (carList.size() == 0) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        updateVisibility();
                    }
                } else {
                    // A null response means postJson threw or returned nothing. The user sees
                    // server_busy, and any cars already loaded stay visible.
                    UIUtils.showToast(getString(R.string.server_busy));
                    if (mode == 1) {
                        pageNo = pageNo - 1;
                    }
                    if (carList.size() == 0) {
                        state = 3;
                    } else {
                        state = 5;
                    }
                    updateVisibility();
                }
            }
        }.execute();
    }

    private void updateVisibility() {
        // States 0 and 1 show loading, 3 the error panel, 4 the empty panel and 5 the list; any
        // other value hides all four. INVISIBLE keeps each hidden panel's layout space.
        loadingLayout.setVisibility(state == 0 || state == 1 ? View.VISIBLE : View.INVISIBLE);
        errorLayout.setVisibility(state == 3 ? View.VISIBLE : View.INVISIBLE);
        emptyLayout.setVisibility(state == 4 ? View.VISIBLE : View.INVISIBLE);
        listView.setVisibility(state == 5 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
