/*
 * Lets the user pan and pinch-zoom a photo inside an ImageCut view, then hands a file path back
 * through the activity result. onCreate reads the photo path and the camera flag from the intent
 * extras, and loadImage decodes the file and builds the shared matrix. onTouch edits that same
 * matrix on each gesture and pushes it to the view. Back, or the view with id leftLL, relaunches
 * the camera (request 600) or the picker (request 601), and onActivityResult reloads the image
 * from the new path.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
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

public class CutPicJZActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

	private ImageCut cutView;
	private String picturePath;
	private boolean fromCapture = false;
	private Display display;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Current image transform, shared by loadImage, centerImage and onTouch. It is replaced with
	 * identity before a new photo is requested, so the next load starts clean.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Snapshot taken at each gesture start. Every move rebuilds matrix from it, so offsets and
	 * scales are measured from the gesture's beginning instead of adding up per event.
	 */
	private Matrix savedMatrix = new Matrix();
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int touchMode = NONE;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	float minScale = 0.1f;
	/**
	 * Finger spacing in pixels at the moment the second pointer went down; zoom scales are ratios
	 * against it.
	 */
	float lastDistance = 1.0f;
	/**
	 * Bottom bar height in dp. centerImage converts it to pixels and subtracts it from the screen
	 * height to get the visible area.
	 */
	private float bottomBarHeight=119.0f;
	/**
	 * Two-finger spacings at or below this many pixels are ignored, which keeps the zoom ratio
	 * away from a near-zero divisor.
	 */
	private float minMoveDistance = 10.0f;
	/**
	 * Needs at least two pointers in the event; returns the straight-line distance between
	 * pointers 0 and 1.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	@SuppressWarnings("deprecation")
	private void loadImage(){
		// Any exception while decoding or measuring the bitmap ends in an image-damaged toast.
		try{
			Bitmap bitmap = BitmapUtils.decodeFile(picturePath, screenWidth,screenWidth);
			RectF rect=new RectF(0,0,bitmap.getWidth(),bitmap.getHeight());
			// Both axes share the larger of the two factors. A 500x800 bitmap is scaled by 2.0
			// and maps to 1000x1600. setScale replaces the whole matrix, so any earlier pan or zoom is
			// dropped here.
			if(rect.width()<1000||rect.height()<1000){
				float scale=Math.max(1000/rect.width(),1000/rect.height());
				matrix.setScale(scale,scale);
			}
			cutView.setImageBitmap(bitmap);
			if(bitmap!=null){
				// Centers on both axes after the scale, so the image starts in the middle of the
				// visible area.
				centerImage(bitmap, true, true);
			}
			cutView.setImageMatrix(matrix);
		}catch(Exception e){
			UIUtils.showToastRes(R.string.image_damage);
		}
	}
	private void startCamera(){
		Intent intent = new Intent();  
        intent.setAction("android.media.action.IMAGE_CAPTURE"); 
        intent.addCategory(Intent.CATEGORY_DEFAULT); 
        // The camera writes its photo to picturePath, so the same path is read back when request
        // 600 returns.
        Uri uri=Uri.fromFile(new File(picturePath)); 
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 600);
	}
	public void pickPhoto(){
		Intent intent=new Intent();  
        intent.setAction(Intent.ACTION_PICK); 
        intent.setType("image/*");
        startActivityForResult(intent, 601);
	}
    // Centers the image in the visible area above the bottom bar, or pulls its edges back to the screen
    protected void centerImage(Bitmap bitmap,boolean horizontal, boolean vertical) {
    	// Measures on a copy so the mapping leaves matrix untouched; only the final postTranslate
    	// changes it.
    	Matrix m = new Matrix();
    	m.set(matrix);
    	RectF rect = new RectF(0, 0, bitmap.getWidth(),  
                bitmap.getHeight());  
        m.mapRect(rect);  
          
        float deltaX = 0, deltaY = 0;
        float height = rect.height();  
        float width = rect.width();  
          
        if (vertical) {
        	// The visible height excludes the bottom bar. Example: h = 1200 and a 600-pixel-tall
        	// image whose top is at 100 gives deltaY = (1200 - 600) / 2 - 100 = 200, which moves
        	// its top to 300.
        	int h=screenHeight-DensityUtils.dip2px(getApplicationContext(), bottomBarHeight);
            if (height < h) {
                deltaY = (h - height) / 2 - rect.top;  
            } else if (rect.top > 0) {
                  deltaY = -rect.top;  
            } else if (rect.bottom < h) {
                deltaY = h - rect.bottom;  
            }  
        }  
  
        if (horizontal) {
        	int w=screenWidth;
            if (width < w) {
                deltaX = (w - width) / 2 - rect.left;
                  }else if (rect.left > 0) {
                deltaX = -rect.left;  
            } else if (rect.right < w) {
                deltaX = w - rect.right;  
            }  
        }  
          
        // postTranslate applies the shift after the existing transform, in screen pixels.
        matrix.postTranslate(deltaX, deltaY);  
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 600:
			LogUtil.debug("CutPicActivity","new File(picturePath).length():"+new File(picturePath).length());
			// A missing file has length 0, so a cancelled capture closes the screen instead of
			// loading.
			if(new File(picturePath).length()>0){
				loadImage();
			}else{
				finish();
			}
			break;
		case 601:
			if(data==null){
				finish();
				break;
			}
			Uri originalUri = data.getData();
			String[] proj = {MediaStore.Images.Media.DATA};
			// Resolves the picked content URI to a file path through the MediaStore DATA column. A
			// null cursor, an empty result or an absent column leaves path null.
			Cursor cursor = this.getContentResolver().query(originalUri, proj, null, null, null);
			String path = null;
			if(cursor!=null){
				int column_index = cursor.getColumnIndex(proj[0]);
				if(cursor.moveToFirst() && column_index>=0){
					path = cursor.getString(column_index);
				}
				cursor.close();
			}
			if(path==null){
				UIUtils.showToastRes(R.string.image_damage);
				finish();
				break;
			}
			picturePath = path;
			loadImage();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.confirm:
			// Returns the file written by the cut view. The cancel case below returns the unedited
			// picturePath, also with RESULT_OK.
			File file=cutView.saveCutImage();
			Intent data=new Intent();
			data.putExtra("INTENT_PATH", file.getAbsolutePath());
			setResult(Activity.RESULT_OK, data);
			this.finish();
			break;
		case R.id.cancel:
			data=new Intent();
			data.putExtra("INTENT_PATH", picturePath);
			setResult(Activity.RESULT_OK, data);
			this.finish();
			break;
		case R.id.leftLL:
			if(fromCapture){
				startCamera();
			}else{
				pickPhoto();
			}
			// Reset so the next loadImage starts from identity. loadImage calls setScale only for
			// small images, so without this a larger photo would keep this photo's pan and zoom.
			matrix=new Matrix();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_pic);
		setupTitleBar(0, this,"移动和缩放", "", null);
		cutView=(ImageCut)findViewById(R.id.cutPicView);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		display = getWindowManager().getDefaultDisplay();
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			picturePath=bundle.getString("picturePath");
			fromCapture = bundle.getBoolean("capture");
			// The MATRIX scale type makes the view honour setImageMatrix. The touch listener is
			// attached only when extras were supplied.
			cutView.setScaleType(ImageView.ScaleType.MATRIX);
			loadImage();
			cutView.setOnTouchListener(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.debug("CutPicActivity", "keyCode:"+keyCode);
		// Back does not close the screen. Like leftLL, it sends the user to take or pick another
		// photo.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(fromCapture){
				startCamera();
			}else{
				pickPhoto();
			}
			matrix=new Matrix();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = spacing(event);
			// Zoom starts only when the fingers are more than 10 pixels apart; otherwise touchMode
			// stays DRAG from the first finger.
			if (spacing(event) > minMoveDistance) {
				savedMatrix.set(matrix);
				midPoint(midPoint, event);
				touchMode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, so moves are ignored until a fresh ACTION_DOWN
			// starts a new one.
			touchMode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y);
			} else if (touchMode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > minMoveDistance) {
					matrix.set(savedMatrix);
					// Ratio against the starting spacing. Fingers 200 pixels apart at the start
					// and 300 now give 1.5, applied around the midpoint captured at the start.
					float tScale = newDist / lastDistance;
					matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		// The matrix is pushed to the view on every event, and returning true consumes all touches
		// on the view.
		cutView.setImageMatrix(matrix);
		cutView.invalidate();
		return true;
	}
}
