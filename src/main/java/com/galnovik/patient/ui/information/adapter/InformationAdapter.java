/*
 * Binds each article item to one row of the infor_item layout, filling in its title, update time
 * and view count, and hides the cover image so the row is text only.
 */
package com.galnovik.patient.ui.information.adapter;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.ArticleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 公告: the article row without a cover.
 */
public class InformationAdapter extends BaseQuickAdapter<ArticleBean.DataBean, BaseViewHolder> {

    public InformationAdapter() {
        super(R.layout.infor_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_date, item.getUpdate_time());
        helper.setText(R.id.tv_click_rate, item.getView());
        helper.setGone(R.id.img_cover, false);
    }
}
