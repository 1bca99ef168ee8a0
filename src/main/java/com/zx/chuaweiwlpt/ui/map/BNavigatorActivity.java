/*
 * Hosts a Baidu turn-by-turn navigation screen. onCreate builds the SDK map view, passes it with
 * the intent extras to BNavigator, installs the navigator listener, starts guidance, and then
 * wires speech output and a route-plan observer. Pause, resume, configuration changes and back
 * presses are forwarded to the navigator, and pause and resume also reach the map controller.
 * onDestroy tears the navigator down and clears the observer set in onCreate.
 */
package com.zx.chuaweiwlpt.ui.map;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.comapi.tts.BNavigatorTTSPlayer;
import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;
import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;

public class BNavigatorActivity extends BaseActivity implements View.OnClickListener {

	private IBNavigatorListener navigatorListener = new IBNavigatorListener() {

		@Override
		public void notifyLoacteData(LocData arg0) {

		}

		@Override
		public void notifySensorData(SensorData arg0) {

		}

		@Override
		public void onPageJump(int jumpTiming, Object arg) {
			// Jump timings 1 and 2 both close this screen; any other value leaves it open.
			if (1 == jumpTiming) {
				finish();
			}else if (2 == jumpTiming){
				finish();
			}
		}

		@Override
		public void notifyStartNav() {
			// Guidance has begun, so the SDK's wait dialog shown while the route was prepared is
			// dismissed here.
			BaiduNaviManager.getInstance().dismissWaitProgressDialog();
		}

		@Override
		public void onYawingRequestStart() {

		}

		@Override
		public void notifyNmeaData(String arg0) {

		}

		@Override
		public void notifyGPSStatusData(int arg0) {

		}

		@Override
		public void onYawingRequestSuccess() {
		}

		@Override
		public void notifyViewModeChanged(int arg0) {
			
		}

	};
	
	@Override
	public void onBackPressed() {
		// super is not called, so the navigator alone decides what back does.
		BNavigator.getInstance().onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The navigator sees the new configuration before the activity's own handling runs.
        BNavigator.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Below Ice Cream Sandwich, any existing SDK map view is destroyed before a new one is
		// created.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			BaiduNaviManager.getInstance().destroyNMapView();
		}

		// Order matters: the map view must exist before init, init must run before the listener is
		// set and guidance is started.
		MapGLSurfaceView mapGLSurfaceView = BaiduNaviManager.getInstance().createNMapView(this);
		View view = BNavigator.getInstance().init(this,getIntent().getExtras(),mapGLSurfaceView);
		setContentView(view);
		BNavigator.getInstance().setListener(navigatorListener);
		BNavigator.getInstance().startNav();
		// The player is initialized before the navigator's speech listener is installed, because
		// the listener forwards text and state queries to it.
		BNTTSPlayer.initPlayer();
		BNavigatorTTSPlayer.setTTSPlayerListener(new IBNTTSPlayerListener() {
			
			@Override
			public int playTTSText(String text, int bPreempt) {
				return BNTTSPlayer.playTTSText(text, bPreempt);
			}
			
			@Override
			public void phoneHangUp() {

			}

			@Override
			public void phoneCalling() {

			}

			@Override
			public int getTTSState() {
				return BNTTSPlayer.getTTSState();
			}
		});
		// The observer is built with this activity; the request to jump to offline-data download
		// is ignored.
		BNRoutePlaner.getInstance().setObserver(new RoutePlanObserver(BNavigatorActivity.this, new RoutePlanObserver.IJumpToDownloadListener() {

			@Override
			public void onJumpToDownloadOfflineData() {

			}
		}));
	}
	
	@Override
	public void onDestroy() {
		// Clearing the observer drops the planner's reference to the observer built with this
		// activity.
		BNavigator.destory();
		BNRoutePlaner.getInstance().setObserver(null);
		super.onDestroy();

	}
	
	@Override
	public void onPause() {
		// The navigator pauses before the activity and the map controller after it; onResume keeps
		// the same order.
		BNavigator.getInstance().pause();
		super.onPause();
		BNMapController.getInstance().onPause();
	}
	
	@Override
	public void onResume() {
		BNavigator.getInstance().resume();
		super.onResume();
		BNMapController.getInstance().onResume();
	}
}
