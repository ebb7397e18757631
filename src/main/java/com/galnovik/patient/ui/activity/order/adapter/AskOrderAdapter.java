/*
 * Binds each question order into the shared order-row layout: number, status, type, price and
 * question time. A blue icon is placed to the left of the type label.
 */
package com.galnovik.patient.ui.activity.order.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.AskOrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AskOrderAdapter extends BaseQuickAdapter<AskOrderBean.DataBean,BaseViewHolder> {


    public AskOrderAdapter() {
        super(R.layout.ad_order_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskOrderBean.DataBean item) {

        // The price is a string concatenation, so a money value of 30 is shown as "¥30".
        helper.setText(R.id.tv_orderid,item.getOrder_no())
        .setText(R.id.tv_state,item.getOrderStatus())
                .setText(R.id.tv_type,item.getOrderType())
                .setText(R.id.tv_money,"¥"+item.getMoney());
        helper.setText(R.id.tv_date,item.getQuestion_time());
        TextView tvType = helper.getView(R.id.tv_type);
        Drawable drawableLeft = mContext.getResources().
                getDrawable(R.mipmap.icon_blue);
        /// 这一步必须要做,否则不会显示.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        // setCompoundDrawables draws the icon using the bounds set on the line above, which is why
        // that step must come first.
        tvType.setCompoundDrawables(drawableLeft, null, null, null);
    }
}
