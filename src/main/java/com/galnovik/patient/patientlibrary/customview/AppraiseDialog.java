/*
 * Bottom sheet dialog that collects a star rating and a text comment and passes both to a
 * registered AppraiseSubmitListener. The constructor inflates the layout, blocks cancelling by
 * back press or outside touch, sets five stars and sends both button clicks to one handler. show
 * resets the rating and text each time and stretches the window across the bottom. dismiss hides
 * the soft keyboard before closing. A successful submit does not close the dialog, so closing is
 * left to the listener or the close button.
 */
package com.galnovik.patient.patientlibrary.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.patientlibrary.R;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.customview.ratingstar.RatingStarView;

public class AppraiseDialog extends Dialog {

    /**
     * Held as an Activity so closeKeyboard can get the input method service and the toasts have a
     * context.
     */
    private final Activity context;
    private final ImageView iv_dialog_appraise_close;
    private final TextView tv_dialog_appraise_subimt;
    private final RatingStarView rsv_acsendappraise_star;
    private final EditText et_dialog_appraise;
    private AppraiseSubmitListener appraiseSubmitListener;

    public AppraiseDialog(Activity context) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(R.layout.dialog_appraise);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        iv_dialog_appraise_close = findViewById(R.id.iv_dialog_appraise_close);
        tv_dialog_appraise_subimt = findViewById(R.id.tv_dialog_appraise_subimt);
        rsv_acsendappraise_star = findViewById(R.id.rsv_dialogappraise_star);
        et_dialog_appraise = findViewById(R.id.et_dialog_appraise);

        rsv_acsendappraise_star.setStarNum(5);
        initListener();
    }

    private void initListener() {
        iv_dialog_appraise_close.setOnClickListener(onClickListener);
        tv_dialog_appraise_subimt.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_dialog_appraise_close) {
                dismiss();
            } else if (id == R.id.tv_dialog_appraise_subimt) {  //提交评论
                // With no listener set, tapping submit does nothing: there is no validation, no
                // toast, and the keyboard stays open.
                if (appraiseSubmitListener != null) {
                    closeKeyboard();
                    final float starNum = rsv_acsendappraise_star.getRating();
                    // The rating is checked before the text, so a user who gave neither sees only
                    // the rating toast. Each failed check returns early and leaves the dialog open
                    // with its input kept.
                    if (starNum == 0){
                        CommonUtils.showToast(context,"请选择您的评分");
                        return;
                    }
                    final String content = et_dialog_appraise.getText().toString();
                    // A comment made only of spaces is not empty, so it passes this check.
                    if (TextUtils.isEmpty(content)){
                        CommonUtils.showToast(context , "请输入您的意见");
                        return;
                    }
                    appraiseSubmitListener.submitListener(content, starNum);
                }
            }
        }
    };

    @Override
    public void show() {
        // The fields are reset after super.show, so reopening starts with zero stars and an empty
        // box instead of the previous entry.
        super.show();
        if (rsv_acsendappraise_star!=null){
            rsv_acsendappraise_star.setRating(0);
        }
        if (et_dialog_appraise!=null){
            et_dialog_appraise.setText("");
        }
        // Layout is set on every show: BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT
        // height gives a full-width sheet whose height follows its content.
        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the EditText still has the window token that
        // closeKeyboard passes to the input method manager.
        closeKeyboard();
        super.dismiss();
    }

    private void closeKeyboard() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(et_dialog_appraise.getWindowToken(), 0);
    }

    public void setAppraiseSubmitListener(AppraiseSubmitListener appraiseSubmitListener) {
        this.appraiseSubmitListener = appraiseSubmitListener;
    }

    /**
     * 评论内容提交监听
     */
    public interface AppraiseSubmitListener {
        void submitListener(String content, float rateNum);
    }
}
