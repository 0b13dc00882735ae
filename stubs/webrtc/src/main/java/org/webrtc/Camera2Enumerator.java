// Stand-in for the WebRTC Android library (org.webrtc, old libjingle API): Camera2Enumerator
// Written from this project's callers (004_com call screens): Camera2 is not supported here and no device is listed.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator implements CameraEnumerator {

    private final Context context;

    public Camera2Enumerator(Context context) {
        this.context = context;
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    @Override
    public String[] getDeviceNames() {
        return new String[0];
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return false;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return null;
    }
}
