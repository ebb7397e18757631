/*
 * Shows the follow-up record for the "tid" extra: a grid of image thumbnails ending in a "view
 * all" tile, a list of messages ending in a "more" row, and a button that opens the report.
 * getData(String) fetches the record, keeps it in data, and converts images and messages into
 * adapter items through the two list builders. Each builder appends one trailing extra item only
 * when its list is non-empty. The click handlers depend on that trailing item. The last grid cell
 * opens ChatImgListAc, the row whose index equals the message count opens TextListActivity, and
 * both receive tid.
 */
package com.galnovik.patient.ui.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.customview.CopyListView;
import com.galnovik.patient.patientlibrary.customview.NoScrollGridView;
import com.galnovik.patient.patientlibrary.httpbean.ReportRecordBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.report.adapter.AdImg;
import com.galnovik.patient.ui.activity.report.adapter.AdRecord;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.galnovik.patient.ui.img.MultiImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportRecordActivity extends AppNavigationActivity implements AdapterView.OnItemClickListener {

    private CopyListView listView;
    private TextView tv_report;
    private NoScrollGridView gridView;
    private SimpleAdapter adapter;
    private RelativeLayout rl_head;
    private List<Map<String, Object>> dataList;
    private AdImg adImg;
    private AdRecord adRecord;
    /**
     * This stays null until the record request answers. It is assigned even when the response
     * turns out to be empty.
     */
    private ReportRecordBean data;
    private String tid;


    @Override
    protected void initView() {
        tv_report = (TextView) findView(R.id.tv_report);
        gridView = (NoScrollGridView) findView(R.id.gridView);
        listView = (CopyListView) findView(R.id.listView);
        tid = getIntent().getExtras().getString("tid");
    }

    @Override
    protected void initData() {
        setTitle("随诊记录");
        adImg = new AdImg(this);
        gridView.setAdapter(adImg);
        // The list gets this adapter only after the data has loaded, so it shows no rows and takes
        // no taps before then.
        adRecord = new AdRecord(this);
        getData(tid);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trailing "more" row sits at the index equal to the message count. For
                // example, with 3 messages at positions 0–2, the row at position 3 opens the full
                // text list.
                if (data.getMages().size() == position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", tid);
                    jump(TextListActivity.class, bundle, false);
                }
            }
        });
        gridView.setOnItemClickListener(this);
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap before the record arrives is ignored.
                if (data == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // A report id of "0" means the record has no report, so the report screen is not
                // opened.
                if ("0".equals(data.getMedical_report_id())) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "没有随诊报告");
                    return;
                }
                bundle.putString("bid", data.getMedical_report_id());
                // The record's own id is passed as "bids" so that the report screen can send it
                // with the evaluation.
                bundle.putString("bids", data.getId());
                jump(ReportInfoActivity.class, bundle, false);
            }
        });
    }


    /**
     * Each image becomes a TYPE_IMG item with a full URL. One TYPE_ALL tile with an empty URL is
     * added after them only when there are images. For example, 2 images give 3 items.
     */
    private List<AdImg.Item> getData(List<ReportRecordBean.Images> list) {
        List<AdImg.Item> dataList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            dataList.add(new AdImg.Item(AdImg.Item.TYPE_IMG, "http://www.clinic-host.example/xyzl/" + list.get(i).getImage()));
        }
        if (list.size() > 0) {
            dataList.add(new AdImg.Item(AdImg.Item.TYPE_ALL, ""));
        }
        return dataList;
    }

    /**
     * Each message keeps its content, real name, full image URL and type status. A TYPE_MORE row
     * with empty fields follows only when there is at least one message.
     */
    private List<AdRecord.Item> getRecord(List<ReportRecordBean.Mages> mages) {
        List<AdRecord.Item> dataList = new ArrayList<>();
        for (int i = 0; i < mages.size(); i++) {
            dataList.add(new AdRecord.Item(AdRecord.Item.TYPE_TEXT, mages.get(i).getContent(), mages.get(i).getRealname(), "http://www.clinic-host.example/xyzl/" + mages.get(i).getImage(), mages.get(i).getType_status()));
        }
        if (mages.size() > 0) {
            dataList.add(new AdRecord.Item(AdRecord.Item.TYPE_MORE, "", "", "", ""));
        }
        return dataList;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report_record;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> list = new ArrayList<>();
        // The last cell is the TYPE_ALL tile appended by getData, so tapping it opens the complete
        // image grid instead of the preview. With no images the grid is empty and cannot be
        // tapped.
        if (adImg.getCount() - 1 == position) {
            Bundle bundle = new Bundle();
            bundle.putString("tid", tid);
            jump(ChatImgListAc.class, bundle, false);
            return;
        }

        // The loop stops before the trailing tile, so only image URLs are collected. Images come
        // first, so the tapped position matches its index in this list.
        for (int i = 0; i < adImg.getCount() - 1; i++) {
            list.add(adImg.getItem(i).getImg());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("selectindex", position);
        bundle.putStringArrayList("default_list", list);
        jump(MultiImagePreviewActivity.class, bundle, false);
    }

    private void getData(String tid) {
        HttpManager.getReportRecord(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid, new JsonCallBack<ReportRecordBean>(ReportRecordBean.class) {

            @Override
            public void onCallBackSuccess(ReportRecordBean reportRecordBean) {
                // Assigned before the emptiness check so that the click handlers see the response
                // even when nothing is shown.
                data = reportRecordBean;
                if (!VerificationUtil.noEmpty(reportRecordBean)) {
                    return;
                }

                // Images feed the grid and messages feed the list, each with the trailing item
                // that its builder adds.
                adImg.addList(getData(reportRecordBean.getImages()), false);
                adRecord.addList(getRecord(reportRecordBean.getMages()), false);
               // The adapter is attached only now, which keeps the list empty until there is a
               // record to index.
               listView.setAdapter(adRecord);
            }

            @Override
            public void onCallBackError(String s) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), s);
            }
        });
    }
}
