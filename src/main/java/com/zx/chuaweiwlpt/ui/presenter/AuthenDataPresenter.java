/*
 * Manages the two photo slots of a vehicle authentication form, slot 0 for the vehicle picture and
 * slot 1 for the driving licence, from pick or capture through upload to the registration submit.
 * Three SparseArrays share the state. capturePathMap and photoIdMap are keyed by slot index, and
 * pickedPathMap is keyed by request code (slot plus 301). photoIdMap holds each slot's server flow
 * id and stays blank until an upload succeeds. Choosing a photo blanks the slot's id and uploads
 * it at once. submitAuthenData walks the slots, uploading any that still lack an id, and
 * advanceUpload moves the chain on to the next slot or to submitRegistration. loadAuthenData fills
 * carContent, which the tap, validity and change checks compare against.
 */
package com.zx.chuaweiwlpt.ui.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.AuthenCarBean;
import com.zx.chuaweiwlpt.bean.AuthenCarContentBean;
import com.zx.chuaweiwlpt.bean.PhotoBean;
import com.zx.chuaweiwlpt.bean.RegistBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.SpaceImageDetailActivity;
import com.zx.chuaweiwlpt.ui.callback.ItemListCallback;
import com.zx.chuaweiwlpt.utils.BitmapUtils;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.NetworkUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenDataPresenter {
	/**
	 * Local path per request code (301 or 302). After either set method, one path map holds the
	 * slot's path and the other holds a blank entry, and readers check capturePathMap first.
	 */
	private SparseArray<String> pickedPathMap;
	/**
	 * Path per slot index. capturePhoto writes the target path here before the camera runs, so the
	 * path may name a file that was never written.
	 */
	private SparseArray<String> capturePathMap;
	/**
	 * Seeded with blank ids for slots 0 and 1 so that size() is 2. submitAuthenData and
	 * uploadNextPhoto use that size as the slot count.
	 */
	private  SparseArray<String> photoIdMap;
	/**
	 * Created by submitAuthenData. The upload and submit callbacks test isShowing, so they act
	 * only while a submit is in progress.
	 */
	private ProgressDialog progressDialog;
	private Activity activity;
	/**
	 * Stays null until loadAuthenData gets status 200 with content. The choice between server URLs
	 * and local paths branches on it.
	 */
	private AuthenCarContentBean carContent=null;
	private ItemListCallback view;
	public AuthenDataPresenter(Activity activity,ItemListCallback view) {
		this.activity=activity;
		this.view=view;
		photoIdMap=new SparseArray<String>();
		capturePathMap=new SparseArray<String>();
		pickedPathMap=new SparseArray<String>();
		photoIdMap.put(0,"");
		photoIdMap.put(1, "");
	}

	/**
	 * The output file gets a timestamp name in the icon directory. Its path is stored under
	 * captureRequest, which is also the activity request code, so the result handler can find it
	 * later.
	 */
	public void capturePhoto(int captureRequest) {
			Intent cIntent=new Intent();
			cIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			cIntent.addCategory(Intent.CATEGORY_DEFAULT);
			String filepath= FileUtil.getIconDirPath()+System.currentTimeMillis()+".jpg";
			capturePathMap.put(captureRequest,filepath);
			LogUtil.debug("AuthenDataActivityPresenter", "cp:filepath:" + filepath);
			cIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filepath)));
			activity.startActivityForResult(cIntent,captureRequest);
	}

	/**
	 * File.length() is 0 both for a missing file and an empty one, so a capture that wrote nothing
	 * leaves the slot unchanged.
	 */
	public void showCapturedPhoto(int captureRequest, int request, ImageView pictureView) {
		String capturedPath=capturePathMap.get(captureRequest);
		if(!StringCheckUtil.isBlank(capturedPath)){
			File file=new File(capturedPath);
			if(file.length()!=0){
				setPickedPhoto(captureRequest, request, capturedPath, pictureView);
			}
		}
	}

	/**
	 * Stores the path under the request code and blanks the slot-indexed path. It then shows the
	 * bitmap and uploads the file outside the submit chain.
	 */
	public void setCapturedPhoto(int captureRequest, int request, String path, ImageView pictureView) {
		pickedPathMap.put(request, path);
		String prePath=capturePathMap.get(captureRequest);
		capturePathMap.put(captureRequest,"");
		pictureView.setImageBitmap(BitmapUtils.decodeBitmap(path));
		// A blank id marks the slot as needing upload until the new flow id arrives.
		photoIdMap.put(captureRequest,"");
		LogUtil.debug("AuthenDataActivityPresenter", "photoIdMap.get():" + (photoIdMap.get(captureRequest) == null)
						+ ",photoIdMap.get(capturePhoto) equals+" + StringCheckUtil.isBlank
						(photoIdMap.get(captureRequest)));
		uploadPhoto(new File(path), captureRequest,false);
	}

	/**
	 * Slot 0 uses request 301 and the vehicle example image. Slot 1 uses request 302 and the
	 * licence example image. Any other index does nothing.
	 */
	public void onPhotoClicked(int index, SquareCenterImageView pictureView){
		String pictureUrl="";
		switch (index) {
			case 0:
				handlePhotoTap(pictureView,0,301,carContent!=null?carContent.getVehiclePictureUrl():pictureUrl,R.drawable.add_car_example);
				break;
			case 1:
				handlePhotoTap(pictureView,1,302,carContent!=null?carContent.getDrivingLicenseUrl():pictureUrl,R.drawable.add_ehiclelicense_example);
				break;
			default:
		}
	}

	/**
	 * Resolves the picked content Uri to a file path through the MediaStore DATA column. If there
	 * is no cursor or no path, the user is asked to use the camera instead. A null intent or Uri
	 * is ignored silently.
	 */
	public void handlePickResult(Intent data,int captureRequest,int request,ImageView pictureView) {
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				String path = null;
				Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							if (columnIndex >= 0) {
								path = cursor.getString(columnIndex);
							}
						}
					} finally {
						// The cursor is closed in finally, so it is released even if reading it
						// throws.
						cursor.close();
					}
					if (!StringCheckUtil.isBlank(path)) {
						setCapturedPhoto(captureRequest, request, path, pictureView);
					} else {
						UIUtils.showToastRes(R.string.use_capture);
					}
				} else {
					UIUtils.showToastRes(R.string.use_capture);
				}
			}
		}
	}

	/**
	 * Picks what to open when a slot is tapped. The order is the captured path, then the picked
	 * path, then the server URL when carContent exists. An empty slot, or one with no usable
	 * source, opens the example dialog instead.
	 */
	public void handlePhotoTap(SquareCenterImageView pictureView,int captureRequest,int request,final String imageUrl,int defaultRes) {
		String url=imageUrl;
		if (pictureView.getDrawable() != null) {
			boolean isNativeImage = false;
			String filePath = capturePathMap.get(captureRequest);
			if (!StringCheckUtil.isBlank(filePath)) {
				url = filePath;
				isNativeImage = true;
			} else {
				filePath=pickedPathMap.get(request);
				if (!StringCheckUtil.isBlank(filePath)) {
					url = filePath;
					isNativeImage = true;
				} else{
					if(carContent!=null){
						isNativeImage=false;
						url = imageUrl;
					} else {
						// With no server content and no local path, url becomes the blank picked
						// path, so the example dialog is shown below.
						url = filePath;
						isNativeImage = true;
					}
				}
			}
			if (!StringCheckUtil.isBlank(url)) {
				showPhotoDetail(url, pictureView, isNativeImage);
			} else {
				view.showExamplePhotoDialog(captureRequest,request,defaultRes);
			}
		} else {
			view.showExamplePhotoDialog(captureRequest,request,defaultRes);
		}
	}

	/**
	 * Fetches the saved authentication record for vehicleCode with inCode 40006. On status 200
	 * with content, it stores the record in carContent, loads both slot images and shows the
	 * reject reason. A 200 reply without content does nothing.
	 */
	public void loadAuthenData(final String vehicleCode){
		new NetworkTask(activity){

			private AuthenCarBean response;
			// Loads the slot image and stores the server's flow id straight away, so a slot shown
			// from the server counts as already uploaded. A separate thread checks whether the URL
			// is reachable. Only if it is does that thread hide the indicator and clear the slot
			// mark on the main thread. A blank URL leaves the slot untouched.
			private void applyPhoto(final int captureRequest,final String endUrl,String flowId){
				if(!StringCheckUtil.isBlank(endUrl)){
					new Thread(new Runnable() {
						@Override
						public void run() {
							if(FileUtil.isUrlReachable(endUrl)){
								UIUtils.runOnMainThread(new Runnable() {
									@Override
									public void run() {
										view.onSlotImageLoaded(View.GONE);
										LogUtil.debug("AuthenDataActivityPresenter", "index:" + captureRequest);
										view.clearSlotMark(captureRequest);
									}
								});
							}
						}
					}).start();

					view.loadSlotImage(captureRequest,endUrl);
					photoIdMap.put(captureRequest, flowId);
				}
			}
			@Override
			public void onPostExecute() {
				if(response!=null){
					if (response.getStatus()==200){
						if(response.getContent()!=null){
							carContent=response.getContent();
							String endUrl1=carContent.getVehiclePictureUrl();
							String endUrl2=carContent.getDrivingLicenseUrl();
							applyPhoto(0,endUrl1,carContent.getVehiclePicture());
							applyPhoto(1,endUrl2,carContent.getDrivingLicense());
							String verifyReason = carContent.getVerifyReason();
							view.showRejectReason(verifyReason);
						}
					}
					else{
						view.showLoadFailedDialog();
					}
				}
				else{
					view.showLoadFailedDialog();
				}
			}

			@Override
			public void doInBackground() {
				Map<String,Object> content=new HashMap<String, Object>();
				content.put("userId", ApplicationInfo.getInstance().getUserId());
				content.put("vehicleCode",vehicleCode);
				Map<String,Object> request=new HashMap<String, Object>();
				request.put("inCode","40006");
				request.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				request.put("content",content);
				try {
					response=HttpManager.postJson(activity,request, AuthenCarBean.class,true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();

	}

	/**
	 * fromService is true inside the submit chain and false for the immediate upload after a pick
	 * or capture. Toasts and scrolling happen only in the first case. clearSlotMark runs on the
	 * caller's thread before the worker starts.
	 */
	private void uploadPhoto(final File file,final int captureRequest,final boolean fromService){
		view.clearSlotMark(captureRequest);
		LogUtil.debug("AuthenDataActivityPresenter","filePath:"+file.getAbsolutePath());
		new Thread(){
			@Override
			public void run() {
				try {
					boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(UIUtils.getAppContext());
					if(isNetworkAvailable){
						// The compressed copy is what gets sent. The original file's path is what
						// the flow-id check below compares against.
						File compressedFile=BitmapUtils.compressImage(file.getAbsolutePath());
						Map<String,Object> content=new HashMap<String, Object>();
						Map<String,Object> map=new HashMap<String, Object>();
						map.put("inCode","300031");
						map.put("tokenId",ApplicationInfo.getInstance().getTokenId());
						map.put("content",content);
						PhotoBean responsePhotoBean=HttpManager.uploadFile(map,compressedFile, PhotoBean.class);
						// A null or non-200 reply stores no id. Within the submit chain,
						// onPhotoUploaded is still posted, with the slot's id left blank.
						if (responsePhotoBean != null) {
							if (responsePhotoBean.getStatus() == 200) {
								final String flowId=responsePhotoBean.getContent().getFlowId();
								// The id is stored on the main thread, and only while this file
								// is still the slot's current photo.
								UIUtils.runOnMainThread(new Runnable() {
									@Override
									public void run() {
										if (file.getPath().equals(currentPhotoPath(captureRequest))) {
											photoIdMap.put(captureRequest,flowId);
										}
									}
								});
							}
						}
						if (fromService) {
							// Posted after the id above, so the next step of the chain reads it.
							UIUtils.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									if(progressDialog != null && progressDialog.isShowing()){
										view.onPhotoUploaded(captureRequest);
									}
								}
							});
						}
					}
					else{
						if(fromService){
							UIUtils.showToastRes(R.string.no_network);
						}
					}
				} catch (Exception e) {
					// A failure dismisses the progress dialog if one is showing. The failure toast
					// appears only within the submit chain and only when that dialog was showing.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						if(fromService){
							UIUtils.showToastRes(R.string.pic_post_unsuccess);
						}
					}
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Returns the slot's current local path, captured first and then picked (request code slot
	 * plus 301). The path goes through File.getPath so it compares equal to an upload's file path.
	 * Returns null when the slot has no local photo.
	 */
	private String currentPhotoPath(int captureRequest){
		String path=capturePathMap.get(captureRequest);
		if(StringCheckUtil.isBlank(path)){
			path=pickedPathMap.get(captureRequest+301);
		}
		return StringCheckUtil.isBlank(path)?null:new File(path).getPath();
	}

	/**
	 * Sends both slot ids with inCode 40005. On status 200 the non-blank ids are copied into
	 * pendingContent, which hasNoChanges treats as the last saved state. fromService selects a
	 * toast. Otherwise a confirm dialog switches the view to read-only and also finishes the
	 * activity when isShown is true.
	 */
	private void submitRegistration(final String vehicleCode, final int swipeItemPosition,final boolean fromService,final boolean isShown){
		new NetworkTask(activity){
			private Dialog dialog;
			private RegistBean registBean;

			@Override
			public void onPostExecute() {
				if(registBean!=null){
					if (registBean.getStatus() == 200) {
						String vehiclePicture = photoIdMap.get(0);
						String drivingLicense = photoIdMap.get(1);
						if(!StringCheckUtil.isBlank(vehiclePicture)){
							pendingContent.setVehiclePicture(vehiclePicture);
						}
						if(!StringCheckUtil.isBlank(drivingLicense)){
							pendingContent.setDrivingLicense(drivingLicense);
						}
						if (fromService) {
							String toastMsg = (swipeItemPosition == 0) ?
									activity.getString(R.string.personal_photo_upload_success) :
									activity.getString(R.string.identify_photo_upload_success);
							UIUtils.showToast(toastMsg);
						} else {
							String info = UIUtils.getStringRes(R.string.save_success);
							String subInfo = UIUtils.getStringRes(R.string.secrecy_message);
							String confirm = UIUtils.getStringRes(R.string.confirm);
							dialog = DialogUtil.showConfirmDialog(activity, info, subInfo, confirm
									, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											view.showReadOnly();
											if (isShown) {
												activity.finish();
											}
										}
									});
						}
					} else if (registBean.getStatus() == 501) {
						UIUtils.showToast(registBean.getMessage());
					} else if (registBean.getStatus() == 500) {
						UIUtils.showToastRes(R.string.server_error);
					}
					// Statuses other than 200, 501 and 500 show nothing, but they still dismiss
					// the progress dialog.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}

			@Override
			public void doInBackground() {
				Map<String,Object> content=new HashMap<String, Object>();
				content.put("vehiclePicture",photoIdMap.get(0));
				content.put("drivingLicense",photoIdMap.get(1));
				content.put("userId", String.valueOf(ApplicationInfo.getInstance().getUserId()));
				content.put("vehicleCode",vehicleCode);
				Map<String,Object> request=new HashMap<String, Object>();
				request.put("inCode","40005");
				request.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				request.put("content",content);
				try {
					registBean = HttpManager.postJson(activity, request, RegistBean.class,true);
				} catch (Exception e) {
					// registBean stays null after this, so onPostExecute does nothing further.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					UIUtils.showToastRes(R.string.server_error);
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Once slot 0 is done, slot 1 is uploaded only if it still has no id. Otherwise, and once slot
	 * 1 is done, the registration is submitted. Other codes are ignored.
	 */
	public void advanceUpload(String vehicleCode,int requestCode){
		switch (requestCode) {
			case 0:
				if (StringCheckUtil.isBlank(photoIdMap.get(1))) {
					uploadNextPhoto(vehicleCode,1);
				} else {
					submitRegistration(vehicleCode,-1,false,false);
				}
				break;
			case 1:
				submitRegistration(vehicleCode,-1,false,false);
				break;
			default:
		}
	}

	/**
	 * Remote URLs get _big inserted before the extension, and local paths are passed unchanged.
	 * The thumbnail's position and size on screen go along as extras. overridePendingTransition(0,
	 * 0) turns off the window animation.
	 */
	public void showPhotoDetail(String url, SquareCenterImageView photoView, Boolean isNative) {
		LogUtil.debug("registPic", url);
		LogUtil.debug("isNative", isNative + "");
		if (!isNative) {
			url = StringCheckUtil.insertSuffixBeforeExtension("_big", url);
			LogUtil.debug("registPic", url);
		}
		Intent intent = new Intent(activity, SpaceImageDetailActivity.class);
		intent.putExtra("isNative", isNative);
		intent.putExtra("pictureUrl", url);
		int[] location = new int[2];
		photoView.getLocationOnScreen(location);
		intent.putExtra("locationX", location[0]);
		intent.putExtra("locationY", location[1]);
		intent.putExtra("width", photoView.getWidth());
		intent.putExtra("height", photoView.getHeight());
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Shows a cancelable progress dialog, then uploads from the first slot with a blank id. When
	 * every id is already set, the registration is submitted at once. For example, ids {0:"a",
	 * 1:""} upload slot 1, while {0:"a", 1:"b"} submit immediately. Without a network, only a
	 * toast is shown.
	 */
	public void submitAuthenData(String carNo,boolean isShown){
		if(NetworkUtil.isNetworkAvailable(activity)){
			progressDialog = ProgressDialog.show(activity, null, activity.getString
					(R.string.saving));
			progressDialog.setCancelable(true);
			progressDialog.show();
			for (int i = 0; i < photoIdMap.size(); i++) {
				if(StringCheckUtil.isBlank(photoIdMap.get(i))){
					uploadNextPhoto(carNo,i);
					break;
				}
				else {
					if(i==photoIdMap.size()-1){
						submitRegistration(carNo,-1,false,isShown);
					}
				}
			}
		}
		else{
			UIUtils.showToastRes(R.string.no_network);
		}
	}

	/**
	 * Uploads the slot's captured file, or else its picked file, within the submit chain. A slot
	 * with no local file is skipped, and past the last slot the registration is submitted. For
	 * example, if slot 0 has no file and slot 1 was picked under request 302, slot 1's file is
	 * uploaded.
	 */
	private void uploadNextPhoto(final String vehicleCode,final int captureRequest){
		String takenPath=capturePathMap.get(captureRequest);
		// picked paths are keyed by request code (index + 301)
		String pickedPath=pickedPathMap.get(captureRequest+301);
		if(!StringCheckUtil.isBlank(takenPath)){
			uploadPhoto(new File(takenPath),captureRequest,true);
		}
		else if(!StringCheckUtil.isBlank(pickedPath)){
			uploadPhoto(new File(pickedPath),captureRequest,true);
		}
		else{
			if(captureRequest>=photoIdMap.size()-1){
				submitRegistration(vehicleCode,-1,false,false);
			}
			else{
				uploadNextPhoto(vehicleCode,captureRequest+1);
			}
		}
	}

	/**
	 * Starts as a fresh bean and receives the ids from each successful submit. hasNoChanges
	 * compares the current ids against it.
	 */
	private AuthenCarContentBean pendingContent=new AuthenCarContentBean();
	/**
	 * A slot is invalid when it shows no drawable, or when the server gave a URL but no id. The
	 * previous view is passed to markSlotMissing for slot 1, so the callback chooses between them. Any
	 * result is scrolled to.
	 */
	public View findFirstInvalidView(Drawable vehiclePhoto,Drawable licensePhoto) {
		View view = null;
		if (vehiclePhoto == null) {
			view = this.view.markSlotMissing(0, null);
		} else {
			if(carContent!=null){
				if(!StringCheckUtil.isBlank(carContent.getVehiclePictureUrl())&&StringCheckUtil.isBlank(carContent.getVehiclePicture())){
					view = this.view.markSlotMissing(0,null);
				}
			}
		}
		if (licensePhoto == null) {
			view = this.view.markSlotMissing(1,view);
		}else{
			if(carContent!=null){
				if(!StringCheckUtil.isBlank(carContent.getDrivingLicenseUrl())&&StringCheckUtil.isBlank(carContent.getDrivingLicense())){
					view = this.view.markSlotMissing(1,view);
				}
			}
		}
		if (view != null) {
			this.view.scrollToView(view);
		}
		return view;
	}
	/**
	 * Returns true only when neither slot differs from the saved state. list must hold the slot 0
	 * and slot 1 image views, in that order. With carContent, the pending id takes priority over
	 * the server's id. Without carContent, only the pending id is compared.
	 */
	public boolean hasNoChanges(List<SquareCenterImageView> list) {
		String vehiclePicture;
		String drivingLicense;
		vehiclePicture = pendingContent.getVehiclePicture();
		drivingLicense = pendingContent.getDrivingLicense();
		String photoId1 = photoIdMap.get(0);
		String photoId2 = photoIdMap.get(1);
		if (carContent != null) {
			String picture = carContent.getVehiclePicture();
			String license = carContent.getDrivingLicense();
			if (isPhotoChangedWithId(photoId1, picture,vehiclePicture,list.get(0))
			|| isPhotoChangedWithId(photoId2, license,drivingLicense,list.get(1))) {
				return false;
			}
		} else {
			if (isPhotoChanged(photoId1,vehiclePicture,list.get(0)) || isPhotoChanged(photoId2,drivingLicense,list.get(1))) {
				return false;
			}
		}
		return true;
	}
	/**
	 * A current id counts as changed when it differs from the pending id or, if there is no
	 * pending id, from the server's id. With no current id, the slot counts as changed whenever it
	 * shows a drawable. For example, current "x", pending null and server "x" gives false, while
	 * current "x" and pending "y" gives true.
	 */
	private boolean isPhotoChangedWithId(String currPhotoId,String oldPhotoId,String pendingPhotoId,SquareCenterImageView imageView) {
		LogUtil.debug("AuthenDataActivityPresenter","mapId:"+StringCheckUtil.isBlank(currPhotoId));
		if(!StringCheckUtil.isBlank(currPhotoId)){
			if(pendingPhotoId!=null){
				return !pendingPhotoId.equals(currPhotoId);
			}
			else{
				if(StringCheckUtil.isBlank(oldPhotoId)||!oldPhotoId.equals(currPhotoId)){
					return true;
				}
				else{
					return false;
				}
			}
		}
		else {
			if(imageView.getDrawable()!=null){
				return true;
			}
			else{
				return false;
			}
		}
	}
	/**
	 * Same rule with no server id. A current id counts as changed unless it equals oldPhotoId.
	 * With no current id, the slot counts as changed only if a drawable is showing.
	 */
	private boolean isPhotoChanged(String currPhotoId,String oldPhotoId,SquareCenterImageView imageView) {
		if(!StringCheckUtil.isBlank(currPhotoId)){
			if(oldPhotoId==null||StringCheckUtil.isBlank(oldPhotoId)||!oldPhotoId.equals(currPhotoId)) {
				return true;
			}
			else{
				return false;
			}
		} else {
			if(imageView.getDrawable()!=null){
				return true;
			}
			else{
				return false;
			}
		}
	}

	/**
	 * captureRequest is the activity request code, so the result handler receives the same slot
	 * code back.
	 */
	public void pickImage(int captureRequest) {
		Intent pickIntent=new Intent();
		pickIntent.setAction(Intent.ACTION_PICK);
		pickIntent.setType("image/*");
		activity.startActivityForResult(pickIntent, captureRequest);
	}

	/**
	 * Puts the path under the slot index and blanks the request-coded entry, so currentPhotoPath
	 * finds this path first. showCapturedPhoto sends camera files through here as well.
	 */
	public void setPickedPhoto(int captureRequest, int request, String imagePath, ImageView pictureView) {
		capturePathMap.put(captureRequest, imagePath);
		String prePath = pickedPathMap.get(request);
		pickedPathMap.put(request, "");
		pictureView.setImageBitmap(BitmapUtils.decodeBitmap(imagePath));
		photoIdMap.put(captureRequest,"");
		uploadPhoto(new File(imagePath), captureRequest,false);
	}
}
