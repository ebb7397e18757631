/*
 * Binds each OrderBean to one row of the ad_order_item layout for a BaseQuickAdapter list. The
 * order's type field picks both the date text and the icon drawn at the left of the type label.
 */
package com.galnovik.patient.ui.order.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.bean.OrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public OrderAdapter() {
        super(R.layout.ad_order_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper
                .setText(R.id.tv_orderid, item.getOrder_number())
                .setText(R.id.tv_state, item.getOrderStatus())
                .setText(R.id.tv_type, item.getOrderType())
                .setText(R.id.tv_money, "￥" + item.getMoney());
        // Type 1 shows the application time, two spaces, then start and end joined by a dash, e.g.
        // "D  09:00-10:00". Any other type shows a fixed label instead.
        if (item.getType() == 1) {
            helper.setText(R.id.tv_date, item.getApplication_time() + "  " + item.getStart_time() + "-" + item.getEnd_time());
        } else {
            helper.setText(R.id.tv_date, "立即");
        }
        TextView tv_type = helper.getView(R.id.tv_type);
        Drawable drawable;
        if (item.getType() == 1) {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_blue);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.ic_red);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first; left unset, the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_type.setCompoundDrawables(drawable, null, null, null);

    }
}
