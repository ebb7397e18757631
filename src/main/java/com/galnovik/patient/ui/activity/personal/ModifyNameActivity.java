/*
 * Lets the user edit their name and submit it to the profile. The current name arrives in the
 * "name" intent extra and fills the field. A clear icon empties the field and is shown only while
 * the field holds text. The toolbar's right action rejects a blank name; otherwise it sends the
 * trimmed name through HttpManager.setUser, returns that name in the "name" extra once the server
 * accepts it, and closes.
 */
package com.galnovik.patient.ui.activity.personal;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.AppNavigationActivity;

public class ModifyNameActivity extends AppNavigationActivity {

    EditText etName;
    ImageView imgdelete;

    @Override
    protected void initView() {
        etName = (EditText) findView(R.id.et_name);
        imgdelete = (ImageView) findView(R.id.img_delete);
    }

    @Override
    protected void initListener() {
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires the watcher below, which then hides this icon.
                etName.setText("");
            }
        });
        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The text is trimmed before the test, so text made only of spaces counts as empty and
            // hides the clear icon.
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    imgdelete.setVisibility(View.GONE);
                } else {
                    imgdelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("修改姓名");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));
        Intent intent = getIntent();
        etName.setText(intent.getStringExtra("name"));
        // Sets the icon's starting visibility from the loaded name. If the extra is missing or
        // empty, there is nothing to clear and the icon is hidden.
        if (!TextUtils.isEmpty(etName.getText().toString())) {
            imgdelete.setVisibility(View.VISIBLE);
        } else {
            imgdelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void actionToolRight() {
        super.actionToolRight();
        // A blank or whitespace-only entry shows a prompt and returns, so no request is sent.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入您要修改的姓名");
            return;
        }
        // The trimmed name goes in the fourth argument, and all other profile fields are sent
        // empty.
        HttpManager.setUser(UserUtils.getUserUid(), UserUtils.getUserToken(), "", etName.getText().toString().trim(), "", "", "", "", "", "", "", "", new JsonCallBack<ResponeBean>(ResponeBean.class) {
            @Override
            public void onCallBackSuccess(ResponeBean bean) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
                Intent intent = getIntent();
                // The field is read again when the callback arrives, so the returned name is
                // whatever the field holds at that moment.
                intent.putExtra("name", etName.getText().toString().trim());
                setResult(2112,intent);
                finish();
            }

            @Override
            public void onCallBackError(String s) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), s);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modifyname;
    }

}
