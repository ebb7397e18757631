/*
 * A RecyclerView that reads an interval and a direction from its XML attributes and passes them to
 * an AutoPlaySnapHelper, which it attaches whenever a layout manager is set. A finger down pauses
 * the helper and a finger up starts it again, so auto-play halts while the user drags. start and
 * pause give callers the same two controls.
 */
package com.galnovik.patient.patientlibrary.customview.recyclerviewmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galnovik.patient.patientlibrary.R;

public class AutoPlayRecyclerView extends RecyclerView {
    private AutoPlaySnapHelper autoPlaySnapHelper;


    public AutoPlayRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPlayRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPlayRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoPlayRecyclerView);
        int timeInterval = typedArray.getInt(R.styleable.AutoPlayRecyclerView_timeInterval, 2 * 1000);
        int direction = typedArray.getInt(R.styleable.AutoPlayRecyclerView_direction, 2);
        // Missing attributes fall back to 2000 for the interval and 2 for the direction. The
        // TypedArray is recycled only after both reads.
        typedArray.recycle();
        autoPlaySnapHelper = new AutoPlaySnapHelper(timeInterval, direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The list handles the event first, so its own scrolling still runs; the helper reacts
        // afterwards and the list's result is returned unchanged.
        boolean flag = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (autoPlaySnapHelper != null)
                    autoPlaySnapHelper.start();
                break;
            case MotionEvent.ACTION_DOWN:
                if (autoPlaySnapHelper != null)
                    autoPlaySnapHelper.pause();
                break;
            default:
                break;
        }
        return flag;
    }


    public void start() {
        autoPlaySnapHelper.start();
    }

    public void pause() {
        autoPlaySnapHelper.pause();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Attaching here binds the helper only once a layout manager exists, and it attaches again
        // on every call.
        autoPlaySnapHelper.attachToRecyclerView(this);
    }


}
