/*
 * Runs the withdrawal screen: it loads the user's profile to preselect a payout account, lets the
 * user switch between the two account kinds through a bottom popup, and submits the amount typed
 * in et_money with the chosen kind and account. paytype and account are the shared state, and the
 * profile load, the popup's account lookup and the submit button all read or write them.
 * Submission is refused while paytype is 0. When the chosen kind has no account, a dialog offers
 * to open ModifyPaymentActivity, and onResume reloads the profile afterwards. A successful
 * submission shows a confirmation whose button closes the screen.
 */
package com.galnovik.patient.ui.activity.wallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.httpbean.PayListBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpbean.UserInfo;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.personal.ModifyPaymentActivity;
import com.galnovik.patient.ui.base.AppNavigationActivity;

import java.util.List;

/**
 * 提现
 */
public class WithdrawActivity extends AppNavigationActivity {

    /**
     * Row that opens the account-kind popup; its click handler uses mPopWindow, which is assigned
     * only in initPop.
     */
    private RelativeLayout ll_type;
    private LinearLayout linear;
    private Button btn_next;
    private PopupWindow mPopWindow;
    private TextView tv_type;
    private EditText et_money;
    public int paytype=0;//支付类型(1:支付宝 2:微信)
    private ProgressDialog dialog;
    private UserInfo userInfo;
    /**
     * Account string sent with the withdrawal; it is filled from the profile's method in getData
     * or from the payment list in getPayMehods, and is reset to empty at the start of each list
     * lookup.
     */
    private String account;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        ll_type=findView(R.id.ll_type);
        linear=findView(R.id.linear);
        btn_next=findView(R.id.btn_next);
        tv_type=findView(R.id.tv_type);
        et_money=findView(R.id.et_money);
        // Shared progress dialog; initData shows it, and the getData callbacks dismiss it.
        dialog=new ProgressDialog(this);
    }

    @Override
    protected void initListener() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paytype stays 0 until getData reads a nonzero money_type or getPayMehods finds
                // an account, so this stops a submission with no chosen kind.
                if (paytype==0){
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(),"请选择提现账号");
                    return;
                }
                // Disabled to block repeated submissions while the request runs; only the error
                // callback enables it again, because success leads to a dialog that finishes the
                // activity.
                btn_next.setEnabled(false);
                setWithdrawals(getEditText(et_money,""));
            }
        });
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示菜单
                mPopWindow.showAtLocation(linear.getRootView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("提现");
        dialog.setMessage("正在加载...");
        dialog.show();
        // initPop has to run before any tap on ll_type, because that listener calls mPopWindow
        // without a null check.
        initPop();
        getData();

    }

    /**
     * 初始化弹出窗口
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.choose_pay,null);
        LinearLayout lin_weixin = (LinearLayout) view.findViewById(R.id.lin_weixin);
        LinearLayout lin_ali = (LinearLayout) view.findViewById(R.id.lin_ali);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        lin_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built only when the field is null; otherwise the instance from
                // initView is reused with a new message.
                if (dialog==null){
                    dialog=new ProgressDialog(WithdrawActivity.this);
                }
                dialog.setMessage("加载中...");
                dialog.show();
                // Kind 2 is requested here; the popup closes at once, and the result is handled
                // later in the getPayMehods callback.
                getPayMehods(2);
                mPopWindow.dismiss();
            }
        });
        lin_ali.setOnClickListener(new View.OnClickListener() {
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

        // Spans the screen width and wraps the height of the choose_pay layout; the last argument
        // makes the popup focusable from construction.
        mPopWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置popupWindow的动画
        mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        //设置popupWindow的背景
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
        //点击popupWindow之外的部分关闭popupWindow
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // update applies the focus and outside-touch settings made above to the popup.
        mPopWindow.update();
    }

    private void setWithdrawals(String money) {
        // The amount text goes to the server as typed; any rejection comes back through
        // onCallBackError, whose message is shown as a toast.
        HttpManager.setWithdrawals(UserUtils.getUserUid(), UserUtils.getUserToken(), paytype
                , account, money, new JsonCallBack<ResponeBean>(ResponeBean.class) {

                    @Override
                    public void onCallBackSuccess(ResponeBean payListBean) {
                        DialogSuccessShow();
                    }

                    @Override
                    public void onCallBackError(String msg) {
                        btn_next.setEnabled(true);
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),msg);
                    }
                });
    }

    private void getData() {
        HttpManager.getUserInfo(UserUtils.getUserUid(), UserUtils.getUserToken()
                , new JsonCallBack<UserInfo>(UserInfo.class) {

                    @Override
                    public void onCallBackSuccess(UserInfo userInfoBean) {

                        // When checkrealName returns false, the callback stops here, before
                        // userInfo is stored and before the progress dialog is dismissed.
                        if (!checkrealName(userInfoBean.getIdcard(),userInfoBean.getRealname())){
                            return;
                        }
                        userInfo=userInfoBean;
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        if (!VerificationUtil.noEmpty(userInfo)){
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(),"返回数据为空");
                            return;
                        }
                        // A nonzero money_type preselects the account: 1 takes the Alipay field
                        // and any other nonzero value takes the WeChat field, so a money_type of 2
                        // sets paytype to 2 and account to getWxpay(). The else branch only
                        // changes the label, and paytype and account keep their earlier values.
                        if (VerificationUtil.noEmpty(userInfo.getMethod())
                                &&userInfo.getMethod().getMoney_type()!=0){
                            paytype=userInfo.getMethod().getMoney_type();
                            if (userInfo.getMethod().getMoney_type()==1){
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

                    @Override
                    public void onCallBackError(String msg) {
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),msg);
                    }
                });
    }

    private void getPayMehods(final int type) {
        // The list is fetched again for every popup choice, and type is captured so the callback
        // knows which kind was requested.
        HttpManager.getMethodList(UserUtils.getUserUid(), UserUtils.getUserToken(), new JsonCallBack<PayListBean>(PayListBean.class) {
            @Override
            public void onCallBackSuccess(PayListBean payListBean) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                List<PayListBean.PayListBeanData> list= payListBean.getData();
                // An empty or missing list goes straight to the set-up prompt without changing
                // paytype or account.
                if (!VerificationUtil.noEmpty(list)){
                    DialogShow(type);
                    return;
                }
                // Cleared first so that an account from an earlier choice cannot carry over. The
                // loop keeps the last entry whose money_type equals type, so for type 2 with
                // entries (1, A) and (2, B), account becomes B.
                account="";
                for (int i=0;i<list.size();i++){
                    if (type==list.get(i).getMoney_type()){
                        account= list.get(i).getAccount();//账号
                    }
                }

                // With no usable account, the selection is cleared and the user is asked to add
                // one.
                if (!VerificationUtil.validator(account)){
                    paytype=0;
                    tv_type.setText("点击选择账号");
                    DialogShow(type);
                }else {
                    // Only a found account commits the choice: paytype becomes type, and the label
                    // shows the matching kind.
                    paytype=type;
                    if (type==1){
                        tv_type.setText("支付宝");
                    }else {
                        tv_type.setText("微信");
                    }
                }

            }

            @Override
            public void onCallBackError(String msg) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(),msg);
                if (dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile each time the screen returns to the foreground, for example after
        // ModifyPaymentActivity, so the preselected account is read again.
        getData();
    }

    /**
     * type selects the message (1 for Alipay, anything else for WeChat). It is also passed under
     * the key "type", so ModifyPaymentActivity receives the same kind.
     */
    private void DialogShow(final int type) {

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        if (type==1){
            builder.setMessage("当前未设置支付宝账号，是否前往设置？");
        }else {
            builder.setMessage("当前未设置微信账号，是否前往设置？");
        }
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle=new Bundle();
                bundle.putInt("type",type);
                jump(ModifyPaymentActivity.class,bundle,false);
            }
        });
        // The listener is empty; AlertDialog buttons dismiss the dialog by themselves, so this
        // button only closes the prompt.
        builder.setNeutralButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Shown after a successful submission; its only button finishes the activity, so btn_next is
     * not enabled again on this path.
     */
    private void DialogSuccessShow() {

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("申请提现成功，系统会尽快处理");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }
}
