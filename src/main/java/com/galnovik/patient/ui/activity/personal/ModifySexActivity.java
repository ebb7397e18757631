/*
 * Lets the user pick one of two sex options and sends the choice to the server. The intent extra
 * "sex" preselects a row. Row clicks switch which check mark is visible and store "0" or "1" in
 * result. The toolbar's right action sends result through HttpManager.setUser while a progress
 * dialog is shown, and closes the screen only on success.
 */
package com.galnovik.patient.ui.activity.personal;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.AppNavigationActivity;

public class ModifySexActivity extends AppNavigationActivity {
    RelativeLayout rlMan;
    RelativeLayout rlFemale;
    ImageView imgManSelected;
    ImageView imgFemalSelected;
    /**
     * The value sent to the server, either "0" or "1"; only setSex assigns it.
     */
    private String result;

    @Override
    protected void initView() {
        rlMan = (RelativeLayout) findView(R.id.rl_man);
        rlFemale = (RelativeLayout) findView(R.id.rl_female);
        imgManSelected = (ImageView) findView(R.id.img_man_selected);
        imgFemalSelected = (ImageView) findView(R.id.img_femal_selected);
    }

    @Override
    protected void initListener() {
        // Uses the layouts found in initView, so initView must have run before this.
        rlMan.setOnClickListener(onClickListener);
        rlFemale.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {
        setTitle("选择性别");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));
        // A missing extra defaults to 0, which selects the first option.
        setSex(getIntent().getIntExtra("sex",0));
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_man:
                    setSex(0);
                    break;
                case R.id.rl_female:
                    setSex(1);
                    break;
            }
        }
    };

    /**
     * Created on the first submit and reused for later ones.
     */
    ProgressDialog progressDialog;

    /**
     * Only 0 selects the first option. Any other value, for example 2 from the intent, falls to
     * the else branch and selects the second option with result "1".
     */
    private void setSex(int type) {
        if (type == 0) {
            imgManSelected.setVisibility(View.VISIBLE);
            imgFemalSelected.setVisibility(View.GONE);
            result = "0";
        } else {
            imgManSelected.setVisibility(View.GONE);
            imgFemalSelected.setVisibility(View.VISIBLE);
            result ="1";
        }
    }

    @Override
    public void actionToolRight() {
        super.actionToolRight();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在修改..");
        }
        progressDialog.show();
        // Apart from uid and token, only the sixth argument (result) carries data; every other
        // field is an empty string.
        HttpManager.setUser(UserUtils.getUserUid(), UserUtils.getUserToken(), "", "", "", result, "", "", "", "", "", "", new JsonCallBack<ResponeBean>(ResponeBean.class) {
            @Override
            public void onCallBackSuccess(ResponeBean responeBean) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(),"修改成功");
                progressDialog.dismiss();
                // On error the screen stays open, so the user can submit again.
                finish();
            }

            @Override
            public void onCallBackError(String error) {
                progressDialog.dismiss();
                CommonUtils.showToast(PatientApplication.getLibaryApplication(),error);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modifysex;
    }
}
