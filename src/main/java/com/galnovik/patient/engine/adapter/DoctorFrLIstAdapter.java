/*
 * Binds doctor list entries into rows showing the avatar, name, department and occupation, plus a
 * follow toggle. The toggle's background, colour and text depend on is_subscribe: "1" gives the
 * unfollow style, and any other value gives the follow style. Only the toggle view is registered
 * as a child click target, so the hosting screen handles follow and unfollow through the adapter's
 * child click listener.
 */
package com.galnovik.patient.engine.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.httpbean.DoctorListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DoctorFrLIstAdapter extends BaseQuickAdapter<DoctorListBean.DataBean, BaseViewHolder> {
    private final Context context;

    /**
     * The context is kept for image loading and for looking up colour resources.
     */
    public DoctorFrLIstAdapter(Context context) {
        super(R.layout.ad_doctorfr_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorListBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.sriv_frdoctor_item_headimg);
        // The avatar address is the fixed files base plus the item's image path.
        GlideUtils.loadAsBitmap(context, "http://www.sample-host.example/files/" + item.getImage(), imageView);
        helper.setText(R.id.tv_frdoctor_itemdoc_name, item.getRealname());
        helper.setText(R.id.tv_frdoctor_itemdoc_post, item.getDepartment_name());
        helper.setText(R.id.tv_frdoctor_binddoc_offices, item.getOccupation());
        TextView tvTextSign = helper.getView(R.id.tv_frdoctor_item_removebind);
        // "1" marks a doctor the user already follows. Any other value, such as "0", falls to the
        // blue follow style. Both branches set all three properties, so a recycled row never keeps
        // the previous item's look.
        if(item.getIs_subscribe().equals("1")){
            tvTextSign.setBackgroundResource(R.drawable.shape_fr_doctor_removebind_bg);
            tvTextSign.setTextColor(context.getResources().getColor(R.color.order_item_title_color));
            CommonUtils.setTextViewText(tvTextSign,"取消关注");
        }else{
            tvTextSign.setBackgroundResource(R.drawable.shape_fr_doctor_follow_bg);
            tvTextSign.setTextColor(context.getResources().getColor(R.color.blue_title));
            CommonUtils.setTextViewText(tvTextSign,"关注");
        }
        helper.addOnClickListener(R.id.tv_frdoctor_item_removebind);

    }
}
