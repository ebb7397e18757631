/*
 * Shows the user's orders in a paged RecyclerView with a header view, pull-to-refresh and
 * load-more. Every load goes through getData(page): page 1 replaces the list or shows an empty
 * state, and later pages are appended. currPage records the last page that answered, so
 * onLoadMoreRequested asks for the one after it. The activity keeps its own list of orders in data
 * so row taps can look up the tapped order by position. The list reloads from page 1 in initData,
 * on every onResume, on pull-to-refresh and from the reload action of the failure view.
 */
package com.galnovik.patient.ui.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.base.load.LoadManager;
import com.galnovik.bttenlibrary.base.load.OnReloadListener;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.util.DensityUtil;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.OrderBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.order.adapter.OrderAdapter;
import com.galnovik.patient.ui.ringup.RingUpCountdownActivity;
import com.galnovik.patient.view.MyDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * 订单activity
 */

public class OrderActivity extends AppNavigationActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Mirrors the adapter's rows for click lookups; it is replaced by a new list on each non-empty
     * page 1 response and extended by each non-empty later page.
     */
    private ArrayList<OrderBean> data;
    private OrderAdapter adapter;
    private LoadManager load;
    /**
     * Last page that came back successfully; for example, after pages 1 and 2 have loaded, the
     * next load-more request asks for page 3.
     */
    private int currPage = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Built on the root view so that the empty, failure and success states cover the whole
        // screen.
        load = new LoadManager(recyclerView.getRootView());
        adapter = new OrderAdapter();
    }

    @Override
    protected void initListener() {

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(1);
            }
        });

        adapter.setOnLoadMoreListener(this, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //status为1时进入倒计时页面，否则进入订单详情
                if(data.get(position).getStatus() == 1){
                    Bundle bundle = new Bundle();
                    bundle.putString("tid",data.get(position).getId());
                    jump(RingUpCountdownActivity.class,bundle,false);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("tid",data.get(position).getId());
                    jump(OrderDetailsActivity.class,bundle,false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        View head = LinearLayout.inflate(this, R.layout.ad_order_head_item, null);
        setTitle("订单");

        adapter.addHeaderView(head);
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(DensityUtil.px2dip(this, 5)));
        getData(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground refetches page 1, which replaces the list and resets
        // currPage to 1.
        getData(1);
    }

    /**
     * page：当前页
     */
    private void getData(final int page) {
        HttpManager.getOrderList(page, new CallBackData<ArrayList<OrderBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<OrderBean>> t) {
                // currPage changes only in onSuccess, so a failed load-more leaves it as it was
                // and the next request asks for the same page again.
                currPage = page;
                ArrayList<OrderBean> currentdata = t.getData();
                if (!VerificationUtil.noEmpty(currentdata)) {
                    // An empty first page shows the empty-state view and stops the refresh
                    // spinner; an empty later page tells the adapter that load-more has reached
                    // the end.
                    if (page == 1) {
                        load.loadEmpty("暂无相关订单",R.mipmap.img_order_noempty);
                        swipeRefresh.setRefreshing(false);
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (page == 1) {
                        adapter.setNewData(currentdata);
                        // data gets a separate list holding the same orders, so later appends are
                        // made to it and to the adapter independently.
                        data = new ArrayList<>(currentdata);
                        swipeRefresh.setRefreshing(false);
                    } else {
                        adapter.addData(currentdata);
                        // Later pages are appended to both the adapter and data so that click
                        // positions keep indexing the same order in each.
                        if (currentdata.size() > 0) data.addAll(currentdata);
                        adapter.loadMoreComplete();
                    }
                    load.loadSuccess();
                }

            }

            @Override
            public void onFail(String failMsg) {
                // Whichever page failed, the reload action restarts from page 1.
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
    public void onLoadMoreRequested() {
        getData(currPage + 1);
    }
}
