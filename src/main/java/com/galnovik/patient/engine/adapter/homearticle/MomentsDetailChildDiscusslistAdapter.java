/*
 * Binds a reply to a comment into three text fields: the replier's name, the name being answered
 * and the content. The comment detail adapter creates one of these for each comment row and
 * attaches its tap handler.
 */
package com.galnovik.patient.engine.adapter.homearticle;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Describe:回复的回复列表
 */

public class MomentsDetailChildDiscusslistAdapter extends BaseQuickAdapter<MomentsHair.DataBean.ChildCommentsBean, BaseViewHolder> {

    public MomentsDetailChildDiscusslistAdapter() {
        super(R.layout.ad_moments_detail_child_discusslist);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsHair.DataBean.ChildCommentsBean item) {
        //发布人姓名
        helper.setText(R.id.ad_moments_detail_child_discusslist_name, item.getUser_name());
        //回复人姓名
        helper.setText(R.id.ad_moments_detail_child_discusslist_childname, item.getPname());
        helper.setText(R.id.ad_moments_detail_child_discusslist_content, item.getContent());
    }
}
