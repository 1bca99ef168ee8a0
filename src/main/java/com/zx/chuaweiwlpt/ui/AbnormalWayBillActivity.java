/*
 * Shows the waybill exception records for the order id passed in the intent extras. A progress
 * task posts inCode "310020" with the token and id. Each returned record gets one blank page in
 * the ViewPager. Selecting a page copies that record's date, damage count, shortage count, notes
 * and images into fixed views below the pager, so pageViews and contentItems share indexes: page i
 * shows record i. Tapping an image opens SpaceImageDetailActivity with the thumbnail's screen
 * position and size, and the title bar's left button closes the screen.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.GalleryAdapter;
import com.zx.chuaweiwlpt.bean.AbnormalWayBean;
import com.zx.chuaweiwlpt.bean.AbnormalWayContentBean;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.ImageBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;
import com.zx.chuaweiwlpt.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运单异常
 */
public class AbnormalWayBillActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as content.id in the request; stays empty when the intent carries no extras.
     */
    private String orderId = "";

    /**
     * Records from the server, indexed in step with pageViews; onPageSelected reads the entry at
     * the selected page index.
     */
    private List<AbnormalWayContentBean> contentItems =  new ArrayList<AbnormalWayContentBean>();

    private TextView tvCreateDate;
    private TextView tvDamageNumber;
    private TextView tvPoorNumber;
    /**
     * Blank views, one per record; the pages themselves show nothing, and swiping between them
     * only decides which record fills the text fields and image list.
     */
    private java.util.List<android.view.View> pageViews = new ArrayList<View>();
    private ViewPager viewPager;
    private MyRecyclerView imageRecycler;
    private TextView tvNotes;

    private GalleryAdapter imageAdapter;
    private List<ImageBean> imageBeans = new ArrayList<ImageBean>();
    /**
     * Last tapped thumbnail, handed to openImageDetail so its on-screen position and size can be
     * passed on.
     */
    private SquareCenterImageView selectedImage;

    /**
     * Holds only the most recently created blank page, since each pass of the loop in
     * onTaskFinished overwrites it.
     */
    private View placeholderView;

    /**
     * Binds the pager, text fields and image list that onTaskFinished and PageChangeListener write
     * to; onCreate calls it before starting the request and before setting the adapter.
     */
    private void initViewPager()
    {
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        tvCreateDate = (TextView)findViewById(R.id.registrationTimeTV);
        tvDamageNumber = (TextView)findViewById(R.id.cargoDamageTV);
        tvPoorNumber = (TextView)findViewById(R.id.goodsNumberTV);
        tvNotes = (TextView)findViewById(R.id.contentTV);
        imageRecycler = (MyRecyclerView)findViewById(R.id.id_recyclerview_horizontal);
        // Horizontal layout so a record's images scroll side by side in one row.
        imageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 获取运单异常
     */
    private void loadAbnormalWayBill() {
        // The result field is filled by runTask and read by onTaskFinished; it stays null if the
        // request throws.
        ProgressDialogTask task = new ProgressDialogTask(this) {

            private AbnormalWayBean result;

            @Override
            public void runTask () {
                Map<String,Object> content = new HashMap<String, Object>();
                // The request body carries the order id under "content", next to the interface
                // code and the session token.
                content.put("id", orderId);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "310020");  //运单异常
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);

                try {
                    // Any exception is only printed, leaving result null, which onTaskFinished
                    // reports with the server-busy toast.
                    result = HttpManager.postJson(AbnormalWayBillActivity.this,params,
                            AbnormalWayBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage () {
                return getString(R.string.loading);
            }

            @Override
            public void onTaskFinished () {
                if (result != null){
                    if (result.getStatus() == 200) {

                        // When content is null or has no items, no pages are added and the fields
                        // keep their layout defaults.
                        if (result.getContent() != null && result.getContent().getItems().size() > 0) {

                            List<AbnormalWayContentBean> items = result.getContent().getItems();
                            contentItems.addAll(items);

                            // One page a record, added once the records are here.
                            for (int i=0; i<contentItems.size(); i++){
                                placeholderView = new View(AbnormalWayBillActivity.this);
                                pageViews.add(placeholderView);
                            }
                            // getCount returns pageViews.size(), so the adapter is notified only
                            // after the new pages have been appended.
                            viewPager.getAdapter().notifyDataSetChanged();
                            // The fields are otherwise set only on a page change, so the listener
                            // is called directly for the page already showing, normally 0, to fill
                            // them at once.
                            new PageChangeListener().onPageSelected(viewPager.getCurrentItem());
                        }

                    } else if (result.getStatus() == 403 ||
                            result.getStatus() == 505) {
                        // 403、505 不做提示
                    } else if (result.getStatus() == 501) {

                        // Status 501 shows the server's own message; other unknown statuses fall
                        // through to the generic server-error toast.
                        UIUtils.showToast(result.getMessage());
                    } else {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
        };

        task.execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_waybill_detail);

        setupTitleBar(0, this, "运单异常", "", null);

        Bundle mBundle = this.getIntent().getExtras();
        if(mBundle != null)
        {
            orderId = mBundle.getString("id", "");
        }

        initViewPager();

        loadAbnormalWayBill();

        // 为 ViewPager 设置Adapter
        viewPager.setAdapter(new PictureAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Serves the blank views from pageViews; its count grows when onTaskFinished appends pages and
     * notifies it.
     */
    class PictureAdapter extends PagerAdapter //真实数据Adapter
    {

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            // Removes the view at the same index that instantiateItem added, so pageViews must not
            // be reordered while pages are attached.
            viewPager.removeView(pageViews.get(arg1));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // by identity.
            viewPager.addView(pageViews.get(arg1), 0);
            return pageViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // arg0 is the page index and doubles as the record index, e.g. page 2 shows
            // contentItems.get(2).
            AbnormalWayContentBean item = contentItems.get(arg0);
            tvCreateDate.setText(item.getCreateDate());
            tvDamageNumber.setText(item.getDamageNumber());
            tvPoorNumber.setText(item.getPoorNumber());
            tvNotes.setText(item.getNotes());

            // Cleared first so images of the previously selected record never mix with the new
            // one.
            imageBeans.clear();
            if(item.getImagesArray().size() > 0){
                imageBeans.addAll(item.getImagesArray());
                // A new GalleryAdapter and click listener are built on each selection of a record
                // that has images.
                imageAdapter = new GalleryAdapter(AbnormalWayBillActivity.this, imageBeans);
                imageRecycler.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();
                imageAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        selectedImage = (SquareCenterImageView)view;
                        // true is passed as ible, so the tapped image's path is used without the
                        // "_big" suffix.
                        openImageDetail(imageBeans.get(postion).getImagePath(),selectedImage,true);

                    }
                });
            }else if(imageAdapter != null){
                // With no images, imageBeans has just been cleared and the adapter built earlier
                // over that list is refreshed.
                imageAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * A blank path only shows the "图片损坏" toast. Otherwise, when ible is false the path gets "_big"
     * inserted by insertSuffixBeforeExtension, and the detail screen receives the path, the flag,
     * and the thumbnail's screen x, y, width and height.
     */
    public void openImageDetail(String picUr,SquareCenterImageView img, Boolean ible){

        if (!StringCheckUtil.isBlank(picUr)) {

            LogUtil.debug("registPic", picUr);
            LogUtil.debug("isNative", "" + ible);
            if (!ible) {
                picUr = StringCheckUtil.insertSuffixBeforeExtension("_big", picUr);
                LogUtil.debug("registPic", picUr);
            }

            Intent intent = new Intent(AbnormalWayBillActivity.this, SpaceImageDetailActivity.class);
            intent.putExtra("isNative", ible);
            intent.putExtra("pictureUrl", picUr);
            int[] location = new int[2];
            // getLocationOnScreen fills location with x at index 0 and y at index 1.
            img.getLocationOnScreen(location);
            intent.putExtra("locationX", location[0]);
            intent.putExtra("locationY", location[1]);
            intent.putExtra("width", img.getWidth());
            intent.putExtra("height", img.getHeight());
            startActivity(intent);
            // Passing 0 and 0 turns off the default activity transition animation.
            overridePendingTransition(0, 0);

        } else {
            Toast.makeText(AbnormalWayBillActivity.this, "图片损坏", Toast.LENGTH_SHORT).show();

        }
    }
    @Override
    public void onClick(View view) {
        // Only the title bar's left button (leftLL) is handled; it closes the screen.
        switch (view.getId()){
            case R.id.leftLL:
                finish();
                break;

        }
    }
}
