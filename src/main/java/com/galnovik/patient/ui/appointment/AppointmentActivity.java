/*
 * Shows a month calendar above a list of free appointment slots, and lets the user book part of a
 * slot in 10-minute steps. Choosing a day sets application_time to that date as yyyy-MM-dd and
 * reloads both the slot list (getData) and the calendar's marked days (getFreeTime). Refresh,
 * reload and booking all reuse application_time. Tapping a slot opens a full-screen dialog with
 * four number pickers, kept within the slot's start and end. Confirming posts the booking and
 * opens the recharge screen with the returned order. onSelectDateListener is built in initListener
 * and handed to the calendar adapter in initData, so it must exist before initData runs.
 */
package com.galnovik.patient.ui.appointment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.base.load.LoadManager;
import com.galnovik.bttenlibrary.base.load.OnReloadListener;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.DateUtils;
import com.galnovik.bttenlibrary.util.DensityUtil;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.application.MyApplication;
import com.galnovik.patient.bean.AppointmentOrderBean;
import com.galnovik.patient.bean.FreeTimeBean;
import com.galnovik.patient.bean.TimeBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.appointment.adapter.AppointmentAdapter;
import com.galnovik.patient.ui.wallet.RechargeTwoActivity;
import com.galnovik.patient.view.CustomDayView;
import com.galnovik.patient.view.MyDecoration;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AppointmentActivity extends AppNavigationActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound by ButterKnife.bind in initView, so it is null until then.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    /**
     * Header-capable list adapter; its data supplies the slot a tapped row refers to.
     */
    private AppointmentAdapter adapter;
    /**
     * Last slot list returned by getFreetimeAll, replaced whole on each success.
     */
    private ArrayList<FreeTimeBean> data;
    /**
     * Switches the root view between loading, success and failure states around getData.
     */
    private LoadManager load;

    /**
     * Calendar header views, looked up by hand from the inflated head layout rather than bound.
     */
    ImageView imgLastMonth;
    TextView tvMonth;
    ImageView imgNextMonth;
    MonthPager calendarView;
    /**
     * Dialog pickers for start/end hour and minute. They are reassigned each time a dialog is
     * built, and their listeners read one another.
     */
    private NumberPickerView starthour, endhour, startmin, endmin;
    private View head;

    private CalendarViewAdapter calendarAdapter;
    /**
     * Month currently selected or paged to, used for the month title.
     */
    private CalendarDate currentDate;

    private OnSelectDateListener onSelectDateListener;
    /**
     * Pages taken from the calendar adapter on each page change, indexed modulo their count.
     */
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    /**
     * Set once the first layout pass has pushed today's date into the calendar adapter.
     */
    private boolean initiated = false;

    /**
     * application_time is the selected day as yyyy-MM-dd and is the date used by refresh, reload
     * and booking.
     */
    public String currentday, currentmonth, currentyear, application_time;
    /**
     * Marked days keyed as yyyy-M-d. It is only added to, never cleared, so marks from months
     * viewed earlier stay.
     */
    private HashMap<String, String> markData;
    /**
     * Chinese numerals for months 1 to 12, read by formatInteger at index month minus one.
     */
    String[] numArray = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bespeak;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The calendar lives in a separate head view that initData adds as the list header, so it
        // scrolls with the slots.
        head = View.inflate(this, R.layout.ac_calendar_head, null);
        imgLastMonth = (ImageView) head.findViewById(R.id.img_last_month);
        tvMonth = (TextView) head.findViewById(R.id.tv_month);
        imgNextMonth = (ImageView) head.findViewById(R.id.img_next_month);
        calendarView = (MonthPager) head.findViewById(R.id.calendar_view);
        // Fixes the month pager at 270dp converted to pixels for this screen's density.
        calendarView.setViewHeight(DensityUtil.dip2px(this, 270));
        adapter = new AppointmentAdapter();
        load = new LoadManager(recyclerView.getRootView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads for the last chosen date, so coming back from another screen shows that day
        // again. The doctor id here comes from the stored "did" preference.
        getData(application_time, SharePreferenceUtils.getValueByString("did"));
        getFreeTime(application_time);
    }

    @Override
    protected void initListener() {
        // The global layout callback fires on every layout pass. The initiated flag lets today's
        // date reach the calendar adapter only once, after the pager has been laid out.
        calendarView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (!initiated) {
                            CalendarDate today = new CalendarDate();
                            calendarAdapter.notifyDataChanged(today);
                            initiated = true;
                        }
                    }
                });

        imgLastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page back. The page change listener then updates the month title and
                // the marks.
                calendarView.setCurrentItem(calendarView.getCurrentPosition() - 1);
            }
        });

        imgNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.setCurrentItem(calendarView.getCurrentPosition() + 1);
            }
        });
        refresh.setOnRefreshListener(this);
        // A row tap passes its position, which createAndShowDialog uses to read that slot from the
        // adapter's data.
        adapter.setListener(new AppointmentAdapter.onListener() {
            @Override
            public void OnListener(int pos) {
                createAndShowDialog(pos);
            }
        });
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                // Updates currentDate and the month title before the date fields below are
                // rebuilt.
                refreshClickDate(date);

                currentday = date.getDay() + "";
                currentmonth = date.getMonth() + "";
                currentyear = date.getYear() + "";
                // Pads single digits so the date string matches yyyy-MM-dd. For example, month 3
                // becomes "03" and day 7 becomes "07".
                if (Integer.parseInt(currentmonth) < 10) {
                    currentmonth = "0" + currentmonth;
                }
                if (Integer.parseInt(currentday) < 10) {
                    currentday = "0" + currentday;
                }
                // Stored first so that later refreshes, reloads and addTime use this day.
                application_time = currentyear + "-" + currentmonth + "-" + currentday;
                getFreeTime(currentyear + "-" + currentmonth + "-" + currentday);
                getData(currentyear + "-" + currentmonth + "-" + currentday, SharePreferenceUtils.getValueByString("did"));
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示刷新成上一个月数据 ， 1表示刷新成下一个月数据
                calendarView.selectOtherMonth(offset);
            }
        };
    }

    @Override
    protected void initData() {
        setTitle("预约");
        markData = new HashMap<>();
        // The header is added after the adapter is set, and initCurrentDate runs before
        // initCalendarView, since both need tvMonth from initView.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(DensityUtil.dip2px(this, 10)));
        adapter.addHeaderView(head);
        initCurrentDate();
        initCalendarView();
    }

    private void addData() {

        // Formats today as zero-padded yyyy-MM-dd, the same shape onSelectDate builds. It seeds
        // application_time and loads today's slots with the logged-in doctor id.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        application_time = str;
        getFreeTime(str);
        getData(str, MyApplication.getInstance().getmLoginBean().getDoctor_id());
    }

    private void getData(String date, String did) {
        // On success the whole list is replaced and the spinner stopped. On failure a reload
        // option retries with application_time and the stored "did", not the arguments of the
        // failed call.
        HttpManager.getFreetimeAll(date, did, new CallBackData<ArrayList<FreeTimeBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<FreeTimeBean>> t) {
                data = t.getData();
                load.loadSuccess();
                refresh.setRefreshing(false);
                adapter.setNewData(data);
            }

            @Override
            public void onFail(String failMsg) {
                refresh.setRefreshing(false);
                load.loadFail(new OnReloadListener() {
                    @Override
                    public void onReload() {
                        load.loadding();
                        getData(application_time, SharePreferenceUtils.getValueByString("did"));
                    }
                });
            }
        });
    }

    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        // formatInteger expects 1 to 12, and the label is that numeral followed by the month
        // character.
        tvMonth.setText(formatInteger(date.getMonth()) + "月");
    }


    private void initCurrentDate() {
        // A CalendarDate built with no arguments is used as today, matching the global layout
        // callback.
        currentDate = new CalendarDate();
        tvMonth.setText(formatInteger(currentDate.getMonth()) + "月");
        addData();
    }

    private void initCalendarView() {
        CustomDayView customDayView = new CustomDayView(this, R.layout.custom_day);
        // Month view with weeks starting on Sunday, drawing days with CustomDayView.
        // onSelectDateListener must already be assigned by initListener, or taps go to a null
        // listener.
        calendarAdapter = new CalendarViewAdapter(
                this,
                onSelectDateListener,
                CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Sunday,
                customDayView);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        application_time = str;
        // Loads marks for today's month. The callback writes into calendarAdapter, which is
        // assigned just above.
        getFreeTime(str);
        initMonthPager();
    }


    /**
     * 初始化monthPager，MonthPager继承自ViewPager
     */
    private void initMonthPager() {
        calendarView.setAdapter(calendarAdapter);
        // CURRENT_DAY_INDEX is the page holding today's month, so the pager opens there.
        calendarView.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        calendarView.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Alpha is 1 minus the page's distance from centre: 1 at position 0, 0.5 at ±0.5,
                // 0 at ±1. The square root keeps it brighter mid-swipe, giving about 0.71 at ±0.5.
                float alpha = 0 + (1 - Math.abs(position)) * (1 - 0);
                page.setAlpha((float) Math.sqrt(alpha));
            }
        });
        calendarView.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentCalendars = calendarAdapter.getPagers();
                // The adapter keeps a small set of reused pages, so the pager position is taken
                // modulo their count to find the visible one.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    tvMonth.setText(formatInteger(date.getMonth()) + "月");
                    // Only the marks are reloaded on a swipe. application_time and the slot list
                    // keep the selected day. The seed date's text is normalised to yyyy-MM-dd when
                    // it parses, and passed as is when it does not.
                    getFreeTime(StrToDate(currentDate.toString()));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //修改对话框
    private void createAndShowDialog(final int pos) {
//创建带有自定义View的全屏对话框
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_model_edit, null);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        starthour = (NumberPickerView) view.findViewById(R.id.starthour);
        startmin = (NumberPickerView) view.findViewById(R.id.startmin);
        endhour = (NumberPickerView) view.findViewById(R.id.endhour);
        endmin = (NumberPickerView) view.findViewById(R.id.endmin);
        // Slot times are "HH:mm" strings. Hour and minute are split on ":" and parsed, and a
        // missing part throws before the dialog is shown.
        String[] stime1 = adapter.getData().get(pos).getStart_time().split(":");
        String[] endtime1 = adapter.getData().get(pos).getEnd_time().split(":");

        final int shour = Integer.valueOf(stime1[0]);
        final int ehour = Integer.valueOf(endtime1[0]);
        final int smin = Integer.valueOf(stime1[1]);
        final int emin = Integer.valueOf(endtime1[1]);
        // Fixed bounds of the tapped slot, captured for the picker listeners. The pickers show
        // text, so listeners parse getContentByCurrValue for real numbers, while setValue takes an
        // index into the list.
        final int minshour = shour;
        final int minsmin = smin;
        final int maxehour = ehour;
        final int maxemin = emin;
        starthour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                int s_hour = Integer.parseInt(picker.getContentByCurrValue());
                int e_hour = Integer.parseInt(endhour.getContentByCurrValue());
                int s_min = Integer.parseInt(startmin.getContentByCurrValue());
                int e_min = Integer.parseInt(endmin.getContentByCurrValue());
                // When the start hour is the slot's first hour, start minutes run from the slot's
                // own minute to 50. The index keeps the chosen minute: with minsmin 20 and s_min
                // 40, the index is (40−20)/10 = 2, which shows "40". End hour begins at the start
                // hour and end minutes begin 10 later.
                if (s_hour == minshour) {
                    // If the slot starts at :50, no other start minute exists, so the end hour
                    // must start one hour later with minutes from 00.
                    if (minsmin == 50) {
                        setMinData(startmin, 50, 50, 0);
                        setHourData(endhour, s_hour + 1, maxehour, 0);
                        setMinData(endmin, 0, 50, 0);
                    } else {
                        setMinData(startmin, minsmin, 50, Math.max(s_min - minsmin, 0) / 10);
                        setHourData(endhour, s_hour, maxehour, 0);
                        setMinData(endmin, minsmin + 10, 50, 0);
                    }
                } else if (s_hour == minshour && s_hour == maxehour) { //开始就是第一个时间，结束就是最后一个
                    setHourData(endhour, s_hour, maxehour, 0);
                    setMinData(startmin, s_min, e_min, s_min / 10);
                    setMinData(endmin, s_min + 10, e_min, 0);
                } else if (s_hour + 1 == maxehour) {
                    if (s_min == 50) {
                        setHourData(endhour, s_hour + 1, maxehour, 0);
                        setMinData(endmin, 0, maxemin, 0);
                    } else {
                        setHourData(endhour, s_hour, maxehour, 0);
                        setMinData(endmin, s_min + 10, 50, 0);
                    }
                } else if (s_hour == maxehour) {
                    if (s_min >= maxemin) {
                        setHourData(endhour, maxehour, maxehour, 0);
                        setMinData(startmin, 0, maxemin - 10, 0);
                        setMinData(endmin, 10, maxemin, 0);
                    } else {
                        setHourData(endhour, s_hour, maxehour, 0);
                        setMinData(startmin, 0, maxemin - 10, s_min / 10);
                        setMinData(endmin, s_min + 10, maxemin, 0);
                    }
                } else {
                    // A middle hour allows every start minute. Index s_min/10 fits because the
                    // list starts at 00, for example 30 gives index 3. The end follows 10 minutes
                    // later, or the next hour at :00 when the start is :50.
                    if (s_min == 50) {
                        setHourData(endhour, s_hour + 1, maxehour, 0);
                        setMinData(startmin, 0, 50, s_min / 10);
                        setMinData(endmin, 0, 50, 0);
                    } else {
                        setHourData(endhour, s_hour, maxehour, 0);
                        setMinData(startmin, 0, 50, s_min / 10);
                        setMinData(endmin, s_min + 10, 50, 0);
                    }
                }
            }
        });
        startmin.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                int s_hour = Integer.parseInt(starthour.getContentByCurrValue());
                int e_hour = Integer.parseInt(endhour.getContentByCurrValue());
                int s_min = Integer.parseInt(picker.getContentByCurrValue());
                int e_min = Integer.parseInt(endmin.getContentByCurrValue());
                // The same ranges as the start-hour listener, rebuilt when only the start minute
                // changes. This first branch is for a start in the slot's first hour with at least
                // one full hour before the final hour.
                if (s_hour == minshour && s_hour + 1 != maxehour && s_hour != maxehour) {
                    if (s_min == 50) {
                        setHourData(endhour, s_hour + 1, maxehour, 0);
                        // When the start hour is 20, the next hour's end minutes shrink to the
                        // single entry 00.
                        if (s_hour == 20) {
                            setMinData(endmin, 0, 0, 0);
                        } else {
                            setMinData(endmin, 0, 50, 0);
                        }
                    } else {
                        setHourData(endhour, s_hour, maxehour, 0);
                        setMinData(endmin, s_min + 10, 50, 0);
                    }
                } else if (s_hour == minshour && s_hour == maxehour) { //开始就是第一个时间，结束就是最后一个
                    setHourData(endhour, s_hour, maxehour, 0);
                    setMinData(endmin, s_min + 10, maxemin, 0);
                } else if (s_hour + 1 == maxehour) {
                    if (s_min == 50) {
                        setHourData(endhour, s_hour + 1, maxehour, 0);
                        setMinData(endmin, 0, maxemin, 0);
                    } else {
                        setHourData(endhour, s_hour, maxehour, 0);
                        setMinData(endmin, s_min + 10, 50, 0);
                    }
                } else if (s_hour == maxehour) {
                    if (s_min >= maxemin) {
                        setHourData(endhour, maxehour, maxehour, 0);
                        setMinData(startmin, 0, maxemin - 10, 0);
                        setMinData(endmin, 10, maxemin, 0);
                    } else {
                        setHourData(endhour, s_hour, maxehour, 0);
                        setMinData(startmin, 0, maxemin - 10, s_min / 10);
                        setMinData(endmin, s_min + 10, maxemin, 0);
                    }
                } else {
                    if (s_min == 50) {
                        setHourData(endhour, s_hour + 1, maxehour, 0);
                        setMinData(startmin, 0, 50, s_min / 10);
                        setMinData(endmin, 0, 50, 0);
                    } else {
                        setHourData(endhour, s_hour, maxehour, 0);
                        setMinData(startmin, 0, 50, s_min / 10);
                        setMinData(endmin, s_min + 10, 50, 0);
                    }
                }
            }
        });

        endhour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                int s_hour = Integer.parseInt(starthour.getContentByCurrValue());
                int e_hour = Integer.parseInt(picker.getContentByCurrValue());
                int s_min = Integer.parseInt(startmin.getContentByCurrValue());
                int e_min = Integer.parseInt(endmin.getContentByCurrValue());


                // When the end hour reaches the slot's last hour, end minutes are capped at the
                // slot's end minute. If the chosen minute is past that cap, the list restarts at
                // 10 after the start (same hour as the start) or at 00 (later hour) and resets to
                // its first entry.
                if (e_hour == maxehour) {
                    if (e_min > maxemin) {
                        if (s_hour == e_hour) {
                            setMinData(endmin, s_min + 10, maxemin, 0);
                        } else {
                            setMinData(endmin, 0, maxemin, 0);
                        }
                    } else {
                        setMinData(endmin, 0, maxemin, e_min / 10);
                    }
                } else {
                    if (s_hour == e_hour) {
                        // In the start's own hour the list begins at the start minute, and index 1
                        // selects the value 10 minutes after it.
                        setMinData(endmin, s_min, 50, 1);
                    } else {
                        // Otherwise the list is 00 to 50 and e_min/10 keeps the current minute
                        // selected.
                        setMinData(endmin, 0, 50, e_min / 10);
                    }
                }

            }
        });

        endmin.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                int s_hour = Integer.parseInt(starthour.getContentByCurrValue());
                int e_hour = Integer.parseInt(endhour.getContentByCurrValue());
                int s_min = Integer.parseInt(startmin.getContentByCurrValue());
                int e_min = Integer.parseInt(picker.getContentByCurrValue());
            }
        });


        // Sets each picker's initial range from the slot. This runs after the listeners are
        // attached and before the dialog is shown.
        initTime(adapter.getData().get(pos).getStart_time(), adapter.getData().get(pos).getEnd_time());

        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        // Not cancelable, so only the close icon or a valid confirm dismisses it. The dialog is
        // stored as each button's tag so the click handlers can reach it.
        Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        img_close.setTag(dialog);
        tv_confirm.setTag(dialog);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Dialog dialog = (Dialog) view.getTag();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Dialog dialog = (Dialog) view.getTag();

                    // Booking is sent only when isDateError reports no error for the chosen start
                    // and end as HH:mm. Otherwise a toast asks for a proper time range and the
                    // dialog stays open.
                    if (!DateUtils.isDateError(starthour.getContentByCurrValue() + ":" + startmin.getContentByCurrValue(),
                            endhour.getContentByCurrValue() + ":" + endmin.getContentByCurrValue(), "HH:mm")) {
                        // The booking uses the tapped slot's id and the picker text, for example
                        // "9" and "30" give "9:30".
                        addTime(adapter.getData().get(pos).getId(), starthour.getContentByCurrValue() + ":" + startmin.getContentByCurrValue(), endhour.getContentByCurrValue() + ":" + endmin.getContentByCurrValue());
                        dialog.dismiss();
                    } else {
                        ShowToast.showToast("请选择正常的时间范围");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    private void initTime(String startmins, String endmins) {
        String[] stime1 = startmins.split(":");
        String[] endtime1 = endmins.split(":");

        int shour = Integer.valueOf(stime1[0]);
        int ehour = Integer.valueOf(endtime1[0]);
        int smin = Integer.valueOf(stime1[1]);
        int emin = Integer.valueOf(endtime1[1]);

        // Sets each picker's initial range when the dialog opens. A slot inside one hour, such as
        // 08:20–08:50, gets the hour [8], start minutes 20 to 40 and end minutes 30 to 50.
        if (shour == ehour) {
            setHourData(starthour, shour, ehour, 0);
            setHourData(endhour, shour, ehour, 0);
            setMinData(startmin, smin, emin - 10, 0);
            setMinData(endmin, smin + 10, emin, 0);
        } else if (shour + 1 == ehour) {
            // A slot that starts at :50 leaves only :50 as a start minute, so the end hour list
            // begins at the next hour from 00.
            if (smin == 50) {
                setHourData(starthour, shour, ehour, 0);
                setHourData(endhour, shour + 1, ehour, 0);
                setMinData(startmin, smin, 50, 0);
                setMinData(endmin, 0, emin, 0);
            } else {
                setHourData(starthour, shour, ehour, 0);
                setHourData(endhour, shour, ehour, 0);
                setMinData(startmin, smin, 50, 0);
                setMinData(endmin, smin + 10, 50, 0);
            }
        } else {
            if (smin == 50) {
                setHourData(starthour, shour, ehour, 0);
                setHourData(endhour, shour + 1, ehour, 0);
                setMinData(startmin, smin, 50, 0);
                setMinData(endmin, 0, 50, 0);
            } else {
                setHourData(starthour, shour, ehour, 0);
                setHourData(endhour, shour, ehour, 0);
                setMinData(startmin, smin, 50, 0);
                setMinData(endmin, smin + 10, 50, 0);
            }
        }
        // A slot ending on the hour, such as 08:00–10:00, cannot start in its last hour. The start
        // hours are trimmed to 8 and 9.
        if (emin == 0 && shour < ehour) {
            setHourData(starthour, shour, ehour - 1, 0);
        }
    }

    private void setHourData(NumberPickerView picker, int startint, int endint, int start) {
        // Builds the inclusive range, so 8 to 11 gives four entries. endint equal to startint
        // minus one gives an empty list, and anything lower throws NegativeArraySizeException.
        // Only 9 is zero-padded ("09"); other hours use plain digits.
        int length = endint - startint + 1;
        String[] values1 = new String[length];
        for (int i = 0; i < length; i++) {
            if (startint + i == 9) {
                values1[i] = "09";
            } else {
                values1[i] = String.valueOf(startint + i);
            }
            Log.e("NumberPickerView", "values=" + values1[i]);
        }
        picker.refreshByNewDisplayedValues(values1);
        // start is an index into the new list, not an hour value.
        picker.setValue(start);
    }

    // 以10分钟为步长生成分钟列表
    private void setMinData(NumberPickerView picker, int startint, int endint, int start) {
        // Integer division drops any span that is not a multiple of 10: 20 to 50 gives 20, 30, 40,
        // 50. Only 0 is shown padded as "00".
        int length = ((endint - startint) / 10) + 1;
        String[] values1 = new String[length];
        for (int i = 0; i < length; i++) {
            if (i * 10 + startint == 0) {
                values1[i] = "00";
            } else {
                values1[i] = String.valueOf(i * 10 + startint);
            }
            Log.e("NumberPickerView", "values=" + values1[i]);
        }
        picker.refreshByNewDisplayedValues(values1);
        picker.setValue(start);
    }


    private void addTime(String stid, String stime, String endtime) {
        // Posts the slot id, the selected date from application_time, the chosen times and type
        // "1". On success the response is cast to AppointmentOrderBean, and its id, order number
        // and money are passed to RechargeTwoActivity with order_type "1". On failure the server
        // message is shown.
        HttpManager.setAppointment(stid, application_time, stime, endtime, "1", new CallBackDatas<AppointmentOrderBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                AppointmentOrderBean data = (AppointmentOrderBean) t;
                Intent intent = new Intent(AppointmentActivity.this, RechargeTwoActivity.class);
                intent.putExtra("id", data.getId());
                intent.putExtra("order_number", data.getOrder_number());
                intent.putExtra("money", data.getMoney());
                intent.putExtra("order_type", "1");
                startActivity(intent);
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    //请求服务器获取预约时间点
    private void getFreeTime(String time) {
        // Marks always use the logged-in doctor id, whichever id the list request used.
        HttpManager.getFreeTime(MyApplication.getInstance().getmLoginBean().getDoctor_id(),
                time, new CallBackData<TimeBean>() {
                    @Override
                    public void onSuccess(ResponseBean<TimeBean> t) {
                        TimeBean data = t.getData();
                        refresh.setRefreshing(false);
                        // Each free-time date is normalised to yyyy-M-d and stored with "0" as a
                        // mark. The merged map is then pushed to the calendar adapter and redrawn.
                        // Nothing is marked when noEmpty rejects the data.
                        if (VerificationUtil.noEmpty(data)) {
                            for (int i = 0; i < data.getFreetime().size(); i++) {
                                markData.put(StrToDates(data.getFreetime().get(i).getApplication_time()), "0");
                            }
                            calendarAdapter.setMarkData(markData);
                            calendarAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        refresh.setRefreshing(false);
                        ShowToast.showToast(failMsg);
                    }
                });
    }

    /**
     * Parses and reformats as yyyy-MM-dd. If parsing fails, the input string is returned
     * unchanged.
     */
    public String  StrToDate(String str){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        String strdate = str;
        try {

            date = format.parse(str);
            strdate = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strdate;
    }
    /**
     * Re-renders a date without zero padding, so month 03 and day 07 become 3 and 7, the key shape
     * used in markData. Unparseable input is returned as is.
     */
    public String  StrToDates(String str){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        Date date = null;
        String strdate = str;
        try {

            date = format.parse(str);
            strdate = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Calendar",strdate);
        return strdate;
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads both the list and the marks for application_time, with the list
        // using the logged-in doctor id.
        getData(application_time, MyApplication.getInstance().getmLoginBean().getDoctor_id());
        getFreeTime(application_time);

    }

    public String formatInteger(int number) {
        // Valid only for months 1 to 12. Any other value throws ArrayIndexOutOfBoundsException.
        return numArray[number - 1];
    }
}
