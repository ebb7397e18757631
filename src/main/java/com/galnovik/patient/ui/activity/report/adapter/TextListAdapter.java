/*
 * Shows TxtListBean data entries in a RecyclerView, each row with the real name, the content and a
 * rounded avatar. convert sets both text fields in one chained call. It then loads the avatar as a
 * bitmap from a fixed server prefix joined to the item's image path.
 */
package com.galnovik.patient.ui.activity.report.adapter;

import android.content.Context;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.httpbean.TxtListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.joooonho.SelectableRoundedImageView;

public class TextListAdapter extends BaseQuickAdapter<TxtListBean.TxtListDataBean, BaseViewHolder> {
    private Context context;
    public TextListAdapter(Context context) {
        super(R.layout.text_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TxtListBean.TxtListDataBean item) {

        helper.setText(R.id.tv_name,item.getRealname())
                .setText(R.id.tv_content,item.getContent());
        SelectableRoundedImageView img = helper.getView(R.id.img_head);
        // getImage is treated as a path relative to the fixed prefix. A null image is concatenated
        // as the text "null".
        GlideUtils.loadAsBitmap(context,"http://www.clinic-host.example/xyzl/"+item.getImage(),img);

    }
}
