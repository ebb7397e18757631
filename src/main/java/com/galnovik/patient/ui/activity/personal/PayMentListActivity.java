/*
 * Lists two payment options, marks one according to the intent extra "type", and returns the
 * chosen row's type to the caller. Row clicks move pos and the adapter's check mark together. The
 * toolbar's right action puts the item at pos into the result intent with result code 5000 and
 * closes the screen.
 */
package com.galnovik.patient.ui.activity.personal;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.PayInfoBean;
import com.galnovik.patient.ui.activity.personal.adapter.PayAdapter;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayMentListActivity extends AppNavigationActivity implements BaseQuickAdapter.OnItemClickListener {
    RecyclerView recyclerView;
    /**
     * Index of the selected row in the adapter's data, kept in step with PayAdapter.setChecked.
     */
    private int pos = 0;
    private int type = 0;

    private PayAdapter adapter;

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        adapter = new PayAdapter(R.layout.ad_pay_item);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("提现方式");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.modify_pwd_right_text_color));
        type = getIntent().getIntExtra("type", 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addData();
    }

    private void addData() {
        List<PayInfoBean> payInfoBeanList = new ArrayList<>();
        payInfoBeanList.add(new PayInfoBean(1, "微信", R.mipmap.pay_wechat_icon, 2));
        payInfoBeanList.add(new PayInfoBean(2, "支付宝", R.mipmap.pay_ali_icon, 1));
        adapter.addData(payInfoBeanList);
        // A type of 0 or 2 selects the first row and 1 selects the second. Any other value leaves
        // pos at 0 but marks no row, so confirming without a click still returns the first row.
        if (type == 0 || type == 2) {
            pos = 0;
            // setChecked runs after addData because it only marks indices below the current data
            // size.
            adapter.setChecked(0);
        } else if (type == 1) {
            pos = 1;
            adapter.setChecked(1);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        pos = i;
        adapter.setChecked(pos);
    }

    @Override
    public void actionToolRight() {
        super.actionToolRight();
        Intent intent = new Intent();
        // Returns the selected bean's own type value, not its row index.
        intent.putExtra("type", adapter.getItem(pos).getType());
        setResult(5000, intent);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment_method;
    }
}
