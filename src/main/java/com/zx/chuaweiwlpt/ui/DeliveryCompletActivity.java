/*
 * Shown when a delivery is finished; both buttons open IndexActivity and close this screen. The
 * home button also sets the OrderStateBean flag to 0 and, if a stateListener is present, reports
 * state 0 to it before leaving. The title bar's back item just finishes.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.OrderStateBean;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;

/**
 * 交付完成
 */
public class DeliveryCompletActivity extends BaseActivity implements View.OnClickListener {
	private Button personCenterButton;
	private Button homeButton;
	private OrderStateListener stateListener;
	
	/**
	 * Callback that receives the new order state; the home button reports 0.
	 */
	public interface OrderStateListener {
		public void onOrderStateChanged(int state);
	}

	private void initViews() {
		personCenterButton = (Button) findViewById(R.id.bt_person_center);
		homeButton = (Button) findViewById(R.id.bt_goback_home_page);
		personCenterButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLL:
			finish();
			break;
		
		case R.id.bt_person_center:
			Intent intent1 = new Intent(DeliveryCompletActivity.this, IndexActivity.class);
			startActivity(intent1);
			finish();
			break;

		case R.id.bt_goback_home_page:
			Intent intent = new Intent(this,IndexActivity.class);
			// The shared order state is reset before IndexActivity starts, so that screen can read
			// the reset flag.
			OrderStateBean.getInstance().setOrderStateFlag(0);
			OrderStateBean.getInstance().setOrderStateFlag(0);
			if (stateListener != null) {
				stateListener.onOrderStateChanged(0);
			}
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_completed);
		setupTitleBar(0, this, "发货完成", "", null);
		initViews();
	}
}
