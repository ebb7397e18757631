/*
 * Loads one phone-consultation order from the server by id and renders it, showing only the action
 * buttons its status allows. Both onResume and pull-to-refresh call getOrderDetail, whose callback
 * hands the returned data to handleData. handleData sets button visibility and text and stores the
 * price, which the pay branch of onClick later reads. The delete, appraise, cancel and pay actions
 * each send orderId, read from the launch extras in initData, so a missing extra leaves it null
 * for every request. After a successful appraisal the detail is fetched again, and after a
 * successful delete the screen closes with a result code.
 */
package com.galnovik.patient.ui.activity.order.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.mine.OrderDetailImgsListAdapter;
import com.galnovik.patient.patientlibrary.Itemdecoration.CustomGrildeLayoutManager;
import com.galnovik.patient.patientlibrary.Itemdecoration.GridSpacingItemDecoration;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.customview.AppraiseDialog;
import com.galnovik.patient.patientlibrary.httpbean.PhoneOrderDetailBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.order.activity.cancle.CancleOrderActivity;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.galnovik.patient.ui.fragment.home.PictureViewDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.joooonho.SelectableRoundedImageView;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * Rate and pay buttons use the activity itself as their click listener and are routed by the
 * onClick override at the bottom. Refresh, cancel, delete and image taps use the listener fields
 * declared below.
 */
public class PhoneOrderDetailActivity extends ToolBarActivity {

    private SwipeRefreshLayout mSrl_phoneorder_detail;

    private TextView mTv_phone_order_state;
    private LinearLayout mLl_phoneorder_detail_marks;
    private TextView mTv_phoneorder_detail_marks;
    private TextView mTv_phoneorder_start_date;
    private TextView mTv_phoneorder_money;
    private SelectableRoundedImageView mSriv_phoneorder_detail_headimg;
    private TextView mTv_phoneorder_detail_publishname;
    private TextView mTv_phoneorder_detail_publishtime;
    private TextView mTv_phoneorder_detail_askcontent;
    private RecyclerView mRcv_phoneorder_detail_askimgs;
    private LinearLayout mLl_ask_order_detail_appraise;
    private Button mTv_phoneorder_detail_cancle;
    private Button mTv_askorder_detail_delete;
    private Button mTv_phoneorder_detail_appraise;
    private Button mTv_phoneorder_detail_pay;

    /**
     * Built on the first delete tap and reused afterwards, so the dialog and its button handlers
     * exist only once per activity.
     */
    private AlertDialog alertDialog;
    private AppraiseDialog appraiseDialog;

    private OrderDetailImgsListAdapter imgsAdapter;

    /**
     * Stays null when the launch intent carries no extras, and every request below then sends that
     * null id.
     */
    private String orderId;

    private PictureViewDialogFragment pictureViewDialogFragment;
    /**
     * Raw price string from the last successful load, without the currency sign. It is null until
     * handleData has run, and the pay button forwards it as is.
     */
    private String money;

    @Override
    protected void initView() {
        setTitle("订单详情");
        // initListener and initData dereference these fields, so they only work after this lookup
        // has run.
        mSrl_phoneorder_detail = (SwipeRefreshLayout) findViewById(R.id.srl_phoneorder_detail);
        mTv_phone_order_state = (TextView) findViewById(R.id.tv_phone_order_state);
        mLl_phoneorder_detail_marks = (LinearLayout) findViewById(R.id.ll_phoneorder_detail_marks);
        mTv_phoneorder_detail_marks = (TextView) findViewById(R.id.tv_phoneorder_detail_marks);
        mTv_phoneorder_start_date = (TextView) findViewById(R.id.tv_phoneorder_start_date);
        mTv_phoneorder_money = (TextView) findViewById(R.id.tv_phoneorder_money);
        mSriv_phoneorder_detail_headimg = (SelectableRoundedImageView) findViewById(R.id.sriv_phoneorder_detail_headimg);
        mTv_phoneorder_detail_publishname = (TextView) findViewById(R.id.tv_phoneorder_detail_publishname);
        mTv_phoneorder_detail_publishtime = (TextView) findViewById(R.id.tv_phoneorder_detail_publishtime);
        mTv_phoneorder_detail_askcontent = (TextView) findViewById(R.id.tv_phoneorder_detail_askcontent);
        mRcv_phoneorder_detail_askimgs = (RecyclerView) findViewById(R.id.rcv_phoneorder_detail_askimgs);
        mLl_ask_order_detail_appraise = (LinearLayout) findViewById(R.id.ll_ask_order_detail_appraise);
        mTv_phoneorder_detail_cancle = (Button) findViewById(R.id.tv_phoneorder_detail_cancle);
        mTv_askorder_detail_delete = (Button) findViewById(R.id.tv_askorder_detail_delete);
        mTv_phoneorder_detail_appraise = (Button) findViewById(R.id.tv_phoneorder_detail_appraise);
        mTv_phoneorder_detail_pay = (Button) findViewById(R.id.tv_phoneorder_detail_pay);
    }

    @Override
    protected void initListener() {
        mSrl_phoneorder_detail.setOnRefreshListener(onRefreshListener);
        mTv_phoneorder_detail_cancle.setOnClickListener(onOrderCancleClick);
        mTv_askorder_detail_delete.setOnClickListener(onOrderDeleteClick);
        mTv_phoneorder_detail_appraise.setOnClickListener(this);
        mTv_phoneorder_detail_pay.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Fetching here reloads the detail every time the screen returns to the foreground, for
        // example after the cancel or pay screens, so the buttons follow the server status.
        super.onResume();
        getOrderDetail();
    }

    @Override
    protected void initData() {
        // Three columns, matching the span count passed to the layout manager on the next line.
        mRcv_phoneorder_detail_askimgs.addItemDecoration(new GridSpacingItemDecoration(3, 2, false));
        mRcv_phoneorder_detail_askimgs.setLayoutManager(new CustomGrildeLayoutManager(this, 3));
        imgsAdapter = new OrderDetailImgsListAdapter(this);
        imgsAdapter.bindToRecyclerView(mRcv_phoneorder_detail_askimgs);
        imgsAdapter.setOnItemClickListener(omImgsClickListeneter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read under "ORDER_ID_KEY", which the cancel flow does not reuse because it sends the
            // id under its own "orderid" key.
            orderId = extras.getString("ORDER_ID_KEY");
        }
    }


    /**
     * 刷新监听
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getOrderDetail();
        }
    };

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // Sends the stored user uid and token with the order id. The result arrives in
        // phoneOrderDetailBeanJsonCallBack, not as a return value.
        HttpManager.getPhoneOrderDetail(UserUtils.getUserUid(), UserUtils.getUserToken(), orderId, phoneOrderDetailBeanJsonCallBack);
    }

    JsonCallBack<PhoneOrderDetailBean> phoneOrderDetailBeanJsonCallBack = new JsonCallBack<PhoneOrderDetailBean>(PhoneOrderDetailBean.class) {

        @Override
        public void onStart(Request<PhoneOrderDetailBean, ? extends Request> request) {
            super.onStart(request);
            // A pull-to-refresh already shows the swipe spinner, so the separate loading indicator
            // only appears for fetches started from onResume or after an appraisal.
            if (!mSrl_phoneorder_detail.isRefreshing()) {
                startLoad();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish clears both the loading indicator and the swipe spinner. The check keeps
            // setRefreshing(false) from being called when no refresh was running.
            endLoad();
            if (mSrl_phoneorder_detail.isRefreshing()) {
                mSrl_phoneorder_detail.setRefreshing(false);
            }

        }

        @Override
        public void onCallBackSuccess(PhoneOrderDetailBean detailBean) {
            // Only the data part of the response is rendered. The error branch just shows a toast
            // and leaves the previous view content in place.
            PhoneOrderDetailBean.DataBean dataBean = detailBean.getData();
            handleData(dataBean);
        }

        @Override
        public void onCallBackError(String e) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), e);
        }
    };

    /**
     * 处理数据
     */
    private void handleData(PhoneOrderDetailBean.DataBean dataBean) {
        //订单取消
        mTv_phoneorder_detail_cancle.setVisibility(dataBean.getStatusX().equals("1") ? View.VISIBLE : View.GONE);
        //订单删除(已提交评价:订单完成:订单已取消:订单已退款)
        if (dataBean.getIs_evaluate().equals("1") || dataBean.getStatusX().equals("3") || dataBean.getStatusX().equals("4") ||
                dataBean.getStatusX().equals("5") || dataBean.getStatusX().equals("6")) {
            // Delete shows when is_evaluate is "1" or status is "3" to "6". So status "3" with
            // is_evaluate "0" shows delete, and also appraise, which needs status "3" and
            // is_evaluate not "1".
            mTv_askorder_detail_delete.setVisibility(View.VISIBLE);
        } else {
            // For status "1" with is_evaluate "0", delete stays hidden and only cancel shows. For
            // status "2" with is_evaluate "0", only pay shows.
            mTv_askorder_detail_delete.setVisibility(View.GONE);
        }
        //订单评价:是--》订单完成(未评价)
        mTv_phoneorder_detail_appraise.setVisibility(dataBean.getIs_evaluate().equals("1") ?
                View.GONE : dataBean.getStatusX().equals("3") ? View.VISIBLE : View.GONE);
        //订单退款说明
        if (dataBean.getStatusX().equals("6")) {
            mLl_phoneorder_detail_marks.setVisibility(View.VISIBLE);
            // The reason text is filled only for status "6". For other statuses the whole block is
            // hidden and the old text is left as it was.
            mTv_phoneorder_detail_marks.setText(dataBean.getReason());
        } else {
            mLl_phoneorder_detail_marks.setVisibility(View.GONE);
        }
        //订单支付:订单待支付
        mTv_phoneorder_detail_pay.setVisibility(dataBean.getStatusX().equals("2") ? View.VISIBLE : View.GONE);

        //底部全部删除则隐藏
        if (!(mTv_askorder_detail_delete.getVisibility() == View.GONE && mTv_phoneorder_detail_appraise.getVisibility() == View.GONE &&
                mTv_phoneorder_detail_pay.getVisibility() == View.GONE && mTv_phoneorder_detail_cancle.getVisibility() == View.GONE)) {
            // The bottom bar reads the four visibilities just set, so it must come after them.
            // Hiding it when all four are GONE leaves no empty bar.
            mLl_ask_order_detail_appraise.setVisibility(View.VISIBLE);
        } else {
            mLl_ask_order_detail_appraise.setVisibility(View.GONE);
        }
        //订单状态
        CommonUtils.setTextViewText(mTv_phone_order_state, dataBean.getOrderStatus());
        //价格
        money = dataBean.getMoney();
        // The sign is added only for display, so money keeps the bare value that the pay screen
        // receives.
        CommonUtils.setTextViewText(mTv_phoneorder_money, "¥" + money);
        //电话预约时间
        CommonUtils.setTextViewText(mTv_phoneorder_start_date, dataBean.getQuestion_time());
        //医生头像
        GlideUtils.loadAsBitmap(this, "http://www.clinic.example/xyzl/" + dataBean.getM_image(), mSriv_phoneorder_detail_headimg);
        //医生姓名
        CommonUtils.setTextViewText(mTv_phoneorder_detail_publishname, dataBean.getM_name());
        // The time label reuses the question time, the same value shown as the appointment date
        // above.
        CommonUtils.setTextViewText(mTv_phoneorder_detail_publishtime, dataBean.getQuestion_time());
        //提问内容
        CommonUtils.setTextViewText(mTv_phoneorder_detail_askcontent, dataBean.getQuestion());
        //图片
        imgsAdapter.setNewData(dataBean.getImage());
    }


    /**
     * 提交评价监听
     */
    AppraiseDialog.AppraiseSubmitListener appraiseSubmitListener = new AppraiseDialog.AppraiseSubmitListener() {
        @Override
        public void submitListener(String s, float rating) {
            // The float rating is cast to int, which truncates, so 4.5 stars is sent as 4. The
            // text from the dialog goes along with it.
            HttpManager.appraisePhoneOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), orderId, (int) rating, s, appraiseCallBack);
        }
    };


    JsonCallBack<ResponeBean> appraiseCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            // Unlike the detail fetch, no swipe spinner can be active here, so the indicator is
            // always shown.
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean responeBean) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), responeBean.getInfo());
            //刷新订单详情
            getOrderDetail();
            // The dialog closes only on success. On error it stays open so the user can resubmit.
            appraiseDialog.dismiss();
        }

        @Override
        public void onCallBackError(String e) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), e);
        }
    };

    /**
     * 订单删除监听
     */
    View.OnClickListener onOrderDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button handlers below refer to the alertDialog field, which is assigned at
            // create() before the dialog can be shown or clicked.
            if (alertDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PhoneOrderDetailActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("是否删除当前订单?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the request starts, so the loading
                        // indicator from deleteOrderCallback is not hidden behind it.
                        alertDialog.dismiss();
                        deleteOrder();
                    }
                });
                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog = builder.create();
            }
            alertDialog.show();
        }
    };

    /**
     * 取消订单监听
     */
    View.OnClickListener onOrderCancleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the id under "orderid" and flags the order as a phone order, starting the
            // cancel screen with request code 1241. The changed status shows up through the
            // onResume fetch when this screen returns.
            Bundle bundle = new Bundle();
            bundle.putString("orderid", orderId);
            bundle.putBoolean("CANCLE_ORDER_ISPHONEORDER", true);
            jump(CancleOrderActivity.class, bundle, 1241);
        }
    };

    /**
     * 删除订单
     */
    private void deleteOrder() {
        HttpManager.deletePhoneOrder(UserUtils.getUserUid(), UserUtils.getUserToken(), orderId, deleteOrderCallback);
    }

    JsonCallBack<ResponeBean> deleteOrderCallback = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean responeBean) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), responeBean.getInfo());
            // The result code is set before finish() so the caller receives 1433 only after a
            // confirmed server delete.
            setResult(1433);
            finish();
        }

        @Override
        public void onCallBackError(String e) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), e);
        }
    };


    /**
     * 图片预览监听
     */
    private BaseQuickAdapter.OnItemClickListener omImgsClickListeneter = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The full image list and the tapped position are passed, so the viewer opens on the
            // tapped picture and can page through the rest.
            List datas = adapter.getData();
            if (pictureViewDialogFragment == null) {
                // A single viewer fragment is created lazily and reused for every tap.
                pictureViewDialogFragment = new PictureViewDialogFragment();
            }
            pictureViewDialogFragment.show(datas, getSupportFragmentManager(), position);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_phoneorder_detail_appraise) {
            // The dialog and its submit listener are created once. Later taps only show the
            // existing dialog again.
            if (appraiseDialog == null) {
                appraiseDialog = new AppraiseDialog(this);
                appraiseDialog.setAppraiseSubmitListener(appraiseSubmitListener);
            }
            appraiseDialog.show();
        } else if (v.getId() == R.id.tv_phoneorder_detail_pay) {
            Bundle bundle = new Bundle();
            // money comes from the last successful load. If the pay button is tapped, it must have
            // been made visible by handleData, so the value has been set by then.
            bundle.putString("PAY_ORDERID_KEY", orderId);
            bundle.putString("PAY_ORDER_MONEY_KEY", money);
            bundle.putBoolean("PAY_ORDER_TYPE_KEY", false);
            jump(AskOrderPayActivity.class, bundle, false);
        }
    }

    @Override
    protected int getLayoutResId() {
        // Supplies the layout that must contain every view id looked up in initView.
        return R.layout.activity_phone_order_detail;
    }
}
