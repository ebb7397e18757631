/*
 * Shows the user's own published posts, six per page, with pull-to-refresh, load-more and delete.
 * CURRENT_PAGE changes only in initData, in refresh and on a successful response, which stores the
 * page number the server returned. Load-more requests CURRENT_PAGE + 1 without changing it, so a
 * failed load-more needs no rollback. Each request gets its own callback that captures the page it
 * asked for. A child-view tap asks for confirmation in a dialog built once and reused, deletes the
 * chosen post on the server and then reloads from page 1; a row tap opens the moment detail
 * screen.
 */
package com.galnovik.patient.ui.activity.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.mine.MyPublishListAdapter;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.httpbean.MyPublishBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.homeinteraction.MomentsDetailActivity;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class MyPublishActivity extends ToolBarActivity{

    private SwipeRefreshLayout srl_acmy_publish;
    private MyPublishListAdapter myPublishListAdapter;
    /**
     * Holds the last page the server confirmed, or 1 after a reset.
     */
    private int CURRENT_PAGE;
    private AlertDialog alertDialog;
    //待删除条目的位置
    private int deletePosition;

    @Override
    protected void initView() {
        setTitle("我发表的");
        srl_acmy_publish = (SwipeRefreshLayout) findView(R.id.srl_acmy_publish);
        RecyclerView rcv_acmy_publish = (RecyclerView) findView(R.id.rcv_acmy_publish);

        rcv_acmy_publish.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        myPublishListAdapter = new MyPublishListAdapter();
        myPublishListAdapter.bindToRecyclerView(rcv_acmy_publish);
        myPublishListAdapter.setOnLoadMoreListener(requestLoadMoreListener,rcv_acmy_publish);
        myPublishListAdapter.setLoadMoreView(new CustomLoadMoreView());
        myPublishListAdapter.setEmptyView(View.inflate(this,R.layout.layout_load_empty_view,null));
    }

    @Override
    protected void initListener() {
        srl_acmy_publish.setOnRefreshListener(onRefreshListener);
        myPublishListAdapter.setOnItemClickListener(onItemClickListener);
        myPublishListAdapter.setOnItemChildClickListener(onItemChildClickListener);
    }

    @Override
    protected void initData() {
        // The indicator started here is cleared by endLoad in getPublishData's onFinish after
        // success or error. initData also runs again after a deletion succeeds.
        startLoad();
        CURRENT_PAGE = 1;
        getPublishData(CURRENT_PAGE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_publish;
    }

    @Override
    public void onClick(View v) {

    }

    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // CURRENT_PAGE is not advanced here; onCallBackSuccess sets it from the response. For
            // example, CURRENT_PAGE 2 requests page 3 and becomes 3 only if that page arrives.
            getPublishData(CURRENT_PAGE + 1);
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            CURRENT_PAGE = 1;
            getPublishData(CURRENT_PAGE);
        }
    };

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MyPublishBean.DataBean bean = (MyPublishBean.DataBean) adapter.getData().get(position);
            if("0".equals(bean.getStatus())){
                //状态为"0"的条目不打开详情
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("START_MOMENTS_DETAIL_IDKEY",bean.getId());
            jump(MomentsDetailActivity.class, bundle, false);
        }
    };

    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
            // The dialog and its button listeners are created only on the first tap, so the
            // confirm handler reads this field instead of its captured position, which would stay
            // at the first row tapped.
            deletePosition = position;
            if(alertDialog == null){
                AlertDialog.Builder builder = new AlertDialog.Builder(MyPublishActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("是否删除?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyPublishBean.DataBean bean = (MyPublishBean.DataBean) adapter.getData().get(deletePosition);
                        HttpManager.deleteMyPublish(UserUtils.getUserUid(),UserUtils.getUserToken(),bean.getId(),ondeleteCallback);
                    }
                });
                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog = builder.create();
            }
            // The same dialog is shown again on every later tap, with deletePosition already
            // updated above.
            alertDialog.show();
        }
    };

    JsonCallBack<ResponeBean> ondeleteCallback = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
            // Reloading from page 1 rebuilds the list after the deletion rather than removing the
            // row locally.
            initData();
        }

        @Override
        public void onCallBackError(String message) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(),message);
        }
    };

    private void getPublishData(final int currentPage){
        HttpManager.getMyPublishList(UserUtils.getUserUid(),UserUtils.getUserToken(),currentPage,6,new JsonCallBack<MyPublishBean>(MyPublishBean.class) {

            @Override
            public void onFinish() {
                super.onFinish();
                endLoad();
                // The refresh spinner is stopped after every request, whether it was a first load,
                // a refresh or a load-more.
                srl_acmy_publish.setRefreshing(false);
            }

            @Override
            public void onCallBackSuccess(MyPublishBean bean) {
                // The server's page number, not the requested one, becomes CURRENT_PAGE and
                // decides below whether to replace or append.
                CURRENT_PAGE =Integer.valueOf(bean.getPage());
                List<MyPublishBean.DataBean> dataBeanList = bean.getData();
                // Page 1 replaces the list. Later pages append their rows, and a null or empty
                // page closes load-more.
                if(CURRENT_PAGE == 1){
                    myPublishListAdapter.setNewData(dataBeanList);
                }else{
                    if(dataBeanList != null && dataBeanList.size() != 0){
                        myPublishListAdapter.addData(dataBeanList);
                        myPublishListAdapter.loadMoreComplete();
                    }else{
                        myPublishListAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onCallBackError(String message) {
                // CURRENT_PAGE still holds the last successful page here, because only a success
                // updates it. The requested page decides whether this was a first load or a load-more.
                if(currentPage == 1){
                    myPublishListAdapter.setNewData(null);
                }else{
                    myPublishListAdapter.loadMoreFail();
                }
            }
        });
    }
}
