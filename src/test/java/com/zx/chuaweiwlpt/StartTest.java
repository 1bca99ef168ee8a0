/*
 * Tests how the app starts. The splash screen MainActivity leads to the guide on the first run and
 * to the login screen on later runs, and its skip control opens login once. A further test checks
 * that starting the application reads the data shipped with the app. The splash's switch to the
 * next screen is delayed, so the screen tests advance the main looper by simulated time before
 * looking at what was started.
 */
package com.zx.chuaweiwlpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.service.SysStaticDataService;
import com.zx.chuaweiwlpt.ui.GuidActivity;
import com.zx.chuaweiwlpt.ui.LoginActivity;
import com.zx.chuaweiwlpt.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start path: splash, first-run guide, login screen, and the shipped data the start reads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsGuideThenLogin() throws Exception {
        // follow idles the main looper for seven simulated seconds, enough for the splash's
        // delayed switch, then builds whatever activity the splash started.
        Activity guide = Screens.follow(Screens.start(MainActivity.class), 7);
        assertEquals(GuidActivity.class, guide.getClass());
        guide.findViewById(R.id.guideFourButtonIV).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartGoesToLogin() throws Exception {
        // The guide is skipped once this preference flag is false. commit writes it synchronously
        // before MainActivity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("cwlptShareperference", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        assertEquals(LoginActivity.class, Screens.follow(Screens.start(MainActivity.class), 7).getClass());
    }

    @Test
    public void skipOnFirstStartOpensLoginOnly() {
        // Only create() runs, and the skip is tapped before the delayed switch is due.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        main.findViewById(R.id.jumpBT).performClick();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Seven seconds later there is still only one started activity, so the skip and the timed
        // switch don't both open login.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void startReadsShippedData() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric creates the application before the test body runs, so the service start is
        // already recorded on it.
        assertEquals(SysStaticDataService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertFalse(SystemConfigDao.getInstance(context).getConfigValue("APP_CUSTOM_SERVICE_PHONE").isEmpty());
        // An unknown key gives null rather than an empty string.
        assertNull(SystemConfigDao.getInstance(context).getConfigValue("NO_SUCH_KEY"));
        assertTrue(ConfigStore.getInstance(context).getList("EXCEPTION_TYPE").size() > 0);
        // Equal sizes mean no two bank type entries share one map key.
        assertEquals(ConfigStore.getInstance(context).getList("BANK_TYPE").size(),
                ConfigStore.getInstance(context).getMap("BANK_TYPE").size());
    }
}
