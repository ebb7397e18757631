/*
 * Binds the top-level comments on a detail screen, each with avatar, name, time, content, a reply
 * icon and a nested list of child replies. A tap on the reply icon reaches the host as
 * onPidDisBack with the comment, and a tap on a child reply reaches it as onChildDisBack with that
 * reply. When no callback is set, both kinds of tap are ignored. Each bind creates a new child
 * adapter for the nested list, so no child list state survives between binds.
 */
package com.galnovik.patient.engine.adapter.homearticle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.Itemdecoration.CustomLinearLayoutManager;
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Describe:评论适配器
 */

public class MomentsDetailDiscusslistAdapter extends BaseQuickAdapter<MomentsHair.DataBean.CommentsBean, BaseViewHolder> {


    private final Context context;
    private OnChildItemDiscussBack onChildItemDiscussBack;

    public MomentsDetailDiscusslistAdapter(Context context) {
        super(R.layout.ad_moments_detail_discusslist);
        this.context = context;
        // Registered once in the constructor. Only the reply icon, made clickable in convert
        // through addOnClickListener, reaches this handler.
        setOnItemChildClickListener(onItemChildClickListener);
    }

    /**
     * Looks the comment up by position in this adapter's data.
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (onChildItemDiscussBack != null) {
                MomentsHair.DataBean.CommentsBean commentBean = (MomentsHair.DataBean.CommentsBean) adapter.getData().get(position);
                onChildItemDiscussBack.onPidDisBack(commentBean);
            }
        }
    };

    /**
     * Every nested child adapter shares this listener. It reads the tapped child adapter's data,
     * so the reply passed on belongs to the list that was actually tapped.
     */
    private BaseQuickAdapter.OnItemClickListener onmomentsDetailChildDiscusslistChildClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MomentsHair.DataBean.ChildCommentsBean momentDetailDiscusslistChildBean = (MomentsHair.DataBean.ChildCommentsBean) adapter.getData().get(position);
            if (onChildItemDiscussBack != null) {
                onChildItemDiscussBack.onChildDisBack(momentDetailDiscusslistChildBean);
            }
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, MomentsHair.DataBean.CommentsBean item) {
        // The avatar is loaded from the user's image path appended to a fixed base URL.
        GlideUtils.loadAsBitmap(context, "http://www.media-host.example/xyzl/" + item.getUser_image(), (ImageView) helper.getView(R.id.sriv_moments_detail_discusslist_headimg));
        helper.setText(R.id.tv_moments_detail_discusslist_publishname, item.getUser_name());
        helper.setText(R.id.tv_moments_detail_discusslist_publishtime, item.getCreate_time());
        helper.setText(R.id.tv_moments_detail_discusslist_content, item.getContent());
        helper.addOnClickListener(R.id.iv_moments_detail_discusslist_discuss);
        RecyclerView rcv_moments_detail_discusslist = (RecyclerView) helper.getView(R.id.rcv_moments_detail_discusslist);
        // A new layout manager and a new child adapter are created on every bind, replacing
        // whatever the recycled row held before.
        rcv_moments_detail_discusslist.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        MomentsDetailChildDiscusslistAdapter momentsDetailChildDiscusslistAdapter = new MomentsDetailChildDiscusslistAdapter();
        momentsDetailChildDiscusslistAdapter.bindToRecyclerView(rcv_moments_detail_discusslist);
        momentsDetailChildDiscusslistAdapter.setNewData(item.getChilds());
        momentsDetailChildDiscusslistAdapter.setOnItemClickListener(onmomentsDetailChildDiscusslistChildClickListener);
    }


    public interface OnChildItemDiscussBack {

        void onPidDisBack(MomentsHair.DataBean.CommentsBean commentBean);
        void onChildDisBack(MomentsHair.DataBean.ChildCommentsBean childBean);
    }

    public void setOnChildItemDiscussBack(OnChildItemDiscussBack onChildItemDiscussBack) {
        this.onChildItemDiscussBack = onChildItemDiscussBack;
    }
}
