// Stand-in for the WebRTC Android library (org.webrtc, old libjingle API): CameraVideoCapturer
// Written from this project's callers (004_com call screens).
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {

    /** 相机事件 */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);
    }
}
