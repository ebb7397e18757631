/*
 * Shows one message's title, date and content. The title and date come from the intent extras, and
 * the content is fetched from detailMessage using the "id" extra. LoadManager shows an empty view
 * when the response is empty, or a fail view whose retry repeats the request.
 */
package com.galnovik.patient.ui.activity.message;

import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.httpbean.MessageInfoBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.patientlibrary.load.LoadManager;
import com.galnovik.patient.patientlibrary.load.OnReloadListener;
import com.galnovik.patient.ui.base.AppNavigationActivity;

public class MessageInfoActivity extends AppNavigationActivity {

    private String title;
    private String id;
    private String date;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_info;
    }

    TextView tvMsgTitle;

    TextView tvDate;

    TextView tvContent;

    private LoadManager loadManager;

    @Override
    protected void initView() {

        tvMsgTitle = (TextView) findView(R.id.tv_msg_title);
        tvDate = (TextView) findView(R.id.tv_date);
        tvContent = (TextView) findView(R.id.tv_content);
        loadManager=new LoadManager(tvContent.getRootView());

    }

    @Override
    protected void initData() {
        setTitle("消息详情");
        // A missing extra yields null, and a null id is still sent to detailMessage.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        date = getIntent().getStringExtra("date");
        getData(id);
    }

    @Override
    protected void initListener() {

    }

    private void getData(final String id){
        HttpManager.detailMessage(UserUtils.getUserUid(), UserUtils.getUserToken(), id, new JsonCallBack<MessageInfoBean>(MessageInfoBean.class) {
            @Override
            public void onCallBackSuccess(MessageInfoBean bean) {
                if(!VerificationUtil.noEmpty(bean)){
                    loadManager.loadEmpty("暂无相关内容");
                    return;
                }

                VerificationUtil.setViewValue(tvContent,bean.getContents());
                // Title and date are already known from the extras, but they are shown only once
                // content arrives, so after an empty or failed response they remain unset.
                VerificationUtil.setViewValue(tvMsgTitle,title);
                VerificationUtil.setViewValue(tvDate,date);

                loadManager.loadSuccess();

            }

            @Override
            public void onCallBackError(String msg) {
                loadManager.loadFail(msg, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        // Each retry shows the loading state and requests the same id again, with
                        // no limit on the number of attempts.
                        loadManager.loadding();
                        getData(id);
                    }
                });
            }
        });
    }
}
