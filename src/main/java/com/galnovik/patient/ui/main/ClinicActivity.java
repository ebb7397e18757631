/*
 * Shows a doctor's profile and outpatient plan list, both from a single HttpManager.getPlanList
 * request. The base class calls getLayoutResId, initView, initListener and initData. initData
 * attaches the adapter and makes the first request, and each pull-to-refresh repeats it through
 * getData. A reply with plans fills the header views and the list, an empty reply switches
 * LoadManager to its empty state, and a failure shows a failure state whose reload calls getData
 * again.
 */
package com.galnovik.patient.ui.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.base.load.LoadManager;
import com.galnovik.bttenlibrary.base.load.OnReloadListener;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.ClinicBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.main.adapter.ClinicAdapter;
import com.bumptech.glide.Glide;

public class ClinicActivity extends AppNavigationActivity{
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    private ClinicAdapter adapter;
    private TextView docname;
    private TextView jobs;
    private ImageView image;
    private LoadManager load;
    private ExpandableTextView expandableTextView;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_clinic;
    }

    @Override
    protected void initView() {
        this.recyclerView = findView(R.id.recyclerView);
        this.swipeRefresh = findView(R.id.swipeRefresh);
        this.adapter = new ClinicAdapter();
        // LoadManager is built on the root view, and getData switches it between the content,
        // empty and failure states.
        this.load = new LoadManager(recyclerView.getRootView());
        this.docname = findView(R.id.docname);
        this.jobs = findView(R.id.jobs);
        this.image = findView(R.id.image);
        this.expandableTextView = findView(R.id.content);
    }

    @Override
    protected void initListener() {
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("坐诊信息");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData();
    }
    private void getData() {
        HttpManager.getPlanList(new CallBackData<ClinicBean>() {
            @Override
            public void onSuccess(ResponseBean<ClinicBean> t) {
                ClinicBean currentdata = t.getData();
                // Both the bean and its plan list must be non-empty. A doctor with no plans falls
                // to the empty branch, so the header views keep whatever they showed before.
                if (VerificationUtil.noEmpty(currentdata)&& VerificationUtil.noEmpty(currentdata.getOutpatientPlan())) {
                    jobs.setText(currentdata.getStringOccupation());
                    docname.setText(currentdata.getRealname());
                    expandableTextView.setText(currentdata.getSynopsis());
                    // Passes VerificationUtil a fallback text for the case where there is no
                    // synopsis.
                    VerificationUtil.setViewValue(expandableTextView,currentdata.getSynopsis(),"暂无简介");
                    // The bean holds only the image path, which is appended to a fixed host prefix
                    // to form the URL that Glide loads.
                    Glide.with(ClinicActivity.this).load("http://www.clinic-host.example/"+ currentdata.getImage()).into(image);
                    load.loadSuccess();
                    adapter.setNewData(currentdata.getOutpatientPlan());
                    // Refreshing is stopped in the success branch, the empty branch and onFail, so
                    // the pull-to-refresh spinner ends whatever the outcome.
                    swipeRefresh.setRefreshing(false);
                } else {
                    load.loadEmpty("暂无坐诊计划");
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFail(String failMsg) {
                swipeRefresh.setRefreshing(false);
                load.loadFail(failMsg, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        getData();
                    }
                });
            }
        });
    }
}
