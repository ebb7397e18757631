/*
 * Binds RecyclerView rows from one shared layout that holds both an image view and an "all" block.
 * It switches between them by each Item's type instead of inflating separate layouts. convert
 * shows only the view that matches the type. It calls GlideUtils only for TYPE_IMG rows, using the
 * Context stored by the constructor.
 */
package com.galnovik.patient.ui.activity.report.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RcvAdImg extends BaseQuickAdapter<RcvAdImg.Item, BaseViewHolder> {

    private final Context context;

    public RcvAdImg(Context context) {
        super(R.layout.rcv_ad_adimg);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        ImageView imageView = helper.getView(R.id.iv_rcv_img);
        LinearLayout all_iv = helper.getView(R.id.ll_all);
        // Both visibilities are set on every bind because holders are recycled. A holder last used
        // for an image row must hide its image when reused for an "all" row. A type other than 0
        // or 1 hides both.
        helper.setVisible(R.id.ll_all, item.getType() == Item.TYPE_ALL);
        helper.setVisible(R.id.iv_rcv_img, item.getType() == Item.TYPE_IMG);
        if(item.getType() == Item.TYPE_IMG){
            GlideUtils.load(context,item.getImg(),imageView);
        }
    }

    /**
     * Row model: type picks TYPE_IMG or TYPE_ALL, and img is the source handed to GlideUtils for
     * image rows.
     */
    public static class Item {

        public static final int TYPE_IMG = 0;
        public static final int TYPE_ALL = 1;

        private int type;
        private String img;

        public Item(int type, String img) {
            this.type = type;
            this.img = img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
