package com.galnovik.patient.engine.adapter.homearticle;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.util.DateUtils;

import java.util.Date;

/**
 * Binds one chat conversation per row. The avatar and nickname are looked up from the conversation
 * id.
 */
public class PrivateLetterAdapter extends BaseQuickAdapter<EMConversation, BaseViewHolder> {
    private final Context context;
    public PrivateLetterAdapter(Context context) {
        super(R.layout.ad_private_letter_item);
        this.context = context;
    }

    private EaseConversationList.EaseConversationListHelper cvsListHelper;

    public void setCvsListHelper(EaseConversationList.EaseConversationListHelper cvsListHelper) {
        this.cvsListHelper = cvsListHelper;
    }

    @Override
    protected void convert(BaseViewHolder helper, EMConversation item) {
        String conversationId = item.conversationId();
        ImageView imageView = helper.getView(R.id.iv_private_letter_img);
        GlideUtils.loadAsBitmap(context, UserUtils.getUserImgByImName(conversationId), imageView);
        helper.setText(R.id.tv_private_letter_name, UserUtils.getUsernicknameByImName(conversationId));

        TextView tvdigest = helper.getView(R.id.tv_private_letter_content);
        // With zero messages, the digest and time views are not set here.
        if (item.getAllMsgCount() != 0) {
            EMMessage lastMessage = item.getLastMessage();
            String content = null;
            if(cvsListHelper != null){
                content = cvsListHelper.onSetItemSecondaryText(lastMessage);
            }

            // The default digest is set first, with smileys as spans. A non-null text from the
            // helper then replaces it. With no helper set, the default digest stays.
            tvdigest.setText(EaseSmileUtils.getSmiledText(context,  EaseCommonUtils.getMessageDigest(lastMessage, context)),
                    TextView.BufferType.SPANNABLE);

            if(content != null){
                tvdigest.setText(content);
            }

            helper.setText(R.id.tv_private_letter_time, DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        }

        // Taps on the row body and the delete button are sent to the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.tv_delete);
        // Set on every bind so a recycled row shows the dot only when the unread count is above
        // zero.
        helper.setVisible(R.id.iv_private_letter_unread, item.getUnreadMsgCount() > 0);

    }
}
