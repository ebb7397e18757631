/*
 * Binds PersonItemBean items to person_item rows, showing each item's content text and toggling a
 * marker image by its choice flag.
 */
package com.galnovik.patient.ui.activity.personal.adapter;

import android.view.View;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.PersonItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PersonItenAdapter extends BaseQuickAdapter<PersonItemBean, BaseViewHolder> {
    public PersonItenAdapter() {
        super(R.layout.person_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonItemBean item) {
        helper.setText(R.id.item_name, item.getContent());
        ImageView imageView = (ImageView) helper.getView(R.id.img_man_selected);
        // The marker is hidden when is_choice is "1" and shown for any other value; is_choice must
        // be non-null, since equals is called on it.
        if (item.getIs_choice().equals("1")) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
