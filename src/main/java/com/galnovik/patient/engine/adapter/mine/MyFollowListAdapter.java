/*
 * Binds followed doctors into list rows. Each row shows an avatar, a name, a department, an
 * occupation and a "取消关注" button. The button's click goes to the adapter's child click listener,
 * so the host screen decides what unfollowing does for that row.
 */
package com.galnovik.patient.engine.adapter.mine;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.httpbean.MysubscribeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/*************************
 * 功能说明： 我的关注的医生
 *
 *************************/
public class MyFollowListAdapter extends BaseQuickAdapter<MysubscribeBean.DataBean, BaseViewHolder> {
    private final Context context;
    public MyFollowListAdapter(Context context ) {
        super(R.layout.ad_doctorfr_list_item);
        this.context = context;
    }

    /**
     * Called for every visible row. Every view is set on each call, so recycled rows never keep
     * data from an earlier doctor.
     */
    @Override
    protected void convert(BaseViewHolder helper, MysubscribeBean.DataBean item) {
        //        加载医生头像
        ImageView imageView = helper.getView(R.id.sriv_frdoctor_item_headimg);
        // The avatar path from the bean is relative and is prefixed with the fixed server address.
        GlideUtils.loadAsBitmap(context, "http://www.health-site.example/xyzl/"+item.getImage(), imageView);
        helper.setText(R.id.tv_frdoctor_itemdoc_name, item.getRealname());
        helper.setText(R.id.tv_frdoctor_itemdoc_post, item.getDepartment_name());
        helper.setText(R.id.tv_frdoctor_binddoc_offices, item.getOccupation());
        TextView tvFrDoctorRemoveBind = helper.getView(R.id.tv_frdoctor_item_removebind);

        // The background, text color and label are set in code on every bind, so this list always
        // shows the unfollow styling whatever the layout file sets by default.
        tvFrDoctorRemoveBind.setBackgroundResource(R.drawable.shape_fr_doctor_removebind_bg);
        tvFrDoctorRemoveBind.setTextColor(context.getResources().getColor(R.color.order_item_title_color));
        CommonUtils.setTextViewText(tvFrDoctorRemoveBind, "取消关注");

        // 添加点击事件
        helper.addOnClickListener(R.id.tv_frdoctor_item_removebind);
    }
}
