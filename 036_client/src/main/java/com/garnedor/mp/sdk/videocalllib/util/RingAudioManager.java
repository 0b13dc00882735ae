/*
 * Plays one tone at a time through a static Ringtone: startRing stops any earlier tone, then
 * fetches the default ringtone for incoming calls or the notification sound otherwise, and plays
 * it if one was found; both methods are synchronized, so a start and a stop cannot interleave.
 */
package com.garnedor.mp.sdk.videocalllib.util;

import android.media.Ringtone;
import android.media.RingtoneManager;

import com.garnedor.mp.sdk.basebusiness.client.SDKInit;

/**
 * 通话铃声：来电放系统来电铃声，呼出放提示音，接通/挂断时停.
 */
public class RingAudioManager {

    private static Ringtone ringtone;

    public static synchronized void startRing(boolean incoming) {
        stopRing();
        ringtone = RingtoneManager.getRingtone(SDKInit.getContext(),
                RingtoneManager.getDefaultUri(incoming ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public static synchronized void stopRing() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

}
