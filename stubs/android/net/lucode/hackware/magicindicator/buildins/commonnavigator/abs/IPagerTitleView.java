// Stand-in for MagicIndicator (commonnavigator.abs.IPagerTitleView): one tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** Tab being left while scrolling; percent goes 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** Tab being entered while scrolling; percent goes 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent);
}
