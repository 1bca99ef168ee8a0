/*
 * Shows a paged list of complaints fetched with request code 50004. Pulling down reloads from page
 * 1, pulling up fetches the next page, and tapping a row opens ComplainDetailActivity with that
 * item's cId. pageNumber, complainItems and hasNext are shared between the refresh callbacks and
 * the NetworkTask. Each successful load appends to complainItems, which ComplainAdapter reads
 * directly. listState chooses which of the loading, error, empty or list views is visible.
 * Failures roll back the page increment, so the next pull-up asks for the same page again.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.ComplainListBean;
import com.zx.chuaweiwlpt.bean.ComplainListContentItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.ComplainDetailActivity;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉列表的fragment
 *
 */
@SuppressLint("ResourceAsColor")
public class ComplainListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Kept so that initViews can look up the child views after inflation.
     */
    private View rootView;
    private ListView listView;
    private ComplainAdapter adapter;
    private PullToRefreshView refreshView;

    /**
     * One-based; doInBackground reads it at request time, so callers must set it before calling
     * loadComplains.
     */
    private int pageNumber = 1;
    /**
     * Same codes as the address page: 0 or 1 loading, 3 error, 4 empty, 5 list.
     */
    private int listState = 0; // 页面显示状态
    /**
     * Accumulates items across pages; it is cleared only on creating the view and on a pull-down
     * refresh.
     */
    private List<ComplainListContentItemBean> complainItems = new ArrayList<ComplainListContentItemBean>();
    /**
     * Overwritten from every successful response that has content; a pull-up loads the next page
     * only while this is true.
     */
    private boolean hasNext = true; // 是否有下一页 true 有,fales没有,默认有
    private FrameLayout errorPage, loadingPage, emptyPage; // 错误/加载/空 页面



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_complain_feedback, container, false);
        initViews();
        // Field values survive if the view is recreated for the same fragment instance, so the
        // paging state and list are reset before the first load.
        pageNumber = 1;
        listState = 1;
        updateVisibility();
        complainItems.clear();
        adapter.notifyDataSetChanged();
        loadComplains(0);
        return rootView;
    }
    /**
     * 初始化ui
     */
    private void initViews() {
        errorPage = (FrameLayout) rootView.findViewById(R.id.pageError);
        loadingPage = (FrameLayout) rootView.findViewById(R.id.pageLoading);
        emptyPage = (FrameLayout) rootView.findViewById(R.id.pageEmpty);
        listView = (ListView) rootView.findViewById(R.id.myXlistview);
        listView.setOnItemClickListener(this);
        errorPage.setOnClickListener(this);
        adapter = new ComplainAdapter();
        listView.setAdapter(adapter);
        // 下拉刷新能力
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    /**
     *
     * @param refresh  加载类型, 方法内未使用
     */
    private void loadComplains(final int refresh) {

        // The refresh argument has no effect, so a first load, a next page and a reload differ
        // only in the pageNumber and complainItems state that the caller has set.
        new NetworkTask(UIUtils.getAppContext()) {
            private ComplainListBean response;

            @Override
            public void onPostExecute() {
                if (response != null) {
                    // For a non-200 status, 501 shows the server's message and 500 shows the
                    // server_error string; any other status shows no toast but still takes the
                    // failure path.
                    if (response.getStatus() != 200) {
                        if (response.getStatus() == 501) {
                            UIUtils.showToast(response.getMessage());
                        } else if (response.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        // Rolls back the increment made by onFooterRefresh. For example, moving
                        // from page 2 to 3 fails, so pageNumber returns to 2 and the next pull-up
                        // requests page 3 again.
                        if (pageNumber > 1) pageNumber--;
                        if (complainItems.size() == 0) {
                            // The error page appears only when nothing is listed; with earlier
                            // pages shown, the list stays visible.
                            listState = 3; // 失败状态
                        } else {
                            listState = 5;// 已有数据则不显示错误页面
                        }
                        updateVisibility();
                    } else {
                        if (response.getContent() != null) {
                            hasNext = response.getContent().isHasNext(); // 是否有下一页
                            // 获取成功
                            if (response.getContent().getTotalNum() > 0) {
                                List<ComplainListContentItemBean> netItems = response.getContent().getItems();
                                // Items are appended only when present; totalNum above 0 with a
                                // null list leaves complainItems unchanged.
                                if (netItems != null) {
                                    complainItems.addAll(netItems);
                                }
                            }
                            if (complainItems.size() == 0) {
                                listState = 4; // 空白状态
                            } else {
                                listState = 5;
                            }
                            updateVisibility();
                            adapter.notifyDataSetChanged();
                        } else {
                            // Missing content counts as a failure, like a bad status, but shows no
                            // toast.
                            if (pageNumber > 1) pageNumber--;
                            listState = complainItems.size() == 0 ? 3 : 5;
                            updateVisibility();
                        }
                    }
                } else { // 无响应时显示提示信息
                    UIUtils.showToast(UIUtils.getStringRes(R.string.server_busy));
                    if (pageNumber > 1) pageNumber--;
                    if (complainItems.size() == 0) {
                        listState = 3; // 失败状态
                    } else {
                        listState = 5;// 已有数据则不显示错误页面
                    }
                    updateVisibility();
                }
            }

            @Override
            public void doInBackground() {
                // 用户id, 页码, 条数
                Map<String, Object> details = new HashMap<String, Object>();
                details.put("userId", ApplicationInfo.getInstance().getUserId());
                // The page number is sent as a string, while count is a fixed "10".
                details.put("page", pageNumber + ""); // 页码
                details.put("count", "10"); // 每页条数
                Map<String, Object> params = new HashMap<String, Object>();
                // 投诉列表请求码
                params.put("inCode", "50004");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", details);
                try {
                    // Any exception leaves response null, which onPostExecute reports with the
                    // server_busy toast.
                    response = HttpManager.postJson(getActivity(), params, ComplainListBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * 处理各种加载页面的显示与不显示
     */
    private void updateVisibility() {
        loadingPage.setVisibility(listState == 0 || listState == 1 ? View.VISIBLE : View.INVISIBLE);
        errorPage.setVisibility(listState == 3 ? View.VISIBLE : View.INVISIBLE);
        emptyPage.setVisibility(listState == 4 ? View.VISIBLE : View.INVISIBLE);
        listView.setVisibility(listState == 5 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Renders complainItems directly, so changes to that list need notifyDataSetChanged; item ids
     * are just positions.
     */
    class ComplainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return complainItems.size();
        }

        @Override
        public Object getItem(int position) {
            return complainItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ComplainViewHolder holder;
            // Recycled rows carry their ComplainViewHolder in the view tag, so the child views are
            // looked up only once, when a row is inflated.
            if (convertView != null) {
                holder = (ComplainViewHolder) convertView.getTag();
            } else {
                convertView = UIUtils.inflateLayout(R.layout.fragment_complain_feedback_item);
                holder = new ComplainViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.phoneNumText = (TextView) convertView.findViewById(R.id.tv_phoneNum);
                holder.numberText = (TextView) convertView.findViewById(R.id.tv_complainNumValue);
                holder.stateText = (TextView) convertView.findViewById(R.id.tv_complainState);
                holder.complainedNameText = (TextView) convertView.findViewById(R.id.tv_complainedName);
                holder.complainedPhoneText = (TextView) convertView.findViewById(R.id.tv_complainedPhoneNum);
                holder.createTimeText = (TextView) convertView.findViewById(R.id.tv_complainedTime);
                convertView.setTag(holder);
            }
            ComplainListContentItemBean comItem = complainItems.get(position);
            holder.numberText.setText(comItem.getcId()+"");
            holder.stateText.setText(comItem.getStateName());
            holder.complainedNameText.setText(comItem.getBcLeader());
            holder.complainedPhoneText.setText(comItem.getBcBillId());
            holder.createTimeText.setText(comItem.getCreateDate());
            // Only objectType "2" replaces the two caption texts; other types keep whatever the
            // caption views already show.
            if ("2".equals(comItem.getObjectType())) {
                holder.nameText.setText("被投诉人姓名");
                holder.phoneNumText.setText("被投诉人电话");
            }
            // State "0" is gray, "1" blue, "2" yellow, and any other value falls back to gray.
            if (comItem.getState().equals("0")) {
                holder.stateText.setTextColor(UIUtils.getColorRes(R.color.complain_state_gray));
            } else if (comItem.getState().equals("1")) {
                holder.stateText.setTextColor(UIUtils.getColorRes(R.color.complain_state_blue));
            } else if (comItem.getState().equals("2")) {
                holder.stateText.setTextColor(UIUtils.getColorRes(R.color.complain_state_yellow));
            } else {
                holder.stateText.setTextColor(UIUtils.getColorRes(R.color.complain_state_gray));
            }

            return convertView;
        }

    }

    class ComplainViewHolder {
        public TextView nameText; // 登录用户姓名
        public TextView phoneNumText; // 登录用户电话
        public TextView numberText; // 编号
        public TextView stateText; // 状态
        public TextView complainedNameText; // 被投诉人姓名
        public TextView complainedPhoneText; // 被投诉人电话
        public TextView createTimeText; // 创建时间
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Runs after a 1000 ms delay. The footer is reset as soon as the request is started, not
        // when it finishes.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is incremented before loading; onPostExecute decrements it again if the
                // load fails.
                if (hasNext) {
                    pageNumber++;
                    loadComplains(0);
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
                // The page is reset and the list cleared before loading, so page 1 replaces the
                // old items instead of being appended to them.
                pageNumber = 1;
                complainItems.clear();
                adapter.notifyDataSetChanged();
                loadComplains(1);
                refreshView.resetHeader();
            }
        }, 1000);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pageError:
                // The error page only shows while the list is empty, so resetting to page 1 is
                // enough and no clearing is needed.
                pageNumber = 1;
                listState = 1;
                updateVisibility();
                loadComplains(0);
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ComplainListContentItemBean item = complainItems.get(position);
        Intent intent = new Intent(getActivity(), ComplainDetailActivity.class);
        // Only the complaint id is passed; the detail screen receives nothing else from this list.
        intent.putExtra("cId", item.getcId());
        startActivity(intent);

    }
}
