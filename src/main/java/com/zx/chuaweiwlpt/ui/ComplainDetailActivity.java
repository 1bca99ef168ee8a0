/*
 * Shows the details of one complaint. onCreate binds the views and reads the complaint id from the
 * "cId" extra. loadDetail then posts that id, with inCode "50006" and the session token, through
 * HttpManager.postJson. A status-200 reply with content fills the views, switches the order row
 * and the labels by objectType, tints the state text by state and loads the picture with Picasso.
 * The picture URL is kept in pictureAddress so that a later tap on the thumbnail can open
 * SpaceImageDetailActivity.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.ComplainDetailBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 投诉详情
 */
public class ComplainDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView nameView;
	private TextView phoneView;
	private TextView complainNumView;
	private TextView stateView;
	private TextView orderNumView;
	private TextView complainedNameView;
	private TextView complainedPhoneView;
	private TextView complainedTypeView;
	private TextView complainedContentView;
	private TextView dealResultView;
	private SquareCenterImageView pictureView;
	private LinearLayout orderLayout;
	/**
	 * Set only from the "cId" extra. It stays null when the intent has no extras, and becomes ""
	 * when the bundle lacks the key.
	 */
	private String complainId;
	/**
	 * Written by onPostExecute and read by onClick. It starts as "", which fails the "http:" check
	 * in onClick until a reply supplies an address.
	 */
	private String pictureAddress = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain_detail);
		// The activity itself is passed to setupTitleBar as a listener, and onClick's leftLL case
		// finishes the screen.
		setupTitleBar(0, this, "投诉详情", "", null);
		initViews();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			complainId = bundle.getString("cId", "");
		}
		// Called after initViews because onPostExecute writes into the view fields that initViews
		// fills.
		loadDetail();
	}

	private void loadDetail() {
		new NetworkTask(UIUtils.getAppContext()) {
			// Carries the parsed reply from doInBackground to onPostExecute. It stays null when
			// postJson throws, which leads to the server_busy toast.
			private ComplainDetailBean detail;

			@Override
			public void doInBackground() {
				// The complaint id is nested under "content", beside the top-level inCode and
				// tokenId.
				Map<String, Object> lowContentData = new HashMap<String, Object>();
				lowContentData.put("cId", complainId);
				Map<String, Object> postData = new HashMap<String, Object>();
				postData.put("inCode", "50006");
				postData.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				postData.put("content", lowContentData);
				// Exceptions are only logged, so a failure shows up later as a null detail.
				try {
					detail = HttpManager.postJson(ComplainDetailActivity.this, postData,
							ComplainDetailBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPostExecute() {
				if (detail != null) {
					// Status 200 fills the screen, 501 shows the server's own message and 500
					// shows a generic server error. Any other status shows nothing.
					if (detail.getStatus() == 200) {
						if (detail.getContent() != null) {
							ComplainDetailBean.ComplainDetailContentBean content = detail.getContent();
							complainNumView.setText(complainId + "");
							stateView.setText(content.getStateName());
							// 对象类型为2时隐藏订单编号
							if (content.getObjectType().equals("2")) {
								// For objectType "2" the order row is hidden and the two label
								// views are retitled to name the person complained about.
								// Otherwise the order row is shown with the order id.
								orderLayout.setVisibility(View.GONE);
								nameView.setText("被投诉人姓名");
								phoneView.setText("被投诉人电话");
							} else {
								orderLayout.setVisibility(View.VISIBLE);
								orderNumView.setText(content.getOrderId());
							}
							complainedNameView.setText(content.getBcLeader());
							complainedPhoneView.setText(content.getBcBillId());
							complainedTypeView.setText(content.getComplaintTypeName());
							complainedContentView.setText(content.getComplaintContent());
							dealResultView.setText(content.getcReply());
							// Picasso's fit() resizes the image to the view's measured size. A
							// blank address skips loading entirely.
							pictureAddress = content.getPictureAddress();
							if (!StringCheckUtil.isBlank(pictureAddress)) {
								// 加载图片
								Picasso.with(ComplainDetailActivity.this).load(pictureAddress).fit()
										.into(pictureView);
							}
							// State "0" and any unknown state are gray, "1" is blue and "2" is
							// yellow. The text itself comes from getStateName.
							if (content.getState().equals("0")) {
								stateView.setTextColor(UIUtils.getColorRes(R.color.complain_state_gray));
							} else if (content.getState().equals("1")) {
								stateView.setTextColor(UIUtils.getColorRes(R.color.complain_state_blue));
							} else if (content.getState().equals("2")) {
								stateView.setTextColor(UIUtils.getColorRes(R.color.complain_state_yellow));
							} else {
								stateView.setTextColor(UIUtils.getColorRes(R.color.complain_state_gray));
							}
						}
					} else if (detail.getStatus() == 501) {
						UIUtils.showToast(detail.getMessage());
					} else if (detail.getStatus() == 500) {
						// 500系统异常
						UIUtils.showToastRes(R.string.server_error);
					}
				} else {
					UIUtils.showToast(getString(R.string.server_busy));
				}
			}
		}.execute();
	}

	private void initViews() {
		// nameView and phoneView are label views whose text onPostExecute may replace.
		nameView = (TextView) findViewById(R.id.tv_name);
		phoneView = (TextView) findViewById(R.id.tv_phoneNum);
		complainNumView = (TextView) findViewById(R.id.tv_complainNumValue);
		stateView = (TextView) findViewById(R.id.tv_complainState);
		orderNumView = (TextView) findViewById(R.id.tv_complained_orderNum);
		complainedNameView = (TextView) findViewById(R.id.tv_complainedName);
		complainedPhoneView = (TextView) findViewById(R.id.tv_complainedPhoneNum);
		complainedTypeView = (TextView) findViewById(R.id.tv_complainedType);
		complainedContentView = (TextView) findViewById(R.id.tv_complainedContent);
		dealResultView = (TextView) findViewById(R.id.tv_dealResult);
		orderLayout = (LinearLayout) findViewById(R.id.ll_complained_order);
		pictureView = (SquareCenterImageView) findViewById(R.id.iv_complain_detail);
		// Only the picture gets a click listener here.
		pictureView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLL:
			finish();
			break;
		case R.id.iv_complain_detail:
			// Opens the large view only for an "http:" address when the view holds a drawable. The
			// URL passed on is pictureAddress with "_big" applied by insertSuffixBeforeExtension.
			if (pictureAddress != null && pictureAddress.startsWith("http:")
					&& pictureView.getDrawable() != null) {
				String featurePicUrl = StringCheckUtil.insertSuffixBeforeExtension("_big",
						pictureAddress);
				Intent mIntent = new Intent(this, SpaceImageDetailActivity.class);
				mIntent.putExtra("pictureUrl", featurePicUrl);
				// getLocationOnScreen fills in x and then y, in pixels. These values, with the
				// view's width and height, tell SpaceImageDetailActivity where the thumbnail sits
				// on screen.
				int[] location = new int[2];
				pictureView.getLocationOnScreen(location);
				mIntent.putExtra("locationX", location[0]);
				mIntent.putExtra("locationY", location[1]);
				mIntent.putExtra("width", pictureView.getWidth());
				mIntent.putExtra("height", pictureView.getHeight());
				startActivity(mIntent);
			}
			break;
		}
	}
}
