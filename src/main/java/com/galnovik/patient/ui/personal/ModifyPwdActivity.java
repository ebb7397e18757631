/*
 * Changes the password using three text fields: old, new and confirmation. The toolbar's right
 * action checks the fields in that order and shows a prompt for the first one left blank.
 * Otherwise it sends all three trimmed values through HttpManager.updatePassword and closes on
 * success. A link leads to HomeForgetActivity.
 */
package com.galnovik.patient.ui.personal;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.patient.R;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.forget.HomeForgetActivity;

public class ModifyPwdActivity extends AppNavigationActivity {
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.tv_forgotpwd)
    TextView tvForgotpwd;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd_one;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setTitle("修改密码");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));
    }


    @Override
    public void actionToolRight() {
        // Values are trimmed both when checked and when sent, so spaces around a password are
        // dropped; new and confirmation are not compared here.
        if (TextUtils.isEmpty(etOldPwd.getText().toString().trim())){
            ShowToast.showToast("请输入旧密码");
        }else if (TextUtils.isEmpty(etNewPwd.getText().toString().trim())){
            ShowToast.showToast("请输入新密码");
        }else if (TextUtils.isEmpty(etConfirmPwd.getText().toString().trim())){
            ShowToast.showToast("请输入确认密码");
        }else{
            HttpManager.updatePassword(etOldPwd.getText().toString().trim(), etNewPwd.getText().toString().trim(), etConfirmPwd.getText().toString().trim(), new CallBackDatas<ResponseBase>() {
                @Override
                public void onSuccess(ResponseBase t) {
                    ShowToast.showToast("提交成功");
                    // The screen closes only on success; on failure the fields keep their text for
                    // another attempt.
                    finish();
                }

                @Override
                public void onFail(String failMsg) {
                    ShowToast.showToast(failMsg);
                }
            });
        }
    }

    @OnClick(R.id.tv_forgotpwd)
    public void onViewClicked() {
        // Goes to the forgot-password screen through the base class jump helper.
        jump(HomeForgetActivity.class);
    }
}
