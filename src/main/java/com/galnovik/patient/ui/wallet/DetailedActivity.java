/*
 * Shows a paged list of detail records fetched with HttpManager.getDetailed, where pull-to-refresh
 * reloads page 1 and scrolling to the end of the list loads the next page. The adapter and
 * LoadManager are created in initView, and initListener then attaches this activity to them as the
 * refresh and load-more listener. Every request, whether first load, refresh, load-more or retry,
 * goes through getData. getData records the page that answered in currPage and tells LoadManager
 * whether to show empty, failed or loaded content.
 */
package com.galnovik.patient.ui.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.base.load.LoadManager;
import com.galnovik.bttenlibrary.base.load.OnReloadListener;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.DetailedBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.wallet.adapter.DetailedAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class DetailedActivity extends AppNavigationActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    private DetailedAdapter adapter;
    private LoadManager loadManager;
    /**
     * Moves only when a request succeeds, so a failed load-more asks for the same page again: with
     * currPage 2, a failed request for page 3 leaves it at 2, and the next load-more requests 3
     * again.
     */
    private int currPage = 1;   //当前页数

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_detailed;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        adapter = new DetailedAdapter(R.layout.ad_detailed_item);
        loadManager = new LoadManager(recyclerView.getRootView());
    }

    @Override
    protected void initListener() {
        refresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void initData() {
        setTitle("明细");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData(1);
    }

    private void getData(final int page) {
        HttpManager.getDetailed(page, new CallBackData<ArrayList<DetailedBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<DetailedBean>> t) {
                // Set before the data is checked, so an empty page 3 still moves currPage to 3
                // while load-more is ended.
                currPage = page;
                ArrayList<DetailedBean> data = t.getData();
                // An empty first page clears the list and shows the empty state; an empty later
                // page keeps the loaded rows and just ends load-more.
                if (!VerificationUtil.noEmpty(data)) {
                    if (page == 1) {
                        adapter.setNewData(new ArrayList<DetailedBean>());
                        refresh.setRefreshing(false);
                        loadManager.loadEmpty("");
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (page == 1) {
                        adapter.setNewData(data);
                        // Keeps load-more from firing at once when the first page is too short to
                        // fill the screen.
                        adapter.disableLoadMoreIfNotFullPage();
                        refresh.setRefreshing(false);
                    } else {
                        adapter.addData(data);
                        adapter.loadMoreComplete();
                    }
                    loadManager.loadSuccess();
                }
            }

            @Override
            public void onFail(String failMsg) {
                refresh.setRefreshing(false);
                // The retry always restarts from page 1, even when the failed request was a later
                // page.
                loadManager.loadFail(failMsg, new OnReloadListener() {
                    @Override
                    public void onReload() {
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
        // Asks for the page after the last one that succeeded.
        getData(currPage + 1);
    }
}
