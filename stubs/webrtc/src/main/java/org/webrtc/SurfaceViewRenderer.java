// Stand-in for the WebRTC Android library (org.webrtc, old libjingle API): SurfaceViewRenderer
// Written from this project's callers (004_com call screens): a SurfaceView that keeps the last frame's size; nothing is drawn.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 视频画面视图：init 后接收画面（记下尺寸、首帧回调），release 后不再接收.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {

    private EglBase.Context eglContext;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean hardwareScaler;
    private int frameWidth;
    private int frameHeight;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike WebRTC's renderer, init starts no EGL rendering here; it only stores the context and
     * the listener.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.eglContext = sharedContext;
        this.rendererEvents = rendererEvents;
    }

    public void release() {
        eglContext = null;
        rendererEvents = null;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        this.hardwareScaler = enabled;
    }

    /**
     * Unlike WebRTC's renderer, this one never draws a frame; it only keeps the frame's size and
     * fires the callbacks.
     */
    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        if (eglContext == null) {
            return;
        }
        boolean first = frameWidth == 0;
        boolean changed = frame.width != frameWidth || frame.height != frameHeight;
        frameWidth = frame.width;
        frameHeight = frame.height;
        if (rendererEvents != null) {
            if (first) {
                rendererEvents.onFirstFrameRendered();
            }
            if (changed) {
                rendererEvents.onFrameResolutionChanged(frame.width, frame.height, frame.rotationDegree);
            }
        }
    }
}
