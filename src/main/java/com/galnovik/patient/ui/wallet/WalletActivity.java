/*
 * Shows the user's wallet balance and links to the recharge, withdrawal and detail screens.
 * initData sets up the toolbar and loads the balance through HttpManager.getMoney, and onResume
 * loads it again so the figure is refreshed after returning from another screen.
 */
package com.galnovik.patient.ui.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.MoneyBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;

/**
 * 钱包
 */

public class WalletActivity extends AppNavigationActivity {
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;
    @BindView(R.id.btn_withdrawals)
    Button btnWithdrawals;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet;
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
        setTitle("钱包");
        setRightText("明细");
        // The toolbar's right text "明细" acts as the entry to DetailedActivity through
        // actionToolRight.
        setToolBarRightTextColor(getResources().getColor(R.color.setup_text_color));
        getData();
    }

    @Override
    public void actionToolRight() {
        super.actionToolRight();
        jump(DetailedActivity.class);

    }

    @OnClick({R.id.btn_recharge, R.id.btn_withdrawals})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                jump(RechargeActivity.class);
                break;
            case R.id.btn_withdrawals:
                // Withdrawal is started with FLAG_ACTIVITY_NEW_TASK rather than through jump.
                startActivity(new Intent(this, WithdrawActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }

    private void getData() {
        HttpManager.getMoney(new CallBackDatas<MoneyBean>() {

            @Override
            public void onSuccess(ResponseBase t) {
                MoneyBean bean = (MoneyBean) t;
                // A money value of "12.50" is shown as "¥12.50".
                VerificationUtil.setViewValue(tvBalance, "¥"+bean.getMoney());
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on every resume keeps the balance current after a recharge or withdrawal
        // done on another screen.
        getData();
    }
}
