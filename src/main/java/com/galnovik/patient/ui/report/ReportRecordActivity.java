/*
 * Shows a follow-up record loaded through HttpManager.getReportRecord with the tid extra. The
 * record has a thumbnail grid and a message list. getData(List) and getRecord each turn the
 * response into adapter items and append one trailing item when their list is non-empty. Tapping
 * that trailing entry opens the full image list or the text list for the same tid. Other grid taps
 * open a preview of all images. tv_report opens the report screen when the record's report id is
 * not "0".
 */
package com.galnovik.patient.ui.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.galnovik.patient.ui.report.adapter.AdImg;
import com.galnovik.patient.ui.report.adapter.AdRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportRecordActivity extends AppNavigationActivity {

    private NoScrollGridView gridView;

    private CopyListView listView;

    private SimpleAdapter adapter;

    private List<Map<String, Object>> dataList;

    private RelativeLayout rl_head;

    private AdImg adImg;

    private AdRecord adRecord;

    private String tid;

    /**
     * Null until the request succeeds; the report button returns early while it is null.
     */
    private ReportRecordBean data;

    private TextView tv_report;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report_record;
    }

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

        adRecord = new AdRecord(this);


        getData(tid);

    }

    @Override
    protected void initListener() {


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The trailing item sits at an index equal to the message count; for example,
                // three messages put it at position 3. Only that tap does anything.
                if (data.getMages().size()==i){
                    Bundle tv_bundle = new Bundle();
                    tv_bundle.putString("tid", tid);
                    jump(TextListActivity.class, tv_bundle, false);
                }
            }
        });

        // Grid taps go to this activity's own onItemClick override.
        gridView.setOnItemClickListener(this);

        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (data == null){
                    return;
                }
                Bundle bundle = new Bundle();
                // A report id of "0" shows the no-report toast. Otherwise bid selects the report,
                // and bids carries this record's id for the rating request.
                if (data.getMedical_report_id().equals("0")){
                    ShowToast.showToast("没有随诊报告");
                }else{
                    bundle.putString("bid", data.getMedical_report_id());
                    bundle.putString("bids", data.getId());
                    jump(ReportInfoActivity.class, bundle, false);
                }

            }
        });
    }


    /**
     * Prefixes each image path with the base URL. A non-empty list gets one more item with first
     * argument 1 and an empty URL, so two images give three items and no images give none.
     */
    private List<AdImg.Item> getData(List<ReportRecordBean.Images> listimage){
        List<AdImg.Item> items = new ArrayList<>();
        for (int i = 0; i < listimage.size(); i++) {
            items.add(new AdImg.Item(0,"http://www.clinic-server.example/"+listimage.get(i).getImage()));
        }

        if (listimage.size()>0){
            items.add(new AdImg.Item(1,""));
        }
        return items;
    }

    /**
     * Builds one item per message with its content, name, prefixed image URL and type_status. When
     * at least one message exists, it ends with one blank item whose first argument is 1.
     */
    private List<AdRecord.Item> getRecord(List<ReportRecordBean.Mages> listmages){
        List<AdRecord.Item> items = new ArrayList<>();
        for (int i = 0; i < listmages.size(); i++) {
            items.add(new AdRecord.Item(0,listmages.get(i).getContent(),listmages.get(i).getRealname(),"http://www.clinic-server.example/"+listmages.get(i).getImage(),listmages.get(i).getType_status()));
        }
        if (listmages.size()>0){
            items.add(new AdRecord.Item(1,"","","",""));
        }
        return items;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        ArrayList<String> data = new ArrayList<>();

        // The last grid cell is the trailing item, so it opens the full image list instead of a
        // preview.
        if ((adImg.getCount() - 1) == position) {
            Bundle bundle_img = new Bundle();
            bundle_img.putString("tid", tid);
            jump(ChatImgListAc.class, bundle_img, false);
        } else {
            // Collects every URL except the trailing item. The tapped position matches its index
            // here, so tapping cell 1 of two images previews the second.
            for (int i = 0; i < (adImg.getCount() - 1); i++) {
                data.add(adImg.getItem(i).getImg());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("selectindex", position);
            bundle.putStringArrayList("default_list", data);
            jump(MultiImagePreviewActivity.class, bundle, false);
        }
    }

    private void getData(String id){

        HttpManager.getReportRecord(id, new CallBackDatas<ReportRecordBean>() {
            @Override
            public void onSuccess(ResponseBase t) {

                data = (ReportRecordBean) t;

                if (VerificationUtil.noEmpty(data)){

                    adImg.addList(getData(data.getImages()), false);

                    adRecord.addList(getRecord(data.getMages()), false);

                    // The list adapter is attached only after its items are filled, so message
                    // taps cannot happen before data is set.
                    listView.setAdapter(adRecord);
                }


            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });

    }
}
