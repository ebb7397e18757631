/*
 * Binds each video order into the shared order-row layout, showing its number, status, type and
 * price. getType decides both the date text and the icon color: type 1 shows a scheduled time and
 * a blue icon. Any other type shows "立即" and a red icon.
 */
package com.galnovik.patient.ui.activity.order.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.OrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VideoOrderAdapter extends BaseQuickAdapter<OrderBean.OrderDataBean,BaseViewHolder> {


    public VideoOrderAdapter() {
        super(R.layout.ad_order_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.OrderDataBean item) {

        helper.setText(R.id.tv_orderid,item.getOrder_number())
        .setText(R.id.tv_state,item.getOrderStatus())
                .setText(R.id.tv_type,item.getOrderType())
                .setText(R.id.tv_money,"¥"+item.getMoney());
        if(item.getType() == 1){
            // The date text joins the application time, then two spaces, then start and end times
            // joined by a dash; values A, S and E give "A  S-E".
            helper.setText(R.id.tv_date,item.getApplication_time()+"  "+item.getStart_time()+"-"+item.getEnd_time());

        }else{
            helper.setText(R.id.tv_date,"立即");
        }
        TextView tvType = helper.getView(R.id.tv_type);
        // Left unassigned here because each branch below sets it, using the same type check as the
        // date text.
        Drawable drawableLeft ;
        if(item.getType() == 1){
            drawableLeft = mContext.getResources().getDrawable(R.mipmap.icon_blue);
        }else{
            drawableLeft = mContext.getResources().getDrawable(R.mipmap.ic_red);
        }
        /// 这一步必须要做,否则不会显示.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        // The bounds set on the line above are what let the chosen icon draw at its natural size.
        tvType.setCompoundDrawables(drawableLeft, null, null, null);
    }
}
