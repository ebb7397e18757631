/*
 * Shows the user's case records as pages fetched from the server, with pull-to-refresh and
 * load-more. getData is the single fetch path: page 1 replaces the list and drives the empty or
 * failure page, while later pages append or end paging. Tapping a record opens
 * ReportRecordActivity or UploadCaseHistoryActivity depending on its type status, and the toolbar
 * button opens UploadCaseHistoryActivity for a new record. onResume reloads page 1 so changes made
 * on those screens show on return.
 */
package com.galnovik.patient.ui.casehistory;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.base.load.LoadManager;
import com.galnovik.bttenlibrary.base.load.OnReloadListener;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.CaseHisBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.casehistory.adapter.CaseHistoryAdapter;
import com.galnovik.patient.ui.report.ReportRecordActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * 病历---病历列表
 */
public class CaseHistoryActivity extends AppNavigationActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private CaseHistoryAdapter adapter;
    private LoadManager load;
    /**
     * Last page fetched successfully; load-more requests currPage + 1, so after a failure the same
     * page is requested again on the next attempt.
     */
    private int currPage = 1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Not bound by ButterKnife; initView looks it up by id.
     */
    SwipeRefreshLayout swipeRefresh;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_case_history;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        adapter = new CaseHistoryAdapter();
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // Built on the root view so it can switch between the list and the empty or failure page.
        load = new LoadManager(recyclerView.getRootView());
    }

    @Override
    protected void initListener() {
        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Records with type status "1" open the report screen; all others open the upload
                // screen with that status passed as is_add.
                if (adapter.getItem(i).getType_status().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", adapter.getItem(i).getId());
                    jump(ReportRecordActivity.class, bundle, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("is_add", adapter.getItem(i).getType_status());
                    bundle.putString("tid", adapter.getItem(i).getId());
                    jump(UploadCaseHistoryActivity.class, bundle, false);

                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("病历");
        setImgRightResource(R.mipmap.ic_add2);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData(1);
    }

    public void getData(final int page) {
        HttpManager.getCaseHis(page, new CallBackData<ArrayList<CaseHisBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<CaseHisBean>> t) {
                currPage = page;
                ArrayList<CaseHisBean> currentdata = t.getData();
                // An empty page 1 clears the list and shows the empty page; an empty later page
                // tells the adapter there is nothing more to load.
                if (!VerificationUtil.noEmpty(currentdata)) {
                    if (page == 1) {
                        adapter.setNewData(currentdata);
                        swipeRefresh.setRefreshing(false);
                        load.loadEmpty("");
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (page == 1) {
                        adapter.setNewData(currentdata);
                        // Load-more is enabled only when page 1 holds exactly 10 records; e.g. 7
                        // records mean the whole list fit on one page.
                        if (adapter.getData().size() == 10) {
                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.setEnableLoadMore(false);
                        }
                        swipeRefresh.setRefreshing(false);
                    } else {
                        adapter.addData(currentdata);
                        adapter.loadMoreComplete();
                    }
                    load.loadSuccess();
                }
            }

            @Override
            public void onFail(String failMsg) {
                swipeRefresh.setRefreshing(false);
                // A failed later page only marks load-more as failed and keeps the records already
                // shown.
                if (page > 1) {
                    adapter.loadMoreFail();
                    return;
                }
                // A failed first page shows the failure page, whose reload starts from page 1.
                load.loadFail(new OnReloadListener() {
                    @Override
                    public void onReload() {
                        getData(1);
                    }
                });
            }
        });
    }

    @Override
    public void actionToolRight() {
        Bundle bundle = new Bundle();
        // Passes is_add "1" and no tid to the upload screen.
        bundle.putString("is_add", "1");
        jump(UploadCaseHistoryActivity.class, bundle, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData(1);
    }

    @Override
    public void onLoadMoreRequested() {
        getData(currPage + 1);
    }

    @Override
    public void onRefresh() {
        getData(1);
    }
}
