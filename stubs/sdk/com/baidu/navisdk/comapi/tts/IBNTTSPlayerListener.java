// Stand-in for the Baidu navigation SDK's IBNTTSPlayerListener: how the navigator speaks and asks the TTS state.
package com.baidu.navisdk.comapi.tts;

public interface IBNTTSPlayerListener {
    int playTTSText(String text, int preempt);

    void phoneHangUp();

    void phoneCalling();

    int getTTSState();
}
