/*
 * Shows one pushed message's title, publish time and body, read from the launching intent's extras
 * in onCreate before initViews fills the three text views. When the message's order type is "1",
 * start and end marker strings from resources in the body are swapped for HTML tag strings, then
 * Html.fromHtml renders the body. Tapping the left title-bar area returns result code 502 to the
 * caller and closes the screen.
 */
package com.zx.chuaweiwlpt.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.UIUtils;

import org.apache.commons.lang3.StringUtils;

public class MessageDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = "MessageDetailActivity";
	private String messageTitle;
	private String messagePubTime;
	private String messageContent;
	private String messageSmsId;
    private String messageOrderType;
    private int pushType = 1;
    private String defaultOrderType = "1";
	/**
	 * Passed to setResult when leaving through the left title-bar area, so the calling screen can
	 * recognise a return from this detail view.
	 */
	public static int detailResultCode = 502;
	/** 标题 */
	private TextView titleTextView;
	/** 发布时间 */
	private TextView pubTimeTextView;
	/** 内容 */
	private TextView contentTextView;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleTextView = (TextView) findViewById(R.id.tv_pushinfo_detail_title);
		pubTimeTextView = (TextView) findViewById(R.id.tv_pushinfo_detail_pubtime);
		contentTextView = (TextView) findViewById(R.id.tv_pushinfo_detail_content);
		titleTextView.setText(messageTitle);
		pubTimeTextView.setText(messagePubTime);
		// The constant is the left operand, so an absent order type (stored as "") fails the check
		// and the body is rendered unchanged.
		if(defaultOrderType.equals(messageOrderType)){
			// replaceEach swaps every start marker for the first tag string and every end marker
			// for the second, in one pass over the body.
			messageContent = StringUtils.replaceEach(messageContent, new String[]{UIUtils.getStringRes(R.string.extra_start),UIUtils.getStringRes(R.string.extra_end)},new String[]{UIUtils.getStringRes(R.string.html_blue_color_start_tag),UIUtils.getStringRes(R.string.html_color_end_tag)});
		}
		contentTextView.setText(Html.fromHtml(messageContent));
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.leftLL:
				setResult(detailResultCode);
				finish();
				break;
			default :
				break;
		}
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushinfo_detail);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Each extra falls back to an empty string when the key is missing from the bundle.
			messageTitle = bundle.getString("message_title", "");
			messagePubTime = bundle.getString("message_time", "");
			messageContent = bundle.getString("message_content", "");
			messageSmsId = bundle.getString("message_sms_id", "");
			messageOrderType = bundle.getString("message_order_type", "");
		}
		setupTitleBar(0, this, "消息详情", "", null);
		initViews();
	}
}
