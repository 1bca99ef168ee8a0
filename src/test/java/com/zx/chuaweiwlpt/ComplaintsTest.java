/*
 * Robolectric tests for complaints about an order or another party, the user's complaint list and
 * detail, feedback, appraisals of a finished order and the credit page. Each test starts a server
 * with two users, one of type "1" and one of type "2", both with password abc123. It seeds orders
 * through static helpers of the server's handler classes and checks results in the store's tables.
 * The helpers settle the looper for fixed times after each click or screen start, and tests add
 * longer settles after submits. Results between screens are handed back by hand with
 * receiveResult.
 */
package com.zx.chuaweiwlpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import server.AppraiseHandlers;
import server.OrderHandlers;
import server.PlatformServer;
import server.Store;

/** Complaints about an order and about another party, my complaints, feedback, appraisals and credit. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {
    private PlatformServer server;
    /**
     * The dispatcher is the party complained about and appraised; the driver files complaints and
     * appraisals.
     */
    private Store.User dispatcher, driver;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        dispatcher = server.store.createUser("13800000001", "abc123", "1", "张调度");
        driver = server.store.createUser("13800000002", "abc123", "2", "李司机");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in and opens a row of the person-centre tab. */
    private static Activity row(PlatformServer server, String phone, int id) throws Exception {
        // Logs in with the password set in setUp, starts the screen that login leads to, switches
        // to the person tab and clicks the row.
        Activity index = Screens.start(Screens.login(server, phone, "abc123"));
        click(index, R.id.personTabTV);
        click(index, id);
        return open(index);
    }

    private static Activity open(Activity from) throws Exception {
        // Consumes the next started intent and settles 800 ms so the new screen's first requests
        // can finish before assertions.
        Activity a = Screens.start(shadowOf(from).getNextStartedActivity());
        Screens.settle(800);
        return a;
    }

    private static void click(Activity in, int id) throws Exception {
        in.findViewById(id).performClick();
        // A fixed 300 ms settle rather than a poll; submits that reach the server need the extra
        // settles the tests add.
        Screens.settle(300);
    }

    private static void type(Activity in, int id, String text) {
        ((TextView) in.findViewById(id)).setText(text);
    }

    private static String text(Activity in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View item(AdapterView<?> list, int position) {
        // Builds a new row from the adapter with no recycled view. Its listeners are the
        // adapter's, but the row is not in the list's view tree.
        return list.getAdapter().getView(position, null, list);
    }

    /** Ticks the first complaint type in the type dialog and confirms it. */
    private static void chooseType(Activity a) throws Exception {
        click(a, R.id.ll_complain_type);
        // The type dialog's grid; the first cell's text view is clicked to tick it, then the
        // dialog is confirmed.
        AdapterView<?> grid = ShadowDialog.getLatestDialog().findViewById(R.id.complain_gridView);
        item(grid, 0).findViewById(R.id.carLengthTV).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.complainType_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The device's gallery answers the photo pick with a picture file. */
    private static void gallery(Activity a) throws Exception {
        click(a, R.id.rl_addPhoto);
        ShadowDialog.getLatestDialog().findViewById(R.id.selectPicTV).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The picture is written into the test classpath root as a 120×80 JPEG.
        File f = new File(Screens.class.getResource("/").getPath(), "complaint.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // This content Uri is not a file path, so the screen can only reach the picture through
        // the cursor registered below.
        Uri uri = Uri.parse("content://com.android.gallery3d.provider/picasa/item/7"); // the gallery app's own item
        RoboCursor c = new RoboCursor();
        // The single DATA column gives the file path for that Uri.
        c.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        c.setResults(new Object[][]{{f.getAbsolutePath()}});
        shadowOf(a.getContentResolver()).setCursor(uri, c);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Polls at most 40 × 100 ms for the upload toast and returns without failing; the caller
        // asserts the toast.
        for (int i = 0; i < 40 && !"图片上传成功".equals(toast()); i++) Screens.settle(100);
    }

    /** Rates the appraisal items at these positions (the list's rows as the adapter binds them). */
    private static void rate(Activity a, int... positions) {
        ListView list = a.findViewById(R.id.listView);
        // Position 1 gets 4 stars and every other position gets 5, so rate(a, 0, 1) gives 5 and 4.
        // The views come from getView, so the rating reaches the screen only through what the
        // adapter binds to them.
        for (int p : positions) ((RatingBar) item(list, p).findViewById(R.id.itemGradeRB)).setRating(p == 1 ? 4 : 5);
    }

    @Test
    public void complainAboutOrderAndOtherPartyListDetailAndFeedback() throws Exception {
        // Seeds a dispatch order for the driver, naming the dispatcher's id, name and phone, and
        // keeps the returned order id.
        String orderId = OrderHandlers.putDispatchOrder(server.store, driver, PlatformServer.map("DispatchUserId", dispatcher.userId,
                "DispatchUserName", dispatcher.name, "DispatchUserPhone", dispatcher.phone, "BeginOrgName", "上海站"), null);
        Activity complain = row(server, driver.phone, R.id.complainLL);
        type(complain, R.id.et_complain_text, "司机到达后货主不在，等待三小时");
        type(complain, R.id.et_complained_name, "张三");
        type(complain, R.id.et_complained_phoneNum, "13900000009");
        click(complain, R.id.bt_complain_commit);
        assertEquals("请填写完整信息", toast()); // no order picked
        click(complain, R.id.ll_complain_orderNum); // the order list, picked for the complaint
        Intent pick = shadowOf(complain).getNextStartedActivity();
        // The order list is opened in its picking mode, marked by the orderComplain extra.
        assertTrue(pick.getBooleanExtra("orderComplain", false));
        Activity orders = Screens.start(pick);
        click(orders, R.id.dealingLL); // the 待处理 tab, whichever tab the screen reopened
        Screens.settle(800);
        ((AdapterView<?>) orders.findViewById(R.id.myXlistview)).performItemClick(null, 0, 0);
        assertEquals(1001, shadowOf(orders).getResultCode());
        shadowOf(complain).receiveResult(pick, 1001, shadowOf(orders).getResultIntent());
        assertEquals(orderId, text(complain, R.id.tv_orderNum));
        // Picking the order replaces the typed name with the order's dispatcher.
        assertEquals("张调度", text(complain, R.id.et_complained_name));
        click(complain, R.id.bt_complain_commit);
        assertEquals("请填写完整信息", toast()); // no type chosen
        chooseType(complain);
        click(complain, R.id.bt_complain_commit);
        Screens.settle(1000);
        assertEquals("投诉信息提交成功", toast());

        click(complain, R.id.rl_guid2); // another party, with a photo
        type(complain, R.id.tv_company_name, "王老板");
        type(complain, R.id.tv_company_phoneNum, "13900000003");
        chooseType(complain);
        // 250 characters are refused with the too-long toast.
        type(complain, R.id.et_complain_text, "长".repeat(250));
        click(complain, R.id.bt_complain_commit);
        assertEquals("投诉描述过长，请简写！", toast());
        type(complain, R.id.et_complain_text, "发布虚假货源");
        gallery(complain);
        assertEquals("图片上传成功", toast());
        // Once a photo is uploaded, the same area opens the picture in a viewer, whose intent
        // carries the file's URL.
        click(complain, R.id.iv_addPhoto); // the photo opens large, no longer the picker again
        assertTrue(shadowOf(complain).getNextStartedActivity().getStringExtra("pictureUrl").endsWith("complaint.jpg"));
        click(complain, R.id.bt_complain_commit);
        Screens.settle(1000);
        assertEquals("投诉信息提交成功", toast());

        List<Map<String, Object>> kept = server.store.table(AppraiseHandlers.COMPLAINTS);
        // The order complaint is row 0 of the store table and records the order id and the
        // dispatcher's phone. Row 1 is the party complaint, whose picture id names a stored file.
        assertEquals(orderId, kept.get(0).get("orderId"));
        assertEquals("13800000001", kept.get(0).get("bcBillId"));
        assertNotNull(server.store.file((String) kept.get(1).get("pictureId")));
        AdapterView<?> list = complain.findViewById(R.id.myXlistview); // switched to my complaints
        // Both complaints are listed, and row 0 is the party complaint, the later one.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("王老板", ((TextView) item(list, 0).findViewById(R.id.tv_complainedName)).getText().toString());
        list.performItemClick(null, 0, 0);
        Activity detail = open(complain);
        assertTrue(Screens.texts(detail).contains("发布虚假货源"));
        assertTrue(Screens.texts(detail).contains(kept.get(1).get("complaintTypeName")));
        // The order section is hidden for a complaint about a party.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_complained_order).getVisibility());

        click(complain, R.id.rightTV); // feedback
        Activity feedback = open(complain);
        // The text ends with a surrogate pair, which is refused.
        type(feedback, R.id.contentEdit, "很好用\uD83D\uDE00");
        click(feedback, R.id.submitBtn);
        assertEquals("内容不能包含特殊字符", toast());
        type(feedback, R.id.contentEdit, "希望增加夜间配送");
        click(feedback, R.id.submitBtn);
        Screens.settle(800);
        // A valid submit closes the feedback screen and stores the text.
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加夜间配送", server.store.table(AppraiseHandlers.FEEDBACK).get(0).get("aContent"));
    }

    @Test
    public void appraiseFinishedOrderThenAppraisedUserSeesItAndCredit() throws Exception {
        // Seeds a finished order between the driver and the dispatcher.
        AppraiseHandlers.putFinishedOrder(server.store, driver, dispatcher);
        Activity orders = row(server, driver.phone, R.id.myOrderLL); // my orders → finished → appraise
        click(orders, R.id.doneLL);
        Screens.settle(800);
        ((AdapterView<?>) orders.findViewById(R.id.myXlistview)).performItemClick(null, 0, 0);
        Intent start = shadowOf(orders).getNextStartedActivity();
        // The finished-order row starts the appraisal with the dispatcher as the appraised user.
        assertEquals(dispatcher.userId, start.getStringExtra("areUserId"));
        Activity appraise = Screens.start(start);
        Screens.settle(800);
        assertEquals("张调度", text(appraise, R.id.personUserNameTV));
        // The header shows the dispatcher's name and one completed order.
        assertEquals("成功交易1单", text(appraise, R.id.tansportNumberTV));
        rate(appraise, 0, 1);
        click(appraise, R.id.commentComfirmLL);
        // Two of three items are rated, so the submit is refused.
        assertEquals("还有未评分项", toast()); // an item not rated
        rate(appraise, 2);
        // 101 characters are refused with the too-long toast.
        type(appraise, R.id.orderCommentContentET, "好".repeat(101));
        click(appraise, R.id.commentComfirmLL);
        assertEquals("点评内容过长，请简写", toast());
        // The dispatcher's received list later shows this text with the space removed.
        type(appraise, R.id.orderCommentContentET, "装卸 及时，态度好");
        click(appraise, R.id.commentComfirmLL);
        Screens.settle(1000);
        assertEquals("评价成功！", toast());
        assertTrue(appraise.isFinishing());
        // Reusing the same start intent appraises the same order again, and the server answers
        // with the already-appraised toast.
        Activity again = Screens.start(start); // the same order a second time: the server refuses
        Screens.settle(800);
        rate(again, 0, 1, 2);
        click(again, R.id.commentComfirmLL);
        Screens.settle(1000);
        assertEquals("该订单已评价", toast());

        Activity received = row(server, dispatcher.phone, R.id.myAppraiseLL);
        List<String> texts = Screens.texts(received);
        assertTrue(texts.contains("李司机"));
        assertTrue(texts.contains("装卸及时，态度好"));
        Activity credit = row(server, dispatcher.phone, R.id.myCreditLL); // 1 order (2) + 1 good appraisal (5)
        assertEquals("7", text(credit, R.id.totalMarkTV));
        assertEquals("1次", text(credit, R.id.dealGoodAppriseNumberTV));
        assertEquals("(1次)", text(credit, R.id.AppriseGoodType2));
        assertEquals("(0次)", text(credit, R.id.AppriseBadType2));
        assertEquals("(0次)", text(credit, R.id.AppriseBadType3)); // unloading rated 5: a good count, not a bad one
        // One appraisal rated 5 on all three items leaves the bad counts at zero.
        assertEquals(1.0f, ((RatingBar) credit.findViewById(R.id.appriseRatingBar)).getRating(), 0f); // level 2
    }
}
