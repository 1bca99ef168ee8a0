package com.zx.chuaweiwlpt.ui.callback;

import android.view.View;

/**
 * Lets the presenter drive the two vehicle photo slots (example dialog, missing marks, loaded
 * images, scrolling and the upload chain) without holding the view itself.
 */
public interface ItemListCallback {
    void showExamplePhotoDialog(int slot, int pickRequestCode, int exampleRes);

    void onPhotoUploaded(int slot);

    void scrollToView(View view);

    View markSlotMissing(int slot, View focusView);

    void onSlotImageLoaded(int visibility);

    void showLoadFailedDialog();

    void clearSlotMark(int slot);

    void showRejectReason(String reason);

    void loadSlotImage(int slot, String url);

    void showReadOnly();
}
