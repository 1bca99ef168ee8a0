/*
 * Shows the loading details for one order address, fetched by the ordAddrsId extra, and lets the
 * user attach a goods photo from the camera or gallery or view it full screen. onCreate reads the
 * token and the id, then loadLoadingInfo posts request 20005, fills the text views and loads the
 * server image with Picasso. Taps on the photo or the add area go to handleImageClick, which
 * either opens the viewer or shows the image source dialog. Two SparseArrays keyed by request
 * codes 302 (camera) and 301 (gallery) hold local file paths. onActivityResult clears the other
 * entry each time, so only the newest local image is kept.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.LoadingInfoBean;
import com.zx.chuaweiwlpt.bean.LoadingInfoContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoadingInfoActivity extends BaseActivity implements
		View.OnClickListener {

	// 摘要地点
	private TextView abstractPlaceText;	
	// 详细地点
	private TextView detailPlaceText;

	// 公司名称
	private TextView companyNameText;

	// 联系人
	private TextView contactNameText;

	// 联系方式
	private TextView contactPhoneText;

	// 货物名称
	private TextView goodsNameText;

	// 件数
	private TextView goodsNumberText;
	
	// 货物图片
	private  SquareCenterImageView goodsPictureView;
	
	//货物点击添加图片点击框
	private RelativeLayout addGoodsImageLayout;
	
	// 注册令牌
	private String tokenId;
	
    /**
     * Server image URL, copied from loadingInfo only when the photo is tapped; until then it is
     * null and is passed as the fallback path.
     */
    private String imageUrl;

	/**
	 * Reset on each camera launch and also stored in capturedImagePaths under the request code.
	 */
	private String currentPhotoPath = "";
	//画面跳转的Id
	private String orderAddressId;
	
	private ApplicationInfo applicationInfo;
	/**
	 * Stays null until a 200 reply with content arrives; handleImageClick uses it to decide
	 * whether the server image can be shown.
	 */
	private LoadingInfoContentBean loadingInfo;

	// 暂存所选图片的临时存储路径
	private SparseArray<String> pickedImagePaths = new SparseArray<String>();

	// 暂存拍摄图片的临时存储路径
	private SparseArray<String> capturedImagePaths = new SparseArray<String>();
	
	// 初始化界面控件
	private void initViews() {
		abstractPlaceText = (TextView) findViewById(R.id.abstractPlaceTV);
		detailPlaceText = (TextView) findViewById(R.id.detailPlaceTV);

		companyNameText = (TextView) findViewById(R.id.companyNameTV);
		contactNameText = (TextView) findViewById(R.id.contactNameTV);
		contactPhoneText = (TextView) findViewById(R.id.contactPhoneTV);
		goodsNameText = (TextView) findViewById(R.id.goodsNameTV);
		goodsNumberText = (TextView) findViewById(R.id.goodsNumberTV);
		
		//图片
		goodsPictureView = (SquareCenterImageView) findViewById(R.id.goodsPictureIV);
		//点击添加图片事件
		addGoodsImageLayout = (RelativeLayout) findViewById(R.id.addGoodsImageRL);
		
		//对控件注册监听器
		addGoodsImageLayout.setOnClickListener(this);
		// Both the photo and the add area go through onClick to handleImageClick, using the same
		// request codes.
		goodsPictureView.setOnClickListener(this);
	}
	
	/**
	 * 显示选择图片对话框
	 */
	private void showImageSourceDialog(final PickerDialog dialog, final int captureRequestCode,final int takePictureRequestCode) {

		// The dialog must have been created from select_image_dialog, which holds these three ids.
		View view = dialog.getContentView();
		TextView tvCancel = (TextView) view.findViewById(R.id.selectcCancel);
		TextView capturePicTV = (TextView) view.findViewById(R.id.capturePicTV);
		TextView selectPicTV = (TextView) view.findViewById(R.id.selectPicTV);

		capturePicTV.setOnClickListener(this);
		selectPicTV.setOnClickListener(this);

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 弹出框点击事件
		capturePicTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 使用照相机拍摄照片
				capturePhoto(captureRequestCode);
				dialog.dismiss();
			}
		});
		selectPicTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPhoto(takePictureRequestCode);
				dialog.dismiss();
			}
		});
	}
	
	// 加载装货信息
	private void loadLoadingInfo() {
		new NetworkTask(this) {
			public LoadingInfoBean bean;

			@Override
			public void onPostExecute() {
				if (bean != null) {
					// 200 fills the views and 501 shows the server's message; any other status
					// gets a generic error. A null bean, after an exception, gets the generic error too.
					if (bean.getStatus() == 200) {
							if (bean.getContent() != null) {	
								loadingInfo = bean.getContent();
								
								// Province, city and county are joined with no separator.
								abstractPlaceText.setText(loadingInfo.getProvinceName()+loadingInfo.getCityName()+loadingInfo.getCountyName());
								detailPlaceText.setText(loadingInfo.getAddrDtl());
								companyNameText.setText(loadingInfo.getCoName());
								contactNameText.setText(loadingInfo.getContactName());
								contactPhoneText.setText(loadingInfo.getContactPhone());
								goodsNameText.setText(loadingInfo.getGoodsName());
								goodsNumberText.setText(loadingInfo.getNums());
								
								
								// The server image is loaded only for a non-blank URL; fit()
								// scales it to the view's measured size.
								if(!StringCheckUtil.isBlank(loadingInfo.getImgUrl())){
									Picasso.with(LoadingInfoActivity.this).load(loadingInfo.getImgUrl())
									    .fit()
										.into(goodsPictureView);
								}
							}
					} else if (bean.getStatus() == 501) {
						UIUtils.showToast(bean.getMessage());
					} else {
						UIUtils.showToastRes(R.string.server_error);
					}
				} else {
					UIUtils.showToastRes(R.string.server_error);
				}
			}

			@Override
			public void doInBackground() {
				Map content = new HashMap<String, Object>();
				// Stays null when the activity was started without extras and is sent as it is.
				content.put("ordAddrsId", orderAddressId);
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("inCode", "20005");// 接口编号
				param.put("tokenId", tokenId);
				param.put("content", content);
				try {
					bean = HttpManager.postJson(
							LoadingInfoActivity.this, param,
							LoadingInfoBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
		
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftLL:// 后退
			finish();
			break;
		case R.id.goodsPictureIV: 
			//查看原图			
			if(goodsPictureView.getDrawable()!=null){
				if(loadingInfo != null){
					imageUrl = loadingInfo.getImgUrl();
				}
				// 302 is the camera code and 301 the gallery code; these must match the checks in
				// onActivityResult.
				handleImageClick(goodsPictureView, 302,
						301, imageUrl);
			}
			break;	
		case R.id.addGoodsImageRL:
			// 添加图片
			handleImageClick(goodsPictureView, 302,
					301, imageUrl);
			break;
		}
	}
	
	/**
	 * 进行照相操作
	 *
	 * @param requestCode 请求码
	 */
	private void capturePhoto(final int requestCode) {
		Intent openCameraIntent = new Intent();
		openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// 确认拍照原图路径
		currentPhotoPath = FileUtil.getIconDirPath() + System.currentTimeMillis()
				+ ".jpg";
		// Recorded under requestCode before launch, because the camera writes to this file and
		// onActivityResult finds the image through this entry.
		capturedImagePaths.put(requestCode, currentPhotoPath);
		LogUtil.debug("LoadingInfoActivity", "cp:filepath:"
				+ currentPhotoPath);

		// 申请临时存放路径，然后存到requestCode对应的动态数组中
		File captureFile = new File(currentPhotoPath);
		// EXTRA_OUTPUT makes the camera save the full image to this file, so the result intent is
		// not needed to locate it.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(captureFile));
		startActivityForResult(openCameraIntent, requestCode);
	}
	
	/**
	 * 进行选择图片操作
	 */
	public void pickPhoto(int requestCode) {
		Intent photoPickerIntent = new Intent();
		photoPickerIntent.setAction(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		// The picked content URI is resolved to a file path in onActivityResult.
		startActivityForResult(photoPickerIntent, requestCode);
	}
	
	/**
	 * 显示选择图片或者显示照片详细的选择对话框
	 * @param imageView ImageView对象
	 * @param captureRequestCode 拍照的RequestCode
	 * @param takePictureRequestCode 选择照片的RequestCode
	 * @param photoPath 照片的路径
	 */
	public void  handleImageClick(SquareCenterImageView imageView, int captureRequestCode,
			int takePictureRequestCode, String photoPath){
		// 已添加图片
		if (imageView.getDrawable() != null) {
			// 判断是否存在原图
			boolean isLocalFile;
			// Order of precedence: the captured file, then the picked file, then the passed server
			// URL. The URL is used only once loadingInfo is loaded. If both local paths are blank
			// and loadingInfo is null, photoPath becomes blank and the source dialog opens
			// instead.
			String transportFilepath = capturedImagePaths
					.get(captureRequestCode);
			if (StringCheckUtil.isBlank(transportFilepath)
					|| transportFilepath == null) {
				transportFilepath = pickedImagePaths
						.get(takePictureRequestCode);
				if ((StringCheckUtil.isBlank(transportFilepath)
						|| transportFilepath == null) && loadingInfo != null) {
					isLocalFile = false;
				} else {
					photoPath = transportFilepath;
					isLocalFile = true;
				}
			} else {
				photoPath = transportFilepath;
				isLocalFile = true;
			}
			
			// 打开对话框，询问是否要查看
			if (!StringCheckUtil.isBlank(photoPath)) {
				openImageDetail(photoPath,imageView, isLocalFile);
			} else {
				// 选择图片来源
				final PickerDialog addImageDialog = PickerDialogs.show(
						LoadingInfoActivity.this, R.layout.select_image_dialog);
				showImageSourceDialog(addImageDialog, captureRequestCode,takePictureRequestCode);				
			}
		} else {
			// 选择图片来源
			final PickerDialog addImageDialog = PickerDialogs.show(
					LoadingInfoActivity.this, R.layout.select_image_dialog);
			showImageSourceDialog(addImageDialog, captureRequestCode,takePictureRequestCode);
		}
		
	}
	
	/**
	 * 打开图片查询详细界面
	 * @param photoPath 图片的路径
	 * @param imageView  ImageView对象
	 * @param isLocalFile 图片是否为本地图片
	 */
	public void openImageDetail(String photoPath,SquareCenterImageView imageView,Boolean isLocalFile){
		String pictureUrl;
		// Remote paths go through insertSuffixBeforeExtension with "_big". Local paths are first
		// checked on disk, and a missing file stops here with a toast.
		if(isLocalFile==false){
			pictureUrl = StringCheckUtil.insertSuffixBeforeExtension("_big", photoPath);
		}else{
			File locaImageFile = new File(photoPath);
			if(!locaImageFile.exists()){
				UIUtils.showToastRes(R.string.image_not_exist);
				return;
			}
			pictureUrl = photoPath;
		}
		
		//图片查看详情
		Intent spaceImageDetailIntent = new Intent(
				LoadingInfoActivity.this,
				SpaceImageDetailActivity.class);
		spaceImageDetailIntent.putExtra("isNative",
				isLocalFile);
		spaceImageDetailIntent.putExtra("pictureUrl",
				pictureUrl);
		
		/** 传入当前点击的ImageView的宽和高，以及屏幕上坐标 */
		int[] location = new int[2];
		imageView.getLocationOnScreen(location);
		spaceImageDetailIntent.putExtra("locationX", location[0]);
		spaceImageDetailIntent.putExtra("locationY", location[1]);
		spaceImageDetailIntent.putExtra("width", imageView.getWidth());
		spaceImageDetailIntent.putExtra("height", imageView.getHeight());

		startActivity(spaceImageDetailIntent);
		overridePendingTransition(0, 0);
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave both path arrays unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 302) {
			String path = capturedImagePaths.get(requestCode);
			if (!StringCheckUtil.isBlank(path)) {
				// Each branch removes the other code's entry, so only the most recent local image
				// is kept.
				pickedImagePaths.remove(301);
				Picasso.with(this).load(new File(path)).fit().into(goodsPictureView);
			}
		} else if (requestCode == 301 && data != null && data.getData() != null) {
			Uri uri = data.getData();
			String path = null;
			// Looks up the file path through the MediaStore DATA column. When no path comes back,
			// none is recorded, but the image is still shown from the URI.
			Cursor cursor = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			if (!StringCheckUtil.isBlank(path)) {
				pickedImagePaths.put(requestCode, path);
				capturedImagePaths.remove(302);
			}
			// Shown from the URI whether or not a file path was found.
			Picasso.with(this).load(uri).fit().into(goodsPictureView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading_info);
		setupTitleBar(0, this, "装货信息", "", null);
		// Views are bound before loadLoadingInfo, because its onPostExecute writes into them.
		initViews();
		applicationInfo = ApplicationInfo.getInstance();
		// 读取注册令牌
		tokenId = applicationInfo.getTokenId();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			orderAddressId = extras.getString("ordAddrsId");
		}
		
		// 请求装货信息
		loadLoadingInfo();
	}

}
