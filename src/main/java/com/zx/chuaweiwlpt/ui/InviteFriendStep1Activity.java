/*
 * Lets the user invite others through WeChat chat or Moments, QQ, QZone, Sina Weibo, SMS or a
 * QR-code screen, and shows three invitation counters loaded from the server. onCreate builds the
 * shared text and link from system config, falling back to built-in defaults, and appends the
 * user's id as the invitation code. It then wires the views, starts the counter request and
 * initialises ShareSDK. onClick sends each tap to one share method or to a record screen. The QQ,
 * QZone and Weibo paths share one image file that is written to external storage the first time it
 * is needed. The SMS path rebuilds the link from a config template and shortens it on a background
 * task before opening the SMS composer.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.baidu.mobstat.StatService;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.InviteFriendBean;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.AppDisplayUtil;
import com.zx.chuaweiwlpt.utils.HttpUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class InviteFriendStep1Activity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created and registered in onCreate and used only by shareToWeixin.
	 */
	private IWXAPI weixinApi;
	private LinearLayout inviteWeixin1LL, inviteWeixin2LL, inviteFriendLL,
			inviteQQLL, qqZoomLL, xinlangLL, inviteqrLL, inviteFriendHadinviteLL,
			inviteRegistersuccessLL, inviteRedpacketLL;
	/**
	 * Checked once in onCreate, so installing WeChat while this screen is open has no effect until
	 * the activity is created again.
	 */
	private boolean weixinInstalled;
	/**
	 * onClick sets this immediately before calling shareToWeixin: true sends to a chat session and
	 * false sends to the Moments timeline.
	 */
	private boolean shareToFriends = true;

	/**
	 * One fixed path shared by every instance; saveShareImage writes it only when no file is
	 * there, so an existing file is reused as it is.
	 */
	private static final String shareImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/logshard.png";
	
	private SystemConfigDao configManager;
	/**
	 * Both are filled in onCreate, and by then shareUrl already ends with the invitationCode
	 * query.
	 */
	private String shareText, shareUrl;

	private TextView inviteFriendHadinviteTV, inviteFriendRegistersuccessTV,
			inviteFriendRedpacketTV;

	/**
	 * Makes a request id from a prefix and the current epoch milliseconds; for example, "webpage"
	 * at 1234 ms gives "webpage1234", and a null type gives just "1234".
	 */
	private String makeTransactionId(String type) {
		if (type == null) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			return type + System.currentTimeMillis();
		}
	}

	/**
	 * Must run after setContentView so the ids resolve. Every row is sent to onClick, which tells
	 * the rows apart by view id.
	 */
	private void initViews() {
		inviteFriendHadinviteTV = (TextView) this
				.findViewById(R.id.invite_friend_hadinvite_txt);
		inviteFriendRegistersuccessTV = (TextView) this
				.findViewById(R.id.invite_friend_registersuccess_txt);
		inviteFriendRedpacketTV = (TextView) this
				.findViewById(R.id.invite_friend_redpacket_txt);
		inviteWeixin1LL = (LinearLayout) findViewById(R.id.inviteWeixin1LL);
		inviteWeixin2LL = (LinearLayout) findViewById(R.id.inviteWeixin2LL);
		inviteFriendLL = (LinearLayout) findViewById(R.id.inviteFriendLL);
		inviteQQLL = (LinearLayout) findViewById(R.id.inviteQQLL);
		qqZoomLL = (LinearLayout) findViewById(R.id.qqZoomLL);
		xinlangLL = (LinearLayout) findViewById(R.id.xinlangLL);
		inviteqrLL = (LinearLayout) findViewById(R.id.inviteqrLL);
		inviteFriendHadinviteLL = (LinearLayout) findViewById(R.id.invite_friend_hadinvite_ll);
		inviteRegistersuccessLL = (LinearLayout) findViewById(R.id.invite_friend_registersuccess_ll);
		inviteRedpacketLL = (LinearLayout) findViewById(R.id.invite_friend_redpacket_ll);

		inviteWeixin1LL.setOnClickListener(this);
		inviteWeixin2LL.setOnClickListener(this);
		inviteFriendLL.setOnClickListener(this);
		inviteQQLL.setOnClickListener(this);
		qqZoomLL.setOnClickListener(this);
		xinlangLL.setOnClickListener(this);
		inviteqrLL.setOnClickListener(this);
		inviteFriendHadinviteLL.setOnClickListener(this);
		inviteRegistersuccessLL.setOnClickListener(this);
		inviteRedpacketLL.setOnClickListener(this);
	}
	
	/**
	 * Static, so it can be called with any Context. It encodes the bundled drawable as PNG, where
	 * quality 100 makes no difference because PNG is lossless. Write errors are printed and
	 * swallowed, so callers still pass the path to the share SDK.
	 */
	public static void saveShareImage(Context context){
		File file = new File(shareImagePath);
		if(!file.exists()){
			try {
				Bitmap bmp;
				bmp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.logshard);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] bitmapByte = baos.toByteArray();
				FileOutputStream out = new FileOutputStream(file);
				out.write(bitmapByte);
				out.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	private void shareToWeixin() {
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		// The title is fixed, while the description comes from the config-driven shareText.
		msg.title = "掌“示例货运”,发货找车不用愁！";
		msg.description = shareText;
		LogUtil.debug("InviteFriendStep1Activity", webPage.webpageUrl + "--------" + msg.description);
		try {
			BitmapFactory.decodeResource(getResources(),
					R.drawable.logshard);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = makeTransactionId("webpage");
		req.message = msg;
		if (shareToFriends) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// Hands the request to the WeChat app; the boolean result is not checked here.
		weixinApi.sendReq(req);
	}

	private void sendSms(String smsBody) {
		// An empty "smsto:" opens the composer with no recipient, and the sms_body extra fills in
		// the message text.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri
				.parse("smsto:"));
		sendIntent.putExtra("sms_body", smsBody);
		startActivity(sendIntent);
	}

	/**
	 * Posts request code 50008 with the user's phone as billId, and fills the three counter
	 * TextViews from the reply.
	 */
	private void loadInviteStats() {
		new NetworkTask(this) {
			private InviteFriendBean bean;

			@Override
			public void onPostExecute() {
				// Each counter is updated only when its own value is non-null and otherwise keeps
				// its layout text; a count of 5 shows as "5人".
				if (bean != null) {
					if (bean.getContent() != null) {
						if (bean.getContent().getRecCount() != null) {
							inviteFriendHadinviteTV.setText(bean.getContent()
									.getRecCount() + "人");
						}
						if (bean.getContent().getRegTotalCount() != null) {
							inviteFriendRegistersuccessTV.setText(bean
									.getContent().getRegTotalCount() + "人");
						}
						if (bean.getContent().getRegCount() != null) {
							inviteFriendRedpacketTV.setText(bean.getContent()
									.getRegCount() + "人");
						}
					}
				}
			}

			@Override
			public void doInBackground() {
				Map content = new HashMap<String, Object>();
				content.put("billId", ApplicationInfo.getInstance()
						.getUserPhone());

				Map<String, Object> param = new HashMap<String, Object>();
				param.put("inCode", "50008");// 接口编号
				param.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				param.put("content", content);
				try {
					// On any exception the bean stays null, so onPostExecute leaves all three
					// counters unchanged.
					bean = HttpManager.postJson(
							InviteFriendStep1Activity.this, param,
							InviteFriendBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	/**
	 * Splits the template at "http" and then at "Code". For example, "Hi " followed by a link
	 * ending in "?inviteCode=9" gives the prefix "Hi " and a rebuilt link that ends "?inviteCode="
	 * plus the current user id, so the 9 is replaced. Any text after the link is dropped.
	 */
	private void shareInviteViaSms(String inviteSmsTemplate){
		if (inviteSmsTemplate == null) {
			return;
		}
		final  String[] parts = inviteSmsTemplate.split("http");
		// With no "http" in the template, nothing is sent.
		if (parts.length < 2) {
			return;
		}
		// If "Code" is missing, ids[0] is the whole rest of the text, and "Code=" plus the user id
		// is appended to it.
		final  String[] ids = parts[1].split("Code");//进行切分
		final 	String url = "http" + ids[0] + "Code=" + ApplicationInfo.getInstance().getUserId();//生成网址
		new NetworkTask(this) {
			String result;
			@Override
			public void onPostExecute() {
				// Runs after the background shortening and joins the text before the link with the
				// shortened link.
				sendSms(parts[0] + result);
			}
			@Override
			public void doInBackground() {
				result = HttpUtil.shortenUrl(url);
			}
		}.execute();
	}

	private void shareToWeibo() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("ShareByAppClient", "true");
		// Sets the ShareByAppClient flag on the Weibo platform's developer info before the
		// platform object is fetched.
		ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, hashMap);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(shareText + shareUrl);
		// Makes sure the image file exists before its path is handed to the share parameters.
		saveShareImage(this);
		sp.setImagePath(shareImagePath);

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// All three callbacks are empty, so success, failure and cancel are not reported to the
		// user.
		weibo.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// 分享成功的回调
			}

			public void onError(Platform platform, int action, Throwable t) {
				// 分享失败的回调
			}

			public void onCancel(Platform platform, int action) {
				// 分享取消的回调
			}
		});
		weibo.share(sp);
	}

	private void shareToQzone() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("掌“示例货运”,发货找车不用愁！");
		// Both the title link and the body text carry shareUrl with its invitation code.
		sp.setTitleUrl(shareUrl); // 标题的超链接
		sp.setText(shareText + shareUrl);
		saveShareImage(this);
		sp.setImagePath(shareImagePath);
		sp.setSite("发布分享的网站名称");
		sp.setSiteUrl("发布分享网站的地址");

		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// 分享成功的回调
			}

			public void onError(Platform platform, int action, Throwable t) {
				// 分享失败的回调
			}

			public void onCancel(Platform platform, int action) {
				// 分享取消的回调
			}
		});
		qzone.share(sp);
	}

	private void shareToQq() {
		saveShareImage(this);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("掌“示例货运”,发货找车不用愁！");
		sp.setTitleUrl(shareUrl); // 标题的超链接
		sp.setText(shareText + shareUrl);
		sp.setImagePath(shareImagePath);

		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// 分享成功的回调
			}

			public void onError(Platform platform, int action, Throwable t) {
				// 分享失败的回调
			}

			public void onCancel(Platform platform, int action) {
				// 分享取消的回调
			}
		});
		qq.share(sp);
	}

	/**
	 * Read again from config on every SMS tap, so the latest INVITE_SMS value is always used.
	 */
	private String inviteSmsTemplate;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Closes this screen.
		case R.id.leftLL:
			finish();
			break;
		case R.id.inviteFriendLL:
			inviteSmsTemplate = configManager.getConfigValue("INVITE_SMS");
			shareInviteViaSms(inviteSmsTemplate);
			break;
		// The three counter rows open the same record screen with titleTag 1 for invited, 3 for
		// registered and 2 for red packets.
		case R.id.invite_friend_hadinvite_ll:
			Intent inviteRecodeIntent1 = new Intent(this,
					InviteFriendRecodeActivity.class);
			inviteRecodeIntent1.putExtra("titleTag", 1);
			startActivity(inviteRecodeIntent1);
			break;
		case R.id.invite_friend_registersuccess_ll:
			Intent inviteRecodeIntent = new Intent(this,
					InviteFriendRecodeActivity.class);
			inviteRecodeIntent.putExtra("titleTag", 3);
			startActivity(inviteRecodeIntent);
			break;
		case R.id.invite_friend_redpacket_ll:
			Intent inviteRecodeIntent2 = new Intent(this,
					InviteFriendRecodeActivity.class);
			inviteRecodeIntent2.putExtra("titleTag", 2);
			startActivity(inviteRecodeIntent2);
			break;
		case R.id.inviteqrLL:
			// Logs a Baidu statistics event with count 1 and a label from string resources before
			// opening the QR screen.
			StatService.onEvent(this, "QrcodeFriend", getString(R.string.qrcode_friend), 1);
			Intent intent = new Intent(this, InviteFriendQRcodeActivity.class);
			startActivity(intent);
			break;
		case R.id.inviteWeixin1LL:
			StatService.onEvent(this, "InviteWeixin", getString(R.string.weiXinShare), 1);
			// The flag is set before the install check; shareToWeixin reads it to choose the
			// scene.
			shareToFriends = true;
			if (weixinInstalled) {
				shareToWeixin();
			} else {
				UIUtils.showToast("请先安装微信！");
			}
			break;
		case R.id.inviteWeixin2LL:
			StatService.onEvent(this, "Wechatmoments", getString(R.string.wechatmoments), 1);
			shareToFriends = false;
			if (weixinInstalled) {
				shareToWeixin();
			} else {
				UIUtils.showToast("请先安装微信！");
			}
			break;
		case R.id.qqZoomLL:
			StatService.onEvent(this, "QQzoom", getString(R.string.qq_zoom), 1);
			shareToQzone();
			break;
		case R.id.xinlangLL:
			StatService.onEvent(this, "XinLang", getString(R.string.xin_lang), 1);
			shareToWeibo();
			break;
		case R.id.inviteQQLL:
			StatService.onEvent(this, "QQFriend", getString(R.string.qq_friend), 1);
			shareToQq();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WeChat API must be created and registered with the app id before any sendReq call.
		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		setContentView(R.layout.invite_friend_step1);
		setupTitleBar(0, this, "邀请好友", "", null);
		weixinInstalled = AppDisplayUtil.isAppInstalled(this,
				"com.tencent.mm");

		this.configManager = SystemConfigDao.getInstance(this);

		// Blank config values for the text or the link are replaced by the built-in defaults
		// below.
		this.shareText = this.configManager.getConfigValue("ANDROID_INVITATION_DES");// 分享内容
		this.shareUrl = this.configManager.getConfigValue("ANDROID_INVITATION_URL"); // 分享超链接

		if (StringCheckUtil.isBlank(shareText)) {
			shareText = "推荐使用【示例货运】免费APP，发货找车都挺好，赶快下载使用吧！";
		}

		if (StringCheckUtil.isBlank(shareUrl)) {
			shareUrl = "http://zhushou.360.cn/detail/index/soft_id/2806750";
		}
		// Appended after the fallback, so both a configured link and the default one carry
		// "?invitationCode=" followed by the user id.
		shareUrl = shareUrl + "?invitationCode=" + ApplicationInfo.getInstance().getUserId();

		// initViews must come before loadInviteStats, because the request's onPostExecute writes
		// into the counter TextViews.
		initViews();
		loadInviteStats();

		ShareSDK.initSDK(this);
	}
}
