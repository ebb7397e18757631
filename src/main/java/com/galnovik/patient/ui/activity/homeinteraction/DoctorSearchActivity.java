/*
 * Searches doctors by the text typed in a search box and lists the results in pages of six, with
 * load-more paging. currentPage is shared state: request methods set it, and the callback reads it
 * to decide whether to replace the list (page 1) or append to it. Following or unfollowing a
 * doctor reloads page 1 and posts an EventBus event so home screens can refresh. Clearing the box
 * or starting a new search cancels any pending list request first.
 */
package com.galnovik.patient.ui.activity.homeinteraction;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.DoctorFrLIstAdapter;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.customview.DoctorSearchEdBox;
import com.galnovik.patient.patientlibrary.eventbus.HomeNeedResfhBean;
import com.galnovik.patient.patientlibrary.httpbean.DoctorListBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.doctor.DoctorInfoActivity;
import com.galnovik.patient.ui.base.ActivitySupport;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DoctorSearchActivity extends ActivitySupport {
    private ImageView iv_doctor_search_back;
    private DoctorSearchEdBox dsb_doctorsearch;
    private DoctorFrLIstAdapter doctorFrLIstAdapter;
    /**
     * Page of the most recent list request. It is rolled back by one when a load-more request
     * fails.
     */
    private int currentPage;
    /**
     * Kept so that load-more and post-follow reloads repeat the same query.
     */
    private String searchText;

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the keyboard on every resume, including when returning from a doctor's page.
        dsb_doctorsearch.showSoftInputFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // Enter key events are consumed here only to hide the keyboard. Searches start from the
        // search box listener, not from this key.
        if(ev.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            dsb_doctorsearch.hideSoftInputFromWindow();
            return true;
        }
        return super.dispatchKeyEvent(ev);
    }

    @Override
    protected void initView() {
        iv_doctor_search_back = (ImageView) findView(R.id.iv_doctor_search_back);
        dsb_doctorsearch = (DoctorSearchEdBox) findView(R.id.dsb_doctorsearch);
        RecyclerView rcv_doctor_search = (RecyclerView) findView(R.id.rcv_doctor_search);

        rcv_doctor_search.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        doctorFrLIstAdapter = new DoctorFrLIstAdapter(this);
        doctorFrLIstAdapter.bindToRecyclerView(rcv_doctor_search);
        // The adapter shows this view when its data is empty, for example after a first page with
        // no results.
        doctorFrLIstAdapter.setEmptyView(View.inflate(this, R.layout.layout_load_empty_view, null));
        doctorFrLIstAdapter.setOnLoadMoreListener(requestLoadMoreListener, rcv_doctor_search);
        doctorFrLIstAdapter.setLoadMoreView(new CustomLoadMoreView());

    }

    @Override
    protected void initListener() {
        iv_doctor_search_back.setOnClickListener(this);
        dsb_doctorsearch.setSearchInputBoxListener(searchInputBoxListener);
        doctorFrLIstAdapter.setOnItemClickListener(onItemClickListener);
        doctorFrLIstAdapter.setOnItemChildClickListener(onItemChildClickListener);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_doctor_search;
    }


    private void getSearchData(String text) {
        searchText = text;
        currentPage = 1;
        getDoctorList(currentPage);
    }

    private void getDoctorList(int page) {
        // The three empty strings leave the other filters unset; 6 is the page size.
        HttpManager.getDoctorList(UserUtils.getUserUid(), UserUtils.getUserToken(), "", "", "", searchText,
                page, 6, doctorCallback);
    }

    @Override
    public void onClick(View view) {
        // The back icon is the only view that registers this click handler, so every click closes
        // the screen.
        dsb_doctorsearch.hideSoftInputFromWindow();
        finish();
    }

    //--------------------------Item事件监听-----------------------------------

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            DoctorListBean.DataBean itemBean = (DoctorListBean.DataBean) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            // The doctor's uid is passed under the key "department_id".
            bundle.putString("department_id", itemBean.getUid());
            jump(DoctorInfoActivity.class, bundle, false);
        }
    };

    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            DoctorListBean.DataBean itemBean = (DoctorListBean.DataBean) adapter.getData().get(position);
            // Tapping on a followed doctor (is_subscribe "1") unfollows; any other value,
            // including null, follows. Putting the literal first keeps a null field from throwing.
            if ("1".equals(itemBean.getIs_subscribe())) {
                HttpManager.unFollowDoctor(UserUtils.getUserUid(), UserUtils.getUserToken(), itemBean.getUid(), operatejsonCallBack);
            } else {
                HttpManager.followDoctor(UserUtils.getUserUid(), UserUtils.getUserToken(), itemBean.getUid(), operatejsonCallBack);
            }
        }
    };
    //---------------------------------加载更多监听--------------------------------------
    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Advances the page before the request. For example, going from page 2 asks for page
            // 3; if that fails, onCallBackError puts currentPage back to 2.
            getDoctorList(++currentPage);
        }
    };

    //--------------------------输入框回调监听-----------------------------------

    DoctorSearchEdBox.DoctorSearchInputBoxListener searchInputBoxListener = new DoctorSearchEdBox.DoctorSearchInputBoxListener() {
        @Override
        public void onSearchInputClear() {
            // The request is cancelled as well, so a late response cannot refill the list after
            // the box is cleared.
            doctorFrLIstAdapter.setNewData(null);
            HttpManager.removeRequest(doctorCallback);
        }

        @Override
        public void onSearchInputSuccess(String text) {
            // Drops any request still in flight, so an older query's response cannot overwrite the
            // new search's results.
            HttpManager.removeRequest(doctorCallback);
            getSearchData(text);
        }
    };

    //---------------------------------网络请求回调--------------------------------------
    JsonCallBack<DoctorListBean> doctorCallback = new JsonCallBack<DoctorListBean>(DoctorListBean.class) {

        @Override
        public void onStart(Request<DoctorListBean, ? extends Request> request) {
            super.onStart(request);

        }

        @Override
        public void onFinish() {
            super.onFinish();

        }

        @Override
        public void onCallBackSuccess(DoctorListBean response) {
            List<DoctorListBean.DataBean> dataBeans = response.getData();
            // Page 1 always replaces the list; null data leaves it empty, which shows the empty
            // view.
            if (currentPage == 1) {
                doctorFrLIstAdapter.setNewData(dataBeans);
            } else {
                if (dataBeans == null || dataBeans.size() == 0) {
                    // An empty later page tells the adapter there is nothing more to load.
                    // currentPage takes the server's page count from the response.
                    doctorFrLIstAdapter.loadMoreEnd();
                    currentPage = response.getPages();
                } else {
                    doctorFrLIstAdapter.addData(dataBeans);
                    doctorFrLIstAdapter.loadMoreComplete();
                }
            }
        }

        @Override
        public void onCallBackError(String msg) {
            // A failed first page clears the list. A failed later page marks load-more as failed
            // and steps back one page, so a retry asks for the same page again.
            if (currentPage == 1) {
                doctorFrLIstAdapter.setNewData(null);
            } else {
                doctorFrLIstAdapter.loadMoreFail();
                currentPage--;
            }
        }
    };



    /**
     * Handles both follow and unfollow responses behind the blocking loading indicator.
     */
    JsonCallBack<ResponeBean> operatejsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
        public void onCallBackSuccess(ResponeBean response) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), response.getInfo());
            // Reloading from page 1 picks up the new follow state but drops any pages loaded
            // beyond the first.
            currentPage = 1;
            getDoctorList(currentPage);
            EventBus.getDefault().post(new HomeNeedResfhBean());
        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
        }
    };

}
