/*
 * Lets the user choose between two sex options and saves the choice. setSex is the only place that
 * swaps the check icons and sets result to "0" or "1". It runs once with the "sex" extra and again
 * on each row tap. The toolbar's right action shows a progress dialog, sends result through
 * HttpManager.setUser and closes on success.
 */
package com.galnovik.patient.ui.personal;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.patient.R;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;

public class ModifySexActivity extends AppNavigationActivity {

    @BindView(R.id.img_man_selected)
    ImageView imgManSelected;
    @BindView(R.id.rl_man)
    RelativeLayout rlMan;
    @BindView(R.id.img_femal_selected)
    ImageView imgFemalSelected;
    @BindView(R.id.rl_female)
    RelativeLayout rlFemale;
    /**
     * Created on the first submit and reused after that, so repeated submits show the same dialog.
     */
    ProgressDialog progressDialog;

    /**
     * Value sent for the choice; it is always "0" or "1" once setSex has run.
     */
    private String result;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modifysex;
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

        setTitle("选择性别");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));
        // A missing extra defaults to 0, which selects the first option.
        int sex = getIntent().getIntExtra("sex", 0);
        setSex(sex);

    }

    private void setSex(int sex) {
        // Any value other than 0 counts as the second option, e.g. an extra of 2 gives result "1".
        if (sex == 0) {
            imgManSelected.setVisibility(View.VISIBLE);
            imgFemalSelected.setVisibility(View.GONE);
            result = "0";
        } else {
            imgManSelected.setVisibility(View.GONE);
            imgFemalSelected.setVisibility(View.VISIBLE);
            result = "1";
        }
    }


    @OnClick({R.id.rl_man, R.id.rl_female})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_man:
                setSex(0);
                break;
            case R.id.rl_female:
                setSex(1);
                break;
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
        // result is the fourth argument; every other field is an empty string.
        HttpManager.setUser("", "", "", result, "", "", "", "", "", "", new CallBackDatas<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase t) {
                ShowToast.showToast("修改成功");
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onFail(String failMsg) {
                // The dialog is dismissed on both paths, so the screen can be used again after a
                // failure.
                progressDialog.dismiss();
                ShowToast.showToast(failMsg);
            }
        });
    }
}
