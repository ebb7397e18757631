/*
 * Shows the signed-in user's ask orders as a paged list with pull-to-refresh and load-more, and
 * opens an order's detail screen on tap. Every request, whether first page or later, goes through
 * getAskOrder with the single jsonCallBack. That callback reads currentPage to decide whether a
 * response replaces the list or is appended to it. Because of this shared state, a reload asked
 * for while a later page is in flight is parked in refreshPending and replayed from onFinish.
 * Coming back from the detail screen reloads page 1.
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
import com.galnovik.patient.patientlibrary.httpbean.AskOrderBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.order.activity.AskOrderDetailActivity;
import com.galnovik.patient.ui.activity.order.adapter.AskOrderAdapter;
import com.galnovik.patient.ui.activity.order.OrderAcConstance;
import com.galnovik.patient.ui.base.BaseSupportFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class AskOrderFragment extends BaseSupportFragment {

    private SwipeRefreshLayout sr_order;
    private AskOrderAdapter orderAdapter;
    /**
     * Page of the most recent request. The callbacks read it when the response arrives, so it must
     * not drop back to 1 while a later page is still outstanding.
     */
    private int currentPage;
    /**
     * True from a load-more request until that request's onFinish; while it is set, initData
     * defers instead of resetting currentPage.
     */
    private boolean loadingMore;
    /**
     * Set when a reload is asked for during a load-more; onFinish clears it and starts the page-1
     * request.
     */
    private boolean refreshPending;

    @Override
    protected void initView() {
        sr_order = (SwipeRefreshLayout) findView(R.id.sr_order);
        RecyclerView rcv_order = (RecyclerView) findView(R.id.rcv_order);
        rcv_order.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter = new AskOrderAdapter();
        orderAdapter.bindToRecyclerView(rcv_order);
        orderAdapter.setOnLoadMoreListener(requestLoadMoreListener, rcv_order);
        orderAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter shows this whenever its data is empty, including after a failed first page
        // clears the list.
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
        getAskOrder(currentPage);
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
            // The pre-increment requests the next page and leaves currentPage on it, so the
            // callbacks treat the response as a later page; with page 2 shown, this asks for page
            // 3.
            getAskOrder(++currentPage);
        }
    };

    JsonCallBack<AskOrderBean> jsonCallBack = new JsonCallBack<AskOrderBean>(AskOrderBean.class) {
        @Override
        public void onStart(Request<AskOrderBean, ? extends Request> request) {
            super.onStart(request);
            // Only a first-page load not started by the swipe gesture shows the base loading view,
            // so pull-to-refresh never shows two indicators at once.
            if (currentPage==1&&!sr_order.isRefreshing()){
                startLoad();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
            loadingMore = false;
            // The replayed initData starts a page-1 request, and returning here leaves the swipe
            // spinner on; its onStart then skips startLoad, and the spinner stops only when that
            // request finishes.
            if (refreshPending){
                refreshPending = false;
                initData();
                return;
            }
            if (sr_order.isRefreshing()){
                sr_order.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(AskOrderBean askOrderBean) {
            List<AskOrderBean.DataBean> data = askOrderBean.getData();
            // Page 1 replaces the list, so a null or empty result leaves it empty and shows the
            // empty view; on later pages an empty result marks the end of loading instead.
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
                // Steps back so the next load-more retries the same page: a failed page 3 leaves
                // currentPage at 2, and the retry increments it back to 3.
                currentPage--;
            }
        }
    };

    private void getAskOrder(int currentPage) {
        HttpManager.getAskOrderList(this, UserUtils.getUserUid(), UserUtils.getUserToken(), currentPage, jsonCallBack);
    }

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The tapped order's id goes to the detail screen under ORDER_ID_KEY.
            AskOrderBean.DataBean dataBean = (AskOrderBean.DataBean) adapter.getData().get(position);
            String id = dataBean.getId();
            Bundle bundle = new Bundle();
            bundle.putString("ORDER_ID_KEY", id);
            // The request code must match the check in onActivityResult.
            jump(AskOrderDetailActivity.class, bundle, false,OrderAcConstance.START_ASK_ORDER_CODE);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from the detail screen, whatever the resultCode, reloads page 1, or defers
        // that reload if a later page is loading.
        if (requestCode==OrderAcConstance.START_ASK_ORDER_CODE){
            initData();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fr_order;
    }
}
