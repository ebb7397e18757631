/*
 * Binds each article item into one infor_item row: the title, the formatted update time, the view
 * count and an optional cover image. The owning fragment supplies and pages the data, and this
 * adapter only draws rows.
 */
package com.galnovik.patient.ui.information.adapter;

import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.ArticleBean;
import com.galnovik.patient.utli.Utils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 文章
 */

public class ArticleAdapter extends BaseQuickAdapter<ArticleBean.DataBean,BaseViewHolder> {


    public ArticleAdapter() {
        super(R.layout.infor_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleBean.DataBean item) {

        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_date, Utils.StrToStr(item.getUpdate_time()));
        helper.setText(R.id.tv_click_rate,item.getView());
        // An empty cover path hides the image view, since setGone with false makes it gone.
        // Otherwise the view is shown and Glide loads the path appended to the fixed host, showing
        // the default picture if loading fails.
        if (item.getCover_url().equals("")) {
            helper.setGone(R.id.img_cover,false);
        }else{
            helper.setGone(R.id.img_cover,true);
            Glide.with(mContext)
                    .load("http://www.sample-site.example/" +item.getCover_url())
                    .error(R.mipmap.morenzixun)//加载失败是默认显示图片
                    .into((ImageView) helper.getView(R.id.img_cover));
        }





    }
}
