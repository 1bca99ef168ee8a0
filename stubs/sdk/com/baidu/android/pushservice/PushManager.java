// Stand-in for the Baidu push SDK's PushManager. startWork binds at once: onBind(0, appid, userId, channelId,
// requestId) with ids kept per install (appid derived from the API key; a blank key gives error 30602). stopWork
// answers onUnbind. Tests/runs push with deliverMessage / deliverNotification while bound. Callbacks reach the
// app's receivers declared in the manifest for ACTION_RECEIVE / ACTION_MESSAGE, on the main looper.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class PushManager {
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String EXTRA_METHOD = "method", EXTRA_ERROR = "error_msg", EXTRA_REQUEST_ID = "request_id";
    private static boolean bound;

    public static void startWork(Context context, int loginType, String apiKey) {
        Context app = app(context);
        Intent intent = callback("onBind", ACTION_RECEIVE);
        if (TextUtils.isEmpty(apiKey)) {
            bound = false;
            intent.putExtra(EXTRA_ERROR, 30602);
        } else {
            bound = true;
            SharedPreferences prefs = app.getSharedPreferences("baidu_push_stand_in", Context.MODE_PRIVATE);
            if (!prefs.contains("user_id")) {
                prefs.edit().putString("user_id", String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1000000000000000000L)))
                        .putString("channel_id", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 10000000000000000L)))
                        .commit();
            }
            intent.putExtra("app_id", String.valueOf(Math.abs((long) apiKey.hashCode()) % 10000000))
                    .putExtra("user_id", prefs.getString("user_id", null))
                    .putExtra("channel_id", prefs.getString("channel_id", null));
        }
        dispatch(app, intent);
    }

    public static void stopWork(Context context) {
        bound = false;
        dispatch(app(context), callback("onUnbind", ACTION_RECEIVE));
    }

    /** Test/run hook: a pass-through message from the server; false (nothing sent) unless bound. */
    public static boolean deliverMessage(Context context, String message, String customContent) {
        if (!bound) return false;
        dispatch(app(context), callback("onMessage", ACTION_MESSAGE).putExtra("message", message).putExtra("custom_content", customContent));
        return true;
    }

    /** Test/run hook: a notification arriving from the server; false (nothing sent) unless bound. */
    public static boolean deliverNotification(Context context, String title, String description, String customContent) {
        if (!bound) return false;
        dispatch(app(context), callback("onNotificationArrived", ACTION_MESSAGE).putExtra("title", title)
                .putExtra("description", description).putExtra("custom_content", customContent));
        return true;
    }

    public static boolean isBound() {
        return bound;
    }

    private static Context app(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Intent callback(String method, String action) {
        return new Intent(action).putExtra(EXTRA_METHOD, method).putExtra(EXTRA_ERROR, 0)
                .putExtra(EXTRA_REQUEST_ID, UUID.randomUUID().toString().replace("-", "").substring(0, 12));
    }

    /** Hands the intent to each receiver the package declares for its action; falls back to a broadcast. */
    private static void dispatch(final Context app, final Intent intent) {
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            app.sendBroadcast(intent);
            return;
        }
        for (final ResolveInfo info : receivers) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    BroadcastReceiver r = (BroadcastReceiver) Class.forName(info.activityInfo.name, true, app.getClassLoader())
                            .getDeclaredConstructor().newInstance();
                    r.onReceive(app, new Intent(intent).setComponent(new ComponentName(app.getPackageName(), info.activityInfo.name)));
                } catch (ReflectiveOperationException e) {
                    Log.w("PushManager", "cannot start receiver " + info.activityInfo.name, e);
                }
            });
        }
    }
}
