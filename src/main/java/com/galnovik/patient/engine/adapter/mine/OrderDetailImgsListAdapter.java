/*
 * Renders order-detail image cells from MomentsHair image beans, the same bean type the picture
 * viewer dialog takes. Each relative path is appended to the fixed server prefix and loaded with
 * GlideUtils.
 */
package com.galnovik.patient.engine.adapter.mine;

import android.content.Context;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OrderDetailImgsListAdapter extends BaseQuickAdapter<MomentsHair.DataBean.ImagesBean, BaseViewHolder> {
    private final Context context;

    public OrderDetailImgsListAdapter(Context context) {
        // Each cell inflates its own order-detail layout and fills only the single image view it
        // contains.
        super(R.layout.ad_orderdetail_imgs_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsHair.DataBean.ImagesBean item) {
        ImageView imageView = helper.getView(R.id.iv_order_imgs);
        GlideUtils.load(context, "http://www.health-site.example/xyzl/"+item.getPath(), imageView);
    }
}
