package com.zx.chuaweiwlpt.ui.callback;

import com.zx.chuaweiwlpt.bean.MessageItemBean;

import java.util.List;

/**
 * Drives a paged message list: show new items, the refresh indicator, loading more, and the empty
 * state.
 */
public interface MessageListCallback {
        void showMessages(List<MessageItemBean> newMessages);

        void setRefreshing(boolean refreshing);

        void onLoadMore();

        void onEmpty();

        void onLoadComplete();
}
