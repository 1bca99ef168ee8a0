/*
 * Shows one order's details in two swipeable tabs and lets the user share an invitation link.
 * onCreate reads orderId and orderType, registers with the WeChat API, and builds shareLink by
 * putting the order id and current user id into a configured or built-in URL template. It then
 * wires the tab headers and a ViewPager whose two fragments get the same arguments. The tab
 * underline is placed in onWindowFocusChanged, once widths are measured, and moved by the page
 * listener using currentIndex. The title-bar share button opens a dialog whose rows route through
 * onClick to SMS, WeChat chat or timeline, or QQ.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.fragment.BaseFragment;
import com.zx.chuaweiwlpt.ui.fragment.OrderDetailFragment;
import com.zx.chuaweiwlpt.ui.fragment.OrderItemsFragment;
import com.zx.chuaweiwlpt.utils.AppDisplayUtil;
import com.zx.chuaweiwlpt.utils.BitmapUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class OrderDetailManagerActivity extends BaseActivity implements View.OnClickListener {



    private TextView registerButton;
    private LinearLayout inviteWeixin1Layout;
    private LinearLayout inviteWeixin2Layout;
    private LinearLayout inviteFriendLayout;
    private LinearLayout inviteQQLayout;
    private TextView shareTextView;
    private PickerDialog shareDialog;
    /**
     * Set by the WeChat rows in onClick just before shareToWeixin reads it to pick the target
     * scene.
     */
    private boolean shareToSession = true;
    private boolean weixinInstalled;
    private String shareDescription = "";
    private String shareUrlTemplate;
    private String shareTitle = "推荐使用【货车易】免费APP，发货找车都挺好，赶快下载使用吧！\n 用【货车易】，发货找车不用愁";
    private String shareLink;
    private IWXAPI wxApi;
    private ViewPager viewPager;
    /**
     * Page the underline currently sits under; each page change animates from here and then
     * updates it.
     */
    private int currentIndex;
    private int cursorWidth;
    private int containerWidth;
    private ImageView cursor;
    private int cursorOffset;
    private RelativeLayout guide1Layout;
    private RelativeLayout guide2Layout;
    private String orderId;
    private String orderType;
    private ArrayList<BaseFragment> fragments;
    /**
     * The logo file is written by cacheLogo and handed to QQ as the share image. It is static so
     * the static cacheLogo can reach it.
     */
    private static final String updateLogoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/update_logo.png";
    private SystemConfigDao configManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_manager);

        setupTitleBar(View.VISIBLE, this, "任务详情", "", null);

        // 获取订单ID与订单类型
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderId = extras.getString("orderId");
            orderType = extras.getString("orderType");
        }

        // The API is created and registered once here, before any shareToWeixin call sends through
        // wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Install status is checked only at creation and reused by both WeChat rows.
        weixinInstalled = AppDisplayUtil.isAppInstalled(this, "com.tencent.mm");

        configManager = SystemConfigDao.getInstance(this);
        shareUrlTemplate = configManager.getConfigValue("SHARE_ORDERS_URL");
        // A missing or blank config value falls back to the built-in template.
        if (StringCheckUtil.isBlank(shareUrlTemplate)) {
            shareUrlTemplate = "http://192.168.1.250:20002/invitation/shareDetail.html?carSourceId={0}&userId={1}";
        }

        ShareSDK.initSDK(this);

        // shareLink stays null when the template is empty, and the share methods then send a null
        // link.
        if (!"".equals(shareUrlTemplate)) {
            // Each placeholder is swapped at once. With orderId "123" and user id 45,
            // "...carSourceId={0}&userId={1}" becomes "...carSourceId=123&userId=45". A null
            // orderId becomes the text "null" because of the + "" concatenation.
            shareLink = StringUtils.replaceEach(shareUrlTemplate,
                    new String[]{"{0}", "{1}"},
                    new String[]{orderId + "", ApplicationInfo.getInstance().getUserId() + ""});
        }

        initGuide();
        initViewPager();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Widths are still zero before layout, so the cursor is measured here on focus and
        // re-measured each time focus returns.
        if (hasFocus) {
            cursor = (ImageView) findViewById(R.id.cursor);
            cursorWidth = BitmapFactory.decodeResource(getResources(),
                    R.drawable.map_tab_underline).getWidth();// 获取图片宽度
            containerWidth = ((LinearLayout) cursor.getParent()).getWidth();
            // Centers the underline within half the container, one half per tab. For a 720 px row
            // and a 200 px image: (360 - 200) / 2 = 80.
            cursorOffset = (containerWidth / 2 - cursorWidth) / 2;// 计算偏移量
            Matrix matrix = new Matrix();
            matrix.postTranslate(cursorOffset, 0);
            cursor.setImageMatrix(matrix);// 设置初始位置
        }
    }

    /***
     * 发送短信息
     */
    private void sendSms(String content) {
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // The "smsto:" URI has no recipient, so the user picks one while the body comes
        // pre-filled.
        intent.putExtra("sms_body", content);
        startActivity(intent);
    }

    /**
     * Must run for every newly shown dialog, because each one has fresh views that need this
     * activity as their click listener.
     */
    private void initShareDialog(PickerDialog dialog) {
        View outerView = dialog.getContentView();
        inviteWeixin1Layout = (LinearLayout) outerView.findViewById(R.id.inviteWeixin1LL);
        inviteWeixin2Layout = (LinearLayout) outerView.findViewById(R.id.inviteWeixin2LL);
        inviteFriendLayout = (LinearLayout) outerView.findViewById(R.id.inviteFriendLL);
        inviteQQLayout = (LinearLayout) outerView.findViewById(R.id.inviteQQLL);
        registerButton = (TextView) outerView.findViewById(R.id.registerBtn);

        inviteWeixin1Layout.setOnClickListener(this);
        inviteWeixin2Layout.setOnClickListener(this);
        inviteFriendLayout.setOnClickListener(this);
        inviteQQLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    private String buildTransaction(final String type) {
        // Gives each request a distinct id, for example "webpage" followed by the current time in
        // milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 微信分享
     */
    private void shareToWeixin() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareLink;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDescription;

        // 使用应用图标作为缩略图
        try {
            // If the thumbnail fails, the error is only logged and the message is sent without
            // thumbData.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.update_logo);
            msg.thumbData = BitmapUtil.bitmapToBytes(bmp, true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        // Session sends to a chat; otherwise the message goes to the timeline.
        if (shareToSession) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        wxApi.sendReq(req);
    }

    /***
     * QQ分享
     */
    private void shareToQQ() {
        // 缓存分享图标
        cacheLogo(this);


        // Relies on cacheLogo above having written the file at updateLogoPath.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareLink); // 标题的超链接
        // The link is appended to the text so it also appears in the message body.
        sp.setText(shareDescription + shareLink);
        sp.setImagePath(updateLogoPath);

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // All three outcomes are ignored, so the user gets no feedback on success or failure.
        qq.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
        // 执行图文分享
        qq.share(sp);
    }

    /***
     * 将默认图标缓存至sdcard上
     */
    public static void cacheLogo(Context context) {
        File f = new File(updateLogoPath);
        // The file is written only once; an existing file is reused as-is on later shares.
        if (!f.exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.update_logo);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] buffer = baos.toByteArray();

                FileOutputStream fos = new FileOutputStream(f);
                try {
                    fos.write(buffer);
                } finally {
                    // Closing in finally releases the stream even when write fails. IO errors are
                    // only logged, and the caller carries on either way.
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void initGuide() {
        guide1Layout = (RelativeLayout) findViewById(R.id.rl_guid1);
        guide2Layout = (RelativeLayout) findViewById(R.id.rl_guid2);
        // Indices 0 and 1 match the fragment positions added in initViewPager.
        guide1Layout.setOnClickListener(new TabClickListener(0));
        guide2Layout.setOnClickListener(new TabClickListener(1));
        shareTextView = (TextView) findViewById(R.id.rightTV);
        shareTextView.setText("分享");
        shareTextView.setVisibility(View.VISIBLE);
        shareTextView.setOnClickListener(this);
    }

    public void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps both fragments alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<>();
        BaseFragment orderDetailFragment = new OrderDetailFragment();
        BaseFragment itemFragment = new OrderItemsFragment();
        // Both fragments share this single Bundle of orderId and orderType.
        Bundle b = new Bundle();
        b.putString("orderId", orderId);
        b.putString("orderType", orderType);
        orderDetailFragment.setArguments(b);
        itemFragment.setArguments(b);
        fragments.add(orderDetailFragment);
        fragments.add(itemFragment);
        // The adapter keeps the same list object as the fragments field, so updates made in
        // instantiateItem are seen by onPageSelected.
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new OrderPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;

            case R.id.registerBtn:
                // shareDialog is only assigned in the rightTV branch, and this button exists only
                // inside that dialog.
                shareDialog.dismiss();
                break;

            case R.id.inviteFriendLL:
                sendSms(shareTitle + shareLink);
                break;

            case R.id.inviteWeixin1LL:
                shareToSession = true;
                if (weixinInstalled) {
                    shareToWeixin();
                } else {
                    UIUtils.showToast("请先安装微信！");
                }
                break;

            case R.id.inviteWeixin2LL:
                shareToSession = false;
                if (weixinInstalled) {
                    shareToWeixin();
                } else {
                    UIUtils.showToast("请先安装微信！");
                }
                break;

            case R.id.inviteQQLL:
                shareToQQ();
                break;

            case R.id.rightTV:
                // Each tap opens a new dialog and rebinds the row fields to its views.
                shareDialog = PickerDialogs.show(this, R.layout.share_pick_dialog);
                initShareDialog(shareDialog);
                break;
            default:
                break;
        }
    }

    class OrderPagerAdapter extends FragmentPagerAdapter {
        ArrayList<BaseFragment> fragmentList;

        public OrderPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragmentList) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may hand back a fragment it restored instead of the one created
            // in initViewPager. Storing that fragment keeps onVisible calls aimed at the live
            // instance.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    public class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
        private Animation indicatorAnimation;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            /** 游标偏移动画 */
            indicatorAnimation = new TranslateAnimation(containerWidth * currentIndex / 2, containerWidth * position / 2, 0, 0);
            // Updated only after the animation is built, because the start point needs the old
            // index.
            currentIndex = position;
            indicatorAnimation.setFillAfter(true);// True:图片停在动画结束位置
            indicatorAnimation.setDuration(300);
            cursor.startAnimation(indicatorAnimation);
            // Tells the newly shown fragment it is visible, through the list entry that
            // instantiateItem keeps current.
            fragments.get(position).onVisible();
        }
    }

    public class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int tab) {
            tabIndex = tab;
        }

        @Override
        public void onClick(View v) {
            // Selecting the page fires onPageSelected, which also moves the underline.
            viewPager.setCurrentItem(tabIndex);
        }
    }
}
