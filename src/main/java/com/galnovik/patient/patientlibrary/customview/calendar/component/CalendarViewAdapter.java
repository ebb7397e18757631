package com.galnovik.patient.patientlibrary.customview.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.patient.patientlibrary.customview.calendar.Utils;
import com.galnovik.patient.patientlibrary.customview.calendar.interf.IDayRenderer;
import com.galnovik.patient.patientlibrary.customview.calendar.interf.OnSelectDateListener;
import com.galnovik.patient.patientlibrary.customview.calendar.model.CalendarDate;
import com.galnovik.patient.patientlibrary.customview.calendar.view.Calendar;
import com.galnovik.patient.patientlibrary.customview.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Month pages for a MonthPager. Three Calendar pages are reused: page position p uses
 * getPagers().get(p % 3). The selected date is shared by all pages.
 */
public class CalendarViewAdapter extends PagerAdapter {

    private static final int PAGER_COUNT = 3;

    private final ArrayList<Calendar> calendars = new ArrayList<>();
    /**
     * The page position each calendar shows, -1 while it shows none.
     */
    private final int[] positions = new int[PAGER_COUNT];
    /**
     * First day of the month shown at MonthPager.CURRENT_DAY_INDEX.
     */
    private final CalendarDate currentMonth;
    private CalendarDate selectedDate = new CalendarDate();

    /**
     * Only the month type with Sunday-first weeks exists, so calendarType and weekArrayType
     * change nothing.
     */
    public CalendarViewAdapter(Context context, final OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendarType calendarType, CalendarAttr.WeekArrayType weekArrayType,
                               IDayRenderer dayRenderer) {
        currentMonth = new CalendarDate(selectedDate.year, selectedDate.month, 1);
        OnSelectDateListener pageListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                selectedDate = date;
                refreshPagers();
                onSelectDateListener.onSelectDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                onSelectDateListener.onSelectOtherMonth(offset);
            }
        };
        for (int i = 0; i < PAGER_COUNT; i++) {
            calendars.add(new Calendar(context, pageListener, dayRenderer));
            positions[i] = -1;
        }
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    /**
     * Selects date (without calling the listener) and redraws the pages.
     */
    public void notifyDataChanged(CalendarDate date) {
        selectedDate = date;
        refreshPagers();
    }

    /**
     * Day marks keyed "yyyy-M-d", read by the day renderers through Utils.loadMarkData().
     */
    public void setMarkData(HashMap<String, String> markData) {
        Utils.saveMarkData(markData);
    }

    @Override
    public void notifyDataSetChanged() {
        refreshPagers();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = position % PAGER_COUNT;
        Calendar calendar = calendars.get(index);
        // The pager may place a page before it removes the one three positions away that used
        // the same calendar.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        positions[index] = position;
        calendar.showDate(seedDate(position), selectedDate);
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int index = position % PAGER_COUNT;
        if (positions[index] == position) {
            container.removeView((View) object);
            positions[index] = -1;
        }
    }

    /**
     * The selected date when it lies in the page's month, else the first of that month.
     */
    private CalendarDate seedDate(int position) {
        CalendarDate first = currentMonth.modifyMonth(position - MonthPager.CURRENT_DAY_INDEX);
        if (selectedDate != null && selectedDate.year == first.year && selectedDate.month == first.month) {
            return selectedDate;
        }
        return first;
    }

    private void refreshPagers() {
        for (int i = 0; i < PAGER_COUNT; i++) {
            if (positions[i] >= 0) {
                calendars.get(i).showDate(seedDate(positions[i]), selectedDate);
            }
        }
    }
}
