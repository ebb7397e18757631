/*
 * Drives the booking screen for the user's bound doctor: a month calendar sits as the header of a
 * list of that doctor's free time slots for one selected date. Picking a day stores it as
 * application_time in yyyy-MM-dd form and reloads both the slot list (getData) and the calendar's
 * marked days (getFreeTime); paging months reloads only the marks. Tapping a slot opens a dialog
 * whose four number pickers choose a start and end time in 10-minute steps inside that slot, each
 * picker change rebuilding the others' ranges through setHourData and setMinData. Confirming a
 * valid range posts the booking via addTime, whose success opens the recharge screen with the
 * returned order. initCalendarView reads onSelectDateListener, so initListener must have assigned
 * it before initData runs.
 */
package com.galnovik.patient.ui.activity.appointment;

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

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.Itemdecoration.MyDecoration;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.DateUtils;
import com.galnovik.patient.patientlibrary.commonutils.DensityUtil;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.customview.CustomDayView;
import com.galnovik.patient.patientlibrary.customview.calendar.component.CalendarAttr;
import com.galnovik.patient.patientlibrary.customview.calendar.component.CalendarViewAdapter;
import com.galnovik.patient.patientlibrary.customview.calendar.interf.OnSelectDateListener;
import com.galnovik.patient.patientlibrary.customview.calendar.model.CalendarDate;
import com.galnovik.patient.patientlibrary.customview.calendar.view.Calendar;
import com.galnovik.patient.patientlibrary.customview.calendar.view.MonthPager;
import com.galnovik.patient.patientlibrary.httpbean.AppointmentOrderBean;
import com.galnovik.patient.patientlibrary.httpbean.FreeTimeBean;
import com.galnovik.patient.patientlibrary.httpbean.TimeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.patientlibrary.load.LoadManager;
import com.galnovik.patient.patientlibrary.load.OnReloadListener;
import com.galnovik.patient.ui.activity.appointment.adapter.AppointmentAdapter;
import com.galnovik.patient.ui.activity.wallet.RechargeTwoActivity;
import com.galnovik.patient.ui.base.AppNavigationActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AppointmentActivity extends AppNavigationActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Calendar header, inflated in initView and added to the list adapter as its header view in
     * initData, so the calendar scrolls together with the slot rows.
     */
    private View head;

    ImageView imgLastMonth ;
    TextView tvMonth;
    ImageView imgNextMonth ;
    /**
     * Day-tap and other-month callbacks; the CalendarViewAdapter receives this object at
     * construction, which is its only use here.
     */
    private OnSelectDateListener onSelectDateListener;


    private CalendarDate currentDate;// 当前页面显示的日期
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();// 当前的月视图
    /**
     * Zero-padded day, month and year strings of the last tapped day, e.g. month 3 is stored as
     * "03".
     */
    public String currentday;
    public String currentmonth;
    public String currentyear;
    private NumberPickerView starthour;
    private NumberPickerView endhour;
    private NumberPickerView startmin;
    private NumberPickerView endmin;
    /**
     * Selected date in yyyy-MM-dd form, set to today by addData and initCalendarView and to the
     * tapped day by onSelectDate. The getData reload, onRefresh, onResume and addTime all read it,
     * while paging months leaves it unchanged.
     */
    public String application_time;
    /**
     * Day-key to marker map handed to the calendar adapter; getFreeTime clears and refills it.
     */
    private HashMap<String, String> markData;
    private AppointmentAdapter adapter;

    RecyclerView recyclerView;
    SwipeRefreshLayout refresh;
    MonthPager calendarView;

    private CalendarViewAdapter calendarAdapter;
    /**
     * Limits the calendar refresh in the global layout callback to the first layout pass.
     */
    private boolean initiated = false;
    private LoadManager load;
    private ArrayList<FreeTimeBean> data;
    /**
     * Twelve month labels used by formatInteger, indexed by month minus one.
     */
    String[] numArray= {"一","二","三","四","五","六","七","八","九","十","十一","十二"};

    /**
     * Looks up the list and refresh views, inflates the calendar header and fixes the month
     * pager's height at 270dp converted to pixels for this screen's density. The LoadManager wraps
     * the root view and shows the success, failure and loading states that getData switches
     * between.
     */
    @Override
    protected void initView() {
        recyclerView = ((RecyclerView) findView(R.id.recyclerView));
        refresh = ((SwipeRefreshLayout) findView(R.id.refresh));
        head = View.inflate(this,R.layout.ac_calendar_head, null);
        imgLastMonth = head.findViewById(R.id.img_last_month);
        tvMonth = head.findViewById(R.id.tv_month);
        imgNextMonth = head.findViewById(R.id.img_next_month);
        calendarView = head.findViewById(R.id.calendar_view);
        calendarView.setViewHeight(DensityUtil.dip2px(this, 270));
        adapter = new AppointmentAdapter();
        load = new LoadManager(recyclerView.getRootView());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bespeak;
    }
    /**
     * Fetches the slot list and the calendar marks again for application_time whenever the screen
     * comes back to the front, the same pair of requests a swipe refresh makes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData(application_time,UserUtils.getBindDoctorid());
        getFreeTime(application_time);
    }

    @Override
    protected void initListener() {

        // onGlobalLayout runs after every layout pass; the initiated flag makes the refresh of the
        // calendar to today's date happen once.
        calendarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!initiated) {
                    CalendarDate today = new CalendarDate();
                    calendarAdapter.notifyDataChanged(today);
                    initiated = true;
                }
            }
        });
        // Arrow taps step the pager one page back or forward; onPageSelected then updates the
        // month label and the marks.
        imgLastMonth .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView .setCurrentItem(calendarView.getCurrentPosition() - 1);
            }
        });
        imgNextMonth .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView . setCurrentItem(calendarView.getCurrentPosition() + 1);
            }
        });
        refresh.setOnRefreshListener(this);
        // Tapping a slot row opens the time-picker dialog for the slot at that adapter position.
        adapter.setListener(new AppointmentAdapter.onListener() {
            @Override
            public void OnListener(int pos) {
                createAndShowDialog(pos);
            }
        });

        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
                currentday = date.getDay()+"";
                currentmonth = date.getMonth()+"";
                currentyear = date.getYear()+"";
                // Pads month and day to two digits so the joined string is yyyy-MM-dd: month 3 and
                // day 7 become "03" and "07".
                if (Integer.parseInt(currentmonth)<10){
                    currentmonth = "0"+currentmonth;
                }
                if (Integer.parseInt(currentday)<10){
                    currentday = "0"+currentday;
                }
                // application_time is assigned before the two requests so a later reload, refresh
                // or booking uses the newly tapped day.
                application_time = currentyear+"-"+currentmonth +"-" +currentday;
                getFreeTime(currentyear+"-"+currentmonth +"-" +currentday);
                getData(currentyear+"-"+currentmonth +"-" +currentday,UserUtils.getBindDoctorid());
            }
            // Forwards the month offset reported by the calendar to the pager so it scrolls there.
            @Override
            public void onSelectOtherMonth(int offset) {
                calendarView.selectOtherMonth(offset);//滚动到指定月份
            }
        };
    }
    /**
     * Builds the list (adapter, vertical layout, 10dp item spacing, calendar header) before
     * initCurrentDate and initCalendarView, which both start requests for today.
     */
    @Override
    protected void initData() {
        setTitle("预约");
        markData = new HashMap<>();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(DensityUtil.dip2px(this,10)));
        adapter.addHeaderView(head);
        initCurrentDate();
        initCalendarView();
    }
    /**
     * Formats the current time as yyyy-MM-dd in the default time zone, stores it as the selected
     * date and loads marks and slots for it.
     */
    private void addData(){
        Date nowTime=new Date(System.currentTimeMillis());
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String retStrFormatNowDate=sdf.format(nowTime);
        this.application_time = retStrFormatNowDate;
        getFreeTime(retStrFormatNowDate);
        getData(retStrFormatNowDate,UserUtils.getBindDoctorid());
    }

    /**
     * Loads every free slot of doctor oid on date time and replaces the list contents with them.
     */
    private void getData(String time,String oid) {
        HttpManager.getFreetimeAll(UserUtils.getUserUid(), UserUtils.getUserToken(), time, oid, new JsonCallBack<FreeTimeBean>(FreeTimeBean.class) {
            @Override
            public void onFinish() {
                super.onFinish();
                refresh.setRefreshing(false);
            }

            @Override
            public void onCallBackSuccess(FreeTimeBean bean) {
                load.loadSuccess();
                adapter.setNewData(bean.getData());
            }

            @Override
            public void onCallBackError(String err) {
                // On error the load view offers a reload that shows the loading state and retries
                // with application_time as it is at that moment, not with the time argument of the
                // failed call.
                load.loadFail(new OnReloadListener() {
                    @Override
                    public void onReload() {
                        load.loadding();
                        getData(application_time,UserUtils.getBindDoctorid());
                    }
                });
            }
        });
    }

    /**
     * Records the tapped day as the shown date and shows its month label.
     */
    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        tvMonth.setText(formatInteger(date.getMonth()) + "月");
    }

    private void initCurrentDate() {
        currentDate = new CalendarDate();
        tvMonth.setText(formatInteger(currentDate.getMonth()) + "月");
        addData();
    }

    /**
     * The calendar is a month view whose weeks start on Sunday, drawing each day with the
     * custom_day layout. application_time is reset to today and marks for today are requested
     * before the pager is wired up.
     */
    private void initCalendarView() {
        CustomDayView customDayView = new CustomDayView(this, R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(
                this,
                onSelectDateListener,
                CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Sunday,
                customDayView);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        application_time = sdf.format(new Date(System.currentTimeMillis()));
        getFreeTime(application_time);
        // initMonthPager hands calendarAdapter to the pager, so it runs only after the adapter is
        // built.
        initMonthPager();
    }

    private void initMonthPager() {
        calendarView.setAdapter(calendarAdapter);
        calendarView.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        calendarView.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades neighbouring pages: alpha is the square root of 1 minus the distance from
                // centre, so offsets 0, 0.5 and 1 give 1, about 0.71 and 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        calendarView.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentCalendars = calendarAdapter.getPagers();
                // The pager position is mapped into the adapter's page list by modulo; with three
                // pages, position 5 uses index 2.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    tvMonth.setText(formatInteger(date.getMonth()) + "月");
                    // Only the month label and the calendar marks follow the paged month;
                    // application_time and the slot list keep the last tapped day. StrToDate
                    // rewrites the seed date into yyyy-MM-dd when it parses and passes it through
                    // unchanged otherwise.
                    getFreeTime(StrToDate(currentDate.toString()));
            }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds and shows a full-screen dialog for booking part of the slot at pos.
     */
    private void createAndShowDialog(final int pos) {
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_new_model_edit, null);
        ImageView img_close = (ImageView) dialogLayout.findViewById(R.id.img_close);
        starthour = dialogLayout.findViewById(R.id.starthour);
        startmin = dialogLayout.findViewById(R.id.startmin);
        endhour = dialogLayout.findViewById(R.id.endhour);
        endmin = dialogLayout.findViewById(R.id.endmin);
        // The slot's start and end are split on ":" into hours and minutes; minshour:minsmin is
        // the earliest start and maxehour:maxemin the latest end, e.g. "08:20" gives 8 and 20.
        // Both strings need a colon with numeric parts on each side, or the parsing throws.
        final String[] minstime = adapter.getData().get(pos).getStart_time().split(":");
        final String[] maxetime = adapter.getData().get(pos).getEnd_time().split(":");
        final int minshour,minsmin,maxehour,maxemin;
        minshour = Integer.valueOf(minstime[0]);
        maxehour = Integer.valueOf(maxetime[0]);
        minsmin = Integer.valueOf(minstime[1]);
        maxemin = Integer.valueOf(maxetime[1]);
        // A new start hour rebuilds the start-minute, end-hour and end-minute lists. In every
        // branch the end lies at least 10 minutes after the start, so a start at :50 pushes the
        // end hour one later with end minutes from 00, and otherwise the end hour may equal the
        // start hour with end minutes from start+10.
        starthour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                int starth = Integer.parseInt(picker.getContentByCurrValue());
                int endh = Integer.parseInt(endhour.getContentByCurrValue());
                int startm = Integer.parseInt(startmin.getContentByCurrValue());
                int endm = Integer.parseInt(endmin.getContentByCurrValue());
                // First hour of the slot: start minutes begin at the slot's own minute. The kept
                // selection is the old minute's offset in the new list: for a slot from 8:20 with
                // 40 chosen, the list 20..50 keeps index (40-20)/10 = 2, i.e. 40, and an older
                // minute below 20 falls back to index 0.
                if (starth == minshour){
                    int min2 = minsmin+10;
                    if (minsmin == 50 ){
                        setMinData(startmin,50,50,0);
                        setHourData(endhour,starth+1,maxehour,0);
                        setMinData(endmin,0,50,0);
                    }else {
                        setMinData(startmin,minsmin,50,startm>=minsmin?(startm-minsmin)/10:0);
                        setHourData(endhour,starth,maxehour,0);
                        setMinData(endmin,min2,50,0);
                    }
                }else if (starth == minshour && starth == maxehour){
                    setHourData(endhour,starth,maxehour,0);
                    setMinData(startmin,startm,endm,startm/10);
                    int min = startm +10;
                    setMinData(endmin,min,endm,0);
                } else if (starth+1 == maxehour){
                    setMinData(startmin,0,50,startm/10);
                    if (startm == 50){
                        setHourData(endhour,starth+1,maxehour,0);
                        setMinData(endmin,0,maxemin,0);
                    }else {
                        setHourData(endhour,starth,maxehour,0);
                        int min = startm +10;
                        setMinData(endmin,min,50,0);
                    }
                }else if (starth == maxehour){
                    if (startm>=maxemin){
                        setHourData(endhour,maxehour,maxehour,0);
                        setMinData(startmin,0,maxemin==0?0:(maxemin-10),0);
                        int min3 = maxemin==0?0:10;
                        setMinData(endmin,min3,maxemin,0);
                    }else {
                        setHourData(endhour,starth,maxehour,0);
                        setMinData(startmin,0,maxemin-10,startm/10);
                        int min = startm+10;
                        setMinData(endmin,min,maxemin,0);
                    }

                }else {
                    if (startm == 50){
                        setHourData(endhour,starth+1,maxehour,0);
                        setMinData(startmin,0,50,startm/10);
                        setMinData(endmin,0,50,0);
                    }else {
                        setHourData(endhour,starth,maxehour,0);
                        setMinData(startmin,0,50,startm/10);
                        int min = startm +10;
                        setMinData(endmin,min,50,0);
                    }

                }
            }
        });
        // A new start minute rebuilds the end-hour and end-minute lists under the same
        // hour-position rules as the start-hour listener, using the freshly read start hour.
        startmin.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                int starth = Integer.parseInt(starthour.getContentByCurrValue());
                int endh = Integer.parseInt(endhour.getContentByCurrValue());
                int startm = Integer.parseInt(picker.getContentByCurrValue());
                int endm = Integer.parseInt(endmin.getContentByCurrValue());
                // First hour of a slot longer than two hours: the start-minute list is left as
                // built and only the end lists follow the chosen minute.
                if (starth == minshour && starth+1 != maxehour && starth != maxehour){
                    if (startm == 50){
                        // In this branch the end-hour list is bounded by maxehour, and a start
                        // hour of 20 leaves "00" as the only end minute.
                        setHourData(endhour,starth+1,maxehour,0);
                        if (starth == 20){
                            setMinData(endmin,0,0,0);
                        }else {
                            setMinData(endmin, 0, 50, 0);
                        }
                    }else {
                        setHourData(endhour,starth,maxehour,0);
                        int min1 =startm +10;
                        setMinData(endmin,min1,50,0);
                    }
                }else if (starth == minshour && starth == maxehour){
                    setHourData(endhour,starth,maxehour,0);
                    int min1 =startm +10;
                    setMinData(endmin,min1,maxemin,0);
                }else if (starth+1 == maxehour){
                    if (startm == 50){
                        setHourData(endhour,starth+1,maxehour,0);
                        setMinData(endmin,0,maxemin,0);
                    }else {
                        setHourData(endhour,starth,maxehour,0);
                        int min1 =startm +10;
                        setMinData(endmin,min1,50,0);
                    }
                }else if (starth == maxehour){
                    // On the last hour a start at or past maxemin is pulled back as in the
                    // start-hour listener; otherwise the chosen start minute stays selected at
                    // index startm/10.
                    if (startm>=maxemin){
                        setHourData(endhour,maxehour,maxehour,0);
                        setMinData(startmin,0,maxemin-10,0);
                        setMinData(endmin,10,maxemin,0);
                    }else {
                        setHourData(endhour,starth,maxehour,0);
                        setMinData(startmin,0,maxemin-10,startm/10);
                        int min = startm+10;
                        setMinData(endmin,min,maxemin,0);
                    }

                }else {
                    if (startm == 50){
                        setHourData(endhour,starth+1,maxehour,0);
                        setMinData(startmin,0,50,startm/10);
                        setMinData(endmin,0,50,0);
                    }else {
                        setHourData(endhour,starth,maxehour,0);
                        setMinData(startmin,0,50,startm/10);
                        int min1 =startm +10;
                        setMinData(endmin,min1,50,0);
                    }

                }
            }
        });
        // A new end hour rebuilds only the end-minute list.
        endhour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                int starth = Integer.parseInt(starthour.getContentByCurrValue());
                int endh =  Integer.parseInt(picker.getContentByCurrValue());
                int startm = Integer.parseInt(startmin.getContentByCurrValue());
                int endm = Integer.parseInt(endmin.getContentByCurrValue());
                // On the slot's last hour the end minutes stop at maxemin. A previous end minute
                // above it resets the list to its first entry, which starts at start+10 when start
                // and end hours match; an allowed minute keeps its index endm/10.
                if (endh == maxehour){
                    if (endm>maxemin){
                        if (starth ==endh){
                            int min1 = startm+10;
                            setMinData(endmin,min1,maxemin,0);
                        }else {
                            setMinData(endmin,0,maxemin,0);
                        }
                    }else {
                        setMinData(endmin,0,maxemin,endm/10);
                    }
                }else {
                    // Same hour as the start on an earlier hour: the list starts at the start
                    // minute and index 1 is selected, i.e. start+10; with start 20 the list is
                    // 20..50 and 30 is shown.
                    if (starth == endh){
                        setMinData(endmin,startm,50,1);
                    }else {
                        setMinData(endmin,0,50,endm/10);
                    }
                }
            }
        });
        endmin.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                int starth = Integer.parseInt(starthour.getContentByCurrValue());
                int endh =  Integer.parseInt(endhour.getContentByCurrValue());
                int startm = Integer.parseInt(startmin.getContentByCurrValue());
                int endm = Integer.parseInt(picker.getContentByCurrValue());

            }
        });
        // Seeds all four pickers from the slot's bounds once the listeners are attached.
        initTime(adapter.getData().get(pos).getStart_time(),adapter.getData().get(pos).getEnd_time());
        TextView tv_confim = (TextView) dialogLayout.findViewById(R.id.tv_confirm);
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        // setCancelable(false) keeps the back key from closing the dialog, so the shown code
        // dismisses it only from the close button or after a confirm that passes the time check.
        dialog.setCancelable(false);
        dialog.setContentView(dialogLayout);
        // Both buttons carry the dialog as their tag and get it back from the clicked view.
        img_close.setTag(dialog);
        tv_confim.setTag(dialog);
        // 确认关闭
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Dialog dialog = (Dialog) v.getTag();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Dialog dialog = (Dialog) v.getTag();
                    // The chosen times are joined as hour:minute and checked by
                    // DateUtils.isDateError with the HH:mm pattern; a rejected range shows a toast
                    // and leaves the dialog open for another choice.
                    if (DateUtils.isDateError(starthour.getContentByCurrValue()+":"+startmin.getContentByCurrValue(), endhour.getContentByCurrValue()+":"+endmin.getContentByCurrValue(), "HH:mm")){
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请选择正常的时间范围");
                        return;
                    }
                    // The booking request is sent with the slot id and the dialog closes at once;
                    // the result arrives in addTime's callback.
                    addTime(adapter.getData().get(pos).getId(),starthour.getContentByCurrValue()+":"+startmin.getContentByCurrValue(),endhour.getContentByCurrValue()+":"+endmin.getContentByCurrValue());
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sets the initial picker lists for a slot from its start and end "HH:mm" strings, selecting
     * the first entry of each.
     */
    private void initTime(String minstime,String maxetime) {
        final String[] minstimes = minstime.split(":");
        final String[] maxetimes = maxetime.split(":");
        final int minshour,minsmin,maxehour,maxemin;
        minshour = Integer.valueOf(minstimes[0]);
        maxehour = Integer.valueOf(maxetimes[0]);
        minsmin = Integer.valueOf(minstimes[1]);
        maxemin = Integer.valueOf(maxetimes[1]);
        // Single-hour slot: start minutes run to 10 before the end minute and end minutes from 10
        // after the start, e.g. 10:10-10:40 gives starts 10, 20, 30 and ends 20, 30, 40.
        if(minshour == maxehour){
            setHourData(starthour,minshour,maxehour,0);
            setHourData(endhour,minshour,maxehour,0);
            setMinData(startmin,minsmin,maxemin-10,0);
            int min = minsmin+10;
            setMinData(endmin,min,maxemin,0);
        }else if (minshour+1 == maxehour){
            if (minsmin == 50){
                setHourData(starthour,minshour,maxehour,0);
                setHourData(endhour,minshour+1,maxehour,0);
                setMinData(startmin,minsmin,50,0);
                setMinData(endmin,0,maxemin,0);
            }else {
                setHourData(starthour,minshour,maxehour,0);
                setHourData(endhour,minshour,maxehour,0);
                setMinData(startmin,minsmin,50,0);
                int min1 = minsmin+10;
                setMinData(endmin,min1,50,0);
            }
        }else {
            if (minsmin == 50){
                setHourData(starthour,minshour,maxehour,0);
                setHourData(endhour,minshour+1,maxehour,0);
                setMinData(startmin,minsmin,50,0);
                setMinData(endmin,0,50,0);
            }else {
                setHourData(starthour,minshour,maxehour,0);
                setHourData(endhour,minshour,maxehour,0);
                setMinData(startmin,minsmin,50,0);
                int min1 = minsmin+10;
                setMinData(endmin,min1,50,0);
            }
        }
    }
    /**
     * 设置时
     *
     * @param picker
     * @param mixhour
     * @param maxhour
     */
    private void setHourData(NumberPickerView picker,final int mixhour,final int maxhour,int position) {
        // One entry per hour from mixhour to maxhour inclusive, so 8..11 gives four. Only 9 is
        // zero-padded; every other hour, including any below 9, is plain decimal. The listeners
        // parse these labels back with Integer.parseInt, and they are joined into the times sent
        // by addTime.
        final String[] arrays = new String[maxhour - mixhour + 1];
        for (int index = 0; index < arrays.length; index++) {
            if(mixhour + index == 9){
                arrays[index] = "09";
            }else {
                arrays[index] = String.valueOf(mixhour + index);
            }
            Log.e("NumberPickerView","values="+arrays[index]);
        }
        picker.refreshByNewDisplayedValues(arrays);
        picker.setValue(position);
    }

    /**
     * 设置分
     *
     * @param picker
     * @param min
     * @param max
     */
    private void setMinData(NumberPickerView picker,final int min,final int max,int position) {
        // Entries run from min to max in steps of 10, so min 20 and max 50 give (50-20)/10+1 = 4
        // entries: 20, 30, 40, 50. Zero is shown as "00", and callers pass bounds that are
        // multiples of 10.
        final String[] arrays = new String[(max-min)/10 + 1];
        for (int index = 0; index < arrays.length; index++) {
            if ((min + index * 10)==0){
                arrays[index] = "00";
            }else {
              arrays[index] =  String.valueOf(min + index * 10);
            }
            Log.e("NumberPickerView","values="+arrays[index]);
        }
        picker.refreshByNewDisplayedValues(arrays);
        // Callers pass an offset into the new list, such as startm/10 for a list starting at 00,
        // so a previous choice survives the rebuild.
        picker.setValue(position);
    }

    /**
     * Posts the booking for the bound doctor on application_time with the slot id, the two times
     * and a type code "1". The returned order's id, number and amount go to RechargeTwoActivity
     * with order_type "1"; an error is shown as a toast and the user stays here.
     */
    private void addTime(String id, String time1,String time2) {
        HttpManager.setAppointment(UserUtils.getUserUid(),UserUtils.getUserToken(),UserUtils.getBindDoctorid(),id,application_time,time1,time2,"1",new JsonCallBack<AppointmentOrderBean>(AppointmentOrderBean.class) {
            @Override
            public void onCallBackSuccess(AppointmentOrderBean data) {
                Intent intent = new Intent(AppointmentActivity.this, RechargeTwoActivity.class);
                intent.putExtra("id",data.getId());
                intent.putExtra("order_number",data.getOrder_number());
                intent.putExtra("money",data.getMoney());
                intent.putExtra("order_type","1");
                startActivity(intent);
            }
            @Override
            public void onCallBackError(String err) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), err);

            }
        });
    }

    /**
     * Fetches the doctor's free-time dates for the given date and turns them into calendar marks.
     */
    private void getFreeTime(String time) {
        HttpManager.getFreeTime(UserUtils.getUserUid(),UserUtils.getUserToken(),time,UserUtils.getBindDoctorid(), new JsonCallBack<TimeBean>(TimeBean.class) {
            @Override
            public void onCallBackSuccess(TimeBean data) {
                TimeBean.DataBean freedata = data.getData();
                refresh.setRefreshing(false);
                // A response without data leaves the previous marks in place; only a non-empty one
                // replaces them and redraws the calendar.
                if (VerificationUtil.noEmpty(freedata)){
                    markData.clear();
                    for (int i = 0;i<freedata.getFreetime().size();i++){
                        // Keys are re-formatted to the unpadded yyyy-M-d pattern, e.g.
                        // "yyyy-03-07" becomes "yyyy-3-7". markData is rebuilt from each
                        // response.
                        markData.put(StrToDates(freedata.getFreetime().get(i).getApplication_time()), "0");
                    }
                    calendarAdapter.setMarkData(markData);
                    calendarAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onCallBackError(String err) {
                refresh.setRefreshing(false);
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), err);
            }
        });
    }
    /**
     * Normalizes a date string to yyyy-MM-dd: parsing accepts single-digit month and day, so a
     * string with month 3 and day 7 comes back with 03 and 07. On a ParseException the input is
     * returned unchanged.
     */
    public String StrToDate(String ymd){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(ymd);
            ymd = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ymd;
    }
    /**
     * Same parse-and-format round trip with yyyy-M-d, producing the unpadded keys stored in
     * markData; unparseable input is returned as is.
     */
    public String StrToDates(String ymd){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
        try {
            Date date = formatter.parse(ymd);
            ymd = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Calendar",ymd);
        return ymd;
    }

    /**
     * Swipe-to-refresh reloads slots and marks for application_time; both request callbacks stop
     * the spinner.
     */
    @Override
    public void onRefresh() {
        getData(application_time,UserUtils.getBindDoctorid());
        getFreeTime(application_time);
    }
    /**
     * Maps a month number from 1 to 12 to its label; any other value falls outside numArray and
     * throws.
     */
    public String formatInteger(int value) {
        String valueString = numArray[value-1];
        return valueString;
    }
}
