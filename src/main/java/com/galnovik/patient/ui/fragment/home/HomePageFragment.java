/*
 * Runs a home screen that pairs a horizontal, scaling carousel of subscribed circles with a paged
 * vertical feed of posts for whichever circle is centred. initData registers with EventBus and
 * requests the first page of subscriptions. Its callback fills the carousel and calls the
 * page-change listener directly, which records currentMysubscribeBean, rewrites the header and
 * reloads the feed from page 1. The feed callback either replaces or appends pages according to
 * HOME_PAGE_HAIR_PAGEINDEX. When currentModifMomentsHair is set after a like, collect or comment,
 * it instead swaps just that one post in place. Collapsing the app bar past a threshold switches
 * to a compact header, and one click listener routes every header button to another screen keyed
 * by the centred circle.
 */
package com.galnovik.patient.ui.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.home.HomePageCircleIndexAdapter;
import com.galnovik.patient.engine.adapter.homearticle.HomeEliteActivity;
import com.galnovik.patient.engine.adapter.homearticle.HomePageArticleListAdapter;
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.DensityUtil;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.StartAcConstant;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.customview.DiscussInputBox;
import com.galnovik.patient.patientlibrary.customview.ShareDialog;
import com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.ExpandableTextView;
import com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.app.StatusType;
import com.galnovik.patient.patientlibrary.customview.recyclerviewmanager.CenterSnapHelper;
import com.galnovik.patient.patientlibrary.customview.recyclerviewmanager.ScaleLayoutManager;
import com.galnovik.patient.patientlibrary.customview.recyclerviewmanager.ViewPagerLayoutManager;
import com.galnovik.patient.patientlibrary.eventbus.HomeNeedResfhBean;
import com.galnovik.patient.patientlibrary.httpbean.MysubscribeBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.home.ClinicActivity;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.home.HomeSearchActivity;
import com.galnovik.patient.ui.activity.homeinteraction.CircleInfoActivity;
import com.galnovik.patient.ui.activity.homeinteraction.GiveGoodListActivity;
import com.galnovik.patient.ui.activity.homeinteraction.MomentsDetailActivity;
import com.galnovik.patient.ui.activity.homeinteraction.SelectPicturesSendActivity;
import com.galnovik.patient.ui.activity.mine.MyFollowActivity;
import com.galnovik.patient.ui.base.BaseSupportFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listeners and network callbacks are held as fields and share the selection state below, so each
 * callback reads whatever circle, post or page index is current when it fires, not when its
 * request was sent.
 */
public class HomePageFragment extends BaseSupportFragment {
    private SwipeRefreshLayout srfl_homepage;
    private TextView seb_fr_home_search;
    private ImageView mIv_fr_home_seeting;
    private AppBarLayout mAbl_fr_homepage;
    private LinearLayout mLl_fr_home_scoll_doctorfunction;
    private RecyclerView mRcv_homepage_circleindex;
    private LinearLayout mLl_homepage_doctor_work;
    private RecyclerView mRcv_homepage_circle_data;
    private TextView mTv_fr_homepage_doctorname;
    private TextView mTv_fr_homepage_doctorposition;
    private TextView mTv_fr_homepage_doctor_worktime;
    private TextView mTv_fr_homepage_doctor_worklocation;
    private HomePageCircleIndexAdapter homePageCircleIndexAdapter;
    private LinearLayoutManager circle_datalayoutManager;
    private HomePageArticleListAdapter homePageArticleListAdapte;
    private ImageView mIv_fr_homepage_doctorname;
    private ScaleLayoutManager scaleLayoutManager;
    private TextView tv_fr_homepage_doctor_more;
    private RelativeLayout ll_frhome_scollshow_doctorname;
    private TextView tv_frhome_scollshow_doctorname;
    private ImageView iv_frhome_scollshow_doctorname;
    private ImageView iv_frhome_scollshow_search;
    /**
     * Feed page last requested or loaded. It is reset to 1 on refresh and on circle change,
     * incremented by load-more, corrected from the server's page or pages on success, and
     * decremented on failure. The value 1 also tells the callbacks to replace the list rather than
     * append to it.
     */
    private int HOME_PAGE_HAIR_PAGEINDEX;
    /**
     * Circle centred in the carousel. It stays null until the first subscription page arrives, and
     * while it is null every header action and every feed request is skipped.
     */
    private MysubscribeBean.DataBean currentMysubscribeBean;
    /**
     * Post the user just acted on. While it is non-null, the next feed response is treated as a
     * refresh of this one post rather than as a page, and then it is cleared. Load-more and
     * pull-to-refresh null it first so their pages are not mistaken for such a refresh.
     */
    private MomentsHair.DataBean currentModifMomentsHair;
    /**
     * Input box for top-level comments. It is created on first use and reused afterwards.
     */
    public DiscussInputBox discussInputBox;

    private LinearLayout mLl_fr_home_noscoll_publish;
    private LinearLayout mLl_fr_home_noscoll_ask;
    private LinearLayout mLl_fr_home_noscoll_call;
    private LinearLayout mLl_fr_home_noscoll_elite;
    private LinearLayout mLl_fr_home_scoll_publish;
    private LinearLayout mLl_fr_home_scoll_ask;
    private LinearLayout mLl_fr_home_scoll_call;
    private LinearLayout mLl_fr_home_scoll_elite;
    private ShareDialog shareDialog;
    /**
     * Index of the centred carousel item. Index 0 is shown with fixed text and without the ask,
     * call and clinic actions.
     */
    private int currentMysubscribePOsition;
    /**
     * Separate input box for replies to an existing comment. It is created on first use and has
     * its own submit listener.
     */
    public DiscussInputBox hasPIddiscussInputBox;
    private TextView tv_fr_homepage_doctor_vline;
    /**
     * Page of the subscription list. It is overwritten with the page number the server returns, so
     * later load-more requests continue from that page.
     */
    private int circleIndexPage;
    /**
     * Parent comment id and post id captured when the reply box opens, and read when the reply is
     * submitted.
     */
    private String currentDisPid;
    private String currentDisinvitationid;
    /**
     * Sent as a filter argument with every feed request. Nothing in this class changes it from
     * empty.
     */
    private String monentKeys = "";

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The cast requires the host to be HomeActivity. The guide is requested each time this
        // fragment becomes visible, not only the first time.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.showHomeGuide();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fr_home_page;
    }


    @Override
    protected void initView() {
        ll_frhome_scollshow_doctorname = findView(R.id.ll_frhome_scollshow_doctorname);
        tv_frhome_scollshow_doctorname = findView(R.id.tv_frhome_scollshow_doctorname);
        iv_frhome_scollshow_doctorname = findView(R.id.iv_frhome_scollshow_doctorname);
        iv_frhome_scollshow_search = findView(R.id.iv_frhome_scollshow_search);
        srfl_homepage = findView(R.id.srfl_homepage);
        seb_fr_home_search = findView(R.id.seb_fr_home_search);
        mIv_fr_home_seeting = findView(R.id.iv_fr_home_seeting);
        mAbl_fr_homepage = findView(R.id.abl_fr_homepage);
        mLl_homepage_doctor_work = findView(R.id.ll_homepage_doctor_work);
        mRcv_homepage_circleindex = findView(R.id.rcv_homepage_circleindex);
        RelativeLayout rl_fr_home_noscoll_doctorinfo = findView(R.id.rl_fr_home_noscoll_doctorinfo);
        LinearLayout ll_fr_home_noscoll_doctorfunction = findView(R.id.ll_fr_home_noscoll_doctorfunction);
        mLl_fr_home_noscoll_publish = findView(R.id.ll_fr_home_noscoll_publish);
        mLl_fr_home_noscoll_ask = findView(R.id.ll_fr_home_noscoll_ask);
        mLl_fr_home_noscoll_call = findView(R.id.ll_fr_home_noscoll_call);
        mLl_fr_home_noscoll_elite = findView(R.id.ll_fr_home_noscoll_elite);
        mLl_fr_home_scoll_doctorfunction = findView(R.id.ll_fr_home_scoll_doctorfunction);
        mLl_fr_home_scoll_publish = findView(R.id.ll_fr_home_scoll_publish);
        mLl_fr_home_scoll_ask = findView(R.id.ll_fr_home_scoll_ask);
        mLl_fr_home_scoll_call = findView(R.id.ll_fr_home_scoll_call);
        mLl_fr_home_scoll_elite = findView(R.id.ll_fr_home_scoll_elite);
        mRcv_homepage_circle_data = findView(R.id.rcv_homepage_circle_data);
        mTv_fr_homepage_doctorname = findView(R.id.tv_fr_homepage_doctorname);
        mIv_fr_homepage_doctorname = findView(R.id.iv_fr_homepage_doctorname);
        mTv_fr_homepage_doctorposition = findView(R.id.tv_fr_homepage_doctorposition);
        mTv_fr_homepage_doctor_worktime = findView(R.id.tv_fr_homepage_doctor_worktime);
        mTv_fr_homepage_doctor_worklocation = findView(R.id.tv_fr_homepage_doctor_worklocation);
        tv_fr_homepage_doctor_more = findView(R.id.tv_fr_homepage_doctor_more);
        tv_fr_homepage_doctor_vline = findView(R.id.tv_fr_homepage_doctor_vline);
        // The 53dp argument is converted to pixels for the current screen density. With a minimum
        // scale of 0.7, items away from the centre shrink down to 70% of full size.
        scaleLayoutManager = new ScaleLayoutManager(getContext(), DensityUtil.dip2px(getContext(), 53));
        scaleLayoutManager.setMinScale(0.7f);
        mRcv_homepage_circleindex.setLayoutManager(scaleLayoutManager);
        // Snapping settles a fling on a single centred item, so the page-change listener reports
        // one selected position.
        CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
        centerSnapHelper.attachToRecyclerView(mRcv_homepage_circleindex);
        homePageCircleIndexAdapter = new HomePageCircleIndexAdapter(getContext());
        homePageCircleIndexAdapter.bindToRecyclerView(mRcv_homepage_circleindex);
        // Only a placeholder. initData sets this to 1 before the first subscription request.
        circleIndexPage = 0;

        circle_datalayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRcv_homepage_circle_data.setLayoutManager(circle_datalayoutManager);
        homePageArticleListAdapte = new HomePageArticleListAdapter(getContext(), getFragmentManager());
        // The adapter shows this view whenever the feed is empty, for example after
        // setNewData(null) when page 1 comes back with no posts.
        View empyView = View.inflate(getContext(), R.layout.layout_homepage_load_empty_view, null);
        homePageArticleListAdapte.setEmptyView(empyView);
        TextView tv_load_empty_tips = empyView.findViewById(R.id.tv_load_empty_tips);
        tv_load_empty_tips.setText("他的随医圈空空如也");
        homePageArticleListAdapte.bindToRecyclerView(mRcv_homepage_circle_data);
    }

    @Override
    protected void initListener() {
        mAbl_fr_homepage.addOnOffsetChangedListener(onOffsetChangedListener);
        scaleLayoutManager.setOnPageChangeListener(onCirclePageChangeListener);
        homePageArticleListAdapte.setOnItemChildClickListener(onArticleChildlistener);
        homePageArticleListAdapte.setOnItemClickListener(onArticleItemClickListener);
        homePageArticleListAdapte.setOnPidDisClickListenerl(onPidDisClickListenerl);
        homePageArticleListAdapte.setExpandOrContractClickListener(onExpandOrContractClickListener);
        srfl_homepage.setOnRefreshListener(onRefreshListener);
        // Load-more is wired only for the feed. Further carousel pages are fetched from
        // onPageSelected when the last item is reached.
        homePageArticleListAdapte.setOnLoadMoreListener(requestLoadMoreListener, mRcv_homepage_circle_data);
        homePageArticleListAdapte.setLoadMoreView(new CustomLoadMoreView());
        // All header buttons, in both the expanded and collapsed copies, share one listener that
        // dispatches on the view id.
        mLl_homepage_doctor_work.setOnClickListener(ondoctorfunctionClick);
        tv_fr_homepage_doctor_more.setOnClickListener(ondoctorfunctionClick);
        mIv_fr_homepage_doctorname.setOnClickListener(ondoctorfunctionClick);
        iv_frhome_scollshow_doctorname.setOnClickListener(ondoctorfunctionClick);
        iv_frhome_scollshow_search.setOnClickListener(ondoctorfunctionClick);
        mIv_fr_home_seeting.setOnClickListener(ondoctorfunctionClick);
        mLl_fr_home_noscoll_publish.setOnClickListener(ondoctorfunctionClick);
        mLl_fr_home_noscoll_ask.setOnClickListener(ondoctorfunctionClick);
        mLl_fr_home_noscoll_call.setOnClickListener(ondoctorfunctionClick);
        mLl_fr_home_noscoll_elite.setOnClickListener(ondoctorfunctionClick);
        mLl_fr_home_scoll_publish.setOnClickListener(ondoctorfunctionClick);
        mLl_fr_home_scoll_ask.setOnClickListener(ondoctorfunctionClick);
        mLl_fr_home_scoll_call.setOnClickListener(ondoctorfunctionClick);
        mLl_fr_home_scoll_elite.setOnClickListener(ondoctorfunctionClick);
        seb_fr_home_search.setOnClickListener(ondoctorfunctionClick);
    }

    @Subscribe
    public void homeNeedResfhCallBack(HomeNeedResfhBean homeNeedResfhBean) {
        initData();
    }

    @Override
    protected void initData() {
        // initData runs again on every refresh event, and EventBus throws if the same subscriber
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Resetting both values makes the success callback scroll back to item 0 and select it,
        // which in turn reloads the feed.
        circleIndexPage = 1;
        currentMysubscribePOsition = 0;
        getMySubscribe(circleIndexPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 文章列表二级评论点击事件
     */
    HomePageArticleListAdapter.OnPidDisClickListener onPidDisClickListenerl = new HomePageArticleListAdapter.OnPidDisClickListener() {
        @Override
        public void onDisClick(MomentsHair.DataBean dataBean, String receiver_name, String invitationid, String disPid) {
            if (hasPIddiscussInputBox == null) {
                hasPIddiscussInputBox = new DiscussInputBox(getContext());
                hasPIddiscussInputBox.setOnDiscussInputSubmitListener(onPidDiscussInputSubmitListener);
            }
            currentModifMomentsHair = dataBean;
            currentDisPid = disPid;
            currentDisinvitationid = invitationid;
            hasPIddiscussInputBox.show(findView(R.id.rl_homepage), "回复 " + receiver_name);
        }
    };
    DiscussInputBox.OnDiscussInputSubmitListener onPidDiscussInputSubmitListener = new DiscussInputBox.OnDiscussInputSubmitListener() {
        @Override
        public void onSubmitListener(String disComment) {
            // Sends the reply with currentDisPid as its parent. On success, the page the post
            // originally came from (its attributepage) is reloaded, so the feed callback swaps in
            // only that post.
            HttpManager.discuss(UserUtils.getUserUid(), UserUtils.getUserToken(), currentDisinvitationid, disComment, currentDisPid, new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
                    if (currentModifMomentsHair != null)
                        getMomentsHair(currentModifMomentsHair.getAttributepage());
                }

                @Override
                public void onCallBackError(String msg) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
                }
            });
            // The box closes as soon as the request is sent, without waiting for the response.
            hasPIddiscussInputBox.dismiss();
        }
    };
    BaseQuickAdapter.OnItemClickListener onArticleItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the detail screen for the tapped post, passing only the post's id.
            MomentsHair.DataBean dataBean = (MomentsHair.DataBean) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("START_MOMENTS_DETAIL_IDKEY", dataBean.getId());
            jump(MomentsDetailActivity.class, bundle, getActivity());
        }
    };
    /**
     * Shared callback for collect, like and top-level comment. On success it reloads the post's
     * original page, and because currentModifMomentsHair is still set, only that post is replaced
     * in the list.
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
        public void onCallBackSuccess(ResponeBean responeBean) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), responeBean.getInfo());
            if (currentModifMomentsHair != null)
                getMomentsHair(currentModifMomentsHair.getAttributepage());
        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
        }
    };
    BaseQuickAdapter.OnItemChildClickListener onArticleChildlistener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.tv_adartice_givegoodlist: {
                    MomentsHair.DataBean dataBean = (MomentsHair.DataBean) adapter.getData().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("GiveGoodListActivity_momid", dataBean.getId());
                    jump(GiveGoodListActivity.class, bundle, false);
                    break;
                }
                case R.id.iv_adartice_collect: {
                    currentModifMomentsHair = (MomentsHair.DataBean) adapter.getData().get(position);
                    // Toggles the collect state: an is_collect value other than "1" sends 1, while
                    // "1" sends 2. For example, an already collected post sends 2.
                    HttpManager.collectOperation(UserUtils.getUserUid(), UserUtils.getUserToken(), currentModifMomentsHair.getId(), !currentModifMomentsHair.getIs_collect().equals("1") ? 1 : 2, onOperationAdarticeJsonCallBack);
                    break;
                }
                case R.id.iv_adartice_discuss: {
                    currentModifMomentsHair = (MomentsHair.DataBean) adapter.getData().get(position);
                    // The submit listener is attached only once, but it reads
                    // currentModifMomentsHair at submit time. It therefore comments on whichever
                    // post's comment icon was tapped last.
                    if (discussInputBox == null) {
                        discussInputBox = new DiscussInputBox(getContext());
                        discussInputBox.setOnDiscussInputSubmitListener(new DiscussInputBox.OnDiscussInputSubmitListener() {
                            @Override
                            public void onSubmitListener(String s) {
                                // Passes an empty parent id, unlike the reply path, which passes
                                // currentDisPid.
                                HttpManager.discuss(UserUtils.getUserUid(), UserUtils.getUserToken(), currentModifMomentsHair.getId(), s, "", onOperationAdarticeJsonCallBack);
                                discussInputBox.dismiss();
                            }
                        });
                    }
                    discussInputBox.show(findView(R.id.rl_homepage));
                    break;
                }
                case R.id.iv_adartice_givegood: {
                    currentModifMomentsHair = (MomentsHair.DataBean) adapter.getData().get(position);
                    // Toggles the like state: an is_like value other than "1" sends 1, and "1"
                    // sends 2.
                    HttpManager.giveGood(UserUtils.getUserUid(), UserUtils.getUserToken(), currentModifMomentsHair.getId(), !currentModifMomentsHair.getIs_like().equals("1") ? 1 : 2, onOperationAdarticeJsonCallBack);
                    break;
                }
                case R.id.iv_adartice_share: {
                    currentModifMomentsHair = (MomentsHair.DataBean) adapter.getData().get(position);
                    // Posts with a question order id other than "0" share their content and
                    // answer. Other posts share their title and content.
                    if (!currentModifMomentsHair.getQuestion_order_id().equals("0"))
                        share(currentModifMomentsHair.getContent(), currentModifMomentsHair.getAnswer(),
                                currentModifMomentsHair.getCircle_name(), currentModifMomentsHair.getCircle_id(), currentModifMomentsHair.getId());
                    else
                        share(currentModifMomentsHair.getTitle(), currentModifMomentsHair.getContent(),
                                currentModifMomentsHair.getCircle_name(), currentModifMomentsHair.getCircle_id(), currentModifMomentsHair.getId());
                    break;
                }
                default: {
                    // Any other child click only records the post, with no request.
                    currentModifMomentsHair = (MomentsHair.DataBean) adapter.getData().get(position);
                    break;
                }
            }
        }
    };

    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The index advances before the request; onCallBackError steps it back if the page
            // fails.
            currentModifMomentsHair = null;
            getMomentsHair(++HOME_PAGE_HAIR_PAGEINDEX);
        }
    };
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads only the feed for the current circle, not the subscription
            // list. The refreshing state stops onStart from showing the loading dialog, and
            // onFinish ends the spinner.
            HOME_PAGE_HAIR_PAGEINDEX = 1;
            currentModifMomentsHair = null;
            getMomentsHair(HOME_PAGE_HAIR_PAGEINDEX);
        }
    };

    ViewPagerLayoutManager.OnPageChangeListener onCirclePageChangeListener = new ViewPagerLayoutManager.OnPageChangeListener() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onPageSelected(int position) {
            currentMysubscribePOsition = position;
            List<MysubscribeBean.DataBean> data = homePageCircleIndexAdapter.getData();
            // Guards positions past the loaded data, such as a selection reported while the list
            // is empty.
            if (data.size() <= position)
                return;
            // Selecting the last loaded item fetches the next subscription page. For example, with
            // six items loaded, selecting index 5 requests page circleIndexPage + 1.
            if (position == data.size() - 1)
                getMySubscribe(++circleIndexPage);
            currentMysubscribeBean = data.get(position);
            Log.d("dataBean", "dataBean:" + currentMysubscribeBean);
            CommonUtils.setTextViewText(mTv_fr_homepage_doctorname, currentMysubscribeBean.getRealname());
            // The first entry gets fixed description text and hides every doctor-specific control.
            // Any other entry shows its occupation and task schedule instead.
            if (position == 0) {
                CommonUtils.setTextViewText(mTv_fr_homepage_doctorposition, "医疗资讯分享，疾病专家解读");
                CommonUtils.setTextViewText(mTv_fr_homepage_doctor_worktime, "随诊服务，连接你我");
                CommonUtils.setTextViewText(mTv_fr_homepage_doctor_worklocation, "");
                tv_fr_homepage_doctor_more.setVisibility(View.GONE);
                mLl_fr_home_noscoll_ask.setVisibility(View.GONE);
                mLl_fr_home_noscoll_call.setVisibility(View.GONE);
                tv_fr_homepage_doctor_vline.setVisibility(View.GONE);
                mLl_fr_home_scoll_ask.setVisibility(View.GONE);
                mLl_fr_home_scoll_call.setVisibility(View.GONE);
                mIv_fr_homepage_doctorname.setVisibility(View.GONE);
                iv_frhome_scollshow_doctorname.setVisibility(View.GONE);
            } else {
                tv_fr_homepage_doctor_more.setVisibility(View.VISIBLE);
                mLl_fr_home_noscoll_ask.setVisibility(View.VISIBLE);
                mLl_fr_home_noscoll_call.setVisibility(View.VISIBLE);
                tv_fr_homepage_doctor_vline.setVisibility(View.VISIBLE);
                mLl_fr_home_scoll_ask.setVisibility(View.VISIBLE);
                mLl_fr_home_scoll_call.setVisibility(View.VISIBLE);
                mIv_fr_homepage_doctorname.setVisibility(View.VISIBLE);
                iv_frhome_scollshow_doctorname.setVisibility(View.VISIBLE);
                CommonUtils.setTextViewText(mTv_fr_homepage_doctorposition, currentMysubscribeBean.getOccupation());
                MysubscribeBean.TaskInfo taskInfo = currentMysubscribeBean.getTaskInfo();
                if (taskInfo != null) {
                    // Working time is shown only when both daytime and application are non-empty,
                    // and then the two are concatenated. Otherwise placeholder text is shown. The
                    // location passes its own fallback text.
                    if (!TextUtils.isEmpty(taskInfo.getDaytime()) && !TextUtils.isEmpty(taskInfo.getApplication())) {
                        mTv_fr_homepage_doctor_worktime.setText(taskInfo.getDaytime() + taskInfo.getApplication());
                    } else {
                        mTv_fr_homepage_doctor_worktime.setText("暂无坐诊时间");
                    }
                    CommonUtils.setTextViewText(mTv_fr_homepage_doctor_worklocation, taskInfo.getPlace(), "暂无坐诊计划");
                }
            }
            // Every selection restarts the feed at page 1 for the newly centred circle.
            HOME_PAGE_HAIR_PAGEINDEX = 1;
            getMomentsHair(HOME_PAGE_HAIR_PAGEINDEX);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };
    ExpandableTextView.OnExpandOrContractClickListener onExpandOrContractClickListener = new ExpandableTextView.OnExpandOrContractClickListener() {
        @Override
        public void onClick(ExpandableTextView expandableTextView, StatusType statusType) {
            // The view's tag must hold the item's adapter position as an Integer, or this cast
            // fails.
            int tag = (int) expandableTextView.getTag();
            if (statusType == StatusType.STATUS_CONTRACT) {
                // On collapse, the item is scrolled back to the top so the user is not left below
                // the shortened text.
                MoveToPosition(circle_datalayoutManager, mRcv_homepage_circle_data, tag);
            }
            // The status is stored on the data item so that rebinding the row keeps it expanded or
            // collapsed.
            homePageArticleListAdapte.getData().get(tag).setStatusType(statusType);
        }
    };


    /**
     * Collapse threshold in dp, converted to pixels before it is compared with the app bar offset.
     */
    private static final int maxOffset = 192;
    AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            Log.d("HomePageFragment", "verticalOffset:" + DensityUtil.px2dip(getContext(), verticalOffset));
            // The offset is 0 when fully expanded and grows more negative while collapsing. For
            // example, if 192dp comes to 576px, an offset of -600 shows the compact header and
            // hides the search bar.
            if (verticalOffset < 0 && Math.abs(verticalOffset) >= AutoSizeUtils.dp2px(getContext(), maxOffset)) {
                mLl_fr_home_scoll_doctorfunction.setVisibility(View.VISIBLE);
                ll_frhome_scollshow_doctorname.setVisibility(View.VISIBLE);
                seb_fr_home_search.setVisibility(View.GONE);
                // The compact bar still becomes visible before any circle is selected. Only the
                // name text is left unset.
                if (currentMysubscribeBean == null)
                    return;
                CommonUtils.setTextViewText(tv_frhome_scollshow_doctorname, currentMysubscribeBean.getRealname());
            } else {
                mLl_fr_home_scoll_doctorfunction.setVisibility(View.GONE);
                ll_frhome_scollshow_doctorname.setVisibility(View.GONE);
                seb_fr_home_search.setVisibility(View.VISIBLE);
            }
        }
    };


    View.OnClickListener ondoctorfunctionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //搜索
                case R.id.seb_fr_home_search:
                case R.id.iv_frhome_scollshow_search: {
                    // Each branch below needs a selected circle and does nothing without one,
                    // except the follow-list button, which needs none.
                    if (currentMysubscribeBean == null)
                        return;
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("selectedCircleId", currentMysubscribeBean.getCircle_id());
                    bundle1.putBoolean("isElite", false);
                    jump(HomeSearchActivity.class, bundle1, getActivity());
                    break;
                }
                case R.id.iv_fr_home_seeting: {
                    jump(MyFollowActivity.class, getActivity());
                    break;
                }
                case R.id.iv_frhome_scollshow_doctorname:
                case R.id.iv_fr_homepage_doctorname: {
                    if (currentMysubscribeBean == null)
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putString("CircleInfoActivityId", currentMysubscribeBean.getCircle_id());
                    jump(CircleInfoActivity.class, bundle, getActivity());
                    break;
                }
                case R.id.ll_homepage_doctor_work:
                case R.id.tv_fr_homepage_doctor_more: {
                    // Clinic details are not offered for the first carousel entry.
                    if (currentMysubscribeBean == null || currentMysubscribePOsition == 0)
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putString("ClinicActivityDid", currentMysubscribeBean.getCircle_id());
                    jump(ClinicActivity.class, bundle, getActivity());
                    break;
                }
                //发动态
                case R.id.ll_fr_home_noscoll_publish:
                case R.id.ll_fr_home_scoll_publish: {
                    if (currentMysubscribeBean == null)
                        return;
                    Bundle bundle = new Bundle();
                    // SelectPicturesSendActivity serves three modes chosen by the state key.
                    // Publish passes the circle id, ask passes the doctor uid, and call passes the
                    // uid plus the name.
                    bundle.putInt("START_SELECTPICTAC_STATEKEY", StartAcConstant.APPEAR);
                    bundle.putString("START_SELECTPICTAC_CRICID", currentMysubscribeBean.getCircle_id());
                    jump(SelectPicturesSendActivity.class, bundle, false);
                    break;
                }
                case R.id.ll_fr_home_noscoll_ask:
                case R.id.ll_fr_home_scoll_ask: {
                    if (currentMysubscribeBean == null)
                        return;
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("START_SELECTPICTAC_STATEKEY", StartAcConstant.QUIZ);
                    bundle1.putString("START_SELECTPICTAC_DID", currentMysubscribeBean.getUid());
                    jump(SelectPicturesSendActivity.class, bundle1, false);
                    break;
                }
                case R.id.ll_fr_home_noscoll_call:
                case R.id.ll_fr_home_scoll_call: {
                    if (currentMysubscribeBean == null)
                        return;
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("START_SELECTPICTAC_STATEKEY", StartAcConstant.CALL);
                    bundle2.putString("START_SELECTPICTAC_DID", currentMysubscribeBean.getUid());
                    bundle2.putString("START_SELECTPICTAC_NAME", currentMysubscribeBean.getRealname());
                    jump(SelectPicturesSendActivity.class, bundle2, false);
                    break;
                }
                //精英圈
                case R.id.ll_fr_home_noscoll_elite:
                case R.id.ll_fr_home_scoll_elite: {
                    if (currentMysubscribeBean == null)
                        return;
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("START_ELITE_CIRCELID", currentMysubscribeBean.getCircle_id());
                    jump(HomeEliteActivity.class, bundle3, false);
                    break;
                }
            }
        }
    };

    /**
     * 获取医生
     */
    private void getMySubscribe(final int pageIndex) {
        // Requests one subscription page. The 6 and 1 after the page index are passed through
        // unchanged.
        HttpManager.getMySubscribe(UserUtils.getUserUid(), UserUtils.getUserToken(), pageIndex, 6, 1, mysubscribeBeanJsonCallBack);
    }

    JsonCallBack<MysubscribeBean> mysubscribeBeanJsonCallBack = new JsonCallBack<MysubscribeBean>(MysubscribeBean.class) {
        @Override
        public void onStart(Request<MysubscribeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Also stops the pull-to-refresh spinner, in case this load was started from a
            // refresh.
            endLoad();
            if (srfl_homepage.isRefreshing()) {
                srfl_homepage.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(MysubscribeBean mysubscribeBean) {
            List<MysubscribeBean.DataBean> doctorList = mysubscribeBean.getData();
            // Takes the page number from the server response rather than the one requested.
            circleIndexPage = mysubscribeBean.getPage();
            if (circleIndexPage == 1) {

                if (doctorList == null || doctorList.size() == 0) {
                    // An empty first page clears the carousel and returns before any selection, so
                    // no feed request follows.
                    homePageCircleIndexAdapter.setNewData(null);
                    return;
                }
                homePageCircleIndexAdapter.setNewData(doctorList);
                // setNewData does not report a selection here, so the listener is called directly.
                // This fills the header and loads the feed for the remembered position.
                mRcv_homepage_circleindex.smoothScrollToPosition(currentMysubscribePOsition);
                onCirclePageChangeListener.onPageSelected(currentMysubscribePOsition);
            } else {
                // A non-empty later page is appended. An empty one tells the adapter there is
                // nothing more to load.
                if (doctorList != null && doctorList.size() != 0) {
                    homePageCircleIndexAdapter.addData(doctorList);
                    homePageCircleIndexAdapter.loadMoreComplete();
                } else {
                    homePageCircleIndexAdapter.loadMoreEnd();
                }
            }
        }

        @Override
        public void onCallBackError(String msg) {
            // When a later page fails, the page number steps back, so reaching the last item again
            // retries the same page. A failed first page leaves the carousel as it was.
            if (circleIndexPage != 1) {
                homePageCircleIndexAdapter.loadMoreFail();
                circleIndexPage--;
            }
        }
    };

    /**
     * Brings item n to the top of the list. If n is above or equal to the first visible item,
     * scrollToPosition aligns it at the top. If n is visible, the list scrolls by that child's top
     * offset. Otherwise scrollToPosition brings it into view.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem ){
            mRecyclerView.scrollToPosition(n);
        }else if ( n <= lastItem ){
            // The child index is relative to the first visible item. For example, with first 3 and
            // last 7, n = 5 reads child 2 and scrolls by its top.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        }else{
            mRecyclerView.scrollToPosition(n);
        }
    }
    private void getMomentsHair(final int pageIndex) {
        // No feed request is made until a circle is selected. The page index, 6, the circle id,
        // monentKeys and -1 are passed through.
        if (currentMysubscribeBean != null)
            HttpManager.getMomentsHair(UserUtils.getUserUid(), UserUtils.getUserToken(), pageIndex, 6, currentMysubscribeBean.getCircle_id(), monentKeys, -1, momentsHairJsonCallBack);
    }

    JsonCallBack<MomentsHair> momentsHairJsonCallBack = new JsonCallBack<MomentsHair>(MomentsHair.class) {
        @Override
        public void onStart(Request<MomentsHair, ? extends Request> request) {
            super.onStart(request);
            // The loading dialog is shown only for a fresh page-1 load that is neither a
            // pull-to-refresh nor a single-post refresh, whereas onFinish always calls endLoad.
            if (HOME_PAGE_HAIR_PAGEINDEX == 1 && currentModifMomentsHair == null && !srfl_homepage.isRefreshing()) {
                startLoad();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
            if (srfl_homepage.isRefreshing()) {
                srfl_homepage.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(MomentsHair momentsHair) {
            List<MomentsHair.DataBean> momentsHairData = momentsHair.getData();
            // The response is the whole page the post came from, but only the post with a matching
            // id is used. The rest of the list, the page index and the load-more state are left
            // untouched.
            if (currentModifMomentsHair != null) {//单独刷新
                List<MomentsHair.DataBean> oldhomePageArticleListAdapteData = homePageArticleListAdapte.getData();
                for (int i = 0; i < oldhomePageArticleListAdapteData.size(); i++) {
                    MomentsHair.DataBean oldDataBean = oldhomePageArticleListAdapteData.get(i);
                    if (oldDataBean.getId().equals(currentModifMomentsHair.getId())) {
                        for (MomentsHair.DataBean newDataBean : momentsHairData) {
                            if (newDataBean.getId().equals(currentModifMomentsHair.getId())) {
                                // Keeping the old page number and expand state means a later
                                // action on this post reloads the same page, and its text stays
                                // expanded or collapsed.
                                newDataBean.setAttributepage(oldDataBean.getAttributepage());
                                newDataBean.setStatusType(oldDataBean.getStatusType());
                                // Removing the old item and inserting the new one at the same
                                // index keeps the post in its place in the list.
                                oldhomePageArticleListAdapteData.remove(oldDataBean);
                                oldhomePageArticleListAdapteData.add(i, newDataBean);
                                break;
                            }
                        }
                    }
                }
                homePageArticleListAdapte.replaceData(oldhomePageArticleListAdapteData);
                currentModifMomentsHair = null;
                return;
            }
            if (momentsHairData != null && momentsHairData.size() != 0) {
                for (MomentsHair.DataBean dataBean : momentsHairData) {
                    // Each post is tagged with the page it came from, so a single-post refresh can
                    // later reload exactly that page.
                    dataBean.setAttributepage(HOME_PAGE_HAIR_PAGEINDEX);
                }
                if (HOME_PAGE_HAIR_PAGEINDEX == 1) {
                    homePageArticleListAdapte.setNewData(momentsHair.getData());
                } else {
                    homePageArticleListAdapte.addData(momentsHair.getData());
                    homePageArticleListAdapte.loadMoreComplete();
                }
                // Adopts the page number reported by the server for the next load-more increment.
                HOME_PAGE_HAIR_PAGEINDEX = momentsHair.getPage();
            } else {
                if (HOME_PAGE_HAIR_PAGEINDEX == 1) {
                    homePageArticleListAdapte.setNewData(null);
                } else {
                    homePageArticleListAdapte.loadMoreEnd();
                    // At the end of the feed, the index is set to the server's total page count.
                    HOME_PAGE_HAIR_PAGEINDEX = momentsHair.getPages();
                }
            }
        }

        @Override
        public void onCallBackError(String msg) {
            // A failed later page steps the index back, so the next load-more asks for that page again.
            if (HOME_PAGE_HAIR_PAGEINDEX != 1) {
                homePageArticleListAdapte.loadMoreFail();
                HOME_PAGE_HAIR_PAGEINDEX--;
            }
        }
    };


    private void share(String title, String content, String currentMomentsCircleName, String currentMomentsCircleId, String monentId) {
        // The dialog is created on first share and reused.
        if (shareDialog == null)
            shareDialog = new ShareDialog(getActivity());
        String shareTitle = "来自随医圈的分享";
        try {
            // Combines title and content, trims them with bSubstring at 500, and appends "...". If
            // that call throws, the fixed default title is kept.
            shareTitle = CommonUtils.bSubstring(title + content, 500) + "...";
        } catch (Exception ignored) {
        }
        // A circle id of "0" gets the fixed generic subtitle. Any other id gets a subtitle that
        // includes the circle's name.
        String shareCircleContent = currentMomentsCircleId.equals("0") ? "来自随医圈的分享" : ("来自" + currentMomentsCircleName + "医生的随医圈");
        shareDialog.showShareDialog(shareTitle, shareCircleContent, monentId);
    }
}
