/*
 * Drives the logged-in main screen end to end under Robolectric against a local PlatformServer.
 * Each test seeds the server's store, logs in through Screens.login, starts IndexActivity and then
 * works only through views, dialogs and toasts. The click, tap and step helpers each end with
 * idle, which advances the main looper so server replies are on screen before the next assertion;
 * until polls for slower results. setUp also resets static flags that outlive a single test, and
 * tearDown stops whichever server instance is current.
 */
package com.zx.chuaweiwlpt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.application.BaseApplication;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.service.SysStaticDataService;
import com.zx.chuaweiwlpt.ui.*;
import com.zx.chuaweiwlpt.ui.fragment.PersonCenterFragment;
import com.zx.chuaweiwlpt.ui.presenter.IndexActivityPresenter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.*;

import server.*;
import server.Store.User;

/** The main screen after login: tabs, order board, unread badge, person tab, update check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String PHONE = "13800000001", PASSWORD = "abc123";
    /**
     * Not final: homeShowsEmptyListRefusedChangeAndServerDown swaps in a restarted server, and
     * tearDown must stop that one.
     */
    private PlatformServer server;
    private User user;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // The name given here and the plate number put into the user's data are both asserted on
        // the person tab later.
        user = server.store.createUser(PHONE, PASSWORD, "2", "张师傅");
        user.data.put("PlateNumber", "粤A12345");
        app = RuntimeEnvironment.getApplication();
        IndexActivityPresenter.serverVersionCode = -1;   // static state of earlier tests
        PersonCenterFragment.updateChecking = IndexActivity.updateCheckEnabled = false;
    }

    @After
    public void tearDown() {
        // Stops the current instance, which may be the one restarted on the old port mid-test.
        server.stop();
    }

    @Test
    public void loginShowsFourTabsAdsAndUnreadBadge() throws Exception {
        // Two message rows are seeded, and the badge is expected to read "2" for them.
        SystemHandlers.addMessage(server.store, user, "订单", "调度单", "3");
        SystemHandlers.addMessage(server.store, user, "系统", "欢迎", "1");
        IndexActivity index = open();
        assertTrue(Screens.texts(index).containsAll(List.of("首页", "消息", "周边", "我的", "待处理")));
        assertEquals("2", text(index.getWindow(), R.id.unreadCountTV));
        // two APP_HOME_ADVERTISING_IMAGE rows: a BannerView, pages filled by Picasso
        assertEquals(View.GONE, index.findViewById(R.id.scrollDefaultAdIV).getVisibility());
        // find skips hidden views, so a match means a visible banner page already holds a
        // drawable; the clock advance in idle is what lets the delayed image arrive.
        assertNotNull(find(index.findViewById(R.id.scrollViewPageParentLL),
                v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null));
    }

    @Test
    public void orderIsAcceptedDepartedAndReceivedThroughTheTabs() throws Exception {
        String id = putOrder();
        // A second driver's order is seeded too; the pending count of "(1)" shows that only the
        // logged-in user's order is counted.
        OrderHandlers.putDispatchOrder(server.store, server.store.createUser("13800000002", "x", "2", "李"), Map.of(), null);
        IndexActivity index = open();
        // The seeded Freight of "80000" is expected as "800.00元", i.e. shown divided by 100.
        assertTrue(Screens.texts(index).containsAll(List.of("广州--深圳，共1票", "待接单", "800.00元", "(1)")));
        step(index, "接单", "您确定要接单吗？", "订单操作成功！");
        assertEquals("2", OrderHandlers.order(server.store, id).get("OrderType"));
        // counts() reads pending, in progress and history in that order: accepting moves the order
        // from pending to in progress.
        assertEquals(List.of("(0)", "(1)", "(0)"), counts(index));
        click(index, "进行中");
        step(index, "确认发车", "您确定要发车吗？", "订单操作成功！");
        assertTrue(Screens.texts(index).contains("运输中"));
        step(index, "确认收车", "您确定要收车吗？", "收车操作成功！");
        // Receiving moves the order on to the history count.
        assertEquals(List.of("(0)", "(0)", "(1)"), counts(index));
        click(index, "历史订单");
        assertTrue(Screens.texts(index).contains("已完成"));
    }

    @Test
    public void homeShowsEmptyListRefusedChangeAndServerDown() throws Exception {
        IndexActivity index = open();
        // No order exists yet, so the empty page is visible.
        assertEquals(View.VISIBLE, index.findViewById(R.id.pageEmpty).getVisibility());
        String id = putOrder();
        // Switching away and back reloads the pending list, so the order added after login shows
        // up.
        click(index, "进行中");
        click(index, "待处理");
        Map<String, Object> order = OrderHandlers.order(server.store, id);
        // Editing the store's map directly leaves the app's list stale: it still offers 接单 while
        // the server refuses it.
        order.put("OrderType", "2");   // a dispatcher changed it meanwhile
        order.put("OrderTypeName", "待发车");
        step(index, "接单", "您确定要接单吗？", "订单当前状态为待发车，不能接单");
        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.port();
        server.stop();
        click(index, "进行中");
        until(() -> index.findViewById(R.id.pageError).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.server_busy), ShadowToast.getTextOfLatestToast());
        // The old store is reused, so the order is still in state "2" and the in-progress list
        // will offer 确认发车.
        server = PlatformServer.start(port, server.store);
        tap(index, R.id.pageError);   // retry
        until(() -> Screens.texts(index).contains("确认发车"));
    }

    @Test
    public void personTabShowsUserOpensRowsAndLogsOut() throws Exception {
        IndexActivity index = open();
        // Read before logout so the last assertion can check the server dropped this session.
        String token = ApplicationInfo.getInstance().getTokenId();
        click(index, "我的");
        assertTrue(Screens.texts(index).containsAll(List.of("张师傅", PHONE, "粤A12345", "v1.0")));
        // The first tap sees an empty cache and only toasts; the file written next makes the
        // second tap clear something, show the dialog and reset the size to 0.00B.
        tap(index, R.id.clearMemory);
        assertEquals("已经清理过缓存", ShadowToast.getTextOfLatestToast());
        Files.write(Files.createDirectories(Paths.get(BaseApplication.imageLoaderDir)).resolve("a.jpg"), new byte[2048]);
        tap(index, R.id.clearMemory);
        assertEquals("清理缓存成功！", text(ShadowDialog.getLatestDialog().getWindow(), R.id.dialog_message));
        assertEquals("0.00B", text(index.getWindow(), R.id.cacheTV));

        tap(index, R.id.resetPwdLL);
        Activity reset = Screens.start(shadowOf(index).getNextStartedActivity());
        assertEquals(PHONE, text(reset.getWindow(), R.id.registPhoneNumberTV));   // ForgetPasswordActivity, logged in

        tap(index, R.id.aboutUsLL);
        Intent about = shadowOf(index).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(SystemConfigDao.getInstance(app).getConfigValue("APP_ABOUT_ME_URL"), about.getStringExtra("url"));

        // With the permission granted up front, the phone row goes straight to the confirm dialog
        // and then a tel: intent carrying the configured service number.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        tap(index, R.id.personalPhoneLL);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("tel:" + SystemConfigDao.getInstance(app).getConfigValue("APP_CUSTOM_SERVICE_PHONE"),
                shadowOf(app).getNextStartedActivity().getDataString());

        tap(index, R.id.bt_person_center_contact);
        // Logout finishes the activity, so the test polls rather than checking at once.
        until(index::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ApplicationInfo.getInstance().getIsLogin());
        assertNull(server.store.session(token));
    }

    /** Android lets a targetSdk-28 app download into any public folder; Robolectric's shadow refuses. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request, returned so callers can chain calls as with the real method.
         */
        @RealObject private DownloadManager.Request self;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dir, String subPath) {
            // Records the public directory as the base and the sub path under it, instead of
            // refusing.
            setDestinationFromBase(Environment.getExternalStoragePublicDirectory(dir), subPath);
            return self;
        }
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void updateCheckSaysUpToDateThenDownloadsNewerVersion() throws Exception {
        IndexActivity index = open();
        // The service the app started at login is built from that recorded intent and created by
        // hand; creating it sets CommonFlags.initialized.
        Robolectric.buildService(SysStaticDataService.class, shadowOf(app).getNextStartedService()).create();
        assertTrue(CommonFlags.initialized);
        click(index, "我的");
        tap(index, R.id.updateVersionLL);
        // With no published version the check ends in the new_verson toast.
        until(() -> app.getString(R.string.new_verson).equals(ShadowToast.getTextOfLatestToast()));

        // A 64-byte file with the package MIME type is stored on the server; its URL is what the
        // update must download.
        String type = "application/vnd.android.package-archive", apk = server.base() + "/files/" + server.store.putFile(new byte[64], type);
        SystemHandlers.publishVersion(server.store, 2, "0", apk, "修复了若干问题");
        tap(index, R.id.updateVersionLL);
        until(() -> ShadowDialog.getLatestDialog() != null
                && "修复了若干问题".equals(text(ShadowDialog.getLatestDialog().getWindow(), R.id.dialog_message)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The app stores the download id under updateDownloadId; -1 is returned when that key is
        // absent.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(
                PreferenceManager.getDefaultSharedPreferences(app).getLong("updateDownloadId", -1)));
        assertEquals(apk, request.getUri().toString());
        // Marking the request successful and broadcasting completion, then idling, lets the app's
        // receiver run and start an activity with the package MIME type.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        assertEquals(type, shadowOf(app).getNextStartedActivity().getType());
    }

    /**
     * Returns the new order's id; the order has one goods row.
     */
    private String putOrder() {
        return OrderHandlers.putDispatchOrder(server.store, user, Map.of("DispatchType", "2", "BeginOrgName", "广州",
                "EndOrgName", "深圳", "totalWeight", "1500", "Freight", "80000"), List.of(Map.of("GoodsName", "家电")));
    }

    private IndexActivity open() throws Exception {
        // The cast fails if login lands on any screen other than IndexActivity.
        IndexActivity index = (IndexActivity) Screens.start(Screens.login(server, PHONE, PASSWORD));
        idle();
        return index;
    }

    /** Requests come back; the clock runs (Picasso delivers after 200 ms). */
    private static void idle() throws InterruptedException {
        // Four rounds, each moving the looper clock 300 ms and then calling Screens.settle(150):
        // 1.2 s of simulated time per idle.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Screens.settle(150);
        }
    }

    /** Row button, confirm dialog, result toast. */
    private static void step(Activity a, String button, String question, String toast) throws Exception {
        click(a, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, text(dialog.getWindow(), R.id.dialog_message));
        // Cleared so until matches only a toast produced by this confirmation, not an earlier
        // toast with the same text.
        ShadowToast.reset();
        dialog.findViewById(R.id.ok).performClick();
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        idle();
    }

    /** Clicks the clickable holder of the visible text. */
    private static void click(Activity a, String label) throws Exception {
        // find returns null when no visible view has this text, and the climb below then fails;
        // the loop walks up to the nearest parent with a click listener.
        View v = find(a.getWindow().getDecorView(), x -> x instanceof TextView && label.equals(((TextView) x).getText().toString()));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        idle();
    }

    private static View find(View v, Predicate<View> match) {
        // Hidden views and everything under them are skipped; the first match in depth-first order
        // wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), match);
            if (f != null) return f;
        }
        return null;
    }

    private static List<String> counts(Activity a) {
        Window w = a.getWindow();
        return List.of(text(w, R.id.pendingOrdersTV), text(w, R.id.inTheOrderTV), text(w, R.id.historyOrdersTV));
    }

    private static String text(Window w, int id) {
        View v = w.findViewById(id);
        // Null when the window has no such view; any non-TextView found makes the cast fail.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 50 polls with Screens.settle(100) between them before the final assertion fails.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Screens.settle(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
