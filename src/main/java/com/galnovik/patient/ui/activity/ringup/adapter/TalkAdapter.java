/*
 * Binds a chat conversation in a RecyclerView and picks one of two bubble layouts for each
 * TalkBean from its item type. For both kinds, convert sets the message text and loads the
 * sender's avatar with GlideUtils into the view ids of the layout that was inflated.
 */
package com.galnovik.patient.ui.activity.ringup.adapter;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.customview.RoundImageView;
import com.galnovik.patient.patientlibrary.httpbean.TalkBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TalkAdapter extends BaseMultiItemQuickAdapter<TalkBean, BaseViewHolder> {

    public TalkAdapter() {
        super(null);
        // 2: own message, 1: other party's message
        addItemType(2, R.layout.my_talk);
        addItemType(1, R.layout.your_talk);
    }

    @Override
    protected void convert(BaseViewHolder helper, TalkBean item) {
        // Switches on the holder's view type, so the ids looked up always belong to the layout
        // actually inflated; any other type binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.chatlist_text_other,item.getContent());
                RoundImageView img_your = helper.getView(R.id.chatlist_image_other);
                GlideUtils.load(mContext,item.getImage(),img_your);
                break;
            case 2:
                helper.setText(R.id.chatlist_text_me,item.getContent());
                RoundImageView img_me = helper.getView(R.id.chatlist_image_me);
                GlideUtils.load(mContext,item.getImage(),img_me);
                break;
            default:
                break;
        }
    }
}
