/*
 * Binds each case-history record to one row of the ad_case_history_item layout. The row's title is
 * the record's application time followed by its type name.
 */
package com.galnovik.patient.ui.casehistory.adapter;

import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.CaseHisBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CaseHistoryAdapter extends BaseQuickAdapter<CaseHisBean, BaseViewHolder> {

    public CaseHistoryAdapter() {
        super(R.layout.ad_case_history_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, CaseHisBean item) {
        // The two values are joined with no separator, so the time and the type name run together
        // in the title.
        helper.setText(R.id.tv_title, VerificationUtil.verifyDefault(item.getApplication_time(),"") + VerificationUtil.verifyDefault(item.getType_name(),""));
    }
}
