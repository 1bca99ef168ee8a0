package com.zx.chuaweiwlpt.ui.callback;

import android.view.View;

/**
 * Lets the presenter drive the authentication form (the user name and three photo rows: example
 * dialog, missing marks, loaded images, read-only layout, scrolling and the save chain) without
 * holding the view itself.
 */
public interface RowListCallback {
    void showUserName(String name);

    void showLoadFailedDialog();

    void showReadOnlyIfChecked();

    void showExamplePhotoDialog(int row, int pickRequestCode, int exampleRes);

    void onRowImageLoaded(int visibility);

    View markRowMissing(int row, View focusView);

    void loadRowImage(int row, String url);

    void showReadOnly();

    void clearRowMark(int row);

    void showRejectReason(String reason);

    void onPhotoUploaded(int row);

    View markNameMissing(View focusView);

    void scrollToView(View view);
}
