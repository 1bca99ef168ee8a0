/*
 * Receives Baidu push callbacks and turns them into app state, server reports, files and
 * notifications. onBind stores the push ids in the ApplicationInfo singleton. For a logged-in user
 * it also posts them to the server through a NetworkTask, which uses the context saved by onBind.
 * onMessage writes the raw payload to zxlog.txt, parses it into a MessageReceiveBean and hands it
 * to NotificationHelper. onNotificationArrived brings up IndexActivity, while the tag and unbind
 * callbacks only log. Most callbacks also append a timestamped line to the shared
 * AppMetaData.logText buffer.
 */
package com.zx.chuaweiwlpt.baidupush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.MessageReceiveBean;
import com.zx.chuaweiwlpt.bean.PushInfoBindBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.IndexActivity;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {

    /**
     * Saved by onBind before reportPushBinding is called, and read by that method's background
     * request; it is null until the first onBind on this instance.
     */
    private Context context;
    
    /**
     * Replaced by each onMessage whose payload parses, so it keeps the most recent parsed message.
     */
    private MessageReceiveBean messageBean;
    
    /**
     * Static, so the intent built for the latest arrived notification is shared by every receiver
     * instance and replaced each time one arrives.
     */
    private static Intent indexIntent;
    
    /**
     * 追加带时间戳的日志文本
     */
    private void appendLog(Context context, String message) {
        LogUtil.debug("MyPushMessageReceiver", "updateContent");
        String logText = "" + AppMetaData.logText;
        // Entries are joined with a newline only when the buffer already has text. For example, an
        // empty buffer plus onUnbind at 14:05:09 gives "14-05-09: onUnbind errorCode=0 requestId =
        // r1".
        if (!logText.equals("")) {
            logText += "\n";
        }
        // HH gives a 24-hour clock, and no date is recorded, so entries from different days carry
        // the same kind of stamp.
        SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
        logText += sdf.format(new Date()) + ": ";
        logText += message;
        AppMetaData.logText = logText;
    }
    
    /**
     * 百度推送id绑定 
     */
    private void reportPushBinding(final String baiduAppId, final String baiduUserId, final String baiduChannelId) {
    	// The response field is written by doInBackground and read by onPostExecute; if postJson
    	// throws, it stays null and the user sees the server_busy toast.
    	NetworkTask task = new NetworkTask(UIUtils.getAppContext()) {
    		private PushInfoBindBean response;
            @Override
            public void onPostExecute() {
                if (response != null) {
                    // Status 200 stores the returned pushRelatId, but only when content is
                    // present. 501 shows the server's own message, 500 shows server_error, and any
                    // other status gives no feedback.
                    if (response.status == 200) {
                        if (response.getContent() != null) {
                            response.getContent().getInfo();
                            ApplicationInfo.getApplicationInfo().setPushRelatId(response.getContent().getPushRelatId());
                        }
                    }else if(response.getStatus()==501){
                    	UIUtils.showToast(response.getMessage());
                    }
                    else if(response.getStatus() == 500){
                    	UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
			@Override
			public void doInBackground() {
				// The body names the user by the phone number from ApplicationInfo and carries the
				// three Baidu ids together with a fixed push type and tenant id.
				Map<String, Object> contentMap = new HashMap<String, Object>();
				contentMap.put("billId", ApplicationInfo.getInstance().getUserPhone());// 手机号
				contentMap.put("pushAppId", baiduAppId); // 百度AppId
				contentMap.put("pushChannelId", baiduChannelId); // 百度pushChannelId
				contentMap.put("pushUserId", baiduUserId);// 百度pushUserId
				contentMap.put("type", 1);// 推送类型
				contentMap.put("tenantId", "50");
				// 头协议
				Map<String, Object> valuesMap = new HashMap<String, Object>();
				// The outer map carries the fixed inCode and the session tokenId, with the body
				// nested under "content".
				valuesMap.put("inCode", "300036");
				valuesMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				valuesMap.put("content", contentMap);
				try {
					// Uses the context field set in onBind, not the application context the task
					// was created with.
					response = HttpManager.postJson(MyPushMessageReceiver.this.context, valuesMap, PushInfoBindBean.class, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		task.execute();
	}
    
    
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        this.context = context;
        LogUtil.debug("MyPushMessageReceiver", "responseString:" + responseString);
        // A bind counts only with errorCode 0 and a non-blank appid and channelId; userId may be
        // blank. A failed bind stores nothing and is only logged.
        if (errorCode == 0 && !StringCheckUtil.isBlank(appid) && !StringCheckUtil.isBlank(channelId)) {
            ApplicationInfo.getInstance().setPushAppId(appid);
            ApplicationInfo.getInstance().setPushChannelId(channelId);
            ApplicationInfo.getInstance().setPushUserId(userId);
            // Always stored as "0", since this branch runs only when errorCode is 0.
            ApplicationInfo.getInstance().setPushBindErrCode("" + errorCode);
           
            LogUtil.debug("MyPushMessageReceiver", "pushAppId::::::-----"
					+ appid + "pushChannelId::::::::::::" + channelId
					+ "pushUserId：：：：：：：" + userId + "pushBindErrCode：：：：：：："
					+ errorCode);
            // Without a logged-in user, the ids are only kept in ApplicationInfo and no server
            // request is made.
            if (ApplicationInfo.getInstance().getIsLogin()) {
            	reportPushBinding(appid, userId, channelId);
            }
        }
        
        // Runs for failed binds too, so the log buffer records every bind attempt.
        appendLog(context, responseString);
    }

    /**
     * The tag and unbind callbacks below only write their result to the debug log and the buffer.
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtil.debug("MyPushMessageReceiver", responseString);
        appendLog(context, responseString);
     }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        LogUtil.debug("MyPushMessageReceiver", responseString);
        appendLog(context, responseString);
    }

    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        // The raw message and custom content go to zxlog.txt in the app's files directory on each
        // call, even when the message is empty. This callback writes nothing to
        // AppMetaData.logText.
        if (messageString != null) {
			LogUtil.debug("MyPushMessageReceiver", context
					.getFilesDir()
					+ "/" + "zxlog.txt");
			FileUtil.appendToFile(messageString, context
					.getFilesDir()
					+ "/" + "zxlog.txt");
        }
        if (!TextUtils.isEmpty(message)) {
            try {
               // Parsing and posting share one try block, so invalid JSON or any exception while
               // building the notification is printed and the message is dropped with no
               // notification shown.
               messageBean = HttpManager.fromJson(message, MessageReceiveBean.class); 
               NotificationHelper.sendNotification(messageBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        LogUtil.debug("MyPushMessageReceiver", notifyString);
        // A malformed custom content string only prints a stack trace; the activity launch below
        // still runs.
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        indexIntent = new Intent(UIUtils.getAppContext(), IndexActivity.class);
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity. CLEAR_TOP reuses an IndexActivity already in the task and finishes the
        // activities above it.
        indexIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        UIUtils.getAppContext().startActivity(indexIntent);
        appendLog(context, notifyString);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        LogUtil.debug("MyPushMessageReceiver", notifyString);

        // Clicks only log and parse the custom content; no screen is opened and nothing is
        // appended to the log buffer.
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtil.debug("MyPushMessageReceiver", responseString);
        appendLog(context, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        LogUtil.debug("MyPushMessageReceiver", responseString);
        appendLog(context, responseString);
    }

}
