/*
 * Shows one order's detail, fetched by the orderId argument, and offers the bottom-bar actions
 * that its order and dispatch types allow. onCreateView reads the id and binds the views. onResume
 * calls onVisible, which opens a progress dialog and starts loadOrderDetail; that task's callback
 * closes the dialog, fills the text views and picks the buttons. Each button listener captures the
 * ids from the loaded reply and opens an OK/cancel confirmation, which then posts the accept,
 * dispatch or receive request; a successful reply calls onVisible again so the page reloads with
 * the new state. Every request sends the same envelope of inCode, session token and a content map
 * of parameters.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.GoodsOrderDetailBean;
import com.zx.chuaweiwlpt.bean.GoodsOrderDetailContentBean;
import com.zx.chuaweiwlpt.bean.CommonInfoBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.DealOrderActivity;
import com.zx.chuaweiwlpt.ui.DealOrderDetailActivity;
import com.zx.chuaweiwlpt.ui.LoginExceptionActivity;
import com.zx.chuaweiwlpt.ui.TransportInfoActivity;
import com.zx.chuaweiwlpt.utils.DecimalUtil;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Id of the order to show, read from the fragment arguments in onCreateView; the detail
     * request and the two link screens use it, while the action buttons use the id returned in the
     * reply.
     */
    private String orderId;
    // 底部按钮栏
    private LinearLayout bottomLayout;
    private LinearLayout primaryButtonLayout;
    private LinearLayout secondaryButtonLayout;
    /**
     * Label of the first bottom button; loadOrderDetail sets its text together with the listener
     * on primaryButtonLayout for each order type.
     */
    TextView primaryButtonText;
    /**
     * Label of the second button, which is shown only for orderType "3" with dispatchType "1" or
     * "3".
     */
    TextView secondaryButtonText;
    private TextView goodsInfoText;
    private TextView goodsTypeText;
    private TextView taskNumberText;
    /**
     * Shows the freight in yuan, or stays empty when the reply has no freight.
     */
    private TextView carMoneyText;
    TextView remarkText;
    private TextView orderTypeText;
    private TextView goodsNameText;
    private TextView loadingTimeText;
    private TextView payWayText;
    /**
     * Written only for dispatchType "1" or "3"; for other dispatch types it keeps whatever text it
     * already had.
     */
    private TextView transportPriceText;

    /**
     * Holds the latest dialog from showAcceptConfirmDialog or showDispatchConfirmDialog, so that
     * dialog's cancel button and acceptOrder's callback can dismiss it.
     */
    private Dialog acceptDialog;
    /**
     * Holds the receive confirmation dialog so its cancel button and confirmReceive's callback can
     * close it.
     */
    private Dialog receiveDialog;

    /**
     * Looks up from rootView every view that is used later, so it must run after inflation in
     * onCreateView and before any load fills them; the two link views send their clicks to this
     * fragment's onClick.
     */
    private void bindViews() {
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottomLL);
        primaryButtonLayout = (LinearLayout) rootView.findViewById(R.id.bottomBtnLL1);
        secondaryButtonLayout = (LinearLayout) rootView.findViewById(R.id.bottomBtnLL2);
        primaryButtonText = (TextView) rootView.findViewById(R.id.bottomBtnTV1);
        secondaryButtonText = (TextView) rootView.findViewById(R.id.bottomBtnTV2);
        goodsInfoText = (TextView) rootView.findViewById(R.id.goodsInfoTV);
        goodsTypeText = (TextView) rootView.findViewById(R.id.goodsTypeTV);
        taskNumberText = (TextView) rootView.findViewById(R.id.taskNumberTV);
        carMoneyText = (TextView) rootView.findViewById(R.id.carMoneyTV);
        remarkText = (TextView) rootView.findViewById(R.id.beiZhuTV);
        orderTypeText= (TextView) rootView.findViewById(R.id.tv_order_detail_type);
        goodsNameText= (TextView) rootView.findViewById(R.id.goodsNameTV) ;
        loadingTimeText= (TextView) rootView.findViewById(R.id.loadingTimeTV) ;
        payWayText= (TextView) rootView.findViewById(R.id.payWayTV) ;
        transportPriceText= (TextView) rootView.findViewById(R.id.tansportPriceTV) ;
        rootView.findViewById(R.id.transportInfoTV).setOnClickListener(this);
        rootView.findViewById(R.id.loginExceptionTV).setOnClickListener(this);
    }

    /**
     * Carries the order id, dispatch type and order type from the loaded reply into the accept
     * confirmation; it is bound to the first button when orderType is "1".
     */
    class AcceptListener implements View.OnClickListener {

        private String orderId;
        private String dispatchType;
        private String orderType;

        public AcceptListener(String orderId, String dispatchType, String orderType) {
            this.orderId = orderId;
            this.dispatchType = dispatchType;
            this.orderType = orderType;
        }

        @Override
        public void onClick(View v) {
            showAcceptConfirmDialog(orderId, dispatchType, orderType);
        }

    }

    /**
     * Opens the receive confirmation for the captured order; it is bound to the second button for
     * orderType "3" with dispatchType "1" or "3", and to the first button for dispatchType "2".
     */
    class ReceiveListener implements View.OnClickListener {

        private String orderId;
        private String dispatchType;

        public ReceiveListener(String orderId, String dispatchType) {
            this.orderId = orderId;
            this.dispatchType = dispatchType;
        }

        @Override
        public void onClick(View v) {
            showReceiveConfirmDialog(orderId, dispatchType);
        }

    }

    /**
     * Opens DealOrderActivity with the captured order id and dispatch type as extras, with no
     * confirmation step.
     */
    class OperateListener implements View.OnClickListener {

        private String orderId;
        private String dispatchType;

        public OperateListener(String orderId, String dispatchType) {
            this.orderId = orderId;
            this.dispatchType = dispatchType;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), DealOrderActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("dispatchType", dispatchType);
            getActivity().startActivity(intent);
        }

    }

    /**
     * Opens DealOrderDetailActivity with the same two extras as OperateListener; it is bound for
     * orderType "4" with dispatchType "1" or "3".
     */
    class OpenDetailListener implements View.OnClickListener {

        private String orderId;
        private String dispatchType;

        public OpenDetailListener(String orderId, String dispatchType) {
            this.orderId = orderId;
            this.dispatchType = dispatchType;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), DealOrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("dispatchType", dispatchType);
            getActivity().startActivity(intent);
        }

    }

    /**
     * Shared between onVisible, which creates it, and loadOrderDetail's callback, which dismisses
     * it; each onVisible call replaces the reference.
     */
    private ProgressDialog progressDialog;

    /**
     * The first listener only closes the dialog, and the second sends the request without closing
     * it; confirmReceive's callback closes the dialog once a reply arrives.
     */
    private void showReceiveConfirmDialog(final String orderId, final String dispatchType) {
        receiveDialog = DialogUtil.showOkCancelDialog(getActivity(), "您确定要收车吗？", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                receiveDialog.dismiss();
            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmReceive(orderId, dispatchType);
            }

        });
    }

    /**
     * Uses the same pattern for accepting: confirming calls acceptOrder with orderType, which
     * picks the request code, and the dialog stays open until the reply.
     */
    private void showAcceptConfirmDialog(final String orderId, final String dispatchType, final String orderType) {
        acceptDialog = DialogUtil.showOkCancelDialog(getActivity(), "您确定要接单吗？", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                acceptDialog.dismiss();
            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                acceptOrder(orderId, dispatchType, orderType);
            }

        });
    }

    /**
     * 载入定单详情
     */
    private void loadOrderDetail() {
        // Posts the order id and then fills the page on the callback; the anonymous task's detail
        // field carries the reply from the background step to the callback.
        new NetworkTask(getActivity()) {

            // Written by doInBackground and read by onPostExecute; it stays null if the post
            // throws, and then the callback only closes the progress dialog.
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
                    // Exceptions are printed and swallowed, which leaves detail null.
                    detail = HttpManager.postJson(getActivity(), map, GoodsOrderDetailBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                // Closes the dialog opened by onVisible whatever the outcome.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (detail != null) {
                    if (detail.getStatus() == 200) {
                        if (detail.getContent() != null) {
                            GoodsOrderDetailContentBean content = detail.getContent();
                            // The summary line depends on dispatchType: "1" shows the 接货 label,
                            // "2" shows the route from beginOrgName to endOrgName, and any other
                            // value, null included, shows the 送货 label; each is followed by the
                            // ticket count.
                            if("1".equals(content.getDispatchType())){
                                goodsInfoText.setText("接货"+"，共" + content.getOrderNum() + "票");
                            }else if("2".equals(content.getDispatchType())){
                                goodsInfoText.setText(content.getBeginOrgName()+"--"+content.getEndOrgName()+"，共" + content.getOrderNum() + "票");
                            }else {
                                goodsInfoText.setText("送货"+"，共" + content.getOrderNum() + "票");
                            }
                            goodsTypeText.setText(content.getOrderTypeName());
                            if (!StringCheckUtil.isBlank(content.getTotalWeight())) {
                                // A non-blank weight must parse as a double and is not divided by
                                // 100 as the money fields are; volume and count are appended as
                                // given. For example, weight "1500" prints formatPrice(1500.0)
                                // followed by 千克.
                                goodsNameText.setText(DecimalUtil.formatPrice(Double.parseDouble(content.getTotalWeight())) + "千克 " + content.getTotalVolume() + "方 " + content.getTotalCount()+"件");
                            }
                            taskNumberText.setText(content.getBatchNum());
                            loadingTimeText.setText(content.getDispatchCarDate());
                            if (!StringCheckUtil.isBlank(content.getCashPayment())) {
                                // Money fields arrive in hundredths and are divided by 100 before
                                // formatting; for example, a cashPayment of "12345" becomes 123.45
                                // and then gets 元 appended.
                                payWayText.setText(DecimalUtil.formatPrice(Double.parseDouble(content.getCashPayment()) / 100) + "元");
                            }
                            // For dispatchType "1" or "3", the transport price starts from
                            // cashPayment, and a blank value clears it.
                            if("1".equals(content.getDispatchType())||("3".equals(content.getDispatchType()))){
                                if (!StringCheckUtil.isBlank(content.getCashPayment())) {
                                    transportPriceText.setText(DecimalUtil.formatPrice(Double.parseDouble(content.getCashPayment()) / 100) + "元");
                                } else {
                                    transportPriceText.setText("");
                                }
                            }
                            // For dispatchType "1" this block runs after the one above, so
                            // pickingCosts replaces the cashPayment text; for "3" the cashPayment
                            // text remains.
                            if("1".equals(content.getDispatchType())){
                                if (!StringCheckUtil.isBlank(content.getPickingCosts())) {
                                    transportPriceText.setText(DecimalUtil.formatPrice(Double.parseDouble(content.getPickingCosts()) / 100) + "元");
                                } else {
                                    transportPriceText.setText("");
                                }
                            }
                            if (!StringCheckUtil.isBlank(content.getFreight())) {
                                carMoneyText.setText(DecimalUtil.formatPrice(Double.parseDouble(content.getFreight()) / 100) + "元");
                            } else {
                                carMoneyText.setText("");
                            }

                            remarkText.setText(content.getRemark());
                            // The bar is shown and both buttons are hidden first, so a reload
                            // never keeps a button from the previous state; a combination that
                            // matches no branch below leaves an empty bar.
                            bottomLayout.setVisibility(View.VISIBLE);
                            primaryButtonLayout.setVisibility(View.GONE);
                            secondaryButtonLayout.setVisibility(View.GONE);

                            // orderType is checked before dispatchType: "1" and "2" choose their
                            // button for any dispatch type, and only "3" and "4" depend on it. For
                            // example, orderType "3" with dispatchType "2" falls through to the
                            // single receive button.
                            if ("1".equals(content.getOrderType())) {
                                primaryButtonLayout.setVisibility(View.VISIBLE);
                                primaryButtonText.setText("接单");
                                primaryButtonLayout.setOnClickListener(new AcceptListener(content.getId(), content.getDispatchType(), content.getOrderType()));
                            } else if ("2".equals(content.getOrderType())) {
                                primaryButtonLayout.setVisibility(View.VISIBLE);
                                primaryButtonText.setText("确认发车");
                                // This DispatchListener always carries orderType "2", which makes
                                // acceptOrder send 320066 rather than 320065.
                                primaryButtonLayout.setOnClickListener(new DispatchListener(content.getId(), content.getDispatchType(), content.getOrderType()));
                            } else if (("1".equals(content.getDispatchType()) && "3".equals(content.getOrderType())) || ("3".equals(content.getDispatchType()) && "3".equals(content.getOrderType()))) {
                                primaryButtonLayout.setVisibility(View.VISIBLE);
                                primaryButtonText.setText("开始操作");
                                primaryButtonLayout.setOnClickListener(new OperateListener(content.getId(), content.getDispatchType()));
                                // 显示确认收车按钮项
                                secondaryButtonLayout.setVisibility(View.VISIBLE);
                                secondaryButtonText.setText("确认收车");
                                secondaryButtonLayout.setOnClickListener(new ReceiveListener(content.getId(), content.getDispatchType()));
                            } else if ("2".equals(content.getDispatchType()) && "3".equals(content.getOrderType())) {
                                primaryButtonLayout.setVisibility(View.VISIBLE);
                                primaryButtonText.setText("确认收车");
                                primaryButtonLayout.setOnClickListener(new ReceiveListener(content.getId(), content.getDispatchType()));
                            } else if (("1".equals(content.getDispatchType()) && "4".equals(content.getOrderType())) || ("3".equals(content.getDispatchType()) && "4".equals(content.getOrderType()))) {
                                primaryButtonLayout.setVisibility(View.VISIBLE);
                                primaryButtonText.setText("操作详情");
                                primaryButtonLayout.setOnClickListener(new OpenDetailListener(content.getId(), content.getDispatchType()));
                            }
                        }
                    } else if (detail.getStatus() == 501) {
                        // Status 501 shows the server's own message, and any other non-200 status
                        // shows the generic server error string; a 200 without content changes
                        // nothing on screen.
                        UIUtils.showToast(detail.getMessage());
                    } else {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                }
            }

        }.execute();
    }

    /**
     * Posts the order id, with the dispatch type under "type", and reports the result; only a "Y"
     * flag counts as success, and success triggers onVisible to reload the page.
     */
    private void confirmReceive(final String orderId, final String dispatchType) {
        new ProgressDialogTask(getActivity()) {
            // Set by runTask and read by onTaskFinished; it is null when the post threw.
            public CommonInfoBean response;

            @Override
            public String getLoadingMessage() {
                return "正在收车，请稍候...";
            }

            @Override
            public void runTask() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", orderId);
                params.put("type", dispatchType);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("inCode", "320067");
                map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                map.put("content", params);
                try {
                    response = HttpManager.postJson(getActivity(), map, CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskFinished() {
                if (response != null) {
                    // The confirmation dialog closes only when a reply came back; on a null
                    // response it stays open under the busy message, so the user can confirm
                    // again.
                    if (receiveDialog != null && receiveDialog.isShowing()) {
                        receiveDialog.dismiss();
                    }
                    // A 200 without content, or a status other than 200, 500 or 501, shows no
                    // message.
                    if (response.getStatus() == 200 && response.getContent() != null) {
                        if ("Y".equals(response.getContent().getFlag())) {
                            UIUtils.showToast("收车操作成功！");
                            onVisible();// 刷新详情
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
     * Works like AcceptListener but opens the dispatch confirmation; it is bound to the first
     * button when orderType is "2".
     */
    class DispatchListener implements View.OnClickListener {

        private String orderId;
        private String dispatchType;
        private String orderType;

        public DispatchListener(String orderId, String dispatchType, String orderType) {
            this.orderId = orderId;
            this.dispatchType = dispatchType;
            this.orderType = orderType;
        }

        @Override
        public void onClick(View v) {
            showDispatchConfirmDialog(orderId, dispatchType, orderType);
        }

    }

    /**
     * Stores its dialog in acceptDialog, so acceptOrder's callback, which dismisses acceptDialog,
     * closes this dialog after the reply.
     */
    private void showDispatchConfirmDialog(final String orderId, final String dispatchType, final String orderType) {
        acceptDialog = DialogUtil.showOkCancelDialog(getActivity(), "您确定要发车吗？", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                acceptDialog.dismiss();
            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                acceptOrder(orderId, dispatchType, orderType);
            }

        });
    }

    /**
     * Serves both accepting and dispatching: orderType "2" selects request code 320066 and any
     * other value 320065, with the same id and type parameters. For example, the 确认发车 button
     * passes "2", so 320066 is sent.
     */
    private void acceptOrder(final String orderId, final String dispatchType, final String orderType) {
        new ProgressDialogTask(getActivity()) {
            public CommonInfoBean response;

            @Override
            public String getLoadingMessage() {
                return "正在接单，请稍候...";
            }

            @Override
            public void runTask() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", orderId);
                params.put("type", dispatchType);
                Map<String, Object> map = new HashMap<String, Object>();
                if ("2".equals(orderType)) {
                    map.put("inCode", "320066");
                } else {
                    map.put("inCode", "320065");
                }
                map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                map.put("content", params);
                try {
                    response = HttpManager.postJson(getActivity(), map, CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskFinished() {
                if (response != null) {
                    // Closes whichever confirmation dialog acceptDialog last pointed to, and only
                    // once a reply has arrived.
                    if (acceptDialog != null && acceptDialog.isShowing()) {
                        acceptDialog.dismiss();
                    }
                    if (response.getStatus() == 200 && response.getContent() != null) {
                        if ("Y".equals(response.getContent().getFlag())) {
                            UIUtils.showToast("订单操作成功！");
                            onVisible();// 刷新订单详情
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

    @Override
    public void onVisible() {
        // This is the reload entry point for onResume and for both success paths; it needs
        // getContext and the views from bindViews, and loadOrderDetail's callback closes this
        // cancelable dialog.
        progressDialog = ProgressDialog.show(getContext(), null, "正在刷新界面...");
        progressDialog.setCancelable(true);
        loadOrderDetail();
    }

    @Override
    public void onClick(View v) {
        // Both links pass the orderId from the arguments, not the id from the reply.
        switch (v.getId()) {
            case R.id.transportInfoTV:
                startActivity(new Intent(getActivity(), TransportInfoActivity.class).putExtra("orderId", orderId));
                break;
            case R.id.loginExceptionTV:
                startActivity(new Intent(getActivity(), LoginExceptionActivity.class).putExtra("orderId", orderId));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment1_order_detail, container, false);
        // The arguments must be present and carry "orderId"; if the key is absent, orderId is null
        // and the detail request sends a null id.
        orderId = getArguments().getString("orderId");
        bindViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from DealOrderActivity or the link screens shows
        // fresh data.
        onVisible();
    }

}
