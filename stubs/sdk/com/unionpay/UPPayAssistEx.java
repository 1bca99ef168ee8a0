// Stand-in for the UnionPay SDK's UPPayAssistEx. startPayByJAR opens the payment screen for result as the SDK does;
// the screen (uppay.PayActivity, its stand-in) can never pay and answers "fail" at once, so the caller's
// onActivityResult runs and the order stays unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("paydata", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
