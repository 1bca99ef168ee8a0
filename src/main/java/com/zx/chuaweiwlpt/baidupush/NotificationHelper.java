/*
 * Builds and posts a system notification for each parsed push message, and in one case broadcasts
 * a home-page refresh first. Tapping opens IndexActivity through a PendingIntent with a random
 * request code. A counter running from 0 to 49 picks the notification id.
 */
package com.zx.chuaweiwlpt.baidupush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.MessageReceiveBean;
import com.zx.chuaweiwlpt.bean.MessageReceiveItemBean;
import com.zx.chuaweiwlpt.ui.IndexActivity;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

public class NotificationHelper {

    private static String notificationService=Context.NOTIFICATION_SERVICE;

    /**
     * Cycles from 0 to 49: after posting with id 49 it resets to 0, so the 51st message replaces
     * the first one if that is still shown.
     */
    public static int notificationId = 0;

    private static PendingIntent contentIntent;

    private static Intent openIntent;
    
    public static int nextNotificationId() {
        // Yields a value from 0x3FFFFFFF up to 0x7FFFFFFE. For example, a random value of 0.5
        // gives 0x3FFFFFFF + 0x20000000 = 0x5FFFFFFF.
        int id = (int) ( 0x3FFFFFFF + Math.random() * 0x40000000);
        return id;
    }

    public static void sendNotification(MessageReceiveBean message) {
        NotificationManager tNotifManager= (NotificationManager) UIUtils.getAppContext().getSystemService(notificationService);
        NotificationCompat.Builder builder= new NotificationCompat.Builder(UIUtils.getAppContext());
        LogUtil.debug("NotificationUtil", "SendNotification message:"+message.toString());
        // A null customContent throws on the next line. onMessage catches it, so nothing is
        // posted.
        MessageReceiveItemBean customContent = message.getCustom_content();
		// The refresh broadcast goes out only when smsType, turned into text, is "3" and objType
		// is "14"; the notification is posted either way.
		if ("3".equals(String.valueOf(customContent.getSmsType()))
				&& "14".equals(customContent.getObjType())) {
			
			// 通知首页刷新
			Intent intent = new Intent();
			intent.setAction("com.zx.chuaweiwlpt.REFRESH_HOME_PAGE");
			UIUtils.getAppContext().sendBroadcast(intent);
		}
        openIntent = new Intent(UIUtils.getAppContext(), IndexActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Because each request code differs, FLAG_UPDATE_CURRENT does not rewrite the
        // PendingIntent of an earlier notification.
        contentIntent = PendingIntent.getActivity(UIUtils.getAppContext(), nextNotificationId(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon= BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.update_logo);

        String contentTitle= message.getTitle();
        String contentText= message.getDescription();

        builder.setSmallIcon(R.drawable.update_logo);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setTicker(message.getTitle());
        builder.setLargeIcon(icon);

        // Tapping dismisses the notification; the only default used is sound, with no vibration or
        // lights.
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setContentIntent(contentIntent);
        Notification msgNotif=builder.build();
        tNotifManager.notify(notificationId, msgNotif);
        notificationId++;
        if (notificationId == 50) {
            notificationId = 0;
        }
    }


}
