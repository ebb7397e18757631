/*
 * Lists the user's case histories page by page, with pull-to-refresh and load-more. getData(page)
 * asks HttpManager.getCaseHis for one page. Page 1 replaces the list, later pages are appended,
 * and currPage records the last page that loaded successfully so that load-more asks for the next
 * one. Refresh, resume and a reload after failure all restart at page 1. Tapping an entry opens
 * ReportRecordActivity when its type_status is "1", and otherwise opens UploadCaseHistoryActivity
 * with that status as is_add.
 */
package com.galnovik.patient.ui.activity.casehistory;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.httpbean.CaseHisBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.patientlibrary.load.LoadManager;
import com.galnovik.patient.patientlibrary.load.OnReloadListener;
import com.galnovik.patient.ui.activity.casehistory.adapter.CaseHistoryAdapter;
import com.galnovik.patient.ui.activity.report.ReportRecordActivity;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class CaseHistoryActivity extends AppNavigationActivity implements SwipeRefreshLayout.OnRefreshListener , BaseQuickAdapter.RequestLoadMoreListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;


    private CaseHistoryAdapter adapter;
    private LoadManager load;
    /**
     * Set only in the success callback. A failed load-more therefore leaves it unchanged, and the
     * next request asks for the same page again.
     */
    private int currPage = 1;

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        adapter = new CaseHistoryAdapter();
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        // Drives the empty, failed and loaded states shown over the content.
        load = new LoadManager(recyclerView.getRootView());
    }

    @Override
    protected void initListener() {
        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this,recyclerView);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if ((((CaseHisBean.DataBean)CaseHistoryActivity.this.adapter.getItem(position))).getType_status().equals("1")){
                    Bundle bundle = new Bundle();
                    bundle.putString("tid", (((CaseHisBean.DataBean) CaseHistoryActivity.this.adapter.getItem(position))).getId());
                    jump(ReportRecordActivity.class, bundle, false);

                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("is_add", (((CaseHisBean.DataBean) CaseHistoryActivity.this.adapter.getItem(position))).getType_status());
                    bundle.putString("tid", (((CaseHisBean.DataBean) CaseHistoryActivity.this.adapter.getItem(position))).getId());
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


    /**
     * The outcome depends on the page and the result. An empty page 1 shows the empty state. An
     * empty later page ends load-more. A non-empty page 1 replaces the data. A non-empty later
     * page is appended.
     */
    public void getData(final int page) {

        HttpManager.getCaseHis(this, UserUtils.getUserUid(), UserUtils.getUserToken(), page,
                new JsonCallBack<CaseHisBean>(CaseHisBean.class) {
                    @Override
                    public void onCallBackSuccess(CaseHisBean bean) {
                        currPage = page;
                        List<CaseHisBean.DataBean> list = bean.getData();
                        if (!VerificationUtil.noEmpty(list)) {
                            if (page == 1) {
                                load.loadEmpty("");
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            if (page == 1) {
                                adapter.setNewData(list);
                                // Load-more is enabled only when the first page holds exactly 10
                                // entries, which counts as a full page. Example: 7 entries disable
                                // it. Later pages are not size-checked, so loading stops only when
                                // an empty page arrives.
                                if (adapter.getData().size() == 10) {
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    adapter.setEnableLoadMore(false);
                                }
                                swipeRefresh.setRefreshing(false);
                            } else {
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                            }

                            load.loadSuccess();
                        }
                    }

                    @Override
                    public void onCallBackError(String message) {
                        // Any failure, including a failed load-more, shows the fail state, and its
                        // reload asks for page 1.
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
    protected int getLayoutResId() {
        return R.layout.activity_case_history;
    }

    /**
     * Opens the upload screen with is_add "1".
     */
    @Override
    public void actionToolRight() {
        Bundle bundle = new Bundle();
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
