/*
 * Renders a list of dispatch orders as rows and lets the user accept, dispatch, work on or receive
 * each one. getView picks a title from the order's dispatchType. From the combination of orderType
 * and dispatchType it decides which of up to two action buttons appear and which listener each
 * gets. Accept, dispatch and receive first show a confirm dialog, then run a ProgressDialogTask
 * that posts a JSON request with the session token. On success the adapter asks HomePresenter to
 * reload the list, using the operateType set by the dialog, and notifies its Callback. The other
 * buttons and the row itself open activities, passing the order id in the Intent.
 */
package com.zx.chuaweiwlpt.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CommonInfoBean;
import com.zx.chuaweiwlpt.bean.OrderListItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.DealOrderActivity;
import com.zx.chuaweiwlpt.ui.DealOrderDetailActivity;
import com.zx.chuaweiwlpt.ui.OrderDetailManagerActivity;
import com.zx.chuaweiwlpt.ui.presenter.HomePresenter;
import com.zx.chuaweiwlpt.utils.DecimalUtil;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<OrderListItemBean> orders;
    /**
     * Shared by the accept and dispatch confirm dialogs; dispatchOrder dismisses whichever one is
     * held here once a response arrives.
     */
    private Dialog orderDialog;
    /**
     * Held so receiveOrder can dismiss the receive confirm dialog after the request returns.
     */
    private Dialog receiveDialog;
    private HomePresenter refresher;
    /**
     * Starts as the constructor value and is overwritten with "1" when an accept is confirmed or
     * "2" when a dispatch or receive is confirmed; that value is then passed to loadOrderList
     * after a successful operation.
     */
    private String operateType;

    /**
     * The order list is held, not copied, and the same instance is handed to loadOrderList after
     * each successful operation.
     */
    public OrderListAdapter(List<OrderListItemBean> orders, Activity activity, HomePresenter refresher, String operateType) {
        this.activity = activity;
        this.orders = orders;
        this.refresher = refresher;
        this.operateType = operateType;
    }

    /**
     * 收车按钮点击事件
     *
     * @param orderId       订单id
     * @param dispatchType 调单类型
     */
    private void showReceiveDialog(final String orderId, final String dispatchType) {
        // Cancel only dismisses; confirm leaves the dialog on screen and starts the request, whose
        // completion dismisses it.
        receiveDialog = DialogUtil.showOkCancelDialog(activity, "您确定要收车吗？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiveDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operateType = "2";
                receiveOrder(orderId, dispatchType);
            }
        });
    }

    /**
     * 接单按钮点击事件
     *
     * @param orderId       订单id
     * @param dispatchType 调单类型
     * @param orderType     订单类型
     */
    private void showAcceptDialog(final String orderId, final String dispatchType, final String orderType) {

        // Same dialog shape as receive: cancel dismisses, confirm records operateType "1" and
        // sends the request while the dialog stays up.
        orderDialog = DialogUtil.showOkCancelDialog(activity, "您确定要接单吗？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operateType = "1";
                dispatchOrder(orderId, dispatchType, orderType);

            }
        });
    }

    /**
     * 进行收车
     */
    private void receiveOrder(final String orderId, final String dispatchType) {

        // The response field is how runTask hands its result to onTaskFinished; it stays null when
        // postJson throws.
        new ProgressDialogTask(activity) {
            public CommonInfoBean response;

            @Override
            public void runTask() {
                // The order id and dispatch type go inside content, wrapped with the interface
                // code and the token from ApplicationInfo.
                Map postData = new HashMap();
                postData.put("id", orderId);
                postData.put("type", dispatchType);
                Map<String, Object> allPostData = new HashMap<String, Object>();
                allPostData.put("inCode", "320067");
                allPostData.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                allPostData.put("content", postData);
                try {
                    response = HttpManager.postJson(activity, allPostData, CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public String getLoadingMessage() {
                return "正在收车，请稍候...";
            }

            @Override
            public void onTaskFinished() {
                // A null response leaves the confirm dialog open and shows the server-busy message
                // instead.
                if (response != null) {
                    // 网络请求成功时才隐藏
                    if (receiveDialog != null) {
                        if (receiveDialog.isShowing()) {
                            receiveDialog.dismiss();
                        }
                    }
                    // Status 200 with content counts as done only when the flag is "Y"; 501 shows
                    // the server's own message, 500 a generic error string, and any other status
                    // shows nothing.
                    if ((response.getStatus() == 200) && response.getContent() != null) {
                        if ("Y".equals(response.getContent().getFlag())) {
                            UIUtils.showToast("收车操作成功！");
                            // 更新订单列表
                            refresher.loadOrderList(operateType, 1, 1, orders, false, true);
                            // Invoked without a null check, so setCallback has to be called before
                            // any operation can succeed.
                            callback.onOrderChanged();
                        } else {
                            UIUtils.showToast("收车操作失败，请稍候重试！");
                        }
                    } else if (response.getStatus() == 501) {
                        UIUtils.showToast(response.getMessage());
                    } else if (response.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }

                } else {
                    UIUtils.showToast(UIUtils.getAppContext().getString(R.string.server_busy));
                }
            }
        }.execute();
    }

    /**
     * 发车按钮点击事件
     */
    private void showDispatchDialog(final String orderId, final String dispatchType, final String orderType) {

        // Dispatch confirmation records operateType "2" and reuses dispatchOrder, the same method
        // accept uses.
        orderDialog = DialogUtil.showOkCancelDialog(activity, "您确定要发车吗？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operateType = "2";
                dispatchOrder(orderId, dispatchType, orderType);

            }
        });
    }

    /**
     * 订单操作
     *
     * @param orderId   订单id
     * @param orderType 订单类型
     */
    private void dispatchOrder(final String orderId, final String dispatchType, final String orderType) {

        new ProgressDialogTask(activity) {
            public CommonInfoBean response;

            @Override
            public void runTask() {
                // Same request shape as receive; only the inCode chosen below differs.
                Map postData = new HashMap();
                postData.put("id", orderId);
                postData.put("type", dispatchType);
                Map<String, Object> allPostData = new HashMap<String, Object>();
                // orderType "2" selects 320066; every other type, including the "1" sent by
                // accept, selects 320065.
                if ("2".equals(orderType)) {
                    allPostData.put("inCode", "320066");
                } else {
                    allPostData.put("inCode", "320065");
                }

                allPostData.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                allPostData.put("content", postData);
                try {
                    response = HttpManager.postJson(activity, allPostData, CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public String getLoadingMessage() {
                // The same loading text is shown for accept and dispatch, since both run through
                // this method.
                return "正在接单，请稍候...";
            }

            @Override
            public void onTaskFinished() {
                // As with receive, a null response keeps orderDialog open and shows the busy
                // message.
                if (response != null) {
                    // 网络请求成功时才隐藏
                    if (orderDialog != null) {
                        if (orderDialog.isShowing()) {
                            orderDialog.dismiss();
                        }
                    }
                    // Same outcome rules as receive: flag "Y" means success, 501 shows the server
                    // message, 500 the generic error, other statuses nothing.
                    if ((response.getStatus() == 200) && response.getContent() != null) {
                        if ("Y".equals(response.getContent().getFlag())) {
                            UIUtils.showToast("订单操作成功！");
                            // 更新订单列表
                            refresher.loadOrderList(operateType, 1, 1, orders, false, true);
                            callback.onOrderChanged();
                        } else {
                            UIUtils.showToast("订单操作失败，请稍候重试！");
                        }
                    } else if (response.getStatus() == 501) {
                        UIUtils.showToast(response.getMessage());
                    } else if (response.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }


                } else {
                    UIUtils.showToast(UIUtils.getAppContext().getString(R.string.server_busy));
                }
            }
        }.execute();

    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Notified after a successful accept, dispatch or receive, right after the list reload is
     * requested.
     */
    public static interface Callback {
        void onOrderChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the OrderListItemBean; callers that need the order must
        // index orders.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's views; btn1 and btn2 are the two action slots whose icon, text and listener
     * getView sets per order.
     */
    class ViewHolder {
        public TextView goodsTitle;
        public TextView orderState;
        public TextView goodsInfo;
        public TextView orderNumber;
        public TextView startCarTime;
        public TextView carMoney;

        public LinearLayout btn1Layout;
        public ImageView icon1;
        public TextView text1;
        public LinearLayout btn2Layout;
        public ImageView icon2;
        public TextView text2;
        public LinearLayout itemLayout;
        public LinearLayout operateLayout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.car_list_item, null);
            holder = new ViewHolder();

            holder.goodsTitle = (TextView) view.findViewById(R.id.goodsTitleTV);
            holder.orderState = (TextView) view.findViewById(R.id.orderStateTV);
            holder.goodsInfo = (TextView) view.findViewById(R.id.goodsInfoTV);
            holder.orderNumber = (TextView) view.findViewById(R.id.orderNumberTV);
            holder.startCarTime = (TextView) view.findViewById(R.id.startCarTimeTV);
            holder.carMoney = (TextView) view.findViewById(R.id.carMoneyTV);

            holder.itemLayout = (LinearLayout) view.findViewById(R.id.itemLL);
            holder.operateLayout = (LinearLayout) view.findViewById(R.id.operateLL);

            holder.btn1Layout = (LinearLayout) view.findViewById(R.id.btn1LL);
            holder.icon1 = (ImageView) view.findViewById(R.id.iconIV1);
            holder.text1 = (TextView) view.findViewById(R.id.textTV1);
            holder.btn2Layout = (LinearLayout) view.findViewById(R.id.btn2LL);
            holder.icon2 = (ImageView) view.findViewById(R.id.iconIV2);
            holder.text2 = (TextView) view.findViewById(R.id.textTV2);

            view.setTag(holder);
        }
        // Every bind first resets the button area to one visible button, so a recycled row does
        // not keep the second button or a hidden panel from the order it showed before.
        holder.btn1Layout.setVisibility(View.VISIBLE);
        holder.operateLayout.setVisibility(View.VISIBLE);
        holder.btn2Layout.setVisibility(View.GONE);

        OrderListItemBean myOrder = orders.get(position);
        // dispatchType "1" titles the row as pickup, "2" as a route from the begin org to the end
        // org, and anything else, including null, as delivery; each title ends with the ticket
        // count.
        if ("1".equals(myOrder.getDispatchType())) {

            holder.goodsTitle.setText("接货，共" + myOrder.getOrderNum() + "票");

        } else if ("2".equals(myOrder.getDispatchType())) {
            holder.goodsTitle.setText(myOrder.getBeginOrgName() + "--" + myOrder.getEndOrgName() + "，共"
                    + myOrder.getOrderNum() + "票");
        } else {
            holder.goodsTitle.setText("送货，共" + myOrder.getOrderNum() + "票");
        }
        // Only weight is checked for blank; volume and count are appended as they are, so weight
        // "1500", volume "3" and count "20" give formatPrice(1500.0) followed by 千克 3方 20件.
        if (!StringCheckUtil.isBlank(myOrder.getTotalWeight())) {
            holder.goodsInfo.setText(DecimalUtil.formatPrice(Double.parseDouble(myOrder.getTotalWeight())) + "千克 " + myOrder.getTotalVolume()
                    + "方 " + myOrder.getTotalCount() + "件");

        } else {
            holder.goodsInfo.setText("");
        }
        holder.orderNumber.setText(myOrder.getBatchNum());
        holder.startCarTime.setText(myOrder.getDispatchCarDate());
        if (!StringCheckUtil.isBlank(myOrder.getFreight())) {
            // Freight is divided by 100 before formatting, so "12345" becomes 123.45 before it is
            // passed to formatPrice.
            holder.carMoney.setText(DecimalUtil.formatPrice(Double.parseDouble((myOrder.getFreight())) / 100) + "元");
        } else {
            holder.carMoney.setText("");
        }
        holder.orderState.setText(myOrder.getOrderTypeName());

        // Buttons follow orderType first: 1 gives accept and 2 gives dispatch. For 3, dispatchType
        // 1 or 3 gets start-operation plus receive, while dispatchType 2 gets receive only. For 4,
        // dispatchType 1 or 3 gets operation details, while dispatchType 2 hides the panel.
        if ("1".equals(myOrder.getOrderType())) {
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.icon1.setBackgroundResource(R.drawable.taskdown);
            holder.text1.setText("接单");
            // Listeners hold only the position and look the order up when clicked, so a click
            // reads whatever bean sits at that index at that moment.
            holder.btn1Layout.setOnClickListener(new AcceptClickListener(position));
        } else if ("2".equals(myOrder.getOrderType())) {
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.icon1.setBackgroundResource(R.drawable.carstar);
            holder.text1.setText("确认发车");
            holder.btn1Layout.setOnClickListener(new DispatchClickListener(position));
        } else if ((("1".equals(myOrder.getDispatchType())) && ("3".equals(myOrder.getOrderType())))
                || (("3".equals(myOrder.getDispatchType())) && ("3".equals(myOrder.getOrderType())))) {
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.icon1.setBackgroundResource(R.drawable.load);
            holder.text1.setText("开始操作");
            // Start-operation opens the operation screen, while the second slot asks to receive
            // the vehicle.
            holder.btn1Layout.setOnClickListener(new DealOrderClickListener(position));
            holder.btn2Layout.setVisibility(View.VISIBLE);
            holder.icon2.setBackgroundResource(R.drawable.exeception);
            holder.text2.setText("确认收车");
            holder.btn2Layout.setOnClickListener(new ReceiveClickListener(position));


        } else if (("2".equals(myOrder.getDispatchType())) && ("3".equals(myOrder.getOrderType()))) {
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.icon1.setBackgroundResource(R.drawable.load);
            holder.text1.setText("确认收车");
            holder.btn1Layout.setOnClickListener(new ReceiveClickListener(position));
        } else if ((("1".equals(myOrder.getDispatchType())) && ("4".equals(myOrder.getOrderType())))
                || (("3".equals(myOrder.getDispatchType())) && ("4".equals(myOrder.getOrderType())))) {
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.icon1.setBackgroundResource(R.drawable.exeception);
            holder.text1.setText("操作详情");
            holder.btn1Layout.setOnClickListener(new DealOrderDetailClickListener(position));
        } else if (("2".equals(myOrder.getDispatchType())) && ("4".equals(myOrder.getOrderType()))) {
            // For a route order in state 4 the whole operation panel is hidden, leaving only the
            // row click.
            holder.operateLayout.setVisibility(View.GONE);
        }
        // The whole row opens the detail screen whatever buttons are shown.
        holder.itemLayout.setOnClickListener(new DetailClickListener(position));

        return view;
    }

    /**
     * 接单按钮点击监听
     */
    class AcceptClickListener implements View.OnClickListener {
        private int position;

        public AcceptClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            OrderListItemBean item = orders.get(position);
            // Passes orderType along so that dispatchOrder can choose the interface code.
            showAcceptDialog(item.getId(), item.getDispatchType(), item.getOrderType());
        }
    }

    /**
     * 发车按钮点击监听
     */
    class DispatchClickListener implements View.OnClickListener {
        private int position;

        public DispatchClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            OrderListItemBean item = orders.get(position);
            // Dispatch reuses dispatchOrder; an order showing this button has orderType "2", which
            // selects code 320066.
            showDispatchDialog(item.getId(), item.getDispatchType(), item.getOrderType());
        }
    }

    /**
     * 接货，送货操作按钮监听
     */
    class DealOrderClickListener implements View.OnClickListener {
        private int position;

        public DealOrderClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            OrderListItemBean item = orders.get(position);

            // Opens the operation screen with the order id and dispatch type as extras.
            Intent intent = new Intent(OrderListAdapter.this.activity, DealOrderActivity.class);
            intent.putExtra("orderId", item.getId());
            intent.putExtra("dispatchType", item.getDispatchType());
            activity.startActivity(intent);
        }
    }

    /**
     * 接货，送货确认收车按钮监听
     */
    class ReceiveClickListener implements View.OnClickListener {
        private int position;
        public ReceiveClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            OrderListItemBean item = orders.get(position);

            // Receive needs only the id and dispatch type; receiveOrder uses one fixed interface
            // code for all orders.
            showReceiveDialog(item.getId(),item.getDispatchType());
        }
    }

    /**
     * 接货，送货操作详情按钮监听
     */
    class DealOrderDetailClickListener implements View.OnClickListener {
        private int position;

        public DealOrderDetailClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            OrderListItemBean item = orders.get(position);

            Intent intent = new Intent(OrderListAdapter.this.activity, DealOrderDetailActivity.class);
            intent.putExtra("orderId", item.getId());
            intent.putExtra("dispatchType", item.getDispatchType());
            activity.startActivity(intent);
        }
    }

    /**
     * 订单项监听
     */
    class DetailClickListener implements View.OnClickListener {
        private int position;
        /**
         * Replaced on each click; the field only holds the latest Intent.
         */
        private Intent intent;

        public DetailClickListener(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View view) {
            OrderListItemBean item = orders.get(position);
            intent = new Intent(OrderListAdapter.this.activity, OrderDetailManagerActivity.class);
            intent.putExtra("orderId", item.getId());
            // Unlike the other screens, the detail screen receives orderType instead of
            // dispatchType.
            intent.putExtra("orderType", item.getOrderType());
            activity.startActivity(intent);
        }
    }

}
