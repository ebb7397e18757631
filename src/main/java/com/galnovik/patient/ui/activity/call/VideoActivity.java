/*
 * Runs the ringing and answered stages of a video call: it rings until the user answers or a
 * 50-second timeout fires, then shows both camera views, a countdown of paid time and two panels
 * for sharing images and text with the other party. Call progress arrives through the call SDK's
 * state listener, which updates the status text, starts the per-second countdown on acceptance and
 * closes the screen shortly after disconnection. Images are compressed on an IO thread, uploaded
 * over HTTP, then announced to the peer as command messages; text is posted to the server first
 * and sent as a command message only after the server accepts it. Incoming command messages are
 * parsed by a leading kind digit to append chat text, reload the image list, or extend or refuse
 * the paid time. The field total_time is shared by the countdown task, the order lookup that sets
 * it and the renewal message that adds to it.
 */
package com.galnovik.patient.ui.activity.call;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.call.widget.MyChronometer;
import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.DensityUtil;
import com.galnovik.patient.patientlibrary.commonutils.DisplayUtil;
import com.galnovik.patient.patientlibrary.commonutils.NativeImageLoader;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.commonutils.RequestAndResultCode;
import com.galnovik.patient.patientlibrary.customview.CompatiblePopupwindow;
import com.galnovik.patient.patientlibrary.customview.OrderDialog;
import com.galnovik.patient.patientlibrary.eventbus.CallBackEvent;
import com.galnovik.patient.patientlibrary.httpbean.ImageBean;
import com.galnovik.patient.patientlibrary.httpbean.ReportRecordBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpbean.TalkBean;
import com.galnovik.patient.patientlibrary.httpbean.TxtListBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.call.Dialog.PromptDialog;
import com.galnovik.patient.ui.activity.report.adapter.AdImage;
import com.galnovik.patient.ui.activity.ringup.adapter.TalkAdapter;
import com.galnovik.patient.ui.img.MultiImagePreviewActivity;
import com.galnovik.patient.ui.img.MultiImageSelectorActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoCallHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.hyphenate.util.EMLog;
import com.superrtc.sdk.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds on CallActivity, whose shared fields (handler, ringtone, audioManager, callingState,
 * isAnswered, username and others) and message codes drive the answer and end steps used here.
 */
public class VideoActivity extends CallActivity {

    /**
     * Taken from the call manager in initData; onDestroy uses it to stop a recording while
     * isRecording is true.
     */
    private EMVideoCallHelper callHelper;

    ImageView imgHangupCall, imgAnswerCall, imgCustom;
    LinearLayout llBottom;
    TextView tvInfo, tvState, tvPhoneName, tvNetworkStatus,daojishi;

    RelativeLayout rootLayout;

    EMCallSurfaceView localSurface;
    EMCallSurfaceView oppositeSurface;
    MyChronometer chronometer;
    TextView tvChatImg, tvChatText;

    /**
     * Stays false in the shown code, so the recording stop in onDestroy only runs if another path
     * sets it.
     */
    boolean isRecording = false;
    /**
     * Set when this side's hangup request succeeds; the DISCONNECTED branch then keeps the
     * "hanging up" text instead of saying the other side hung up.
     */
    private boolean endCallTriggerByMe = false;
    /**
     * Becomes true only on ACCEPTED; onUserLeaveHint and onResume check it so video transfer is
     * paused and resumed only while a call is live.
     */
    private boolean isInCalling;

    /**
     * Order or session id from the launching intent; every HTTP request here passes it so the
     * server ties uploads, messages and hangup to this call.
     */
    private String tid;
    /**
     * Runs the short delayed close after disconnection, separate from the parent's handler that
     * carries call messages and the timeout.
     */
    private Handler uiHandler;

    /**
     * Registered as the camera data processor in initData, so every outgoing preview frame passes
     * through its luma adjustment.
     */
    private BrightnessDataProcess dataProcessor = new BrightnessDataProcess();

    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private PopupWindow chatImgPop;
    private ImageView img_choose_close;
    private AdImage adapter;
    /**
     * Image panel data; index 0 is always the "+" placeholder and server images follow from index
     * 1.
     */
    private List<AdImage.MultiData> list;
    /**
     * Chat history built from the server's text list, appended to talkAdapter once loaded.
     */
    private List<TalkBean> list1;

    private LinearLayoutManager linearLayoutManager;//列表布局方式
    private LinearLayoutManager linearLayoutManager2;//列表布局方式

    private Dialog chatTextPop;
    private TextView sendmessage;
    private EditText edit_content;
    private TalkAdapter talkAdapter;

    private ProgressDialog dialog;//进度条


    /**
     * Collects the compressed copies produced by upload; it is replaced with a new list at the
     * start of each upload so onNext never mixes batches.
     */
    private ArrayList<File> thumbFiles;

    /**
     * Holds the last send error so the UI-thread toast can read it after the SDK callback returns.
     */
    private String error;
    /**
     * The renewal prompt built in initPop; the countdown shows it when 180 seconds remain.
     */
    private CompatiblePopupwindow mPopWindow;//提示框

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the system recreated the activity, not a fresh call launch, so
        // it closes at once rather than rebuilding a call screen with no live call behind it.
        if (null != bundle) {
            finish();
            return;
        }
        // The five window flags let the call screen appear over the lock screen, wake the display
        // and keep it on while the call lasts.
        PatientApplication.getLibaryApplication().addActivity(this);
        // make sure activity will show even screen is locked
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_call_video);
        initView();
        // Must follow initView, because oppositeSurface is only assigned there; aspect fill crops
        // the remote video to fill the view instead of letterboxing it.
        oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        // initData needs the views from initView, and initListener needs the views to exist before
        // wiring clicks.
        initData();
        initListener();
    }

    /**
     * Looks up every call view and creates the vertical layout manager and chat adapter that
     * initChatTextPop later attaches to the chat list.
     */
    private void initView() {
        oppositeSurface = (EMCallSurfaceView) findViewById(R.id.opposite_surface);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvPhoneName = (TextView) findViewById(R.id.tv_phone_name);
        localSurface = (EMCallSurfaceView) findViewById(R.id.local_surface);
        imgCustom = (ImageView) findViewById(R.id.img_custom);
        tvState = (TextView) findViewById(R.id.tv_state);
        daojishi = (TextView) findViewById(R.id.daojishi);
        tvChatImg = (TextView) findViewById(R.id.tv_chat_img);
        imgHangupCall = (ImageView) findViewById(R.id.img_hangup_call);
        imgAnswerCall = (ImageView) findViewById(R.id.img_answer_call);
        tvChatText = (TextView) findViewById(R.id.tv_chat_text);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvNetworkStatus = (TextView) findViewById(R.id.tv_network_status);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        chronometer = (MyChronometer) findViewById(R.id.chronometer);
        linearLayoutManager = new LinearLayoutManager(this);
        talkAdapter = new TalkAdapter();
    }

    /**
     * Builds the panels, reads call details from the intent, checks that a call is still in
     * progress, starts ringing and the timeout, and loads both content lists.
     */
    private void initData() {

        // The panels are built before getImgList and getTxtList so their RecyclerViews exist when
        // the HTTP callbacks fill them, and initPop must run before the countdown can show
        // mPopWindow.
        initChatTextPop();

        initChatImgPop();

        initPop();

        imgHangupCall.setVisibility(View.GONE);

        callType = 1;

        dialog = new ProgressDialog(this);
        uiHandler = new Handler();
        msgid = UUID.randomUUID().toString();
        tid = getIntent().getStringExtra("tid");
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        username = getIntent().getStringExtra("username");
        tvPhoneName.setText(UserUtils.getBindDoctorName());
        /*本地画面叠加在对方画面之上*/
        localSurface.setZOrderMediaOverlay(true);
        localSurface.setZOrderOnTop(true);
        // The listener is added before the state check, so even a call that ends during startup
        // reaches the DISCONNECTED branch.
        addCallStateListener();
        // If the call manager reports no active call (IDLE or DISCONNECTED), there is nothing to
        // answer and the screen closes before ringing starts.
        if (EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.IDLE
                || EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.DISCONNECTED) {
            finish();
            return;
        }

        // Until answered, the chat buttons and both video surfaces stay hidden; the answer click
        // makes them visible.
        tvState.setText("Ringing");
        tvChatImg.setVisibility(View.INVISIBLE);
        tvChatText.setVisibility(View.INVISIBLE);
        localSurface.setVisibility(View.INVISIBLE);
        oppositeSurface.setVisibility(View.INVISIBLE);
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Ringtone mode with the speaker on makes the default ringtone audible without a headset.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        ringtone = RingtoneManager.getRingtone(this, ringUri);
        ringtone.play();
        // Binds the local preview and remote video to the surfaces so the SDK renders into them
        // once media flows.
        EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);

        // 设置超时后自动挂断
        handler.removeCallbacks(timeoutHangup);
        // 50 * 1000 ms = 50 seconds; the ACCEPTED and DISCONNECTED branches remove this callback,
        // so it only fires if neither arrives in time.
        handler.postDelayed(timeoutHangup, 50 * 1000);

        callHelper = EMClient.getInstance().callManager().getVideoCallHelper();
        EMClient.getInstance().callManager().setCameraDataProcessor(dataProcessor);

        // This listener is removed in onDestroy.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);

        // Both lists are fetched during ringing so the panels are filled by the time the user
        // answers.
        getImgList();//获取图片列表
        getTxtList();//获取文字列表
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode. Only a RESULT_OK from REQUEST_CODE_IMAGE uploads anything, and a
        // null intent or an empty path list does nothing.
        switch (resultCode) {
            case RESULT_OK://返回图片处理
                if (RequestAndResultCode.REQUEST_CODE_IMAGE == requestCode) {
                    if (null == data) {
                        return;
                    }
                    ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                    if (VerificationUtil.noEmpty(pathList)) {
                        ArrayList<File> files = new ArrayList<>();
                        for (int i = 0; i < pathList.size(); i++) {
                            files.add(new File(pathList.get(i)));
                        }
                        upload(files);
                    }
                }
                break;
        }
    }

    /**
     * Shows a seconds count as "MM:SS" in the countdown label; the day and hour parts are removed
     * and not shown. For 605 the hours are 0, 605 % 3600 = 605 gives 10 minutes and 5 seconds, so
     * it shows "10:05"; for 3725 the hour is dropped and it shows "02:05".
     */
    public void secondToTime(long second){

        second = second % 86400;

        long hours = second / 3600;

        second = second % 3600;

        long minutes = second / 60;

        second = second % 60;

        long seconds1 = second;

        // Values under 10 get a leading zero so the label keeps two digits per field.
        String a = minutes < 10 ? "0"+minutes : minutes+"";

        String b = seconds1 < 10 ? "0"+seconds1 : seconds1+"";

        daojishi.setText(a + ":" + b);
    }

    /**
     * Uploads the compressed files in one request and, on success, tells the peer about each
     * returned image URL through a command message whose action is "cmd:2:" plus the URL.
     */
    private void uploadFiles(final ArrayList<File> files) {
        HttpManager.uploadXXPic(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid,
                files, new JsonCallBack<ImageBean.DataBean>(ImageBean.DataBean.class) {

                    @Override
                    public void onCallBackSuccess(ImageBean.DataBean bean) {
                        // The progress dialog opened by upload is closed on both success and
                        // error.
                        dialog.dismiss();
                        if (VerificationUtil.noEmpty(bean) && VerificationUtil.validator(bean.getUrl())) {
                            //解析返回的bean对象
                            if (bean.getUrl().contains("|")){
                                String[] url = bean.getUrl().split("\\|");
                                for (int i = 0; i < url.length; i++) {
                                    EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                                    String action = "cmd:2:" + url[i];//action可以自定义
                                    EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                                    cmdMsg.setTo(username);
                                    cmdMsg.addBody(cmdBody);
                                    EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                                }
                            }else {
                                EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                                String action = "cmd:2:" + bean.getUrl();//action可以自定义
                                EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                                cmdMsg.setTo(username);
                                cmdMsg.addBody(cmdBody);
                                EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                            }
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "上传成功");

                            // Reloading the image list makes the new uploads appear in the panel.
                            getImgList();//每次发送消息之后需要更新一次列表
                        } else {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "返回链接为空");
                        }
                    }

                    @Override
                    public void onCallBackError(String errorMsg) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
                        dialog.dismiss();
                    }
                });
    }

    //上传图片并获取url
    private void upload(final ArrayList<File> files) {
        final Subscriber<File> subscriber = new Subscriber<File>() {
            @Override
            public void onCompleted() {
                // Runs once after every file has passed through the map step, so the upload gets
                // the full batch rather than one file at a time.
                uploadFiles(thumbFiles);
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "上传错误，请重试");
                dialog.dismiss();
            }

            @Override
            public void onNext(File file) {
                // A file whose compression failed arrives as null and is skipped, so one bad file
                // does not stop the others from being uploaded.
                if (file != null)
                    thumbFiles.add(file);
            }
        };
        thumbFiles = new ArrayList<>();
        dialog.setMessage("请稍候...");
        dialog.show();
        //遍历文件集合,并将文件压缩
        Observable.from(files)
                .map(new Func1<File, File>() {

                    @Override
                    public File call(File file) {
                        // Each thumbnail is written to a "Patient" folder on external storage as
                        // "thumb_" plus the source name; an existing file with that name is
                        // overwritten.
                        File outFile = null;
                        try {
                            byte[] bytes = NativeImageLoader.getInstance().getThumbBitmapForFile(file, true);
                            String destPath = Environment.getExternalStorageDirectory() + File.separator + "Patient"
                                    + File.separator;
                            File fileCheck = new File(destPath);
                            if (!fileCheck.exists()) {
                                fileCheck.mkdirs();
                            }
                            outFile = new File(destPath, "thumb_" + file.getName());
                            if (!outFile.exists()) {
                                outFile.createNewFile();
                            }
                            FileOutputStream fos = new FileOutputStream(outFile);
                            try {
                                fos.write(bytes);
                                fos.flush();
                            } finally {
                                // The stream is closed in a finally block so a failed write still
                                // releases the file handle before the IOException is caught below.
                                fos.close();
                            }
                            return outFile;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Returning null instead of rethrowing keeps the stream alive; the
                            // subscriber drops the null.
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //加载图片列表
    private void getImgList() {
        list = new ArrayList<>();
        list.add(new AdImage.MultiData("", AdImage.MultiData.ADD));//默认的时候只需要显示一张“+”号就可以了
        adapter = new AdImage(list);

        HttpManager.getImgList(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid,
                "2", new JsonCallBack<TxtListBean>(TxtListBean.class) {

                    @Override
                    public void onCallBackSuccess(TxtListBean bean) {
                        //增加图片数据
                        List<TxtListBean.TxtListDataBean> data_list = bean.getData();
                        List<AdImage.MultiData> data_local_list = new ArrayList<>();
                        for (int i = 0; i < data_list.size(); i++) {
                            // Server image names are relative, so each is prefixed with the image
                            // base path before being shown.
                            data_local_list.add(new AdImage.MultiData("http://www.clinic.example/xyzl/" + data_list.get(i).getImage(), AdImage.MultiData.IMG));
                        }
                        adapter.addData(data_local_list);
                        // The adapter is attached only after the data arrives; if the request
                        // fails the panel keeps its previous adapter.
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onCallBackError(String errorMsg) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
                    }
                });
        //添加点击监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 opens the picker with REQUEST_CODE_IMAGE, which onActivityResult waits
                // for, and allows at most 9 images.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("max_select_count", 9);//最多可以选择的图片数量
                    jump(MultiImageSelectorActivity.class, bundle, RequestAndResultCode.REQUEST_CODE_IMAGE);
                } else {
                    //将所有图片的地址装入一个集合传入查看大图界面，查看大图界面初始化显示当前点击的图片
                    ArrayList<String> imglist = new ArrayList<>();
                    for (int i = 1; i < VideoActivity.this.adapter.getData().size(); i++) {
                        imglist.add(VideoActivity.this.adapter.getData().get(i).getImg());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("max_select_count", VideoActivity.this.adapter.getData().size() - 1);//图片总数
                    bundle.putInt("selectindex", position - 1);//第一项是预留位，所以需要减一
                    bundle.putStringArrayList("default_list", imglist);//全部图片地址
                    jump(MultiImagePreviewActivity.class, bundle, false);
                }
            }
        });
    }

    //只跳转不需要返回值
    protected void jump(Class<?> cls, Bundle bundle, boolean clean) {
        Intent intent = new Intent(this, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_in_anim, R.anim.left_out_anim);
        if (clean) {
            finish();
        }
    }

    //需要返回值
    protected void jump(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.right_in_anim, R.anim.left_out_anim);
    }

    //加载文字显示列表
    private void getTxtList() {
        HttpManager.getTxtList(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid,
                "1", new JsonCallBack<TxtListBean>(TxtListBean.class) {

                    @Override
                    public void onCallBackSuccess(TxtListBean bean) {
                        List<TxtListBean.TxtListDataBean> data_list = bean.getData();
                        VideoActivity.this.list1 = new ArrayList<>();
                        for (int i = 0; i < data_list.size(); i++) {
                            // Integer.parseInt throws on a non-numeric type_status, so the server
                            // must send a number there.
                            VideoActivity.this.list1.add(
                                    new TalkBean(UserUtils.getBindDoctorid(),
                                            Integer.parseInt(data_list.get(i).getType_status()),
                                            data_list.get(i).getContent(), "http://www.clinic.example/xyzl/" + data_list.get(i).getImage()));
                        }
                        talkAdapter.addData(list1);
                        // Scrolls to the last index so the most recent message is visible when the
                        // panel opens.
                        moveToPosition(linearLayoutManager,recyclerView2,talkAdapter.getItemCount()-1);
                    }

                    @Override
                    public void onCallBackError(String errorMsg) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);
                    }
                });
    }

    //将列表滚动到指定位置
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // getChildAt counts from the first visible item, so the adapter position is converted
            // by subtracting firstItem.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * All five bottom controls share the single onClickListener below, which switches on the view
     * id.
     */
    private void initListener() {
        findViewById(R.id.img_custom).setOnClickListener(onClickListener);
        findViewById(R.id.tv_chat_img).setOnClickListener(onClickListener);
        findViewById(R.id.img_hangup_call).setOnClickListener(onClickListener);
        findViewById(R.id.img_answer_call).setOnClickListener(onClickListener);
        findViewById(R.id.tv_chat_text).setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_custom://客服

                    // Shows a dialog with a support number; confirming opens the dialer with it,
                    // and the user must still place the call.
                    OrderDialog dialog = new OrderDialog();

                    dialog.messagestr = "010-55501234";

                    dialog.setListener(new OrderDialog.onListener() {
                        @Override
                        public void OnListener() {
                            //用intent启动拨打电话
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-55501234"));
                            // NEW_TASK launches the dialer in its own task, separate from the call
                            // screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    dialog.show(getFragmentManager(), "call");
                    break;

                case R.id.tv_chat_img://发送图片
                    chatImgPop.showAtLocation(llBottom, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.img_hangup_call:
                    // The actual hangup goes through hangup(CallBackEvent), which is subscribed to
                    // EventBus below.
                    PromptDialog promptDialog = new PromptDialog();
                    promptDialog.show(getFragmentManager(), "call");
                    break;
                case R.id.img_answer_call:
                    EMLog.d("CallActivity", "btn_answer_call clicked");
                    // Disabling the button first stops a double tap from answering twice while the
                    // answer is processed.
                    imgAnswerCall.setEnabled(false);
                    openSpeakerOn();
                    if (ringtone != null)
                        ringtone.stop();
                    tvState.setText("正在通话");
                    // The parent handler answers the call through the SDK; isAnswered then steers
                    // the DISCONNECTED branch to the "other party hung up" case.
                    handler.sendEmptyMessage(MSG_CALL_ANSWER);
                    isAnswered = true;

                    tvChatImg.setVisibility(View.VISIBLE);
                    tvChatText.setVisibility(View.VISIBLE);
                    //设置视图显示和隐藏
                    imgAnswerCall.setVisibility(View.GONE);
                    imgHangupCall.setVisibility(View.VISIBLE);
                    localSurface.setVisibility(View.VISIBLE);
                    oppositeSurface.setVisibility(View.VISIBLE);
                    //开始异步接听
                    AnswerCall();
                    // Loads total_time from the order so the countdown started on ACCEPTED has a
                    // starting value.
                    getOrderInfo();//初始化定时器

                    break;
                case R.id.tv_chat_text://弹出聊天输入框
                    showChatTextPop();
                    break;
            }
        }
    };

    /**
     * One-second countdown tick. The timer thread only posts to the UI thread, so total_time and
     * the label are changed on a single thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    total_time = total_time -1;

                    secondToTime(total_time);

                    // At 180 seconds, that is three minutes left, the renewal prompt is shown
                    // once.
                    if (total_time == 180){
                        mPopWindow.showAtLocation(rootLayout.getRootView(), Gravity.BOTTOM, 0, 0);
                    }

                    // Reaching 0 cancels the timer, so no further ticks run; a renewal that
                    // arrives after this adds time that is not counted down again.
                    if (total_time == 0){
                        timer.cancel();
                    }
                }
            });

        }
    };

    /**
     * Started in the ACCEPTED branch with a 1000 ms delay and period, cancelled at zero or in
     * onDestroy.
     */
    Timer timer = new Timer();

    /**
     * Remaining paid seconds: set by getOrderInfo, decreased once per tick, and increased by 600
     * when a renewal command arrives.
     */
    private int total_time;

    /**
     * Creates the SDK call-state listener and registers it. The SDK calls it off the UI thread, so
     * each branch that touches views posts its work with runOnUiThread.
     */
    void addCallStateListener() {
        callStateListener = new EMCallStateChangeListener() {

            @Override
            public void onCallStateChanged(CallState callState, final CallError error) {
                switch (callState) {

                    case CONNECTING: // 正在连接对方
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvState.setText(R.string.Are_connected_to_each_other);
                            }

                        });
                        break;
                    case CONNECTED: // 双方已经建立连接
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                        break;


                    case ACCEPTED: // 电话接通成功
                        // Answered in time, so the 50-second auto-hangup is cancelled.
                        handler.removeCallbacks(timeoutHangup);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Errors while stopping the call sound are ignored so they cannot
                                // block the switch to the in-call UI.
                                try {
                                    if (soundPool != null)
                                        soundPool.stop(streamID);
                                    EMLog.d("EMCallManager", "soundPool stop ACCEPTED");
                                } catch (Exception e) {
                                }
                                openSpeakerOn();
                                isInCalling = true;
                                // The chronometer stays hidden but still runs, because
                                // DISCONNECTED reads its text as the call duration for the saved
                                // record.
                                chronometer.setVisibility(View.GONE);
                                chronometer.setBase(SystemClock.elapsedRealtime());
                                // 开始计时
                                chronometer.start();

                                // Starts the paid-time countdown; ticks begin one second after
                                // acceptance.
                                timer.schedule(task,1000,1000);

                                imgAnswerCall.setVisibility(View.GONE);
                                imgHangupCall.setVisibility(View.VISIBLE);
                                tvState.setText(com.galnovik.patient.R.string.In_the_call);

                                callingState = CallingState.NORMAL;
                            }
                        });
                        break;
                    case NETWORK_DISCONNECTED: // 网络断开
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvNetworkStatus.setVisibility(View.VISIBLE);
                                tvNetworkStatus.setText(R.string.network_unavailable);
                            }

                        });
                        break;
                    case NETWORK_UNSTABLE:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvNetworkStatus.setVisibility(View.VISIBLE);
                                // ERROR_NO_DATA leaves the status label visible but empty, while
                                // any other error shows the unstable text.
                                if (error == CallError.ERROR_NO_DATA) {
                                    tvNetworkStatus.setText("");
                                } else {
                                    tvNetworkStatus.setText("network_unstable");
                                }
                            }

                        });
                        break;
                    case NETWORK_NORMAL:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvNetworkStatus.setVisibility(View.INVISIBLE);
                            }

                        });
                        break;
                    case VIDEO_PAUSE:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "视频传输暂停", Toast.LENGTH_SHORT).show();
                            }

                        });
                        break;
                    case VIDEO_RESUME:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "视频传输恢复", Toast.LENGTH_SHORT).show();
                            }

                        });
                        break;
                    case VOICE_PAUSE:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "语音传输暂停", Toast.LENGTH_SHORT).show();
                            }

                        });
                        break;
                    case VOICE_RESUME:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "语音传输恢复", Toast.LENGTH_SHORT).show();
                            }

                        });
                        break;

                    case DISCONNECTED: // 电话断了
                        // The call is over, so the pending timeout must not fire and hang up
                        // again.
                        handler.removeCallbacks(timeoutHangup);
                        final CallError fError = error;
                        runOnUiThread(new Runnable() {

                            // Waits 200 ms so the toast and final status are shown, then removes
                            // the listener, saves the call record, starts a fade and finishes.
                            private void postDelayedCloseMsg() {
                                uiHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        removeCallStateListener();
                                        saveCallRecord();
                                        Animation animation = new AlphaAnimation(1.0f, 0.0f);
                                        animation.setDuration(1200);
                                        rootLayout.startAnimation(animation);
                                        finish();
                                    }

                                }, 200);
                            }

                            @Override
                            public void run() {
                                chronometer.stop();
                                // The chronometer is read after it stops so the saved duration
                                // matches the moment the call ended.
                                callDruationText = chronometer.getText().toString();
                                String st1 = getResources().getString(R.string.The_other_party_refused_to_accept);
                                String st2 = getResources().getString(R.string.Connection_failure);
                                String st3 = getResources().getString(R.string.The_other_party_is_not_online);
                                String st4 = getResources().getString(R.string.The_other_is_on_the_phone_please);
                                String st5 = getResources().getString(R.string.The_other_party_did_not_answer);
                                String st6 = getResources().getString(R.string.hang_up);
                                String st7 = getResources().getString(R.string.The_other_is_hang_up);
                                String st8 = getResources().getString(R.string.did_not_answer);
                                String st9 = getResources().getString(R.string.Has_been_cancelled);
                                String st10 = getResources().getString(R.string.Refused);
                                // Specific SDK errors set their own state and text first; only
                                // when the error matches none of them do the local flags decide
                                // the result.
                                if (fError == CallError.REJECTED) {
                                    callingState = CallingState.BEREFUSED;
                                    tvState.setText(st1);
                                } else if (fError == CallError.ERROR_TRANSPORT) {
                                    tvState.setText(st2);
                                } else if (fError == CallError.ERROR_UNAVAILABLE) {
                                    callingState = CallingState.OFFLINE;
                                    tvState.setText(st3);
                                } else if (fError == CallError.ERROR_BUSY) {
                                    callingState = CallingState.BUSY;
                                    tvState.setText(st4);
                                } else if (fError == CallError.ERROR_NORESPONSE) {
                                    callingState = CallingState.NO_RESPONSE;
                                    tvState.setText(st5);
                                } else if (fError == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED
                                        || fError == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                                    callingState = CallingState.VERSION_NOT_SAME;
                                    tvState.setText("call_version_inconsistent");
                                } else {
                                    // The fallback checks the local flags in order: refused by
                                    // this side, then answered (where "other party hung up" is
                                    // shown only if this side did not start the hangup), then
                                    // unanswered incoming, then an outgoing call marked cancelled
                                    // unless it had reached NORMAL.
                                    if (isRefused) {
                                        callingState = CallingState.REFUSED;
                                        tvState.setText(st10);
                                    } else if (isAnswered) {
                                        callingState = CallingState.NORMAL;
                                        if (!endCallTriggerByMe) {
                                            tvState.setText(st7);
                                        }
                                    } else {
                                        if (isInComingCall) {
                                            callingState = CallingState.UNANSWERED;
                                            tvState.setText(st8);
                                        } else {
                                            if (callingState != CallingState.NORMAL) {
                                                callingState = CallingState.CANCELLED;
                                                tvState.setText(st9);
                                            } else {
                                                tvState.setText(st6);
                                            }
                                        }
                                    }
                                }
                                Toast.makeText(VideoActivity.this, tvState.getText(), Toast.LENGTH_SHORT).show();
                                postDelayedCloseMsg();
                            }
                        });

                        break;

                    default:
                        break;
                }

            }
        };
        // Registered once from initData and removed in the delayed close after DISCONNECTED.
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    void removeCallStateListener() {
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
    }

    @Override
    protected void onDestroy() {
        // Tears down in a fixed order: dialog, timer, video renderers, then the EventBus and
        // message listeners, before super.onDestroy.
        if (dialog != null){
            dialog.dismiss();
        }
        stopMonitor();
        if (isRecording) {
            callHelper.stopVideoRecord();
            isRecording = false;
        }
        if (timer != null) {
            timer.cancel();
        }
        if (null != localSurface) {
            // Releases the native renderers and drops the references so later callbacks cannot
            // draw into a destroyed surface.
            localSurface.getRenderer().dispose();
            localSurface = null;
        }
        if (null != oppositeSurface) {
            oppositeSurface.getRenderer().dispose();
            oppositeSurface = null;
        }

        // Pairs with the registration in onStart so hangup events stop arriving once the screen is
        // gone.
        EventBus.getDefault().unregister(this);

        EMClient.getInstance().chatManager().removeMessageListener(msgListener);

        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (isInCalling) {
            try {
                EMClient.getInstance().callManager().pauseVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is skipped until the call is accepted, so video transfer is resumed only during a
        // call.
        if (isInCalling) {
            try {
                EMClient.getInstance().callManager().resumeVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void hangup(CallBackEvent event) {
        if (dialog != null){
            dialog.setMessage("正在挂断");
            dialog.show();
        }
        hangup();//调取挂断的接口
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, and EventBus throws if the same
        // subscriber is registered twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Listens for chat messages for the whole life of the screen; only command messages are acted
     * on.
     */
    EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            //收到消息
        }

        // A batch is split and each message is handled in turn. A message that has both "type" and "id"
        // attributes is ignored; all other messages are parsed from their body text as
        // "<kind>:<payload>".
        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            //收到透传消息
            if (list.size() > 1) {
                for (EMMessage m : list) {
                    onCmdMessageReceived(Collections.singletonList(m));
                }
                return;
            }
            // Attributes missing from the message read as "", which is the case this screen
            // parses.
            String type = list.get(0).getStringAttribute("type","").toString();
            String id = list.get(0).getStringAttribute("id","").toString();
            if (type.equals("") || id.equals("")){
                // The body's string form has "cmd:" and quotes stripped, leaving
                // "<kind>:<payload>"; for a body reading "cmd:1:hello" this gives "1:hello", kind
                // "1" and payload "hello". The payload starts at index 2, so the kind must be a
                // single character.
                String a = list.get(0).getBody().toString().replaceAll("cmd:","").replaceAll("\"","");
                String b = a.substring(0,1);
                if (b.equals("1")){
                    final String answer = a.substring(2,a.length());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With the text panel closed, the chat button gets a highlighted icon
                            // to signal unread text; with it open, the normal icon is kept.
                            if (!chatTextPop.isShowing()){
                                //底部布局修改
                                Drawable drawable= getResources().getDrawable(R.mipmap.file_select);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvChatText.setCompoundDrawables(drawable, null, null, null);
                            }else {
                                Drawable drawable= getResources().getDrawable(R.mipmap.file);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvChatText.setCompoundDrawables(drawable, null, null, null);
                            }
                            // The received line is added as type 1 with the bound doctor's avatar;
                            // sendMessage adds this user's own lines as type 2.
                            talkAdapter.addData(new TalkBean(UserUtils.getBindDoctorid(),1,answer,
                                    "http://www.clinic.example/xyzl/"+UserUtils.getBindDoctorImg()));
                            moveToPosition(linearLayoutManager,recyclerView2,talkAdapter.getData().size()-1);
                        }
                    });
                }else if (b.equals("2")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Kind 2 announces new images: the button is highlighted only if the
                            // image panel is closed, and the list is reloaded either way.
                            if (!chatImgPop.isShowing()) {
                                //底部布局修改
                                Drawable drawable= getResources().getDrawable(R.mipmap.pic_select);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvChatImg.setCompoundDrawables(drawable, null, null, null);
                            }else {
                                Drawable drawable= getResources().getDrawable(R.mipmap.pic);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvChatImg.setCompoundDrawables(drawable, null, null, null);
                            }

                            getImgList();//刷新界面上图片列表
                        }
                    });

                }else if (b.equals("3")){
                    String c = a.substring(2,a.length());
                    // Kind 3 carries a renewal result: payload "1" adds 600 seconds (10 minutes)
                    // to the countdown and shows a notice, payload "2" only shows a notice; any
                    // other payload is ignored.
                    if (c.equals("1")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                total_time = total_time + 600;//新增10分钟时间

                                // The dialog is built on the application's top activity, not on
                                // this one.
                                AlertDialog.Builder builder = new AlertDialog.Builder(PatientApplication.getLibaryApplication().getTopActivity());

                                builder.setTitle("温馨提示");

                                builder.setMessage("您已经续费成功，视频完成过后需付费。");

                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                builder.show();

                            }
                        });
                    }else if (c.equals("2")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(PatientApplication.getLibaryApplication().getTopActivity());

                                builder.setTitle("温馨提示");

                                builder.setMessage("医生已拒绝续费。");

                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                builder.show();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * Posts the text to the server and, only after that succeeds, sends it to the peer as a
     * "cmd:1:" command message; the local chat list shows it once the SDK confirms the send.
     */
    private void sendMessage(final String text){
        HttpManager.setChatMessage(
                UserUtils.getUserUid(),
                UserUtils.getUserToken(),
                tid,
                "1",
                text,
                new JsonCallBack<ResponeBean>(ResponeBean.class) {
                    @Override
                    public void onCallBackError(String errorMsg) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),errorMsg);
                    }

                    @Override
                    public void onCallBackSuccess(ResponeBean bean) {
                        //消息发送成功
                        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                        String action = "cmd:1:"+text;//action可以自定义
                        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                        cmdMsg.setTo(username);
                        cmdMsg.addBody(cmdBody);
                        // The SDK reports the send result on its own thread, so both outcomes post
                        // to the UI thread.
                        cmdMsg.setMessageStatusCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //消息发送成功
                                        talkAdapter.addData(new TalkBean(UserUtils.getBindDoctorid(), 2, text,
                                                "http://www.clinic.example/xyzl/"+UserUtils.getUserImg()));
                                        moveToPosition(linearLayoutManager,recyclerView2,talkAdapter.getData().size()-1);
                                    }
                                });
                            }

                            @Override
                            public void onError(int i, String s) {
                                // Stored in the field because the Runnable below reads it after
                                // this callback returns.
                                error = "错误代码："+i+"，错误原因："+s;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),error);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                    }
                }
        );
    }

    /**
     * Brightens or darkens each outgoing camera frame by adding yDelta to every luma byte. The
     * synchronized methods keep a delta change from landing in the middle of a frame.
     */
    class BrightnessDataProcess implements EMCallManager.EMCameraDataProcessor {
        /**
         * Signed byte, so it can lower brightness as well as raise it; 0 leaves frames unchanged
         * apart from the clamp.
         */
        byte yDelta = 0x00;

        synchronized void setYDelta(byte delta) {
            Log.d("VideoCallActivity", "brigntness uDelta:" + delta);
            yDelta = delta;
        }

        @Override
        public synchronized void onProcessData(byte[] data, Camera camera, int width, int height, int rotateAngle) {
            // Only the first width * height bytes are changed: the full-resolution luma plane that
            // comes first in camera preview data, so the colour bytes after it are left alone.
            int ySize = width * height;

            int y = 0x00;
            // for y
            for (int i = 0; i < ySize; i++) {
                // Masking with 0xff reads the byte as 0 to 255 instead of a negative Java byte.
                y = 0xff & ((int) data[i]);
                y += yDelta;
                // Results are clamped to 16 to 235, the standard video-range luma limits. A pixel
                // of 240 with delta 0 becomes 235; 30 with delta -20 becomes 16.
                if (y < 16) {
                    y = 16;
                } else if (y > 235) {
                    y = 235;
                }
                data[i] = (byte) y;
            }

        }
    }

    void stopMonitor() {
    }

    /**
     * Builds the bottom sheet with a horizontal image list; the adapter is replaced each time
     * getImgList runs.
     */
    private void initChatImgPop() {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_chat_img,null);

        // The last argument makes the popup focusable, so it takes touches and back presses while
        // open.
        chatImgPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        img_choose_close = (ImageView) view.findViewById(R.id.img_choose_close);//聊天关闭

        // Closing by the button or any other way restores the normal image icon, clearing the
        // unread highlight set by kind-2 messages.
        img_choose_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //底部布局修改
                Drawable drawable= getResources().getDrawable(R.mipmap.pic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvChatImg.setCompoundDrawables(drawable, null, null, null);
                chatImgPop.dismiss();
            }
        });

        chatImgPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //底部布局修改
                Drawable drawable= getResources().getDrawable(R.mipmap.pic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvChatImg.setCompoundDrawables(drawable, null, null, null);
                chatImgPop.dismiss();
            }
        });

        recyclerView.setAdapter(adapter);

        linearLayoutManager2 = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);

        recyclerView.setLayoutManager(linearLayoutManager2);
    }

    /**
     * Builds the text chat dialog once; the null check lets repeated calls reuse the same dialog.
     */
    private void initChatTextPop() {
        if (chatTextPop == null) {

            View view = LayoutInflater.from(this).inflate(R.layout.pop_chat_text,null);

            chatTextPop = new Dialog(this, R.style.MyDialog);

            chatTextPop.setContentView(view);

            // The dialog ignores back and outside taps, so it closes only through the back arrow,
            // which also hides the keyboard.
            chatTextPop.setCancelable(false);

            chatTextPop.setCanceledOnTouchOutside(false);

            recyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerView);

            ((ImageView)view.findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {//返回
                @Override
                public void onClick(View v) {
                    closeKeyboard();//关闭键盘
                    chatTextPop.dismiss();
                }
            });

            sendmessage = (TextView) view.findViewById(R.id.sendmessage);

            edit_content = (EditText) view.findViewById(R.id.edit_content);

            recyclerView2.setAdapter(talkAdapter);

            // Uses the vertical layout manager that getTxtList, onCmdMessageReceived and
            // sendMessage pass to moveToPosition, so scrolling acts on this list.
            recyclerView2.setLayoutManager(linearLayoutManager);

            chatTextPop.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //底部布局修改
                    Drawable drawable= getResources().getDrawable(R.mipmap.file);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvChatText.setCompoundDrawables(drawable, null, null, null);
                    chatTextPop.dismiss();
                }
            });

            sendmessage.setOnClickListener(new View.OnClickListener() {//发送消息
                @Override
                public void onClick(View v) {
                    // An empty input shows a prompt and sends nothing; otherwise the trimmed text
                    // is sent and the field is cleared right away, before the server answers.
                    if (!VerificationUtil.validator(edit_content)){
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),"请输入文字");
                    }else {
                        String text = edit_content.getText().toString().trim();
                        edit_content.setText("");
                        sendMessage(text);//发送消息接口
                    }
                }
            });
        }
    }

    /**
     * The dialog is shown first so its window exists, then sized to the full screen width and 340
     * dp high at the bottom.
     */
    private void showChatTextPop() {
        chatTextPop.show();
        Window dialogWindow = chatTextPop.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtil.getScreenSize(this).widthPixels;
        lp.height = DensityUtil.dip2px(this,340);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Hides the keyboard tied to the chat input's window before the dialog closes.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Builds the full-screen renewal prompt shown by the countdown at 180 seconds; one button
     * closes it, the other asks the peer for more time.
     */
    private void initPop() {

        View v = LayoutInflater.from(this).inflate(R.layout.pop_renew, null);

        TextView tv_quxiao = (TextView) v.findViewById(R.id.tv_quxiao);

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopWindow.dismiss();
            }
        });

        TextView tv_xufei = (TextView) v.findViewById(R.id.tv_xufei);

        tv_xufei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The renewal request is a plain text message "3:0" to the peer, flagged so it
                // raises a notification; the peer's reply arrives as a kind-3 command message
                // handled above.
                EMMessage message = EMMessage.createTxtSendMessage("3:0", username);
                message.setAttribute("em_force_notification", true);
                EMClient.getInstance().chatManager().sendMessage(message);

                mPopWindow.dismiss();
            }
        });


        mPopWindow = new CompatiblePopupwindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);

        // A translucent black backdrop dims the call video behind the prompt.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));

        mPopWindow.setFocusable(true);

        mPopWindow.setOutsideTouchable(true);

        mPopWindow.update();
    }

    /**
     * Reports to the server that this side answered; errors only show a toast and do not affect
     * the call.
     */
    private void AnswerCall() {
        HttpManager.setVideoReceive(
                UserUtils.getUserUid(),
                UserUtils.getUserToken(),
                tid,
                new JsonCallBack<ResponeBean>(ResponeBean.class) {
                    @Override
                    public void onCallBackError(String errorMsg) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),errorMsg);
                    }

                    @Override
                    public void onCallBackSuccess(ResponeBean bean) {

                    }
                }
        );
    }

    /**
     * Fetches the order and sets total_time from it. An empty reply or a request error closes the
     * screen, since the countdown would have no start value.
     */
    private void getOrderInfo() {
        HttpManager.getReportRecord(
                this,
                UserUtils.getUserUid(),
                UserUtils.getUserToken(),
                tid,
                new JsonCallBack<ReportRecordBean>(ReportRecordBean.class) {
                    @Override
                    public void onCallBackSuccess(ReportRecordBean bean) {
                        if (!VerificationUtil.noEmpty(bean)) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(),"返回数据为空");
                            finish();
                            return;
                        }

                        // Integer.parseInt throws if the server sends a non-numeric total time.
                        total_time = Integer.parseInt(bean.getTotal_time());
                    }

                    @Override
                    public void onCallBackError(String errorMsg) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),errorMsg);
                        finish();
                    }
                }
        );
    }

    /**
     * Asks the server to end the call; only on success is the SDK hangup sent through the parent
     * handler, and a failure leaves the call running.
     */
    private void hangup() {
        HttpManager.setHangup(
                UserUtils.getUserUid(),
                UserUtils.getUserToken(),
                tid,
                new JsonCallBack<ResponeBean>(ResponeBean.class) {
                    @Override
                    public void onCallBackError(String errorMsg) {
                        dialog.dismiss();
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),"挂断失败");
                    }

                    @Override
                    public void onCallBackSuccess(ResponeBean bean) {
                        dialog.dismiss();
                        chronometer.stop();
                        // Disabling the button stops repeat hangup requests while the SDK
                        // disconnects.
                        imgHangupCall.setEnabled(false);
                        endCallTriggerByMe = true;
                        tvState.setText(getResources().getString(R.string.hanging_up));
                        handler.sendEmptyMessage(MSG_CALL_END);
                    }
                }
        );
    }
}
