/*
 * Binds the user's own published posts into rows. Each row shows a title with a greyed placeholder
 * when none is set, an audit status icon, the creation time, the content, the circle name, and the
 * comment and like counts. The delete icon's click goes to the adapter's child click listener for
 * the host screen to handle.
 */
package com.galnovik.patient.engine.adapter.mine;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.httpbean.MyPublishBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/*************************
 * 功能说明： 我发布的 文章列表 适配器
 *
 *************************/
public class MyPublishListAdapter extends BaseQuickAdapter<MyPublishBean.DataBean, BaseViewHolder> {

    public MyPublishListAdapter() {
        super(R.layout.ad_mypublish);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPublishBean.DataBean item) {
        String text = item.getTitle();

        // 发布标题，未设置时显示提示文字
        TextView tvMyPublishTitle = helper.getView(R.id.tv_mypublish_title);
        CommonUtils.setTextViewText(tvMyPublishTitle, text, "暂未设置标题");

        // The color follows the same emptiness test as the placeholder. An empty or null title
        // shows the placeholder in grey, and a real title shows in the darker color. Both cases
        // are set every time because rows are recycled.
        int colorTitle = TextUtils.isEmpty(text) ? PatientApplication.getLibaryApplication().getResources().getColor(R.color.color_999999): PatientApplication.getLibaryApplication()
                .getResources().getColor(R.color.color_333333);
        tvMyPublishTitle.setTextColor(colorTitle);

        // Forwarded as a child click, so deleting the post is handled by whoever registers the
        // adapter's item child click listener.
        helper.addOnClickListener(R.id.iv_mypublish_delete);

        ImageView ivMyPublishState = helper.getView(R.id.iv_mypublish_auditedstate);
        //  0审核未通过，1审核通过，其余待审核
        int imgsRes = "0".equals(item.getStatus()) ?
                R.mipmap.icon_audited_fail : "1".equals(item.getStatus()) ?
                R.mipmap.icon_audited_success : R.mipmap.icon_tobeaudited;
        // The status is compared with equals called on the literal, so a null status gets no
        // special handling and shows the pending icon.
        ivMyPublishState.setImageResource(imgsRes);

        helper.setText(R.id.tv_mypublish_time, item.getCreate_time());     //  发布时间
        helper.setText(R.id.tv_mypublish_content, item.getContent());   //  发布内容
        helper.setText(R.id.tv_mypublish_name, item.getCircle_name());      //  发布病种（或话题）
        // The counts are joined into the labels as they are, so a comment count of 5 shows as "评论
        // (5)" and a null count shows as "评论 (null)".
        helper.setText(R.id.tv_mypublish_discuss, "评论 (" + item.getComment_cnt() + ")"); //  评论数
        helper.setText(R.id.tv_mypublish_givegood, "点赞 (" + item.getLike_cnt() + ")");   // 点赞人数

    }

}
