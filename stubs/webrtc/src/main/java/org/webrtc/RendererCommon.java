// Stand-in for the WebRTC Android library (org.webrtc, old libjingle API): RendererCommon
// Written from this project's callers (004_com call screens).
package org.webrtc;

public class RendererCommon {

    /** 画面缩放方式 */
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    /** 渲染事件（首帧、尺寸变化） */
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
