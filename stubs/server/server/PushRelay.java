// Test/run side of MessageHandlers.send: hands a pass-through message to the app running in this JVM (the Robolectric
// application) through the Baidu push stand-in. Kept apart so the server alone (java server.PlatformServer) loads no
// Android class.
package server;

import com.baidu.android.pushservice.PushManager;

import org.robolectric.RuntimeEnvironment;

final class PushRelay {
    private PushRelay() { }

    static boolean deliver(String message, String customContent) {
        return PushManager.deliverMessage(RuntimeEnvironment.getApplication(), message, customContent);
    }
}
