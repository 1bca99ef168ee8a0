// Stand-in for the Baidu navigation SDK's BNTTSPlayer: a silent speech player that keeps the last text "spoken".
package com.baidu.navisdk.comapi.tts;

public class BNTTSPlayer {
    public static final int PLAYER_STATE_IDLE = 1;
    private static String lastText;

    public static void initPlayer() {
    }

    /** Returns 1 (accepted). */
    public static int playTTSText(String text, int preempt) {
        lastText = text;
        return 1;
    }

    public static int getTTSState() {
        return PLAYER_STATE_IDLE;
    }

    public static String getLastText() {
        return lastText;
    }
}
