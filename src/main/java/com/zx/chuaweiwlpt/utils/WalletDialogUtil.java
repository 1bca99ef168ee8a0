/*
 * Builds the wallet payment dialog text and shows it through DialogUtil. The payment amount is
 * compared with the sum of cash and red packet. When the amount is too large, an
 * insufficient-balance dialog with the pay-button listener is shown. Otherwise the red packet is
 * used first, the remainder comes from cash, and the dialog shows the per-source spend and what is
 * left, with payCallback attached.
 */
package com.zx.chuaweiwlpt.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;

import com.zx.chuaweiwlpt.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 选择支付中的钱包对话框的工具类
 */
public class WalletDialogUtil {
    /**
     * The payDialog argument is replaced by the dialog returned from DialogUtil, and that new
     * dialog is returned.
     */
    public static Dialog showWalletPaymentDialog(
            Activity activity,
            Dialog payDialog,
            String dialogTitle,
            double wallet,
            double cash,
            double red_packet,
            String orderId,
            View.OnClickListener OnPayButtonClickListener,
            View.OnClickListener payCallback,
            View.OnClickListener onClickListener
    ) {
        // The NUM placeholder takes the combined balance of cash plus red packet.
        String sum_text = StringUtils.replaceEach(UIUtils.getStringRes(R.string.wallet_money),
                new String[]{"NUM"},new String[]{DecimalUtil.formatPrice(cash + red_packet)});//总余额
        // Equality counts as affordable: paying 60 from 50 cash and 10 red packet takes the else
        // branch.
        if (wallet > cash + red_packet) {//支付金额大于总余额，余额不足
            payDialog = DialogUtil.showPaymentSelectDialog(activity, wallet, cash, dialogTitle,
                    "", UIUtils.getStringRes(R.string.lack_of_balance), Html.fromHtml(sum_text).toString(),
                    "", orderId, OnPayButtonClickListener, onClickListener);
        } else {//余额显示
            double w_cash_pay;
            double w_cash_strip;
            double w_red_pay;
            double w_red_strip;
            String red_text;
            // Example: paying 30 from 10 red packet and 50 cash uses all 10 of the red packet (0
            // left) and 20 of the cash (30 left).
            if (wallet > red_packet) {//先使用红包余额，再使用现金
                w_cash_pay = wallet - red_packet;//使用现金部分
                w_cash_strip = cash - w_cash_pay;//剩余的现金部分

                w_red_pay = red_packet;//红包开销
                w_red_strip = 0;//剩余的红包

            } else {
                // Example: paying 8 from 10 red packet uses 8 of the red packet (2 left) and none
                // of the cash (all 50 left).
                w_cash_strip = cash;//现金流程不变
                w_red_pay = wallet;//红包和原来的钱包一样
                w_red_strip = red_packet - wallet;//剩余的红包
                w_cash_pay=0;
            }
            //用红包部分
            if (red_packet == 0) {
                red_text = "";
            } else {
                String red_packet_wallet = UIUtils.getStringRes(R.string.red_packet_wallet_money);
                // NUM takes the amount spent and BLANCE the amount left; the cash template below
                // uses the same two placeholders.
                String replace_string = StringUtils.replaceEach(red_packet_wallet,
                        new String[]{"NUM","BLANCE"},
                        new String[]{
                                DecimalUtil.formatPrice(w_red_pay),
                                DecimalUtil.formatPrice(w_red_strip)
                        });
                red_text = replace_string;
            }
            //现金部分
            String replace_string_cash = StringUtils.replaceEach(UIUtils.getStringRes(R.string.cash_wallet_money),
                    new String[]{"NUM","BLANCE"},
                    new String[]{
                            DecimalUtil.formatPrice(w_cash_pay),
                            DecimalUtil.formatPrice(w_cash_strip)
                    });
            String cash_text = replace_string_cash;
            // Html.fromHtml removes markup, so DialogUtil receives plain text for the total,
            // red-packet and cash lines.
            payDialog = DialogUtil.showPaymentSelectDialog(activity, wallet, cash, dialogTitle, "",
                    Html.fromHtml(sum_text).toString(), Html.fromHtml(red_text).toString(),
                    Html.fromHtml(cash_text).toString(), orderId, payCallback, onClickListener);
        }

        return payDialog;
    }

}
