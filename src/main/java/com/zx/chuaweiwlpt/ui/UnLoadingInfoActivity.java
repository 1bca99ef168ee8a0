/*
 * Shows one unloading address: region, street detail, company, contact name and phone, goods, and
 * quantity. onCreate builds the views, reads the session token from ApplicationInfo and the
 * ordAddrsId extra, then starts a single NetworkTask request. Its onPostExecute either fills the
 * text views or shows a toast. onClick handles only the leftLL id, which closes the screen.
 */
package com.zx.chuaweiwlpt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.LoadingInfoBean;
import com.zx.chuaweiwlpt.bean.LoadingInfoContentBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

//卸货信息
public class UnLoadingInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView abstractPlaceTV;
    private TextView detailPlaceTV;
    private TextView companyNameTV;
    private TextView contactNameTV;
    private TextView contactPhoneTV;
    private TextView goodsNameTV;
    private TextView disChargeNumberTV;
    private ApplicationInfo applicationInfo;
    /**
     * Read once in onCreate before the request starts, and the request is only made from onCreate.
     */
    private String tokenId;
    /**
     * Null when the launching intent has no extras or no ordAddrsId entry; it is then sent as is
     * in the request.
     */
    private String ordAddrsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unloading_info);
        setupTitleBar(0, this, "卸货信息", "", null);
        initViews();
        applicationInfo = ApplicationInfo.getInstance();
        tokenId = applicationInfo.getTokenId();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ordAddrsId = bundle.getString("ordAddrsId");
        }
        loadAddressInfo();
    }

    private void initViews() {
        abstractPlaceTV = (TextView) findViewById(R.id.abstractPlaceTV);
        detailPlaceTV = (TextView) findViewById(R.id.detailPlaceTV);
        companyNameTV = (TextView) findViewById(R.id.companyNameTV);
        contactNameTV = (TextView) findViewById(R.id.contactNameTV);
        contactPhoneTV = (TextView) findViewById(R.id.contactPhoneTV);
        goodsNameTV = (TextView) findViewById(R.id.goodsNameTV);
        disChargeNumberTV = (TextView) findViewById(R.id.disChargeNumberTV);
    }


    /**
     * Requests the address details (inCode 20005) with the token at the top level and ordAddrsId
     * inside content. The parsed reply passes from doInBackground to onPostExecute through the
     * loadingInfo field.
     */
    private void loadAddressInfo() {
        new NetworkTask(this) {
            public LoadingInfoBean loadingInfo;

            @Override
            public void onPostExecute() {
                if (loadingInfo != null) {
                    if (loadingInfo.getStatus() == 200) {
                        // A 200 reply without content leaves every view unchanged and shows no
                        // toast.
                        if (loadingInfo.getContent() != null) {
                            LoadingInfoContentBean content = loadingInfo.getContent();
                            // The three region names are joined with no separator; e.g. province
                            // "A", city "B" and county "C" display as "ABC".
                            abstractPlaceTV.setText(content.getProvinceName() + content.getCityName() + content.getCountyName());
                            detailPlaceTV.setText(content.getAddrDtl());
                            companyNameTV.setText(content.getCoName());
                            contactPhoneTV.setText(content.getContactPhone());
                            contactNameTV.setText(content.getContactName());
                            goodsNameTV.setText(content.getGoodsName());
                            disChargeNumberTV.setText(content.getNums());
                        }
                    } else {
                        // A 501 reply carries a server message, which is shown as is. Any other
                        // status gets the generic server_error string, as does a null reply below.
                        if (loadingInfo.getStatus() == 501) {

                            UIUtils.showToast(loadingInfo.getMessage());
                        } else {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                    }

                } else {
                    UIUtils.showToastRes(R.string.server_error);
                }

            }


            @Override
            public void doInBackground() {

                Map<String, String> info = new HashMap<String, String>();
                info.put("ordAddrsId", ordAddrsId);
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("inCode", "20005");
                data.put("tokenId", tokenId);
                data.put("content", info);
                try {
                    // Exceptions are only printed; loadingInfo then stays null and onPostExecute shows
                    // the generic server error.
                    loadingInfo = HttpManager.postJson(UnLoadingInfoActivity.this, data, LoadingInfoBean.class, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
        }
    }
}
