// Local stand-in for the Hyphenate (EaseMob) SDK: the call video surface. This stand-in carries no
// video, so it is a plain SurfaceView whose renderer holds nothing.
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.superrtc.sdk.VideoView;

public class EMCallSurfaceView extends SurfaceView {

    public static class Renderer {
        public void dispose() {
        }
    }

    private final Renderer renderer = new Renderer();

    public EMCallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleMode(VideoView.EMCallViewScaleMode mode) {
    }

    public Renderer getRenderer() {
        return renderer;
    }
}
