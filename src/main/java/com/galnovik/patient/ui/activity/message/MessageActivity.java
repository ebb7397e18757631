/*
 * Shows the user's messages as a paged RecyclerView list with pull-to-refresh and load-more, and
 * getData fetches each page. Page 1 replaces the list and decides whether load-more is on; later
 * pages append. currPage records the last page whose request succeeded, so the next load-more asks
 * for the page after it. Tapping an item marks it read locally, sends a detail request and opens a
 * screen chosen by the item's type; order items fetch the order status first. initListener and
 * initData use the adapter and views that initView creates, so initView must run first.
 */
package com.galnovik.patient.ui.activity.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.httpbean.MessageBean;
import com.galnovik.patient.patientlibrary.httpbean.MessageInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.OrderStatusBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.patientlibrary.load.LoadManager;
import com.galnovik.patient.patientlibrary.load.OnReloadListener;
import com.galnovik.patient.ui.activity.homeinteraction.MomentsDetailActivity;
import com.galnovik.patient.ui.activity.message.adapter.MessageAdapter;
import com.galnovik.patient.ui.activity.order.activity.VideoOrderDetailsActivity;
import com.galnovik.patient.ui.activity.report.ReportInfoActivity;
import com.galnovik.patient.ui.activity.ringup.RingUpCountdownActivity;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class MessageActivity extends AppNavigationActivity implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {


    private RecyclerView recyclerView;

    private MessageAdapter adapter;

    private  LoadManager load ;

    /**
     * Last page whose request succeeded, starting at 1. Only getData's success callback sets it,
     * even when that page came back empty.
     */
    private int currPage = 1;

    SwipeRefreshLayout swipeRefresh;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) findView(R.id.swipeRefresh);
        load = new LoadManager(recyclerView.getRootView());
        adapter = new MessageAdapter();


    }

    @Override
    protected void initListener() {
        adapter.setOnLoadMoreListener(this,recyclerView);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnClickMyTextView(new MessageAdapter.onClickMyTextView() {
            @Override
            public void myTextViewClick(String id, final int position) {
                //设置标记已读
                adapter.getItem(position).setIs_read(1);
                adapter.notifyItemChanged(position);
                getMsgInfoData(id);

                // Shared extras for the detail screens, where tid is the item's detail_id. Types 3
                // and 4 ignore this bundle, and type 6 builds its own.
                Bundle bundle=new Bundle();
                bundle.putString("id",id);
                bundle.putString("tid",adapter.getData().get(position).getDetail_id());
                bundle.putString("title",adapter.getData().get(position).getTitle());
                bundle.putString("date",adapter.getData().get(position).getAddtime());
                // Types 1 and 2 both open InformationDetailActivity, 3 looks up the order status
                // first, 4 stays on the list and 6 opens the moments detail. Every other type, 5
                // for example, falls through to the report screen.
                if(adapter.getData().get(position).getType()==1){
                    jump(InformationDetailActivity.class,bundle,false);
                }else if(adapter.getData().get(position).getType()==2){
                    jump(InformationDetailActivity.class,bundle,false);
                }else if(adapter.getData().get(position).getType()==3){
                    //订单状态详情
                    getOrderStatus(adapter.getData().get(position).getOrder_id());
                }else if(adapter.getData().get(position).getType()==4){
                    //不跳转
                }else if(adapter.getData().get(position).getType()==6){
                    //社交圈
                    Bundle momentsBundle = new Bundle();
                    momentsBundle.putString("START_MOMENTS_DETAIL_IDKEY",adapter.getData().get(position).getDetail_id());
                    jump(MomentsDetailActivity.class,momentsBundle,false);
                }else{
                    // The report screen also gets bid as the item's detail_id and bids as its
                    // order_id.
                    bundle.putString("bid",adapter.getData().get(position).getDetail_id());
                    bundle.putString("bids",adapter.getData().get(position).getOrder_id());
                    jump(ReportInfoActivity.class, bundle,false);
                }
            }

            @Override
            public void myDelViewClick(String id, final int pos) {
                // The item at pos is captured at click time. On success, that item is removed from
                // wherever it sits when the response arrives, if it is still in the list.
                final MessageBean.MessageDataBean item = adapter.getItem(pos);
                HttpManager.delMessage(UserUtils.getUserUid(), UserUtils.getUserToken(), id, new JsonCallBack<ResponeBean>(ResponeBean.class) {
                    @Override
                    public void onCallBackSuccess(ResponeBean bean) {
                        // The item is looked up again because pos may be stale by now, for
                        // instance after another delete has shifted the rows or a refresh has
                        // replaced them.
                        int index = adapter.getData().indexOf(item);
                        if(index >= 0){
                            adapter.remove(index);
                        }
                    }

                    @Override
                    public void onCallBackError(String msg) {
                        // On failure the item stays in the list and the server's message is shown
                        // as a toast.
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),msg);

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
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData(1);
    }


    /**
     * Page 1 means a fresh load from the initial call, a pull-to-refresh or a retry; any larger
     * page is a load-more request.
     */
    private void getData(final int page){
        HttpManager.getMessageList(UserUtils.getUserUid(), UserUtils.getUserToken(),page , new JsonCallBack<MessageBean>(MessageBean.class) {
            @Override
            public void onCallBackSuccess(MessageBean bean) {

                currPage = page;
                List<MessageBean.MessageDataBean> data = bean.getData();
                // When noEmpty rejects the page and it is page 1, the list is replaced, the
                // spinner stops and the empty view appears with a retry that reloads page 1. On a
                // later page, loadMoreEnd stops further load-more requests.
                if(!VerificationUtil.noEmpty(data)){
                    if(page == 1){
                        adapter.setNewData(data);
                        swipeRefresh.setRefreshing(false);
                        load.loadEmpty("暂无相关消息", R.mipmap.img_load_empty, new OnReloadListener() {
                            @Override
                            public void onReload() {
                                getData(1);
                            }
                        });
                    }else{
                        adapter.loadMoreEnd();
                    }
                    return ;
                }

                if(page == 1){
                    adapter.setNewData(data);
                    // Load-more is turned on only when the first page holds exactly 6 items, so a
                    // first page of 5 or 7 items leaves it off and page 2 is never requested.
                    if(adapter.getData().size() == 6){
                        adapter.setEnableLoadMore(true);
                    }else{
                        adapter.setEnableLoadMore(false);
                    }
                    swipeRefresh.setRefreshing(false);
                }else{
                    // Later pages never turn load-more off here; it ends only when a page comes
                    // back empty.
                    adapter.addData(data);
                    adapter.loadMoreComplete();
                }
                load.loadSuccess();
            }

            @Override
            public void onCallBackError(String msg) {
                // Any failure, whether of page 1 or of a later page, stops the spinner and shows
                // the fail view, and that view's retry reloads from page 1.
                swipeRefresh.setRefreshing(false);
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
        // For example, after pages 1 and 2 succeed currPage is 2, so this asks for page 3.
        getData(currPage+1);
    }

    // 请求订单详情，获取订单状态
    private void getOrderStatus(final String id) {
        HttpManager.getOrderStatus(UserUtils.getUserUid(), UserUtils.getUserToken(), id, new JsonCallBack<OrderStatusBean>(OrderStatusBean.class) {

            @Override
            public void onCallBackSuccess(OrderStatusBean bean) {
                Bundle bundle=new Bundle();
                // Here tid is the item's order_id, whereas in the list click bundle tid is the
                // detail_id.
                bundle.putString("tid",id);
                // A status_txt of 1 opens the ring-up countdown; any other value opens the video
                // order details.
                if(bean.getStatus_txt()==1){
                    jump(RingUpCountdownActivity.class,bundle,false);
                }else {
                    jump(VideoOrderDetailsActivity.class,bundle,false);
                }
            }
            @Override
            public void onCallBackError(String msg) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
            }
        });
    }



    /**
     * Both callbacks are empty, so the request is all that happens and the response is discarded.
     */
    private void getMsgInfoData(String id){
        HttpManager.detailMessage(UserUtils.getUserUid(), UserUtils.getUserToken(), id, new JsonCallBack<MessageInfoBean>(MessageInfoBean.class) {
            @Override
            public void onCallBackSuccess(MessageInfoBean bean) {

            }

            @Override
            public void onCallBackError(String msg) {

            }
        });
    }


    @Override
    public void onRefresh() {
        // A refresh reloads page 1, which replaces the list and decides again whether load-more is
        // on.
        getData(1);
    }
}
