// Stand-in for the Baidu push SDK's PushMessageReceiver: a BroadcastReceiver that turns the stand-in PushManager's
// intents (extra "method") into the callbacks the app overrides.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra(PushManager.EXTRA_METHOD);
        int error = intent.getIntExtra(PushManager.EXTRA_ERROR, 0);
        String requestId = intent.getStringExtra(PushManager.EXTRA_REQUEST_ID);
        // Only onBind, onUnbind, onMessage and onNotificationArrived are dispatched here, and any
        // other method name is dropped. This stub never calls onSetTags, onDelTags, onListTags or
        // onNotificationClicked, whereas Baidu's receiver also reports tag results and
        // notification clicks.
        if ("onBind".equals(method)) {
            onBind(context, error, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                    intent.getStringExtra("channel_id"), requestId);
        } else if ("onUnbind".equals(method)) {
            onUnbind(context, error, requestId);
        } else if ("onMessage".equals(method)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if ("onNotificationArrived".equals(method)) {
            onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("custom_content"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);
}
