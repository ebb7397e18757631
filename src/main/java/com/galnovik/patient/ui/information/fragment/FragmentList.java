/*
 * Same paged list screen as the article fragment, but it renders rows with InformationAdapter and
 * passes 2 instead of 1 as the fourth argument of getArticleList. initView must run before
 * initListener and initData, which use its views, LoadManager and adapter. getData's callback
 * alone moves currPage and chooses between replacing rows, appending them, ending paging, or
 * showing the empty or failure view.
 */
package com.galnovik.patient.ui.information.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.ui.base.BaseSupportFragment;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.patientlibrary.commonutils.DensityUtil;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.ArticleBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.load.LoadManager;
import com.galnovik.patient.patientlibrary.load.OnReloadListener;
import com.galnovik.patient.ui.activity.message.InformationDetailActivity;
import com.galnovik.patient.ui.information.adapter.InformationAdapter;
import com.galnovik.patient.patientlibrary.Itemdecoration.MyDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class FragmentList extends BaseSupportFragment implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LoadManager load;
    private InformationAdapter adapter;
    /**
     * Last successfully answered page. onLoadMoreRequested asks for currPage + 1, so a failed
     * request leaves it unchanged and a retry repeats that page.
     */
    private int currPage=1;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_infomation_list;
    }

    @Override
    protected void initView() {
        swipeRefresh = findView(R.id.swipeRefresh);
        recyclerView = findView(R.id.recyclerView);
        // Built over getView(), so the fragment's view has to exist by the time initView runs.
        load = new LoadManager(getView());
        adapter = new InformationAdapter();
    }


    @Override
    protected void initListener() {
        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this,recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle=new Bundle();
                // Opens the detail activity with the tapped row's id under "tid".
                bundle.putString("tid",adapter.getItem(i).getId());
                jump(InformationDetailActivity.class,bundle,false);
            }
        });
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MyDecoration(DensityUtil.dip2px(getContext(),4.5f)));
        getData(1);
    }


    private void getData(final int page){
        HttpManager.getArticleList(UserUtils.getUserUid(),UserUtils.getUserToken(),page,2,"",new JsonCallBack<ArticleBean>(ArticleBean.class){
            @Override
            public void onCallBackSuccess(ArticleBean t) {
                // Updated even when the page comes back empty. For example, from currPage 2 a
                // load-more for page 3 that returns nothing leaves currPage at 3 and ends paging.
                currPage=page;
                List<ArticleBean.DataBean> currentData = t.getData();
                // No rows on page 1 swaps the screen for the empty view, whose reload starts over
                // at page 1. No rows on a later page just marks the end of paging.
                if (!VerificationUtil.noEmpty(currentData)){
                    if (page==1) {
                        swipeRefresh.setRefreshing(false);
                        load.loadEmpty("", R.mipmap.galnovik_load_no_data, new OnReloadListener() {
                            @Override
                            public void onReload() {
                            load.loadding();
                            getData(1);
                            }
                        });
                    }else {
                        adapter.loadMoreEnd();
                    }
                }else {
                    // A first page replaces the adapter's data and stops the spinner. Further
                    // pages are appended and release the load-more footer.
                    if (page==1){
                        adapter.setNewData(currentData);
                        swipeRefresh.setRefreshing(false);
                    }else {
                        adapter.addData(currentData);
                        adapter.loadMoreComplete();
                    }
                    load.loadSuccess();
                }
            }

            @Override
            public void onCallBackError(String failMsg) {
                // Errors stop the spinner and show the failure view with a reload that restarts at
                // page 1. When the failed page was past the first, the load-more footer is marked
                // failed before that.
                swipeRefresh.setRefreshing(false);
                if (page!=1) {
                    adapter.loadMoreFail();
                }
                load.loadFail(failMsg, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        load.loadding();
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
        getData(currPage+1);
    }
}
