/*
 * Tests the scan screen end to end. Each test makes a QR picture with the app's own encoders,
 * either shown on the receive-code and invite screens or written by the receive-code screen's save
 * method, and opens CaptureActivity. It then feeds the picture to the shadow camera as NV21
 * preview frames until the screen starts another screen or finishes. setUp starts the in-process
 * server and lets the shadow media player accept the app's sounds. tearDown closes the scanner if
 * a test opened one and stops the server.
 */
package com.zx.chuaweiwlpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.ui.InviteFriendQRcodeActivity;
import com.zx.chuaweiwlpt.ui.MyOrderScanningActivity;
import com.zx.chuaweiwlpt.ui.MyReceiveCodeActivity;
import com.zx.chuaweiwlpt.ui.PayActivity;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.zxing.CaptureActivity;
import com.zx.chuaweiwlpt.zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.OrdersDetailHandlers;
import server.PlatformServer;

/** QR pictures made by the app's own encoders, held before CaptureActivity's camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    /**
     * Fresh for each test; its store holds the users, orders and config values the app then
     * fetches.
     */
    private PlatformServer server;
    /**
     * Set only by openScanner and left null in tests that never scan, which tearDown checks.
     */
    private ActivityController<CaptureActivity> scanner;
    /**
     * Every MediaPlayer created during a test, in creation order, so the last test can inspect the
     * first one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // The shadow player rejects a data source it has no media info for; answering every source
        // with an empty info lets a sound be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy follow the lifecycle order, so the scanner gives up its camera
        // before the next test.
        if (scanner != null) scanner.pause().stop().destroy();
        server.stop();
    }

    /** Opens the scan screen as its entries do; the device reports the preview surface. */
    private CaptureActivity openScanner() {
        // setup() runs create, start and resume, but the preview surface still hasn't been
        // reported as created at that point.
        scanner = Robolectric.buildActivity(CaptureActivity.class).setup();
        SurfaceView preview = scanner.get().findViewById(R.id.preview_view);
        // The shadow never makes a real surface, so surfaceCreated is called on each registered
        // callback by hand. Iterating over a copy keeps the loop intact if a callback adds or
        // removes callbacks meanwhile.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(preview.getHolder());
        }
        return scanner.get();
    }

    /** Holds the picture before the camera: preview frames until the screen reacts (at most maxFrames). */
    private boolean show(Bitmap picture, int maxFrames) throws Exception {
        Camera camera = CameraManager.get().getCamera();
        // The frame takes whatever preview size the camera parameters report, so it matches the
        // buffer size the screen expects for a frame.
        int w = camera.getParameters().getPreviewSize().width, h = camera.getParameters().getPreviewSize().height;
        Bitmap view = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(view);
        canvas.drawColor(Color.WHITE);
        // Centres the picture on white. A 200x200 code in a 640x480 frame gets its top-left corner
        // at (220, 140), leaving white margin on every side.
        canvas.drawBitmap(picture, (w - picture.getWidth()) / 2f, (h - picture.getHeight()) / 2f, null);
        int[] px = new int[w * h];
        view.getPixels(px, 0, w, 0, 0, w, h);
        // NV21 is a w*h luma plane followed by w*h/2 bytes of interleaved chroma, hence the 3/2
        // factor.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is neutral chroma; only the luma plane is overwritten below, so the frame carries a
        // grey image.
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < px.length; i++) {
            // Fixed-point luma weights summing to 256: white gives (255*256)>>8 = 255 and black
            // gives 0, so the code's modules keep full contrast.
            nv21[i] = (byte) ((Color.red(px[i]) * 77 + Color.green(px[i]) * 150 + Color.blue(px[i]) * 29) >> 8);
        }
        for (int i = 0; i < maxFrames; i++) {
            // Delivers the same frame each round, as if the camera had produced it again.
            shadowOf(camera).invokePreviewCallback(nv21);
            // The pause gives any work the frame started off the main thread time to post back
            // before the main looper runs what was posted.
            Thread.sleep(40);
            ShadowLooper.idleMainLooper();
            // peek leaves the intent in place for the caller's getNextStartedActivity. A toast
            // alone doesn't count here, so a toast case that returns true with no started screen
            // means the scanner also finished.
            if (scanner.get().isFinishing() || shadowOf(scanner.get()).peekNextStartedActivity() != null) return true;
        }
        // Reached after maxFrames frames with no reaction, which is what a picture without a code
        // should give.
        return false;
    }

    /** Lets requests come back until done (bounded). */
    private static void await(BooleanSupplier done) throws Exception {
        // At most 100 rounds of 50 ms, about five seconds. It never fails on timeout, so the
        // caller's asserts show what never arrived.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Screens.settle(50);
    }

    /** Logs in and waits until the config the login fetches (300008) is stored. */
    private void login(String phone) throws Exception {
        // Screens.login creates the user with type "1" when the store has none, so tests create
        // users first only when they need another type or a name.
        Screens.login(server, phone, "abc123");
        SystemConfigDao config = SystemConfigDao.getInstance(RuntimeEnvironment.getApplication());
        String url = server.store.config("ANDROID_INVITATION_URL");
        // The invitation URL serves as the marker that the config fetched at login has been
        // stored.
        await(() -> url.equals(config.getConfigValue("ANDROID_INVITATION_URL")));
    }

    private static Bitmap shown(Activity screen, int imageId) {
        // The cast assumes the screen set a BitmapDrawable into that ImageView.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(imageId)).getDrawable()).getBitmap();
    }

    /** A QR picture of any text, by the receive-code screen's encoder. */
    private static Bitmap qr(String text) {
        // The encoder writes to a file, so the picture goes through the app's files directory and
        // is read back; each call overwrites the same qr.jpg.
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qr.jpg").getPath();
        // 200x200 pixels, with null as the fourth argument; the assert stops the test if the
        // encoder reports failure.
        assertTrue(MyReceiveCodeActivity.saveQrCodeImage(text, 200, 200, null, path));
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void receiveCodeOfAnotherUserOpensPayScreenWithNameAndAmount() throws Exception {
        // The payee gets user type "2" and a display name, which the pay screen must show after
        // the scan.
        server.store.createUser("13900000002", "abc123", "2", "李四");
        login("13900000002");
        MyReceiveCodeActivity code = Screens.start(MyReceiveCodeActivity.class);
        code.findViewById(R.id.my_receivecode_setAmmount_txt).performClick();
        Intent ask = shadowOf(code).getNextStartedActivity();
        Activity setAmount = Screens.start(ask);
        // The set-amount form is reached by position: the content root's first child, whose child
        // 1 is the amount field and child 3 the confirm control. Reordering that layout breaks
        // this test.
        ViewGroup form = (ViewGroup) ((ViewGroup) setAmount.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(1)).setText("12.5");
        form.getChildAt(3).performClick();
        // Robolectric doesn't carry results between separately built activities, so the set-amount
        // result is handed back by hand; the shown code then includes the amount.
        shadowOf(code).receiveResult(ask, shadowOf(setAmount).getResultCode(), shadowOf(setAmount).getResultIntent());
        Bitmap picture = shown(code, R.id.my_receivecode_qrcode_img);

        server.store.createUser("13900000001", "abc123", "1", "张三");
        // The second login replaces the session, so the scan happens as the payer.
        login("13900000001");
        openScanner();
        assertTrue(show(picture, 100));
        Intent pay = shadowOf(scanner.get()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        Activity payScreen = Screens.start(pay);
        TextView name = payScreen.findViewById(R.id.tv_payfor_carOwnerName);
        // The name arrives from a server request after the pay screen starts, so the test waits
        // for it. The amount is already on the screen.
        await(() -> "李四".contentEquals(name.getText()));
        assertEquals("李四", name.getText().toString());
        assertEquals("12.5", ((TextView) payScreen.findViewById(R.id.txt_payfor_money)).getText().toString());
        // After a successful scan the scanner has started the pay screen and is finishing.
        assertTrue(scanner.get().isFinishing());
    }

    @Test
    public void receiveCodeWithoutAmountTakesTypedAmount() throws Exception {
        server.store.createUser("13900000002", "abc123", "2", "李四");
        login("13900000002");
        Bitmap picture = shown(Screens.start(MyReceiveCodeActivity.class), R.id.my_receivecode_qrcode_img);
        // This phone has no user yet, so the login creates one with type "1".
        login("13900000001");
        openScanner();
        assertTrue(show(picture, 100));
        TextView amount = Screens.start(shadowOf(scanner.get()).getNextStartedActivity()).findViewById(R.id.et_payfor_money);
        amount.setText("."); // typed first
        assertEquals("0.", amount.getText().toString());
    }

    @Test
    public void orderCodeOpensThatOrder() throws Exception {
        login("13900000005");
        String me = ApplicationInfo.getInstance().getUserId();
        // The receiver is the logged-in user; the returned map carries the generated order id.
        String orderId = (String) OrdersDetailHandlers.putGoodsOrder(server.store,
                PlatformServer.map("receiveUserId", me, "receiveMan", "王五", "goodsName", "钢材")).get("orderId");
        openScanner();
        // The order code's text holds both ids, each passed through Base64Util.encode, as
        // orderId=...&userId=....
        assertTrue(show(qr("orderId=" + Base64Util.encode(orderId) + "&userId=" + Base64Util.encode(me)), 100));
        Activity order = Screens.start(shadowOf(scanner.get()).getNextStartedActivity());
        TextView number = order.findViewById(R.id.orderNumberTV);
        // The order number fills in only once the detail request returns.
        await(() -> orderId.contentEquals(number.getText()));
        assertEquals(MyOrderScanningActivity.class, order.getClass());
        assertEquals(orderId, number.getText().toString());
        assertEquals("钢材", ((TextView) order.findViewById(R.id.goodsNameTV)).getText().toString());
    }

    @Test
    public void receiveCodeWhilePaymentIsOffShowsMaintenanceToast() throws Exception {
        // Set before login, so the config fetched at login already has payment turned off when the
        // scan is handled.
        server.store.setConfig("APP_IS_PAY", "0", "是否开通支付");
        login("13900000004");
        Bitmap picture = shown(Screens.start(MyReceiveCodeActivity.class), R.id.my_receivecode_qrcode_img);
        openScanner();
        assertTrue(show(picture, 100));
        assertEquals("二维码支付正在维护中!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner.get()).getNextStartedActivity());
    }

    @Test
    public void invitationCodeShowsAlreadyUserToast() throws Exception {
        login("13900000003");
        // The invite code of a user who is already registered and logged in.
        Bitmap picture = shown(Screens.start(InviteFriendQRcodeActivity.class), R.id.invite_friend_qrcode_image);
        openScanner();
        assertTrue(show(picture, 100));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("请邀请未注册用户。"));
        assertNull(shadowOf(scanner.get()).getNextStartedActivity());
    }

    @Test
    public void pictureWithoutCodeKeepsScanningThenForeignCodeShowsToastWithBeep() throws Exception {
        CaptureActivity screen = openScanner();
        Bitmap logo = BitmapFactory.decodeResource(screen.getResources(), R.drawable.about_logo);
        // Five frames of a picture with no code: no reaction and no toast, and the scanner goes on
        // taking frames.
        assertFalse(show(logo, 5));
        assertNull(ShadowToast.getTextOfLatestToast());
        // A code whose text the app doesn't recognise as one of its own.
        assertTrue(show(qr("https://shop.example.org/item?id=42"), 100));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("亲，不是"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The shadow vibrator records the last vibration's length, expected to be 200 ms.
        assertEquals(200L, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator.class))
                .getMilliseconds());
        // The sound may still be playing or already done when checked, so either state passes.
        assertTrue(EnumSet.of(State.STARTED, State.PLAYBACK_COMPLETED).contains(shadowOf(players.get(0)).getState())); // the beep
    }
}
