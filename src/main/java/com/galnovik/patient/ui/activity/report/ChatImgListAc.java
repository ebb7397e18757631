/*
 * Shows a three-column grid of the images that belong to the conversation id passed as the "tid"
 * extra, and opens a full-screen preview when one is tapped. initView creates the adapter.
 * initData attaches it, reads tid and requests the image list. The success callback turns each
 * returned image path into a full URL item and appends it to the adapter. The click handler
 * rebuilds the URL list from the adapter's current data and passes it, with the tapped index, to
 * the preview screen.
 */
package com.galnovik.patient.ui.activity.report;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpbean.TxtListBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.report.adapter.AdImage;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.galnovik.patient.ui.img.MultiImagePreviewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatImgListAc extends AppNavigationActivity {
    RecyclerView recyclerView;


    private AdImage adapter;
    private String tid;

    @Override
    protected void initView() {
        // initListener dereferences the adapter, so the adapter must be created here before
        // listeners are wired.
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        adapter = new AdImage();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every URL is collected in adapter order, so the tapped position is also the
                // index of that image in the list handed to the preview.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < ChatImgListAc.this.adapter.getData().size(); i++) {
                    list.add(ChatImgListAc.this.adapter.getData().get(i).getImg());
                }
                Bundle bundle = new Bundle();
                bundle.putInt("selectindex", position);
                bundle.putStringArrayList("default_list", list);
                jump(MultiImagePreviewActivity.class, bundle, false);
            }
        });
    }

    @Override
    protected void initData() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // tid must be read before getImgList runs, because the request sends it. If the extra is
        // absent, null is sent as it is.
        tid = getIntent().getStringExtra("tid");
        setTitle("图片");
        getImgList();
    }

    private void getImgList() {
        // The request carries the stored user id and token, the conversation id and the fixed "2"
        // argument. The reply is parsed as a TxtListBean.
        HttpManager.getImgList(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid, "2", new JsonCallBack<TxtListBean>(TxtListBean.class) {
            @Override
            public void onCallBackSuccess(TxtListBean txtListBean) {
                List<TxtListBean.TxtListDataBean> data = txtListBean.getData();
                List<AdImage.MultiData> datas = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    // Each entry's image path is prefixed with the server's image base path and
                    // tagged as an IMG item, so the adapter and the preview receive complete URLs.
                    datas.add(new AdImage.MultiData("http://www.clinic-host.example/xyzl/" + data.get(i).getImage(), AdImage.MultiData.IMG));
                }
                // addData appends rather than replaces, so requesting the list a second time would
                // show every image twice.
                ChatImgListAc.this.adapter.addData(datas);
            }

            @Override
            public void onCallBackError(String s) {
                // On failure only a toast appears and the grid keeps whatever it already holds.
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), s);
            }
        });

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat_img_list;
    }
}
