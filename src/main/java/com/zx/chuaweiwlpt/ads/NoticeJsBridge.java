/*
 * Opens NoticeDetailActivity with the page address and title packed in a Bundle. The Activity
 * passed at construction is the one that starts it, so it must still be alive when
 * showAdDetailView runs.
 */
package com.zx.chuaweiwlpt.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zx.chuaweiwlpt.ui.NoticeDetailActivity;

/**
 * 打开网页详情: 把地址和标题交给 NoticeDetailActivity (extras "url", "title").
 */
public class NoticeJsBridge {

    private Activity activity;

    public NoticeJsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示网页详情
     *
     * @param url   网页地址
     * @param title 标题栏文字
     */
    public void showAdDetailView(String url, String title) {
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
