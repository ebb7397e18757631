/*
 * Binds each TxtListBean into a text_list_item row: the author's name and message text as plain
 * text, plus an avatar that Glide loads from a fixed server base address joined with the item's
 * image path. The fallback drawable shown on a failed load depends on the item's type_status.
 */
package com.galnovik.patient.ui.report.adapter;

import android.content.Context;

import com.galnovik.patient.R;
import com.galnovik.patient.bean.TxtListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.joooonho.SelectableRoundedImageView;

public class TextListAdapter extends BaseQuickAdapter<TxtListBean,BaseViewHolder> {

    /**
     * Kept so convert can start Glide requests with it.
     */
    private Context context;
    public TextListAdapter(Context context) {
        super(R.layout.text_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TxtListBean item) {

        helper.setText(R.id.tv_name,item.getRealname())
                .setText(R.id.tv_content,item.getContent());

        SelectableRoundedImageView image = helper.getView(R.id.img_head);

        // type_status "1" marks a doctor, anything else a patient
        if (item.getType_status().equals("1")){
            // The two branches load the same URL and differ only in the error drawable, which
            // shows only when the load fails.
            Glide.with(context).load("http://www.clinic-server.example/"+item.getImage())
                    .error(R.mipmap.doctor_defalut).into(image);
        }else {
            Glide.with(context).load("http://www.clinic-server.example/"+item.getImage())
                    .error(R.mipmap.patient_defalut).into(image);

        }
    }
}
