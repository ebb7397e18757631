/*
 * Edits the user's name in a text field and saves it to the server. The field is filled from the
 * "name" extra, and a clear icon shows only while the field holds text. The toolbar's right action
 * rejects blank input. Otherwise it sends the trimmed name through HttpManager.setUser and hands
 * it back to the caller with result code 2112 before closing.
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

public class ModifyNameActivity extends AppNavigationActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modifyname;
    }

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.img_delete)
    ImageView imgdelete;

    @Override
    protected void initView() {
        ButterKnife.bind(this);

    }

    @Override
    protected void initListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before testing, so a field holding only spaces hides the clear icon.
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

        // This initial check does not trim, so a preset name made only of spaces still shows the
        // icon until the text next changes.
        if (!TextUtils.isEmpty(etName.getText().toString())) {
            imgdelete.setVisibility(View.VISIBLE);
        } else {
            imgdelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void actionToolRight() {
        super.actionToolRight();
        // Whitespace-only input counts as empty and shows a prompt instead of sending a request.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ShowToast.showToast("请输入您要修改的姓名");
        } else {
            // The trimmed name fills the second argument; every other field is an empty string.
            HttpManager.setUser("", etName.getText().toString().trim(), "", "", "", "", "", "", "", "", new CallBackDatas<ResponseBase>() {
                @Override
                public void onSuccess(ResponseBase t) {
                    ShowToast.showToast("提交成功");
                    Intent intent=getIntent();
                    // Returns the saved name under the same "name" key it arrived in, reusing the
                    // launching intent as the result intent.
                    intent.putExtra("name",etName.getText().toString().trim());
                    setResult(2112,intent);
                    finish();
                }

                @Override
                public void onFail(String failMsg) {
                    ShowToast.showToast(failMsg);
                }
            });
        }
    }

    @OnClick(R.id.img_delete)
    public void onViewClicked() {
        // Clearing the text fires afterTextChanged, which hides the clear icon.
        etName.setText("");
    }
}
