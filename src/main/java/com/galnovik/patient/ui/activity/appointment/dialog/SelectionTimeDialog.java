/*
 * Lets the user pick a sub-range of a free slot on a range seek bar and then books that range. The
 * caller sets starttimestr, endtimestr, ftid, application_time and did before showing the dialog,
 * and these survive recreation through the saved-state bundle. onActivityCreated runs after
 * onCreateView has found the views and calls initData, which splits the times, configures the bar
 * and sets default minhour and maxhour. Dragging the bar rewrites minhour and maxhour, and confirm
 * sends them to the server. On success the dialog opens the payment screen for the returned order.
 */
package com.galnovik.patient.ui.activity.appointment.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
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

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpbean.AppointmentOrderBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.wallet.RechargeTwoActivity;
import com.jaygoo.widget.RangeSeekBar;

public class SelectionTimeDialog extends DialogFragment {

    private ImageView image_xx;
    private RangeSeekBar seekBar;
    private TextView tv_confirm;
    private TextView tv_starttime;
    private TextView tv_endtime;
    /**
     * Hour and minute parts (and any further parts) of starttimestr and endtimestr, split on
     * colons by initData.
     */
    public String[] startarr;
    public String[] endarr;
    public String starttimestr;
    public String endtimestr;
    private String stime;
    private String etime;
    public String did;
    public String application_time;
    /**
     * The start and end times sent with the booking request, written as hour, colon, then a
     * two-digit minute. initData sets the defaults and the range listener updates them.
     */
    private String minhour;
    private String maxhour;
    public String ftid;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the default window background. The keyboard starts hidden and pans the window
        // instead of resizing it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Restores the caller-set fields after recreation, because initData splits starttimestr
        // and endtimestr right after this.
        if (savedInstanceState != null) {
            starttimestr = savedInstanceState.getString("starttimestr");
            endtimestr = savedInstanceState.getString("endtimestr");
            did = savedInstanceState.getString("did");
            application_time = savedInstanceState.getString("application_time");
            ftid = savedInstanceState.getString("ftid");
        }
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("starttimestr", starttimestr);
        outState.putString("endtimestr", endtimestr);
        outState.putString("did", did);
        outState.putString("application_time", application_time);
        outState.putString("ftid", ftid);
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
                // Sends minhour and maxhour as they stand when confirm is tapped, with the fixed
                // value 1 and the user's ids from UserUtils. The reply arrives in
                // appointmentOrderBeanJsonCallBack.
                HttpManager.setAppointment(UserUtils.getUserUid(), UserUtils.getUserToken(), UserUtils.getBindDoctorid(), ftid, application_time, minhour, maxhour, "1", appointmentOrderBeanJsonCallBack);
            }
        });

        startarr = starttimestr.split(":");
        endarr = endtimestr.split(":");

        // Slot length in minutes. For example, 09:00 to 10:30 gives 630 - 540 = 90, and integer
        // division gives tablevalue 9, which setRules receives with the 0 to min range.
        int min = Integer.parseInt(endarr[0]) * 60 + Integer.parseInt(endarr[1]) - (Integer.parseInt(startarr[0]) * 60 + Integer.parseInt(startarr[1]));
        int tablevalue = min/10;

        tv_starttime.setText(startarr[0]+":"+startarr[1]);
        tv_endtime.setText(endarr[0]+":"+endarr[1]);

        seekBar.setRules(0, min, 0,tablevalue);
        // A slot of 10 to 19 minutes gets a single fixed ten-minute range from the start, no range
        // listener, and an early return. For example, start 09:55 gives "9:55" for the start; the
        // end minute is 65 % 60 = 5 and the hour is 65 / 60 + 9 = 10, so the end is "10:05".
        if(tablevalue == 1){
            //分
            int smin  = (int) ((0 + Integer.parseInt(startarr[1])) % (float)60);
            // A minute under 10 gets a leading zero; the hour is not padded.
            if(smin < 10) {
                stime = ((0 + Integer.parseInt(startarr[1])) / 60 + Integer.parseInt(startarr[0])) + ":0" + (int) ((0 + Integer.parseInt(startarr[1])) % (float)60);
                minhour = stime;
            }else{
                stime =((0 + Integer.parseInt(startarr[1])) / 60 + Integer.parseInt(startarr[0]))+ ":" + (int) ((0 + Integer.parseInt(startarr[1])) % (float)60);
                minhour = stime;
            }

            //分
            int emin = (10 + Integer.parseInt(startarr[1])) % 60;
            if(emin < 10) {
                etime = ((10 + Integer.parseInt(startarr[1])) / 60 + Integer.parseInt(startarr[0])) + ":0" + (10 + Integer.parseInt(startarr[1])) % 60;
                maxhour = etime;
            }else{
                etime = ((10 + Integer.parseInt(startarr[1])) / 60 + Integer.parseInt(startarr[0])) + ":" + (10 + Integer.parseInt(startarr[1])) % 60;
                maxhour = etime;
            }
            seekBar.setLeftProgressDescription(stime);
            seekBar.setRightProgressDescription(etime);
            return;
        }
        // The default range is the whole slot. Parsing the hour drops its leading zero, so 09 and
        // 30 become 9:30, while the minute keeps its original text.
        minhour = Integer.parseInt(startarr[0]) + ":" + startarr[1];
        maxhour = Integer.parseInt(endarr[0]) + ":" + endarr[1];
        seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                // Only drags by the user update the times, so range changes made in code leave
                // minhour and maxhour as they are.
                if (!isFromUser) {
                    return;
                }
                //分
                int smin = (int) ((leftValue + Integer.parseInt(startarr[1])) % 60);
                if(smin < 10) {
                    stime = ((int) (leftValue + Integer.parseInt(startarr[1])) / 60 + Integer.parseInt(startarr[0])) + ":0" + (int) ((leftValue + Integer.parseInt(startarr[1])) % 60);
                    minhour = stime;
                }else{
                    stime =((int) (leftValue + Integer.parseInt(startarr[1])) / 60 + Integer.parseInt(startarr[0]))+ ":" + (int) ((leftValue + Integer.parseInt(startarr[1])) % 60);
                    minhour = stime;
                }

                //分
                int emin = (int) ((rightValue + Integer.parseInt(startarr[1])) % 60);
                if(emin < 10) {
                    etime = ((int) (rightValue + Integer.parseInt(startarr[1])) / 60 + Integer.parseInt(startarr[0])) + ":0" + (int) (rightValue + Integer.parseInt(startarr[1])) % 60;
                    maxhour = etime;
                }else{
                    etime = ((int) (rightValue + Integer.parseInt(startarr[1])) / 60 + Integer.parseInt(startarr[0])) + ":" + (int) (rightValue + Integer.parseInt(startarr[1])) % 60;
                    maxhour = etime;
                }
                seekBar.setLeftProgressDescription(stime);
                seekBar.setRightProgressDescription(etime);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Sizes the dialog to three quarters of the screen width, for example 810 pixels on a
            // 1080-pixel display, with the height wrapping the content.
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    final JsonCallBack<AppointmentOrderBean> appointmentOrderBeanJsonCallBack = new JsonCallBack<AppointmentOrderBean>(AppointmentOrderBean.class) {
        @Override
        public void onCallBackSuccess(AppointmentOrderBean appointmentOrderBean) {
            // Skips the result once the fragment has no activity, since the following steps use
            // it.
            if (getActivity() == null) {
                return;
            }
            dismiss();
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "预约成功");
            // Opens the payment screen with the returned order id, order number and amount, plus
            // order type 1.
            Intent intent = new Intent(getActivity(), RechargeTwoActivity.class);
            intent.putExtra("id",appointmentOrderBean.getId());
            intent.putExtra("order_number",appointmentOrderBean.getOrder_number());
            intent.putExtra("money",appointmentOrderBean.getMoney());
            intent.putExtra("order_type","1");
            startActivity(intent);
        }
        @Override
        public void onCallBackError(String error) {
            // Shows the server's error text as a toast and leaves the dialog open so the user can
            // try again.
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), error);
        }
    };
}
