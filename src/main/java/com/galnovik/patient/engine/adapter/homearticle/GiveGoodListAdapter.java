/*
 * Binds each user in a like list to one row, showing their avatar (the user's image path appended
 * to a fixed base address) and their user name.
 */
package com.galnovik.patient.engine.adapter.homearticle;

import android.content.Context;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.httpbean.GiveGoodBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GiveGoodListAdapter extends BaseQuickAdapter<GiveGoodBean.DataBean, BaseViewHolder> {
    /**
     * Kept only to pass to the image loader on each bind.
     */
    private final Context context;

    public GiveGoodListAdapter(Context context) {
        super(R.layout.ad_givegoodlist_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiveGoodBean.DataBean item) {
        ImageView headImg = helper.getView(R.id.sriv_givegoodlist_item_headimg);
        GlideUtils.loadAsBitmap(context, "http://www.medcircle.example/xyzl/" + item.getUser_image(), headImg);
        helper.setText(R.id.tv_givegoodlist_item_name,item.getUser_name());
    }
}
