// Local stand-in for the Hyphenate (EaseMob) call SDK's superrtc video view: only its scale-mode enum.
package com.superrtc.sdk;

public class VideoView {

    public enum EMCallViewScaleMode {
        EMCallViewScaleModeAspectFill
    }
}
