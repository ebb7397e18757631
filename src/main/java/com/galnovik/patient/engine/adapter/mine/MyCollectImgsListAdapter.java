/*
 * Renders one image cell for each collected-post image in the nested three-column grid built by
 * MyCollectArticleListAdapter.
 */
package com.galnovik.patient.engine.adapter.mine;

import android.content.Context;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.httpbean.MyCollectBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyCollectImgsListAdapter extends BaseQuickAdapter<MyCollectBean.DataBean.ImagesBean, BaseViewHolder> {
    private final Context context;

    public MyCollectImgsListAdapter(Context context) {
        super(R.layout.ad_homepage_subscribe_imgs_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectBean.DataBean.ImagesBean item) {
        ImageView imageView = helper.getView(R.id.iv_subscribe_imgs);
        // The stored path is relative; it is appended to the fixed server prefix before GlideUtils
        // loads it into the cell.
        GlideUtils.load(context, "http://www.health-site.example/xyzl/"+item.getPath(), imageView);
    }
}
