/*
 * Tests the wallet jobs a logged-in user reaches from the main screen's person tab. These are
 * binding and unbinding a bank card, top-ups, withdrawals, changing the pay password, paying
 * another user's receive code and paying a scanned order. Each test seeds users and money in the
 * in-process server's store, drives the real screens with clicks and typed text, and checks both
 * the screens and the store's balances in fen. The helpers wait in bounded loops for requests to
 * come back, then build the next started activity from its intent, because Robolectric doesn't
 * switch screens on its own.
 */
package com.zx.chuaweiwlpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CityAddressCommonBean;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.OrdersDetailHandlers;
import server.PlatformServer;
import server.Store;
import server.Store.User;
import server.WalletHandlers;

/** The wallet jobs (inventory E §1) from the main screen's person-centre tab against the in-process server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * user() gives these two phones different display names, which the pay and bill screens show.
     */
    private static final String A = "13800138001", B = "13800138002";
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // ApplicationInfo is a singleton with a private constructor. A fresh instance per test
        // drops the previous test's session and flags, such as the check flag the withdraw test
        // sets.
        Constructor<ApplicationInfo> c = ApplicationInfo.class.getDeclaredConstructor();
        c.setAccessible(true);
        ApplicationInfo.setApplicationInfo(c.newInstance());
        server = Screens.startServer();
        // Lets the shadow media player accept any source, as the scan screen's sound needs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private Store st() { return server.store; }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void until(BooleanSupplier ok) throws Exception {
        // At most about five seconds (100 rounds of 50 ms); unlike a plain wait, the assert then
        // fails the test if the condition still doesn't hold.
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) Screens.settle(50);
        assertTrue(ok.getAsBoolean());
    }

    private static Activity next(Activity a) throws Exception {
        // Waits until an intent exists, then takes it and builds that activity with it.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return Screens.start(shadowOf(a).getNextStartedActivity());
    }

    private static String text(Activity a, int id) { return text(a.findViewById(id)); }

    /** The user taps into the field and types. */
    private static void type(Activity a, int id, String s) {
        // Focus is set before typing, so screens that react to the focused field see the same
        // state as after a tap.
        shadowOf(a).setCurrentFocus(a.findViewById(id));
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    private static Activity open(Activity a, int id) throws Exception {
        click(a, id);
        return next(a);
    }

    private static void submit(Activity a, int id, String s) {
        type(a, id, s);
        click(a, R.id.nextStepTV);
    }

    private static void enter(Activity a, String pwd) { submit(a, R.id.passwordInputView, pwd); }

    /**
     * Waits until the latest toast equals s; a toast with other text keeps the wait going.
     */
    private static void toast(String s) throws Exception { until(() -> s.equals(ShadowToast.getTextOfLatestToast())); }

    private static String res(int id) { return UIUtils.getStringRes(id); }

    private static View dialog(int id) throws Exception {
        // The dialog may open only after a request returns, so the wait covers showing and finding
        // the view.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && view(id) != null);
        return view(id);
    }

    private static View view(int id) { return ShadowDialog.getLatestDialog().findViewById(id); }

    private static String text(View v) { return ((TextView) v).getText().toString(); }

    private static View row(Activity a, int n) throws Exception {
        ListView list = a.findViewById(R.id.listview);
        until(() -> list.getAdapter().getCount() == n);
        // Only position 0's view is built, once the adapter holds exactly n rows; any other count
        // times out.
        return list.getAdapter().getView(0, null, list);
    }

    private static void password(String s) throws Exception {
        ((TextView) dialog(R.id.passwordInputView)).setText(s);
        Dialog d = ShadowDialog.getLatestDialog();
        until(() -> !d.isShowing());
    }

    /**
     * Every user logs in with "abc123" and has type "2". pwd is the pay password, null for none,
     * and fen is the starting balance: 10000 fen shows as "100.00".
     */
    private User user(String phone, String pwd, long fen) {
        User u = st().createUser(phone, "abc123", "2", phone.equals(B) ? "李四" : "张三");
        u.payPassword = pwd;
        // Zero adds nothing.
        if (fen > 0) WalletHandlers.credit(st(), u, fen);
        return u;
    }

    /** Logs in, opens the person-centre tab and its wallet row; waits for the balance. */
    private Activity wallet(String phone, String balance) throws Exception {
        // Screens.login returns the main screen's intent, which is built here before the person
        // tab is tapped.
        Activity index = Screens.start(Screens.login(server, phone, "abc123"));
        click(index, R.id.personTabTV);
        Activity w = open(index, R.id.myWalletLL);
        // The balance comes from a request, so the screen is returned only once its text equals
        // the expected value.
        until(() -> text(w, R.id.changeValue).equals(balance));
        return w;
    }

    private static Activity scan(Activity w, String code) throws Exception {
        CaptureActivity camera = (CaptureActivity) open(w, R.id.wallet_scanning_ll);
        // Calls the decode callback directly with the code's text and no bitmap, so no camera
        // frames are needed.
        camera.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        return next(camera);
    }

    /** Pays from the balance dialog with the password; the result page says paid. */
    private static void payWith(Activity pay, String pwd) throws Exception {
        // paymentMethod1RL is the balance option in the payment dialog.
        dialog(R.id.paymentMethod1RL).performClick();
        password(pwd);
        Activity done = next(pay);
        assertTrue(Screens.texts(done).contains(res(R.string.paymoney_detail_success)));
        click(done, R.id.nextStepTV);
    }

    @Test
    public void bindListAndUnbindBankCard() throws Exception {
        User u = user(A, null, 0);
        Activity w = wallet(A, "0.00");
        Activity bind = open(w, R.id.wallet_bankcard_ll);
        // Submitting the empty form must give the incomplete-data toast.
        click(bind, R.id.nextStepTV);
        toast(res(R.string.data_incomplete_or_error));
        type(bind, R.id.cardHolderET, "张三");
        type(bind, R.id.bankCardNumberET, "6222020200112233445");
        type(bind, R.id.phoneNumberET, A);
        type(bind, R.id.idcardnumberET, "11010119900307777X");
        click(bind, R.id.cardTypeRL);
        // Confirms the card type dialog with the choice it opens on.
        dialog(R.id.confirmTV).performClick();
        click(bind, R.id.bankAttributionRL);
        CityAddressCommonBean place = new CityAddressCommonBean(); // the address screen's answer
        place.setProvinceText("北京");
        place.setCityText("北京市");
        // -1 is Activity.RESULT_OK. The address screen's answer is handed back by hand, as a bean
        // and its text.
        shadowOf(bind).receiveResult(shadowOf(bind).getNextStartedActivity(), -1, new Intent().putExtra("resultAddressBean", place)
                .putExtra("resultAddressText", "北京 北京市"));
        click(bind, R.id.nextStepTV);
        until(bind::isFinishing);
        Activity cards = open(w, R.id.wallet_bankcard_ll);
        View row = row(cards, 1);
        // The 19 digits read 6222 0202 0011 2233 445 in groups of four. Every digit but the last
        // four is masked, giving **** **** **** ***3 445.
        assertEquals("**** **** **** ***3 445", text(row.findViewById(R.id.bankCardNumberTV)));
        row.findViewById(R.id.bankCardItemRL).performClick();
        Activity card = next(cards);
        click(card, R.id.unBoundTV);
        dialog(R.id.ok).performClick();
        until(card::isFinishing);
        // Unbinding removes the card from the user's data in the store.
        assertNull(u.data.get("bankCard"));
    }

    @Test
    public void topUpStaysUnpaidUntilTheChannelPays() throws Exception {
        User u = user(A, null, 0);
        Activity w = wallet(A, "0.00");
        Activity top = open(w, R.id.wallet_recharge_ll);
        // 60000 is above the 50000 yuan limit the toast names.
        submit(top, R.id.moneyET, "60000");
        toast("充值金额不能超过50000元");
        // 10.29 yuan is 1029 fen, the balance expected after the one round the channel pays.
        type(top, R.id.moneyET, "10.29");
        List<Map<String, Object>> flows = st().table(WalletHandlers.FLOWS);
        // Each round creates one top-up flow. In rounds 0 and 2 the pay screen starts a further
        // screen whose result is handed back, and in round 1 it does not.
        for (int way = 0; way < 3; way++) { // UnionPay, WeChat, UnionPay paid by the channel
            click(top, R.id.nextStepTV);
            dialog(way == 1 ? R.id.paymentMethod1RL : R.id.paymentMethod2RL).performClick();
            Activity pay = next(top);
            if (way != 1) {
                until(() -> shadowOf(pay).peekNextStartedActivity() != null);
                Intent union = shadowOf(pay).getNextStartedActivity();
                Activity sdk = Screens.start(union);
                // By round 2 three flows exist and index 2 is this round's. Marking it paid before
                // the result comes back lets the screen find it paid.
                if (way == 2) WalletHandlers.markPaid(st(), (Long) flows.get(2).get("flowId"));
                shadowOf(pay).receiveResult(union, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
            }
            // The unpaid rounds leave the pay screen showing the recharge error; only the paid
            // round finishes the top-up screen.
            until(way < 2 ? () -> text(pay, R.id.payTipsTV).equals(res(R.string.recharge_error)) : top::isFinishing);
        }
        // Only the paid round counts: 1029 fen.
        assertEquals(1029L, WalletHandlers.balance(u));
    }

    @Test
    public void withdrawAndChangePayPasswordCountWrongPasswords() throws Exception {
        // 10000 fen starts the balance at "100.00".
        User u = user(A, "135790", 10000);
        u.data.put("isBank", "Y");
        Activity w = wallet(A, "100.00");
        // While the check flag isn't set to the verified value, the withdraw row opens this dialog
        // instead of a screen.
        click(w, R.id.wallet_withdraw_ll); // unverified: the authentication dialog
        dialog(R.id.ok);
        // With the flag set directly, the next tap opens the withdraw screen.
        ApplicationInfo.getInstance().setCheckFlag("5"); // verified (area F's jobs)
        Activity out = open(w, R.id.wallet_withdraw_ll);
        submit(out, R.id.moneyET, "200");
        // 200 yuan exceeds the 100 yuan balance, which the toast shows as "100.0元".
        toast(res(R.string.wallet_advance_money_tip) + "100.0元");
        type(out, R.id.moneyET, "30.29");
        // Each wrong password goes through a fresh password dialog.
        for (String pwd : new String[]{"000000", "111111"}) {
            click(out, R.id.nextStepTV);
            password(pwd);
        }
        toast("支付密码错误，今日还可输入3次");
        // The store counts wrong pay passwords per day: two here.
        assertEquals(2, st().today(u, Store.PAY_PWD_ERRORS));
        click(out, R.id.nextStepTV); // from the 2nd error on: SMS code and password
        Activity code = next(out);
        until(() -> st().lastSmsCode(A, "3") != null);
        // The SMS code is read from the store, as sent for type "3".
        type(code, R.id.identyfiyET, st().lastSmsCode(A, "3"));
        type(code, R.id.payPasswordInputView, "135790");
        assertTrue(Screens.texts(next(code)).contains("支付金额：30.29元"));
        // 30.29 yuan is 3029 fen, leaving 6971.
        assertEquals(10000 - 3029, WalletHandlers.balance(u));
        click(w, R.id.selectItemTV); // the menu's "change pay password"
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        Activity check = next(w);
        enter(check, "111111");
        toast(res(R.string.old_password_error));
        // Wrong old passwords are counted apart from the wrong pay passwords above.
        assertEquals(1, st().today(u, Store.MODIFY_PWD_ERRORS));
        enter(check, "135790");
        Activity set = next(check);
        // The new password is entered on two screens in turn and must match.
        enter(set, "975310");
        enter(next(set), "975310");
        toast(res(R.string.set_pay_password_success));
        // The store now holds the new pay password.
        assertEquals("975310", u.payPassword);
    }

    @Test
    public void payAnotherUserByScanningTheirReceiveCode() throws Exception {
        // The payer starts with 5000 fen (50.00 yuan) and the payee with nothing.
        User payee = user(B, null, 0), payer = user(A, null, 5000);
        Activity mine = open(wallet(B, "0.00"), R.id.wallet_receive_ll);
        click(mine, R.id.my_receivecode_setAmmount_txt);
        Intent ask = shadowOf(mine).getNextStartedActivity();
        Activity amount = Screens.start(ask);
        // The same position-based form access as in ScanTest: child 1 is the amount field and
        // child 3 confirms.
        ViewGroup form = (ViewGroup) ((ViewGroup) amount.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(1)).setText("12.34");
        form.getChildAt(3).performClick();
        shadowOf(mine).receiveResult(ask, shadowOf(amount).getResultCode(), shadowOf(amount).getResultIntent());
        assertEquals("12.34元", text(mine, R.id.my_receivecode_setamount_txt));
        // Reflection reads the private text the screen encoded, so the scan can hand it straight
        // to the decode callback.
        Field qr = mine.getClass().getDeclaredField("qrContent"); // the text of the code on the screen
        qr.setAccessible(true);

        Activity w = wallet(A, "50.00");
        Activity pay = scan(w, (String) qr.get(mine));
        until(() -> text(pay, R.id.tv_payfor_carOwnerName).equals("李四"));
        // Paying without a pay password first opens the set-password screen, then a repeat screen.
        click(pay, R.id.ll_payfor_btn); // no pay password yet: set one first
        Activity set = next(pay);
        enter(set, "246810");
        Activity again = next(set);
        enter(again, "246811"); // the repeat differs
        // A repeat that differs shows the error text and stays on the repeat screen.
        assertEquals(View.VISIBLE, again.findViewById(R.id.errorTV).getVisibility());
        enter(again, "246810");
        next(again);
        assertEquals("246810", payer.payPassword);
        click(pay, R.id.ll_payfor_btn);
        payWith(pay, "246810");
        // 5000 - 1234 leaves 3766 fen; the payee gains exactly 1234.
        assertEquals(5000 - 1234, WalletHandlers.balance(payer));
        assertEquals(1234, WalletHandlers.balance(payee));
        List<Map<String, Object>> rows = st().table(WalletHandlers.RECORDS);
        // The newest record is the payee's side of the payment.
        assertEquals("收款-张三", rows.get(rows.size() - 1).get("subjectName"));

        Activity bill = open(w, R.id.wallet_bill_ll);
        // Waits for two bill rows; the first row is the payment out, shown as -12.34.
        View row = row(bill, 2);
        assertEquals("付款给李四", text(row.findViewById(R.id.itemTitleTV)));
        assertEquals("-12.34", text(row.findViewById(R.id.recordeInfoTV)));
    }

    @Test
    public void payScannedOrderFromWalletNeedsEnoughBalance() throws Exception {
        User receiver = user(A, "135790", 0), driver = user(B, null, 0);
        // The receiver must pay 25.50 yuan for the order, which goes to the car owner.
        Map<String, Object> order = OrdersDetailHandlers.putGoodsOrder(st(), PlatformServer.map("receiveUserId",
                receiver.userId, "carsOwerId", driver.userId, "orderAccount", "25.50"));
        Activity w = wallet(A, "0.00");
        Activity scanned = scan(w, "orderId=" + Base64Util.encode((String) order.get("orderId")) + "&userId=" + Base64Util.encode(receiver.userId));
        until(() -> text(scanned, R.id.orderNumberTV).equals(order.get("orderId")));
        click(scanned, R.id.receivingBT);
        dialog(R.id.ok).performClick(); // 立即支付
        Activity pay = next(scanned);
        click(pay, R.id.ll_payfor_btn);
        // With a balance of 0 the dialog reports too little money, and picking the balance option
        // opens a top-up screen flagged isRecharge.
        assertEquals(res(R.string.lack_of_balance), text(dialog(R.id.walletAccountTV1)));
        dialog(R.id.paymentMethod1RL).performClick();
        assertTrue(next(pay).getIntent().getBooleanExtra("isRecharge", false));
        // 3000 fen covers the 2550 fen order.
        WalletHandlers.credit(st(), receiver, 3000);
        click(pay, R.id.ll_payfor_btn);
        assertEquals(View.VISIBLE, dialog(R.id.walletAccountTV3).getVisibility());
        // Each wrong password ends on a failure page before the pay button is tapped again.
        for (String wrong : new String[]{"000000", "111111"}) {
            dialog(R.id.paymentMethod1RL).performClick();
            password(wrong);
            next(pay); // the failure page
            click(pay, R.id.ll_payfor_btn);
        }
        dialog(R.id.paymentMethod1RL).performClick(); // from the 2nd error on: SMS code and password, still the order
        Activity code = next(pay);
        until(() -> st().lastSmsCode(A, "3") != null);
        type(code, R.id.identyfiyET, st().lastSmsCode(A, "3"));
        type(code, R.id.payPasswordInputView, "135790");
        // With the SMS code and the right password the order is paid.
        assertTrue(Screens.texts(next(code)).contains(res(R.string.paymoney_detail_success)));
        // 3000 - 2550 leaves 450 fen; the car owner gets 2550 and the order's payState becomes
        // "1".
        assertEquals(450, WalletHandlers.balance(receiver));
        assertEquals(2550, WalletHandlers.balance(driver));
        assertEquals("1", order.get("payState"));
    }
}
