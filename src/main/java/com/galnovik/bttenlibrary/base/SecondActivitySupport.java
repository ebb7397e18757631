/*
 * Base activity whose onCreate removes the window title, runs the parent setup, then inflates the
 * ac_second_base SwipeBackLayout and attaches it to the activity, keeping it in layout_2 for
 * subclasses.
 */
package com.galnovik.bttenlibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.galnovik.bttenlibrary.R;
import com.galnovik.bttenlibrary.view.SwipeBackLayout;

public abstract class SecondActivitySupport extends ActivitySupport{

    protected SwipeBackLayout layout_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view exists, so this call comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        layout_2 = (SwipeBackLayout) LayoutInflater.from(this).inflate(
                R.layout.ac_second_base, null);
        layout_2.attachToActivity(this);
    }
}
