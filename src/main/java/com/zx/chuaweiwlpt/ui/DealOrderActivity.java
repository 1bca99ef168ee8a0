/*
 * Shows the stops of one order as a list, each with up to four operation steps, and lets the user
 * advance those steps. Each onResume clears the list, and loadOrders posts request 320064 for
 * orderId, fills items and sets state. updateVisibility turns state into exactly one visible view
 * among loading, error, empty and the list. Tapping a step goes through OpClickListener either to
 * SignOrderActivity (node state 6) or to changeOrderState, which posts one of 320071–320075 and
 * reloads on success. dispatchType, read from the extras, chooses between serial and tracking
 * numbers and between source and destination addresses throughout.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.DealOrderBean;
import com.zx.chuaweiwlpt.bean.DealOrderContentItemBean;
import com.zx.chuaweiwlpt.bean.DealOrderContentItemButtonBean;
import com.zx.chuaweiwlpt.bean.FlagBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.map.MyLocationActivity;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DealOrderActivity extends BaseActivity implements OnClickListener {
	
	private OrderAdapter adapter;
	/**
	 * Backing list for the adapter and for every row listener, which read it by position.
	 * loadOrders appends to it, so callers clear it first.
	 */
	private LinkedList<DealOrderContentItemBean> items;
	private String orderId;
	private String dispatchType;
	/**
	 * Shown only by the error-view retry, and dismissed when loadOrders completes.
	 */
	private ProgressDialog progressDialog;

	private static int STATE_LOADING = 0;
	private static int STATE_REFRESHING = 1;
	private static int STATE_ERROR = 3;
	private static int STATE_EMPTY = 4;
	private static int STATE_CONTENT = 5;
	/**
	 * Holds one of the STATE_ values; only updateVisibility reads it.
	 */
	private int state = STATE_LOADING;
	
	private ListView listView;
	private FrameLayout loadingView;
	private FrameLayout errorView;
	private FrameLayout emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_order);
		items = new LinkedList<DealOrderContentItemBean>();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Missing keys default to empty strings. Without extras both fields stay null, and
			// because every check uses "x".equals(...), null simply matches no case.
			orderId = bundle.getString("orderId", "");
			dispatchType = bundle.getString("dispatchType", "");
		}
		// Only dispatchType "3" passes a right-side title label.
		if("3".equals(dispatchType)){
			setupTitleBar(0, this, "订单操作", "登记异常", this);
		}else{
			setupTitleBar(0, this, "订单操作", "", this);
		}
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means returning from a screen started here shows fresh data.
		refreshItems();
	}
	
	private void refreshItems() {
		// Clearing before loading is required because loadOrders appends to items; without it,
		// each resume would duplicate every row.
		items.clear();
		adapter.notifyDataSetChanged();
		loadOrders();
	}
	
	private void changeOrderState(final String type, final String orderId,
			final DealOrderContentItemBean item) {
		new ProgressDialogTask(this) {
			public FlagBean result;
			@Override
			public void runTask() {
				Map<String, Object> map = new HashMap<String, Object>();
				// ordCarId carries the order id passed in, while the row item supplies the number
				// sent as orderId.
				map.put("ordCarId", orderId);
				// For step 1, type is 2 when dispatchType is "3" and 1 otherwise, and the number
				// is the serial number for dispatchType "1" and the tracking number otherwise.
				// Steps 2–3 send the serial number and steps 4–5 the tracking number.
				if("1".equals(type)){
					if("3".equals(dispatchType)){
						map.put("type", 2);
					}else{
						map.put("type", 1);
					}
					if("1".equals(dispatchType)){
						map.put("orderId", item.getSerialNumber());
					}else{
						map.put("orderId", item.getTrackingNum());
					}
				}else if("2".equals(type)||"3".equals(type)){
					map.put("orderId", item.getSerialNumber());
				}else if("4".equals(type)||"5".equals(type)){
					map.put("orderId", item.getTrackingNum());
				}
				Map<String, Object> param = new HashMap<String, Object>();
				// Steps 1 to 5 each map to their own interface code, 320071 to 320075; any other
				// value sends neither inCode nor orderId.
				if("1".equals(type)){
					param.put("inCode", "320071");
				}else if("2".equals(type)){
					param.put("inCode", "320072");
				}else if("3".equals(type)){
					param.put("inCode", "320073");
				}else if("4".equals(type)){
					param.put("inCode", "320074");
				}else if("5".equals(type)){
					param.put("inCode", "320075");
				}
				param.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				param.put("content", map);
				// A failed request is only logged. result then stays null and onTaskFinished shows
				// no message.
				try {
					result = HttpManager.postJson(DealOrderActivity.this, param, FlagBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public String getLoadingMessage() {
				return DealOrderActivity.this.getString(R.string.change_order_state);
			}
			@Override
			public void onTaskFinished() {
				// Success needs status 200, a content object and flag "Y"; only then is the list
				// reloaded to show the new step state. Any other flag gives a retry toast.
				if (result != null && result.getStatus() == 200
						&& result.getContent() != null) {
					if ("Y".equals(result.getContent().getFlag())) {
						UIUtils.showToast("提交订单状态成功！");
						refreshItems();
					} else {
						UIUtils.showToast("提交订单状态失败，请稍候重试！");
					}
				} 
			}
		}.execute();
	}
	
	private void loadOrders() {
		new NetworkTask(this) {
			public DealOrderBean orderBean;
			@Override
			public void onPostExecute() {
				// Dismisses the dialog opened by the error-view retry, if it is showing.
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// A null bean, from a thrown or empty request, shows the error view.
				if (orderBean == null) {
					state = STATE_ERROR;
					updateVisibility();
				}else {
					if (orderBean.getStatus() == 200&& orderBean.getContent() != null) {
						List<DealOrderContentItemBean> newItems = orderBean.getContent().getItems();
						if (newItems != null) {
							// New items are appended, which relies on the caller having cleared
							// the list.
							items.addAll(newItems);
						}
						if (items.size() == 0) {
							state = STATE_EMPTY;
						} else {
							state = STATE_CONTENT;
						}
						updateVisibility();
					} else {
						if (items.size() == 0) {
							state = STATE_EMPTY;
						} else {
							state = STATE_CONTENT;
						}
						// Any non-200 status ends in the error state: 501 shows the server's
						// message, and other statuses show a generic server error.
						if (orderBean.getStatus() == 501) {
							state = STATE_ERROR;
							UIUtils.showToast(orderBean.getMessage());
						} else {
							state = STATE_ERROR;
							UIUtils.showToastRes(R.string.server_error);
						}
						updateVisibility();
					}
				}
				// Notifies the adapter in every outcome so the list matches items.
				adapter.notifyDataSetChanged();
			}
			@Override
			public void doInBackground() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", orderId);
				Map<String, Object> param = new HashMap<String, Object>();
				// Request 320064 carries the order id in content along with the session token.
				param.put("inCode", "320064");
				param.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				param.put("content", map);
				try {
					orderBean= HttpManager.postJson(DealOrderActivity.this, param,
							DealOrderBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.myXlistview);
		adapter = new OrderAdapter();
		listView.setAdapter(adapter);
		errorView = (FrameLayout) findViewById(R.id.pageError);
		loadingView = (FrameLayout) findViewById(R.id.pageLoading);
		emptyView = (FrameLayout) findViewById(R.id.pageEmpty);
		// Only the error view is clickable; it serves as the retry control.
		errorView.setOnClickListener(this);
	}
	
	private void updateVisibility() {
		// Each state shows exactly one view; LOADING and REFRESHING both show the loading view.
		loadingView.setVisibility((state == STATE_LOADING || state == STATE_REFRESHING) ? View.VISIBLE : View.INVISIBLE);
		errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
		emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.INVISIBLE);
		listView.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pageError:
			// Retry clears the list first for the same reason as refreshItems. The cancelable
			// dialog is closed when loadOrders finishes.
			items.clear();
			adapter.notifyDataSetChanged();
			progressDialog = ProgressDialog.show(this, "正在刷新数据",null);
			progressDialog.setCancelable(true);
			loadOrders();
			break;
		case R.id.leftLL:
			this.finish();
			break;
		case R.id.rightTV:
			// Opens WaybillAbnormalActivity for this order, passing its id and dispatch type.
			Intent intent=new Intent(this,WaybillAbnormalActivity.class);
			intent.putExtra("id", orderId);
			intent.putExtra("dispatchType", dispatchType);
			startActivity(intent);
			break;
		}
	}
	
	private class LocationClickListener implements OnClickListener {
		private int position;
		public LocationClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			DealOrderContentItemBean item = items.get(position);
			// The addresses are plain concatenations of province, city, county and street, with no
			// separators.
			String destPlaceName = item.getDestProvinceName()
					+ item.getDestCityName() + item.getDestCountyName()
					+ item.getAddress();
			String sourcePlaceName = item.getSourceProvinceName()
					+ item.getSourceCityName() + item.getSourceCountyName()
					+ item.getSourceAddress();
			// Navigation runs only when READ_PHONE_STATE is already granted. Otherwise this tap
			// requests it with code 100 and does nothing else, so a later tap is needed to
			// navigate.
			int hasPermission = ContextCompat.checkSelfPermission(DealOrderActivity.this,
					android.Manifest.permission.READ_PHONE_STATE);
			if (hasPermission != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { android.Manifest.permission.READ_PHONE_STATE }, 100);
			} else {
				Intent intent = new Intent(DealOrderActivity.this,MyLocationActivity.class);
				intent.putExtra("isFromOrderDetail", true);
				// dispatchType "1" sends the source address and other types the destination,
				// matching the address shown in the row.
				if ("1".equals(dispatchType)) {
					intent.putExtra("goodsDes", sourcePlaceName);
				}else{
					intent.putExtra("goodsDes", destPlaceName);
				}
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		}
	}
	
	private class CallClickListener implements OnClickListener {
		private int position;
		
		public CallClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			DealOrderContentItemBean item = items.get(position);
			// Offers a call to this row's consignor contact name and number.
			DialogUtil.showCallDialog(DealOrderActivity.this,
					item.getConsignorLinkmanName(), item.getConsignorBill(),
					"Y");
		}
	}
	
	//订单信息
	class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed placeholders; the listeners read items by
			// position instead.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse their holder. New rows inflate the layout and build the holder
			// once.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.activity_deal_order_item, null);
				holder.typeText = (TextView) convertView.findViewById(R.id.placeTypeTV);
				holder.placeText = (TextView) convertView.findViewById(R.id.placeTV);
				holder.contactText = (TextView) convertView.findViewById(R.id.contactNameTV);
				holder.callButton = (Button) convertView.findViewById(R.id.callPhoneBT);
				holder.goButton = (Button) convertView.findViewById(R.id.goPlaceBT);
				holder.dealLayout1 = (LinearLayout) convertView.findViewById(R.id.dealNameLL1);
				holder.dealLayout2 = (LinearLayout) convertView.findViewById(R.id.dealNameLL2);
				holder.dealLayout3 = (LinearLayout) convertView.findViewById(R.id.dealNameLL3);
				holder.dealLayout4 = (LinearLayout) convertView.findViewById(R.id.dealNameLL4);
				holder.dealLayout1.setEnabled(true);
				holder.dealLayout2.setEnabled(true);
				holder.dealLayout3.setEnabled(true);
				holder.dealLayout4.setEnabled(true);
				holder.dealNameText1 = (TextView) convertView.findViewById(R.id.dealNameTV1);
				holder.dealNameText2 = (TextView) convertView.findViewById(R.id.dealNameTV2);
				holder.dealNameText3 = (TextView) convertView.findViewById(R.id.dealNameTV3);
				holder.dealNameText4 = (TextView) convertView.findViewById(R.id.dealNameTV4);
				holder.dealTimeText1 = (TextView) convertView.findViewById(R.id.dealTimeTV1);
				holder.dealTimeText2 = (TextView) convertView.findViewById(R.id.dealTimeTV2);
				holder.dealTimeText3 = (TextView) convertView.findViewById(R.id.dealTimeTV3);
				holder.dealTimeText4 = (TextView) convertView.findViewById(R.id.dealTimeTV4);
				if (holder.dealLayouts == null) {
					holder.dealLayouts = new ArrayList<LinearLayout>();
				}
				if (holder.dealNameTexts == null) {
					holder.dealNameTexts = new ArrayList<TextView>();
				}
				if (holder.dealTimeTexts == null) {
					holder.dealTimeTexts = new ArrayList<TextView>();
				}
				// The lists are filled in slot order, so index i of each list is slot i + 1 and
				// the three lists line up by index.
				holder.dealLayouts.add(holder.dealLayout1);
				holder.dealLayouts.add(holder.dealLayout2);
				holder.dealLayouts.add(holder.dealLayout3);
				holder.dealLayouts.add(holder.dealLayout4);
				holder.dealNameTexts.add(holder.dealNameText1);
				holder.dealNameTexts.add(holder.dealNameText2);
				holder.dealNameTexts.add(holder.dealNameText3);
				holder.dealNameTexts.add(holder.dealNameText4);
				holder.dealTimeTexts.add(holder.dealTimeText1);
				holder.dealTimeTexts.add(holder.dealTimeText2);
				holder.dealTimeTexts.add(holder.dealTimeText3);
				holder.dealTimeTexts.add(holder.dealTimeText4);
				convertView.setTag(holder);
			}
			DealOrderContentItemBean item = items.get(position);
			// dispatchType "1" shows the serial number and source address; every other type shows
			// the tracking number and destination address.
			if("1".equals(dispatchType)){
				holder.typeText.setText("流水号："+item.getSerialNumber());
			}else{
				holder.typeText.setText("运单号："+item.getTrackingNum());
			}
			if("1".equals(dispatchType)){
				holder.placeText.setText(item.getSourceProvinceName()+item.getSourceCityName()+item.getSourceCountyName()+item.getSourceAddress());
			}else{
				holder.placeText.setText(item.getDestProvinceName()+item.getDestCityName()+item.getDestCountyName()+item.getAddress());
			}
			holder.contactText.setText("（联系人：" + item.getConsignorLinkmanName()+ "）");
			// Listeners are rebound on every call because a recycled row may now show a different
			// position.
			holder.callButton.setOnClickListener(new CallClickListener(position));
			holder.goButton.setOnClickListener(new LocationClickListener(position));
			// All four slots are hidden first so a recycled row does not keep slots from its
			// previous item. A step list of 0 or more than 4 entries leaves every slot hidden.
			holder.dealLayout1.setVisibility(View.GONE);
			holder.dealLayout2.setVisibility(View.GONE);
			holder.dealLayout3.setVisibility(View.GONE);
			holder.dealLayout4.setVisibility(View.GONE);
			List<DealOrderContentItemButtonBean> opList = item.getOpList();
			if (opList.size() <= 4 && opList.size() > 0) {
				LogUtil.debug("DealOrderActivity","opList.size:" + opList.size()+ ",position:" + position);
				for (int i = 0; i < opList.size(); i++) {
					holder.dealLayouts.get(i).setVisibility(View.VISIBLE);
					holder.dealNameTexts.get(i).setText(opList.get(i).getNodeName());
					holder.dealTimeTexts.get(i).setText(opList.get(i).getNodeFormatTime());
					// A step without a node time is still open: white, enabled, time hidden. A
					// step with a time is done: green and disabled, so it cannot be tapped again.
					if (StringCheckUtil.isBlank(opList.get(i).getNodeTime())) {
						holder.dealTimeTexts.get(i).setVisibility(View.GONE);
						holder.dealLayouts.get(i).setBackgroundResource(R.drawable.white_circel_btn);
						holder.dealLayouts.get(i).setEnabled(true);
					} else {
						holder.dealTimeTexts.get(i).setVisibility(View.VISIBLE);
						holder.dealLayouts.get(i).setBackgroundResource(R.drawable.green_circel_btn);
						holder.dealLayouts.get(i).setEnabled(false);
					}
					String opType = opList.get(i).getNodeState();
					// The step's node state is what OpClickListener and changeOrderState treat as
					// the step type.
					holder.dealLayouts.get(i).setOnClickListener(new OpClickListener(opType,position));
	            }
            }
			return convertView;
		}

	}
	
	//订单操作按钮
	class OpClickListener implements OnClickListener {
		private int position;
		private String opType;

		public OpClickListener(String opType,int position) {
			this.position = position;
			this.opType = opType;
		}
		
		@Override
		public void onClick(View v) {
			DealOrderContentItemBean item = items.get(position);
			// Node state "6" opens SignOrderActivity with the tracking number; every other state
			// is submitted directly through changeOrderState.
			if ("6".equals(opType)) {
				Intent intent=new Intent(DealOrderActivity.this, SignOrderActivity.class);
				intent.putExtra("trackingNum", item.getTrackingNum());
				intent.putExtra("orderId", orderId);
				intent.putExtra("dispatchType", dispatchType);
				startActivity(intent);
			} else {
				changeOrderState(opType,orderId,item);
			}
		}
	}
	
	/**
	 * Holds a row's views. The numbered fields and the three lists refer to the same four step
	 * slots.
	 */
	class ViewHolder {
		TextView typeText;
		TextView placeText;
		TextView contactText;
		Button callButton;
		Button goButton;
		public ArrayList<LinearLayout> dealLayouts;
		LinearLayout dealLayout1;
		LinearLayout dealLayout2;
		LinearLayout dealLayout3;
		LinearLayout dealLayout4;
		
		public ArrayList<TextView> dealNameTexts;
		TextView dealNameText1;
		TextView dealNameText2;
		TextView dealNameText3;
		TextView dealNameText4;
		
		public ArrayList<TextView> dealTimeTexts;
		TextView dealTimeText1;
		TextView dealTimeText2;
		TextView dealTimeText3;
		TextView dealTimeText4;
	}
}
