/*
 * Lists the user's messages page by page, with pull-to-refresh and load-more, and routes a tapped
 * message to a detail screen by its type. getData(page) drives all loading: page 1 comes from
 * initData, refresh and every reload action, and each load-more asks for currPage + 1. Tapping
 * marks the row read locally before navigating. For type 3, the target screen is chosen only after
 * a second request returns the order status. Deleting removes the row only after the server call
 * succeeds.
 */
package com.galnovik.patient.ui.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.base.load.LoadManager;
import com.galnovik.bttenlibrary.base.load.OnReloadListener;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.MessageBean;
import com.galnovik.patient.bean.MessageInfoBean;
import com.galnovik.patient.bean.OrderStatusBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.information.InformationDetailActivity;
import com.galnovik.patient.ui.message.adapter.MessageAdapter;
import com.galnovik.patient.ui.order.OrderDetailsActivity;
import com.galnovik.patient.ui.report.ReportInfoActivity;
import com.galnovik.patient.ui.ringup.RingUpCountdownActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class MessageActivity extends AppNavigationActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    private MessageAdapter adapter;
    private LoadManager load;
    /**
     * Last page that loaded successfully. It is set only in onSuccess, so a failed load-more
     * leaves it unchanged and the next attempt asks for the same page again.
     */
    private int currPage = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        this.recyclerView = findView(R.id.recyclerView);
        this.swipeRefresh = findView(R.id.swipeRefresh);
        this.load = new LoadManager(recyclerView.getRootView());
        this.adapter = new MessageAdapter();
    }

    @Override
    protected void initListener() {
        this.adapter.setOnLoadMoreListener(this, recyclerView);
        this.swipeRefresh.setOnRefreshListener(this);
        this.adapter.setOnClickMyTextView(new MessageAdapter.onClickMyTextView() {
            @Override
            public void myTextViewClick(String id, int pos) {
                // The row is marked read and redrawn right away, without waiting for any server
                // reply.
                adapter.getItem(pos).setIs_read(1);
                adapter.notifyItemChanged(pos);
                getMsgInfoData(id);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                // The bundle is filled for every type but is used only by the branches that jump
                // with it; type 3 builds its own bundle in getOrderStatus.
                bundle.putString("tid", adapter.getData().get(pos).getDetail_id());
                bundle.putString("title", adapter.getData().get(pos).getTitle());
                bundle.putString("date", adapter.getData().get(pos).getAddtime());
                // Types 1 and 2 open the same information screen, and type 3 first fetches the
                // order status. Type 4 opens nothing. Any other type opens the report screen with
                // two extra keys: bid holds the detail id and bids holds the order id.
                if (adapter.getData().get(pos).getType() == 1) {
                    jump(InformationDetailActivity.class, bundle, false);
                } else if (adapter.getData().get(pos).getType() == 2) {
                    jump(InformationDetailActivity.class, bundle, false);
                } else if (adapter.getData().get(pos).getType() == 3){
                    getOrderStatus(adapter.getData().get(pos).getOrder_id());
                } else if (adapter.getData().get(pos).getType() == 4){
                    // type 4 opens no detail page
                } else {
                    bundle.putString("bid", adapter.getData().get(pos).getDetail_id());
                    bundle.putString("bids", adapter.getData().get(pos).getOrder_id());
                    jump(ReportInfoActivity.class, bundle, false);
                }
            }

            @Override
            public void myDelViewClick(String id,int pos) {
                // The item is captured before the request because the list can change while the
                // request runs. On success its current index is looked up again, and nothing is
                // removed if the item is gone, for example after a refresh has replaced the data.
                final MessageBean item = adapter.getItem(pos);
                HttpManager.delMessage(id, new CallBackDatas<ResponseBase>() {
                            @Override
                            public void onSuccess(ResponseBase t) {
                                int idx = adapter.getData().indexOf(item);
                                if (idx >= 0) adapter.remove(idx);
                            }

                            @Override
                            public void onFail(String failMsg) {
                                ShowToast.showToast(failMsg);
                            }
                        });
            }


        });
    }

    @Override
    protected void initData() {
        setTitle("消息");
        setRightSaveStatus(ViewStatus.VIEW_GONE);
        recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData(1);

    }

    private void getData(final int page) {
        HttpManager.getMessageList(page, new CallBackData<ArrayList<MessageBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<MessageBean>> t) {
                currPage = page;
                ArrayList<MessageBean> currentdata = t.getData();
                // An empty page 1 shows the empty state with a reload action. An empty later page
                // tells the adapter there is nothing more to load.
                if (!VerificationUtil.noEmpty(currentdata)) {
                    if (page == 1) {
                        swipeRefresh.setRefreshing(false);
                        load.loadEmpty("暂无相关消息", R.mipmap.img_load_empty, new OnReloadListener() {
                            @Override
                            public void onReload() {
                                getData(1);
                            }
                        });
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (page == 1) {
                        adapter.setNewData(currentdata);
                        // Load-more is enabled only when the first page holds exactly 10 items. A
                        // first page of 10 allows a request for page 2, while a first page of 7
                        // means no further pages are requested.
                        if (adapter.getData().size() == 10)
                            adapter.setEnableLoadMore(true);
                        else
                            adapter.setEnableLoadMore(false);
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
                // loadMoreFail is called only for later pages, since page 1 does not go through
                // the load-more footer. In either case, the reload action restarts from page 1.
                if (page > 1) adapter.loadMoreFail();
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

    private void getOrderStatus(final String id) {
        HttpManager.getOrderStatus(id,new CallBackDatas<OrderStatusBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                // The response object itself is cast to OrderStatusBean rather than read through a
                // data field.
                OrderStatusBean bean = (OrderStatusBean) t;
                Bundle bundle = new Bundle();
                // Here tid is the order id, whereas the click handler put the detail id under tid.
                bundle.putString("tid", id);
                // A status_txt of 1 opens the countdown screen; any other value opens the order
                // details.
                if (bean.getStatus_txt() == 1) {
                    jump(RingUpCountdownActivity.class, bundle, false);
                } else {
                    jump(OrderDetailsActivity.class, bundle, false);
                }
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    private void getMsgInfoData(String id) {
        HttpManager.detailMessage(id, new CallBackDatas<MessageInfoBean>() {

                    @Override
                    public void onSuccess(ResponseBase t) {

                    }

                    @Override
                    public void onFail(String failMsg) {

                    }
                });
    }

    @Override
    public void onRefresh() {
        getData(1);
    }
}
