package com.zx.chuaweiwlpt.ui.callback;

import com.zx.chuaweiwlpt.bean.MessageItemBean;

import java.util.List;

/**
 * Drives a paged message list: the messages being deleted, whether more pages exist, showing the
 * list, and the error page.
 */
public interface MessageListCallback {
        void markDeleting(List<MessageItemBean> deleting);

        void setHasMore(boolean hasMore);

        void showMessageList();

        void showErrorPage();

        void onLoadComplete();
}
