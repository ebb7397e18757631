package com.galnovik.patient.ui.base;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.R;

/**
 * Puts the subclass layout under a toolbar with a back button, a title and a right image that
 * stays hidden until setRightImg.
 */
public abstract class ToolBarActivity extends ActivitySupport {
    private TextView tv_toolbar_title;
    private ImageView iv_toolbar_right;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_tool_bar, null);
        LayoutInflater.from(this).inflate(layoutResID, viewGroup);
        super.setContentView(viewGroup);
        tv_toolbar_title = (TextView) viewGroup.findViewById(R.id.tv_toolbar_title);
        iv_toolbar_right = (ImageView) viewGroup.findViewById(R.id.iv_toolbar_right);
        viewGroup.findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitle(String title) {
        tv_toolbar_title.setText(title);
    }

    public void setRightImg(int resId) {
        iv_toolbar_right.setImageResource(resId);
        iv_toolbar_right.setVisibility(View.VISIBLE);
    }

    public void setRightImgClick(View.OnClickListener listener) {
        iv_toolbar_right.setOnClickListener(listener);
    }
}
