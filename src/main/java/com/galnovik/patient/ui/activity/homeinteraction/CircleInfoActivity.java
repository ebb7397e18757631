/*
 * Shows the details of one circle, looked up by the id passed in the intent extras. initData reads
 * that id and sends a single request. The shared callback fills in the names and introduction,
 * shows or hides the sitting-schedule block, and loads the member grid. initListener uses the
 * adapter created in initView, so initView must run first. Tapping a member records the chat
 * partner in EaseConstant.USER and opens a confirmation dialog, which leads to the instant-message
 * screen.
 */
package com.galnovik.patient.ui.activity.homeinteraction;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.homearticle.CircleInfoMembersAdapter;
import com.galnovik.patient.patientlibrary.Itemdecoration.CustomGrildeLayoutManager;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.ChatRemindDialog;
import com.galnovik.patient.patientlibrary.httpbean.CricleInfoBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.instant_message.InstantMessageAc;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.EaseConstant;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class CircleInfoActivity extends ToolBarActivity {

    private TextView mTv_circlr_info_manager_name;
    private LinearLayout mLl_circlr_info_members;
    private TextView mTv_circlr_info_name;
    private TextView mTv_circlr_info_introduce_title;
    private TextView mTv_circlr_info_introduce;
    private TextView mTv_circlr_info_plan_time;
    private TextView mTv_circlr_info_plan_location;
    /**
     * Stays null when the intent has no extras or no "CircleInfoActivityId" key; the request is
     * still sent with that null id.
     */
    private String cricleId;
    private CircleInfoMembersAdapter circleInfoMembersAdapter;
    /**
     * Created on the first member tap that gets past the filters in onItemClick, then reused for
     * every later tap.
     */
    private ChatRemindDialog chatRemindDialog;
    private RelativeLayout rl_circlr_info_plan;

    @Override
    protected void initView() {
        setTitle("圈子信息");
        mTv_circlr_info_manager_name = (TextView) findViewById(R.id.tv_circlr_info_manager_name);
        mLl_circlr_info_members = (LinearLayout) findViewById(R.id.ll_circlr_info_members);
        RecyclerView rcv_circlr_info_members = (RecyclerView) findViewById(R.id.rcv_circlr_info_members);
        mTv_circlr_info_name = (TextView) findViewById(R.id.tv_circlr_info_name);
        mTv_circlr_info_introduce_title = (TextView)findViewById(R.id.tv_circlr_info_introduce_title);
        mTv_circlr_info_introduce = (TextView) findViewById(R.id.tv_circlr_info_introduce);
        rl_circlr_info_plan = (RelativeLayout) findViewById(R.id.rl_circlr_info_plan);
        mTv_circlr_info_plan_time = (TextView) findViewById(R.id.tv_circlr_info_plan_time);
        mTv_circlr_info_plan_location = (TextView) findViewById(R.id.tv_circlr_info_plan_location);

        // Lays out members in a grid of five columns.
        rcv_circlr_info_members.setLayoutManager(new CustomGrildeLayoutManager(this, 5));
        circleInfoMembersAdapter = new CircleInfoMembersAdapter(this);
        // Attaches the adapter to the list; onCallBackSuccess later fills it through setNewData.
        circleInfoMembersAdapter.bindToRecyclerView(rcv_circlr_info_members);

    }

    @Override
    protected void initListener() {
        // The listener field is set when the activity object is built, so it already exists here.
        circleInfoMembersAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cricleId = bundle.getString("CircleInfoActivityId");
        }
        getCriclrInfo();
    }

    private void getCriclrInfo() {
        // Each request carries the stored user uid and token along with the circle id.
        HttpManager.getCricleInfo(UserUtils.getUserUid(), UserUtils.getUserToken(), cricleId, cricleInfoCallBack);
    }


    @Override
    public void onClick(View view) {

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_circle_info;
    }

    //---------------------------------网络请求回调--------------------------------------
    JsonCallBack<CricleInfoBean> cricleInfoCallBack = new JsonCallBack<CricleInfoBean>(CricleInfoBean.class) {
        @Override
        public void onStart(Request<CricleInfoBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(CricleInfoBean response) {
            CricleInfoBean.DataBean data = response.getData();
            // The manager-name and circle-name views both show the same realname field.
            mTv_circlr_info_manager_name.setText(data.getRealname());
            mTv_circlr_info_name.setText(data.getRealname());
            CommonUtils.setTextViewText(mTv_circlr_info_introduce, data.getSynopsis(), "暂无");
            // A uid of "0" marks a plain circle: the title reads as a circle introduction and the
            // plan block is hidden. Any other uid is treated as a doctor: the title reads as a
            // doctor introduction and the plan block is shown.
            if(data.getUid().equals("0")){
                mTv_circlr_info_introduce_title.setText("圈子介绍");
                rl_circlr_info_plan.setVisibility(View.GONE);
            }else{
                mTv_circlr_info_introduce_title.setText("医师介绍");
                rl_circlr_info_plan.setVisibility(View.VISIBLE);
            }
            CricleInfoBean.DataBean.TaskInfoBean taskInfo = data.getTaskInfo();
            // When taskInfo is null, the plan views keep whatever text the layout gave them.
            if(taskInfo != null) {
                // The time line is daytime and application joined with no separator, and only when
                // both are non-empty. If either is missing, the fallback text is shown instead.
                if(!TextUtils.isEmpty(taskInfo.getDaytime()) && !TextUtils.isEmpty(taskInfo.getApplication()))
                    mTv_circlr_info_plan_time.setText(taskInfo.getDaytime() + taskInfo.getApplication());
                else
                    mTv_circlr_info_plan_time.setText("暂无坐诊时间");
                CommonUtils.setTextViewText(mTv_circlr_info_plan_location, taskInfo.getPlace(), "暂无坐诊计划");
            }

            List<CricleInfoBean.DataBean.MembersBean> members = data.getMembers();
            // A null or empty member list hides the whole members section rather than leaving an
            // empty grid.
            if (members == null || members.size() == 0) {
                mLl_circlr_info_members.setVisibility(View.GONE);
            } else {
                mLl_circlr_info_members.setVisibility(View.VISIBLE);
                circleInfoMembersAdapter.setNewData(members);
            }
        }

        @Override
        public void onCallBackError(String msg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
        }
    };

    //---------------------------------Item点击--------------------------------------
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes straight into the adapter's current data list.
            CricleInfoBean.DataBean.MembersBean membersBean = (CricleInfoBean.DataBean.MembersBean) adapter.getData().get(position);
            // Members with user_type "2" cannot be messaged, so the tap is ignored.
            if(membersBean.getUser_type().equals("2")){
                return;
            }
            // The global chat target is overwritten, and the member's name and avatar are cached,
            // before the empty and self checks. Those fields change even when the tap goes no
            // further.
            EaseConstant.USER = membersBean.getEase_name();
            UserUtils.addImUserImg(membersBean.getEase_name(), membersBean.getRealname(), membersBean.getImage());
            if(android.text.TextUtils.isEmpty(EaseConstant.USER))
                return;
            // Stops the user from starting a chat with their own account.
            if (UserUtils.getUserEaseName().equals(EaseConstant.USER))
                return;

            if (chatRemindDialog == null) {
                chatRemindDialog = new ChatRemindDialog();
                // The jump passes no extras; the chosen member is recorded only in
                // EaseConstant.USER, which was set above.
                chatRemindDialog.setListener(new ChatRemindDialog.onListener() {
                    @Override
                    public void OnListener() {
                        jump(InstantMessageAc.class);
                    }
                });
            }
            // The message is reset on every tap, so the reused dialog always names the member just
            // tapped.
            chatRemindDialog.setMessagestr("是否确定与 " + membersBean.getRealname() + " 私信?");
            chatRemindDialog.show(getSupportFragmentManager(), "chatRemindDialog");
        }
    };
}
