/*
 * Lists team vehicles, one row per MyCarTeamContentBean, and gives each row a status button that
 * either confirms a car-owner binding or opens the vehicle's certification screen. getView reuses
 * rows through a ViewHolder tag and fills in text and icons. It also picks the button's text,
 * enabled state and click action from roleType, veritySts and isBindTrue. For owner rows,
 * confirming the dialog calls bindUser, which posts request 40010 and, on a "Y" reply, notifies
 * the OnBoundListener given to setBoundListener. Driver rows start AuthenCarDataActivity for a
 * result, using the list fragment's request code.
 */
package com.zx.chuaweiwlpt.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.InfoBean;
import com.zx.chuaweiwlpt.bean.MyCarTeamContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.AuthenCarDataActivity;
import com.zx.chuaweiwlpt.ui.fragment.CarListFragment;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.ImageTransform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenCarsAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<MyCarTeamContentBean> cars;
	/**
	 * Optional; while null, a successful bind only shows the toast.
	 */
	private OnBoundListener boundListener;
	
	public AuthenCarsAdapter(List<MyCarTeamContentBean> cars, Activity activity) {
		this.activity = activity;
		this.cars = cars;
	}

	/**
	 * Pairs userId with the logged-in user as driverUserId. doInBackground stores the parsed reply
	 * in infoBean and onPostExecute reads it afterwards. If the request throws, infoBean stays
	 * null and the server-busy message is shown.
	 */
	private void bindUser(final String userId){
		new NetworkTask(activity){
			private InfoBean infoBean;

			@Override
			public void onPostExecute() {
				if(infoBean != null) {
					if(infoBean.getStatus() == 200) {
						// A 200 reply whose content is null shows nothing at all.
						if(infoBean.getContent() != null) {
							// Only an info value of exactly "Y" counts as success; any other
							// value, null included, shows the failure toast.
							if("Y".equals(infoBean.getContent().getInfo())) {
								UIUtils.showToast("绑定成功");
								if(boundListener!=null) {
									boundListener.onBound();
								}
							} else {
								UIUtils.showToast("绑定失败");
							}
						}
					} else {
						// Non-200 status: the server's own message is shown as is.
						UIUtils.showToast(infoBean.getMessage());
					}
				} else {
					UIUtils.showToastRes(R.string.server_busy);
				}
			}

			@Override
			public void doInBackground() {
				Map<String, String> content = new HashMap<>();
				content.put("userId", userId);
				content.put("driverUserId", ApplicationInfo.getInstance().getUserId());
				
				// Request envelope: inCode selects the operation, tokenId carries the current
				// session, and content holds the two user ids.
				Map<String, Object> postBody_step1 = new HashMap<String, Object>();
				postBody_step1.put("inCode", "40010");
				postBody_step1.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				postBody_step1.put("content", content);
				
				try {
					infoBean = HttpManager.postJson(activity, postBody_step1, InfoBean.class ,false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}.execute();
	}
	
	public void setBoundListener(OnBoundListener boundListener) {
		this.boundListener = boundListener;
	}

	/**
	 * Stored in the row's tag so a reused row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView carNumber;		//车牌号
		TextView carInfo;		//车型信息
		TextView phone;			//电话信息
		ImageView carIcon;		//车辆图标
		ImageView authenMark;	//认证标记
		TextView name;		//名称
		TextView authenStatus;	//认证状态
		LinearLayout itemLayout;
	}
	
	@Override
	public int getCount() {
		return cars.size();
	}

	/**
	 * Returns the position itself, not the bean; callers needing the vehicle must index the list
	 * they passed in.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A reused row already carries the ViewHolder set on it when it was first inflated.
		if(convertView != null){
			holder = (ViewHolder)convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(R.layout.authen_cars_item, null);
			holder = new ViewHolder();
			holder.carIcon = (ImageView)convertView.findViewById(R.id.carIconIV);
			holder.authenMark = (ImageView)convertView.findViewById(R.id.carAuthenMarkIV);
			holder.carNumber = (TextView)convertView.findViewById(R.id.carNumberTV);
			holder.authenStatus = (TextView)convertView.findViewById(R.id.authenTV);
			holder.carInfo = (TextView)convertView.findViewById(R.id.carInfoTextTV);
			holder.phone = (TextView)convertView.findViewById(R.id.phoneTextTV);
			holder.name = (TextView)convertView.findViewById(R.id.nameTV);
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.itemLL);
			
			convertView.setTag(holder);
		}

		final MyCarTeamContentBean car = cars.get(position);
		holder.carNumber.setText(car.getPlateNumber());

		String carLengthName = car.getVehicleStatusName();
		
		// The length label is always used, and the status name is appended only when non-blank.
		// With a blank name, carInfo reads length + label; otherwise length + label + name.
		if(StringCheckUtil.isBlank(carLengthName))
			carLengthName = 
				activity.getString(R.string.authen_car_length_name);
		else carLengthName = 
				activity.getString(R.string.authen_car_length_name) + carLengthName;

		// Built from raw getter values, so a null from any getter appears as the text "null".
		String carInfo = car.getVehicleLength() + carLengthName
				+ activity.getString(R.string.double_space)
				+ car.getVehicleLoad() + activity.getString(R.string.authen_car_load_name) + 
						car.getLightGoodsSquare();

		holder.carInfo.setText(carInfo);
		holder.phone.setText(car.getContactNumber());
		final String veritySts = car.getVeritySts();
		
		// Reset here because a reused row may have been disabled while showing an earlier vehicle.
		holder.authenStatus.setEnabled(true);
		holder.authenStatus.setText(car.getVerityStsName());
		final String roleType = car.getRoleType();
		// "2": car owner, otherwise driver
		if("2".equals(roleType)) {
			holder.name.setText(activity.getString(R.string.car_owner_title));
			holder.itemLayout.setBackgroundResource(R.drawable.u188);
			// Replaces the phone text set above with the owner's name and phone.
			holder.phone.setText(car.getUserName()+" "+car.getUserPhone());
			// isBindTrue "1" makes the button an active "confirm binding" action. Any other value
			// shows the server's bind-state name and disables the button.
			if("1".equals(car.getIsBindTrue())) {
				holder.authenStatus.setText("确认绑定");
				holder.authenStatus.setEnabled(true);
			} else {
				holder.authenStatus.setText(car.getIsBindTrueName());
				holder.authenStatus.setEnabled(false);
			}
			// Status "5" selects the certified mark in both branches; any other status shows the
			// tip icon.
			if("5".equals(veritySts)){
				holder.authenMark.setBackgroundResource(R.drawable.personal_head_ico2);
			} else {
				holder.authenMark.setBackgroundResource(R.drawable.ico_tips);
			}
		} else{
			holder.name.setText(activity.getString(R.string.driver_title));
			holder.phone.setText(car.getLinkMan()+" "+car.getContactNumber());
			holder.itemLayout.setBackgroundResource(R.drawable.u70);
			if("5".equals(veritySts)){
				holder.authenMark.setBackgroundResource(R.drawable.personal_head_ico2);
				holder.authenStatus.setText(UIUtils.getStringRes(R.string.certified));
				holder.authenStatus.setEnabled(false);
			} else {
				holder.authenMark.setBackgroundResource(R.drawable.ico_tips);
				// Status "2" keeps the server's status name but disables the button. Status "3"
				// shows "not passed" and stays enabled. Any other status shows the
				// try-certification prompt.
				if("2".equals(veritySts)) {
					holder.authenStatus.setEnabled(false);
				}else if("3".equals(veritySts)) {
					holder.authenStatus.setText("不通过");
				}else {
					holder.authenStatus.setText(UIUtils.getStringRes(R.string.try_authen));
				}
			}
		}
		// A new listener is set on every bind, so the captured car and roleType always match the
		// row currently shown.
		holder.authenStatus.setOnClickListener(new View.OnClickListener() {
			// Holds the dialog returned by DialogUtil so the two button handlers, which run later,
			// can dismiss it.
			public Dialog dialog;
			@Override
			public void onClick(View v) {
				String ownerInfo = activity.getString(R.string.car_owner_title)
						+ car.getUserName()+","+car.getUserPhone()+","
						+car.getPlateNumber();
				// Owner rows get a confirm dialog: the first button only dismisses it, the second
				// dismisses it and binds the owner's userId.
				if("2".equals(roleType)) {
					dialog = DialogUtil.showTwoMessageDialog(
							activity, 
							ownerInfo, 
							activity.getString(R.string.relations_of_cooperations), 
							new android.view.View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							}, 
							new android.view.View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									bindUser(car.getUserId());
								}
							}
					);
				} else {
					// The vehicle is identified to the next screen only by vehicleCode. The result
					// returns under CarListFragment.REQUEST_CAR_DETAIL.
					Intent intent = new Intent(activity, AuthenCarDataActivity.class);
					intent.putExtra("vehicleCode", car.getVehicleCode());
					activity.startActivityForResult(intent, CarListFragment.REQUEST_CAR_DETAIL);
				}
			}
		});

		final String vehiclePictureUrl = car.getVehiclePictureUrl();
		LogUtil.debug("AuthenCarsAdapter", "vehicpictureUrl:"+vehiclePictureUrl);
		// Both branches load into carIcon, so a reused row never keeps the previous vehicle's
		// picture.
		if(!StringCheckUtil.isBlank(vehiclePictureUrl)) {
			Picasso.with(activity).load(vehiclePictureUrl)
				.placeholder(R.drawable.default_img_pic)
				.transform(new ImageTransform())
				.fit().into(holder.carIcon);
		} else {
			Picasso.with(activity).load(R.drawable.default_img_pic)
			.transform(new ImageTransform())
			.fit().into(holder.carIcon);
		}
		
		return convertView;
	}
	
	/**
	 * Called after the server confirms a bind with "Y".
	 */
	public interface OnBoundListener {
		void onBound();
	}

}
