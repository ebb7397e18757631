/*
 * Loads each detail image into its cell by appending the image's relative path to a fixed base URL
 * and passing it to the shared Glide helper. The adapter has no click handling of its own; any
 * listener is attached by whoever creates it.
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
 * Describe:订阅文章图片列表适配器
 */

public class MyMomentsDetailImgsListAdapter extends BaseQuickAdapter<MomentsHair.DataBean.ImagesBean, BaseViewHolder> {

    private final Context context;

    public MyMomentsDetailImgsListAdapter(Context context) {
        super(R.layout.ad_momentsdetail_imgs_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsHair.DataBean.ImagesBean item) {
        GlideUtils.load(context, "http://www.media-host.example/xyzl/" + item.getPath(), (ImageView) helper.getView(R.id.iv_momentdetail_imgs));
    }
}
