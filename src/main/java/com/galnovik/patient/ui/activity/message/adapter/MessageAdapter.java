/*
 * Binds each message entry to a row of ad_message_item: it picks an icon from the entry's numeric
 * type, fills in the type label, time and title, and shows an unread marker while is_read is 0.
 * Taps on the content view and on the right-hand view go to the single registered
 * onClickMyTextView listener with the entry id and the row position, so the hosting screen decides
 * what opening or deleting means.
 */
package com.galnovik.patient.ui.activity.message.adapter;

import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.MessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageAdapter extends BaseQuickAdapter<MessageBean.MessageDataBean, BaseViewHolder> {
    public MessageAdapter() {
        super(R.layout.ad_message_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper,final MessageBean.MessageDataBean item) {

        // Types 3 and 4 and any unlisted type all use the same video icon; only 1, 2, 5 and 6 get
        // icons of their own.
        if (item.getType() == 1) {//咨询【文章】
            helper.setBackgroundRes(R.id.img, R.mipmap.img_message_article);
        } else if (item.getType() == 2) {//消息【公告】
            helper.setBackgroundRes(R.id.img, R.mipmap.icon_notice);
        } else if (item.getType() == 3) {//视频
            helper.setBackgroundRes(R.id.img, R.mipmap.img_message_video);
        }else if (item.getType() == 4) {
            helper.setBackgroundRes(R.id.img, R.mipmap.img_message_video);
        } else if (item.getType() == 5) {
            helper.setBackgroundRes(R.id.img, R.mipmap.img_message_report);
        }else if (item.getType() == 6) {
            helper.setBackgroundRes(R.id.img, R.mipmap.icon_moment_msg);
        }else{
            helper.setBackgroundRes(R.id.img, R.mipmap.img_message_video);
        }


        helper
                .setText(R.id.tv_type,item.getStringType())
                .setText(R.id.tv_time, item.getAddtime())
                .setText(R.id.tv_content, item.getTitle());

                // Rows are recycled, so visibility is set in both branches; otherwise a row reused
                // from a read entry would keep the marker state of the entry it showed before.
                if(item.getIs_read()==0){
                    helper.setVisible(R.id.img_isread,true);
                }else {
                    helper.setVisible(R.id.img_isread,false);
                }
                // The position is read when the tap happens, not at bind time, so it matches the
                // row's current place in the list. With no listener set, both taps do nothing.
                helper.setOnClickListener(R.id.content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMyTextView!= null){
                            onClickMyTextView.myTextViewClick(item.getId(),helper.getLayoutPosition());
                        }
                    }
                });
                helper.setOnClickListener(R.id.right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMyTextView!= null){
                            onClickMyTextView.myDelViewClick(item.getId(),helper.getLayoutPosition());
                        }
                    }
                });
    }
    private onClickMyTextView onClickMyTextView;
    public interface onClickMyTextView{
        void myTextViewClick(String id,int positon);
        void myDelViewClick(String id,int positon);
    }
    public void setOnClickMyTextView(MessageAdapter.onClickMyTextView onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }
}
