/*
 * Binds each entry's text to a row and marks the row whose text matches the stored selection, by
 * selecting the label and showing the icon. The match uses text, not id. The stored selection
 * defaults to the top entry's text when nothing or null is set.
 */
package com.galnovik.patient.patientlibrary.customview.selectpop;

import android.support.annotation.Nullable;

import com.galnovik.patient.patientlibrary.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectRecyclerViewAdapter extends BaseQuickAdapter<SelectePopBean, BaseViewHolder> {

    private SelectePopBean selected = new SelectePopBean("-1", "全部");

    public SelectRecyclerViewAdapter(int layoutResId, @Nullable List<SelectePopBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectePopBean item) {
        if (item != null) {
            String selectStr = item.getSelectStr();
            helper.setText(R.id.tv_select_popupwindoe_adapter_view_name, selectStr);
            // Entries that share the same text are all marked.
            helper.getView(R.id.tv_select_popupwindoe_adapter_view_name).setSelected(selectStr.equals(selected.getSelectStr()));
            helper.setVisible(R.id.iv_select_popupwindoe_adapter, selectStr.equals(selected.getSelectStr()));
        }
    }

    public void setSelectedIndex(SelectePopBean selected) {
        this.selected = selected == null ? new SelectePopBean("-1", "全部") : selected;
    }
}
