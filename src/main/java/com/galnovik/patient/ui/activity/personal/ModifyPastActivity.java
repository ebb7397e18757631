/*
 * Shows a single-choice list of eight condition labels and saves the chosen row's index to the
 * user profile. initData reads the saved index from the "name" extra, attaches the adapter and
 * builds the rows, marking the row whose index matches. A tap moves the mark and records the new
 * index. The toolbar's right action sends that index through HttpManager.setUser and, on success,
 * returns it in the "name" extra and closes. A row's is_choice is "2" when selected and "1"
 * otherwise.
 */
package com.galnovik.patient.ui.activity.personal;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpbean.PersonItemBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.personal.adapter.PersonItenAdapter;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class ModifyPastActivity extends AppNavigationActivity {

    private RecyclerView recyclerView;
    private PersonItenAdapter adapter;
    /**
     * Each label's array position is the value saved and sent, so inserting or reordering entries
     * changes what previously stored indexes refer to.
     */
    private String data[] = {"乙肝", "丙肝", "糖尿病", "高血压", "甲状腺疾病", "心脏病", "其他肿瘤性疾病", "无"};
    /**
     * Selected row index as text. initData replaces it with the intent's value before addData
     * compares against it.
     */
    private String result = "";
    private ArrayList<PersonItemBean> PersonList = new ArrayList<>();

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        adapter = new PersonItenAdapter();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All rows are reset first to keep a single selection. Tapping the last row
                // (position 7) marks only that row and sets result to "7".
                for (int j = 0; j < PersonList.size(); j++) {
                    PersonList.get(j).setIs_choice("1");
                }
                PersonList.get(position).setIs_choice("2");
                result = position + "";
                adapter.setNewData(PersonList);
            }
        });
    }

    @Override
    public void actionToolRight() {
        super.actionToolRight();
        // The index travels in the eleventh argument, and every other profile field is sent as an
        // empty string.
        HttpManager.setUser(UserUtils.getUserUid(), UserUtils.getUserToken(), "", "", "", "", "", "", "", "", result, "", new JsonCallBack<ResponeBean>(ResponeBean.class) {
            @Override
            public void onCallBackSuccess(ResponeBean bean) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
                Intent intent = getIntent();
                intent.putExtra("name", result);
                setResult(2572, intent);
                finish();
            }

            @Override
            public void onCallBackError(String s) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), s);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("选择既往病史");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));
        // This must run before addData, which compares each row index against this value.
        result = getIntent().getStringExtra("name");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addData();
    }

    private void addData() {
        for (int i = 0; i < data.length; i++) {
            PersonItemBean itemBean = new PersonItemBean();
            itemBean.setContent(data[i]);
            // Preselection compares against the index. For example, "3" preselects the fourth row.
            if (result.equals(i + "")) {
                itemBean.setIs_choice("2");
            } else {
                itemBean.setIs_choice("1");
            }
            PersonList.add(itemBean);
        }
        // Rows are appended after the adapter was attached in initData, and addData makes the
        // adapter show them.
        adapter.addData(PersonList);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_past;
    }
}
