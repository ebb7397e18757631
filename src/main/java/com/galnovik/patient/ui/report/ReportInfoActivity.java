/*
 * Shows a follow-up report loaded by the bid extra and lets the patient rate it once through a
 * bottom popup. getData fills the text fields from the server, takes name and age from the
 * logged-in user, and stores evaluate_type. The pinjia entry is hidden when that type is "1".
 * Tapping pinjia opens the popup unless the report is already rated or a rating was submitted on
 * this screen. Submitting sends the star mark, the text and the bids extra, then closes the
 * screen.
 */
package com.galnovik.patient.ui.report;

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

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.application.MyApplication;
import com.galnovik.patient.bean.ReportInfoBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.ringup.StarBar;

public class ReportInfoActivity extends AppNavigationActivity {

    private TextView disease_type;
    private TextView proposal;
    private TextView proposal_other;
    private TextView tv_curative_effect;
    private TextView pinjia;

    private TextView text_time;
    private TextView visiting_time;

    private TextView text_username;
    private TextView text_userage;

    private LinearLayout other;

    /**
     * Set only after a successful load; while it is null the click check below falls through and
     * shows the popup.
     */
    private String evaluate_type;

    private PopupWindow mPopWindow;

    /**
     * bid selects the report to load; bids is used only when the rating is sent.
     */
    private String bid;
    private String bids;

    /**
     * Stays "1" until a rating submit succeeds, then becomes "2" to block a second popup.
     */
    private String is_pingjia="1";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report_info;
    }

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

        // The activity must be started with a bundle; a missing bundle makes getExtras return null
        // and the next line fail.
        Bundle bundle = getIntent().getExtras();
        bid = bundle.getString("bid");
        bids = bundle.getString("bids");

        // Built once here so the click handler in initListener can show the same popup later.
        initPop();
    }

    @Override
    protected void initListener() {

        pinjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Either flag blocks another rating: evaluate_type "1" from the server, or a
                // successful submit on this screen.
                if ("1".equals(evaluate_type) || is_pingjia.equals("2")){
                    ShowToast.showToast("您已经评价过了！");
                }else{
                    mPopWindow.showAtLocation(pinjia.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

            }
        });
    }

    private void getData(String id){

        HttpManager.getReportInfo(id, new CallBackDatas<ReportInfoBean>() {
            @Override
            public void onSuccess(ResponseBase t) {

                // CallBackDatas hands back a ResponseBase, which is cast to the requested bean
                // type.
                ReportInfoBean data = (ReportInfoBean) t;

                if (VerificationUtil.noEmpty(data)){

                    // evaluate_type must be non-null here; "1" hides the rating entry and any
                    // other value shows it.
                    if (data.getEvaluate_type().equals("1")){
                        pinjia.setVisibility(View.GONE);
                    }else{
                        pinjia.setVisibility(View.VISIBLE);
                    }

                    // Name and age come from the stored login rather than from the report
                    // response.
                    text_username.setText(MyApplication.getInstance().getmLoginBean().getRealname());
                    text_userage.setText(MyApplication.getInstance().getmLoginBean().getAge());
                    text_time.setText(data.getTime());

                    disease_type.setText(data.getDisease_type());
                    proposal.setText(data.getProposal());
                    proposal_other.setText(data.getProposal_other());
                    visiting_time.setText(data.getVisiting_time());
                    evaluate_type = data.getEvaluate_type();
                    tv_curative_effect.setText(data.getCurative_effect());
                }

            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });

    }

    private void initPop(){

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_evaluate,null);

        StarBar starBar = (StarBar) contentView.findViewById(R.id.starbar);
        EditText content = (EditText) contentView.findViewById(R.id.content);

        ImageView tv_cancel = (ImageView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        TextView tv_sub = (TextView) contentView.findViewById(R.id.tv_sub);
        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The star bar and text are read at tap time, so the request carries what the user
                // entered. The star mark is turned into a string by concatenation with an empty
                // string.
                HttpManager.setEvaluate(""+starBar.getStarMark(), content.getText().toString(), bids, new CallBackDatas<ResponseBase>() {
                    @Override
                    public void onSuccess(ResponseBase t) {
                        ShowToast.showToast("提交成功");
                        // Marks the rating as done before finishing, so a tap on pinjia while the
                        // screen is still visible gets the already-rated toast.
                        is_pingjia="2";
                        mPopWindow.dismiss();
                        finish();
                    }

                    @Override
                    public void onFail(String failMsg) {
                        ShowToast.showToast(failMsg);
                    }
                });
            }
        });

        // The fourth constructor argument makes the popup focusable, which lets its EditText take
        // keyboard input.
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置动画
        mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        //设置背景颜色
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
        //设置可以获取焦点
        mPopWindow.setFocusable(true);
        //弹出框以外的区域不可触摸
        mPopWindow.setOutsideTouchable(false);
        // Applies the animation, background and touch settings above to the popup.
        mPopWindow.update();
    }


    @Override
    protected void initData() {
        setTitle("随诊报告");
        // Loads the report with the bid read in initView, after the views and popup exist.
        getData(bid);

    }
}
