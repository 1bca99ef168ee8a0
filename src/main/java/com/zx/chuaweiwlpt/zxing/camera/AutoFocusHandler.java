/*
 * Forwards a camera auto-focus result as a one-shot message. setHandler arms it with a target
 * handler and message code, and onAutoFocus posts the Boolean success value 1.5 seconds later,
 * then disarms itself, so later callbacks are only logged until it is armed again.
 */
package com.zx.chuaweiwlpt.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusHandler implements Camera.AutoFocusCallback {
	private static final String TAG = AutoFocusHandler.class.getSimpleName();

	private Handler handler;
	private int message;

	void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (handler != null) {
			Message focusMessage = handler.obtainMessage(message, Boolean.valueOf(success));
			handler.sendMessageDelayed(focusMessage, 1500L);
			handler = null;
		} else {
			Log.d(TAG, "Got auto-focus callback, but no handler for it");
		}
	}

}
