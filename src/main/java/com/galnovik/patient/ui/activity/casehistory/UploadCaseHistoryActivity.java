/*
 * Edits the four attachment groups of one hospital-stay record and submits their ids to the
 * server. The record id and the new-or-edit flag come from the launching intent. getData fills a
 * bean and four comma-joined id strings. Each row opens AddDiagnosisActivity with that bean, and
 * onActivityResult writes the returned ids and picture paths back into both the strings and the
 * bean. The toolbar's right action sends the four strings to create a record or to update the
 * existing one.
 */
package com.galnovik.patient.ui.activity.casehistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.commonutils.RequestAndResultCode;
import com.galnovik.patient.patientlibrary.httpbean.CaseInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.AppNavigationActivity;

import java.util.ArrayList;

public class UploadCaseHistoryActivity extends AppNavigationActivity {

    /**
     * Comma-separated attachment ids for each group; these four strings are exactly what
     * actionToolRight submits, so they must be kept in step with the bean's lists.
     */
    private String diagnosis = "";
    private String course = "";
    private String checklist = "";
    private String discharge = "";
    /**
     * Comma-separated picture paths from the child screen, paired by position with the ids of the
     * same group when the bean's lists are rebuilt.
     */
    private String diagnosispic = "";
    private String coursepic = "";
    private String checklistpic = "";
    private String dischargepic = "";
    /**
     * tid identifies the record to load and update; statustxt "2" blocks submission, and it starts
     * as "1" so a record that was never loaded stays editable.
     */
    private String tid = "",statustxt="1";
    /**
     * is_add "1" means a new record: submission creates rather than updates, and a load failure is
     * ignored rather than closing the screen.
     */
    private String is_add ,newadd="";
    /**
     * Shared with every child screen as the "list" extra, so results written back here are what a
     * reopened group shows.
     */
    CaseInfoBean.CaseInfoDataBean data;

    @Override
    protected void initView() {
        // Both extras are read before initData runs getData, which needs tid.
        Bundle extras = getIntent().getExtras();
        tid = extras.getString("tid");
        is_add = extras.getString("is_add");
    }

    @Override
    protected void initListener() {

        // All four rows share one listener that tells them apart by view id.
        findView(R.id.rl_diagnosis).setOnClickListener(onViewClicked);
        findView(R.id.rl_test).setOnClickListener(onViewClicked);
        findView(R.id.rl_record).setOnClickListener(onViewClicked);
        findView(R.id.rl_summary).setOnClickListener(onViewClicked);
    }

    @Override
    protected void initData() {
        // The right toolbar text is the submit button handled by actionToolRight.
        setTitle("住院记录");
        setRightText("提交");
        getData();
        // placeholder until the request returns and replaces it
        data = new CaseInfoBean.CaseInfoDataBean();

    }

    public void getData(){
        // On success the loaded bean replaces the placeholder, and each group's ids are joined in
        // list order, e.g. ids 5 and 9 give "5,9"; a group with no entries keeps "".
        HttpManager.getMedicalRecordInfo(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid, new JsonCallBack<CaseInfoBean>(CaseInfoBean.class) {
            @Override
            public void onCallBackSuccess(CaseInfoBean resultBean) {
                data = resultBean.getData();
                statustxt = data.getStatustxt();
                if (data.getStatustxt().equals("2")){
                }
                // The first id goes in without a comma because the string is still empty, so no
                // leading comma is ever produced.
                for (int i = 0; i < data.getDiagnosis_url().size(); i++) {
                    if (diagnosis.equals("")) {
                        diagnosis = data.getDiagnosis_url().get(i).getId();
                    } else {
                        diagnosis = diagnosis + "," + data.getDiagnosis_url().get(i).getId();
                    }
                }
                for (int i = 0; i < data.getCourse_record_url().size(); i++) {
                    if (course.equals("")) {
                        course = data.getCourse_record_url().get(i).getId();
                    } else {
                        course = course + "," + data.getCourse_record_url().get(i).getId();
                    }
                }
                for (int i = 0; i < data.getChecklist_url().size(); i++) {
                    if (checklist.equals("")) {
                        checklist = data.getChecklist_url().get(i).getId();
                    } else {
                        checklist = checklist + "," + data.getChecklist_url().get(i).getId();

                    }
                }
                for (int i = 0; i < data.getDischarge_summary_url().size(); i++) {
                    if (discharge.equals("")) {
                        discharge = data.getDischarge_summary_url().get(i).getId();
                    } else {
                        discharge = discharge + "," + data.getDischarge_summary_url().get(i).getId();
                    }
                }
            }

            // A new record has nothing to load. For an existing record the message is shown and
            // the screen closes, so empty id strings are never submitted over its attachments.
            @Override
            public void onCallBackError(String errorMsg) {
                // Only an existing record closes the screen on failure; a new one keeps its empty
                // strings and placeholder bean.
                if (!"1".equals(is_add)) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
                    finish();
                }
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_casehistory;
    }

    View.OnClickListener onViewClicked =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = null;
            // The type extra and the request code pick the group: type 1 and GO_RUYUAN for
            // diagnosis, 2 and GO_JIANYAN for checklist, 3 and GO_JILU for course record, 4 and
            // GO_XIAOJIE for discharge summary; onActivityResult relies on this same code-to-group
            // mapping.
            switch (v.getId()) {

                case R.id.rl_diagnosis:
                    bundle = new Bundle();
                    bundle.putInt("type",1);
                    bundle.putParcelable("list",data);
                    bundle.putString("is_add",is_add);
                    // statustxt is passed on so the child screen sees the same status that blocks
                    // submission here.
                    bundle.putString("statustxt",statustxt);
                    jump(AddDiagnosisActivity.class, bundle, RequestAndResultCode.GO_RUYUAN);
                    break;
                case R.id.rl_test:
                    bundle = new Bundle();
                    bundle.putInt("type",2);
                    bundle.putString("is_add",is_add);
                    bundle.putString("statustxt",statustxt);
                    bundle.putParcelable("list",data);
                    jump(AddDiagnosisActivity.class, bundle, RequestAndResultCode.GO_JIANYAN);
                    break;
                case R.id.rl_record:
                    bundle = new Bundle();
                    bundle.putInt("type",3);
                    bundle.putString("is_add",is_add);
                    bundle.putString("statustxt",statustxt);
                    bundle.putParcelable("list",data);
                    jump(AddDiagnosisActivity.class, bundle, RequestAndResultCode.GO_JILU);
                    break;
                case R.id.rl_summary:
                    bundle = new Bundle();
                    bundle.putInt("type",4);
                    bundle.putString("is_add",is_add);
                    bundle.putString("statustxt",statustxt);
                    bundle.putParcelable("list",data);
                    jump(AddDiagnosisActivity.class, bundle, RequestAndResultCode.GO_XIAOJIE);
                    break;
            }
        }
    };

    @Override
    public void actionToolLeft() {
        finish();
    }
    @Override
    public void actionToolRight() {
        super.actionToolRight();
        // A status of "2" stops both create and update before any request is made.
        if(statustxt.equals("2")){
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "不可编辑");
            return;
        }
        // "1" calls setMedicalRecord with no tid; any other value calls updateMedicalRecord for
        // tid. In both cases the four current id strings are sent.
        if (is_add.equals("1")){//新增
            HttpManager.setMedicalRecord(this, UserUtils.getUserUid(), UserUtils.getUserToken(), "1", diagnosis, course, checklist, discharge, new JsonCallBack<ResponeBean>(ResponeBean.class) {
                @Override
                public void onCallBackSuccess(ResponeBean jsonBean) {
                    // The screen closes only on success; on error the message is shown and the
                    // edits remain for another try.
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
                    finish();
                }

                @Override
                public void onCallBackError(String errorMsg) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
                }
            });
        }else {//编辑
            HttpManager.updateMedicalRecord(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid, diagnosis, course, checklist, discharge, new JsonCallBack<ResponeBean>(ResponeBean.class) {
                @Override
                public void onCallBackSuccess(ResponeBean jsonBean) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
                    finish();
                }

                @Override
                public void onCallBackError(String errorMsg) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs only for RESULT_OK; a cancelled child screen leaves the strings and
        // bean unchanged.
        if (RequestAndResultCode.GO_RUYUAN == requestCode) {
            if (RESULT_OK == resultCode) {//提交成功
                // The child returns its whole current selection, not a change, so the new strid
                // fully replaces the earlier id string.
                String strid = data.getStringExtra("strid");
                diagnosis = strid;
                String strpic = data.getStringExtra("strpic");
                diagnosispic = strpic;
                // When VerificationUtil.validator rejects the picture list, the group's bean list
                // is cleared to null while the id string is still kept for submission.
                if (!VerificationUtil.validator(diagnosispic)) {
                    this.data.setDiagnosis_url(null);
                }else {
                    // Ids and paths are paired by index, so both lists must have the same count:
                    // "3,7" with "a.jpg,b.jpg" gives entries (3, a.jpg) and (7, b.jpg).
                    String id[] = diagnosis.split(",");
                    String path[] = diagnosispic.split(",");
                    ArrayList<CaseInfoBean.CaseInfoUrl> urls = new ArrayList<>();
                    for (int i = 0; i < id.length; i++) {
                        CaseInfoBean.CaseInfoUrl caseInfoUrl = new CaseInfoBean.CaseInfoUrl();
                        caseInfoUrl.setId(id[i]);
                        caseInfoUrl.setPath(path[i]);
                        urls.add(caseInfoUrl);
                    }
                    // A new list is built and set, so no stale entries from the loaded record are
                    // left in it.
                    this.data.setDiagnosis_url(urls);
                }

            }
        } else if (RequestAndResultCode.GO_JILU == requestCode) {//提交成功
            if (RESULT_OK == resultCode) {
                String strid = data.getStringExtra("strid");
                course = strid;
                String strpic = data.getStringExtra("strpic");
                coursepic = strpic;
                // Unlike the other three branches, this one checks the id string rather than the
                // picture string before rebuilding the list.
                if (!VerificationUtil.validator(course)) {
                    this.data.setCourse_record_url(null);
                }else {
                    String id[] = course.split(",");
                    // split drops trailing empty pieces, so a path string that ends in a comma has
                    // fewer entries than there are ids.
                    String path[] = coursepic.split(",");

                    ArrayList<CaseInfoBean.CaseInfoUrl> urls = new ArrayList<>();
                    for (int i = 0; i < id.length; i++) {
                        CaseInfoBean.CaseInfoUrl caseInfoUrl = new CaseInfoBean.CaseInfoUrl();
                        caseInfoUrl.setId(id[i]);
                        caseInfoUrl.setPath(path[i]);
                        urls.add(caseInfoUrl);
                    }
                    // The course-record list feeds type 3, the rl_record row.
                    this.data.setCourse_record_url(urls);
                }

            }

        } else if (RequestAndResultCode.GO_JIANYAN == requestCode) {//提交成功
            if (RESULT_OK == resultCode) {
                String strid = data.getStringExtra("strid");
                // This branch handles the rl_test row, type 2; its results fill the checklist
                // group.
                checklist = strid;
                String strpic = data.getStringExtra("strpic");
                checklistpic = strpic;
                if (!VerificationUtil.validator(checklistpic)) {
                    this.data.setChecklist_url(null);
                }else {
                    String id[] = checklist.split(",");
                    String path[] = checklistpic.split(",");

                    ArrayList<CaseInfoBean.CaseInfoUrl> urls = new ArrayList<>();
                    for (int i = 0; i < id.length; i++) {
                        CaseInfoBean.CaseInfoUrl caseInfoUrl = new CaseInfoBean.CaseInfoUrl();
                        caseInfoUrl.setId(id[i]);
                        caseInfoUrl.setPath(path[i]);
                        urls.add(caseInfoUrl);
                    }
                    // The rebuilt checklist entries replace the bean's list, so reopening the row
                    // shows them.
                    this.data.setChecklist_url(urls);
                }

            }

        }
        else if (RequestAndResultCode.GO_XIAOJIE == requestCode) {//提交成功
            if (RESULT_OK == resultCode) {
                String strid = data.getStringExtra("strid");
                // This branch handles the rl_summary row, type 4, which fills the discharge
                // summary group.
                discharge = strid;
                String strpic = data.getStringExtra("strpic");
                dischargepic = strpic;
                if (!VerificationUtil.validator(dischargepic)) {
                    this.data.setDischarge_summary_url(null);
                }else {
                    String id[] = discharge.split(",");
                    String path[] = dischargepic.split(",");

                    ArrayList<CaseInfoBean.CaseInfoUrl> urls = new ArrayList<>();
                    for (int i = 0; i < id.length; i++) {
                        CaseInfoBean.CaseInfoUrl caseInfoUrl = new CaseInfoBean.CaseInfoUrl();
                        caseInfoUrl.setId(id[i]);
                        caseInfoUrl.setPath(path[i]);
                        urls.add(caseInfoUrl);
                    }
                    // After this write, actionToolRight submits discharge as the new id string for
                    // the group.
                    this.data.setDischarge_summary_url(urls);
                }
            }
        }
    }
}
