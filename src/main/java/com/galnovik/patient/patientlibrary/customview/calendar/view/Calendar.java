/*
 * Lays out 42 renderer-made DayView cells in a grid of 6 rows and 7 columns. In showDate it fills
 * them with consecutive days, starting from the Sunday on or before the first of the seed month.
 * Cells have no Day until showDate runs. Taps go to the shared listener: the date first, then the
 * month offset for filler days.
 */
package com.galnovik.patient.patientlibrary.customview.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.patient.patientlibrary.customview.calendar.component.State;
import com.galnovik.patient.patientlibrary.customview.calendar.interf.IDayRenderer;
import com.galnovik.patient.patientlibrary.customview.calendar.interf.OnSelectDateListener;
import com.galnovik.patient.patientlibrary.customview.calendar.model.CalendarDate;

/**
 * One month page: 6 weeks of 7 day cells (copies of the renderer), weeks start on Sunday, days of
 * the months around fill the first and last rows. Tapping a cell reports its date; a day of the
 * month before/after also reports the month offset.
 */
public class Calendar extends ViewGroup {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final OnSelectDateListener onSelectDateListener;
    private CalendarDate seedDate;

    private final OnClickListener onCellClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Day day = ((DayView) v).day;
            onSelectDateListener.onSelectDate(day.getDate());
            if (day.getState() == State.PAST_MONTH) {
                onSelectDateListener.onSelectOtherMonth(-1);
            } else if (day.getState() == State.NEXT_MONTH) {
                onSelectDateListener.onSelectOtherMonth(1);
            }
        }
    };

    public Calendar(Context context, OnSelectDateListener onSelectDateListener, IDayRenderer dayRenderer) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            // copy() must return a DayView, or this cast throws; each cell is a separate copy.
            DayView cell = (DayView) dayRenderer.copy();
            cell.setOnClickListener(onCellClickListener);
            addView(cell);
        }
    }

    /**
     * The date this page was built around; its month is the month shown.
     */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /**
     * Shows the month of seedDate; selectedDate (may be null) is marked SELECT when it lies in
     * that month.
     */
    public void showDate(CalendarDate seedDate, CalendarDate selectedDate) {
        this.seedDate = seedDate;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(seedDate.year, seedDate.month - 1, 1);
        // SUNDAY is 1, so lead is 0..6. A month starting on Wednesday (4) has lead 3, and the
        // first cell is the Sunday three days before the 1st.
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < getChildCount(); i++) {
            CalendarDate date = new CalendarDate(c.get(java.util.Calendar.YEAR),
                    c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            State state;
            // Filler days are told apart by position: those before the first in-month cell are
            // PAST_MONTH, the rest NEXT_MONTH.
            if (date.month != seedDate.month) {
                state = i < lead ? State.PAST_MONTH : State.NEXT_MONTH;
            } else {
                // equals on a null selectedDate is false, so every in-month day then stays
                // CURRENT_MONTH.
                state = date.equals(selectedDate) ? State.SELECT : State.CURRENT_MONTH;
            }
            ((DayView) getChildAt(i)).setDay(new Day(state, date));
            // add() rolls over month and year ends, so the 42 cells can run on past December into
            // January.
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Cells get an exact 1/7 of the width and 1/6 of the height by integer division; at 1080px
        // wide each cell is 154px and 2px stay empty on the right.
        int cellWidth = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / ROWS, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidth, cellHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / COLUMNS;
        int cellHeight = (b - t) / ROWS;
        for (int i = 0; i < getChildCount(); i++) {
            // Cell i sits in row i / 7 and column i % 7, so cell 8 is in row 1, column 1.
            int left = i % COLUMNS * cellWidth;
            int top = i / COLUMNS * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
