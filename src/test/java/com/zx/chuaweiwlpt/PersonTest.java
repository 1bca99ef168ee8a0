/*
 * Tests the screens reached from the person-centre tab: settings and invitations, authentication
 * photos, drivers and cars, a paid identity check and the picture-crop screen. Native graphics
 * mode makes bitmaps hold real pixels, which the QR decode and crop checks read. A Media content
 * provider registered under the MediaStore authority maps generated ids to files for both camera
 * output and gallery picks. Each test creates users in the server store, logs in and opens a row
 * through row(), then drives screens by clicking, typing and starting the activities Robolectric
 * records. idle() sleeps real time while advancing the looper so that server answers arrive, and
 * back() hands a finished child's result to its parent.
 */
package com.zx.chuaweiwlpt;

import static com.zx.chuaweiwlpt.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zx.chuaweiwlpt.ui.CutPicActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

import server.*;

/** The person-centre tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonTest {
    /**
     * P1 is the logged-in user, and P2 serves as the referrer in one test and as the driver in
     * another.
     */
    private static final String P1 = "13900000001", P2 = "13900000002";
    private PlatformServer server;
    /**
     * Set by row() and reused by driversAndCars to open a second person-centre row from the same
     * home screen.
     */
    private Activity index;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The device's media store: gallery items, camera files (EXTRA_OUTPUT) scanned. */
    public static class Media extends ContentProvider {
        /**
         * Static and never cleared, so keys keep counting up across tests in the same JVM.
         */
        static final Map<String, String> FILES = new HashMap<>();

        static Uri item(String path) {
            // The key is "m" plus the number of entries before insertion: with two files stored,
            // the new key is "m2" and the returned Uri ends in m2.
            FILES.put("m" + FILES.size(), path);
            return Uri.parse("content://media/external/images/media/m" + (FILES.size() - 1));
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Projection and selection are ignored; the one DATA row holds the file for the Uri's
            // last segment, or null for an unknown id.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{FILES.get(u.getLastPathSegment())});
            return c;
        }

        /**
         * Registers arg as a new file and returns its content Uri under EXTRA_STREAM. photo()
         * later resolves a camera output's last segment through FILES.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, item(arg));
            return b;
        }

        /**
         * The other operations do nothing: insert returns null, and delete and update report 0
         * rows.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Store.User user(String phone, String name) {
        return server.store.createUser(phone, "abc123", "2", name);
    }

    /** Logs in, opens a person-centre row. */
    private Activity row(String phone, int id) throws Exception {
        index = Screens.start(Screens.login(server, phone, "abc123"));
        click(index, personTabTV);
        click(index, id);
        // The newly started screen is stored in nothing but the return value; index keeps the home
        // screen.
        return open(index);
    }

    private static Activity open(Activity from) throws Exception {
        Activity a = Screens.start(shadowOf(from).getNextStartedActivity());
        // The 600 idle gives the new screen's first request time to answer.
        idle(600);
        return a;
    }

    private static void back(Activity from, Activity child) throws Exception {
        // The child must already be finishing. Its own Intent identifies the pending request when
        // its result code and data are delivered to from.
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(1500);
    }

    /** Requests come back as the clock runs. */
    private static void idle(long millis) throws InterruptedException {
        // Each 50 ms step both sleeps in real time and advances the main looper, so idle(600) runs
        // 12 steps.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private static View v(Object in, int id) {
        // Any argument other than an Activity or a Dialog throws ClassCastException.
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
    }

    private static void click(Object in, int id) {
        v(in, id).performClick();
        // Running the looper afterwards makes toasts and dialogs posted by the click exist when
        // they are checked.
        ShadowLooper.idleMainLooper();
    }

    private static void tap(Object in, int id) throws Exception {
        click(in, id);
        // The extra 800 covers one server round trip.
        idle(800);
    }

    private static void dialog(int id) throws Exception {
        tap(ShadowDialog.getLatestDialog(), id);
    }

    private static void type(Object in, int id, String text) {
        ((TextView) v(in, id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View item(Activity a, int position, boolean tap) {
        AdapterView<?> list = a.findViewById(myXlistview);
        View row = list.getAdapter().getView(position, null, list);
        // The item click passes the position as both position and id, as in MessagesTest.
        if (tap) list.performItemClick(row, position, position);
        return row;
    }

    private static void deleteFirst(Activity list) throws Exception {
        click(list, rightTV);
        Activity delete = open(list);
        // Picks row 0 on the delete screen; addCarBtn serves as that screen's delete button, and
        // the deletion is then confirmed.
        item(delete, 0, false).findViewById(itemLL).performClick();
        click(delete, addCarBtn);
        dialog(ok);
        back(list, delete);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 200x100, left and right half. */
    private static String picture(File f, int left, int right) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        // Each pixel of the left 100 columns is set to left, leaving the rest as right. JPEG at
        // quality 90 shifts colours slightly, so callers check channels against thresholds rather
        // than exact values.
        for (int x = 0; x < 100; x++) for (int y = 0; y < 100; y++) b.setPixel(x, y, left);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** A photo row's camera (writes EXTRA_OUTPUT) or gallery (answers a media item). */
    private static void photo(Activity a, int row, boolean camera) throws Exception {
        click(a, row);
        dialog(camera ? capturePicTV : selectPicTV);
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // file:// scanned to an item (targetSdk < 30)
        // A camera shot is written into the file registered for the output's segment. A gallery
        // pick goes to a temp file that is answered as a new media item.
        String f = picture(camera ? new File(Media.FILES.get(out.getLastPathSegment())) : File.createTempFile("pic", ".jpg"), Color.GREEN, Color.BLUE);
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(Media.item(f)));
        idle(1200);
    }

    @Test
    public void settingsAndInvitations() throws Exception {
        // b is the user who gets referred and a is the referrer.
        Store.User b = user(P1, "李用户"), a = user(P2, "王推荐");
        Activity set = row(P1, systemSetLL);
        for (String phone : new String[]{"13900000009", P2}) { // 10018, 10016
            click(set, introduceLL);
            type(ShadowDialog.getLatestDialog(), edit_phone, phone);
            dialog(btn_confirm);
            // An unregistered phone is refused before P2 is accepted as the referrer.
            assertEquals(phone.endsWith("9") ? "推荐人手机号未注册" : "设置成功", toast());
        }
        assertEquals("(王推荐)", text(set, referrTV));

        tap(set, receivesOpIB); // 100008
        // The toggle stores isSend1 as false on the logged-in user.
        assertEquals(false, b.data.get("isSend1"));

        click(set, modifyPhoneNumberLL); // 300030, 10010
        Activity modify = open(set);
        type(modify, registPhoneNumberET, "13900000003");
        tap(modify, registIdentifyTV);
        // The SMS code is read back from the store for the new number.
        type(modify, registIdentifyET, server.store.lastSmsCode("13900000003", "11"));
        type(modify, loginPasswordET, "abc123");
        click(modify, registTV);
        idle(1000);
        // The store updates the same User object in place, so b.phone already holds the new
        // number.
        assertEquals("13900000003", b.phone);

        Activity invite = row(P2, inviteFriendsLL); // 50008
        // Logged in as P2, one invited user is shown: P1, listed under its changed phone.
        assertEquals("1人", text(invite, invite_friend_hadinvite_txt));
        click(invite, invite_friend_hadinvite_ll); // 50009
        assertTrue(Screens.texts(open(invite)).containsAll(List.of("李用户", "(13900000003)", "已注册")));
        click(invite, inviteqrLL);
        Bitmap qr = ((BitmapDrawable) ((ImageView) open(invite).findViewById(invite_friend_qrcode_image)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] px = new int[w * h];
        qr.getPixels(px, 0, w, 0, 0, w, h);
        String url = server.store.config("ANDROID_INVITATION_URL") + "?invitationCode=" + a.userId;
        // ZXing decodes the shown bitmap, and the text must equal the configured invitation URL
        // plus the referrer's id as invitationCode.
        assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());

        click(invite, inviteFriendLL); // SMS with a short link (/create.php)
        idle(1000);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("发货找车就用这个物流APP，点击注册：" + server.base() + "/s/"));
        // The SMS body carries a short link under /s/, and the first stored shortLinks row maps it
        // to the full invitation URL.
        assertEquals(url, server.store.table("shortLinks").get(0).get("url"));
    }

    @Test
    public void authenticationDataWithThreePhotos() throws Exception {
        // The user starts with no name, so the name typed on the form is the one saved.
        Store.User u = user(P1, null);
        Activity authen = row(P1, personInfoRL); // 10021
        type(authen, userNameET, "张三");
        photo(authen, userPhotoLL, true); // 300031 at once
        photo(authen, identifyLL, false);
        photo(authen, businessLicenseLL, true);
        click(authen, saveBtn); // 10020
        idle(1000);
        // After saving, checkFlag becomes "2", and each of the three picture fields names a file
        // the store holds.
        assertEquals("2", u.data.get("checkFlag"));
        for (String k : List.of("userPic", "idenPicture", "qcCerti")) assertNotNull(server.store.file((String) u.data.get(k)));

        // A second instance of the same screen must load all three images from the URLs the server
        // now returns.
        Activity again = Screens.start(new Intent(authen, authen.getClass())); // from the server's URLs
        idle(2000);
        for (int id : new int[]{userPhotoIV, identifyIV, businessLicenseIV}) assertNotNull(((ImageView) again.findViewById(id)).getDrawable());
    }

    @Test
    public void driversAndCars() throws Exception {
        user(P1, "张车主");
        user(P2, "李司机");
        Activity drivers = row(P1, myDriverLL); // 40008 type "2"
        click(drivers, addCarBtn);
        Activity add = open(drivers); // 10024, 40007
        for (String phone : new String[]{"13900000009", P2}) {
            type(add, driverPhoneET, phone);
            idle(800);
            tap(add, registerTV);
            // An unregistered phone is refused, and P2 is added as a driver.
            assertEquals(phone.endsWith("9") ? "该手机号未注册，请司机先注册" : "添加司机成功", toast());
        }
        back(drivers, add);
        assertTrue(Screens.texts(drivers).containsAll(List.of("李司机", "(13900000002)", "未绑定车辆")));
        item(drivers, 1, true); // row 0: the owner himself
        assertTrue(Screens.texts(open(drivers)).contains("李司机")); // 10021

        click(index, myCarTeamLL);
        Activity cars = open(index); // 40004
        click(cars, addCarBtn);
        add = open(cars);
        click(add, addCarNumberTV);
        dialog(net_tv_carNumberConfirm);
        // Lowercase "b123" is refused with a toast, and "B1234" is accepted.
        type(add, NumberET, "b123");
        click(add, addCarSaveBT);
        assertEquals("请填写车牌号码错误", toast());
        type(add, NumberET, "B1234");
        tap(add, carTypeTV); // 40000
        dialog(carTypeConfirm);
        click(add, selectDriverLL); // 40008 type "1"
        Activity choose = open(add);
        item(choose, 1, true);
        back(add, choose);
        // The plate is the province prefix chosen in the dialog followed by B1234.
        String plate = text(add, addCarNumberTV) + "B1234";
        tap(add, addCarSaveBT); // 40001
        back(cars, add);
        assertTrue(Screens.texts(cars).containsAll(List.of(plate, "李司机 13900000002", "去认证")));

        item(cars, 0, false).findViewById(authenTV).performClick(); // 40006, 40005
        Activity photos = open(cars);
        photo(photos, userPhotoLL, true);
        photo(photos, travelLL, false);
        tap(photos, saveBtn);
        dialog(ok);
        click(photos, leftLL);
        back(cars, photos);
        // Once its photos are saved, the car's status changes from 去认证 to 审核中.
        assertTrue(Screens.texts(cars).contains("审核中"));
        deleteFirst(cars); // 40002
        assertFalse(Screens.texts(cars).contains(plate));

        deleteFirst(drivers); // 40008 type "3", 40009
        assertFalse(Screens.texts(drivers).contains("李司机"));
    }

    @Test
    public void paidIdentityCheck() throws Exception {
        Store.User u = user(P1, "张三");
        Activity check = row(P1, authenticationLL);
        // A Latin name and a 16-digit id number are each refused with their own toast.
        for (String[] t : new String[][]{{"Tom", "110101199003071233", "请输入正确的中文姓名"}, {"张三", "1101011990030712", "身份证号码格式不正确"}}) {
            type(check, editext_name, t[0]);
            type(check, editext_authentication, t[1]);
            click(check, button_verification);
            assertEquals(t[2], toast());
        }
        type(check, editext_authentication, "");
        ((EditText) v(check, editext_authentication)).getText().append("1101 0119 9003 0712 3"); // pasted with spaces
        // The digits pasted with spaces arrive with the spaces removed, leaving 17 digits.
        assertEquals("11010119900307123", text(check, editext_authentication));
        for (int i = 0; i < 2; i++) { // 30000: < 5 yuan pays first, else 10022
            type(check, editext_authentication, "110101199003071233");
            click(check, button_verification);
            dialog(ok);
            // The first attempt leaves isAuth unset, and the second sets it.
            assertEquals(i == 1, u.data.containsKey("isAuth"));
            WalletHandlers.credit(server.store, u, 600);
        }
        assertEquals("已认证", text(check, text_authentication));
        // 600 credited, 500 paid on the second attempt, then 600 more gives 700.
        assertEquals(700L, WalletHandlers.balance(u)); // 500 paid
    }

    @Test
    public void pictureMovedAndCropped() throws Exception {
        // 200×100 red|blue shown at 2000×1000, its ratio kept: the frame stays on red 700px left, is on blue 1100px left
        String path = picture(File.createTempFile("pic", ".jpg"), Color.RED, Color.BLUE);
        // For dx 0 and -700 the centre stays red; for -1100 it is blue. The -1000 threshold in the
        // assert separates the two cases.
        for (int dx : new int[]{0, -700, -1100}) {
            Activity crop = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CutPicActivity.class)
                    .putExtra("picturePath", path).putExtra("capture", true));
            for (int action : new int[]{0, 2, 1}) // down, move, up
                v(crop, cutPicView).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? 100 : 100 + dx, 100, 0));
            click(crop, confirm);
            Bitmap out = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("INTENT_PATH"));
            // The crop result file named by INTENT_PATH is decoded, and its centre pixel is read.
            int c = out.getPixel(out.getWidth() / 2, out.getHeight() / 2);
            assertTrue(dx > -1000 ? Color.red(c) > 200 && Color.blue(c) < 50 : Color.blue(c) > 200 && Color.red(c) < 50);
        }
    }
}
