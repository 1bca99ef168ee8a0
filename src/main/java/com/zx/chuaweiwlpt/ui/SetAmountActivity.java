/*
 * Builds a small amount-entry form in code and hands the entered amount back to the calling
 * screen. onCreate stacks a title, the amount field, the reason field and a confirm button in one
 * padded vertical column, with the activity itself as the button's listener. onClick checks the
 * amount text first. A bad amount only shows a toast and keeps the screen open; otherwise both
 * fields are returned as the result and the activity finishes.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DensityUtils;
import com.zx.chuaweiwlpt.utils.UIUtils;

/*
 * 我的收款码-设置金额：返回RESULT_OK及"amount"（元，大于0，最多两位小数）和"reason"（收款理由，可空）
 * 页面很简单，视图在代码里建
 * */
public class SetAmountActivity extends BaseActivity implements View.OnClickListener {
    private EditText amountEdit; // 金额
    private EditText reasonEdit; // 收款理由

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp converted once to pixels and used on all four sides, so the spacing scales with
        // screen density.
        int padding = DensityUtils.dip2px(this, 16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText("设置金额");
        title.setTextSize(18);
        root.addView(title);
        amountEdit = new EditText(this);
        amountEdit.setHint("请输入金额（元）");
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Caps the text at 9 characters; whether an amount is accepted is decided by the pattern
        // check in onClick, not by the input type.
        amountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        root.addView(amountEdit);
        reasonEdit = new EditText(this);
        reasonEdit.setHint("添加收款理由（选填）");
        reasonEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        root.addView(reasonEdit);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        root.addView(confirm);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        String amount = amountEdit.getText().toString().trim();
        // The pattern needs digits, optionally followed by a dot and one or two digits: "12.5" and
        // "0.01" pass, "12.", ".5" and "1.234" fail. The parse then rejects "0" and "0.00".
        // Because of short-circuiting, parseDouble only runs on text that already matched.
        if (!amount.matches("^[0-9]+(\\.[0-9]{1,2})?$") || Double.parseDouble(amount) <= 0) {
            UIUtils.showToast("请输入正确的金额");
            return;
        }
        Intent data = new Intent();
        // Returned as the trimmed text, not a number, so "05.10" goes back exactly as typed.
        data.putExtra("amount", amount);
        // Trimmed like the amount; an empty string when the optional reason was left blank.
        data.putExtra("reason", reasonEdit.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
