/*
 * Binds collected posts into list rows. Each row shows an avatar, a name and a publish time. The
 * body is either a question-and-answer block or a title-and-content block, depending on the item's
 * question order id. Below that sits a nested three-column image grid. Tapping a grid image turns
 * that row's image beans into MomentsHair image beans and opens one shared picture viewer dialog
 * at the tapped index. Clicks on the collect icon are passed to the outer adapter's child click
 * listener, so the host screen handles them.
 */
package com.galnovik.patient.engine.adapter.mine;

import android.content.Context;
import android.support.v4.app.FragmentManager;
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
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.ExpandableTextView;
import com.galnovik.patient.patientlibrary.httpbean.MyCollectBean;
import com.galnovik.patient.ui.fragment.home.PictureViewDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.joooonho.SelectableRoundedImageView;

import java.util.LinkedList;
import java.util.List;

public class MyCollectArticleListAdapter extends BaseQuickAdapter<MyCollectBean.DataBean, BaseViewHolder> {

    /**
     * Used for image loading and for building each row's nested grid layout manager and image
     * adapter.
     */
    private final Context context;
    /**
     * Needed only to show the picture viewer dialog when a grid image is tapped.
     */
    private final FragmentManager fragmentManager;

    public MyCollectArticleListAdapter(Context context, FragmentManager fragmentManager) {
        super(R.layout.ad_mycollect_item);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Rows are recycled, so each branch sets the visibility of both text blocks and of the grid;
     * otherwise a reused row would keep the previous item's layout.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyCollectBean.DataBean item) {
        SelectableRoundedImageView selectableRoundedImageView = helper.getView(R.id.sriv_mycollect_headimg);
        LinearLayout llMyCollectText = helper.getView(R.id.ll_mycollect_text);
        TextView viewById = helper.getView(R.id.tv_mycollect_publishtitle);
        ExpandableTextView viewById2 = helper.getView(R.id.tv_mycollect_publishcontent);

        //  提问
        RelativeLayout rlMyCollectAskText = helper.getView(R.id.ll_mycollect_ask_text);
        TextView tvMyCollectAskTitle = helper.getView(R.id.tv_mycollect_ask_title);
        TextView tvMyCollectAskAnswer = helper.getView(R.id.tv_mycollect_ask_answer);

        RecyclerView recyclerView = helper.getView(R.id.rcv_mycollect_publishimgs);

        // Only the literal "0" means an ordinary post. Any other id, for example "12", selects the
        // question-and-answer layout.
        boolean isAsk = !item.getQuestion_order_id().equals("0");   //  是否是有提问以及回答类型的数据

        // 加载发布的头像
        GlideUtils.loadAsBitmap(context, "http://www.health-site.example/xyzl/" + item.getImage(), selectableRoundedImageView);
        // The avatar path above is relative and is appended to a fixed server prefix before
        // loading.
        helper.setText(R.id.tv_mycollect_publishname, item.getRealname());
        helper.setText(R.id.tv_mycollect_publishtime, item.getPublish_time());

        // 是否是问答类型
        if (isAsk) {
            llMyCollectText.setVisibility(View.GONE);
            rlMyCollectAskText.setVisibility(View.VISIBLE);

            // The label "提问:" is passed both as the start of the text and as the search argument,
            // so the text always begins with the label it is matched against.
            CharSequence askQtextCharSequence = CommonUtils.matcherSearchTextFrist(PatientApplication.getLibaryApplication()
                    .getResources().getColor(R.color.color_0baaff), "提问: " + item.getContent(), "提问:");
            CommonUtils.setTextViewText(tvMyCollectAskTitle, askQtextCharSequence);

            CharSequence askATextCharSequence = CommonUtils.matcherSearchTextFrist(PatientApplication.getLibaryApplication()
                    .getResources().getColor(R.color.color_0baaff), "回答: " + item.getAnswer(), "回答:");
            CommonUtils.setTextViewText(tvMyCollectAskAnswer, askATextCharSequence);

            //  调整 提问 line的高度
            RelativeLayout rl_mycollect_ask_text = helper.getView(R.id.ll_mycollect_ask_text);
            View mLine_mycollect_ask = helper.getView(R.id.line_mycollect_ask);
            // The line's height must equal the block's measured height, which is not known until
            // layout, so the copy waits for the next global layout pass.
            rl_mycollect_ask_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so it runs once per bind
                    // instead of resetting the height on every later layout pass.
                    rl_mycollect_ask_text.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int measuredHeight = rl_mycollect_ask_text.getMeasuredHeight();
                    // The cast requires the line view's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLine_mycollect_ask.getLayoutParams();
                    layoutParams.height = measuredHeight;
                    mLine_mycollect_ask.setLayoutParams(layoutParams);
                }
            });
        } else {
            llMyCollectText.setVisibility(View.VISIBLE);
            rlMyCollectAskText.setVisibility(View.GONE);
            // TextUtils.isEmpty treats null as empty, so a missing title hides the view rather
            // than showing blank space.
            if (TextUtils.isEmpty(item.getTitle())) {
                viewById.setVisibility(View.GONE);
            } else {
                viewById.setVisibility(View.VISIBLE);
                CommonUtils.setTextViewText(viewById, item.getTitle());
            }

            if (TextUtils.isEmpty(item.getContent())) {
                viewById2.setVisibility(View.GONE);
            } else {
                viewById2.setVisibility(View.VISIBLE);
                viewById2.setContent(item.getContent());
            }

        }

        // 加载发布消息内容  多张图片列表
        List<MyCollectBean.DataBean.ImagesBean> images = item.getImages();
        // With a null or empty list the grid is set INVISIBLE rather than GONE, so it still takes
        // up its space in the row.
        if (images != null && images.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // Each bind creates a fresh layout manager and image adapter, so a recycled row never
            // shows another item's images.
            recyclerView.setLayoutManager(new CustomGrildeLayoutManager(context, 3));
            MyCollectImgsListAdapter imgsListAdapter = new MyCollectImgsListAdapter(context);
            imgsListAdapter.bindToRecyclerView(recyclerView);
            imgsListAdapter.setNewData(images);
            imgsListAdapter.setOnItemClickListener(omImgsClickListeneter);
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
        }

        // 添加收藏按钮的点击事件
        helper.addOnClickListener(R.id.iv_mycollect_collect);

    }


    /**
     * Created lazily on the first image tap, then reused for every later tap in any row.
     */
    private PictureViewDialogFragment pictureViewDialogFragment;

    private OnItemClickListener omImgsClickListeneter = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The adapter here is the nested grid adapter that was clicked, so its data is just
            // that row's images.
            List<MyCollectBean.DataBean.ImagesBean> data = adapter.getData();

            // Only each image's path is copied into the viewer's bean type. The list order is
            // kept, so grid positions match viewer positions: tapping the third image opens the
            // viewer at index 2.
            LinkedList<MomentsHair.DataBean.ImagesBean> mList = new LinkedList<>();
            for (MyCollectBean.DataBean.ImagesBean bean : data) {
                mList.add(new MomentsHair.DataBean.ImagesBean(bean.getPath()));
            }

            if (pictureViewDialogFragment == null)
                pictureViewDialogFragment = new PictureViewDialogFragment();
            pictureViewDialogFragment.show(mList, fragmentManager, position);
        }
    };

}
