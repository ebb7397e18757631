/*
 * Binds subscribed doctors into items showing a rounded avatar and the doctor's real name. The
 * avatar is loaded through GlideUtils from the fixed files base plus the item's image path.
 */
package com.galnovik.patient.engine.adapter.home;

import android.content.Context;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.httpbean.MysubscribeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomePageCircleIndexAdapter extends BaseQuickAdapter<MysubscribeBean.DataBean, BaseViewHolder> {
    private final Context context;

    public HomePageCircleIndexAdapter(Context context) {
        super(R.layout.ad_homepage_subscribe_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MysubscribeBean.DataBean item) {
        RoundedImageView imageView = helper.getView(R.id.homeppage_subscribe_itme_img);
        // The image path is added to the base with no checks, so an empty path loads only the base
        // address.
        GlideUtils.loadAsBitmap(context, "http://www.sample-host.example/files/" + item.getImage(),imageView);
        helper.setText(R.id.homeppage_subscribe_itme_name, item.getRealname());
    }
}
