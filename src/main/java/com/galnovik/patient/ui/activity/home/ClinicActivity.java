/*
 * Shows one doctor's outpatient schedule. Header views hold the doctor's name, occupation, photo
 * and an expandable synopsis, and a RecyclerView lists the plan entries through ClinicAdapter.
 * getData sends the user's uid and token, plus the doctor id from the "ClinicActivityDid" extra,
 * to HttpManager.getPlanList. It runs once from initData and again on each pull-to-refresh or
 * reload tap. planListCallBack fills the views, and LoadManager switches the page between content,
 * empty and failure states.
 */
package com.galnovik.patient.ui.activity.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.adapter.home.ClinicAdapter;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.httpbean.ClinicBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.patientlibrary.load.LoadManager;
import com.galnovik.patient.patientlibrary.load.OnReloadListener;
import com.galnovik.patient.ui.base.AppNavigationActivity;

public class ClinicActivity extends AppNavigationActivity {


    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    private TextView docname, jobs;
    private ImageView image;
    private ExpandableTextView expandableTextView;

    private ClinicAdapter adapter;

    private LoadManager load;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getData();
        }
    };

    /**
     * Stays null when the Intent has no extras; getData still sends the request with that null
     * value.
     */
    private String did;
    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) findView(R.id.swipeRefresh);
        adapter = new ClinicAdapter();
        load = new LoadManager(recyclerView.getRootView());

        docname= (TextView) findView(R.id.docname);
        jobs= (TextView) findView(R.id.jobs);
        image= (ImageView) findView(R.id.image);
        expandableTextView= (ExpandableTextView) findView(R.id.content);


    }


    @Override
    protected void initListener() {
        swipeRefresh.setOnRefreshListener(onRefreshListener);
    }


    @Override
    protected void initData() {
        setTitle("坐诊信息");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Bundle b = this.getIntent().getExtras();

        if (b!=null){

            did=b.getString("ClinicActivityDid");


        }



        getData();

    }

    private void getData() {
        HttpManager.getPlanList(UserUtils.getUserUid(),
                UserUtils.getUserToken(), did, planListCallBack);
    }

    /**
     * A single shared callback field, so the first load, every refresh and every reload are all
     * handled the same way.
     */
    JsonCallBack<ClinicBean> planListCallBack = new JsonCallBack<ClinicBean>(ClinicBean.class) {

        @Override
        public void onCallBackSuccess(ClinicBean bean) {
            ClinicBean.DataBean data = bean.getData();
            // Content counts as present only when both data and its plan list pass noEmpty.
            // Otherwise the empty state is shown and the header views keep whatever they showed
            // before.
            if (VerificationUtil.noEmpty(data) && VerificationUtil.noEmpty(data.getOutpatientPlan())) {
                jobs.setText(bean.getStringOccupation());
                docname.setText(data.getRealname());
                expandableTextView.setText(data.getSynopsis());
                VerificationUtil.setViewValue(expandableTextView, data.getSynopsis(), "暂无简介");
                // The image value is added to the end of a fixed base address, so the response
                // must carry a path relative to it.
                GlideUtils.load(ClinicActivity.this,"http://www.patient-app.example/xyzl/"+data.getImage(),image);

                load.loadSuccess();
                adapter.setNewData(data.getOutpatientPlan());
                // The refresh spinner is stopped on every path.
                swipeRefresh.setRefreshing(false);

            } else {
                load.loadEmpty("暂无坐诊计划");
                swipeRefresh.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackError(String message) {
            // The spinner is stopped first. The failure view gets a reload listener that repeats
            // getData with the same did, uid and token.
            swipeRefresh.setRefreshing(false);
            load.loadFail(message, new OnReloadListener() {
                @Override
                public void onReload() {
                    getData();
                }
            });
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_clinic;
    }
}
