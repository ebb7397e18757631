/*
 * Single-choice screen for the education level, listing the four fixed entries of data. The
 * current choice arrives as the "name" extra, holding an index as a string. Taps move the
 * selection mark, and the right toolbar button sends the index to the server. Once saved, the
 * index goes back under "name" with result code 2522.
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

public class ModifyCulturalActivity extends AppNavigationActivity {
    private RecyclerView recyclerView;
    private PersonItenAdapter adapter;
    /**
     * List positions double as the stored value, so the first entry is saved as "0" and the last
     * as "3".
     */
    private String[] data = {"小学","初中","高中","大学"};
    /**
     * Holds the chosen index as a string. It starts as the incoming extra and changes on each tap.
     */
    private String result = "";
    /**
     * Is_choice "2" marks the selected row and "1" marks every other row.
     */
    private ArrayList<PersonItemBean> PersonList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_cultural;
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
                // Clears every mark before setting the tapped row, which keeps the selection
                // single. Tapping the third row, for example, sets result to "2".
                for (int i = 0; i < PersonList.size(); i++) {
                    PersonList.get(i).setIs_choice("1");
                }
                PersonList.get(position).setIs_choice("2");
                result = position + "";
                // Hands the same list back to the adapter so the rows redraw with the new marks.
                adapter.setNewData(PersonList);

            }
        });

    }

    @Override
    protected void initData() {
        setTitle("选择文化程度");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));

        for (int ii = 0; ii < data.length; ii++) {
            PersonItemBean personItemBean = new PersonItemBean();
            personItemBean.setContent(data[ii]);
            // Example: an incoming "1" marks the second entry, while a value that matches no index
            // leaves every row unmarked.
            if (result.equals(ii + "")) {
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

    @Override
    public void actionToolRight() {
        super.actionToolRight();
        // Sends result in the seventh of ten arguments without checking it. If no row was tapped,
        // the incoming value is sent back unchanged.
        HttpManager.setUser("", "", "", "", "", "", result, "", "", "", new CallBackDatas<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase t) {
                ShowToast.showToast("提交成功");
                Intent intent = getIntent();
                intent.putExtra("name", result);
                setResult(2522, intent);
                finish();

            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }
}
