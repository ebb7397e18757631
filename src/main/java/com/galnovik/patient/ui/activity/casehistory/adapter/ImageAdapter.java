/*
 * Backs a list or grid of image tiles plus an "add" tile, each row's kind coming from its
 * Item.type. Image rows load the picture from a fixed host prefix plus Item.img. When deletion is
 * enabled, an image row shows a close button that reports the row's position, id and image path to
 * the imgdel callback. The add row's caption depends on the adapter-wide type field.
 */
package com.galnovik.patient.ui.activity.casehistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.adapter.BtAdapter;
import com.galnovik.patient.patientlibrary.commonutils.ViewHolder;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;

public class ImageAdapter extends BtAdapter<ImageAdapter.Item> {
    /**
     * Receives delete clicks. While it is null, taps on the close button do nothing.
     */
    private imgdel imgdel;
    /**
     * Item.type values are returned directly as view types, so they must stay within
     * 0..getViewTypeCount()-1, which is 0 and 1 here.
     */
    public static final int TYPE_IMG = 0;
    public static final int TYPE_BTN = 1;
    public static final int MAXCOUNT = 9;
    private onListener listener;
    /**
     * Picks the add tile's caption. The values 1, 2 and 3 each have their own label, and any other
     * value falls through to the fourth label.
     */
    public int type;
    /**
     * Read on every getView call, so a change only shows on rows bound after it.
     */
    public boolean isEnableDel = true;
    /**
     * One tile. type is TYPE_IMG or TYPE_BTN, img is the path appended to the image host prefix,
     * and id is handed back on delete.
     */
    public static class Item {
        public Item(int type, String img,String id) {
            this.type = type;
            this.img = img;
            this.id = id;
        }

        public int type;
        public String img;
        public String id;
    }

    public ImageAdapter(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ImageAdapter setimgdel(imgdel imgdel){
        this.imgdel = imgdel;
        return this;
    }

    public void setEnableDel(boolean flag) {
        isEnableDel = flag;
    }

    public interface imgdel {
        void delimg(int position, String id, String imgurl);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(int position, int type);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_IMG) {
            // Since two view types are declared, a recycled convertView always has this row's
            // type, so inflating only when it is null keeps the layouts matched.
            if (converView == null) {
                converView = LayoutInflater.from(context).inflate(R.layout.ad_image_item, null);
            }
            ImageView imgView = ViewHolder.get(converView, R.id.img);
            ImageView imgViewDel = ViewHolder.get(converView, R.id.img_close);
            // The URL is the host prefix plus Item.img as stored, with no separator added.
            GlideUtils.load(context, "http://images.example/xyzl/" + getItem(position).img, imgView);
            if (isEnableDel) {
                imgViewDel.setVisibility(View.VISIBLE);
                imgViewDel.setTag(position);
                imgViewDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int pos = (int) v.getTag();
                            if (imgdel != null) {
                                // Passes the position captured when the row was bound, with id and
                                // img read from the current item at that position. Any exception
                                // in the callback is caught and printed.
                                imgdel.delimg(position, getItem(position).id,getItem(position).img);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                imgViewDel.setVisibility(View.GONE);
            }
        } else {
            if (converView == null) {
                converView = LayoutInflater.from(context).inflate(R.layout.ad_image_add, null);
            }
            TextView textView = ViewHolder.get(converView, R.id.add_name);
            // The caption is picked from type, not from the Item, so every add tile shows the same
            // text.
            if (type == 1) {
                textView.setText("入院诊断");
            } else if (type == 2) {
                textView.setText("检验单");
            } else if (type == 3) {
                textView.setText("病程记录");
            } else {
                textView.setText("出院小结");
            }
        }
        return converView;
    }
}
