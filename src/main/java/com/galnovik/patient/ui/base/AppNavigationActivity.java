/*
 * Builds on ActivitySupport to put a shared toolbar above each screen. setContentView inflates the
 * toolbar layout, inflates the subclass layout into it, installs the combined tree and then binds
 * the toolbar views and their click listener. The left image finishes the activity by default, and
 * the right image, text and area all call actionToolRight(), an empty hook for subclasses. The
 * other methods change the title, colours, images, badge count and visibility of the bound toolbar
 * views, so they depend on setContentView having run first.
 */
package com.galnovik.patient.ui.base;

import android.content.res.ColorStateList;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;

public abstract class AppNavigationActivity extends ActivitySupport implements View.OnClickListener {

    private TextView tv_toolBar_title;
    public ImageView img_tool_left;
    private Toolbar toolbar;
    public RelativeLayout rl_tool_right;
    public ImageView img_tool_right;
    private TextView tv_right;
    public ImageView img_tool_logo;
    private LinearLayout lly_menu;

    private TextView tv_num;

    public static int POSITION_LEFT_DRAWERLAYOUT = 1;
    public static int POSITION_RIGHT_DRAWERLAYOUT = 2;

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar( Toolbar toolbar ) {
        this.toolbar = toolbar;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // 首先构建导航条文件布局
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_home_toolbar, null);
        // Inflating with the toolbar group as root makes inflate return that group, so view and
        // viewGroup are the same tree, and init finds both toolbar and content ids in it.
        View view = LayoutInflater.from(this).inflate(layoutResID, viewGroup);
        // 放入一个Activity中
        super.setContentView(viewGroup);
        init( view );
    }

    /**
     * All these ids must exist in the toolbar layout, because initToolListener() sets listeners on
     * four of the fields without null checks.
     */
    private void init( View view ) {
        tv_toolBar_title = (TextView) view.findViewById( R.id.tv_title );
        img_tool_left = (ImageView) view.findViewById( R.id.img_tool_left );
        tv_right = (TextView) view.findViewById( R.id.tv_tool_right );
        img_tool_right = (ImageView) view.findViewById( R.id.img_tool_right );
        img_tool_logo = (ImageView) view.findViewById( R.id.img_logo );
        rl_tool_right = (RelativeLayout) view.findViewById( R.id.rl_tool_right );
        tv_num = (TextView) view.findViewById( R.id.tv_num );
        toolbar = (Toolbar) view.findViewById( R.id.toolbar );
        initToolListener();
    }

    public void initToolListener() {
        img_tool_left.setOnClickListener( this );
        img_tool_right.setOnClickListener( this );
        tv_right.setOnClickListener( this );
        rl_tool_right.setOnClickListener( this );
    }

    /**
     * A subclass that overrides onClick must call super to keep the toolbar buttons working; the
     * three right-side views share one action.
     */
    @Override
    public void onClick( View view ) {
        if (view == img_tool_left) {
            actionToolLeft();
        } else if (view == img_tool_right || view == tv_right || view == rl_tool_right) {
            actionToolRight();
        }
    }

    public void actionToolLeft() {
        finish();
    }

    public void actionToolRight() {
    }

    /**
     * view显示状态
     */
    public enum ViewStatus {
        /**
         * Mapped to View.GONE, VISIBLE and INVISIBLE by setViewStatus.
         */
        VIEW_GONE,
        VIEW_VISIBILE,
        VIEW_INVISBILE
    }

    /**
     * 设置标题
     *
     * @param title 标题文本
     */
    public void setTitle( String title ) {
        // A non-empty title is set only when the title view exists; null or empty clears it to an
        // empty string.
        if (!TextUtils.isEmpty( title )) {
            if (tv_toolBar_title != null) {
                tv_toolBar_title.setText( title );
            }
        } else {
            tv_toolBar_title.setText( "" );
        }
    }

    /**
     * 设置toolbar背景
     */
    public void setToolBarBack(int color) {
        // Takes a drawable or colour resource id, not a colour value; setToolbarBackgroundColor
        // takes the colour value itself.
        toolbar.setBackgroundResource( color );
    }

    /**
     * 设置标题文本颜色
     *
     * @param color 颜色
     */
    public void setTitleTextColor( int color ) {
        if (tv_toolBar_title != null) {
            tv_toolBar_title.setTextColor( color );
        } else {
            tv_toolBar_title.setText( "" );
        }
    }

    /**
     * 设置消息的数量
     *
     * @param text 数量
     */
    public void setMessageNum( String text ) {
        // The badge and right area become visible only for a value above zero, such as "3". "0"
        // still becomes the badge text but leaves visibility as it was, and null or empty hides
        // only the badge. The text must parse as a decimal int, since Integer.valueOf throws
        // NumberFormatException otherwise.
        if (!TextUtils.isEmpty( text )) {
            if (rl_tool_right != null && tv_num != null) {

                if (Integer.valueOf( text ) > 0) {
                    rl_tool_right.setVisibility( View.VISIBLE );
                    tv_num.setVisibility( View.VISIBLE );
                }
            }
            tv_num.setText( text );
        } else {
            tv_num.setVisibility( View.GONE );
        }
    }

    /**
     * 设置右侧文本
     *
     * @param text 文本内容
     */
    public void setRightText( String text ) {
        // Empty text leaves the right text view as it was instead of hiding it; setRightSaveStatus
        // controls its visibility.
        if (!TextUtils.isEmpty( text )) {
            if (tv_right != null) {
                tv_right.setVisibility( View.VISIBLE );
            }
            tv_right.setText( text );
        }
    }

    /**
     * 设置view显示状态
     *
     * @param status 显示状态
     */
    public void setViewStatus( View view, ViewStatus status ) {
        // A null view is ignored, so the status setters do nothing before the toolbar is bound.
        if (view != null) {
            switch (status) {
                case VIEW_GONE:
                    view.setVisibility( View.GONE );
                    break;
                case VIEW_INVISBILE:
                    view.setVisibility( View.INVISIBLE );
                    break;
                case VIEW_VISIBILE:
                    view.setVisibility( View.VISIBLE );
                    break;
            }
        }
    }


    /**
     * 是否显示logo
     *
     * @param status 显示状态
     */
    public void setLogoStatus( ViewStatus status ) {
        setViewStatus( img_tool_logo, status );
    }

    /**
     * 是否显示标题文本
     *
     * @param status 标题样式
     */
    public void setTitleStatus( ViewStatus status ) {
        setViewStatus( tv_toolBar_title, status );
    }

    public void setImgLeftStatus( ViewStatus status ) {
        setViewStatus( img_tool_left, status );
    }

    public void setMessageStatus( ViewStatus status ) {
        setViewStatus( rl_tool_right, status );
    }

    public void setImageRightStatus( ViewStatus status ) {
        setViewStatus( img_tool_right, status );
    }

    public void setRightSaveStatus( ViewStatus status ) {
        setViewStatus( tv_right, status );
    }

    /**
     * 修改toolbar中ImageView的资源
     * @param resId 资源
     */
    public void setToolImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /**
     * 修改toolbar中左边ImageView的资源
     * @param resId 资源
     */
    public void setImgLeftResource(int resId) {
        // Also makes the left image visible, even if it was hidden before.
        setToolImageResource(img_tool_left, resId);
        setImgLeftStatus(ViewStatus.VIEW_VISIBILE);
    }

    /**
     * 修改toolbar中右边ImageView的资源
     * @param resId 资源
     */
    public void setImgRightResource(int resId) {
        setToolImageResource(img_tool_right, resId);
        setImageRightStatus(ViewStatus.VIEW_VISIBILE);
    }

    /**
     * 设置toolbar背景颜色
     */
    public void setToolbarBackgroundColor( int color) {
        // Applies a colour value directly; nothing happens before the toolbar is bound.
        if (toolbar != null) {
            toolbar.setBackgroundColor( color );
        }
    }


    /**
     * 设置toolbar右侧文本颜色
     */
    public void setToolBarRightTextColor( ColorStateList color) {
        // A ColorStateList lets the right text change colour with its pressed or enabled state;
        // the int overload sets one fixed colour.
        tv_right.setTextColor( color );
    }

    /**
     * 设置toolbar右侧文本颜色
     */
    public void setToolBarRightTextColor( int color) {
        tv_right.setTextColor( color );
    }


    /**
     * 设置toolbar右侧文本颜色
     */
    public void setRightTextColor( int color) {
        if (tv_right != null) {
            tv_right.setTextColor( color );
        } else {
            tv_right.setText( "" );
        }
    }

    /**
     * Empty hooks that subclasses may override.
     */
    public void actionToolMenuLeft() {
    }

    public void actionToolMenuRight() {
    }

}
