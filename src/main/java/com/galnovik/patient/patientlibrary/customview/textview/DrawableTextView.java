package com.galnovik.patient.patientlibrary.customview.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose compound drawables can be set at a given size.
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param position 0 left, 1 top, 2 right, 3 bottom
     * @param width    px
     * @param height   px
     */
    public void setDrawable(int position, Drawable drawable, int width, int height) {
        if (drawable != null) drawable.setBounds(0, 0, width, height);
        Drawable[] drawables = getCompoundDrawables();
        drawables[position] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
