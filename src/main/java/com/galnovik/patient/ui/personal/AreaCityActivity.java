/*
 * Second step of a province and city picker. It lists the cities of one province from the bundled
 * area.json asset and returns the one the user taps. The caller passes the province index as the
 * string extra "pos". initView parses the asset, initData fills the adapter from that province's
 * city list, and the click listener sends back the city id. initView must run before the other
 * two, because both use areaBean and adapter.
 */
package com.galnovik.patient.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.qqtheme.framework.util.ConvertUtils;

import com.galnovik.patient.R;
import com.galnovik.patient.bean.AreaBean;
import com.galnovik.patient.bean.AreaInfoBean;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.personal.adapter.AreaAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

public class AreaCityActivity extends AppNavigationActivity {
    RecyclerView recyclerView;
    AreaAdapter adapter;
    AreaBean areaBean;
    private String pos;
    private String pid;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_area_city;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        Gson gson = new Gson();
        String jsonstr = readText(this, "area.json");
        Bundle bundle = getIntent().getExtras();
        // pos is the province's list index as a string, e.g. "4". It is parsed again each time it
        // indexes into the area data.
        pos = bundle.getString("pos");
        pid = bundle.getString("pid");
        areaBean = gson.fromJson(jsonstr, AreaBean.class);
        adapter = new AreaAdapter();
    }

    /**
     * Reads a whole asset into a string. Any failure while opening or converting yields an empty
     * string instead of an exception.
     */
    public static String readText(Context context, String assetPath) {
        String s = "";
        try {
            s = ConvertUtils.toString(context.getAssets().open(assetPath));
        } catch (Exception e) {
        }
        return s;
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = getIntent();
                // Reuses the launching intent as the result, so the caller gets the city id under
                // "name" and its own pos echoed back, with result code 3312.
                intent.putExtra("name", areaBean.getData().get(Integer.parseInt(pos)).getCity().get(position).getId());
                intent.putExtra("pos", pos);
                setResult(3312, intent);
                finish();

            }
        });
    }

    @Override
    protected void initData() {
        setTitle("选择城市");
        for (int i = 0; i < areaBean.getData().get(Integer.parseInt(pos)).getCity().size(); i++) {
            AreaInfoBean areaInfoBean = new AreaInfoBean();
            areaInfoBean.setAreaname(areaBean.getData().get(Integer.parseInt(pos)).getCity().get(i).getRegion_name());
            areaInfoBean.setId(areaBean.getData().get(Integer.parseInt(pos)).getCity().get(i).getId());
            adapter.addData(areaInfoBean);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
