/*
 * Grid adapter for picked picture paths, holding up to nine entries plus an add placeholder at the
 * end. setNewData copies the given list into picDatas and adds an empty string when there are
 * fewer than nine pictures. convert draws that last empty item as the add icon with its delete
 * button hidden.
 */
package com.galnovik.patient.engine.adapter.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context context;
    /**
     * This is the list handed to the base class, so it is the adapter's live data.
     */
    private List<String> picDatas;

    public SelectPictureAdapter(Context context) {
        super(R.layout.ad_select_picitem);
        this.context = context;
        picDatas = new ArrayList<>();
    }

    @Override
    public void setNewData(@Nullable List<String> data) {
        picDatas.clear();
        if (data != null) {
            picDatas.addAll(data);
        }
        // 不足9张时在末尾加一个空项作为添加按钮
        if (picDatas.size() < 9) {
            picDatas.add("");
        }
        super.setNewData(picDatas);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();
        // Both checks are needed: an empty path anywhere but the last position is loaded as an
        // image and shows the delete button.
        if (TextUtils.isEmpty(item) && position == (picDatas.size() - 1)) {
            helper.setVisible(R.id.iv_delete_pic, false);
            GlideUtils.load(context, R.mipmap.icon_addpic, (ImageView) helper.getView(R.id.iv_select_pic));
        } else {
            helper.setVisible(R.id.iv_delete_pic, true);
            GlideUtils.load(context, item, (ImageView) helper.getView(R.id.iv_select_pic));
        }
        // The listener is registered on every item, the placeholder included, though its delete
        // button is hidden.
        helper.addOnClickListener(R.id.iv_delete_pic);
    }
}
