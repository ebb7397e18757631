/*
 * Screen for entering a verification code. Tapping the get-code text opens a full-screen popup
 * that slides up from the bottom. The popup is built once during initView and reused for each
 * later tap. Its cancel button dismisses it, and so does a touch outside its content.
 */
package com.galnovik.patient.ui.forget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovik.patient.R;
import com.galnovik.patient.toobar.AppNavigationActivity;

public class ForgetPwdActivity extends AppNavigationActivity {

    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_code_pwd)
    EditText etCodePwd;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;

    /**
     * Created in initPop during initView; onViewClicked relies on it already existing.
     */
    private PopupWindow mPopWindow;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forgetpwd;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Must run after bind and before any tap on tv_getcode, since the click handler shows this
        // popup.
        initPop();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setTitle("填写验证码");
        setRightText("提交");
        setRightTextColor(getResources().getColor(R.color.blue_title));

    }

    /**
     * The popup fills the screen and uses the inflated layout as its content. The cancel listener
     * refers to mPopWindow, which is assigned further down before any click can happen.
     */
    private void initPop() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_forgetpwd, null);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });


        // The final true makes the window focusable, so it takes key input such as Back while
        // shown.
        mPopWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

        mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        // A translucent background drawable dims what lies behind the popup. Having a background
        // is also what lets outside touches dismiss the window on older Android versions.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.update();
    }

    @OnClick(R.id.tv_getcode)
    public void onViewClicked() {
        // The root view of the code field serves only as the window token anchor; Gravity.BOTTOM
        // with zero offsets pins the popup to the bottom edge.
        mPopWindow.showAtLocation(etCodePwd.getRootView(), Gravity.BOTTOM, 0, 0);
    }


}
