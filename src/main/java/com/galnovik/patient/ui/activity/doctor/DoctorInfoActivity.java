/*
 * Shows a doctor's profile, fetched by the department_id passed in the launching Intent, and lets
 * the patient bind or unbind and follow or unfollow that doctor. The profile callback fills the
 * views and stores the is_bind and is_subscribe flags, and onClick reads those flags to choose
 * which request to send. Each bind or follow success refetches the profile, so the flags and
 * button labels come from the server, and posts a HomeNeedResfhBean event. A one-time guide
 * overlay is shown until tapped, with its dismissal saved in SPUtils.
 */
package com.galnovik.patient.ui.activity.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.SPUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.eventbus.HomeNeedResfhBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.DoctorInfo;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.joooonho.SelectableRoundedImageView;
import com.lzy.okgo.request.base.Request;

import org.greenrobot.eventbus.EventBus;

public class DoctorInfoActivity extends ToolBarActivity {
    /**
     * Guide overlay, shown while the stored flag IS_SHOW_DOCTORINFO_AC_GUIDE reads true.
     */
    private ImageView iv_doctor_info_guide ;
    private SelectableRoundedImageView mSriv_doctorinfo_headimg;
    private TextView mTv_doctorinfodoc_name;
    private TextView mTv_doctorinfodoc_post;
    private TextView mTv_frdoctor_binddoc_offices;
    private TextView mTv_doctorinfo_hospital;
    private TextView mTv_doctorinfo_video_charge;
    private TextView mTv_doctorinfo_phone_charge;
    private TextView mTv_doctorinfo_synopsis_title;
    private TextView mTv_doctorinfo_synopsis;
    private TextView mTv_doctorinfo_bind;
    private TextView mTv_doctorinfo_follow;
    /**
     * Identifies the doctor in the profile, bind and follow requests.
     */
    private String department_id;
    /**
     * "1" means already followed. It is null until the first profile response, so an earlier tap
     * sends a follow request.
     */
    private String is_subscribe;
    /**
     * "1" means already bound, with the same null-before-fetch behaviour as is_subscribe.
     */
    private String is_bind;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_doctor_info;
    }

    @Override
    protected void initView() {
        setTitle("详情");
       iv_doctor_info_guide = (ImageView) findViewById(R.id.iv_doctor_info_guide);
        if (SPUtils.getBoolean(this, "IS_SHOW_DOCTORINFO_AC_GUIDE")) {
            iv_doctor_info_guide.setVisibility(View.VISIBLE);
        } else {
            iv_doctor_info_guide.setVisibility(View.GONE);
        }
        mSriv_doctorinfo_headimg = (SelectableRoundedImageView) findViewById(R.id.sriv_doctorinfo_headimg);
        mTv_doctorinfodoc_name = (TextView) findViewById(R.id.tv_doctorinfodoc_name);
        mTv_doctorinfodoc_post = (TextView) findViewById(R.id.tv_doctorinfodoc_post);
        mTv_frdoctor_binddoc_offices = (TextView) findViewById(R.id.tv_frdoctor_binddoc_offices);
        mTv_doctorinfo_hospital = (TextView) findViewById(R.id.tv_doctorinfo_hospital);
        mTv_doctorinfo_video_charge = (TextView) findViewById(R.id.tv_doctorinfo_video_charge);
        mTv_doctorinfo_phone_charge = (TextView) findViewById(R.id.tv_doctorinfo_phone_charge);
        mTv_doctorinfo_synopsis_title = (TextView) findViewById(R.id.tv_doctorinfo_synopsis_title);
        mTv_doctorinfo_synopsis = (TextView) findViewById(R.id.tv_doctorinfo_synopsis);
        mTv_doctorinfo_bind = (TextView) findViewById(R.id.tv_doctorinfo_bind);
        mTv_doctorinfo_follow = (TextView) findViewById(R.id.tv_doctorinfo_follow);
    }

    @Override
    protected void initListener() {
        // The activity itself is the click listener, so these three ids must stay handled in
        // onClick. The views must already be found in initView before this runs.
        iv_doctor_info_guide.setOnClickListener(this);
        mTv_doctorinfo_bind.setOnClickListener(this);
        mTv_doctorinfo_follow.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The launching Intent must carry extras containing department_id, since getExtras()
        // returns null when none were put.
        department_id = getIntent().getExtras().getString("department_id");
        getDoctorInfo();
    }

    private void getDoctorInfo() {
        // The result goes to doctorInfoJsonCallBack, which overwrites every profile view and both
        // flags.
        HttpManager.getDoctorInfo(UserUtils.getUserUid(), UserUtils.getUserToken(),department_id , doctorInfoJsonCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doctor_info_guide:
                iv_doctor_info_guide.setVisibility(View.GONE);
                // Saving false keeps the guide hidden on later launches as well.
                SPUtils.put(PatientApplication.getLibaryApplication(),"IS_SHOW_DOCTORINFO_AC_GUIDE",false);
                break;
            case R.id.tv_doctorinfo_bind:
                if("1".equals(is_bind)){
                    // Unbinding sends only uid and token, while binding also sends department_id.
                    HttpManager.unBindDoctor(UserUtils.getUserUid(),UserUtils.getUserToken(),jsonCallBack);
                }else{
                    HttpManager.bindDoctor(UserUtils.getUserUid(),UserUtils.getUserToken(),department_id,jsonCallBack);
                }
                break;
            case R.id.tv_doctorinfo_follow:
                if("1".equals(is_subscribe)){
                    HttpManager.unFollowDoctor(UserUtils.getUserUid(),UserUtils.getUserToken(),department_id,operatejsonCallBack);
                }else{
                    HttpManager.followDoctor(UserUtils.getUserUid(),UserUtils.getUserToken(),department_id,operatejsonCallBack);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks are fields, so the same instance serves the first load and every refetch after a
     * bind or follow.
     */
    JsonCallBack<DoctorInfo> doctorInfoJsonCallBack = new JsonCallBack<DoctorInfo>(DoctorInfo.class) {
        @Override
        public void onStart(Request<DoctorInfo, ? extends Request> request) {
            // super is called first so the base callback's own start handling runs before the
            // loading indicator appears. onFinish hides it again.
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(DoctorInfo doctorInfo) {
            // The avatar URL is the fixed host prefix plus the image path from the response.
            GlideUtils.loadAsBitmap(DoctorInfoActivity.this,"http://images.example/xyzl/" + doctorInfo.getData().getImage(),mSriv_doctorinfo_headimg);
            CommonUtils.setTextViewText(mTv_doctorinfodoc_name,doctorInfo.getData().getRealname());
            CommonUtils.setTextViewText(mTv_doctorinfodoc_post,doctorInfo.getData().getOccupation());
            CommonUtils.setTextViewText(mTv_frdoctor_binddoc_offices,doctorInfo.getData().getDepartment_name());
            CommonUtils.setTextViewText(mTv_doctorinfo_hospital,doctorInfo.getData().getHospital_name());
            // The price is shown with a per-ten-minutes suffix. For example, money 30 displays as
            // "30元/10分钟".
            CommonUtils.setTextViewText(mTv_doctorinfo_video_charge,doctorInfo.getData().getMoney()+"元/10分钟");
            CommonUtils.setTextViewText(mTv_doctorinfo_phone_charge,doctorInfo.getData().getPhone_money()+"元/次");
            CommonUtils.setTextViewText(mTv_doctorinfo_synopsis,doctorInfo.getData().getSynopsis());
            // Stored so the next tap on follow or bind sends the opposite request.
            is_subscribe = doctorInfo.getData().getIs_subscribe();
            is_bind = doctorInfo.getData().getIs_bind();
            // Each button label names the action a tap will perform, so a followed doctor shows
            // the unfollow text.
            CommonUtils.setTextViewText(mTv_doctorinfo_follow,"1".equals(is_subscribe)?"取消关注":"关注");
            CommonUtils.setTextViewText(mTv_doctorinfo_bind,"1".equals(is_bind)?"解绑":"绑定");
        }

        @Override
        public void onCallBackError(String msg) {
            // The toast uses the application context, so it does not depend on this activity still
            // being shown.
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
        }
    };

    /**
     * 绑定、解绑医生
     */
    JsonCallBack<ResponeBean> jsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean response) {
            // The profile is refetched instead of flipping is_bind locally, so the flag and label
            // reflect the server's state. The event lets subscribers on the default EventBus
            // refresh their own data.
            getDoctorInfo();
            EventBus.getDefault().post(new HomeNeedResfhBean());
            // Shows the server's info message from the response.
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), response.getInfo());
        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
        }
    };
    /**
     * 关注、取消关注
     */
    JsonCallBack<ResponeBean> operatejsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }
        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean response) {
            // Refetching updates is_subscribe and the follow label from the server's answer.
            getDoctorInfo();
            EventBus.getDefault().post(new HomeNeedResfhBean());
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), response.getInfo());
        }

        @Override
        public void onCallBackError(String msg) {
            // Server or network errors are only shown as a toast, and the flags and labels keep
            // their previous values.
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
        }
    };
}
