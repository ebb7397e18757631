/*
 * Fills one grid cell per image in the article feed by appending the image's relative path to a
 * fixed base URL and loading it through the shared Glide helper. The article adapter creates a new
 * instance for each grid it binds and attaches the tap listener itself.
 */
package com.galnovik.patient.engine.adapter.homearticle;

import android.content.Context;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Describe:图片适配器
 */

public class HomePageArtiveImgsListAdapter extends BaseQuickAdapter<MomentsHair.DataBean.ImagesBean, BaseViewHolder> {



    private final Context context;

    public HomePageArtiveImgsListAdapter(Context context) {
        super(R.layout.ad_homepage_subscribe_imgs_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsHair.DataBean.ImagesBean item) {
        GlideUtils.load(context, "http://www.media-host.example/xyzl/"+item.getPath(),(ImageView) helper.getView(R.id.iv_subscribe_imgs));
    }
}
