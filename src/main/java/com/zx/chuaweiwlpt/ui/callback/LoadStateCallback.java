package com.zx.chuaweiwlpt.ui.callback;

/**
 * 通知页面加载的状态
 */
public interface LoadStateCallback {

    /** 加载成功，数据已到 */
    void onLoadSuccess();

    /**
     * 加载完成但失败，显示相关错误文本
     * @param code 错误代码
     */
    void onCodeReceived(int code);

    /**
     * Reports the outcome of a load as a single flag.
     */
    void setResult(boolean result);

    /** 加载结束，可能成功或失败 */
    void onFinish();

    /** 外部手动改变加载状态
     * @param isLoading : {@code true}正在Loading，{@code false} : 加载完成*/
    void setLoadingVisible(boolean isLoading);
}
