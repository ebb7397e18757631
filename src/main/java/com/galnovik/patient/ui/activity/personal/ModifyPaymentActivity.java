/*
 * Lets the user enter a withdrawal account for one of two platforms and make it the default
 * method. The type field picks the platform. 1 labels the screen for Alipay and any other value
 * for WeChat, and 2 is the default both in the field and when the intent gives none. On start and
 * after each platform change, the saved methods are fetched and the field is prefilled with the
 * account of the matching type. Submitting first creates the method with setUpMoneyMethod. Only
 * when the server returns a method id does setMehodid make it the default and close the screen.
 */
package com.galnovik.patient.ui.activity.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.httpbean.MoneyMethodBean;
import com.galnovik.patient.patientlibrary.httpbean.PayListBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.AppNavigationActivity;

import java.util.List;

public class ModifyPaymentActivity extends AppNavigationActivity {

    TextView tvPlatform;
    TextView tvAccount;
    EditText etWechat;
    /**
     * Platform code shared by the labels, the picker launch, the prefill filter and the submit
     * call. Only initData and onActivityResult change it.
     */
    private int type = 2;
    /**
     * Method list from the latest fetch, replaced on every getPayMehods response.
     */
    private List<PayListBean.PayListBeanData> payListBeen;

    /**
     * Opens the platform picker with the current type under request code 5000. onActivityResult
     * matches that code to read the new type back.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            jump(PayMentListActivity.class, bundle, 5000);
        }
    };

    @Override
    protected void initView() {

        tvPlatform = (TextView) findView(R.id.tv_platform);
        tvAccount = (TextView) findView(R.id.tv_account);
        etWechat = (EditText) findView(R.id.et_wechat);
        new ProgressDialog(this).setMessage("正在修改");
    }

    @Override
    protected void initListener() {
        findView(R.id.rl_select).setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 2);
        if (type == 1) {
            tvPlatform.setText("支付宝");
            tvAccount.setText("支付宝账号");
            etWechat.setHint("请输入支付宝账号");
        } else {
            tvPlatform.setText("微信");
            tvAccount.setText("微信号");
            etWechat.setHint("请输入微信号");
        }

        getPayMehods();
        setTitle("提现方式");
        setRightText("提交");
        setRightTextColor(getResources().getColor(R.color.blue_title));
    }

    @Override
    public void actionToolRight() {
        super.actionToolRight();

        // An empty account shows a prompt and returns, so neither request is sent.
        if (!VerificationUtil.validator(etWechat)) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入您要修改的账号");
            return;
        }

        setUpMoneyMethod(type, getEditText(etWechat, ""));
    }


    // 添加付款方式，成功后设为默认
    private void setUpMoneyMethod(int moneyType, String account) {
        HttpManager.setUpMoneyMethod(UserUtils.getUserUid(),
                UserUtils.getUserToken(), moneyType, account,
                new JsonCallBack<MoneyMethodBean>(MoneyMethodBean.class) {
                    @Override
                    public void onCallBackSuccess(MoneyMethodBean bean) {
                        // Without a returned method id the second call cannot be made. The flow
                        // ends with a message and the screen stays open.
                        if (!VerificationUtil.noEmpty(bean)
                                || !VerificationUtil.validator(bean.getMethod_id())) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "返回付款方式id为空，请联系后台管理员");
                            return;
                        }

                        setMehodid(bean.getMethod_id());
                    }


                    @Override
                    public void onCallBackError(String message) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                    }
                });
    }


    // 设置默认付款方式
    private void setMehodid(String methodid) {
        HttpManager.setMehodid(UserUtils.getUserUid(),
                UserUtils.getUserToken(), methodid, new JsonCallBack<ResponeBean>(ResponeBean.class) {
                    @Override
                    public void onCallBackSuccess(ResponeBean bean) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "修改成功");
                        // The screen closes only after the method has become the default, so a
                        // failure at either step leaves the user here to try again.
                        finish();

                    }

                    @Override
                    public void onCallBackError(String message) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                    }
                });
    }


    private void getPayMehods() {
        HttpManager.getMethodList(UserUtils.getUserUid(), UserUtils.getUserToken(), new JsonCallBack<PayListBean>(PayListBean.class) {
            @Override
            public void onCallBackSuccess(PayListBean bean) {
                payListBeen = bean.getData();

                // A missing or empty list leaves the field as it is.
                if (!VerificationUtil.noEmpty(payListBeen))
                    return;

                for (int i = 0; i < payListBeen.size(); i++) {

                    // Every matching entry writes the field, so if several entries share the type,
                    // the last one in the list wins. The inner check limits prefill to types 1 and
                    // 2.
                    if (type == payListBeen.get(i).getMoney_type()) {
                        if (type == 1 || type == 2) {
                            etWechat.setText(VerificationUtil.verifyDefault(payListBeen.get(i).getAccount(), ""));
                        }
                    }
                }
            }

            @Override
            public void onCallBackError(String message) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5000) {

            // A null result leaves the current type and field unchanged.
            if (!VerificationUtil.noEmpty(data))
                return;

            type = data.getExtras().getInt("type");

            // The old account belongs to the previous platform, so it is cleared before the new
            // platform's account is fetched.
            etWechat.setText(null);

            if (type == 1) {
                tvPlatform.setText("支付宝");
                tvAccount.setText("支付宝账号");
                etWechat.setHint("请输入支付宝账号");
            } else {
                tvPlatform.setText("微信");
                tvAccount.setText("微信号");
                etWechat.setHint("请输入微信号");
            }
            getPayMehods();
        }
    }

    @Override
    protected int getLayoutResId() {


        return R.layout.activity_modify_payment;
    }
}
