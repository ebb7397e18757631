/*
 * Shows a record's images in a three-column grid and opens a full-screen preview on tap. The tid
 * from the starting intent is sent to HttpManager.getImgList with "2". Each returned path is
 * prefixed with the server base URL and appended to the AdImage adapter. That adapter, created in
 * initView, is shared by the click handler, the RecyclerView and the network callback, so it must
 * exist before initListener and initData use it.
 */
package com.galnovik.patient.ui.report;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.ui.img.MultiImagePreviewActivity;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.TxtListBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.ringup.adapter.AdImage;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatImgListAc extends AppNavigationActivity {

    RecyclerView recyclerView;

    private String tid;

    private AdImage adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat_img_list;
    }

    @Override
    protected void initView() {

        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        adapter = new AdImage();

    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Rebuilds the full URL list on each tap so the preview can page through every
                // loaded image, starting at the tapped position.
                ArrayList<String> data = new ArrayList<>();

                for (int i = 0; i < adapter.getData().size(); i++) {
                    data.add(adapter.getData().get(i).getImg());
                }

                Bundle bundle = new Bundle();
                bundle.putInt("selectindex", position);
                bundle.putStringArrayList("default_list", data);
                jump(MultiImagePreviewActivity.class, bundle, false);
            }
        });

    }

    @Override
    protected void initData() {

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // tid is read after the adapter is bound and is used only by the request below.
        tid = getIntent().getStringExtra("tid");

        setTitle("图片");

        getImgList();
    }

    private void getImgList(){

        HttpManager.getImgList(tid, "2", new CallBackData<ArrayList<TxtListBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<TxtListBean>> t) {

                ArrayList<TxtListBean> data = t.getData();

                List<AdImage.MultiData> list_img = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    // A server path such as a.jpg becomes the base URL followed by a.jpg; the same
                    // constant 1 is passed as the second argument for each entry.
                    list_img.add(new AdImage.MultiData("http://www.clinic-server.example/"+data.get(i).getImage(), 1));
                }

                // addData appends, so repeating the request would add the images again instead of
                // replacing them.
                adapter.addData(list_img);
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });

    }
}
