/*
 * Collects an order complaint: the complained party's name and phone, the order number, one or
 * more complaint types, a text description and an optional photo. Name and phone can be typed,
 * taken from a contact or filled in by the order picker. Every outside screen reports back through
 * onActivityResult: order picker 484, camera 304, gallery 303, contacts 111. A chosen photo is
 * previewed and uploaded at once on a background thread, and the returned flowId is later sent as
 * pictureId. Submission validates the fields, shows a progress dialog and posts the complaint
 * through NetworkTask; on success the host's OnComplainSubmitListener moves to step 2.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.CarLengthAdapter;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.ComplainResultBean;
import com.zx.chuaweiwlpt.bean.PhotoBean;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.SelectOrderActivity;
import com.zx.chuaweiwlpt.ui.SpaceImageDetailActivity;
import com.zx.chuaweiwlpt.utils.BitmapUtils;
import com.zx.chuaweiwlpt.utils.ContactPicker;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.InputValidator;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.NetworkUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @see com.zx.chuaweiwlpt.ui.SelectOrderActivity 选择的时候完善隐藏信息
 * 
 */
public class OrderComplainFragment extends Fragment implements View.OnClickListener {
	private EditText complainedNameEdit, complainedPhoneEdit, complainTextEdit;
	private TextView orderNumView, contactPhoneView;
	private TextView complainTypeView, commitButton;
	private View rootView;
	private RelativeLayout addPhotoLayout;
	private SquareCenterImageView photoView;
	private PickerDialog photoDialog;
	private OnComplainSubmitListener listener;
	protected String picFullUrl;
	/**
	 * captureFilePath survives activity recreation through onSaveInstanceState and onCreate, so
	 * the camera result can still find its file. pictureUrl is the local path of the photo shown
	 * in the preview.
	 */
	private String captureFilePath,pictureUrl;
	/**
	 * Upload id of the current photo. It is blank until the upload for that photo succeeds.
	 */
	private String flowId;
	private List<String> complainTypeList = new ArrayList<String>();
	/**
	 * Set to 2 when verType is 1 and to 1 otherwise, but only the first time the type dialog
	 * builds its adapter.
	 */
	private int complaintUserType;
	private ConfigStore dataManager;
	private ProgressDialog progressDialog;
	/**
	 * Copied from the views at submit time, then read by submitComplaint's background work.
	 */
	private String complainedName, complainedPhone, orderId, complainType,
			complainContent;
	private LinearLayout orderNumLayout, complainTypeLayout;
	private PickerDialog complainTypeDialog;
	private CarLengthAdapter complainTypeAdapter;
	ContactPicker contactHelper =new ContactPicker();

	/**
	 * The picked contact comes back to onActivityResult under the given code; this class passes
	 * 111.
	 */
	private void pickContact(int code) {
		Intent pickContactIntent = new Intent(
				Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(pickContactIntent, code);
	}

	/**
	 * 从相册中获取图片
	 * 
	 * @param data
	 */
	private void handlePickedImage(Intent data) {
		// Resolves the gallery Uri to a file path through the MediaStore DATA column. A null
		// cursor, an empty result or a null path shows the use-camera toast, and a null Intent or
		// Uri does nothing.
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(uri,
						filePathColumn, null, null, null);

				if (cursor != null) {
					String path = cursor.moveToFirst() ? cursor
							.getString(cursor
									.getColumnIndex(filePathColumn[0])) : null;
					cursor.close();
					if (path != null) {
						showPhoto(path);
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
	 * 弹出投诉项目基础数据
	 * 
	 * @param dialog
	 */
	private void showComplainTypeDialog(PickerDialog dialog) {
		View contentView = dialog.getContentView();
		TextView cancel = (TextView) contentView
				.findViewById(R.id.complainType_cancel);
		TextView confirm = (TextView) contentView
				.findViewById(R.id.complainType_confirm);
		GridView gridView = (GridView) contentView
				.findViewById(R.id.complain_gridView);
		// Built once. Later openings reuse the same adapter, so the config list and
		// complaintUserType are fixed after the first opening.
		if (complainTypeAdapter == null) {
			// verType 1 uses the COMPLAINT_ORDER_GOOD_TYPE list, adapter mode 1 and user type 2.
			// Any other value uses COMPLAINT_ORDER_CAR_TYPE, mode 2 and user type 1.
			if (ApplicationInfo.getInstance().getVerType() == 1) {
				complainTypeList = dataManager.getConfigList("COMPLAINT_ORDER_GOOD_TYPE");
				complainTypeAdapter = new CarLengthAdapter(complainTypeList,
						getActivity(), 1);
				complaintUserType = 2;
			} else {
				complainTypeList = dataManager.getConfigList("COMPLAINT_ORDER_CAR_TYPE");
				complainTypeAdapter = new CarLengthAdapter(complainTypeList,
						getActivity(), 2);
				complaintUserType = 1;
			}
		}

		// Each opening clears the earlier selection and the shown text. Closing with cancel
		// therefore leaves the type blank, and submit will then ask for complete input.
		complainTypeAdapter.clearSelected();
		complainTypeView.setText("");
		gridView.setAdapter(complainTypeAdapter);
		// Both buttons go to this fragment's onClick through their ids complainType_cancel and
		// complainType_confirm.
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	private void uploadImage(final File file) {
		LogUtil.debug("OrderComplainFragment", "filePath:" + file.getAbsolutePath());
		
		new Thread() {
			public void run() {
				// Runs on its own Thread. It checks connectivity, then uploads the compressed
				// image with inCode "300031", the token and an empty content map.
				if (!NetworkUtil.isNetworkAvailable(UIUtils.getAppContext())) {
					UIUtils.showToast("网络无连接，请检查网络");
				} else {
					final PhotoBean bean;
					Map<String, Object> map1 = new HashMap<String, Object>();
					Map map = new HashMap();
					map1.put("inCode", "300031");

					map1.put("tokenId", ApplicationInfo.getInstance()
							.getTokenId());
					map1.put("content", map);
					try {
						bean = HttpManager.uploadFile(map1,
								BitmapUtils.compressImage(file.getAbsolutePath()),
								PhotoBean.class);
						if (bean == null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									UIUtils.showToast(UIUtils
											.getStringRes(R.string.server_busy));
								}
							});

						} else {
							final int status = bean.getStatus();
							// On status 200 it stores flowId and picFullUrl for submission, and
							// shows the success toast only when flowId is not blank.
							if (status == 200) {               
								flowId = bean.getContent().getFlowId();
								picFullUrl = bean.getContent().getPicFullUrl();
								if(!StringCheckUtil.isBlank(flowId)){
								UIUtils.showToast("图片上传成功");
								}
							} else {
								interrupt();
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Status 500 shows the generic server-error text. Any
										// other non-200 status shows the server's own message.
										if (status != 500) {
											
											UIUtils.showToast(bean.getMessage());
										} else {
											UIUtils.showToast(UIUtils
													.getStringRes(R.string.server_error));
										}
									}
								});
							}
						}
					} catch (Exception e) {
						UIUtils.showToast("图片上传失败");
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	private void showPhoto(String realPath) {
		// Clears flowId before starting the upload, so the previous photo's id is never sent with
		// the new photo. If submit runs before this upload succeeds, pictureId is empty.
		photoView.setImageBitmap(BitmapUtils.decodeBitmap(realPath));
		pictureUrl = realPath;
		flowId="";
		uploadImage(new File(realPath));
	}

	private void initViews() {
		complainedNameEdit = (EditText) rootView
				.findViewById(R.id.et_complained_name);
		complainedPhoneEdit = (EditText) rootView
				.findViewById(R.id.et_complained_phoneNum);
		orderNumView = (TextView) rootView.findViewById(R.id.tv_orderNum);
		complainTypeView = (TextView) rootView.findViewById(R.id.tv_complain_type);
		complainTextEdit = (EditText) rootView
				.findViewById(R.id.et_complain_text);
		addPhotoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_addPhoto);
		photoView = (SquareCenterImageView) rootView.findViewById(R.id.iv_addPhoto);
		commitButton = (TextView) rootView.findViewById(R.id.bt_complain_commit);
		contactPhoneView = (TextView) rootView.findViewById(R.id.contactPhoneTV);

		// Both the add-photo area and the image itself open the source dialog; the image opens a
		// viewer instead once a photo is shown.
		addPhotoLayout.setOnClickListener(this);
		photoView.setOnClickListener(this);
		commitButton.setOnClickListener(this);

		orderNumLayout = (LinearLayout) rootView.findViewById(R.id.ll_complain_orderNum);
		complainTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_complain_type);
		orderNumLayout.setOnClickListener(this);
		complainTypeLayout.setOnClickListener(this);
		contactPhoneView.setOnClickListener(this);
	}

	/**
	 * 显示选取图片方式的对话框
	 * 
	 * @param dialog
	 */
	private void showPhotoSourceDialog(final PickerDialog dialog) {
		View contentView = dialog.getContentView();
		TextView cancel = (TextView) contentView
				.findViewById(R.id.selectcCancelTV);
		TextView camera = (TextView) contentView
				.findViewById(R.id.capturePicTV);
		TextView gallery = (TextView) contentView
				.findViewById(R.id.selectPicTV);
		// Each button dismisses the dialog. Camera and gallery first start their picker, whose
		// result returns as 304 or 303.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				capturePhoto();
				dialog.dismiss();
			}
		});
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickImageFromGallery();
				dialog.dismiss();
			}
		});
	}

	private String getSelectedTypesText() {
		// Joins the selected map's values by prefixing each with a comma and then dropping the
		// first character, so values A and B give ",A,B" and then "A,B". A null map returns null.
		StringBuffer sb = new StringBuffer();
		Map<String, String> lengthMap = complainTypeAdapter
				.getSelectedLengths();
		if (lengthMap == null) {
			return null;
		} else {
			for (String len : lengthMap.values()) {
				sb.append("," + len);
			}
			return sb.substring(1);
		}
	}

	/**
	 * Returns the keys of the same selection map. The server receives these keys, while the screen
	 * shows the values from getSelectedTypesText.
	 */
	private List<String> getSelectedTypes() {
		List<String> list = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		Map<String, String> lengthMap = complainTypeAdapter
				.getSelectedLengths();
		if (lengthMap == null) {
			return null;
		} else {
			Set<String> valueSet = lengthMap.keySet();
			for (String len : valueSet) {
				list.add(len);
			}
			return list;
		}
	}

	private void submitComplaint() {
		new NetworkTask(UIUtils.getAppContext()) {
			private ComplainResultBean result;

			@Override
			public void onPostExecute() {
				// Dismisses the dialog opened in onClick before handling any outcome.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (result != null) {
					// Status 200 advances only when info is "Y"; other info values show nothing.
					// Statuses other than 200, 501 and 500 also show nothing, and a null result
					// shows the server-busy toast.
					if (result.getStatus() == 200) {
						if ("Y".equals(result.getContent().getInfo())) {
							UIUtils.showToast("投诉信息提交成功");
							listener.onStepChanged(2);
						}
					} else if (result.getStatus() == 501) {
						UIUtils.showToast(result.getMessage());
					} else if (result.getStatus() == 500) {
						UIUtils.showToastRes(R.string.server_error);
					}
				} else {
					UIUtils.showToast(UIUtils.getStringRes(R.string.server_busy));
				}
			}

			@Override
			public void doInBackground() {
				Map data = new HashMap();
				data.put("userId", ApplicationInfo.getInstance().getUserId());

				data.put("objectType","1");
				data.put("orderId",orderId);
				data.put("bcLeader", complainedName);
				data.put("bcBillId", complainedPhone);
				// Sends the selected type keys as a list, not the comma-joined text that submit
				// validation checked.
				data.put("complaintType", getSelectedTypes());
				data.put("complaintContent", complainContent);
				data.put("pictureId", flowId);
				// The type dialog has run by this point, because complainTypeView only gets text
				// from its confirm button and submit rejects a blank type.
				data.put("complaintUserType", complaintUserType);

				Map<String, Object> parems = new HashMap<String, Object>();
				parems.put("inCode", "50003");
				parems.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				parems.put("content", data);
				try {
					// An exception is only printed and leaves result null, so onPostExecute shows
					// the server-busy message.
					result = HttpManager.postJson(getActivity(),
							parems, ComplainResultBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	private void capturePhoto() {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The file name uses the current time in milliseconds under the icon directory, and
		// EXTRA_OUTPUT tells the camera app to write to that path.
		captureFilePath = FileUtil.getIconDirPath()
				+ System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(captureFilePath)));
		startActivityForResult(intent, 304);
	}

	/**
	 * 从相册选取图片
	 */
	public void pickImageFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");

		startActivityForResult(intent, 303);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 484:
			// Only result code 1001 from the order picker fills name, phone and order number; any
			// other result leaves the form unchanged.
			if (resultCode == 1001) {
				String orderNum = data.getStringExtra("orderId");
				complainedNameEdit.setText(data.getStringExtra("complainedName"));
				complainedPhoneEdit.setText(data
						.getStringExtra("complainedPhone"));
				orderNumView.setText(orderNum);
			}
			break;
		// 拍照
		case 304:
			// Uses the file length instead of resultCode: a cancelled capture leaves no file, and
			// File.length returns 0 for a missing file, so no photo is shown.
			if (new File(captureFilePath).length() != 0) {
				showPhoto(captureFilePath);
			}
			break;
		case 303:
			// The result code is ignored here, so a cancelled gallery pick relies on
			// handlePickedImage's null checks.
			handlePickedImage(data);
			break;
		case 111:
		
			if (resultCode == getActivity().RESULT_OK) {
				contactHelper.fillContact(data, complainedNameEdit,
						complainedPhoneEdit, getActivity());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnComplainSubmitListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.contactPhoneTV:
			pickContact(111);
			break;
		case R.id.ll_complain_orderNum:
			intent = new Intent(getActivity(), SelectOrderActivity.class);
			intent.putExtra("orderComplain", true);
			startActivityForResult(intent, 484);
			
			break;
		case R.id.ll_complain_type:
			complainTypeDialog = PickerDialogs.show(getActivity(),
					R.layout.net_complaintype_select_dialog, 90*2);
			showComplainTypeDialog(complainTypeDialog);
			break;
		case R.id.rl_addPhoto:
			photoDialog = PickerDialogs.show(getActivity(),
					R.layout.select_image_dialog);
			showPhotoSourceDialog(photoDialog);
			break;
		case R.id.iv_addPhoto:
			// A shown image with a known path opens the full-screen viewer with the image's screen
			// position and size. The pending transition is set to 0, 0 so no default animation
			// plays.
			if (photoView.getDrawable() != null
					&& !StringCheckUtil.isBlank(pictureUrl)) {
				intent = new Intent(getActivity(),
						SpaceImageDetailActivity.class);
				intent.putExtra("isNative",
						true);
				intent.putExtra("pictureUrl", pictureUrl);
				int[] location = new int[2];
				photoView.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width",
						photoView.getWidth());
				intent.putExtra("height",
						photoView.getHeight());
				startActivity(intent);
				getActivity().overridePendingTransition(0, 0);
			} else {
				photoDialog = PickerDialogs.show(getActivity(),
						R.layout.select_image_dialog);
				showPhotoSourceDialog(photoDialog);
			}
			break;

		case R.id.bt_complain_commit:
			complainedName = complainedNameEdit.getText().toString().trim();
			complainedPhone = complainedPhoneEdit.getText().toString().trim();
			orderId = orderNumView.getText().toString().trim();
			complainType = complainTypeView.getText().toString().trim();
			complainContent = complainTextEdit.getText().toString().trim();
			// All five fields are required. Then the name is checked for special characters and
			// the phone for a mobile number format; only the first failing check's toast appears.
			if (StringCheckUtil.isBlank(complainedName)
					|| StringCheckUtil.isBlank(complainedPhone)
					|| StringCheckUtil.isBlank(orderId)
					|| StringCheckUtil.isBlank(complainType)
					|| StringCheckUtil.isBlank(complainContent)) {
				UIUtils.showToast("请填写完整信息");
			} else {
				if(InputValidator.containsSpecialChars(complainedName)){
					UIUtils.showToast("姓名填写有误！");
					
				} else
				if (!StringCheckUtil.isMobileNumber(complainedPhone)) {
					UIUtils.showToast("手机号填写有误");
				} else {
					progressDialog = ProgressDialog.show(getActivity(), null,
							UIUtils.getStringRes(R.string.saving));
					// The dialog can be cancelled by the user, but the request keeps running and
					// onPostExecute still handles its result.
					progressDialog.setCancelable(true);
					// 提交投诉
					submitComplaint();
				}
			}
			break;
		case R.id.complainType_cancel:
			complainTypeDialog.dismiss();
			break;
		case R.id.complainType_confirm:
			complainTypeDialog.dismiss();
				// The confirmed selection becomes the text that submit validation reads as
				// complainType.
				String selectedTypes = getSelectedTypesText();
				complainTypeView.setText(selectedTypes);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the camera target path so a capture that finishes after recreation still
			// reaches showPhoto.
			captureFilePath = savedInstanceState.getString("captureFilePath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("captureFilePath", captureFilePath);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_complain,container, false);
		// Must be set before the complaint-type dialog opens, since showComplainTypeDialog reads
		// the type lists from it.
		dataManager = ConfigStore.getInstance(getActivity());
		initViews();
		return rootView;
	}

	public interface OnComplainSubmitListener {
		public void onStepChanged(int step);
	}

}
