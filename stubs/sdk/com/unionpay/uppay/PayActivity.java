// Stand-in for the UnionPay SDK's payment screen. No UnionPay service is reachable, so it pays nothing: it
// finishes at once with the SDK's result extra pay_result = "fail" (and keeps the order's tn as "paydata").
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        data.putExtra("paydata", getIntent().getStringExtra("paydata"));
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
