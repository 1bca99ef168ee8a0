/*
 * One shared instance, made by init and fetched by get, which returns null until init has run.
 * openDriver opens the default camera once and records its preview size. startPreview and
 * stopPreview track a previewing flag, and frame and focus requests reach the camera only while it
 * is set. requestPreviewFrame arms a one-shot callback that posts one frame to a Handler and then
 * forgets it. The expected order is init, openDriver, startPreview, then requests, then
 * stopPreview or closeDriver.
 */
package com.zx.chuaweiwlpt.zxing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫码用的相机: 打开/关闭设备相机, 开始/停止预览, 把单帧预览数据和自动对焦结果发给指定的 Handler.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private final AutoFocusHandler autoFocusHandler = new AutoFocusHandler();
    private final FramePreviewCallback previewCallback = new FramePreviewCallback();
    private Camera camera;
    private Point previewSize;
    /**
     * True between startPreview and stopPreview; both are no-ops when it already has the target
     * value.
     */
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开相机并把预览画到 holder 上.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() takes the first back-facing camera and returns null when there is
            // none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // In portrait only the on-screen preview is rotated; frame data keeps the sensor's
            // orientation and the preview size.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                camera.setDisplayOrientation(90);
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewSize = new Point(size.width, size.height);
        }
    }

    /**
     * 已打开的设备相机 (关闭时为 null).
     */
    public Camera getCamera() {
        return camera;
    }

    public void closeDriver() {
        if (camera != null) {
            // Preview is stopped and its callbacks cleared before release, and camera is nulled so
            // openDriver can open it again.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the callbacks and their handlers means no frame or focus result is posted
            // after preview stops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusHandler.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * 取下一帧预览: handler 收到 message, arg1/arg2 为宽高, obj 为 YUV 数据.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            // The camera calls back for the next frame only, so each decode attempt must ask
            // again.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusHandler);
            } catch (RuntimeException e) {
                // 不支持自动对焦的相机照常扫描
            }
        }
    }

    /**
     * 用整帧预览数据 (NV21, 只读亮度部分) 构造解码源.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The whole frame is used, with no crop rectangle and no mirroring.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    private final class FramePreviewCallback implements Camera.PreviewCallback {
        private Handler handler;
        private int message;

        void setHandler(Handler handler, int message) {
            this.handler = handler;
            this.message = message;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (handler != null) {
                // arg1 and arg2 carry the preview width and height recorded in openDriver.
                handler.obtainMessage(message, previewSize.x, previewSize.y, data).sendToTarget();
                // Clearing the handler means a late extra frame is never delivered twice.
                handler = null;
            }
        }
    }
}
