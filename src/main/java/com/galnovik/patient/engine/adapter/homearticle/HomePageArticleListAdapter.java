/*
 * Binds each feed entry to one row layout, which shows either a question-and-answer block or a
 * plain post block. The choice depends on whether the entry's question order id differs from "0".
 * Image grids, the like line and the flattened comment list are each filled by a fresh nested
 * adapter created inside convert. Image taps from any nested grid go through one shared listener
 * that opens a single reused picture dialog. The expand/collapse listener is read when a row
 * binds, so set it before rows are bound; the comment listener is read only when a comment is
 * tapped.
 */
package com.galnovik.patient.engine.adapter.homearticle;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.Itemdecoration.CustomGrildeLayoutManager;
import com.galnovik.patient.patientlibrary.Itemdecoration.CustomLinearLayoutManager;
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.ExpandableTextView;
import com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.app.StatusType;
import com.galnovik.patient.patientlibrary.httpbean.HomePageArtiveCommentsBean;
import com.galnovik.patient.ui.fragment.home.PictureViewDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:订阅文章列表适配器
 */

public class HomePageArticleListAdapter extends BaseQuickAdapter<MomentsHair.DataBean, BaseViewHolder> {


    /**
     * Used for image loading and for the layout managers created on every bind.
     */
    private final Context context;
    /**
     * Passed to the picture dialog each time an image is tapped so the dialog can be shown from
     * the host screen.
     */
    private final FragmentManager fragmentManager;
    /**
     * Created lazily on the first image tap and reused for every later tap, so one dialog instance
     * serves every row and every grid.
     */
    private PictureViewDialogFragment pictureViewDialogFragment;
    public HomePageArticleListAdapter(Context context, FragmentManager fragmentManager) {
        // All rows use this one layout; the question and plain variants are switched only by
        // visibility inside convert.
        super(R.layout.ad_article_item);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Every nested image adapter in both branches shares this listener. It reads the tapped
     * adapter's own data, so the dialog receives the list of the grid that was tapped, with the
     * tapped position as the start index.
     */
    private BaseQuickAdapter.OnItemClickListener omImgsClickListeneter = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            List<MomentsHair.DataBean.ImagesBean> data = adapter.getData();
            if (pictureViewDialogFragment == null) {
                pictureViewDialogFragment = new PictureViewDialogFragment();
            }
            pictureViewDialogFragment.show(data,fragmentManager,position);
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, MomentsHair.DataBean item) {
        RoundedImageView sriv_adartice_headimg = (RoundedImageView) helper.getView(R.id.sriv_adartice_headimg);
        LinearLayout ll_adartice_text = (LinearLayout) helper.getView(R.id.ll_adartice_text);
        TextView tv_adartice_publishtitle = (TextView) helper.getView(R.id.tv_adartice_publishtitle);
        ExpandableTextView ex_tv_adartice_publishcontent = (ExpandableTextView) helper.getView(R.id.tv_adartice_publishcontent);
        // Tags the content view with this row's adapter position so the expand/collapse callback
        // can tell which row was toggled. Views are recycled, so the tag is rewritten on every
        // bind.
        ex_tv_adartice_publishcontent.setTag(helper.getAdapterPosition());
        ex_tv_adartice_publishcontent.setExpandOrContractClickListener(expandOrContractClickListener);
        RelativeLayout ll_adartice_ask_text = (RelativeLayout) helper.getView(R.id.ll_adartice_ask_text);
        TextView tv_adartice_ask_title = (TextView) helper.getView(R.id.tv_adartice_ask_title);
        TextView tv_adartice_ask_answer = (TextView) helper.getView(R.id.tv_adartice_ask_answer);
        RecyclerView rcv_askorder_detail_askimgs = (RecyclerView) helper.getView(R.id.rcv_askorder_detail_askimgs);
        RecyclerView rcv_adartice_publishimgs = (RecyclerView) helper.getView(R.id.rcv_adartice_publishimgs);
        LinearLayout ll_adartice_givegoodlist = (LinearLayout) helper.getView(R.id.ll_adartice_givegoodlist);
        //回复列表
        RecyclerView rcv_adartice_commentlist = (RecyclerView) helper.getView(R.id.rcv_adartice_commentlist);
        //是否已经加入提问数据
        boolean hasOrderId = !item.getQuestion_order_id().equals("0");
        //头像
        GlideUtils.loadAsBitmap(context, "http://www.media-host.example/xyzl/" + item.getImage(), sriv_adartice_headimg);
        //姓名
        helper.setText(R.id.tv_adartice_publishname, item.getRealname());
        //时间
        helper.setText(R.id.tv_adartice_publishtime, item.getPublish_time());
        // Each branch sets both block visibilities explicitly, because a recycled row may still
        // carry the other variant's state.
        if (hasOrderId) {
            ll_adartice_text.setVisibility(View.GONE);
            ll_adartice_ask_text.setVisibility(View.VISIBLE);
            //设置提问数据
            CommonUtils.setTextViewText(tv_adartice_ask_title, CommonUtils.matcherSearchTextFrist(PatientApplication.getLibaryApplication().getResources().getColor(R.color.color_0baaff), "提问: " + item.getContent(), "提问:"));
            //设置提问解答
            CommonUtils.setTextViewText(tv_adartice_ask_answer, CommonUtils.matcherSearchTextFrist(PatientApplication.getLibaryApplication().getResources().getColor(R.color.color_0baaff), "回答: " + item.getAnswer(), "回答:"));
            //设置提问图片
            List<MomentsHair.DataBean.ImagesBean> images = item.getImages();
            // Question images go into the three-column ask grid. A null or empty list hides the
            // grid, so a recycled row never shows an earlier entry's pictures.
            if (images != null && images.size() != 0) {
                rcv_askorder_detail_askimgs.setVisibility(View.VISIBLE);
                rcv_askorder_detail_askimgs.setLayoutManager(new CustomGrildeLayoutManager(context, 3));
                HomePageArtiveImgsListAdapter askimgsListAdapter = new HomePageArtiveImgsListAdapter(context);
                askimgsListAdapter.bindToRecyclerView(rcv_askorder_detail_askimgs);
                askimgsListAdapter.setNewData(images);
                askimgsListAdapter.setOnItemClickListener(omImgsClickListeneter);
            } else {
                rcv_askorder_detail_askimgs.setVisibility(View.GONE);
            }
            //设置解答图片
            List<MomentsHair.DataBean.ImagesBean> answer_image = item.getAnswer_image();
            // Answer images use the same grid view that the plain branch fills with post images,
            // so each branch sets that grid's visibility itself.
            if (answer_image != null && answer_image.size() != 0) {
                rcv_adartice_publishimgs.setVisibility(View.VISIBLE);
                rcv_adartice_publishimgs.setLayoutManager(new CustomGrildeLayoutManager(context, 3));
                HomePageArtiveImgsListAdapter askimgsListAdapter2 = new HomePageArtiveImgsListAdapter(context);
                askimgsListAdapter2.bindToRecyclerView(rcv_adartice_publishimgs);
                askimgsListAdapter2.setNewData(answer_image);
                askimgsListAdapter2.setOnItemClickListener(omImgsClickListeneter);
            } else {
                rcv_adartice_publishimgs.setVisibility(View.GONE);
            }

            //设置虚线高度
            RelativeLayout rl_adartice_ask = helper.getView(R.id.rl_adartice_ask);
            View line_adartice_ask = helper.getView(R.id.line_adartice_ask);
            // The dashed line must match the measured height of rl_adartice_ask, which is only
            // known after layout. The height is therefore copied in a global layout callback
            // rather than set directly here.
            rl_adartice_ask.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Every bind adds a new listener, so removing it first keeps callbacks from
                    // earlier binds of this recycled row from piling up and rerunning on every
                    // layout pass.
                    rl_adartice_ask.getViewTreeObserver().removeOnGlobalLayoutListener(this);//防止重复调用
                    int height = rl_adartice_ask.getMeasuredHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line_adartice_ask.getLayoutParams();
                    layoutParams.height = height;
                    line_adartice_ask.setLayoutParams(layoutParams);
                }
            });

        } else {
            ll_adartice_text.setVisibility(View.VISIBLE);
            ll_adartice_ask_text.setVisibility(View.GONE);
            //标题
            if (TextUtils.isEmpty(item.getTitle())) {
                tv_adartice_publishtitle.setVisibility(View.GONE);
            } else {
                tv_adartice_publishtitle.setVisibility(View.VISIBLE);
                CommonUtils.setTextViewText(tv_adartice_publishtitle, item.getTitle());
            }

            //内容
            if (TextUtils.isEmpty(item.getContent())) {
                ex_tv_adartice_publishcontent.setVisibility(View.GONE);
            } else {
                ex_tv_adartice_publishcontent.setVisibility(View.VISIBLE);
                ex_tv_adartice_publishcontent.setContent(item.getContent());
                //设置展开或收缩状态
                StatusType statusType = item.getStatusType();
                // Only a non-null, non-contracted state is pushed to the view. A null or
                // contracted state makes no call and leaves the view's current state as it is.
                if(statusType != null && statusType != StatusType.STATUS_CONTRACT) {
                    ex_tv_adartice_publishcontent.setCurrStatus(item.getStatusType());
                }
            }

            //图片
            List<MomentsHair.DataBean.ImagesBean> images = item.getImages();
            // Plain post images use a three-column grid; a null or empty list hides it.
            if (images != null && images.size() != 0) {
                rcv_adartice_publishimgs.setVisibility(View.VISIBLE);
                rcv_adartice_publishimgs.setLayoutManager(new CustomGrildeLayoutManager(context, 3));
                HomePageArtiveImgsListAdapter coomentImgsadapter = new HomePageArtiveImgsListAdapter(context);
                coomentImgsadapter.bindToRecyclerView(rcv_adartice_publishimgs);
                coomentImgsadapter.setNewData(images);
                coomentImgsadapter.setOnItemClickListener(omImgsClickListeneter);
            } else {
                rcv_adartice_publishimgs.setVisibility(View.GONE);
            }
        }

        // Taps on these four icons are reported through the outer adapter's item-child click
        // listener, which the host sets.
        helper.addOnClickListener(R.id.iv_adartice_givegood);
        helper.addOnClickListener(R.id.iv_adartice_discuss);
        helper.addOnClickListener(R.id.iv_adartice_share);
        helper.addOnClickListener(R.id.iv_adartice_collect);

        //点赞收藏状态
        helper.getView(R.id.iv_adartice_givegood).setSelected(item.getIs_like().equals("1"));
        // Like and collect icons show the selected state only when the flag string equals "1".
        helper.getView(R.id.iv_adartice_collect).setSelected(item.getIs_collect().equals("1"));

        //点赞列表
        List<MomentsHair.DataBean.LikesBean> likes = item.getLikes();
        if (likes != null && likes.size() != 0) {
            ll_adartice_givegoodlist.setVisibility(View.VISIBLE);
            //点赞列表
            StringBuilder stringBuilder = new StringBuilder();
            // The current user's name is inserted at the front and all others are appended, each
            // followed by a comma. For likes by B, the user and C, the builder becomes "me,B,C,"
            // before the trailing comma is removed.
            for (MomentsHair.DataBean.LikesBean likesbean : likes) {
                String user_id = likesbean.getUser_id();
                if (user_id.equals(UserUtils.getUserUid())) {
                    stringBuilder.insert(0, likesbean.getUser_name() + ",");
                } else {
                    stringBuilder.append(likesbean.getUser_name());
                    stringBuilder.append(",");
                }
            }
            // The length check keeps the trailing-comma delete from running on an empty builder.
            if (stringBuilder.length() != 0)
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            // When the current user has liked the entry, the user's name is passed to the helper
            // together with the theme colour; otherwise the names are set as plain text.
            if (item.getIs_like().equals("1")) {
                helper.setText(R.id.tv_adartice_givegoodlist, CommonUtils.matcherSearchTextFrist(PatientApplication.getLibaryApplication().getResources().getColor(R.color.color_0baaff), stringBuilder.toString(), UserUtils.getUserName()));
            }else {
                helper.setText(R.id.tv_adartice_givegoodlist, stringBuilder.toString());
            }
            // The like line is registered as clickable only when it is shown.
            helper.addOnClickListener(R.id.tv_adartice_givegoodlist);
        } else {
            ll_adartice_givegoodlist.setVisibility(View.GONE);
        }

        List<MomentsHair.DataBean.CommentsBean> comments = item.getComments();
        if (comments != null && comments.size() != 0) {
            rcv_adartice_commentlist.setVisibility(View.VISIBLE);
            rcv_adartice_commentlist.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            HomePageArtiveCommentsListAdapter homePageArtiveCommentsListAdapter = new HomePageArtiveCommentsListAdapter();
            homePageArtiveCommentsListAdapter.bindToRecyclerView(rcv_adartice_commentlist);
            // A comment tap passes the four values stored in the tapped flattened bean to the host
            // listener. Nothing happens if no listener is set.
            homePageArtiveCommentsListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    HomePageArtiveCommentsBean commentsBean = (HomePageArtiveCommentsBean) adapter.getData().get(position);
                    if (onPidDisClickListenerl != null) {
                        onPidDisClickListenerl.onDisClick(commentsBean.getDataBean(), commentsBean.getFristName(), commentsBean.getInvitationid(), commentsBean.getPid());
                    }
                }
            });

            List<HomePageArtiveCommentsBean> homePageArtiveCommentsBeens = new ArrayList<>();
            // Comments are flattened into one list in which each top-level comment is followed
            // directly by its replies. For comment A with replies A1 and A2 and comment B, the
            // list is A, A1, A2, B. Top-level items get an empty second name and replies carry
            // pname, which the comments adapter uses to pick the line format.
            for (MomentsHair.DataBean.CommentsBean commentsBean : comments) {
                HomePageArtiveCommentsBean homePageArtiveCommentsBean = new HomePageArtiveCommentsBean(item, item.getId(), commentsBean.getId(), commentsBean.getUser_name(), "", commentsBean.getContent());
                homePageArtiveCommentsBeens.add(homePageArtiveCommentsBean);
                List<MomentsHair.DataBean.ChildCommentsBean> childs = commentsBean.getChilds();
                if (childs != null && childs.size() > 0) {
                    for (MomentsHair.DataBean.ChildCommentsBean childCommentsBean : childs) {
                        HomePageArtiveCommentsBean homePageArtiveCommentsBean2 = new HomePageArtiveCommentsBean(item, item.getId(), childCommentsBean.getId(), childCommentsBean.getUser_name(), childCommentsBean.getPname(), childCommentsBean.getContent());
                        homePageArtiveCommentsBeens.add(homePageArtiveCommentsBean2);
                    }

                }

            }
            homePageArtiveCommentsListAdapter.setNewData(homePageArtiveCommentsBeens);

        } else {
            rcv_adartice_commentlist.setVisibility(View.GONE);
        }

    }

    /**
     * Implemented by the host to reply to a tapped comment line; it receives the parent entry and
     * the tapped line's stored values.
     */
    public interface OnPidDisClickListener {

        void onDisClick(MomentsHair.DataBean dataBean, String firstname, String invitationid, String pid);
    }

    /**
     * Read only at click time, so setting it after rows are bound still takes effect.
     */
    private OnPidDisClickListener onPidDisClickListenerl;


    /**
     * Read at bind time in convert, so rows bound before it is set keep the old value until they
     * rebind.
     */
    private ExpandableTextView.OnExpandOrContractClickListener expandOrContractClickListener;

    public void setOnPidDisClickListenerl(OnPidDisClickListener onPidDisClickListenerl) {
        this.onPidDisClickListenerl = onPidDisClickListenerl;
    }

    public ExpandableTextView.OnExpandOrContractClickListener getExpandOrContractClickListener() {
        return expandOrContractClickListener;
    }

    public void setExpandOrContractClickListener(ExpandableTextView.OnExpandOrContractClickListener expandOrContractClickListener) {
        this.expandOrContractClickListener = expandOrContractClickListener;
    }
}
