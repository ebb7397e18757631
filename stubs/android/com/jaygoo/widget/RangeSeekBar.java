// Stand-in for RangeSeekBar 1.x (com.jaygoo.widget.RangeSeekBar): a bar with two thumbs picking a range of
// values min..max in cellsCount steps, keeping them at least `reserve` apart, with a text above each thumb.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;
    private float min;
    private float max = 100;
    private float reserve;
    private int cellsCount;
    private float leftValue;
    private float rightValue = 100;
    private String leftDescription;
    private String rightDescription;
    private OnRangeChangedListener listener;
    /** Thumb being dragged: 0 none, 1 left, 2 right. */
    private int dragging;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Range min..max, thumbs at least reserve apart, values snapped to cellsCount equal steps (0: no steps). */
    public void setRules(float min, float max, float reserve, int cellsCount) {
        // No argument is checked here, unlike RangeSeekBar, which throws IllegalArgumentException
        // when max is not above min or reserve is negative; here a max at or below min just leaves
        // the bar unable to take touches.
        this.min = min;
        this.max = max;
        this.reserve = reserve;
        this.cellsCount = cellsCount;
        leftValue = min;
        rightValue = max;
        invalidate();
    }

    public void setLeftProgressDescription(String description) {
        leftDescription = description;
        invalidate();
    }

    public void setRightProgressDescription(String description) {
        rightDescription = description;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textHeight() + 2 * thumbRadius + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float textHeight() {
        return paint.descent() - paint.ascent();
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius, 1);
    }

    private float xOf(float value) {
        return max > min ? trackLeft() + (value - min) / (max - min) * trackWidth() : trackLeft();
    }

    private float valueAt(float x) {
        float fraction = Math.max(0, Math.min(1, (x - trackLeft()) / trackWidth()));
        float value = min + fraction * (max - min);
        if (cellsCount > 0) {
            float step = (max - min) / cellsCount;
            value = min + Math.round((value - min) / step) * step;
        }
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + textHeight() + 4 * density + thumbRadius;
        float lx = xOf(leftValue);
        float rx = xOf(rightValue);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), cy, trackLeft() + trackWidth(), cy, paint);
        paint.setColor(0xFF0BAAFF);
        canvas.drawLine(lx, cy, rx, cy, paint);
        canvas.drawCircle(lx, cy, thumbRadius, paint);
        canvas.drawCircle(rx, cy, thumbRadius, paint);
        paint.setColor(Color.DKGRAY);
        float ty = getPaddingTop() - paint.ascent();
        if (leftDescription != null) {
            canvas.drawText(leftDescription, lx, ty, paint);
        }
        if (rightDescription != null) {
            canvas.drawText(rightDescription, rx, ty, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || max <= min) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(leftValue));
                float toRight = Math.abs(x - xOf(rightValue));
                // Equal distance (thumbs on one spot): take the one that can move that way.
                dragging = toLeft < toRight || (toLeft == toRight && x < xOf(leftValue)) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(x);
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = valueAt(x);
        float oldLeft = leftValue;
        float oldRight = rightValue;
        if (dragging == 1) {
            leftValue = Math.min(value, rightValue - reserve);
            leftValue = Math.max(leftValue, min);
        } else if (dragging == 2) {
            rightValue = Math.max(value, leftValue + reserve);
            rightValue = Math.min(rightValue, max);
        }
        if (leftValue != oldLeft || rightValue != oldRight) {
            invalidate();
            if (listener != null) {
                listener.onRangeChanged(this, leftValue, rightValue, true);
            }
        }
    }
}
