/*
 * Lets the user pick one of two fixed options for drug allergy history and saves the picked row's
 * index to the server. The index passed in the "name" extra preselects a row. A row click moves
 * the single selection and records its index in result. The toolbar's right action sends result
 * through HttpManager.setUser, then returns it to the caller with result code 2562 and closes.
 */
package com.galnovik.patient.ui.personal;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.PersonItemBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.personal.adapter.PersonItenAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class ModifyMedicineActivity extends AppNavigationActivity {
    private RecyclerView recyclerView;
    /**
     * Option labels; a row's position in this array, not its text, is the value stored in result
     * and sent to the server.
     */
    private String[] data = new String[]{
            "有", "无"
    };
    private PersonItenAdapter adapter;
    /**
     * Index of the selected row as a decimal string, e.g. "1" for the second option; it keeps the
     * value read from the extra until a row is clicked.
     */
    private String result = "";
    /**
     * Row beans shared by the adapter and the click handler; is_choice "2" marks the one selected
     * row and "1" marks all others.
     */
    private ArrayList<PersonItemBean> PersonList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_medicine2;
    }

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
                // Clearing every row first keeps exactly one row marked; then the clicked position
                // is marked and stored.
                for (int i = 0; i < PersonList.size(); i++) {
                    PersonList.get(i).setIs_choice("1");
                }
                PersonList.get(position).setIs_choice("2");
                result = "" + position;
                adapter.setNewData(PersonList);
            }
        });
    }

@Override
public void actionToolRight() {
        super.actionToolRight();
        // result fills the eighth argument; every other field is sent as an empty string.
        HttpManager.setUser("", "", "", "", "", "", "", result, "", "", new CallBackDatas<ResponseBase>() {
@Override
public void onSuccess(ResponseBase t) {
        ShowToast.showToast("提交成功");
        Intent nintent=getIntent();
        nintent.putExtra("name",result);
        setResult(2562,nintent);
        finish();
        }

@Override
public void onFail(String failMsg) {
        ShowToast.showToast(failMsg);
        }
        });
        }

    @Override
    protected void initData() {
        setTitle("选择药物过敏史");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));
        for (int i = 0; i < data.length; i++) {
            PersonItemBean personItemBean = new PersonItemBean();
            personItemBean.setContent(data[i]);
            // Compares against the index text, so an extra of "0" preselects the first row and "1"
            // the second; any other value leaves both rows unselected.
            if (result.equals("" + i)) {
                personItemBean.setIs_choice("2");
            } else {
                personItemBean.setIs_choice("1");
            }
            PersonList.add(personItemBean);
        }
        adapter.addData(PersonList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
