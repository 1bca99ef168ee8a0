/*
 * Shows the details of one order opened from a scanned code and lets the user sign for it.
 * onCreate reads the pay switch and the order id, binds the views and loads the order with request
 * code 30006. onResume reloads it once more than 500 ms have passed since onCreate. Tapping the
 * receive button sends a sign request (code 50035), either at once when the logged-in user matches
 * one of the three ids from the loaded order, or after a six-digit code is typed into a dialog.
 * After signing, an unpaid order with pay way "1" brings up a pay dialog that opens PayActivity or
 * reloads the details.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.OrderDetailBean;
import com.zx.chuaweiwlpt.bean.OrderDetailContentItemBean;
import com.zx.chuaweiwlpt.bean.RegistBean;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的二维码订单
 * 
 */
public class MyOrderScanningActivity extends BaseActivity implements View.OnClickListener {

	private TextView orderNumberView;
	private TextView receiverNameView;
	private TextView receiveAddressView;
	private TextView contactNameView;
	private TextView contactNumberView;
	private TextView goodsNameView;
	private TextView goodsWeightView;
	private TextView shipperView;
	private TextView senderView;
	private Button receiveButton;
	private String orderId;
	private String userId;
	/**
	 * These three ids start as empty strings and are only replaced by loadOrderDetail, so onClick
	 * does nothing while all three are still blank.
	 */
	private String receiveUserId="";
	private String goodsOwnerId="";
	private String goodsPubId="";
	/**
	 * lastLoadTime is set only in onCreate. onResume compares resumeTime against it.
	 */
	private long lastLoadTime, resumeTime;
	/**
	 * Set to true in verifyPassword once the server accepts the signature.
	 */
	private boolean signed = false;
	/**
	 * Holds the items of the latest load; only the first one becomes currentOrder.
	 */
	private List<OrderDetailContentItemBean> orderItems = new ArrayList<OrderDetailContentItemBean>();
	private Bundle extras;
	/**
	 * Stays null until a load returns at least one item; onClick and the pay dialog read it.
	 */
	private OrderDetailContentItemBean currentOrder;

	/**
	 * Set only by the code dialog, which Base64-encodes it before verifyPassword sends it.
	 */
	private String password;
	//是否支付
	private String isPay="";
	//系统设置
	private SystemConfigDao settings;
	/**
	 * Built on the first showPayDialog call and reused after that.
	 */
	private Dialog payDialog;

	private ArrayList<String> payPhones;
	private ConfigStore cacheHelper;

	/**
	 * Caps the field at six characters and shows a toast when text is cut, e.g. pasting "1234567"
	 * leaves "123456" with the cursor at the end.
	 */
	private void limitInputLength(final EditText passwordET) {
		//限制输入验证码长度为6(添加一个文本监听器，使用监听器监听文本改变)
		passwordET.addTextChangedListener(new TextWatcher() {
			// Guards against re-entry, because setText inside afterTextChanged fires this watcher
			// again.
			private boolean isUpdating=false;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			//在这个函数中控制文本改变后的操作
			@Override
			public void afterTextChanged(Editable editable) {
				if (!isUpdating){
					String str=editable.toString();
					isUpdating=true;
					if (str.length()>6){
						str=str.substring(0,6);
						UIUtils.showToastRes(R.string.identify_too_long);
					}
					// Rewrites the text on every edit, even when it is already short enough, then
					// moves the cursor to the end.
					passwordET.setText(str);
					passwordET.setSelection(passwordET.length());
					isUpdating=false;
				}
			}
		});
	}


	//绑定视图
	private void bindViews() {
		orderNumberView = (TextView) findViewById(R.id.orderNumberTV);
		receiverNameView = (TextView) findViewById(R.id.receiverName);
		receiveAddressView = (TextView) findViewById(R.id.receiveAddress);
		contactNameView = (TextView) findViewById(R.id.contactNameTV);
		contactNumberView = (TextView) findViewById(R.id.contactNumberTV);
		goodsNameView = (TextView) findViewById(R.id.goodsNameTV);
		goodsWeightView = (TextView) findViewById(R.id.goodsWeightTV);
		shipperView = (TextView) findViewById(R.id.shipperTV);
		senderView = (TextView) findViewById(R.id.senderTV);
		receiveButton =(Button) findViewById(R.id.receivingBT);
		receiveButton.setOnClickListener(this);
	}

	/**
	 * Posts orderId, the stored password and the logged-in user id under inCode 50035. On status
	 * 200 with content it shows the server info and then either opens the pay dialog or marks the
	 * button done and unclickable. 501 shows the server message, 500 a server-error toast, and no
	 * response a busy toast; any other status shows nothing.
	 */
	private void verifyPassword() {
		new NetworkTask(this) {
			private RegistBean registBean;
			@Override
			public void doInBackground() {
				ApplicationInfo applicationInfo = ApplicationInfo.getInstance();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("orderId",orderId);
				params.put("password",password);
				params.put("userId", applicationInfo.getUserId());
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("inCode", "50035");
				param.put("tokenId",applicationInfo.getTokenId());
				param.put("content",params);
				try {
					// An exception leaves registBean null, which onPostExecute reports as server
					// busy.
					registBean = HttpManager.postJson(MyOrderScanningActivity.this, param, RegistBean.class, true);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPostExecute() {
				if (registBean != null) {
					if (registBean.getStatus() == 200) {
						if (registBean.getContent() != null) {

							String info = registBean.getContent().getInfo();
							UIUtils.showToast(info);
							LogUtil.debug("MyOrderScanningActivity","info------------"+info);

							signed = true;
							// The pay dialog appears only if the pay switch is "1", the order's
							// pay way is "1" and its pay state is "0"; every other case ends with
							// the button done.
							if(signed&&"1".equals(isPay)){
								if(currentOrder.getPayWay().equals("1") && "0".equals(currentOrder.getPayState())){
									showPayDialog();
								}else{
									receiveButton.setText("已完成");
									receiveButton.setClickable(false);
								}

							}else{
								receiveButton.setText("已完成");
								receiveButton.setClickable(false);
							}
						}
					}else if(registBean.getStatus()==501){
						UIUtils.showToast(registBean.getMessage());
					}else if(registBean.getStatus()==500){
						UIUtils.showToastRes(R.string.server_error);
					}
				} else {
					UIUtils.showToastRes(R.string.server_busy);
				}
			}
		}.execute();
	}

	//加载订单详情信息
	private void loadOrderDetail() {
		// Posts orderId under inCode 30006 and, when the content reports more than zero items,
		// copies them in, takes the first as currentOrder, stores the three ids used by onClick
		// and fills the views.
		new NetworkTask(this) {
			private OrderDetailBean orderDetailBean;
			@Override
			public void doInBackground() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("orderId", orderId); 										//订单ID
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("inCode", "30006");
				param.put("tokenId", ApplicationInfo.getInstance().getTokenId()); 		//tokenID
				param.put("content", params);
				try {
					orderDetailBean = HttpManager.postJson(MyOrderScanningActivity.this, param, OrderDetailBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onPostExecute() {
				if (orderDetailBean != null) {
					if (orderDetailBean.status == 200) {
						//订单总的条数不为0
						if(orderDetailBean.getContent()!=null&&orderDetailBean.getContent().getTotalNum()>0){
							List<OrderDetailContentItemBean> items = orderDetailBean.getContent().getItems();
							orderItems.clear();
							orderItems.addAll(items);
							// Only the first returned item is shown and acted on.
							currentOrder = orderItems.get(0);
							//获取订单接收人Id
							receiveUserId = currentOrder.getReceiveUserId();
							//获取发货人Id
							goodsOwnerId = currentOrder.getGoodsOwnerId();
							//货主Id
							goodsPubId = currentOrder.getGoodsPubId();

							//显示订单信息到界面
							String orderNumber = currentOrder.getOrderId();
							String receiverName = currentOrder.getReceiveMan();
							String receiverAddress = currentOrder.getGoodsDes();
							String contactName = currentOrder.getGoodsOwnerName();
							String goodsName = currentOrder.getGoodsName();
							String contactNumber = currentOrder.getGoodsPhone();
							String goodsWeight = currentOrder.getGoodsWeight();
							String shipper = currentOrder.getGoodsPubMan();
							String sender = currentOrder.getCarsOwerName();
							String volume =currentOrder.getVolume();
							String mPayState = currentOrder.getOrderState();
							LogUtil.debug("MyOrderScanningActivity",mPayState);
							// The button changes only when the order state equals the done text.
							// An unpaid order with pay way "1" is labelled unpaid but stays
							// clickable, so a tap can still bring up the pay dialog.
							if("已完成".equals(mPayState)){
								if("1".equals(currentOrder.getPayWay())){
									if("0".equals(currentOrder.getPayState())){
										receiveButton.setText("未支付");
									}else if("1".equals(currentOrder.getPayState())){
										receiveButton.setText("已完成");
										receiveButton.setClickable(false);
									}
								}else{
									receiveButton.setText("已完成");
									receiveButton.setClickable(false);
								}

							}

							orderNumberView.setText(orderNumber);
							receiverNameView.setText(receiverName);
							receiveAddressView.setText(receiverAddress);
							contactNameView.setText(contactName);
							contactNumberView.setText(contactNumber);
							goodsNameView.setText(goodsName);

							// Joins weight and volume with their units, e.g. "5" and "10" give
							// "5吨/10方", "5" and blank give "5吨", and both blank clear the view.
							if(!StringCheckUtil.isBlank(goodsWeight)&&!StringCheckUtil.isBlank(volume)){
								goodsWeightView.setText(goodsWeight + "吨/"+volume+"方");
							}else if(!StringCheckUtil.isBlank(goodsWeight)&&StringCheckUtil.isBlank(volume)){
								goodsWeightView.setText(goodsWeight + "吨");
							}else if(StringCheckUtil.isBlank(goodsWeight)&&!StringCheckUtil.isBlank(volume)){
								goodsWeightView.setText(volume + "方");
							}else {
								goodsWeightView.setText("");
							}
							shipperView.setText(shipper);
							senderView.setText(sender);

						}
					}else if(orderDetailBean.getStatus()==501){
						UIUtils.showToast(orderDetailBean.getMessage());
					}else if(orderDetailBean.getStatus()==500){
						UIUtils.showToastRes(R.string.server_error);
					}
				} else {
					UIUtils.showToastRes(R.string.server_busy);
				}
			}
		}.execute();
	}

	//弹出支付对话框
	private void showPayDialog() {
		// The first listener closes the dialog and reloads the details. The second opens
		// PayActivity with the order id, a from-order flag and the order amount. Later calls only
		// re-show the stored dialog if it is hidden.
		if(payDialog==null){
			payDialog = DialogUtil.showPayNowDialog(this, "您已经成功签收，是否马上支付货款？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payDialog.dismiss();
					loadOrderDetail();
				}
			},new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 立即支付
					Intent intent =new Intent(MyOrderScanningActivity.this,PayActivity.class);
					// String.valueOf turns a null orderId into the text "null".
					intent.putExtra("orderId", String.valueOf(orderId));
					intent.putExtra("isComFromOrder", true);
					intent.putExtra("payMoney", currentOrder.getOrderAccount());
					startActivity(intent);
					payDialog.dismiss();
				}
			});
		}else{
			if(!payDialog.isShowing()){
				payDialog.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//左标题栏点击事件
		case R.id.leftLL:
			finish();
			break;
			//接单按钮点击事件
		case R.id.receivingBT:
			final ApplicationInfo applicationInfo = ApplicationInfo.getInstance();
			// All three ids are still blank until an order has loaded, so the tap is ignored.
			if(StringCheckUtil.isBlank(receiveUserId)&&StringCheckUtil.isBlank(goodsOwnerId)&&StringCheckUtil.isBlank(goodsPubId)){
				return;
			}
			//判断如果当前登录人是订单接单人
			if(receiveUserId.equals(String.valueOf(applicationInfo.getUserId()))
				||goodsOwnerId.equals(String.valueOf(applicationInfo.getUserId()))
					||goodsPubId.equals(String.valueOf(applicationInfo.getUserId())) ){
				// A user matching any of the three ids signs without a code, unless the order is
				// already done. The pay check below runs regardless of the sign result, so tapping
				// a completed unpaid order opens the pay dialog straight away.
				if(!"已完成".equals(currentOrder.getOrderState())){
					verifyPassword();
				}
				if("1".equals(isPay)){
					if("1".equals(currentOrder.getPayWay())&& "0".equals(currentOrder.getPayState())){
						showPayDialog();
					}
				}
			}else{
				// Any other user has to type the six-digit code.
				showPasswordDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh untitled dialog on each call with a numeric, length-capped code field;
	 * confirming hands the encoded code to verifyPassword.
	 */
	public void showPasswordDialog() {
		//自定义dialog，显示自定义的dialog界面
		final Dialog dialog = new Dialog(this, R.style.theme_dialog_common);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_receive_dialog);

		//设置对话框标题
		TextView tv = (TextView) dialog.findViewById(R.id.dialog_title);
		tv.setText(R.string.input_password);

		//验证码输入框
		final EditText passwordET = (EditText) dialog.findViewById(R.id.passwordET);
		//限制验证码长度为6
		limitInputLength(passwordET);
		//输入的类型时number
		passwordET.setInputType( InputType.TYPE_CLASS_NUMBER);
		
		((Button) dialog.findViewById(R.id.ok)).setText(R.string.confirm_order);
		((Button) dialog.findViewById(R.id.cancel)).setText(R.string.cancel);
		
		//点击取消按钮，对话框消失
		((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
					@Override
							public void onClick(View v) {
						dialog.dismiss();
					}
				});

		//点击确定按钮，校验验证码
		((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
					@Override
							public void onClick(View v) {
						// 如果点击确定键，执行如下步骤

						password = passwordET.getText().toString().trim();
						// Because the watcher caps input at six characters, only exactly six
						// characters get past this check.
						if(password.length()<6){
							UIUtils.showToast("验证码不正确");
							return;//直接退出方法，下面的代码不再执行
						}
						if(!StringCheckUtil.isBlank(password)){
							dialog.dismiss();
							//对验证码进行编码
							password = Base64Util.encrypt(password);
							verifyPassword();
						}else{
							UIUtils.showToast("验证码不能为空！");
						}

					}
				});
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_two_dimension_my_order);



		// 顶部标题栏空间
		setupTitleBar(0, this, "我的订单", "", null);

		settings = SystemConfigDao.getInstance(this);
		//从设置里面获取支付开关
		isPay = settings.getConfigValue("APP_IS_PAY");
		// A missing or blank pay switch falls back to "0", which turns off every pay-dialog path.
		if(StringCheckUtil.isBlank(isPay)){
			isPay="0";
		}

		cacheHelper = ConfigStore.getInstance(this);
		payPhones = cacheHelper.getPayPhones("IS_PAY_PHONE");

		extras = getIntent().getExtras();
		if (extras != null) {
			// orderId stays null when the intent has no extras.
			orderId = getIntent().getExtras().getString("orderId");
			LogUtil.debug("MyOrderScanningActivity", "orderId::::::::" + orderId);
			userId = getIntent().getExtras().getString("userId");
			LogUtil.debug("MyOrderScanningActivity", "userId::::::::" + userId);
		}

		bindViews();

		// Recorded so the onResume that follows creation does not load the order a second time.
		lastLoadTime = System.currentTimeMillis();

		loadOrderDetail();

	}

	@Override
	protected void onResume() {
		super.onResume();
		//返回到此页面时刷新订单详情
		//resumeTime一直在更新
		resumeTime = System.currentTimeMillis();
		// The first resume comes within milliseconds of onCreate and is skipped; coming back
		// later, for example from PayActivity, reloads the order. Since lastLoadTime is never
		// reset, every later resume reloads.
		if (resumeTime - lastLoadTime > 500) {
			loadOrderDetail();
		}

	}
}
