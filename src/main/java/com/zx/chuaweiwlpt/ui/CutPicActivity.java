/*
 * Lets the user position a picture by dragging and pinching before it is cropped. onCreate reads
 * the path and the "capture" flag, and loadBitmap decodes the file, scales small images up,
 * centers the result and applies matrix to the ImageCut view. onTouch rebuilds matrix from
 * savedMatrix on every move, so each gesture is measured from where it began. Confirm returns the
 * cropped file's path as INTENT_PATH and cancel returns the original path. Back or leftLL instead
 * retakes or re-picks the image, and onActivityResult reloads it.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.BitmapUtils;
import com.zx.chuaweiwlpt.utils.DensityUtils;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.cutimage.ImageCut;

import java.io.File;

/**
 * 裁剪图片
 */
public class CutPicActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Receives matrix on every touch event and writes the crop file on confirm.
     */
    private ImageCut cutView;
    private Display display;
    private String picturePath;
    /**
     * Selects the retry action: true relaunches the camera and false reopens the image picker.
     */
    private boolean fromCapture = false;
    /**
     * Raw display size in pixels. It serves both as the decode bound and as the area that
     * centerImage fits the picture into.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Mode 1 moves the image and mode 2 scales it; in mode 0, ACTION_MOVE changes nothing.
     */
    private int touchMode = 0; // 触摸模式：0无 1拖动 2缩放
    /**
     * The picture's current transform. It is rebuilt on each move and reset to identity before a
     * new image is requested.
     */
    private Matrix matrix = new Matrix(); // 图片动作矩阵
    /**
     * A snapshot of matrix taken when a drag or pinch starts. Each move applies its delta to this
     * copy, so changes do not compound.
     */
    private Matrix savedMatrix = new Matrix(); // 图片初始矩阵
    private PointF downPoint = new PointF(); // 触摸点
    private PointF midPoint = new PointF(); // 双指中心点

    /**
     * Pinches whose finger spacing is 10 pixels or less are ignored, both when they start and
     * while they move.
     */
    private float minDist = 10f; // 双指最小间距
    float minScale = 0.1f;
    /**
     * Finger spacing when the second finger went down. Each pinch scale is the current spacing
     * divided by this value.
     */
    float oldDist = 1f; // 上一次双指间距
    private float titleBarHeightDp = 119.0f; // 从屏幕高度中扣除的高度(dp)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_pic);
        setupTitleBar(0, this, "移动和缩放", "", null);
        cutView = (ImageCut)findViewById(R.id.cutPicView);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        Bundle bundle = getIntent().getExtras();
        // Without extras, no image loads and touches are not handled.
        if (bundle != null) {
            picturePath = bundle.getString("picturePath");
            fromCapture = bundle.getBoolean("capture");
            // The MATRIX scale type makes the view draw with the matrix from setImageMatrix
            // instead of fitting the image itself.
            cutView.setScaleType(ImageView.ScaleType.MATRIX);
            loadBitmap();
            cutView.setOnTouchListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                if (fromCapture) {
                    launchCamera();
                } else {
                    pickImage();
                }
                // Reset so the image from the new result starts from identity rather than from the
                // old gesture's transform.
                matrix = new Matrix();
                break;
            case R.id.confirm:
                // A null file means the crop was not written. The toast reports this and the
                // screen stays open.
                File pic = cutView.cropToFile();
                if (pic == null) {
                    UIUtils.showToast("图片保存失败");
                    break;
                }
                Intent cutPicIntent = new Intent();
                cutPicIntent.putExtra("INTENT_PATH", pic.getAbsolutePath());
                setResult(RESULT_OK, cutPicIntent);
                finish();
                break;
            case R.id.cancel:
                Intent bitMapIntent = new Intent();
                // Cancel still reports RESULT_OK, but with the uncropped path.
                bitMapIntent.putExtra("INTENT_PATH", picturePath);
                setResult(RESULT_OK, bitMapIntent);
                finish();
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: // 手指压下屏幕
                // Taken on first touch so the drag is measured from this matrix and this point.
                savedMatrix.set(matrix);
                downPoint.set(event.getX(), event.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 双手指压下屏幕
                // oldDist is stored even when the spacing is too small, but pinch mode starts only
                // above minDist.
                oldDist = spacing(event);
                if (spacing(event) > minDist) {
                    savedMatrix.set(matrix);
                    midPointOf(midPoint, event);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: // 当双指离开屏幕
                // Lifting either finger ends the gesture, and the remaining finger does not drag
                // until a new ACTION_DOWN.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) { // 手指拖动
                    matrix.set(savedMatrix);
                    // The translation is the total offset from downPoint, applied to savedMatrix.
                    // For example, a touch that went down at (100,200) and is now at (130,180)
                    // moves the picture 30 right and 20 up.
                    matrix.postTranslate(event.getX() - downPoint.x, event.getY() - downPoint.y);
                } else if (touchMode == 2) { // 双指缩放
                    float newDist = spacing(event);
                    if (newDist > minDist) {
                        matrix.set(savedMatrix);
                        // For example, fingers 100 pixels apart at the start and 150 now give
                        // scale 1.5 around midPoint, while 80 gives 0.8.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        // Applied after every event. Returning true consumes the stream, so later move events keep
        // reaching this listener.
        cutView.setImageMatrix(matrix);
        cutView.invalidate();
        return true;
    }

    // 计算双指距离
    private float spacing(MotionEvent event) {
        // Straight-line distance between the first two pointers; for example, (0,0) and (30,40)
        // give 50. It is called only in the pointer-down case and in pinch mode, where two
        // pointers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    // 计算双指中心点位置
    private void midPointOf(PointF point, MotionEvent event) {
        // Average of the two pointer positions, which is the pivot for pinch scaling.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // 加载位图
    private void loadBitmap() {
        try {
            // A decode failure, or a null bitmap that then fails at getWidth, ends in the catch
            // and its damaged-image toast.
            Bitmap bitmap = BitmapUtils.decodeBitmap(picturePath, screenWidth, screenHeight);
            RectF mRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Both axes take the larger factor, so the shorter side reaches 1000 and the aspect
            // ratio is kept, e.g. 500×800 becomes 1000×1600.
            if (mRect.width() < 1000 || mRect.height() < 1000) {
                float scale = Math.max(1000 / mRect.width(), 1000 / mRect.height());
                // setScale replaces whatever matrix held before. Images at least 1000 on both
                // sides leave matrix unchanged.
                matrix.setScale(scale, scale);
            }
            cutView.setImageBitmap(bitmap);
            if (bitmap != null) {
                // Centering runs after scaling so that it works with the scaled size.
                centerImage(bitmap, true, true); // (1)
            }
            cutView.setImageMatrix(matrix);
        } catch (Exception e) {
            UIUtils.showToastRes(R.string.image_damage);
        }

    }

    private void launchCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera is told to write to picturePath itself, which is why the 600 result checks
        // that file's length.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturePath)));
        // 600 and 601 are the request codes that onActivityResult matches.
        startActivityForResult(intent, 600);
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*"); // 相片类型
        startActivityForResult(intent, 601);
    }

    // (1)居中放置
    protected void centerImage(Bitmap resource, boolean horizontal, boolean vertical) {
        float deltax = 0;
        float deltay = 0;
        // m copies matrix so that mapRect yields the picture's on-screen bounds under the current
        // transform.
        Matrix m = new Matrix();
        m.set(matrix);
        // 位图原始区域
        RectF mRect = new RectF(0, 0, resource.getWidth(), resource.getHeight());
        // 按当前矩阵变换该区域
        m.mapRect(mRect);
        float height = mRect.height();
        float width = mRect.width();
        if (vertical) {
            // 图片小于显示区域，居中显示
            int viewHeight = screenHeight
                    - DensityUtils.dip2px(getApplicationContext(), titleBarHeightDp);
            // If the picture is shorter than the area it is centered; for example, viewHeight
            // 1600, height 1000 and top 0 give deltay 300. If it is taller, a gap at the top is
            // closed by moving the top up to 0, or a gap at the bottom by moving the bottom down
            // to viewHeight.
            if (height < viewHeight) {
                deltay = (viewHeight - height) / 2 - mRect.top;
            } else if (mRect.top > 0) {
                deltay = -mRect.top;
            } else if (mRect.bottom < viewHeight) {
                deltay = viewHeight - mRect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = screenWidth;
            // The same rule applied across screenWidth; for example, width 1000 on a 1080-pixel
            // screen with left 0 gives deltax 40.
            if (width < viewWidth) {
                deltax = (viewWidth - width) / 2 - mRect.left;
            } else if (mRect.left > 0) {
                deltax = -mRect.left;
            } else if (mRect.right < viewWidth) {
                deltax = viewWidth - mRect.right;
            }
        }
        // Added after the existing scale, so the shift is in screen pixels.
        matrix.postTranslate(deltax, deltay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not consulted; each case decides from the file or from the returned
        // intent.
        switch (requestCode) {
            case 600:
                LogUtil.debug("CutPicActivity", "new File(picturePath).length():"
                        + new File(picturePath).length());
                // File.length is 0 for an empty or missing file, and that closes the screen.
                // Otherwise the image at the same path is reloaded.
                if (new File(picturePath).length() > 0) {
                    loadBitmap();
                } else {
                    finish();
                }
                break;
            case 601:
                if (intent != null) {
                    // Resolves the picked URI to a file path through the DATA column of the first
                    // row. If any step fails, path stays null and the screen closes.
                    Uri selectedImage = intent.getData();
                    String[] filePathColumn = {
                        MediaStore.Images.Media.DATA
                    };
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null,
                        null, null);
                    String path = null;
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                if (columnIndex >= 0) {
                                    path = cursor.getString(columnIndex);
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    if (path != null) {
                        picturePath = path;
                        loadBitmap();
                    } else {
                        finish();
                    }
                } else {
                    // A null intent, which is what arrives when the picker returns without data,
                    // closes the screen.
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.debug("CutPicActivity", "keyCode:" + keyCode);
        // Back repeats the leftLL action. Returning true stops the default handling, which would
        // finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromCapture) {
                launchCamera();
            } else {
                pickImage();
            }
            matrix = new Matrix();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
