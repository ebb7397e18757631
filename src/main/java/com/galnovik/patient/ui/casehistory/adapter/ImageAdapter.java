/*
 * Backs a list of image cells followed by "add" button cells. Each item's type picks the cell
 * layout. An image cell loads its picture with Glide from a fixed host plus the item's img path.
 * When deletion is enabled, it shows a close icon that reports the position, id and path to the
 * registered imgdel callback. The adapter-wide type field only chooses the label on the add cell.
 */
package com.galnovik.patient.ui.casehistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.adapter.BtAdapter;
import com.galnovik.bttenlibrary.util.ViewHolder;
import com.galnovik.patient.R;
import com.bumptech.glide.Glide;

public class ImageAdapter extends BtAdapter<ImageAdapter.Item> {

    /**
     * Item.type values; getViewTypeCount returns 2, so every item type must be 0 or 1 for the
     * list's view recycling to work.
     */
    public static final int TYPE_IMG= 0;
    public static final int TYPE_BTN= 1;
    /**
     * Read on every bind, so changing it takes effect for cells drawn after the next refresh.
     */
    public boolean isEnableDel =true;
    /**
     * Chooses the add-cell label: 1 admission diagnosis, 2 lab sheet, 3 progress record, anything
     * else (including the default 0) discharge summary.
     */
    public int type;
    private imgdel imgdel;
    private onListener listener;

    public ImageAdapter(Context context) {
        super(context);
    }

    /**
     * Returns this adapter so the call can be chained after construction.
     */
    public ImageAdapter setimgdel(imgdel imgdel){
        this.imgdel = imgdel;
        return ImageAdapter.this;
    }
    public void setEnableDel(boolean bool){
        isEnableDel = bool;
    }

    public void setListener(onListener listener){
        this.listener = listener;
    }

    /**
     * The view type comes straight from each item, so recycled convertViews are only reused for
     * cells of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {

        if(getItemViewType(position) == TYPE_IMG){
            if(convertView==null)
                convertView = LayoutInflater.from(context).inflate(R.layout.ad_image_item,null);
            ImageView img = ViewHolder.get(convertView,R.id.img);
            ImageView img_close = ViewHolder.get(convertView,R.id.img_close);

            // The item's img is appended to the base URL as is, so it must be a relative path. The
            // same default drawable is shown while loading and on failure.
            Glide.with(context)
                    .load("http://www.patient-images.example/" + getItem(position).img)
                    .error(R.mipmap.img_defalut)
                    .placeholder(R.mipmap.img_defalut)
                    .into(img);

            if(isEnableDel){
                img_close.setVisibility(View.VISIBLE);
                img_close.setTag(position);
                // The callback is given the position captured when this cell was bound, plus that
                // item's id and img. Any exception thrown by the callback is caught and printed.
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            int pos  = (int) v.getTag();
                            if(imgdel !=null)
                                imgdel.delimg(position, getItem(position).id, getItem(position).img);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }else{
                img_close.setVisibility(View.GONE);
            }



        }else{
            // Button cells inflate a separate layout and show only a label, with no click handling
            // set here.
            if(convertView==null)
                convertView = LayoutInflater.from(context).inflate(R.layout.ad_image_add,null);
            TextView add_name = ViewHolder.get(convertView,R.id.add_name);
            if(type == 1){
                add_name.setText("入院诊断");
            }else if(type == 2){
                add_name.setText("检验单");
            }else if(type == 3){
                add_name.setText("病程记录");
            }else{
                add_name.setText("出院小结");
            }

        }



        return convertView;
    }

    /**
     * One cell: type is TYPE_IMG or TYPE_BTN, img is the path appended to the image host, and id
     * is handed back on deletion.
     */
    public static class Item{
        public int type;
        public String img;
        public String id;

        public Item(int type, String img, String id) {
            this.type = type;
            this.img = img;
            this.id = id;
        }
    }

    public static final int MAXCOUNT = 9;

    public interface onListener{
        void OnListener(int type, int action);
    }

    public interface imgdel{
        /**
         * action receives the list position of the image being removed.
         */
        void delimg(int action, String id, String img);
    }

}
