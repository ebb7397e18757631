/*
 * Search box that debounces typing. Each non-empty edit restarts a 500 ms timer on a shared
 * handler; when the timer fires, the listener gets the latest text through onSearchInputSuccess.
 * Clearing the box calls onSearchInputClear at once instead. The handler is set only in
 * setSearchInputBoxListener, so typing before that setter runs schedules no search. The other
 * methods set or read the text and show or hide the soft keyboard.
 */
package com.galnovik.patient.patientlibrary.customview;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galnovik.patient.patientlibrary.R;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;

public class DoctorSearchEdBox extends RelativeLayout {

    private EditText mEt_view_searchbox;
    private Handler handler;
    /**
     * Written by afterTextChanged and read later by searchrunnable, so the runnable sends the
     * newest text, not the text at the time it was scheduled.
     */
    private String searchText;
    private DoctorSearchInputBoxListener searchInputBoxListener;

    public void setSearchInputBoxListener(DoctorSearchInputBoxListener searchInputBoxListener) {
        this.searchInputBoxListener = searchInputBoxListener;
        // Fetching the handler here makes registering a listener the step that turns on debounced
        // searching.
        handler = CommonUtils.getHandler();
    }

    public DoctorSearchEdBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.view_doctor_searchbox, this);
        initView(root);
    }

    private void initView(View root) {
        mEt_view_searchbox = root.findViewById(R.id.et_view_doctor_searchbox);
        mEt_view_searchbox.addTextChangedListener(textWatcher);
    }

    /**
     * Setting text in code also fires the TextWatcher. A non-empty value schedules a search; an
     * empty value calls onSearchInputClear.
     */
    public void setInputtext(String text) {
        mEt_view_searchbox.setText(text);
    }

    //获取输入框的信息
    public String getInputText() {
        return mEt_view_searchbox.getText().toString();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            searchText = getInputText();
            if (!TextUtils.isEmpty(searchText)) {
                if (handler != null) {
                    // Removing the pending runnable first is what debounces. If a, ab and abc are
                    // typed less than 500 ms apart, only abc is sent, 500 ms after the last key.
                    handler.removeCallbacks(searchrunnable);
                    handler.postDelayed(searchrunnable, 500);
                }
            } else {
                // Clearing is reported at once and any pending search is not removed, but
                // searchText is now empty, so that search sends nothing when it runs.
                if (searchInputBoxListener != null) {
                    searchInputBoxListener.onSearchInputClear();
                }
            }
        }
    };

    Runnable searchrunnable = new Runnable() {
        @Override
        public void run() {
            // searchText is checked again because the box may have been cleared since this run was
            // scheduled.
            if (searchInputBoxListener != null && !TextUtils.isEmpty(searchText)) {
                searchInputBoxListener.onSearchInputSuccess(searchText);
            }
        }
    };

    /**
     * 打开软键盘
     */
    public void showSoftInputFromWindow() {
        // Waits 500 ms before focusing the box and opening the keyboard. If the view is detached
        // in the meantime, the runnable still runs.
        CommonUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mEt_view_searchbox != null) {
                    mEt_view_searchbox.setFocusable(true);
                    mEt_view_searchbox.setFocusableInTouchMode(true);
                    mEt_view_searchbox.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mEt_view_searchbox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(mEt_view_searchbox, 0);
                    }
                }
            }
        }, 500);
    }

    public void hideSoftInputFromWindow() {
        if (mEt_view_searchbox != null) {
            mEt_view_searchbox.setFocusable(true);
            mEt_view_searchbox.setFocusableInTouchMode(true);
            mEt_view_searchbox.requestFocus();
            InputMethodManager immhide = (InputMethodManager) mEt_view_searchbox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (immhide != null) {
                // Hiding uses the box's window token with flags 0, after focus has been requested
                // on the box.
                immhide.hideSoftInputFromWindow(mEt_view_searchbox.getWindowToken(), 0);
            }
        }
    }

    /**
     * 搜索监听
     */
    public interface DoctorSearchInputBoxListener {
        void onSearchInputSuccess(String inputText);

        void onSearchInputClear();
    }

}
