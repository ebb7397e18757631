/*
 * Pager adapter for three fixed guide images, one per page, using a one-image layout.
 * instantiateItem reuses a cached detached view when one exists, and otherwise inflates a new one
 * with its holder stored in the tag. destroyItem empties the cache before storing the removed
 * view, so at most one view is ever cached.
 */
package com.galnovik.patient.engine.adapter.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovik.patient.R;

import java.util.LinkedList;

public class GuideAcViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Holds at most one detached page view, taken by the next instantiateItem.
     */
    private LinkedList<View> mViewCache = new LinkedList();
    private static final int[] guideAcPics = new int[]{R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three};

    public GuideAcViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return guideAcPics.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page key is its own view, because instantiateItem returns the view it added.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        ViewHolder holder;
        if (mViewCache.size() == 0) {
            view = View.inflate(mContext, R.layout.layout_viewpager_acguide, null);
            holder = new ViewHolder();
            holder.iv_viewpager_guide = view.findViewById(R.id.iv_viewpager_guide);
            view.setTag(holder);
        } else {
            view = mViewCache.removeFirst();
            holder = (ViewHolder) view.getTag();
        }
        // The image is always set, because a reused view still shows the previous page's picture.
        holder.iv_viewpager_guide.setImageResource(guideAcPics[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Clearing first keeps the cache at one view at most.
        if (mViewCache.size() > 0) {
            mViewCache.clear();
        }
        View view = (View) object;
        container.removeView(view);
        mViewCache.add(view);
    }

    private final class ViewHolder {
        private ImageView iv_viewpager_guide;
    }
}
