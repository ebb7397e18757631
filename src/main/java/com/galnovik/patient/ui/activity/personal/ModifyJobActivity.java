/*
 * Edits the user's job as free text. The field starts from the "name" extra, a clear icon empties
 * it, and a watcher shows the icon only while the field has non-blank text. The toolbar's right
 * action rejects blank input and otherwise sends the trimmed job through HttpManager.setUser.
 * Success returns the job under "name" with result code 2312 and closes the screen; an error just
 * shows its message.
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

public class ModifyJobActivity extends AppNavigationActivity {

  EditText etName;
  ImageView imgdelete;

  @Override
  protected void initView() {
    etName = (EditText) findView(R.id.et_name);
    imgdelete = (ImageView) findView(R.id.img_delete);
  }

  @Override
  protected void initListener() {
    // Clearing the field fires the watcher below, which then hides this icon.
    imgdelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        etName.setText("");
      }
    });

    etName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The trimmed text decides the icon, so whitespace alone hides it.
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
    // This check skips trimming, so a prefilled value made only of spaces keeps the icon visible.
    if (!TextUtils.isEmpty(etName.getText().toString())) {
      imgdelete.setVisibility(View.VISIBLE);
    } else {
      imgdelete.setVisibility(View.GONE);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_modify_job;
  }

  @Override
  public void actionToolRight() {
    super.actionToolRight();
    // Blank or whitespace-only input shows a toast and sends nothing.
    if (TextUtils.isEmpty(etName.getText().toString().trim())) {
      CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入您要修改的职业");
      return;
    }

    // The job fills the fifth of the ten profile strings after uid and token; the other nine are
    // sent empty.
    HttpManager.setUser(UserUtils.getUserUid(), UserUtils.getUserToken(), "", "", "", "", etName.getText().toString().trim(), "", "", "", "", "", new JsonCallBack<ResponeBean>(ResponeBean.class) {


      @Override
      public void onCallBackSuccess(ResponeBean obj) {
        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
        // The result reuses the launching intent and replaces its "name" extra with the job that
        // was saved.
        Intent intent = getIntent();
        intent.putExtra("name", etName.getText().toString().trim());
        setResult(2312, intent);
        finish();
      }

      @Override
      public void onCallBackError(String error) {
        CommonUtils.showToast(PatientApplication.getLibaryApplication(), error);
      }
    });
  }
}
