/*
 * Lists the users who liked one moment, six per page, using the moment id from the intent extras.
 * Pull-to-refresh and load-more are kept from running together: a refresh turns load-more off, a
 * load-more turns the swipe gesture off, and onFinish turns both back on. crrentPage decides
 * whether a response replaces the list or is appended to it. Each successful response also
 * rewrites the title with the server's like count.
 */
package com.galnovik.patient.ui.activity.homeinteraction;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.adapter.homearticle.GiveGoodListAdapter;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.httpbean.GiveGoodBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class GiveGoodListActivity extends ToolBarActivity {

    private SwipeRefreshLayout srl_givegoodlist;
    private RecyclerView rcv_givegoodlist;
    private GiveGoodListAdapter giveGoodListAdapter;
    private String momentId;
    /**
     * Page of the latest request; 1 means replace the list, higher pages append.
     */
    private int crrentPage;

    @Override
    protected void initView() {
        // Replaced by the server's count on the first successful response.
        setTitle("6人觉得很赞");
        srl_givegoodlist = (SwipeRefreshLayout) findView(R.id.srl_givegoodlist);
        rcv_givegoodlist = (RecyclerView) findView(R.id.rcv_givegoodlist);
        rcv_givegoodlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        giveGoodListAdapter = new GiveGoodListAdapter(this);
        giveGoodListAdapter.bindToRecyclerView(rcv_givegoodlist);
    }

    @Override
    protected void initListener() {
        giveGoodListAdapter.setOnLoadMoreListener(requestLoadMoreListener, rcv_givegoodlist);
        giveGoodListAdapter.setLoadMoreView(new CustomLoadMoreView());
        srl_givegoodlist.setOnRefreshListener(onRefreshListener);

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Stays null if the extras are missing; the request is still sent.
            momentId = bundle.getString("GiveGoodListActivity_momid");
        }
        crrentPage = 1;
        getGiveGoodList(crrentPage);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_give_good_list;
    }

    @Override
    public void onClick(View view) {

    }

    private void getGiveGoodList(int page){
        HttpManager.getGiveGoodList(UserUtils.getUserUid(), UserUtils.getUserToken(), momentId, page, 6, responeBeanJsonCallBack);
    }

    //---------------------------------下拉刷新回调监听--------------------------------------
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Load-more stays off until onFinish sees the refresh spinner and turns it back on.
            giveGoodListAdapter.setEnableLoadMore(false);
            crrentPage = 1;
            getGiveGoodList(crrentPage);
        }
    };

    //---------------------------------加载更多监听--------------------------------------
    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Swipe refresh is blocked while a page is loading and comes back on in onFinish.
            srl_givegoodlist.setEnabled(false);
            getGiveGoodList(++crrentPage);
        }
    };

    //---------------------------------网络请求回调--------------------------------------
    JsonCallBack<GiveGoodBean> responeBeanJsonCallBack = new JsonCallBack<GiveGoodBean>(GiveGoodBean.class) {

        @Override
        public void onStart(Request<GiveGoodBean, ? extends Request> request) {
            super.onStart(request);
            // The blocking loader is skipped when the swipe spinner already shows progress.
            if(!srl_givegoodlist.isRefreshing()){
                startLoad();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // endLoad runs even when startLoad was skipped; re-enabling the swipe undoes the
            // change made in onLoadMoreRequested.
            endLoad();
            srl_givegoodlist.setEnabled(true);
            if(srl_givegoodlist.isRefreshing()){
                srl_givegoodlist.setRefreshing(false);
                giveGoodListAdapter.setEnableLoadMore(true);
            }
        }

        @Override
        public void onCallBackSuccess(GiveGoodBean response) {
            setTitle(response.getCount()+"人觉得很赞");
            List<GiveGoodBean.DataBean> data = response.getData();
            // Page 1 comes from initData or a refresh and replaces the whole list.
            if(crrentPage == 1){
                giveGoodListAdapter.setNewData(data);
            }else{
                // An empty later page ends paging; otherwise the rows are appended and paging
                // stays open.
                if(data == null || data.size() == 0){
                    giveGoodListAdapter.loadMoreEnd();
                }else{
                    giveGoodListAdapter.loadMoreComplete();
                    giveGoodListAdapter.addData(data);
                }
            }
        }

        @Override
        public void onCallBackError(String msg) {
            // A first-page failure leaves the current list as it is. A later-page failure steps
            // crrentPage back, so if page 3 fails it returns to 2 and the next load-more asks for
            // 3 again.
            if(crrentPage != 1){
                giveGoodListAdapter.loadMoreFail();
                crrentPage--;
            }
        }
    };
}
