/*
 * Lets a presenter push order counts by status, paging state, page display, the end of loading and
 * loaded orders to the view.
 */
package com.zx.chuaweiwlpt.ui.callback;

public interface VerifyFormCallback {
    void showOrderCounts(String pending, String underway, String history);

    void setHasMore(boolean hasMore);

    void showPage();

    void onHideLoading();

    void onOrdersLoaded(boolean firstPage);
}
