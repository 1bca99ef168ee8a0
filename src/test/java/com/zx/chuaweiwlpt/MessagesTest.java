/*
 * Drives the message tab, message detail, delete screen, push delivery and home banner against an
 * in-process PlatformServer that is started fresh for each test. setUp clears the static selection
 * set on DeleteMessageActivity and logs a fixed phone in. It keeps that login Intent and the
 * matching store user, and every test builds the home screen from that Intent. Messages are seeded
 * straight into the server store through MessageHandlers. The UI is then polled with until() until
 * adapter counts, badge text or stored send flags reach the expected values. tearDown stops the
 * server so the next test gets an empty store.
 */
package com.zx.chuaweiwlpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.ui.DeleteMessageActivity;
import com.zx.chuaweiwlpt.ui.IndexActivity;
import com.zx.chuaweiwlpt.ui.MessageDetailActivity;
import com.zx.chuaweiwlpt.ui.NoticeDetailActivity;
import com.zx.chuaweiwlpt.ui.fragment.MessageFragment;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.MessageHandlers;
import server.OrderHandlers;
import server.PlatformServer;
import server.Store.User;
import server.SystemHandlers;

/** Messages and notice pages: message tab, detail, delete, push pass-through, home banner. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private PlatformServer server;
    private User user;
    private Intent main;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // selectedMessages is reached through the class, so it is static and outlives a single
        // activity; clearing it keeps rows picked in an earlier test from counting here.
        DeleteMessageActivity.selectedMessages.clear();
        main = Screens.login(server, "13800001111", "pass1234");
        // The store user is looked up after login, so messages and push bindings below belong to
        // the account the app is signed in as.
        user = server.store.userByPhone("13800001111");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Calls Screens.settle(50) at most 60 times and stops as soon as the condition holds. The
     * closing assert turns a timeout into a test failure instead of letting the test go on against
     * stale UI.
     */
    private static void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) Screens.settle(50);
        assertTrue(condition.getAsBoolean());
    }

    private IndexActivity index() throws Exception {
        // The 300 settle gives the home screen's first requests time to answer before badges or
        // lists are read.
        IndexActivity index = (IndexActivity) Screens.start(main);
        Screens.settle(300);
        return index;
    }

    /**
     * An invisible badge reads as "" rather than its leftover text, so "12" only matches while the
     * badge is actually shown.
     */
    private static String badge(Activity index) {
        TextView v = index.findViewById(R.id.unreadCountTV);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    /**
     * Returns null if the click attached no MessageFragment; callers then fail with a
     * NullPointerException on getView().
     */
    private static MessageFragment messageTab(IndexActivity index) {
        index.findViewById(R.id.messageTabTV).performClick();
        for (Object f : index.getSupportFragmentManager().getFragments())
            if (f instanceof MessageFragment) return (MessageFragment) f;
        return null;
    }

    private static void clickRow(ListView list, int position) {
        // The row is built fresh from the adapter, and the position is passed as both position and
        // id to the item-click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Scans the stored message rows for the matching smsId and returns its sendFlag, or null when
     * no row has that id.
     */
    private static String flag(PlatformServer server, String smsId) {
        for (Map<String, Object> m : server.store.table(SystemHandlers.MESSAGES))
            if (m.get("smsId").equals(smsId)) return (String) m.get("sendFlag");
        return null;
    }

    @Test
    public void inboxPagesDetailAndMarkRead() throws Exception {
        // Twelve messages are sent: the first and ten more of type "1", then one of type "3" sent
        // last. Its content wraps the waybill number in [#...#].
        String first = MessageHandlers.send(server.store, user, "通知1", "内容1", "1", "", false);
        for (int i = 2; i <= 11; i++) MessageHandlers.send(server.store, user, "通知" + i, "内容" + i, "1", "", false);
        String last = MessageHandlers.send(server.store, user, "运单签收", "运单[#YD001#]已签收", "3", "1", false);
        IndexActivity index = index();
        // All twelve are unread, so the badge shows 12.
        assertEquals("12", badge(index));
        MessageFragment tab = messageTab(index);
        ListView list = tab.getView().findViewById(R.id.listview);
        // The first page holds 10 rows. One footer refresh brings in the remaining 2, giving 12,
        // and a second refresh finds nothing and shows the no-more-data toast.
        until(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, list.getVisibility());
        tab.onFooterRefresh((PullToRefreshView) tab.getView().findViewById(R.id.main_pull_refresh_view));
        // Advancing the main looper by a second runs any delayed work the refresh posted before
        // the count is polled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        until(() -> list.getAdapter().getCount() == 12);
        tab.onFooterRefresh((PullToRefreshView) tab.getView().findViewById(R.id.main_pull_refresh_view));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("没有数据了！", ShadowToast.getTextOfLatestToast());

        // Row 0 opens the message sent last, so the list is ordered newest first.
        clickRow(list, 0);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        List<String> texts = Screens.texts(Screens.start(next));
        assertTrue(texts.contains("运单签收"));
        // The [#YD001#] marker is shown as plain YD001 in the detail text.
        assertTrue(texts.contains("运单YD001已签收"));
        // Opening the detail moves only that message's flag to "2" and drops the badge from 12 to
        // 11, while the first message keeps "1".
        until(() -> "2".equals(flag(server, last)));
        until(() -> "11".equals(badge(index)));
        assertEquals("1", flag(server, first));
    }

    @Test
    public void deleteSelectedMessages() throws Exception {
        for (int i = 1; i <= 3; i++) MessageHandlers.send(server.store, user, "通知" + i, "内容" + i, "1", "", false);
        IndexActivity index = index();
        MessageFragment tab = messageTab(index);
        // The edit button starts DeleteMessageActivity for a result with request code 1.
        // Robolectric only records the start, so the test launches that Intent itself.
        tab.getView().findViewById(R.id.editMessageTV).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        DeleteMessageActivity delete = (DeleteMessageActivity) Screens.start(started.intent);
        ListView list = delete.findViewById(R.id.listview);
        until(() -> list.getAdapter().getCount() == 3);
        View button = delete.findViewById(R.id.deleteMessageTV);
        TextView all = delete.findViewById(R.id.rightTV);
        // With nothing selected, the delete button starts disabled.
        assertFalse(button.isEnabled());
        // rightTV toggles select-all: the first click relabels it 取消全选 and enables delete, and the
        // second click clears the selection again.
        all.performClick();
        assertEquals("取消全选", all.getText().toString());
        assertTrue(button.isEnabled());
        all.performClick();
        assertFalse(button.isEnabled());
        // Picking 2 of the 3 rows one by one leaves the label at 全选, because not every row is
        // chosen.
        clickRow(list, 0);
        clickRow(list, 2);
        assertEquals("全选", all.getText().toString());
        button.performClick();
        until(() -> list.getAdapter().getCount() == 1);
        // Newest first, rows 0 and 2 are 通知3 and 通知1, so only the middle message 通知2 remains.
        assertEquals("通知2", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.messageTitleTV)).getText().toString());
        delete.findViewById(R.id.leftLL).performClick();
        // The delete screen's result is handed back as RESULT_CANCELED, and the inbox and badge
        // still settle at the one remaining message.
        shadowOf(index).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        ListView inbox = tab.getView().findViewById(R.id.listview);
        until(() -> inbox.getAdapter().getCount() == 1);
        until(() -> "1".equals(badge(index)));
    }

    @Test
    public void pushPostsNotificationAndRefreshesHome() throws Exception {
        IndexActivity index = index();
        Map<String, Object> binding = MessageHandlers.binding(server.store, user);
        assertNotNull(binding);
        // Login has bound a push channel, and the store's binding carries the same pushRelatId the
        // app holds.
        assertEquals(binding.get("pushRelatId"), ApplicationInfo.getInstance().getPushRelatId());
        TextView pending = index.findViewById(R.id.pendingOrdersTV);
        until(() -> "(0)".equals(pending.getText().toString()));
        // One dispatch order with one waybill is seeded, and the following send passes true, so it
        // is pushed to the device as well as stored.
        OrderHandlers.putDispatchOrder(server.store, user, PlatformServer.map(), List.of(PlatformServer.map("GoodsName", "钢材")));
        MessageHandlers.send(server.store, user, "新订单", "您有新的调度单", "3", "14", true);
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Exactly one notification is posted; it is titled with the message title, and its content
        // Intent opens IndexActivity.
        assertEquals(1, posted.size());
        assertEquals("新订单", shadowOf(posted.get(0)).getContentTitle().toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(IndexActivity.class.getName(), open.getComponent().getClassName());
        // Handling the push also refreshes the home screen, moving the pending-order count from
        // (0) to (1).
        until(() -> "(1)".equals(pending.getText().toString()));

        // A pass-through without custom_content posts nothing; without a bound channel nothing arrives.
        assertTrue(PushManager.deliverMessage(index, "{\"title\":\"坏消息\"}", null));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // After stopWork the second send reaches no device, so the notification count stays at 1.
        PushManager.stopWork(index);
        MessageHandlers.send(server.store, user, "新订单", "第二单", "3", "14", true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void homeBannerOpensNoticePage() throws Exception {
        IndexActivity index = index();
        // The first ViewPager with at least one child in the decor view is taken as the banner,
        // and clicking its page 0 opens NoticeDetailActivity.
        ViewPager pager = find(index.getWindow().getDecorView(), ViewPager.class);
        assertNotNull(pager);
        pager.getChildAt(0).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity notice = Screens.start(next);
        assertTrue(Screens.texts(notice).contains("活动详情"));
        // The WebView's last loaded URL is checked against the activity path prefix, and the URL
        // itself is used as the assert message.
        String url = shadowOf((WebView) notice.findViewById(R.id.notice_detail_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.example.com/activity/"));
        // A blank address falls back to the default page.
        Activity blank = Screens.start(new Intent(index, NoticeDetailActivity.class).putExtra("url", ""));
        assertEquals("http://events.example/ad/event.html",
                shadowOf((WebView) blank.findViewById(R.id.notice_detail_webview)).getLastLoadedUrl());
    }

    @Test
    public void inboxErrorPages() throws Exception {
        MessageHandlers.send(server.store, user, "通知", "内容", "1", "", false);
        IndexActivity index = index();
        MessageFragment tab = messageTab(index);
        View error = tab.getView().findViewById(R.id.pageError);
        // The first load must show the one seeded row before the session is ended.
        until(() -> ((ListView) tab.getView().findViewById(R.id.listview)).getAdapter().getCount() == 1);
        // With the user's sessions ended, the reload triggered by clicking the error view fails,
        // and the error page becomes visible.
        server.store.endSessions(user);
        error.performClick();
        until(() -> error.getVisibility() == View.VISIBLE);
        // The server URL is pointed at loopback port 1, so the next request fails to connect and
        // the server-busy toast appears.
        System.setProperty("server.url", "http://127.0.0.1:1/intf");
        // Resetting toasts first keeps an earlier toast from satisfying the wait.
        ShadowToast.reset();
        error.performClick();
        until(() -> index.getString(R.string.server_busy).equals(ShadowToast.getTextOfLatestToast()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && ((ViewGroup) view).getChildCount() > 0) return (T) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
