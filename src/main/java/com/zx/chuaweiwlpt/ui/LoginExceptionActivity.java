/*
 * Registers a problem against an order: the user picks a problem type, ticks one or more reasons
 * from a list that depends on that type, attaches up to three photos and types a description, then
 * submits it all to the server. Each photo is taken with the camera or picked from the gallery,
 * shown in its slot and uploaded at once. Each successful upload appends the returned flow id and
 * full URL to two parallel lists and reveals the next slot. The submit request sends those flow
 * ids, so at least one upload must succeed before submitting. Removing a photo in the edit screen
 * shifts the later photos and their recorded paths down one slot.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CommonInfoBean;
import com.zx.chuaweiwlpt.bean.PhotoBean;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.BitmapUtils;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;
import com.zx.chuaweiwlpt.widget.addresspicker.ExceptionTypePicker;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class LoginExceptionActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout exceptionTypeLayout, exceptionReasonLayout, commitLayout;
	private EditText contentEdit;
	private TextView exceptionTypeText, exceptionReasonText;
	private SquareCenterImageView returnOrderImage1, returnOrderImage2, returnOrderImage3;
	private ConfigStore dictionaryManager;
	private ExceptionTypePicker exceptionTypePicker;
	private PickerDialog typeDialog, reasonDialog;
	/**
	 * lastTypeName starts empty, so the first type confirmation always counts as a change; the
	 * other strings are filled by the dialogs, the submit check and the extras.
	 */
	private String lastTypeName = "", typeName, typeCode, problemReason, problemDesc, orderId;
	private List<String> reasonList;
	private HashMap<String, String> typeCodeMap;// 异常类型名称到类型编码的映射
	/**
	 * Ticked reasons keyed by their grid position; kept across reason-dialog openings and cleared
	 * only when the type changes.
	 */
	private Map<Integer, String> selectedReasons;
	/**
	 * The slot (1 to 3) last tapped; uploadPhoto reads it to decide which next slot to reveal.
	 */
	private int picIndex;
	/**
	 * Local photo paths per slot, keyed by request code: picPaths under the camera codes
	 * 302/304/306 and picTempPaths under the gallery codes 301/303/305.
	 */
	private SparseArray<String> picPaths, picTempPaths;
	/**
	 * Parallel lists filled in upload-completion order, so index 0 belongs to slot 1 when the
	 * slots were filled in order.
	 */
	private ArrayList<String> flowIds, picFullUrls;
	private String picFullUrl, picUrl, picUrlTemp, flowId;
	/**
	 * Last upload response; set to null when an upload starts, and its picUrl is the fallback path
	 * for a tapped slot.
	 */
	private PhotoBean photoResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_exception);
		setupTitleBar(0, this, "登记异常", "", null);
		dictionaryManager = ConfigStore.getInstance(this);
		// Names shown by the type picker are turned into submit codes through this map.
		typeCodeMap = dictionaryManager.getMap("RECRIVE_ORDER_PROBLEM_TYPE");
		selectedReasons = new HashMap<Integer, String>();
		picPaths = new SparseArray<String>();
		picTempPaths = new SparseArray<String>();
		flowIds = new ArrayList<String>();
		picFullUrls = new ArrayList<String>();
		initViews();

		// Without extras orderId stays null and is submitted as such.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			orderId = extra.getString("orderId");
		}
	}

	private void initViews() {
		exceptionTypeLayout = (LinearLayout) findViewById(R.id.exceptionTypeLL);
		exceptionReasonLayout = (LinearLayout) findViewById(R.id.exceptionReasonLL);
		commitLayout = (LinearLayout) findViewById(R.id.commitLL);
		contentEdit = (EditText) findViewById(R.id.contentET);
		exceptionTypeText = (TextView) findViewById(R.id.exceptionTypeTV);
		exceptionReasonText = (TextView) findViewById(R.id.exceptionReasonTV);
		returnOrderImage1 = (SquareCenterImageView) findViewById(R.id.returnOrderIV1);
		returnOrderImage2 = (SquareCenterImageView) findViewById(R.id.returnOrderIV2);
		returnOrderImage3 = (SquareCenterImageView) findViewById(R.id.returnOrderIV3);

		// Only slot 1 is visible at first; uploadPhoto reveals slot 2 after slot 1 uploads and
		// slot 3 after slot 2.
		returnOrderImage2.setVisibility(View.GONE);
		returnOrderImage3.setVisibility(View.GONE);
		
		exceptionTypeLayout.setOnClickListener(this);
		exceptionReasonLayout.setOnClickListener(this);
		commitLayout.setOnClickListener(this);
		returnOrderImage1.setOnClickListener(this);
		returnOrderImage2.setOnClickListener(this);
		returnOrderImage3.setOnClickListener(this);
	}

	/**
	 * The picker's own buttons are routed to this activity's onClick (payWayCancel/payWayConfirm);
	 * the picker view is kept so confirm can read its selection.
	 */
	private void initTypePicker(final PickerDialog pickerDialog) {
		final View convertView = pickerDialog.getContentView();
		TextView payWayTypeCancel = (TextView) convertView.findViewById(R.id.payWayCancel);
		TextView payWayTypeConfirm = (TextView) convertView.findViewById(R.id.payWayConfirm);
		exceptionTypePicker = (ExceptionTypePicker) convertView.findViewById(R.id.exceptionTypePick);
		payWayTypeCancel.setOnClickListener(this);
		payWayTypeConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.leftLL:
			finish();
			break;
		case R.id.exceptionTypeLL:
			showTypeDialog();
			break;
		case R.id.exceptionReasonLL:
			// The reason list is chosen when a type is confirmed, so the reason dialog is refused
			// until a type is shown.
			if (StringCheckUtil.isBlank(exceptionTypeText.getText().toString().trim())) {
				UIUtils.showToast("请先选择异常类型！");
			} else {
				// A fresh dialog is built each time, and its grid is bound to whatever reasonList
				// the last type confirmation set.
				reasonDialog = PickerDialogs.show(this, R.layout.exception_reason_pick_dialog);
				initReasonDialog(reasonDialog);
			}
			break;
		case R.id.returnOrderIV1:
			picIndex = 1;
			if (photoResult != null && photoResult.getContent() != null) {
				picUrl = photoResult.getContent().getPicUrl();
			}
			// Each slot pairs a camera request code with a gallery request code: slot 1 is
			// 302/301, slot 2 is 304/303, slot 3 is 306/305.
			onPhotoClicked(returnOrderImage1, 302, 301, picUrl);
			break;
		case R.id.returnOrderIV2:
			picIndex = 2;
			if (photoResult != null && photoResult.getContent() != null) {
				picUrl = photoResult.getContent().getPicUrl();
			}
			onPhotoClicked(returnOrderImage2, 304, 303, picUrl);
			break;
		case R.id.returnOrderIV3:
			picIndex = 3;
			if (photoResult != null && photoResult.getContent() != null) {
				picUrl = photoResult.getContent().getPicUrl();
			}
			onPhotoClicked(returnOrderImage3, 306, 305, picUrl);
			break;
		case R.id.commitLL:
			// Checks run in order: type, reason, at least one uploaded photo, then description;
			// the first failure toasts and stops.
			if (StringCheckUtil.isBlank(exceptionTypeText.getText().toString().trim())) {
				UIUtils.showToast("请选择异常类型！");
			} else {
				problemReason = exceptionReasonText.getText().toString().trim();
				if (StringCheckUtil.isBlank(problemReason)) {
					UIUtils.showToast("请选择异常原因！");
				} else if (flowIds.size() == 0) {
					UIUtils.showToast("请选择异常图片！");
				} else {
					problemDesc = contentEdit.getText().toString().trim();
					if (StringCheckUtil.isBlank(problemDesc)) {
						UIUtils.showToast("请填写异常描述！");
					} else {
						commitException();
					}
				}
			}
			break;
		case R.id.payWayCancel:
			typeDialog.dismiss();
			break;
		case R.id.payWayConfirm:
			typeName = exceptionTypePicker.getSelectedText();
			// 如果异常类型发生变化，则清空已选中的异常原因
			if (!lastTypeName.equals(typeName)) {
				exceptionReasonText.setText("");
				selectedReasons.clear();
			}
			// A name missing from the map yields a null code.
			typeCode = typeCodeMap.get(typeName);
			// Two type names have their own reason lists; every other name uses the third list.
			if ("货物异常".equals(typeName)) {
				reasonList = dictionaryManager.getList("RECRIVE_ORDER_PROBLEM");
			} else if ("签收异常".equals(typeName)) {
				reasonList = dictionaryManager.getList("RECRIVE_ORDER_RESON");
			} else {
				reasonList = dictionaryManager.getList("RECRIVE_ORDER_CAR_RESON");
			}
			exceptionTypeText.setText(typeName);
			// Remembered so the next confirmation can tell whether the type changed.
			lastTypeName = exceptionTypeText.getText().toString().trim();
			typeDialog.dismiss();
			break;
		case R.id.cancel:
			// Cancel only closes the dialog; ticks made in the grid stay in selectedReasons, so
			// they show checked next time and join a later confirm.
			reasonDialog.dismiss();
			break;
		case R.id.confirm:
			List<String> selectedReasonList = new ArrayList<String>();
			// Joins the ticked reasons in the map's iteration order and drops the trailing comma,
			// e.g. {0:"A", 2:"B"} gives "A,B," and then "A,B".
			if (selectedReasons.size() > 0) {
				Set<Entry<Integer, String>> entrySet = selectedReasons.entrySet();
				Iterator<Entry<Integer, String>> selectedIterator = entrySet.iterator();
				String reasonTotal = "";
				while (selectedIterator.hasNext()) {
					String selectedReason = selectedIterator.next().getValue();
					reasonTotal += selectedReason + ",";
				}
				exceptionReasonText.setText(reasonTotal.substring(0, reasonTotal.length() - 1));
			} else {
				exceptionReasonText.setText("");
			}
			reasonDialog.dismiss();
			break;
		default:
			break;
		}
	}

	private void initReasonDialog(final PickerDialog pickerDialog) {
		final View convertView = pickerDialog.getContentView();
		TextView payWayTypeCancel = (TextView) convertView.findViewById(R.id.cancel);
		TextView payWayTypeConfirm = (TextView) convertView.findViewById(R.id.confirm);
		GridView exceptionReasonGridView = (GridView) convertView.findViewById(R.id.exceptionReasonGV);
		exceptionReasonGridView.setAdapter(new ReasonGridAdapter(this, reasonList));
		payWayTypeCancel.setOnClickListener(this);
		payWayTypeConfirm.setOnClickListener(this);
	}

	/**
	 * Binds reasonList to the grid; each cell toggles its position in the activity's
	 * selectedReasons, so no selection state lives in the adapter.
	 */
	class ReasonGridAdapter extends BaseAdapter {
		private Context context;
		private List<String> reasons;

		public ReasonGridAdapter(Context context, List<String> reals) {
			this.reasons = reals;
			this.context = context;
		}

		@Override
		public int getCount() {
			return reasons.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Views are recycled through a ViewHolder tag, so the check state and background are
			// reset from selectedReasons on every bind rather than left from a previous position.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.exception_reason_grid_item, null);
				holder.reasonText = (TextView) convertView.findViewById(R.id.exceptionReasonTV);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectCB);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.reasonText.setText(reasons.get(position));

			// 如果已选中，则显示为橘黄色
			if (selectedReasons.get(position) != null) {
				holder.checkBox.setChecked(true);
				holder.reasonText.setBackgroundResource(R.drawable.oranger_circel_btn);
			} else {
				holder.checkBox.setChecked(false);
				holder.reasonText.setBackgroundResource(R.drawable.line_shap);
			}

			final ViewHolder finalHolder = holder;
			// The click handler captures this position; tapping a ticked cell unticks it and
			// removes the entry, tapping an unticked one adds position→text.
			holder.reasonText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String reason = finalHolder.reasonText.getText().toString().trim();
					if (finalHolder.checkBox.isChecked()) {
						finalHolder.checkBox.setChecked(false);
						selectedReasons.remove(position);
						finalHolder.reasonText.setBackgroundResource(R.drawable.line_shap);
					} else {
						finalHolder.checkBox.setChecked(true);
						selectedReasons.put(position, reason);
						finalHolder.reasonText.setBackgroundResource(R.drawable.oranger_circel_btn);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView reasonText;
			CheckBox checkBox;
		}
	}

	private void showTypeDialog() {
		typeDialog = PickerDialogs.show(this, R.layout.exception_type_pick_dialog);
		initTypePicker(typeDialog);
	}

	private void commitException() {
		// Sends the exception in the background behind a progress dialog and closes the screen
		// only when the server answers status 200 with info "Y".
		new ProgressDialogTask(this) {
			private CommonInfoBean commonInfo;

			@Override
			public void runTask() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userId", ApplicationInfo.getInstance().getUserId());
				params.put("orderId", orderId);
				params.put("problemReason", problemReason);
				params.put("type", typeCode);
				params.put("problemDesc", problemDesc);
				// The flow ids returned by the photo uploads; the submit check guarantees at least
				// one.
				params.put("imgIds", flowIds);

				Map<String, Object> data = new HashMap<String, Object>();
				data.put("inCode", "20018");
				data.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				data.put("content", params);
				try {
					// Failures are only printed, leaving commonInfo null, in which case
					// onTaskFinished shows nothing.
					commonInfo = HttpManager.postJson(LoginExceptionActivity.this, data,
							CommonInfoBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getLoadingMessage() {
				return "正在提交异常信息，请稍候...";
			}

			@Override
			public void onTaskFinished() {
				if (commonInfo != null && commonInfo.getContent() != null && commonInfo.getStatus() == 200) {
					String content = commonInfo.getContent().getInfo();
					if ("Y".equals(content)) {
						UIUtils.showToast("异常信息保存成功！");
						LoginExceptionActivity.this.finish();
					} else {
						UIUtils.showToast("异常信息保存失败");
					}
				}
			};

		}.execute();
	}

	/**
	 * 使用系统相册获取照片 Pick from Gallery
	 */
	public void pickPhoto(int requestCode) {
		// The gallery result comes back under the slot's gallery code and is handled by
		// handlePickedImage.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		// 判断有哪些图片界面可以打开
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	public void loadSavedPhoto(int src, int dst, ImageView view) {
		// The camera wrote to the path takePhoto stored under this code; an empty or missing file
		// (File.length returns 0) means no photo was saved, so nothing is shown or uploaded.
		String path = picPaths.get(src);
		if (!StringCheckUtil.isBlank(path)) {
			File file = new File(path);
			if (file.length() != 0) {
				applyCapturedPhoto(src, dst, path, view);
			}
		}
	}

	/**
	 * 使用系统相机拍摄照片 Take a Photo
	 */
	public void takePhoto(int requestCode) {
		Intent intent = new Intent();
		// 指定开启系统相机的Action
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		// A timestamped file name keeps each capture apart; the path is stored before launching so
		// the result handler can find it.
		String path = FileUtil.getIconDirPath() + System.currentTimeMillis() + ".jpg";
		picPaths.put(requestCode, path);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked for camera and gallery requests; loadSavedPhoto's
		// file-length test and handlePickedImage's null checks stand in for it.
		switch (requestCode) {
		// 处理拍照
		case 302:
			loadSavedPhoto(302, 301, returnOrderImage1);
			break;
		case 304:
			loadSavedPhoto(304, 303, returnOrderImage2);
			break;
		case 306:
			loadSavedPhoto(306, 305, returnOrderImage3);
			break;
		// 处理选择图片
		case 301:
			handlePickedImage(data, 302, 301, returnOrderImage1);
			break;
		case 303:
			handlePickedImage(data, 304, 303, returnOrderImage2);
			break;
		case 305:
			handlePickedImage(data, 306, 305, returnOrderImage3);
			break;
		case 500:// 请求码：从编辑界面返回
			if (resultCode == Activity.RESULT_OK) {
				Bundle b = data.getExtras(); // data为编辑界面回传的Intent
				if (b != null) {
					int removeIndex = b.getInt("indexPic");
					// Which slots are filled is judged by their drawables: three, two or one
					// image, then the removed index decides how the rest shift down.
					if (returnOrderImage3.getDrawable() != null) {
						if (removeIndex == 1) {
							returnOrderImage3.setBackgroundResource(R.drawable.default_img_addpic);
							returnOrderImage3.setImageDrawable(null);
							if (!StringCheckUtil.isBlank(picFullUrls.get(2))) {
								// Reads picFullUrls entries 1 and 2, so this relies on three
								// uploads having been recorded in slot order.
								Picasso.with(LoginExceptionActivity.this)
										.load(picFullUrls.get(2))
										.fit()
										.into(returnOrderImage2);
							}
							if (!StringCheckUtil.isBlank(picFullUrls.get(1))) {
								Picasso.with(LoginExceptionActivity.this)
										.load(picFullUrls.get(1))
										.fit()
										.into(returnOrderImage1);
							}

							// Paths move with the images: entries for slot 3 move to slot 2,
							// and those for slot 2 move to slot 1.
							String path = picPaths.get(306);
							String pathTmp = picTempPaths.get(305);
							String path2 = picPaths.get(304);
							String pathTmp2 = picTempPaths.get(303);
							picPaths.remove(302);
							picTempPaths.remove(301);
							picPaths.put(302, path2);
							picTempPaths.put(301, pathTmp2);
							picPaths.put(304, path);
							picTempPaths.put(303, pathTmp);
							// The first slot's flow id and URL go, so the lists stay aligned with
							// the shifted slots.
							flowIds.remove(0);
							picFullUrls.remove(0);
						} else if (removeIndex == 2) {
							returnOrderImage3.setBackgroundResource(R.drawable.default_img_addpic);
							returnOrderImage3.setImageDrawable(null);
							if (!StringCheckUtil.isBlank(picFullUrls.get(2))) {
								Picasso.with(LoginExceptionActivity.this)
										.load(picFullUrls.get(2))
										.fit()
										.into(returnOrderImage2);
							}
							String path = picPaths.get(306);
							String pathTmp = picTempPaths.get(305);
							picPaths.remove(304);
							picTempPaths.remove(303);
							picPaths.put(304, path);
							picTempPaths.put(303, pathTmp);
							flowIds.remove(1);
							picFullUrls.remove(1);
						} else {
							// Removing the last of three only clears slot 3; it stays visible as
							// the add button.
							returnOrderImage3.setBackgroundResource(R.drawable.default_img_addpic);
							returnOrderImage3.setImageDrawable(null);
							picPaths.remove(306);
							picTempPaths.remove(305);
							flowIds.remove(2);
							picFullUrls.remove(2);
						}
					} else if (returnOrderImage2.getDrawable() != null) {
						// With two images the third slot is hidden again, and slot 2 becomes the
						// add button.
						if (removeIndex == 1) {
							returnOrderImage3.setVisibility(View.GONE);
							returnOrderImage2.setBackgroundResource(R.drawable.default_img_addpic);
							returnOrderImage2.setImageDrawable(null);
							if (!StringCheckUtil.isBlank(picFullUrls.get(1))) {
								Picasso.with(LoginExceptionActivity.this)
										.load(picFullUrls.get(1))
										.fit()
										.into(returnOrderImage1);
							}
							String path = picPaths.get(304);
							String pathTmp = picTempPaths.get(303);
							// With two images, removing the first leaves only the second, so both
							// maps are rebuilt holding just its paths under slot 1's codes.
							picPaths.clear();
							picTempPaths.clear();
							picPaths.put(302, path);
							picTempPaths.put(301, pathTmp);
							flowIds.remove(0);
							picFullUrls.remove(0);
						} else if (removeIndex == 2) {
							returnOrderImage3.setVisibility(View.GONE);
							returnOrderImage2.setBackgroundResource(R.drawable.default_img_addpic);
							returnOrderImage2.setImageDrawable(null);
							picPaths.remove(304);
							picTempPaths.remove(303);
							flowIds.remove(1);
							picFullUrls.remove(1);
						}
					} else {
						// Only one image was present, so everything recorded is dropped and slot 1
						// becomes the add button.
						returnOrderImage2.setVisibility(View.GONE);
						returnOrderImage1.setBackgroundResource(R.drawable.default_img_addpic);
						returnOrderImage1.setImageDrawable(null);
						picPaths.remove(302);
						picTempPaths.remove(301);
						flowIds.clear();
						picFullUrls.clear();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示拍摄的照片并上传
	 */
	public void applyCapturedPhoto(int src, int dst, String path, ImageView view) {

		// Records the camera path and blanks the gallery path of the same slot, so the slot's path
		// lookup in onPhotoClicked finds this newer photo.
		picPaths.put(src, path);

		String pathTmp = picTempPaths.get(dst);
		picTempPaths.put(dst, "");
		Bitmap bitmap = BitmapUtils.decodeBitmap(path);
		view.setImageBitmap(bitmap);
		
		// Cleared so a stale id is not kept if this upload fails.
		flowId = "";
		uploadPhoto(new File(path), false);
	}

	public void onPhotoClicked(SquareCenterImageView image, final int src, int dst, String path) {

		// A filled slot opens the edit screen for its photo; an empty one, or one with no path
		// found, opens the camera/gallery chooser.
		if (image.getDrawable() != null) {
			// Path lookup order: camera path, then gallery path, then the picUrl of the last
			// upload response.
			String pathTmp = picPaths.get(src);
			if (StringCheckUtil.isBlank(pathTmp) || pathTmp == null) {
				pathTmp = picTempPaths.get(dst);
				if (StringCheckUtil.isBlank(pathTmp) || pathTmp == null) {
					if (photoResult != null) {
						pathTmp = path;
					}
				}
			}
			if (StringCheckUtil.isBlank(pathTmp)) {
				final PickerDialog photoDialog = PickerDialogs.show(this, R.layout.select_image_dialog);
				bindPhotoDialog(photoDialog, src, dst);
			} else {
				Intent i = new Intent(LoginExceptionActivity.this, EditPicActivity.class);
				// The path and slot index are passed only once at least one upload has been
				// recorded.
				if (picFullUrls.size() >= 1) {
					// The slot's local photo: EditPicActivity prefixes file_header, as for its other callers.
					i.putExtra("imageUrl", pathTmp);
					i.putExtra("indexPic", picIndex);
				}
				// The edit screen's answer comes back under request code 500, handled in
				// onActivityResult.
				startActivityForResult(i, 500);
			}
		} else {
			final PickerDialog photoDialog = PickerDialogs.show(this, R.layout.select_image_dialog);
			bindPhotoDialog(photoDialog, src, dst);
		}
	}
	
	/**
	 * 处理从相册选择返回的图片
	 */
	public void handlePickedImage(Intent data, int src, int dst, ImageView view) {
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				// Get path
				String pathTmp;
				String[] projection = { MediaStore.Images.Media.DATA };
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column; a missing column or empty cursor gives null and nothing is set.
				Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
				if (cursor != null) {
					int column = cursor.getColumnIndex(projection[0]);
					pathTmp = (column >= 0 && cursor.moveToFirst()) ? cursor.getString(column) : null;
					cursor.close();
				} else {
					pathTmp = null;
					// No cursor at all: the use_capture string is shown instead.
					UIUtils.showToastRes(R.string.use_capture);
				}
				if (pathTmp != null)
					setPhoto(src, dst, pathTmp, view);
			}
		}
	}

	public void setPhoto(int src, int dst, String path, ImageView view) {

		// Mirrors applyCapturedPhoto: the gallery path is recorded and the camera path of the slot
		// blanked, so the lookup in onPhotoClicked falls through to this photo.
		picTempPaths.put(dst, path);

		String pathTmp = picPaths.get(src);
		picPaths.put(src, "");
		Bitmap bitmap = BitmapUtils.decodeBitmap(path);
		view.setImageBitmap(bitmap);
		
		flowId = "";
		uploadPhoto(new File(path), false);
	}
	
	private void bindPhotoDialog(final PickerDialog photoDialog, final int src, final int dst) {
		final View convertView = photoDialog.getContentView();
		TextView takePhotoTV = (TextView) convertView.findViewById(R.id.capturePicTV);
		TextView pickPhotoTV = (TextView) convertView.findViewById(R.id.selectPicTV);
		TextView selectCancelTV = (TextView) convertView.findViewById(R.id.selectcCancelTV);
		// These registrations are replaced by the anonymous listeners below, so these buttons
		// never reach the activity's onClick.
		selectCancelTV.setOnClickListener(this);
		takePhotoTV.setOnClickListener(this);
		pickPhotoTV.setOnClickListener(this);
		selectCancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoDialog.dismiss();
			}
		});
		takePhotoTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Camera uses the slot's camera code and gallery its gallery code, matching the
				// routing in onActivityResult.
				takePhoto(src);
				photoDialog.dismiss();
			}
		});
		pickPhotoTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPhoto(dst);
				photoDialog.dismiss();
			}
		});
	}

	private void uploadPhoto(final File f, boolean confirm) {
		new ProgressDialogTask(this) {
			@Override
			public void runTask() {
				// Set to null first so a failed upload leaves no earlier result for onTaskFinished
				// or the slot fallback in onPhotoClicked.
				photoResult = null;
				try {
					// The compressed copy is what gets uploaded, not the original file.
					File file = BitmapUtils.compressImage(f.getAbsolutePath());
					Map<String, Object> content = new HashMap<String, Object>();

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("inCode", "300031");
					params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
					params.put("content", content);

					photoResult = HttpManager.uploadFile(params, file, PhotoBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getLoadingMessage() {
				return "正在上传图片，请稍候...";
			}

			@Override
			public void onTaskFinished() {
				// Only a status-200 response with content counts; its flow id and full URL are
				// appended, never replacing an earlier entry.
				if (photoResult != null && photoResult.getStatus() == 200 && photoResult.getContent() != null) {
					flowId = photoResult.getContent().getFlowId();
					picFullUrl = photoResult.getContent().getPicFullUrl();
					picUrlTemp = photoResult.getContent().getPicUrl();
					flowIds.add(flowId);
					picFullUrls.add(picFullUrl);
					UIUtils.showToast("图片上传成功！");
					// Reveals the next slot after the one just filled; slot 3 has no next.
					if (picIndex == 1) {
						returnOrderImage2.setVisibility(View.VISIBLE);
					} else if(picIndex == 2){
						returnOrderImage3.setVisibility(View.VISIBLE);
					}
				} else {
					UIUtils.showToastRes(R.string.loading_photo_fail);
				}
			};
		}.execute();
	}
}
