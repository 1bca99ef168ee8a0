/*
 * Shows an order's value-added services from intent extras: the insurance fee and
 * collect-on-delivery amount, both in cents, plus the receipt description and address. onCreate
 * reads the extras before initViews, which formats the amounts and sets all four texts.
 */
package com.zx.chuaweiwlpt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DecimalUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;

/**
 * 增值服务信息页面
 *
 */
public class ServiceInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView insureText;
    private TextView paymentText;
    private TextView returnOrderText;
    private TextView returnAddressText;

    private String insuranceCost; // 保险费用
    private String codCost; // 代收货款
    private String receiptsDesc; // 回单描述
    private String receiptsAddr; // 回单地址

    private void initViews() {
        insureText = (TextView)findViewById(R.id.insureTV);
        paymentText = (TextView)findViewById(R.id.paymentMoneyTV);
        returnOrderText = (TextView)findViewById(R.id.returnOrderTV);
        returnAddressText = (TextView)findViewById(R.id.returnOrderAddressTV);

        if(!StringCheckUtil.isBlank(insuranceCost)) {
            // Cents are shown with two decimals: "250" shows 2.50元 and "1999" shows 19.99元.
            insureText.setText(DecimalUtil.formatPrice(Integer.parseInt(insuranceCost) / 100.0) + "元"); // 以分为单位
        }
        // Same cents conversion as the insurance fee; a blank amount leaves the view's layout text
        // in place.
        if(!StringCheckUtil.isBlank(codCost)) {
            paymentText.setText(DecimalUtil.formatPrice(Integer.parseInt(codCost) / 100.0) + "元");
        }
        // Receipt texts are set as given; a missing extra leaves the field null.
        returnOrderText.setText(receiptsDesc);
        returnAddressText.setText(receiptsAddr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_info);

        setupTitleBar(0, this, "增值服务信息", "", null);

        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays null, so initViews skips both amounts.
        if(bundle != null) {
            insuranceCost = bundle.getString("insuranceCost");
            codCost = bundle.getString("codCost");
            receiptsDesc = bundle.getString("receiptsDesc");
            receiptsAddr = bundle.getString("receiptsAddr");
        }

        initViews();
    }
}
