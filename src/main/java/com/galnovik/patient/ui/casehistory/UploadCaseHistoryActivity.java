/*
 * Edits the hospital-stay record named by the tid extra: it loads the record, then keeps each of
 * four image categories (diagnosis, checklist, course record, discharge summary) both as a
 * comma-joined id string and as a list inside the CaseInfoBean data. Tapping a category row opens
 * AddDiagnosisActivity with the whole bean and a request code, and onActivityResult replaces that
 * category's ids and list from the result. Both toolbar actions send the four id strings, creating
 * a record when is_add is "1" and updating by tid otherwise. A statustxt of "2" blocks sending.
 */
package com.galnovik.patient.ui.casehistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.CaseInfoBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;

import java.util.ArrayList;

/**
 * 上传住院记录
 */
public class UploadCaseHistoryActivity extends AppNavigationActivity {

    /**
     * Comma-joined attachment ids per category, sent as they are on submit; they start empty so
     * getData can add the first id without a leading comma.
     */
    private String diagnosis = "";
    private String course = "";
    private String checklist = "";
    private String discharge = "";

    /**
     * Comma-joined image paths from the last child result of each category, matched by position
     * with the id string of the same category.
     */
    private String diagnosispic = "";
    private String coursepic = "";
    private String checklistpic = "";
    private String dischargepic = "";

    /**
     * tid is the record id used to load and update, is_add "1" selects create over update, and
     * statustxt stays "1" until a loaded record sets it.
     */
    private String tid = "";
    private String is_add;
    private String statustxt = "1";
    private String newadd = "";
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_casehistory;
    }

    @Override
    protected void initView() {
        // Binds the @OnClick rows below so taps reach onViewClicked.
        ButterKnife.bind(this);
        // The launching intent must carry extras with tid and is_add; with no extras getExtras()
        // returns null and the next line throws NullPointerException.
        Bundle b = getIntent().getExtras();
        tid = b.getString("tid");
        is_add = b.getString("is_add");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setTitle("住院记录");
        // The right-hand toolbar text is the submit action handled by actionToolRight.
        setRightText("提交");
        getData();
        // An empty bean, so the child screens and onActivityResult have an object to pass and fill
        // when no record has loaded.
        data = new CaseInfoBean();
    }

    /**
     * Parcelled to every child screen and refilled one category at a time in onActivityResult.
     */
    CaseInfoBean data ;

    /**
     * Loads the record and fills the id fields from it. On failure while an existing record is
     * being edited, the message is shown and the screen closes so nothing is sent.
     */
    public void getData() {
        HttpManager.getMedicalRecordInfo(tid, new CallBackData<CaseInfoBean>() {
            @Override
            public void onSuccess(ResponseBean<CaseInfoBean> t) {
                // Replaces the placeholder bean, so child screens opened afterwards receive the
                // saved images.
                data = t.getData();
                statustxt = data.getStatustxt();
                if (data.getStatustxt().equals("2")) {
                }
                // Joins the loaded ids onto the current field value: ids 12 and 15 give "12,15".
                // An empty list leaves the field as it was.
                for(int i= 0;i<data.getDiagnosis_url().size() ;i++){
                    if(diagnosis .equals("")){
                        diagnosis = data.getDiagnosis_url().get(i).getId();
                    }else{
                        diagnosis = diagnosis+","+data.getDiagnosis_url().get(i).getId();
                    }
                }
                // The same join runs for the course record, checklist and discharge summary lists,
                // each into its own field.
                for(int j= 0;j<data.getCourse_record_url().size() ;j++){
                    if(course.equals("")){
                        course = data.getCourse_record_url().get(j).getId();
                    }else{
                        course = course+","+data.getCourse_record_url().get(j).getId();
                    }
                }

                for(int k= 0;k<data.getChecklist_url().size() ;k++){
                    if(checklist.equals("")){
                        checklist = data.getChecklist_url().get(k).getId();
                    }else{
                        checklist = checklist+","+data.getChecklist_url().get(k).getId();
                    }
                }

                for(int k= 0;k<data.getDischarge_summary_url().size() ;k++){
                    if(discharge.equals("")){
                        discharge = data.getDischarge_summary_url().get(k).getId();
                    }else{
                        discharge = discharge+","+data.getDischarge_summary_url().get(k).getId();
                    }
                }
            }

            @Override
            public void onFail(String failMsg) {
                // When adding, a failed load is ignored: the screen stays open with the empty bean
                // and blank id fields.
                if(!"1".equals(is_add)){
                    ShowToast.showToast(failMsg);
                    UploadCaseHistoryActivity.this.finish();
                }
            }
        });
    }


    @Override
    public void actionToolLeft() {
        // When noEmpty rejects diagnosis, back closes without sending anything, even if other
        // categories hold ids.
        if(!VerificationUtil.noEmpty(diagnosis)){
            finish();
        }else{
            // A statustxt of "2" means the record is locked. The user sees a toast and the
            // screen closes without saving.
            if(statustxt.equals("2")){
                ShowToast.showToast("不可编辑");
                finish();
            }else{
                // Otherwise leaving saves. Create passes the literal "1" where update passes tid;
                // on success the screen closes, on failure the message shows and it stays open.
                if(is_add.equals("1")){
                    HttpManager.setMedicalRecord("1", diagnosis, course, checklist, discharge, new CallBackDatas<ResponseBase>() {
                        @Override
                        public void onSuccess(ResponseBase t) {
                            ShowToast.showToast("提交成功");
                            UploadCaseHistoryActivity.this.finish();
                        }
                        @Override
                        public void onFail(String failMsg) {
                            ShowToast.showToast(failMsg);
                        }
                    });
                }else{
                    HttpManager.updateMedicalRecord(tid, diagnosis, course, checklist, discharge, new CallBackDatas<ResponseBase>() {
                        @Override
                        public void onSuccess(ResponseBase t) {
                            ShowToast.showToast("提交成功");
                            UploadCaseHistoryActivity.this.finish();
                        }
                        @Override
                        public void onFail(String failMsg) {
                            ShowToast.showToast(failMsg);
                        }
                    });
                }
            }
        }
    }
    @Override
    public void actionToolRight() {
        // Unlike the back action, this does not check diagnosis first, and a locked record only
        // shows the toast and stays open.
        super.actionToolRight();
        if(statustxt.equals("2")){
            ShowToast.showToast("不可编辑");
        }else{
            // Same create-or-update choice and callbacks as actionToolLeft.
            if(is_add.equals("1")){
                HttpManager.setMedicalRecord("1", diagnosis, course, checklist, discharge, new CallBackDatas<ResponseBase>() {
                    @Override
                    public void onSuccess(ResponseBase t) {
                        ShowToast.showToast("提交成功");
                        UploadCaseHistoryActivity.this.finish();
                    }
                    @Override
                    public void onFail(String failMsg) {
                        ShowToast.showToast(failMsg);
                    }
                });
            }else{
                HttpManager.updateMedicalRecord(tid, diagnosis, course, checklist, discharge, new CallBackDatas<ResponseBase>() {
                    @Override
                    public void onSuccess(ResponseBase t) {
                        ShowToast.showToast("提交成功");
                        UploadCaseHistoryActivity.this.finish();
                    }
                    @Override
                    public void onFail(String failMsg) {
                        ShowToast.showToast(failMsg);
                    }
                });
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent d) {
        super.onActivityResult(requestCode, resultCode, d);
        // Request codes match the rows in onViewClicked: 2304 diagnosis, 2305 checklist, 2306
        // course record, 2307 discharge summary. -1 is Activity.RESULT_OK, so a cancelled child
        // leaves every field unchanged.
        if(2304 == requestCode){
            if(-1 == resultCode){
                // The returned comma-joined ids and paths overwrite what getData built for this
                // category instead of adding to it.
                diagnosis = d.getStringExtra("strid");
                diagnosispic = d.getStringExtra("strpic");

                // When the path string fails validation the bean's list becomes null, while
                // diagnosis still holds the returned ids.
                if (!VerificationUtil.validator(diagnosispic)){
                    data.setDiagnosis_url(null);
                }else{
                  // Ids and paths are paired by position: "3,7" with "a.jpg,b.jpg" gives entries
                  // (3, a.jpg) and (7, b.jpg). The path string needs at least as many parts as the
                  // id string, or indexing throws ArrayIndexOutOfBoundsException.
                  String[] disstrarr =   diagnosis.split(",");
                    String[] diapicarr = diagnosispic.split(",");
                    ArrayList<CaseInfoBean.Diagnosis_url> diagnosis_url = new ArrayList<>();
                    for (int i = 0 ;i <disstrarr.length;i++){
                        CaseInfoBean.Diagnosis_url diagnosis_url1 = new CaseInfoBean.Diagnosis_url();
                        diagnosis_url1.setId(disstrarr[i]);
                        diagnosis_url1.setPath(diapicarr[i]);
                        diagnosis_url.add(diagnosis_url1);
                    }
                    data.setDiagnosis_url(diagnosis_url);
                }

            }
        }else if(2306 == requestCode){
            if(-1 == resultCode){
                course = d.getStringExtra("strid");
                coursepic = d.getStringExtra("strpic");
                // This branch validates the id string, whereas the diagnosis, checklist and
                // discharge branches validate the path string.
                if (!VerificationUtil.validator(course)){
                    data.setCourse_record_url(null);
                }else{
                    // Same positional pairing, building course record items.
                    String[] disstrarr =   course.split(",");
                    String[] diapicarr = coursepic.split(",");
                    ArrayList<CaseInfoBean.Course_record_url> diagnosis_url = new ArrayList<>();
                    for (int i = 0 ;i <disstrarr.length;i++){
                        CaseInfoBean.Course_record_url diagnosis_url1 = new CaseInfoBean.Course_record_url();
                        diagnosis_url1.setId(disstrarr[i]);
                        diagnosis_url1.setPath(diapicarr[i]);
                        diagnosis_url.add(diagnosis_url1);
                    }
                    data.setCourse_record_url(diagnosis_url);
                }

            }
        }else if(2305 == requestCode){
            if(-1 == resultCode){
                checklist = d.getStringExtra("strid");
                checklistpic = d.getStringExtra("strpic");
                if (!VerificationUtil.validator(checklistpic)){
                    data.setChecklist_url(null);
                }else{
                    // Same positional pairing, building checklist items for the rl_test row.
                    String[] disstrarr =   checklist.split(",");
                    String[] diapicarr = checklistpic.split(",");
                    ArrayList<CaseInfoBean.Checklist_url> diagnosis_url = new ArrayList<>();
                    for (int i = 0 ;i <disstrarr.length;i++){
                        CaseInfoBean.Checklist_url diagnosis_url1 = new CaseInfoBean.Checklist_url();
                        diagnosis_url1.setId(disstrarr[i]);
                        diagnosis_url1.setPath(diapicarr[i]);
                        diagnosis_url.add(diagnosis_url1);
                    }
                    data.setChecklist_url(diagnosis_url);
                }

            }
        }else if(2307 == requestCode) {
            if (-1 == resultCode) {
                discharge = d.getStringExtra("strid");
                dischargepic = d.getStringExtra("strpic");
                if (!VerificationUtil.validator(dischargepic)){
                    data.setDischarge_summary_url(null);
                }else{
                    // Same positional pairing, building discharge summary items.
                    String[] disstrarr =   discharge.split(",");
                    String[] diapicarr = dischargepic.split(",");
                    ArrayList<CaseInfoBean.Discharge_summary_url> diagnosis_url = new ArrayList<>();
                    for (int i = 0 ;i <disstrarr.length;i++){
                        CaseInfoBean.Discharge_summary_url diagnosis_url1 = new CaseInfoBean.Discharge_summary_url();
                        diagnosis_url1.setId(disstrarr[i]);
                        diagnosis_url1.setPath(diapicarr[i]);
                        diagnosis_url.add(diagnosis_url1);
                    }
                    data.setDischarge_summary_url(diagnosis_url);
                }

            }
        }
    }

    @OnClick({R.id.rl_diagnosis, R.id.rl_test, R.id.rl_record, R.id.rl_summary})
    public void onViewClicked(View view) {
        // Each row sends the whole bean as "list" plus is_add and statustxt, with a type and
        // request code for its category. Each code must match its branch in onActivityResult:
        // rl_test uses 2305, stored as checklist, and rl_record uses 2306, stored as course.
        Bundle b = new Bundle();
        switch (view.getId()) {
            case R.id.rl_diagnosis:
                b.putInt("type",1);
                b.putParcelable("list",data);
                b.putString("is_add",is_add);
                b.putString("statustxt",statustxt);
                jump(AddDiagnosisActivity.class,b,2304);
                break;
            case R.id.rl_test:
                b.putInt("type",2);
                b.putString("is_add",is_add);
                b.putString("statustxt",statustxt);
                b.putParcelable("list",data);
                jump(AddDiagnosisActivity.class,b,2305);
                break;
            case R.id.rl_record:
                b.putInt("type",3);
                b.putString("is_add",is_add);
                b.putString("statustxt",statustxt);
                b.putParcelable("list",data);
                jump(AddDiagnosisActivity.class,b,2306);
                break;
            case R.id.rl_summary:
                b.putInt("type",4);
                b.putString("is_add",is_add);
                b.putString("statustxt",statustxt);
                b.putParcelable("list",data);
                jump(AddDiagnosisActivity.class,b,2307);
                break;
        }
    }
}
