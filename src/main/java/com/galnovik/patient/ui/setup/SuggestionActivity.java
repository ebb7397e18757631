/*
 * Feedback form with one text field and a submit button, both wired by ButterKnife. Submit checks
 * the field with VerificationUtil.validator and shows a prompt if it fails. Otherwise it sends the
 * stored "name" preference value with the text through HttpManager.setSuggestion. On success it
 * toasts and closes; on failure it shows the returned message and stays open so the user can
 * resend.
 */
package com.galnovik.patient.ui.setup;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;

public class SuggestionActivity extends AppNavigationActivity {

    @BindView(R.id.et_text)
    EditText etText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initView() {
        // etText and the tv_submit click handler work only after this bind, so it must come before
        // any input is read.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setTitle("意见反馈");
    }


    @OnClick(R.id.tv_submit)
    public void onViewClicked() {

        // A failed check stops here and no request is sent.
        if (!VerificationUtil.validator(etText)){
            ShowToast.showToast("请输入您要反馈的内容");
            return ;
        }

        addfeedback();
    }

    private void addfeedback() {
        // The user is identified by the "name" value in shared preferences, read at submit time.
        HttpManager.setSuggestion(SharePreferenceUtils.getValueByString("name")
                ,etText.getText().toString(), new CallBackDatas<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase t) {
                ShowToast.showToast("提交成功");
                // Closing here returns the user to the settings screen once the server accepts the
                // text.
                finish();
            }

            @Override
            public void onFail(String failMsg) {
                // The text stays in the field so the user can retry without retyping.
                ShowToast.showToast(failMsg);
            }
        });
    }
}
