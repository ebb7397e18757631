/*
 * Shows one article. initData reads the tid, title and date extras, and getData requests the
 * article for the current user. On success the fields are filled and the load page is removed;
 * with no data an empty page is shown, and on error a failure page whose reload button repeats the
 * request.
 */
package com.galnovik.patient.ui.activity.message;

import android.text.Html;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.httpbean.ArticleInfoBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.patientlibrary.load.LoadManager;
import com.galnovik.patient.patientlibrary.load.OnReloadListener;
import com.galnovik.patient.ui.base.AppNavigationActivity;

/**
 * Article or notice detail, loaded by the "tid" extra. The title and date extras, when given, are
 * shown instead of the article's own.
 */
public class InformationDetailActivity extends AppNavigationActivity {
    private TextView tvMsgTitle;
    private TextView tvDate;
    private TextView tvContent;
    private LoadManager loadManager;
    private String tid;
    private String title;
    private String date;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_info;
    }

    @Override
    protected void initView() {
        tvMsgTitle = (TextView) findView(R.id.tv_msg_title);
        tvDate = (TextView) findView(R.id.tv_date);
        tvContent = (TextView) findView(R.id.tv_content);
        // The view passed is its own root, so LoadManager takes the whole content frame as its
        // area and covers the first visible list or scroll view in it, or the whole frame if there
        // is none.
        loadManager = new LoadManager(tvContent.getRootView());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        setTitle("详情");
        // A missing tid is passed on to the request as null.
        tid = getIntent().getStringExtra("tid");
        title = getIntent().getStringExtra("title");
        date = getIntent().getStringExtra("date");
        getData();
    }

    private void getData() {
        HttpManager.getArticleInfo(UserUtils.getUserUid(), UserUtils.getUserToken(), tid, new JsonCallBack<ArticleInfoBean>(ArticleInfoBean.class) {
            @Override
            public void onCallBackSuccess(ArticleInfoBean bean) {
                ArticleInfoBean.DataBean data = bean.getData();
                // With no data the empty page shows its own text, and the fields keep whatever
                // they held.
                if (!VerificationUtil.noEmpty(data)) {
                    loadManager.loadEmpty("暂无相关内容");
                    return;
                }
                VerificationUtil.setViewValue(tvMsgTitle, title, data.getTitle());
                VerificationUtil.setViewValue(tvDate, date, data.getUpdate_time());
                // The content may carry HTML markup.
                tvContent.setText(Html.fromHtml(data.getContent() == null ? "" : data.getContent()));
                // Removes an empty or failure page left by an earlier attempt; when none was shown
                // it does nothing.
                loadManager.loadSuccess();
            }

            @Override
            public void onCallBackError(String msg) {
                // An empty msg falls back to the default failure text. Reload calls getData again
                // with the same LoadManager, so a later success takes the page away.
                loadManager.loadFail(msg, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        getData();
                    }
                });
            }
        });
    }
}
