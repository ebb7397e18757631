/*
 * Lists the text entries for the "tid" extra in a vertical RecyclerView with item spacing. A
 * LoadManager switches the screen between loading, empty, success and failure states. initView
 * reads tid and wires up the adapter, layout manager, decoration and LoadManager. initData sets
 * the title and calls getData once. getData requests the entries with the fixed "1" argument and
 * appends each one to the adapter. On failure it installs a reload action that shows loading and
 * calls getData again.
 */
package com.galnovik.patient.ui.activity.report;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.Itemdecoration.MyDecoration;
import com.galnovik.patient.patientlibrary.commonutils.DensityUtil;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.httpbean.TextListBean;
import com.galnovik.patient.patientlibrary.httpbean.TxtListBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.patientlibrary.load.LoadManager;
import com.galnovik.patient.patientlibrary.load.OnReloadListener;
import com.galnovik.patient.ui.activity.report.adapter.TextListAdapter;
import com.galnovik.patient.ui.base.AppNavigationActivity;

import java.util.ArrayList;
import java.util.List;

public class TextListActivity extends AppNavigationActivity{
    private RecyclerView recyclerView;
    private String tid;
    private TextListAdapter adapter;
    private ArrayList<TextListBean> data;
    private  int currPage=1;
    public SwipeRefreshLayout swipeRefresh;
    private TextListBean textListBean;
    private LoadManager load;

    @Override
    protected void initView() {
     recyclerView=(RecyclerView)findView(R.id.recyclerView);
        adapter=new TextListAdapter(this);
        tid = getIntent().getExtras().getString("tid");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The LoadManager is given the root view and shows the empty, fail, loading and success
        // states over it.
        load = new LoadManager(recyclerView.getRootView());
        // The item spacing passed to the decoration is derived from 5.0 through
        // DensityUtil.px2dip.
        recyclerView.addItemDecoration(new MyDecoration(DensityUtil.px2dip(this, 5.0F)));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setTitle("文本");
        getData();
    }

    private void getData(){
        HttpManager.getTxtList(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid, "1", new JsonCallBack<TxtListBean>(TxtListBean.class) {
            @Override
            public void onCallBackSuccess(TxtListBean txtListBean) {
                  List<TxtListBean.TxtListDataBean> data =  txtListBean.getData();
                // A null or empty list shows the "no content" message and leaves the adapter
                // untouched.
                if (!VerificationUtil.noEmpty(data)){
                    load.loadEmpty("暂无相关内容");
                    return;
                }
                // Entries are appended one at a time. A reload only follows a failure, which adds
                // nothing, so retries do not duplicate rows.
                for (int i = 0; i < data.size(); i++) {
                    adapter.addData(data.get(i));
                }
                load.loadSuccess();
            }
            @Override
            public void onCallBackError(String s) {
                // The failure state carries a reload callback, so the user can retry as many times
                // as requests keep failing.
                load.loadFail(new OnReloadListener() {
                    @Override
                    public void onReload() {
                        // The loading state is shown before the new request, so the failure view
                        // disappears while waiting.
                        load.loadding();
                        getData();
                    }
                });
            }
        });

    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_text_list;
    }
}
