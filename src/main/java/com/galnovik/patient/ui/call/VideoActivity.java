/*
 * Runs the patient side of an incoming video consultation: it rings, answers, shows both camera
 * feeds, and closes the screen when the call ends. The call SDK's state listener drives the
 * screen. A one-second Timer counts down the paid seconds loaded from the server on answer, and at
 * 180 seconds left it offers a renewal popup. Two popups carry in-call chat: text is posted to the
 * server and then sent as a "1:"-prefixed message, while images are thumbnailed, uploaded and
 * announced as "cmd:2:" command messages. Incoming command messages are parsed by their first
 * character. Hanging up calls the server first, and the SDK's DISCONNECTED state then closes the
 * activity after a short delay.
 */
package com.galnovik.patient.ui.call;

import android.app.ProgressDialog;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.ui.img.MultiImagePreviewActivity;
import com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity;
import com.galnovik.bttenlibrary.util.DensityUtil;
import com.galnovik.bttenlibrary.util.NativeImageLoader;
import com.galnovik.bttenlibrary.util.ResourceHelper;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.call.widget.MyChronometer;
import com.galnovik.patient.R;
import com.galnovik.patient.application.MyApplication;
import com.galnovik.patient.bean.ImageBean;
import com.galnovik.patient.bean.ReportRecordBean;
import com.galnovik.patient.bean.TalkBean;
import com.galnovik.patient.bean.TxtListBean;
import com.galnovik.patient.eventbus.CallBackEvent;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.ui.call.Dialog.OrderDialog;
import com.galnovik.patient.ui.call.Dialog.PromptDialog;
import com.galnovik.patient.ui.ringup.adapter.AdImage;
import com.galnovik.patient.ui.ringup.adapter.TalkAdapter;
import com.galnovik.patient.view.CompatiblePopupwindow;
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
 * Builds on CallActivity, whose handler, timeoutHangup, ringtone, audioManager, soundPool,
 * callingState flags and saveCallRecord are used here. ButterKnife binds the annotated views in
 * onCreate, so those fields are null before that call.
 */
public class VideoActivity extends CallActivity {
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.tv_network_status)
    TextView tvNetworkStatus;
    @BindView(R.id.tv_phone_name)
    TextView tvPhoneName;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.chronometer)
    MyChronometer chronometer;
    @BindView(R.id.daojishi)
    TextView daojishi;
    @BindView(R.id.tv_chat_img)
    TextView tvChatImg;
    @BindView(R.id.tv_chat_text)
    TextView tvChatText;
    @BindView(R.id.img_custom)
    ImageView imgCustom;
    @BindView(R.id.img_hangup_call)
    ImageView imgHangupCall;
    @BindView(R.id.img_answer_call)
    ImageView imgAnswerCall;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    private PopupWindow chatTextPop;
    private PopupWindow chatImgPop;
    /**
     * One ProgressDialog is shared by the upload wait and the hangup wait. Each result path
     * dismisses it, and onDestroy dismisses it again.
     */
    private ProgressDialog dialog;
    /**
     * Posts the delayed close that follows a disconnect.
     */
    private Handler uiHandler;

    /**
     * Order id taken from the launching intent; every server request in this class is keyed by it.
     */
    private String tid;
    /**
     * Seconds of consultation left. getOrderInfo sets it, the timer task subtracts one each
     * second, and command messages add 600.
     */
    private int total_time;
    private LinearLayoutManager linearLayoutManager;// 垂直
    private LinearLayoutManager linearLayoutManager2;// 水平
    private CompatiblePopupwindow mPopWindow;
    private EditText edit_content;
    private TextView sendmessage;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private TalkAdapter talkAdapter;
    private ImageView img_choose_close;
    /**
     * Rebuilt on each getImgList call; its position 0 is always the "add image" tile.
     */
    private AdImage adapter;
    private EMVideoCallHelper callHelper;
    boolean isRecording = false;
    /**
     * Holds the last send error so the UI-thread Runnable that shows it can read it.
     */
    private String error;
    /**
     * Collects the thumbnails made during one upload; upload resets it at the start of each run.
     */
    private ArrayList<File> thumbFiles;
    private List<AdImage.MultiData> list;

    /**
     * Set only when our own server hangup succeeds. It stops the DISCONNECTED branch from showing
     * the "other party hung up" text.
     */
    private boolean endCallTriggerByMe = false;
    @BindView(R.id.local_surface)
    EMCallSurfaceView localSurface;
    @BindView(R.id.opposite_surface)
    EMCallSurfaceView oppositeSurface;
    /**
     * Handed to the SDK as the camera data processor in initData, so it sees every local preview
     * frame.
     */
    private BrightnessDataProcess dataProcessor = new BrightnessDataProcess();
    private List<TalkBean> list1;
    /**
     * Last received chat text, kept in a field so the UI-thread Runnable can read it.
     */
    private String answer;
    /**
     * Becomes true at ACCEPTED; it gates pausing video in onUserLeaveHint and resuming it in
     * onResume.
     */
    private boolean isInCalling;

    /**
     * Handles the five bottom-bar controls; the chat popups are anchored to llBottom at the screen
     * bottom.
     */
    @OnClick({R.id.img_custom, R.id.tv_chat_img, R.id.img_hangup_call, R.id.img_answer_call, R.id.tv_chat_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_custom:
                OrderDialog dialog_custom = new OrderDialog();
                // The dialog text and the dial intent below use the same number literal; change
                // both together.
                dialog_custom.messagestr = "000-00000000";
                dialog_custom.setListener(new OrderDialog.onListener() {
                    @Override
                    public void OnListener() {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + "000-00000000"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                dialog_custom.show(getFragmentManager(), "call");
                break;
            case R.id.tv_chat_img:
                chatImgPop.showAtLocation(llBottom, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.img_hangup_call:
                // Only shows the confirmation dialog. The server hangup runs from
                // hangup(CallBackEvent) when such an event is posted on the default EventBus.
                PromptDialog dialog = new PromptDialog();
                dialog.show(getFragmentManager(), "call");
                break;
            case R.id.img_answer_call:
                EMLog.d("CallActivity", "btn_answer_call clicked");
                // Disabled first so a second tap cannot run the answer steps twice.
                imgAnswerCall.setEnabled(false);
                openSpeakerOn();
                if (ringtone != null)
                    ringtone.stop();
                tvState.setText("正在通话");
                // Message 2 is handled by the handler inherited from CallActivity.
                handler.sendEmptyMessage(2);
                isAnswered = true;
                tvChatImg.setVisibility(View.VISIBLE);
                tvChatText.setVisibility(View.VISIBLE);
                imgAnswerCall.setVisibility(View.GONE);
                imgHangupCall.setVisibility(View.VISIBLE);
                localSurface.setVisibility(View.VISIBLE);
                oppositeSurface.setVisibility(View.VISIBLE);
                // AnswerCall tells the server the call was taken. getOrderInfo loads total_time,
                // which the countdown started at ACCEPTED counts down from.
                AnswerCall();
                getOrderInfo();
                break;
            case R.id.tv_chat_text:
                chatTextPop.showAtLocation(llBottom, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the system recreates the activity from saved state, it closes at once instead of
        // building a second call screen.
        if (savedInstanceState != null) {
            finish();
        } else {
            // Keeps the screen on, runs full screen, and shows over the lock screen while waking
            // the device, so a locked phone still shows the incoming call.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            setContentView(R.layout.activity_call_video);
            ButterKnife.bind(this);
            // The remote video fills its surface and is cropped rather than letterboxed.
            oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
            // Order matters: initView creates talkAdapter and linearLayoutManager, which
            // initData's initChatTextPop attaches to the chat list.
            initView();
            initData();
            initListener();
        }
    }

    private void initView() {
        linearLayoutManager = new LinearLayoutManager(this);
        talkAdapter = new TalkAdapter();
    }

    private void initData() {
        // The popups are built before any list request, because the request callbacks write into
        // the RecyclerViews created here.
        initChatTextPop();
        initChatImgPop();
        initPop();
        // The hangup button stays hidden until the call is answered or accepted.
        imgHangupCall.setVisibility(View.GONE);
        callType = 1;
        dialog = new ProgressDialog(this);
        uiHandler = new Handler();
        msgid = UUID.randomUUID().toString();
        tid = getIntent().getStringExtra("tid");
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        username = getIntent().getStringExtra("username");
        tvPhoneName.setText(SharePreferenceUtils.getValueByString("realname"));

        // Draws the small local preview above the full-screen remote surface.
        localSurface.setZOrderMediaOverlay(true);
        localSurface.setZOrderOnTop(true);

        // Registered before the call state is read, so the screen reacts to every transition from
        // here on.
        addCallStateListener();
        // Continues only while the SDK has a call in progress. IDLE or DISCONNECTED means there is
        // nothing to answer, and the else branch finishes.
        if (EMClient.getInstance().callManager().getCallState() != EMCallStateChangeListener.CallState.IDLE
                && EMClient.getInstance().callManager().getCallState() != EMCallStateChangeListener.CallState.DISCONNECTED) {
            tvState.setText("Ringing");
            tvChatImg.setVisibility(View.INVISIBLE);
            tvChatText.setVisibility(View.INVISIBLE);
            localSurface.setVisibility(View.INVISIBLE);
            oppositeSurface.setVisibility(View.INVISIBLE);
            // 播放来电铃声
            Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // Ringtone audio mode with the speaker on, so the ring is heard without a headset.
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            ringtone = RingtoneManager.getRingtone(this, ringUri);
            ringtone.play();
            // The SDK is given both surfaces before answering so video can render as soon as the
            // call connects.
            EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);

            // Any earlier pending timeout is removed before a new 50 000 ms one is posted.
            // ACCEPTED and DISCONNECTED both cancel it.
            handler.removeCallbacks(timeoutHangup);
            handler.postDelayed(timeoutHangup, 50 * 1000);
            callHelper = EMClient.getInstance().callManager().getVideoCallHelper();
            //设置相机数据处理器
            EMClient.getInstance().callManager().setCameraDataProcessor(dataProcessor);
            //注册消息监听
            EMClient.getInstance().chatManager().addMessageListener(msgListener);
            //获取医生聊天图片列表数据
            getImgList();
            //获取聊天文字消息列表
            getTxtList();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 128 is the request code used by the add tile in getImgList when it opens the image
            // selector.
            case 128:
                if (RESULT_OK == resultCode && data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");

                    // Guards against a missing or empty selection; each returned path becomes a
                    // File for upload.
                    if (VerificationUtil.noEmpty(list)) {
                        ArrayList<File> files = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            files.add(new File(list.get(i)));
                        }
                        upload(files);
                    }
                }
                break;
        }
    }

    /**
     * Registered in initData and in onResume while in a call, and removed in onStop. Only
     * onCmdMessageReceived does any work.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Every received batch adds 600 seconds before its content is read, whatever its type.
            total_time = total_time + 600;
            // Only the first message of a batch is examined.
            String strtype = messages.get(0).getStringAttribute("type", "").toString();
            String id = messages.get(0).getStringAttribute("id", "").toString();

            // The body is parsed only when the "type" or "id" attribute is missing; a message
            // carrying both does nothing more here.
            if (strtype.equals("") || id.equals("")) {
                // After every "cmd:" and double quote is stripped, the first character picks the
                // kind and the text from index 2 is the payload. For example, "1:hello" gives kind
                // "1" and text "hello". An empty stripped body throws at the substring call.
                String bodytext3 = messages.get(0).getBody().toString().replaceAll("cmd:", "").replaceAll("\"", "");
                String strstrtype = bodytext3.substring(0, 1);
                if (strstrtype.equals("1")) {
                    //收到聊天文本消息
                    answer = bodytext3.substring(2, bodytext3.length());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // While the chat popup is closed, the button gets the highlighted icon
                            // to mark a new message. While it is open, the plain icon is kept.
                            if (!chatTextPop.isShowing()) {
                                Drawable drawable = getResources().getDrawable(R.mipmap.file_select);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvChatText.setCompoundDrawables(drawable, null, null, null);
                            } else {
                                Drawable drawable = getResources().getDrawable(R.mipmap.file);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvChatText.setCompoundDrawables(drawable, null, null, null);
                            }
                            // Received text is added as type 1 with the stored "did" and the
                            // doctor's image; sent text uses type 2.
                            talkAdapter.addData(new TalkBean(SharePreferenceUtils.getValueByString("did"), 1, answer, "http://app-host.example/" + SharePreferenceUtils.getValueByString("docimage")));
                            moveToPosition(linearLayoutManager, recyclerView2, talkAdapter.getData().size() - 1);
                        }
                    });
                } else if (strstrtype.equals("2")) {
                    //收到聊天图片消息
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!chatImgPop.isShowing()) {
                                Drawable drawable = getResources().getDrawable(R.mipmap.pic_select);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvChatImg.setCompoundDrawables(drawable, null, null, null);
                            } else {
                                Drawable drawable = getResources().getDrawable(R.mipmap.pic);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvChatImg.setCompoundDrawables(drawable, null, null, null);
                            }
                            // A new image message triggers a fresh fetch of the whole image list
                            // rather than an append.
                            getImgList();
                        }
                    });
                } else if (strstrtype.equals("3")) {
                    // Kind "3" is the doctor's reply to a renewal request: "1" is accepted, "2" is
                    // refused, and any other value is ignored.
                    String xufeistr = bodytext3.substring(2, bodytext3.length());
                    if (xufeistr.equals("1")) {
                        //收到续费响应成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This adds on top of the 600 already added when the batch
                                // arrived. For example, 100 seconds left becomes 1300.
                                total_time = total_time + 600;
                                // Built on MyApplication's top activity so the notice shows over
                                // whichever screen is in front.
                                AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getInstance().getTopActivity());
                                builder.setTitle("温馨提示");
                                builder.setMessage("您已经续费成功，视频完成过后需付费。");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                                builder.show();
                            }
                        });
                    } else if (xufeistr.equals("2")) {
                        //收到续费响应失败
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getInstance().getTopActivity());
                                builder.setTitle("温馨提示");
                                builder.setMessage("医生已拒绝续费。");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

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
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * Formats seconds as mm:ss into daojishi, so it must run on the UI thread. For example, 754
     * gives 12 minutes and 34 seconds, "12:34", and 65 gives "01:05".
     */
    public void secondToTime(long second) {
        long secondvalue = second % 3600 % 60;
        long m = second % 3600;
        long f = second / 3600;
        long minutevalue = m / 60;
        String str_minutevalue = "";
        String str_secondvalue = "";
        if (minutevalue < 10) {
            str_minutevalue = "0" + minutevalue;
        } else {
            str_minutevalue = minutevalue + "";
        }

        if (secondvalue < 10) {
            str_secondvalue = "0" + secondvalue;
        } else {
            str_secondvalue = secondvalue + "";
        }
        daojishi.setText(str_minutevalue + ":" + str_secondvalue);
    }

    /**
     * The task is scheduled once in ACCEPTED. It is cancelled when total_time drops below 0 or in
     * onDestroy.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the UI thread because secondToTime and the renewal popup touch views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    total_time = total_time - 1;
                    secondToTime(total_time);
                    // The renewal popup opens only on the tick that lands exactly on 180. If a
                    // later +600 lifts the count again, it can open once more on the way down.
                    if (total_time == 180) {
                        mPopWindow.showAtLocation(rootLayout.getRootView(), Gravity.BOTTOM, 0, 0);
                    }
                    if (total_time < 0) {
                        timer.cancel();
                    }

                }
            });
        }
    };

    private void uploadFiles(ArrayList<File> files) {
        // Images are posted to the server first; the peer is only told the resulting URLs.
        String url = "http://app-host.example/patientApi.php/MedicalOrder/sendChatMessage";
        HttpManager.uploadXXPic(tid, url, files, new CallBackDatas<ImageBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                dialog.dismiss();
                ImageBean data = (ImageBean) t;
                if (VerificationUtil.noEmpty(data) && VerificationUtil.validator(data.getUrl())) {
                    if (data.getUrl().contains("|")) {
                        // The pipe is escaped because split takes a regex. For example,
                        // "a.jpg|b.jpg" sends two command messages.
                        String[] img = data.getUrl().split("\\|");
                        for (int i = 0; i < img.length; i++) {
                            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                            // "cmd:2:<url>" is the form that onCmdMessageReceived strips back to
                            // kind "2".
                            String action = "cmd:2" + ":" + img[i];
                            EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                            String toUsername = username;
                            message.setTo(toUsername);
                            message.addBody(cmdBody);
                            EMClient.getInstance().chatManager().sendMessage(message);
                        }
                    } else {
                        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                        String action = "cmd:2" + ":" + data.getUrl();
                        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                        String toUsername = username;
                        message.setTo(toUsername);
                        message.addBody(cmdBody);
                        EMClient.getInstance().chatManager().sendMessage(message);
                    }
                    ShowToast.showToast("上传成功");
                    // Refreshes the popup so the new images appear alongside the rest.
                    getImgList();
                } else {
                    // A response without a usable URL is reported and no message is sent.
                    ShowToast.showToast("返回链接为空");
                }
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
                dialog.dismiss();
            }
        });
    }

    private void upload(ArrayList<File> files) {
        // Reset before the stream starts, so onCompleted uploads only this run's thumbnails.
        thumbFiles = new ArrayList<>();
        dialog.setMessage("请稍候...");
        dialog.show();
        Observable.from(files).map(new Func1<File, File>() {
            @Override
            public File call(File file) {
                File file1 = null;
                byte[] bytes;
                FileOutputStream fos = null;
                try {
                    // Each picked file is shrunk into "thumb_" plus its name under a "Patient"
                    // folder on external storage; an existing file with that name is overwritten.
                    bytes = NativeImageLoader.getInstance().getThumbBitmapForFile(file, true);
                    String dir = Environment.getExternalStorageDirectory() + File.separator + "Patient" + File.separator;
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    file1 = new File(dir, "thumb_" + file.getName());
                    if (!file1.exists())
                        file1.createNewFile();
                    fos = new FileOutputStream(file1);
                    fos.write(bytes);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IO failure maps the file to null, and onNext drops it, so failed images
                    // are left out of the upload instead of ending the stream.
                    file1 = null;
                }
                return file1;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {
                // Runs after every file has been processed, then uploads whatever thumbnails were
                // collected.
                uploadFiles(thumbFiles);
            }

            @Override
            public void onError(Throwable e) {
                ShowToast.showToast("上传错误，请重试");
                dialog.dismiss();
            }

            @Override
            public void onNext(File file) {
                if (file != null) {
                    thumbFiles.add(file);
                }
            }
        });
    }

    private void getImgList() {
        // The list and adapter are replaced on every call, so repeated refreshes do not duplicate
        // images.
        list = new ArrayList<>();
        // Placeholder tile of type 0 at position 0; server images are type 1 and follow it.
        list.add(new AdImage.MultiData("", 0));
        adapter = new AdImage(list);
        // "2" requests image messages; getTxtList uses "1" for text.
        HttpManager.getImgList(tid, "2", new CallBackData<ArrayList<TxtListBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<TxtListBean>> t) {
                ArrayList<TxtListBean> data = t.getData();
                List<AdImage.MultiData> list_img = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    list_img.add(new AdImage.MultiData("http://app-host.example/" + data.get(i).getImage(), 1));
                }
                adapter.addData(list_img);
                // The RecyclerView gets the new adapter only when the fetch succeeds.
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 opens the multi-image selector with at most 9 picks, and its result
                // comes back to onActivityResult as request 128.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("max_select_count", 9);
                    jump(MultiImageSelectorActivity.class, bundle, 128);
                } else {
                    ArrayList<String> data = new ArrayList<String>();
                    // Starts at 1 to skip the add tile. For example, tapping position 3 opens the
                    // preview at selectindex 2.
                    for (int i = 1; i < VideoActivity.this.adapter.getData().size(); i++) {
                        data.add(((AdImage.MultiData) VideoActivity.this.adapter.getData().get(i)).getImg());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("max_select_count", VideoActivity.this.adapter.getData().size() - 1);
                    bundle.putInt("selectindex", position - 1);
                    bundle.putStringArrayList("default_list", data);
                    jump(MultiImagePreviewActivity.class, bundle, false);
                }
            }
        });
    }

    /**
     * Starts the target with the right-in and left-out animations looked up by name, and finishes
     * this screen when asked.
     */
    protected void jump(Class<?> clazz, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(ResourceHelper.getInstance(getApplicationContext()).getAnimId("right_in_anim"), ResourceHelper.getInstance(getApplicationContext()).getAnimId("left_out_anim"));
        if (isFinish) {
            finish();
        }
    }

    /**
     * Same as the other jump, but waits for a result under requestCode and never finishes this
     * screen.
     */
    protected void jump(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(ResourceHelper.getInstance(getApplicationContext()).getAnimId("right_in_anim"), ResourceHelper.getInstance(getApplicationContext()).getAnimId("left_out_anim"));
    }

    private void getTxtList() {
        HttpManager.getTxtList(tid, "1", new CallBackData<ArrayList<TxtListBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<TxtListBean>> t) {
                ArrayList<TxtListBean> data = t.getData();
                list1 = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    // type_status is parsed as an int to pick the bubble side; a non-numeric value
                    // throws inside the callback.
                    list1.add(new TalkBean(SharePreferenceUtils.getValueByString("did"), Integer.parseInt(data.get(i).getType_status()), data.get(i).getContent(), "http://app-host.example/" + data.get(i).getImage()));
                }
                talkAdapter.addData(list1);
                // Scrolls so the newest message is in view after the history loads.
                moveToPosition(linearLayoutManager, recyclerView2, talkAdapter.getItemCount() - 1);
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    /**
     * Brings item n into view. If it is above or below the visible range, scrollToPosition is
     * used. If it is already visible, the list scrolls by the child's top offset so the item sits
     * at the top.
     */
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // The child index is relative to the first visible item. For example, first=3 and n=5
            // reads child 2.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    private void initListener() {
    }

    void addCallStateListener() {
        callStateListener = new EMCallStateChangeListener() {

            @Override
            public void onCallStateChanged(CallState callState, final CallError error) {
                // SDK callbacks may arrive off the main thread, so every view change is posted
                // with runOnUiThread.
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
                        // The call was accepted, so the 50-second unanswered timeout is dropped.
                        handler.removeCallbacks(timeoutHangup);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failures while stopping the inherited sound are ignored so
                                // acceptance handling continues.
                                try {
                                    if (soundPool != null)
                                        soundPool.stop(streamID);
                                    EMLog.d("EMCallManager", "soundPool stop ACCEPTED");
                                } catch (Exception e) {
                                }
                                openSpeakerOn();
                                isInCalling = true;
                                // The chronometer is hidden but still started, because its text is
                                // read into callDruationText on disconnect.
                                chronometer.setVisibility(View.GONE);
                                chronometer.setBase(SystemClock.elapsedRealtime());
                                chronometer.start();
                                // A TimerTask can be scheduled only once, so this must not run
                                // twice on the same task.
                                timer.schedule(task, 1000, 1000);
                                imgAnswerCall.setVisibility(View.GONE);
                                imgHangupCall.setVisibility(View.VISIBLE);
                                tvState.setText(R.string.In_the_call);
                                callingState = CallingState.NORMAL;
                            }
                        });

                        break;
                    case NETWORK_DISCONNECTED:// 网络断开
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvNetworkStatus.setVisibility(View.VISIBLE);
                                tvNetworkStatus.setText(R.string.network_unavailable);
                            }
                        });

                        break;
                    case NETWORK_UNSTABLE: // 网络不稳定
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvNetworkStatus.setVisibility(View.VISIBLE);
                                // ERROR_NO_DATA clears the banner text while keeping the banner
                                // visible.
                                if (error == CallError.ERROR_NO_DATA) {
                                    tvNetworkStatus.setText("");
                                } else {
                                    tvNetworkStatus.setText("network_unstable");
                                }
                            }
                        });
                        break;
                    case NETWORK_NORMAL: // 网络正常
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
                        // The call is over, so the pending unanswered timeout is cancelled.
                        handler.removeCallbacks(timeoutHangup);
                        final CallError fError = error;

                        runOnUiThread(new Runnable() {
                            private void postDelayedCloseMsg() {
                                // Closing waits 200 ms after the state text and toast are set. It
                                // then removes the listener and saves the call record before
                                // finish.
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
                                // Captures the elapsed call time shown by the chronometer for the
                                // call record.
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
                                final String st10 = getResources().getString(R.string.Refused);

                                // An SDK error picks both callingState and the message. Transport
                                // errors change only the text, not callingState.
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
                                    // Without an SDK error, local flags decide. A refusal comes
                                    // first, then an answered call, which shows "other hung up"
                                    // unless we ended it. Then an unanswered incoming call.
                                    // Otherwise the call counts as cancelled, unless callingState
                                    // is already NORMAL.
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
                                // Repeats the final state text as a toast before the delayed
                                // close.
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
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    void stopMonitor() {
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Each release step checks for null, so it also copes with an instance that finished in
        // onCreate before setup.
        if(dialog!=null){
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

        if (localSurface != null) {
            // Releases each video renderer and clears the field so it is not released twice.
            localSurface.getRenderer().dispose();
            localSurface = null;
        }

        if (oppositeSurface != null) {
            oppositeSurface.getRenderer().dispose();
            oppositeSurface = null;
        }
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void removeCallStateListener() {
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
    }


    /**
     * Pauses outgoing video when the user leaves the screen during a call; onResume resumes it.
     */
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // send pause call command
        if (isInCalling) {
            try {
                EMClient.getInstance().callManager().pauseVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        // Command messages stop arriving here while the activity is stopped. onResume re-adds the
        // listener only once isInCalling is true.
        super.onStop();
        // 去掉消息监听
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    protected void onResume() {
        super.onResume();
        if (isInCalling) {
            try {
                EMClient.getInstance().chatManager().addMessageListener(msgListener);
                EMClient.getInstance().callManager().resumeVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any CallBackEvent posted on the default EventBus ends the call through the server, showing a
     * wait dialog meanwhile.
     */
    @Subscribe
    public void hangup(CallBackEvent event) {
        if(dialog!=null){
            dialog.setMessage("正在挂断");
            dialog.show();
        }
        hangup();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checks first because EventBus throws when the same subscriber registers twice; onStart
        // can run several times per instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Shifts the brightness of each camera frame in place before the SDK sends it.
     */
    class BrightnessDataProcess implements EMCallManager.EMCameraDataProcessor {
        /**
         * Signed byte, from -128 to 127; at the default 0, frames are only clamped.
         */
        byte yDelta = 0;

        synchronized void setYDelta(byte delta) {
            Log.d("VideoCallActivity", "brigntness uDelta:" + delta);
            yDelta = delta;
        }

        /**
         * Touches only the first width*height bytes, the luma plane of the preview frame. It is
         * synchronized with setYDelta so a frame uses one delta throughout.
         */
        public synchronized void onProcessData(byte[] data, Camera camera, int width, int height, int rotateAngel) {
            int wh = width * height;
            for (int i = 0; i < wh; i++) {
                // The mask reads the byte as 0..255 instead of a negative value.
                int d = (data[i] & 0x00FF);
                d += yDelta;
                // Clamps to the 16..235 video luma range. For example, a value of 230 with a delta
                // of 10 becomes 235.
                if (d < 16)
                    d = 16;
                if (d > 235)
                    d = 235;
                data[i] = (byte) (d);
            }
        }
    }

    private void sendMessage(final String text) {
        //向服务器推送聊天文字消息
        HttpManager.setChatMessage(tid, "1", text, new CallBackDatas<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase t) {
                // The "1:" prefix is what the receiving side reads as kind "1".
                EMMessage message = EMMessage.createTxtSendMessage("1:" + text, username);
                message.setAttribute("em_force_notification", true);//设置消息类型 当对方离线时触发推送(厂商推送)
                //发送消息
                EMClient.getInstance().chatManager().sendMessage(message);
                //设置消息监听
                message.setMessageStatusCallback(new EMCallBack() {//消息的回调
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The bubble is added only after the SDK reports delivery, as type
                                // 2 with the patient's own image.
                                talkAdapter.addData(new TalkBean(SharePreferenceUtils.getValueByString("did"), 2, text, "http://app-host.example/" + SharePreferenceUtils.getValueByString("img")));
                                moveToPosition(linearLayoutManager, recyclerView2, talkAdapter.getData().size() - 1);
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        error = "错误代码：" + i + "，错误原因：" + s;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowToast.showToast(error);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    private void initChatImgPop() {
        View mView = LayoutInflater.from(this).inflate(R.layout.pop_chat_img, null);
        // A focusable popup so a tap outside dismisses it and fires the listener below.
        chatImgPop = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        img_choose_close = (ImageView) mView.findViewById(R.id.img_choose_close);
        img_choose_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = getResources().getDrawable(R.mipmap.pic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Both the close button and the dismiss listener restore the plain icon, so the
                // new-image highlight clears however the popup closes.
                tvChatImg.setCompoundDrawables(drawable, null, null, null);
                chatImgPop.dismiss();
            }
        });
        chatImgPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.pic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvChatImg.setCompoundDrawables(drawable, null, null, null);
                chatImgPop.dismiss();
            }
        });
        // When this runs from initData, getImgList has not run yet; each successful fetch sets the
        // adapter again.
        recyclerView.setAdapter(adapter);
        // Images scroll horizontally, while the chat text list uses the vertical
        // linearLayoutManager.
        linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager2);
    }

    private void initChatTextPop() {
        View mView = LayoutInflater.from(this).inflate(R.layout.pop_chat_text, null);
        // A fixed height of 340 dp, converted to pixels for the screen density.
        chatTextPop = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 340), true);
        recyclerView2 = (RecyclerView) mView.findViewById(R.id.recyclerView);
        ImageView img_back = (ImageView) mView.findViewById(R.id.img_back);
        RelativeLayout rl_text = (RelativeLayout) mView.findViewById(R.id.rl_text);
        // Tapping the area around the chat panel hides the keyboard and closes the popup.
        rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
                chatTextPop.dismiss();
            }
        });
        sendmessage = (TextView) mView.findViewById(R.id.sendmessage);
        edit_content = (EditText) mView.findViewById(R.id.edit_content);
        recyclerView2.setAdapter(talkAdapter);
        recyclerView2.setLayoutManager(linearLayoutManager);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatTextPop.dismiss();
                closeKeyboard();
            }
        });
        //发送消息
        sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shows a toast and sends nothing.
                if (!VerificationUtil.validator(edit_content)) {
                    ShowToast.showToast("请输入文字");
                    return;
                }
                String text = edit_content.getText().toString().trim();
                // The field is cleared before the network call, so a failed send loses the typed
                // text.
                edit_content.setText("");
                sendMessage(text);
            }
        });
        chatTextPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup resets the text icon and hides the keyboard, clearing any
                // new-message highlight.
                Drawable drawable = getResources().getDrawable(R.mipmap.file);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvChatText.setCompoundDrawables(drawable, null, null, null);
                chatTextPop.dismiss();
                closeKeyboard();
            }
        });
    }

    /**
     * Uses edit_content's window token, so initChatTextPop must have run first.
     */
    private void closeKeyboard() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
    }

    private void initPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_renew, null);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_quxiao);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        TextView tv_agree = (TextView) contentView.findViewById(R.id.tv_xufei);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送续费请求给医生
                EMMessage message = EMMessage.createTxtSendMessage("3:0", username);
                message.setAttribute("em_force_notification", true);//设置消息类型 当对方离线时触发推送(厂商推送)
                //发送消息
                EMClient.getInstance().chatManager().sendMessage(message);
                mPopWindow.dismiss();
            }
        });
        // A full-screen, focusable popup that closes on an outside tap; it is shown by the
        // countdown at 180 seconds.
        mPopWindow = new CompatiblePopupwindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);// 使用自定义动画
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000"))); //设置半透明色
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.update();
    }

    private void AnswerCall() {
        // Reports the answer to the server. A success needs no action; a failure is only shown as
        // a toast.
        HttpManager.setVideoReceive(tid, new CallBackDatas<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase t) {

            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    private void getOrderInfo() {
        HttpManager.getReportRecord(tid, new CallBackDatas<ReportRecordBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                ReportRecordBean bean = (ReportRecordBean) t;
                // An empty record or a failed request closes the call screen, since the countdown
                // would have no starting value.
                if (!VerificationUtil.noEmpty(bean)) {
                    ShowToast.showToast("返回数据为空");
                    finish();
                } else {
                    // The server sends total_time as text; a non-numeric value throws here.
                    total_time = Integer.parseInt(bean.getTotal_time());
                }
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
                finish();
            }
        });
    }

    private void hangup(){
        HttpManager.setHangup(tid, new CallBackDatas<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase t) {
                dialog.dismiss();
                chronometer.stop();
                imgHangupCall.setEnabled(false);
                // Set before the SDK disconnect arrives so the DISCONNECTED branch keeps the
                // "hanging up" text.
                endCallTriggerByMe = true;
                tvState.setText(getResources().getString(R.string.hanging_up));
                // Message 4 is handled by the handler inherited from CallActivity.
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onFail(String failMsg) {
                dialog.dismiss();
                // On failure the call stays up and the hangup button stays enabled, so the user
                // can try again.
                ShowToast.showToast("挂断失败");
            }
        });
    }

}
