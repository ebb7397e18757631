/*
 * Binds each circle member to one row. A highlight background is shown when the member's user type
 * is "2" or their ease name matches the logged-in user's. The avatar is loaded from a fixed base
 * address plus the member's image path, and the real name is shown.
 */
package com.galnovik.patient.engine.adapter.homearticle;

import android.content.Context;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.httpbean.CricleInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class CircleInfoMembersAdapter extends BaseQuickAdapter<CricleInfoBean.DataBean.MembersBean,BaseViewHolder> {
    private final Context context;

    public CircleInfoMembersAdapter(Context context) {
        super(R.layout.ad_circle_info_members);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CricleInfoBean.DataBean.MembersBean item) {
        // Either test shows the background and failing both hides it, so a recycled row never
        // keeps the previous member's highlight.
        helper.setVisible(R.id.sri_circlrinfo_members_itme_bg,item.getUser_type().equals("2")||UserUtils.getUserEaseName().equals(item.getEase_name()));
        RoundedImageView headImg = helper.getView(R.id.sri_circlrinfo_members_itme_img);
        GlideUtils.loadAsBitmap(context,"http://www.medcircle.example/xyzl/" + item.getImage(),headImg);
        helper.setText(R.id.tv_circlrinfo_members_itme_name,item.getRealname());

    }
}
