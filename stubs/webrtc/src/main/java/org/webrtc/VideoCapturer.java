// Stand-in for the WebRTC Android library (org.webrtc, old libjingle API): VideoCapturer
// Written from this project's callers (004_com call screens).
package org.webrtc;

public interface VideoCapturer {

    void startCapture(int width, int height, int framerate);

    void stopCapture();

    void dispose();
}
