/*
 * Opens one network-dot transport order from the ids passed in the Intent extras and shows its
 * details. onCreate reads the extras, then initViews builds the views and the empty goodsList, and
 * then loadOrderDetail posts request 320063 inside a ProgressDialogTask. On success the finish
 * callback fills the text fields and appends goods to goodsList, which the inner GoodsListAdapter
 * reads directly to draw its rows. The return-receipt row appears only for status "5". Tapping it
 * opens ReceiptDetailsActivity with the order id and dispatch type.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.FeeItemBean;
import com.zx.chuaweiwlpt.bean.GoodsListItemBean;
import com.zx.chuaweiwlpt.bean.TransportOrderDetailBean;
import com.zx.chuaweiwlpt.bean.TransportOrderDetailContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DecimalUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.NoScrollListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * package name:com.zx.chuaweiwlpt.ui
 * describe :网点运单详情
 */
public class NetDotOrderDetailActivity extends BaseActivity implements
        View.OnClickListener{
    /**
     * This value is sent as dispatchID in the detail request, and it is passed as "id" to the
     * receipt screen.
     */
    private String orderId;             //运单Id
    /**
     * Read from the extra key "Status" with a capital S, and compared only against "5".
     */
    private String status;              //运单状态
    private String dispatchType;        //调度类型
    private String serialNumber;        //流水号

    /**
     * It is written only in onTaskFinished and read by GoodsListAdapter. It is created in
     * initViews before the adapter is attached, so getCount never sees null.
     */
    private LinkedList<GoodsListItemBean> goodsList;    //商品列表

    private String trackingNum;         //运单号

    private TextView trackingNumberText;//运单号
    private TextView netDotSendText;    //网点配送
    private TextView returnOrderNameText;//回单名称
    private TextView returnOrderCountText;//回单数量
    private TextView paymentWayText;    //收款方式
    private TextView remarksText;       //备注

    private NoScrollListView goodsListView;   //商品列表
    private GoodsListAdapter goodsAdapter;  //商品列表适配器
    private FeeItemBean feeItem;        //运费明细

    private RelativeLayout returnOrderLayout;//回单详情布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdot_order_detail);
        setupTitleBar(0, this, "运单详情", "", null);
        Bundle bundle = getIntent().getExtras();
        // Without extras every id stays null, so the receipt row is hidden and the request carries
        // null values.
        if (null != bundle) {
            orderId = bundle.getString("orderId", "");
            status = bundle.getString("Status", "");
            dispatchType = bundle.getString("dispatchType", "");
            trackingNum = bundle.getString("trackingNum", "");
            serialNumber = bundle.getString("serialNumber", "");
        }

        // The order matters: the load callback writes into the views and list that initViews
        // creates.
        initViews();
        loadOrderDetail();
    }

    /**
     * 初始化 Views
     */
    private void initViews() {
        goodsList = new LinkedList<>();

        returnOrderLayout = (RelativeLayout) findViewById(R.id.returnOrderRL);
        // Putting the literal first means a null status just hides the row and does not throw.
        if ("5".equals(status)) {           //订单状态等于5时,可以查看回单详情
            returnOrderLayout.setVisibility(View.VISIBLE);
        } else {
            returnOrderLayout.setVisibility(View.GONE);
        }
        // The listener is set even when the row is hidden, but a GONE view takes no clicks.
        returnOrderLayout.setOnClickListener(this);

        trackingNumberText = (TextView) findViewById(R.id.trunkNumberTV);
        netDotSendText = (TextView) findViewById(R.id.netDotSendTV);
        returnOrderNameText = (TextView) findViewById(R.id.returnOrderNameTV);
        returnOrderCountText = (TextView) findViewById(R.id.returnOrderNumberTV);
        paymentWayText = (TextView) findViewById(R.id.PayWayTV);
        remarksText = (TextView) findViewById(R.id.beiZhuTV);
        goodsListView = (NoScrollListView) findViewById(R.id.listView);
        goodsAdapter = new GoodsListAdapter();
        goodsListView.setAdapter(goodsAdapter);
    }

    /**
     * 加载运单详情
     */
    private void loadOrderDetail() {
        new ProgressDialogTask(this) {
            // This field carries the response from runTask to onTaskFinished. It stays null if
            // postJson throws.
            public TransportOrderDetailBean orderDetail;
            @Override
            public void runTask() {
                // Maps this activity's ids to the request keys: orderId becomes dispatchID,
                // dispatchType stays dispatchType, and trackingNum becomes id.
                Map<String, String> cMap = new HashMap<>();
                cMap.put("dispatchID", orderId);
                cMap.put("dispatchType", dispatchType);
                cMap.put("id", trackingNum);

                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("inCode", "320063");          //接口号
                paramsMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                paramsMap.put("content", cMap);
                // A failure is only printed. The null result then reaches the generic server_error
                // branch.
                try {
                    orderDetail = HttpManager.postJson(NetDotOrderDetailActivity.this,
                            paramsMap, TransportOrderDetailBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                return "正在加载数据详情，请稍候...";
            }

            @Override
            public void onTaskFinished() {
                if (orderDetail != null) {
                    // A missing content or any status other than 200 counts as an error. Status
                    // 501 shows the server's own message and every other error shows server_error.
                    // For example, status 200 with null content shows server_error.
                    if (orderDetail.getContent() == null || orderDetail.getStatus() != 200) {
                        if (orderDetail.getStatus() == 501) {
                            UIUtils.showToast(orderDetail.getMessage());
                        } else {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                    } else {
                        TransportOrderDetailContentBean content = orderDetail.getContent();
                        feeItem = content.getFeeMap();
                        trackingNumberText.setText(content.getTrackingNum());

                        paymentWayText.setText(content.getPaymentTypName());
                        returnOrderNameText.setText(content.getReceiptNum());
                        returnOrderCountText.setText(content.getReceiptCount());
                        remarksText.setText(content.getRemarks());

                        // Items are appended, not swapped in. The list starts empty because
                        // loadOrderDetail runs once, from onCreate. The adapter is refreshed even
                        // when no goods arrived.
                        List<GoodsListItemBean> goodsList1 = content.getGoodsList();
                        if (goodsList1.size() > 0) {
                            goodsList.addAll(goodsList1);
                        }
                        goodsAdapter.notifyDataSetChanged();
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_error);
                }
            }
        }.execute();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
            case R.id.returnOrderRL:
                //回单详情
                Intent intent = new Intent(this, ReceiptDetailsActivity.class);
                // The order id goes out under "id", not trackingNum, together with the dispatch
                // type.
                intent.putExtra("id", orderId);
                intent.putExtra("dispatchType", dispatchType);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    /**
     * Reads goodsList directly. getItem always returns null and getItemId returns 0, so only
     * getCount and getView carry data.
     */
    class GoodsListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row is inflated only when there is no view to reuse. Its TextViews are stored
            // in a ViewHolder tag so reused rows skip the findViewById lookups.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.activity_goods_list_item,null);
                viewHolder.flagText = (TextView) convertView.findViewById(R.id.goodsItemNameFlagTV);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.goodsNameTV);
                viewHolder.weightText = (TextView) convertView.findViewById(R.id.goodsWeightTV);
                viewHolder.countText = (TextView) convertView.findViewById(R.id.goodsCountTV);
                viewHolder.volumeText = (TextView) convertView.findViewById(R.id.goodsVolumeTV);
                convertView.setTag(viewHolder);
            } else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            GoodsListItemBean itemBean = goodsList.get(i);
            // Only the first row shows the flag label. The others use INVISIBLE, which keeps the
            // space so the columns line up. Both branches set visibility because a reused row
            // keeps its last state.
            if (i != 0) {
                viewHolder.flagText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.flagText.setVisibility(View.VISIBLE);
            }

            viewHolder.nameText.setText(itemBean.getGoodsName());
            if (!StringCheckUtil.isBlank(itemBean.getWeight())) {
                // Weight is parsed as a double before formatting, for example "12.5" becomes 12.5
                // and then gets "千克" appended; a blank weight clears the field.
                double weight = Double.parseDouble(itemBean.getWeight());
                viewHolder.weightText.setText(DecimalUtil.formatPrice(weight) + "千克");
            } else {
                viewHolder.weightText.setText("");
            }
            // Count and volume are appended as text without parsing, for example "3" becomes "3件".
            // A blank value clears the field so a reused row does not show old text.
            if (!StringCheckUtil.isBlank(itemBean.getCount())) {
                viewHolder.countText.setText(itemBean.getCount()+ "件");
            } else {
                viewHolder.countText.setText("");
            }

            if (!StringCheckUtil.isBlank(itemBean.getVolume())) {
                viewHolder.volumeText.setText(itemBean.getVolume()+ "立方");
            } else {
                viewHolder.volumeText.setText("");
            }
            return convertView;
        }
    }

    /**
     * Holds the five TextViews of one row, which are looked up once when that row is inflated.
     */
    class ViewHolder{
        TextView flagText;                  //标签
        TextView nameText;                  //名称
        TextView weightText;                //重量
        TextView countText;                 //数量
        TextView volumeText;                //体积
    }
}
