/*
 * Payment screen for an existing order, offering Alipay, WeChat Pay or the in-app wallet. initView
 * reads the order id, amount and an order-kind flag from the launching intent, shows the amount
 * and preselects Alipay. Row clicks only change pay_type and the check marks. The confirm button
 * sends a server request through HttpManager, choosing the ask-order or phone-order endpoint by
 * isAsk. The reply then either launches the payment app or, for the wallet, closes the screen. The
 * EventBus subscription (onStart to onDestroy) and the broadcast receiver (initView to onDestroy)
 * are each registered and released in pairs.
 */
package com.galnovik.patient.ui.activity.order.activity;

import android.annotation.SuppressLint;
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
import com.galnovik.patient.patientlibrary.eventbus.WXPayCallbackEvent;
import com.galnovik.patient.patientlibrary.httpbean.OrderPayBean;
import com.galnovik.patient.patientlibrary.httpbean.OrderWechatPayBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.receiver.PayResultReceiver;
import com.galnovik.patient.ui.activity.wallet.PayResultDialog;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AskOrderPayActivity extends AppNavigationActivity {

	/**
	 * Check marks for the three payment rows; select and the click listener keep exactly one of
	 * them visible, matching pay_type.
	 */
	ImageView imgWeixinSelected;
	ImageView imgAliSelected;
	ImageView imgBaoSelected;
	RelativeLayout rlWeixin;
	RelativeLayout rlAlipay;
	RelativeLayout rlQianbao;
	TextView tvMoney;

	Button btnnext;

	ImageView weixinImg;
	ImageView zhifubaoImg;
	ImageView qianbaoImg;
	private PayResultReceiver payResultReceiver;

	/**
	 * Filled from intent extras in initView; with no extras, id and money stay null and isAsk
	 * stays false, so the phone-order endpoints are used.
	 */
	private String id;
	private String money;
	/**
	 * Method codes: "1" Alipay, "2" WeChat Pay, "3" wallet. The initial "2" is replaced by
	 * select(1) during initView, so the screen opens with Alipay chosen.
	 */
	private String pay_type = "2";
	private boolean isAsk;

	/**
	 * Handles the WeChat prepay request, with the loading indicator shown between onStart and
	 * onFinish. On success the returned parameters go to WeChatPay, which hands them to the WeChat
	 * app.
	 */
	JsonCallBack<OrderWechatPayBean> wechatPayBeanJsonCallBack = new JsonCallBack<OrderWechatPayBean>(OrderWechatPayBean.class) {
		@Override
		public void onStart(Request<OrderWechatPayBean,? extends Request> request) {
			super.onStart(request);
			startLoad();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			endLoad();
		}

		@Override
		public void onCallBackSuccess(OrderWechatPayBean orderWechatPayBean) {
			WeChatPay(orderWechatPayBean.getData());
		}

		@Override
		public void onCallBackError(String msg) {
			CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
		}

	};
	/**
	 * Shared by the Alipay and wallet requests. Because it branches on pay_type as it is when the
	 * response arrives, the reply is handled by whichever method is selected at that moment.
	 */
	JsonCallBack<OrderPayBean> orderPayBeanJsonCallBack = new JsonCallBack<OrderPayBean>(OrderPayBean.class) {
		@Override
		public void onStart(Request<OrderPayBean,? extends Request> request) {
			super.onStart(request);
			startLoad();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			endLoad();
		}

		@Override
		public void onCallBackSuccess(OrderPayBean alipayBean) {
			// For Alipay the response data is the signed order string that the Alipay SDK expects.
			if (pay_type.equals("1")) {
				alipayDemo(alipayBean.getData());
			}else if (pay_type.equals("3")){
				// For the wallet the server has already settled the payment, so its info message
				// is shown and the screen closes.
				CommonUtils.showToast(PatientApplication.getLibaryApplication(), alipayBean.getInfo());
				finish();
			}

		}

		@Override
		public void onCallBackError(String msg) {
			CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
		}

	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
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

			// Confirm dispatches on pay_type; the two app-based methods first check that the
			// matching app is installed and otherwise show a toast asking the user to install it.
			case R.id.btnnext:
				if (pay_type.equals("1")){
					if(checkAliPayInstalled(AskOrderPayActivity.this)){//支付宝是否安装
						aliPay();
					}else{
						CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请先安装支付宝");
					}
				}else if (pay_type.equals("2")){
					if(isWeixinAvilible(AskOrderPayActivity.this)){//是否安装微信
						WechatPay();
					}else{
						CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请先安装微信");
					}
				}else if (pay_type.equals("3")){
					// The wallet needs no external app, so no install check is made.
					WalletPay();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Releases the EventBus registration made in onStart and the receiver registered in initView.
	 * Calling unregisterReceiver on a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		unregisterReceiver(payResultReceiver);
		super.onDestroy();
	}


	@SuppressLint("SetTextI18n")
    @Override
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

		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			id = bundle.getString("PAY_ORDERID_KEY");
			money = bundle.getString("PAY_ORDER_MONEY_KEY");
			isAsk = bundle.getBoolean("PAY_ORDER_TYPE_KEY");
		}

		// The amount is shown exactly as passed in the extras, without any formatting.
		tvMoney.setText("¥" + money);
		btnnext.setText("确认支付" +  money + "元");
		// Must run after the views above are found, because select changes their visibility.
		select(1);
		//广播接收支付结果
		initReceiver();
	}

	/**
	 * Registers for broadcasts with action "com.update". The override does not act on either
	 * result value, so payment outcomes are handled by the Alipay callback and the EventBus
	 * subscriber instead.
	 */
	private void initReceiver(){
		payResultReceiver = new PayResultReceiver() {
			@Override
			public void payResult(String result) {
				if (TextUtils.equals(result, "alipay")) {

				}else if (TextUtils.equals(result, "wxpay")) {

				}

			}
		};
		//用intentfilter过滤只匹配相应intent过滤条件的广播
		IntentFilter intentFilter = new IntentFilter();
		//支付结果的广播
		intentFilter.addAction("com.update");
		//注册广播实例，接受支付结果的广播
		registerReceiver(payResultReceiver,intentFilter);
	}

	/**
	 * Passes the server-signed order string to the Alipay SDK. paystate 1 shows a success toast
	 * and closes the screen. 2 (failure) and 3 (result still being confirmed) show a dialog whose
	 * confirm button closes the screen. Any other value does nothing.
	 */
	private void alipayDemo(String sign) {
		String orderInfo = sign;

		AlipayUtil aliPay = new AlipayUtil(new AlipayUtil.OnAlipayResponse() {
			@Override
			public void onResponse(int paystate, String message) {
                if(paystate==1){
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "支付成功");
                    finish();
                }else if(paystate==2){
                    PayResultDialog payResultDialog = new PayResultDialog(AskOrderPayActivity.this) {
						@Override
						public void sureListener() {
							dismiss();
							finish();
						}
					};
                    payResultDialog.setHintInfo("支付失败");
                    payResultDialog.show();
                }else if(paystate==3){
                    PayResultDialog payResultDialog = new PayResultDialog(AskOrderPayActivity.this) {
						@Override
						public void sureListener() {
							dismiss();
							finish();
						}
					};
                    payResultDialog.setHintInfo( "支付结果确认中");
                    payResultDialog.show();
                }
			}
		});
		aliPay.pay(this, orderInfo);

	}

	/**
	 * All three rows and the confirm button share one listener, which tells them apart by view id.
	 */
	@Override
	protected void initListener() {

		findView(R.id.rl_weixin).setOnClickListener(onClickListener);
		findView(R.id.rl_alipay).setOnClickListener(onClickListener);
		findView(R.id.rl_qianbao).setOnClickListener(onClickListener);
		findView(R.id.btnnext).setOnClickListener(onClickListener);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_recharge_two;
	}

	@Override
	protected void initData() {
		setTitle("支付订单");

	}

	/**
	 * num 1 hides the wallet row; any other value shows it.
	 */
	private void isRecharge(int num) {
		if (num == 1) {
			rlQianbao.setVisibility(View.GONE);
		} else {
			rlQianbao.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * pos 1 selects Alipay, 2 selects WeChat Pay and any other value selects the wallet, with the
	 * same marker states as the click cases.
	 */
	private void select(int pos) {
		if (pos == 1) {
			pay_type = "1";
			imgWeixinSelected.setVisibility(View.GONE);
			imgAliSelected.setVisibility(View.VISIBLE);
			imgBaoSelected.setVisibility(View.GONE);
		} else if (pos == 2) {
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
	 * Both endpoints reply through the same callback, so the WeChat launch path is identical for
	 * both order kinds.
	 */
	private void WechatPay() {
		if (isAsk){
			HttpManager.wechatpayAskOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), id,wechatPayBeanJsonCallBack);
		}else {
			HttpManager.wechatpayPhoneOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), id,wechatPayBeanJsonCallBack);
		}
	}

	/**
	 * Copies the server-produced prepay fields and signature into a PayReq as received. The
	 * signature was computed server-side over these values. sendReq only launches the request; the
	 * outcome arrives later as a WXPayCallbackEvent.
	 */
	private void WeChatPay(OrderWechatPayBean.DataBean orderWechatPayBean){
		PayReq payReq = new PayReq();
		payReq.appId = orderWechatPayBean.getAppid();
		//商户号
		payReq.partnerId = orderWechatPayBean.getMch_id();
		payReq.prepayId = orderWechatPayBean.getPrepay_id();
		//随机串
		payReq.nonceStr = orderWechatPayBean.getNonce_str();
		//时间戳
		payReq.timeStamp = orderWechatPayBean.getTimestamp();
		payReq.packageValue = orderWechatPayBean.getWxpackage();
		payReq.prepayId = orderWechatPayBean.getPrepay_id();
		payReq.sign = orderWechatPayBean.getSign();
		payReq.extData = "app data";
		//调起微信支付
		PatientApplication.getLibaryApplication().getWXAPI().sendReq(payReq);
	}

	/**
	 * Uses the same endpoints as WalletPay but with method code 2 instead of 1; the server's reply
	 * to this call carries the Alipay order string.
	 */
	private void aliPay() {
		if (isAsk){
			HttpManager.payAskOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), id, 2, orderPayBeanJsonCallBack);
		}else {
			HttpManager.payPhoneOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), id, 2, orderPayBeanJsonCallBack);
		}
	}

	private void WalletPay(){
		if (isAsk){
			HttpManager.payAskOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), id, 1, orderPayBeanJsonCallBack);
		}else {
			HttpManager.payPhoneOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), id, 1, orderPayBeanJsonCallBack);
		}

	}
	/**
	 * Shows a dialog for WeChat result codes 0 (success), -1 (failure), -2 (cancelled by the user)
	 * and -4 (error); other codes show nothing. Only code 0 makes the confirm button close the
	 * screen.
	 */
	@Subscribe
	public void WechatCallBack(final WXPayCallbackEvent event) {

		PayResultDialog appNavigationDialog = new PayResultDialog(this) {
			@Override
			public void sureListener() {
				if (event.code == 0) {
					finish();
				}
			}
		};
		switch (event.code) {
			case 0:
				appNavigationDialog.setHintInfo("支付成功!");
				appNavigationDialog.show();
				break;
			case -1:
				appNavigationDialog.setHintInfo("支付失败!");
				appNavigationDialog.show();

				break;
			case -2:
				appNavigationDialog.setHintInfo("您已取消支付!");
				appNavigationDialog.show();
				break;
			case -4:
				appNavigationDialog.setHintInfo("支付错误!");
				appNavigationDialog.show();
				break;
		}
	}

	/**
	 * onStart runs each time the screen becomes visible, and EventBus throws if an object is
	 * registered twice, hence the isRegistered guard.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}
	/**
	 * Asks the package manager whether any activity handles the Alipay URI scheme; a null
	 * component means no installed app can open it.
	 */
	public boolean checkAliPayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}
	/**
	 * 判断微信是否存在
	 */
	public boolean isWeixinAvilible(Context context) {
		// Scans every installed package for WeChat's package name, so the cost grows with the
		// number of installed apps; a null list gives false.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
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
