/*
 * Shows one circle post in detail and runs its comment thread. initData reads the post id from the
 * intent extras, then requests the detail and the first comment page together. The detail callback
 * fills either the question-and-answer layout or the plain title/content layout, plus the like
 * names, the like icon and the collect icon. Like and collect share one callback that reloads the
 * whole detail. Each submitted comment goes through one listener whose callback either restarts
 * the list at page 1 or re-requests only the page that holds the replied-to comment. The page
 * counter, the reply ids and the success flag are fields shared by these callbacks, so each must
 * be set before its request and reset after the reply.
 */
package com.galnovik.patient.ui.activity.homeinteraction;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.homearticle.MomentsDetailDiscusslistAdapter;
import com.galnovik.patient.engine.adapter.homearticle.MyMomentsDetailImgsListAdapter;
import com.galnovik.patient.patientlibrary.Itemdecoration.CustomGrildeLayoutManager;
import com.galnovik.patient.patientlibrary.Itemdecoration.CustomLinearLayoutManager;
import com.galnovik.patient.patientlibrary.Itemdecoration.GridSpacingItemDecoration;
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.customview.DiscussInputBox;
import com.galnovik.patient.patientlibrary.customview.ShareDialog;
import com.galnovik.patient.patientlibrary.customview.textview.DrawableTextView;
import com.galnovik.patient.patientlibrary.httpbean.DisscussListBean;
import com.galnovik.patient.patientlibrary.httpbean.MomentsDteailBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.galnovik.patient.ui.fragment.home.PictureViewDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.util.DensityUtil;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Iterator;
import java.util.List;

/**
 * 随医圈详情
 */

public class MomentsDetailActivity extends ToolBarActivity {

    private ShareDialog shareDialog;
    /**
     * Last detail payload. It stays null until the first detail response arrives, which is why
     * onClick drops every click until then.
     */
    private MomentsDteailBean.DataBean momentsDetailBean;
    /**
     * Read from the extras in initData. It stays null when no extras were passed, and it is still
     * sent with both requests.
     */
    private String momentId;//帖子ID
    private MyMomentsDetailImgsListAdapter momentsDetailAskImgsListAdapter;///問题显示的RCVadapter
    /**
     * Bound to the second grid. It shows answer images for question-and-answer posts and the
     * post's own images for plain posts.
     */
    private MyMomentsDetailImgsListAdapter momentsDetailImgsListAdapter;
    private MomentsDetailDiscusslistAdapter momentsDetailDiscusslistAdapter;
    /**
     * Created on the first image tap and reused for every later tap from either grid.
     */
    private PictureViewDialogFragment pictureViewDialogFragment;
    /**
     * Created by the first reply started from a comment row. The bottom input submits without it.
     */
    DiscussInputBox discussInputBox;
    /**
     * Counts from 1. It is reset to 1 on entry and after a top-level comment, pre-incremented by
     * the scroll listener, and overwritten with the page number the server returns in each
     * non-empty response.
     */
    private int CURRENT_DISSCUSS_PAGE; //当前页面
    /**
     * Parent comment id sent with a submitted comment. It is empty for a top-level comment and set
     * to the tapped comment's or child comment's id by the row callbacks.
     */
    private String pid;
    /**
     * Holds the top-level comment whose page must be refreshed after a reply. For a reply to a
     * child comment it is the child's first_id, so the refresh still targets the top-level row.
     */
    private String currentDisscussId = "";//当前请求操作的评论ID
    /**
     * Set only when a reply succeeded and a targeted page reload is pending. It switches
     * dissCussListjsonCallBack from paging mode into in-place replace mode.
     */
    private boolean isDisscussSuccess;//评论成功


    private NestedScrollView mSv_moments_deatil;
    private RoundedImageView mSriv_moments_detail_headimg;
    private TextView mTv_moments_detail_publishname;
    private TextView mTv_moments_detail_publishtime;
    private LinearLayout mLl_moments_detail_text;
    private TextView mTv_moments_detail_publishtitle;
    private TextView mTv_moments_detail_publishcontent;
    private RelativeLayout mLl_moments_detail_ask_text;
    private TextView mTv_moments_detail_ask_title;
    private TextView mTv_moments_detail_ask_answer;
    private RecyclerView mRcv_moments_detail_publishimgs;
    private LinearLayout ll_adartice_givegoodlist;
    private TextView mTv_moments_detail_givegoodlist;
    private DrawableTextView tv_moments_detail_givegood;
    private DrawableTextView tv_moments_detail_share;
    private TextView tv_moments_detail_discuss_count;
    private TextView discussinput_submit;
    private EditText discussinput_et;
    private RelativeLayout rl_moments_detail_ask;
    private View line_moments_detail_ask;
    private RecyclerView rcv_moments_detail_askimgs;


    /**
     * Binds the views and builds three lists: two 3-column image grids with spacing 4, and a
     * linear comment list whose row callbacks open the reply box.
     */
    @Override
    protected void initView() {
        setTitle("详情");
        mSv_moments_deatil = (NestedScrollView) findViewById(R.id.sv_moments_deatil);
        mSriv_moments_detail_headimg = (RoundedImageView) findViewById(R.id.sriv_moments_detail_headimg);
        mTv_moments_detail_publishname = (TextView) findViewById(R.id.tv_moments_detail_publishname);
        mTv_moments_detail_publishtime = (TextView) findViewById(R.id.tv_moments_detail_publishtime);
        mLl_moments_detail_text = (LinearLayout) findViewById(R.id.ll_moments_detail_text);
        mTv_moments_detail_publishtitle = (TextView) findViewById(R.id.tv_moments_detail_publishtitle);
        mTv_moments_detail_publishcontent = (TextView) findViewById(R.id.tv_moments_detail_publishcontent);
        mLl_moments_detail_ask_text = (RelativeLayout) findViewById(R.id.ll_moments_detail_ask_text);
        mTv_moments_detail_ask_title = (TextView) findViewById(R.id.tv_moments_detail_ask_title);
        mTv_moments_detail_ask_answer = (TextView) findViewById(R.id.tv_moments_detail_ask_answer);
        mRcv_moments_detail_publishimgs = (RecyclerView) findViewById(R.id.rcv_moments_detail_publishimgs);
        ll_adartice_givegoodlist = (LinearLayout) findViewById(R.id.ll_adartice_givegoodlist);
        mTv_moments_detail_givegoodlist = (TextView) findViewById(R.id.tv_moments_detail_givegoodlist);
        tv_moments_detail_givegood = (DrawableTextView) findViewById(R.id.tv_moments_detail_givegood);
        tv_moments_detail_share = (DrawableTextView) findViewById(R.id.tv_moments_detail_share);
        tv_moments_detail_discuss_count = (TextView) findViewById(R.id.tv_moments_detail_discuss_count);
        RecyclerView rcv_moments_detail_discusslist = (RecyclerView) findViewById(R.id.rcv_moments_detail_discusslist);
        discussinput_submit = (TextView) findViewById(R.id.discussinput_submit);
        discussinput_et = (EditText) findViewById(R.id.discussinput_et);
        rl_moments_detail_ask = (RelativeLayout) findViewById(R.id.rl_moments_detail_ask);
        line_moments_detail_ask = (View) findViewById(R.id.line_moments_detail_ask);
        rcv_moments_detail_askimgs = (RecyclerView) findViewById(R.id.rcv_moments_detail_askimgs);
        /*提问的图片*/
        rcv_moments_detail_askimgs.setLayoutManager(new CustomGrildeLayoutManager(this, 3));
        rcv_moments_detail_askimgs.addItemDecoration(new GridSpacingItemDecoration(3, 4, false));
        momentsDetailAskImgsListAdapter = new MyMomentsDetailImgsListAdapter(this);
        momentsDetailAskImgsListAdapter.bindToRecyclerView(rcv_moments_detail_askimgs);
        // Both grids share this listener, which opens the viewer on the tapped grid's own data
        // list.
        momentsDetailAskImgsListAdapter.setOnItemClickListener(omImgsClickListeneter);
        /*回答的图片*/
        mRcv_moments_detail_publishimgs.setLayoutManager(new CustomGrildeLayoutManager(this, 3));
        mRcv_moments_detail_publishimgs.addItemDecoration(new GridSpacingItemDecoration(3, 4, false));
        momentsDetailImgsListAdapter = new MyMomentsDetailImgsListAdapter(this);
        momentsDetailImgsListAdapter.bindToRecyclerView(mRcv_moments_detail_publishimgs);
        momentsDetailImgsListAdapter.setOnItemClickListener(omImgsClickListeneter);

        /*评论List*/
        rcv_moments_detail_discusslist.setLayoutManager(new CustomLinearLayoutManager(this));
        momentsDetailDiscusslistAdapter = new MomentsDetailDiscusslistAdapter(this);
        momentsDetailDiscusslistAdapter.bindToRecyclerView(rcv_moments_detail_discusslist);
        // Row callbacks set pid and currentDisscussId before the reply box opens, so the submit
        // callback knows which page to reload.
        momentsDetailDiscusslistAdapter.setOnChildItemDiscussBack(onChildItemDiscussBack);

    }

    /**
     * Every click routes into onClick. The toolbar collect icon comes in through setRightImgClick,
     * and scrolling drives comment pagination.
     */
    @Override
    protected void initListener() {
        tv_moments_detail_givegood.setOnClickListener(this);
        tv_moments_detail_share.setOnClickListener(this);
        discussinput_submit.setOnClickListener(this);
        mTv_moments_detail_givegoodlist.setOnClickListener(this);
        mSv_moments_deatil.setOnScrollChangeListener(onScrollChangeListener);
        setRightImgClick(this);
    }

    /**
     * Starts the detail request and the first comment page request back to back, so their
     * responses may arrive in either order.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            momentId = bundle.getString("START_MOMENTS_DETAIL_IDKEY");
        }
        getMomentsDetail();
        // Set before the list request because the list callback reads this field to choose between
        // replacing the list and appending to it.
        CURRENT_DISSCUSS_PAGE = 1;
        getDisscussList(CURRENT_DISSCUSS_PAGE);

    }

    /**
     * The result lands in momentsDteailBeanJsonCallBack. That callback is also triggered after
     * every like or collect so the icons follow the server state.
     */
    private void getMomentsDetail() {
        HttpManager.getMomentsDetail(UserUtils.getUserUid(), UserUtils.getUserToken(), momentId, momentsDteailBeanJsonCallBack);
    }

    /**
     * The callback stamps returned rows with CURRENT_DISSCUSS_PAGE, not with pageNume. Callers
     * therefore update the field first, except for the reply reload, which replaces rows in place.
     */
    private void getDisscussList(int pageNume) {
        HttpManager.getDisscussList(UserUtils.getUserUid(), UserUtils.getUserToken(), momentId, pageNume, dissCussListjsonCallBack);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_moments_detail;
    }

    @Override
    public void onClick(View view) {
        // Every action needs the loaded post, so clicks that arrive before the detail are ignored.
        if (momentsDetailBean == null) return;
        switch (view.getId()) {
            /*赞*/
            case R.id.tv_moments_detail_givegood:
                // Sends 2 when is_like is "1" and sends 1 otherwise. The shared callback then
                // reloads the detail to redraw the icon and the names.
                HttpManager.giveGood(UserUtils.getUserUid(), UserUtils.getUserToken(), momentsDetailBean.getId(), !momentsDetailBean.getIs_like().equals("1") ? 1 : 2, responeBeanJsonCallBack);
                break;
            /*分享*/
            case R.id.tv_moments_detail_share:
                // A question_order_id other than "0" marks a question-and-answer post, so the
                // question and the answer are shared. Plain posts share their title and content.
                if (!momentsDetailBean.getQuestion_order_id().equals("0"))
                    share(momentsDetailBean.getContent(), momentsDetailBean.getAnswer(), momentsDetailBean.getCircle_name(), momentsDetailBean.getCircle_id(), momentsDetailBean.getId());
                else
                    share(momentsDetailBean.getTitle(), momentsDetailBean.getContent(), momentsDetailBean.getCircle_name(), momentsDetailBean.getCircle_id(), momentsDetailBean.getId());

                break;
            /*收藏*/
            case R.id.iv_toolbar_right:
                // Same toggle as the like button, but the constant is compared first, so a null
                // is_collect sends 1 instead of throwing.
                HttpManager.collectOperation(UserUtils.getUserUid(), UserUtils.getUserToken(), momentsDetailBean.getId(), !"1".equals(momentsDetailBean.getIs_collect()) ? 1 : 2, responeBeanJsonCallBack);
                break;
            /*点击添加发布后面评论*/
            case R.id.discussinput_submit:
                String s = discussinput_et.getText().toString();
                // An empty input only shows a toast and sends nothing.
                if (TextUtils.isEmpty(s)) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入您的评论后继续");
                    return;
                }
                // Clearing pid here, and currentDisscussId after the call, makes this a top-level
                // comment. Its success callback then reloads page 1 and clears the input. Clearing
                // after the call still works because the response arrives later.
                pid = "";
                onDiscussInputSubmitListener.onSubmitListener(s);
                currentDisscussId = "";
                break;
            /*点击赞列表跳转*/
            case R.id.tv_moments_detail_givegoodlist:
                Bundle bundle = new Bundle();
                // The like-list screen receives only the post id under this key.
                bundle.putString("GiveGoodListActivity_momid", momentsDetailBean.getId());
                jump(GiveGoodListActivity.class, bundle, false);
                break;
        }
    }

    /**
     * Shares title plus content, cut by CommonUtils.bSubstring to 500 and followed by "...". If
     * that throws, the generic share title is used as the body. A circle_id of "0" keeps the
     * generic title; any other value names the circle instead.
     */
    private void share(String title, String content, String circle_name, String circle_id, String momentsId) {
        // One dialog is built lazily and reused for later shares.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        String detailContent;
        String shareTitle = "来自随医圈的分享";
        try {
            detailContent = (title + content);
            detailContent = CommonUtils.bSubstring(detailContent, 500) + "...";
        } catch (Exception e) {
            detailContent = shareTitle;
        }
        shareTitle = circle_id.equals("0") ? shareTitle : "来自" + circle_name + "医生的随医圈";
        shareDialog.showShareDialog(detailContent, shareTitle, momentsId);
    }


    /**
     * Renders a fetched post. Each call rewrites every view, so it can be repeated after like or
     * collect without leaving stale state.
     */
    JsonCallBack<MomentsDteailBean> momentsDteailBeanJsonCallBack = new JsonCallBack<MomentsDteailBean>(MomentsDteailBean.class) {
        @Override
        public void onStart(Request<MomentsDteailBean, ? extends Request> request) {
            super.onStart(request);
            // startLoad and endLoad bracket the request. onFinish runs after both success and
            // error.
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(MomentsDteailBean momentsDteailBean) {
            // Stored before rendering so that onClick acts on the freshest state.
            momentsDetailBean = momentsDteailBean.getData();
            //收藏
            setRightImg("1".equals(momentsDetailBean.getIs_collect()) ? R.mipmap.icon_collect_selected : R.mipmap.icon_collect_nomal);
            // The avatar address is a fixed prefix joined to the image field returned for the
            // post.
            GlideUtils.loadAsBitmap(MomentsDetailActivity.this, "http://www.image-host.example/xyzl/" + momentsDetailBean.getImage(), mSriv_moments_detail_headimg);
            CommonUtils.setTextViewText(mTv_moments_detail_publishname, momentsDetailBean.getRealname());
            CommonUtils.setTextViewText(mTv_moments_detail_publishtime, momentsDetailBean.getPublish_time());

            List<MomentsHair.DataBean.ImagesBean> images;//图片list
            // question_order_id is parsed as an integer. A positive value selects the
            // question-and-answer layout; zero or less selects the plain layout.
            if (Integer.valueOf(momentsDetailBean.getQuestion_order_id()) > 0) {//问答
                mLl_moments_detail_text.setVisibility(View.GONE);
                mLl_moments_detail_ask_text.setVisibility(View.VISIBLE);
                // Both labels pass the highlight color, the full text and the label prefix to
                // matcherSearchTextFrist, and the result goes into the text view.
                CommonUtils.setTextViewText(mTv_moments_detail_ask_title, CommonUtils.matcherSearchTextFrist(PatientApplication.getLibaryApplication().getResources().getColor(R.color.color_0baaff), "提问: " + momentsDetailBean.getContent(), "提问:"));
                CommonUtils.setTextViewText(mTv_moments_detail_ask_answer, CommonUtils.matcherSearchTextFrist(PatientApplication.getLibaryApplication().getResources().getColor(R.color.color_0baaff), "回答: " + momentsDetailBean.getAnswer(), "回答:"));

                // In Q&A mode, images belongs to the question grid and answer_image to the answer
                // grid. Plain posts show images in the answer grid.
                images = momentsDetailBean.getImages();
                // The question grid is hidden when the list is null or empty, so an empty grid
                // takes no space.
                if (images != null && images.size() != 0) {
                    rcv_moments_detail_askimgs.setVisibility(View.VISIBLE);
                    momentsDetailAskImgsListAdapter.setNewData(images);
                } else
                    rcv_moments_detail_askimgs.setVisibility(View.GONE);

                List<MomentsHair.DataBean.ImagesBean> answer_image = momentsDetailBean.getAnswer_image();
                // Answer images fill the second grid under the same empty rule.
                if (answer_image != null && answer_image.size() != 0) {
                    mRcv_moments_detail_publishimgs.setVisibility(View.VISIBLE);
                    momentsDetailImgsListAdapter.setNewData(answer_image);
                } else mRcv_moments_detail_publishimgs.setVisibility(View.GONE);

                //改变竖线的高度
                rl_moments_detail_ask.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself at the first layout pass so the height is
                        // copied only once. A later detail reload registers a fresh listener.
                        rl_moments_detail_ask.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The vertical line is stretched to the measured height of the question
                        // block. That height is known only after layout, which is why it waits for
                        // this callback.
                        int height = rl_moments_detail_ask.getMeasuredHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line_moments_detail_ask.getLayoutParams();
                        layoutParams.height = height;
                        line_moments_detail_ask.setLayoutParams(layoutParams);
                    }
                });
            } else {
                mLl_moments_detail_text.setVisibility(View.VISIBLE);
                mLl_moments_detail_ask_text.setVisibility(View.GONE);

                // Empty title and empty content each hide their own view instead of showing a
                // blank line.
                if (TextUtils.isEmpty(momentsDetailBean.getTitle())) {
                    mTv_moments_detail_publishtitle.setVisibility(View.GONE);
                } else {
                    mTv_moments_detail_publishtitle.setVisibility(View.VISIBLE);
                    CommonUtils.setTextViewText(mTv_moments_detail_publishtitle, momentsDetailBean.getTitle());
                }

                if (TextUtils.isEmpty(momentsDetailBean.getContent())) {
                    mTv_moments_detail_publishcontent.setVisibility(View.GONE);
                } else {
                    mTv_moments_detail_publishcontent.setVisibility(View.VISIBLE);
                    CommonUtils.setTextViewText(mTv_moments_detail_publishcontent, momentsDetailBean.getContent());
                }

                // Plain posts put their images into the second grid, and the question grid stays
                // untouched.
                images = momentsDetailBean.getImages();
                if (images != null && images.size() != 0) {
                    mRcv_moments_detail_publishimgs.setVisibility(View.VISIBLE);
                    momentsDetailImgsListAdapter.setNewData(images);
                } else
                    mRcv_moments_detail_publishimgs.setVisibility(View.GONE);
            }
            //赞
            tv_moments_detail_givegood.setDrawable(0,
                    "1".equals(momentsDetailBean.getIs_like()) ? getResources().getDrawable(R.mipmap.icon_givegood_selected) : getResources().getDrawable(R.mipmap.icon_givegood_nomal),
                    DensityUtil.dip2px(MomentsDetailActivity.this, 12), DensityUtil.dip2px(MomentsDetailActivity.this, 12));
            // The liked state uses the selected icon, set just above at 12dp square, and the
            // highlight color. Other states use the normal icon and gray text.
            tv_moments_detail_givegood.setTextColor("1".equals(momentsDetailBean.getIs_like()) ? getResources().getColor(R.color.color_0baaff) : getResources().getColor(R.color.color_666666));

            //点赞的列表
            List<MomentsHair.DataBean.LikesBean> likesBeens = momentsDetailBean.getLikes();
            // The like row is hidden entirely when no one has liked the post.
            if (likesBeens != null && likesBeens.size() != 0) {
                ll_adartice_givegoodlist.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder = new StringBuilder();
                // The current user's name is inserted at the front, others are appended in order,
                // and each name carries a comma. Example: likes A, current user, B build "me,A,B,"
                // and then "me,A,B" after the trim below.
                for (MomentsHair.DataBean.LikesBean likeListBean : likesBeens) {
                    //把自己放入list头部中
                    if (likeListBean.getUser_id().equals(UserUtils.getUserUid())) {
                        stringBuilder.insert(0, likeListBean.getUser_name() + ",");
                    } else {
                        stringBuilder.append(likeListBean.getUser_name());
                        stringBuilder.append(",");
                    }
                }
                // Drops the final comma.
                if (stringBuilder.length() != 0)
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                // When the current user has liked the post, the user's name is highlighted inside
                // the joined list.
                if (momentsDetailBean.getIs_like().equals("1")) {
                    CommonUtils.setTextViewText(mTv_moments_detail_givegoodlist, CommonUtils.matcherSearchTextFrist(PatientApplication.getLibaryApplication().getResources()
                            .getColor(R.color.color_0baaff), stringBuilder.toString(), UserUtils.getUserName()));
                } else
                    CommonUtils.setTextViewText(mTv_moments_detail_givegoodlist, stringBuilder.toString());
            } else
                ll_adartice_givegoodlist.setVisibility(View.GONE);

            //评论数量
            CommonUtils.setTextViewText(tv_moments_detail_discuss_count, "评论 " + momentsDetailBean.getComment_cnt());

        }

        @Override
        public void onCallBackError(String errorMsg) {
            // Errors only show a toast and leave the previously rendered views as they were.
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);

        }
    };


    /**
     * Runs in two modes. After a successful reply it splices the refreshed comment into the
     * current list. Otherwise it pages by CURRENT_DISSCUSS_PAGE, replacing the list on page 1 and
     * appending on later pages.
     */
    JsonCallBack<DisscussListBean> dissCussListjsonCallBack = new JsonCallBack<DisscussListBean>(DisscussListBean.class) {
        @Override
        public void onCallBackSuccess(DisscussListBean disscussListBean) {
            final List<MomentsHair.DataBean.CommentsBean> commentsBeens = disscussListBean.getData();

            if (isDisscussSuccess) {
                List<MomentsHair.DataBean.CommentsBean> target = momentsDetailDiscusslistAdapter.getData();
                for (int index = 0; index < target.size(); index++) {
                    MomentsHair.DataBean.CommentsBean targetBean = target.get(index);
                    // For the row whose id matches the replied comment, the same id is looked up
                    // in the reloaded page and swapped in at the same index. The old row's page is
                    // kept, so a later reply reloads the same page again.
                    if (currentDisscussId.equals(targetBean.getId())) {
                        for (MomentsHair.DataBean.CommentsBean item : commentsBeens) {
                            if (item.getId().equals(currentDisscussId)) {
                                MomentsHair.DataBean.CommentsBean removeBean = target.remove(index);
                                item.setAttributepage(removeBean.getAttributepage());
                                target.add(index, item);
                                break;
                            }
                        }
                    }
                }
                // Pushes the edited list back so the adapter redraws with the new replies.
                momentsDetailDiscusslistAdapter.replaceData(target);
               /*还原数据*/
                currentDisscussId = "";
                // Both reply fields are cleared so the next response goes back to paging mode.
                isDisscussSuccess = false;
                return;
            }
            /*添加数据*/
            if (commentsBeens == null || commentsBeens.size() == 0) {
                /* 没有数据了*/
                if (CURRENT_DISSCUSS_PAGE == 1)
                    momentsDetailDiscusslistAdapter.setNewData(null);
                else {
                    // An empty later page ends load-more and sets the counter to the server's page
                    // count.
                    momentsDetailDiscusslistAdapter.loadMoreEnd();
                    CURRENT_DISSCUSS_PAGE = disscussListBean.getPages();
                }
            } else {  /*还有数据*/
                /*给数据绑定页面*/
                for (MomentsHair.DataBean.CommentsBean item : commentsBeens) {
                    // Each row remembers the page it came from, so a reply can reload just that
                    // page.
                    item.setAttributepage(CURRENT_DISSCUSS_PAGE);
                }

                if (CURRENT_DISSCUSS_PAGE == 1) {
                    // Page 1 replaces the whole list, which is how a new top-level comment shows
                    // up at its server position.
                    momentsDetailDiscusslistAdapter.setNewData(commentsBeens);
                } else {
                    momentsDetailDiscusslistAdapter.addData(commentsBeens);
                    momentsDetailDiscusslistAdapter.loadMoreComplete();
                }
                // The counter follows the page number the server returns, not the value that was
                // requested.
                CURRENT_DISSCUSS_PAGE = disscussListBean.getPage();

            }
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
            // A failed reply reload only clears the reply state. The list keeps its old rows.
            if (isDisscussSuccess) {
                currentDisscussId = "";
                isDisscussSuccess = false;
                return;
            }
            // A failed later page marks load-more as failed and steps the counter back so the
            // same page is requested again. A failed first page only shows the toast.
            if (CURRENT_DISSCUSS_PAGE != 1) {
                momentsDetailDiscusslistAdapter.loadMoreFail();
                // Decrementing undoes the scroll listener's pre-increment. Example: a failed
                // request for page 3 sets the counter back to 2, so the next scroll asks for 3
                // again.
                CURRENT_DISSCUSS_PAGE--;
            }
        }
    };


    /*给RCV提供点击事件*/
    private BaseQuickAdapter.OnItemClickListener omImgsClickListeneter = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The tapped grid's data list and position are handed to the viewer, so question and
            // answer images open as separate galleries.
            final List<MomentsHair.DataBean.ImagesBean> mData = adapter.getData();
            if (pictureViewDialogFragment == null)
                pictureViewDialogFragment = new PictureViewDialogFragment();
            pictureViewDialogFragment.show(mData, MomentsDetailActivity.this.getSupportFragmentManager(), position);
        }
    };

    /*给点击评论的回调*/
    MomentsDetailDiscusslistAdapter.OnChildItemDiscussBack onChildItemDiscussBack = new MomentsDetailDiscusslistAdapter.OnChildItemDiscussBack() {
        @Override
        public void onPidDisBack(MomentsHair.DataBean.CommentsBean parent) {
            // The reply box is created once and wired to the same submit listener as the bottom
            // input.
            if (discussInputBox == null) {
                discussInputBox = new DiscussInputBox(MomentsDetailActivity.this);
                discussInputBox.setOnDiscussInputSubmitListener(onDiscussInputSubmitListener);
            }
            discussInputBox.show(findView(R.id.rl_moments_detail), "评论" + parent.getUser_name());
            // For a reply to a top-level comment, the parent id and the refresh target are the
            // same id.
            pid = parent.getId();
            currentDisscussId = parent.getId();
        }

        @Override
        public void onChildDisBack(MomentsHair.DataBean.ChildCommentsBean childCommentsBean) {
            if (discussInputBox == null) {
                discussInputBox = new DiscussInputBox(MomentsDetailActivity.this);
                discussInputBox.setOnDiscussInputSubmitListener(onDiscussInputSubmitListener);
            }
            discussInputBox.show(findView(R.id.rl_moments_detail), "评论" + childCommentsBean.getUser_name());
            // For a reply to a child comment, the child's id becomes the parent, while its
            // first_id names the top-level row whose page is refreshed.
            pid = childCommentsBean.getId();
            currentDisscussId = childCommentsBean.getFirst_id();
        }
    };

    /*提交评论*/
    DiscussInputBox.OnDiscussInputSubmitListener onDiscussInputSubmitListener = new DiscussInputBox.OnDiscussInputSubmitListener() {
        @Override
        public void onSubmitListener(String content) {
            // Sends the content with whatever pid the caller last set. The reply box is dismissed
            // as soon as the request starts, not when it succeeds.
            HttpManager.discuss(UserUtils.getUserUid(), UserUtils.getUserToken(), momentsDetailBean.getId(), content, pid, disscussjsonCallBack);
            if (discussInputBox != null && discussInputBox.isShowing())
                discussInputBox.dismiss();
        }
    };

    /**
     * Shared by like and collect. Success reloads the whole detail instead of patching local
     * fields, so both icons and the like names come from the server.
     */
    JsonCallBack<ResponeBean> responeBeanJsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
            // The reload reuses the detail callback, which re-renders every view and the collect
            // icon.
            getMomentsDetail();
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
        }
    };

    /**
     * Handles the result of submitting a comment or a reply.
     */
    JsonCallBack<ResponeBean> disscussjsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
            // A non-empty currentDisscussId means a reply, so only the page stored on that
            // top-level row is reloaded, and in replace mode. Otherwise the list restarts from
            // page 1.
            if (!TextUtils.isEmpty(currentDisscussId)) {
                isDisscussSuccess = true;
                // pid is cleared so the next bottom submission defaults to a top-level comment.
                pid = "";
                for (MomentsHair.DataBean.CommentsBean item : momentsDetailDiscusslistAdapter.getData()) {

                    if (item.getId().equals(currentDisscussId)) {
                        // The stored page, not CURRENT_DISSCUSS_PAGE, is requested, so the paging
                        // counter stays where it was.
                        getDisscussList(item.getAttributepage());
                        break;
                    }
                }
            } else {
                CURRENT_DISSCUSS_PAGE = 1;
                getDisscussList(CURRENT_DISSCUSS_PAGE);
                // The bottom input is cleared only after a top-level comment succeeds, so failed
                // text stays in the field.
                discussinput_et.setText("");
            }

        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
        }
    };


    NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Fires when the scroll offset reaches child height minus viewport height, which is
            // the exact bottom. Example: content 3000 and viewport 1800 fire at scrollY 1200.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                // Pre-increments before the request so the callback stamps returned rows with the
                // new page number.
                getDisscussList(++CURRENT_DISSCUSS_PAGE);
            }
        }
    };


}
