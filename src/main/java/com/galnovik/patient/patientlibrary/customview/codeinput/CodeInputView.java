/*
 * Collects a six-digit numeric code. A transparent EditText with no cursor, stacked above a row of
 * six bordered TextViews, takes the keystrokes, and its text watcher passes each change to
 * onCodeChanged. That method stores the text as code and redraws the boxes from it. It then
 * compares the old and new text to tell the listener what was removed, added and completed. code
 * is the only state shared by the display and the callbacks.
 */
package com.galnovik.patient.patientlibrary.customview.codeinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.patient.patientlibrary.commonutils.DensityUtil;

/**
 * Six boxes for an SMS code. Digits are typed into a transparent EditText lying over the boxes
 * (its only EditText child), and each box shows one digit; the box for the next digit is
 * highlighted.
 */
public class CodeInputView extends FrameLayout {

    private static final int CODE_LENGTH = 6;
    private static final int BOX_COLOR = Color.parseColor("#dddddd");
    private static final int CURRENT_BOX_COLOR = Color.parseColor("#0baaff");

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText editText;
    private OnInputListener onInputListener;
    /**
     * Mirrors the EditText text after each change; the boxes and getInputCode read it.
     */
    private String code = "";

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int gap = DensityUtil.dip2px(context, 8);
        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // The first box has no left margin, so the 8dp gaps fall only between boxes, which
            // share the width equally by weight.
            lp.leftMargin = i == 0 ? 0 : gap;
            boxRow.addView(box, lp);
            boxes[i] = box;
        }
        addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter caps input at six characters, which keeps every index into boxes in range.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
        // Added after the box row, so it lies on top and receives the touches.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showBoxes();
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public String getInputCode() {
        return code;
    }

    /**
     * Clears the entered digits.
     */
    public void resetCode() {
        // Goes through the watcher like typing: a non-empty code reports onDelete(""), while an
        // already empty one reports nothing.
        editText.setText("");
    }

    /**
     * Reports a removal (onDelete), then every new digit (onInput with the code up to it), then
     * onComplete once six digits are entered.
     */
    private void onCodeChanged(String newCode) {
        String oldCode = code;
        // Unchanged text, such as clearing an empty field, returns before any redraw or callback.
        if (newCode.equals(oldCode)) return;
        code = newCode;
        showBoxes();
        // The boxes are redrawn even when no listener is set.
        if (onInputListener == null) return;
        int common = 0;
        while (common < oldCode.length() && common < newCode.length() && oldCode.charAt(common) == newCode.charAt(common)) {
            common++;
        }
        // With old "123" and new "193" the common prefix length is 1, so onDelete("1") fires, then
        // onInput(1, '9', "19") and onInput(2, '3', "193").
        if (newCode.length() < oldCode.length() || common < oldCode.length()) {
            onInputListener.onDelete(newCode.substring(0, common));
        }
        for (int i = common; i < newCode.length(); i++) {
            onInputListener.onInput(i, newCode.charAt(i), newCode.substring(0, i + 1));
        }
        // Fires on every change that leaves six digits, including replacing a digit in a full
        // code.
        if (newCode.length() == CODE_LENGTH) {
            onInputListener.onComplete(newCode);
        }
    }

    private void showBoxes() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(DensityUtil.dip2px(getContext(), 4));
            // The box at index code.length() is highlighted; with all six digits entered, no box
            // is.
            border.setStroke(DensityUtil.dip2px(getContext(), 1), i == code.length() ? CURRENT_BOX_COLOR : BOX_COLOR);
            boxes[i].setBackground(border);
        }
    }

    public interface OnInputListener {
        void onInput(int position, char c, String res);

        void onComplete(String content);

        void onDelete(String content);
    }
}
