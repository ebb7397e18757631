/*
 * Drives a RecyclerView of picture tiles plus an "add" tile. It uses the multi-type adapter base,
 * so each MultiData row gets its layout from its own type code. Both constructors map ADD and IMG
 * to their layouts. convert loads an IMG row's image string into the tile through GlideUtils and
 * leaves ADD rows as inflated. insertItem and addItem write straight into the list kept in the
 * public field.
 */
package com.galnovik.patient.ui.activity.report.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AdImage extends BaseMultiItemQuickAdapter<AdImage.MultiData, BaseViewHolder> {

    /**
     * Only the data constructor assigns this, and it is the same list object handed to the base
     * adapter, so rows added through it are the rows the adapter reads.
     */
    public List<MultiData> list;

    public AdImage(List<MultiData> data) {
        super(data);
        list = data;
        // Maps each type code to the layout inflated for rows of that type; getItemType on each
        // row supplies the code.
        addItemType(MultiData.ADD, R.layout.ad_ring_up_add);
        addItemType(MultiData.IMG, R.layout.ad_ring_up_img);
    }

    public AdImage() {
        super(null);
        addItemType(MultiData.ADD, R.layout.ad_ring_up_add);
        addItemType(MultiData.IMG, R.layout.ad_ring_up_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiData item) {
        // getType reads the same field that getItemType returns, so this branch always matches the
        // layout already chosen for the row.
        switch (item.getType()) {
            case MultiData.IMG:
                ImageView img = helper.getView(R.id.img);
                GlideUtils.load(img.getContext(), item.getImg(), img);
                break;
            case MultiData.ADD:
                LinearLayout add_layout = helper.getView(R.id.ll_add);

                break;
            default:
                break;
        }
    }
    /**
     * Inserts at index i and shifts later rows up; i must be between 0 and the list size, or
     * List.add throws IndexOutOfBoundsException.
     */
    public void insertItem(int i,MultiData data){
        list.add(i,data);
    }
    public void addItem(MultiData data){
        list.add(data);
    }

    /**
     * Row model whose type field picks the ADD or IMG layout and whose img field is the image
     * source passed to GlideUtils.
     */
    public static class MultiData implements MultiItemEntity {

        public static final int ADD = 0;
        public static final int IMG = 1;

        private String img;
        private int type;

        public MultiData(String img, int type) {
            this.img = img;
            this.type = type;
        }


        @Override
        public int getItemType() {
            return type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

}
