/*
 * Screen where the user picks a reason and cancels an order. It reads the order id and an
 * order-kind flag from the intent extras and fills a fixed list of four reasons, with the first
 * one preselected. Choosing the last reason shows a free-text box; any other choice hides and
 * empties it. The submit button takes the reason from whichever source is active and asks for
 * confirmation. On confirmation it sends the phone or question cancel request; the shared callback
 * shows a loading state and closes the screen on success.
 */
package com.galnovik.patient.ui.activity.order.activity.cancle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.Itemdecoration.CustomLinearLayoutManager;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

public class CancleOrderActivity extends ToolBarActivity implements CancleCauseAdapterListener {

    private CancleCauseListAdapter cancleCauseListAdapter;
    private EditText mEt_input_cancle_cause;
    private Button mBtn_cancle_order_start;
    /**
     * Holds the reason chosen at submit time; the confirm handler reads this field when the
     * dialog's OK button is pressed.
     */
    private String cause;
    private String orderId;
    /**
     * Selects which cancel endpoint cancleOrder calls.
     */
    private boolean isPhoneOrder;

    @Override
    protected void initView() {
        setTitle("取消订单");
        RecyclerView rcvList = (RecyclerView) findViewById(R.id.rcv_cancle_cause_list);
        mEt_input_cancle_cause = (EditText) findViewById(R.id.et_input_cancle_cause);
        mBtn_cancle_order_start = (Button) findViewById(R.id.btn_cancle_order_start);

        rcvList.setLayoutManager(new CustomLinearLayoutManager(this));
        cancleCauseListAdapter = new CancleCauseListAdapter();
        cancleCauseListAdapter.bindToRecyclerView(rcvList);

    }

    @Override
    protected void initListener() {
        cancleCauseListAdapter.setCancleCauseAdapterListener(this);
        // Button taps go to onClick below, which checks the view id before acting.
        mBtn_cancle_order_start.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        orderId = extras.getString(CancleOrderConstant.CANCLE_ORDER_IDKEY);
        isPhoneOrder = extras.getBoolean(CancleOrderConstant.CANCLE_ORDER_ISPHONEORDER);
        ArrayList<CancleOrderCause> causeList = new ArrayList<>();
        // Preselecting the first reason means a reason is already set even if the user never taps
        // a row, so the list branch in onClick finds a checked item.
        causeList.add(new CancleOrderCause("暂时不需要提问",true));
        causeList.add(new CancleOrderCause("我需要重新编辑一下再提问"));
        causeList.add(new CancleOrderCause("问题已解决"));
        causeList.add(new CancleOrderCause("其他"));
        cancleCauseListAdapter.setNewData(causeList);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cancle_order;
    }


    @Override
    public void onCauseClickListener(int position) {
        // Index 3 is "其他", the fourth entry added in initData, so reordering that list requires
        // changing this number.
        if(position == 3){
            mEt_input_cancle_cause.setVisibility(View.VISIBLE);
        }else{
            mEt_input_cancle_cause.setVisibility(View.GONE);
            // Clearing the text ensures a previously typed reason is not kept while the box is
            // hidden.
            mEt_input_cancle_cause.setText("");

        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_cancle_order_start){
            //获取取消原因
            if(mEt_input_cancle_cause.getVisibility() == View.GONE){
                for (CancleOrderCause cancleOrderCause : cancleCauseListAdapter.getData()) {
                    if(cancleOrderCause.isChecked()){
                        cause =  cancleOrderCause.getCause();
                        break;
                    }
                }
            }else{
                // Text made only of spaces trims to empty and is rejected with a toast before any
                // dialog appears.
                cause =mEt_input_cancle_cause.getText().toString().trim();
                if(TextUtils.isEmpty(cause)){
                    ToastUtils.show("请输入取消原因");
                    return;
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("是否取消当前订单?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The request is sent only after the user confirms; the neutral button just
                    // closes the dialog.
                    cancleOrder(cause);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

    }

    private void cancleOrder(String cause) {
        // Both branches send the same user id, token, order id and reason; only the endpoint
        // differs.
        if(isPhoneOrder){
            HttpManager.canclePhoneOrder(UserUtils.getUserUid(),UserUtils.getUserToken(),orderId,cause,cancleCakkback);
        }else{
            HttpManager.cancleAskOrder(UserUtils.getUserUid(),UserUtils.getUserToken(),orderId,cause,cancleCakkback);
        }
    }

    /**
     * One callback serves both cancel requests. onStart shows the loading state and onFinish hides
     * it. Success shows the server's info message and closes the screen. An error shows the
     * message and leaves the screen open so the user can retry.
     */
    JsonCallBack<ResponeBean> cancleCakkback = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
            ToastUtils.show(responeBean.getInfo());
            finish();
        }

        @Override
        public void onCallBackError(String errorMsg) {
            ToastUtils.show(errorMsg);
        }
    };
}
