/*
 * Shows one picture in a window that fills the screen at half opacity. The close icon only
 * finishes. The delete area finishes with RESULT_OK and returns the picture's index as "indexPic",
 * for the caller to use.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;

public class EditPicActivity extends BaseActivity implements View.OnClickListener {

	private ImageView closeImage;

	private LinearLayout deleteLayout;

	private int picIndex;

	private String imageUrl;

	private ImageView imageView;

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.imageIV);
		if (!StringCheckUtil.isBlank(imageUrl)) {
			LogUtil.debug("TAG", "image Url======" + imageUrl);
			// The picture is loaded from the file_header string resource followed by the given
			// URL, and fit() scales it to the view. A blank URL leaves the view empty.
			Picasso.with(this).load(getString(R.string.file_header) + imageUrl).fit().into(imageView);
		}
		closeImage = (ImageView) findViewById(R.id.closeVoiceIV);
		deleteLayout = (LinearLayout) findViewById(R.id.deleteLL);
		closeImage.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteLL:
			Intent intent = new Intent();
			intent.putExtra("indexPic", picIndex);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.closeVoiceIV:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_start_circle);
		Window wnd = getWindow();
		WindowManager.LayoutParams layoutParams = wnd.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

		// An alpha of 0.5 makes the whole window half transparent, so the screen behind stays
		// visible.
		layoutParams.alpha = 0.5f;
		wnd.setAttributes(layoutParams);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			imageUrl = bundle.getString("imageUrl");
			// Bundle.getInt returns 0 when "indexPic" is absent, so a missing index is reported
			// back as 0.
			picIndex = bundle.getInt("indexPic");
		}

		initViews();

	}

}
