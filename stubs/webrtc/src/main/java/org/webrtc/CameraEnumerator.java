// Stand-in for the WebRTC Android library (org.webrtc, old libjingle API): CameraEnumerator
// Written from this project's callers (004_com call screens).
package org.webrtc;

public interface CameraEnumerator {

    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
