/*
 * Lists the drivers linked to the signed-in user in pages of 10 with pull-to-refresh. With type
 * "2" it is a managed list with a delete action; with any other type it is a picker that returns
 * the chosen driver to its caller. loadDrivers sends driverType with each request, and in
 * onPostExecute appends the page to driverList in mode 0 or replaces the list in mode 1. It then
 * sets state, which updateVisibility maps to one panel. The inner DriverAdapter renders driverList
 * directly, so the adapter, onItemClick and loadDrivers all index the same LinkedList.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.DriverBean;
import com.zx.chuaweiwlpt.bean.DriverContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.ImageTransform;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyDriverActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Request codes for the add, detail and delete screens, matched in onActivityResult.
     */
    private static int REQUEST_ADD_DRIVER = 6;
    private static int REQUEST_DRIVER_DETAIL = 7;
    private static int REQUEST_DELETE_DRIVER = 8;

    private FrameLayout errorLayout;
    private FrameLayout loadingLayout;
    private FrameLayout emptyLayout;
    private ListView listView;
    private DriverAdapter adapter;
    private PullToRefreshView refreshView;
    private TextView addCarButton;
    private TextView deleteButton;
    // page state: 0/1 loading, 3 error, 4 empty, 5 list shown
    private int state = 0;
    /**
     * Page that loadDrivers asks for. A failed append lowers it only while it is above 1: for
     * example 3 → failure → 2, while a failure on page 1 leaves it at 1.
     */
    private int pageNo = 1;
    private boolean hasNext = true;
    private int totalNum = 0;
    /**
     * Shared by the adapter, onItemClick and loadDrivers; row positions index straight into it.
     */
    private LinkedList<DriverContentBean> driverList = new LinkedList<DriverContentBean>();
    /**
     * Set from the launching intent's type extra in onCreate and sent with each request. It stays
     * empty when the intent has no extras, and becomes null when the extras lack type.
     */
    private String driverType = "";//2-我的司机， 1-选择司机


    /**
     * Runs before onCreate reads the type extra, so deleteButton already exists when onCreate
     * configures it; the delete button gets its click listener only for type 2.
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

        adapter = new DriverAdapter();

        listView.setAdapter(adapter);

        refreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // After one second, reloads page 1 in mode 1, which replaces driverList; resetHeader runs
        // as soon as the request starts.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageNo = 1;
                loadDrivers(1);
                refreshView.resetHeader();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 判断是否有下一页
                if (hasNext) {
                    // pageNo is raised before the call so the request asks for the next page,
                    // which mode 0 then appends.
                    pageNo = pageNo + 1;
                    loadDrivers(0);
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
        // Each branch schedules the same delayed page-1 replace as a header pull. This covers add
        // with any result, detail, delete, and any other request code whose result is RESULT_OK.
        if (requestCode == REQUEST_ADD_DRIVER && resultCode == RESULT_OK) {
            refreshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pageNo = 1;
                    loadDrivers(1);
                    refreshView.resetHeader();
                }
            }, 1000);
        } else if (requestCode == REQUEST_DRIVER_DETAIL || requestCode == REQUEST_ADD_DRIVER) {
            refreshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pageNo = 1;
                    loadDrivers(1);
                    refreshView.resetHeader();
                }
            }, 1000);
        } else if (requestCode == REQUEST_DELETE_DRIVER || resultCode == RESULT_OK) {
            refreshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pageNo = 1;
                    loadDrivers(1);
                    refreshView.resetHeader();
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retries page 1 in mode 0. The error panel shows only while driverList is empty, so
            // appending here still yields just page 1.
            case R.id.pageError: {
                pageNo = 1;
                state = 1;
                updateVisibility();
                loadDrivers(0);
                break;
            }
            case R.id.leftLL: {
                finish();
                break;
            }
            case R.id.addCarBtn: {
                Intent addCarIntent = new Intent(this, NewAddDriverActivity.class);
                startActivityForResult(addCarIntent, REQUEST_ADD_DRIVER);
                break;
            }
            case R.id.rightTV: {
                Intent addCarIntent = new Intent(this, MyDriverDeleteActivity.class);
                startActivityForResult(addCarIntent, REQUEST_DELETE_DRIVER);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driver);
        initViews();

        setupTitleBar(0, this, "我的司机", "", null);

        // The title is set once by default and again for each known type. With no extras, or an
        // unknown type, the default title stays and deleteButton keeps the visibility its layout
        // gives it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            driverType = bundle.getString("type");

            if ("2".equals(driverType)) {
                setupTitleBar(0, this, "我的司机", "", null);
                deleteButton.setText("删除");
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(this);
            } else if ("1".equals(driverType)) {
                setupTitleBar(0, this, "选择司机", "", null);
                deleteButton.setVisibility(View.GONE);
            }
        }


        // Initial load in append mode onto the empty list; the loading panel stays up until
        // onPostExecute sets 3, 4 or 5.
        state = 1;
        updateVisibility();
        loadDrivers(0);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Type 2 opens the driver's details. Every other type, including an empty or missing one,
        // acts as a picker: it returns driverUserId, userName and userPhone with RESULT_OK and
        // closes this screen.
        DriverContentBean driver = driverList.get(position);

        if ("2".equals(driverType)) {
            Intent intent = new Intent(this, DriverInformationActivity.class);
            intent.putExtra("driverUserId", driver.getDriverUserId());
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("driverUserId", driver.getDriverUserId());
            intent.putExtra("userName", driver.getDriverUserName());
            intent.putExtra("userPhone", driver.getDriverUserPhone());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 联网获取司机数据
     */
    private void loadDrivers(final int mode) {
        // mode 0 appends the returned page and mode 1 replaces the list. The task's response field
        // carries the parsed DriverBean from doInBackground to onPostExecute, and stays null if
        // postJson throws.
        new NetworkTask(this) {
            private DriverBean response;

            @Override
            public void doInBackground() {
                // content carries the user id, driverType, the page number and a page size of 10;
                // the outer map wraps it with inCode and tokenId.
                Map<String, Object> content = new HashMap();
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                content.put("type", driverType);
                content.put("page", pageNo);
                content.put("count", 10);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "40008");
                map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                map.put("content", content);

                // Logs the outgoing content map before the request is sent.
                LogUtil.debug("MyCarTeamActivity", "response:" + content.toString());
                try {
                    response = HttpManager.postJson(MyDriverActivity.this, map, DriverBean.class, true);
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
                            // A positive totalNum merges the page by mode, and zero clears the
                            // list; state then follows the list size. Example: mode 0 with 10
                            // drivers held, and page 2 returns 10, gives 20 and state 5; mode 1
                            // with a page of 3 leaves exactly 3.
                            if (response.getContent().getTotalNum() > 0) {
                                List<DriverContentBean> datas = response.getContent().getItems();
                                if (mode == 0) {
                                    driverList.addAll(datas);
                                } else {
                                    driverList.clear();
                                    driverList.addAll(datas);
                                }
                            } else if (response.getContent().getTotalNum() == 0) {
                                driverList.clear();
                                state = 4;
                            }
                            if (driverList.size() == 0) {
                                state = 4;
                            } else {
                                state = 5;
                            }
                            updateVisibility();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Only 501 (the server's message) and 500 (the server_error resource) show
                        // a toast; any other status goes straight to the rollback and state
                        // update.
                        if (response.getStatus() == 501) {
                            UIUtils.showToast(response.getMessage());
                        } else if (response.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }

                        // Rolls back a failed append so the same page is asked for again; the
                        // pageNo > 1 guard keeps the first page from dropping to 0.
                        if (mode == 0 && pageNo > 1) pageNo = pageNo - 1;
                        if (driverList.size() == 0) {
                            state = 3;
                        } else {
                            state = 5;//数据无更新
                        }
                        updateVisibility();
                    }
                } else {
                    // A null response means postJson threw or returned nothing. The user sees
                    // server_busy, and drivers already loaded stay visible.
                    UIUtils.showToast(getString(R.string.server_busy));
                    if (mode == 0 && pageNo > 1) pageNo = pageNo - 1;
                    if (driverList.size() == 0) {
                        state = 3;
                    } else {
                        state = 5;//数据无更新
                    }
                    updateVisibility();
                }
            }
        }.execute();
    }

    /**
     * States 0 and 1 show loading, 3 the error panel, 4 the empty panel and 5 the list; any other
     * value hides all four.
     */
    private void updateVisibility() {
        loadingLayout.setVisibility(state == 0 || state == 1 ? View.VISIBLE : View.INVISIBLE);
        errorLayout.setVisibility(state == 3 ? View.VISIBLE : View.INVISIBLE);
        emptyLayout.setVisibility(state == 4 ? View.VISIBLE : View.INVISIBLE);
        listView.setVisibility(state == 5 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads driverList from the enclosing activity on every call, so calling notifyDataSetChanged
     * after changing the list is enough to redraw the rows.
     */
    class DriverAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return driverList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the bean; onItemClick reads the driver from
            // driverList instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ViewHolder as its tag. A new row is inflated, its
            // five views are looked up once, and the holder is stored as the tag so later
            // scrolling skips findViewById.
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(MyDriverActivity.this).inflate(R.layout.driver_car_item, null);
                holder = new ViewHolder();
                holder.carIcon = (ImageView) convertView.findViewById(R.id.carIconIV);
                holder.infoText = (TextView) convertView.findViewById(R.id.carInfoTV);
                holder.phoneText = (TextView) convertView.findViewById(R.id.carPhoneTV);
                holder.busNumberText = (TextView) convertView.findViewById(R.id.busNumberTV);
                holder.authenText = (TextView) convertView.findViewById(R.id.authenTV);
                convertView.setTag(holder);
            }
            final DriverContentBean driver = driverList.get(position);
            holder.infoText.setText(driver.getDriverUserName());
            holder.phoneText.setText("(" + driver.getDriverUserPhone() + ")");

            // "0" shows the unbound text in grey, and "1" or any other value shows the plate
            // number in black.
            String isBindTrue = driver.getIsBindTrue();//是否绑定车辆 0：否 ，1：是
            if ("0".equals(isBindTrue)) {
                holder.busNumberText.setText("未绑定车辆");
                holder.busNumberText.setTextColor(getResources().getColor(R.color.index_grey));
            } else if ("1".equals(isBindTrue)) {
                holder.busNumberText.setText("车牌号：" + driver.getPlateNumber());
                holder.busNumberText.setTextColor(getResources().getColor(R.color.wallet_black));
            } else {
                holder.busNumberText.setText("车牌号：" + driver.getPlateNumber());
                holder.busNumberText.setTextColor(getResources().getColor(R.color.wallet_black));

            }
            // A row whose phone matches the signed-in user's phone always shows the plate number
            // in black, overriding the unbound text set above.
            if (driver.getDriverUserPhone().equals(ApplicationInfo.getInstance().getUserPhone())) {//自己
                holder.busNumberText.setText("车牌号：" + driver.getPlateNumber());
                holder.busNumberText.setTextColor(getResources().getColor(R.color.wallet_black));
            }

            // The label text is always checkFlagName. Only flag "5" enables the label; every
            // other flag disables it.
            String checkFlag = driver.getCheckFlag();
            if ("5".equals(checkFlag)) {
                holder.authenText.setText(driver.getCheckFlagName());
                holder.authenText.setEnabled(true);
            } else {
                if ("2".equals(checkFlag)) {
                    holder.authenText.setText(driver.getCheckFlagName());
                } else if ("3".equals(checkFlag)) {
                    holder.authenText.setText(driver.getCheckFlagName());
                } else {
                    holder.authenText.setText(driver.getCheckFlagName());
                }
                holder.authenText.setEnabled(false);
            }

            // A non-blank picture path is loaded with the default image as a placeholder.
            // Otherwise the default image itself is loaded through the same transform and fit, so
            // a recycled row's old photo is replaced in both cases.
            String picPath = driver.getUserPicture(); //用户头像
            if (!StringCheckUtil.isBlank(picPath)) {
                Picasso.with(MyDriverActivity.this).load(picPath).placeholder(R.drawable.default_img_pic).transform(new ImageTransform()).fit().into(holder.carIcon);
            } else {
                Picasso.with(MyDriverActivity.this).load(R.drawable.default_img_pic).transform(new ImageTransform()).fit().into(holder.carIcon);
            }

            return convertView;
        }

    }

    /**
     * Holds a row's views and is stored as the row view's tag by getView.
     */
    class ViewHolder {
        ImageView carIcon;
        TextView busNumberText;
        TextView infoText;
        TextView authenText;
        TextView phoneText;
    }

}
