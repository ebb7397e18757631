/*
 * Shows the cities of one province from the bundled area.json asset and hands the tapped city back
 * to the caller. initView parses the asset and reads the "pos" and "pid" extras. initData fills
 * the list from the province at index pos, and the click listener returns that city's id. initView
 * has to run before the other two, because both read areaBean and pos, which it sets.
 */
package com.galnovik.patient.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.qqtheme.framework.util.ConvertUtils;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.AreaBean;
import com.galnovik.patient.patientlibrary.httpbean.AreaInfoBean;
import com.galnovik.patient.ui.activity.personal.adapter.AreaAdapter;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.io.InputStream;

public class AreaCityActivity extends AppNavigationActivity {
    RecyclerView recyclerView;
    private String pos, pid;
    AreaBean areaBean;
    AreaAdapter adapter;

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        String city = readText(this, "area.json");
        Gson gson = new Gson();
        Bundle bundle = getIntent().getExtras();
        pos = bundle.getString("pos");
        pid = bundle.getString("pid");
        areaBean = gson.fromJson(city, AreaBean.class);
        adapter = new AreaAdapter();
    }

    /**
     * Opens the named asset and returns its full text. Any exception while opening or reading
     * yields an empty string instead of being thrown.
     */
    public static String readText(Context context, String file) {
        try {
            InputStream inputStream = context.getAssets().open(file);
            return ConvertUtils.toString(inputStream);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reuses the launching intent as the result, so the caller gets back its own
                // extras plus the two added below.
                Intent result = getIntent();

                // pos is the province index as a decimal string, so "4" selects the fifth
                // province. The clicked row picks the city, and the value stored under "name" is
                // the city id, not its name.
                result.putExtra("name", areaBean.getData().get(Integer.parseInt(pos)).getCity().get(position).getId());
                result.putExtra("pos", pos);
                setResult(3312, result);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("选择城市");
        // Builds one row per city of the chosen province, copying only its region name and id.
        // Rows keep JSON order, so a row position equals the city index used in the click
        // listener.
        for (int i = 0; i < areaBean.getData().get(Integer.parseInt(pos)).getCity().size(); i++) {
            AreaInfoBean areaInfoBean = new AreaInfoBean();
            areaInfoBean.setAreaname(areaBean.getData().get(Integer.parseInt(pos)).getCity().get(i).getRegion_name());
            areaInfoBean.setId(areaBean.getData().get(Integer.parseInt(pos)).getCity().get(i).getId());
            adapter.addData(areaInfoBean);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_area_city;
    }
}
