package com.zx.chuaweiwlpt.ui.callback;

/**
 * Lets input logic control the password field, its hint, error text and submit button.
 */
public interface PasswordInputCallback {
    void onSubmit();

    void setInputEnabled(boolean enabled);

    void setHint(String hint);

    void setPasswordVisible(boolean visible);

    void clearInput();

    void setErrorText(String errorText);
}
