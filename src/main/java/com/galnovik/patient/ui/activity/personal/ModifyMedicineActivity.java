/*
 * Shows a two-row single-choice list ("有" and "无") and saves the chosen row's index to the user
 * profile. The incoming "name" extra holds the saved index as text and preselects that row. A tap
 * moves the mark and records the new index. The toolbar's right action sends the index through
 * HttpManager.setUser and, on success, returns it to the caller in the same "name" extra and
 * closes. A row's is_choice is "2" when selected and "1" otherwise.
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

public class ModifyMedicineActivity extends AppNavigationActivity {

    private RecyclerView recyclerView;
    private PersonItenAdapter adapter;

    /**
     * Row labels. A label's position in this array is the value kept in result and sent to the
     * server, so reordering entries changes what stored values mean.
     */
    private String data[] = {"有", "无"};
    /**
     * Selected row index as text, for example "1" for the second row. initView replaces it with
     * the intent's value, and initData needs that to have happened first.
     */
    private String result="";
    private ArrayList<PersonItemBean> PersonList = new ArrayList<>();

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        adapter = new PersonItenAdapter();
        result = getIntent().getStringExtra("name");
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row is reset before the tapped one is marked, so only one row is ever
                // selected. Tapping the second row (position 1) leaves rows 0 and 1 at "1" and "2"
                // and sets result to "1".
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
        // Only the tenth argument carries data, the selected index. Every other profile field goes
        // as an empty string.
        HttpManager.setUser(UserUtils.getUserUid(), UserUtils.getUserToken(), "", "", "", "", "", "", "", result, "", "", new JsonCallBack<ResponeBean>(ResponeBean.class) {
            @Override
            public void onCallBackSuccess(ResponeBean bean) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
                Intent intent = getIntent();
                intent.putExtra("name", result);
                setResult(2562, intent);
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
        setTitle("选择药物过敏史");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));
        for(int i=0;i<data.length;i++){
            PersonItemBean personItemBean = new PersonItemBean();
            personItemBean.setContent(data[i]);
            // With result "0" the first row starts selected. A value that matches no index leaves
            // both rows unselected.
            if(result.equals(i+"")){
                personItemBean.setIs_choice("2");
            }else{
                personItemBean.setIs_choice("1");
            }
            PersonList.add(personItemBean);
        }
        adapter.addData(PersonList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_medicine2;
    }
}
