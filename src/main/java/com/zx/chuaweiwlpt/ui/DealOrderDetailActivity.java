/*
 * Shows one handled order as a list of stops, each with contact, navigation and up to four
 * progress nodes. onCreate reads orderId and dispatchType from the intent extras and builds the
 * views. Each onResume empties orderItems and calls loadOrderDetail, which posts the request on a
 * NetworkTask. Its onPostExecute appends the returned items, picks a pageState and lets
 * updatePageState decide which of the loading, error, empty or list frames is visible.
 * dispatchType "1" makes rows, and the address sent to the map, use the source side; any other
 * value uses the destination side.
 */
package com.zx.chuaweiwlpt.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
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
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.map.MyLocationActivity;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 已操作订单详情列表
 */
public class DealOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Page states read by updatePageState; idle and loading both show the loading frame, and no
	 * state uses the value 2.
	 */
	private static int STATE_IDLE = 0;
	private static int STATE_LOADING = 1;
	private static int STATE_ERROR = 3;
	private static int STATE_EMPTY = 4;
	private static int STATE_CONTENT = 5;
	private ListView listView;
	/**
	 * Backing list of OrderItemAdapter, indexed by position in both click listeners; it is created
	 * in onCreate before initViews because getCount reads it.
	 */
	private LinkedList<DealOrderContentItemBean> orderItems;
	private FrameLayout errorPage;
	private FrameLayout loadingPage;
	private FrameLayout emptyPage;
	private OrderItemAdapter orderAdapter;
	private String orderId;
	/**
	 * "1" selects source address and serial number; any other value, including "" or null, selects
	 * destination address and tracking number.
	 */
	private String dispatchType;
	/**
	 * Created only when the error page is tapped; onPostExecute dismisses it if it is still
	 * showing.
	 */
	private ProgressDialog progressDialog;
	private int pageState = STATE_IDLE;
	
	/**
	 * onPostExecute appends with addAll, so the old rows are cleared first or a reload would list
	 * every stop twice; notifying before the request keeps the ListView from reading positions
	 * that no longer exist.
	 */
	private void reloadOrderDetail() {
		orderItems.clear();
		orderAdapter.notifyDataSetChanged();
		loadOrderDetail();
	}
	
	/**
	 * Holds the row position captured in getView, and getView sets a new listener on every bind,
	 * so a recycled row never opens the map for an earlier item.
	 */
	private class LocationClickListener implements View.OnClickListener {
		private int position;

		public LocationClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			DealOrderContentItemBean item = orderItems.get(position);
			String desAddress = item.getDestProvinceName()+item.getDestCityName()+
					item.getDestCountyName()+item.getAddress();
			String sourceAddress = item.getSourceProvinceName()+item.getSourceCityName()+
					item.getSourceCountyName()+item.getSourceAddress();
			
			// Without READ_PHONE_STATE the tap only requests it (request code 100) and opens
			// nothing; the map opens on a later tap once the permission is granted.
			int checkPermissionSt = ContextCompat.
					checkSelfPermission(DealOrderDetailActivity.this, Manifest.permission.READ_PHONE_STATE);
			if (checkPermissionSt != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
			}else{
				Intent intent = new Intent(DealOrderDetailActivity.this,MyLocationActivity.class);
				// Uses the same dispatchType rule as the row text, so the map receives the address
				// the row displays.
				if ("1".equals(dispatchType)) {
					intent.putExtra("goodsDes", sourceAddress);
				}else {
					intent.putExtra("goodsDes", desAddress);
				}
				intent.putExtra("isFromOrderDetail", true);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}

		}
		
	}
	
	/**
	 * Opens the call dialog with the consignor's name and phone for the row at the captured
	 * position.
	 */
	private class ContactClickListener implements View.OnClickListener {
		private int position;

		public ContactClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			DealOrderContentItemBean item = orderItems.get(position);
			DialogUtil.showCallDialog(DealOrderDetailActivity.this, item.getConsignorLinkmanName(), item.getConsignorBill(),"Y");
		}
	}
	
	/**
	 * Rows are read straight from orderItems by position, not through getItem or getItemId.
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
			ItemViewHolder itemHolder = null;
			
			// A recycled view carries its holder in its tag, so the views are inflated and looked
			// up only for new rows.
			if (convertView != null) {
				itemHolder = (ItemViewHolder) convertView.getTag();
			} else {
				itemHolder = new ItemViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.activity_deal_order_detail_item, null);
				itemHolder.placeTypeText = (TextView) convertView
						.findViewById(R.id.placeTypeTV);
				itemHolder.placeText = (TextView) convertView
						.findViewById(R.id.placeTV);
				itemHolder.contactNameText = (TextView) convertView
						.findViewById(R.id.contactNameTV);
				itemHolder.callPhoneButton = (Button) convertView
						.findViewById(R.id.callPhoneBT); // 电话按钮
				itemHolder.goPlaceButton = (Button) convertView
						.findViewById(R.id.goPlaceBT);
				itemHolder.dealNameLayout1 = (LinearLayout) convertView
						.findViewById(R.id.dealNameLL1); // 第一个btn
				itemHolder.dealNameLayout2 = (LinearLayout) convertView
						.findViewById(R.id.dealNameLL2);
				itemHolder.dealNameLayout3 = (LinearLayout) convertView
						.findViewById(R.id.dealNameLL3);
				itemHolder.dealNameLayout4 = (LinearLayout) convertView
						.findViewById(R.id.dealNameLL4);

				itemHolder.dealNameLayout1.setEnabled(true);
				itemHolder.dealNameLayout2.setEnabled(true);
				itemHolder.dealNameLayout3.setEnabled(true);
				itemHolder.dealNameLayout4.setEnabled(true);

				itemHolder.dealNameText1 = (TextView) convertView
						.findViewById(R.id.dealNameTV1); // 按钮上的字
				itemHolder.dealNameText2 = (TextView) convertView
						.findViewById(R.id.dealNameTV2);
				itemHolder.dealNameText3 = (TextView) convertView
						.findViewById(R.id.dealNameTV3);
				itemHolder.dealNameText4 = (TextView) convertView
						.findViewById(R.id.dealNameTV4);
				itemHolder.dealTimeText1 = (TextView) convertView
						.findViewById(R.id.dealTimeTV1); // 按钮下面的 时间
				itemHolder.dealTimeText2 = (TextView) convertView
						.findViewById(R.id.dealTimeTV2);
				itemHolder.dealTimeText3 = (TextView) convertView
						.findViewById(R.id.dealTimeTV3);
				itemHolder.dealTimeText4 = (TextView) convertView
						.findViewById(R.id.dealTimeTV4);
				itemHolder.dealTimeText5 = (TextView) convertView
						.findViewById(R.id.dealTimeTV5); // 用时
				
				// The lists of a new holder are filled in slot order, so index i maps to slot i+1
				// and the loop below can draw node i into slot i; dealTimeText5 is kept outside
				// the lists because it shows the cost time.
				if (itemHolder.dealNameLayouts == null) {
					itemHolder.dealNameLayouts = new ArrayList<LinearLayout>();
				}
				if (itemHolder.dealNameTexts == null) {
					itemHolder.dealNameTexts = new ArrayList<TextView>();
				}
				if (itemHolder.dealTimeTexts == null) {
					itemHolder.dealTimeTexts = new ArrayList<TextView>();
				}
				itemHolder.dealNameLayouts.add(itemHolder.dealNameLayout1);
				itemHolder.dealNameLayouts.add(itemHolder.dealNameLayout2);
				itemHolder.dealNameLayouts.add(itemHolder.dealNameLayout3);
				itemHolder.dealNameLayouts.add(itemHolder.dealNameLayout4);

				itemHolder.dealNameTexts.add(itemHolder.dealNameText1);
				itemHolder.dealNameTexts.add(itemHolder.dealNameText2);
				itemHolder.dealNameTexts.add(itemHolder.dealNameText3);
				itemHolder.dealNameTexts.add(itemHolder.dealNameText4);

				itemHolder.dealTimeTexts.add(itemHolder.dealTimeText1);
				itemHolder.dealTimeTexts.add(itemHolder.dealTimeText2);
				itemHolder.dealTimeTexts.add(itemHolder.dealTimeText3);
				itemHolder.dealTimeTexts.add(itemHolder.dealTimeText4);

				convertView.setTag(itemHolder);
			}
			
			DealOrderContentItemBean item = orderItems.get(position);
			// For example, with dispatchType "1" a row reads "流水号：" plus the serial number and the
			// source address; otherwise "运单号：" plus the tracking number and the destination
			// address.
			if ("1".equals(dispatchType)) {
				itemHolder.placeTypeText.setText("流水号：" + item.getSerialNumber());
			}else {
				itemHolder.placeTypeText.setText("运单号：" + item.getTrackingNum());
			}
			
			if ("1".equals(dispatchType)) {
				itemHolder.placeText.setText(item.getSourceProvinceName()+item.getSourceCityName()+item.getSourceCountyName()+item.getSourceAddress());
			}else {
				itemHolder.placeText.setText(item.getDestProvinceName()+item.getDestCityName()+item.getDestCountyName()+item.getAddress());
			}

			itemHolder.contactNameText.setText("（联系人："
					+ item.getConsignorLinkmanName() + "）");
			
			itemHolder.callPhoneButton
					.setOnClickListener(new ContactClickListener(position));
			itemHolder.goPlaceButton
					.setOnClickListener(new LocationClickListener(position));

			// 将所有btn隐藏
			itemHolder.dealNameLayout1.setVisibility(View.GONE);
			itemHolder.dealNameLayout2.setVisibility(View.GONE);
			itemHolder.dealNameLayout3.setVisibility(View.GONE);
			itemHolder.dealNameLayout4.setVisibility(View.GONE);

			// The slots were hidden just above because a recycled row may still show slots from a
			// longer node list.
			List<DealOrderContentItemButtonBean> itemButtons = item.getOpList();
			// Only lists of one to four nodes are drawn; an empty list or one longer than four
			// leaves all four slots hidden. For example, two nodes make slots 1 and 2 visible
			// while 3 and 4 stay GONE.
			if (itemButtons.size() <= 4 && itemButtons.size() > 0) {
				
				LogUtil.debug("DealOrderActivity", "opList.size:"+itemButtons.size()+",position:"+position);
				// 将所有数据设置
				for (int i = 0; i < itemButtons.size(); i++) {
					itemHolder.dealNameLayouts.get(i).setVisibility(View.VISIBLE);
					itemHolder.dealNameTexts.get(i).setText(itemButtons.get(i).getNodeName());
					itemHolder.dealTimeTexts.get(i).setText(itemButtons.get(i).getNodeFormatTime());
					// A blank node time gives a white, enabled slot with its time hidden; a node
					// with a time gives a green, disabled slot with the time shown.
					if (StringCheckUtil.isBlank(itemButtons.get(i).getNodeTime())) {
						itemHolder.dealTimeTexts.get(i).setVisibility(View.GONE);
						itemHolder.dealNameLayouts.get(i).setBackgroundResource(R.drawable.white_circel_btn);
						itemHolder.dealNameLayouts.get(i).setEnabled(true);
					} else {
						itemHolder.dealTimeTexts.get(i).setVisibility(View.VISIBLE);
						itemHolder.dealNameLayouts.get(i).setBackgroundResource(R.drawable.green_circel_btn);
						itemHolder.dealNameLayouts.get(i).setEnabled(false);
					}
				}
				String endTime = itemButtons.get(itemButtons.size() - 1).getNodeTime();
				String startTime = itemButtons.get(0).getNodeTime();
			}
			// For example, costTime "15" with dispatchType "1" shows "装货用时15分钟"; blank cost time
			// sets the text to "" so a recycled row does not keep the previous value.
			if (!StringCheckUtil.isBlank(item.getCostTime())) {
				if ("1".equals(dispatchType)) {
					itemHolder.dealTimeText5.setText("装货用时" + item.getCostTime() + "分钟");
				} else {
					itemHolder.dealTimeText5.setText("卸货用时" + item.getCostTime() + "分钟");
				}
			} else {
				itemHolder.dealTimeText5.setText("");
			}
			return convertView;
		}
	}
	
	/**
	 * Views of one row, stored as the row view's tag; the three lists hold the numbered slots in
	 * order so getView can address them by node index.
	 */
	class ItemViewHolder {
		TextView placeTypeText;
		TextView placeText;
		TextView contactNameText;
		Button callPhoneButton; // 电话按钮

		Button goPlaceButton;
		LinearLayout dealNameLayout1; // 第一个btn
		LinearLayout dealNameLayout2;
		LinearLayout dealNameLayout3;
		LinearLayout dealNameLayout4;
		TextView dealNameText1; // 按钮上的字
		TextView dealNameText2;
		TextView dealNameText3;
		TextView dealNameText4;
		TextView dealTimeText1;
		TextView dealTimeText2;
		TextView dealTimeText3;
		TextView dealTimeText4;
		TextView dealTimeText5; // 最下面的时间
		public ArrayList<TextView> dealNameTexts;
		public ArrayList<LinearLayout> dealNameLayouts;
		public ArrayList<TextView> dealTimeTexts;

	}

	/**
	 * The body is {inCode:"320064", tokenId, content:{id:orderId}}, sent through
	 * HttpManager.postJson and parsed into DealOrderBean; an exception is printed and leaves
	 * response null, and onPostExecute shows the error page for a null response.
	 */
	private void loadOrderDetail() {
		new NetworkTask(this) {
			
			public DealOrderBean response;

			@Override
			public void onPostExecute() {
				if (progressDialog!=null&&progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (response!=null) {
					// With status 200 and content, the items are appended and the page shows the
					// list, or the empty page if orderItems is still empty.
					if (response.getStatus()==200&&response.getContent()!=null) {
						List<DealOrderContentItemBean> items = response.getContent().getItems();
						if (items!=null) {
							orderItems.addAll(items);
						}
						if (orderItems.size()==0) {
							pageState = STATE_EMPTY;
						}else {
							pageState = STATE_CONTENT;
						}
						updatePageState();
					}else {
						if (orderItems.size()==0) {
							pageState = STATE_EMPTY;
						}else {
							pageState = STATE_CONTENT;
						}
						if (response.getStatus()==501) {
							pageState = STATE_ERROR;
							UIUtils.showToast(response.getMessage());
						}else {
							pageState = STATE_ERROR;
							UIUtils.showToastRes(R.string.server_error);
						}
						updatePageState();
					}
				}else {
					pageState = STATE_ERROR;
					updatePageState();
				}
				// Runs on every outcome so the ListView always matches orderItems.
				orderAdapter.notifyDataSetChanged();
			}

			@Override
			public void doInBackground() {
				Map<String, Object> contentMap = new HashMap<String, Object>();
				contentMap.put("id", orderId);
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("inCode", "320064");
				paramMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				paramMap.put("content", contentMap);
				try {
					response = HttpManager.postJson(DealOrderDetailActivity.this, paramMap, DealOrderBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.myXlistview);
		orderAdapter = new OrderItemAdapter();
		listView.setAdapter(orderAdapter);
		
		errorPage = (FrameLayout) findViewById(R.id.pageError);
		loadingPage = (FrameLayout) findViewById(R.id.pageLoading);
		emptyPage = (FrameLayout) findViewById(R.id.pageEmpty);
		// Only the error page gets a click listener here; onClick treats a tap on it as a retry.
		errorPage.setOnClickListener(this);
	}

	/**
	 * Each frame is visible for exactly one state, so each state shows one frame; hidden frames
	 * use INVISIBLE, not GONE.
	 */
	private void updatePageState() {
		loadingPage.setVisibility(pageState == STATE_IDLE
				|| pageState == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		errorPage.setVisibility(pageState == STATE_ERROR ? View.VISIBLE
				: View.INVISIBLE);
		emptyPage.setVisibility(pageState == STATE_EMPTY ? View.VISIBLE
				: View.INVISIBLE);
		listView.setVisibility(pageState == STATE_CONTENT ? View.VISIBLE
				: View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The retry clears the rows, shows a cancelable progress dialog and reloads; onPostExecute
		// dismisses the dialog.
		case R.id.pageError:
			orderItems.clear();
			orderAdapter.notifyDataSetChanged();
			progressDialog = ProgressDialog.show(DealOrderDetailActivity.this,
					"正在刷新数据", null);
			progressDialog.setCancelable(true);
			loadOrderDetail();
			break;
		case R.id.leftLL:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_order_detail);
		orderItems = new LinkedList<DealOrderContentItemBean>();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If the intent has no extras, orderId and dispatchType stay null; a missing key gives
			// "".
			orderId = bundle.getString("orderId", "");
			dispatchType = bundle.getString("dispatchType", "");
		}
		setupTitleBar(0, this, "操作详情", "", DealOrderDetailActivity.this);
		initViews();
	}

	/**
	 * The detail is fetched again every time the screen returns to the foreground, for example
	 * after coming back from MyLocationActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		reloadOrderDetail();
	}

}
