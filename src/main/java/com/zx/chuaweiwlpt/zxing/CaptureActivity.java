/*
 * Scans a QR code with the camera and routes on its decoded text: order codes open an order
 * screen, payment codes open a payment screen when payment is switched on, and other codes show a
 * message. The lifecycle drives the camera. onResume opens it either directly or, once the surface
 * exists, through surfaceCreated, and creates a CaptureHandler after the driver opens. onPause
 * stops that handler and closes the driver. Config values read in onCreate, the invitation URL and
 * the pay switch, feed handleDecode, which also beeps and vibrates on each result.
 */
package com.zx.chuaweiwlpt.zxing;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.ui.MyOrderScanningActivity;
import com.zx.chuaweiwlpt.ui.PayActivity;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.zxing.decoding.CaptureHandler;
import com.zx.chuaweiwlpt.zxing.decoding.InactivityTimer;
import com.zx.chuaweiwlpt.zxing.camera.CameraManager;
import com.zx.chuaweiwlpt.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private final String TAG = "CaptureActivity";
    private CaptureHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface currently exists: it is set in surfaceCreated, cleared in
     * surfaceDestroyed, and read in onResume to decide whether the camera can open at once.
     */
    private boolean hasSurface;
    /**
     * Reset to null on every onResume and passed unchanged, together with characterSet, to the
     * CaptureHandler constructor.
     */
    private Vector<BarcodeFormat> results;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    /**
     * playBeep is turned off when the ringer is not in normal mode, while vibrate is set to true
     * on every resume.
     */
    private boolean playBeep, vibrate;
    private ConfigStore localCache;
    private Button leftButton;

    private SystemConfigDao config;
    /**
     * 邀请链接
     */
    private String inviteUrl = null;
    private String resultText = null;
    /**
     * 是否支付，1支付，0不支付
     */
    private String payStatus;
    private ArrayList<String> payPhones;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.twodimcode);

        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        leftButton = (Button) findViewById(R.id.leftBT);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        config = SystemConfigDao.getInstance(this);
        // Appending "?invitationCode" makes this string match the text before the first '=' of an
        // invitation code: with config value U, scanning "U?invitationCode=abc" gives a first part
        // of "U?invitationCode", which equals inviteUrl.
        inviteUrl = config.getConfigValue("ANDROID_INVITATION_URL") + "?invitationCode";
        payStatus = config.getConfigValue("APP_IS_PAY");
        LogUtil.debug(TAG, "isPay:" + payStatus);
        // A missing or blank APP_IS_PAY value falls back to "0", so handleDecode treats payment as
        // switched off.
        if (StringCheckUtil.isBlank(payStatus)) {
            payStatus = String.valueOf(0);//默认不支付
        }

        localCache = ConfigStore.getInstance(this);
        payPhones = localCache.getCodeValueByType("IS_PAY_PHONE");
        LogUtil.debug(TAG, "codeValueByType:" + payPhones.toString());

        leftButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface has outlived the pause, no new creation callback arrives, so the camera
        // is opened here; otherwise surfaceCreated opens it once the surface appears.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is the legacy type that camera preview needs on older
            // Android versions; newer versions ignore it.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        results = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer mode suppresses only the beep; vibration is still enabled
        // below.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped before closeDriver and set to null, so initCamera builds a fresh
        // one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // The beep player is released here rather than in onPause, so it survives a pause and
        // initBeepSound reuses it on resume.
        inactivityTimer.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only on the first creation after hasSurface was cleared.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a surface that is gone.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * The decoded text is checked against four formats in order: order codes, payment codes, the
     * invitation URL and card codes; anything else gets an error toast. The first check needs only
     * orderId and userId, so text holding every payment key plus orderId takes the order branch.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        viewfinderView.drawResultBitmap(barcode);
        playBeepAndVibrate();
        String resultString = result.getText();
        LogUtil.debug(TAG, "resultString:" + resultString);
        // Only the part before the first '=' is used, for the invitation comparison further down.
        String[] inviteContent = resultString.split("=");

        LogUtil.debug(TAG, "inviteContent:" + inviteContent[0]);
        if (resultString.contains("orderId") && resultString.contains("userId")) {
            if (resultString.contains("&")) {
                // Each '&'-separated pair is matched by substring and the part after its first '='
                // is Base64-decoded; "orderId=X&userId=Y" yields decode("X") and decode("Y"), and
                // a repeated key keeps its later value.
                String[] infoArr = resultString.split("&");
                if (infoArr.length > 0) {
                    String userId = "", orderId = "";
                    for (int i = 0; i < infoArr.length; i++) {
                        if (infoArr[i].contains("orderId")) {
                            String[] orderArr = infoArr[i].split("=");
                            if (orderArr.length > 1) {
                                orderId = Base64Util.decode(orderArr[1]);
                            }
                        } else if (infoArr[i].contains("userId")) {
                            String[] orderArr = infoArr[i].split("=");
                            if (orderArr.length > 1) {
                                userId = Base64Util.decode(orderArr[1]);
                            }
                        }
                    }
                    // Both decoded ids must be non-blank; a missing pair or value leaves its ""
                    // default and ends in the error toast.
                    if (!StringCheckUtil.isBlank(orderId) && !StringCheckUtil.isBlank(userId)) {
                        Intent intent = new Intent(this, MyOrderScanningActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    } else {
                        UIUtils.showToast("生成的二维码地址错误！");
                    }
                }
                finish();
            }
        } else if (resultString.contains("userId") && resultString.contains("toBillId") && resultString.contains("businessTypes") && resultString.contains("payMoney") && resultString.contains("userType")) {
            // A pay switch of 1 opens payment and 0 shows a maintenance toast; any other number
            // does neither, and the activity finishes below in every case.
            if (1 == Integer.valueOf(payStatus)) {//是否支付，1支付
                String[] infoArr = resultString.split("&");
                if (infoArr.length < 5) {
                    UIUtils.showToast("生成的二维码地址错误！");
                    finish();
                    return;
                }
                // Fields are read by position, not by name: pairs 0 to 3 must be userId, toBillId,
                // businessTypes and userType in that order. "userId=X" split on "userId=" gives
                // ["", "X"], while a pair in the wrong slot gives one element and fails the length
                // check.
                String[] userIdValue = infoArr[0].split("userId=");
                String[] toBillIdValue = infoArr[1].split("toBillId=");
                String[] businessTypesValue = infoArr[2].split("businessTypes=");
                String[] userTypeValue = infoArr[3].split("userType=");
                if (userIdValue.length < 2 || toBillIdValue.length < 2
                        || businessTypesValue.length < 2 || userTypeValue.length < 2) {
                    UIUtils.showToast("生成的二维码地址错误！");
                    finish();
                    return;
                }
                Intent intent = new Intent(this, PayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userId", Base64Util.decode(userIdValue[1]));
                LogUtil.debug(TAG, "userId:" + Base64Util.decode(userIdValue[1]));
                bundle.putString("toBillId", Base64Util.decode(toBillIdValue[1]));
                LogUtil.debug(TAG, "toBillId:" + Base64Util.decode(toBillIdValue[1]));
                bundle.putString("businessTypes", Base64Util.decode(businessTypesValue[1]));
                LogUtil.debug(TAG, "businessTypes:" + Base64Util.decode(businessTypesValue[1]));
                bundle.putString("userType", Base64Util.decode(userTypeValue[1]));
                // payMoney is passed on without Base64 decoding; "payMoney=" splits into a single
                // element because trailing empty strings are dropped, so an empty amount becomes
                // "0".
                String[] payMoneyValue = infoArr[4].split("=");
                if (payMoneyValue.length == 2) {
                    bundle.putString("payMoney", payMoneyValue[1]);
                } else if (payMoneyValue.length == 1) {
                    bundle.putString("payMoney", "0");
                }
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (Integer.valueOf(payStatus) == 0) {
                Toast.makeText(this, "二维码支付正在维护中!", Toast.LENGTH_SHORT).show();
            }

            finish();
        } else if (inviteUrl.equals(inviteContent[0])) {
            Toast.makeText(this, "您已是捷运通用户，请邀请未注册用户。", Toast.LENGTH_SHORT).show();
            finish();
        } else if (resultString.contains("appCard.html") && resultString.contains("userId")) {
            // 名片二维码：不做处理
        } else {
            UIUtils.showToast("亲，不是捷运通的二维码！");
            finish();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Any failure opening the driver, checked or runtime, ends the activity with a
     * camera-permission hint before a handler is created. Since onPause nulls the handler, each
     * successful resume creates a new one.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            UIUtils.showToast("相机打开失败，请检查相机权限！");
            finish();
            return;
        } catch (RuntimeException e) {
            UIUtils.showToast("相机打开失败，请检查相机权限！");
            finish();
            return;
        }
        if (handler == null) {
            handler = new CaptureHandler(this, results, characterSet);
        }
    }

    private void initBeepSound() {
        // Builds the player only once; later resumes reuse the prepared player while playBeep
        // stays true.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed right after setDataSource and also on the failure path,
                // so it is released either way.
                file.close();
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
                // After a failed load the player is dropped, and playBeepAndVibrate then skips the
                // sound.
                beepPlayer.release();
                beepPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds.
            vibrator.vibrate(200L);
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding on completion lets the next start play the beep again from its beginning.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onClick(View v) {
        // The leftBT button closes the scanner; other view ids are ignored.
        switch (v.getId()) {
            case R.id.leftBT:// 左边button
                this.finish();
                break;

            default:
                break;
        }
    }
}
