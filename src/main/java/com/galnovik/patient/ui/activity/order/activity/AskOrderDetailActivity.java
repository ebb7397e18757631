/*
 * Shows one ask (question) order. It loads the order's detail from the server by the id passed in
 * the intent and renders its status, price, doctor, question and answer text, and the two image
 * grids. handleData decides from the status fields which of the cancel, delete, appraise and pay
 * buttons appear. The detail is re-fetched on every onResume and on pull-to-refresh, so coming
 * back from the cancel or pay screen, or finishing an appraisal, shows the current state. Every
 * request reads orderId, which initData sets from the intent extras.
 */
package com.galnovik.patient.ui.activity.order.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.galnovik.patient.patientlibrary.httpbean.AskOrderDetailBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.order.OrderAcConstance;
import com.galnovik.patient.ui.activity.order.activity.cancle.CancleOrderActivity;
import com.galnovik.patient.ui.activity.order.activity.cancle.CancleOrderConstant;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.galnovik.patient.ui.fragment.home.PictureViewDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.joooonho.SelectableRoundedImageView;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class AskOrderDetailActivity extends ToolBarActivity {

    private SwipeRefreshLayout mSrl_askorder_detail;
    private TextView mTv_ask_order_state;
    private LinearLayout mLl_askorder_detail_marks;
    private TextView mTv_askorder_detail_marks;
    private TextView mTv_title_condition;
    private TextView mTv_ask_condition;
    private TextView mTv_ask_money;
    private SelectableRoundedImageView mSriv_askorder_detail_headimg;
    private TextView mTv_askorder_detail_publishname;
    private TextView mTv_askorder_detail_publishtime;
    private TextView mTv_askorder_detail_askcontent;
    private RecyclerView mRcv_askorder_detail_askimgs;
    private TextView mTv_askorder_detail_answercontent;
    private RecyclerView mRcv_askorder_detail_answerimgs;
    private RelativeLayout rl_ask_order_detail_appraise;
    private Button mTv_askorder_detail_delete;
    private Button mTv_askorder_detail_cancle;
    private Button mTv_askorder_detail_appraise;
    private Button mTv_askorder_detail_pay;
    private View mView_line;
    private OrderDetailImgsListAdapter askimgsAdapter;
    private OrderDetailImgsListAdapter ansertimgsAdapter;
    private RelativeLayout rl_askorder_detail_ask;

    /**
     * Read from ORDER_ID_KEY in initData; stays null when the intent has no extras.
     */
    private String orderId;
    /**
     * Delete confirmation, built on the first delete tap and then reused.
     */
    private AlertDialog alertDialog;

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getOrderDetail();
        }
    };

    /**
     * Detail request callback. onStart shows the loading overlay only when the fetch is not a
     * pull-to-refresh, so the swipe spinner and the overlay never both appear. onFinish ends both.
     */
    JsonCallBack<AskOrderDetailBean> askOrderDetailBeanJsonCallBack = new JsonCallBack<AskOrderDetailBean>(AskOrderDetailBean.class) {
        @Override
        public void onStart(Request<AskOrderDetailBean, ? extends Request> request) {
            super.onStart(request);
            if (!mSrl_askorder_detail.isRefreshing()){
                startLoad();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
            if (mSrl_askorder_detail.isRefreshing())
                mSrl_askorder_detail.setRefreshing(false);
        }

        @Override
        public void onCallBackSuccess(AskOrderDetailBean askOrderDetailBean) {
            AskOrderDetailBean.DataBean data = askOrderDetailBean.getData();
            handleData(data);
        }

        @Override
        public void onCallBackError(String errorMessage) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMessage);
        }
    };

    @Override
    protected void initView() {
        setTitle("订单详情");
        mSrl_askorder_detail = (SwipeRefreshLayout) findViewById(R.id.srl_askorder_detail);
        mTv_ask_order_state = (TextView) findViewById(R.id.tv_ask_order_state);
        mLl_askorder_detail_marks = (LinearLayout) findViewById(R.id.ll_askorder_detail_marks);
        mTv_askorder_detail_marks = (TextView) findViewById(R.id.tv_askorder_detail_marks);
        mTv_title_condition = (TextView) findViewById(R.id.tv_title_condition);
        mTv_ask_condition = (TextView) findViewById(R.id.tv_ask_condition);
        mTv_ask_money = (TextView) findViewById(R.id.tv_ask_money);
        mSriv_askorder_detail_headimg = (SelectableRoundedImageView) findViewById(R.id.sriv_askorder_detail_headimg);
        mTv_askorder_detail_publishname = (TextView) findViewById(R.id.tv_askorder_detail_publishname);
        mTv_askorder_detail_publishtime = (TextView) findViewById(R.id.tv_askorder_detail_publishtime);
        mView_line = findViewById(R.id.view_line);
        mTv_askorder_detail_askcontent = (TextView) findViewById(R.id.tv_askorder_detail_askcontent);
        mRcv_askorder_detail_askimgs = (RecyclerView) findViewById(R.id.rcv_askorder_detail_askimgs);
        mTv_askorder_detail_answercontent = (TextView) findViewById(R.id.tv_askorder_detail_answercontent);
        mRcv_askorder_detail_answerimgs = (RecyclerView) findViewById(R.id.rcv_askorder_detail_answerimgs);
        rl_ask_order_detail_appraise = (RelativeLayout) findViewById(R.id.rl_ask_order_detail_appraise);
        mTv_askorder_detail_delete = (Button) findViewById(R.id.tv_askorder_detail_delete);
        mTv_askorder_detail_cancle = (Button) findViewById(R.id.tv_askorder_detail_cancle);
        mTv_askorder_detail_appraise = (Button) findViewById(R.id.tv_askorder_detail_appraise);
        mTv_askorder_detail_pay = (Button) findViewById(R.id.tv_askorder_detail_pay);
        rl_askorder_detail_ask = (RelativeLayout) findViewById(R.id.rl_askorder_detail_ask);
    }


    @Override
    protected void initListener() {
        mTv_askorder_detail_delete.setOnClickListener(onOrderDeleteClick);
        mTv_askorder_detail_cancle.setOnClickListener(onOrderCancleClick);
        mSrl_askorder_detail.setOnRefreshListener(onRefreshListener);
        mTv_askorder_detail_appraise.setOnClickListener(this);
        mTv_askorder_detail_pay.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getOrderDetail();
    }

    @Override
    protected void initData() {
        mRcv_askorder_detail_askimgs.addItemDecoration(new GridSpacingItemDecoration(3,2,false));
        mRcv_askorder_detail_askimgs.setLayoutManager(new CustomGrildeLayoutManager(this,3));
        askimgsAdapter = new OrderDetailImgsListAdapter(this);
        askimgsAdapter.bindToRecyclerView(mRcv_askorder_detail_askimgs);
        askimgsAdapter.setOnItemClickListener(omImgsClickListeneter);

        mRcv_askorder_detail_answerimgs.setLayoutManager(new CustomGrildeLayoutManager(this,3));
        mRcv_askorder_detail_answerimgs.addItemDecoration(new GridSpacingItemDecoration(3,2,false));
        ansertimgsAdapter = new OrderDetailImgsListAdapter(this);
        ansertimgsAdapter.bindToRecyclerView(mRcv_askorder_detail_answerimgs);
        ansertimgsAdapter.setOnItemClickListener(omImgsClickListeneter);

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            orderId = extras.getString(OrderAcConstance.ORDER_ID_KEY);
        }
    }

    /**
     * Shared by onResume, pull-to-refresh and the appraisal success path. Every caller reuses the
     * same callback.
     */
    private void getOrderDetail() {
        HttpManager.getAskOrderDetail(UserUtils.getUserUid(),UserUtils.getUserToken(),orderId,askOrderDetailBeanJsonCallBack);
    }

    /**
     * Maps the status fields to buttons. Status "1" shows cancel, "2" pay, "3" without an
     * evaluation shows appraise, and "3" to "6" or an evaluated order show delete. Example: status
     * "3", is_evaluate "0" shows delete and appraise, so the button bar is shown.
     */
    private void handleData(AskOrderDetailBean.DataBean data) {

        // Despite the variable's name, this sets the cancel button, which appears only for status
        // "1".
        int deleteVisibility = data.getStatusX().equals("1") ? View.VISIBLE : View.GONE;
        mTv_askorder_detail_cancle.setVisibility(deleteVisibility);

        if (data.getIs_evaluate().equals("1") || data.getStatusX().equals("3") || data.getStatusX().equals("4") || data.getStatusX().equals("5") || data.getStatusX().equals("6")){
            mTv_askorder_detail_delete.setVisibility(View.VISIBLE);
        }else {
            mTv_askorder_detail_delete.setVisibility(View.GONE);
        }

        // Appraise appears only when the status is "3" and is_evaluate is not "1".
        int visibility = data.getIs_evaluate().equals("1") || !data.getStatusX().equals("3") ? View.GONE : View.VISIBLE;
        mTv_askorder_detail_appraise.setVisibility(visibility);

        visibility = data.getStatusX().equals("2") ? View.VISIBLE : View.GONE;
        mTv_askorder_detail_pay.setVisibility(visibility);

        // Status "6" shows the reason text; any other status hides that panel.
        if (data.getStatusX().equals("6")){
            mLl_askorder_detail_marks.setVisibility(View.VISIBLE);
            mTv_askorder_detail_marks.setText(data.getReason());
        }else {
            mLl_askorder_detail_marks.setVisibility(View.GONE);
        }

        // Reads the four visibilities set above, so it must run after them; with no action
        // available the whole bar is hidden, not left empty.
        if (mTv_askorder_detail_delete.getVisibility() == View.GONE &&
                mTv_askorder_detail_appraise.getVisibility() == View.GONE &&
                mTv_askorder_detail_cancle.getVisibility() == View.GONE &&
                mTv_askorder_detail_pay.getVisibility() == View.GONE){
            rl_ask_order_detail_appraise.setVisibility(View.GONE);
        }else {
            rl_ask_order_detail_appraise.setVisibility(View.VISIBLE);
        }

        CommonUtils.setTextViewText(mTv_ask_order_state,data.getOrderStatus());
        CommonUtils.setTextViewText(mTv_ask_condition,data.getOrderType());
        // Kept for the pay button, which passes the most recently loaded amount on.
        money = data.getMoney();
        CommonUtils.setTextViewText(mTv_ask_money,"¥"+money);
        GlideUtils.loadAsBitmap(this, "http://img.example/images/" + data.getD_image(),mSriv_askorder_detail_headimg);
        CommonUtils.setTextViewText(mTv_askorder_detail_publishname,data.getD_name());
        CommonUtils.setTextViewText(mTv_askorder_detail_publishtime,data.getAnswer_time());
        // The asker's name leads the question text and is also passed as the search term, together
        // with a highlight color.
        String questionSpan = data.getM_name() + " 提问: " + data.getQuestion();
        CommonUtils.setTextViewText(mTv_askorder_detail_askcontent,
                CommonUtils.matcherSearchTextFrist(getResources().getColor(R.color.color_9dc2f2), questionSpan,data.getM_name()));
        CommonUtils.setTextViewText(mTv_askorder_detail_answercontent,
                CommonUtils.matcherSearchTextFrist(PatientApplication.getLibaryApplication().getResources().getColor(R.color.color_0baaff), "回答: " + data.getAnswer(), "回答:"));
        // setNewData replaces each grid's images on every load, so refreshes do not pile up items.
        askimgsAdapter.setNewData(data.getImage());
        ansertimgsAdapter.setNewData(data.getAnswer_image());

        // The measured height of the question block is only known after layout, so the vertical
        // line is sized in a layout listener. The listener removes itself on its first call, so it
        // runs once for each handleData call.
        rl_askorder_detail_ask.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_askorder_detail_ask.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int outHeight = rl_askorder_detail_ask.getMeasuredHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mView_line.getLayoutParams();
                layoutParams.height = outHeight;
                mView_line.setLayoutParams(layoutParams);
            }
        });
    }
    /**
     * Opens the cancel screen with the order id under "orderid" and false for
     * CANCLE_ORDER_ISPHONEORDER, using the ask-order request code.
     */
    View.OnClickListener onOrderCancleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("orderid",orderId);
            bundle.putBoolean("CANCLE_ORDER_ISPHONEORDER",false);
            jump(CancleOrderActivity.class,bundle,CancleOrderConstant.START_CANCLEORDER_AC_ASKORDER_REQUEST);
        }
    };
    /**
     * Builds the confirmation dialog on first use; confirming dismisses it and sends the delete
     * request, and the neutral button only dismisses it.
     */
    View.OnClickListener onOrderDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (alertDialog == null){
                AlertDialog.Builder builder = new AlertDialog.Builder(AskOrderDetailActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("是否删除当前订单?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
     * On a successful delete it shows the server's message, returns START_ASK_ORDER_CODE (1433) as
     * the result code and closes the screen. On error it shows the message and the screen stays
     * open.
     */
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
            CommonUtils.showToast(PatientApplication.getLibaryApplication(),responeBean.getInfo());
            setResult(OrderAcConstance.START_ASK_ORDER_CODE);
            finish();
        }

        @Override
        public void onCallBackError(String errorMessage) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(),errorMessage);
        }
    };
    /**
     * Created on the first image tap and then reused by both grids.
     */
    private PictureViewDialogFragment pictureViewDialogFragment;
    /**
     * Shared by the question and answer grids; it opens the viewer on the tapped grid's full image
     * list, starting at the tapped position.
     */
    private BaseQuickAdapter.OnItemClickListener omImgsClickListeneter = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            List data = adapter.getData();
            if (pictureViewDialogFragment == null){
                pictureViewDialogFragment = new PictureViewDialogFragment();
            }
            pictureViewDialogFragment.show(data,getSupportFragmentManager(),position);
        }
    };



    /**
     * Created on the first appraise tap; its submit listener is attached once at creation.
     */
    private AppraiseDialog appraiseDialog;
    /**
     * Null until the first detail load succeeds.
     */
    private String money;

    /**
     * Handles the appraise and pay buttons, the two views registered to this activity in
     * initListener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_askorder_detail_appraise){// 评价
            if (appraiseDialog == null){
                appraiseDialog = new AppraiseDialog(this);
                appraiseDialog.setAppraiseSubmitListener(appraiseSubmitListener);
            }
            appraiseDialog.show();
        }else if (v.getId() == R.id.tv_askorder_detail_pay){// 支付
            Bundle bundle = new Bundle();
            bundle.putString(OrderAcConstance.PAY_ORDERID_KEY,orderId);
            bundle.putString(OrderAcConstance.PAY_ORDER_MONEY_KEY,money);
            bundle.putBoolean(OrderAcConstance.PAY_ORDER_TYPE_KEY,true);
            // Passes the order id and the loaded amount to the pay screen, with true under
            // PAY_ORDER_TYPE_KEY.
            jump(AskOrderPayActivity.class,bundle,false);
        }
    }

    AppraiseDialog.AppraiseSubmitListener appraiseSubmitListener = new AppraiseDialog.AppraiseSubmitListener() {
        @Override
        public void submitListener(String inputContent, float rating) {
            // The float rating is cast to int, which truncates, so 4.5 stars is sent as 4.
            HttpManager.appraiseAskOrder(UserUtils.getUserUid(),UserUtils.getUserToken(),orderId, (int) rating,inputContent,appraiseCallBack);
        }
    };
    /**
     * Appraisal request callback: shows the loading overlay for the request's duration.
     */
    JsonCallBack<ResponeBean> appraiseCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
            CommonUtils.showToast(PatientApplication.getLibaryApplication(),responeBean.getInfo());
            getOrderDetail();
            appraiseDialog.dismiss();
        }

        @Override
        public void onCallBackError(String errorMessage) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(),errorMessage);
        }
    };

    /**
     * Called only from the confirmed delete dialog; the result goes to deleteOrderCallback.
     */
    private void deleteOrder() {
        HttpManager.deleteAskOrder(UserUtils.getUserUid(),UserUtils.getUserToken(),orderId,deleteOrderCallback);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ask_order_detail;
    }
}
