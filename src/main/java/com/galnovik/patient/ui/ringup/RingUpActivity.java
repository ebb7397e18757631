/*
 * A call screen with two tappable rows, files and picture, and a right-hand toolbar icon. It
 * paints a video background behind the whole content view and clears the toolbar colour so that
 * background shows through. initListener relies on initView having already found both rows;
 * otherwise the setOnClickListener calls would hit null.
 */
package com.galnovik.patient.ui.ringup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnovik.patient.R;
import com.galnovik.patient.toobar.AppNavigationActivity;

public class RingUpActivity extends AppNavigationActivity {
    private LinearLayout files;
    private LinearLayout picture;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ring_up;
    }

    @Override
    protected void initView() {

        files = (LinearLayout) findViewById(R.id.files);
        picture = (LinearLayout) findViewById(R.id.picture);
        // The background goes on the content view rather than a child so it also fills the area
        // under the now transparent toolbar.
        getContentView().setBackgroundResource(R.mipmap.default_video_bg);
        getToolbar().setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void initListener() {
        files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row currently shows only a long toast with its own label, "files" or
                // "picture".
                Toast.makeText(RingUpActivity.this, "files", Toast.LENGTH_LONG).show();
            }
        });

        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(RingUpActivity.this, "picture", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void initData() {
        setImgRightResource(R.mipmap.kefu);
    }
}
