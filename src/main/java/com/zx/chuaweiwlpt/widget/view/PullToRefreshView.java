/*
 * Lets the user pull beyond the edge of a scrollable child to reveal a header above it or a footer
 * below it, and reports a refresh when the pull passes a threshold. The header is inserted first
 * with a negative top margin equal to its height, and the footer is appended after the inflated
 * children; every pull, header or footer, changes only the header's top margin, which shifts the
 * whole stack. onInterceptTouchEvent asks isRefreshViewScroll whether the child sits at an edge
 * and records pullDirection, then onTouchEvent moves the margin and, on release, either starts a
 * refresh or snaps back. A started refresh stays in REFRESHING and blocks new pulls until
 * resetHeader or resetFooter is called.
 */
package com.zx.chuaweiwlpt.widget.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.utils.LogUtil;

public class PullToRefreshView extends LinearLayout {
    private static final String TAG = "PullToRefreshView";
    private static final int PULL_To_REFRESH = 2;
    private static final int RELEASE_To_REFRESH = 3;
    private static final int REFRESHING = 4;
    private LayoutInflater inflater;
    private View headerView;
    private TextView headerHintText;
    private TextView lastUpdatedText;
    private ImageView headerImage;
    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;
    private AnimationDrawable headerAnimation;
    /**
     * Measured before layout; minus this value is the resting top margin that hides the header.
     */
    private int headerHeight;
    /**
     * Holds one of the three state constants and starts at 0, which matches none of them.
     */
    private int headerState;

    private View footerView;
    private TextView footerHintText;
    private ImageView footerImage;
    private ProgressBar footerProgress;
    private int footerHeight;
    private int footerState;
    private boolean footerRefreshEnabled = true;
    /**
     * Raw screen Y, so moving this layout during a pull does not skew the next delta.
     */
    private int lastMotionY;
    private OnHeaderRefreshListener headerRefreshListener;
    private OnHeaderPrepareToRefreshListener headerPrepareListener;
    private OnFooterRefreshListener footerRefreshListener;
    private OnFooterPrepareToRefreshListener footerPrepareListener;
    // 1 while the header is pulled down, 0 while the footer is pulled up
    private int pullDirection;
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    // -1 checks both children, 1 only the AdapterView, 0 only the ScrollView
    private int scrollMode = -1;

    public PullToRefreshView(Context context) {
        super(context);
        initHeader();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    /**
     * Measures a view before it is laid out: height is exact when the layout params give a
     * positive height, otherwise unspecified so the view reports its natural height.
     */
    private void measureView(View view) {
        android.view.ViewGroup.LayoutParams localLayoutParams = view.getLayoutParams();
        if (localLayoutParams == null) {
            localLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int i = ViewGroup.getChildMeasureSpec(0, 0, localLayoutParams.width);
        int j = localLayoutParams.height;
        int k;
        if (j > 0)
            k = MeasureSpec.makeMeasureSpec(j, MeasureSpec.EXACTLY);
        else
            k = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(i, k);
    }

    /**
     * Never takes over a drag while either side is refreshing. A positive deltaY means a downward
     * finger move and checks the top edge; a negative one checks the bottom edge.
     */
    private boolean isRefreshViewScroll(int deltaY) {
        if (headerState == REFRESHING || footerState == REFRESHING) {
            return false;
        }
        LogUtil.debug(TAG, "isRefreshViewScroll isScrollView:" + scrollMode);
        if (scrollMode == -1) {
            if (adapterView != null) {
                if (deltaY > 0) {
                    View child = adapterView.getChildAt(0);
                    if (child == null) {
                        return false;
                    }
                    // The first item counts as at the top when its top is 0 or within 8 px of the
                    // list's top padding; with paddingTop 10 and top 4, |4-10| = 6 passes.
                    if (adapterView.getFirstVisiblePosition() == 0
                            && child.getTop() == 0) {
                        pullDirection = 1;
                        return true;
                    }
                    int top = child.getTop();
                    int padding = adapterView.getPaddingTop();
                    if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
                        pullDirection = 1;
                        return true;
                    }

                } else if (deltaY < 0) {
                    View lastChild = adapterView
                            .getChildAt(adapterView.getChildCount() - 1);
                    if (lastChild == null) {
                        return false;
                    }
                    // The last child's bottom is compared with this container's height, not the
                    // list's own height.
                    if (lastChild.getBottom() <= getHeight()
                            && adapterView.getLastVisiblePosition() == adapterView
                            .getCount() - 1) {
                        pullDirection = 0;
                        return true;
                    }
                }
            }
            // In mode -1 this is also reached when an AdapterView exists but is not at an edge.
            if (scrollView != null) {
                View child = scrollView.getChildAt(0);
                if (deltaY > 0 && scrollView.getScrollY() == 0) {
                    pullDirection = 1;
                    return true;
                } else if (deltaY < 0
                        && child.getMeasuredHeight() <= getHeight()
                        + scrollView.getScrollY()) {
                    pullDirection = 0;
                    return true;
                }
            }
        } else if (scrollMode == 1) {
            return checkAdapterViewScroll(deltaY);
        } else if (scrollMode == 0) {
            return checkScrollViewScroll(deltaY);
        }
        return false;
    }

    /**
     * Builds the two 250 ms arrow rotations used by the footer, one to -180 degrees and one back
     * to 0, with fillAfter keeping the final angle. The inflater must be set before initFooter,
     * which inflates the header.
     */
    private void initHeader() {
        flipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);
        inflater = LayoutInflater.from(getContext());
        initFooter();
    }

    /**
     * Same AdapterView edge test as the mode -1 branch of isRefreshViewScroll.
     */
    private boolean checkAdapterViewScroll(int deltaY) {
        if (adapterView != null) {
            if (deltaY > 0) {
                View child = adapterView.getChildAt(0);
                if (child == null) {
                    return false;
                }
                if (adapterView.getFirstVisiblePosition() == 0
                        && child.getTop() == 0) {
                    pullDirection = 1;
                    return true;
                }
                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
                    pullDirection = 1;
                    return true;
                }

            } else if (deltaY < 0) {
                View lastChild = adapterView
                        .getChildAt(adapterView.getChildCount() - 1);
                if (lastChild == null) {
                    return false;
                }
                if (lastChild.getBottom() <= getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView
                        .getCount() - 1) {
                    pullDirection = 0;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inflates the header and adds it at index 0 with a top margin of minus its height, so it sits
     * just above the visible area. headerAnimation is the frame animation set as the loading
     * image's background.
     */
    private void initFooter() {
        headerView = inflater.inflate(R.layout.xlistview_header, null);
        headerImage = (ImageView) headerView.findViewById(R.id.iv_loading);
        headerHintText = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        headerImage.setBackgroundResource(R.drawable.refresh_loading);
        headerAnimation = (AnimationDrawable) headerImage.getBackground();
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight);
        layoutParams.topMargin = -headerHeight;
        addView(headerView, layoutParams);
    }

    /**
     * Same ScrollView edge test as the mode -1 branch of isRefreshViewScroll.
     */
    private boolean checkScrollViewScroll(int deltaY) {
        if (scrollView != null) {
            View child = scrollView.getChildAt(0);
            if (deltaY > 0 && scrollView.getScrollY() == 0) {
                pullDirection = 1;
                return true;
            } else if (deltaY < 0
                    && child.getMeasuredHeight() <= getHeight()
                    + scrollView.getScrollY()) {
                pullDirection = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * Appended after the XML children, which is why it runs from onFinishInflate and not from the
     * constructor.
     */
    private void initFooterView() {
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);
        footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerHintText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, footerHeight);
        addView(footerView, layoutParams);
    }

    /**
     * The prepare listener fires on every move event of a header pull, not just once. A top margin
     * of 0 or more means the header is fully in view.
     */
    private void onHeaderPull(int deltaY) {

        if (headerPrepareListener != null) {
            headerPrepareListener.onHeaderPrepareToRefresh(this);
        }

        if (!headerAnimation.isRunning()) {
            headerAnimation.start();
        }

        int topMargin = updateHeaderMargin(deltaY);

        if (topMargin >= 0) {
            LogUtil.debug(TAG, "newTopMargin >= 0 ..........");
            headerHintText.setText(R.string.pull_to_refresh_footer_release_label);
            headerState = RELEASE_To_REFRESH;
        } else if (topMargin < 0) {
            LogUtil.debug(TAG, "newTopMargin <= 0 ..........");
            LogUtil.debug(TAG, "newTopMargin ============ 0 ..........");
            headerHintText.setText(R.string.pull_to_refresh_pull_label);
            headerState = PULL_To_REFRESH;
        }

    }

    /**
     * The last child, the footer, is skipped; if several children match a type, the last one wins.
     * Fewer than three children means there is no content between header and footer.
     */
    private void findScrollableChild() {
        int count = getChildCount();
        if (count < 3) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        for (int i = 0; i < count - 1; i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
        }
        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * Footer is ready once the margin reaches minus (header + footer height): with heights 100 and
     * 60, a margin of -160 or lower. The flip plays only when first crossing, and the reverse flip
     * only when dropping back from the ready state.
     */
    private void onFooterPull(int deltaY) {
        if (footerPrepareListener != null) {
            footerPrepareListener.onFooterPrepareToRefresh(this);
        }
        int topMargin = updateHeaderMargin(deltaY);
        if (Math.abs(topMargin) >= headerHeight + footerHeight
                && footerState != RELEASE_To_REFRESH) {
            footerHintText
                    .setText(R.string.pull_to_refresh_footer_release_label);
            footerImage.clearAnimation();
            footerImage.startAnimation(flipAnimation);
            footerState = RELEASE_To_REFRESH;
        } else if (Math.abs(topMargin) < headerHeight + footerHeight) {
            if (footerState == RELEASE_To_REFRESH) {
                footerImage.clearAnimation();
                footerImage.startAnimation(reverseFlipAnimation);
            }
            footerHintText.setText(R.string.pull_to_refresh_footer_pull_label);
            footerState = PULL_To_REFRESH;
        }
    }

    /**
     * Moves the margin by 30% of the finger delta: margin -100 with deltaY 50 becomes -85, and the
     * int cast truncates, so -97.9 becomes -97. The two guards stop a footer pull from exposing
     * the header and a header pull from exposing the footer.
     */
    private int updateHeaderMargin(int deltaY) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) headerView
                .getLayoutParams();
        float newTopMargin = layoutParams.topMargin + deltaY * 0.3f;
        if (deltaY > 0 && pullDirection == 0
                && Math.abs(layoutParams.topMargin) <= headerHeight) {
            return layoutParams.topMargin;
        }
        if (deltaY < 0 && pullDirection == 1
                && Math.abs(layoutParams.topMargin) >= headerHeight) {
            return layoutParams.topMargin;
        }
        layoutParams.topMargin = (int) (newTopMargin);
        headerView.setLayoutParams(layoutParams);
        invalidate();
        return layoutParams.topMargin;
    }

    /**
     * A margin of 0 keeps the header fully shown while the listener does its work.
     */
    private void startHeaderRefresh() {
        headerState = REFRESHING;
        setHeaderTopMargin(0);
        headerImage.setVisibility(View.VISIBLE);
        if (!headerAnimation.isRunning()) {
            headerAnimation.start();
        }
        headerHintText.setText(R.string.pull_to_refresh_refreshing_label);
        if (null != headerRefreshListener) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    /**
     * Keeps the footer in view by holding the margin at minus (header + footer height). The arrow
     * drawable is cleared here, and resetFooter puts it back.
     */
    private void startFooterRefresh() {
        footerState = REFRESHING;
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerImage.setVisibility(View.GONE);
        footerImage.clearAnimation();
        footerImage.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerHintText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (null != footerRefreshListener) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    /**
     * Clears the REFRESHING state; without this call after a header refresh, isRefreshViewScroll
     * refuses every later pull.
     */
    public void resetHeader() {
        setHeaderTopMargin(-headerHeight);
        headerImage.setVisibility(View.VISIBLE);
        if (headerAnimation.isRunning()) {
            headerAnimation.stop();
        }
        headerHintText.setText(R.string.pull_to_refresh_pull_label);
        headerState = PULL_To_REFRESH;
    }

    /**
     * Values other than -1, 0 and 1 make isRefreshViewScroll always return false, which disables
     * pulling.
     */
    public void setScrollMode(int mode) {
        scrollMode = mode;
        LogUtil.debug(TAG, "isScrollView:" + mode);
    }

    /**
     * Restores the arrow cleared by startFooterRefresh and leaves REFRESHING, so pulls work again.
     */
    public void resetFooter() {
        setHeaderTopMargin(-headerHeight);
        footerImage.setVisibility(View.VISIBLE);
        footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
        footerHintText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerProgress.setVisibility(View.GONE);
        footerState = PULL_To_REFRESH;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initFooterView();
        // The footer is added before the scan, so the child count includes it.
        findScrollableChild();
    }

    /**
     * lastMotionY is left at the touch-down position here, so the first move handled by
     * onTouchEvent applies the whole distance travelled since touch-down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = false;
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastMotionY;
                LogUtil.debug(TAG, "onInterceptTouchEvent deltaY:" + deltaY);
                // The 15 px minimum keeps small jitters and taps with the child.
                if (Math.abs(deltaY) >= 15 && isRefreshViewScroll(deltaY)) {
                    LogUtil.debug(TAG, "isRefreshViewScroll");
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int rawY = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int deltaY = rawY - lastMotionY;
                // pullDirection keeps whatever isRefreshViewScroll last set; footer moves are
                // ignored while footer refresh is disabled.
                if (pullDirection == 1) {
                    LogUtil.debug(TAG, "deltaY===========" + deltaY);
                    onHeaderPull(deltaY);
                } else if (footerRefreshEnabled && pullDirection == 0) {
                    onFooterPull(deltaY);
                }
                // Updated on every move so each delta covers only the step since the previous
                // event.
                lastMotionY = rawY;
                break;
            case MotionEvent.ACTION_DOWN:
                lastMotionY = rawY;
                LogUtil.debug(TAG, "mLastMotionY===========" + lastMotionY);
                break;
            // CANCEL is handled like UP, so an interrupted drag still either refreshes or snaps
            // back.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int topMargin = getHeaderTopMargin();
                if (pullDirection == 1) {
                    if (topMargin >= 0) {
                        startHeaderRefresh();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (footerRefreshEnabled && pullDirection == 0) {
                    if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                        startFooterRefresh();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setFooterRefreshEnable(boolean enable) {
        footerRefreshEnabled = enable;
    }

    /**
     * A null value hides the text instead of showing an empty line.
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            lastUpdatedText.setVisibility(View.VISIBLE);
            lastUpdatedText.setText(lastUpdated);
        } else {
            lastUpdatedText.setVisibility(View.GONE);
        }
    }

    public void setOnFooterPrepareToRefreshListener(
            OnFooterPrepareToRefreshListener onPrepareToRefreshListener) {
        footerPrepareListener = onPrepareToRefreshListener;
    }

    public void setOnFooterRefreshListener(
            OnFooterRefreshListener onRefreshListener) {
        footerRefreshListener = onRefreshListener;
    }

    public void setOnHeaderPrepareToRefreshListener(
            OnHeaderPrepareToRefreshListener onPrepareToRefreshListener) {
        headerPrepareListener = onPrepareToRefreshListener;
    }

    public void setOnHeaderRefreshListener(
            OnHeaderRefreshListener onRefreshListener) {
        headerRefreshListener = onRefreshListener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public interface OnHeaderPrepareToRefreshListener {
        void onHeaderPrepareToRefresh(PullToRefreshView view);
    }

    public interface OnFooterPrepareToRefreshListener {
        void onFooterPrepareToRefresh(PullToRefreshView view);
    }
}
