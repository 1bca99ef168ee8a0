/*
 * Shows the user's cars in a paged, pull-to-refresh list, lets the user tick rows or select all,
 * and deletes the ticked cars after a confirmation dialog. loadCarList requests pages of 10, drops
 * rows whose roleType is "2", and either appends to or replaces the cars list. An integer
 * viewState picks which of the loading, error, empty and list frames is visible. A successful
 * delete clears every selection and reloads from page 1. If that reload leaves no cars, the screen
 * closes with RESULT_DELETED; the back arrow and the back key close it with RESULT_OK instead.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.InfoBean;
import com.zx.chuaweiwlpt.bean.MyCarTeamBean;
import com.zx.chuaweiwlpt.bean.MyCarTeamContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.ImageTransform;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 删除车辆
 */
public class MyCarDeleteActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Result code set when a deletion has emptied the list, just before the activity finishes.
     */
    public static int RESULT_DELETED = 22;

    private TextView selectAllText;

    private PullToRefreshView refreshView;
    private CarAdapter carAdapter;
    private TextView addCarButton;
    private FrameLayout loadingPage, errorPage, emptyPage;
    private ListView carListView;
    /**
     * 1-based page to request next; footer refresh increments it before loading, and a failed load
     * steps it back.
     */
    private int page = 1;
    /**
     * Taken from the latest successful response; footer refresh loads another page only while this
     * is true.
     */
    private boolean hasNext = true;
    /**
     * 0 or 1 shows the loading frame, 3 the error frame, 4 the empty frame and 5 the list; any
     * other value hides all four.
     */
    private int viewState = 0;

    /**
     * Rows currently displayed, in server order, without roleType "2" entries; the adapter indexes
     * straight into this list.
     */
    private LinkedList<MyCarTeamContentBean> cars = new LinkedList<MyCarTeamContentBean>();
    /**
     * Subset of cars chosen for deletion; contains and remove here depend on the bean's equals.
     */
    private LinkedList<MyCarTeamContentBean> selectedCars = new LinkedList<MyCarTeamContentBean>();
    /**
     * Inverted meaning: true means the header reads "全选" and the next tap selects everything;
     * false means every row is selected and the next tap clears them.
     */
    private boolean allSelected = true;
    private Dialog confirmDialog;
    /**
     * Becomes false after the first successful delete, so an empty result only closes the screen
     * when a deletion caused it; an initially empty account just shows the empty frame.
     */
    private boolean unchanged = true;

    private String lastSelection = "";

    /**
     * 初始化控件
     */
    private void initViews() {

        addCarButton = (TextView) findViewById(R.id.addCarBtn);
        selectAllText = (TextView) findViewById(R.id.rightTV);

        errorPage = (FrameLayout) findViewById(R.id.pageError);
        loadingPage = (FrameLayout) findViewById(R.id.pageLoading);
        emptyPage = (FrameLayout) findViewById(R.id.pageEmpty);
        carListView = (ListView) findViewById(R.id.myXlistview);
        errorPage.setOnClickListener(this);
        carAdapter = new CarAdapter();
        carListView.setAdapter(carAdapter);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        selectAllText.setText("全选");
        selectAllText.setVisibility(View.VISIBLE);
        selectAllText.setOnClickListener(this);

        addCarButton.setText("删除车辆");
        addCarButton.setOnClickListener(this);

    }

    /**
     * mode 0 appends the response to cars and any other value replaces it; e.g. footer refresh of
     * page 2 uses 0 to append, header refresh uses 1 to replace.
     */
    private void loadCarList(final int mode) {

        new NetworkTask(MyCarDeleteActivity.this) {
            private MyCarTeamBean carBean;

            @Override
            public void onPostExecute() {
                if (null != carBean) {
                    if (carBean.getStatus() == 200) {
                        if (carBean.getContent() != null) {
                            // Updated before filtering, so hasNext reflects the server page even
                            // if every row on it is filtered out.
                            hasNext = carBean.getContent().isHasNext();
                            //判断是追加还是覆盖
                            if (mode != 0) {
                                cars.clear();
                            }
                            if (carBean.getContent().getTotalNum() > 0) {

                                List<MyCarTeamContentBean> tmp = carBean.getContent().getList();
                                for (int i = 0; i < tmp.size(); i++) {
                                    // The constant is on the left, so a null roleType compares
                                    // false and that row is kept.
                                    if (!"2".equals(tmp.get(i).getRoleType())) {
                                        cars.add(tmp.get(i));
                                    }
                                }

                            }

                            // Checked after filtering, so a page holding only roleType "2" rows
                            // still counts as empty.
                            if (cars.size() == 0) {
                                viewState = 4;

                                if (!unchanged) {
                                    setResult(RESULT_DELETED);
                                    finish();
                                }
                            } else {
                                viewState = 5;
                            }

                            updateViewState();
                            carAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // Only 501 (server message) and 500 (generic text) show a toast; other
                        // non-200 statuses change only page and view state.
                        if (carBean.getStatus() == 501) {
                            UIUtils.showToast(carBean.getMessage());
                        } else if (carBean.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        // Undoes the footer's increment so the same page is asked for next time;
                        // e.g. a failed page 3 leaves page at 2, and page never drops below 1.
                        if (page > 1) {
                            page--;
                        }
                        // Already loaded rows stay visible after a failure; the error frame
                        // appears only when nothing is loaded.
                        if (cars.size() == 0) {
                            viewState = 3;
                        } else {
                            viewState = 5;
                        }
                        updateViewState();
                    }

                } else {
                    // A null carBean means doInBackground failed, since its exception is only
                    // printed.
                    UIUtils.showToast(getString(R.string.server_busy));
                    if (page > 1) {
                        page--;
                    }
                    if (cars.size() == 0) {
                        viewState = 3;
                    } else {
                        viewState = 5;
                    }
                    updateViewState();
                }
            }

            @Override
            public void doInBackground() {

                Map<String, Object> content = new HashMap<String, Object>();
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                // Same page counter that onPostExecute rolls back on failure.
                content.put("page", page);//第几页
                content.put("count", 10);//每页10条
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "40004");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);

                try {
                    carBean = HttpManager.postJson(MyCarDeleteActivity.this, params, MyCarTeamBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    /**
     * The codes are sent as one list under vehicleCode, so several cars are removed in a single
     * request.
     */
    private void deleteCars(final List<String> vehicleCodes) {

        new NetworkTask(MyCarDeleteActivity.this) {
            private InfoBean infoResult;

            @Override
            public void onPostExecute() {
                if (null != infoResult) {
                    // Success needs status 200 and a message exactly equal to "SUCESS"; a 200 with
                    // any other message takes the else branch, which toasts only for 501 or 500.
                    if (infoResult.getStatus() == 200 && "SUCESS".equals(infoResult.getMessage())) {

                        UIUtils.showToast("删除车辆成功");

                        // Clearing cars before loadCarList(0) makes its append a fresh load of
                        // page 1, and clearing selectedCars drops references to rows that no
                        // longer exist.
                        unchanged = false;
                        cars.clear();
                        selectedCars.clear();
                        lastSelection = "";
                        allSelected = true;
                        selectAllText.setText("全选");

                        page = 1;
                        // Shows the loading frame until the reload's onPostExecute sets a new
                        // state.
                        viewState = 1;
                        updateViewState();
                        loadCarList(0);

                    } else {
                        if (infoResult.getStatus() == 501) {
                            UIUtils.showToast(infoResult.getMessage());
                        } else if (infoResult.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                    }

                } else {
                    UIUtils.showToast(getString(R.string.server_busy));
                }
            }

            @Override
            public void doInBackground() {

                Map<String, Object> content = new HashMap<String, Object>();
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                content.put("vehicleCode", vehicleCodes);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "40002");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);

                try {
                    infoResult = HttpManager.postJson(MyCarDeleteActivity.this, params, InfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    private void updateViewState() {
        // Each frame is shown or hidden on its own test, so exactly one is visible for states 0,
        // 1, 3, 4 and 5.
        loadingPage.setVisibility(viewState == 0 || viewState == 1 ? View.VISIBLE : View.INVISIBLE);
        errorPage.setVisibility(viewState == 3 ? View.VISIBLE : View.INVISIBLE);
        emptyPage.setVisibility(viewState == 4 ? View.VISIBLE : View.INVISIBLE);
        carListView.setVisibility(viewState == 5 ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Runs after a fixed 1000 ms delay; the footer is reset right after the load starts, not
        // when its response arrives.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (hasNext) {
                    page++;
                    loadCarList(0);
                } else {
                    UIUtils.showToast("没有了");
                }
                refreshView.resetFooter();
            }
        }, 1000);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Selection is cleared at once, but cars is replaced only when the mode 1 response
        // arrives, so old rows show unticked until then.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {

                selectedCars.clear();
                allSelected = true;
                selectAllText.setText("全选");
                page = 1;
                loadCarList(1);
                refreshView.resetHeader();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The error frame is shown only when cars is empty, so appending page 1 here gives a
            // fresh list.
            case R.id.pageError:
                page = 1;
                viewState = 1;
                updateViewState();
                loadCarList(0);
                break;
            case R.id.leftLL:
                // Same result as the back key: RESULT_OK with an empty Intent.
                setResult(Activity.RESULT_OK,new Intent());
                finish();
                break;
            case R.id.addCarBtn:
                // Codes are copied before the dialog opens, and the final list is what the OK
                // listener later sends, whatever the selection is by then.
                final List<String> vehicleCodes = new ArrayList<String>();
                if (selectedCars.size() > 0) {
                    for (MyCarTeamContentBean car : selectedCars) {
                        vehicleCodes.add(car.getVehicleCode());
                    }
                    // confirmDialog is a field so both listeners can dismiss it; the first
                    // listener only closes the dialog, the second also starts deleteCars.
                    confirmDialog = DialogUtil.showOkCancelDialog(this, "确定删除吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            deleteCars(vehicleCodes);
                        }
                    });
                } else {
                    UIUtils.showToast("请先选择要删除的车源");
                }

                break;
            case R.id.rightTV:
                // Does nothing on an empty list; otherwise it flips between selecting every loaded
                // row and clearing the selection, then rebinds rows so the checkboxes match.
                if (cars.size() > 0) {
                    if (allSelected) {
                        selectAllText.setText("取消全选");
                        selectedCars.clear();
                        selectedCars.addAll(cars);
                        allSelected = false;
                    } else {
                        selectAllText.setText("全选");
                        selectedCars.clear();
                        allSelected = true;
                    }
                    carAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driver);
        setupTitleBar(0, this, "删除车辆", "", null);
        initViews();
        viewState = 1;
        updateViewState();
        loadCarList(0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both lists when the activity is destroyed.
        selectedCars.clear();
        cars.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean b = true;

        // Only the first back event, with repeat count 0, is consumed here; repeated back events
        // and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(Activity.RESULT_OK,new Intent());
            finish();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    class CarViewHolder {
        LinearLayout itemLayout;
        ImageView icon;
        TextView phone;
        TextView plateNumber;
        TextView infoText;
        TextView phoneText;
        ImageView authenMark;
        CheckBox checkBox;
    }

    class CarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cars.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; rows are read from cars directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarViewHolder holder = null;
            if (convertView != null) {
                holder = (CarViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(MyCarDeleteActivity.this).inflate(R.layout.cars_delete_item, null);
                holder = new CarViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.carIconIV);
                holder.authenMark = (ImageView) convertView.findViewById(R.id.carAuthenMarkIV);
                holder.plateNumber = (TextView) convertView.findViewById(R.id.carNumberTV);
                holder.infoText = (TextView) convertView.findViewById(R.id.carInfoTextTV);
                holder.phoneText = (TextView) convertView.findViewById(R.id.phoneTextTV);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_myCollectedcar_selected);
                holder.phone = (TextView) convertView.findViewById(R.id.phoneTV);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLL);
                convertView.setTag(holder);
            }

            MyCarTeamContentBean car = cars.get(position);

            // Recycled rows keep their old check state, so it is set from selectedCars on every
            // bind.
            if (selectedCars.contains(cars.get(position))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // A fresh listener per bind ties the click to this row's current position and holder.
            holder.itemLayout.setOnClickListener(new CarItemClickListener(holder, position));

            holder.plateNumber.setText(car.getPlateNumber());

            // A blank status shows only the length label, otherwise the label followed by the
            // status; load and light-goods area follow after a double space.
            String status = car.getVehicleStatusName();
            String carNo = "";
            if (StringCheckUtil.isBlank(status)){
                carNo = getString(R.string.authen_car_length_name);
            }
            else {
                carNo = getString(R.string.authen_car_length_name)+status;
            }
            holder.infoText.setText(car.getVehicleLength() + carNo + getString(R.string.double_space)
                    + car.getVehicleLoad() + getString(R.string.authen_car_load_name) + car.getLightGoodsSquare());
            holder.phone.setText("司机：" + car.getLinkMan() + " " + car.getContactNumber());
            // Only veritySts "5" gets the verified icon; any other value, including null, gets the
            // tips icon.
            if ("5".equals(car.getVeritySts())) {
                holder.authenMark.setBackgroundResource(R.drawable.personal_head_ico2);//通过认证
            } else {
                holder.authenMark.setBackgroundResource(R.drawable.ico_tips);//未通过认证
            }

            String carPhoto = car.getVehiclePictureUrl();

            // A blank URL loads the placeholder drawable itself, through the same transform and
            // fit.
            if (!StringCheckUtil.isBlank(carPhoto)) {
                Picasso.with(MyCarDeleteActivity.this).load(carPhoto).placeholder(
                        R.drawable.default_img_pic).transform(new ImageTransform()).fit().into(holder.icon);
            } else {
                Picasso.with(MyCarDeleteActivity.this).load(
                        R.drawable.default_img_pic).transform(new ImageTransform()).fit().into(holder.icon);
            }

            return convertView;
        }
    }

    /**
     * Toggles one row in selectedCars and then keeps the select-all label and allSelected
     * consistent with the selection count.
     */
    class CarItemClickListener implements View.OnClickListener {
        private int position;
        private CarViewHolder holder;

        public CarItemClickListener(CarViewHolder holder, int position) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {

            // position was captured at bind time and cars.get(position) runs at click time.
            if (!selectedCars.contains(cars.get(position))) {
                holder.checkBox.setChecked(true);
                selectedCars.add(cars.get(position));
            } else {
                holder.checkBox.setChecked(false);
                selectedCars.remove(cars.get(position));
            }

            // E.g. with 3 cars, ticking the third makes the sizes equal, so the label becomes
            // "取消全选" and allSelected turns false; unticking any row brings back "全选".
            if (selectedCars.size() == cars.size()){
                selectAllText.setText("取消全选");
                allSelected = false;
            }
            else {
                selectAllText.setText("全选");
                allSelected = true;
            }
        }
    }
}
