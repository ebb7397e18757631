/*
 * Lets the user withdraw wallet money to an Alipay or WeChat account and submit the request to the
 * server. The profile fetched by getData fills in a saved withdrawal method. Picking a method from
 * the bottom popup makes getPayMehods look up that method's account in the server's list. Both
 * paths write the shared fields paytype, account and the tv_type label, which the next button
 * reads when it calls setWithdrawals. A missing account leads, through DialogShow, to
 * ModifyPaymentActivity, and getData runs again in onResume, so a newly saved account shows up on
 * return.
 */
package com.galnovik.patient.ui.wallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.PayListBean;
import com.galnovik.patient.bean.UserInfo;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.personal.ModifyPaymentActivity;

import java.util.ArrayList;

public class WithdrawActivity extends AppNavigationActivity{
    private RelativeLayout ll_type;
    private LinearLayout linear;
    private Button btn_next;
    private PopupWindow mPopWindow;
    private EditText et_money;
    private TextView tv_type;
    /**
     * Account string sent with the withdrawal; it is set either from the profile's saved method or
     * from the matching entry in the method list.
     */
    private String account;
    private UserInfo userInfo;
    /**
     * Read by the next button: any value other than 0 lets the request go out, and it is sent as
     * the withdrawal type together with account.
     */
    public int paytype=0;//0没有   1支付宝   2微信
    /**
     * One progress dialog is reused for the profile load and for each method lookup, and every
     * callback dismisses it on both success and failure.
     */
    private ProgressDialog dialog;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        ll_type= (RelativeLayout) findView(R.id.ll_type);
        linear= (LinearLayout) findView(R.id.linear);
        btn_next= (Button) findView(R.id.btn_next);
        tv_type= (TextView) findView(R.id.tv_type);
        et_money= (EditText) findView(R.id.et_money);
        dialog=new ProgressDialog(this);
    }

    @Override
    protected void initListener() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no method chosen, the request is blocked; the amount text is passed on as
                // typed, with no check here.
                if(paytype==0){
                    ShowToast.showToast("请选择提现账号");
                }else {
                    setWithdrawals(getEditText(et_money));
                }

            }
        });
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Depends on initPop having already built mPopWindow; the popup opens at the
                // bottom of the window.
                mPopWindow.showAtLocation(linear.getRootView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("提现");
        dialog.setMessage("正在加载...");
        dialog.show();
        // The popup must be built here because the ll_type click handler uses mPopWindow directly.
        initPop();
        getData();


    }
    private void initPop() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.choose_pay, null);

        LinearLayout wechatpay = (LinearLayout) contentView
                .findViewById(R.id.lin_weixin);
        LinearLayout alipay = (LinearLayout) contentView
                .findViewById(R.id.lin_ali);
        TextView tv_cancel= (TextView) contentView.findViewById(R.id.tv_cancel);
        wechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog==null){
                    dialog=new ProgressDialog(WithdrawActivity.this);
                }
                dialog.setMessage("加载中...");
                dialog.show();
                // The codes match paytype, so 2 makes getPayMehods look for a WeChat entry.
                getPayMehods(2);
                mPopWindow.dismiss();

            }
        });
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog==null){
                    dialog=new ProgressDialog(WithdrawActivity.this);
                }
                dialog.setMessage("加载中...");
                dialog.show();
                getPayMehods(1);
                mPopWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        mPopWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        // A translucent background drawable is set so that setOutsideTouchable can close the popup
        // on a touch outside it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.update();

    }
    /**
     * 提现
     */
    private void setWithdrawals(String money) {
        // The button is disabled so repeated taps cannot send duplicate requests while one is
        // pending. Only onFail turns it back on; after success the dialog's confirm button closes
        // the activity.
        btn_next.setEnabled(false);
        HttpManager.setWithdrawals( paytype, account, money,new CallBackDatas<ResponseBean>() {

            @Override
            public void onSuccess(ResponseBase t) {
                DialogSuccessShow();
            }

            @Override
            public void onFail(String failMsg) {
                btn_next.setEnabled(true);
                ShowToast.showToast(failMsg);
            }
        });
    }
    /**
     * 获取个人信息
     */
    private void getData() {
        HttpManager.getUserInfo(new CallBackDatas<UserInfo>() {
            @Override
            public void onSuccess(ResponseBase t) {
                // The response is cast straight to UserInfo, and the progress dialog is dismissed
                // before the emptiness check, so it closes either way.
                userInfo= (UserInfo) t;
                if(dialog!=null){dialog.dismiss();}
                if(!VerificationUtil.noEmpty(userInfo)){
                    ShowToast.showToast("返回数据为空");
                }else {
                    // A saved method only counts when its money_type is non-zero. A value of 1
                    // selects Alipay, and any other non-zero value takes the WeChat branch and its
                    // wxpay account. When there is no usable method, only the label is reset and
                    // paytype keeps its current value.
                    if(VerificationUtil.noEmpty(userInfo.getMethod())&&userInfo.getMethod().getMoney_type()!=0){
                            paytype=userInfo.getMethod().getMoney_type();
                        if(userInfo.getMethod().getMoney_type()==1){
                            tv_type.setText("支付宝");
                            account=userInfo.getMethod().getAlipay();
                        }else {
                            tv_type.setText("微信");
                            account=userInfo.getMethod().getWxpay();
                        }

                    }else {
                        tv_type.setText("点击选择账号");
                    }
                }
            }

            @Override
            public void onFail(String failMsg) {
                if(dialog!=null){dialog.dismiss();}
                ShowToast.showToast(failMsg);
            }
        });
    }
    /**
     * 获取支付列表
     */
    private void getPayMehods(final int i) {
        HttpManager.getMethodList( new CallBackData<ArrayList<PayListBean>>() {
            @Override
            public void onSuccess(ResponseBean t) {
                if(dialog!=null){dialog.dismiss();}
                // An empty or missing list means no account of any kind exists, so the user is
                // sent straight to the setup prompt.
                ArrayList<PayListBean>payListBeen=(ArrayList<PayListBean>)t.getData();
                if(!VerificationUtil.noEmpty(payListBeen)){
                    DialogShow(i);
                }else {
                    // account is cleared before the scan so that an account left from the other
                    // method cannot leak through. The scan does not stop at a match, so if several
                    // entries share the requested type, the last one wins. For example, asking for
                    // type 1 with entries [type 1 "a", type 2 "b"] leaves account as "a".
                    account="";
                    for(int j=0;j<payListBeen.size();j++){
                        if(i==payListBeen.get(j).getMoney_type()){
                            account=payListBeen.get(j).getAccount();
                        }
                    }
                    // If the matched account fails validation, paytype is reset to 0, which blocks
                    // the next button until a valid account is chosen.
                    if(!VerificationUtil.validator(account)){
                        paytype=0;
                        tv_type.setText("点击选择账号");
                        DialogShow(i);
                    }else {
                        paytype=i;
                        if(i==1){
                            tv_type.setText("支付宝");
                        }else {
                            tv_type.setText("微信");
                        }
                    }
                }
            }

            @Override
            public void onFail(String failMsg) {
                // On failure paytype, account and the label keep their previous values.
                ShowToast.showToast(failMsg);
                if (dialog!=null){dialog.dismiss();}
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the method and account are refetched after the user comes
        // back from ModifyPaymentActivity.
        getData();
    }

    private void DialogShow(final int type){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        if(type==1){
            builder.setMessage("当前未设置支付宝账号，是否前往设置？");
        }else {
            builder.setMessage("当前未设置微信账号，是否前往设置？");
        }

        builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle bundle=new Bundle();
                // The bundle key "type" carries the same 1/2 code, so the setup screen knows which
                // account to edit.
                bundle.putInt("type",type);
                jump(ModifyPaymentActivity.class,bundle,false);
            }
        });
        // The cancel button has an empty listener; the AlertDialog closes itself and nothing else
        // changes.
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
    private void DialogSuccessShow(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("申请提现成功，系统会尽快处理");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming closes the withdrawal screen, which ends the only path on which
                // btn_next stays disabled.
                finish();
            }
        });
        builder.show();
    }
}
