/*
 * Fetches the same waybill exception records (inCode "310020") for the order id in the intent and
 * shows each one as an AbnormalWaybillFragment page in a ViewPager. The adapter is created only
 * after records arrive. Statuses 403 and 505 are ignored. A 501 status, any other status or a null
 * result shows a toast plus an error dialog, and tapping its iv_detail_empty image dismisses that
 * dialog and calls loadData again. On the first launch a tip dialog is shown once, remembered
 * through a SharedPreferences flag.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.AbnormalWayBean;
import com.zx.chuaweiwlpt.bean.AbnormalWayContentBean;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.fragment.AbnormalWaybillFragment;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运单异常
 */
public class AbnormalWyBillActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Left null when the intent has no extras, in which case the request sends a null id.
     */
    private String orderId;

    private List<AbnormalWayContentBean> contentItems = new ArrayList<AbnormalWayContentBean>();
    /**
     * The current error dialog, kept in a field so the retry click can dismiss whichever dialog is
     * showing.
     */
    protected PickerDialog loadingDialog;

    /**
     * Tip dialog from the first launch; tapping its anomalyIV image dismisses it.
     */
    private PickerDialog tipDialog;
    private ViewPager viewPager;
    /**
     * Number of records, set before the adapter is created because getCount returns it.
     */
    private int pageCount;

    /**
     * 获取运单异常
     */
    private void loadData() {
        ProgressDialogTask task = new ProgressDialogTask(this) {

            private AbnormalWayBean result;

            @Override
            public void runTask() {
                Map<String, Object> content = new HashMap<String, Object>();
                content.put("id", orderId);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "310020");  //运单异常
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);

                try {
                    result = HttpManager.postJson(AbnormalWyBillActivity.this, params,
                            AbnormalWayBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                return getString(R.string.loading);
            }

            @Override
            public void onTaskFinished() {
                if (result != null) {
                    if (result.getStatus() == 200) {

                        if (result.getContent() != null) {
                            // An empty item list shows the "无异常" toast, while a null content
                            // object shows nothing at all.
                            if (result.getContent().getItems().size() > 0) {

                                List<AbnormalWayContentBean> items = result.getContent().getItems();
                                contentItems.addAll(items);

                                pageCount = contentItems.size();
                                // An offscreen limit equal to the page count keeps every record's
                                // fragment alive after it is first created.
                                viewPager.setOffscreenPageLimit(pageCount);
                                // A fresh adapter is set on every successful load, after pageCount
                                // has been updated.
                                viewPager.setAdapter(new ContentPagerAdapter(getSupportFragmentManager()));
                                viewPager.setCurrentItem(0);

                                // Every callback of this listener is empty, so page changes
                                // trigger no extra work here.
                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                            } else {
                                UIUtils.showToast("无异常");
                            }
                        }



                    } else if (result.getStatus() == 403 ||
                            result.getStatus() == 505) {
                        // 403、505 不做提示
                    } else if (result.getStatus() == 501) {
                        UIUtils.showToast(result.getMessage());
                        // Each failure path stores its new dialog in loadingDialog before binding
                        // the retry image, so the retry handler acts on that dialog.
                        loadingDialog = DialogUtil.showFinishOnDismissDialog(AbnormalWyBillActivity.this);
                        bindEmptyRetry(loadingDialog);
                    } else {
                        UIUtils.showToastRes(R.string.server_error);
                        loadingDialog = DialogUtil.showFinishOnDismissDialog(AbnormalWyBillActivity.this);
                        bindEmptyRetry(loadingDialog);

                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                    loadingDialog = DialogUtil.showFinishOnDismissDialog(AbnormalWyBillActivity.this);
                    bindEmptyRetry(loadingDialog);
                }
            }
        };

        task.execute();

    }

    /**
     * Looks up anomalyIV in the given dialog's content view; a click dismisses tipDialog only if
     * it exists and is showing.
     */
    private void bindAnomalyClick(PickerDialog loadingDialog) {


        ImageView anomalyIV = (ImageView) loadingDialog.getContentView().findViewById(R.id.anomalyIV);
        anomalyIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        });
    }

    /**
     * 首次加载提示
     * */
    private void showFirstTip() {
        // The flag defaults to true, so the tip shows on the first run, and is then stored as
        // false through commit, which writes synchronously.
        SharedPreferences sp = getSharedPreferences("tip_setfirst", MODE_PRIVATE);
        Boolean is_first = sp.getBoolean("isFirstIndex", true);

        if (is_first) {
            tipDialog = DialogUtil.showTipDialog(this);
            bindAnomalyClick(tipDialog);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isFirstIndex", false);
            editor.commit();
        }
    }

    /**
     * Retry handler: it reads the loadingDialog field rather than its parameter, closes that
     * dialog if it is showing, then reruns loadData, which can open a new dialog on another
     * failure.
     */
    private void bindEmptyRetry(PickerDialog loadingDialog) {
        //重试
        ImageView iv_detail_empty = (ImageView) loadingDialog.getContentView().findViewById(R.id.iv_detail_empty);
        iv_detail_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AbnormalWyBillActivity.this.loadingDialog != null && AbnormalWyBillActivity.this.loadingDialog.isShowing()) {
                    AbnormalWyBillActivity.this.loadingDialog.setDismissible(false);
                    AbnormalWyBillActivity.this.loadingDialog.dismiss();
                }
                loadData();

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_waybill);
        setupTitleBar(0, this, "运单异常", "", null);
        // The pager must be bound before loadData, because onTaskFinished sets its adapter and
        // offscreen limit.
        viewPager = (ViewPager) (findViewById(R.id.viewpager));

        // The first-run tip is shown before the request starts, and both the tip and the request's
        // progress dialog can appear together.
        showFirstTip();
        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            orderId = mBundle.getString("id", "");
        }

        loadData();

    }

    /**
     * getCount returns pageCount, and getItem gives each fragment the whole record list together
     * with its position.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {


        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            return AbnormalWaybillFragment.newInstance(contentItems,position);
        }

    }


    @Override
    public void onClick(View view) {
        // Only the title bar's left button (leftLL) is handled; it finishes the activity.
        switch (view.getId()) {
            case R.id.leftLL:
                finish();
                break;

        }
    }

    @Override
    protected void onResume() {
        // Only calls the superclass; no data is reloaded when the screen resumes.
        super.onResume();
    }

}
