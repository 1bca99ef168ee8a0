/*
 * Robolectric tests that drive the account screens against an in-process server: password login,
 * SMS-code login, registration, password reset, the third-party login buttons, the help dialog and
 * the back key. setUp installs a new ApplicationInfo and starts a server for each test, and
 * tearDown stops it, so no login state or stored user carries between tests. Each test seeds the
 * server's store, types into views of the login screen's fragments or of started activities, and
 * clicks. The bounded wait in until and click ends on a toast or a finishing activity. Each test
 * then asserts on the toast text, the next started activity, the ApplicationInfo singleton and the
 * server store.
 */
package com.zx.chuaweiwlpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.ui.ForgetPasswordActivity;
import com.zx.chuaweiwlpt.ui.IndexActivity;
import com.zx.chuaweiwlpt.ui.LoginActivity;
import com.zx.chuaweiwlpt.ui.MainActivity;
import com.zx.chuaweiwlpt.ui.RegisterActivity;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.fragment.LoginCodeFragment;
import com.zx.chuaweiwlpt.ui.fragment.PasswordLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.PlatformServer;
import server.Store;

/** The account jobs from the login screen against the in-process server (inventory B §1). */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * All tests use the same phone number; the store is new in each test because setUp starts a
     * new server.
     */
    private static final String PHONE = "13800000001";
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // The no-argument constructor is not public, so reflection makes it accessible and builds
        // a new instance before any screen starts.
        Constructor<ApplicationInfo> c = ApplicationInfo.class.getDeclaredConstructor();
        c.setAccessible(true);
        ApplicationInfo.setApplicationInfo(c.newInstance());
        // One server per test; tearDown stops it, so users, codes and sessions never outlive a
        // test.
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void until(BooleanSupplier done) throws Exception {
        // Polls at most 100 times with a 50 ms settle each, about 5 seconds in all. It returns
        // quietly if the condition never holds, which leaves the caller's next assertion to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Screens.settle(50);
        }
    }

    private static View page(LoginActivity login, Class<?> cls) {
        // Returns the view of the first attached support fragment of that class, or null when none
        // is attached; callers use the result directly.
        for (Object f : login.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return ((android.support.v4.app.Fragment) f).getView();
            }
        }
        return null;
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks, then waits (bounded) for a toast or a started activity. */
    private static String click(View root, int id, Activity a) throws Exception {
        // Resets the toast record first so that the count only reflects this click. Otherwise an
        // older toast would end the wait at once and its text would be returned.
        ShadowToast.reset();
        root.findViewById(id).performClick();
        // The wait ends on a toast or on the activity finishing. A click that only starts another
        // activity runs the full bounded wait.
        until(() -> ShadowToast.shownToastCount() > 0 || a.isFinishing());
        // This is null when the click showed no toast, which is what the tests that only check the
        // started activity ignore.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String started(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the intent after it or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** SMS_RECEIVED as the phone delivers it: one SMS-DELIVER PDU (3GPP, UCS-2 text). */
    private static void deliverSms(String body) {
        // The message text is carried as UCS-2, which is UTF-16BE. Its byte count becomes the
        // length byte after the fixed header, so a 10-character body gives 20.
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The fixed header bytes plus the length byte make exactly the 17 bytes written here. The
        // encoded text follows them directly.
        pdu.write(new byte[]{0, 4, 6, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0, 8, 0x52, 0x60, 0x11, 0x21, 0x43, 0, 0x23,
                (byte) ud.length}, 0, 17);
        pdu.write(ud, 0, ud.length);
        // The broadcast uses the action and the "pdus"/"format" extras under which the platform
        // hands received SMS to receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        // Idling the main looper delivers the broadcast before returning, so callers can assert on
        // the filled field immediately.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordLoginChecksRefusesThenSavesSessionAndConfig() throws Exception {
        server.store.createUser(PHONE, "secret1", "2", "张三");
        server.store.setConfig("APP_CUSTOM_SERVICE_PHONE", "400-123-4567", "客服电话");
        // The first-run flag is committed as false before MainActivity starts, because the cast
        // below expects Screens.follow to land on LoginActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("cwlptShareperference", 0).edit()
                .putBoolean("isFirstIn", false).commit();
        LoginActivity login = (LoginActivity) Screens.follow(Screens.start(MainActivity.class), 7);
        View p = page(login, PasswordLoginFragment.class);
        type(p, R.id.loginPhoneNumberET, "");
        type(p, R.id.loginPasswordET, "secret1");
        // An empty phone with a valid password is refused with a toast before any password check.
        assertEquals("手机号码不能为空", click(p, R.id.loginBtn, login));
        type(p, R.id.loginPhoneNumberET, PHONE);
        type(p, R.id.loginPasswordET, "wrong!");
        assertEquals("密码错误", click(p, R.id.loginBtn, login));
        // A wrong password shows a toast and leaves the session logged out.
        assertFalse(ApplicationInfo.getInstance().isLogin());
        type(p, R.id.loginPasswordET, "secret1");
        p.findViewById(R.id.autoLoginCB).performClick(); // 自动登录 unticked: the password is not kept
        click(p, R.id.loginBtn, login);
        assertEquals(IndexActivity.class.getName(), started(login));
        ApplicationInfo info = ApplicationInfo.getInstance();
        assertTrue(info.isLogin());
        assertEquals("", info.getPassWord());
        // The logged-in user id matches the store's user, and the token id names a live server
        // session.
        assertEquals(server.store.userByPhone(PHONE).userId, info.getUserId());
        assertNotNull(server.store.session(info.getTokenId()));
        // The cached copy stored under "applicationInfo" carries the same token as the singleton.
        assertEquals(info.getTokenId(), ((ApplicationInfo) BaseActivity.dataHelper.getAsObject("applicationInfo")).getTokenId());
        // the login refreshed the system config (300008 → SystemConfigDao); push bound with the manifest key
        SystemConfigDao dao = SystemConfigDao.getInstance(login);
        // The config refresh runs asynchronously after login, so the test waits for the value
        // before asserting on it.
        until(() -> "400-123-4567".equals(dao.getConfigValue("APP_CUSTOM_SERVICE_PHONE")));
        assertEquals("400-123-4567", dao.getConfigValue("APP_CUSTOM_SERVICE_PHONE"));
        assertFalse(info.getPushAppId() == null || info.getPushAppId().isEmpty());
    }

    @Test
    public void codeLoginFetchesCodeRefusesWrongAndExpiredAndFillsFromSms() throws Exception {
        server.store.createUser(PHONE, "secret1", "1", null);
        LoginActivity login = Screens.start(LoginActivity.class);
        // rl_guid2 switches the login screen to the SMS-code page.
        login.findViewById(R.id.rl_guid2).performClick();
        View p = page(login, LoginCodeFragment.class);
        type(p, R.id.loginPhoneNumberET, PHONE);
        p.findViewById(R.id.register_getcaptcha_txt).performClick();
        // Waits until the server has stored a code for this phone under type "1".
        until(() -> server.store.lastSmsCode(PHONE, "1") != null);
        String code = server.store.lastSmsCode(PHONE, "1");
        // Types a code that is sure to differ from the real one: 222222 if the real code is
        // 111111, otherwise 111111.
        type(p, R.id.register_captcha_edit, code.equals("111111") ? "222222" : "111111");
        assertEquals("验证码错误", click(p, R.id.loginBtn, login));
        // After the server expires the code, the correct code is refused as expired, not as wrong.
        server.store.expireSmsCode(PHONE, "1");
        type(p, R.id.register_captcha_edit, code);
        assertEquals("验证码已过期", click(p, R.id.loginBtn, login));
        p.findViewById(R.id.register_getcaptcha_txt).performClick();
        // A second request must replace the stored code. The wait ends once the stored code
        // differs from the first one.
        until(() -> !code.equals(server.store.lastSmsCode(PHONE, "1")));
        // Clearing the field first lets the next assertion prove that the SMS receiver filled it.
        type(p, R.id.register_captcha_edit, "");
        // The code is embedded in surrounding text, and the assertion below expects the field to
        // hold only the code.
        deliverSms("【货运平台】您的验证码是" + server.store.lastSmsCode(PHONE, "1") + "，5分钟内有效。");
        assertEquals(server.store.lastSmsCode(PHONE, "1"), text(p, R.id.register_captcha_edit));
        click(p, R.id.loginBtn, login);
        assertEquals(IndexActivity.class.getName(), started(login));
        // After code login, the account field holds the phone number.
        assertEquals(PHONE, ApplicationInfo.getInstance().getcAccount());
    }

    @Test
    public void registerFromLoginScreenWithSmsCodeThenRefusesRegisteredPhone() throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class);
        // The registration link starts RegisterActivity, and its intent is reused to launch that
        // screen.
        page(login, PasswordLoginFragment.class).findViewById(R.id.registLL).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        Activity reg = Screens.start(toRegister);
        // The decor view is used as root so that findViewById searches the whole window.
        View r = reg.getWindow().getDecorView();
        type(r, R.id.phoneEdit, PHONE);
        // A phone with no code is refused before any code is requested.
        assertEquals("请填写验证码", click(r, R.id.registerBtn, reg));
        r.findViewById(R.id.codeText).performClick();
        until(() -> server.store.lastSmsCode(PHONE, "1") != null);
        // A different wording from the code-login test, with the code at a different position in
        // the text.
        deliverSms("验证码" + server.store.lastSmsCode(PHONE, "1") + "，请勿告诉他人");
        assertEquals(server.store.lastSmsCode(PHONE, "1"), text(r, R.id.codeEdit));
        type(r, R.id.passwdEdit, "secret1");
        type(r, R.id.passwdNextEdit, "secret2");
        // Mismatched passwords are refused even though the code is correct.
        assertEquals("再次输入密码与密码输入不相同", click(r, R.id.registerBtn, reg));
        type(r, R.id.passwdNextEdit, "secret1");
        r.findViewById(R.id.userTypeTV).performClick();   // 用户类型: 货主 -> 车主
        Dialog types = ShadowDialog.getLatestDialog();
        // Screens.drag moves the picker's first child one step. After confirming, the stored user
        // type is "2".
        Screens.drag(((ViewGroup) types.findViewById(R.id.userTypePicker)).getChildAt(0), 1);
        types.findViewById(R.id.confirm).performClick();
        assertEquals("注册成功", click(r, R.id.registerBtn, reg));
        assertEquals(IndexActivity.class.getName(), started(reg));
        Store.User u = server.store.userByPhone(PHONE);
        assertEquals("secret1", u.password);
        assertEquals("2", u.userType);
        assertEquals(u.userId, ApplicationInfo.getInstance().getUserId());

        // A second registration screen for the same phone is refused at the code request, so no
        // new code is sent.
        Activity again = Screens.start(RegisterActivity.class);
        View a = again.getWindow().getDecorView();
        type(a, R.id.phoneEdit, PHONE);
        assertEquals("该手机号已注册", click(a, R.id.codeText, again));
    }

    @Test
    public void forgotPasswordResetsWithCodeThenNewPasswordLogsIn() throws Exception {
        server.store.createUser(PHONE, "oldpass", "1", null);
        LoginActivity login = Screens.start(LoginActivity.class);
        page(login, PasswordLoginFragment.class).findViewById(R.id.forgotPasswordTV).performClick();
        Activity forget = Screens.start(shadowOf(login).getNextStartedActivity());
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        View f = forget.getWindow().getDecorView();
        type(f, R.id.registPhoneNumberET, PHONE);
        f.findViewById(R.id.registIdentifyTV).performClick();
        // Password reset reads the code stored under type "2", while login and registration read
        // type "1".
        until(() -> server.store.lastSmsCode(PHONE, "2") != null);
        String code = server.store.lastSmsCode(PHONE, "2");
        type(f, R.id.registIdentifyET, code.equals("111111") ? "222222" : "111111");
        type(f, R.id.passwordET, "newpass");
        type(f, R.id.rePasswordET, "newpass");
        assertEquals("验证码错误", click(f, R.id.resetPasswordTV, forget));
        type(f, R.id.registIdentifyET, code);
        assertEquals("设置密码成功", click(f, R.id.resetPasswordTV, forget));
        // A successful reset starts LoginActivity, and the store holds the new password.
        assertEquals(LoginActivity.class.getName(), started(forget));
        assertEquals("newpass", server.store.userByPhone(PHONE).password);
        assertEquals(IndexActivity.class.getName(),
                Screens.login(server, PHONE, "newpass").getComponent().getClassName());
        assertEquals("newpass", text(page(Screens.start(LoginActivity.class), PasswordLoginFragment.class), R.id.loginPasswordET)); // 自动登录 ticked: kept
    }

    @Test
    public void thirdPartyLoginNotSignedInHelpDialogAndBack() throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class);
        View p = page(login, PasswordLoginFragment.class), c = page(login, LoginCodeFragment.class);
        // Each third-party button shows a toast and neither logs in nor starts a screen. The
        // second button is checked on both login pages.
        assertEquals("请先安装微信！", click(p, R.id.weChatLoginIV, login));
        assertEquals("授权失败", click(p, R.id.qqLoginIV, login));
        assertEquals("授权失败", click(c, R.id.qqLoginIV, login));
        assertFalse(ApplicationInfo.getInstance().isLogin());
        assertNull(started(login));
        login.findViewById(R.id.rightTV).performClick();
        // The help button opens a dialog whose message is the service phone held by
        // SystemConfigDao.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message2);
        assertEquals(SystemConfigDao.getInstance(login).getConfigValue("APP_CUSTOM_SERVICE_PHONE"),
                ((TextView) dialog).getText().toString());
        // Back is consumed by the screen (onKeyDown returns true) and finishes it.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(login.isFinishing());
    }
}
