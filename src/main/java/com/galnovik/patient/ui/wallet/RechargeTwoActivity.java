/*
 * Collects payment for an order amount by WeChat Pay, Alipay or wallet balance, with a separate
 * renewal path when the launching intent's "isrenew" extra is 1. initView reads the order id, the
 * amount and the default method from the intent and preselects a method. Tapping the confirm
 * button checks that the needed app is installed, shows the shared progress dialog and calls one
 * of six server requests, chosen by pay_type and isrenew; every request callback dismisses that
 * dialog. Alipay results come back through AlipayUtil's callback, while WeChat results arrive
 * later as a WXPayCallbackEvent on EventBus, which is registered in onStart and unregistered in
 * onDestroy. On success a renewal finishes the screen; otherwise the countdown screen opens with
 * the order id passed as "tid".
 */
package com.galnovik.patient.ui.wallet;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.AliPayBean;
import com.galnovik.patient.bean.RechargeOrderBean;
import com.galnovik.patient.bean.WechatPayBean;
import com.galnovik.patient.eventbus.WXPayCallbackEvent;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.receiver.PayResultReceiver;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.ringup.RingUpCountdownActivity;
import com.galnovik.patient.utli.AlipayUtil;
import com.galnovik.patient.utli.Constant;
import com.galnovik.patient.view.PayResultDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付
 */
public class RechargeTwoActivity extends AppNavigationActivity {
    @BindView(R.id.weixin_img)
    ImageView weixinImg;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.zhifubao_img)
    ImageView zhifubaoImg;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.qianbao_img)
    ImageView qianbaoImg;
    @BindView(R.id.rl_qianbao)
    RelativeLayout rlQianbao;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.img_weixin_selected)
    ImageView imgWeixinSelected;
    @BindView(R.id.img_ali_selected)
    ImageView imgAliSelected;
    @BindView(R.id.img_bao_selected)
    ImageView imgBaoSelected;
    @BindView(R.id.btnnext)
    Button btnnext;


    /**
     * id is the order id sent to the pay requests and forwarded as "tid"; money is the amount
     * string that is displayed and sent to the server.
     */
    private String id, money, username;
    /**
     * Initial payment method from the intent, mapped by select to pay_type.
     */
    private int type;
    /**
     * "1" is Alipay, "2" is WeChat and "3" is wallet; the confirm branch in onViewClicked switches
     * on this value.
     */
    private String pay_type = "2";
    /**
     * Created in initData; WeChatPay sends through it, so initData must have run before any WeChat
     * payment.
     */
    private IWXAPI api;
    /**
     * One dialog shared by every request: it is shown before a request starts and dismissed in
     * both callbacks.
     */
    private ProgressDialog dialog;
    //是否为续费充值：1，0不是
    private int isrenew = 0;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initReceiver registered.
     */
    private PayResultReceiver payResultReceiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge_two;
    }

    @Override
    protected void onDestroy() {
        //解除广播接受者和解除事件总线
        EventBus.getDefault().unregister(this);
        // Relies on initReceiver having registered this receiver during initView.
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        money = getIntent().getStringExtra("money");
        username = getIntent().getStringExtra("username");
        // A missing extra defaults to 2, so WeChat is preselected.
        type = getIntent().getIntExtra("type", 2);
        isrenew = getIntent().getIntExtra("isrenew", 0);
        // With money "50", this shows "¥50" and the button reads "确认支付50元".
        tvMoney.setText("¥" + money);
        btnnext.setText("确认支付" + money + "元");
        dialog = new ProgressDialog(this);
        // Keeps the dialog up while a request runs, so a stray touch cannot dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        select(type);
        //初始化广播接收者
        initReceiver();
    }

    private void initReceiver() {
        //注册广播接收者
        payResultReceiver = new PayResultReceiver() {
            @Override
            public void payResult(String resultInfo) {
                if (TextUtils.equals(resultInfo, Constant.IS_ALIPAY)) {
                } else if (TextUtils.equals(resultInfo, Constant.IS_WXPAY)) {
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.pay_result_receiver_action);
        registerReceiver(payResultReceiver, intentFilter);
    }

    /**
     * 支付宝支付业务
     */
    private void alipayDemo(String url) {
        // Status 1 is success, 2 shows a failure dialog and 3 shows a "result being confirmed"
        // dialog; any other status shows nothing.
        AlipayUtil alipayUtil = new AlipayUtil(new AlipayUtil.OnAlipayResponse() {
            @Override
            public void onResponse(int status, String tips) {
                if (status == 1) {
                    // A renewal only needs a toast and a close, while an order payment moves on to
                    // the countdown screen with the order id.
                    if (isrenew == 1) {
                        ShowToast.showToast("支付成功");
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("tid", id);
                        jump(RingUpCountdownActivity.class, bundle, true);
                    }
                } else if (status == 2) {
                    PayResultDialog payResultDialog = new PayResultDialog(RechargeTwoActivity.this) {
                        @Override
                        public void sureListener() {

                        }
                    };
                    payResultDialog.setHintInfo("支付失败");
                    payResultDialog.show();
                } else if (status == 3) {
                    PayResultDialog payResultDialog = new PayResultDialog(RechargeTwoActivity.this) {
                        @Override
                        public void sureListener() {

                        }
                    };
                    payResultDialog.setHintInfo("支付结果确认中");
                    payResultDialog.show();
                }
            }
        });
        // url is the order string returned by the server and is passed straight to AlipayUtil.
        alipayUtil.pay(this, url);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setTitle("支付订单");
        // The app must be registered with the WeChat API before WeChatPay can send a PayReq
        // through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    // 判断是否走钱包支付
    private void isRecharge(int is_recharge) {
        // 1 hides the wallet row; any other value shows it.
        if (is_recharge == 1) {
            rlQianbao.setVisibility(View.GONE);
        } else {
            rlQianbao.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the intent type onto pay_type and the check marks: 1 is Alipay, 2 is WeChat, and any
     * other value falls through to wallet, so type 5 gives pay_type "3".
     */
    private void select(int type) {
        if (type == 1) {
            pay_type = "1";
            imgWeixinSelected.setVisibility(View.GONE);
            imgAliSelected.setVisibility(View.VISIBLE);
            imgBaoSelected.setVisibility(View.GONE);
        } else if (type == 2) {
            pay_type = "2";
            imgWeixinSelected.setVisibility(View.VISIBLE);
            imgAliSelected.setVisibility(View.GONE);
            imgBaoSelected.setVisibility(View.GONE);
        } else {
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
        // Sends the order id and the amount; the bean and its getUrl() must both be non-null,
        // because WeChatPay reads every field from getUrl().
        HttpManager.setWechatPay(id, money, new CallBackDatas<WechatPayBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                WechatPayBean bean = (WechatPayBean) t;
                if (bean == null || bean.getUrl() == null) {
                    ShowToast.showToast("返回数据为空");
                } else
                    WeChatPay(bean);
            }

            @Override
            public void onFail(String failMsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ShowToast.showToast(failMsg);
            }
        });
    }

    /**
     * 微信续费
     */
    private void WeChatRenewPay() {
        // The renewal request sends only the amount, and its result is checked with
        // VerificationUtil.noEmpty on the bean.
        HttpManager.WeChatPayRenew(money, new CallBackDatas<WechatPayBean>() {

            @Override
            public void onSuccess(ResponseBase t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                WechatPayBean bean = (WechatPayBean) t;
                if (!VerificationUtil.noEmpty(bean)) {
                    ShowToast.showToast("返回数据为空");
                } else
                    WeChatPay(bean);
            }

            @Override
            public void onFail(String failMsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ShowToast.showToast(failMsg);
            }
        });
    }

    /**
     * 微信支付信息
     */
    private void WeChatPay(WechatPayBean bean) {
        // Copies the server-signed fields from bean.getUrl() into a PayReq and hands it to WeChat;
        // the outcome returns later as a WXPayCallbackEvent handled by WechatCallBack.
        PayReq req = new PayReq();
        req.appId = bean.getUrl().getAppid();
        req.partnerId = bean.getUrl().getMch_id();
        req.prepayId = bean.getUrl().getPrepay_id();
        req.nonceStr = bean.getUrl().getNonce_str();
        req.timeStamp = bean.getUrl().getTimestamp();
        req.packageValue = bean.getUrl().getWxpackage();
        req.prepayId = bean.getUrl().getPrepay_id();
        req.sign = bean.getUrl().getSign();
        req.extData = "app data"; // optional
        api.sendReq(req);
    }

    /**
     * 支付宝充值
     */
    private void aliPay() {
        // Passes "1", the same code that pay_type uses for Alipay; if the bean fails noEmpty, the
        // dialog is dismissed and nothing else is shown.
        HttpManager.setAliPay(id, money, "1", new CallBackDatas<AliPayBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AliPayBean aliPayBean = (AliPayBean) t;
                if (VerificationUtil.noEmpty(aliPayBean)) {
                    alipayDemo(aliPayBean.getUrl());
                }
            }

            @Override
            public void onFail(String failMsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ShowToast.showToast(failMsg);
            }
        });
    }


    /**
     * 支付宝续费
     *
     */
    private void AliRenew() {
        // Creates a renewal order with method 1, and its url goes to alipayDemo just as in an
        // order payment.
        HttpManager.addRenewOrder(money, 1, new CallBackDatas<RechargeOrderBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                RechargeOrderBean orderBean = (RechargeOrderBean) t;
                if (!VerificationUtil.noEmpty(orderBean)) {
                    ShowToast.showToast("返回数据为空");
                } else {
                    alipayDemo(orderBean.getUrl());
                }
            }

            @Override
            public void onFail(String failMsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ShowToast.showToast(failMsg);
            }
        });
    }

    /**
     * 钱包充值
     */
    private void WalletPay() {
        // Wallet payment needs no outside app, so any onSuccess is treated as paid.
        HttpManager.setWalletpay(id, money, "3", new CallBackDatas<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ShowToast.showToast("支付成功!");
                if (isrenew == 1) {
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", id);
                    jump(RingUpCountdownActivity.class, bundle, true);
                }
            }

            @Override
            public void onFail(String failMsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ShowToast.showToast(failMsg);
            }
        });

    }

    /**
     * 钱包续费
     */
    private void WalletRenew() {
        // Renewal order with method 3; success is shown only when the returned bean passes
        // noEmpty.
        HttpManager.addRenewOrder(money, 3, new CallBackDatas<RechargeOrderBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                RechargeOrderBean orderBean = (RechargeOrderBean) t;
                if (VerificationUtil.noEmpty(orderBean)) {
                    ShowToast.showToast("支付成功!");
                    if (isrenew == 1) {
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("tid", id);
                        // Here the countdown jump passes false, and the activity then finishes
                        // itself.
                        jump(RingUpCountdownActivity.class, bundle, false);
                        finish();
                    }
                }
            }

            @Override
            public void onFail(String failMsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ShowToast.showToast(failMsg);
            }
        });
    }

    /**
     * The three method rows only update pay_type and the check marks, and btnnext starts the
     * payment for the current pay_type.
     */
    @OnClick({R.id.rl_weixin, R.id.rl_alipay, R.id.rl_qianbao, R.id.btnnext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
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
                // The Alipay and WeChat branches check that the app is installed before showing
                // the dialog, so a missing app only shows a toast; the wallet branch needs no
                // check.
                if (pay_type.equals("1")) {
                    if (checkAliPayInstalled(RechargeTwoActivity.this)) {
                        dialog.setMessage("加载中...");
                        dialog.show();
                        if (isrenew == 1) {
                            AliRenew();
                        } else {
                            aliPay();
                        }
                    } else {
                        ShowToast.showToast("请先安装支付宝");
                    }
                } else if (pay_type.equals("2")) {
                    if (isWeixinAvilible(RechargeTwoActivity.this)) {
                        dialog.setMessage("加载中...");
                        dialog.show();
                        if (isrenew == 1) {
                            WeChatRenewPay();
                        } else {
                            WechatPay();
                        }
                    } else {
                        ShowToast.showToast("请先安装微信");
                    }
                } else if (pay_type.equals("3")) {
                    dialog.setMessage("加载中...");
                    dialog.show();
                    if (isrenew == 1) {
                        WalletRenew();
                    } else {
                        WalletPay();
                    }
                }
                break;
        }
    }

    /**
     * 接收微信支付结果
     *
     * @param event
     */
    @Subscribe
    public void WechatCallBack(final WXPayCallbackEvent event) {
        // The dialog is built once for every code; its confirm action navigates only when
        // event.code is 0, so error dialogs just close.
        PayResultDialog payResultDialog = new PayResultDialog(RechargeTwoActivity.this) {
            @Override
            public void sureListener() {
                if (event.code == 0) {
                    if (isrenew == 1) {
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("tid", id);
                        jump(RingUpCountdownActivity.class, bundle, true);
                    }
                }
            }
        };
        // BaseResp.ErrCode.ERR_OK is 0, the same value sureListener tests, so only the success
        // dialog moves on; codes not listed show no dialog at all.
        switch (event.code) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                payResultDialog.setHintInfo("支付错误!");
                payResultDialog.show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                payResultDialog.setHintInfo("您已取消支付!");
                payResultDialog.show();
                break;
            case -1:
                payResultDialog.setHintInfo("支付失败!");
                payResultDialog.show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                payResultDialog.setHintInfo("支付成功!");
                payResultDialog.show();
                break;
            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, and EventBus throws if a subscriber
        // registers twice, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //验证支付宝是否安装
    public boolean checkAliPayInstalled(Context context) {
        // Checks whether any installed activity resolves an alipays scheme VIEW intent; a null
        // component means none does.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    //验证微信是否安装
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for the WeChat package name and returns false if the list
        // is null or has no match.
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
