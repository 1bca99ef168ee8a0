/*
 * Shows a pageable list of waybills the user can pick, and hands the chosen one back to the
 * calling screen as an activity result. onCreate reads the "id" extra, builds the views and starts
 * the first page load. Header pulls clear the list and reload from page 1; footer pulls ask for
 * the next page while hasMore is set. Each load runs a ProgressDialogTask that posts a JSON
 * request in runTask and folds the reply into orders, hasMore, page and state in onTaskFinished.
 * updateStateViews turns state into which of the loading, error, empty or list views is visible.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.WaybillChooseBean;
import com.zx.chuaweiwlpt.bean.WaybillChooseContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运单选择页面
 *
 */
public class WaybillChooseActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Values for the state field; updateStateViews maps IDLE and LOADING to the loading page and
     * each other value to exactly one of the error, empty or list views.
     */
    private static int STATE_IDLE = 0;
    private static int STATE_LOADING = 1;
    private static int STATE_ERROR = 3;
    private static int STATE_EMPTY = 4;
    private static int STATE_CONTENT = 5;

    private ListView listView;
    private FrameLayout loadingPage;
    private FrameLayout errorPage;
    private FrameLayout emptyPage;
    private PullToRefreshView refreshView;
    private WaybillAdapter adapter;

    /**
     * page is 1-based and footer refresh moves it forward. hasMore gates footer paging; while it
     * is false, a footer pull only shows a toast.
     */
    private boolean hasMore = false;
    private int page = 1;
    private int state = STATE_IDLE;
    /**
     * Accumulates every page loaded so far; the adapter reads this list directly, so each change
     * is followed by notifyDataSetChanged.
     */
    private List<WaybillChooseContentBean> orders = new ArrayList<WaybillChooseContentBean>();
    /**
     * Taken from the "id" intent extra and sent with every page request; it stays null if the
     * intent carries no extras.
     */
    private String orderId;

    private void initViews() {
        listView = (ListView) findViewById(R.id.myXlistview);
        errorPage = (FrameLayout) findViewById(R.id.pageError);
        loadingPage = (FrameLayout) findViewById(R.id.pageLoading);
        emptyPage = (FrameLayout) findViewById(R.id.pageEmpty);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

        adapter = new WaybillAdapter();
        listView.setAdapter(adapter);
        errorPage.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    /**
     * Shows exactly one of the four views for the current state, so callers only set state and
     * then call this.
     */
    private void updateStateViews() {
        loadingPage
                .setVisibility((state == STATE_IDLE || state == STATE_LOADING) ? View.VISIBLE
                        : View.INVISIBLE);
        errorPage
                .setVisibility(state == STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
        emptyPage.setVisibility(state == STATE_EMPTY ? View.VISIBLE
                : View.INVISIBLE);
        listView.setVisibility(state == STATE_CONTENT ? View.VISIBLE
                : View.INVISIBLE);
    }

    /**
     * 分页查询可选运单
     */
    private void loadOrders() {
        ProgressDialogTask task = new ProgressDialogTask(this) {

            private WaybillChooseBean response;

            @Override
            public void runTask() {
                // Request body: the order id, a fixed page size of 10 and the current 1-based
                // page; the same 10 is the threshold onTaskFinished uses to set hasMore.
                Map<String, Object> bodyParams = new HashMap<String, Object>();
                bodyParams.put("id", orderId);
                bodyParams.put("count", 10);
                bodyParams.put("page", page);

                // The outer envelope carries the request code, the login token from
                // ApplicationInfo and the body above under "content".
                Map<String, Object> baseMap = new HashMap<String, Object>();
                baseMap.put("inCode", "320080");

                baseMap.put("tokenId",ApplicationInfo.getInstance().getTokenId());
                baseMap.put("content", bodyParams);

                // Any exception is only logged, which leaves response null so onTaskFinished takes
                // its server-busy branch.
                try {
                    response = HttpManager.postJson(
                            WaybillChooseActivity.this, baseMap,
                            WaybillChooseBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public String getLoadingMessage() {
                return "";
            }

            @Override
            public void onTaskFinished() {
                // A failed or null reply rolls back the page++ done by onFooterRefresh, so the
                // next footer pull asks for the same page again: a failed page 3 leaves page at 2.
                // Page 1 is never rolled below 1.
                if ((response == null || response.getStatus() != 200) && page > 1) {
                    page--;
                }
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response != null && response.getContent() != null) {
                            if(response.getContent().getOrderList() != null && response.getContent().getOrderList().size()>0){
                                List<WaybillChooseContentBean> orderBean = response.getContent().getOrderList();

                                if (orderBean != null) {
                                    orders.addAll(orderBean);
                                    // A full page suggests more may follow: 10 items set hasMore,
                                    // while 7 clear it and stop footer paging.
                                    hasMore = orderBean.size() >= 10;
                                } else {
                                    state = STATE_EMPTY;
                                    updateStateViews();
                                }
                            }else {
                                // An empty page ends paging but keeps the rows already loaded.
                                hasMore = false;
                                UIUtils.showToast("没有数据了！");
                            }
                            // The empty view shows only when nothing has been loaded at all, so an
                            // empty later page keeps the list visible.
                            if (orders.size() == 0) {
                                state = STATE_EMPTY;
                            } else {
                                state = STATE_CONTENT;
                            }
                            updateStateViews();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (response.getStatus() == 403
                            || response.getStatus() == 505) {
                    } else {
                        // Statuses 403 and 505 are handled above by leaving state and views as
                        // they are. Any other status keeps loaded rows visible and falls back to
                        // the error page only when the list is empty; 501 shows the server's own
                        // message, anything else a generic error string.
                        if (orders.size() == 0) {
                            state = STATE_ERROR;
                        } else {
                            state = STATE_CONTENT;
                        }
                        updateStateViews();
                        if (response.getStatus() == 501) {
                            UIUtils.showToast(response.getMessage());
                        } else {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                    }
                } else {
                    // A null reply means the request threw or returned nothing; rows already shown
                    // stay visible and a busy message is shown.
                    if (orders.size() == 0) {
                        state = STATE_ERROR;
                    } else {
                        state = STATE_CONTENT;
                    }
                    UIUtils.showToastRes(R.string.server_busy);
                    updateStateViews();
                }
            }
        };
        task.execute();
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {

        // Waits 1000 ms before acting; the footer is reset right after loadOrders starts, not when
        // its reply arrives.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (hasMore) {
                    // Incremented before loading; onTaskFinished decrements it again if the
                    // request fails.
                    page++;
                    loadOrders();
                } else {
                    UIUtils.showToast("没有数据了！");
                }
                refreshView.resetFooter();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Rows are cleared and the adapter notified before reloading, because loadOrders
                // appends to orders rather than replacing them.
                orders.clear();
                adapter.notifyDataSetChanged();
                page = 1;

                loadOrders();
                refreshView.resetHeader();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title bar's back area, wired by setupTitleBar in onCreate, closes the
            // screen; other ids are ignored.
            case R.id.leftLL:

                finish();
                break;
            default:
                break;
        }
    }

    class WaybillAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then recycled; the ViewHolder stored as the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.item_waybill_choose, parent, false);
                holder.orderText = (TextView) convertView
                        .findViewById(R.id.orderTV);
                holder.goodsText = (TextView) convertView
                        .findViewById(R.id.goodsTV);
                holder.customerText = (TextView) convertView
                        .findViewById(R.id.customerTV);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLL);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (orders.size() > 0) {
                final WaybillChooseContentBean bean = orders.get(position);
                // The serial number is preferred and a blank one falls back to the tracking
                // number; the click handler below applies the same rule.
                if(!StringCheckUtil.isBlank(bean.getSerialNumber())){
                    holder.orderText.setText("流水号："+bean.getSerialNumber());
                }else{
                    holder.orderText.setText("单号："+bean.getTrackingNum());
                }


                holder.goodsText.setText("货物："+bean.getGoodsName()+" "+bean.getGoodsTotalCount()+"件");
                holder.customerText.setText("联系："+bean.getConsignorLinkmanName()+" "+bean.getConsignorBill());

                // A new listener is set on each bind, so a recycled row always returns the bean it
                // currently shows.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String orderNum;
                        if(!StringCheckUtil.isBlank(bean.getSerialNumber())){
                            orderNum = bean.getSerialNumber();
                        }else{
                            orderNum = bean.getTrackingNum();
                        }

                        Intent intent = new Intent();
                        intent.putExtra("orderNum", orderNum);
                        intent.putExtra("goodsName", bean.getGoodsName());
                        intent.putExtra("goodsTotalCount", bean.getGoodsTotalCount());
                        // Returns the pick to the caller as RESULT_OK with orderNum, goodsName and
                        // goodsTotalCount extras, then closes.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });


            }
            return convertView;
        }

        class ViewHolder {
            TextView orderText, goodsText, customerText;
            LinearLayout itemLayout;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_choose);
        // Icon 0 selects the default back icon with this activity as its listener, so a tap on the
        // back area ends in onClick.
        setupTitleBar(0, this, "运单选择", "", null);
        Intent extraData = getIntent();
        Bundle extras = extraData.getExtras();
        if (extras != null) {
            orderId = extras.getString("id", "");
        }
        // Views must exist before loadOrders, since its result updates the adapter and the state
        // views.
        initViews();
        loadOrders();
    }
}
