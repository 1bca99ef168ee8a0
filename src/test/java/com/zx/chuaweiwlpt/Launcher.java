package com.zx.chuaweiwlpt;

import android.app.Activity;

import com.zx.chuaweiwlpt.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.PlatformServer;

/**
 * Starts the app (not a test): the replacement server on 127.0.0.1, MainActivity through the splash, then saves a
 * picture of the screen it reaches (target/launcher.png) and prints its texts. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        PlatformServer server = Screens.startServer();
        try {
            Activity screen = Screens.follow(Screens.start(MainActivity.class), 7);
            System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            for (String text : Screens.texts(screen)) {
                System.out.println("  " + text);
            }
            System.out.println("Picture: " + Screens.save(screen, "target/launcher.png"));
        } finally {
            server.stop();
        }
    }
}
