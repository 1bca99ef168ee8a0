package com.zx.chuaweiwlpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.chuaweiwlpt.ui.LoginActivity;
import com.zx.chuaweiwlpt.ui.fragment.PasswordLoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.PlatformServer;

/**
 * Test helpers: the in-process server, starting screens, following started activities, texts and pictures.
 * For jobs that start after login: {@link #login(PlatformServer, String, String)} logs a user in through the app's
 * own password login screen (300002), so ApplicationInfo holds a live session afterwards.
 */
public final class Screens {

    private Screens() {
    }

    /** The replacement server on a free port, with the app's server setting pointed at it. */
    public static PlatformServer startServer() throws Exception {
        PlatformServer server = PlatformServer.start(0);
        System.setProperty("server.url", server.url());
        System.setProperty("weather.url", server.base() + "/weather");
        System.setProperty("shorten.url", server.base() + "/create.php");
        return server;
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    public static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper run for the given seconds, then builds the activity the screen started. */
    public static Activity follow(Activity from, int seconds) throws Exception {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? from : start(next);
    }

    /** Waits (bounded) for background requests to come back to the main thread. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Drags a picker wheel (ScrollerNumberPicker) slowly by whole rows, positive to later rows, and lets go. */
    public static void drag(View wheel, int rows) {
        float y = 100, to = y - rows * 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, to, 0));
        ShadowLooper.idleMainLooper();
    }

    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static String save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Logs in through the real password login screen (LoginActivity, tab 0, 300002) as the store's user with this
     * phone, created first (user type "1", goods owner) when the store has none. Afterwards ApplicationInfo holds the
     * session (tokenId, userId, ...). Returns the IndexActivity intent the login started: start(it) builds the main screen.
     */
    public static Intent login(PlatformServer server, String phone, String password) throws Exception {
        if (server.store.userByPhone(phone) == null) {
            server.store.createUser(phone, password, "1", null);
        }
        LoginActivity screen = start(LoginActivity.class);
        View page = null;
        for (Object f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PasswordLoginFragment) {
                page = ((PasswordLoginFragment) f).getView();
            }
        }
        ((TextView) page.findViewById(R.id.loginPhoneNumberET)).setText(phone);
        ((TextView) page.findViewById(R.id.loginPasswordET)).setText(password);
        page.findViewById(R.id.loginBtn).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            settle(50);
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("login refused: " + ShadowToast.getTextOfLatestToast());
        }
        return next;
    }
}
