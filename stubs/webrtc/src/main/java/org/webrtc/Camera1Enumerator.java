// Stand-in for the WebRTC Android library (org.webrtc, old libjingle API): Camera1Enumerator
// Written from this project's callers (004_com call screens): this machine has no camera, so no device is listed.
package org.webrtc;

/**
 * Camera1 相机列表：没有设备（无相机），不会造出采集器.
 */
public class Camera1Enumerator implements CameraEnumerator {

    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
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
