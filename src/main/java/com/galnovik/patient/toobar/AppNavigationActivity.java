/*
 * Base activity for screens with a custom toolbar. Each layout passed to setContentView is wrapped
 * by a ToolBarHelper, and the toolbar is installed as the support action bar. The toolbar's title,
 * logo, left and right images, right text and message views are looked up, and their clicks go to
 * the overridable actionToolLeft and actionToolRight hooks. Subclasses must call setContentView
 * first, because the setters below read the view fields it fills. The drawer helpers lock, open or
 * close drawerLayout, and do nothing while it is null.
 */
package com.galnovik.patient.toobar;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.ActivitySupport;
import com.galnovik.bttenlibrary.util.DisplayUtil;
import com.galnovik.bttenlibrary.util.LogUtil;
import com.galnovik.patient.R;

/**
 * 带自定义toolbar的Activity基类
 */
public  abstract class AppNavigationActivity extends ActivitySupport implements View.OnClickListener{

   /**
    * Values for the position argument of openMenu and closeMenu: 1 maps to Gravity.LEFT and 2 maps
    * to Gravity.RIGHT.
    */
   public static int POSITION_LEFT_DRAWERLAYOUT=1;// gravity 方向
   public static int POSITION_RIGHT_DRAWERLAYOUT=2;// gravity 方向
    /**
     * 正常使用，不带toolbar的content
     */
    public static int STYLE_CONTETN_NORAML=0;//标识
    /**
     * 带toolbar。
     */
    public static int STYLE_CONTETN_TOOLBAR=1;//标识
    /**
     * 带toolbar，还有swipMenu的弹出等
     */
    public static int STYLE_CONTETN_TOOLBARANDDRAWER=2;//标识

    //----------------------------------toolbar--------------------
    public ImageView img_tool_left,img_tool_right,img_tool_logo;
    /**
     * Clicking this container calls actionToolRight, and setMessageNum makes it visible when the
     * count is positive.
     */
    public RelativeLayout rl_tool_right;
    private LinearLayout lly_menu;
    private TextView tv_toolBar_title;
    private TextView tv_num,tv_right;
    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Assigned from the helper in setContentView, then reassigned by findViewById in
     * onCreateCustomToolBar, which initToolbar then resizes.
     */
    private Toolbar toolbar;
    /**
     * Every drawer method checks this for null first and does nothing while it is unset.
     */
    private DrawerLayout drawerLayout;
    private LinearLayout contentLayout;
    /**
     * Created in setContentView, so getContentView throws NullPointerException if it is called
     * before then.
     */
    private ToolBarHelper mToolBarHelper;
//--------------------------逻辑代码部分----------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call builds a new helper around the requested layout, so the view fields looked up
        // below always belong to the latest layout.
        mToolBarHelper=new ToolBarHelper(this,layoutResID);
        toolbar=mToolBarHelper.getToolBar();
        // This resolves to the inherited View overload, not this int override, so the wrapped view
        // is installed without recursion.
        setContentView(mToolBarHelper.getContentView());/*把 toolbar 绑定到 Activity 中*/
        setSupportActionBar(toolbar);
        // The up arrow stays off because the left image view acts as the back control.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // This must run before initToolListener, because it fills the view fields that the
        // listener setup dereferences.
        onCreateCustomToolBar(toolbar);
        initToolListener();
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 布局完成后toolbar高度才可取到
                LogUtil.e(toolbar.getHeight());
                // The listener removes itself, so the height is logged once, after the first
                // layout pass.
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
    public View getContentView(){
        return mToolBarHelper.getContentView();
    }
    /**
     * 初始化toolbar中的控件
     * @param toolbar
     */
    public void onCreateCustomToolBar(Toolbar toolbar){
        // Clearing the start and end insets lets the custom views reach the toolbar edges.
        toolbar.setContentInsetsRelative(0, 0);
        tv_toolBar_title=(TextView)findViewById(R.id.tv_title);
        img_tool_left=(ImageView)findViewById(R.id.img_tool_left);
        tv_right=(TextView)findViewById(R.id.tv_tool_right);
        img_tool_right=(ImageView)findViewById(R.id.img_tool_right);
        img_tool_logo=(ImageView)findViewById(R.id.img_logo);
        rl_tool_right=(RelativeLayout)findViewById(R.id.rl_tool_right);
        tv_num=(TextView)findViewById(R.id.tv_num);
        this.toolbar=(Toolbar)findViewById(R.id.toolbar);
        initToolbar();
    }
    /**
     * 设置沉浸式效果
     */
    private void initToolbar() {
        // The height is changed in place on the existing layout params object.
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // From KitKat on, the toolbar grows by the status bar height and is padded by the same
        // amount at the top, so its content sits below the status bar. For example, a 56-pixel
        // toolbar with a 24-pixel status bar becomes 80 pixels tall with 24 pixels of top padding.
        if (android.os.Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {
            int height= DisplayUtil.getStatusBarHeight(this);
            params.height = params.height+ height;
            toolbar.setPadding(0, height, 0,
                    0);
        }
    }
    /**
     * This needs the fields set by onCreateCustomToolBar, or setOnClickListener is called on null.
     */
    public void initToolListener(){
        img_tool_left.setOnClickListener(this);
        img_tool_right.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        rl_tool_right.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Clicked views are matched by identity against the stored fields.
        if(v==img_tool_left){// button 左侧button 点击事件
            actionToolLeft();
        }

        // Any of the three right-side views triggers the same right action.
        if(v==img_tool_right
                ||v==tv_right
                ||v==rl_tool_right){//button 右侧button 点击事件
            actionToolRight();
        }
    }
    /**
     * 默认finsh 当前页面
     */
    public void actionToolLeft(){
        // By default the left button closes the screen; subclasses override this to change it.
        finish();
    }
    public void actionToolRight(){}


    /*-----------------------对外提供方法-----------------------*/
    /**
     * 左侧菜单的点击事件，子类继承
     */
    public void actionToolMenuLeft(){
    }
    /**
     * 右侧菜单的点击事件，子类继承
     */
    public void actionToolMenuRight(){
    }

    /**
     * 设置toolbar中间title
     * @param title
     */
    public void setTitle(String title){
        // A null or empty title clears the text. Nothing happens if the title view was not found.
        if (!TextUtils.isEmpty(title)) {
            if(tv_toolBar_title!=null){
                tv_toolBar_title.setText(title);
            }
        }else if(tv_toolBar_title!=null){
            tv_toolBar_title.setText("");
        }
    }

    /**
     * 设置toolbar背景
     */
    public void setToolBarBack(int resoursId){
        toolbar.setBackgroundResource(resoursId);
    }
    /**
     * 设置title颜色
     * @param color
     */
    public void setTitleTextColor(int color){
        if(tv_toolBar_title!=null){
            tv_toolBar_title.setTextColor(color);
        }else if(tv_toolBar_title!=null){
            tv_toolBar_title.setText("");
        }
    }

    /**
     * A non-empty count always sets tv_num's text, and makes the container visible only if the
     * count parses above zero. For example, "3" shows the container with "3", while "0" sets "0"
     * without changing visibility. A non-numeric string makes Integer.valueOf throw
     * NumberFormatException. A null or empty count hides tv_num.
     */
    public void setMessageNum(String num){
        if (!TextUtils.isEmpty(num)) {
            if(rl_tool_right!=null&&tv_num!=null){
                if(Integer.valueOf(num)>0)
                    rl_tool_right.setVisibility(View.VISIBLE);
            }

            if(tv_num!=null){
                tv_num.setText(num);
            }
        }else{
            tv_num.setVisibility(View.GONE);
        }
    }
    /**
     * A null or empty string leaves the right text view unchanged.
     */
    public void setRightText(String right){
        if (!TextUtils.isEmpty(right)) {
            if(tv_right!=null){
                tv_right.setVisibility(View.VISIBLE);
            }
            tv_right.setText(right);

        }
    }
    public static enum ViewStatus {
        VIEW_GONE, VIEW_VISIBILE, VIEW_INVISBILE
    }

    /**
     * A null view, such as one missing from the inflated layout, is ignored.
     */
    public void setViewStatus(View view, ViewStatus sta) {
        if (view == null)// 没有加载出来
        {
            return;
        }
        switch (sta) {
            case VIEW_GONE:
                view.setVisibility(View.GONE);
                break;
            case VIEW_INVISBILE:
                view.setVisibility(View.INVISIBLE);
                break;
            case VIEW_VISIBILE:
                view.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    public void setLogoStatus(ViewStatus sta) {
        setViewStatus(img_tool_logo, sta);
    }
    public void setTitleStatus(ViewStatus sta) {
        setViewStatus(tv_toolBar_title, sta);
    }
    public void setImgLeftStatus(ViewStatus sta) {
        setViewStatus(img_tool_left, sta);
    }
    public void setMessageStatus(ViewStatus sta) {
        setViewStatus(rl_tool_right, sta);
    }
    public void setImageRightStatus(ViewStatus sta) {
        setViewStatus(img_tool_right, sta);
    }
    public void setRightSaveStatus(ViewStatus sta) {
        setViewStatus(tv_right, sta);
    }

    public void setToolImageResource(ImageView img,int resId) {
        img.setImageResource(resId);
    }
    /**
     * 设置左侧图片resourse
     * @param resId
     */
    public void setImgLeftResource(int resId){
        // The image is set first and then forced visible, so this also shows an icon that a status
        // setter had hidden.
        setToolImageResource(img_tool_left, resId);
        setImgLeftStatus(ViewStatus.VIEW_VISIBILE);
    }
    /**
     * 设置右侧图片resourse
     * @param resId
     */
    public void setImgRightResource(int resId){
        setToolImageResource(img_tool_right, resId);
        setImageRightStatus(ViewStatus.VIEW_VISIBILE);
    }
    /**
     * toolbar 颜色设置
     * @param color
     */
    public void setToolbarBackgroundColor(int color){
        if(toolbar!=null){
            toolbar.setBackgroundColor(color);
        }
    }
    /**
     * 设置 toobar右侧文字颜色
     * @param color
     */
    public void setToolBarRightTextColor(ColorStateList color){
        // A ColorStateList gives colours that depend on the view's state, such as pressed.
        tv_right.setTextColor(color);
    }
    public void setToolBarRightTextColor(int color){
        tv_right.setTextColor(color);
    }
    public void setRightTextColor(int color){
        if(tv_right!=null){
            tv_right.setTextColor(color);
        }else if(tv_right!=null){
            tv_right.setText("");
        }
    }

    /**
     * 禁止侧滑菜单
     */
    public void notAllowSwipMenu(){
        if(drawerLayout!=null){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
    /**
     * 允许侧滑菜单
     */
    public void allowSwipMenu(){
        if(drawerLayout!=null){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
    public boolean drawerLayouShowing(){
        // isShown reports whether the view and its ancestors are visible, not whether a drawer is
        // open.
        return drawerLayout!=null&&drawerLayout.isShown();
    }
    /**
     * 关闭侧滑菜单
     * @param position POSITION_LEFT_DRAWERLAYOUT 或 POSITION_RIGHT_DRAWERLAYOUT
     */
    public void closeMenu(int position){
        // closeDrawers runs after the side-specific close, so any position value, even 0, still
        // closes every open drawer.
        if(drawerLayout!=null){
            if(position==POSITION_LEFT_DRAWERLAYOUT){
                drawerLayout.closeDrawer(Gravity.LEFT);
            }else if(position==POSITION_RIGHT_DRAWERLAYOUT){
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            drawerLayout.closeDrawers();
        }
    }
    /**
     * 打开侧滑菜单
     * @param position POSITION_LEFT_DRAWERLAYOUT 或 POSITION_RIGHT_DRAWERLAYOUT
     */
    public void openMenu(int position){
        // Only 1 or 2 opens a drawer; any other value does nothing.
        if(drawerLayout!=null){
            if(position==POSITION_LEFT_DRAWERLAYOUT){
                drawerLayout.openDrawer(Gravity.LEFT);
            }else if(position==POSITION_RIGHT_DRAWERLAYOUT){
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        }
    }

}
