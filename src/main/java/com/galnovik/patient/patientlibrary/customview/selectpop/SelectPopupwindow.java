/*
 * A full-screen drop-down popup that lists selectable entries in a RecyclerView and inserts an
 * extra entry at the top of every list it is given. Construction inflates the layout, sizes the
 * window to the display and binds the adapter. Callers feed entries with setNewData, mark the
 * current choice with setSelectedIndex, and open the popup with show. Tapping a row hands that
 * entry to the SelectedListener, if one is set, and closes the popup.
 */
package com.galnovik.patient.patientlibrary.customview.selectpop;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galnovik.patient.patientlibrary.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.LinkedList;

/**
 * @Description 选择筛选公司框
 */
public class SelectPopupwindow extends PopupWindow {

    /**
     * The field is an Activity because the window manager and the window are read from it.
     */
    private Activity context;

    private View selectCompanyPopupwindowView;

    private SelectRecyclerViewAdapter selectRecyclerViewAdapter;

    private SelectedListener selectedListener;

    public SelectPopupwindow(Activity context) {
        super(context);
        this.context = context;
        initPopupwindow();
        initView();
    }

    private void initPopupwindow() {
        // Inflating with a null parent skips the root's layout params, so the window size set
        // below decides the popup's size.
        selectCompanyPopupwindowView = LayoutInflater.from(context).inflate(R.layout.view_select_pop_layout, null);
        //这里获取的是屏幕的宽高
        int mScreenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        //设置弹出窗体的View
        this.setContentView(selectCompanyPopupwindowView);
        //设置弹出窗体的宽度
        this.setWidth(mScreenWidth);
        //设置弹出窗体的高度
        this.setHeight(context.getWindowManager().getDefaultDisplay().getHeight());
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体可点击外部消失
        this.setOutsideTouchable(true);
        //刷新弹出窗体状态
        this.update();
        //实例化一个ColorDrawable透明颜色
        ColorDrawable dw;
        // The getColor overload that takes a theme exists only from API 23; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dw = new ColorDrawable(context.getResources().getColor(R.color.galnovik_lib_translucence, null));
        } else {
            dw = new ColorDrawable(context.getResources().getColor(R.color.galnovik_lib_translucence));
        }
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置popwindow 动画
        this.setAnimationStyle(R.style.view_select_conpany_pop_anim);
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) selectCompanyPopupwindowView.findViewById(R.id.select_popupwindow_rcv);
        //创建并设置Adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        selectRecyclerViewAdapter = new SelectRecyclerViewAdapter(R.layout.select_popupwindow_adapter_view, null);
        selectRecyclerViewAdapter.bindToRecyclerView(recyclerView);
        selectRecyclerViewAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void setNewData(LinkedList<SelectePopBean> data) {
        if (data == null) {
            // A null list is replaced so the top entry can still be inserted.
            data = new LinkedList<>();
        }
        SelectePopBean selectePopBean = new SelectePopBean("-1", "全部");
        // addFirst changes the caller's own list, so handing in the same list again inserts a
        // second top entry.
        data.addFirst(selectePopBean);
        selectRecyclerViewAdapter.setNewData(data);
    }

    public void setSelectedIndex(SelectePopBean bean) {
        selectRecyclerViewAdapter.setSelectedIndex(bean);
    }

    public void show(View layoutAll) {
        showAsDropDown(this, layoutAll, 0, 0);

        // Rebinding after showing refreshes the selection marks, because setSelectedIndex only
        // stores the choice.
        selectRecyclerViewAdapter.notifyDataSetChanged();

    }

    /**
     * android7.0对popuwindow兼容
     */
    public static void showAsDropDown(PopupWindow popup, View anchor, int xoff, int yoff) {
        // From API 24 the height is cut to the space between the anchor's visible bottom and the
        // screen bottom. For example, a 1920-pixel screen with an anchor ending at 400 gives a
        // 1520-pixel popup. Earlier versions keep the height set at construction.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popup.setHeight(height);
            popup.showAsDropDown(anchor, xoff, yoff);
        }else {
            popup.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();

        // Applies to the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }


    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (selectedListener != null) {
                selectedListener.onSelected((SelectePopBean) adapter.getData().get(position));
            }
            // The popup closes on every tap, even when no listener is set.
            dismiss();
        }

    };

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface SelectedListener {
        void onSelected(SelectePopBean bean);
    }

}
