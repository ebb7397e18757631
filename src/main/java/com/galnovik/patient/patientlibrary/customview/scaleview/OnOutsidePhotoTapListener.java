package com.galnovik.patient.patientlibrary.customview.scaleview;

import android.widget.ImageView;

/**
 * Only the view is passed, with no tap coordinates.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if
     * the user taps on the area outside the photo.
     *
     * @param imageView - ImageView user tapped
     */
    void onOutsidePhotoTap(ImageView imageView);
}
