/*
 * Shows the details of one order, identified by the "tid" extra, from a single getReportRecord
 * request. The response is stored in data, and the screen is built from it. Image thumbnails fill
 * a grid adapter and text records fill a list adapter, each followed by one trailing item that
 * opens the full list. The status text chooses whether the cancelled, completed or refunded
 * details are filled in. Taps on the grid, on the record list and on the report link read data or
 * adImg, so their behaviour depends on that response having arrived. Deleting the order first asks
 * for confirmation in a dialog, then sends the delete request and closes the screen if it
 * succeeds.
 */
package com.galnovik.patient.ui.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.ui.img.MultiImagePreviewActivity;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.bttenlibrary.view.CopyListView;
import com.galnovik.bttenlibrary.view.NoScrollGridView;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.ReportRecordBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.call.Dialog.OrderDialog;
import com.galnovik.patient.ui.report.ChatImgListAc;
import com.galnovik.patient.ui.report.ReportInfoActivity;
import com.galnovik.patient.ui.report.TextListActivity;
import com.galnovik.patient.ui.report.adapter.AdImg;
import com.galnovik.patient.ui.report.adapter.AdRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderDetailsActivity extends AppNavigationActivity {
    /**
     * Copies of fields from the latest response, assigned on each successful load; status_txt is
     * the one that chooses which details are shown.
     */
    private String tid,status_txt,money, medical_report_id, type, cancel_status, updatetime, refund_money, remark, useful_date;
    /**
     * Latest successful response; the record-list and report-link handlers read it directly when
     * tapped.
     */
    private ReportRecordBean data;
    private AdImg adImg;
    private AdRecord adRecord;
    private NoScrollGridView gridView;
    private CopyListView listView;
    private TextView tv_report,tv_refund,cancel_refuse,tv_talktime,tv_condition,tv_money,cancel_time,delorder,tv_order_state,tv_appointment_start_time;
    private LinearLayout beizhu;
    private RelativeLayout rl_head;
    private SimpleAdapter adapter;
    private List<Map<String,Object>> dataList;//列表集合

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        tv_report= (TextView) findView(R.id.tv_report);
        gridView= (NoScrollGridView) findView(R.id.gridView);
        listView= (CopyListView) findView(R.id.listView);
        tv_refund= (TextView) findView(R.id.tv_refund);
        tv_talktime= (TextView) findView(R.id.tv_talktime);
        beizhu= (LinearLayout) findView(R.id.beizhu);
        tv_condition= (TextView) findView(R.id.tv_condition);
        tv_money= (TextView) findView(R.id.tv_money);
        cancel_refuse= (TextView) findView(R.id.cancel_refuse);
        cancel_time= (TextView) findView(R.id.cancel_time);
        // getExtras() is dereferenced directly, so this screen must be started with a bundle that
        // holds "tid", as OrderActivity does.
        tid = getIntent().getExtras().getString("tid");
        tv_order_state= (TextView) findView(R.id.tv_order_state);
        // The report link, refund line, remarks block and call duration start hidden; only the
        // status branches in getData(String) make them visible.
        tv_report.setVisibility(View.GONE);
        tv_refund.setVisibility(View.GONE);
        beizhu.setVisibility(View.GONE);
        tv_talktime.setVisibility(View.GONE);
        delorder= (TextView) findView(R.id.delorder);
        tv_appointment_start_time= (TextView) findView(R.id.tv_appointment_start_time);
    }

    /**
     * Serves as the grid's click listener (registered in initListener); it chooses between the
     * full file list and the image previewer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        ArrayList<String> data = new ArrayList<>();
        // The last grid cell is the trailing item that getData(List) appends. For example, with 3
        // images the grid holds 4 cells and a tap at position 3 opens the file list.
        if (adImg.getCount() - 1 == position) {//点击最后一个item跳转到所有文件
            Bundle bundle=new Bundle();
            bundle.putString("tid",tid);
            jump(ChatImgListAc.class,bundle,false);
        } else {//跳转查看大图
            // Collects the URLs of every cell except the trailing one; because that extra cell is
            // last, the tapped position is also the index of the image in this list.
            for (int i = 0; i < adImg.getCount() - 1; i++) {
                data.add(adImg.getItem(i).getImg());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("selectindex", position);
            bundle.putStringArrayList("default_list", data);
            jump(MultiImagePreviewActivity.class, bundle, false);
        }
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The record list holds one trailing item at index getMages().size(), and only a
                // tap on that item opens the full text list; taps on the records themselves do
                // nothing.
                if (data.getMages().size() == i) {
                    Bundle tv_bundle=new Bundle();
                    tv_bundle.putString("tid",tid);
                    jump(TextListActivity.class,tv_bundle,false);
                }
            }
        });
        delorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDialog dialog_custom = new OrderDialog();
                // The confirmation text is set before show(), and the delete request runs only
                // from the dialog's confirm callback.
                dialog_custom.messagestr="确定要删除此订单吗？";
                dialog_custom.setListener(new OrderDialog.onListener() {
                    @Override
                    public void OnListener() {
                        // On success a toast is shown and the screen closes; on failure the
                        // server's message is shown and the screen stays open.
                        HttpManager.setOrderdel(tid, new CallBackDatas<ResponseBase>() {
                            @Override
                            public void onSuccess(ResponseBase t) {
                                ShowToast.showToast("提交成功");
                                finish();
                            }

                            @Override
                            public void onFail(String failMsg) {
                                ShowToast.showToast(failMsg);
                            }
                        });
                    }

                });
                dialog_custom.show(getFragmentManager(), "call");
            }
        });


        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A medical_report_id of "0" makes this show a toast instead of opening the
                // report; otherwise the report id goes under "bid" and the order id under "bids".
                if (data.getMedical_report_id().equals("0")) {
                    ShowToast.showToast("没有随诊报告");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("bid", data.getMedical_report_id());
                    bundle.putString("bids", data.getId());
                    jump(ReportInfoActivity.class, bundle, false);
                }
            }
        });


    }

    /**
     * Builds one type 0 item per image, whose URL is a fixed base address followed by the image's
     * relative path. A type 1 item with an empty path is added only when at least one image
     * exists, so no images gives an empty grid with no trailing cell.
     */
    private List<AdImg.Item> getData(List<ReportRecordBean.Images> listimage) {

        List<AdImg.Item> items = new ArrayList<>();
        for (int i = 0; i < listimage.size(); i++) {
            items.add(new AdImg.Item(0, "http://www.clinic-app.example/" + listimage.get(i).getImage()));
        }
        if (listimage.size() > 0) items.add(new AdImg.Item(1, ""));
        return items;
    }

    /**
     * Builds one type 0 item per record from its content, real name, image path under the same
     * base address and type status. The trailing type 1 item is added only when there is at least
     * one record, which keeps the click check in initListener aligned with the list.
     */
    private List<AdRecord.Item> getRecord(List<ReportRecordBean.Mages> listmages) {
        List<AdRecord.Item> items = new ArrayList<>();
        for (int i = 0; i < listmages.size(); i++) {
            items.add(new AdRecord.Item(0, listmages.get(i).getContent(), listmages.get(i).getRealname(), "http://www.clinic-app.example/" + listmages.get(i).getImage(),listmages.get(i).getType_status()));
        }
        if (listmages.size() > 0) items.add(new AdRecord.Item(1, "", "", "",""));
        return items;
    }

    @Override
    protected void initData() {

        setTitle("订单详情");
        adImg = new AdImg(this);
        gridView.setAdapter(adImg);
        // Created here, but attached to listView only after the response has filled it.
        adRecord = new AdRecord((this));

        //填充数据
        getData(tid);
    }

    /**
     * 获取订单详情
     *
     * @param id
     */
    private void getData(String id) {

        // onSuccess receives a ResponseBase and casts it to ReportRecordBean before any field is
        // read.
        HttpManager.getReportRecord(id, new CallBackDatas<ReportRecordBean>() {
            @Override
            public void onSuccess(ResponseBase t) {

                data = (ReportRecordBean) t;
                if (VerificationUtil.noEmpty(data)) {
                    status_txt = data.getStatus_txt();
                    cancel_status= data.getCancel_status();
                    refund_money= data.getRefund_money();
                    money= data.getMoney();
                    medical_report_id= data.getMedical_report_id();
                    type= data.getType();
                    updatetime= data.getUpdatetime();
                    remark= data.getRemark();
                    useful_date= data.getUseful_date();
                    adImg.addList(getData(data.getImages()), false);
                    adRecord.addList(getRecord(data.getMages()), false);
                    listView.setAdapter(adRecord);

                    // Status "1" leaves the initial hidden layout as it is. "4" fills the
                    // cancelled details, "5" the completed details and "6" the refunded details;
                    // any other value changes only the two adapters. In each branch, a type of "1"
                    // shows the follow-up label and any other type shows the emergency label.
                    if (!status_txt.equals("1")){
                        if (status_txt.equals("4")) {

                            if (data.getType().equals("1")) {
                                tv_condition.setText("随诊");
                            } else {
                                tv_condition.setText("急诊");
                            }
                            Drawable drawableLeft = getResources().getDrawable(R.mipmap.cancel_chacha);
                            tv_order_state.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                            tv_order_state.setText("已取消");
                            tv_refund.setVisibility(View.VISIBLE);
                            // The refund line prefixes the amount with a label and currency sign;
                            // for example, a refund_money of "50" shows as "退款：¥50".
                            tv_refund.setText("退款：¥" + data.getRefund_money());
                            tv_money.setText("¥" + data.getMoney());
                            beizhu.setVisibility(View.VISIBLE);
                            cancel_refuse.setText(data.getRemark());
                            cancel_time.setText(data.getUpdatetime());
                            tv_talktime.setVisibility(View.GONE);
                            tv_appointment_start_time.setVisibility(View.GONE);
                        } else if (status_txt.equals("5")) {
                            tv_order_state.setText("已完成");
                            tv_report.setVisibility(View.VISIBLE);
                            tv_talktime.setVisibility(View.VISIBLE);
                            tv_appointment_start_time.setVisibility(View.VISIBLE);
                            tv_talktime.setText("通话时长" + data.getUseful_date());
                            // When the call duration is exactly "00分钟00秒", the start line is built
                            // from application_time and start_time joined by two spaces; any other
                            // duration uses start instead.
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
                        } else if (status_txt.equals("6")) {
                            ShowToast.showToast(data.getStart());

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
                            // The refunded details repeat the completed layout's duration and
                            // start-time lines, then add the refund amount line.
                            tv_order_state.setText("已退款");
                            tv_money.setText("¥" + data.getMoney());
                            tv_refund.setVisibility(View.VISIBLE);
                            tv_refund.setText("退款：¥" + data.getRefund_money());
                        }

                    }
                }
            }

            @Override
            public void onFail(String failMsg) {
                // On failure only a toast appears; the views stay in the hidden state set in
                // initView.
                ShowToast.showToast(failMsg);
            }
        });
    }


}
