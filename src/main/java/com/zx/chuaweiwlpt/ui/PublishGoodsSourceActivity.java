/*
 * Runs the screen where a user publishes a goods source: a car type chosen on a wheel dialog, up
 * to three loading and three unloading points, a payment type, optional value-added services and a
 * goods description, all posted to the server in one request. Loading and unloading points live in
 * loadGoodsList and dischargeGoodsList. Two inner adapters show them, child screens started for
 * result add or edit them, and onActivityResult merges the results back by request code. One
 * onClick dispatches taps from the page and from both dialogs by view id. Leaving by back saves a
 * draft through dataHelper and SharedPreferences, which onCreate restores after initViews. A
 * server reply to a submit clears that draft.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.EndGoodsContentBean;
import com.zx.chuaweiwlpt.bean.GoodPubishBean;
import com.zx.chuaweiwlpt.bean.LoadGoodsContentBean;
import com.zx.chuaweiwlpt.bean.ServiceBean;
import com.zx.chuaweiwlpt.bean.needCarTypeItemBean;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DateUtil;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.JsonBeanUtil;
import com.zx.chuaweiwlpt.utils.ListViewHeightUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.TimePickerUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.addresspicker.CarTypePicker;
import com.zx.chuaweiwlpt.widget.addresspicker.listener.PickerListener;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;
import com.zx.chuaweiwlpt.widget.view.NoScrollListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 发布货源
 */
public class PublishGoodsSourceActivity extends BaseActivity implements View.OnClickListener, PickerListener {

    /**
     * Request code for InformationDischargeActivity; on RESULT_OK every bean in the returned
     * "list" extra is appended to dischargeGoodsList.
     */
    private static final int REQUEST_CODE_ADD_DISCHARGE = 111;

    /**
     * Request code for InformationDeliveryActivity; the result arrives as separate string extras
     * that are built into one new LoadGoodsContentBean.
     */
    private static final int REQUEST_CODE_ADD_DELIVERY = 112;

    /**
     * Request code for EditDischargeActivity; the result updates the bean at
     * selectedDischargeIndex in place.
     */
    private static final int REQUEST_CODE_EDIT_DISCHARGE = 201;

    /**
     * Request code for EditDeliveryActivity; the result updates the bean at selectedLoadIndex in
     * place.
     */
    private static final int REQUEST_CODE_EDIT_DELIVERY = 202;

    /**
     * Tag passed to every LogUtil.debug call in this activity.
     */
    private String logTag = "PublishGoodsSourceActivity";
    //************************************************支付方式TextView************************************************
    private TextView payType1TV;

    private TextView payType2TV;

    private TextView payType3TV;

    private TextView payType4TV;

    private TextView payType5TV;

    private TextView payType6TV;

    private TextView payType7TV;

    //************************************************发货时间************************************************
    private TextView goodTimeTV;

    private PickerDialog pickerDialog;

    //************************************************装货地址************************************************
    private TextView startLoadingTV;

    /**
     * Loading points in the order they were added. LoadAdapter, the submit request, the draft and
     * the unloading screens (which get its goods names) all read this same field. restoreDraft
     * replaces the list object, so code must read the field each time rather than keep its own
     * reference.
     */
    List<LoadGoodsContentBean> loadGoodsList;

    private NoScrollListView loadListView;

    /**
     * Reads loadGoodsList by field on each call, so it keeps working after restoreDraft swaps the
     * list.
     */
    LoadAdapter loadAdapter;

    /**
     * Shown together with the list when loadGoodsList is non-empty. deliveryLL takes its place
     * when the list is empty, and each change to the list toggles the pair.
     */
    View loadScrollLine;

    LinearLayout deliveryLL;

    //************************************************需求车型************************************************
    private TextView selectCarTypeTV;
    //************************************************卸货地址************************************************
    private TextView endLoadingPointTV;

    /**
     * Unloading counterpart of loadListView; its height is measured once in initViews by
     * ListViewHeightUtil.
     */
    private NoScrollListView dischargeListView;

    /**
     * Unloading points in order of adding. Like loadGoodsList, it is replaced rather than cleared
     * by restoreDraft and sent as "unloadGoods" on submit.
     */
    private List<EndGoodsContentBean> dischargeGoodsList;

    private DischargeAdapter dischargeAdapter;

    /**
     * Visible when dischargeGoodsList has entries; dischargeLL is shown instead when the list is
     * empty.
     */
    private View dischargeScrollLine;

    private LinearLayout dischargeLL;

    /**
     * Set by the car type wheel's change listener as the user scrolls and restored from
     * savedCarTypeId on cancel. It is saved in the draft as "CarTypeId" and copied to
     * submitCarTypeId when submitting.
     */
    private String carTypeId;

    /**
     * Volume of the current wheel item; it is passed as the "Square" extra to the loading point
     * screens and shown in the car type label.
     */
    private String carSquare;

    /**
     * Length from the wheel item; the confirm handler builds its label from the picker's selected
     * text, not from this field.
     */
    private String carLength;

    /**
     * Rated load of the current wheel item; it is passed as the "CarLoad" extra to the loading
     * point screens and used in the car type label.
     */
    private String carLoad;

    /**
     * System config singleton; loadConfig reads the loading and unloading maximum keys from it.
     */
    private SystemConfigDao appConfig;

    private String loadGoodsMax;

    private String unloadGoodsMax;

    /**
     * Dictionary store; loadConfig reads the "ORDER_SERVICE" map from it.
     */
    private ConfigStore dictStore;

    /**
     * Service values keyed "1" for the guarantee amount and "2" for the collected payment. Confirm
     * only puts keys, and the map is never cleared here, so a key set on an earlier confirm keeps
     * its value.
     */
    private Map<String, String> addServiceItems = new HashMap<String, String>();
    //************************************************确认发货************************************************
    private Button registerBtn;
    //************************************************增值服务************************************************
    private PickerDialog addServiceDialog;

    /**
     * Shows the summary built on service confirm; its text, not serviceList, is what the draft
     * saves and restores.
     */
    private TextView addServiceTV;

    /**
     * Map from the "ORDER_SERVICE" config, looked up by the Chinese service names in loadConfig.
     */
    private HashMap<String, String> orderServiceMap;

    /**
     * Taken from orderServiceMap only when that map is non-empty; otherwise it stays null.
     */
    private String insuranceFee;

    private String collectingFee;

    /**
     * Collected payment field inside the service dialog; it is rebound to the newest dialog each
     * time initServiceDialog runs.
     */
    private EditText collectingET;

    private String receiptFee;

    /**
     * Guarantee amount field inside the service dialog; tbCheckBox toggles its visibility.
     */
    private EditText guaranteeET;

    private CheckBox dsCheckBox;

    private CheckBox hdCheckBox;

    /**
     * Toggles guaranteeET; dsCheckBox toggles collectingET, while hdCheckBox has no listener and
     * is read only on confirm.
     */
    private CheckBox tbCheckBox;

    /**
     * Copied from hdCheckBox on each service confirm; it decides whether item "3" is added and
     * whether the label ends in "回单".
     */
    private boolean needReceipt;

    /**
     * Digit string "1" to "7" for the payment button last tapped or restored from the draft. The
     * seven buttons act as a single choice, and submission is blocked while this is blank.
     */
    private String paymentType;

    /**
     * Car type id actually sent; it is assigned from carTypeId only after the car type label
     * passes its blank check.
     */
    private String submitCarTypeId;

    /**
     * After each service confirm, it holds the single addServiceItems map; it is only logged.
     */
    private List<Map<String, String>> addServiceList = new ArrayList<Map<String, String>>();

    private CarTypePicker carTypePicker;

    /**
     * A new dialog is created by each showCarTypeDialog call; its cancel and confirm buttons reach
     * onClick through initCarTypeDialog.
     */
    private PickerDialog carTypeDialog;

    /**
     * Snapshot taken in showCarTypeDialog so that cancel can undo what the wheel listener wrote
     * while the dialog was open.
     */
    private String savedCarTypeId, savedCarSquare, savedCarLoad, savedCarLength;

    //************************************************货物描述************************************************
    private EditText goodsDescET;

    /**
     * The "phonepwd_spf" preferences file holding the draft keys. The editor's clear() after a
     * server reply empties every key in this file, not only the draft ones.
     */
    private SharedPreferences prefs;

    /**
     * One editor is kept for the activity's lifetime; every group of writes or clears is followed
     * by commit().
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * "Now" formatted with TimePickerUtil.PATTERN. It is set in initViews, is the time picker's
     * starting value, and is refreshed at the start of each submit tap.
     */
    private String currentTime;

    private SimpleDateFormat dateFormat;

    /**
     * Trimmed text of goodTimeTV read on submit; a label containing "现在" means the current time.
     */
    private String selectedTime;

    /**
     * Load time sent as "loadTime", always reformatted to "yyyy-MM-dd HH:mm:ss" before
     * submitPublish runs.
     */
    private String publishTime;

    //************************************************增值服务数据************************************************
    private List<ServiceBean> serviceList;

    private Map<String, List<LoadGoodsContentBean>> loadGoodsMap = new HashMap<String, List<LoadGoodsContentBean>>();

    private Map<String, List<EndGoodsContentBean>> dischargeGoodsMap = new HashMap<String, List<EndGoodsContentBean>>();

    private void initExtras() {
    }

    /**
     * Binds the views of a freshly shown service dialog to the fields above, so onClick always
     * works on the most recent dialog. Its cancel and confirm buttons route back to onClick as
     * cancel1 and confirm1.
     */
    private void initServiceDialog(PickerDialog dialog) {
        View view = dialog.getContentView();

        TextView cancelTV = (TextView) view.findViewById(R.id.cancel1);
        TextView confirmTV = (TextView) view.findViewById(R.id.confirm1);
        tbCheckBox = (CheckBox) view.findViewById(R.id.tbcherkCB);
        dsCheckBox = (CheckBox) view.findViewById(R.id.dscherkCB);
        hdCheckBox = (CheckBox) view.findViewById(R.id.hdcherkCB);

        guaranteeET = (EditText) view.findViewById(R.id.guaranteeET);
        collectingET = (EditText) view.findViewById(R.id.collectingET);

        tbCheckBox.setOnClickListener(this);
        dsCheckBox.setOnClickListener(this);

        cancelTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
    }

    /**
     * Binds a freshly shown car type dialog: it keeps the picker in carTypePicker and attaches the
     * wheel listener that updates the car fields.
     */
    private void initCarTypeDialog(PickerDialog dialog) {
        View view = dialog.getContentView();
        carTypePicker = (CarTypePicker) view.findViewById(R.id.carTypePick);

        TextView cancelTV = (TextView) view.findViewById(R.id.carTypeCancel);
        TextView confirmTV = (TextView) view.findViewById(R.id.carTypeConfirm);

        final TextView volume = (TextView) view.findViewById(R.id.volumeTV);
        final TextView weight = (TextView) view.findViewById(R.id.weightTV);

        // This runs as the wheel changes and updates carSquare, carLoad, carTypeId and carLength
        // before any confirm. The confirm button only writes the label; the cancel button puts
        // back the values saved in showCarTypeDialog.
        carTypePicker.setTextChangeListener(new CarTypePicker.TextChangeListener() {

            @Override
            public void onCarTypeChanged(needCarTypeItemBean needCarTypeItem) {
                // A null item leaves every car field as it was.
                if (needCarTypeItem != null) {
                    // For example, a square of "12" shows as "容积12方", and a load of "8000" as
                    // "核载8000KG".
                    volume.setText("容积" + needCarTypeItem.getSquare() + "方");
                    carSquare = needCarTypeItem.getSquare();
                    weight.setText("核载" + needCarTypeItem.getCarLoad() + "KG");
                    carLoad = needCarTypeItem.getCarLoad();
                    carTypeId = needCarTypeItem.getCarTypeId();
                    carLength = needCarTypeItem.getCarLength();
                }
            }
        });

        cancelTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
    }

    /**
     * Binds the page views, registers this activity as the click handler and sets up both point
     * lists with empty ArrayLists. restoreDraft uses the views, lists and adapters created here,
     * so it must run afterwards.
     */
    private void initViews() {

        dateFormat = new SimpleDateFormat(TimePickerUtil.PATTERN);

        // The starting value for the time picker; submission recomputes it.
        currentTime = dateFormat.format(new Date(System.currentTimeMillis()));

        payType1TV = (TextView) findViewById(R.id.paymentType1TV);
        payType2TV = (TextView) findViewById(R.id.paymentType2TV);
        payType3TV = (TextView) findViewById(R.id.paymentType3TV);
        payType4TV = (TextView) findViewById(R.id.paymentType4TV);
        payType5TV = (TextView) findViewById(R.id.paymentType5TV);
        payType6TV = (TextView) findViewById(R.id.paymentType6TV);
        payType7TV = (TextView) findViewById(R.id.paymentType7TV);

        goodTimeTV = (TextView) findViewById(R.id.selectGoodTimeTV);

        endLoadingPointTV = (TextView) findViewById(R.id.endLoadingPointTV);

        selectCarTypeTV = (TextView) findViewById(R.id.selectCarTypeTV);

        registerBtn = (Button) findViewById(R.id.registerBtn);

        startLoadingTV = (TextView) findViewById(R.id.startLoadingPointTV);

        dischargeLL = (LinearLayout) findViewById(R.id.infoDischargLL);

        addServiceTV = (TextView) findViewById(R.id.addServiceTV);

        deliveryLL = (LinearLayout) findViewById(R.id.infoDeliveryLL);

        goodsDescET = (EditText) findViewById(R.id.getCarSad);

        payType1TV.setOnClickListener(this);
        payType2TV.setOnClickListener(this);
        payType3TV.setOnClickListener(this);
        payType4TV.setOnClickListener(this);
        payType5TV.setOnClickListener(this);
        payType6TV.setOnClickListener(this);
        payType7TV.setOnClickListener(this);

        goodTimeTV.setOnClickListener(this);
        endLoadingPointTV.setOnClickListener(this);
        selectCarTypeTV.setOnClickListener(this);

        registerBtn.setOnClickListener(this);
        startLoadingTV.setOnClickListener(this);
        addServiceTV.setOnClickListener(this);
        //装货地址适配器
        loadScrollLine = findViewById(R.id.scrollLine);
        loadListView = (NoScrollListView) findViewById(R.id.noSrcollView);
        loadGoodsList = new ArrayList<LoadGoodsContentBean>();
        loadAdapter = new LoadAdapter();
        loadListView.setAdapter(loadAdapter);
        // Measures the list's children at this moment, while loadGoodsList is still empty.
        ListViewHeightUtil.setListViewHeightBasedOnChildren(loadListView);
        // A tap opens the edit screen for that loading point, passing the bean plus the current
        // car square and load under the same keys the add screens use.
        loadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // It must be stored before the child starts, because the
                // REQUEST_CODE_EDIT_DELIVERY branch reads this index to find the bean to update.
                selectedLoadIndex = position;
                Intent intent = new Intent(PublishGoodsSourceActivity.this, EditDeliveryActivity.class);
                LoadGoodsContentBean bean = loadGoodsList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);

                intent.putExtra("Square", carSquare);
                intent.putExtra("CarLoad", carLoad);
                intent.putExtras(bundle);

                startActivityForResult(intent, REQUEST_CODE_EDIT_DELIVERY);
            }
        });

        // A long press asks for confirmation. The callback removes the point, resets the line and
        // placeholder visibility and refreshes the adapter; returning true consumes the press, so
        // no item click follows.
        loadListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Each long press on a loading point gets its own Dialog, which the delete
                // callback dismisses.
                final Dialog dialog = new Dialog(PublishGoodsSourceActivity.this, R.style.theme_dialog_common);
                DialogUtil.showDeleteDialog(PublishGoodsSourceActivity.this, dialog, "删除装货地", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured when the long press happened.
                        loadGoodsList.remove(position);
                        if (loadGoodsList.size() > 0) {
                            loadScrollLine.setVisibility(View.VISIBLE);
                            deliveryLL.setVisibility(View.GONE);
                        } else {
                            loadScrollLine.setVisibility(View.GONE);
                            deliveryLL.setVisibility(View.VISIBLE);
                        }

                        loadAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
        //卸货地址适配器
        dischargeScrollLine = findViewById(R.id.scrollLine1);
        dischargeListView = (NoScrollListView) findViewById(R.id.noSrcollView1);
        dischargeGoodsList = new ArrayList<EndGoodsContentBean>();
        dischargeAdapter = new DischargeAdapter();
        dischargeListView.setAdapter(dischargeAdapter);
        ListViewHeightUtil.setListViewHeightBasedOnChildren(dischargeListView);
        // A tap opens the edit screen for that unloading point, passing the bean and the goods
        // names of every loading point as "list".
        dischargeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < loadGoodsList.size(); i++) {
                    list.add(loadGoodsList.get(i).getGoodsName());
                }
                // It must be stored before the child starts; the REQUEST_CODE_EDIT_DISCHARGE
                // branch looks the bean up by this index.
                selectedDischargeIndex = position;
                Intent intent = new Intent(PublishGoodsSourceActivity.this, EditDischargeActivity.class);
                EndGoodsContentBean bean = dischargeGoodsList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                // ArrayList is Serializable, so the cast lets the names travel as a single extra.
                intent.putExtra("list", (Serializable) list);

                startActivityForResult(intent, REQUEST_CODE_EDIT_DISCHARGE);
            }
        });

        // Same confirm-then-delete flow as the loading list, applied to dischargeGoodsList and its
        // placeholder views.
        dischargeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final Dialog dialog = new Dialog(PublishGoodsSourceActivity.this, R.style.theme_dialog_common);
                DialogUtil.showDeleteDialog(PublishGoodsSourceActivity.this, dialog, "删除卸货地", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dischargeGoodsList.remove(position);
                        if (dischargeGoodsList.size() > 0) {
                            dischargeScrollLine.setVisibility(View.VISIBLE);
                            dischargeLL.setVisibility(View.GONE);
                        } else {
                            dischargeScrollLine.setVisibility(View.GONE);
                            dischargeLL.setVisibility(View.VISIBLE);
                        }
                        dischargeAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
    }

    /**
     * 提交发货
     */
    private void submitPublish() {
        // runTask builds and posts the request, and onTaskFinished acts on the publishResult field
        // it leaves behind. That field stays null when postJson throws or returns null.
        new ProgressDialogTask(this) {

            private GoodPubishBean publishResult;

            @Override
            public void runTask() {
                // The request content: publisher details from ApplicationInfo, the car type,
                // description, services, payment, load time and both point lists.
                Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("pubUserId", ApplicationInfo.getInstance().getUserId());
                map2.put("pubUserName", ApplicationInfo.getInstance().getUserName());
                map2.put("pubUserPhone", ApplicationInfo.getInstance().getUserPhone());
                map2.put("carTypeId", submitCarTypeId);
                map2.put("goodsDesc", goodsDescET.getText().toString());
                // Null when the service dialog was never confirmed; otherwise it holds the items
                // built on the last confirm.
                map2.put("orderService", serviceList);
                map2.put("payWay", paymentType);
                map2.put("loadTime", publishTime);
                map2.put("loadGoods", loadGoodsList);
                map2.put("unloadGoods", dischargeGoodsList);

                // Envelope around the content: a fixed "inCode", the session token and map2 under
                // "content".
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "20000");
                map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                map.put("content", map2);
                // the token is left out of the log
                LogUtil.debug(logTag, "map2++++++++++++++++++++==" + map2.toString());

                // Any exception is printed and swallowed; the null result then shows the
                // server-busy toast in onTaskFinished.
                try {
                    publishResult = HttpManager.postJson(PublishGoodsSourceActivity.this, map, GoodPubishBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskFinished() {
                if (publishResult != null) {
                    // Status 200 clears both draft stores and opens DeliveryCompletActivity, then
                    // finishes this screen.
                    if (publishResult.getStatus() == 200) {
                        dataHelper.clearAll();
                        prefsEditor.clear();
                        prefsEditor.commit();
                        Intent intent = new Intent(PublishGoodsSourceActivity.this, DeliveryCompletActivity.class);
                        PublishGoodsSourceActivity.this.startActivity(intent);
                        PublishGoodsSourceActivity.this.finish();
                        Toast.makeText(getApplicationContext(), "成功发货", Toast.LENGTH_SHORT).show();
                    } else {
                        dataHelper.clearAll();
                        prefsEditor.clear();
                        prefsEditor.commit();
                        UIUtils.showToast(publishResult.getMessage());
                        Intent intent = new Intent(PublishGoodsSourceActivity.this, IndexActivity.class);
                        PublishGoodsSourceActivity.this.startActivity(intent);
                        PublishGoodsSourceActivity.this.finish();
                    }
                } else {
                    // No reply at all leaves the draft and the screen as they are, so the user can
                    // submit again.
                    UIUtils.showToastRes(R.string.server_busy);
                }

            }

            @Override
            public String getLoadingMessage() {
                return "正在发货请稍后......";
            }

        }.execute();
    }

    /**
     * 显示车型选择框
     */
    private void showCarTypeDialog() {
        // Saves the four car values before the dialog opens, because the wheel listener overwrites
        // the live fields as soon as the wheel moves.
        savedCarTypeId = carTypeId;
        savedCarSquare = carSquare;
        savedCarLoad = carLoad;
        savedCarLength = carLength;
        carTypeDialog = PickerDialogs.show(this, R.layout.net_car_type_pick_dialog);
        initCarTypeDialog(carTypeDialog);
    }

    /**
     * TimePickerUtil starts at currentTime and writes the chosen time into goodTimeTV, which the
     * submit handler reads back.
     */
    private void showTimePicker() {
        new TimePickerUtil(this, currentTime).show(goodTimeTV);
    }

    /**
     * Row views for one unloading point: the name label, address text and the icon with the
     * add-point listener.
     */
    class DischargeViewHolder {
        TextView nameTV;
        TextView addressTV;
        ImageView deleteIV;
    }

    //**************************************
    class LoadAdapter extends BaseAdapter {

        /**
         * Reads the field on every call, so restoreDraft's new list shows after
         * notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return loadGoodsList.size();
        }

        /**
         * Returns null, and getItemId returns 0; the click handlers index loadGoodsList by
         * position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row through the holder stored in its tag and only inflates a row when
         * there is none.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LoadViewHolder holder = null;

            if (convertView != null) {
                holder = (LoadViewHolder) convertView.getTag();
            } else {
                // Both adapters inflate the same activity_address_item layout; the loading rows
                // leave addressNameTV untouched.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_address_item, null);
                holder = new LoadViewHolder();
                holder.deleteIV = (ImageView) convertView.findViewById(R.id.deleteIV);
                holder.addressTV = (TextView) convertView.findViewById(R.id.startLoadingPointTV);
                convertView.setTag(holder);
            }

            LoadGoodsContentBean bean = loadGoodsList.get(position);

            holder.addressTV.setText(bean.getAddrDtl());
            // A new listener is set on every bind, so a recycled row carries its current position.
            // A tap opens the add-loading-point flow.
            holder.deleteIV.setOnClickListener(new AddLoadPointListener(position));

            return convertView;
        }
    }

    /**
     * Row views for one loading point: the address text and the icon with the add-point listener.
     */
    class LoadViewHolder {
        TextView addressTV;
        ImageView deleteIV;
    }

    //**************************************
    class DischargeAdapter extends BaseAdapter {

        /**
         * Reads dischargeGoodsList by field on every call.
         */
        @Override
        public int getCount() {
            return dischargeGoodsList.size();
        }

        /**
         * Returns null, and getItemId returns 0; the click handlers index dischargeGoodsList by
         * position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Same holder reuse as LoadAdapter, with the name label also bound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DischargeViewHolder holder = null;

            if (convertView != null) {
                holder = (DischargeViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_address_item, null);
                holder = new DischargeViewHolder();
                holder.deleteIV = (ImageView) convertView.findViewById(R.id.deleteIV);
                holder.addressTV = (TextView) convertView.findViewById(R.id.startLoadingPointTV);
                holder.nameTV = (TextView) convertView.findViewById(R.id.addressNameTV);
                convertView.setTag(holder);
            }

            EndGoodsContentBean bean = dischargeGoodsList.get(position);

            holder.addressTV.setText(bean.getAddrDtl());
            // Every unloading row shows the same fixed label.
            holder.nameTV.setText("卸货点");
            // A tap on the row icon starts the add-unloading-point flow for the list as it is now.
            holder.deleteIV.setOnClickListener(new AddDischargePointListener(position));

            return convertView;
        }
    }

    /**
     * Opens the add-unloading-point screen when fewer than three unloading points exist, passing
     * the next sort number and the loading goods names.
     */
    class AddDischargePointListener implements View.OnClickListener {

        private int sortIndex;

        public AddDischargePointListener(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        @Override
        public void onClick(View view) {
            if (!StringCheckUtil.isBlank("3")) {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < loadGoodsList.size(); i++) {
                    list.add(loadGoodsList.get(i).getGoodsName());
                }
                // Counts 0, 1 and 2 pass; at 3 the toast appears instead.
                if (dischargeGoodsList.size() < Integer.parseInt("3")) {
                    Intent intent = new Intent(PublishGoodsSourceActivity.this, InformationDischargeActivity.class);
                    LogUtil.debug(logTag, "-----------------" + dischargeGoodsList.size());
                    // Sort is the current count plus one; for example, with two points already
                    // listed the new one gets "3".
                    if (dischargeGoodsList.size() == 0) {
                        intent.putExtra("sort", "1");
                    } else if (dischargeGoodsList.size() == 1) {
                        intent.putExtra("sort", "2");
                    } else if (dischargeGoodsList.size() == 2) {
                        intent.putExtra("sort", "3");
                    }
                    // The goods names of the loading points, in list order.
                    intent.putExtra("list", (Serializable) list);
                    startActivityForResult(intent, REQUEST_CODE_ADD_DISCHARGE);
                } else {
                    UIUtils.showToast("最多只能添加" + Integer.parseInt("3") + "卸货点！");
                }
            }
        }
    }

    /**
     * Opens the add-loading-point screen when fewer than three loading points exist, passing the
     * next sort number and the current car square and load.
     */
    class AddLoadPointListener implements View.OnClickListener {

        private int sortIndex;

        public AddLoadPointListener(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        @Override
        public void onClick(View view) {
            if (!StringCheckUtil.isBlank("3")) {
                if (loadGoodsList.size() < Integer.parseInt("3")) {
                    Intent intent = new Intent(PublishGoodsSourceActivity.this, InformationDeliveryActivity.class);
                    // Sort is the current count plus one; for example, with an empty list the new
                    // point gets "1".
                    if (loadGoodsList.size() == 0) {
                        intent.putExtra("sort", "1");
                    } else if (loadGoodsList.size() == 1) {
                        intent.putExtra("sort", "2");
                    } else if (loadGoodsList.size() == 2) {
                        intent.putExtra("sort", "3");
                    }
                    intent.putExtra("Square", carSquare);
                    intent.putExtra("CarLoad", carLoad);
                    startActivityForResult(intent, REQUEST_CODE_ADD_DELIVERY);
                } else {
                    UIUtils.showToast("最多只能添加" + Integer.parseInt("3") + "装货点！");
                }

            }
        }
    }

    /**
     * Stores both point lists as JSON arrays in dataHelper under "infoList" and "infoList1", and
     * the other fields in prefs, then commits. The back key and the leftLL tap call it before
     * finish(); the load time and serviceList are not part of the draft.
     */
    private void saveDraft() {
        JSONArray loadGoodsJson = JsonBeanUtil.loadGoodsToJsonArray(loadGoodsList);
        dataHelper.putJsonArray("infoList", loadGoodsJson);

        JSONArray dischargeGoodsJson = JsonBeanUtil.endGoodsToJsonArray(dischargeGoodsList);
        dataHelper.putJsonArray("infoList1", dischargeGoodsJson);

        // Saves the visible service summary, so only the label comes back on restore.
        prefsEditor.putString("addService", addServiceTV.getText().toString());
        prefsEditor.putString("CarSad", goodsDescET.getText().toString());
        prefsEditor.putString("paymentType", paymentType);
        prefsEditor.putString("selectCarType", selectCarTypeTV.getText().toString());
        prefsEditor.putString("CarTypeId", carTypeId);
        prefsEditor.putString("Square", carSquare);
        prefsEditor.putString("CarLoad", carLoad);
        prefsEditor.commit();
    }

    /**
     * Reads the draft back, using "" for any missing key. It needs the views and adapters from
     * initViews and replaces both point lists with the restored ones, or with new empty lists when
     * nothing was stored.
     */
    private void restoreDraft() {

        addServiceTV.setText(prefs.getString("addService", ""));
        goodsDescET.setText(prefs.getString("CarSad", ""));
        selectCarTypeTV.setText(prefs.getString("selectCarType", ""));
        carTypeId = prefs.getString("CarTypeId", "");
        carSquare = prefs.getString("Square", "");
        carLoad = prefs.getString("CarLoad", "");
        paymentType = prefs.getString("paymentType", "");
        // Each button is highlighted only when its digit matches; for example, "3" highlights the
        // third button and draws the other six with line_shap. An empty value highlights none.
        if (paymentType.equals("1")) {
            payType1TV.setBackgroundResource(R.drawable.gril_circel_btn);
        } else {
            payType1TV.setBackgroundResource(R.drawable.line_shap);
        }
        if (paymentType.equals("2")) {
            payType2TV.setBackgroundResource(R.drawable.gril_circel_btn);
        } else {
            payType2TV.setBackgroundResource(R.drawable.line_shap);
        }
        if (paymentType.equals("3")) {
            payType3TV.setBackgroundResource(R.drawable.gril_circel_btn);
        } else {
            payType3TV.setBackgroundResource(R.drawable.line_shap);
        }
        if (paymentType.equals("4")) {
            payType4TV.setBackgroundResource(R.drawable.gril_circel_btn);
        } else {
            payType4TV.setBackgroundResource(R.drawable.line_shap);
        }
        if (paymentType.equals("5")) {
            payType5TV.setBackgroundResource(R.drawable.gril_circel_btn);
        } else {
            payType5TV.setBackgroundResource(R.drawable.line_shap);
        }
        if (paymentType.equals("6")) {
            payType6TV.setBackgroundResource(R.drawable.gril_circel_btn);
        } else {
            payType6TV.setBackgroundResource(R.drawable.line_shap);
        }
        if (paymentType.equals("7")) {
            payType7TV.setBackgroundResource(R.drawable.gril_circel_btn);
        } else {
            payType7TV.setBackgroundResource(R.drawable.line_shap);
        }
        //装货地址
        JSONArray loadGoods;
        // Null when no loading draft is stored, in which case a new empty list is used.
        loadGoods = dataHelper.getJsonArray("infoList");
        if (loadGoods != null) {
            // Assigns a new list object; the adapter sees it because it reads the field.
            loadGoodsList = JsonBeanUtil.toLoadGoodsList(loadGoods);
            loadListView.setVisibility(View.VISIBLE);
        } else {
            loadGoodsList = new ArrayList<LoadGoodsContentBean>();
        }
        // Same placeholder rule as after add and delete: line shown when non-empty, placeholder
        // shown when empty.
        if (loadGoodsList.size() > 0) {
            loadScrollLine.setVisibility(View.VISIBLE);
            deliveryLL.setVisibility(View.GONE);
        } else {
            loadScrollLine.setVisibility(View.GONE);
            deliveryLL.setVisibility(View.VISIBLE);
        }
        loadAdapter.notifyDataSetChanged();
        //卸货地址
        JSONArray endGoods;
        // Unloading points use the "infoList1" key, matching saveDraft.
        endGoods = dataHelper.getJsonArray("infoList1");
        if (endGoods != null) {
            dischargeGoodsList = JsonBeanUtil.toEndGoodsList(endGoods);
            dischargeListView.setVisibility(View.VISIBLE);
        } else {
            dischargeGoodsList = new ArrayList<EndGoodsContentBean>();
        }
        if (dischargeGoodsList.size() > 0) {
            dischargeScrollLine.setVisibility(View.VISIBLE);
            dischargeLL.setVisibility(View.GONE);
        } else {
            dischargeScrollLine.setVisibility(View.GONE);
            dischargeLL.setVisibility(View.VISIBLE);
        }
        dischargeAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the point limits and the service fees from the two config stores. onCreate calls it
     * before any view is bound; the fees are read only when the service map has entries.
     */
    public void loadConfig() {
        appConfig = SystemConfigDao.getInstance(this);
        loadGoodsMax = appConfig.getConfigValue("LOAD_GOODS_MAX");
        unloadGoodsMax = appConfig.getConfigValue("UNLOAD_GOODS_MAX");

        dictStore = ConfigStore.getInstance(this);
        orderServiceMap = dictStore.getConfigMap("ORDER_SERVICE");
        LogUtil.debug(logTag, "addService---------------------------" + orderServiceMap.toString());
        if (orderServiceMap.size() > 0) {
            insuranceFee = orderServiceMap.get("投保");
            collectingFee = orderServiceMap.get("代收货款");
            receiptFee = orderServiceMap.get("回单");
        }
    }

    /**
     * Selects what onPicked updates; only the value 1 has a case.
     */
    private int pickType;

    /**
     * For case 1, writes the picked text into the car type label and closes pickerDialog; any
     * other pickType does nothing.
     */
    @Override
    public void onPicked(String item) {
        switch (pickType) {
            case 1:
                selectCarTypeTV.setText(item);
                pickerDialog.dismiss();
                break;
        }
    }

    /**
     * Dispatches child results by request code. Each branch acts only on RESULT_OK, so a cancelled
     * child leaves both lists unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_DISCHARGE: //添加卸货点
                if (resultCode == RESULT_OK) {
                    // One result can add several unloading points; they are appended in the order
                    // returned.
                    ArrayList<EndGoodsContentBean> list = (ArrayList<EndGoodsContentBean>) data.getSerializableExtra("list");
                    for (int i = 0; i < list.size(); i++) {
                        EndGoodsContentBean bean = list.get(i);
                        dischargeGoodsList.add(bean);
                    }
                    // Toggles the scroll line and placeholder after the append, as the delete
                    // handler does.
                    if (dischargeGoodsList.size() > 0) {
                        dischargeScrollLine.setVisibility(View.VISIBLE);
                        dischargeLL.setVisibility(View.GONE);
                    } else {
                        dischargeScrollLine.setVisibility(View.GONE);
                        dischargeLL.setVisibility(View.VISIBLE);
                    }
                    dischargeListView.setVisibility(View.VISIBLE);
                    dischargeAdapter.notifyDataSetChanged();
                }
                break;
            // The loading screen returns each field as a separate string extra. "sort" (the
            // point's position) becomes the sort, and the latitude and longitude extras go to setNand and setEand.
            case REQUEST_CODE_ADD_DELIVERY: //添加装货点
                if (resultCode == RESULT_OK) {
                    String coName = data.getStringExtra("coName");
                    String goodsName = data.getStringExtra("goodsName");
                    String contactPhone = data.getStringExtra("contactPhone");
                    String contactName = data.getStringExtra("contactName");
                    String weight = data.getStringExtra("weight");
                    String square = data.getStringExtra("square");
                    String nums = data.getStringExtra("nums");
                    String packgeWay = data.getStringExtra("packgeWay");
                    String sort = data.getStringExtra("sort");
                    String provinceId = data.getStringExtra("provinceId");
                    String cityId = data.getStringExtra("cityId");
                    String countyId = data.getStringExtra("countyId");
                    String addrDtl = data.getStringExtra("addrDtl");
                    String goodsPicId = data.getStringExtra("goodsPicId");
                    String latitude = data.getStringExtra("detalClickLantitude");
                    String longitude = data.getStringExtra("detalClickLongitude");

                    // Builds a new bean from the extras read above; a missing extra sets that
                    // property to null.
                    LoadGoodsContentBean bean = new LoadGoodsContentBean();
                    bean.setCoName(coName);
                    bean.setGoodsName(goodsName);
                    bean.setContactPhone(contactPhone);
                    bean.setContactName(contactName);
                    bean.setWeight(weight);
                    bean.setSquare(square);
                    bean.setNums(nums);
                    bean.setPackgeWay(packgeWay);
                    bean.setSort(sort);
                    bean.setProvinceId(provinceId);
                    bean.setCityId(cityId);
                    bean.setCountyId(countyId);
                    bean.setAddrDtl(addrDtl);
                    bean.setGoodsPicId(goodsPicId);
                    bean.setNand(latitude);
                    bean.setEand(longitude);

                    // Appended at the end, so list order follows the order in which points were
                    // added.
                    loadGoodsList.add(bean);
                    if (loadGoodsList.size() > 0) {
                        loadScrollLine.setVisibility(View.VISIBLE);
                        deliveryLL.setVisibility(View.GONE);
                    } else {
                        loadScrollLine.setVisibility(View.GONE);
                        deliveryLL.setVisibility(View.VISIBLE);
                    }
                    LogUtil.debug(logTag, "infoList:" + loadGoodsList.toString());
                    loadListView.setVisibility(View.VISIBLE);
                    loadAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_CODE_EDIT_DISCHARGE: //修改卸货点
                if (resultCode == RESULT_OK) {
                    // Reads the bean at the index stored by the item tap and updates it in place;
                    // no new bean is created.
                    EndGoodsContentBean editDisbean = dischargeGoodsList.get(selectedDischargeIndex);
                    String coName = data.getStringExtra("coName");
                    String goodsName = data.getStringExtra("goodsName");
                    String contactPhone = data.getStringExtra("contactPhone");
                    String contactName = data.getStringExtra("contactName");
                    String weight = data.getStringExtra("weight");
                    String square = data.getStringExtra("square");
                    String nums = data.getStringExtra("nums");
                    String packgeWay = data.getStringExtra("packgeWay");
                    // Sort comes from the stored bean, not from the result, so the point keeps its
                    // number after editing.
                    String sort = editDisbean.getSort();
                    String provinceId = data.getStringExtra("provinceId");
                    String cityId = data.getStringExtra("cityId");
                    String countyId = data.getStringExtra("countyId");
                    String addrDtl = data.getStringExtra("addrDtl");
                    String goodsPicId = data.getStringExtra("goodsPicId");
                    String latitude = data.getStringExtra("detalClickLantitude");
                    String longitude = data.getStringExtra("detalClickLongitude");
                    editDisbean.setCoName(coName);
                    editDisbean.setGoodsName(goodsName);
                    editDisbean.setContactPhone(contactPhone);
                    editDisbean.setContactName(contactName);
                    editDisbean.setNums(nums);
                    editDisbean.setSort(sort);
                    editDisbean.setProvinceId(provinceId);
                    editDisbean.setCityId(cityId);
                    editDisbean.setCountyId(countyId);
                    editDisbean.setAddrDtl(addrDtl);
                    editDisbean.setNand(latitude);
                    editDisbean.setEand(longitude);

                    dischargeAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_CODE_EDIT_DELIVERY: //修改装货点
                if (resultCode == RESULT_OK) {
                    // The loading edit also updates the bean in place at selectedLoadIndex.
                    LoadGoodsContentBean editDelbean = loadGoodsList.get(selectedLoadIndex);
                    String coName = data.getStringExtra("coName");
                    String goodsName = data.getStringExtra("goodsName");
                    String contactPhone = data.getStringExtra("contactPhone");
                    String contactName = data.getStringExtra("contactName");
                    String nums = data.getStringExtra("nums");
                    // Keeps the existing sort for the same reason as the unloading edit.
                    String sort = editDelbean.getSort();
                    String provinceId = data.getStringExtra("provinceId");
                    String cityId = data.getStringExtra("cityId");
                    String countyId = data.getStringExtra("countyId");
                    String addrDtl = data.getStringExtra("addrDtl");
                    String latitude = data.getStringExtra("detalClickLantitude");
                    String longitude = data.getStringExtra("detalClickLongitude");

                    editDelbean.setCoName(coName);
                    editDelbean.setGoodsName(goodsName);
                    editDelbean.setContactPhone(contactPhone);
                    editDelbean.setContactName(contactName);
                    editDelbean.setNums(nums);
                    editDelbean.setSort(sort);
                    editDelbean.setProvinceId(provinceId);
                    editDelbean.setCityId(cityId);
                    editDelbean.setCountyId(countyId);
                    editDelbean.setNand(latitude);
                    editDelbean.setEand(longitude);
                    editDelbean.setAddrDtl(addrDtl);
                    // Weight, square, packaging and picture id are read straight from the result
                    // extras.
                    editDelbean.setWeight(data.getStringExtra("weight"));
                    editDelbean.setSquare(data.getStringExtra("square"));
                    editDelbean.setPackgeWay(data.getStringExtra("packgeWay"));
                    editDelbean.setGoodsPicId(data.getStringExtra("goodsPicId"));

                    loadAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Written by the unloading item tap just before EditDischargeActivity starts.
     */
    private int selectedDischargeIndex;

    /**
     * Written by the loading item tap just before EditDeliveryActivity starts.
     */
    private int selectedLoadIndex;

    /**
     * One dispatcher for the page views and for the buttons of both dialogs. The dialog ids are
     * only reachable after initServiceDialog or initCarTypeDialog has bound that dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's left area behaves like the back key: save the draft, then close.
            case R.id.leftLL://返回
                saveDraft();
                finish();
                break;
            case R.id.selectGoodTimeTV://选择发货时间
                showTimePicker();
                break;
            case R.id.selectCarTypeTV://需求车型
                showCarTypeDialog();
                break;
            // Requires a non-empty car type label first. This entry always sends sort "1", while
            // the row icons send the count plus one.
            case R.id.startLoadingPointTV://装货
                if (!StringCheckUtil.isBlank(selectCarTypeTV.getText().toString())) {
                    if (!StringCheckUtil.isBlank("3")) {
                        // The limit is three loading points: counts 0 to 2 open the screen, and 3
                        // shows the toast.
                        if (loadGoodsList.size() < Integer.parseInt("3")) {
                            Intent intent = new Intent(PublishGoodsSourceActivity.this, InformationDeliveryActivity.class);
                            intent.putExtra("Square", carSquare);
                            intent.putExtra("CarLoad", carLoad);
                            intent.putExtra("sort", "1");
                            startActivityForResult(intent, REQUEST_CODE_ADD_DELIVERY);
                        } else {
                            UIUtils.showToast("最多只能添加" + Integer.parseInt("3") + "装货点！");
                        }

                    }

                } else {
                    UIUtils.showToast("请选择车型");
                }
                break;
            case R.id.endLoadingPointTV://卸货
                // Needs at least one loading point, because the unloading screen receives their
                // goods names as "list".
                List<String> list = new ArrayList<String>();
                if (loadGoodsList.size() > 0) {
                    for (int i = 0; i < loadGoodsList.size(); i++) {
                        list.add(loadGoodsList.get(i).getGoodsName());
                    }
                    if (!StringCheckUtil.isBlank("3")) {
                        // The limit is three unloading points, as in AddDischargePointListener.
                        if (dischargeGoodsList.size() < Integer.parseInt("3")) {
                            LogUtil.debug(logTag, "-----------------" + dischargeGoodsList.size());
                            Intent intent = new Intent(PublishGoodsSourceActivity.this, InformationDischargeActivity.class);
                            intent.putExtra("sort", "1");
                            intent.putExtra("list", (Serializable) list);
                            startActivityForResult(intent, REQUEST_CODE_ADD_DISCHARGE);
                        } else {
                            UIUtils.showToast("最多只能添加" + Integer.parseInt("3") + "卸货点！");
                        }
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "请先装货", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addServiceTV://增值服务
                // A new dialog on every tap. Its fields start from the layout, not from earlier
                // choices, and are rebound by initServiceDialog.
                addServiceDialog = PickerDialogs.show(this, R.layout.add_sersio_pick_dialog);
                initServiceDialog(addServiceDialog);
                break;
            // Each of the seven payment cases highlights its own button, resets the other six and
            // stores its digit in paymentType.
            case R.id.paymentType1TV://支付方式
                payType1TV.setBackgroundResource(R.drawable.gril_circel_btn);
                payType2TV.setBackgroundResource(R.drawable.line_shap);
                payType3TV.setBackgroundResource(R.drawable.line_shap);
                payType4TV.setBackgroundResource(R.drawable.line_shap);
                payType5TV.setBackgroundResource(R.drawable.line_shap);
                payType6TV.setBackgroundResource(R.drawable.line_shap);
                payType7TV.setBackgroundResource(R.drawable.line_shap);
                paymentType = "1";
                break;
            case R.id.paymentType2TV://支付方式
                payType1TV.setBackgroundResource(R.drawable.line_shap);
                payType2TV.setBackgroundResource(R.drawable.gril_circel_btn);
                payType3TV.setBackgroundResource(R.drawable.line_shap);
                payType4TV.setBackgroundResource(R.drawable.line_shap);
                payType5TV.setBackgroundResource(R.drawable.line_shap);
                payType6TV.setBackgroundResource(R.drawable.line_shap);
                payType7TV.setBackgroundResource(R.drawable.line_shap);
                paymentType = "2";
                break;
            case R.id.paymentType3TV://支付方式
                payType1TV.setBackgroundResource(R.drawable.line_shap);
                payType2TV.setBackgroundResource(R.drawable.line_shap);
                payType3TV.setBackgroundResource(R.drawable.gril_circel_btn);
                payType4TV.setBackgroundResource(R.drawable.line_shap);
                payType5TV.setBackgroundResource(R.drawable.line_shap);
                payType6TV.setBackgroundResource(R.drawable.line_shap);
                payType7TV.setBackgroundResource(R.drawable.line_shap);
                paymentType = "3";
                break;
            case R.id.paymentType4TV://支付方式
                payType1TV.setBackgroundResource(R.drawable.line_shap);
                payType2TV.setBackgroundResource(R.drawable.line_shap);
                payType3TV.setBackgroundResource(R.drawable.line_shap);
                payType4TV.setBackgroundResource(R.drawable.gril_circel_btn);
                payType5TV.setBackgroundResource(R.drawable.line_shap);
                payType6TV.setBackgroundResource(R.drawable.line_shap);
                payType7TV.setBackgroundResource(R.drawable.line_shap);
                paymentType = "4";
                break;
            case R.id.paymentType5TV://支付方式
                payType1TV.setBackgroundResource(R.drawable.line_shap);
                payType2TV.setBackgroundResource(R.drawable.line_shap);
                payType3TV.setBackgroundResource(R.drawable.line_shap);
                payType4TV.setBackgroundResource(R.drawable.line_shap);
                payType5TV.setBackgroundResource(R.drawable.gril_circel_btn);
                payType6TV.setBackgroundResource(R.drawable.line_shap);
                payType7TV.setBackgroundResource(R.drawable.line_shap);
                paymentType = "5";
                break;
            case R.id.paymentType6TV://支付方式
                payType1TV.setBackgroundResource(R.drawable.line_shap);
                payType2TV.setBackgroundResource(R.drawable.line_shap);
                payType3TV.setBackgroundResource(R.drawable.line_shap);
                payType4TV.setBackgroundResource(R.drawable.line_shap);
                payType5TV.setBackgroundResource(R.drawable.line_shap);
                payType6TV.setBackgroundResource(R.drawable.gril_circel_btn);
                payType7TV.setBackgroundResource(R.drawable.line_shap);
                paymentType = "6";
                break;
            case R.id.paymentType7TV://支付方式
                payType1TV.setBackgroundResource(R.drawable.line_shap);
                payType2TV.setBackgroundResource(R.drawable.line_shap);
                payType3TV.setBackgroundResource(R.drawable.line_shap);
                payType4TV.setBackgroundResource(R.drawable.line_shap);
                payType5TV.setBackgroundResource(R.drawable.line_shap);
                payType6TV.setBackgroundResource(R.drawable.line_shap);
                payType7TV.setBackgroundResource(R.drawable.gril_circel_btn);
                paymentType = "7";
                break;
            case R.id.registerBtn://提交-确定发货
                // Refreshed here so that a "现在" label means the moment of submission, not the
                // moment the screen opened.
                currentTime = dateFormat.format(new Date(System.currentTimeMillis()));
                selectedTime = goodTimeTV.getText().toString().trim();
                // For example, with the label "现在" the fresh currentTime is reformatted into
                // "yyyy-MM-dd HH:mm:ss"; any other label is parsed with TimePickerUtil.PATTERN.
                if (selectedTime.contains("现在")) {
                    publishTime = DateUtil.convertDateFormat(TimePickerUtil.PATTERN, currentTime, "yyyy-MM-dd HH:mm:ss");
                    LogUtil.debug(logTag, "pubSelectTime::" + publishTime);
                } else {
                    publishTime = DateUtil.convertDateFormat(TimePickerUtil.PATTERN, selectedTime, "yyyy-MM-dd HH:mm:ss");
                }

                // Checks run in order: car type label, loading points, unloading points, then
                // payment type. The first one that fails shows its toast, and nothing is sent.
                if (!StringCheckUtil.isBlank(selectCarTypeTV.getText().toString())) {
                    // carTypeId follows every movement of the car type wheel; the picker's
                    // cancel button restores the value it had when the picker opened. It is copied
                    // into submitCarTypeId only here, once a car type label is present.
                    submitCarTypeId = carTypeId;
                    if (loadGoodsList.size() > 0) {
                        if (dischargeGoodsList.size() > 0) {
                            if (StringCheckUtil.isBlank(paymentType)) {
                                Toast.makeText(getApplicationContext(), "请选择付款方式", Toast.LENGTH_SHORT).show();
                            } else {
                                submitPublish();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "请选择卸货点", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请选择装货点", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请选择需求车辆", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancel1://增值服务取消
                addServiceDialog.dismiss();
                break;
            case R.id.confirm1: //增值服务确定
                // Builds a new serviceList from the dialog fields: item "1" for a non-blank
                // guarantee amount, "2" for a non-blank collected payment, and "3" with an empty
                // value when the receipt box is checked.
                String guaranteeFee = guaranteeET.getText().toString();
                String shippingFee = collectingET.getText().toString();

                String insurance = "";
                String collecting = "";

                serviceList = new ArrayList<ServiceBean>();
                ServiceBean service;
                needReceipt = hdCheckBox.isChecked();

                // A blank field adds no item and leaves its part of the label empty. For example,
                // guarantee "500", collection blank and receipt checked give items 1 and 3 and the
                // label "投保500元，,回单".
                if (!StringCheckUtil.isBlank(guaranteeFee)) {
                    addServiceItems.put("1", guaranteeFee);
                    insurance = "投保" + guaranteeFee + "元";
                    service = new ServiceBean();
                    service.setItemName("1");
                    service.setItemValue(guaranteeFee);
                    serviceList.add(service);
                }
                if (!StringCheckUtil.isBlank(shippingFee)) {
                    addServiceItems.put("2", shippingFee);
                    collecting = "代收货款" + shippingFee + "元";
                    service = new ServiceBean();
                    service.setItemName("2");
                    service.setItemValue(shippingFee);
                    serviceList.add(service);
                }

                if (needReceipt) {
                    service = new ServiceBean();
                    service.setItemName("3");
                    service.setItemValue("");
                    serviceList.add(service);
                }
                // Cleared and refilled so it holds exactly one entry, the shared addServiceItems
                // map.
                addServiceList.clear();
                addServiceList.add(addServiceItems);
                LogUtil.debug(logTag, "addServiceList---------------" + addServiceList.toString());
                if (needReceipt) {
                    addServiceTV.setText(insurance + "，" + collecting + "," + "回单");
                } else {
                    addServiceTV.setText(insurance + "，" + collecting);
                }

                addServiceDialog.dismiss();
                break;
            // Shows the guarantee field only while its box is checked; the amount is still read on
            // confirm even when the field is hidden.
            case R.id.tbcherkCB:
                if (tbCheckBox.isChecked()) {
                    guaranteeET.setVisibility(View.VISIBLE);
                } else {
                    guaranteeET.setVisibility(View.GONE);
                }
                break;
            case R.id.dscherkCB:
                if (dsCheckBox.isChecked()) {
                    collectingET.setVisibility(View.VISIBLE);
                } else {
                    collectingET.setVisibility(View.GONE);
                }
                break;
            // Puts back the four values saved when the dialog opened, undoing any wheel movement.
            case R.id.carTypeCancel:
                carTypeId = savedCarTypeId;
                carSquare = savedCarSquare;
                carLoad = savedCarLoad;
                // The local carLength declared in the carTypeConfirm case below shares this switch
                // block, so the field is written through this.
                this.carLength = savedCarLength;
                carTypeDialog.dismiss();
                break;
            case R.id.carTypeConfirm:
                // The local carLength shadows the field; the label uses the picker's selected
                // text, and the field keeps the wheel listener's value.
                String carLength = carTypePicker.getSelectedText();
                // For example, "4.2", "20" and "8000" give "4.2米，20立方，8000千克"; carSquare and
                // carLoad are the values the wheel listener last set.
                selectCarTypeTV.setText(carLength + "米，" + carSquare + "立方，" + carLoad + "千克");
                carTypeDialog.dismiss();
                break;
        }
    }

    /**
     * The order matters: config first, then the title bar and prefs, then the views, and
     * restoreDraft last, because it writes into the views and adapters that initViews creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_goods);

        loadConfig();

        setupTitleBar(0, this, "我要发货", "", null);
        // The draft's scalar fields live in this private preferences file; the point lists go to
        // dataHelper.
        prefs = getSharedPreferences("phonepwd_spf", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        initExtras();
        initViews();
        restoreDraft();
    }

    /**
     * The first back press (repeat count 0) saves the draft and closes the screen, consuming the
     * event; repeated key events and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            saveDraft();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
