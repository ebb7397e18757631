/*
 * Shows the user's collected items in a paged list of ten per request, with pull-to-refresh and
 * load-more both going through getCollectData and one shared callback. currentPage is the only
 * page state: initData and refresh reset it to 1, and load-more increments it before the request.
 * The callback reads it to decide whether to replace or append rows, and takes the increment back
 * if a later page fails. Tapping a row's child view sends collectOperation with code 2 for that
 * item and reloads on success; tapping the row opens the moment detail screen with the item's id.
 */
package com.galnovik.patient.ui.activity.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.mine.MyCollectArticleListAdapter;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.httpbean.MyCollectBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.homeinteraction.MomentsDetailActivity;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

public class MyCollectActivity extends ToolBarActivity{

    private MyCollectArticleListAdapter myCollectArticleListAdapter;
    private int currentPage;
    /**
     * Despite its name this holds the SwipeRefreshLayout. In initView a local variable of the same
     * name holds the RecyclerView and shadows this field only inside that method.
     */
    private SwipeRefreshLayout rcv_collectac;

    @Override
    protected void initView() {
        setTitle("我的收藏");
        rcv_collectac = (SwipeRefreshLayout) findView(R.id.srl_collectac);
        RecyclerView rcv_collectac = (RecyclerView) findView(R.id.rcv_collectac);
        rcv_collectac.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        myCollectArticleListAdapter = new MyCollectArticleListAdapter(this,getSupportFragmentManager());
        myCollectArticleListAdapter.bindToRecyclerView(rcv_collectac);
        myCollectArticleListAdapter.setEmptyView(View.inflate(this, R.layout.layout_load_empty_view,null));
        // Tying load-more to the RecyclerView makes the adapter call requestLoadMoreListener when
        // the list is scrolled to its end.
        myCollectArticleListAdapter.setOnLoadMoreListener(requestLoadMoreListener,rcv_collectac);
        myCollectArticleListAdapter.setLoadMoreView(new CustomLoadMoreView());
    }

    @Override
    protected void initListener() {
        this.rcv_collectac.setOnRefreshListener(onRefreshListener);
        myCollectArticleListAdapter.setOnItemChildClickListener(itemChildClickListener);
        myCollectArticleListAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initData() {
        currentPage = 1;
        getCollectData(currentPage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void onClick(View v) {

    }

    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            currentPage++;
            getCollectData(currentPage);
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            currentPage = 1;
            getCollectData(currentPage);
        }
    };

    /**
     * One callback instance serves every page request, so it relies on currentPage still equalling
     * the requested page when the response arrives.
     */
    JsonCallBack<MyCollectBean> myCollectBeanJsonCallBack = new JsonCallBack<MyCollectBean>(MyCollectBean.class) {

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after both success and error, so the refresh spinner stops either way.
            if(rcv_collectac.isRefreshing()){
                rcv_collectac.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(MyCollectBean bean) {
            // Page 1 replaces the list. If the server reports only one page, load-more is closed
            // at once; for example, pages = 1 with currentPage = 1 calls loadMoreEnd, so no
            // request for page 2 is made.
            if(currentPage == 1){
                myCollectArticleListAdapter.setNewData(bean.getData());
                //判断最后一页
                if(currentPage == bean.getPages()){
                    myCollectArticleListAdapter.loadMoreEnd();
                }
            }else{
                // Later pages append their rows, and a null or empty page ends load-more instead.
                if(bean.getData() != null && bean.getData().size() != 0){
                    myCollectArticleListAdapter.loadMoreComplete();
                    myCollectArticleListAdapter.addData(bean.getData());
                }else{
                    myCollectArticleListAdapter.loadMoreEnd();
                }
            }
        }

        @Override
        public void onCallBackError(String message) {
            if(currentPage == 1){
                myCollectArticleListAdapter.setNewData(null);
            }else{
                // Taking back the increment from onLoadMoreRequested lets a retry ask for the same
                // page. For example, a failed page 3 leaves currentPage at 2, so the next attempt
                // requests 3 again.
                currentPage--;
                myCollectArticleListAdapter.loadMoreFail();
            }
        }
    };

    private void getCollectData(int currentPage){
        HttpManager.getCollectList(UserUtils.getUserUid(),UserUtils.getUserToken(),currentPage,10,myCollectBeanJsonCallBack);
    }

    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MyCollectBean.DataBean bean = (MyCollectBean.DataBean) adapter.getData().get(position);
            // Only the item id and code 2 are sent; the row is not removed locally, and the list
            // is rebuilt from the server in onCollectCallBack.
            HttpManager.collectOperation(UserUtils.getUserUid(),UserUtils.getUserToken(),bean.getId(),2,onCollectCallBack);
        }
    };

    JsonCallBack<ResponeBean> onCollectCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean bean) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(),bean.getInfo());
            // Reloading restarts at page 1, so rows from any later pages are dropped until the
            // user scrolls again.
            initData();
        }

        @Override
        public void onCallBackError(String message) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(),message);
        }
    };

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MyCollectBean.DataBean bean = (MyCollectBean.DataBean) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("START_MOMENTS_DETAIL_IDKEY",bean.getId());
            jump(MomentsDetailActivity.class,bundle,false);
        }
    };
}
