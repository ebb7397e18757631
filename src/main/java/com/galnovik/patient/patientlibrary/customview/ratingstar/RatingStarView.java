/*
 * Passes values straight through to StarBar: setStarNum sets its star count, and getRating and
 * setRating read and write its star mark.
 */
package com.galnovik.patient.patientlibrary.customview.ratingstar;

import android.content.Context;
import android.util.AttributeSet;

import com.galnovik.patient.patientlibrary.customview.StarBar;

/**
 * Tappable star rating; 0 means no star chosen.
 */
public class RatingStarView extends StarBar {

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarNum(int starNum) {
        setStarCount(starNum);
    }

    public float getRating() {
        return getStarMark();
    }

    public void setRating(float rating) {
        setStarMark(rating);
    }
}
