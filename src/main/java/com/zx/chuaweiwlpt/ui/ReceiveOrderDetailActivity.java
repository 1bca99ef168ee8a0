/*
 * Shows one transport order's detail screen. onCreate reads the order keys from the launch Intent,
 * builds the views and fetches the detail with a request whose inCode is 320063; the result fills
 * the goods list and the consignor, fee, payment and remark texts. When orderType is "2" or "3",
 * an edit dialog lets the user change count, weight and volume for the first one or two goods,
 * then posts them with inCode 320085. On a "Y" flag the list is cleared and reloaded. goodsList is
 * shared by the adapter, the loader (which only appends) and the dialog.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CommonInfoBean;
import com.zx.chuaweiwlpt.bean.FeeItemBean;
import com.zx.chuaweiwlpt.bean.GoodsInfoBean;
import com.zx.chuaweiwlpt.bean.GoodsListItemBean;
import com.zx.chuaweiwlpt.bean.TransportOrderDetailBean;
import com.zx.chuaweiwlpt.bean.TransportOrderDetailContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DecimalUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener, so the one onClick below handles the receipt row, the
 * consignor text and the title bar views passed to setupTitleBar.
 */
public class ReceiveOrderDetailActivity extends BaseActivity implements
		OnClickListener {

	private TextView consignorTV;
	private TextView contactNameTV;
	private TextView discountTV;
	private TextView pickingCostsTV;
	private TextView paymentTypeTV;
	private TextView remarksTV;

	private NoScrollListView goodsListView;
	private GoodsListAdapter goodsAdapter;
	private LinkedList<GoodsListItemBean> goodsList;

	/**
	 * Set from the "orderId" extra; sent as "dispatchID" in both requests and as "id" to the
	 * receipt screen.
	 */
	private String orderId;
	private String orderType;
	/**
	 * Replaced on each successful load with the fee map of the response.
	 */
	private FeeItemBean feeItem;
	/**
	 * Only the value "5" makes the receipt row visible.
	 */
	private String status;
	private RelativeLayout returnOrderRL;
	private String dispatchType;
	private String trackingNum;
	/**
	 * Sent as "id" in the detail request, as "trackingNum" in the edit request and as "ordAddrsId"
	 * to LoadingInfoActivity.
	 */
	private String serialNumber;

	/** 编辑商品弹框提交的商品信息 */
	private GoodsInfoBean goodsInfo;

	/**
	 * Created once in onCreate, refilled by each dialog confirm and read by submitGoodsEdit in the
	 * background.
	 */
	private ArrayList<GoodsInfoBean> goodsInfoList;

	/** 将已经在列表中的商品移除，然后刷新界面 */
	private void clearGoodsAndRefresh() {
		// The loader only appends with addAll, so without this clear every reload would show each
		// goods row twice.
		goodsList.clear();
		// Notifying here empties the rows on screen while the reload is running.
		goodsAdapter.notifyDataSetChanged();

		loadOrderDetail();
	}

	private void initViews() {
		// Must exist before the adapter is set, since getCount reads it straight away.
		goodsList = new LinkedList<GoodsListItemBean>();
		returnOrderRL = (RelativeLayout) findViewById(R.id.returnOrderRL);
		// status is read in onCreate before initViews runs, so this visibility is decided once and
		// not changed by later loads.
		if ("5".equals(status)) {
			returnOrderRL.setVisibility(View.VISIBLE);
		} else {
			returnOrderRL.setVisibility(View.GONE);
		}
		returnOrderRL.setOnClickListener(this);

		consignorTV = (TextView) findViewById(R.id.sendGoodsFangTV);
		consignorTV.setOnClickListener(this);
		contactNameTV = (TextView) findViewById(R.id.contactNameTV);
		discountTV = (TextView) findViewById(R.id.knickBackTV);
		pickingCostsTV = (TextView) findViewById(R.id.tiGoodsMoneyTV);
		paymentTypeTV = (TextView) findViewById(R.id.PayWayTV);
		remarksTV = (TextView) findViewById(R.id.beiZhuTV);

		goodsListView = (NoScrollListView) findViewById(R.id.listView);
		goodsAdapter = new GoodsListAdapter();
		goodsListView.setAdapter(goodsAdapter);
	}

	private void loadOrderDetail() {
		new ProgressDialogTask(this) {
			// Written in runTask and read in onTaskFinished; it stays null when postJson throws,
			// which ends in the server error toast.
			public TransportOrderDetailBean transportOrderDetail;

			@Override
			public void runTask() {
				Map<String, String> subMap = new HashMap<String, String>();
				subMap.put("dispatchID", orderId);
				subMap.put("dispatchType", dispatchType);
				subMap.put("id", serialNumber);

				Map<String, Object> httpMap = new HashMap<String, Object>();
				httpMap.put("inCode", "320063");
				httpMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				httpMap.put("content", subMap);

				try {
					transportOrderDetail = HttpManager.postJson(
							ReceiveOrderDetailActivity.this, httpMap,
							TransportOrderDetailBean.class, true);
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
				// Status 200 with content fills the views, 501 shows the server's own message, and
				// any other status shows server_error.
				if (transportOrderDetail != null) {
					if (transportOrderDetail.getContent() != null
							&& transportOrderDetail.getStatus() == 200) {
						TransportOrderDetailContentBean content = transportOrderDetail
								.getContent();
						/* 运单商品列表 */
						List<GoodsListItemBean> goodsList1 = content
								.getGoodsList();
						// An empty goods list adds nothing and leaves the list empty.
						if (goodsList1.size() > 0) {
							goodsList.addAll(goodsList1);
						}

						/* 费用信息 */
						feeItem = content.getFeeMap();
						/* 始发方 */
						consignorTV.setText(content.getConsignor() + " "
								+ content.getConsignorTelephone());
						/* 联系人 */
						contactNameTV.setText(content.getConsignorLinkmanName()
								+ " " + content.getConsignorBill());
						/* 返点 */
						if (!StringCheckUtil.isBlank(feeItem.getDiscount())) {
							discountTV.setText(DecimalUtil.formatPrice(Double
									.parseDouble(feeItem.getDiscount()) / 100)
									+ "元");
						}
						/* 提货费 */
						if (!StringCheckUtil.isBlank(feeItem
								.getPickingCosts())) {
							pickingCostsTV.setText(DecimalUtil
									.formatPrice(Double.parseDouble(feeItem
											.getPickingCosts()) / 100) + "元");
						}
						/* 付款方式 */
						paymentTypeTV.setText(content.getPaymentTypName());
						/* 备注 */
						remarksTV.setText(content.getRemarks());
					} else if (transportOrderDetail.getStatus() == 501) {
						UIUtils.showToast(transportOrderDetail.getMessage());
					} else {
						UIUtils.showToastRes(R.string.server_error);
					}
					// Runs for every non-null response, so the list is redrawn even after a 501 or
					// other status.
					goodsAdapter.notifyDataSetChanged();
				} else {
					UIUtils.showToastRes(R.string.server_error);
				}
			}
		}.execute();
	}

	/** 编辑商品弹窗 */
	private void showEditGoodsDialog() {
		// The dialog reads goodsList.get(0), so with no goods loaded yet (or after a failed load)
		// the edit click does nothing.
		if (goodsList.isEmpty()) {
			return;
		}
		final Dialog dialog = new Dialog(ReceiveOrderDetailActivity.this,
				R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_edit_goods);
		final TextView goodsNameTV1 = (TextView) dialog
				.findViewById(R.id.goodsNameTV1);
		final TextView goodsNameTV2 = (TextView) dialog
				.findViewById(R.id.goodsNameTV2);
		View titleView = (View) dialog.findViewById(R.id.titleView);
		TextView cancelTV = (TextView) dialog.findViewById(R.id.cancel);
		TextView confirmTV = (TextView) dialog.findViewById(R.id.confirm);
		// The edit fields are held as TextView; only setText and getText are used on them.
		final TextView goodsNumET1 = (EditText) dialog
				.findViewById(R.id.goodsNumET1);
		final TextView weightET1 = (EditText) dialog
				.findViewById(R.id.weightET1);
		final TextView volumeET1 = (EditText) dialog
				.findViewById(R.id.volumeET1);

		final TextView goodsNumET2 = (EditText) dialog
				.findViewById(R.id.goodsNumET2);
		final TextView weightET2 = (EditText) dialog
				.findViewById(R.id.weightET2);
		final TextView volumeET2 = (EditText) dialog
				.findViewById(R.id.volumeET2);

		// The first goods panel is shown at the start and the second is hidden.
		final LinearLayout contentLL1 = (LinearLayout) dialog
				.findViewById(R.id.contentLL1);
		contentLL1.setVisibility(View.VISIBLE);
		final LinearLayout contentLL2 = (LinearLayout) dialog
				.findViewById(R.id.contentLL2);
		contentLL2.setVisibility(View.GONE);

		// The fields are prefilled with the first item's count, weight and volume strings as
		// received.
		goodsNumET1.setText(goodsList.get(0).getCount());
		weightET1.setText(goodsList.get(0).getWeight());
		volumeET1.setText(goodsList.get(0).getVolume());

		// Only the first two goods items are ever shown and sent; a third or later item takes no
		// part in the edit.
		if (goodsList.size() > 1) {
			goodsNameTV1.setText(goodsList.get(0).getGoodsName());
			goodsNameTV2.setText(goodsList.get(1).getGoodsName());
			titleView.setVisibility(View.VISIBLE);
			goodsNameTV2.setVisibility(View.VISIBLE);

			// Blue marks the selected tab and blackTextColor the other one.
			goodsNameTV1.setTextColor(getResources().getColor(R.color.blue));
			goodsNameTV2.setTextColor(getResources().getColor(R.color.blackTextColor));

			goodsNumET2.setText(goodsList.get(1).getCount());
			weightET2.setText(goodsList.get(1).getWeight());
			volumeET2.setText(goodsList.get(1).getVolume());

			// Tab clicks only switch which panel is visible; both panels keep their typed text, so
			// confirm reads both whatever tab is active.
			goodsNameTV1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					contentLL1.setVisibility(View.VISIBLE);
					contentLL2.setVisibility(View.GONE);
					goodsNameTV1.setTextColor(getResources().getColor(
							R.color.blue));
					goodsNameTV2.setTextColor(getResources().getColor(
							R.color.blackTextColor));
				}
			});

			goodsNameTV2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					contentLL1.setVisibility(View.GONE);
					contentLL2.setVisibility(View.VISIBLE);
					goodsNameTV1.setTextColor(getResources().getColor(
							R.color.blackTextColor));
					goodsNameTV2.setTextColor(getResources().getColor(
							R.color.blue));
				}
			});
		} else {
			// With a single item the tab row and second name are hidden, and only panel one is
			// used.
			goodsNameTV1.setText(goodsList.get(0).getGoodsName());
			titleView.setVisibility(View.GONE);
			goodsNameTV2.setVisibility(View.GONE);
			goodsNameTV2.setTextColor(getResources().getColor(R.color.blue));
		}

		confirmTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cleared first so that a second confirm does not keep entries from an earlier
				// edit.
				goodsInfoList.clear();
				// Values are trimmed but not checked, so an empty field is sent as an empty
				// string; ids come from goodsList at confirm time.
				if (goodsList.size() > 1) {
					goodsInfo = new GoodsInfoBean();
					String goodsCount1 = goodsNumET1.getText().toString()
							.trim();
					String goodsWeight1 = weightET1.getText().toString().trim();
					String goodsVolume1 = volumeET1.getText().toString()
							.trim();
					goodsInfo.setId(goodsList.get(0).getId());
					goodsInfo.setCount(goodsCount1);
					goodsInfo.setWeight(goodsWeight1);
					goodsInfo.setVolume(goodsVolume1);
					goodsInfoList.add(goodsInfo);

					goodsInfo = new GoodsInfoBean();
					String goodsCount2 = goodsNumET2.getText().toString()
							.trim();
					String goodsWeight2 = weightET2.getText().toString().trim();
					String goodsVolume2 = volumeET2.getText().toString()
							.trim();
					goodsInfo.setId(goodsList.get(1).getId());
					goodsInfo.setCount(goodsCount2);
					goodsInfo.setWeight(goodsWeight2);
					goodsInfo.setVolume(goodsVolume2);
					goodsInfoList.add(goodsInfo);
				} else {
					goodsInfo = new GoodsInfoBean();
					String goodsCount1 = goodsNumET1.getText().toString()
							.trim();
					String goodsWeight1 = weightET1.getText().toString().trim();
					String goodsVolume1 = volumeET1.getText().toString()
							.trim();
					goodsInfo.setId(goodsList.get(0).getId());
					goodsInfo.setCount(goodsCount1);
					goodsInfo.setWeight(goodsWeight1);
					goodsInfo.setVolume(goodsVolume1);
					goodsInfoList.add(goodsInfo);
				}

				// Called after goodsInfoList is fully built, since the background request reads
				// it.
				submitGoodsEdit();
			}
		});

		cancelTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/* 提交商品编辑重量体积数量 */
	private void submitGoodsEdit() {
		new NetworkTask(this) {
			public CommonInfoBean commonInfo;

			@Override
			public void onPostExecute() {
				// A null response shows the server error message, as in loadOrderDetail.
				if (commonInfo != null) {
					if (commonInfo.getContent() != null
							&& commonInfo.getStatus() == 200) {
						// Only flag "Y" counts as success and triggers the reload; any other flag
						// leaves the list as it is.
						if ("Y".equals(commonInfo.getContent().getFlag())) {
							UIUtils.showToast("编辑成功");
							clearGoodsAndRefresh();
						} else {
							UIUtils.showToast("编辑失败，请稍候重试");
						}

					} else if (commonInfo.getStatus() == 501) {
						UIUtils.showToast(commonInfo.getMessage());
					} else {
						UIUtils.showToastRes(R.string.server_error);
					}
				} else {
					UIUtils.showToastRes(R.string.server_error);
				}
			}

			@Override
			public void doInBackground() {
				Map<String, Object> subMap = new HashMap<String, Object>();
				subMap.put("dispatchID", orderId);
				// The request sends goodsInfoList as built for this edit, in the order the entries were
				// added.
				subMap.put("goodsList", goodsInfoList);
				// The value sent under "trackingNum" is serialNumber; the trackingNum field is not
				// sent.
				subMap.put("trackingNum", serialNumber);

				Map<String, Object> httpMap = new HashMap<String, Object>();
				httpMap.put("inCode", "320085");
				httpMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				httpMap.put("content", subMap);

				try {
					commonInfo = HttpManager.postJson(
							ReceiveOrderDetailActivity.this, httpMap,
							CommonInfoBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.execute();
	}

	@Override
	public void onClick(View v) {
		// leftLL closes the screen; rightTV opens the edit dialog.
		switch (v.getId()) {
		case R.id.leftLL:
			finish();
			break;

		case R.id.returnOrderRL:
			// The receipt screen gets orderId under "id" plus dispatchType.
			Intent intent = new Intent(this, ReceiptDetailsActivity.class);
			intent.putExtra("id", orderId);
			intent.putExtra("dispatchType", dispatchType);
			startActivity(intent);
			break;

		case R.id.rightTV:
			showEditGoodsDialog();
			break;
		case R.id.sendGoodsFangTV:
			// Opens LoadingInfoActivity with serialNumber as "ordAddrsId".
			startActivity(new Intent(this, LoadingInfoActivity.class).putExtra("ordAddrsId", serialNumber));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_order_detail);
		// Created before any dialog can be confirmed, because confirm calls clear on it.
		goodsInfoList = new ArrayList<GoodsInfoBean>();
		Bundle bundle = this.getIntent().getExtras();
		// Without extras all keys stay null; with extras a missing key becomes an empty string.
		if (bundle != null) {
			orderId = bundle.getString("orderId", "");
			orderType = bundle.getString("orderType", "");
			status = bundle.getString("Status", "");
			dispatchType = bundle.getString("dispatchType", "");
			trackingNum = bundle.getString("trackingNum", "");
			serialNumber = bundle.getString("serialNumber", "");
		}
		LogUtil.debug("ReceiveOrderDetailActivity", "orderType:" + orderType);
		// The "编辑" text and this listener are passed only for orderType "2" or "3"; other types
		// get empty text and a null listener.
		if ("3".equals(orderType) || "2".equals(orderType)) {
			setupTitleBar(0, this, "运单详情", "编辑", this);
		} else {
			setupTitleBar(0, this, "运单详情", "", null);
		}
		// initViews must run before loadOrderDetail, because the task's callback writes into the
		// views, goodsList and the adapter.
		initViews();

		loadOrderDetail();
	}

	/**
	 * Reads goodsList directly and needs notifyDataSetChanged after each change; getItem returns
	 * null and getItemId returns 0 for every row.
	 */
	class GoodsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goodsList.size();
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
			View view = null;
			ViewHolder holder = null;
			// A recycled row reuses the ViewHolder stored in its tag, so no findViewById runs
			// again.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(
						R.layout.activity_goods_list_item, null);
				holder.flagTV = (TextView) view
						.findViewById(R.id.goodsItemNameFlagTV);
				holder.nameTV = (TextView) view.findViewById(R.id.goodsNameTV);
				holder.weightTV = (TextView) view
						.findViewById(R.id.goodsWeightTV);
				holder.countTV = (TextView) view.findViewById(R.id.goodsCountTV);
				holder.volumeTV = (TextView) view
						.findViewById(R.id.goodsVolumeTV);
				view.setTag(holder);
			}
			GoodsListItemBean bean = goodsList.get(position);
			// The flag shows only on the first row; INVISIBLE keeps its space so every row lines
			// up.
			if (position != 0) {
				holder.flagTV.setVisibility(View.INVISIBLE);
			} else {
				holder.flagTV.setVisibility(View.VISIBLE);
			}
			holder.nameTV.setText(bean.getGoodsName());
			// Weight is parsed as a double and formatted with "千克", while count and volume are
			// shown as raw strings; blank values clear the text so a recycled row shows no old
			// values.
			if (!StringCheckUtil.isBlank(bean.getWeight())) {
				holder.weightTV.setText(DecimalUtil.formatPrice(Double
						.parseDouble(bean.getWeight())) + "千克");
			} else {
				holder.weightTV.setText("");
			}
			if (!StringCheckUtil.isBlank(bean.getCount())) {
				holder.countTV.setText(bean.getCount() + "件");
			} else {
				holder.countTV.setText("");
			}
			if (!StringCheckUtil.isBlank(bean.getVolume())) {
				holder.volumeTV.setText(bean.getVolume() + "立方");
			} else {
				holder.volumeTV.setText("");
			}
			return view;
		}
	}

	/**
	 * Holds the row's text views, found once when the row is inflated.
	 */
	class ViewHolder {
		TextView flagTV;
		TextView nameTV;
		TextView weightTV;
		TextView volumeTV;
		TextView countTV;

	}
}
