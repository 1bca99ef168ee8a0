package com.zx.chuaweiwlpt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zx.chuaweiwlpt.ui.PublishCarSourceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsScratchTest {
    @Test
    public void between() throws Exception {
        server.PlatformServer s = Screens.startServer();
        Screens.login(s, "13900000011", "abc123");
        Activity p = Screens.start(PublishCarSourceActivity.class);
        p.findViewById(R.id.betweenPlaceTV).performClick();
        Intent i = shadowOf(p).getNextStartedActivity();
        Activity a = Screens.start(i);
        Screens.settle(300);
        a.findViewById(R.id.rl_guid2).performClick();
        ShadowLooper.idleMainLooper();
        for (String name : new String[]{"广东省", "广州市"}) {
            AdapterView<?> grid = a.getFragmentManager().findFragmentById(R.id.fragmentContent).getView().findViewById(R.id.gridView);
            int k = 0;
            while (!name.equals(((TextView) grid.getAdapter().getView(k, null, grid)).getText().toString())) k++;
            grid.performItemClick(null, k, k);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("SCR texts " + Screens.texts(a) + " toast " + ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rightTV).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("SCR finishing " + a.isFinishing() + " " + shadowOf(a).getResultCode() + " " + (shadowOf(a).getResultIntent() == null ? null : shadowOf(a).getResultIntent().getExtras()));
        shadowOf(p).receiveResult(i, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        System.out.println("SCR between " + ((TextView) p.findViewById(R.id.betweenPlaceTV)).getText());
        s.stop();
    }
}
