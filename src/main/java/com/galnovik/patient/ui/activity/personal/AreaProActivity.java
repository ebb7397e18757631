/*
 * Lets the user pick a province from the bundled area.json asset, and then a city if that province
 * has any, and saves the choice as the user's address through HttpManager.setUser. A province with
 * no cities is submitted at once. Otherwise AreaCityActivity is started with the province index
 * and id, and the city id it returns is joined to the remembered province id. pro_index carries
 * the province id across that round trip.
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
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.RequestAndResultCode;
import com.galnovik.patient.patientlibrary.httpbean.AreaBean;
import com.galnovik.patient.patientlibrary.httpbean.AreaInfoBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.personal.adapter.AreaAdapter;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.io.InputStream;

public class AreaProActivity extends AppNavigationActivity {
    RecyclerView recyclerView;
    AreaBean areaBean;
    AreaAdapter adapter;
    /**
     * Id of the province last tapped before the city list opened; onActivityResult reads it back.
     */
    private String pro_index;

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        String city = readText(this, "area.json");
        Gson gson = new Gson();
        areaBean = gson.fromJson(city, AreaBean.class);
        adapter = new AreaAdapter();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A province whose city list is empty counts as a complete address on its own, so
                // no second screen is shown.
                if (areaBean.getData().get(position).getCity().size() == 0) {
                    setUpdateUserInfo(areaBean.getData().get(position).getId());
                } else {
                    Bundle bundle = new Bundle();
                    // The index is sent as a string, and AreaCityActivity parses it back to find
                    // the same province in its own copy of the JSON.
                    bundle.putString("pos", position + "");
                    bundle.putString("pid", areaBean.getData().get(position).getId());
                    pro_index = areaBean.getData().get(position).getId();
                    jump(AreaCityActivity.class, bundle, RequestAndResultCode.REQUEST_CODE_CITY);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the city request is handled here. A null intent means the city screen sent back no
        // data, for example after a back press, and this screen then closes without saving.
        if (requestCode == RequestAndResultCode.REQUEST_CODE_CITY) {
            if (data != null) {
                // The address is sent as "provinceId,cityId", so ids 11 and 1101 give "11,1101".
                setUpdateUserInfo(pro_index + "," + data.getStringExtra("name"));
            } else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        setTitle("选择省份");
        // One row per province in JSON order, so the clicked position is also the index into
        // areaBean.getData().
        for (int i = 0; i < areaBean.getData().size(); i++) {
            AreaInfoBean areaInfoBean = new AreaInfoBean();
            areaInfoBean.setAreaname(areaBean.getData().get(i).getRegion_name());
            areaInfoBean.setId(areaBean.getData().get(i).getId());
            adapter.addData(areaInfoBean);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Same asset reader as in AreaCityActivity: the asset's full text, or an empty string if it
     * cannot be opened or read.
     */
    public static String readText(Context context, String file) {
        try {
            InputStream inputStream = context.getAssets().open(file);
            return ConvertUtils.toString(inputStream);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Sends the address as the sixth of the ten profile strings after uid and token, with the
     * others empty. finish() sits in onFinish rather than in the success handler, so closing is
     * tied to that callback and not to a successful save.
     */
    private void setUpdateUserInfo(String address) {
        HttpManager.setUser(UserUtils.getUserUid(), UserUtils.getUserToken(), "", "", "", "", "", address, "", "", "", "", new JsonCallBack<ResponeBean>(ResponeBean.class) {
            @Override
            public void onFinish() {
                super.onFinish();
                finish();
            }

            @Override
            public void onCallBackSuccess(ResponeBean obj) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "修改成功");

            }

            @Override
            public void onCallBackError(String error) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), error);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_area_pro;
    }
}
