/*
 * Loads one receipt by the id passed in the extras and shows up to three of its images.
 * loadReceiptDetails posts the id behind a progress dialog. On success, each non-blank image path
 * is loaded with Picasso into its own slot, made visible and made tappable; the empty image
 * appears only when all three paths are blank. Tapping an image calls openImageDetail, which opens
 * a full-screen viewer with the tapped view's position and size. When no response arrives, a
 * dialog is shown whose empty image dismisses it and sends the request again.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.ReceiptDetailsBean;
import com.zx.chuaweiwlpt.bean.ReceiptDetailsContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 回单详情页面
 * 
 */
public class ReceiptDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Taken from the extra key id and empty when that key is absent. It stays null without extras
	 * and is sent as it is.
	 */
	private String receiptId;
	private ImageView emptyView;
	private LinearLayout picLayout1;
	private LinearLayout picLayout2;
	private LinearLayout picLayout3;
	/**
	 * Hidden in initViews and never made visible in this class.
	 */
	private LinearLayout picLayout4;
	private ImageView picView1;
	private ImageView picView2;
	private ImageView picView3;
	/**
	 * Error dialog from the most recent failed load; only the retry listener reads it.
	 */
	protected PickerDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt_details);
		this.setupTitleBar(0, this, "回单明细", "", null);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			receiptId = bundle.getString("id", "");
		}
		initViews();
		loadReceiptDetails();
	}

	private void initViews() {
		picView1 = (ImageView) findViewById(R.id.imageviewIV1);
		picView2 = (ImageView) findViewById(R.id.imageviewIV2);
		picView3 = (ImageView) findViewById(R.id.imageviewIV3);
		picLayout1 = (LinearLayout) findViewById(R.id.linerLL1);
		picLayout2 = (LinearLayout) findViewById(R.id.linerLL2);
		picLayout3 = (LinearLayout) findViewById(R.id.linerLL3);
		picLayout4 = (LinearLayout) findViewById(R.id.linerLL4);
		emptyView = (ImageView) findViewById(R.id.emptyPageIV);
		// All slots start hidden, so nothing shows until the response decides which ones have
		// images.
		picLayout1.setVisibility(View.GONE);
		picLayout2.setVisibility(View.GONE);
		picLayout3.setVisibility(View.GONE);
		picLayout4.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}
	
	private void setEmptyClickListener(PickerDialog customDialog) {
		// Turns the dialog's empty image into a retry button. Each failed load creates a new
		// dialog and a new listener, and loadingDialog points to the latest one.
		View contentView = customDialog.getContentView();
		ImageView detailEmptyImg = (ImageView) contentView.findViewById(R.id.iv_detail_empty);
		detailEmptyImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					// setDismissible(false) is called before dismiss on this path, and then a
					// fresh load starts with the same receiptId.
					loadingDialog.setDismissible(false);
					loadingDialog.dismiss();
				}
				loadReceiptDetails();
			}
		});
	}

	private void loadReceiptDetails() {
		// runTask posts in the background while a progress dialog shows the loading text;
		// onTaskFinished then handles the stored response.
		new ProgressDialogTask(ReceiptDetailsActivity.this) {

			private ReceiptDetailsBean response;

			@Override
			public void runTask() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("id", receiptId);
				Map<String, Object> paramsTotal = new HashMap<String, Object>();
				paramsTotal.put("inCode", "310014");
				paramsTotal.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				paramsTotal.put("content", params);
				try {
					response = HttpManager.postJson(ReceiptDetailsActivity.this, paramsTotal,
							ReceiptDetailsBean.class, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getLoadingMessage() {
				return ReceiptDetailsActivity.this.getString(R.string.loading);
			}

			@Override
			public void onTaskFinished() {
				if (response != null) {
					if (response.getStatus() == 200) {
						// Status 200 with null content leaves every slot hidden and shows no
						// message.
						if (null != response.getContent()) {
							final ReceiptDetailsContentBean content = response.getContent();
							if (!StringCheckUtil.isBlank(content
									.getImagePath())) {
								Picasso.with(ReceiptDetailsActivity.this)
										.load(content
												.getImagePath())
										.placeholder(R.drawable.default_img_addpic).fit()
										.into(picView1);
								picLayout1.setVisibility(View.VISIBLE);
								picView1.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															final View v) {
														// isNative is false: a server image, so the "_big" version is opened.
														openImageDetail(
																content.getImagePath(),
																picView1,false);
													}
												});
							} else {
								picLayout1.setVisibility(View.GONE);
							}
							if (!StringCheckUtil.isBlank(content
									.getImagePathTwo())) {
								Picasso.with(ReceiptDetailsActivity.this)
										.load(content
												.getImagePathTwo())
										.placeholder(R.drawable.default_img_addpic).fit()
										.into(picView2);
								picLayout2.setVisibility(View.VISIBLE);
								picView2.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															final View v) {
														openImageDetail(
																content.getImagePathTwo(),
																picView2,false);
													}
												});
							} else {
								picLayout2.setVisibility(View.GONE);
							}
							if (!StringCheckUtil.isBlank(content
									.getImagePathThree())) {
								Picasso.with(ReceiptDetailsActivity.this)
										.load(content
												.getImagePathThree())
										.placeholder(R.drawable.default_img_addpic).fit()
										.into(picView3);
								picLayout3.setVisibility(View.VISIBLE);
								picView3.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															final View v) {
														openImageDetail(
																content.getImagePathThree(),
																picView3,false);
													}
												});
							} else {
								picLayout3.setVisibility(View.GONE);
							}
							// Example: blank, non-blank and blank paths show only slot 2 and keep
							// the empty image hidden.
							if (StringCheckUtil.isBlank(content.getImagePath())
									&& StringCheckUtil.isBlank(content
											.getImagePathTwo())
									&& StringCheckUtil.isBlank(content
											.getImagePathThree())) {
								emptyView.setVisibility(View.VISIBLE);
							} else {
								emptyView.setVisibility(View.GONE);
							}
						}
					} else if (response.getStatus() != 403
							&& response.getStatus() != 505) {
						if (response.getStatus() == 501) {
							UIUtils.showToast(response.getMessage());
						} else {
							UIUtils.showToastRes(R.string.server_error);
						}
					}
				} else {
					// Only a missing response, such as after postJson threw, brings up the retry
					// dialog.
					UIUtils.showToastRes(R.string.server_busy);
					loadingDialog = DialogUtil.showFinishOnDismissDialog(ReceiptDetailsActivity.this);
					setEmptyClickListener(loadingDialog);
				}
			}
		}.execute();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.leftLL:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 图片大图界面
	 */
	public void openImageDetail(String registPic, ImageView registPic2,
			Boolean isNative) {
		// A blank path shows a toast instead of opening the viewer.
		if (!StringCheckUtil.isBlank(registPic)) {
			LogUtil.debug("registPic", registPic);
			LogUtil.debug("isNative", "" + isNative);
			// isNative is unboxed here, so a null argument would throw. Every caller shown passes
			// false.
			if (!isNative) {
				// Server images open in a larger variant: StringCheckUtil inserts "_big" before
				// the path's extension.
				registPic = StringCheckUtil.insertSuffixBeforeExtension("_big", registPic);
				LogUtil.debug("registPic", registPic);
			}
			Intent intent1 = new Intent(this, SpaceImageDetailActivity.class);
			intent1.putExtra("isNative", isNative);
			// 传递的参数
			intent1.putExtra("pictureUrl", registPic);
			// The screen position and size of the tapped view are passed so the viewer knows where
			// the thumbnail sits.
			int[] location = new int[2];
			registPic2.getLocationOnScreen(location);
			intent1.putExtra("locationX", location[0]);
			intent1.putExtra("locationY", location[1]);

			intent1.putExtra("width", registPic2.getWidth());
			intent1.putExtra("height", registPic2.getHeight());
			startActivity(intent1);

			// Zero animation resources turn off the default activity transition.
			overridePendingTransition(0, 0);
		} else {
			Toast.makeText(this, "图片损坏", Toast.LENGTH_SHORT).show();
		}
	}
}
