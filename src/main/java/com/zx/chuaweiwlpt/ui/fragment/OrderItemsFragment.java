/*
 * Lists the individual orders inside one order, fetched by the orderId argument with the same
 * request envelope and code that the detail page uses. onCreateView creates the shared orderItems
 * list before attaching the adapter. Each onVisible call clears that list, shows the loading page
 * and starts loadItems, whose callback refills the list, stores dispatchType and sets state.
 * updateViewState turns state into the one visible view among the loading, error, empty and list
 * views, and tapping the error page retries. Rows show a serial or a tracking number depending on
 * dispatchType, and their click listeners read the row back from orderItems by position to open a
 * call dialog or a detail screen.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.GoodsOrderDetailBean;
import com.zx.chuaweiwlpt.bean.GoodsOrderDetailContentBean;
import com.zx.chuaweiwlpt.bean.GoodsOrderDetailContentItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.NetDotOrderDetailActivity;
import com.zx.chuaweiwlpt.ui.ReceiveOrderDetailActivity;
import com.zx.chuaweiwlpt.ui.SendOrderDetailActivity;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 订单明细列表
 */
public class OrderItemsFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private String orderId;
    private ListView listView;
    private FrameLayout errorPage;
    private FrameLayout loadingPage;
    private FrameLayout emptyPage;
    private OrderItemAdapter adapter;
    // 0/1 显示加载页, 3 错误页, 4 空页, 5 列表
    private int state = 0;

    /**
     * Taken from the latest successful reply, not from the arguments; it is null until then, which
     * makes rows show tracking numbers and makes row clicks open NetDotOrderDetailActivity.
     */
    private String dispatchType;
    /**
     * Read from the arguments and only passed on to the row detail screen.
     */
    private String orderType;
    /**
     * Backing list shared by the adapter and the row click listeners; it is created once in
     * onCreateView and refilled in place, so the adapter always reads the same instance.
     */
    private LinkedList<GoodsOrderDetailContentItemBean> orderItems;

    /**
     * Caches one row's views in the row's tag so that recycled rows skip the findViewById lookups.
     */
    class ItemViewHolder {
        TextView addressView;
        TextView stateView;
        TextView goodsView;
        TextView orderNumberView;
        TextView customerView;
        TextView callPhoneView;
        LinearLayout itemLayout;
    }

    /**
     * Reads orderItems directly at each call, and rows are taken from it by position.
     */
    class OrderItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orderItems.size();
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
            ItemViewHolder holder = null;
            // A recycled row already carries its holder as a tag; a new row is inflated and tagged
            // once.
            if (convertView != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_order_detail_item, null);
                holder = new ItemViewHolder();
                holder.addressView = (TextView) convertView.findViewById(R.id.addressTV);
                holder.stateView = (TextView) convertView.findViewById(R.id.orderStateTV);
                holder.goodsView = (TextView) convertView.findViewById(R.id.goodsTV);
                holder.orderNumberView = (TextView) convertView.findViewById(R.id.orderTV);
                holder.customerView = (TextView) convertView.findViewById(R.id.customerTV);
                holder.callPhoneView = (TextView) convertView.findViewById(R.id.callPhoneTV);
                holder.itemLayout= (LinearLayout) convertView.findViewById(R.id.itemLL);
                convertView.setTag(holder);
            }
            GoodsOrderDetailContentItemBean item = orderItems.get(position);
            // The address joins the province, city and county names with no separator.
            holder.addressView.setText(item.getDestProvinceName()+item.getDestCityName()+item.getDestCountyName());
            holder.stateView.setText(item.getStatusName());
            holder.goodsView.setText("货物："+item.getGoodsName()+"  "+item.getGoodsTotalCount()+"件");
            // dispatchType "1" shows the serial number, and any other value shows the tracking
            // number.
            if("1".equals(dispatchType)) {
                holder.orderNumberView.setText("流水号："+item.getSerialNumber());
            }else{
                holder.orderNumberView.setText("运单号："+item.getTrackingNum());
            }
            holder.customerView.setText("联系："+item.getConsignorLinkmanName()+" "+item.getConsignorBill());
            // Listeners are replaced on every bind because a recycled row may now stand for
            // another position.
            holder.callPhoneView.setOnClickListener(new CallPhoneClickListener(position));
            holder.itemLayout.setOnClickListener(new ItemDetailClickListener(position));
            return convertView;
        }

    }

    /**
     * Must run after orderItems exists, since attaching the adapter can call getCount; the error
     * page is made clickable and handled in onClick as a retry.
     */
    private void initViews() {
        errorPage = (FrameLayout) rootView.findViewById(R.id.pageError);
        loadingPage = (FrameLayout) rootView.findViewById(R.id.pageLoading);
        emptyPage = (FrameLayout) rootView.findViewById(R.id.pageEmpty);
        errorPage.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.myXlistview);
        adapter = new OrderItemAdapter();
        listView.setAdapter(adapter);
    }

    private void updateViewState() {
        // Exactly one of the four views is visible for each of the states 0, 1, 3, 4 and 5; the
        // others use INVISIBLE rather than GONE, so they keep their place in the layout.
        loadingPage.setVisibility(((state == 0) || (state == 1)) ? View.VISIBLE : View.INVISIBLE);
        errorPage.setVisibility((state == 3) ? View.VISIBLE : View.INVISIBLE);
        emptyPage.setVisibility((state == 4) ? View.VISIBLE : View.INVISIBLE);
        listView.setVisibility(state == 5 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The callback maps the reply to a state: a non-empty order list gives 5, a 200 with no
     * content or an empty list gives 4, and a 501 or any other status gives 3 with a toast.
     */
    private void loadItems() {
        new NetworkTask(getActivity()) {

            // Set in doInBackground and read in onPostExecute; it is null after any exception.
            public GoodsOrderDetailBean detail;

            @Override
            public void doInBackground() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", orderId);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "320062");
                map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                map.put("content", params);
                try {
                    detail = HttpManager.postJson(getActivity(), map, GoodsOrderDetailBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                if (detail != null) {
                    if (detail.getStatus() == 200) {
                        if (detail.getContent() != null) {
                            GoodsOrderDetailContentBean content = detail.getContent();
                            dispatchType = content.getDispatchType();
                            // Each load replaces the rows, so overlapping loads don't duplicate them.
                            orderItems.clear();
                            // getOrderList must return a non-null list whenever content is
                            // present.
                            if (content.getOrderList().size() > 0) {
                                orderItems.addAll(content.getOrderList());
                                state = 5;
                            } else {
                                state = 4;
                            }
                        }else{
                            state = 4;
                        }
                    } else if (detail.getStatus() == 501) {
                        UIUtils.showToast(detail.getMessage());
                        state = 3;
                    } else {
                        UIUtils.showToastRes(R.string.server_error);
                        state = 3;
                    }
                    updateViewState();
                    // Runs after the state change so the list redraws from the refreshed
                    // orderItems.
                    adapter.notifyDataSetChanged();
                } else {
                    // A null detail shows the error page.
                    state = 3;
                    updateViewState();
                }
            }
        }.execute();
    }

    @Override
    public void onVisible() {
        // Empties the rows and notifies the adapter first, so stale rows are not kept while state
        // 1 shows the loading page.
        orderItems.clear();
        adapter.notifyDataSetChanged();
        state = 1;
        updateViewState();
        loadItems();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the error page reruns the whole reload.
            case R.id.pageError:
                onVisible();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment2_order_detail, container, false);
        orderId = getArguments().getString("orderId");
        // orderType comes only from the arguments and is null if they lack the key.
        orderType=getArguments().getString("orderType");
        // Created before initViews because the adapter's getCount dereferences it.
        orderItems = new LinkedList<GoodsOrderDetailContentItemBean>();
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume.
        onVisible();
    }

    /**
     * Looks the row up at click time from the stored position and opens the call dialog with the
     * consignor's name and phone.
     */
    private class CallPhoneClickListener implements View.OnClickListener {

        private int position;

        public CallPhoneClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            GoodsOrderDetailContentItemBean item = orderItems.get(position);
            DialogUtil.showCallDialog(getActivity(), item.getConsignorLinkmanName(), item.getConsignorBill(), "Y");
        }

    }

    /**
     * Chooses the detail screen by dispatchType: "1" opens ReceiveOrderDetailActivity, "3" opens
     * SendOrderDetailActivity, and any other value opens NetDotOrderDetailActivity. Each screen
     * gets the same extras: the row's tracking number, serial number and status, plus the order id
     * and both types.
     */
    class ItemDetailClickListener implements View.OnClickListener {

        private int position;

        public ItemDetailClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            GoodsOrderDetailContentItemBean item = orderItems.get(position);
            Intent intent = null;
            if ("1".equals(dispatchType)) {

                intent=new Intent(getActivity(), ReceiveOrderDetailActivity.class);

            } else if ("3".equals(dispatchType)) {

                intent=new Intent(getActivity(), SendOrderDetailActivity.class);

            } else {

                intent=new Intent(getActivity(), NetDotOrderDetailActivity.class);

            }
            intent.putExtra("dispatchType", dispatchType);
            intent.putExtra("orderId", orderId);
            intent.putExtra("trackingNum", item.getTrackingNum());
            intent.putExtra("serialNumber", item.getSerialNumber());
            intent.putExtra("Status", item.getStatus());
            intent.putExtra("orderType",orderType);
            startActivity(intent);
        }

    }
}
