/*
 * Edits the account used for a payout platform chosen by the int field type: type 1 shows one
 * label set and any other value shows the second. initData and onActivityResult set the labels for
 * type and call getPayMehods, which fills the field with the stored account whose money_type
 * matches. Submitting chains two requests: setUpMoneyMethod sends type and the entered account,
 * and the method id it returns goes to setMehodid, whose success closes the screen. Tapping the
 * account label opens PayMentListActivity with request code 5000 to switch type.
 */
package com.galnovik.patient.ui.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.MoneyMethodBean;
import com.galnovik.patient.bean.PayListBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;

import java.util.ArrayList;

public class ModifyPaymentActivity extends AppNavigationActivity {
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.et_wechat)
    EditText etWechat;
    @BindView(R.id.tv_platform)
    TextView tvPlatform;

    private ProgressDialog dialog;
    /**
     * Payout platform code; it defaults to 2 when the launch intent has no "type" extra.
     */
    private int type = 2;
    /**
     * Latest list of saved payout methods from getMethodList, replaced on each fetch.
     */
    private ArrayList<PayListBean> payListBeen;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_payment;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在修改");
    }

    @Override
    protected void initListener() {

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
        // VerificationUtil.validator decides whether the field counts as filled; when it fails, no
        // request is made.
        if (!VerificationUtil.validator(etWechat)) {
            ShowToast.showToast("请输入您要修改的账号");
        } else {
            // Sends the current type, which may have changed through the picker since launch.
            setUpMoneyMethod(type, getEditText(etWechat, ""));
        }
    }

    private void setUpMoneyMethod(int money_type, String account) {

        HttpManager.setUpMoneyMethod(money_type, account, new CallBackDatas<MoneyMethodBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                MoneyMethodBean moneyMethodBean = (MoneyMethodBean) t;
                // Only a non-empty response with a valid method id moves on to the second request;
                // otherwise a toast reports the missing id and the screen stays open.
                if (VerificationUtil.noEmpty(moneyMethodBean) && VerificationUtil.validator(moneyMethodBean.getMethod_id()))
                    setMehodid(moneyMethodBean.getMethod_id());
                else ShowToast.showToast("返回付款方式id为空，请联系后台管理员");
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    private void setMehodid(String mid) {

        // This is the second step of submission, and the screen closes only when it succeeds, so a
        // failure here leaves the entered account on screen.
        HttpManager.setMehodid(mid, new CallBackDatas<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase t) {
                ShowToast.showToast("修改成功");
                finish();
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    private void getPayMehods() {
        HttpManager.getMethodList(new CallBackData<ArrayList<PayListBean>>() {
            @Override
            public void onSuccess(ResponseBean t) {
                payListBeen = (ArrayList<PayListBean>) t.getData();
                if (VerificationUtil.noEmpty(payListBeen)) {
                    for (int i = 0; i < payListBeen.size(); i++) {
                        // Matches entries by money_type, and the extra type check limits filling
                        // to codes 1 and 2; if several entries match, the last one's account wins.
                        if (type == payListBeen.get(i).getMoney_type() && (type == 1 || type == 2)) {
                            // verifyDefault supplies "" as the fallback for the account value.
                            etWechat.setText(VerificationUtil.verifyDefault(payListBeen.get(i).getAccount(), ""));
                        }
                    }
                }
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });

    }

    @OnClick(R.id.tv_account)
    public void onViewClicked() {
        // Sends the current type in the bundle; the chosen type comes back in onActivityResult
        // under request code 5000.
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        jump(PayMentListActivity.class,bundle,5000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5000:
                // Only a non-empty result intent is used; resultCode is not checked, so any
                // returned intent with extras switches the type.
                if (VerificationUtil.noEmpty(data)) {
                    type = data.getExtras().getInt("type");
                    // Clears the old account before the labels switch, so the field stays empty
                    // unless getPayMehods finds a saved account of the new type.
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

                break;
            default:
                break;
        }

    }
}
