/*
 * Lists the signed-in user's phone orders page by page, with pull-to-refresh, load-more and a tap
 * that opens the order's detail screen. All page requests go through getPhoneOrder and share
 * jsonCallBack, which uses the currentPage field at response time to choose between replacing the
 * list and appending to it. A reload requested while a later page is still loading is held in
 * refreshPending until that request's onFinish, then issued for page 1. A result from the detail
 * screen with the phone-order request code triggers a fresh page-1 load.
 */
package com.galnovik.patient.ui.activity.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.httpbean.PhoneOrderBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.order.activity.PhoneOrderDetailActivity;
import com.galnovik.patient.ui.activity.order.adapter.PhoneOrderAdapter;
import com.galnovik.patient.ui.activity.order.OrderAcConstance;
import com.galnovik.patient.ui.base.BaseSupportFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class PhoneOrderFragment extends BaseSupportFragment {

    private SwipeRefreshLayout sr_order;
    private PhoneOrderAdapter orderAdapter;
    /**
     * Holds the page last requested. The callbacks classify responses by it, so it stays on a
     * later page until that page's response is finished.
     */
    private int currentPage;
    /**
     * Raised by load-more and lowered in onFinish; initData checks it to avoid resetting
     * currentPage mid-request.
     */
    private boolean loadingMore;
    /**
     * Remembers a reload that initData deferred during a load-more; onFinish consumes it.
     */
    private boolean refreshPending;

    @Override
    protected void initView() {
        sr_order = (SwipeRefreshLayout) findView(R.id.sr_order);
        RecyclerView rcv_order = (RecyclerView) findView(R.id.rcv_order);
        rcv_order.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter = new PhoneOrderAdapter();
        orderAdapter.bindToRecyclerView(rcv_order);
        orderAdapter.setOnLoadMoreListener(requestLoadMoreListener, rcv_order);
        orderAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Displayed whenever the adapter's data is empty, for example after setNewData(null) on a
        // failed first page.
        View emptyView = View.inflate(getContext(), R.layout.layout_load_empty_view, null);
        orderAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void initListener() {
        sr_order.setOnRefreshListener(onRefreshListener);
        orderAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initData() {
        if (loadingMore){
            // A later page is still pending; page 1 is requested once that one finishes.
            refreshPending = true;
            return;
        }
        currentPage = 1;
        getPhoneOrder(currentPage);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            initData();
        }
    };

    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadingMore = true;
            // Increments before sending, so the field already names the requested page when the
            // response arrives; page 1 shown means page 2 is fetched.
            getPhoneOrder(++currentPage);
        }
    };

    JsonCallBack<PhoneOrderBean> jsonCallBack = new JsonCallBack<PhoneOrderBean>(PhoneOrderBean.class) {
        @Override
        public void onStart(Request<PhoneOrderBean, ? extends Request> request) {
            super.onStart(request);
            // The base loading view appears only for a first-page load that the swipe gesture did
            // not start, so pull-to-refresh relies on its own spinner alone.
            if (currentPage==1&&!sr_order.isRefreshing()){
                startLoad();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
            loadingMore = false;
            if (refreshPending){
                refreshPending = false;
                // Returning here keeps the swipe spinner running through the reissued page-1
                // request; that request's onStart sees isRefreshing and skips startLoad.
                initData();
                return;
            }
            if (sr_order.isRefreshing()){
                sr_order.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(PhoneOrderBean phoneOrderBean) {
            List<PhoneOrderBean.DataBean> data = phoneOrderBean.getData();
            // A first page always replaces the data, even when null or empty, which brings up the
            // empty view; a later page that is null or empty ends load-more instead.
            if (currentPage==1){
                orderAdapter.setNewData(data);
            }else if (data==null||data.size()==0){
                orderAdapter.loadMoreEnd();
            }else {
                orderAdapter.addData(data);
                orderAdapter.loadMoreComplete();
            }
        }

        @Override
        public void onCallBackError(String s) {
            if (currentPage==1){
                orderAdapter.setNewData(null);
            }else {
                orderAdapter.loadMoreFail();
                // Undoes the increment from onLoadMoreRequested, so the retry fetches the page
                // that failed rather than skipping it.
                currentPage--;
            }
        }
    };

    private void getPhoneOrder(int currentPage) {
        HttpManager.getPhoneOrderList(this, UserUtils.getUserUid(), UserUtils.getUserToken(), currentPage, jsonCallBack);
    }

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Pulls the order id from the tapped row and passes it to the detail screen under
            // ORDER_ID_KEY.
            PhoneOrderBean.DataBean dataBean = (PhoneOrderBean.DataBean) adapter.getData().get(position);
            String id = dataBean.getId();
            Bundle bundle=new Bundle();
            bundle.putString("ORDER_ID_KEY",id);
            // The request code is the one onActivityResult checks for.
            jump(PhoneOrderDetailActivity.class,bundle,false,OrderAcConstance.START_PHONE_ORDER_CODE);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with this request code, whatever its resultCode, reloads from page 1, or
        // defers the reload if a later page is loading.
        if (requestCode==OrderAcConstance.START_PHONE_ORDER_CODE){
            initData();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fr_order;
    }
}
