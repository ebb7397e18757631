/*
 * Shows the signed-in user's account detail records as a paged list, where pull-to-refresh reloads
 * page 1 and scrolling to the end requests the next page. initView builds the views, the adapter
 * and the LoadManager, initListener points the refresh and load-more callbacks at this activity,
 * and initData attaches the adapter and requests page 1. Every request goes through getData. Its
 * callback sets currPage only on success, so a failed load-more asks for the same page again. Page
 * 1 replaces the list and stops the refresh spinner, and later pages are appended or end the
 * loading footer.
 */
package com.galnovik.patient.ui.activity.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.httpbean.DetailedBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.patientlibrary.load.LoadManager;
import com.galnovik.patient.patientlibrary.load.OnReloadListener;
import com.galnovik.patient.ui.activity.wallet.adapter.DetailedAdapter;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class DetailedActivity extends AppNavigationActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refresh;

    /**
     * Page number of the last request that succeeded, whether or not it returned rows;
     * onLoadMoreRequested asks for currPage + 1.
     */
    private int currPage = 1;
    private DetailedAdapter adapter;
    private LoadManager loadManager;

    @Override
    protected void initView() {
        recyclerView = findView(R.id.recyclerView);
        refresh = findView(R.id.refresh);
        adapter = new DetailedAdapter(R.layout.ad_detailed_item);
        // Built on the root view so it can switch the whole screen between loading, empty, failed
        // and content states.
        loadManager = new LoadManager(recyclerView.getRootView());
    }

    @Override
    protected void initListener() {
        refresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setLoadMoreView(new CustomLoadMoreView());

    }

    @Override
    protected void initData() {
        setTitle("明细");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //获取明细列表
        getData(1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_detailed;
    }

    private void getData(final int page) {
        HttpManager.getDetailed(UserUtils.getUserUid(), UserUtils.getUserToken(), page, new JsonCallBack<DetailedBean>(DetailedBean.class) {
            @Override
            public void onCallBackSuccess(DetailedBean detailedBean) {
                // Stored before the data check, so an empty later page still advances the counter.
                currPage = page;
                List<DetailedBean.DetailedDataBean> data = detailedBean.getData();
                if (VerificationUtil.noEmpty(data)) {
                    if (page == 1) {
                        adapter.setNewData(data);
                        // Turns load-more off when page 1 does not fill the screen, so the footer
                        // does not fire a page-2 request at once.
                        adapter.disableLoadMoreIfNotFullPage();
                        refresh.setRefreshing(false);
                    } else {
                        adapter.addData(data);
                        adapter.loadMoreComplete();
                    }
                    loadManager.loadSuccess();
                } else {
                    // An empty first page shows the empty state, while an empty later page marks
                    // the end of the list.
                    if (page==1){
                        refresh.setRefreshing(false);
                        loadManager.loadEmpty("");}
                    else {
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onCallBackError(String msg) {
                // A failed later page only marks the footer as failed and keeps the loaded rows.
                // Example: with currPage 3, a failed request for page 4 leaves currPage at 3, so
                // the retry asks for page 4 again.
                if (page > 1) {
                    adapter.loadMoreFail();
                    return;
                }
                // A failed first page stops the spinner and shows the full-screen error with a
                // reload action.
                refresh.setRefreshing(false);
                loadManager.loadFail(msg, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        // Reload shows the loading state and starts over from page 1.
                        loadManager.loadding();
                        getData(1);
                    }
                });
            }

        });
    }

    @Override
    public void onRefresh() {
        getData(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after pages 1 and 2 have loaded, currPage is 2 and this requests page 3.
        int page = currPage + 1;
        getData(page);
    }
}
