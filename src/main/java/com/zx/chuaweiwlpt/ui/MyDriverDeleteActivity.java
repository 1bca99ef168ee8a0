/*
 * Shows the user's drivers in a paged, pull-to-refresh list where rows can be ticked and deleted
 * in one request. loadDrivers posts a list request for the current page and either appends the
 * results to driverList or replaces it; the adapter draws driverList and reads selectedList to
 * tick rows. Row taps and the select-all label edit selectedList; the delete button turns it into
 * record ids and, after confirmation, deleteDrivers sends them and reloads from page 1. viewState
 * picks which of the loading, error, empty and list views is shown, and updateViewVisibility must
 * run after each change to it.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.DriverBean;
import com.zx.chuaweiwlpt.bean.DriverContentBean;
import com.zx.chuaweiwlpt.bean.InfoBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.ImageTransform;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The back arrow and the back key return RESULT_OK. The activity instead finishes with
 * resultDeleted when a reload after a successful deletion finds no drivers left.
 */
public class MyDriverDeleteActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private ListView listView;
	private FrameLayout errorView; // 错误界面
	private FrameLayout loadingView; // 加载页
	private FrameLayout emptyView; // 没有数据显示的界面
	private DriverListAdapter adapter;
 	private TextView deleteButton, selectAllText;
	/**
	 * Holds every page loaded so far, in server order. Positions in this list are the adapter
	 * positions.
	 */
	private LinkedList<DriverContentBean> driverList = new LinkedList<DriverContentBean>();
	/**
	 * Holds the ticked rows. contains and remove match entries through the bean's equals, so this
	 * list must hold the same bean objects as driverList.
	 */
	private LinkedList<DriverContentBean> selectedList = new LinkedList<DriverContentBean>();
	/**
	 * Page number of the last requested page, starting at 1. onFooterRefresh raises it before
	 * loading, and loadDrivers lowers it again when that load fails.
	 */
	private int page = 1;
	private Dialog dialog;
	/**
	 * Taken from the last successful list response. While it is false, pulling up shows a toast
	 * and sends no request.
	 */
	private boolean hasNext = true;
	/**
	 * 0 or 1 shows the loading view, 3 the error view, 4 the empty view and 5 the list. Any other
	 * value hides all four.
	 */
	private int viewState = 0;
	/**
	 * Inverted flag: true means the label reads select-all and the next tap selects every row;
	 * false means every row is selected and the next tap clears them.
	 */
	private boolean allSelected = true;
	private PullToRefreshView refreshView;
	/**
	 * Set to false once a deletion succeeds. After that, any successful load that leaves
	 * driverList empty closes the screen with resultDeleted.
	 */
	private boolean keepOpen = true;
	public  static int resultDeleted = 22;
	private String selectedIds = "";

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The load starts after a one second delay. resetFooter runs as soon as the request is
		// started, before any response arrives.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasNext) {
					page++;
					loadDrivers(0);
				} else {
					UIUtils.showToast("没有了");
				}
				refreshView.resetFooter();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clears the selection before reloading, because the replaced list may no longer
				// hold the selected beans.
				selectedList.clear();
				allSelected = true;
				selectAllText.setText("全选");
				page = 1;
				// Mode 1 replaces driverList, but only once a response with content arrives. On a
				// failed request the old rows stay on screen.
				loadDrivers(1);
				refreshView.resetHeader();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLL:// 返回
			setResult(Activity.RESULT_OK, new Intent());
			finish();
			break;
		case R.id.rightTV: // 全选 / 取消全选
			// With an empty list the tap does nothing, so the label and flag stay as they are.
			if(driverList.size()>0){
				if (allSelected) {  //全选
					selectAllText.setText("取消全选");
					selectedList.clear();
					selectedList.addAll(driverList);
					allSelected = false;
				} else {
					selectAllText.setText("全选");   //取消全选
					selectedList.clear();
					allSelected = true;
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.addCarBtn:  //删除
			// The ids are collected now, when the button is tapped. The dialog callback deletes
			// exactly these, even if the selection changes while the dialog is open.
			final List<String> ids = new ArrayList<>();
			if(selectedList.size()>0){
				for(DriverContentBean dCB : selectedList){
					ids.add(dCB.getrId());
				}
				// The first listener only closes the dialog. The second one closes it and sends
				// the delete request.
				dialog = DialogUtil.showOkCancelDialog(MyDriverDeleteActivity.this, "确定删除吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						deleteDrivers(ids);
					}
				});
			}else{
				UIUtils.showToast("请先选择要删除的车源");
			}

			break;
		// Tapping the error view retries from page 1 in append mode. driverList is empty whenever
		// the error view is shown, so appending gives the same result as replacing.
		case R.id.pageError:
			page = 1;
			viewState = 1;
			updateViewVisibility();
			loadDrivers(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Each row gets a new listener every time it is bound, so a recycled row always toggles its
	 * current position and its own checkbox.
	 */
	class CarItemClickListener implements View.OnClickListener{
		private int position;
		private ViewHolder holder;
		public CarItemClickListener(ViewHolder holder,int position){
			this.position = position;
			this.holder = holder;
		}
		@Override
		public void onClick(View v) {
			// Toggles the tapped row. For example, with 3 rows where 2 are ticked, ticking the
			// third makes the sizes equal, so the label switches to cancel-all.
			if(!selectedList.contains(driverList.get(position))){
				holder.selectBox.setChecked(true);
				selectedList.add(driverList.get(position));
			}else{
				holder.selectBox.setChecked(false);
				selectedList.remove(driverList.get(position));
			} 
			// The label and allSelected both follow the selection here.
			if(selectedList.size()==driverList.size()){
				selectAllText.setText("取消全选");
				allSelected = false;
			}else{
				selectAllText.setText("全选");
				allSelected = true;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car_time);
		setupTitleBar(0, MyDriverDeleteActivity.this, "删除司机", "", null);
		initViews();
		// The loading view is shown until the first response arrives.
		viewState = 1;
		updateViewVisibility();
		loadDrivers(0);
	}

	private void initViews() {
		deleteButton = (TextView)findViewById(R.id.addCarBtn) ;
		selectAllText = (TextView)findViewById(R.id.rightTV) ;
		errorView = (FrameLayout) findViewById(R.id.pageError);
		loadingView = (FrameLayout) findViewById(R.id.pageLoading);
		emptyView = (FrameLayout) findViewById(R.id.pageEmpty);
		listView = (ListView) this.findViewById(R.id.myXlistview);
		errorView.setOnClickListener(this);
		
		
		adapter = new DriverListAdapter();
		listView.setAdapter(adapter);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		selectAllText.setText("全选");
		selectAllText.setVisibility(View.VISIBLE);
		selectAllText.setOnClickListener(this);
		deleteButton.setText("删除司机");
		deleteButton.setOnClickListener(this);
	}


	/**
	 * In mode 0 the page is appended, and any other mode replaces driverList. On status 200 with
	 * null content nothing changes, not even the view state.
	 */
	private void loadDrivers(final int mode) {
		new NetworkTask(this) {
			private DriverBean driverResult;

			@Override
			public void onPostExecute() {
				// A failed append gives back the page that onFooterRefresh took.
				if (mode == 0 && page > 1 && (driverResult == null || driverResult.getStatus() != 200)) {
					page--;
				}
				if (driverResult != null) {
					if (driverResult.getStatus() == 200) {
						if (driverResult.getContent() != null) {
							hasNext = driverResult.getContent().isHasNext();
							// Replace mode empties driverList first; items are merged only when
							// totalNum is above 0.
							if (mode != 0) {
								driverList.clear();
							}
							// When totalNum is 0 the items are not read at all, so a replace-mode
							// load leaves the list empty.
							if (driverResult.getContent().getTotalNum() > 0) {
								List<DriverContentBean> items = driverResult
										.getContent().getItems();
								driverList.addAll(items);
							}
							if (driverList.size() == 0) {
								viewState = 4;
								// For example, deleting the last remaining driver clears the list
								// and reloads page 1. No items come back, so the activity finishes
								// instead of showing the empty view.
								if(!keepOpen){
									setResult(resultDeleted);
									finish();
								}
							} else {
								viewState = 5;
							}
							updateViewVisibility();
							adapter.notifyDataSetChanged();
						}

					} else {
						// A 501 status shows the server's message and a 500 status shows a generic
						// error. Any other failing status only updates the views.
						if (driverResult.getStatus() == 501) {
							UIUtils.showToast(driverResult.getMessage());
						} else if (driverResult.getStatus() == 500) {
							UIUtils.showToastRes(R.string.server_error);
						}
						// The error page is shown only when there is nothing to display. Otherwise
						// the rows already loaded stay visible.
						if (driverList.size() == 0) {
							viewState = 3;
						} else {
							viewState = 5;
						}
						updateViewVisibility();
					}
				} else {
					UIUtils.showToast(getString(R.string.server_busy));
					if (driverList.size() == 0) {
						viewState = 3;
					} else {
						viewState = 5;
					}
					updateViewVisibility();
				}
			}

			@Override
			public void doInBackground() {
				// Requests page-sized chunks of 10 records of type "3" for the current user. page
				// is read here on the background thread when the task runs.
				Map<String, Object> content = new HashMap<String, Object>();
				content.put("userId", ApplicationInfo.getInstance().getUserId());
				content.put("type", "3");
				content.put("page", page);
				content.put("count", 10);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "40008");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", content);
				try {
					driverResult = HttpManager.postJson(MyDriverDeleteActivity.this, params,
							DriverBean.class, true);
				} catch (Exception e) {
					// A thrown exception leaves driverResult null, so onPostExecute treats it like
					// an empty response and shows the busy message.
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * 删除司机
	 * @param driverIds 要删除的司机记录 id
	 */
	private void deleteDrivers(final List<String> driverIds) {
		// On failure the list and selection are left unchanged, so the user can retry the same
		// deletion.
		new NetworkTask(this) {
			private InfoBean infoResult;

			@Override
			public void onPostExecute() {
				if (infoResult != null) {
					// Success requires both status 200 and a message that exactly matches the
					// literal compared here.
					if (infoResult.getStatus() == 200&&"SUCESS".equals(infoResult.getMessage())) {
						UIUtils.showToast("删除司机成功");
						keepOpen = false;
						// The list is cleared by hand because the reload below uses append mode
						// (0) from page 1.
						driverList.clear();
						selectedList.clear();
						selectedIds = "";
						allSelected = true;
						selectAllText.setText("全选");
						page = 1;
						viewState = 1;
						updateViewVisibility();
						loadDrivers(0);
					} else {
						if (infoResult.getStatus() == 501) {
							UIUtils.showToast(infoResult.getMessage());
						} else if (infoResult.getStatus() == 500) {
							UIUtils.showToastRes(R.string.server_error);
						}
					}
				} else {
					UIUtils.showToast(getString(R.string.server_busy));
				}
			}

			@Override
			public void doInBackground() {
				Map<String, Object> content = new HashMap<String, Object>();
				content.put("userId", ApplicationInfo.getInstance().getUserId());
				// Sends the list of record ids gathered from the selected beans.
				content.put("rIds", driverIds);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "40009");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", content);
				try {
					infoResult = HttpManager.postJson(MyDriverDeleteActivity.this, params,
							InfoBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Exactly one of the four views is visible for the states 0, 1, 3, 4 and 5.
	 */
	private void updateViewVisibility() {
		loadingView.setVisibility(viewState == 0 || viewState == 1 ? View.VISIBLE
				: View.INVISIBLE);
		errorView.setVisibility(viewState == 3 ? View.VISIBLE : View.INVISIBLE);
		emptyView.setVisibility(viewState == 4 ? View.VISIBLE
				: View.INVISIBLE);
		listView.setVisibility(viewState == 5 ? View.VISIBLE : View.INVISIBLE);
	}

	class ViewHolder {
		ImageView carIcon;
		TextView carInfo;
		TextView carPhone;
		TextView busNumber;
		TextView authen;
		CheckBox selectBox;
		LinearLayout itemLayout;
	}

	class DriverListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return driverList.size();
		}

		@Override
		public Object getItem(int position) {
			// Both methods return the position itself rather than the bean. Row data is read
			// straight from driverList in getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(MyDriverDeleteActivity.this).inflate(
						R.layout.driver_delete_item, null);
				holder = new ViewHolder();
				holder.carIcon = (ImageView) convertView.findViewById(R.id.carIconIV);
				holder.carInfo = (TextView) convertView.findViewById(R.id.carInfoTV);
				holder.carPhone = (TextView) convertView.findViewById(R.id.carPhoneTV);
				holder.busNumber = (TextView) convertView
						.findViewById(R.id.busNumberTV);
				holder.authen = (TextView) convertView.findViewById(R.id.authenTV);
				holder.selectBox = (CheckBox) convertView.findViewById(R.id.cb_myCollectedcar_selected);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLL);
				convertView.setTag(holder);
			}
			// The checkbox state is recomputed from selectedList on every bind, because recycled
			// rows keep the previous row's check.
			final DriverContentBean bean  = driverList.get(position);
			if(selectedList.contains(driverList.get(position))){
				holder.selectBox.setChecked(true);
			}else{
				holder.selectBox.setChecked(false);
			}
			holder.itemLayout.setOnClickListener(new CarItemClickListener(holder,position));
			holder.carInfo.setText(bean.getDriverUserName());
			holder.carPhone.setText("(" + bean.getDriverUserPhone() + ")");
			// A value of "0" shows the unbound text in grey. Any other value shows the plate
			// number in black.
			String isBindTrue = bean.getIsBindTrue();
			if ("0".equals(isBindTrue)) {
				holder.busNumber.setText("未绑定车辆");
				holder.busNumber.setTextColor(getResources().getColor(R.color.index_grey));
			} else if("1".equals(isBindTrue)){
				holder.busNumber.setText("车牌号：" + bean.getPlateNumber());
				holder.busNumber.setTextColor(getResources().getColor(R.color.wallet_black));
			}else{
				holder.busNumber.setText("车牌号：" + bean.getPlateNumber());
				holder.busNumber.setTextColor(getResources().getColor(R.color.wallet_black));
			}
			// A row whose phone matches the logged-in user's phone always shows the plate number
			// in black, overriding the unbound text set above.
			if(bean.getDriverUserPhone().equals(ApplicationInfo.getInstance().getUserPhone())){
				holder.busNumber.setText("车牌号：" + bean.getPlateNumber());
				holder.busNumber.setTextColor(getResources().getColor(R.color.wallet_black));
			}
			String checkFlag = bean.getCheckFlag();
			// checkFlag "5" enables authen; every other value disables it.
			if("5".equals(checkFlag)){
				holder.authen.setText(bean.getCheckFlagName());
				holder.authen.setEnabled(true);
			}else if ("2".equals(checkFlag)){
				holder.authen.setText(bean.getCheckFlagName());
				holder.authen.setEnabled(false);
			}else if("3".equals(checkFlag)){
				holder.authen.setText(bean.getCheckFlagName());
				holder.authen.setEnabled(false);
			}else{
				holder.authen.setText(bean.getCheckFlagName());
				holder.authen.setEnabled(false);
			}
			// A blank picture value loads the default drawable. Both paths apply the same
			// transform and fit the image to the icon view.
			final String userPicture = bean.getUserPicture();
			if(!StringCheckUtil.isBlank(userPicture)){
				Picasso.with(MyDriverDeleteActivity.this).load(userPicture)
						.placeholder(R.drawable.default_img_pic).transform(new ImageTransform()).fit().into(holder.carIcon);
			}else {
				Picasso.with(MyDriverDeleteActivity.this).load(R.drawable.default_img_pic)
						.transform(new ImageTransform()).fit().into(holder.carIcon);
			}
			return convertView;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, and held-key repeats go to the superclass. It
		// gives the same result as the back arrow.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both lists are cleared so they hold no beans after the activity is destroyed.
		selectedList.clear();
		driverList.clear();
		
	}
}
