/*
 * Comment input popup shown at the bottom of a parent view; on submit it passes non-empty text to
 * a registered OnDiscussInputSubmitListener. The constructor inflates the layout, makes the popup
 * full width and focusable, resizes it when the soft keyboard opens, and sets a background colour.
 * Each show clears the text, can set a hint, and opens the keyboard after a short delay. dismiss
 * hides the keyboard first. A submit does not close the popup, so closing is left to the caller.
 */
package com.galnovik.patient.patientlibrary.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galnovik.patient.patientlibrary.LibaryApplication;
import com.galnovik.patient.patientlibrary.R;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;

/**
 * 评论输入框
 */

public class DiscussInputBox extends PopupWindow {

    private final EditText discussinput_et;
    private OnDiscussInputSubmitListener onDiscussInputSubmitListener;

    public DiscussInputBox(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_discussinputbox, null);
        //设置内容
        setContentView(view);
        //设置宽高(宽充满父窗口即可)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //软键盘弹出时调整布局大小
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Without focusable set, an EditText inside a PopupWindow cannot take keyboard input.
        setFocusable(true);
        update();
        //设置背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the getColor overload that takes a theme is used, here with a null
            // theme. Older versions use the one-argument form.
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.pop_item_content_bg_color, null)));
        } else {
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.pop_item_content_bg_color)));
        }
        discussinput_et = view.findViewById(R.id.discussinput_et);
        //提交按钮初始化
        final View discussinput_submit = view.findViewById(R.id.discussinput_submit);
        discussinput_submit.setOnClickListener(onSubmitClick);
    }

    private View.OnClickListener onSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Empty text shows a toast through the application context and stops. This check runs
            // even when no listener is set. Text made only of spaces passes.
            final String content = discussinput_et.getText().toString();
            if (TextUtils.isEmpty(content)) {
                CommonUtils.showToast(LibaryApplication.getLibaryApplication(), "请输入内容后继续");
                return;
            }
            if (onDiscussInputSubmitListener != null) {
                onDiscussInputSubmitListener.onSubmitListener(content);
            }
        }
    };

    /**
     * Text is cleared after showing, but any hint set by an earlier show(View, String) stays,
     * because this overload does not reset it.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        if (discussinput_et != null) {
            discussinput_et.setText("");
        }
        showSoftInputFromWindow();
    }

    /**
     * Sets the hint on each call, so the same popup can show a different prompt each time it
     * opens.
     */
    public void show(View parent , String hintContent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        if (discussinput_et != null) {
            discussinput_et.setText("");
            discussinput_et.setHint(hintContent);
        }
        showSoftInputFromWindow();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the EditText still has a window token
        // to pass to the input method manager.
        hideSoftInputFromWindow();
        super.dismiss();
    }

    /**
     * 打开软键盘
     */
    public void showSoftInputFromWindow() {
        // The 100 ms delay gives the popup time to attach before focus and showSoftInput are
        // requested. The runnable is not cancelled, so it still runs if the popup is dismissed
        // within that time.
        CommonUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (discussinput_et != null) {
                    discussinput_et.setFocusable(true);
                    discussinput_et.setFocusableInTouchMode(true);
                    discussinput_et.requestFocus();
                    InputMethodManager imm = (InputMethodManager) discussinput_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(discussinput_et, 0);
                    }
                }
            }
        }, 100);
    }

    public void hideSoftInputFromWindow() {
        if (discussinput_et != null) {
            // Focus is requested before hiding, and the hide call uses the EditText's window token
            // with flags 0.
            discussinput_et.setFocusable(true);
            discussinput_et.setFocusableInTouchMode(true);
            discussinput_et.requestFocus();
            InputMethodManager immhide = (InputMethodManager) discussinput_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (immhide != null) {
                immhide.hideSoftInputFromWindow(discussinput_et.getWindowToken(), 0);
            }
        }
    }

    public void setOnDiscussInputSubmitListener(OnDiscussInputSubmitListener onDiscussInputSubmitListener) {
        this.onDiscussInputSubmitListener = onDiscussInputSubmitListener;
    }

    public interface OnDiscussInputSubmitListener{
        void onSubmitListener(String content);
    }


}
