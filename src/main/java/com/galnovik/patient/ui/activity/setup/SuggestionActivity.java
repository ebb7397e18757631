/*
 * Sends free-text feedback from the current user to the server. The submit button's listener
 * checks the text field with VerificationUtil.validator. If the check passes, it calls
 * HttpManager.setSuggestion with the stored uid, token and user name. The screen closes once the
 * request completes, whether it succeeded or failed.
 */
package com.galnovik.patient.ui.activity.setup;

import android.view.View;
import android.widget.EditText;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.AppNavigationActivity;

/**
 * 意见反馈
 */
public class SuggestionActivity extends AppNavigationActivity {

    EditText etText;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initView() {
        etText = (EditText) findView(R.id.et_text);
    }

    @Override
    protected void initListener() {
        findView(R.id.btn_submit).setOnClickListener(onClickListener );
    }
    /**
     * Kept as a field and attached to btn_submit in initListener. A failed validation stops with a
     * toast before any request is made.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!VerificationUtil.validator(etText)) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入您要反馈的内容");
                return;
            }
            addfeedback();
        }
    };
    @Override
    protected void initData() {
        setTitle("意见反馈");
    }
    private void addfeedback() {
        HttpManager.setSuggestion(UserUtils.getUserUid(), UserUtils.getUserToken(), UserUtils.getUserName()
                , etText.getText().toString(), new JsonCallBack<ResponeBean>(ResponeBean.class) {
                    @Override
                    public void onCallBackSuccess(ResponeBean bean) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
                        finish();
                    }

                    @Override
                    public void onCallBackError(String err) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), err);
                        // Closing on error too means the typed text is gone after the error toast,
                        // and the user must reopen the screen and retype it to try again.
                        finish();
                    }
                });
    }
}
