/*
 * Shows one dispatch waybill: its consignor, contact, fees, tracking number, charge type, delivery
 * address, receipt details and goods list. onCreate reads the order id, status, dispatch type and
 * tracking number from the intent extras and then calls initViews, whose receipt row depends on
 * status. It then calls loadOrderDetail, which posts the ids under a progress dialog and fills the
 * views and the goods adapter from the reply. Taps on rightTV, the address and the receipt row
 * open other screens and pass these ids along.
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
 * 出车运单详情
 *
 */
public class SendOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView consignorText; // 发货方
	private TextView contactText; // 联系人、电话
	private TextView freightCollectText; // 运费/到付
	private TextView collectingMoneyText; // 提货款
	private TextView truckNumberText; // 运单号
	private TextView chargeTypeText; // 计费方式
	private TextView addressText; // 收货地址
	private TextView returnNameText; // 回单名称
	private TextView returnNumberText; // 回单数量
	private NoScrollListView listView;
	private GoodsListAdapter adapter; // 货物/规格
	private RelativeLayout returnOrderLayout;

	/**
	 * Fee amounts as strings, divided by 100 before display; set from the reply's fee map.
	 */
	private FeeItemBean feeItem; // 费用
	/**
	 * Goods rows read by the adapter; created empty in initViews and filled by loadOrderDetail.
	 */
	private LinkedList<GoodsListItemBean> goodsList;

    // 接口所需参数
    private String orderId; // 订单Id
    private String dispatchType; // 发运类型
    private String trackingNum; // 运单号
    private String serialNumber;

    private String status; // 运单状态

    private void initViews() {

        // Created before the adapter is attached, so getCount has a list to read before any reply
        // arrives.
        goodsList = new LinkedList<GoodsListItemBean>();

        returnOrderLayout = (RelativeLayout)findViewById(R.id.returnOrderRL);
        // Only status "5" shows the receipt row, so status must be read from the extras before
        // this runs; a missing extra leaves it null or "", which hides the row.
        if("5".equals(status)) {
            returnOrderLayout.setVisibility(View.VISIBLE);
        } else {
            returnOrderLayout.setVisibility(View.GONE);
        }
        returnOrderLayout.setOnClickListener(this);
        consignorText = (TextView) findViewById(R.id.sendGoodsFangTV);
        contactText = (TextView) findViewById(R.id.contactNameTV);
        freightCollectText = (TextView) findViewById(R.id.knickBackTV);
        collectingMoneyText = (TextView) findViewById(R.id.tiGoodsMoneyTV);
        truckNumberText = (TextView) findViewById(R.id.truckNumberTV);
        chargeTypeText= (TextView) findViewById(R.id.chargeTypeTV);
        addressText = (TextView) findViewById(R.id.receiveGoodsAddressTV);
        // Tapping the address opens the unloading info screen for this tracking number.
        addressText.setOnClickListener(this);
        returnNameText = (TextView) findViewById(R.id.returnOrderNameTV);
        returnNumberText = (TextView) findViewById(R.id.returnOrderNumberTV);
        listView = (NoScrollListView) findViewById(R.id.listView);

        adapter =  new GoodsListAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * 加载订单
     */
    private void loadOrderDetail() {
        // runTask builds and sends the request and onTaskFinished fills the views, so this must
        // run after initViews.
        new ProgressDialogTask(this) {
            public TransportOrderDetailBean detail;

            @Override
            public void runTask() {
                Map<String, Object> content = new HashMap<String, Object>();
                // The order id goes out as dispatchID and the tracking number as id.
                content.put("dispatchID", orderId);
                content.put("dispatchType", dispatchType);
                content.put("id", trackingNum);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "320063");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);

                try {
                    // detail stays null when postJson throws, which onTaskFinished reports with
                    // the generic server_error string.
                    detail = HttpManager.postJson(SendOrderDetailActivity.this, params, TransportOrderDetailBean.class, true);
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
                if(detail != null) {
                    if(detail.getContent() != null  && detail.getStatus() == 200){
                        TransportOrderDetailContentBean content = detail.getContent();

                        // 费用
                        feeItem = content.getFeeMap();

                        consignorText.setText(content.getConsignor() + " " + content.getConsignorTelephone());
                        contactText.setText(content.getConsignorLinkmanName() + " " + content.getConsignorBill());
                        // Fee strings are divided by 100 before formatting, so "1500" becomes 15.0
                        // and is shown with 元; a blank value leaves the view's layout text in
                        // place.
                        if (!StringCheckUtil.isBlank(feeItem.getFreightCollect())) {
                            freightCollectText.setText(DecimalUtil.formatPrice(Double.parseDouble(feeItem.getFreightCollect()) / 100) + "元");
                        }
                        if (!StringCheckUtil.isBlank(feeItem.getCollectingMoney())) {
                            collectingMoneyText.setText(DecimalUtil.formatPrice(Double.parseDouble(feeItem.getCollectingMoney()) / 100) + "元");
                        }

                        truckNumberText.setText(content.getTrackingNum());
                        chargeTypeText.setText(content.getDeliveryTypeName());
                        // Province, city, county and street are joined with no separator.
                        addressText.setText(content.getDestProvinceName() + content.getDestCityName()
                                + content.getDestCountyName() + content.getAddress());
                        returnNameText.setText(content.getReceiptNum()); // 回单资料
                        returnNumberText.setText(content.getReceiptCount());

                        // 货物列表
                        List<GoodsListItemBean> goodsList = content.getGoodsList();
                        // The local list shadows the field; its items are appended to the field,
                        // which starts empty because this load runs only from onCreate.
                        if (goodsList.size() > 0) {
                            SendOrderDetailActivity.this.goodsList.addAll(goodsList);
                        }

                        adapter.notifyDataSetChanged();


                    } else if(detail.getStatus() == 501) { // 错误
                        UIUtils.showToast(detail.getMessage());
                    } else {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_error);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // leftLL closes the screen; the other three cases open a screen and pass orderId,
        // trackingNum or dispatchType under the keys given here.
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
            case R.id.rightTV:
            // 异常查看
                Intent intent = new Intent(this, AbnormalWyBillActivity.class);
                intent.putExtra("id", orderId);
                startActivity(intent);
                break;
            case R.id.receiveGoodsAddressTV:
                // trackingNum is passed under the key ordAddrsId.
                startActivity(new Intent(this, UnLoadingInfoActivity.class).putExtra("ordAddrsId", trackingNum));
                break;
            // Reachable only when initViews made the row visible, that is for status "5".
            case R.id.returnOrderRL:
                // 回单详情
                Intent intent1 = new Intent(this, ReceiptDetailsActivity.class);
                intent1.putExtra("id", orderId);
                intent1.putExtra("dispatchType", dispatchType);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_order_detail);

        setupTitleBar(0, this, "运单详情", "异常查看", this);

        Bundle bundle = getIntent().getExtras();
        // Missing keys default to ""; with no extras at all the fields stay null.
        if(bundle != null) {
            orderId = bundle.getString("orderId", "");
            status = bundle.getString("Status", "");
            dispatchType = bundle.getString("dispatchType", "");
            trackingNum = bundle.getString("trackingNum", "");
            serialNumber = bundle.getString("serialNumber", "");
        }

        // initViews must come before loadOrderDetail, whose finish step writes to the views and
        // the adapter.
        initViews();
        loadOrderDetail();
    }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsViewHolder holder;
            // Recycled rows reuse their holder; a new row is inflated once and caches its five
            // views in the tag.
            if (convertView != null) {
                holder = (GoodsViewHolder) convertView.getTag();
            } else {
                holder = new GoodsViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.activity_goods_list_item, null);
                holder.flagText = (TextView)convertView.findViewById(R.id.goodsItemNameFlagTV);
                holder.nameText = (TextView)convertView.findViewById(R.id.goodsNameTV);
                holder.weightText = (TextView)convertView.findViewById(R.id.goodsWeightTV);
                holder.countText = (TextView)convertView.findViewById(R.id.goodsCountTV);
                holder.volumeText = (TextView)convertView.findViewById(R.id.goodsVolumeTV);
                convertView.setTag(holder);
            }

                GoodsListItemBean item = goodsList.get(position);

                // The label is visible only on the first row, so it shows once beside the whole
                // list.
                if(position != 0) {
                    holder.flagText.setVisibility(View.INVISIBLE);
                } else {
                    holder.flagText.setVisibility(View.VISIBLE);
                }
                holder.nameText.setText(item.getGoodsName());
                // Texts are cleared first because a recycled row still shows the values of the row
                // it last held.
                holder.weightText.setText("");
                holder.countText.setText("");
                holder.volumeText.setText("");
                if(!StringCheckUtil.isBlank(item.getWeight())) {
                    // Weight is parsed and formatted before 千克 is added; count and volume are
                    // shown as sent, with 件 and 立方.
                    holder.weightText.setText(DecimalUtil.formatPrice(Double.parseDouble(item.getWeight())) + "千克");
                }
                if(!StringCheckUtil.isBlank(item.getCount())) {
                    holder.countText.setText(item.getCount() + "件");
                }
                if(!StringCheckUtil.isBlank(item.getVolume())) {
                    holder.volumeText.setText(item.getVolume() + "立方");
                }

            return convertView;
        }
    }

    /**
     * Views cached per row; flagText is the label shown only on row 0.
     */
    class GoodsViewHolder {
        TextView flagText;
        TextView nameText;
        TextView weightText;
        TextView volumeText;
        TextView countText;
    }
}
