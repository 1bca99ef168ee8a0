/*
 * Splash screen that fades in a loading image, then shows an optional promotional picture and
 * sends the user on. onCreate sets the layout and calls initViews, which reads the screen size and
 * cached picture URLs, starts the first animation and schedules message 1 on splashHandler three
 * seconds later. The handler reveals the promo layout, loads the picture that fits the screen
 * size, and calls showSplashThenNavigate. That method waits another three seconds, then opens the
 * guide screen on first launch or calls navigateNext. The hasNavigated flag is shared by that
 * delayed runnable and the skip button, so only one destination is started.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.baidu.android.pushservice.PushManager;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.baidupush.AppMetaData;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.FitImageView;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/** /屏幕宽度 */
	private int screenWidth;
	/** /屏幕高度 */
	private int screenHeight;
	/** 动画显示和展示广告的界面是否已跳转到下一页（首页或者登陆页） */
	private boolean hasNavigated = false;
	/** 是否是第一次进入 */
	private boolean isFirstIn = true;
	private FitImageView loadingImageView;
	private ConfigStore configManager;
	/** key为0的是大屏图片，1为小屏图片 */
	private SparseArray<String> pictureUrls;
	private RelativeLayout propagandaLayout;
	private Button jumpButton;
	private FitImageView propagandaImageView;
	/**
	 * Created with the no-argument Handler constructor while the activity is built, so it is bound
	 * to the main thread and can touch views directly. Only message 1 is acted on.
	 */
	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1 :
					propagandaLayout.setVisibility(View.VISIBLE);
					if(null != pictureUrls){
						// Screens at most 720 wide and 1080 tall use key 1, the small picture. For
						// example, 720x1080 loads key 1, while 1080x1920 is over both limits and
						// loads key 0. A blank URL skips loading and leaves the view empty.
						if(screenWidth <= 720 && screenHeight<=1080){
							if(!StringCheckUtil.isBlank(pictureUrls.get(1))){
								Picasso.with(MainActivity.this).load(pictureUrls.get(1)).fit().into(propagandaImageView);
							}
						}else{
							if(!StringCheckUtil.isBlank(pictureUrls.get(0))){
								Picasso.with(MainActivity.this).load(pictureUrls.get(0)).fit().into(propagandaImageView);
							}
						}
						// Navigation is scheduled in both branches, so a missing URL map or image
						// never keeps the user on the splash screen.
						showSplashThenNavigate(propagandaImageView);
					}else{
						showSplashThenNavigate(propagandaImageView);
					}
				default :
					break;
			}
		}
	};

	private void initViews() {
		readScreenSize();
		configManager = ConfigStore.getInstance(this);
		// The handler checks this result for null and then skips image loading. It still moves on
		// to navigation.
		pictureUrls = configManager.getSparseArray("APP_ANDROID_LOAD_PICTURE");
		jumpButton = (Button) findViewById(R.id.jumpBT);
		propagandaLayout = (RelativeLayout) findViewById(R.id.propagandaRL);
		// Hidden until message 1 arrives after the first animation.
		propagandaLayout.setVisibility(View.GONE);
		loadingImageView = (FitImageView) findViewById(R.id.loadingIV);
		propagandaImageView = (FitImageView) findViewById(R.id.propagandaIV);
		// Defaults to true when the key was never written, so a fresh install is routed to the
		// guide screen.
		isFirstIn = appPreferences.getBoolean("isFirstIn", true);
		SharedPreferences.Editor edit = appPreferences.edit();
		// Rewritten as true on every launch of this screen.
		edit.putBoolean("isShowGPSDialog", true);
		edit.commit();
		playSplashAnimation(loadingImageView);
		// Starts the Baidu push service with the api_key value read through AppMetaData for this
		// context.
		PushManager.startWork(this, 0, AppMetaData.getMetaData(this, "api_key")); 
		jumpButton.setOnClickListener(this);
	}
	/**
	 * 启动动画
	 * 
	 * @param splashImageView
	 *            包含启动动画的ImageView
	 */
	private void playSplashAnimation(View splashImageView) {
		final AlphaAnimation splashAnimation = new AlphaAnimation(2.0f, 1.0f);
		splashAnimation.setDuration(3000);
		splashImageView.startAnimation(splashAnimation);
		// The 3000 ms delay equals the animation duration, so the promo layout appears as the
		// first fade ends.
		UIUtils.postToMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				splashHandler.sendMessage(msg);
			}
		}, 3000);
	}
	/**
	 * 跳转页面
	 */
	private void navigateNext() {
		// Guards against starting a second screen when the skip button and the delayed runnable
		// both arrive. Without the guard, login or index could open twice.
		if (!hasNavigated) {
			hasNavigated = true;
			// Not logged in leads to the login screen. Logged in leads straight to the index
			// screen.
			if (!ApplicationInfo.getInstance().getIsLogin()) {
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(MainActivity.this,
						IndexActivity.class);
				startActivity(intent);
			}
		}
		// Runs even when navigation already happened, so a late call still closes the splash
		// screen.
		finish();
	}
	/**
	 * 展示启动页后，跳转页面
	 * 
	 * @param splashImageView
	 *            包含展示图片的ImageView
	 */
	private void showSplashThenNavigate(View splashImageView) {
		final AlphaAnimation splashAnimation = new AlphaAnimation(2.0f, 1.0f);
		splashAnimation.setDuration(3000);
		splashImageView.startAnimation(splashAnimation);
		UIUtils.postToMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				// The guide opens only on first launch and only if the skip button has not already
				// navigated. Tapping skip therefore bypasses the guide even on a fresh install.
				if (isFirstIn && !hasNavigated) {
					hasNavigated = true;
					Intent intent = new Intent(MainActivity.this,
							GuidActivity.class);
					startActivity(intent);
					finish();
				} else {
					navigateNext();
				}
			}
		}, 3000);
	}
	/** 读取屏幕尺寸 */
	private void readScreenSize() {
		Display disp = getWindowManager().getDefaultDisplay();
		// Default display size in pixels, used only to choose between the two promo pictures.
		screenWidth = disp.getWidth();
		screenHeight = disp.getHeight();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.jumpBT :
				navigateNext();
				break;
			default :
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Only logs and defers to the base class; the splash flow is not restarted.
		LogUtil.debug("MainActivity", "onNewIntent");
		super.onNewIntent(intent);
	}
}
