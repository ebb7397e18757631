/*
 * Draws starCount five-pointed stars, each centred in an equal-width cell, and fills those whose
 * index is below starMark. Touch events turn the x position into a whole-star mark through
 * setStarMark, which clamps it and redraws.
 */
package com.galnovik.patient.patientlibrary.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of stars; tapping or dragging over a star sets the mark to that many whole stars.
 */
public class StarBar extends View {

    private static final int FILLED = 0xFFFFB300;
    private static final int EMPTY = 0xFFDDDDDD;
    private int starCount = 5;
    private float starMark;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getStarMark() {
        return starMark;
    }

    protected void setStarMark(float mark) {
        // Clamps to 0..starCount, so a touch past the right edge gives the full count.
        starMark = Math.max(0, Math.min(mark, starCount));
        invalidate();
    }

    protected void setStarCount(int count) {
        starCount = count;
        setStarMark(starMark);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 30dp square per star, for example 150dp by 30dp for five stars, but
        // resolveSize lets the parent's spec win.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * starCount, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / starCount;
        float radius = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < starCount; i++) {
            // Fill uses i < starMark, so a mark of 2.5 fills three stars.
            paint.setColor(i < starMark ? FILLED : EMPTY);
            buildStar(cell * i + cell / 2, getHeight() / 2f, radius);
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting straight up, alternating between the outer
            // radius and an inner radius of 0.4 times it.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        float cell = (float) getWidth() / starCount;
        // A width of 300 with five stars gives 60px cells, so x = 70 makes ceil(70/60) = 2 stars.
        // Taking at least 1 px means any touch gives at least one star.
        setStarMark((float) Math.ceil(Math.max(event.getX(), 1) / cell));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
}
