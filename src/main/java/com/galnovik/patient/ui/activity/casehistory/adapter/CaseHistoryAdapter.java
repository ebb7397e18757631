/*
 * Binds case history entries to rows of ad_case_history_item, showing one title line per entry
 * built from its application time and type name.
 */
package com.galnovik.patient.ui.activity.casehistory.adapter;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.httpbean.CaseHisBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CaseHistoryAdapter extends BaseQuickAdapter<CaseHisBean.DataBean, BaseViewHolder> {


    public CaseHistoryAdapter() {
        super(R.layout.ad_case_history_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseHisBean.DataBean item) {
        // Both fields pass through VerificationUtil.verifyDefault with an empty fallback and are
        // joined with no separator. For example, time "2020-01-05" and type "Surgery" give
        // "2020-01-05Surgery".
        helper.setText(R.id.tv_title, VerificationUtil.verifyDefault(item.getApplication_time(), "")
                + VerificationUtil.verifyDefault(item.getType_name(), ""));
    }
}
