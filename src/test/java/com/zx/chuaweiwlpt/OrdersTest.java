/*
 * Follows a driver account through dispatch orders: accepting and departing from the home list,
 * the order detail with its waybills, sharing, registering exceptions with photos, stop-by-stop
 * status nodes, signing, receipts, editing pickup goods, and signing QR-scanned goods orders. Each
 * test seeds orders into the in-process server store and drives screens by clicking views. It
 * starts each Intent that Robolectric records and reads the store back through order() and bill()
 * to check what the app sent. Helpers carry the shared plumbing: row and at find list rows, tap
 * and sure wait for a toast and reset it, open starts the next recorded activity, and photo fakes
 * a camera shot.
 */
package com.zx.chuaweiwlpt;

import static com.zx.chuaweiwlpt.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.PlatformServer.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.zx.chuaweiwlpt.ui.MyOrderScanningActivity;
import com.zx.chuaweiwlpt.ui.SelectOrderActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.OrderHandlers;
import server.OrdersDetailHandlers;
import server.PlatformServer;

/** Dispatch orders from the home tab on, waybills, stops, signing, exceptions, receipts. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class OrdersTest {
    /**
     * This account is created in setUp with user type "2", and it is the one home() and
     * scannedOrderReceived log in with.
     */
    private static final String PHONE = "13800000001";
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        server.store.createUser(PHONE, "abc123", "2", "李师傅");
        // GoodsTest.MediaScanner answers MediaStore queries so captured files resolve. The camera
        // and storage permissions are granted up front so the app's permission checks pass when
        // photo() runs.
        Robolectric.setupContentProvider(GoodsTest.MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity home() throws Exception {
        // home waits for row 0 of the home list, so callers can use row(index, 0) directly without
        // polling.
        Activity index = Screens.start(Screens.login(server, PHONE, "abc123"));
        at(index, 0);
        return index;
    }

    private String put(String type, Map<String, Object>... bills) {
        // Seeds one dispatch order of the given DispatchType for the driver, with one waybill per
        // map, and returns its id. With no maps the order has no waybills, as the six extra orders
        // below do.
        return OrderHandlers.putDispatchOrder(server.store, server.store.userByPhone(PHONE), map("DispatchType", type), List.of(bills));
    }

    private Map<String, Object> order(String id) { return OrderHandlers.order(server.store, id); }

    /**
     * Returns the order's first waybill; the cast is unchecked.
     */
    private Map<String, Object> bill(String id) { return ((List<Map<String, Object>>) order(id).get("waybills")).get(0); }

    private static Object first(Map<String, Object> m, String key) { return ((List<?>) m.get(key)).get(0); }

    private static void until(BooleanSupplier done) throws Exception {
        // Allows 120 settle passes, twice the limit used in MessagesTest, because these screens
        // chain more requests.
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) Screens.settle(50);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Lets every helper accept an Activity (via its decor view), a dialog's decor view, or a
     * single row view.
     */
    private static View v(Object o) { return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : (View) o; }

    private static View dialog() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    private static View row(Object root, int i) {
        ListView list = v(root).findViewById(myXlistview);
        ListAdapter a = list == null ? null : list.getAdapter();
        // Unwrapping the header adapter makes positions count data rows only, not pull-to-refresh
        // headers or footers.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        // Returns null when the list or adapter is missing or has fewer than i+1 rows; for
        // example, i = 1 with a single row gives null. The view is built fresh, so clicks on its
        // children run the adapter's own listeners.
        return a == null || a.getCount() <= i ? null : a.getView(i, null, list);
    }

    private static View at(Object root, int i) throws Exception {
        until(() -> row(root, i) != null);
        return row(root, i);
    }

    private static void click(Object root, int id) { v(root).findViewById(id).performClick(); }

    private static String text(Object root, int id) { return ((TextView) v(root).findViewById(id)).getText().toString(); }

    private static void type(Object root, int id, String text) { ((TextView) v(root).findViewById(id)).setText(text); }

    private static void tap(Object root, int id, String toast) throws Exception {
        click(root, id);
        // The toast is reset after matching so that an identical next toast is really new, as with
        // the three node taps that each expect the same text.
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static void sure(Object root, int id, String toast) throws Exception {
        click(root, id);
        // Confirms through the ok button of the most recent dialog, which the click is expected to
        // have shown.
        tap(dialog(), ok, toast);
    }

    private static Activity open(Activity a, int id) throws Exception { return open(a, a, id); }

    /**
     * root may be a row view, but from must be the activity that actually starts the next screen,
     * because its shadow holds the recorded Intent.
     */
    private static Activity open(Activity from, Object root, int id) throws Exception {
        click(root, id);
        return Screens.start(shadowOf(from).getNextStartedActivity());
    }

    /** A photo by the camera: the strip's empty slot (if any), 拍照, the file written and uploaded. */
    private static void photo(Activity a, String uploaded) throws Exception {
        RecyclerView strip = a.findViewById(id_recyclerview_horizontal);
        if (strip != null) {
            // Measuring and laying out the strip makes RecyclerView create view holders; without
            // that, findViewHolderForAdapterPosition returns null. The last adapter position is
            // the empty add slot.
            strip.measure(0, 0);
            strip.layout(0, 0, 480, 300);
            strip.findViewHolderForAdapterPosition(strip.getAdapter().getItemCount() - 1).itemView.performClick();
        }
        click(dialog(), capturePicTV);
        IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        // A 64x48 JPEG is written to the path the app supplied in EXTRA_OUTPUT before RESULT_OK is
        // delivered, so the app finds a real file to upload.
        try (OutputStream out = new FileOutputStream(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        until(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deliveryOrderFromHomeToReceipts() throws Exception {
        String id = put("3", map("TrackingNum", "YD1", "SerialNumber", "LS1"), map("TrackingNum", "YD2", "SerialNumber", "LS2", "Address", "人民路1号"));
        Activity index = home();
        sure(row(index, 0), btn1LL, "订单操作成功！"); // 接单
        // OrderType moves from "2" after accepting, to "3" after departure, to "4" after the
        // vehicle is received below.
        assertEquals("2", order(id).get("OrderType"));
        until(() -> row(index, 0) == null); // the 待处理 list reloaded, before the tab changes
        click(index, inTheOrderLL);
        sure(at(index, 0), btn1LL, "订单操作成功！"); // 确认发车
        assertEquals("3", order(id).get("OrderType"));

        Activity detail = open(index, at(index, 0), itemLL); // detail, waybills
        // A type "3" order with two waybills is summarised as 送货，共2票.
        until(() -> "送货，共2票".equals(text(detail, goodsInfoTV)));
        at(detail, 1);
        click(detail, rightTV); // 分享
        View share = dialog();
        click(share, inviteQQLL);
        String link = (String) ShareSDK.getPlatform(QQ.NAME).lastShare.toMap().get("Text"); // the link alone
        // ShareSDK records the last share, and its Text holds the link alone, carrying this order
        // id. The SMS invitation below must contain the same link.
        assertTrue(link.contains("SHARE_ORDERS_URL?carSourceId=" + id + "&userId="));
        click(share, inviteFriendLL);
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertTrue(sms.getDataString().equals("smsto:") && sms.getStringExtra("sms_body").contains(link));
        Activity exception = open(detail, loginExceptionTV); // 登记异常
        click(exception, exceptionTypeLL);
        click(dialog(), payWayConfirm);
        click(exception, exceptionReasonLL);
        View reasons = dialog();
        // Reason grid position 0 is chosen, and it is stored below as problemReason 货物破损.
        click(((GridView) reasons.findViewById(exceptionReasonGV)).getAdapter().getView(0, null, null), exceptionReasonTV);
        click(reasons, confirm);
        // Committing without an exception picture is refused before any photo is taken.
        tap(exception, commitLL, "请选择异常图片！");
        click(exception, returnOrderIV1);
        photo(exception, "图片上传成功！");
        type(exception, contentET, "外包装受潮");
        tap(exception, commitLL, "异常信息保存成功！");
        assertEquals("货物破损", ((Map<String, Object>) first(order(id), "orderExceptions")).get("problemReason"));
        Activity stops = open(detail, bottomBtnLL1); // 开始操作
        tap(at(stops, 1), dealNameLL2, "提交订单状态失败，请稍候重试！"); // node 4 before node 1: refused
        // at(stops, 0) is fetched again for each node because the list reloads after every
        // successful submit.
        for (int node : new int[]{dealNameLL1, dealNameLL2, dealNameLL3}) tap(at(stops, 0), node, "提交订单状态成功！");
        Activity sign = open(stops, at(stops, 0), dealNameLL4); // 签收
        photo(sign, "图片上传成功");
        type(sign, contentET, "本人签收");
        click(sign, finishSignLL);
        click(dialog(), ok);
        until(sign::isFinishing);
        // After signing, the waybill's Status becomes "5" and the typed note is stored as
        // receiptsDesc.
        assertEquals("5 本人签收", bill(id).get("Status") + " " + bill(id).get("receiptsDesc"));

        Activity abnormal = open(stops, rightTV); // 登记异常
        tap(abnormal, submitBtn, "资料不完整或有误"); // blank fields
        click(abnormal, trackingNumLL);
        IntentForResult pick = shadowOf(abnormal).getNextStartedActivityForResult();
        Activity choose = Screens.start(pick.intent);
        // Row 1 of the picker is the second waybill, so the stored exception carries trackingNum
        // LS2.
        click(at(choose, 1), itemLL);
        shadowOf(abnormal).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The settle lets the picked waybill be applied to the form before the pickers run.
        Screens.settle(500);
        for (int picker : new int[]{typeLL, responsiblePartyLL}) {
            click(abnormal, picker);
            // Each picker is confirmed with its default choice, which stores type "1".
            click(dialog(), confirmTV);
        }
        type(abnormal, notesET, "外箱破损");
        photo(abnormal, "图片上传成功");
        tap(abnormal, submitBtn, "登记成功");
        Map<String, Object> kept = (Map<String, Object>) first(order(id), "exceptions");
        assertEquals("LS2 1 外箱破损", kept.get("trackingNum") + " " + kept.get("type") + " " + kept.get("Notes"));
        // Throws if imagesArray is missing or empty, so it checks that at least one image was
        // stored with the exception.
        first(kept, "imagesArray");

        Activity again = open(index, row(index, 0), itemLL); // reopened
        Activity signed = open(again, at(again, 0), itemLL); // the signed waybill
        // Row 0 of the reopened order is the signed waybill YD1.
        until(() -> "YD1".equals(text(signed, truckNumberTV)));
        Activity receipt = open(signed, returnOrderRL); // 回单
        until(() -> receipt.findViewById(linerLL1).getVisibility() == View.VISIBLE);
        Activity other = open(again, at(again, 1), itemLL);
        Activity records = open(other, rightTV); // 异常查看
        until(() -> Screens.texts(records).contains("外箱破损"));
        Activity unloading = open(other, receiveGoodsAddressTV); // 卸货信息
        until(() -> "人民路1号".equals(text(unloading, detailPlaceTV)));
        Activity transport = open(again, transportInfoTV); // 运输明细
        at(transport, 1);
        Activity back = open(transport, rightTV); // 看回单
        until(() -> ((ListView) back.findViewById(listView)).getAdapter().getCount() == 1);

        Activity complaint = Screens.start(new Intent(index, SelectOrderActivity.class).putExtra("orderComplain", true));
        // The only order is already in progress, so the pending list starts empty.
        until(() -> complaint.findViewById(pageEmpty).isShown()); // none 待处理, the order 进行中
        click(complaint, doingLL);
        at(complaint, 0);
        sure(row(index, 0), btn2LL, "收车操作成功！"); // 确认收车
        // Receiving the vehicle from the home row moves the order to type "4".
        assertEquals("4", order(id).get("OrderType"));
        // Six empty pending orders are seeded. Pages hold five, so position 5 appears only after
        // the footer refresh.
        for (int i = 0; i < 6; i++) put("1");
        click(complaint, dealingLL); // six 待处理: five a page, pulled up for the sixth
        at(complaint, 4);
        ((SelectOrderActivity) complaint).onFooterRefresh(complaint.findViewById(main_pull_refresh_view));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        at(complaint, 5);
    }

    @Test
    public void pickupOrderGoodsEditAndHistory() throws Exception {
        // The goods string lists items separated by ";" with fields separated by ":"; the sofa
        // line starts with a count of 2 and a weight of 80.
        String id = put("1", map("SerialNumber", "LS9", "goods", "沙发:2:80:1.5;茶几:1:20:0.5", "Consignor", "长沙家具厂"));
        Activity index = home();
        Activity detail = open(index, row(index, 0), itemLL);
        for (String button : new String[]{"接单", "确认发车"}) { // from the detail tab
            // The detail's bottom button relabels itself from 接单 to 确认发车 between the two
            // confirmations.
            until(() -> button.equals(text(detail, bottomBtnTV1)));
            sure(detail, bottomBtnLL1, "订单操作成功！");
        }
        assertEquals("3", order(id).get("OrderType"));
        click(index, inTheOrderLL);
        Activity running = open(index, at(index, 0), itemLL);
        Activity waybill = open(running, at(running, 0), itemLL); // pickup waybill
        until(() -> Screens.texts(waybill).contains("茶几"));
        for (String weight : new String[]{"9x", "95"}) { // 编辑: refused, then saved
            click(waybill, rightTV);
            type(dialog(), goodsNumET1, "3");
            type(dialog(), weightET1, weight);
            // Weight "9x" is refused as non-numeric, and "95" saves.
            tap(dialog(), confirm, weight.equals("95") ? "编辑成功" : "件数、重量、体积须为数字");
        }
        Map<String, Object> sofa = (Map<String, Object>) first(bill(id), "goodsList");
        // The sofa becomes count 3 and weight 95, so the order's totalCount is 3 + 1 tea table =
        // 4.
        assertEquals("3 95 4", sofa.get("Count") + " " + sofa.get("Weight") + " " + order(id).get("totalCount"));
        Activity loading = open(waybill, sendGoodsFangTV); // 装货信息
        until(() -> "长沙家具厂".equals(text(loading, companyNameTV)));

        Activity stops = open(running, bottomBtnLL1); // pickup stops, keyed by LS9
        for (int node : new int[]{dealNameLL1, dealNameLL2, dealNameLL3}) tap(at(stops, 0), node, "提交订单状态成功！");
        // After the three pickup nodes, the waybill status name reads 已装货.
        assertEquals("已装货", bill(id).get("StatusName"));
        sure(running, bottomBtnLL2, "收车操作成功！"); // from the detail tab
        until(() -> "操作详情".equals(text(running, bottomBtnTV1)));
        // All nodes are submitted within the same minute, so the loading duration reads 0 minutes.
        assertEquals("装货用时0分钟", text(at(open(running, bottomBtnLL1), 0), dealTimeTV5)); // 操作详情
    }

    private Activity scan(Map<String, Object> order) throws Exception {
        // The order id is passed in the extra the scanner would supply, and the method waits until
        // the goods name shows.
        Activity scan = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyOrderScanningActivity.class).putExtra("orderId", (String) order.get("orderId")));
        until(() -> order.get("goodsName").equals(text(scan, goodsNameTV)));
        return scan;
    }

    @Test
    public void scannedOrderReceived() throws Exception { // as CaptureActivity opens it
        Screens.login(server, PHONE, "abc123");
        // The other shipper's order requires receiveCode 123456. The driver's own order is signed
        // without a code dialog.
        Map<String, Object> others = OrdersDetailHandlers.putGoodsOrder(server.store, map("goodsName", "水泥", "receiveCode", "123456", "receiveUserId", "1"));
        Map<String, Object> mine = OrdersDetailHandlers.putGoodsOrder(server.store, map("goodsName", "砂石", "goodsOwnerId", server.store.userByPhone(PHONE).userId));
        Activity scan = scan(others);
        for (String code : new String[]{"000000", "123456"}) {
            click(scan, receivingBT);
            type(dialog(), passwordET, code);
            // The wrong code 000000 is refused, and the right one signs the order.
            tap(dialog(), ok, code.equals("000000") ? "收货验证码错误" : "签收成功");
        }
        tap(scan(mine), receivingBT, "签收成功");
        // Both maps returned when the orders were seeded now read 已完成, so signing updated them in
        // the store.
        assertEquals("已完成 已完成", others.get("orderState") + " " + mine.get("orderState"));
    }
}
