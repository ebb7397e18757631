/*
 * Edit screen for the user's job. The current value arrives as the "name" extra, is edited in a
 * text field with a clear icon, and is saved from the toolbar's right button. The clear icon shows
 * only while the field holds text, and tapping it empties the field. On a successful save, the
 * trimmed text goes back to the caller under "name" with result code 2312. On failure, the server
 * message is toasted and the screen stays open.
 */
package com.galnovik.patient.ui.personal;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.patient.R;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;

public class ModifyJobActivity extends AppNavigationActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.img_delete)
    ImageView imgdelete;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_job;
    }

    @Override
    protected void initView() {
        // Binds the annotated fields. etName and imgdelete are null until this runs, so it has to
        // come before any listener or data setup touches them.
        ButterKnife.bind(this);

    }

    @Override
    protected void initListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Because the text is trimmed, a field holding only spaces counts as empty and
                // hides the clear icon.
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
        setTitle("修改职业");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));
        Intent intent = getIntent();
        etName.setText(intent.getStringExtra("name"));
        // Unlike the watcher, this check does not trim, so an initial value made only of spaces
        // still shows the icon.
        if (!TextUtils.isEmpty(etName.getText().toString())) {
            imgdelete.setVisibility(View.VISIBLE);
        } else {
            imgdelete.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_delete)
    public void onViewClicked() {
        etName.setText("");
    }

    @Override
    public void actionToolRight() {
        super.actionToolRight();
        // Blank or whitespace-only input is rejected with a toast, and nothing is sent.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ShowToast.showToast("请输入您要修改的职业");
        } else {
            // The trimmed job text goes in the fifth of the ten string arguments, and all the
            // others are left empty.
            HttpManager.setUser("", "", "", "", etName.getText().toString().trim(), "", "", "", "", "", new CallBackDatas<ResponseBase>() {
                @Override
                public void onSuccess(ResponseBase t) {
                    ShowToast.showToast("提交成功");
                    Intent intent = getIntent();
                    intent.putExtra("name", etName.getText().toString().trim());
                    // The launching intent is reused as the result carrier, so any extras it came
                    // with travel back too.
                    setResult(2312, intent);
                    finish();

                }

                @Override
                public void onFail(String failMsg) {
                    ShowToast.showToast(failMsg);
                }
            });
        }
    }

}
