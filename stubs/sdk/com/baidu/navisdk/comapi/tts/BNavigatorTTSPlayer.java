// Stand-in for the Baidu navigation SDK's BNavigatorTTSPlayer: keeps the TTS listener the navigator speaks through.
package com.baidu.navisdk.comapi.tts;

public class BNavigatorTTSPlayer {
    private static IBNTTSPlayerListener listener;

    public static void setTTSPlayerListener(IBNTTSPlayerListener l) {
        listener = l;
    }

    public static IBNTTSPlayerListener getTTSPlayerListener() {
        return listener;
    }
}
