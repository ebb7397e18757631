/*
 * Offers a fixed list of past illnesses with single selection and saves the chosen index to the
 * server. addData builds one bean per label and preselects a row from the "name" extra. Item
 * clicks move the mark and update result. The toolbar's right action sends result through
 * HttpManager.setUser and returns it to the caller with result code 2572 before closing.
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

public class ModifyPastActivity extends AppNavigationActivity {

    private RecyclerView recyclerView;
    /**
     * Labels in display order; the stored value is a label's index in this array, not its text.
     */
    private String[] data = new String[]{
            "乙肝", "丙肝", "糖尿病", "高血压", "甲状腺疾病", "心脏病", "其他肿瘤性疾病",
            "无"
    };
    private PersonItenAdapter adapter;
    /**
     * Selected index as a string; addData resets it to "" when no row matches the incoming extra.
     */
    private String result = "";
    private ArrayList<PersonItemBean> PersonList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_past;
    }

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
                // Unmarking every row before marking the clicked one keeps a single selection.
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
        // result is the ninth argument and every other field is empty; if no row was ever chosen,
        // an empty string is sent.
        HttpManager.setUser("", "", "", "", "", "", "", "", result, "", new CallBackDatas<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase t) {
                ShowToast.showToast("提交成功");
                Intent nintent=getIntent();
                nintent.putExtra("name",result);
                setResult(2572,nintent);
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
        setTitle("选择既往病史");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));
        // The raw extra is held here only until addData turns it into an index.
        result = getIntent().getStringExtra("name");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addData();
    }

    private void addData() {
        // Keeps the incoming value and clears result, so only a matching row sets it; e.g. an
        // extra of "3" or the fourth label's text both give result "3".
        String initial = result;
        result = "";
        for (int i = 0; i < data.length; i++) {
            PersonItemBean personItemBean = new PersonItemBean();
            personItemBean.setContent(data[i]);
            // A row starts selected when the extra equals its index or its label text exactly.
            if (data[i].equals(initial) || String.valueOf(i).equals(initial)) {
                personItemBean.setIs_choice("2");
                result = "" + i;
            } else {
                personItemBean.setIs_choice("1");
            }
            PersonList.add(personItemBean);
        }
        // The beans are added after the adapter is attached to the list, so adding them here is
        // what makes the rows appear.
        adapter.addData(PersonList);
    }
}
