/*
 * Runs on the main looper and drives the scan loop with a worker thread named decode. The
 * constructor starts preview, and restartPreviewAndDecode asks the camera for one frame addressed
 * to the worker. The worker decodes it and posts DECODE_SUCCEEDED or DECODE_FAILED back here. A
 * failure asks for the next frame while still in PREVIEW, and a success moves to SUCCESS and hands
 * the result to the activity. RESTART_PREVIEW resumes scanning from SUCCESS, and quitSynchronously
 * ends everything in DONE.
 */
package com.zx.chuaweiwlpt.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zx.chuaweiwlpt.zxing.CaptureActivity;
import com.zx.chuaweiwlpt.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫码界面的流程: 开预览, 把预览帧交给解码线程, 解出结果后回调 CaptureActivity.handleDecode, 否则取下一帧.
 */
public final class CaptureHandler extends Handler {

    public static final int AUTO_FOCUS = 1;
    public static final int DECODE = 2;
    public static final int DECODE_SUCCEEDED = 3;
    public static final int DECODE_FAILED = 4;
    public static final int RESTART_PREVIEW = 5;
    public static final int QUIT = 6;

    /**
     * PREVIEW while frames are being decoded, SUCCESS after a result or before the first start,
     * DONE once quitting.
     */
    private enum State {PREVIEW, SUCCESS, DONE}

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // The main looper makes handleMessage and the activity calls run on the UI thread,
        // whichever thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        final MultiFormatReader reader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            // With no formats given the reader tries every format it supports.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // The reader is used only on the worker thread, one frame per DECODE message.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        // SUCCESS lets the guard in restartPreviewAndDecode pass, so the first frame request is
        // made.
        state = State.SUCCESS;
        // Preview must run first, since CameraManager ignores frame and focus requests otherwise.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    /**
     * 在解码线程中解一帧, 结果 (Result 和缩略图) 发回主线程.
     */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        Result rawResult = null;
        try {
            // decodeWithState reuses the hints set once in the constructor instead of passing them
            // again for each frame.
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // 这一帧没有条码
        } finally {
            // Reset runs after every frame, whether or not it held a code.
            reader.reset();
        }
        if (rawResult != null) {
            // The thumbnail of the decoded frame goes with the result so the activity can show it.
            Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            // Posting through this handler moves the result from the worker to the main thread.
            obtainMessage(DECODE_SUCCEEDED, new Object[]{rawResult, barcode}).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // A focus request is repeated only while scanning, so focusing stops after a
                // result or quit.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Object[] decoded = (Object[]) message.obj;
                activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
                break;
            case DECODE_FAILED:
                // Outside PREVIEW no new frame is asked for, which ends the loop.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
            default:
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT stops the worker's looper, and join waits at most 500 ms for the thread to end.
        Message.obtain(decodeHandler, QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // 继续退出
        }
        // Drops results already posted, so none reaches the activity after quitting.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        // The guard means repeated RESTART_PREVIEW messages never start a second frame chain.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}
