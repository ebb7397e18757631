/*
 * Shows an order amount and lets the user pay it by WeChat, Alipay or the in-app wallet, either as
 * a first order tied to an id or as a renewal. Intent extras supply the amount, order id, chat
 * recipient, preselected method and renewal flag; select() turns the method into pay_type, and the
 * click listener routes the confirm button to one of six request methods by pay_type and isrenew.
 * Each request shows the shared progress dialog, asks the server through HttpManager for an order,
 * and dismisses the dialog in both callbacks. Alipay results return through the AlipayUtil
 * callback, wallet results in the HTTP callback itself, and WeChat results as a WXPayCallbackEvent
 * over EventBus, which onStart registers and onDestroy unregisters. A non-renewal success sends a
 * chat message to username and opens RingUpCountdownActivity with the id as "tid".
 */
package com.galnovik.patient.ui.activity.wallet;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.ailipay.AlipayUtil;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.eventbus.WXPayCallbackEvent;
import com.galnovik.patient.patientlibrary.httpbean.AliPayBean;
import com.galnovik.patient.patientlibrary.httpbean.RechargeOrderBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpbean.WechatPayBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.receiver.PayResultReceiver;
import com.galnovik.patient.ui.activity.ringup.RingUpCountdownActivity;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeTwoActivity extends AppNavigationActivity {
    TextView tvMoney;
    ImageView weixinImg;
    ImageView imgWeixinSelected;
    RelativeLayout rlWeixin;
    ImageView zhifubaoImg;
    ImageView imgAliSelected;
    RelativeLayout rlAlipay;
    ImageView qianbaoImg;
    ImageView imgBaoSelected;
    RelativeLayout rlQianbao;
    Button btnnext;


    private String id;
    private String money;
    private String username;
    /**
     * Preselected method from the "type" extra, read only by select(); 1 means Alipay, 2 WeChat,
     * and any other value the wallet.
     */
    private int type;//1 支付宝 2微信 3钱包

    /**
     * 1 marks a renewal. The confirm button then calls the renew variants, and a success closes
     * this screen instead of sending the chat message and opening the countdown screen.
     */
    private int isrenew = 0; //是否是续费

    //支付方式
    private String pay_type = "2";

    /**
     * One dialog shared by every request: the confirm click shows it before the request, and every
     * success and error callback dismisses it first.
     */
    private ProgressDialog dialog;

    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge_two;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        tvMoney = (TextView) findView(R.id.tv_money);
        weixinImg = (ImageView) findView(R.id.weixin_img);
        imgWeixinSelected = (ImageView) findView(R.id.img_weixin_selected);
        rlWeixin = (RelativeLayout) findView(R.id.rl_weixin);
        zhifubaoImg = (ImageView) findView(R.id.zhifubao_img);
        imgAliSelected = (ImageView) findView(R.id.img_ali_selected);
        rlAlipay = (RelativeLayout) findView(R.id.rl_alipay);
        qianbaoImg = (ImageView) findView(R.id.qianbao_img);
        imgBaoSelected = (ImageView) findView(R.id.img_bao_selected);
        rlQianbao = (RelativeLayout) findView(R.id.rl_qianbao);

        btnnext = (Button) findView(R.id.btnnext);

        // With no extras every field keeps its Java default, so type stays 0 and select() falls
        // into the wallet branch. With extras but no "type" key, the default 2 preselects WeChat,
        // and a missing "isrenew" means a first order.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            id = bundle.getString("id");
            money = bundle.getString("money");
            username = bundle.getString("username");
            type = bundle.getInt("type", 2);
            isrenew = bundle.getInt("isrenew", 0);
        }

        tvMoney.setText("¥" + money);
        btnnext.setText("确认支付" + money + "元");

        // Touches outside the dialog do not close it, so the loading state stays up until a
        // callback dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        // Must run after the check images are bound above, because select() changes their
        // visibility.
        select(type);

        // Registered here and released in onDestroy, so the receiver lives as long as the screen.
        initReceiver();
    }

    private PayResultReceiver payResultReceiver;

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onStart, and also releases the receiver registered by
        // initReceiver.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    private void initReceiver() {
        // The anonymous subclass overrides payResult, which compares its pay type argument against
        // "alipay" and "wxpay".
        payResultReceiver = new PayResultReceiver() {
            @Override
            public void payResult(String payType) {
                if(TextUtils.equals(payType,"alipay")) {

                }else if(TextUtils.equals(payType,"wxpay")) {


                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with the action "com.update" reach the receiver.
        intentFilter.addAction("com.update");
        registerReceiver(payResultReceiver, intentFilter);
    }



    /**
     * Hands the order string from the server to AlipayUtil.pay and acts on the result code in the
     * callback. Code 1 is the success path, 2 shows a failure dialog, 3 shows a result-pending
     * dialog, and any other code shows nothing.
     */
    private void alipayDemo(String info) {
        AlipayUtil alipayUtil = new AlipayUtil(new AlipayUtil.OnAlipayResponse() {
            @Override
            public void onResponse(int code, String msg) {

                if (code == 1) {
                    // A renewal only needs a toast and closing the screen.
                    if(isrenew == 1){
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),"支付成功");
                        finish();
                    }else{
                        // First order: sends a text message of "4:" followed by the order id to
                        // username, with forced notification, then opens the countdown screen with
                        // the id under "tid".
                        EMMessage message = EMMessage.createTxtSendMessage("4:" + id, username);
                        message.setAttribute("em_force_notification", true);
                        EMClient.getInstance().chatManager().sendMessage(message);
                        Bundle bundle = new Bundle();
                        bundle.putString("tid", id);
                        jump(RingUpCountdownActivity.class, bundle, true);
                    }
                } else if (code == 2) {
                    final PayResultDialog payResultDialog = new PayResultDialog(RechargeTwoActivity.this) {
                        @Override
                        public void sureListener() {

                        }
                    };
                    payResultDialog.setHintInfo("支付失败");
                    payResultDialog.show();
                }else if(code == 3){
                    final PayResultDialog payResultDialog = new PayResultDialog(RechargeTwoActivity.this) {
                        @Override
                        public void sureListener() {

                        }
                    };
                    payResultDialog.setHintInfo("支付结果确认中");
                    payResultDialog.show();
                }
            }

        });
        alipayUtil.pay(this, info);
    }

    @Override
    protected void initListener() {
        findView(R.id.rl_weixin).setOnClickListener(onClickListener);
        findView(R.id.rl_alipay).setOnClickListener(onClickListener);
        findView(R.id.rl_qianbao).setOnClickListener(onClickListener);
        findView(R.id.btnnext).setOnClickListener(onClickListener);
    }

    /**
     * 选择支付方式及确认支付
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row click sets pay_type and shows only that row's check image, using the same
            // codes as select(). The confirm button dispatches on pay_type and then on isrenew.
            switch (v.getId()) {
                case R.id.rl_weixin:
                    pay_type = "2";

                    imgWeixinSelected.setVisibility(View.VISIBLE);
                    imgAliSelected.setVisibility(View.GONE);
                    imgBaoSelected.setVisibility(View.GONE);
                    break;

                case R.id.rl_alipay:
                    pay_type = "1";

                    imgWeixinSelected.setVisibility(View.GONE);
                    imgAliSelected.setVisibility(View.VISIBLE);
                    imgBaoSelected.setVisibility(View.GONE);
                    break;

                case R.id.rl_qianbao:
                    pay_type = "3";

                    imgWeixinSelected.setVisibility(View.GONE);
                    imgAliSelected.setVisibility(View.GONE);
                    imgBaoSelected.setVisibility(View.VISIBLE);
                    break;

                case R.id.btnnext:
                    // Alipay and WeChat are checked for an installed app before the dialog is
                    // shown, so a missing app only produces a toast and no request is sent. The
                    // wallet path needs no check.
                    if(pay_type.equals("1")){
                        if(checkAliPayInstalled(RechargeTwoActivity.this)){
                            dialog.setMessage("加载中...");
                            dialog.show();
                            // For example, pay_type "1" with isrenew 1 goes to AliRenew, and with
                            // isrenew 0 to aliPay.
                            if(isrenew == 1){
                                AliRenew();
                            }else{
                                aliPay();
                            }
                        }else{
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(),"请先安装支付宝");
                        }
                    }else if(pay_type.equals("2")){
                        if(isWeixinAvilible(RechargeTwoActivity.this)){
                            dialog.setMessage("加载中...");
                            dialog.show();
                            // pay_type "2" with isrenew 1 goes to WeChatRenewPay, and otherwise to
                            // WechatPay.
                            if(isrenew == 1){
                                WeChatRenewPay();
                            }else{
                                WechatPay();
                            }
                        }else{
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(),"请先安装微信");
                        }
                    }else if(pay_type.equals("3")){
                        dialog.setMessage("加载中...");
                        dialog.show();
                        // The wallet path likewise picks WalletRenew for renewals and WalletPay
                        // for first orders.
                        if(isrenew == 1){
                            WalletRenew();
                        }else{
                            WalletPay();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        setTitle("支付订单");
    }

    /**
     * 是否为充值，充值时隐藏钱包支付
     * @param recharge
     */
    private void isRecharge(int recharge){
        if(recharge == 1){
            rlQianbao.setVisibility(View.GONE);
        }else{
            rlQianbao.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 默认选择
     * @param select
     */
    private void select(int select){
        // Same mapping as the row clicks: 1 is Alipay, 2 is WeChat, and every other value, such as
        // 0 or 3, selects the wallet.
        if(select == 1){
            pay_type = "1";

            imgWeixinSelected.setVisibility(View.GONE);
            imgAliSelected.setVisibility(View.VISIBLE);
            imgBaoSelected.setVisibility(View.GONE);
        }else if(select == 2){
            pay_type = "2";

            imgWeixinSelected.setVisibility(View.VISIBLE);
            imgAliSelected.setVisibility(View.GONE);
            imgBaoSelected.setVisibility(View.GONE);
        }else{
            pay_type = "3";

            imgWeixinSelected.setVisibility(View.GONE);
            imgAliSelected.setVisibility(View.GONE);
            imgBaoSelected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 微信支付
     */
    private void WechatPay() {
        // Creates a server-side WeChat order for the order id and amount. The returned bean goes
        // to WeChatPay, which hands payment off to the WeChat app.
        HttpManager.setWechatPay(UserUtils.getUserUid(), UserUtils.getUserToken(), id, money,
                new JsonCallBack<WechatPayBean>(WechatPayBean.class) {
            @Override
            public void onCallBackSuccess(WechatPayBean wechatPayBean) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                WeChatPay(wechatPayBean);
            }

            @Override
            public void onCallBackError(String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
            }
        });
    }

    /**
     * 续费调用接口
     */
    private void WeChatRenewPay() {
        // A renewal order is sent without an order id, only the user credentials and amount.
        HttpManager.WeChatPayRenew(UserUtils.getUserUid(), UserUtils.getUserToken(), money,
                new JsonCallBack<WechatPayBean>(WechatPayBean.class) {
            @Override
            public void onCallBackSuccess(WechatPayBean wechatPayBean) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // An empty response stops here with a toast and never reaches WeChatPay, which
                // reads every field from getUrl().
                if(!VerificationUtil.noEmpty(wechatPayBean)){
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "返回数据为空");
                    return;
                }
                WeChatPay(wechatPayBean);

            }

            @Override
            public void onCallBackError(String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);

            }
        });
    }


    /**
     * 微信支付跳转调用
     *
     * @param wechatPayBean
     */
    private void WeChatPay(WechatPayBean wechatPayBean) {
        // Copies the server-signed order fields from getUrl() into a PayReq and sends it through
        // the application's WeChat API. The outcome does not come back as a return value; it
        // arrives later as a WXPayCallbackEvent handled by WechatCallBack.
        PayReq request = new PayReq();
        request.appId = wechatPayBean.getUrl().getAppid();
        request.partnerId = wechatPayBean.getUrl().getMch_id();
        request.prepayId = wechatPayBean.getUrl().getPrepay_id();
        request.nonceStr = wechatPayBean.getUrl().getNonce_str();
        request.timeStamp = wechatPayBean.getUrl().getTimestamp();
        request.packageValue = wechatPayBean.getUrl().getWxpackage();
        request.prepayId = wechatPayBean.getUrl().getPrepay_id();
        request.sign = wechatPayBean.getUrl().getSign();
        request.extData = "app data";
        PatientApplication.getLibaryApplication().getWXAPI().sendReq(request);
    }

    /**
     * 支付宝支付
     */
    private void aliPay() {
        // Passes "1" as the method code, the same code pay_type uses for Alipay. The order string
        // from getUrl() is handed to alipayDemo.
        HttpManager.setAliPay(UserUtils.getUserUid(), UserUtils.getUserToken(), id, money, "1",
                new JsonCallBack<AliPayBean>(AliPayBean.class) {
            @Override
            public void onCallBackSuccess(AliPayBean aliPayBean) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // An empty response ends with a toast, so AlipayUtil is never started without an
                // order string.
                if(!VerificationUtil.noEmpty(aliPayBean)){
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "返回数据为空");
                    return;
                }
                //支付宝调用
                alipayDemo(aliPayBean.getUrl());
            }

            @Override
            public void onCallBackError(String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
               CommonUtils.showToast(PatientApplication.getLibaryApplication(),message);
            }
        });
    }

    /**
     * 支付宝 续费调用
     */
    private void AliRenew() {
        // Renewal orders carry no order id. The method is passed as int 1 here and as 3 in
        // WalletRenew.
        HttpManager.addRenewOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), money, 1,
                new JsonCallBack<RechargeOrderBean>(RechargeOrderBean.class) {
            @Override
            public void onCallBackSuccess(RechargeOrderBean rechargeBean) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if(!VerificationUtil.noEmpty(rechargeBean)){
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "返回数据为空");
                    return;
                }

                alipayDemo(rechargeBean.getUrl());
            }

            @Override
            public void onCallBackError(String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
            }
        });
    }

    /**
     * 钱包支付
     */
    private void WalletPay() {
        // The server call itself charges the wallet, with method code "3", so success goes
        // straight to the toast and the follow-up step without any third-party app.
        HttpManager.setWalletpay(UserUtils.getUserUid(), UserUtils.getUserToken(), id, money, "3",
                new JsonCallBack<ResponeBean>(ResponeBean.class) {
            @Override
            public void onCallBackSuccess(ResponeBean respone) {

                if (dialog != null) {
                    dialog.dismiss();
                }
               CommonUtils.showToast(PatientApplication.getLibaryApplication(), "支付成功!");

                // Renewals close the screen. First orders send the chat message and open the
                // countdown screen, the same as the Alipay and WeChat success paths.
                if(isrenew == 1){
                    finish();
                }else{
                    EMMessage message = EMMessage.createTxtSendMessage("4:" + id, username);
                    message.setAttribute("em_force_notification", true);
                    EMClient.getInstance().chatManager().sendMessage(message);

                    Bundle bundle = new Bundle();
                    bundle.putString("tid", id);
                    jump(RingUpCountdownActivity.class, bundle, true);
                }

            }

            @Override
            public void onCallBackError(String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
            }
        });
    }

    /**
     * 钱包支付 续费调用
     */
    private void WalletRenew() {
        HttpManager.addRenewOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), money, 3,
                new JsonCallBack<RechargeOrderBean>(RechargeOrderBean.class) {
            @Override
            public void onCallBackSuccess(RechargeOrderBean rechargeBean) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // This empty check returns without a toast, so the user sees only the dialog being
                // dismissed.
                if(!VerificationUtil.noEmpty(rechargeBean)){
                    return;
                }

                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "支付成功!");
                if(isrenew == 1){
                    finish();
                }else{
                    EMMessage message = EMMessage.createTxtSendMessage("4:" + id, username);
                    message.setAttribute("em_force_notification", true);
                    EMClient.getInstance().chatManager().sendMessage(message);

                    Bundle bundle = new Bundle();
                    bundle.putString("tid", id);
                    // This branch passes false to jump and calls finish() itself, where the other
                    // success paths pass true.
                    jump(RingUpCountdownActivity.class, bundle, false);
                    finish();
                }
            }

            @Override
            public void onCallBackError(String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
            }
        });
    }

    /**
     * EventBus calls this with the WeChat result. It shows a dialog for codes 0, -1, -2 and -4 and
     * nothing for any other code. Only code 0 acts when the dialog's confirm is pressed: a renewal
     * finishes, and a first order sends the chat message and opens the countdown screen.
     */
    @Subscribe
    public void WechatCallBack(final WXPayCallbackEvent event) {
        final PayResultDialog payResultDialog = new PayResultDialog(this) {
            @Override
            public void sureListener() {

                switch (event.code) {
                    case 0:
                        if(isrenew == 1){
                            finish();
                        }else{
                            //首诊跳转 发送消息
                            EMMessage message = EMMessage.createTxtSendMessage("4:" + id, username);
                            message.setAttribute("em_force_notification", true);
                            EMClient.getInstance().chatManager().sendMessage(message);
                            Bundle bundle = new Bundle();
                            bundle.putString("tid", id);
                            jump(RingUpCountdownActivity.class, bundle, true);
                        }
                        break;
                    case -1:

                        break;
                    case -2:

                        break;
                }
            }
        };
    switch(event.code){
        case 0://成功
            payResultDialog.setHintInfo("支付成功!");
            payResultDialog.show();
            break;
        case -1://失败
            payResultDialog.setHintInfo("支付失败!");
            payResultDialog.show();
            break;
        case -2://取消
            payResultDialog.setHintInfo("您已取消支付!");
            payResultDialog.show();
            break;
        case -4://拒绝
            payResultDialog.setHintInfo("支付错误!");
            payResultDialog.show();
            break;
    }
}

    /**
     * 注册EventBus以接收微信支付结果
     */
    @Override
    public void onStart() {
        super.onStart();
        // The guard stops repeated onStart calls, for example after returning from the WeChat app,
        // from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for the WeChat package name. It returns false when the
        // list is null or has no match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }
}
