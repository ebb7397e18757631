package com.galnovik.patient.patientlibrary.customview.recyclerviewmanager;

import android.content.Context;
import android.view.View;

/**
 * Horizontal carousel: the centred item at full size, its neighbours scaled down to minScale,
 * itemSpace px between items at full size.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private final int itemSpace;
    private float minScale = 0.8f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(HORIZONTAL);
        this.itemSpace = itemSpace;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    @Override
    protected float setInterval() {
        return mDecoratedMeasurement + itemSpace;
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        // Linear from 1 at the centre to minScale one interval away and beyond.
        float fraction = Math.min(1f, Math.abs(targetOffset) / mInterval);
        float scale = 1f - (1f - minScale) * fraction;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
