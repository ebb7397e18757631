/*
 * First step of a province and city picker backed by the bundled area.json asset. initView parses
 * the asset and initData lists every province. Tapping a province remembers its id and opens
 * AreaCityActivity for it with request code 3312. When that screen returns data, the province id
 * and city id are joined as "provinceId,cityId". That string is then sent to the server as the
 * user's address through HttpManager.setUser.
 */
package com.galnovik.patient.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.qqtheme.framework.util.ConvertUtils;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.AreaBean;
import com.galnovik.patient.bean.AreaInfoBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.personal.adapter.AreaAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

public class AreaProActivity extends AppNavigationActivity {
    RecyclerView recyclerView;
    AreaAdapter adapter;
    AreaBean areaBean;
    /**
     * Id of the last tapped province. It is kept here because the city screen returns only the
     * city id.
     */
    private String pro_index;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_area_pro;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        Gson gson = new Gson();
        String jsonstr = readText(this, "area.json");
        areaBean = gson.fromJson(jsonstr, AreaBean.class);
        adapter = new AreaAdapter();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the tapped row index as a string, and the city screen uses it to index
                // the same parsed data. The two line up because rows are added in data order.
                bundle.putString("pos", position + "");
                bundle.putString("pid", areaBean.getData().get(position).getId());
                pro_index = areaBean.getData().get(position).getId();
                jump(AreaCityActivity.class, bundle, 3312);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked. A null data intent, as when the city screen closes
        // without setting a result, skips the update.
        switch (requestCode) {
            case 3312:
                if (data != null) {
                    // Example: province id "11" and city id "1101" give the address "11,1101".
                    setUpdateUserInfo(pro_index + "," + data.getStringExtra("name"));
                    // The screen finishes right after the request is sent, without waiting for the
                    // server's answer.
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        setTitle("选择省份");
        for (int i = 0; i < areaBean.getData().size(); i++) {
            AreaInfoBean areaInfoBean = new AreaInfoBean();
            areaInfoBean.setAreaname(areaBean.getData().get(i).getRegion_name());
            areaInfoBean.setId(areaBean.getData().get(i).getId());
            adapter.addData(areaInfoBean);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public static String readText(Context context, String assetPath) {
        String s = "";
        try {
            s = ConvertUtils.toString(context.getAssets().open(assetPath));
        } catch (Exception e) {
        }
        return s;
    }

    private void setUpdateUserInfo(String address) {
        // Only the sixth of the ten string arguments carries a value, the address. The callback
        // toasts either success or the failure message.
        HttpManager.setUser("", "", "", "", "", address, "", "", "", "", new CallBackDatas<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase t) {
                ShowToast.showToast("修改成功");
                finish();
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }
}
