/*
 * Drives a home screen: order counts, a paged order list, and advertising images configured under
 * "APP_HOME_ADVERTISING_IMAGE". The ad entries are read from ConfigStore once, in the constructor.
 * Each network call runs in a NetworkTask. Its doInBackground posts a request map and stores the
 * reply in a task field, and its onPostExecute reads that field and reports to the
 * VerifyFormCallback view. loadOrderList changes the list it is given in place and then tells the
 * view through onOrdersLoaded or onHideLoading.
 */
package com.zx.chuaweiwlpt.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.baidu.mobstat.StatService;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.AdUrlContentItemBean;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CodeNameValueBean;
import com.zx.chuaweiwlpt.bean.MyOrderCountBean;
import com.zx.chuaweiwlpt.bean.MyOrderCountContentBean;
import com.zx.chuaweiwlpt.bean.OrderListBean;
import com.zx.chuaweiwlpt.bean.OrderListItemBean;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.NoticeDetailActivity;
import com.zx.chuaweiwlpt.ui.callback.VerifyFormCallback;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HomePresenter {
    private final VerifyFormCallback view;
    private final Activity activity;
    /**
     * Each entry's codeValue is an image URL, and its codeName is passed as the "url" extra when
     * the single ad is clicked.
     */
    private final ArrayList<CodeNameValueBean> adConfigList;
    private List<AdUrlContentItemBean> adUrlList = null;

    public HomePresenter(Activity activity, VerifyFormCallback view) {
        this.view = view;
        this.activity = activity;
        ConfigStore configStore = ConfigStore.getInstance(activity);
        adConfigList = configStore.getCodeList("APP_HOME_ADVERTISING_IMAGE");
    }

    /**
     * Each text is built by replacing every "0" in the order_num template with one count. For
     * example, a template "(0)" and an underway count of "12" give "(12)". A template with several
     * zeros gets every one replaced.
     */
    private void showOrderCounts(MyOrderCountContentBean result) {
        String rawText = UIUtils.getStringRes(R.string.order_num);
        String untractionNum = StringUtils.replaceEach(rawText, new String[]{"0"}, new String[]{result.getUnconfirmedNum()});
        String underwayNum = StringUtils.replaceEach(rawText, new String[]{"0"}, new String[]{result.getUnderwayNum()});
        String historyNum = StringUtils.replaceEach(rawText, new String[]{"0"}, new String[]{result.getHistoryNum()});
        view.showOrderCounts(untractionNum, underwayNum, historyNum);
    }

    /**
     * 获取订单数量的统计
     */
    @SuppressWarnings("unchecked")
    public void loadOrderCounts() {
        // Failures are silent: a null reply, a non-200 status or missing content leaves the counts
        // as they were.
        new NetworkTask(activity) {
            private MyOrderCountBean response;

            @Override
            public void onPostExecute() {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        MyOrderCountContentBean content = response.getContent();
                        if (content != null) {
                            showOrderCounts(content);
                        }
                    }
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("type", 2);
                Map<String, Object> methodMap = new HashMap<>();
                methodMap.put("inCode", "300040");
                methodMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                methodMap.put("content", contentMap);
                try {
                    response = HttpManager.postJson(activity, methodMap, MyOrderCountBean.class, false);
                } catch (Exception e) {
                    // The exception is only printed, leaving response null, which onPostExecute
                    // ignores.
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * 首页广告的展示
     */
    public void showAdvertisement(ImageView addImg, LinearLayout adImagesView) {
        // One entry shows its image in addImg and opens NoticeDetailActivity on click. Two or more
        // build a BannerView, insert it at index 0 of adImagesView, and hide addImg. With no
        // entries, addImg is made visible and nothing is loaded into it here. Every branch ends
        // with onHideLoading.
        if (adConfigList.size() == 1) {
            addImg.setVisibility(View.VISIBLE);
            // Declared final so the click listener can capture the page URL.
            final String codeName = adConfigList.get(0).getCodeName();
            String pictrueUrl = adConfigList.get(0).getCodeValue();
            LogUtil.debug("HomePresenter", "pictrueUrl:" + pictrueUrl);
            Picasso.with(activity).load(pictrueUrl).fit().into(addImg);
            addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.onEventDuration(activity, "IndexAdvertisement", "首页广告", 1L);
                    Intent intent = new Intent(activity, NoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "活动详情");
                    bundle.putString("url", codeName);
                    intent.putExtras(bundle);
                    // Adds FLAG_ACTIVITY_NEW_TASK to the launch of the detail screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
        } else if (adConfigList.size() > 1) {
            // These two lists are filled in the same order, so position i in each refers to the
            // same config entry when passed to createBanner.
            ArrayList<String> imageUrlItems = new ArrayList<String>();
            ArrayList<String> imageNameItems = new ArrayList<String>();
            for (int i = 0; i < adConfigList.size(); i++) {
                ImageView addImg1 = new ImageView(activity);
                String codeName = adConfigList.get(i).getCodeName();
                String pictrueUrl = adConfigList.get(i).getCodeValue();
                LogUtil.debug("HomePresenter", "pictrueUrl:" + pictrueUrl);
                Picasso.with(activity).load(pictrueUrl).fit().into(addImg1);
                imageUrlItems.add(pictrueUrl);
                imageNameItems.add(codeName);
            }
            BannerView banner = new BannerView(activity, new ViewPager(activity));
            if (imageUrlItems.size() > 0) {
                // Index 0 places the banner before any views already in adImagesView.
                adImagesView.addView(banner.createBanner(imageUrlItems, imageNameItems), 0);
            }
            addImg.setVisibility(View.GONE);
        } else {
            addImg.setVisibility(View.VISIBLE);
        }
        view.onHideLoading();
    }

    /**
     * 请求订单列表
     */
    public void loadOrderList(final String type, final int loadMode, final int pageNo, final List<OrderListItemBean> orderList, final boolean firstPage, final boolean isLogout) {
        // A loadMode of 0 appends the page to orderList, and any other value replaces its
        // contents. The page size is fixed at 10, and isLogout is passed as HttpManager's last
        // argument.
        LogUtil.debug("HomePresenter", "requestOrderList isLogout: " + isLogout);
        new NetworkTask(activity) {
            private OrderListBean response;

            @Override
            public void onPostExecute() {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getContent() != null) {
                            // hasMore is set before the list is changed, so it reflects this reply
                            // even when totalNum is 0.
                            view.setHasMore(response.getContent().isHasNext());
                            // For example, loadMode 0 with page 2 returning ten items leaves
                            // twenty in orderList. The same reply with loadMode 1 leaves only
                            // those ten.
                            if (response.getContent().getTotalNum() > 0) {
                                List<OrderListItemBean> items = response.getContent().getItems();
                                if (loadMode == 0) { // 加载更多
                                    orderList.addAll(items);
                                } else { // 刷新
                                    orderList.clear();
                                    orderList.addAll(items);
                                }
                            } else if (response.getContent().getTotalNum() == 0) {
                                // An empty result clears the list in either mode. A negative
                                // totalNum leaves the list unchanged, but onOrdersLoaded is still
                                // called.
                                orderList.clear();
                            }
                            // onOrdersLoaded is called only on status 200 with content.
                            view.onOrdersLoaded(firstPage);
                        }
                    } else {
                        if (response.getStatus() == 501) {
                            UIUtils.showToast(response.getMessage());
                        } else if (response.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        // Every non-200 status ends in onHideLoading, including statuses that show
                        // no toast.
                        view.onHideLoading();
                    }
                } else {
                    // A null reply, including one left by a swallowed exception, shows server busy
                    // and stops the loading indicator.
                    UIUtils.showToast(activity.getString(R.string.server_busy));
                    view.onHideLoading();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("type", type);
                contentMap.put("page", pageNo);
                contentMap.put("count", 10);
                Map<String, Object> methodMap = new HashMap<>();
                methodMap.put("inCode", "320061");
                methodMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                methodMap.put("content", contentMap);
                try {
                    response = HttpManager.postJson(activity, methodMap, OrderListBean.class, isLogout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
