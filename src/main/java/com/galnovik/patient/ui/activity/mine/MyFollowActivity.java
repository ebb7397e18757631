/*
 * Lists the doctors the user follows, six per page with a fixed extra argument of 2, and reloads
 * from page 1 on every resume and on pull-to-refresh. Load-more increments currewntPage before its
 * request, and the shared callback uses that value to replace or append rows. After each success
 * the callback overwrites currewntPage with the page number the server returned. Tapping a row's
 * child view unfollows that doctor, reloads the list and posts HomeNeedResfhBean on the EventBus;
 * tapping the row opens DoctorInfoActivity with the doctor's uid.
 */
package com.galnovik.patient.ui.activity.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.mine.MyFollowListAdapter;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.eventbus.HomeNeedResfhBean;
import com.galnovik.patient.patientlibrary.httpbean.MysubscribeBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.doctor.DoctorInfoActivity;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import org.greenrobot.eventbus.EventBus;

public class MyFollowActivity extends ToolBarActivity {

    private MyFollowListAdapter myFollowListAdapter;
    private int currewntPage;
    private SwipeRefreshLayout srl_myfollow;

    @Override
    protected void initView() {
        setTitle("我的关注");
        srl_myfollow = (SwipeRefreshLayout) findView(R.id.srl_myfollow);
        RecyclerView rcv_myfollow = (RecyclerView) findView(R.id.rcv_myfollow);
        rcv_myfollow.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        myFollowListAdapter = new MyFollowListAdapter(this);
        myFollowListAdapter.bindToRecyclerView(rcv_myfollow);
        myFollowListAdapter.setEmptyView(View.inflate(this,R.layout.layout_load_empty_view,null));
        // Load-more fires when the RecyclerView is scrolled to its end.
        myFollowListAdapter.setOnLoadMoreListener(loadMoreListener,rcv_myfollow);
        myFollowListAdapter.setLoadMoreView(new CustomLoadMoreView());
    }

    @Override
    protected void initListener() {
        srl_myfollow.setOnRefreshListener(onRefreshListener);
        myFollowListAdapter.setOnItemChildClickListener(itemChildClickListener);
        myFollowListAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Left empty because onResume loads page 1, and onResume runs on first display as well as on
     * every return to this screen.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_follow;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        currewntPage = 1;
        getMyFollowData(currewntPage);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getData();
        }
    };

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            currewntPage ++;
            getMyFollowData(currewntPage);
        }
    };

    private void getMyFollowData(int currewntPage) {

        HttpManager.getMySubscribe(UserUtils.getUserUid(),UserUtils.getUserToken(),currewntPage,6,2,mysubscribeBeanJsonCallBack);
    }

    /**
     * Every page request shares this callback, so currewntPage must still equal the requested page
     * when the response is handled.
     */
    JsonCallBack<MysubscribeBean> mysubscribeBeanJsonCallBack = new JsonCallBack<MysubscribeBean>(MysubscribeBean.class) {

        @Override
        public void onFinish() {
            super.onFinish();
            if(srl_myfollow.isRefreshing()){
                srl_myfollow.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(MysubscribeBean bean) {
            // Page 1 replaces the whole list. Later pages append their rows, and a null or empty
            // page ends load-more.
            if(currewntPage == 1){
                myFollowListAdapter.setNewData(bean.getData());
            }else{
                if(bean.getData() != null && bean.getData().size() != 0){
                    myFollowListAdapter.addData(bean.getData());
                    myFollowListAdapter.loadMoreComplete();
                }else{
                    myFollowListAdapter.loadMoreEnd();
                }
            }
            // The server's page number becomes the current page, so the next load-more asks for
            // that value plus one. For example, a response with page 3 makes the next request page
            // 4.
            currewntPage = bean.getPage();
        }

        @Override
        public void onCallBackError(String message) {
            if(currewntPage == 1){
                myFollowListAdapter.setNewData(null);
            }else{
                // This takes back the increment made in onLoadMoreRequested, so a retry requests
                // the failed page again.
                currewntPage--;
                myFollowListAdapter.loadMoreFail();
            }
        }
    };

    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MysubscribeBean.DataBean mydata = (MysubscribeBean.DataBean) adapter.getData().get(position);
            HttpManager.unFollowDoctor(UserUtils.getUserUid(),UserUtils.getUserToken(), mydata.getUid(),jsonCallBack);
        }
    };

    JsonCallBack<ResponeBean> jsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
            // getData resets to page 1, so the list is rebuilt from the server's current follow
            // data rather than by removing the row locally.
            getData();
            CommonUtils.showToast(PatientApplication.getLibaryApplication(),bean.getInfo());
            // Tells any EventBus subscriber for HomeNeedResfhBean that the follow list has
            // changed.
            EventBus.getDefault().post(new HomeNeedResfhBean());
        }

        @Override
        public void onCallBackError(String message) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(),message);
        }
    };

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MysubscribeBean.DataBean mydata = (MysubscribeBean.DataBean) adapter.getData().get(position);

            Bundle bundle = new Bundle();
            // The doctor's uid is passed under the key department_id, so DoctorInfoActivity has to
            // read it from that key.
            bundle.putString("department_id",mydata.getUid());
            jump(DoctorInfoActivity.class,bundle,false);
        }
    };

}
