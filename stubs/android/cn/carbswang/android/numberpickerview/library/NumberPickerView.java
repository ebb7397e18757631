// Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library.NumberPickerView): a wheel
// of displayed strings (a framework NumberPicker inside); values are indexes into those strings.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

public class NumberPickerView extends FrameLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final NumberPicker picker;
    private String[] displayedValues = new String[0];

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    /** Replaces the shown strings; values become 0 .. length-1. */
    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values;
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(values.length - 1, 0));
        picker.setDisplayedValues(values.length == 0 ? null : values);
    }

    /** Selects the string at this index (no listener call). */
    public void setValue(int value) {
        picker.setValue(value);
    }

    /** The string shown for the current value, or null when there is none. */
    public String getContentByCurrValue() {
        int index = picker.getValue();
        return index >= 0 && index < displayedValues.length ? displayedValues[index] : null;
    }
}
