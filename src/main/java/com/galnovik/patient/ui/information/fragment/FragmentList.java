package com.galnovik.patient.ui.information.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.bttenlibrary.base.FragmentSupport;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.util.DensityUtil;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.ArticleBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.load_manager.LoadManager;
import com.galnovik.patient.ui.information.InformationDetailActivity;
import com.galnovik.patient.ui.information.adapter.InformationAdapter;
import com.galnovik.patient.view.MyDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class FragmentList extends FragmentSupport implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LoadManager load;
    private InformationAdapter adapter;
    private int currPage=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_infomation_list,container,false);
    }

    @Override
    protected void initView() {
        swipeRefresh = findView(R.id.swipeRefresh);
        recyclerView = findView(R.id.recyclerView);
        load = new LoadManager(getView(),getContext());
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
        HttpManager.getArticleList(page,2,"",new CallBackData<ArrayList<ArticleBean>>(){
            @Override
            public void onSuccess(ResponseBean<ArrayList<ArticleBean>> t) {
                currPage=page;
                ArrayList<ArticleBean> currentData = t.getData();
                if (!VerificationUtil.noEmpty(currentData)){
                    if (page==1) {
                        load.loadEmpty("", R.mipmap.galnovik_load_no_data, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            load.loadding();
                            getData(1);
                            }
                        });
                    }else {
                        adapter.loadMoreEnd();
                    }
                }else {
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
            public void onFail(String failMsg) {
                load.loadFail(failMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
