/*
 * Screen with two tappable blocks, files and picture, under a toolbar made transparent, with an
 * image set on the toolbar's right side. initListener attaches the handlers to views that initView
 * looked up, so it depends on initView having run first. Each tap shows a long toast naming the
 * block that was tapped.
 */
package com.galnovik.patient.ui.activity.ringup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnovik.patient.R;
import com.galnovik.patient.ui.base.AppNavigationActivity;

public class RingUpActivity extends AppNavigationActivity {
    private LinearLayout files;
    private LinearLayout picture;


    @Override
    protected void initView() {
        files = (LinearLayout) findViewById(R.id.files);
        picture = (LinearLayout) findViewById(R.id.picture);


        // Clears the toolbar's background so the screen layout shows through behind it.
        getToolbar().setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void initListener() {
        files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(RingUpActivity.this,"files",Toast.LENGTH_LONG).show();
            }
        });
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(RingUpActivity.this,"picture",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void initData() {
        // Sets the drawable for the base activity's right-hand toolbar image.
        setImgRightResource(R.mipmap.kefu);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ring_up;
    }
}
