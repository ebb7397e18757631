/*
 * Shows the user's wallet balance, fetched from the server, and links to the recharge, withdrawal
 * and detail screens. initData sets the title and the right toolbar text and loads the balance,
 * onResume loads it again, and the toolbar's right action opens the details screen.
 */
package com.galnovik.patient.ui.activity.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.httpbean.MoneyBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.AppNavigationActivity;

/**
 * 我的钱包
 */
public class WalletActivity extends AppNavigationActivity {
    TextView tvBalance;
    Button btnRecharge;
    Button btnWithdrawals;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView() {
        tvBalance = (TextView) findView(R.id.tv_balance);
        btnRecharge = (Button) findView(R.id.btn_recharge);
        btnWithdrawals = (Button) findView(R.id.btn_withdrawals);
    }

    @Override
    protected void initListener() {
        findView(R.id.btn_recharge).setOnClickListener(onClickListener);
        findView(R.id.btn_withdrawals).setOnClickListener(onClickListener);
    }

    /**
     * 充值与提现
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_recharge:
                    jump(RechargeActivity.class);
                    break;

                case R.id.btn_withdrawals:
                    // Unlike recharge, which goes through jump, withdrawal is started directly
                    // with FLAG_ACTIVITY_NEW_TASK added to the intent.
                    startActivity(new Intent(WalletActivity.this, WithdrawActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        setTitle("钱包");
        //设置右侧
        setRightText("明细");
        setToolBarRightTextColor(getResources().getColor(R.color.setup_text_color));
        //获取余额
        getData();
    }

    @Override
    public void actionToolRight() {
        // The base action runs first, then the details screen opens.
        super.actionToolRight();
        //跳转详情
        jump(DetailedActivity.class);
    }

    private void getData(){
        // On success the label gets "¥" followed by the returned amount through
        // VerificationUtil.setViewValue. An error only shows a toast, so the label keeps whatever
        // it showed before.
        HttpManager.getMoney(UserUtils.getUserUid(), UserUtils.getUserToken(), new JsonCallBack<MoneyBean>(MoneyBean.class) {
            @Override
            public void onCallBackSuccess(MoneyBean bean) {
                VerificationUtil.setViewValue(tvBalance,"¥"+bean.getMoney());
            }

            @Override
            public void onCallBackError(String message) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(),message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so the balance is reloaded after returning from the
        // screens opened here.
        getData();
    }
}
