/*
 * Shows the patient's home doctor tab: a panel for the doctor the user is bound to, four filter
 * tabs (area, hospital, department, title) that open one shared selection popup, and a paged,
 * letter-indexed doctor list with follow buttons. Each time the fragment becomes visible or is
 * pulled to refresh, it fetches the bound doctor and page 1 of the list. Scrolling to the end
 * requests the next page. Filter choices are kept in fields that getDoctorList sends with every
 * request, and any new choice restarts the list at page 1. Network results arrive in JsonCallBack
 * fields, which update the views, the adapter, the index bar and the sticky-header decoration
 * together.
 */
package com.galnovik.patient.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.DoctorFrLIstAdapter;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.galnovik.patient.patientlibrary.customview.CustomLoadMoreView;
import com.galnovik.patient.patientlibrary.customview.indexbar.suspension.SuspensionDecoration;
import com.galnovik.patient.patientlibrary.customview.indexbar.widget.IndexBar;
import com.galnovik.patient.patientlibrary.customview.selectpop.SelectPopupwindow;
import com.galnovik.patient.patientlibrary.customview.selectpop.SelectePopBean;
import com.galnovik.patient.patientlibrary.eventbus.HomeNeedResfhBean;
import com.galnovik.patient.patientlibrary.httpbean.BindDocInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.DoctorListBean;
import com.galnovik.patient.patientlibrary.httpbean.DoctorTypeAreaBean;
import com.galnovik.patient.patientlibrary.httpbean.DoctorTypeBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.patientlibrary.load.LoadManager;
import com.galnovik.patient.patientlibrary.load.OnReloadListener;
import com.galnovik.patient.ui.activity.doctor.DoctorInfoActivity;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.homeinteraction.DoctorSearchActivity;
import com.galnovik.patient.ui.base.BaseSupportFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.joooonho.SelectableRoundedImageView;
import com.lzy.okgo.request.base.Request;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DoctorFragment extends BaseSupportFragment implements View.OnClickListener {
    private ImageView mIv_doctor_search;
    private RelativeLayout mRl_fr_doctor_area_type;
    private RelativeLayout mRl_fr_doctor_hospital_type;
    private RelativeLayout mRl_fr_doctor_offices_type;
    private RelativeLayout mRl_fr_doctor_technical_title_type;
    private TextView mTv_fr_doctor_area_type;
    private TextView mTv_fr_doctor_hospital_type;
    private TextView mTv_fr_doctor_offices_type;
    private TextView mTv_fr_doctor_technical_title_type;
    private SwipeRefreshLayout srl_fr_doctor;
    private LinearLayout mRl_fr_doctor_nobind;
    private Button mBtn_fr_doctor_gobind;
    private RelativeLayout mRl_fr_doctor_bind;
    private SelectableRoundedImageView mSriv_frdoctor_headimg;
    private TextView mTv_frdoctor_binddoc_name;
    private TextView mTv_frdoctor_binddoc_post;
    private TextView mTv_frdoctor_binddoc_offices;
    private TextView mTv_frdoctor_binddoc_removebind;
    private RecyclerView mRcv_frdoctor_list;
    private IndexBar mIndexBar_frdoctor_list;
    private TextView tvSideBarHint;
    private SelectPopupwindow selectPopupwindow;
    /**
     * The four popup beans remember the last choice for each tab, so reopening a tab can highlight
     * that choice again through setSelectedIndex; they stay null until a choice is made.
     */
    private SelectePopBean currentSelectedAreaPopBean;
    private SelectePopBean currentSelectedHospitalPopBean;
    private SelectePopBean currentSelectedOfficePopBean;
    private SelectePopBean currentSelectedOccupationPopBean;
    /**
     * Page number of the list: reset to 1 for a fresh load, raised by one for load-more, and
     * overwritten with the page the server reports on success.
     */
    private int currPage;
    /**
     * Set only when the bind response carries a doctor with a uid; read by the bound-panel click
     * and by unBindDoctor.
     */
    private BindDocInfoBean.DataBean currentBindDoctor;
    private DoctorFrLIstAdapter doctorFrLIstAdapter;
    private LoadManager loadManager;
    private SuspensionDecoration mDecoration;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Row index and bean of the last follow or unfollow tap; the index is reset to -1 when that
     * request finishes, and the success handler flips the stored bean.
     */
    private int currentOperateposition;
    private DoctorListBean.DataBean currentOperateBean;

    @Override
    protected void initView() {
        mIv_doctor_search = (ImageView) findView(R.id.iv_doctor_search);
        mRl_fr_doctor_area_type = (RelativeLayout) findView(R.id.rl_fr_doctor_area_type);
        mRl_fr_doctor_hospital_type = (RelativeLayout) findView(R.id.rl_fr_doctor_hospital_type);
        mRl_fr_doctor_offices_type = (RelativeLayout) findView(R.id.rl_fr_doctor_offices_type);
        mRl_fr_doctor_technical_title_type = (RelativeLayout) findView(R.id.rl_fr_doctor_technical_title_type);
        mTv_fr_doctor_area_type = (TextView) findView(R.id.tv_fr_doctor_area_type);
        mTv_fr_doctor_hospital_type = (TextView) findView(R.id.tv_fr_doctor_hospital_type);
        mTv_fr_doctor_offices_type = (TextView) findView(R.id.tv_fr_doctor_offices_type);
        mTv_fr_doctor_technical_title_type = (TextView) findView(R.id.tv_fr_doctor_technical_title_type);
        srl_fr_doctor = (SwipeRefreshLayout) findView(R.id.srl_fr_doctor);
        mRl_fr_doctor_nobind = (LinearLayout) findView(R.id.rl_fr_doctor_nobind);
        mBtn_fr_doctor_gobind = (Button) findView(R.id.btn_fr_doctor_gobind);
        mRl_fr_doctor_bind = (RelativeLayout) findView(R.id.rl_fr_doctor_bind);
        mSriv_frdoctor_headimg = (SelectableRoundedImageView) findView(R.id.sriv_frdoctor_headimg);
        mTv_frdoctor_binddoc_name = (TextView) findView(R.id.tv_frdoctor_binddoc_name);
        mTv_frdoctor_binddoc_post = (TextView) findView(R.id.tv_frdoctor_binddoc_post);
        mTv_frdoctor_binddoc_offices = (TextView) findView(R.id.tv_frdoctor_binddoc_offices);
        mTv_frdoctor_binddoc_removebind = (TextView) findView(R.id.tv_frdoctor_binddoc_removebind);
        mRcv_frdoctor_list = (RecyclerView) findView(R.id.rcv_frdoctor_list);
        tvSideBarHint = (TextView) findView(R.id.tvSideBarHint);
        mIndexBar_frdoctor_list = (IndexBar) findView(R.id.indexBar_frdoctor_list);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The sticky-header decoration starts with no data; the list callback hands it the sorted
        // list each time the rows change.
        mRcv_frdoctor_list.addItemDecoration(mDecoration = new SuspensionDecoration(getActivity(), null));
        mRcv_frdoctor_list.setLayoutManager(linearLayoutManager);
        doctorFrLIstAdapter = new DoctorFrLIstAdapter(getContext());
        // Binding ties the adapter to this RecyclerView, which the load-more listener set in
        // initListener also uses.
        doctorFrLIstAdapter.bindToRecyclerView(mRcv_frdoctor_list);
        // The first request for the list always asks for page 1.
        currPage = 1;
    }

    @Override
    protected void initListener() {
        mIv_doctor_search.setOnClickListener(this);
        mRl_fr_doctor_area_type.setOnClickListener(this);
        mRl_fr_doctor_hospital_type.setOnClickListener(this);
        mRl_fr_doctor_offices_type.setOnClickListener(this);
        mRl_fr_doctor_technical_title_type.setOnClickListener(this);
        mRl_fr_doctor_bind.setOnClickListener(this);
        mBtn_fr_doctor_gobind.setOnClickListener(this);
        mTv_frdoctor_binddoc_removebind.setOnClickListener(this);
        //  下拉刷新监听
        srl_fr_doctor.setOnRefreshListener(onRefreshListener);
        //  加载更多
        doctorFrLIstAdapter.setOnLoadMoreListener(requestLoadMoreListener, mRcv_frdoctor_list);
        doctorFrLIstAdapter.setLoadMoreView(new CustomLoadMoreView());
        // LoadManager works on the root view to show loading, empty and failure states over the
        // content.
        loadManager = new LoadManager(mRcv_frdoctor_list.getRootView());
        doctorFrLIstAdapter.setOnItemClickListener(onItemClickListener);
        doctorFrLIstAdapter.setOnItemChildClickListener(onItemChildClickListener);
        //pop init
        selectPopupwindow = new SelectPopupwindow(getActivity());
        selectPopupwindow.setSelectedListener(selectedListener);
        // Dismissing the popup, after a choice or by tapping outside, clears the selected state of
        // all four tabs, so none of them stays marked as open.
        selectPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRl_fr_doctor_area_type.setSelected(false);
                mRl_fr_doctor_hospital_type.setSelected(false);
                mRl_fr_doctor_offices_type.setSelected(false);
                mRl_fr_doctor_technical_title_type.setSelected(false);
            }
        });
    }

    @Override
    protected void initData() {
        // The index bar shows the pressed letter in the hint view and uses the list's layout
        // manager to move the list to that letter.
        mIndexBar_frdoctor_list.setmPressedShowTextView(tvSideBarHint)//设置字母提示控件
                .setmLayoutManager(linearLayoutManager);//设置RecyclerView的LayoutManager
    }

    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The page is raised before the request; if the response succeeds, currPage is then
            // replaced by the page number the server returns.
            currPage++;
            getDoctorList(currPage);
        }
    };
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull refresh reloads both the bound doctor and page 1; the spinner is stopped in
            // the list callback's onFinish.
            getBindData();
            currPage = 1;
            getDoctorList(currPage);
        }
    };

    SelectPopupwindow.SelectedListener selectedListener = new SelectPopupwindow.SelectedListener() {
        @Override
        public void onSelected(SelectePopBean selectedBean) {
            // The filter a choice belongs to is read from whichever tab is marked selected;
            // onClick marks only the tab that opened the popup and clears the others.
            if (mRl_fr_doctor_area_type.isSelected()) {
                // Area rows are built with an empty id, so the area is kept by its text, which is
                // later sent with the hospital request.
                selectedArea = selectedBean.getSelectStrByHttp();
                currentSelectedAreaPopBean = selectedBean;
                mTv_fr_doctor_area_type.setText(TextUtils.isEmpty(selectedArea) ? "地区" : selectedArea);
                // Hospitals depend on the area, so a new area drops the previous hospital choice
                // and restores the tab label; picking another region after choosing a hospital
                // leaves no hospital filter.
                selected_hospital_id = "";
                currentSelectedHospitalPopBean = null;
                mTv_fr_doctor_hospital_type.setText("医院");
            } else if (mRl_fr_doctor_hospital_type.isSelected()) {
                selected_hospital_id = selectedBean.getId();
                currentSelectedHospitalPopBean = selectedBean;
                mTv_fr_doctor_hospital_type.setText(TextUtils.isEmpty(selectedBean.getSelectStrByHttp()) ? "医院" : selectedBean.getSelectStrByHttp());
            } else if (mRl_fr_doctor_offices_type.isSelected()) {
                selected_department_id = selectedBean.getId();
                currentSelectedOfficePopBean = selectedBean;
                mTv_fr_doctor_offices_type.setText(TextUtils.isEmpty(selectedBean.getSelectStrByHttp()) ? "科室" : selectedBean.getSelectStrByHttp());
            } else if (mRl_fr_doctor_technical_title_type.isSelected()) {
                selected_occupation = selectedBean.getId();
                currentSelectedOccupationPopBean = selectedBean;
                mTv_fr_doctor_technical_title_type.setText(TextUtils.isEmpty(selectedBean.getSelectStrByHttp()) ? "职称" : selectedBean.getSelectStrByHttp());
            }
            // Any filter change restarts the list from page 1.
            currPage = 1;
            getDoctorList(currPage);
        }
    };

    /**
     * Filter values sent with the list request; they stay null until the matching tab is first
     * used, and selected_hospital_id becomes an empty string after an area change.
     */
    private String selectedArea;
    private String selected_hospital_id;
    private String selected_department_id;
    private String selected_occupation;

    /**
     * Loads region names for the area tab; the popup opens only after the data arrives, anchored
     * to the filter row.
     */
    JsonCallBack<DoctorTypeAreaBean> doctorTypeAreaBeanJsonCallBack = new JsonCallBack<DoctorTypeAreaBean>(DoctorTypeAreaBean.class) {
        @Override
        public void onStart(Request<DoctorTypeAreaBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(DoctorTypeAreaBean resp) {
            List<DoctorTypeAreaBean.DataBean> data = resp.getData();
            LinkedList<SelectePopBean> strings = new LinkedList<>();
            for (int i = 0; i < data.size(); i++) {
                strings.add(new SelectePopBean("", data.get(i).getRegion_name()));
            }
            selectPopupwindow.setNewData(strings);
            selectPopupwindow.show(findView(R.id.ll_fr_doctor_listtype));
        }

        @Override
        public void onCallBackError(String errorCodeAndMsg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorCodeAndMsg);
        }
    };

    /**
     * Shared by the hospital, department and title tabs; each row carries its server id, which the
     * selection listener stores as the filter value.
     */
    JsonCallBack<DoctorTypeBean> doctorTypeBeanJsonCallBack = new JsonCallBack<DoctorTypeBean>(DoctorTypeBean.class) {
        @Override
        public void onStart(Request<DoctorTypeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(DoctorTypeBean resp) {
            List<DoctorTypeBean.DataBean> data = resp.getData();
            LinkedList<SelectePopBean> strings = new LinkedList<>();
            for (DoctorTypeBean.DataBean dataBean : data) {
                strings.add(new SelectePopBean(dataBean.getId(), dataBean.getName()));
            }
            selectPopupwindow.setNewData(strings);
            selectPopupwindow.show(findView(R.id.ll_fr_doctor_listtype));
        }

        @Override
        public void onCallBackError(String errorCodeAndMsg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorCodeAndMsg);
        }
    };

    /**
     * Switches between the unbound prompt and the bound-doctor panel; a missing data object and a
     * null uid both count as no bound doctor.
     */
    JsonCallBack<BindDocInfoBean> bindDocInfoBeanJsonCallBack = new JsonCallBack<BindDocInfoBean>(BindDocInfoBean.class) {
        @Override
        public void onCallBackSuccess(BindDocInfoBean resp) {
            BindDocInfoBean.DataBean data = resp.getData();
            if (data == null || data.getUid() == null) {
                mRl_fr_doctor_nobind.setVisibility(View.VISIBLE);
                mRl_fr_doctor_bind.setVisibility(View.GONE);
            } else {
                currentBindDoctor = data;
                mRl_fr_doctor_nobind.setVisibility(View.GONE);
                mRl_fr_doctor_bind.setVisibility(View.VISIBLE);
                // The image path from the response is appended to a fixed server prefix before
                // Glide loads it as a bitmap into the round head view.
                GlideUtils.loadAsBitmap(getContext(), "http://www.clinic-server.example/xyzl/" + resp.getData().getImage(), mSriv_frdoctor_headimg);
                CommonUtils.setTextViewText(mTv_frdoctor_binddoc_name, resp.getData().getRealname());
                CommonUtils.setTextViewText(mTv_frdoctor_binddoc_post, resp.getData().getDepartment_name());
                CommonUtils.setTextViewText(mTv_frdoctor_binddoc_offices, resp.getData().getOccupation());
            }
        }

        @Override
        public void onCallBackError(String errorCodeAndMsg) {
            // A failed lookup shows the unbound prompt, the same as a response with no doctor.
            mRl_fr_doctor_nobind.setVisibility(View.VISIBLE);
            mRl_fr_doctor_bind.setVisibility(View.GONE);
        }
    };

    JsonCallBack<DoctorListBean> doctorListBeanJsonCallBack = new JsonCallBack<DoctorListBean>(DoctorListBean.class) {
        // onFinish runs after both success and error, so the pull-to-refresh spinner stops either
        // way.
        @Override
        public void onFinish() {
            super.onFinish();
            if (srl_fr_doctor.isRefreshing()) {
                srl_fr_doctor.setRefreshing(false);
            }
        }

        @Override
        public void onCallBackSuccess(DoctorListBean resp) {
            currPage = resp.getPage();
            List<DoctorListBean.DataBean> data = resp.getData();
            // An empty page 1 shows the empty state, while an empty later page ends load-more;
            // with 12 doctors at 5 per page, pages 1 to 3 bring rows and page 4 comes back empty.
            if (!VerificationUtil.noEmpty(data)) {
                if (currPage == 1) {
                    loadManager.loadEmpty("");
                } else {
                    doctorFrLIstAdapter.loadMoreEnd();
                }
                return;
            }
            if (currPage == 1) {
                // First page: the rows are sorted by the index helper, then the same list is given
                // to the adapter and the decoration so the headers line up with the rows.
                mIndexBar_frdoctor_list.getDataHelper().sortSourceDatas(data);
                doctorFrLIstAdapter.setNewData(data);
                mDecoration.setmDatas(data);
            } else {
                // Later pages are appended to the adapter's current list and the whole merged list
                // is sorted again, so a letter that appears on two pages forms one group rather
                // than two.
                List<DoctorListBean.DataBean> newDatas = doctorFrLIstAdapter.getData();
                doctorFrLIstAdapter.setNewData(null);
                newDatas.addAll(data);
                mIndexBar_frdoctor_list.getDataHelper().sortSourceDatas(newDatas);
                doctorFrLIstAdapter.setNewData(newDatas);
                mDecoration.setmDatas(newDatas);
                // loadMoreComplete lets the adapter ask for the next page when the end is reached
                // again.
                doctorFrLIstAdapter.loadMoreComplete();
            }
            // The index bar gets the adapter's current list, so its letters match the rows on
            // screen.
            mIndexBar_frdoctor_list.setmSourceDatas(doctorFrLIstAdapter.getData());
            loadManager.loadSuccess();
        }

        @Override
        public void onCallBackError(String errorCodeAndMsg) {
            // The reload action shows loading and fetches page 1 with the current filters;
            // currPage is then set from that response.
            loadManager.loadFail(errorCodeAndMsg, new OnReloadListener() {
                @Override
                public void onReload() {
                    loadManager.loadding();
                    getDoctorList(1);
                }
            });
        }
    };

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The clicked doctor's uid goes to the detail screen under the key "department_id",
            // the same key the bound-panel click uses.
            DoctorListBean.DataBean dataBean = (DoctorListBean.DataBean) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("department_id", dataBean.getUid());
            jump(DoctorInfoActivity.class, bundle, getActivity());
        }
    };

    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The tapped row's index and bean are stored before the request so the callback knows
            // which doctor to update.
            currentOperateposition = position;
            DoctorListBean.DataBean dataBean = (DoctorListBean.DataBean) adapter.getData().get(currentOperateposition);
            currentOperateBean = dataBean;
            // An is_subscribe of "1" marks a followed doctor, so the tap unfollows it; any other
            // value follows it.
            if ("1".equals(dataBean.getIs_subscribe())) {
                HttpManager.unFollowDoctor(UserUtils.getUserUid(), UserUtils.getUserToken(), dataBean.getUid(), operatejsonCallBack);
            } else {
                HttpManager.followDoctor(UserUtils.getUserUid(), UserUtils.getUserToken(), dataBean.getUid(), operatejsonCallBack);
            }
        }
    };


    /**
     * Runs each time this fragment becomes visible, so the guide is offered and the bound doctor
     * and page 1 are reloaded on every return to the tab; the host activity must be a HomeActivity
     * for the cast.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        ((HomeActivity) getActivity()).showDoctorFrGuide();
        getBindData();
        currPage = 1;
        getDoctorList(currPage);
    }

    private void getBindData() {
        HttpManager.getBindDoctorInfo(UserUtils.getUserUid(), UserUtils.getUserToken(), bindDocInfoBeanJsonCallBack);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fr_doctor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doctor_search:
                jump(DoctorSearchActivity.class, getActivity());
                break;
            case R.id.rl_fr_doctor_area_type:
                // Tapping a tab toggles it and clears the other three, so at most one tab is
                // selected; a second tap on the open tab only deselects it and sends no request.
                mRl_fr_doctor_area_type.setSelected(!mRl_fr_doctor_area_type.isSelected());
                mRl_fr_doctor_hospital_type.setSelected(false);
                mRl_fr_doctor_offices_type.setSelected(false);
                mRl_fr_doctor_technical_title_type.setSelected(false);
                if (mRl_fr_doctor_area_type.isSelected()) {
                    // The previous choice is passed to the popup before the request, so it is
                    // highlighted when the new data is shown.
                    selectPopupwindow.setSelectedIndex(currentSelectedAreaPopBean);
                    HttpManager.getDoctorAreaType(doctorTypeAreaBeanJsonCallBack);
                }
                break;
            case R.id.rl_fr_doctor_bind:
                Bundle bundle = new Bundle();
                // This panel is visible only after a bind response with a uid, which is also when
                // currentBindDoctor is set.
                bundle.putString("department_id", currentBindDoctor.getUid());
                jump(DoctorInfoActivity.class, bundle, getActivity());
                break;
            case R.id.rl_fr_doctor_hospital_type:
                mRl_fr_doctor_area_type.setSelected(false);
                mRl_fr_doctor_hospital_type.setSelected(!mRl_fr_doctor_hospital_type.isSelected());
                mRl_fr_doctor_offices_type.setSelected(false);
                mRl_fr_doctor_technical_title_type.setSelected(false);
                if (mRl_fr_doctor_hospital_type.isSelected()) {
                    selectPopupwindow.setSelectedIndex(currentSelectedHospitalPopBean);
                    // Hospitals are requested for the chosen area text, which is null before any
                    // area is picked.
                    HttpManager.getDoctorHotpitalType(selectedArea, doctorTypeBeanJsonCallBack);
                }
                break;
            case R.id.rl_fr_doctor_offices_type:
                mRl_fr_doctor_area_type.setSelected(false);
                mRl_fr_doctor_hospital_type.setSelected(false);
                mRl_fr_doctor_offices_type.setSelected(!mRl_fr_doctor_offices_type.isSelected());
                mRl_fr_doctor_technical_title_type.setSelected(false);
                if (mRl_fr_doctor_offices_type.isSelected()) {
                    selectPopupwindow.setSelectedIndex(currentSelectedOfficePopBean);
                    HttpManager.getDoctorOfficeType(doctorTypeBeanJsonCallBack);
                }
                break;
            case R.id.rl_fr_doctor_technical_title_type:
                mRl_fr_doctor_area_type.setSelected(false);
                mRl_fr_doctor_hospital_type.setSelected(false);
                mRl_fr_doctor_offices_type.setSelected(false);
                mRl_fr_doctor_technical_title_type.setSelected(!mRl_fr_doctor_technical_title_type.isSelected());
                if (mRl_fr_doctor_technical_title_type.isSelected()) {
                    selectPopupwindow.setSelectedIndex(currentSelectedOccupationPopBean);
                    HttpManager.getDoctorOccupationType(doctorTypeBeanJsonCallBack);
                }
                break;
            case R.id.tv_frdoctor_binddoc_removebind:
                unBindDoctor();
                break;
        }
    }

    private void getDoctorList(int page) {
        // Every list request sends the current filter fields, an empty string for the remaining
        // parameter, the page and a page size of 5.
        HttpManager.getDoctorList(UserUtils.getUserUid(), UserUtils.getUserToken(), selected_hospital_id, selected_department_id, selected_occupation, "", page, 5, doctorListBeanJsonCallBack);
    }

    private void unBindDoctor() {
        // With no known bound doctor the request is not sent.
        if (currentBindDoctor != null)
            HttpManager.unBindDoctor(UserUtils.getUserUid(), UserUtils.getUserToken(), unBindCallback);
    }

    JsonCallBack<ResponeBean> unBindCallback = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
        public void onCallBackSuccess(ResponeBean resp) {
            // On success the bind info is fetched again, so the panels switch through the usual
            // bind callback.
            getBindData();
        }

        @Override
        public void onCallBackError(String errorCodeAndMsg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorCodeAndMsg);
        }
    };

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
            currentOperateposition = -1;
        }

        @Override
        public void onCallBackSuccess(ResponeBean resp) {
            // The server's message is shown, then the stored flag is flipped: "1" becomes "2" and
            // any other value becomes "1", so a followed doctor shows as "2" afterwards.
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), resp.getInfo());
            List<DoctorListBean.DataBean> data = doctorFrLIstAdapter.getData();
            // The row is the doctor that was clicked, so a reload of the list in the meantime
            // cannot redirect the change to another row.
            DoctorListBean.DataBean dataBean = currentOperateBean;
            dataBean.setIs_subscribe(dataBean.getIs_subscribe().equals("1") ? "2" : "1");
            // replaceData with the adapter's own list redraws the rows so the follow button shows
            // the flipped flag.
            doctorFrLIstAdapter.replaceData(data);
            // Posts an event so other home screens that listen for it can reload.
            EventBus.getDefault().post(new HomeNeedResfhBean());
        }

        @Override
        public void onCallBackError(String errorCodeAndMsg) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorCodeAndMsg);
        }
    };
}
