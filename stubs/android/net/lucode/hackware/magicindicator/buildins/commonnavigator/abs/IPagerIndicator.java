// Stand-in for MagicIndicator (commonnavigator.abs.IPagerIndicator): the mark under the current tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The tab title views, laid out, in order. */
    void onTitlesLaidOut(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
