// Stand-in for the WebRTC Android library (org.webrtc, old libjingle API): VideoRenderer
// Written from this project's callers (004_com call screens, stubs/nhancv ProxyRenderer).
package org.webrtc;

public class VideoRenderer {

    /** 一帧画面（只带尺寸与旋转） */
    public static class I420Frame {
        public final int width;
        public final int height;
        public final int rotationDegree;

        public I420Frame(int width, int height, int rotationDegree) {
            this.width = width;
            this.height = height;
            this.rotationDegree = rotationDegree;
        }
    }

    /** 接收画面的一方 */
    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }
}
