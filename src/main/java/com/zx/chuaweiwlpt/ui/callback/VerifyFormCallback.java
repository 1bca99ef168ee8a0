package com.zx.chuaweiwlpt.ui.callback;

public interface VerifyFormCallback {
    /**
     * Parameter order is authCode, newPass, oldPass; both new and old are plain strings, so a swap
     * is not caught.
     */
    void onFormSubmitted(String authCode, String newPass, String oldPass);

    void setSubmitEnabled(boolean b);

    void onShowLoading();

    void onHideLoading();

    void setCancelable(boolean b);
}
