/*
 * Binds each MessageBean row of the message list to the ad_message_item layout. Each row gets an
 * icon picked by the numeric message type, the type label, the time and the title, plus an unread
 * marker that is shown only when is_read is 0. Taps on the content area and on the right-hand area
 * go to one listener that the host registers through setOnClickMyTextView, with the message id and
 * the row's layout position; while no listener is set, taps do nothing.
 */
package com.galnovik.patient.ui.message.adapter;

import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.bean.MessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageAdapter extends BaseQuickAdapter<MessageBean,BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.ad_message_item);
    }
    /**
     * Read when a click happens, not when the row is bound, so a listener set after rows are bound
     * still receives their taps.
     */
    private onClickMyTextView onClickMyTextView;
    public void setOnClickMyTextView(onClickMyTextView onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }
    @Override
    protected void convert(final BaseViewHolder helper, final MessageBean item) {
        //按消息类型设置图标
        if(item.getType() == 1){
            helper.setBackgroundRes(R.id.img,R.mipmap.img_message_article);
        }else if(item.getType() == 2){
            helper.setBackgroundRes(R.id.img,R.mipmap.icon_notice);
        }else if(item.getType() == 3){
            helper.setBackgroundRes(R.id.img,R.mipmap.img_message_video);
        }else if(item.getType() == 4){
            helper.setBackgroundRes(R.id.img,R.mipmap.img_message_video);
        }else if(item.getType() == 5){
            helper.setBackgroundRes(R.id.img,R.mipmap.img_message_report);
        }else{
            helper.setBackgroundRes(R.id.img,R.mipmap.img_message_video);
        }
        helper.setText(R.id.tv_type, item.getStringType())
                .setText(R.id.tv_time, item.getAddtime())
                .setText(R.id.tv_content, item.getTitle());
        if(item.getIs_read() == 0){//未读消息显示标识
            helper.setVisible(R.id.img_isread,true);
        }else{
            helper.setVisible(R.id.img_isread,false);
        }
        // The layout position is read inside the click rather than captured at bind time, so it
        // reflects where the row sits when it is tapped.
        helper.setOnClickListener(R.id.content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickMyTextView != null) {
                    onClickMyTextView.myTextViewClick(item.getId(), helper.getLayoutPosition());
                }
            }
        });

        helper.setOnClickListener(R.id.right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickMyTextView != null) {
                    onClickMyTextView.myDelViewClick(item.getId(), helper.getLayoutPosition());
                }
            }
        });
    }
    /**
     * Both callbacks receive the message id as a string and the row's layout position; one serves
     * the content area, the other the delete area.
     */
    public interface onClickMyTextView{
        void myTextViewClick(String content_id,int position);
        void myDelViewClick(String content_id,int position);
    }
}
