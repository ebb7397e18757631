/*
 * Renders one line of the flattened comment list as coloured text. A top-level comment is shown as
 * name, colon and content, and a reply also names the person it answers. The names are passed to
 * the highlighting helper with the theme colour so they stand out from the content.
 */
package com.galnovik.patient.engine.adapter.homearticle;

import android.text.TextUtils;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.httpbean.HomePageArtiveCommentsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Describe:评论回复列表适配器
 */

public class HomePageArtiveCommentsListAdapter extends BaseQuickAdapter<HomePageArtiveCommentsBean, BaseViewHolder> {



    public HomePageArtiveCommentsListAdapter() {
        super(R.layout.ad_homepage_subscribe_comments_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageArtiveCommentsBean item) {
        String secondName = item.getSecondName();
        CharSequence charSequence;
        // An empty second name marks a top-level comment. Name A with content x gives "A:x", while
        // a reply to B gives "A 回复 B:x" and both names are passed for colouring.
        if (TextUtils.isEmpty(secondName)) {
            charSequence = item.getFristName() + ":" + item.getContent();
            charSequence = CommonUtils.matcherSearchTextFrist(PatientApplication.getLibaryApplication().getResources().getColor(R.color.color_448eb5), charSequence.toString(),item.getFristName());
        }else {
            charSequence = item.getFristName()+" 回复 "+ secondName+":"+ item.getContent();
            charSequence = CommonUtils.matcherSearchTextFrist(PatientApplication.getLibaryApplication().getResources().getColor(R.color.color_448eb5), charSequence.toString(),item.getFristName(),secondName);
        }
        helper.setText(R.id.tv_homepage_subsribe_comment_content, charSequence);
    }
}
