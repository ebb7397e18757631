/*
 * Screen for entering and confirming a new password, with a "done" action in the toolbar. Its two
 * fields are bound by ButterKnife. The toolbar action only shows a toast and does not read them.
 */
package com.galnovik.patient.ui.forget;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.patient.R;
import com.galnovik.patient.toobar.AppNavigationActivity;

public class ForgetModifyPwdActivity extends AppNavigationActivity {

    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initView() {
        // Binding runs after the base class has inflated getLayoutResId, so the two EditText
        // fields are only non-null from here on.
        ButterKnife.bind(this);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The title reads "modify password", and the right toolbar text is "done" in the app's
        // title blue.
        setTitle("修改密码");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));
    }

    @Override
    public void actionToolRight() {
        ShowToast.showToast("完成");
    }
}
