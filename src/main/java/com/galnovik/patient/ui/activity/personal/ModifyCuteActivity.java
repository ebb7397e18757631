/*
 * Offers one choice among the four fixed labels in data and stores the picked position through
 * HttpManager.setUser. initView takes the current choice from the "name" extra as an index string.
 * initData marks that row, and taps move the mark and update result. The toolbar's right action
 * sends result and, on success, returns it under "name" with result code 2582 before closing.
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

public class ModifyCuteActivity extends AppNavigationActivity {

  private RecyclerView recyclerView;
  private PersonItenAdapter adapter;
  /**
   * Row labels in display order. The server receives the position in this array, not the label
   * text.
   */
  private String[] data = new String[]{"自费", "医保", "新农合", "商业保险"};
  /**
   * Chosen position as a decimal string, for example "0" for the first label. It is overwritten by
   * every tap.
   */
  private String result = "";

  /**
   * Beans shown by the adapter. Taps change their marks in place, and the whole list is then
   * handed back through setNewData.
   */
  private ArrayList<PersonItemBean> PersonList = new ArrayList<>();

  @Override
  protected void initView() {
    recyclerView = (RecyclerView) findView(R.id.recyclerView);
    adapter = new PersonItenAdapter();
    Intent intent = getIntent();
    result = intent.getStringExtra("name");
  }

  @Override
  protected void initListener() {
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every row is reset to "1" before the tapped one becomes "2", so at most one row is ever
        // marked.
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

    // result fills the last of the ten profile strings after uid and token, and all other slots
    // are empty. Without any tap, the incoming value is sent unchanged.
    HttpManager.setUser(UserUtils.getUserUid(), UserUtils.getUserToken(), "", "", "", "", "", "", "", "", "", result, new JsonCallBack<ResponeBean>(ResponeBean.class) {

      @Override
      public void onCallBackSuccess(ResponeBean obj) {
        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
        Intent intent = getIntent();
        intent.putExtra("name", result);
        setResult(2582, intent);
        finish();
      }

      @Override
      public void onCallBackError(String error) {
        CommonUtils.showToast(PatientApplication.getLibaryApplication(), error);
      }
    });

  }

  @Override
  protected void initData() {
    setTitle("选择费用类型");
    setRightText("完成");
    setRightTextColor(getResources().getColor(R.color.blue_title));

    for (int i = 0; i < data.length; i++) {
      PersonItemBean bean = new PersonItemBean();
      bean.setContent(data[i]);
      // The row whose index string equals the incoming extra starts as "2". If nothing matches, no
      // row starts marked.
      if (result.equals(i + "")) {
        bean.setIs_choice("2");
      } else {
        bean.setIs_choice("1");
      }
      PersonList.add(bean);
    }
    adapter.addData(PersonList);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_modify_cute;
  }
}
