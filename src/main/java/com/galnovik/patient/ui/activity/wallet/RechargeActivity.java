/*
 * Lets the user enter a top-up amount and pick a payment channel in a bottom popup, then creates
 * an order on the server and hands it to the Alipay wrapper or the WeChat SDK. The type field, set
 * by the popup rows and starting at 1, decides which path the next button takes. Each path shows
 * the progress dialog before its request and dismisses it in both the success and error callbacks.
 * Alipay results come back through the AlipayUtil listener, and WeChat results arrive as a
 * WXPayCallbackEvent over EventBus. EventBus is registered in onStart and unregistered in
 * onDestroy, next to a broadcast receiver registered in initData.
 */
package com.galnovik.patient.ui.activity.wallet;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.ailipay.AlipayUtil;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.eventbus.WXPayCallbackEvent;
import com.galnovik.patient.patientlibrary.httpbean.RechargeOrderBean;
import com.galnovik.patient.patientlibrary.httpbean.WechatPayBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.receiver.PayResultReceiver;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeActivity extends AppNavigationActivity {
    EditText cashEdit;
    Button btnnext;
    TextView moneyIco;
    TextView choosetext;
    LinearLayout linear;
    private PopupWindow mPopWindow;
    /**
     * Written only by the popup rows and read each time the next button is pressed, so the last
     * choice applies.
     */
    private int type = 1;//充值类型（1=支付宝，2=微信）
    private PayResultReceiver payResultReceiver;
    private ProgressDialog dialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        choosetext = findView(R.id.choosetext);
        moneyIco = findView(R.id.money_ico);
        cashEdit = findView(R.id.cash_edit);
        btnnext = findView(R.id.btnnext);
        linear = findView(R.id.linear);
        dialog = new ProgressDialog(this);
        // Must run here so that mPopWindow exists before the channel text can be tapped.
        initPop();
    }

    @Override
    protected void initListener() {
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!VerificationUtil.validator(cashEdit)) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入充值金额");
                    return;
                }
                String numberStr = getEditText(cashEdit, "");
                // A zero amount is refused before any order is made. The text is parsed as a
                // decimal number, and text that is not a number is refused too.
                BigDecimal amount;
                try {
                    // Example: "0.00" parses to a value whose signum is 0, so it is refused just
                    // like "0", while "abc" throws and is refused with the same message as empty
                    // input.
                    amount = new BigDecimal(numberStr);
                } catch (NumberFormatException e) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入充值金额");
                    return;
                }
                if (amount.signum()==0){
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "充值金额不能为0");
                    return;
                }
                // Each channel first checks that its app can be reached, and shows a toast instead
                // of creating an order when it cannot.
                if (type==1) { //查询支付宝是否安装
                    if (  checkAliPayInstalled()){
                        dialog.setMessage("加载中...");
                        dialog.show();
                        // The amount is read from the field again here rather than taken from the
                        // parsed BigDecimal.
                        addRechargeOrder(getEditText(cashEdit, "0"));
                    }
                    else {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请先安装支付宝");
                        return;
                    }

                }
                else {
                    if (  isWeixinAvilible()){
                        dialog.setMessage("加载中...");
                        dialog.show();
                        WechatPay(getEditText(cashEdit));
                    }
                    else {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请先安装微信");
                        return;
                    }

                }
            }
        });
        choosetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored to the bottom of the window's root view, so the chooser slides up over
                // the whole screen.
                mPopWindow.showAtLocation(linear.getRootView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("充值");
        initReceiver();
    }


    private void initPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_pay, null);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);//取消
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.lin_weixin);
        LinearLayout lin_ali = (LinearLayout) contentView.findViewById(R.id.lin_ali);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosetext.setText("微信");
                type = 2;
                mPopWindow.dismiss();
            }
        });
        lin_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosetext.setText("支付宝");
                type = 1;
                mPopWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // Created focusable and full width, with a height that wraps the chooser rows.
        mPopWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);     //添加弹出、弹入的动画
        //设置背景颜色变暗
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
        mPopWindow.setFocusable(true); //设置PopupWindow可获得焦点
        mPopWindow.setOutsideTouchable(true); //设置PopupWindow外部可触摸
        // Applies the focus and touch settings changed after construction.
        mPopWindow.update();
    }

    /**
     * 添加支付宝充值订单
     *
     * @param money 充值金额
     */
    private void addRechargeOrder(final String money) {
        // The 1 passed here is the same channel code that type uses for Alipay.
        HttpManager.addRechargeOrder(UserUtils.getUserUid(), UserUtils.getUserToken(),
                money, 1, new JsonCallBack<RechargeOrderBean>(RechargeOrderBean.class) {
                    @Override
                    public void onCallBackSuccess(RechargeOrderBean rechargeBean) {
                        dialog.dismiss();
                        // The order string for the SDK is taken from the bean's url field, and
                        // only when the bean is not empty.
                        if (VerificationUtil.noEmpty(rechargeBean)) {
                            alipayDemo(rechargeBean.getUrl());//支付
                        } else {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "返回数据为空");
                        }
                    }

                    @Override
                    public void onCallBackError(String msg) {
                        dialog.dismiss();
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
                    }
                });
    }

    private void WechatPay(final String money) {
        HttpManager.addWeChatRechargeOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), money,
                new JsonCallBack<WechatPayBean>(WechatPayBean.class) {
                    @Override
                    public void onCallBackSuccess(WechatPayBean payBean) {
                        dialog.dismiss();
                        // Called on the main flow once the server has created the WeChat prepay
                        // order.
                        WeChatPay(payBean);
                    }

                    @Override
                    public void onCallBackError(String msg) {
                        dialog.dismiss();
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
                    }
                });
    }

    private void WeChatPay(WechatPayBean bean ) {
        // 微信支付功能，封装成PayReq对象
       final PayReq request = new PayReq();
        // Each PayReq field is copied from the server's prepay response, including its sign, so
        // the app computes no signature itself.
        request.appId = bean.getUrl().getAppid();
        request.partnerId = bean.getUrl().getMch_id();
        request.prepayId = bean.getUrl().getPrepay_id();
        request.nonceStr = bean.getUrl().getNonce_str();
        request.timeStamp = bean.getUrl().getTimestamp();
        request.packageValue = bean.getUrl().getWxpackage();
        request.prepayId = bean.getUrl().getPrepay_id();
        request.sign = bean.getUrl().getSign();
        request.extData = "app data";
        // 调用api接口发送数据到微信
        PatientApplication.getLibaryApplication().getWXAPI().sendReq(request);
    }



    private void initReceiver() {
        // Listens for the "com.update" broadcast and must be paired with the unregisterReceiver
        // call in onDestroy.
        payResultReceiver = new PayResultReceiver() {
            @Override
            public void payResult(String string) {
                if (TextUtils.equals(string, "alipay")) { //支付宝支付结果回调
                } else if (TextUtils.equals(string, "wxpay")) { //微信支付结果回调
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update");
        registerReceiver(payResultReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onDestroy() {
        //注销订阅者
        EventBus.getDefault().unregister(this);
        // Undoes the registration made in initReceiver, which runs once from initData.
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    private void alipayDemo(final String orderInfo) {
        final AlipayUtil aliPay = new AlipayUtil(new AlipayUtil.OnAlipayResponse() {
            @Override
            public void onResponse(int resultStatus, String result) {
                // Status 1 shows a toast and opens WalletActivity, while 2 and 3 show a dialog
                // whose confirm button does nothing. Any other status produces no feedback.
                if (resultStatus == 1) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "充值成功");
                    jump(WalletActivity.class, true);
                } else if (resultStatus == 2) {
                    PayResultDialog prd = new PayResultDialog(RechargeActivity.this) {
                        @Override
                        public void sureListener() {
                        }
                    };
                    prd.setHintInfo("支付失败");
                    prd.show();
                } else if (resultStatus == 3) {
                    PayResultDialog prd = new PayResultDialog(RechargeActivity.this) {
                        @Override
                        public void sureListener() {
                        }
                    };
                    prd.setHintInfo("支付结果确认中");
                    prd.show();
                }
            }
        });
        aliPay.pay(this, orderInfo);
    }

    /**
     * 微信支付回调
     *
     * @param event WXPayCallbackEvent
     */
    @Subscribe
    public void WechatCallBack(final WXPayCallbackEvent event) {
        // The confirm button closes this screen only after a successful payment (code 0), so after
        // any other code the user stays here and can try again.
        PayResultDialog prd = new PayResultDialog(RechargeActivity.this) {
            @Override
            public void sureListener() {
                if (event.code == 0) finish();
            }
        };
        // Only codes 0, -1, -2 and -4 show the dialog, and any other code is ignored.
        switch (event.code) {
            case 0: //成功
                prd.setHintInfo("充值成功!");
                prd.show();
                break;
            case -1: //错误
                prd.setHintInfo("充值失败!");
                prd.show();
                break;
            case -2: //用户取消
                prd.setHintInfo("您已取消充值!");
                prd.show();
                break;
            case -4: //授权被拒绝
                prd.setHintInfo("充值错误!");
                prd.show();
                break;
        }
    }

    /**
     * 检测支付宝是否安装
     */

    public boolean checkAliPayInstalled() {

        // Asks the package manager for an activity that handles the Alipay URI scheme; a non-null
        // match means such an app is installed.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }

    /**
     * @return 判断微信是否安装
     */
    public boolean isWeixinAvilible() {
        final PackageManager packageManager = getPackageManager();
        // Scans every installed package for the WeChat package name, and returns false when the
        // list is null or has no match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mm")){
                    return true;
                }
            }
        }

        return false;
    }
}
