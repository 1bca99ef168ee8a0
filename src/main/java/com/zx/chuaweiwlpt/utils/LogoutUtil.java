/*
 * Logs the user out: it sends a logout request, then resets the session and returns to the login
 * screen. The push relation ID is cached in a static field before the task starts. doInBackground
 * builds and posts a request body carrying the token and device details. onPostExecute clears the
 * stored session data and opens the login activity with a logout extra.
 */
package com.zx.chuaweiwlpt.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.LoginOutBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class LogoutUtil {

	private static String pushRelatId;

	public static void logOut(final Context context) {
		pushRelatId = ApplicationInfo.getInstance().getPushRelatId();
		new NetworkTask(context) {
			private LoginOutBean loginOutBean;

			@Override
			public void onPostExecute() {
				// Session data is wiped here whatever the server replied, even if the request
				// failed, since exceptions from postJson are only printed.
				ApplicationInfo.getInstance().clearAll();
				Intent intent = new Intent(context, LoginActivity.class);
				LogUtil.debug("LogOutUtil", "updateUI getClass: " + context.getClass().getName());
				// NEW_TASK lets the start work when context is not an Activity; Android rejects
				// starting an activity from such a context without this flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("login_out", true);
				context.startActivity(intent);
			}

			@Override
			public void doInBackground() {
				Map<String, String> contentMap = new HashMap<String, String>();
				contentMap.put("pushRelatId", pushRelatId);
				contentMap.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());
				contentMap.put("appVerNo",
						PackageInfoUtil.getVersionName(UIUtils.getAppContext()));
				contentMap.put("appOsVer", Build.VERSION.RELEASE);
				contentMap.put("mobileType", Build.MODEL);
				contentMap.put("mobileBrand", Build.BRAND);

				// The outer body wraps the device map as its content, next to a request code and
				// the token.
				Map<String, Object> mapjson = new HashMap<String, Object>();
				mapjson.put("inCode", "300003");
				mapjson.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());
				mapjson.put("content", contentMap);

				try {
					loginOutBean = HttpManager.postJson(context,
							mapjson, LoginOutBean.class, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
}
