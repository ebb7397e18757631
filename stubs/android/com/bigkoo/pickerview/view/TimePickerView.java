// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): a date dialog (framework
// DatePickerDialog) limited to the builder's range; it starts on the last picked date, else today.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
        if (startDate != null && selected.before(startDate)) {
            selected.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && selected.after(endDate)) {
            selected.setTimeInMillis(endDate.getTimeInMillis());
        }
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selected.clear();
                selected.set(year, month, dayOfMonth);
                // The DatePicker goes to the listener as v; the library passes the view given to
                // show(View).
                listener.onTimeSelect(selected.getTime(), view);
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        dialog.show();
    }
}
