/*
 * Shows the outcome of an order payment or a cash advance, built only from the intent extras. The
 * isPayforOrder flag picks the title and decides whether the success or failure tips are applied.
 * The amount is formatted into a string resource and rendered as HTML. Tapping next, or the back
 * item, finishes the screen, and it sets result code 1314 only when payforState is true.
 */
package com.zx.chuaweiwlpt.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DecimalUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import org.apache.commons.lang3.StringUtils;

public class CashAdvanceDetailActivity extends BaseActivity implements
        OnClickListener
{
    private TextView payMoneyView;
    private TextView nextStepView;
    private TextView warnView;
    private TextView tipsView;
    /**
     * This default stays in use when there are no extras or the key is missing.
     */
    private String payMoney = "0.00";

    private boolean isPayforOrder;
    private boolean payforState;
    private LinearLayout successTipsLayout;
    private LinearLayout errorTipsLayout;
    private ImageView payTickView;

    // 支付方式
    private String paymentMethodStr = "";
    private String payMoneyText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_advance);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            isPayforOrder = bundle.getBoolean("isPayforOrder", false);
            payforState = bundle.getBoolean("payforState", false);
            payMoney = bundle.getString("payMoney", "0.00");
            paymentMethodStr = bundle.getString("paymentMethodStr", "");
        }

        // Any method other than the advance-payment string, including the empty default, finishes
        // open PayPwdTimesActivity screens.
        if (!paymentMethodStr.equals(UIUtils
                .getStringRes(R.string.advance_payment)))
        {
            finishActivitiesOf(PayPwdTimesActivity.class);
        }

        if (isPayforOrder)
        {
            setupTitleBar(0, this, UIUtils
                    .getStringRes(R.string.paymoney_detail), "", null);
        }
        else
        {
            setupTitleBar(0, this, UIUtils
                    .getStringRes(R.string.cash_advance_detail), "", null);
        }
        initViews();
    }

    private void initViews()
    {
        successTipsLayout = (LinearLayout) findViewById(R.id.ll_SuccessTips);
        errorTipsLayout = (LinearLayout) findViewById(R.id.ll_ErrorTips);
        payTickView = (ImageView) findViewById(R.id.iv_pay_tick);

        TextView paymentMethodView = (TextView) findViewById(R.id.paymentMethodTV);

        tipsView = (TextView) findViewById(R.id.cashAdvanceTipsTV);
        payMoneyView = (TextView) findViewById(R.id.payMoneyTV);

        nextStepView = (TextView) findViewById(R.id.nextStepTV);

        warnView = (TextView) findViewById(R.id.tv_warn);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Tips and the tick image change only for order payments. Otherwise the layout's defaults
        // remain and the warning stays visible.
        if (isPayforOrder)
        {
            warnView.setVisibility(View.GONE);
            if (payforState)
            {
                tipsView.setText(R.string.paymoney_detail_success);
                payTickView.setImageResource(R.drawable.pay_tick);
                successTipsLayout.setVisibility(View.VISIBLE);
                errorTipsLayout.setVisibility(View.GONE);
            }
            else
            {
                tipsView.setText(R.string.paymoney_detail_fail);
                payTickView.setImageResource(R.drawable.pay_cha);
                successTipsLayout.setVisibility(View.GONE);
                errorTipsLayout.setVisibility(View.VISIBLE);
            }
        }
        if (!StringUtils.isEmpty(paymentMethodStr))
        {
            paymentMethodView.setText(paymentMethodStr);
        }

        payMoneyText = UIUtils.getStringRes(R.string.we_chat_pay_money);
        // Each "NUM" token in the resource text is replaced with the formatted amount. The text is
        // then parsed as HTML, so any markup in the resource styles the amount.
        payMoneyText = StringUtils.replaceEach(payMoneyText,
                new String[] { "NUM" }, new String[] { DecimalUtil
                        .formatPriceText(payMoney) });
        payMoneyView.setText(Html.fromHtml(payMoneyText));

        nextStepView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // leftLL falls through to the same handling as next, though only nextStepTV is registered
        // in initViews.
        case R.id.leftLL:
        case R.id.nextStepTV:
            // A failed payment finishes without setting any result.
            if (payforState)
            {
                setResult(1314);
            }
            finish();
            break;
        }
    };

}
