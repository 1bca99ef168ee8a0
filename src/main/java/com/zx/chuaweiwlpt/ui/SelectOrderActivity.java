/*
 * Lists the user's orders under three tabs, fetching five orders per page and showing them in a
 * pull-to-refresh list. A tab click sets orderType ("1", "2" or "3") and stores the tab index in
 * the OrderStateBean singleton. It then calls reloadOrders, which resets page to 1, shows the
 * loading view and calls loadOrders. The loadOrders callback merges the page into orderItems,
 * which the adapter reads directly, and sets state for refreshStateViews. onResume reads the
 * stored tab index back to decide which tab to show and load, and tapping an order either returns
 * it to a complaint form or opens its appraisal.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.GoodsOrderContentItemBean;
import com.zx.chuaweiwlpt.bean.OrderListBean;
import com.zx.chuaweiwlpt.bean.OrderListItemBean;
import com.zx.chuaweiwlpt.bean.OrderStateBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的订单页面
 *
 */
public class SelectOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * View states kept in state; refreshStateViews shows the loading view for IDLE and LOADING,
	 * and the error, empty or list view for the other three, one at a time.
	 */
	private static int STATE_IDLE = 0;
	private static int STATE_LOADING = 1;
	private static int STATE_ERROR = 3; // 操作错误
	private static int STATE_EMPTY = 4; // 空视图状态
	private static int STATE_CONTENT = 5;

	private PullToRefreshView pullToRefreshView;
	private LinearLayout dealingLayout; // 待处理布局
	private LinearLayout doingLayout; // 进行中布局
	private LinearLayout doneLayout; // 已完成布局
	private TextView dealingText; // 待处理标题
	private TextView doingText; // 进行中标题
	private TextView doneText; // 已完成标题
	private ListView listView;
	private FrameLayout pageErrorLayout; // 页面错误状态刷新视图
	private FrameLayout pageLoadingLayout; // 页面正在加载视图
	private FrameLayout pageEmptyLayout; // 页面数据为空视图

	private ApplicationInfo applicationInfo;
	private LinkedList<GoodsOrderContentItemBean> orderGoodsList;

	private OrderListAdapter orderAdapter;
	private int state = STATE_IDLE; // 状态
	/**
	 * Set from the server's hasNext on each page whose total is positive; onFooterRefresh asks for
	 * another page only while it is true.
	 */
	private boolean hasMore = false; // 是否还有更多
	/**
	 * One-based page number sent with each request; a reply merged while it is 1 replaces
	 * orderItems instead of appending.
	 */
	private int page = 1;
	/**
	 * Sent with the request: "1" for the pending tab, "2" for in progress, "3" for done, set by
	 * the select methods before they reload.
	 */
	private String orderType = "1"; // 订单类型
	/**
	 * False for the tab now selected, so tapping it again does not reload; after any select or
	 * reset call exactly one of the three is false.
	 */
	private boolean canSelectDealing = true;
	private boolean canSelectDoing = true;
	private boolean canSelectDone = true;
	private int orderStateFlag = 0; // 0表示待处理，1表示进行中，2表示已完成
	/**
	 * Backing data for the adapter and onItemClick; list positions map straight to indices here.
	 */
	private LinkedList<OrderListItemBean> orderItems;

	public SelectOrderActivity() {
		orderItems = new LinkedList<OrderListItemBean>();
	}

	/**
	 * 加载订单
	 */
	private void loadOrders(final int loadingType, final String orderType) {
		// The request takes the orderType argument but reads page from the field, both when the
		// body is built and when the reply is merged, so callers set page before calling.
		new NetworkTask(SelectOrderActivity.this) {
			// Stays null when postJson throws, which onPostExecute shows as the error view.
			private OrderListBean response;

			@Override
			public void onPostExecute() {
				if (response != null) {
					if (response.getStatus() == 200 && response.getContent() != null) {
                        // A positive total replaces the list with the first page's items, or
                        // appends later pages to it. A negative total leaves the list as it was.
                        if(response.getContent().getTotalNum() > 0) {
                            List<OrderListItemBean> items = response.getContent().getItems();
                            // Page 1 means a reload or pull-down, so old items are dropped; on
                            // page 2 a reply with 5 items grows a 5-item list to 10.
                            if (page == 1) {
                                orderItems.clear();
                            }
                            orderItems.addAll(items);
                            hasMore = response.getContent().isHasNext();
                        } else if(response.getContent().getTotalNum()== 0) {
                            orderItems.clear();
                        }
                        // Empty or content is chosen from the merged list, not from this page
                        // alone.
                        if(orderItems.size() == 0 ) {
                            state = STATE_EMPTY;
                        } else {
                            state = STATE_CONTENT;
                        }

						refreshStateViews();
					} else {
                        // Every non-200 reply ends in STATE_ERROR below, replacing the choice made
                        // here; a 501 carries a server message that is shown as-is, others show
                        // the generic server_error string.
                        if(orderItems.size() == 0) {
                            state = STATE_EMPTY;
                        }else {
                            state = STATE_CONTENT;
						}
						if(response.getStatus() == 501) {
                            state = STATE_ERROR;
                            UIUtils.showToast(response.getMessage());
						} else {
                            state = STATE_ERROR;
							UIUtils.showToastRes(R.string.server_error);
						}

						refreshStateViews();
					}
				} else {
					// A null response, as when the request threw, also shows the error view.
					state = STATE_ERROR;
					refreshStateViews();
				}

				// Runs after every outcome, since the list may have been cleared.
				orderAdapter.notifyDataSetChanged();
			}

			@Override
			public void doInBackground() {
				Map<String, Object> content = new HashMap<String, Object>();
				content.put("userId", ApplicationInfo.getInstance().getUserId());
				content.put("orderType", orderType);
				// count fixes the page size at 5.
				content.put("page", page);
				content.put("count", 5);

				Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "320061");
				params.put("tokenId", applicationInfo.getTokenId());
				params.put("content", content);

				try {
					response = HttpManager.postJson(SelectOrderActivity.this, params, OrderListBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Pulling the header reloads page 1 and pulling the footer loads the next page; this
		// activity handles both.
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		dealingLayout = (LinearLayout) findViewById(R.id.dealingLL);
		doingLayout = (LinearLayout) findViewById(R.id.doingLL);
		doneLayout = (LinearLayout) findViewById(R.id.doneLL);
		dealingText = (TextView) findViewById(R.id.dealingTV);
		doingText = (TextView) findViewById(R.id.doingTV);
		doneText = (TextView) findViewById(R.id.doneTV);

		listView = (ListView) findViewById(R.id.myXlistview);
		orderAdapter = new OrderListAdapter();
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(this);

		pageErrorLayout = (FrameLayout) findViewById(R.id.pageError);
		pageLoadingLayout = (FrameLayout) findViewById(R.id.pageLoading);
		pageEmptyLayout = (FrameLayout) findViewById(R.id.pageEmpty);

		// Tapping the error view retries through reloadOrders; the three tab layouts route to the
		// tab cases in onClick.
		pageErrorLayout.setOnClickListener(this);
		dealingLayout.setOnClickListener(this);
		doingLayout.setOnClickListener(this);
		doneLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab case stores its index 0 to 2 in OrderStateBean before selecting, so onResume
		// reselects that tab when the screen comes back.
		switch (v.getId()) {
			case R.id.pageError: // 错误视图重新加载
				reloadOrders();
				break;
			case R.id.leftLL:
				finish();
				break;
			case R.id.dealingLL:
                OrderStateBean.getInstance().setOrderStateFlag(0);
				selectDealingTab();
				break;
			case R.id.doingLL:
                OrderStateBean.getInstance().setOrderStateFlag(1);
				selectDoingTab();
				break;
			case R.id.doneLL:
                OrderStateBean.getInstance().setOrderStateFlag(2);
				selectDoneTab();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_order_select);
		setupTitleBar(0, this, "我的订单", "", null);

		applicationInfo = ApplicationInfo.getInstance();
		orderGoodsList = new LinkedList<GoodsOrderContentItemBean>();
		initViews();

        // Only marks the pending tab as selected; the first load comes from onResume, which runs
        // after onCreate.
        resetToDealingTab();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picked for a complaint: the order and its counterpart go back to the complaint form. Otherwise a
		// finished order is appraised (request 100 reloads the list afterwards).
		OrderListItemBean item = orderItems.get(position);
		// The complaint flag defaults to false when the caller set none; outside complaint mode,
		// tapping an order whose type is not "4" does nothing.
		if (getIntent().getBooleanExtra("orderComplain", false)) {
			setResult(1001, new Intent().putExtra("orderId", item.getId()).putExtra("complainedName", item.getDispatchUserName())
					.putExtra("complainedPhone", item.getDispatchUserPhone()));
			finish();
		} else if ("4".equals(item.getOrderType())) {
			startActivityForResult(new Intent(this, AppraiseOrderActivity.class).putExtra("orderId", item.getId())
					.putExtra("areUserId", item.getDispatchUserId()), 100);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		LogUtil.debug("GoodsOrderFragment", "onResume......");
		// The tab index saved by onClick decides which tab to show on every resume, including the
		// first one after onCreate.
		orderStateFlag = OrderStateBean.getInstance().getOrderStateFlag();
		LogUtil.debug("GoodsOrderFragment", "orderstateflag......" + orderStateFlag);
		// Flags 1 and 2 go through the select methods, which reload only if that tab is not
		// already current; any other value reloads the current orderType straight away.
		if(orderStateFlag == 1) { // 进行中
			selectDoingTab();
		}else if(orderStateFlag == 2) {
			selectDoneTab();
		}else {
			// 请求对应的数据，状态和页面号都进行相应的初始化
			orderGoodsList.clear();
			state = STATE_LOADING;
			refreshStateViews();

			page = 1;
			loadOrders(0, orderType);
		}
	}

	/**
	 * 刷新显示不同的状态
	 */
	private void refreshStateViews() {
		// Each view is visible only for its own state, so exactly one of the four shows for any of
		// the five states.
		pageLoadingLayout.setVisibility(state == STATE_IDLE || state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		pageErrorLayout.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
		pageEmptyLayout.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.INVISIBLE);
		listView.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 重新加载订单
	 */
	private void reloadOrders() {
		// Resetting to page 1 makes the loadOrders callback clear orderItems before adding, and
		// the loading view covers the list until the reply comes.
		page = 1;
		orderGoodsList.clear();
		state = STATE_LOADING;
		refreshStateViews();
		loadOrders(0, orderType);
	}

    /**
     * 选择待处理订单
     */
    private void selectDealingTab() {
        // Runs only when the pending tab is not already current; orderType must be set before
        // reloadOrders because it is passed to loadOrders at that call.
        if (canSelectDealing) {
            dealingText.setTextColor(getResources().getColor(R.color.myorder_nav_title_selected));
            doingText.setTextColor(getResources().getColor(R.color.blackTextColor));
            doneText.setTextColor(getResources().getColor(R.color.blackTextColor));

            orderType = "1";
            reloadOrders();

            // Afterwards only this tab's flag is false, marking it as current.
            canSelectDealing = false;
            canSelectDoing = true;
            canSelectDone = true;
        }
    }

    /**
     * 选择进行中订单
     */
    private void selectDoingTab() {
        // Same steps as selectDealingTab, with orderType "2" and the middle tab highlighted.
        if (canSelectDoing) {
            dealingText.setTextColor(getResources().getColor(R.color.blackTextColor));
            doingText.setTextColor(getResources().getColor(R.color.myorder_nav_title_selected));
            doneText.setTextColor(getResources().getColor(R.color.blackTextColor));

            orderType = "2";
            reloadOrders();

            canSelectDealing = true;
            canSelectDoing = false;
            canSelectDone = true;
        }
    }

    /**
     * 选择已完成订单
     */
    private void selectDoneTab() {
        // Same steps as the other tabs, with orderType "3"; afterwards only the done tab ignores
        // taps.
        if (canSelectDone) {
            dealingText.setTextColor(getResources().getColor(R.color.blackTextColor));
            doingText.setTextColor(getResources().getColor(R.color.blackTextColor));
            doneText.setTextColor(getResources().getColor(R.color.myorder_nav_title_selected));

            orderType = "3";
            reloadOrders();

            canSelectDealing = true;
            canSelectDoing = true;
            canSelectDone = false;
        }
    }

    /**
     * 界面重置为待处理状态
     */
    public void resetToDealingTab() {

        // Sets the same colors, type and flags as selectDealingTab but starts no request, so the
        // load must come from elsewhere, here from onResume.
        dealingText.setTextColor(getResources().getColor(R.color.myorder_nav_title_selected));
        doingText.setTextColor(getResources().getColor(R.color.blackTextColor));
        doneText.setTextColor(getResources().getColor(R.color.blackTextColor));

        orderType = "1";

        canSelectDealing = false;
        canSelectDoing = true;
        canSelectDone = true;
    }

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The 1000 ms delay comes before the request, and resetFooter is called right after
		// loadOrders is started, not from its reply callback.
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasMore) {
					// Page goes up first because loadOrders reads the field; after page 2 it asks
					// for page 3.
					page++;
					loadOrders(0, orderType);
				} else {
					UIUtils.showToast("没有数据了");
				}

				// 此处暂时没有考虑更新失败的情况
				pullToRefreshView.resetFooter();
			}
		}, 1000);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 重新加载数据
				page = 1;
				// Unlike reloadOrders, no loading view is shown; whichever view is visible stays
				// until page 1 returns and replaces the list.
				loadOrders(1, orderType);

				// 此处暂时没有考虑更新失败的情况
				pullToRefreshView.resetHeader();
			}
		}, 1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100, the appraisal screen, triggers a refresh, whatever its resultCode.
		switch (requestCode) {
			case 100:
				// 刷新
				onHeaderRefresh(pullToRefreshView);
				break;
		}
	}

	/**
	 * 订单列表Adapter
	 */
	class OrderListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts orderItems directly, so anything that changes the list must call
			// notifyDataSetChanged, as loadOrders does.
			return orderItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Row data is not served here; getView and onItemClick read orderItems by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder;
			if (convertView != null) {
				holder = (OrderViewHolder) convertView.getTag();
			} else {
				// A built-in single-text row; the holder set as its tag holds no views, so text1
				// is looked up on each bind.
				convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
				convertView.setTag(new OrderViewHolder());
			}
			// The row text is batch number, route and type name; batch B1 from A to C with type
			// name X shows "B1  A→C  X".
			OrderListItemBean item = orderItems.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getBatchNum() + "  " + item.getBeginOrgName()
					+ "→" + item.getEndOrgName() + "  " + item.getOrderTypeName());
			return convertView;
		}
	}

	/**
	 * Empty tag object; rows cache no views.
	 */
	class OrderViewHolder {
	}
}
