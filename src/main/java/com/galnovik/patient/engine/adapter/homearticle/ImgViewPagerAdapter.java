/*
 * Pages through a list of image URLs, showing each one in a zoomable photo view loaded by Picasso
 * with a default drawable as placeholder and error image. Pages removed by the pager are cached
 * and reused by the next instantiateItem call instead of being inflated again. Call setData before
 * pages are requested; until then the count is zero.
 */
package com.galnovik.patient.engine.adapter.homearticle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.customview.scaleview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

public class ImgViewPagerAdapter extends PagerAdapter{
	
    /**
     * Because destroyItem clears this list before adding to it, it holds at most one detached
     * page.
     */
    private LinkedList<View> mViewCache = new LinkedList<View>();
    private Context mContext;
	private List<String> imgRes;
	private View.OnClickListener onClickListener;
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public ImgViewPagerAdapter(Context context){
        mContext = context;
    }
    
    /**
     * Notifying after the swap makes the pager recount pages and rebuild them from the new list.
     */
    public void setData(List<String> imgRes){
        this.imgRes = imgRes;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return imgRes == null ? 0 : imgRes.size();
    }
    
    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        return arg0 == arg1;
    }
    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
    	View convertView;
    	ViewHolder viewHolder;
        // Inflates a new page only when no detached page is cached; otherwise the cached page and
        // its holder are reused.
        if(mViewCache.size() == 0){
            convertView = View.inflate(mContext,
                    R.layout.layout_viewpager_imgs, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_viewpager_guide = (com.galnovik.patient.patientlibrary.customview.scaleview.PhotoView) convertView.findViewById(R.id.iv_viewpager_img);
            convertView.setTag(viewHolder);
        }else{
        	convertView = mViewCache.removeFirst();
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is reloaded on every instantiation because a reused page still shows its
        // previous image.
        Picasso.with(mContext).load(imgRes.get(position)).error(R.drawable.img_defalut).placeholder(R.drawable.img_defalut).into(viewHolder.iv_viewpager_guide);
        // Every page gets the same click listener at creation. Set it before pages are built,
        // because pages that already exist are not updated.
        viewHolder.iv_viewpager_guide.setOnClickListener(onClickListener);
        container.addView(convertView);

        return convertView;
    } 

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if(mViewCache.size()>0){
            mViewCache.clear();
        }
        View view = (View) object;
        container.removeView(view);
        mViewCache.add(view);
    }
    private final class ViewHolder {
		private PhotoView iv_viewpager_guide;
	}

}
