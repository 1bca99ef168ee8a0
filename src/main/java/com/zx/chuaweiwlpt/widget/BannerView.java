/*
 * Builds a looping image banner. createBanner inflates a layout holding a ViewPager and a dot
 * indicator. BannerAdapter pads the URL list with the last image in front and the first at the
 * back, so swiping past either end jumps without animation to the real twin page. A Timer advances
 * the shared currentPosition every 20 seconds and hands it to a Handler, which sets the page and
 * fades it in. Touching the pager stops the timer, and releasing or cancelling starts it again.
 * Tapping a page opens a detail screen with that page's link.
 */
package com.zx.chuaweiwlpt.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.NoticeDetailActivity;
import com.zx.chuaweiwlpt.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告栏
 * 无限循环效果
 * 
 * 
 */
public class BannerView {

    /**
     * 布局元素
     */
    private Context context = null;
    private LayoutInflater inflater = null;
    private FrameLayout rootView = null;
    private LinearLayout indicatorLayout = null;
    /**
     * The pager given to the constructor is only used as the lock in the timer task. The pager
     * actually shown is the inner adVP.
     */
    private ViewPager outerPager;
    /**
     * 图片位置
     */
    private int currentPosition = 0;

    /**
     * 定时器
     */
    private Timer timer = null;

    /**
     * 图片适配器
     */
    private BannerAdapter adapter = null;

    /**
     * 图片滚动栏
     */
    private ViewPager viewPader = null;

    /**
     * 索引
     */
    private List<View> dots = null;
    
    
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    /**
     * The Handler runs on the thread that built this BannerView. Page indexes posted from the
     * Timer thread are applied to the ViewPager there, with msg.what giving the target page.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After each automatic page change the pager fades from transparent to opaque over two
            // seconds.
            Animation outAnim = new AlphaAnimation(0.0f, 1.0f);

            outAnim.setDuration(2000);
            // 更换图片位置

            viewPader.setCurrentItem(msg.what);
            // 加上动画
            viewPader.startAnimation(outAnim);
        }
    };

    /**
     * 构造方法
     * 
     * @param context
     */
    public BannerView(Context context,ViewPager viewPager) {
        this.context = context;
        this.outerPager = viewPager;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 创建指示点
     * 
     * @param sumPoint
     */
    private void createDots(int sumPoint) {
        // Dots are added to indicatorLayout, so createBanner must have set that layout first. Each
        // call appends sumPoint more dots.
        dots = new ArrayList<View>();

        for (int i = 0; i < sumPoint; i++) {
            View dot = new View(context);

            dot.setBackgroundResource(R.drawable.index_dot1);
            // Each dot is a 9dp square with 7dp of left spacing. All dots start as index_dot1, and
            // onPageSelected switches the current one to index_dot2.
            int dotSize = DensityUtils.dip2px(context, 9);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = DensityUtils.dip2px(context, 7);
            dot.setLayoutParams(params);

            dots.add(dot);

            this.indicatorLayout.addView(dot);
        }
    }

    /**
     * 显示iview
     * 
     * @return
     */
    public FrameLayout createBanner(List<String> bannerImageUrl,List<String> linkUrl) {
        // 生成layout
        rootView = (FrameLayout) inflater.inflate(R.layout.recomm_banner_indicator, null);

        this.indicatorLayout = (LinearLayout) rootView.findViewById(R.id.adIndicatorLL);

        // 初始化广告栏
        viewPader = (ViewPager) rootView.findViewById(R.id.adVP);
        // The timer is started before the adapter exists. Its first tick comes 20 s later, after
        // the adapter below has been set.
        startTimer();

        viewPader.setOffscreenPageLimit(4);

        // 绑定适配器
        adapter = new BannerAdapter(context,viewPader,bannerImageUrl,linkUrl);
        // The adapter must be in place before setCurrentItem(1). Page 1 holds the first real
        // image, and page 0 is the padded copy of the last.
        viewPader.setAdapter(adapter);
        
        //第一页展示第一个
        viewPader.setCurrentItem(1);

        // 触摸时暂停轮播，抬起后恢复
        viewPader.setOnTouchListener(new View.OnTouchListener() {

            // The press position and time are kept from ACTION_DOWN so that ACTION_UP can tell a
            // tap from a swipe.
            private float downX;
            private float downY;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PointF oldPoint = new PointF();
                PointF curPoint = new PointF();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {// 按下
                        downTime = System.currentTimeMillis();
                        downX = event.getX();
                        downY = event.getY();
                        viewPader.clearAnimation();
                        // Stopping on press and on move keeps auto-advance from turning the page
                        // under the finger. Disallowing intercept stops parent views from taking
                        // the gesture.
                        stopTimer();
                        ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {// 放开
                        // Each release schedules a new tick, so auto-advance resumes a full 20 s
                        // after the finger lifts.
                        startTimer();
                        long upTime = System.currentTimeMillis();

                        float x = event.getX();
                        float y = event.getY();

                        long time = upTime - downTime;
                        float offsetX = Math.abs(x - downX);
                        float offsetY = Math.abs(y - downY);

                        // A tap is a release within 500 ms that moved less than 25 px on both
                        // axes. A 300 ms touch drifting 10 px counts as a tap; one moving 30 px
                        // sideways does not.
                        if (time < 500) {
                            if ((offsetX < 25) && (offsetY < 25)) {

                                int pos = ((ViewPager) v).getCurrentItem();
                                BannerAdapter adapter = (BannerAdapter) ((ViewPager) v).getAdapter();

                                // 获取广告ID
                                String adUrl = adapter.imageUrls.get(pos);

                                if (adUrl == null) {
                                }
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: // 移动

                        viewPader.clearAnimation();
                        stopTimer();
                        ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                        if ((oldPoint.x == curPoint.x) && (oldPoint.y == curPoint.y)) {
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        startTimer();
                        break;
                    default:
                        break;
                }
                // Returning false lets the ViewPager still receive every event, so swiping and the
                // page click listeners keep working.
                return false;
            }
        });
        return rootView;
    }

    /**
     * 停止广告轮询
     */
    public void stopTimer() {
        // A cancelled Timer cannot be scheduled again, so the field is cleared and startTimer
        // builds a new Timer.
        if (timer != null) {
            timer.cancel();
            timer.purge();

            timer = null;
        }
    }

    /**
     * 开始广告轮询
     */
    protected void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // The task runs on the Timer's own thread, after 20 s and then every 20 s. It steps
        // currentPosition modulo the padded page count, locking on outerPager. With 3 images (5
        // pages) it moves from page 1 to 2, 3 and 4. Selecting 4 makes onPageSelected reset
        // currentPosition to 1, so the cycle repeats.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (outerPager) {
                    currentPosition = (currentPosition + 1) % adapter.getCount();
                    Message msg = new Message();
                    msg.what = currentPosition;
                    handler.sendMessage(msg);
                }
            }
        }, 20000, 20000);
    }

    /**
     * n images become n+2 pages, and linkUrls is padded in the same way so that both lists share
     * indexes. imageUrl must be non-empty, and linkUrl needs at least as many entries as imageUrl.
     */
    class BannerAdapter extends PagerAdapter {

        // 图片链接
        public List<String> imageUrls;
        public List<String> linkUrls;

        private Context context;

        // 构造
        public BannerAdapter(Context context, final ViewPager viewPager, List<String> imageUrl, List<String> linkUrl) {
            this.context = context;
            // 无限轮询
            int num = imageUrl.size();

            this.imageUrls = new ArrayList<String>();
            // Images [A,B,C] become [C,A,B,C,A]. An empty list makes get(num - 1) throw.
            this.imageUrls.add(imageUrl.get(num - 1));
            this.imageUrls.addAll(imageUrl);
            this.imageUrls.add(imageUrl.get(0));
            
            this.linkUrls = new ArrayList<String>();
            this.linkUrls.add(linkUrl.get(num - 1));
            this.linkUrls.addAll(linkUrl);
            this.linkUrls.add(linkUrl.get(0));
            
            // 创建点
            createDots(num);
            // Dots are made only for real images. Selecting page 0 jumps without animation to
            // curSum - 1, the real last page. Selecting the end page jumps to page 1. Either way
            // the dot index is currentPosition - 1. With 3 images curSum is 4, so page 0 maps to
            // page 3 and dot 2.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // Holds the index of the dot that is now highlighted, so the next selection can
                // un-highlight it. It starts at dot 0.
                int currentPage = 0;

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {

                    int curSum = getCount() - 1;

                    if (position == 0) {
                        currentPosition = curSum - 1;
                        viewPager.setCurrentItem(currentPosition, false);
                    } else if (position == curSum) {
                        currentPosition = 1;
                        viewPager.setCurrentItem(currentPosition, false);
                    } else {
                        currentPosition = position;
                    }

                    dots.get(currentPage).setBackgroundResource(R.drawable.index_dot1);
                    dots.get(currentPosition - 1).setBackgroundResource(R.drawable.index_dot2);

                    currentPage = currentPosition - 1;
                }
            });
        }

        @Override
        public void destroyItem(View viewPager, int position, Object object) {
            ((ViewPager) viewPager).removeView((View) object);
            imageViews.remove((ImageView) object);
        }

        @Override
        public int getCount() {
            return this.imageUrls.size();
        }

        /**
         * Each page is a new full-size ImageView with FIT_XY. Picasso's fit() resizes the download
         * to the view's measured size.
         */
        @Override
        public Object instantiateItem(View parent, final int position) {
            ImageView view = new ImageView(this.context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_XY);

            view.setTag(this.imageUrls.get(position));
            view.setTag(R.id.app_tag, this.imageUrls.get(position));

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The link is read at the same padded position. A padded end page therefore
                    // opens the same link as its real twin.
                    String linkUrl = linkUrls.get(position);
                    Intent intent = new Intent(BannerAdapter.this.context, NoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "活动详情");
                    bundle.putString("url", linkUrl);
                    
                    intent.putExtras(bundle);
                    // The stored context may not be an Activity. Starting an activity from a
                    // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BannerAdapter.this.context.startActivity(intent);
                }

            });

            imageViews.add(view);

            // 载入图片
            Picasso.with(context).load(this.imageUrls.get(position)).fit().into(view);

            ((ViewPager) parent).addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
