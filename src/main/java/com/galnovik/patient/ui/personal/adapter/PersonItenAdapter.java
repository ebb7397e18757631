/*
 * Shows each PersonItemBean's content in the person_item layout and toggles a marker image from
 * its is_choice string.
 */
package com.galnovik.patient.ui.personal.adapter;

import android.view.View;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.bean.PersonItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PersonItenAdapter extends BaseQuickAdapter<PersonItemBean,BaseViewHolder>{
    public PersonItenAdapter() {
        super(R.layout.person_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonItemBean item) {
        helper.setText(R.id.item_name,item.getContent());

        ImageView view = helper.getView(R.id.img_man_selected);
        // "1" hides img_man_selected and every other value shows it; is_choice must be non-null
        // because equals is called on it.
        if (item.getIs_choice().equals("1")){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
