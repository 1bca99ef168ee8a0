/*
 * Shows a driver's name and three photos (personal, ID card, certificate) fetched from the server,
 * and opens a large view of a photo when its row is tapped. onCreate takes the driver id from the
 * launching intent or falls back to the logged-in user, binds the views, then starts
 * loadDriverInfo. The NetworkTask posts a JSON request in the background and, on a 200 status with
 * content, fills the name, loads each non-blank photo with Picasso and stores the three URLs in
 * photoUrls. onClick reads photoUrls by row, so a photo tap can open the detail screen only after
 * a successful load.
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
import com.zx.chuaweiwlpt.bean.DriverInfoBean;
import com.zx.chuaweiwlpt.bean.DriverInfoContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.ImageTransform;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 司机信息
 */
public class DriverInformationActivity extends BaseActivity implements View.OnClickListener {
    //用户名
    private TextView userNameTextView;
    //个人照
    private SquareCenterImageView userPhotoView;
    //司机身份证
    private SquareCenterImageView identifyView;
    //司机证件
    private SquareCenterImageView qualificationsView;
    //个人照
    private LinearLayout userPhotoLayout;
    //司机身份证
    private LinearLayout identifyLayout;
    //司机证件
    private LinearLayout qualificationsLayout;

    /**
     * Sent as the userId in the request content; set in onCreate before loadDriverInfo runs.
     */
    private String driverUserId;
    // 三张照片的地址(个人照, 身份证, 证件), 点击对应行时看大图
    private String[] photoUrls = new String[3];


    private void loadDriverInfo() {
        new NetworkTask(this) {
            private DriverInfoBean driverInfo;

            @Override
            public void onPostExecute() {
                if (driverInfo != null) {
                    // A non-200 status, or a 200 with no content, leaves the screen unchanged and
                    // shows no message.
                    if (driverInfo.getStatus() == 200) {//成功
                        if (driverInfo.getContent() != null) {
                            DriverInfoContentBean driverInfoContentBean = driverInfo.getContent();
                            userNameTextView.setText(driverInfoContentBean.getUserName());
                            String userPhotoUrl = driverInfoContentBean.getUserPicUrl();
                            // Replaces the array in the order personal, ID card, certificate,
                            // matching the indexes onClick uses; until this runs, all three
                            // entries are null.
                            photoUrls = new String[]{userPhotoUrl, driverInfoContentBean.getIdenPictureUrl(), driverInfoContentBean.getQcCertiUrl()};
                            // Blank URLs skip loading, so that view keeps whatever image the
                            // layout gave it.
                            if (!StringCheckUtil.isBlank(userPhotoUrl)) {
                                Picasso.with(DriverInformationActivity.this).load(userPhotoUrl).placeholder(R.drawable.default_img_pic).transform(new ImageTransform()).fit().into(userPhotoView);
                            }

                            String identifyUrl = driverInfoContentBean.getIdenPictureUrl();
                            if (!StringCheckUtil.isBlank(identifyUrl)) {
                                Picasso.with(DriverInformationActivity.this).load(identifyUrl).placeholder(R.drawable.default_img_pic).transform(new ImageTransform()).fit().into(identifyView);
                            }
                            String qualificationsUrl = driverInfoContentBean.getQcCertiUrl();
                            if (!StringCheckUtil.isBlank(qualificationsUrl)) {
                                Picasso.with(DriverInformationActivity.this).load(qualificationsUrl).placeholder(R.drawable.default_img_pic).transform(new ImageTransform()).fit().into(qualificationsView);
                            }


                        }
                    }
                } else {
                    // A null result means the request threw in doInBackground or returned nothing.
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {


                // The driver id is nested under "content", while inCode and tokenId sit at the top
                // level of the posted map.
                Map<String, String> content = new HashMap<>();
                content.put("userId", driverUserId);

                Map<String, Object> params = new HashMap<>();
                params.put("inCode", "10021");
                // The token comes from the shared ApplicationInfo instance, so it reflects the
                // current login session.
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);
                try {
                    //发送请求
                    driverInfo = HttpManager.postJson(DriverInformationActivity.this, params, DriverInfoBean.class, false);
                } catch (Exception e) {
                    // On failure driverInfo stays null, which onPostExecute reports as the
                    // server-busy toast.
                    e.printStackTrace();
                }

            }
        }.execute();

    }

    private void bindViews() {
        userNameTextView = (TextView) findViewById(R.id.userNameTV);
        userPhotoView = (SquareCenterImageView) findViewById(R.id.userPhotoIV);
        identifyView = (SquareCenterImageView) findViewById(R.id.identifyIV);
        qualificationsView = (SquareCenterImageView) findViewById(R.id.qualificationsIV);

        userPhotoLayout = (LinearLayout) findViewById(R.id.userPhotoLL);
        identifyLayout = (LinearLayout) findViewById(R.id.identifyLL);
        qualificationsLayout = (LinearLayout) findViewById(R.id.qualificationsLL);

        // All three rows route to this activity's onClick, which tells them apart by view id.
        userPhotoLayout.setOnClickListener(this);
        identifyLayout.setOnClickListener(this);
        qualificationsLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The leftLL id closes the screen.
            case R.id.leftLL:
                finish();
                break;
            case R.id.userPhotoLL:
            case R.id.identifyLL:
            case R.id.qualificationsLL:
                // Maps the tapped row to its slot: userPhotoLL gives 0, identifyLL gives 1, and
                // qualificationsLL falls through to 2.
                String url = photoUrls[v.getId() == R.id.userPhotoLL ? 0 : v.getId() == R.id.identifyLL ? 1 : 2];
                if (!StringCheckUtil.isBlank(url)) {
                    Intent intent = new Intent(this, SpaceImageDetailActivity.class);
                    // The detail screen gets the URL as rewritten by insertSuffixBeforeExtension
                    // with "_big", under the key "pictureUrl".
                    intent.putExtra("pictureUrl", StringCheckUtil.insertSuffixBeforeExtension("_big", url));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_information);
        // Passes this activity as the listener for the title bar.
        setupTitleBar(0, this, "司机信息", "", null);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With extras present but no driverUserId key, the logged-in user's id is used; with
            // no extras at all the logged-in user's id is used as well.
            driverUserId = bundle.getString("driverUserId", ApplicationInfo.getInstance().getUserId());
        } else {
            driverUserId = ApplicationInfo.getInstance().getUserId();
        }
        // Views must be bound before loadDriverInfo, because onPostExecute writes into them.
        bindViews();
        loadDriverInfo();
    }
}
