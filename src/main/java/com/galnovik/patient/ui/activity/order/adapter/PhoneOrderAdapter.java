/*
 * Binds each phone order into the shared order-row layout: number, status, price and question
 * time. The type label is hidden, but a blue icon is still attached to it the same way as in the
 * other order lists.
 */
package com.galnovik.patient.ui.activity.order.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.PhoneOrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PhoneOrderAdapter extends BaseQuickAdapter<PhoneOrderBean.DataBean,BaseViewHolder> {


    public PhoneOrderAdapter() {
        super(R.layout.ad_order_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneOrderBean.DataBean item) {

        helper.setText(R.id.tv_orderid,item.getOrder_no())
        .setText(R.id.tv_state,item.getOrderStatus())
                .setText(R.id.tv_money,"¥"+item.getMoney());
        // This hides the type label while its view stays in the layout, so the icon set below is
        // not visible.
        helper.setVisible(R.id.tv_type,false);
        helper.setText(R.id.tv_date,item.getQuestion_time());
        TextView tvType = helper.getView(R.id.tv_type);
        Drawable drawableLeft = mContext.getResources().
                getDrawable(R.mipmap.icon_blue);
        /// 这一步必须要做,否则不会显示.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        // The bounds are set just above so that setCompoundDrawables has a size to draw the icon
        // with.
        tvType.setCompoundDrawables(drawableLeft, null, null, null);
    }
}
