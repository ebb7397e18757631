/*
 * Chat adapter that shows each TalkBean as a bubble on one side or the other. The bean's item type
 * picks the layout, and convert fills that layout's own text and avatar view ids. Own messages
 * fall back to the patient drawable and the other side's to the doctor drawable. It starts with no
 * data.
 */
package com.galnovik.patient.ui.ringup.adapter;

import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.TalkBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TalkAdapter extends BaseMultiItemQuickAdapter<TalkBean,BaseViewHolder>  {


    public TalkAdapter() {
        super(null);
        // 2: own message, 1: message from the other side
        addItemType(2,R.layout.my_talk);
        addItemType(1,R.layout.your_talk);
    }

    @Override
    protected void convert(BaseViewHolder helper, TalkBean item) {

        // The two layouts use different view ids, so each case must touch only its own ids. A type
        // other than 1 or 2 matches no case and binds nothing.
        switch (helper.getItemViewType()) {
            case 2:

                helper.setText(R.id.chatlist_text_me,item.getContent());
                RoundImageView imgme  = helper.getView(R.id.chatlist_image_me);
                // mContext is the context the base adapter holds.
                Glide.with(mContext).load(item.getImage()).error(R.mipmap.patient_defalut).into(imgme);


                break;
            case 1:
                helper.setText(R.id.chatlist_text_other,item.getContent());
                RoundImageView imageView_you  = helper.getView(R.id.chatlist_image_other);
                Glide.with(mContext).load(item.getImage()).error(R.mipmap.doctor_defalut).into(imageView_you);
                break;


        }
    }


}
