// Stand-in for the nhancv WebRTC peer library (com.nhancv.webrtcpeer): DefaultConfig
// Written from this project's callers (004_com call screens' camera choice).
package com.nhancv.webrtcpeer.rtc_peer.config;

/**
 * 通话设置：用 Camera1，采集到纹理.
 */
public class DefaultConfig {

    public boolean isUseCamera2() {
        return false;
    }

    public boolean isCaptureToTexture() {
        return true;
    }
}
