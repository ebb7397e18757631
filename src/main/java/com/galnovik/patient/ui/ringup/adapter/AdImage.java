/*
 * Adapter for a grid of image tiles plus an "add" tile, in which MultiData's type chooses the
 * layout. ADD (0) uses ad_ring_up_add and IMG (1) uses ad_ring_up_img. convert loads IMG tiles
 * through Glide and binds nothing on the add tile. insertItem and addItem change the list given to
 * the list constructor.
 */
package com.galnovik.patient.ui.ringup.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovik.patient.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AdImage extends BaseMultiItemQuickAdapter<AdImage.MultiData,BaseViewHolder> {


    public List<MultiData> list;

    public AdImage(List<MultiData> list) {
        super(list);
        // insertItem and addItem edit this reference and call no notify method, so the view changes
        // only after the caller notifies.
        this.list = list;
        addItemType(MultiData.ADD,R.layout.ad_ring_up_add);
        addItemType(MultiData.IMG,R.layout.ad_ring_up_img);
    }

    /**
     * list stays null with this constructor, so insertItem and addItem need the list constructor.
     */
    public AdImage() {
        super(null);
        addItemType(MultiData.ADD,R.layout.ad_ring_up_add);
        addItemType(MultiData.IMG,R.layout.ad_ring_up_img);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiData item) {

        int type = item.getType();

        // Any type other than IMG takes the add-tile branch.
        if (MultiData.IMG == type){
            ImageView view  = helper.getView(R.id.img);
            // img_defalut fills the view while loading and again if the load fails.
            Glide.with(view.getContext()).load(item.getImg())
                    .placeholder(R.mipmap.img_defalut).error(R.mipmap.img_defalut)
                    .into(view);
        }else {
            LinearLayout view  = helper.getView(R.id.ll_add);

        }
    }

    /**
     * i must lie in 0..size or List.add throws IndexOutOfBoundsException. For example, with [IMG
     * a, ADD], insertItem(1, b) gives [IMG a, IMG b, ADD], which keeps the add tile last, while
     * addItem would put b after it.
     */
    public void insertItem(int i ,MultiData date){
        list.add(i,date);
    }

    public void addItem(MultiData date){
        list.add(date);
    }

    /**
     * getItemType and getType return the same field, so setType changes the layout chosen the next
     * time the row is bound.
     */
    public static class MultiData implements MultiItemEntity {
        public static final int ADD = 0;
        public static final int IMG = 1;
        private String img;
        private int type;

        public MultiData(String img, int type){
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
