/*
 * Shows a full-width chooser at the bottom of the screen whose two share buttons pass the stored
 * title, description and moment id to ShareUtil. Open it through showShareDialog, since that
 * stores those values before show() and sets the window placement after it. One click listener
 * serves all three buttons.
 */
package com.galnovik.patient.patientlibrary.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galnovik.patient.patientlibrary.LibaryApplication;
import com.galnovik.patient.patientlibrary.R;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.ShareUtil;

/**
 * Bottom chooser sharing a moment to a WeChat friend or to WeChat Moments.
 */
public class ShareDialog extends Dialog {

    private String title;
    private String description;
    private String momentId;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before sharing on every button; the cancel button matches
                // neither id below, so it only closes.
                dismiss();
                int id = v.getId();
                if (id == R.id.share_dialog_friend) {
                    share(ShareUtil.WX_FRIEND);
                } else if (id == R.id.share_dialog_moments) {
                    share(ShareUtil.WX_MOMENTS);
                }
            }
        };
        findViewById(R.id.share_dialog_friend).setOnClickListener(onClickListener);
        findViewById(R.id.share_dialog_moments).setOnClickListener(onClickListener);
        findViewById(R.id.share_dialog_cancel).setOnClickListener(onClickListener);
    }

    public void showShareDialog(String title, String description, String momentId) {
        this.title = title;
        this.description = description;
        this.momentId = momentId;
        show();
        Window window = getWindow();
        // Gravity and full width are applied to the window once it is showing.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void share(int type) {
        // When getWXAPI() reports the app missing, a toast is shown and nothing is shared.
        if (!LibaryApplication.getLibaryApplication().getWXAPI().isWXAppInstalled()) {
            CommonUtils.showToast(getContext(), getContext().getString(R.string.share_dialog_no_wechat));
            return;
        }
        // The share link is WX_SHARE_URL_HOST with the moment id appended as is.
        ShareUtil.share(type, title, description, ShareUtil.WX_SHARE_URL_HOST + momentId);
    }
}
