/*
 * Lets the user enter a top-up amount and choose Alipay or WeChat Pay from a bottom popup, then
 * asks the server for an order and hands it to the chosen payment app. The Alipay path runs
 * addRechargeOrder, then alipayDemo, and ends in the AlipayUtil callback. The WeChat path runs
 * WechatPay, then WeChatPay, which sends a PayReq through the IWXAPI, and the outcome returns
 * later as a WXPayCallbackEvent over EventBus. The popup handlers write the shared type field and
 * the next button reads it; dialog is shown before either request and dismissed in both the
 * success and failure callbacks. The pay-result receiver is registered in initData and EventBus in
 * onStart, and both are released in onDestroy.
 */
package com.galnovik.patient.ui.wallet;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.RechargeOrderBean;
import com.galnovik.patient.bean.WechatPayBean;
import com.galnovik.patient.eventbus.WXPayCallbackEvent;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.receiver.PayResultReceiver;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.utli.AlipayUtil;
import com.galnovik.patient.utli.Constant;
import com.galnovik.patient.view.PayResultDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeActivity extends AppNavigationActivity {

    @BindView(R.id.choosetext)
    TextView choosetext;
    @BindView(R.id.cash_edit)
    EditText cashEdit;
    @BindView(R.id.btnnext)
    Button btnnext;
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.money_ico)
    TextView moneyIco;
    private PopupWindow mPopWindow;
    /**
     * Starts at 1, so Alipay is used until the popup selects WeChat.
     */
    private int type = 1;    //1 支付宝 2 微信支付
    private ProgressDialog dialog;   //加载框
    private IWXAPI api;    //微信支付需要的实体类
    private PayResultReceiver payResultReceiver;    //支付成功的广播


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        dialog = new ProgressDialog(this);
        // The API is created and registered here, before any PayReq can be sent from WeChatPay.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        initPop();
    }

    @Override
    protected void initListener() {
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check runs before the zero check, so the amount is parsed only when
                // the field has text; an entry of "0" passes the first check and is rejected by
                // the second.
                if (!VerificationUtil.validator(cashEdit)) {
                    ShowToast.showToast("请输入充值金额");
                    return;
                } else if (Integer.valueOf(getEditText(cashEdit)) == 0) {
                    ShowToast.showToast("充值金额不能为0");
                    return;
                }

                if (type == 1) {
                    // The installation check comes first, so no progress dialog or order request
                    // is made when the app is missing.
                    if (checkAliPayInstalled()) {
                        dialog.setMessage("加载中...");
                        dialog.show();
                        addRechargeOrder(getEditText(cashEdit,"0"));
                    } else {
                        ShowToast.showToast("请先安装支付宝");
                    }

                } else {
                    if (isWeixinAvilible()) {
                        dialog.setMessage("加载中...");
                        dialog.show();
                        WechatPay(getEditText(cashEdit));
                    } else {
                        ShowToast.showToast("请先安装微信");
                    }
                }

            }
        });

        choosetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchored to the root view with bottom gravity, so the chooser slides up from the
                // bottom of the screen.
                mPopWindow.showAtLocation(linear.getRootView(),
                        Gravity.BOTTOM, 0, 0);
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
        TextView tv_cancel;
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        LinearLayout wechatpay = (LinearLayout) contentView.findViewById(R.id.lin_weixin);

        LinearLayout alipay = (LinearLayout) contentView.findViewById(R.id.lin_ali);

        // Each option sets both the visible label and type, and then closes the popup, so the
        // label always matches the method that will be used.
        wechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosetext.setText("微信");
                type = 2;
                mPopWindow.dismiss();
            }
        });
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // PopupWindow浮动下拉框布局
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        // The translucent background together with outside-touchable lets a tap outside the sheet
        // dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.update();
    }

    /**
     * 生成充值的码
     */

    private void addRechargeOrder(String money) {
        // The response is cast to RechargeOrderBean, and its url field is used as the order string
        // handed to Alipay.
        HttpManager.addRechargeOrder(money, 1, new CallBackDatas<RechargeOrderBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                dialog.dismiss();
                RechargeOrderBean data = (RechargeOrderBean)t;
                // Stops before alipayDemo when the server returned no order, so Alipay is never
                // started with empty data.
                if (!VerificationUtil.noEmpty(data)) {
                    ShowToast.showToast("返回数据为空");
                    return;
                }
                alipayDemo(data.getUrl());
            }

            @Override
            public void onFail(String failMsg) {
                dialog.dismiss();
                ShowToast.showToast(failMsg);
            }
        });

    }


    private void WechatPay(String money) {
        HttpManager.addWeChatRechargeOrder(money, new CallBackDatas<WechatPayBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                dialog.dismiss();
                // Unlike the Alipay path, the bean goes straight to WeChatPay with no empty check.
                WechatPayBean bean = (WechatPayBean)t;
                WeChatPay(bean);
            }

            @Override
            public void onFail(String failMsg) {
                dialog.dismiss();
                ShowToast.showToast(failMsg);
            }
        });

    }

    private void WeChatPay(WechatPayBean bean) {
        // Every signing field is copied from the nested object returned by the server; the client
        // builds none of them itself.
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
        // 在支付之前，如果应用没有注册到微信，应该先调用registerApp将应用注册到微信
        api.sendReq(req);

    }

    private void initReceiver() {
        // Kept in a field so that onDestroy can unregister the same instance; both matched results
        // currently take no action.
        payResultReceiver = new PayResultReceiver() {
            @Override
            public void payResult(String resultInfo) {
                if (TextUtils.equals(resultInfo, Constant.IS_ALIPAY)) {
                    //表示成功
                } else if (TextUtils.equals(resultInfo, Constant.IS_WXPAY)) {
                    //表示微信支付

                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.pay_result_receiver_action);
        // Listens only for the pay-result action defined in Constant.
        registerReceiver(payResultReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, and EventBus rejects a
        // second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Both registrations are released before super.onDestroy, so no event or broadcast reaches
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    /**
     * 调用支付宝进行充值
     */
    private void alipayDemo(String orderInfo) {
        AlipayUtil alipayUtil = new AlipayUtil(new AlipayUtil.OnAlipayResponse() {
            @Override
            public void onResponse(int status, String tips) {
                //如果是1 表示支付成功，2表示失败，3表示正在确认结果
                if (status == 1) {
                    ShowToast.showToast("充值成功");
                    // Only a confirmed success leaves this screen; the other statuses keep the
                    // user here with a dialog.
                    jump(WalletActivity.class,true);
                } else if (status == 2) {
                    // sureListener does nothing here, so the failure and pending dialogs differ
                    // only in their hint text.
                    PayResultDialog payResultDialog = new PayResultDialog(RechargeActivity.this) {
                        @Override
                        public void sureListener() {

                        }
                    };
                    payResultDialog.setHintInfo("支付失败");
                    payResultDialog.show();
                } else if (status == 3) {
                    PayResultDialog payResultDialog = new PayResultDialog(RechargeActivity.this) {
                        @Override
                        public void sureListener() {

                        }
                    };
                    payResultDialog.setHintInfo("支付结果确认中");
                    payResultDialog.show();
                }
            }
        });

        // Starts the payment with this activity and the server order string; the outcome arrives
        // through onResponse above.
        alipayUtil.pay(this, orderInfo);
    }

    /**
     * //-1在APP收到到微信停留过久或接收到错误消息 0成功 -2用户点击取消并返回 -4签名错误等原因权限不足
     */

    @Subscribe
    public void WechatCallBack(final WXPayCallbackEvent event) {
        // One dialog is built for every code, but only a successful result closes the activity
        // when the user confirms.
        PayResultDialog payResultDialog = new PayResultDialog(RechargeActivity.this) {
            @Override
            public void sureListener() {
                //表示成功
                if (event.code == 0) {
                    finish();
                }
            }
        };
        // Codes that are not listed fall through to default and show no dialog.
        switch (event.code) {
            case ErrCode.ERR_COMM:
                payResultDialog.setHintInfo("充值失败!");
                payResultDialog.show();
                break;
            case ErrCode.ERR_OK:
                payResultDialog.setHintInfo("充值成功!");
                payResultDialog.show();
                break;
            case ErrCode.ERR_USER_CANCEL:
                payResultDialog.setHintInfo("您已取消充值!");
                payResultDialog.show();
                break;
            case ErrCode.ERR_AUTH_DENIED:
                payResultDialog.setHintInfo("充值错误!");
                payResultDialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * 判断是否安装支付宝
     *
     * @return
     */
    public boolean checkAliPayInstalled() {

        // Asks the package manager for an activity that handles the alipays URI scheme; a null
        // result means no installed app can take the payment.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }

    /**
     * 检测有没有安装微信
     *
     * @return
     */
    public boolean isWeixinAvilible() {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        // Flags 0 returns basic package info, which is enough to compare package names.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Needs an exact package-name match; returns on the first hit, and returns false
                // if the list is null or has no match.
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
