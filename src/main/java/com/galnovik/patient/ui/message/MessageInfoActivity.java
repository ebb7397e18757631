/*
 * Shows the detail of one message. initData reads the id, title and date extras from the launching
 * intent, and getData fetches the content for that id. Only the content comes from the response;
 * the title and date shown are the ones passed in the intent. An empty reply shows the empty
 * state, and a failure offers a reload that shows loading and requests the same id again.
 */
package com.galnovik.patient.ui.message;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.base.load.LoadManager;
import com.galnovik.bttenlibrary.base.load.OnReloadListener;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.MessageInfoBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;

public class MessageInfoActivity extends AppNavigationActivity {

    private LoadManager loadManager;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_msg_title)
    TextView tvMsgTitle;
    private String id;
    private String title;
    private String date;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_info;
    }

    @Override
    protected void initView() {
        // Binding must come before the LoadManager line, which reads tvContent, because that field
        // is still null until bind runs.
        ButterKnife.bind(this);
        loadManager = new LoadManager(tvContent.getRootView());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        setTitle("消息详情");
         id = getIntent().getStringExtra("id");
         title = getIntent().getStringExtra("title");
         date = getIntent().getStringExtra("date");
        getData(id);
    }

    private void getData(final String id) {
        HttpManager.detailMessage(id, new CallBackDatas<MessageInfoBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                MessageInfoBean data = (MessageInfoBean) t;
                // The title and date views are filled only when the reply is non-empty.
                if (!VerificationUtil.noEmpty(data)) {
                    loadManager.loadEmpty("暂无相关内容");
                } else {
                    VerificationUtil.setViewValue(tvContent,data.getContents());
                    VerificationUtil.setViewValue(tvMsgTitle,title);
                    VerificationUtil.setViewValue(tvDate,date);
                    loadManager.loadSuccess();

                }
            }

            @Override
            public void onFail(String failMsg) {
                loadManager.loadFail(failMsg, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        // The loading state is shown again before refetching, so the failure
                        // screen does not stay up while the retry runs.
                        loadManager.loadding();
                        getData(id);
                    }
                });
            }
        });
    }
}
