/*
 * Shows one vehicle's details, fetched by the vehicleCode extra. onCreate binds the views and
 * calls loadCarDetail. Its NetworkTask sends the request in doInBackground, then fills the views
 * and the cached string fields in onPostExecute. Those cached fields are what onClick passes to
 * the location, authentication and edit screens and what the bind dialog shows, so they only hold
 * values after a successful load. bindCar posts a bind request and calls loadCarDetail again on
 * success. onActivityResult also reloads when a screen started for a result returns.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CarDetaillBean;
import com.zx.chuaweiwlpt.bean.CareDetailContentBean;
import com.zx.chuaweiwlpt.bean.InfoBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.map.MyLocationActivity;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.ImageTransform;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;

import java.util.HashMap;
import java.util.Map;

public class CarDetailActivity extends BaseActivity implements OnClickListener {
    private TextView carNumberView;
    private TextView carTypeView;
    private TextView carWeightView;
    private TextView lightWeightView;
    private TextView contactsNameView;
    private TextView contactsPhoneView;
    private TextView editCarView;
    private TextView vehicleView;
    private SquareCenterImageView carPhotoView;
    /**
     * Read once from the intent extras and sent unchanged in every detail request; it stays null
     * if the activity was started without extras.
     */
    private String vehicleCode;
    /**
     * This field and the ones below it are copies of the last loaded content. They are written
     * only when a load returns status 200 with content, and they stay null before that.
     */
    private String carTypeId;
    private String linkMan;
    private String contactNumber;
    private String lightGoodsSquare;
    private String vehicleStatus;
    private String vehicleStatusName;
    private String veritySts;
    private String userPicture;
    private String vehicleLength;
    private String vehicleLoad;
    private String plateNumber;
    private String driverUserId;

    private TextView driveNameView;
    private TextView contactsPhoneLabelView;

    private LinearLayout isUseLayout;
    private TextView isBindTrueView;
    private TextView bindCarView;

    private String userPhone;
    private String userName;
    private String userId;
    /**
     * Written from the loaded content on each successful load, before the role check that reads
     * it.
     */
    private String isUse;
    private TextView rightTextView;
    /**
     * Kept as strings and forwarded unchanged to MyLocationActivity; latitude comes from getNand
     * and longitude from getEand.
     */
    private String latitude;
    private String longitude;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it; each tap on the bind
     * button replaces it with a new dialog.
     */
    private Dialog dialog;

    /**
     * onActivityResult reloads the details for either of these request codes.
     */
    private static int requestEditCode = 6;
    private static int requestAuthenCode = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);

        setupTitleBar(0, this, "车辆详情", "",
                null);

        initViews();

        // getExtras returns null when no extras were supplied, and the load below still runs with
        // a null vehicleCode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            vehicleCode = bundle.getString("vehicleCode");
        }
        // Called after initViews because onPostExecute writes straight into the bound views.
        loadCarDetail();
    }

    private void initViews() {
        rightTextView = (TextView) findViewById(R.id.rightTV);
        carNumberView = (TextView) findViewById(R.id.CarNumberTV);
        carTypeView = (TextView) findViewById(R.id.carTypeTV);
        carWeightView = (TextView) findViewById(R.id.carWeightTV);
        lightWeightView = (TextView) findViewById(R.id.lightWeightTV);
        contactsNameView = (TextView) findViewById(R.id.contactsNameTV);
        contactsPhoneView = (TextView) findViewById(R.id.contactsPhoneNumTV);
        vehicleView = (TextView) findViewById(R.id.vehicleTV);
        editCarView = (TextView) findViewById(R.id.editCarTV);
        carPhotoView = (SquareCenterImageView) findViewById(R.id.carPhotoIV);

        isUseLayout = (LinearLayout) findViewById(R.id.isUseLL);

        bindCarView = (TextView) findViewById(R.id.bindCarTV);
        isBindTrueView = (TextView) findViewById(R.id.isBindTrueTV);

        driveNameView = (TextView) findViewById(R.id.tv_driveName);
        contactsPhoneLabelView = (TextView) findViewById(R.id.tv_contacts_phone);

        // The title bar's right text acts as the location button, handled in the rightTV case of
        // onClick.
        rightTextView.setText("位置");
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);

        carPhotoView.setOnClickListener(this);
        editCarView.setOnClickListener(this);
        vehicleView.setOnClickListener(this);
        bindCarView.setOnClickListener(this);
    }

    private void loadCarDetail() {
        new NetworkTask(this) {
            // Stays null when postJson throws, which onPostExecute reports with the server-busy
            // toast.
            CarDetaillBean carDetail;

            @Override
            public void doInBackground() {
                // The request body is {inCode, tokenId, content:{userId, vehicleCode}}, where
                // userId is the logged-in user.
                Map<String, Object> contentMap = new HashMap<String, Object>();
                contentMap.put("userId", ApplicationInfo.getInstance()
                        .getUserId());
                contentMap.put("vehicleCode", vehicleCode);

                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("inCode", "40003");
                dataMap.put("tokenId", ApplicationInfo.getInstance()
                        .getTokenId());
                dataMap.put("content", contentMap);
                // Exceptions are printed and swallowed, so every failure reaches onPostExecute as
                // a null carDetail.
                try {
                    carDetail = HttpManager.postJson(CarDetailActivity.this,
                            dataMap, CarDetaillBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                // Outcomes: a null result shows server_busy. Status 200 with content fills the
                // screen, and 200 with null content changes nothing. 501 shows the server's
                // message, 500 shows server_error, and any other status shows nothing.
                if (carDetail != null) {
                    if (carDetail.getStatus() == 200) {
                        if (carDetail.getContent() != null) {
                            CareDetailContentBean contentBean = carDetail.getContent();
                            carNumberView.setText(contentBean.getPlateNumber()); // 车牌号
                            carWeightView.setText(contentBean.getVehicleLoadName());//载重
                            carTypeView.setText(contentBean.getVehicleStatusName());
                            lightWeightView.setText(contentBean.getLightGoodsSquareName());//车厢硬体

                            isUse = contentBean.getIsUse(); // 判断车辆是否可用 Y N
                            // 如果是司机登陆
                            if ("2".equals(contentBean.getRoleType())) {
                                driveNameView.setText("车主姓名");
                                contactsPhoneLabelView.setText("车主手机");
                                contactsNameView.setText(contentBean
                                        .getUserName()); //车主姓名
                                contactsPhoneView.setText(contentBean
                                        .getUserPhone());  // 车主手机
                                vehicleView.setVisibility(View.GONE);
                                editCarView.setVisibility(View.GONE);
                                if ("1".equals(contentBean.getIsBindTrue())) {
                                    bindCarView.setVisibility(View.VISIBLE);
                                } else {
                                    bindCarView.setVisibility(View.GONE);
                                }
                            } else {
                                // For any other role the driver's link man and contact number are
                                // shown, and the bind button is always hidden.
                                driveNameView.setText("司机姓名");
                                contactsPhoneLabelView.setText("司机手机");
                                contactsNameView.setText(contentBean.getLinkMan());// 司机姓名
                                contactsPhoneView.setText(contentBean.getContactNumber());// 司机手机

                                // This local shadows the field of the same name; the field itself
                                // is set further down.
                                String veritySts = contentBean.getVeritySts();
                                // Verify and edit are hidden when the vehicle is in use or the
                                // status is "2" or "5". For example, isUse "N" with status "1"
                                // shows both buttons.
                                if (isUse.equals("Y") || veritySts.equals("2") || veritySts.equals("5")) {
                                    vehicleView.setVisibility(View.GONE);
                                    editCarView.setVisibility(View.GONE);
                                } else {
                                    vehicleView.setVisibility(View.VISIBLE);
                                    editCarView.setVisibility(View.VISIBLE);
                                }
                                bindCarView.setVisibility(View.GONE);
                            }
                            if ("1".equals(contentBean.getIsBindTrue())) {
                                isBindTrueView.setText(contentBean
                                        .getIsBindTrueName());
                            } else {
                                isBindTrueView.setText(contentBean
                                        .getIsBindTrueName());
                            }
                            // These copies feed the intents and the bind dialog built in onClick.
                            driverUserId = contentBean.getDriverUserId();
                            plateNumber = contentBean.getPlateNumber();
                            latitude = contentBean.getNand();
                            longitude = contentBean.getEand();

                            carTypeId = contentBean.getCarTypeId();
                            contactNumber = contentBean.getContactNumber();

                            linkMan = contentBean.getLinkMan();
                            lightGoodsSquare = contentBean.getLightGoodsSquare();

                            vehicleStatus = contentBean.getVehicleStatus();
                            vehicleStatusName = contentBean.getVehicleStatusName();

                            veritySts = contentBean.getVeritySts();

                            userPicture = contentBean.getUserPicture();

                            vehicleLength = contentBean.getVehicleLength();
                            vehicleLoad = contentBean.getVehicleLoad();

                            userName = contentBean.getUserName();
                            userPhone = contentBean.getUserPhone();
                            userId = contentBean.getUserId();

                            // A blank picture URL loads the default drawable directly. Otherwise
                            // the URL loads with that drawable as a placeholder. Both paths apply
                            // ImageTransform and fit the image to the view.
                            if (!StringCheckUtil.isBlank(userPicture)) {
                                Picasso.with(CarDetailActivity.this)
                                        .load(userPicture)
                                        .placeholder(R.drawable.default_img_pic)
                                        .transform(new ImageTransform()).fit()
                                        .into(carPhotoView);
                            } else {
                                Picasso.with(CarDetailActivity.this)
                                        .load(R.drawable.default_img_pic)
                                        .transform(new ImageTransform()).fit()
                                        .into(carPhotoView);
                            }

                        }
                    } else if (carDetail.getStatus() == 501) {
                        UIUtils.showToast(carDetail.getMessage());
                    } else if (carDetail.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

        }.execute();
    }

    private void bindCar() {
        new NetworkTask(this) {
            // Stays null when postJson throws, which leads to the server-busy toast.
            private InfoBean payforOutLine;

            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<String, Object>();

                // userId is the owner id from the last loaded detail and driverUserId is the
                // logged-in user, so binding needs a prior successful load.
                contentMap.put("userId", userId);
                contentMap.put("driverUserId", ApplicationInfo.getInstance()
                        .getUserId());

                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("inCode", "40010");
                dataMap.put("tokenId", ApplicationInfo.getInstance()
                        .getTokenId());
                dataMap.put("content", contentMap);
                try {
                    payforOutLine = HttpManager.postJson(CarDetailActivity.this,
                            dataMap, InfoBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                if (payforOutLine != null) {
                    // Success needs both status 200 and content info "Y"; it then reloads so the
                    // bind button and the bind status text refresh. A 200 without "Y" shows
                    // nothing, and any other status shows the server's message.
                    if (payforOutLine.getStatus() == 200) {
                        if (payforOutLine.getContent() != null
                                && "Y".equals(payforOutLine.getContent().getInfo())) {
                            UIUtils.showToast("绑定成功");
                            loadCarDetail();
                        }
                    } else {
                        UIUtils.showToast(payforOutLine.getMessage());
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload ignores resultCode, so a cancelled child screen still refreshes the details.
        if (requestCode == requestAuthenCode || requestCode == requestEditCode) {
            loadCarDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
            case R.id.rightTV:
                // Sends the cached location and display fields; before a load has finished these
                // extras are null.
                Intent intent2 = new Intent(this, MyLocationActivity.class);
                intent2.putExtra("latitude", latitude);
                intent2.putExtra("longitude", longitude);
                intent2.putExtra("url", userPicture);
                intent2.putExtra("userName", linkMan);
                intent2.putExtra("isFromCollectedCar", true);
                intent2.putExtra("vehicleLengthName", lightGoodsSquare);
                intent2.putExtra("vehicleStatusName", vehicleStatusName);
                intent2.putExtra("vehicleTypeName", vehicleStatusName);
                startActivity(intent2);
                break;
            case R.id.vehicleTV: {
                // Opens authentication for this vehicle and closes this screen right after
                // starting it.
                Intent intent3 = new Intent(this, AuthenCarDataActivity.class);
                intent3.putExtra("vehicleCode", vehicleCode);
                startActivityForResult(intent3, requestAuthenCode);
                finish();
            }
            break;
            case R.id.editCarTV: {
                // Passes the cached vehicle fields to NewAddCarActivity and then closes this
                // screen.
                Intent intent4 = new Intent(this, NewAddCarActivity.class);

                intent4.putExtra("vehicleCode", vehicleCode); //车辆id
                intent4.putExtra("carTypeId", carTypeId); // 车型
                intent4.putExtra("linkMan", linkMan); // 司机姓名
                intent4.putExtra("contactNumber", contactNumber); // 司机手机
                intent4.putExtra("carTypeId", carTypeId);
                intent4.putExtra("lightGoodsSquare", lightGoodsSquare); // 挂车车厢硬体
                intent4.putExtra("vehicleStatus", vehicleStatus); // 车辆类别
                intent4.putExtra("vehicleStatusName", vehicleStatusName); // 车辆类别
                intent4.putExtra("vehicleLength", vehicleLength); // 车长
                intent4.putExtra("vehicleLoad", vehicleLoad); // 载重
                intent4.putExtra("plateNumber", plateNumber); // 车牌号
                intent4.putExtra("falg", "falg");
                intent4.putExtra("driverUserId", driverUserId); // 司机id
                startActivity(intent4);
                finish();
            }
            break;
            case R.id.bindCarTV: {
                // The message combines the owner's name, phone and plate from the last load. The
                // first listener only dismisses the dialog, and the second dismisses it and then
                // calls bindCar.
                dialog = DialogUtil.showTwoMessageDialog(this,
                        "车主：" + userName + "," + userPhone + "," + plateNumber,
                        "是否确认跟他建立合作关系?", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                bindCar();
                            }
                        });
            }
            break;
            default:
                break;
        }
    }

}
