/*
 * Shows a paged, pull-to-refresh list of elite moments for the circle whose id arrives in the
 * start Bundle, requesting six items per page. Two fields drive the list callback: the current
 * page index and currentModifMomentsHair, the item whose action is waiting for a reload. Like,
 * collect, comment and reply requests mark the item, and on success they re-request the page it
 * came from. When the list callback sees the mark, it swaps just that item in place, keeping its
 * page and expand state, instead of replacing or appending. Refresh and load-more clear the mark
 * first, so their responses are handled as whole pages.
 */
package com.galnovik.patient.engine.adapter.homearticle;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.customview.DiscussInputBox;
import com.galnovik.patient.patientlibrary.customview.ShareDialog;
import com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.ExpandableTextView;
import com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.app.StatusType;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.home.HomeSearchActivity;
import com.galnovik.patient.ui.activity.homeinteraction.GiveGoodListActivity;
import com.galnovik.patient.ui.activity.homeinteraction.MomentsDetailActivity;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * 精华列表
 */
public class HomeEliteActivity extends ToolBarActivity {
    private RecyclerView rcv_elite;
    private SwipeRefreshLayout srl_elite;
    /**
     * Owns the list data; the callbacks read and replace its contents directly.
     */
    private HomePageArticleListAdapter homePageArticleListAdapte;
    private String circle_id;
    private ShareDialog shareDialog;
    /**
     * Kept so MoveToPosition can read which items are visible.
     */
    private LinearLayoutManager circle_datalayoutManager;
    /**
     * Page most recently asked for. It starts at 1, is raised before each load-more and reset by
     * refresh, and the list callback overwrites it with the page or page count the server reports.
     */
    private int HOME_PAGE_HAIR_PAGEINDEX;

    @Override
    protected void initView() {
        setTitle("精华");
        setRightImg(R.mipmap.icon_blue_search);
        srl_elite = (SwipeRefreshLayout) findView(R.id.srl_elite);
        rcv_elite = (RecyclerView) findView(R.id.rcv_elite);
        circle_datalayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_elite.setLayoutManager(circle_datalayoutManager);
        homePageArticleListAdapte = new HomePageArticleListAdapter(this, getSupportFragmentManager());
        // Set before binding, so a first page with no data shows this placeholder instead of a
        // blank list.
        homePageArticleListAdapte.setEmptyView(View.inflate(this,R.layout.layout_load_empty_view,null));
        homePageArticleListAdapte.bindToRecyclerView(rcv_elite);

    }

    @Override
    protected void initListener() {
        setRightImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                Bundle bundle = new Bundle();
                // The search screen gets the same circle id and an elite flag.
                bundle.putString("selectedCircleId",circle_id);
                bundle.putBoolean("isElite",true);
                jump(HomeSearchActivity.class,bundle,false);
            }
        });
        srl_elite.setOnRefreshListener(onRefreshListener);
        // Binding load-more to the recycler view lets the adapter fire requestLoadMoreListener
        // when the footer is reached.
        homePageArticleListAdapte.setOnLoadMoreListener(requestLoadMoreListener,rcv_elite);
        homePageArticleListAdapte.setLoadMoreView(new CustomLoadMoreView());
        homePageArticleListAdapte.setOnItemChildClickListener(onArticleChildlistener);
        homePageArticleListAdapte.setOnItemClickListener(onArticleClickListener);
        homePageArticleListAdapte.setOnPidDisClickListenerl(onPidDisClickListenerl);
        homePageArticleListAdapte.setExpandOrContractClickListener(expandOrContractClickListener);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // circle_id must be set before the first request, because getMomentsHair sends it.
        circle_id = bundle.getString("START_ELITE_CIRCELID");
        HOME_PAGE_HAIR_PAGEINDEX = 1;
        getMomentsHair(HOME_PAGE_HAIR_PAGEINDEX);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_elite;
    }

    @Override
    public void onClick(View v) {

    }

    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Clearing the mark makes the response append as a new page even if an item action is
            // still pending.
            HOME_PAGE_HAIR_PAGEINDEX++;
            currentModifMomentsHair = null;
            getMomentsHair(HOME_PAGE_HAIR_PAGEINDEX);
        }
    };

    //下拉刷新
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 and clearing the mark makes the response replace the whole list.
            HOME_PAGE_HAIR_PAGEINDEX = 1;
            currentModifMomentsHair = null;
            getMomentsHair(HOME_PAGE_HAIR_PAGEINDEX);
        }
    };


    /**
     * Used both for whole-page loads and for single-item reloads, where i is the item's stored
     * page. Which case applies is decided only when the response arrives, from
     * currentModifMomentsHair.
     */
    private void getMomentsHair(final int i) {
        HttpManager.getMomentsHair(UserUtils.getUserUid(), UserUtils.getUserToken(), i, 6, circle_id, "", 2, momentsHairJsonCallBack);
    }

    JsonCallBack<MomentsHair> momentsHairJsonCallBack = new JsonCallBack<MomentsHair>(MomentsHair.class) {
        @Override
        public void onStart(Request<MomentsHair, ? extends Request> request) {
            super.onStart(request);
            //判断当前的加载情况是否是只修该一条数据
            if (HOME_PAGE_HAIR_PAGEINDEX == 1 && currentModifMomentsHair == null) {
                startLoad();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after success or error, so the loader and the refresh spinner never stay on.
            endLoad();
            if (srl_elite.isRefreshing()) {
                srl_elite.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(MomentsHair bean) {
            List<MomentsHair.DataBean> data = bean.getData();
            // Single-item mode: each old item with the marked id is replaced by the fresh copy
            // with the same id from the returned page. For example, if the item at index 7 (page
            // 2) is liked, page 2 is fetched, and its copy takes index 7 with the old page number
            // and expand state. If the page no longer holds that id, the list stays as it was.
            if (currentModifMomentsHair != null) {
                List<MomentsHair.DataBean> oldData = homePageArticleListAdapte.getData();
                for (int i = 0; i < oldData.size(); i++) {
                    MomentsHair.DataBean dataBean = oldData.get(i);
                    if (dataBean.getId().equals(currentModifMomentsHair.getId())) {
                        for (MomentsHair.DataBean mDataBean : data) {
                            if (mDataBean.getId().equals(currentModifMomentsHair.getId())) {
                                //属性维持
                                mDataBean.setAttributepage(dataBean.getAttributepage());
                                mDataBean.setStatusType(dataBean.getStatusType());
                                //移除旧的item
                                oldData.remove(dataBean);
                                //添加新的item
                                oldData.add(i, mDataBean);
                                break;
                            }
                        }
                    }
                }
                //重绘
                homePageArticleListAdapte.replaceData(oldData);
                //清空当地单项修改信息
                currentModifMomentsHair = null;
            } else {
                //加载更多的形式加载
                if (data != null && data.size() != 0) {
                    // The stored index is used here, not the page of the response, to choose
                    // between replacing and appending.
                    if (HOME_PAGE_HAIR_PAGEINDEX == 1) {
                        //下拉加载、设置新数据
                        homePageArticleListAdapte.setNewData(bean.getData());
                    } else {
                        //当页码加载
                        homePageArticleListAdapte.addData(bean.getData());
                        homePageArticleListAdapte.loadMoreComplete();
                    }
                    // The server's page number becomes the index, so the next load-more asks for
                    // the page after it.
                    HOME_PAGE_HAIR_PAGEINDEX = bean.getPage();
                } else {
                    if (HOME_PAGE_HAIR_PAGEINDEX == 1) {
                        //当前是下拉刷新、请求过来的数据是空数组
                        homePageArticleListAdapte.setNewData(null);
                    } else {
                        //最大页数的情况下
                        homePageArticleListAdapte.loadMoreEnd();
                        // At the end, the index is set to the server's page count.
                        HOME_PAGE_HAIR_PAGEINDEX = bean.getPages();
                    }
                }

            }

        }

        @Override
        public void onCallBackError(String message) {
            // A failed load-more steps the index back one page so a retry asks for the same page.
            // A failed first page leaves the index and the list as they are.
            if (HOME_PAGE_HAIR_PAGEINDEX != 1) {
                homePageArticleListAdapte.loadMoreFail();
                HOME_PAGE_HAIR_PAGEINDEX--;
            }
        }
    };

    /**
     * Non-null puts the list callback into in-place replace mode. It is cleared after a replace,
     * by refresh and load-more, after sharing, and while the comment box is open.
     */
    private MomentsHair.DataBean currentModifMomentsHair;
    /**
     * Holds the comment target while the box is open. The mark is null during that time, so list
     * responses arriving meanwhile are treated as whole pages; submitting the comment restores the
     * mark.
     */
    private MomentsHair.DataBean discussMomentsHair;
    /**
     * Created on first use and reused for later comments.
     */
    public DiscussInputBox discussInputBox;

    /**
     * 随医圈操作
     * 点赞 - 评论 - 收藏 - 分享
     */
    BaseQuickAdapter.OnItemChildClickListener onArticleChildlistener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.tv_adartice_givegoodlist:
                    //点赞列表
                    MomentsHair.DataBean hair = (MomentsHair.DataBean) adapter.getData().get(position);
                    Bundle bundle = new Bundle();
                    // Opening the like list sends no request, so the item is not marked.
                    bundle.putString("GiveGoodListActivity_momid",hair.getId());
                    jump(GiveGoodListActivity.class, bundle, false);
                    break;
                default:
                    // Every other child view marks the tapped item before its action runs.
                    currentModifMomentsHair = (MomentsHair.DataBean) adapter.getData().get(position);
                    switch (view.getId()){
                        case R.id.iv_adartice_givegood://点赞
                            HttpManager.giveGood(UserUtils.getUserUid(), UserUtils.getUserToken(), currentModifMomentsHair.getId(),
                                    currentModifMomentsHair.getIs_like().equals("1") ? 2 : 1, onOperationAdarticeJsonCallBack);
                            break;
                        case R.id.iv_adartice_discuss://评论
                            //弹出输入框
                            discussMomentsHair = currentModifMomentsHair;
                            currentModifMomentsHair = null;
                            if (discussInputBox == null){
                                discussInputBox = new DiscussInputBox(HomeEliteActivity.this);
                                // The listener is attached only once. It reads discussMomentsHair
                                // when submitted, so reusing the box for another item posts to
                                // that item.
                                discussInputBox.setOnDiscussInputSubmitListener(new DiscussInputBox.OnDiscussInputSubmitListener() {
                                    @Override
                                    public void onSubmitListener(String content) {
                                        currentModifMomentsHair = discussMomentsHair;
                                        HttpManager.discuss(UserUtils.getUserUid(), UserUtils.getUserToken(), currentModifMomentsHair.getId(), content, "", onOperationAdarticeJsonCallBack);
                                        discussInputBox.dismiss();
                                    }
                                });
                            }
                            discussInputBox.show(findView(R.id.fl_elite));
                            break;
                        case R.id.iv_adartice_collect://收藏
                            // Uses the same choice as the like button, based on whether is_collect
                            // is "1".
                            HttpManager.collectOperation(UserUtils.getUserUid(), UserUtils.getUserToken(), currentModifMomentsHair.getId(),currentModifMomentsHair.getIs_collect().equals("1")?2:1,onOperationAdarticeJsonCallBack);
                            break;
                        case R.id.iv_adartice_share://分享
                            // When question_order_id is "0", the title and content are shared;
                            // otherwise the content and the answer are.
                            if (currentModifMomentsHair.getQuestion_order_id().equals("0")) {
                                share(currentModifMomentsHair.getTitle(),currentModifMomentsHair.getContent(), currentModifMomentsHair.getCircle_name(), currentModifMomentsHair.getCircle_id(), currentModifMomentsHair.getId());
                            } else {
                                share(currentModifMomentsHair.getContent(),currentModifMomentsHair.getAnswer(), currentModifMomentsHair.getCircle_name(), currentModifMomentsHair.getCircle_id(), currentModifMomentsHair.getId());
                            }
                            // Sharing sends no request, so the mark is dropped at once.
                            currentModifMomentsHair = null;
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 评论 收藏 点赞 回调
     */
    JsonCallBack<ResponeBean> onOperationAdarticeJsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), bean.getInfo());
            if (currentModifMomentsHair != null) {
                // For example, if the marked item has attributepage 3, page 3 is requested with
                // the mark still set. The list callback then replaces just that item and neither
                // changes the page index nor shows the loader.
                getMomentsHair(currentModifMomentsHair.getAttributepage());
            }
        }

        @Override
        public void onCallBackError(String message) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
        }
    };
    /**
     * 随医圈列表项点击事件
     */
    BaseQuickAdapter.OnItemClickListener onArticleClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MomentsHair.DataBean dataBean = (MomentsHair.DataBean) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("START_MOMENTS_DETAIL_IDKEY", dataBean.getId());
            jump(MomentsDetailActivity.class, bundle, false);
        }
    };

    /**
     * 展开/关闭全文监听
     */
    ExpandableTextView.OnExpandOrContractClickListener expandOrContractClickListener = new ExpandableTextView.OnExpandOrContractClickListener() {
        @Override
        public void onClick(ExpandableTextView tv, StatusType currentStatus) {
            // The view's tag is read as the item's adapter position.
            int currentPositon = (int) tv.getTag();
            if (currentStatus == StatusType.STATUS_CONTRACT) {
                // Only collapsing scrolls, moving the item to the top so a long text that shrinks
                // does not leave the user further down the list.
                MoveToPosition(circle_datalayoutManager, rcv_elite, currentPositon);
            }
            MomentsHair.DataBean dataBean = homePageArticleListAdapte.getData().get(currentPositon);
            // Storing the state on the bean makes rebinding show the same expanded or collapsed
            // text, and single-item reloads copy it to the fresh item.
            dataBean.setStatusType(currentStatus);
        }
    };

    /**
     * 提问回答分享
     *
     * @param content
     * @param momentid
     * @param circlename
     * @param circleid
     * @param momentsid
     */
    private void share(String content, String momentid, String circlename, String circleid, String momentsid) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        String shareTitle = "来自随医圈的分享";
        try {
            shareTitle = CommonUtils.bSubstring(content + momentid, 500) + "...";
        } catch (Exception e) {
        }
        String shareContent = circleid.equals("0") ? "来自随医圈的分享" : "来自" + circlename + "医生的随医圈";
        shareDialog.showShareDialog(shareTitle, shareContent, momentsid);

    }


    /**
     * 讨论回复监听
     */
    private String currentDisPid;
    /**
     * The reply target's pid and invitation id are kept until the next reply tap overwrites them.
     */
    private String currentDisinvitationid;
    public DiscussInputBox hasPIddiscussInputBox;
    HomePageArticleListAdapter.OnPidDisClickListener onPidDisClickListenerl = new HomePageArticleListAdapter.OnPidDisClickListener() {
        @Override
        public void onDisClick(MomentsHair.DataBean item, String realName, String invitationId, String pid) {
            // The box and its listener are created once; the values it uses are reread from the
            // fields on each submit.
            if (hasPIddiscussInputBox == null) {
                hasPIddiscussInputBox = new DiscussInputBox(HomeEliteActivity.this);
                hasPIddiscussInputBox.setOnDiscussInputSubmitListener(onPidDiscussInputSubmitListener);
            }
            // Marking the item makes a successful reply reload its page and swap it in place.
            currentModifMomentsHair = item;
            currentDisPid = pid;
            currentDisinvitationid = invitationId;
            // The prompt shows the name being replied to.
            hasPIddiscussInputBox.show(findView(R.id.fl_elite),"回复 " + realName);
        }
    };

    /**
     * 讨论回复评论框监听
     */
    DiscussInputBox.OnDiscussInputSubmitListener onPidDiscussInputSubmitListener = new DiscussInputBox.OnDiscussInputSubmitListener() {
        @Override
        public void onSubmitListener(String content) {
            // The reply is posted under the stored invitation id and pid, not the marked item's
            // id. Its own callback mirrors onOperationAdarticeJsonCallBack.
            HttpManager.discuss(UserUtils.getUserUid(), UserUtils.getUserToken(), currentDisinvitationid, content, currentDisPid, new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), bean.getInfo());
                    if (currentModifMomentsHair != null) {
                        getMomentsHair(currentModifMomentsHair.getAttributepage());
                    }
                }

                @Override
                public void onCallBackError(String message) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                }
            });
            // The box closes as soon as the request is sent, before any response arrives.
            hasPIddiscussInputBox.dismiss();
        }
    };

    /**
     * 滚动到指定位置
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView rec_pp, int n) {
        // The position range currently on screen decides how to scroll.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            // scrollToPosition brings an item at or above the first visible one into view.
            rec_pp.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项在当前显示的ite
            // m之中，则计算要移动的距离，是指定项在显示界面的绝对位置，而不是item序号
            int top = rec_pp.getChildAt(n - firstItem).getTop();
            rec_pp.scrollBy(0, top);
        } else {
            // An item below the visible range is only brought into view, not moved to the top.
            rec_pp.scrollToPosition(n);
        }
    }

}
