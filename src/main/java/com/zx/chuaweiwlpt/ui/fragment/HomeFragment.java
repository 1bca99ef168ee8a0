/*
 * Shows a paged list of orders for one of three order states, with a tab strip for choosing the
 * state in three copies: one as a list header, one floating over the list, and one inside a scroll
 * view that stands in for the list. Loads go through HomePresenter, which receives the shared
 * orders list and reports back through onOrdersLoaded, onHideLoading, setHasMore, showOrderCounts
 * and showPage. The fragment owns pageIndex, orderState and pageState, which those callbacks read
 * and change. Fresh loads (resume, tab change, error tap, header pull, refresh broadcast) restart
 * at page 1, while footer pulls step forward. initViews must run before onResume, since onResume
 * uses the adapter and the tab views it builds.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.OrderListAdapter;
import com.zx.chuaweiwlpt.adapter.OrderListAdapter.Callback;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.OrderListItemBean;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.ui.presenter.HomePresenter;
import com.zx.chuaweiwlpt.ui.callback.VerifyFormCallback;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView.OnFooterRefreshListener;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HomeFragment extends BaseFragment implements OnClickListener,
        OnScrollListener, OnItemClickListener, Callback, VerifyFormCallback,
        OnFooterRefreshListener, OnHeaderRefreshListener {

	private static final String TAG = "HomeFragment";

	private FrameLayout pageError;
	private FrameLayout pageLoading;
	private FrameLayout pageEmpty;
	/**
	 * Carries two header views, the ad header at position 0 and a tab strip at position 1, so list
	 * positions count those two first.
	 */
	private ListView myXlistView;
	private TextView headPendingOrdersTV;
	private TextView headInTheOrderTV;
	private TextView headHistoryOrdersTV;
	private TextView localPendingOrdersTV;
	private TextView localInTheOrderTV;
	private TextView localHistoryOrdersTV;
	private LinearLayout headPendingOrdersLL;
	private LinearLayout headInTheOrderLL;
	private LinearLayout headHistoryOrdersLL;
	private LinearLayout localPendingOrdersLL;
	private LinearLayout localInTheOrderLL;
	private LinearLayout localHistoryOrdersLL;
	/**
	 * Wraps the list; its pull-down and pull-up gestures call onHeaderRefresh and onFooterRefresh
	 * on this fragment.
	 */
	private PullToRefreshView mainScrollView;
	private View headView;
	/**
	 * Tab strip drawn over the list; onScroll and showPage show it once the ad header has left the
	 * screen.
	 */
	private View localFloatView;
	/**
	 * Tab key "1", "2" or "3", sent with every loadOrderList call and used by updateTabStyle to
	 * pick the highlighted tabs; the adapter is given the value held when initViews runs.
	 */
	private String orderState = "1";
	/**
	 * 0 or 1 shows loading, 3 error, 4 empty, 5 the list. showPage maps these to views.
	 */
	private int pageState = 0;
	/**
	 * The adapter and every loadOrderList call get this same list object; onOrdersLoaded and
	 * onHideLoading choose between empty, error and list pages from its size alone.
	 */
	private List<OrderListItemBean> orders = new ArrayList<OrderListItemBean>();
	private OrderListAdapter adapter;
	/**
	 * 1-based. It resets to 1 on every fresh load and is increased only by onFooterRefresh.
	 */
	private int pageIndex = 1;
	private View rootView;
	private SystemConfigDao configManager;
	private HomePresenter presenter;
	private LinearLayout headViewPageParentLL;
	private ImageView headDefaultAdIV;
	/**
	 * Set by setHasMore. It gates paging and header refresh.
	 */
	private boolean hasMore = true;
	/**
	 * True while a footer load is out. Its failure reaches onHideLoading, which steps pageIndex
	 * back.
	 */
	private boolean footerLoading = false;
	private BroadcastReceiver refreshReceiver;
	/**
	 * Shown whenever the list is hidden (loading, error, empty) and holds its own ad and tab
	 * strip, so tabs stay usable without the list.
	 */
	private ScrollView scrollView;
	private TextView scrollPendingOrdersTV;
	private TextView scrollInTheOrderTV;
	private TextView scrollHistoryOrdersTV;
	private LinearLayout scrollPendingOrdersLL;
	private LinearLayout scrollInTheOrderLL;
	private LinearLayout scrollHistoryOrdersLL;
	private LinearLayout scrollViewPageParentLL;
	private ImageView scrollDefaultAdIV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		presenter = new HomePresenter(getActivity(), this);
		configManager = SystemConfigDao.getInstance(getActivity());
		initViews();
		// onCreateView can run again on the same instance when the view is rebuilt, so the older
		// receiver is unregistered first and only one registration exists at a time.
		if (refreshReceiver != null) {
			getActivity().unregisterReceiver(refreshReceiver);
		}
		registerRefreshReceiver();
		LogUtil.debug(TAG, "onCreateView");
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the field after unregistering stops a second unregister, which would throw
		// IllegalArgumentException for a receiver no longer registered.
		if (refreshReceiver != null) {
			getActivity().unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onResume() {
		// Counts are requested only when a user id is present; the order list below is requested
		// either way.
		if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserId())) {
			presenter.loadOrderCounts();
		}
		// Clearing the list and showing the loading page before the request keeps orders from an
		// earlier load off screen while page 1 is fetched.
		pageState = 1;
		orders.clear();
		adapter.notifyDataSetChanged();
		showPage();
		updateTabStyle();
		LogUtil.debug(TAG, " xlistView.getScrollY():"
				+ myXlistView.getScrollY());
		pageIndex = 1;
		// A fresh load passes 0 as the second argument; only onHeaderRefresh passes 1. The last
		// argument is always the negation of messageStateChanged.
		presenter.loadOrderList(orderState, 0, pageIndex, orders, false,
				messageStateChanged ? false : true);
		super.onResume();
	}

	/**
	 * Each tab strip uses the same ids, so every lookup goes through its own parent view to reach
	 * that copy's TextViews and layouts.
	 */
	private void initViews() {
		pageError = (FrameLayout) rootView.findViewById(R.id.pageError);
		pageLoading = (FrameLayout) rootView.findViewById(R.id.pageLoading);
		pageEmpty = (FrameLayout) rootView.findViewById(R.id.pageEmpty);
		myXlistView = (ListView) rootView.findViewById(R.id.myXlistview);
		ImageView iv_emptyPage = (ImageView) rootView
				.findViewById(R.id.iv_emptyPage);
		Picasso.with(getActivity()).load(R.drawable.car_empty).into(iv_emptyPage);

		headView = View.inflate(getActivity(), R.layout.index_head_view, null);
		headViewPageParentLL = (LinearLayout) headView
				.findViewById(R.id.viewPageParentLL);
		headDefaultAdIV = (ImageView) headView
				.findViewById(R.id.defaultAdIV);

		// Added before the tab strip, so the ad header sits at position 0 and the tabs at position
		// 1, which onScroll relies on.
		myXlistView.addHeaderView(headView);

		View curView = View.inflate(getActivity(),
				R.layout.index_float_window, null);
		headPendingOrdersTV = (TextView) curView
				.findViewById(R.id.pendingOrdersTV);
		headInTheOrderTV = (TextView) curView.findViewById(R.id.inTheOrderTV);
		headHistoryOrdersTV = (TextView) curView
				.findViewById(R.id.historyOrdersTV);
		headPendingOrdersLL = (LinearLayout) curView
				.findViewById(R.id.pendingOrdersLL);
		headInTheOrderLL = (LinearLayout) curView
				.findViewById(R.id.inTheOrderLL);
		headHistoryOrdersLL = (LinearLayout) curView
				.findViewById(R.id.historyOrdersLL);
		// All listeners get headView as the anchor whose height sets how far a repeated tap
		// scrolls.
		headPendingOrdersLL
				.setOnClickListener(new TabClickListener("1", headView, true));// 待处理
		headInTheOrderLL
				.setOnClickListener(new TabClickListener("2",  headView, true));// 进行中
		headHistoryOrdersLL
				.setOnClickListener(new TabClickListener("3",  headView, true));// 历史订单

		myXlistView.addHeaderView(curView);

		mainScrollView = (PullToRefreshView) rootView.findViewById(R.id.mainScrollView);
		mainScrollView.setOnHeaderRefreshListener(this);
		mainScrollView.setOnFooterRefreshListener(this);
		
		localFloatView = rootView.findViewById(R.id.localFloatView);
		// Starts hidden; onScroll and showPage decide when it appears.
		localFloatView.setVisibility(View.GONE);
		localPendingOrdersTV = (TextView) localFloatView
				.findViewById(R.id.pendingOrdersTV);
		localInTheOrderTV = (TextView) localFloatView
				.findViewById(R.id.inTheOrderTV);
		localHistoryOrdersTV = (TextView) localFloatView
				.findViewById(R.id.historyOrdersTV);
		localPendingOrdersLL = (LinearLayout) localFloatView
				.findViewById(R.id.pendingOrdersLL);
		localInTheOrderLL = (LinearLayout) localFloatView
				.findViewById(R.id.inTheOrderLL);
		localHistoryOrdersLL = (LinearLayout) localFloatView
				.findViewById(R.id.historyOrdersLL);
		localPendingOrdersLL
				.setOnClickListener(new TabClickListener("1", headView, false));// 待处理
		localInTheOrderLL
				.setOnClickListener(new TabClickListener("2",  headView, false));// 进行中
		localHistoryOrdersLL
				.setOnClickListener(new TabClickListener("3",  headView, false));// 历史订单

		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

		scrollView.setVisibility(View.GONE);
		View scrollFloatView = rootView.findViewById(R.id.scrollFloatView);

		scrollPendingOrdersTV = (TextView) scrollFloatView
				.findViewById(R.id.pendingOrdersTV);
		scrollInTheOrderTV = (TextView) scrollFloatView
				.findViewById(R.id.inTheOrderTV);
		scrollHistoryOrdersTV = (TextView) scrollFloatView
				.findViewById(R.id.historyOrdersTV);
		scrollPendingOrdersLL = (LinearLayout) scrollFloatView
				.findViewById(R.id.pendingOrdersLL);
		scrollInTheOrderLL = (LinearLayout) scrollFloatView
				.findViewById(R.id.inTheOrderLL);
		scrollHistoryOrdersLL = (LinearLayout) scrollFloatView
				.findViewById(R.id.historyOrdersLL);
		scrollPendingOrdersLL
				.setOnClickListener(new TabClickListener("1", headView, false));// 待处理
		scrollInTheOrderLL
				.setOnClickListener(new TabClickListener("2",  headView, false));// 进行中
		scrollHistoryOrdersLL
				.setOnClickListener(new TabClickListener("3",  headView, false));// 历史订单
		

		
		scrollViewPageParentLL = (LinearLayout) rootView.findViewById(R.id.scrollViewPageParentLL);
		scrollDefaultAdIV = (ImageView) rootView.findViewById(R.id.scrollDefaultAdIV);
		
		// Both ad areas are filled, as the scroll view's copy shows while the list is hidden.
		presenter.showAdvertisement(scrollDefaultAdIV, scrollViewPageParentLL);
		presenter.showAdvertisement(headDefaultAdIV, headViewPageParentLL);

		myXlistView.setOnScrollListener(this);
		myXlistView.setOnItemClickListener(this);

		pageError.setOnClickListener(this);

		// The adapter shares the orders list, so whatever is added to it shows up after
		// notifyDataSetChanged.
		adapter = new OrderListAdapter(orders, getActivity(), presenter,
				orderState);
		adapter.setCallback(this);
		myXlistView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the error page retries page 1 with hasMore set back to true, and refreshes
		// counts when a user id is present.
		case R.id.pageError:
			pageIndex = 1;
			pageState = 1;// 显示loading
			showPage();
			hasMore = true;
			LogUtil.debug(TAG, "onClick pageError requestOrderList");
			presenter.loadOrderList(orderState, 0, pageIndex, orders, false,
					messageStateChanged ? false : true);
			if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance()
					.getUserId())) {
				presenter.loadOrderCounts();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onOrderChanged() {
		presenter.loadOrderCounts();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {// 加载更多
		// Runs on the main thread after a 1000 ms delay. A successful pull moves pageIndex
		// forward, for example from 2 to 3, and a failed one has onHideLoading step it back to 2.
		mainScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtil.debug(TAG, "hasNext....." + hasMore);
				if (hasMore) {
					pageIndex++;
					LogUtil.debug(TAG, "onFooterRefresh requestOrderList");
					presenter.loadOrderList(orderState, 0, pageIndex, orders,
							false, messageStateChanged ? false : true);
				} else {
					// With no more pages, the toast is skipped while the error page (state 3) is
					// up.
					if (pageState != 3) {
						UIUtils.showToast("没有数据了");
					}
				}
				presenter.showAdvertisement(scrollDefaultAdIV, scrollViewPageParentLL);
				presenter.showAdvertisement(headDefaultAdIV, headViewPageParentLL);
				// Set after the ad calls, which also end in onHideLoading without a failed load.
				footerLoading = hasMore;
				// Ends the footer pull right away, without waiting for the requested page.
				mainScrollView.resetFooter();
			}
		}, 1000);

	}

	@Override
	public void showOrderCounts(String pendingSize, String inTheOrder,
			String historyOrders) {
		// All three strips get the same strings. scrollTopIfFew later parses the floating copy, so
		// each count must be an integer, optionally wrapped in parentheses.
		localPendingOrdersTV.setText(pendingSize);
		localInTheOrderTV.setText(inTheOrder);
		localHistoryOrdersTV.setText(historyOrders);
		headPendingOrdersTV.setText(pendingSize);
		headInTheOrderTV.setText(inTheOrder);
		headHistoryOrdersTV.setText(historyOrders);
		scrollPendingOrdersTV.setText(pendingSize);
		scrollInTheOrderTV.setText(inTheOrder);
		scrollHistoryOrdersTV.setText(historyOrders);
	}

	@Override
	public void setHasMore(boolean has) {
		hasMore = has;
	}

	@Override
	public void showPage() {
		// States 0, 1, 3, 4 and 5 each show exactly one of loading, error, empty and list; any
		// other value hides all four.
		pageLoading.setVisibility(pageState == 0 || pageState == 1 ? View.VISIBLE
				: View.GONE);
		pageError.setVisibility(pageState == 3 ? View.VISIBLE : View.GONE);
		pageEmpty.setVisibility(pageState == 4 ? View.VISIBLE : View.GONE);
		myXlistView.setVisibility(pageState == 5 ? View.VISIBLE : View.GONE);
		
		LogUtil.debug(TAG, "showPage mState:" + pageState);
		LogUtil.debug(TAG, "scrollView" + (scrollView.getVisibility() == View.GONE));

		if (pageState == 5) {
			mainScrollView.setScrollMode(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			scrollView.setVisibility(View.GONE);
			if (myXlistView.getScrollY() >= headView
					.getMeasuredHeight()) {
				localFloatView.setVisibility(View.VISIBLE);
			} else {
				localFloatView.setVisibility(View.GONE);
			}
		} else {
			mainScrollView.setScrollMode(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			scrollView.setVisibility(View.VISIBLE);
			localFloatView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {// 重新刷新
		// After a 1000 ms delay, page 1 is reloaded without clearing orders, so the old items stay
		// visible until the result arrives; counts and ads are refreshed as well.
		mainScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 1;
				LogUtil.debug(TAG, "onHeaderRefresh requestOrderList");
				presenter.loadOrderList(orderState, 1, pageIndex, orders,
						false, messageStateChanged ? false : true);
				if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance()
						.getUserId())) {
					presenter.loadOrderCounts();
				}
				presenter.showAdvertisement(scrollDefaultAdIV, scrollViewPageParentLL);
				presenter.showAdvertisement(headDefaultAdIV, headViewPageParentLL);
				mainScrollView.resetHeader();
			}
		}, 1000);
	}

	@Override
	public void onOrdersLoaded(final boolean firstPage) {
		// Cleared first, so an onHideLoading that arrives after a successful footer load leaves
		// pageIndex as it is.
		footerLoading = false;
		if (orders.size() == 0) {
			pageState = 4;// 无数据
		} else {
			pageState = 5;// 展示数据
		}
		showPage();
		adapter.notifyDataSetChanged();
		// Delayed 300 ms so that headView has a measured height. The negative offset of one header
		// height scrolls the ad out and leaves the tab strip at the top, only for a first page
		// with more than two orders that is still showing its first row.
		UIUtils.postToMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				// 如果在列表大于两条，移动到Header的高度，顶部让标头显示
				if (firstPage
						&& orders.size() > 2
						&& myXlistView.getFirstVisiblePosition() == 0){
					myXlistView.smoothScrollToPositionFromTop(0,
							-headView.getMeasuredHeight());
				}
			}
		}, 300);
	}

	@Override
	public void onHideLoading() {
		// A failed footer load steps the page back, so the next pull asks for that page again.
		if (footerLoading && pageIndex > 1) {
			pageIndex--;
		}
		footerLoading = false;
		// After a failure, an empty list gives the error page with its retry tap. Orders already
		// on screen stay visible: for example, a failed pull for page 2 shows the list again and
		// pageIndex goes back to 1.
		if (orders.size() == 0) {
			pageState = 3;// 显示错误页面
		} else {
			pageState = 5;// 显示内容页面
		}
		showPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// firstVisibleItem counts the header views, so a value of 1 or more means the ad header at
		// position 0 has scrolled off and the floating copy takes the place of the tab header.
		if (firstVisibleItem >= 1) {
			localFloatView.setVisibility(View.VISIBLE);
		} else {
			localFloatView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void updateTabStyle() {// 更改颜色
		// All nine tab backgrounds are reset first, so only the three tabs matching orderState end
		// up highlighted; an unknown key leaves all nine transparent.
		scrollPendingOrdersLL.setBackgroundResource(R.color.transparent);
		scrollInTheOrderLL.setBackgroundResource(R.color.transparent);
		scrollHistoryOrdersLL.setBackgroundResource(R.color.transparent);
		
		headInTheOrderLL.setBackgroundResource(R.color.transparent);
		headHistoryOrdersLL.setBackgroundResource(R.color.transparent);
		headPendingOrdersLL.setBackgroundResource(R.color.transparent);
		
		localPendingOrdersLL.setBackgroundResource(R.color.transparent);
		localInTheOrderLL.setBackgroundResource(R.color.transparent);
		localHistoryOrdersLL.setBackgroundResource(R.color.transparent);

		LogUtil.debug(TAG, "changeBtnStyle mOrderState:" + orderState);
		switch (orderState) {
		case "1":// 待处理
			headPendingOrdersLL.setBackgroundResource(R.drawable.tabcard_pressed);
			localPendingOrdersLL.setBackgroundResource(R.drawable.tabcard_pressed);
			scrollPendingOrdersLL.setBackgroundResource(R.drawable.tabcard_pressed);
			break;
		case "2":// 进行中
			headInTheOrderLL.setBackgroundResource(R.drawable.tabcard_pressed);
			localInTheOrderLL.setBackgroundResource(R.drawable.tabcard_pressed);
			scrollInTheOrderLL.setBackgroundResource(R.drawable.tabcard_pressed);
			break;
		case "3":// 历史订单
			headHistoryOrdersLL.setBackgroundResource(R.drawable.tabcard_pressed);
			localHistoryOrdersLL.setBackgroundResource(R.drawable.tabcard_pressed);
			scrollHistoryOrdersLL.setBackgroundResource(R.drawable.tabcard_pressed);
			break;
		default:
			break;
		}
	}

	/**
	 * A matching broadcast runs the whole onResume path: counts, a cleared list and a fresh page-1
	 * load.
	 */
	private void registerRefreshReceiver() {
		refreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.zx.chuaweiwlpt.REFRESH_HOME_PAGE")) {// 刷新首页数据
					LogUtil.debug(TAG, "onReceive REFRESH_HOME_PAGE");
					onResume();
				}
			}

		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zx.chuaweiwlpt.REFRESH_HOME_PAGE");
		getActivity().registerReceiver(refreshReceiver, filter);
	}

	class TabClickListener implements OnClickListener {

		private final String tabKey;
		private final View anchorView;
		private final boolean fromHeaderOrFoot;

		TabClickListener(String tabKey, View anchorView, boolean fromHeader) {
			super();
			this.tabKey = tabKey;
			this.anchorView = anchorView;
			this.fromHeaderOrFoot = fromHeader;
		}

		@Override
		public void onClick(View v) {
			// Switching tabs calls scrollTabToTop before orderState changes, then clears the list,
			// shows loading, resets paging and requests page 1. This is the only load that passes
			// true as the fifth argument.
			if (!orderState.equals(tabKey)) {
				scrollTabToTop(tabKey);
				orderState = tabKey;
				updateTabStyle();
				pageState = 1;
				orders.clear();
				adapter.notifyDataSetChanged();
				showPage();

				pageIndex = 1;
				hasMore = true;
				LogUtil.debug(TAG, "onClick requestOrderList");
				presenter.loadOrderList(orderState, 0, pageIndex, orders, true,
						messageStateChanged ? false : true);
			} else {
				int firstVisiblePosition = myXlistView.getFirstVisiblePosition();
				if (firstVisiblePosition == 0) {

				}
				// A repeated tap on the current tab only scrolls, moving up by one anchor height
				// when more than two orders are listed and the top row is visible.
				if (orders.size() > 2
						&& myXlistView.getFirstVisiblePosition() == 0){
					myXlistView.smoothScrollToPositionFromTop(0,
							-anchorView.getMeasuredHeight());
				}
			}
		}
	}

	/**
	 * Reads the target tab's count from the floating strip; keys other than "1" to "3" do nothing.
	 */
	private void scrollTabToTop(String tabKey) {
		switch (tabKey) {
		case "1":
			scrollTopIfFew(localPendingOrdersTV);
			break;
		case "2":
			scrollTopIfFew(localInTheOrderTV);
			break;
		case "3":
			scrollTopIfFew(localHistoryOrdersTV);
			break;
		default:
			break;
		}
	}

	/**
	 * Parentheses are removed before parsing, so "(2)" gives 2, which is at most 2 and scrolls to
	 * the top. Blank text skips the check, and any other non-integer text makes parseInt throw
	 * NumberFormatException.
	 */
	private void scrollTopIfFew(TextView textview) {
		String text = textview.getText().toString().trim();
		if (!StringCheckUtil.isBlank(text)) {
			text = StringUtils.replaceEach(text, new String[] { "(", ")" },
					new String[] { "", "" }).trim();
			if (Integer.parseInt(text) <= 2) {
				myXlistView.smoothScrollToPosition(0);
			}
		}
	}
}
