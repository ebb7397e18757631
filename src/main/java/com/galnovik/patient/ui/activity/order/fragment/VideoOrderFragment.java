/*
 * Presents the signed-in user's video orders as a paged list with pull-to-refresh and load-more.
 * Tapping an order sends it either to a countdown screen or to its details, depending on its
 * status. Requests go through getVideoOrder with one shared jsonCallBack, which reads currentPage
 * to decide whether a response replaces or extends the list. Here the refresh listener, not
 * initData, holds back a refresh while a later page loads, and onFinish replays it.
 */
package com.galnovik.patient.ui.activity.order.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.httpbean.OrderBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.order.activity.VideoOrderDetailsActivity;
import com.galnovik.patient.ui.activity.order.adapter.VideoOrderAdapter;
import com.galnovik.patient.ui.activity.ringup.RingUpCountdownActivity;
import com.galnovik.patient.ui.base.BaseSupportFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class VideoOrderFragment extends BaseSupportFragment {

    private SwipeRefreshLayout sr_order;
    private VideoOrderAdapter orderAdapter;
    /**
     * Page of the latest request, read by every callback when its response arrives, so it must
     * stay on a later page until that response is done.
     */
    private int currentPage;
    /**
     * Set by load-more and cleared in onFinish; the refresh listener checks it before resetting to
     * page 1.
     */
    private boolean loadingMore;
    /**
     * Records a pull-to-refresh that arrived during a load-more, so onFinish can run it
     * afterwards.
     */
    private boolean refreshPending;

    @Override
    protected void initView() {
        sr_order = (SwipeRefreshLayout) findView(R.id.sr_order);
        RecyclerView rcv_order = (RecyclerView) findView(R.id.rcv_order);
        rcv_order.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter = new VideoOrderAdapter();
        orderAdapter.bindToRecyclerView(rcv_order);
        orderAdapter.setOnLoadMoreListener(requestLoadMoreListener, rcv_order);
        orderAdapter.setLoadMoreView(new CustomLoadMoreView());
        View emptyView = View.inflate(getContext(), R.layout.layout_load_empty_view, null);
        // Appears whenever the adapter holds no items, including after a failed first page clears
        // the list.
        orderAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void initListener() {
        sr_order.setOnRefreshListener(onRefreshListener);
        orderAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initData() {
        // Always resets to page 1 with no load-more check of its own; onFinish calls it only after
        // loadingMore has been cleared.
        currentPage = 1;
        getVideoOrder(currentPage);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (loadingMore) {
                // Deferred until the pending later-page response has been handled as a later page.
                refreshPending = true;
                return;
            }
            initData();
        }
    };

    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadingMore = true;
            // Pre-increment: the field names the requested page before the response comes back, so
            // page 2 shown means page 3 is requested.
            getVideoOrder(++currentPage);
        }
    };

    JsonCallBack<OrderBean> jsonCallBack = new JsonCallBack<OrderBean>(OrderBean.class) {
        @Override
        public void onStart(Request<OrderBean, ? extends Request> request) {
            super.onStart(request);
            // Only first-page loads not started by the swipe gesture show the base loading view,
            // so a refresh has a single indicator.
            if (currentPage == 1 && !sr_order.isRefreshing()) {
                startLoad();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
            loadingMore = false;
            if (refreshPending) {
                refreshPending = false;
                initData();
                // Leaving the swipe spinner on here keeps it running through the replayed page-1
                // request, whose onStart then skips startLoad.
                return;
            }
            if (sr_order.isRefreshing()) {
                sr_order.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(OrderBean orderBean) {
            List<OrderBean.OrderDataBean> data = orderBean.getData();
            // A first page replaces the list even when null or empty, which shows the empty view;
            // an empty later page ends load-more.
            if (currentPage == 1) {
                orderAdapter.setNewData(data);
            } else if (data == null || data.size() == 0) {
                orderAdapter.loadMoreEnd();
            } else {
                orderAdapter.addData(data);
                orderAdapter.loadMoreComplete();
            }
        }

        @Override
        public void onCallBackError(String s) {
            if (currentPage == 1) {
                orderAdapter.setNewData(null);
            } else {
                orderAdapter.loadMoreFail();
                // Rolls the page back after a failed load-more, so a failed page 3 is retried as
                // page 3 on the next request.
                currentPage--;
            }
        }
    };

    private void getVideoOrder(int currentPage) {
        HttpManager.getOrderList(this, UserUtils.getUserUid(), UserUtils.getUserToken(), currentPage, jsonCallBack);
    }

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            OrderBean.OrderDataBean orderDataBean = (OrderBean.OrderDataBean) orderAdapter.getData()
                    .get(position);
            // Status 1 opens RingUpCountdownActivity and any other status opens
            // VideoOrderDetailsActivity, both with the order id under tid.
            if (orderDataBean.getStatus() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("tid", orderDataBean.getId());
                jump(RingUpCountdownActivity.class, bundle, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("tid", orderDataBean.getId());
                jump(VideoOrderDetailsActivity.class, bundle, false);
            }

        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fr_order;
    }
}
