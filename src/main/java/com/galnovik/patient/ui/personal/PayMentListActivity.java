/*
 * Lists two fixed withdrawal options, marks one as checked from the "type" extra, and returns the
 * checked option's type to the caller when the right toolbar text is tapped. initView creates the
 * adapter and initListener registers this activity for item clicks. initData then sets up the
 * toolbar, reads the extra and fills the list. pos tracks the checked row between item clicks and
 * the final tap.
 */
package com.galnovik.patient.ui.personal;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnovik.patient.R;
import com.galnovik.patient.bean.PayInfoBean;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.personal.adapter.PayAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表形式显示
 */
public class PayMentListActivity extends AppNavigationActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PayAdapter adapter;
    /**
     * Adapter index of the checked row. It starts at the first row and is changed by addData and
     * by item clicks.
     */
    private int pos = 0;
    private int type = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment_method;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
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
        // A missing extra counts as type 0.
        type = getIntent().getIntExtra("type", 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addData();
    }

    private void addData() {
        List<PayInfoBean> list = new ArrayList<>();
        list.add(new PayInfoBean(1,"微信", R.mipmap.pay_wechat_icon,2));
        list.add(new PayInfoBean(2,"支付宝", R.mipmap.pay_ali_icon,1));
        adapter.addData(list);
        // Type 0 or 2 checks row 0 and type 1 checks row 1. Any other value leaves pos at 0
        // without marking a row.
        if(type == 0 || type == 2){
            pos = 0;
            adapter.setChecked(pos);
        }else if(type == 1){
            pos = 1;
            adapter.setChecked(pos);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        pos = position;
        this.adapter.setChecked(position);
    }

    @Override
    public void actionToolRight() {
        super.actionToolRight();
        Intent intent = new Intent();
        // Sends the checked row's type, not its position, with result code 5000.
        intent.putExtra("type",adapter.getItem(pos).getType());
        setResult(5000,intent);
        finish();
    }
}
