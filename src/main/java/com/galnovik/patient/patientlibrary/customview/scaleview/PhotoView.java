/*
 * Draws the picture through two matrices: a base matrix that fits it into the padded view, and
 * suppMatrix, which holds the user's zoom and pan on top of it. Every touch event goes to a pinch
 * detector and a tap/drag detector, and each gesture changes only suppMatrix before calling
 * applyMatrix. applyMatrix corrects the pan so the picture cannot drift off its edges, then sets
 * base followed by supp as the image matrix. A new drawable or a size change rebuilds the base and
 * clears the zoom through resetMatrix. The zoom level is read from suppMatrix alone, so 1 always
 * means fitted.
 */
package com.galnovik.patient.patientlibrary.customview.scaleview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView showing its picture fitted and centred, zoomable 1x-3x by pinching (double tap
 * toggles 1x/2x) and movable while zoomed. A single tap is a click. While zoomed it keeps the
 * touch from its parent (a ViewPager), so paging works only at 1x.
 */
public class PhotoView extends ImageView {

    /**
     * Both limits are multiples of the fitted size, because getScale reads only suppMatrix.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Fits the picture into the view; suppMatrix is the user's zoom and pan on top of it.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * drawMatrix and rect are reused on every gesture so that no new objects are created per touch
     * event.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type, ImageView draws with the matrix given to setImageMatrix; any
        // other type would ignore it.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the factor so the resulting scale stays within 1..MAX_SCALE. For example,
                // at scale 2.5 the factor may range from 0.4 to 1.2, so a pinch factor of 1.5
                // becomes 1.2 and the scale ends at exactly 3.
                factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, factor));
                // Scaling about the focus point keeps the spot between the fingers in place.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only once the double-tap timeout has passed, so a double tap never
                // also counts as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, a factor of 1/scale returns the scale to exactly 1 (for example,
                // 2.6 gives a factor of about 0.385). At 1x it zooms to 2x around the tapped
                // point.
                float factor = getScale() > 1f ? 1f / getScale() : DOUBLE_TAP_SCALE;
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored during a pinch so that moving two fingers does not also pan.
                if (scaleDetector.isInProgress()) return false;
                // The distances are the previous position minus the current one, so they are
                // negated to move the picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector runs first so that isInProgress is already current when onScroll is
        // called for the same event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, or while more than one finger is down, the parent may not take the
            // gesture. At 1x with one finger, the parent may intercept a horizontal swipe.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of the gesture coming to this view, even when neither
        // detector used the event.
        return true;
    }

    private float getScale() {
        // suppMatrix only ever receives equal x and y scales plus translations, so MSCALE_X alone
        // gives the zoom level.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        // Called from ImageView's constructor before the fields exist.
        if (baseMatrix == null) return;
        // Both matrices are cleared, so every new picture or size starts at 1x with no pan.
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, no intrinsic size (for example a colour drawable reporting -1), or a
        // view that has not been laid out yet, the base matrix stays identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            // CENTER scales the picture uniformly to fit and centres it. For example, 1000x500 in
            // a 500x500 area becomes 500x250, shifted down by 125.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the picture covering the view where it is larger than the view and centred where it
     * is smaller, then shows it.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The picture's bounds are mapped through base and then supp to find where it would
            // land on screen before any correction.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // The correction is added into suppMatrix, not just drawMatrix, so the next gesture
            // starts from the corrected position.
            suppMatrix.postTranslate(correction(rect.left, rect.right, viewWidth),
                    correction(rect.top, rect.bottom, viewHeight));
        }
        // The draw matrix is rebuilt because suppMatrix may have changed in the correction step.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Returns the shift along one axis. Length 300 in size 500 starting at 50 gives 200/2-50=50,
     * centring it at 100..400. For a larger picture, start 20 gives -20 to close a gap at the
     * start, and span -400..400 in size 500 gives 100, moving the end to 500; otherwise the shift
     * is 0.
     */
    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) return (size - length) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
