/*
 * Shows the signed-in patient's profile and counters on the personal centre screen and routes each
 * row to its own screen. initView binds the views, initListener wires one shared click listener
 * and the refresh listener, and initData does nothing. Each time the fragment becomes visible, and
 * on pull-to-refresh, freshUSerData requests the user centre data with the stored uid and token.
 * The callback fills the views through handleUserCenterData, stores the openid and nickname
 * through UserUtils, and stops the refresh spinner.
 */
package com.galnovik.patient.ui.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.customview.OrderDialog;
import com.galnovik.patient.patientlibrary.httpbean.UserCenterBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.mine.MyCollectActivity;
import com.galnovik.patient.ui.activity.mine.MyFollowActivity;
import com.galnovik.patient.ui.activity.mine.MyPublishActivity;
import com.galnovik.patient.ui.activity.order.activity.AllOrderListActivity;
import com.galnovik.patient.ui.activity.order.OrderAcConstance;
import com.galnovik.patient.ui.activity.personal.PersonalActivity;
import com.galnovik.patient.ui.activity.setup.SetUpActivity;
import com.galnovik.patient.ui.activity.wallet.WalletActivity;
import com.galnovik.patient.ui.base.BaseSupportFragment;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 个人中心主页面
 */
public class MineFragment extends BaseSupportFragment {
    private RelativeLayout mRl_frmine_userinfo;//用户信息
    private TextView mTv_frmine_username;//用户姓名
    private TextView mTv_frmine_userphone;//用户手机号码
    private TextView mTv_frmine_userage;//用户年龄
    private RoundedImageView mTv_frmine_userheadimg;//用户头像
    private LinearLayout mLl_frmine_question_order_num;//问诊订单
    private TextView mTv_frmine_question_order_num;//问诊订单数量
    private LinearLayout mLl_tv_frmine_phone_order_num;//电话订单
    private TextView mTv_frmine_phone_order_num;//电话订单数量
    private LinearLayout mLl_frmine_video_order_num;//视频订单
    private TextView mTv_frmine_video_order_num;//视频订单数量
    private RelativeLayout mRl_frmine_allorder;//全部订单
    private RelativeLayout mRl_frmine_mywallet;//我的钱包
    private TextView mTv_frmine_mywallet;//我的钱包
    private RelativeLayout mRl_frmine_mypublish;//我的发表
    private TextView mTv_frmine_mypublish;//我的发表
    private RelativeLayout mRl_frmine_myfollow;//我的关注
    private TextView mTv_frmine_myfollow;//我的关注
    private RelativeLayout mRl_frmine_mycollect;//我的收藏
    private TextView mTv_frmine_mycollect;//我的收藏
    private RelativeLayout mRl_frmine_custom_service;//客服电话
    private RelativeLayout mRl_frmine_seeting;//设置
    private SwipeRefreshLayout srl_frmine;

    /**
     * Supplies the layout that initView's findView calls search, so every id used below must exist
     * in fr_mine.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fr_mine;
    }

    /**
     * Caches every view the listeners and the callback use; initListener and handleUserCenterData
     * dereference these fields, so they fail with a null pointer if this has not run first.
     */
    @Override
    protected void initView() {
        srl_frmine = findView(R.id.srl_frmine);
        mRl_frmine_userinfo = findView(R.id.rl_frmine_userinfo);
        mTv_frmine_username = findView(R.id.tv_frmine_username);
        mTv_frmine_userphone = findView(R.id.tv_frmine_userphone);
        mTv_frmine_userage = findView(R.id.tv_frmine_userage);
        mTv_frmine_userheadimg = findView(R.id.tv_frmine_userheadimg);


        mLl_frmine_question_order_num = findView(R.id.ll_frmine_question_order_num);
        mTv_frmine_question_order_num = findView(R.id.tv_frmine_question_order_num);

        mLl_tv_frmine_phone_order_num = findView(R.id.ll_tv_frmine_phone_order_num);
        mTv_frmine_phone_order_num = findView(R.id.tv_frmine_phone_order_num);

        mLl_frmine_video_order_num = findView(R.id.ll_frmine_video_order_num);
        mTv_frmine_video_order_num = findView(R.id.tv_frmine_video_order_num);
        mRl_frmine_allorder = findView(R.id.rl_frmine_allorder);
        mRl_frmine_mywallet = findView(R.id.rl_frmine_mywallet);
        mTv_frmine_mywallet = findView(R.id.tv_frmine_mywallet);

        mRl_frmine_mypublish = findView(R.id.rl_frmine_mypublish);
        mTv_frmine_mypublish = findView(R.id.tv_frmine_mypublish);

        mRl_frmine_myfollow = findView(R.id.rl_frmine_myfollow);
        mTv_frmine_myfollow = findView(R.id.tv_frmine_myfollow);

        mRl_frmine_mycollect = findView(R.id.rl_frmine_mycollect);
        mTv_frmine_mycollect = findView(R.id.tv_frmine_mycollect);
        mRl_frmine_custom_service = findView(R.id.rl_frmine_custom_service);
        mRl_frmine_seeting = findView(R.id.rl_frmine_seeting);
    }

    /**
     * Every clickable row shares one listener that switches on the view id, so a new row needs
     * both a setOnClickListener call here and a case in onClickListener.
     */
    @Override
    protected void initListener() {
        srl_frmine.setOnRefreshListener(onRefreshListener);
        mRl_frmine_userinfo.setOnClickListener(onClickListener);
        mLl_frmine_question_order_num.setOnClickListener(onClickListener);
        mLl_tv_frmine_phone_order_num.setOnClickListener(onClickListener);
        mLl_frmine_video_order_num.setOnClickListener(onClickListener);
        mRl_frmine_allorder.setOnClickListener(onClickListener);
        mRl_frmine_mywallet.setOnClickListener(onClickListener);
        mRl_frmine_mypublish.setOnClickListener(onClickListener);
        mRl_frmine_myfollow.setOnClickListener(onClickListener);
        mRl_frmine_mycollect.setOnClickListener(onClickListener);
        mRl_frmine_custom_service.setOnClickListener(onClickListener);
        mRl_frmine_seeting.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {

    }

    /**
     * Reloads the data on every visible transition, not only the first, so counters changed on
     * other screens show on return; the cast requires the host activity to be HomeActivity.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        ((HomeActivity) getActivity()).showSeetingUpGuide();
        freshUSerData();
    }

    /**
     * The request is asynchronous; the result arrives in userCenterjsonCallBack, which is shared
     * by the visibility trigger and pull-to-refresh.
     */
    private void freshUSerData() {
        HttpManager.getUserCenter(UserUtils.getUserUid(), UserUtils.getUserToken(), userCenterjsonCallBack);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            freshUSerData();
        }
    };

    /**
     * One callback instance serves every request, so it must not keep per-request state.
     */
    JsonCallBack<UserCenterBean> userCenterjsonCallBack = new JsonCallBack<UserCenterBean>(UserCenterBean.class) {
        @Override
        public void onFinish() {
            super.onFinish();
            // A load started by onSupportVisible has no spinner showing, so the flag is checked
            // and only an active pull-to-refresh is cleared.
            if (srl_frmine.isRefreshing()) {
                srl_frmine.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(UserCenterBean resultBean) {
            // The same DataBean fills the views and the saved openid and nickname, so the profile
            // display and the stored values come from one response.
            UserCenterBean.DataBean bean = resultBean.getData();
            handleUserCenterData(bean);
            UserUtils.saveBindWxState(bean.getOpenid());
            UserUtils.saveBindWxName(bean.getNickname());
        }

        // An error leaves the values from the last successful load on screen; only onFinish
        // reacts, by stopping the spinner.
        @Override
        public void onCallBackError(String response) {

        }
    };

    /**
     * Copies each field straight into its view without formatting, except the age and the avatar.
     */
    private void handleUserCenterData(UserCenterBean.DataBean bean) {
        CommonUtils.setTextViewText(mTv_frmine_username, bean.getRealname());
        CommonUtils.setTextViewText(mTv_frmine_userphone, bean.getMobile());
        // The age gets a unit suffix, so an age of 30 displays as "30岁".
        CommonUtils.setTextViewText(mTv_frmine_userage, bean.getAge() + "岁");
        // The server returns only a relative image path, which is appended to a fixed base
        // address; a path of "u/1.png" becomes the base followed by "u/1.png".
        GlideUtils.loadAsBitmap(getContext(), "http://www.clinic-host.example/xyzl/" + bean.getImage(), mTv_frmine_userheadimg);
        CommonUtils.setTextViewText(mTv_frmine_question_order_num, bean.getQuestion_count());
        CommonUtils.setTextViewText(mTv_frmine_phone_order_num, bean.getPhone_count());
        CommonUtils.setTextViewText(mTv_frmine_video_order_num, bean.getMedical_count());
        CommonUtils.setTextViewText(mTv_frmine_mywallet, bean.getMoney());
        CommonUtils.setTextViewText(mTv_frmine_mypublish, bean.getMoments_count());
        CommonUtils.setTextViewText(mTv_frmine_myfollow, bean.getSubscribe_count());
        CommonUtils.setTextViewText(mTv_frmine_mycollect, bean.getCollection_count());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_frmine_userinfo:
                    jump(PersonalActivity.class, getActivity());
                    break;
                case R.id.ll_frmine_question_order_num:
                    // This declaration is scoped to the whole switch, which is why the phone and
                    // video cases below assign bundle without declaring it again.
                    Bundle bundle = new Bundle();
                    // The three order types match the question, phone and video order entries; the
                    // all-orders row below sends no value at all.
                    bundle.putInt("SHOW_ORDER_KEY", OrderAcConstance.ASK_ORDER_TYPE);
                    jump(AllOrderListActivity.class, bundle, getActivity());
                    break;
                case R.id.ll_tv_frmine_phone_order_num:
                    // A new Bundle is made here rather than reusing the earlier one, because this
                    // case runs without the question case having run, so bundle is unassigned at
                    // this point.
                    bundle = new Bundle();
                    bundle.putInt("SHOW_ORDER_KEY", OrderAcConstance.PHONE_ORDER_TYPE);
                    jump(AllOrderListActivity.class, bundle, getActivity());

                    break;
                case R.id.ll_frmine_video_order_num:
                    bundle = new Bundle();
                    bundle.putInt("SHOW_ORDER_KEY", OrderAcConstance.VIDEO_ORDER_TYPE);
                    jump(AllOrderListActivity.class, bundle, getActivity());

                    break;
                case R.id.rl_frmine_allorder:
                    // Opens the order list with no extras, unlike the three counter rows above.
                    jump(AllOrderListActivity.class, getActivity());
                    break;
                case R.id.rl_frmine_mywallet:
                    jump(WalletActivity.class, getActivity());
                    break;
                case R.id.rl_frmine_mypublish:
                    jump(MyPublishActivity.class, getActivity());
                    break;
                case R.id.rl_frmine_myfollow:
                    jump(MyFollowActivity.class, getActivity());
                    break;
                case R.id.rl_frmine_mycollect:
                    jump(MyCollectActivity.class, getActivity());

                    break;
                case R.id.rl_frmine_custom_service:

                    // Shows a confirmation dialog holding the service number; the dialer opens
                    // only when the dialog's listener fires.
                    OrderDialog dialog = new OrderDialog();
                    dialog.settextcolor = "1";
                    dialog.messagestr = "010-55550123";
                    dialog.setListener(new OrderDialog.onListener() {
                        public void OnListener() {
                            // ACTION_DIAL only pre-fills the dialer and does not place the call,
                            // so no call permission is needed; the user still presses call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-55550123"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    });
                    // OrderDialog is shown with the activity's platform FragmentManager rather
                    // than the support one this fragment extends from.
                    dialog.show(getActivity().getFragmentManager(), "call");

                    break;
                case R.id.rl_frmine_seeting:
                    jump(SetUpActivity.class, getActivity());
                    break;
            }
        }
    };
}
