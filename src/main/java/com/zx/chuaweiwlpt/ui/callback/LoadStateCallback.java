package com.zx.chuaweiwlpt.ui.callback;

/**
 * 通知页面加载的状态
 */
public interface LoadStateCallback {

    /** 加载成功，数据已到 */
    void onLoadSuccess();

    /** 加载结束，隐藏列表底部的加载中提示 */
    void hideLoadingFooter();

    /**
     * Allows or blocks starting another load.
     */
    void setCanLoad(boolean canLoad);

    /** 加载失败 */
    void onLoadFailed();

    /** 是否还有下一页
     * @param hasMore : {@code true}还有下一页，{@code false} : 没有了*/
    void setHasMore(boolean hasMore);
}
