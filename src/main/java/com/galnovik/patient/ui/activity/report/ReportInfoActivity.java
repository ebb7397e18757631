/*
 * Displays one follow-up report, loaded by the id in the "bid" extra, and lets the patient rate it
 * once through a bottom popup. initView binds the text views, reads both extras and builds the
 * popup before initData requests the report. The load callback fills in the fields and records the
 * server's evaluate_type. The rating entry's click handler checks evaluate_type and is_pingjia to
 * refuse a second rating. Submitting the popup posts the star mark and the typed text with the
 * "bids" id, then closes the screen.
 */
package com.galnovik.patient.ui.activity.report;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.customview.StarBar;
import com.galnovik.patient.patientlibrary.httpbean.ReportInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.AppNavigationActivity;

public class ReportInfoActivity extends AppNavigationActivity {
    private TextView pinjia;


    private TextView proposal;
    private TextView proposal_other;
    private TextView visiting_time;
    private TextView disease_type;
    /**
     * This holds the server's evaluation flag and stays null until the report loads. The value "1"
     * is treated as already rated.
     */
    private String evaluate_type;


    private LinearLayout other;
    private TextView text_username;
    private TextView text_userage;
    private TextView text_time;

    private String bid;
    /**
     * The popup is built once in initPop and then reused for every tap on the rating entry.
     */
    private PopupWindow mPopWindow;
    private TextView tv_curative_effect;

    /**
     * This local flag starts at "1" and becomes "2" after a successful submission. Either it or
     * evaluate_type being "1" blocks another rating.
     */
    private String is_pingjia = "1";

    /**
     * This id is sent with the evaluation. It is separate from bid, which only selects the report
     * to load.
     */
    private String bids;

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        pinjia = (TextView) findView(R.id.pinjia);
        other = (LinearLayout) findView(R.id.other);
        text_username = (TextView) findView(R.id.text_username);
        text_userage = (TextView) findView(R.id.text_userage);
        text_time = (TextView) findView(R.id.text_time);
        disease_type = (TextView) findView(R.id.disease_type);
        proposal = (TextView) findView(R.id.proposal);
        proposal_other = (TextView) findView(R.id.proposal_other);
        visiting_time = (TextView) findView(R.id.visiting_time);
        tv_curative_effect = (TextView) findView(R.id.tv_curative_effect);
        // The launching screen must supply extras. ReportRecordActivity puts the report id under
        // "bid" and the record id under "bids".
        Bundle extras = getIntent().getExtras();
        bid = extras.getString("bid");
        bids = extras.getString("bids");
        // The popup is created here so that mPopWindow exists before the click listener can try to
        // show it.
        initPop();
    }

    @Override
    protected void initListener() {
        pinjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1".equals stays null-safe while evaluate_type is unset. If the user taps before
                // the report arrives, the popup opens unless a rating was already submitted on
                // this screen.
                if ("1".equals(evaluate_type) || is_pingjia.equals("2")) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "您已经评价过了！");
                    return;
                }
                mPopWindow.showAtLocation(pinjia.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }


    private void getData(String reportid) {
        HttpManager.getReportInfo(this, UserUtils.getUserUid(), UserUtils.getUserToken(), reportid, new JsonCallBack<ReportInfoBean>(ReportInfoBean.class) {
            @Override
            public void onCallBackSuccess(ReportInfoBean reportInfoBean) {
                // With an empty response every field stays blank and evaluate_type stays null.
                if (!VerificationUtil.noEmpty(reportInfoBean)) {
                    return;
                }

                // A value of "1" hides the rating entry entirely. Any other value shows it.
                if (reportInfoBean.getEvaluate_type().equals("1")) {
                    pinjia.setVisibility(View.GONE);
                } else {
                    pinjia.setVisibility(View.VISIBLE);
                }
                // Name and age come from the locally stored user, not from the report.
                text_username.setText(UserUtils.getUserName());
                text_userage.setText(UserUtils.getUserAge());
                text_time.setText(reportInfoBean.getTime());
                disease_type.setText(reportInfoBean.getDisease_type());
                proposal.setText(reportInfoBean.getProposal());
                proposal_other.setText(reportInfoBean.getProposal_other());
                visiting_time.setText(reportInfoBean.getVisiting_time());
                // Stored here so that the click handler can refuse a rating that the server
                // already records.
                evaluate_type=reportInfoBean.getEvaluate_type();
                tv_curative_effect.setText(reportInfoBean.getCurative_effect());

            }

            @Override
            public void onCallBackError(String s) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), s);
            }
        });
    }


    private void initPop() {
        // The evaluation layout is inflated without a parent because the PopupWindow hosts it.
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_evaluate, null);
        final StarBar sb2 = ((StarBar) rootView.findViewById(R.id.starbar));
        final EditText content = (EditText) rootView.findViewById(R.id.content);
        ImageView tv_cancel = ((ImageView) rootView.findViewById(R.id.tv_cancel));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        TextView tv_sub = (TextView) rootView.findViewById(R.id.tv_sub);
        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request sends the bound doctor id, the typed text, the star mark converted
                // to a string by concatenation, and bids.
                HttpManager.setEvaluate(this, UserUtils.getUserUid(), UserUtils.getUserToken(), UserUtils.getBindDoctorid(), content.getText().toString(), sb2.getStarMark() + "", bids, new JsonCallBack<ResponeBean>(ResponeBean.class) {
                    @Override
                    public void onCallBackSuccess(ResponeBean responeBean) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
                        // The flag is set before dismissing, so a further tap would show the
                        // already-rated toast.
                        is_pingjia = "2";
                        mPopWindow.dismiss();
                        // After success the whole screen closes, not just the popup.
                        finish();
                    }

                    @Override
                    public void onCallBackError(String s) {

                        // On failure the popup stays open with its text and stars, so the user can
                        // submit again.
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), s);

                    }
                });
            }
        });
        // The popup spans the full width and wraps its height. Passing true makes it focusable so
        // that the EditText can take keyboard input.
        mPopWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        // The background is black at a low alpha, which dims the popup area.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
        mPopWindow.setFocusable(true);
        // Touches outside do not close the popup; the cancel icon or a successful submit does.
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.update();

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report_info;
    }

    @Override
    protected void initData() {
        setTitle("随诊报告");
        // The fields fill in later, when the report request answers.
        getData(bid);
    }
}
