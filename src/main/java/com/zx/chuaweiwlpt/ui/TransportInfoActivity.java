/*
 * Shows the transport details of one order: a list of entries, each with up to four timed steps,
 * plus a summary of transport, loading, waiting and total hours. onCreate reads the orderId extra
 * and builds the views. It then starts two independent NetworkTask requests. loadOrderItems fills
 * the shared items list that TransportInfoAdapter reads, and sets state, which updateViewState
 * turns into one visible layer among loading, error, empty and list. loadOrderTime writes the hour
 * figures and the assessment line. Tapping the error page clears items and repeats only the item
 * request, under a cancellable progress dialog.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.DealOrderBean;
import com.zx.chuaweiwlpt.bean.DealOrderContentItemBean;
import com.zx.chuaweiwlpt.bean.DealOrderContentItemButtonBean;
import com.zx.chuaweiwlpt.bean.GetOrderTimeBean;
import com.zx.chuaweiwlpt.bean.GetOrderTimeContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//运输明细
public class TransportInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView bottomTV;
    private ListView listView;
    private TextView transportTimeTV;
    private TextView loadingTimeTV;
    private TextView waitTimeTV;
    private TextView totalTimeTV;
    private ProgressDialog progressDialog;
    private FrameLayout errorLayout;
    private FrameLayout loadingLayout;
    private FrameLayout emptyLayout;
    /**
     * Read only by updateViewState. It starts at STATE_IDLE, which shows the loading layer just as
     * STATE_LOADING does.
     */
    private int state = STATE_IDLE;
    /**
     * These values are only compared for equality, so the gap between 1 and 3 has no effect on
     * behaviour.
     */
    private static int STATE_IDLE = 0;
    private static int STATE_LOADING = STATE_IDLE + 1;
    // 0 --- 1 --- 3 --- 4 --- 5
    private static int STATE_ERROR = STATE_LOADING + 2;
    private static int STATE_EMPTY = STATE_ERROR + 1;
    private static int STATE_LIST = STATE_EMPTY + 1;

    /**
     * Shared by three parts of the code: loadOrderItems appends to it, the adapter reads it by
     * position, and the retry in onClick clears it. It is created in onCreate before initViews, so
     * getCount has a list to read.
     */
    private LinkedList<DealOrderContentItemBean> items;
    private TransportInfoAdapter adapter;
    /**
     * Comes from the launching intent's orderId extra. It stays null when there are no extras, and
     * is then sent as is in both requests and in the return-order intent.
     */
    private String orderId;

    /**
     * Requests the order's item list (inCode 320064), then sets state and refreshes the adapter in
     * onPostExecute. The parsed reply passes from doInBackground to onPostExecute through the
     * task's orderResult field.
     */
    private void loadOrderItems() {
        new NetworkTask(this) {

            public DealOrderBean orderResult;

            @Override
            public void onPostExecute() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (orderResult != null) {
                    if (orderResult.getStatus() == 200 && orderResult.getContent() != null) {
                        List<DealOrderContentItemBean>items2=orderResult.getContent().getItems();
                        if (items2 != null) {
                            // Appends rather than replaces, so a reload without the clear in
                            // onClick would list every entry twice; e.g. 3 items from a first load
                            // plus 3 from a retry would give 6 rows.
                            items.addAll(items2);
                        }
                        if (items.size() == 0) {
                            state = STATE_EMPTY;
                        } else {
                            state = STATE_LIST;
                        }
                        updateViewState();

                    } else {

                        // Whatever is chosen here, the branches below set STATE_ERROR for every
                        // non-200 reply. They differ only in the toast: 501 shows the server's own
                        // message, and any other status shows the generic server_error string.
                        if (items.size() == 0) {
                            state = STATE_EMPTY;
                        } else {
                            state = STATE_LIST;
                        }

                        if (orderResult.getStatus() == 501) {
                            state = STATE_ERROR;
                            UIUtils.showToast(orderResult.getMessage());

                        } else {
                            state = STATE_ERROR;
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        updateViewState();
                    }
                } else {
                    // No toast is shown here, unlike the non-200 branch; the error layer itself
                    // offers the retry tap.
                    state = STATE_ERROR;
                    updateViewState();
                }

                // Runs on every outcome, so after a retry cleared items the list view is redrawn
                // even if the reload fails.
                adapter.notifyDataSetChanged();
            }


            @Override
            public void doInBackground() {

                // Request shape: inCode and tokenId at the top level, with userId and the order id
                // (under the key "id") inside content.
                Map<String, String> info = new HashMap<String, String>();
                info.put("userId", ApplicationInfo.getInstance().getUserId());
                info.put("id", orderId);
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("inCode", "320064");
                data.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                data.put("content", info);
                try {
                    // Exceptions are only printed; orderResult then stays null and onPostExecute treats
                    // that as an error.
                    orderResult = HttpManager.postJson(TransportInfoActivity.this, data, DealOrderBean.class, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    /**
     * Must run after items exists and before either load starts, because both onPostExecute
     * callbacks write to these views and to the adapter.
     */
    private void initViews() {
        bottomTV = (TextView) findViewById(R.id.bottomTV2);
        transportTimeTV = (TextView) findViewById(R.id.tansportTimeTV);
        loadingTimeTV = (TextView) findViewById(R.id.loadingTimeTV);
        waitTimeTV = (TextView) findViewById(R.id.waitTimeTV);
        totalTimeTV = (TextView) findViewById(R.id.totalTimeTV);

        listView = (ListView) findViewById(R.id.myXlistview);

        adapter = new TransportInfoAdapter();
        listView.setAdapter(adapter);
        errorLayout = (FrameLayout) findViewById(R.id.pageError);
        loadingLayout = (FrameLayout) findViewById(R.id.pageLoading);
        emptyLayout = (FrameLayout) findViewById(R.id.pageEmpty);
        // Only the error layer gets a click listener here; its tap reaches the pageError case in
        // onClick, which retries the item load.
        errorLayout.setOnClickListener(this);

    }

    /**
     * For each of the five state values exactly one layer is VISIBLE: IDLE and LOADING show
     * loading, while ERROR, EMPTY and LIST each show their own layer. The rest become INVISIBLE,
     * so they keep their space rather than collapsing.
     */
    private void updateViewState() {
        loadingLayout.setVisibility(state == STATE_IDLE || state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        errorLayout.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
        emptyLayout.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.INVISIBLE);
        listView.setVisibility(state == STATE_LIST ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Draws items by position. getItem and getItemId return null and 0 for every position, so
     * anything needing a row's data must read items directly.
     */
    class TransportInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new convertView is inflated and its child views are cached once in a ViewHolder
            // stored as its tag; recycled views reuse that holder.
            ViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.activity_transport_info_item, null);
                viewHolder.placeTypeTV = (TextView) convertView.findViewById(R.id.placeTypeTV);
                viewHolder.placeTV = (TextView) convertView.findViewById(R.id.placeTV);
                viewHolder.contactNameTV = (TextView) convertView.findViewById(R.id.contactNameTV);
                viewHolder.dealNameLL1 = (LinearLayout) convertView.findViewById(R.id.dealNameLL1);
                viewHolder.dealNameLL2 = (LinearLayout) convertView.findViewById(R.id.dealNameLL2);
                viewHolder.dealNameLL3 = (LinearLayout) convertView.findViewById(R.id.dealNameLL3);
                viewHolder.dealNameLL4 = (LinearLayout) convertView.findViewById(R.id.dealNameLL4);
                viewHolder.dealNameLL1.setEnabled(true);
                viewHolder.dealNameLL2.setEnabled(true);
                viewHolder.dealNameLL3.setEnabled(true);
                viewHolder.dealNameLL4.setEnabled(true);

                viewHolder.dealNameTV1 = (TextView) convertView.findViewById(R.id.dealNameTV1);
                viewHolder.dealNameTV2 = (TextView) convertView.findViewById(R.id.dealNameTV2);
                viewHolder.dealNameTV3 = (TextView) convertView.findViewById(R.id.dealNameTV3);
                viewHolder.dealNameTV4 = (TextView) convertView.findViewById(R.id.dealNameTV4);

                viewHolder.dealTimeTV1 = (TextView) convertView.findViewById(R.id.dealTimeTV1);
                viewHolder.dealTimeTV2 = (TextView) convertView.findViewById(R.id.dealTimeTV2);
                viewHolder.dealTimeTV3 = (TextView) convertView.findViewById(R.id.dealTimeTV3);
                viewHolder.dealTimeTV4 = (TextView) convertView.findViewById(R.id.dealTimeTV4);
                viewHolder.dealTimeTV5 = (TextView) convertView.findViewById(R.id.dealTimeTV5);

                // A new holder's lists are always null at this point, so each list is filled once
                // per inflated row and holds exactly four entries. Index i in all three lists
                // refers to the same step row.
                if (viewHolder.dealNameLayouts == null) {
                    viewHolder.dealNameLayouts = new ArrayList<LinearLayout>();
                }
                if (viewHolder.dealNameTexts == null) {
                    viewHolder.dealNameTexts = new ArrayList<TextView>();
                }

                if (viewHolder.dealTimeTexts == null) {
                    viewHolder.dealTimeTexts = new ArrayList<TextView>();
                }
                viewHolder.dealNameLayouts.add(viewHolder.dealNameLL1);
                viewHolder.dealNameLayouts.add(viewHolder.dealNameLL2);
                viewHolder.dealNameLayouts.add(viewHolder.dealNameLL3);
                viewHolder.dealNameLayouts.add(viewHolder.dealNameLL4);

                viewHolder.dealNameTexts.add(viewHolder.dealNameTV1);
                viewHolder.dealNameTexts.add(viewHolder.dealNameTV2);
                viewHolder.dealNameTexts.add(viewHolder.dealNameTV3);
                viewHolder.dealNameTexts.add(viewHolder.dealNameTV4);

                viewHolder.dealTimeTexts.add(viewHolder.dealTimeTV1);
                viewHolder.dealTimeTexts.add(viewHolder.dealTimeTV2);
                viewHolder.dealTimeTexts.add(viewHolder.dealTimeTV3);
                viewHolder.dealTimeTexts.add(viewHolder.dealTimeTV4);
                convertView.setTag(viewHolder);
            }

            DealOrderContentItemBean item = items.get(position);

            // Recycled rows keep the visibility from the entry they last showed, so all four step
            // rows are hidden before the current entry's steps are shown.
            viewHolder.dealNameLL1.setVisibility(View.GONE);
            viewHolder.dealNameLL2.setVisibility(View.GONE);
            viewHolder.dealNameLL3.setVisibility(View.GONE);
            viewHolder.dealNameLL4.setVisibility(View.GONE);

            // only up to four steps have rows in the item layout
            List<DealOrderContentItemButtonBean> opList = item.getOpList();
            // For example, 2 steps show rows 1 and 2 with their names and formatted times, while
            // rows 3 and 4 stay gone; 0 steps, or 5 or more, leave all four rows hidden.
            if (opList.size() <= 4 && opList.size() > 0) {
                for (int i = 0; i < opList.size(); i++) {
                    viewHolder.dealNameLayouts.get(i).setVisibility(View.VISIBLE);
                    viewHolder.dealNameTexts.get(i).setText(opList.get(i).getNodeName());
                    viewHolder.dealTimeTexts.get(i).setText(opList.get(i).getNodeFormatTime());
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView placeTypeTV;
            TextView placeTV;
            TextView contactNameTV;

            LinearLayout dealNameLL1;
            LinearLayout dealNameLL2;
            LinearLayout dealNameLL3;
            LinearLayout dealNameLL4;

            TextView dealNameTV1;
            TextView dealNameTV2;
            TextView dealNameTV3;
            TextView dealNameTV4;

            TextView dealTimeTV1;
            TextView dealTimeTV2;
            TextView dealTimeTV3;
            TextView dealTimeTV4;
            TextView dealTimeTV5;

            public ArrayList<LinearLayout> dealNameLayouts;
            public ArrayList<TextView> dealNameTexts;
            public ArrayList<TextView> dealTimeTexts;
        }
    }


    /**
     * Requests the order's time summary (inCode 20020, with the order id under the key orderId)
     * and writes each hour figure followed by the hours unit. On a null result or a non-200
     * status, the views keep their layout text and no toast is shown.
     */
    private void loadOrderTime() {
        new NetworkTask(this) {
            public GetOrderTimeBean orderResult;

            @Override
            public void onPostExecute() {

                if (orderResult != null) {
                    if (orderResult.getStatus() == 200) {
                        if (orderResult.getContent() != null) {
                            GetOrderTimeContentBean content = orderResult.getContent();
                            transportTimeTV.setText(content.getTransportTime() + "小时");
                            loadingTimeTV.setText(content.getZxTime() + "小时");
                            waitTimeTV.setText(content.getWaitTime() + "小时");
                            totalTimeTV.setText(content.getTotalTime() + "小时");

                            // The assessment line is written only when both timeOut and
                            // serviceTime are non-blank. A timeOut such as "1.5" parses above 0
                            // and gives the overtime wording with both numbers, while "0" or a
                            // negative value gives the standard-time, not-overtime wording.
                            if (!StringCheckUtil.isBlank(content.getTimeOut()) && !StringCheckUtil.isBlank(content.getServiceTime())) {
                                if (Double.parseDouble(content.getTimeOut()) > 0) {
                                    bottomTV.setText("考核：标准用时" + content.getServiceTime() + "小时，超过" + content.getTimeOut() + "小时");
                                } else {
                                    bottomTV.setText("考核：标准用时" + content.getServiceTime() + "小时,未超时");

                                }
                            }

                        }
                    }
                }
            }


            @Override
            public void doInBackground() {

                Map<String, String> info = new HashMap<String, String>();
                info.put("userId", ApplicationInfo.getInstance().getUserId());
                info.put("orderId", orderId);
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("inCode", "20020");
                data.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                data.put("content", info);

                try {
                    // Exceptions are only printed; orderResult stays null and onPostExecute then
                    // changes nothing.
                    orderResult = HttpManager.postJson(TransportInfoActivity.this, data, GetOrderTimeBean.class, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Handles the error-layer tap registered in initViews and two title bar ids: leftLL closes the
     * screen, and rightTV opens ReturnOrderActivity for this order. This activity is passed to
     * setupTitleBar as the listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.pageError:
                // Clearing first stops the appending reload from duplicating entries; notifying at
                // once empties the list view before the request returns.
                items.clear();
                adapter.notifyDataSetChanged();
                // The dialog can be cancelled by the user; onPostExecute dismisses it only if it is
                // still showing.
                progressDialog = ProgressDialog.show(this, "正在刷新数据", null);
                progressDialog.setCancelable(true);
                loadOrderItems();

                break;

            case R.id.leftLL:
                finish();
                break;

            case R.id.rightTV:
                intent = new Intent(this, ReturnOrderActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
        }
    }

    /**
     * The order of calls matters: items must exist before initViews because the adapter reads it,
     * and initViews must run before the two loads because their callbacks write to the views. The
     * two requests run independently, so the hour summary may arrive before or after the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_info);
        setupTitleBar(0, this, "运输明细", "看回单", this);
        items = new LinkedList<DealOrderContentItemBean>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
        initViews();
        loadOrderItems();
        loadOrderTime();
    }


    @Override
    protected void onResume() {
        Log.d("TransportInfoActivity", "onResume() called with: " + "");
        super.onResume();
    }


}
