/*
 * Shows the details of one video-consultation order: it fetches the order record by the "tid"
 * extra and fills its status, price, refund, call-time and image and message lists from the
 * response. initView binds the views and hides the status-dependent ones, initListener wires the
 * image grid, message list, delete button and report link, and initData starts the network fetch.
 * The fetched bean is stored in the data field, which the click listeners read later, so they
 * depend on the response having arrived. The image grid and the message list each get an extra
 * trailing item that opens the full list screen for this order.
 */
package com.galnovik.patient.ui.activity.order.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.Itemdecoration.CustomGrildeLayoutManager;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.customview.CopyListView;
import com.galnovik.patient.patientlibrary.customview.OrderDialog;
import com.galnovik.patient.patientlibrary.httpbean.ReportRecordBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.report.ChatImgListAc;
import com.galnovik.patient.ui.activity.report.ReportInfoActivity;
import com.galnovik.patient.ui.activity.report.TextListActivity;
import com.galnovik.patient.ui.activity.report.adapter.AdRecord;
import com.galnovik.patient.ui.activity.report.adapter.RcvAdImg;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.galnovik.patient.ui.img.MultiImagePreviewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter item-click callback itself so the image grid can route taps to either the
 * preview or the full image list.
 */
public class VideoOrderDetailsActivity extends AppNavigationActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView gridView;
    private RcvAdImg rcvAdImg;
    private CopyListView listView;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> dataList;

    private TextView tv_report, tv_refund, tv_appointment_start_time, tv_talktime, tv_condition, tv_order_state, tv_money, delorder, cancel_refuse, cancel_time;
    /**
     * tid is the order id from the launching intent; the remaining strings are copied from the
     * response but the layout logic below reads the bean directly.
     */
    private String tid, status_txt, cancel_status, refund_money, money, medical_report_id, type, updatetime, remark, useful_date;
    private AdRecord adRecord;
    /**
     * Set only in the success callback of getData(String); stays null until the first response
     * arrives.
     */
    private ReportRecordBean data;


    private LinearLayout beizhu;//备注区域


    private RelativeLayout rl_head;


    @Override
    protected void initView() {
        tv_report = findView(R.id.tv_report);
        gridView = findView(R.id.gridView);
        // Three columns per row for the image thumbnails.
        CustomGrildeLayoutManager gridLayoutManager = new CustomGrildeLayoutManager(this, 3);
        gridView.setLayoutManager(gridLayoutManager);
        rcvAdImg = new RcvAdImg(this);
        rcvAdImg.bindToRecyclerView(gridView);
        listView = findView(R.id.listView);
        tv_refund = findView(R.id.tv_refund);
        tv_talktime = findView(R.id.tv_talktime);
        beizhu = findView(R.id.beizhu);
        tv_condition = findView(R.id.tv_condition);
        tv_money = findView(R.id.tv_money);
        cancel_refuse = findView(R.id.cancel_refuse);
        cancel_time = findView(R.id.cancel_time);
        // The same tid is reused for the record fetch, order deletion and the child list screens.
        tid = getIntent().getExtras().getString("tid");
        tv_order_state = findView(R.id.tv_order_state);
        // These views start hidden and are only made visible by the status branches once the
        // record is loaded.
        tv_report.setVisibility(View.GONE);
        tv_refund.setVisibility(View.GONE);
        beizhu.setVisibility(View.GONE);
        tv_talktime.setVisibility(View.GONE);
        delorder = findView(R.id.delorder);
        tv_appointment_start_time = findView(R.id.tv_appointment_start_time);
    }

    @Override
    protected void initListener() {
        rcvAdImg.setOnItemClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getRecord appends one extra "more" row after the messages, so a position equal
                // to the message count is that trailing row; message rows themselves do nothing on
                // tap.
                if (data.getMages().size() == position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", tid);
                    jump(TextListActivity.class, bundle, false);
                }
            }
        });

        delorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDialog dialog = new OrderDialog();
                dialog.setListener(new OrderDialog.onListener() {
                    @Override
                    public void OnListener() {
                        // Runs only after the user confirms in the dialog; the delete request
                        // sends the current user's uid and token with the order id.
                        HttpManager.setOrderdel(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid, new JsonCallBack<ResponeBean>(ResponeBean.class) {
                            @Override
                            public void onCallBackSuccess(ResponeBean data) {
                                CommonUtils.showToast(PatientApplication.getLibaryApplication(), data.getInfo());
                                // Closes the screen after a successful delete, since the order no
                                // longer exists; on error the screen stays open.
                                finish();
                            }

                            @Override
                            public void onCallBackError(String errorMsg) {
                                CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
                            }
                        });
                    }
                });
                // Prompt text asking the user to confirm deleting this order, set before show so
                // the dialog can display it.
                dialog.messagestr = "确定要删除此订单吗？";
                dialog.show(getFragmentManager(), "call");
            }
        });
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A report id of "0" is treated as no follow-up report, shown as a toast instead
                // of opening the report screen.
                if (data.getMedical_report_id().equals("0")) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "没有随诊报告");
                } else {
                    Bundle bundle = new Bundle();
                    // Both the report id and the order record id are passed on to the report
                    // screen.
                    bundle.putString("bid", data.getMedical_report_id());
                    bundle.putString("bids", data.getId());
                    jump(ReportInfoActivity.class, bundle, false);
                }
            }
        });
    }

    /**
     * Turns the response image list into grid items with the server prefix added to each path;
     * e.g. 3 images give 3 image items plus 1 "all" item, 4 in total.
     */
    private List<RcvAdImg.Item> getData(List<ReportRecordBean.Images> urls) {
        List<RcvAdImg.Item> data = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            data.add(new RcvAdImg.Item(RcvAdImg.Item.TYPE_IMG, "http://www.medapp.example/xyzl/" + urls.get(i).getImage()));
        }
        // The trailer is added only when there are images, so an empty list leaves the grid empty
        // and the last-position check in onItemClick never matches a real image.
        if (urls.size() > 0) {
            data.add(new RcvAdImg.Item(RcvAdImg.Item.TYPE_ALL, ""));
        }
        return data;
    }

    /**
     * Builds message rows carrying content, real name, prefixed image URL and type status per
     * entry, with a "more" row appended only when the list is non-empty.
     */
    private List<AdRecord.Item> getRecord(List<ReportRecordBean.Mages> urls) {
        List<AdRecord.Item> data = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            data.add(new AdRecord.Item(AdRecord.Item.TYPE_TEXT, urls.get(i).getContent(), urls.get(i).getRealname(), "http://www.medapp.example/xyzl/" + urls.get(i).getImage(), urls.get(i).getType_status()));
        }
        if (urls.size() > 0) {
            data.add(new AdRecord.Item(AdRecord.Item.TYPE_MORE, "", "", "", ""));
        }
        return data;
    }


    @Override
    protected void initData() {
        setTitle("订单详情");
        adRecord = new AdRecord(this);
        // Calls the String overload, which issues the network request; the overload taking a list
        // only builds adapter items.
        getData(tid);
    }

    private void getData(String id) {
        HttpManager.getReportRecord(this, UserUtils.getUserUid(), UserUtils.getUserToken(), id, new JsonCallBack<ReportRecordBean>(ReportRecordBean.class) {
            @Override
            public void onCallBackSuccess(ReportRecordBean bean) {
                data = bean;
                // Stops before touching any view when the bean is empty, leaving the hidden
                // defaults in place.
                if (!VerificationUtil.noEmpty(data)) {
                    return;
                }
                status_txt = data.getStatus_txt();
                cancel_status = data.getCancel_status();
                refund_money = data.getRefund_money();
                money = data.getMoney();
                medical_report_id = data.getMedical_report_id();
                type = data.getType();
                updatetime = data.getUpdatetime();
                remark = data.getRemark();
                useful_date = data.getUseful_date();
                // Image items and message rows are rebuilt from each response; the message adapter
                // is attached to the list only after it has been filled.
                rcvAdImg.setNewData(getData(data.getImages()));
                adRecord.addList(getRecord(data.getMages()), false);
                listView.setAdapter(adRecord);
                // A status of "1" leaves the layout as initView set it; only "4", "5" and "6"
                // change the visible fields.
                if (!status_txt.equals("1")) {
                    // Cancelled order: shows the consult type, refund amount and the remark area
                    // with the cancel reason and time, and hides call duration and start time.
                    if (status_txt.equals("4")) { //已取消
                        // Type "1" shows the follow-up label; any other type shows the emergency
                        // label.
                        if (data.getType().equals("1")) {
                            tv_condition.setText("随诊");
                        } else {
                            tv_condition.setText("急诊");
                        }
                        Drawable drawable = getResources().getDrawable(R.mipmap.cancel_chacha);
                        tv_order_state.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        tv_order_state.setText("已取消");
                        tv_refund.setVisibility(View.VISIBLE);
                        tv_refund.setText("退款：¥" + data.getRefund_money());
                        tv_money.setText("¥" + data.getMoney());
                        beizhu.setVisibility(View.VISIBLE);
                        cancel_refuse.setText(data.getRemark());
                        cancel_time.setText(data.getUpdatetime());
                        tv_talktime.setVisibility(View.GONE);
                        tv_appointment_start_time.setVisibility(View.GONE);
                    } else {
                        // Completed order: shows the report link, call duration and appointment
                        // start time.
                        if (status_txt.equals("5")) {
                            tv_order_state.setText("已完成");
                            tv_report.setVisibility(View.VISIBLE);
                            tv_talktime.setVisibility(View.VISIBLE);
                            tv_appointment_start_time.setVisibility(View.VISIBLE);

                            tv_talktime.setText("通话时长" + data.getUseful_date());
                            // When the call duration reads zero minutes and zero seconds, the
                            // start line is built from application time and start time instead of
                            // the start field.
                            if (data.getUseful_date().equals("00分钟00秒")) {
                                tv_appointment_start_time.setText("预约开始时间" + data.getApplication_time() + "  " + data.getStart_time());
                            } else {
                                tv_appointment_start_time.setText("预约开始时间" + data.getStart());
                            }

                            if (data.getType().equals("1")) {
                                tv_condition.setText("随诊");
                            } else {
                                tv_condition.setText("急诊");
                            }
                            tv_money.setText("¥" + data.getMoney());
                        } else if (status_txt.equals("6")) { //已退款
                            // Refunded order shows the start field as a toast before filling the
                            // same fields as a completed order plus the refund amount.
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(),data.getStart());
                            tv_report.setVisibility(View.VISIBLE);
                            tv_talktime.setVisibility(View.VISIBLE);
                            tv_talktime.setText("通话时长" + data.getUseful_date());
                            tv_appointment_start_time.setVisibility(View.VISIBLE);

                            if (data.getUseful_date().equals("00分钟00秒")) {
                                tv_appointment_start_time.setText("预约开始时间" + data.getApplication_time() + "  " + data.getStart_time());
                            } else {
                                tv_appointment_start_time.setText("预约开始时间" + data.getStart());
                            }

                            if (data.getType().equals("1")) {
                                tv_condition.setText("随诊");
                            } else {
                                tv_condition.setText("急诊");
                            }
                            tv_order_state.setText("已退款");
                            tv_money.setText("¥" + data.getMoney());
                            tv_refund.setVisibility(View.VISIBLE);
                            tv_refund.setText("退款：¥" + data.getRefund_money());

                        }
                    }
                }
            }

            @Override
            public void onCallBackError(String errorMsg) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        // Shares its layout resource with the generic order details screen.
        return R.layout.activity_order_details;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ArrayList<String> list = new ArrayList<>();
        // The last grid item is the "all" trailer added by getData(List), so tapping it opens the
        // full image list for this order.
        if ((rcvAdImg.getData().size() - 1) == position) {
            Bundle bundle = new Bundle();
            bundle.putString("tid", tid);
            jump(ChatImgListAc.class, bundle, false);
        } else {
            // Collects every image URL except the trailer; e.g. with 4 items, positions 0 to 2 are
            // copied.
            for (int i = 0; i < rcvAdImg.getData().size() - 1; i++) {
                list.add(rcvAdImg.getData().get(i).getImg());
            }
            Bundle bundle = new Bundle();
            // The tapped position is the preview start index; it lines up with the collected list
            // because the trailer is always last.
            bundle.putInt("selectindex", position);
            bundle.putStringArrayList("default_list", list);
            jump(MultiImagePreviewActivity.class, bundle, false);
        }
    }
}
