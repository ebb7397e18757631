/*
 * Shows a dialog for picking a sub-range of an appointment window on a range seek bar, then books
 * it and opens a payment screen. The caller fills the public string fields; onCreateView binds the
 * views, and onActivityCreated restores saved fields and calls initData. initData wires the
 * buttons and turns the seek bar offsets into "H:MM" strings held in minhour and maxhour, which
 * the confirm button sends through HttpManager.setAppointment. On success the returned order id,
 * number and money go to RechargeTwoActivity.
 */
package com.galnovik.patient.ui.appointment.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.AppointmentOrderBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.ui.wallet.RechargeTwoActivity;
import com.jaygoo.widget.RangeSeekBar;

public class SelectionTimeDialog extends DialogFragment {

    private RangeSeekBar seekBar;
    private ImageView image_xx;
    private TextView tv_confirm, tv_starttime, tv_endtime;
    /**
     * initData splits starttimestr and endtimestr on ":" and parses both parts, so both must hold
     * "H:MM"-style values before onActivityCreated runs; ftid and application_time are sent as
     * they are on confirm.
     */
    public String ftid, did, application_time, starttimestr, endtimestr;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring here lets a recreated dialog rebuild the same range, because
        // onSaveInstanceState writes these five keys.
        if (savedInstanceState != null) {
            ftid = savedInstanceState.getString("ftid");
            did = savedInstanceState.getString("did");
            application_time = savedInstanceState.getString("application_time");
            starttimestr = savedInstanceState.getString("starttimestr");
            endtimestr = savedInstanceState.getString("endtimestr");
        }
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // This runs after onCreateView, so the views that initData uses are already bound.
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ftid", ftid);
        outState.putString("did", did);
        outState.putString("application_time", application_time);
        outState.putString("starttimestr", starttimestr);
        outState.putString("endtimestr", endtimestr);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_selection_time, container, false);
        seekBar = view.findViewById(R.id.seekbar1);
        image_xx = view.findViewById(R.id.image_xx);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_starttime = view.findViewById(R.id.tv_starttime);
        tv_endtime = view.findViewById(R.id.tv_endtime);
        return view;
    }

    public void initData() {
        image_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // minhour and maxhour default to the whole window and are updated by the fixed
                // branch below or by a user drag.
                HttpManager.setAppointment(ftid, application_time, minhour, maxhour, "1", new CallBackDatas<AppointmentOrderBean>() {
                    @Override
                    public void onSuccess(ResponseBase t) {
                        ShowToast.showToast("预约成功");
                        // The toast is shown even if the fragment has detached; dismiss and
                        // startActivity need an attached activity, so they are skipped then.
                        if (getActivity() == null) {
                            return;
                        }
                        dismiss();
                        // The cast relies on the callback being typed for AppointmentOrderBean.
                        AppointmentOrderBean mbean = (AppointmentOrderBean) t;
                        Intent intent = new Intent(getActivity(), RechargeTwoActivity.class);
                        intent.putExtra("id", mbean.getId());
                        intent.putExtra("order_number", mbean.getOrder_number());
                        intent.putExtra("money", mbean.getMoney());
                        intent.putExtra("order_type", "1");
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String failMsg) {
                        ShowToast.showToast(failMsg);
                    }
                });
            }
        });
        //根据开始时间和结束时间（HH:MM）计算时间间隔，以1/10时间间隔为单位，
        //如，起始时间为9:00，结束时间为10:00，则时间间隔为60分钟，那么以6分钟为单位；
        //若单位为1分钟（时间间隔在10到19分钟之间），则固定选择起始时间后的10分钟
        startarr = starttimestr.split(":");//(9, 00)
        endarr = endtimestr.split(":");//(10, 00)
        int endtime = Integer.parseInt(endarr[0]) * 60 + Integer.parseInt(endarr[1]);//600分钟
        int starttime = Integer.parseInt(startarr[0]) * 60 + Integer.parseInt(startarr[1]);//540分钟
        int chatime = endtime - starttime;//时间差60分钟
        int chuchatime = chatime / 10;//6分钟
        tv_starttime.setText(startarr[0] + ":" + startarr[1]);//9:00
        tv_endtime.setText(endarr[0] + ":" + endarr[1]);
        // The bar runs in minutes from 0 to the window length, so a thumb value is an offset from
        // the start time; with chatime below 10, chuchatime is 0.
        seekBar.setRules(0, chatime, 0, chuchatime);
        // Without a drag, the whole window is booked using the caller's original strings.
        minhour = starttimestr;
        maxhour = endtimestr;

        // chuchatime is 1 only for windows of 10 to 19 minutes. For 9:55 to 10:10, chatime is 15:
        // min 0 gives 55, so "9:55"; max 10 gives 65, where 65/60 adds 1 to the hour and 65%60 is
        // 5, so "10:05".
        if (chuchatime == 1) {
            float min = 0;
            float max = 10;
            if ((int) ((Integer.parseInt(startarr[1]) + min) % 60) < 10) {//当分钟小于10时在分钟前面加0
                stime = ((int) ((Integer.parseInt(startarr[1]) + min)) / 60 + Integer.parseInt(startarr[0])) + ":0" + (int) ((Integer.parseInt(startarr[1]) + min)
                        % 60);
                minhour = stime;
            } else {
                stime = ((int) ((Integer.parseInt(startarr[1]) + min)) / 60 + Integer.parseInt(startarr[0])) + ":" + (int) ((Integer.parseInt(startarr[1]) + min) % 60);
                minhour = stime;
            }
            if ((int) (Integer.parseInt(startarr[1])+max)%60 < 10){
                etime = ((int) (Integer.parseInt(startarr[1])+max)/60+Integer.parseInt(startarr[0]))+":0"+(int) (Integer.parseInt(startarr[1])+max)%60;
                maxhour = etime;
            }else {
                etime = ((int) (Integer.parseInt(startarr[1])+max)/60+Integer.parseInt(startarr[0]))+":"+(int) (Integer.parseInt(startarr[1])+max)%60;
                maxhour = etime;

            }

                seekBar.setLeftProgressDescription(stime);
            seekBar.setRightProgressDescription(etime);
            // Returning before the listener is set means drags never change minhour or maxhour, so
            // the fixed ten minutes are always booked.
            return;
        }
        seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Only drags rewrite the times, so programmatic changes to the bar leave minhour
                // and maxhour unchanged.
                if (isFromUser) {
                    // The offset is added to the start minutes, the overflow past 60 is carried
                    // into the hour, and minutes under 10 get a leading zero. For a 9:50 start
                    // with min 15: 65%60 is 5 and 65/60 is 1, so stime is "10:05". The hour is
                    // never padded.
                    if ((int) ((Integer.parseInt(startarr[1]) + min) % 60) < 10) {//当分钟小于10时在分钟前面加0
                        stime = ((int) ((Integer.parseInt(startarr[1]) + min)) / 60 + Integer.parseInt(startarr[0])) + ":0" + (int) ((Integer.parseInt(startarr[1]) + min)
                                % 60);
                        minhour = stime;
                    } else {
                        stime = ((int) ((Integer.parseInt(startarr[1]) + min)) / 60 + Integer.parseInt(startarr[0])) + ":" + (int) ((Integer.parseInt(startarr[1]) + min) % 60);
                        minhour = stime;
                    }
                    // The end time is built from the start time plus max, not from endarr, so it
                    // always matches the thumb position.
                    if ((int) (Integer.parseInt(startarr[1])+max)%60 < 10){
                        etime = ((int) (Integer.parseInt(startarr[1])+max)/60+Integer.parseInt(startarr[0]))+":0"+(int) (Integer.parseInt(startarr[1])+max)%60;
                        maxhour = etime;
                    }else {
                        etime = ((int) (Integer.parseInt(startarr[1])+max)/60+Integer.parseInt(startarr[0]))+":"+(int) (Integer.parseInt(startarr[1])+max)%60;
                        maxhour = etime;
                    }
                  
                    // The thumb labels show the same strings that will be sent, so the user sees
                    // exactly what is booked.
                    seekBar.setLeftProgressDescription(stime);
                    seekBar.setRightProgressDescription(etime);
                }
            }
        });
    }

    /**
     * Both arrays are kept as fields because the range listener reads startarr again on every
     * drag.
     */
    public String[] startarr, endarr;
    /**
     * These are read when confirm is tapped, so they hold whatever was last set: the defaults, the
     * fixed ten-minute range or the latest drag.
     */
    private String minhour, maxhour;
    private String stime, etime;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is three quarters of the screen width and the height wraps the content;
            // this is applied in onStart, once the dialog window exists.
            int width = (int) (dm.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
