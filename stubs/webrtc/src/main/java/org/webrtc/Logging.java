// Stand-in for the WebRTC Android library (org.webrtc, old libjingle API): Logging
// Written from this project's callers (004_com One2OneActivity).
package org.webrtc;

import android.util.Log;

public class Logging {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
