// Stand-in for MagicIndicator (commonnavigator.CommonNavigator): a scrollable row of tab titles with an
// indicator drawn over it, driven by the pager events a MagicIndicator forwards.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // CommonNavigator rebuilds its titles on a new adapter and on notifyDataSetChanged; this
        // stub reads the adapter only in onAttachToMagicIndicator.
        this.adapter = adapter;
    }

    /** Holds the title views; null until the navigator is attached to a MagicIndicator. */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        titles.clear();
        Context context = getContext();
        // CommonNavigator scrolls this row to keep the selected title in view as pages change;
        // this stub never scrolls it.
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout content = new FrameLayout(context);
        scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onPageSelected(selected);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null && titleContainer != null) {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                views.add(titleContainer.getChildAt(i));
            }
            indicator.onTitlesLaidOut(views);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onLeave(i, count, positionOffset);
            } else if (i == position + 1) {
                titles.get(i).onEnter(i, count, positionOffset);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // CommonNavigator also forwards the scroll state to its indicator; this stub only
        // re-applies the selected title when the pager goes idle.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(selected);
        }
    }
}
