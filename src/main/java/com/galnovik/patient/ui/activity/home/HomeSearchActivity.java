/*
 * Runs a keyword search over the moments feed of one circle and shows the results in a paged list.
 * From each row the user can collect, like, comment, reply, share or open details. A key from the
 * search box resets the page counter and calls getMomentsHair. Its callback fills the list,
 * appends a page, or, when currentModifMomentsHair is set, swaps only that item for its fresh copy
 * from the server. Row actions record their item in currentModifMomentsHair before sending, and
 * the shared operation callback then re-fetches the page stored on that item.
 */
package com.galnovik.patient.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.homearticle.HomePageArticleListAdapter;
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.customview.DiscussInputBox;
import com.galnovik.patient.patientlibrary.customview.DoctorSearchEdBox;
import com.galnovik.patient.patientlibrary.customview.ShareDialog;
import com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.ExpandableTextView;
import com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.app.StatusType;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.homeinteraction.GiveGoodListActivity;
import com.galnovik.patient.ui.activity.homeinteraction.MomentsDetailActivity;
import com.galnovik.patient.ui.base.ActivitySupport;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class HomeSearchActivity extends ActivitySupport {
    private ImageView iv_doctor_search_back;
    private DoctorSearchEdBox dsb_doctorsearch;
    private RecyclerView rcv_doctor_search;
    private LinearLayoutManager circle_datalayoutManager;
    private HomePageArticleListAdapter homePageArticleListAdapte;
    /**
     * Latest search key; getMomentsHair sends it with every request, so load-more and refreshes
     * repeat the same query.
     */
    private String monentKeys;
    /**
     * Circle id read from the intent extras in initData and sent with every feed request.
     */
    private String selectedCircleId;
    private ShareDialog shareDialog;
    /**
     * Sent to the feed request as 2 when true and -1 when false.
     */
    private boolean isElite;//是否精华
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_doctor_search;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is raised every time the screen resumes, so the user can type a key at
        // once.
        dsb_doctorsearch.showSoftInputFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every Enter key event is consumed here after hiding the keyboard, so it never reaches
        // the focused view.
        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            dsb_doctorsearch.hideSoftInputFromWindow();
            return true;
        }else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void initView() {
        iv_doctor_search_back = (ImageView) findView(R.id.iv_doctor_search_back);
        dsb_doctorsearch = (DoctorSearchEdBox) findView(R.id.dsb_doctorsearch);
        rcv_doctor_search = (RecyclerView) findView(R.id.rcv_doctor_search);
        circle_datalayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

        rcv_doctor_search.setLayoutManager(circle_datalayoutManager);

        homePageArticleListAdapte = new HomePageArticleListAdapter(this, getSupportFragmentManager());
        // Inflated with no parent; the adapter shows it while its data is empty, as after a first
        // page with no results.
        View view = View.inflate(this, R.layout.layout_load_empty_view, null);
        homePageArticleListAdapte.setEmptyView(view);

        homePageArticleListAdapte.bindToRecyclerView(rcv_doctor_search);
    }

    @Override
    protected void initListener() {
        iv_doctor_search_back.setOnClickListener(this);
        dsb_doctorsearch.setSearchInputBoxListener(searchInputBoxListener);
        homePageArticleListAdapte.setOnItemChildClickListener(onArticleChildlistener);
        homePageArticleListAdapte.setOnItemClickListener(onArticleItemClickListener);
        homePageArticleListAdapte.setOnPidDisClickListenerl(onPidDisClickListenerl);
        // Load-more is tied to this RecyclerView, and requestLoadMoreListener runs when the list
        // end is reached.
        homePageArticleListAdapte.setOnLoadMoreListener(requestLoadMoreListener,rcv_doctor_search);
        homePageArticleListAdapte.setLoadMoreView(new CustomLoadMoreView());
        homePageArticleListAdapte.setExpandOrContractClickListener(expandOrContractClickListener);
    }
    /**
     * Starts a fresh search: the page index goes back to 1 and any recorded item is cleared, so
     * the callback treats the reply as a new first page rather than an in-place refresh.
     */
    private void getSearchData(String monentKeys){
        this.monentKeys = monentKeys;
        HOME_PAGE_HAIR_PAGEINDEX = 1;
        currentModifMomentsHair = null;
        getMomentsHair(HOME_PAGE_HAIR_PAGEINDEX);
    }
    @Override
    protected void initData() {
        // getExtras() is used without a null check, so the launching intent must carry these
        // extras.
        selectedCircleId = getIntent().getExtras().getString("selectedCircleId");
        isElite = getIntent().getExtras().getBoolean("isElite");

    }

    @Override
    public void onClick(View v) {
        // The back arrow is registered with this handler; it hides the keyboard before finishing.
        dsb_doctorsearch.hideSoftInputFromWindow();
        finish();
    }
    /**
     * 1-based page last loaded; after a success it takes the page number the server reports, and a
     * failed load-more steps it back by one.
     */
    private int HOME_PAGE_HAIR_PAGEINDEX;

    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {

        @Override
        public void onLoadMoreRequested() {
            // The index advances before the request so the callback sees the new page; from page 2
            // it asks for 3, and clearing the recorded item makes the reply append rather than
            // refresh.
            HOME_PAGE_HAIR_PAGEINDEX = HOME_PAGE_HAIR_PAGEINDEX + 1;
            currentModifMomentsHair = null;
            getMomentsHair(HOME_PAGE_HAIR_PAGEINDEX);
        }
    };
    /**
     * 获取信息流
     */
    private void getMomentsHair(int pageIndex) {
        // Requests 6 items per page for the current key and circle; the reply arrives in
        // momentsHairJsonCallBack.
        HttpManager.getMomentsHair(UserUtils.getUserUid(),
                UserUtils.getUserToken(),pageIndex,6,selectedCircleId,monentKeys,isElite?2:-1, momentsHairJsonCallBack);
    }
    JsonCallBack<MomentsHair> momentsHairJsonCallBack = (new JsonCallBack<MomentsHair>(MomentsHair.class) {
        @Override
        public void onCallBackSuccess(MomentsHair momentsHair) {
            List<MomentsHair.DataBean> datas = momentsHair.getData();
            // A recorded item means this reply refreshes the page holding that item, so only the
            // matching entry is replaced and no page is added.
            if (currentModifMomentsHair != null) {
                List<MomentsHair.DataBean> adapterDatas = homePageArticleListAdapte.getData();
                for (int i = 0; i < adapterDatas.size(); i++) {
                    MomentsHair.DataBean adapterBean = adapterDatas.get(i);
                    if (adapterBean.getId().equals(currentModifMomentsHair.getId())) {
                        for (MomentsHair.DataBean data : datas) {
                            if (data.getId().equals(currentModifMomentsHair.getId())) {
                                // The fresh copy inherits the old page number and expand state, so
                                // a later action re-fetches the same page and the text stays
                                // expanded or collapsed.
                                data.setAttributepage(adapterBean.getAttributepage());
                                data.setStatusType(adapterBean.getStatusType());
                                // Removing and then inserting at i keeps the item at its old
                                // position.
                                adapterDatas.remove(adapterBean);
                                adapterDatas.add(i, data);
                                break;
                            }
                        }
                    }
                }
                homePageArticleListAdapte.replaceData(adapterDatas);
                currentModifMomentsHair = null;
            } else {
                // Empty result: on page 1 the list is cleared so the empty view shows; on a later
                // page load-more ends and the index takes the server's page count.
                if (datas == null || datas.size() == 0) {
                    if (HOME_PAGE_HAIR_PAGEINDEX == 1) {
                        homePageArticleListAdapte.setNewData(null);
                    } else {
                        homePageArticleListAdapte.loadMoreEnd();
                        HOME_PAGE_HAIR_PAGEINDEX = momentsHair.getPages();
                    }
                } else {
                    for (MomentsHair.DataBean dataBean : datas) {
                        // Each item is tagged with the page it came from, so an action on it can
                        // later re-fetch just that page.
                        dataBean.setAttributepage(HOME_PAGE_HAIR_PAGEINDEX);
                    }
                    if (HOME_PAGE_HAIR_PAGEINDEX == 1) {
                        homePageArticleListAdapte.setNewData(momentsHair.getData());
                    } else {
                        homePageArticleListAdapte.addData(momentsHair.getData());
                        homePageArticleListAdapte.loadMoreComplete();
                    }
                    // The index follows the page number the server echoes back.
                    HOME_PAGE_HAIR_PAGEINDEX = momentsHair.getPage();
                }
            }
        }

        @Override
        public void onCallBackError(String info) {
            // A failed first page leaves the list as it is; a failed later page marks load-more
            // failed and steps back, e.g. 3 to 2, so the next attempt asks for 3 again.
            if (HOME_PAGE_HAIR_PAGEINDEX != 1) {
                homePageArticleListAdapte.loadMoreFail();
                HOME_PAGE_HAIR_PAGEINDEX = HOME_PAGE_HAIR_PAGEINDEX - 1;
            }
        }
    });

    BaseQuickAdapter.OnItemChildClickListener onArticleChildlistener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
            // The clicked child view's id picks the action; each network action first records the
            // row's item so the shared callback can refresh it.
            switch (view.getId()) {
                case R.id.iv_adartice_collect:
                    currentModifMomentsHair = (MomentsHair.DataBean) adapter.getData().get(i);
                    //判断收藏状态 1：收藏 0：取消
                    int collecToo = currentModifMomentsHair.getIs_collect().equals("1") ? 2 : 1;
                    // collecToo is 2 when the item is already marked "1" and 1 otherwise, so each
                    // tap flips the server state.
                    HttpManager.collectOperation(UserUtils.getUserUid(), UserUtils.getUserToken(),
                            currentModifMomentsHair.getId(), collecToo, onOperationAdarticeJsonCallBack);
                    break;
                case R.id.iv_adartice_discuss:
                    currentModifMomentsHair = (MomentsHair.DataBean) adapter.getData().get(i);
                    // The comment box is built once and reused; its submit listener reads
                    // currentModifMomentsHair at submit time, so it posts to the row tapped last.
                    if (discussInputBox == null) {
                        discussInputBox = new DiscussInputBox(HomeSearchActivity.this);
                        discussInputBox.setOnDiscussInputSubmitListener(new DiscussInputBox.OnDiscussInputSubmitListener() {
                            @Override
                            public void onSubmitListener(String content) {
                                // Passes an empty pid, unlike the reply path, which passes the pid
                                // of the tapped comment.
                                HttpManager.discuss(UserUtils.getUserUid(),
                                        UserUtils.getUserToken(), currentModifMomentsHair.getId(), content
                                        , "", onOperationAdarticeJsonCallBack);
                                discussInputBox.dismiss();
                            }
                        });
                    }
                    discussInputBox.show(findView(R.id.ll_search));
                    break;
                case R.id.iv_adartice_givegood:
                    currentModifMomentsHair = (MomentsHair.DataBean) adapter.getData().get(i);
                    //1是点赞，2是取消点赞
                    int tag = currentModifMomentsHair.getIs_like().equals("1") ? 2 : 1;
                    HttpManager.giveGood(UserUtils.getUserUid(), UserUtils.getUserToken(), currentModifMomentsHair.getId(),
                            tag, onOperationAdarticeJsonCallBack);
                    break;
                case R.id.iv_adartice_share:
                    currentModifMomentsHair = (MomentsHair.DataBean) adapter.getData().get(i);
                    // Items whose question_order_id is "0" share their title and content; the rest
                    // share content and answer.
                    if (currentModifMomentsHair.getQuestion_order_id().equals("0")) {
                        share(currentModifMomentsHair.getTitle(), currentModifMomentsHair.getContent(), currentModifMomentsHair.getCircle_name()
                                , currentModifMomentsHair.getCircle_id(), currentModifMomentsHair.getId());
                    } else {
                        share(currentModifMomentsHair.getContent(), currentModifMomentsHair.getAnswer(), currentModifMomentsHair.getCircle_name()
                                , currentModifMomentsHair.getCircle_id(), currentModifMomentsHair.getId());
                    }
                    // Sharing sends no request, so the item is cleared at once and the next feed
                    // reply is not taken for a refresh.
                    currentModifMomentsHair = null;
                    break;
                case R.id.tv_adartice_givegoodlist:
                    // Opening the like list changes nothing, so currentModifMomentsHair is not set
                    // here.
                    MomentsHair.DataBean dataBean = (MomentsHair.DataBean) adapter.getData().get(i);
                    Bundle bundle = new Bundle();
                    bundle.putString("GiveGoodListActivity_momid", dataBean.getId());
                    jump(GiveGoodListActivity.class, bundle, false);
                    break;
                default:
                    // Any other child click starts no refresh, so no item is recorded.
                    currentModifMomentsHair = null;
                    break;
            }
        }
    };
    /**
     * 回复
     */
    HomePageArticleListAdapter.OnPidDisClickListener onPidDisClickListenerl = new HomePageArticleListAdapter.OnPidDisClickListener() {
        @Override
        public void onDisClick(MomentsHair.DataBean dataBean, String userName, String invitationId, String pid) {
            // The reply box is separate from the comment box and built once; its listener reads
            // the pid and invitation id stored just below.
            if (hasPIddiscussInputBox == null) {
                hasPIddiscussInputBox = new DiscussInputBox(HomeSearchActivity.this);
                hasPIddiscussInputBox.setOnDiscussInputSubmitListener(onPidDiscussInputSubmitListener);
            }
            currentModifMomentsHair = dataBean;
            currentDisPid = pid;
            currentDisinvitationid = invitationId;
            // The box opens anchored to ll_search with a label naming the user being answered.
            hasPIddiscussInputBox.show(findView(R.id.ll_search), "回复 " + userName);
        }
    };
    /**
     * Pid and invitation id of the comment being answered, stored by onDisClick and read when the
     * reply is submitted.
     */
    private String currentDisPid;
    private String currentDisinvitationid;
    DiscussInputBox.OnDiscussInputSubmitListener onPidDiscussInputSubmitListener = new DiscussInputBox.OnDiscussInputSubmitListener() {
        @Override
        public void onSubmitListener(String content) {
            // The reply goes to the invitation id from the clicked comment, not the feed item's
            // id, with pid naming the comment answered.
            HttpManager.discuss(UserUtils.getUserUid(),
                    UserUtils.getUserToken(), currentDisinvitationid, content
                    , currentDisPid, new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
                        public void onCallBackSuccess(ResponeBean responeBean) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), responeBean.getInfo());
                            // When an item is recorded, its page is re-fetched so the row shows
                            // the new reply.
                            if (currentModifMomentsHair != null) {
                                getMomentsHair(currentModifMomentsHair.getAttributepage());
                            }
                        }

                        @Override
                        public void onCallBackError(String info) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), info);
                        }
                    });
            // The box closes right after sending, before the server answers.
            hasPIddiscussInputBox.dismiss();
        }
    };
    BaseQuickAdapter.OnItemClickListener onArticleItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
            MomentsHair.DataBean dataBean = (MomentsHair.DataBean) adapter.getData().get(i);
            Bundle bundle = new Bundle();
            // Tapping a row opens its detail screen keyed by the item id.
            bundle.putString("START_MOMENTS_DETAIL_IDKEY", dataBean.getId());
            jump(MomentsDetailActivity.class, bundle, false);
        }
    };
    /**
     * 收藏，评论，点赞回调
     */
    JsonCallBack<ResponeBean> onOperationAdarticeJsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            // startLoad and endLoad bracket each collect, comment and like request, from onStart
            // to onFinish.
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean responeBean) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), responeBean.getInfo());
            // A success re-fetches the page the item came from; that reply takes the in-place
            // branch of momentsHairJsonCallBack and updates only this row.
            if (currentModifMomentsHair != null) {
                getMomentsHair(currentModifMomentsHair.getAttributepage());
            }
        }

        @Override
        public void onCallBackError(String info) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), info);
            // Clearing on failure keeps the next feed reply from being treated as a refresh.
            currentModifMomentsHair = null;
        }
    };
    /**
     * 收起全文，展开全文
     */
    ExpandableTextView.OnExpandOrContractClickListener expandOrContractClickListener = new ExpandableTextView.OnExpandOrContractClickListener() {
        @Override
        public void onClick(ExpandableTextView view, StatusType type) {
            // The row position is carried in the view's tag, cast here to int.
            int position = (int) view.getTag();
            // When text collapses, the row is scrolled back to the top so the user is not left far
            // below it.
            if (type == StatusType.STATUS_CONTRACT) {
                MoveToPosition(circle_datalayoutManager, rcv_doctor_search, position);
            }
            MomentsHair.DataBean dataBean = homePageArticleListAdapte.getData().get(position);
            // Expand state is kept on the item so it survives rebinding and the in-place refresh.
            dataBean.setStatusType(type);

        }
    };

    /**
     * 将第 n 项滚动到列表顶部
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // Three cases: n at or above the first visible row uses scrollToPosition; n on screen
        // scrolls by its child's top offset, e.g. first 4 and n 6 use child 2; n below the last
        // visible row uses scrollToPosition.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }
    /**
     * Item whose action is in flight; while non-null, the next feed reply refreshes that item in
     * place instead of setting or adding a page.
     */
    private MomentsHair.DataBean currentModifMomentsHair;
    DoctorSearchEdBox.DoctorSearchInputBoxListener searchInputBoxListener = new DoctorSearchEdBox.DoctorSearchInputBoxListener() {
        @Override
        public void onSearchInputClear() {
            // Clearing the box removes any pending feed request tied to this callback.
            HttpManager.removeRequest(momentsHairJsonCallBack);
        }

        @Override
        public void onSearchInputSuccess(String key) {
            // Any pending feed request is removed before the new search starts.
            HttpManager.removeRequest(momentsHairJsonCallBack);
            getSearchData(key);
        }
    };
    public DiscussInputBox discussInputBox;
    public DiscussInputBox hasPIddiscussInputBox;
    private void share(String title, String content, String circle_name, String circle_id, String momentsId) {
        // The share dialog is created on first use and reused.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        String shareContent;
        String shareText = "来自随医圈的分享";
        try {
            // bSubstring cuts title plus content at 500 and "..." is appended; if it throws, the
            // default text stays.
            shareText = CommonUtils.bSubstring(title + content, 500) + "...";
        } catch (Exception e) {
        }
        // Circle id "0" gets the generic source line; any other id names the circle.
        if (circle_id.equals("0")) {
            shareContent = "来自随医圈的分享";
        } else {
            shareContent = "来自" + circle_name + "医生的随医圈";
        }
        shareDialog.showShareDialog(shareText, shareContent, momentsId);
    }
}
