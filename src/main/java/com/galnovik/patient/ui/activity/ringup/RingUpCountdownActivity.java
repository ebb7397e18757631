/*
 * Runs the waiting screen for one consultation order, identified by the "tid" extra. It shows a
 * per-second countdown, a text chat and a shared strip of photos with the bound doctor. initData
 * builds the two chat popups, then asks HttpManager for the order record, the photo list and the
 * text history. Outgoing text and photos are first stored through HttpManager, then sent to the
 * peer as EMClient CMD messages shaped "cmd:<flag>:<payload>", where flag 1 is text and 2 is a
 * photo URL. Incoming CMD messages either append a chat bubble or reload the photo list. A
 * java.util.Timer started by the first successful getData redraws tv_time every second.
 */
package com.galnovik.patient.ui.activity.ringup;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.galnovik.patient.patientlibrary.httpbean.ImageBean;
import com.galnovik.patient.patientlibrary.httpbean.ReportRecordBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpbean.TalkBean;
import com.galnovik.patient.patientlibrary.httpbean.TxtListBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.report.adapter.AdImage;
import com.galnovik.patient.ui.activity.ringup.adapter.TalkAdapter;
import com.galnovik.patient.ui.base.ActivitySupport;
import com.galnovik.patient.ui.img.MultiImagePreviewActivity;
import com.galnovik.patient.ui.img.MultiImageSelectorActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 倒计时页面
 */
public class RingUpCountdownActivity extends ActivitySupport implements EMMessageListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Prefix joined to every relative image name from the server and to the user and doctor avatar
     * names before they go into TalkBean or AdImage entries.
     */
    private static final String FILE_PATH = "http://files.example/xyzl/";

    private TextView tv_time, tv_cancel, tv_img, tv_file, tv_time_tips;
    private ImageView img_custom, img_close, img;
    private RelativeLayout root_layout;
    private FrameLayout fl_btn;

    private RecyclerView textList;//文字消息列表展示的
    private List<TalkBean> list1;
    private TalkAdapter talkAdapter;
    /**
     * Bottom dialog for the text chat, built once by initChatTextPop and shown by showChatTextPop.
     */
    private Dialog chatTextPop;
    private EditText edit_content;
    private TextView sendmessage;
    /**
     * Written on the SDK status callback and read inside the Runnable posted to the UI thread, so
     * the toast shows the latest error text.
     */
    private String error;
    /**
     * Vertical manager shared by textList and every moveToPosition call that scrolls the chat to
     * its newest bubble.
     */
    private LinearLayoutManager textlinearLayoutManager;
    private RecyclerView imgList;
    /**
     * Popup holding the horizontal photo strip. It is shown from onClick and anchored to the
     * bottom of root_layout.
     */
    private CompatiblePopupwindow chatImgPop;
    private LinearLayoutManager imglinearLayoutManager;

    /**
     * Stays "1" until the first successful getData starts the Timer, then becomes "2". Later
     * getData calls, such as the one in onResume, only refresh millisUntilFinished and total_time
     * and never start a second Timer.
     */
    public String is_dingshi = "1";


    /**
     * Inflates the photo popup once. Both the close button and any dismissal reset tv_img to the
     * plain pic drawable, which clears the highlight set when a new photo arrives.
     */
    private void initChatImgPop() {
        View chat = LayoutInflater.from(RingUpCountdownActivity.this).inflate(R.layout.pop_chat_img, null);
        chatImgPop = new CompatiblePopupwindow(chat, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        imgList = (RecyclerView) chat.findViewById(R.id.recyclerView);
        ImageView close = (ImageView) chat.findViewById(R.id.img_choose_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the icon before dismissing. dismiss() also fires the dismiss listener
                // below, which performs the same reset again.
                Drawable drawable = getResources().getDrawable(R.mipmap.pic);
                /// 必须设置图片大小，否则不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_img.setCompoundDrawables(drawable, null, null, null);
                chatImgPop.dismiss();
            }
        });

        chatImgPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.pic);
                /// 必须设置图片大小，否则不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_img.setCompoundDrawables(drawable, null, null, null);
                chatImgPop.dismiss();
            }
        });
        // initData calls this method before getImgList, so the field is still null at this point.
        // getImgList attaches the real adapter once the list has loaded.
        imgList.setAdapter(adapter);
        imgList.setLayoutManager(imglinearLayoutManager);
    }

    /**
     * Builds the chat dialog only while chatTextPop is null, so repeated calls reuse the same
     * views. The send listener below is attached again on every call.
     */
    private void initChatTextPop() {
        if (chatTextPop == null) {
            View chat;
            chat = LayoutInflater.from(RingUpCountdownActivity.this).inflate(R.layout.pop_chat_text, null);
            chatTextPop = new Dialog(this, R.style.MyDialog);
            chatTextPop.setContentView(chat);
            // Neither the back key nor an outside touch closes the dialog, so img_back is the only
            // way out.
            chatTextPop.setCancelable(false);
            chatTextPop.setCanceledOnTouchOutside(false);
            textList = (RecyclerView) chat.findViewById(R.id.recyclerView);
            ImageView close = (ImageView) chat.findViewById(R.id.img_back);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the soft keyboard tied to edit_content before the dialog goes away.
                    closeKeyboard();
                    chatTextPop.dismiss();
                }
            });
            sendmessage = (TextView) chat.findViewById(R.id.sendmessage);
            edit_content = (EditText) chat.findViewById(R.id.edit_content);

            textList.setAdapter(talkAdapter);
            textList.setLayoutManager(textlinearLayoutManager);
            // On every dismissal, tv_file goes back to the plain file drawable, clearing the
            // unread highlight set by the message listeners.
            chatTextPop.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.file);
                    /// 必须设置图片大小，否则不显示
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_file.setCompoundDrawables(drawable, null, null, null);
                    chatTextPop.dismiss();
                }
            });
        }
        // This sits outside the null check, so the send listener is replaced each time
        // initChatTextPop runs.
        sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validator rejects the input, a toast asks for text and nothing is sent.
                if (!VerificationUtil.validator(edit_content)) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入文字");
                    return;
                }
                String message = edit_content.getText().toString().trim();
                // The field is cleared before sendMessage runs, whatever the outcome of the send.
                edit_content.setText("");
                sendMessage(message);
            }
        });

    }

    /**
     * Shows the dialog first, then pins its window to the bottom at full screen width and 340 dp
     * high, converted to pixels by DensityUtil.
     */
    private void showChatTextPop() {//底部弹出聊天对话框
        chatTextPop.show();
        Window dialogWindow = chatTextPop.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = DisplayUtil.getScreenSize(this).widthPixels;
        layoutParams.height = DensityUtil.dip2px(this, 340);
        dialogWindow.setAttributes(layoutParams);
    }

    private void closeKeyboard() {
        // 关闭键盘
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // Uses edit_content's window token, so initChatTextPop must have run before this is
        // called.
        manager.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
    }


    /**
     * Photo strip adapter. Entry 0 is always the ADD tile, and entries 1 and up are IMG entries
     * holding full URLs. Each getImgList call creates a new one.
     */
    private AdImage adapter;

    private List<AdImage.MultiData> list;
    /**
     * Progress dialog shown while thumbnails are written and uploaded. Every upload callback path
     * dismisses it.
     */
    private ProgressDialog dialog;
    /**
     * tid comes from the Intent extras and goes into every HttpManager call. mobile comes from
     * getData and is the EMClient recipient; it is null until the first record has loaded.
     */
    private String tid, mobile;

    /**
     * Binds the views and creates talkAdapter and both layout managers. initChatTextPop and
     * initChatImgPop read these objects, so they must exist first.
     */
    @Override
    protected void initView() {
        root_layout = (RelativeLayout) findView(R.id.root_layout);
        img_custom = (ImageView) findView(R.id.img_custom);
        tv_time_tips = (TextView) findView(R.id.tv_time_tips);
        img_close = (ImageView) findView(R.id.img_close);
        tv_time = (TextView) findView(R.id.tv_time);
        tv_img = (TextView) findView(R.id.tv_img);
        fl_btn = (FrameLayout) findView(R.id.fl_btn);
        tv_cancel = (TextView) findView(R.id.tv_cancel);
        img = (ImageView) findView(R.id.img);
        tv_file = (TextView) findView(R.id.tv_file);

        list1 = new ArrayList<>();
        talkAdapter = new TalkAdapter();
        dialog = new ProgressDialog(this);
        textlinearLayoutManager = new LinearLayoutManager(this);
        imglinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * Registers the activity as the EMClient message listener and routes taps on six views to
     * onClick.
     */
    @Override
    protected void initListener() {
        EMClient.getInstance().chatManager().addMessageListener(this);
        img_close.setOnClickListener(this);
        img_custom.setOnClickListener(this);
        fl_btn.setOnClickListener(this);
        tv_img.setOnClickListener(this);
        tv_file.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Builds the popups first, so textList and imgList exist when the load callbacks use them. tid
     * must be read before the three requests, because each one sends it.
     */
    @Override
    protected void initData() {
        initChatTextPop();
        initChatImgPop();
        Bundle b = getIntent().getExtras();
        tid = b.getString("tid");
        getData();
        getImgList();
        getTxtList();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ring_up_countdown;
    }

    /**
     * Immediately replaces the adapter with one holding only the ADD tile. The response then
     * becomes ADD plus one IMG entry per record. For example, three records give four items, with
     * the photos at positions 1 to 3. The "2" argument selects the photo list; getTxtList passes
     * "1".
     */
    private void getImgList() {
        list = new ArrayList<>();
        list.add(new AdImage.MultiData("", AdImage.MultiData.ADD));
        adapter = new AdImage(list);
        adapter.setOnItemClickListener(this);
        HttpManager.getImgList(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid, "2", new JsonCallBack<TxtListBean>(TxtListBean.class) {
            @Override
            public void onCallBackSuccess(TxtListBean str) {
                List<TxtListBean.TxtListDataBean> lis = str.getData();
                List<AdImage.MultiData> newlist = new ArrayList<>();
                newlist.add(new AdImage.MultiData("", AdImage.MultiData.ADD));
                for (int i = 0; i < lis.size(); i++) {
                    newlist.add(new AdImage.MultiData(FILE_PATH + lis.get(i).getImage(), AdImage.MultiData.IMG));
                }
                adapter.setNewData(newlist);
                // Attaches the adapter created at the top of this call, replacing whatever imgList
                // held before.
                imgList.setAdapter(adapter);
            }

            @Override
            public void onCallBackError(String str) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), str);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code passed to jump() in onItemClick for the image picker.
        if (RequestAndResultCode.REQUEST_CODE_IMAGE == requestCode && RESULT_OK == resultCode) {
            if (data == null) {
                return;
            }
            // "select_result" carries the file paths chosen in MultiImageSelectorActivity. Each
            // path is wrapped in a File and handed to upload.
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            // When noEmpty rejects the list, nothing is uploaded.
            if (VerificationUtil.noEmpty(path)) {
                ArrayList<File> files = new ArrayList<>();
                for (int i = 0; i < path.size(); i++) {
                    files.add(new File(path.get(i)));
                }
                upload(files);
            }
        }
    }


    /**
     * Uploads the thumbnail files for tid. The returned url may hold several addresses joined by
     * "|". Each one is sent to the peer as its own "cmd:2:<url>" message, so "a.jpg|b.jpg" becomes
     * two messages. The strip is then reloaded from the server.
     */
    private void uploadFiles(ArrayList<File> files) {
        HttpManager.uploadXXPic(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid, files, new JsonCallBack<ImageBean.DataBean>(ImageBean.DataBean.class) {
            @Override
            public void onCallBackSuccess(ImageBean.DataBean data) {
                dialog.dismiss();
                if (VerificationUtil.noEmpty(data) && VerificationUtil.validator(data.getUrl())) {
                    if (data.getUrl().contains("|")) {
                        // String.split takes a regular expression, so the pipe is escaped to match
                        // it literally.
                        String[] c = data.getUrl().split("\\|");
                        for (int i = 0; i < c.length; i++) {
                            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                            String path = "cmd:2:" + c[i];
                            EMCmdMessageBody body = new EMCmdMessageBody(path);
                            // The peer's chat id is the mobile value taken from the order record
                            // in getData.
                            message.setTo(mobile);
                            // 如果是群聊，设置chatType，默认是单聊
                            message.addBody(body);
                            EMClient.getInstance().chatManager().sendMessage(message);
                        }
                    } else {
                        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                        String path = "cmd:2:" + data.getUrl();
                        EMCmdMessageBody body = new EMCmdMessageBody(path);
                        message.setTo(mobile);
                        // 如果是群聊，设置chatType，默认是单聊
                        message.addBody(body);
                        EMClient.getInstance().chatManager().sendMessage(message);
                    }


                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "上传成功");
                    // The strip is rebuilt from the server list rather than by inserting the new
                    // URLs locally.
                    getImgList();
                } else {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "返回链接为空");
                }
            }

            @Override
            public void onCallBackError(String str) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), str);
                dialog.dismiss();

            }
        });
    }

    /**
     * Collects the thumbnails produced by one upload run. It is reset at the start of every upload
     * call.
     */
    private ArrayList<File> thumbFiles;

    /**
     * On an IO thread, each selected file becomes a thumbnail saved as thumb_<name> in a Patient
     * folder on external storage. Results are delivered on the main thread. A file whose write
     * throws IOException maps to null and is dropped in onNext, so the uploaded batch can be
     * smaller than the selection.
     */
    private void upload(ArrayList<File> path) {
        thumbFiles = new ArrayList<>();
        dialog.setMessage("请稍候...");
        dialog.show();
        Observable.from(path).map(new Func1<File, File>() {
            @Override
            public File call(File file) {
                try {
                    byte[] bytes = NativeImageLoader.getInstance().getThumbBitmapForFile(file, true);
                    String suoluepath = Environment.getExternalStorageDirectory() + File.separator + "Patient"
                            + File.separator;
                    File f = new File(suoluepath);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    // If a thumbnail with the same name already exists, it is reused, and
                    // FileOutputStream truncates and overwrites it.
                    File up = new File(suoluepath, "thumb_" + file.getName());
                    if (!up.exists()) {
                        up.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(up);
                    try {
                        fos.write(bytes);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    return up;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {
                // onCompleted runs on the main thread after every onNext, so thumbFiles holds the
                // whole batch here, even if that batch is empty.
                uploadFiles(thumbFiles);
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "上传错误，请重试");
                dialog.dismiss();
            }

            @Override
            public void onNext(File pathString) {
                if (pathString != null) {
                    thumbFiles.add(pathString);
                }
            }
        });

    }


    /**
     * 图文列表
     */
    private void getTxtList() {
        // Appends the server's text history to talkAdapter without clearing it, then scrolls to
        // the last bubble. Each record's type_status is parsed into the int slot of TalkBean.
        // sendMessage fills that slot with 2 and incoming messages with 1.
        HttpManager.getTxtList(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid, "1", new JsonCallBack<TxtListBean>(TxtListBean.class) {
            @Override
            public void onCallBackSuccess(TxtListBean str) {
                List<TxtListBean.TxtListDataBean> lis = str.getData();
                for (int i = 0; i < lis.size(); i++) {
                    TalkBean talkBean = new TalkBean(UserUtils.getBindDoctorid(), Integer.parseInt(lis.get(i).getType_status()), lis.get(i).getContent(), FILE_PATH + lis.get(i).getImage());
                    talkAdapter.addData(talkBean);
                }
                moveToPosition(textlinearLayoutManager, textList, talkAdapter.getItemCount() - 1);
            }

            @Override
            public void onCallBackError(String str) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), str);
            }
        });
    }


    /**
     * Handles all six views registered in initListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            // Shows a confirmation with the support number. Confirming opens the dialer prefilled
            // with it; ACTION_DIAL does not place the call itself.
            case R.id.img_custom:
                OrderDialog d = new OrderDialog();
                d.messagestr = "010-55501234";
                d.setListener(new OrderDialog.onListener() {
                    @Override
                    public void OnListener() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-55501234"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                d.show(getFragmentManager(), "call");
                break;
            // After confirmation, asks the server to cancel order tid. Success closes the screen;
            // failure shows the server message and stays.
            case R.id.tv_cancel:
                // This local dialog shadows the ProgressDialog field inside this case.
                OrderDialog dialog = new OrderDialog();
                dialog.messagestr = "确认取消该订单吗？";
                dialog.setListener(new OrderDialog.onListener() {
                    @Override
                    public void OnListener() {
                        HttpManager.setCancel(UserUtils.getUserUid(), UserUtils.getUserToken(), tid, new JsonCallBack<ResponeBean>(ResponeBean.class) {
                            @Override
                            public void onCallBackSuccess(ResponeBean str) {
                                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "提交成功");
                                finish();
                            }

                            @Override
                            public void onCallBackError(String str) {
                                CommonUtils.showToast(PatientApplication.getLibaryApplication(), str);
                            }
                        });
                    }
                });
                dialog.show(getFragmentManager(), "call");
                break;
            case R.id.tv_file:
                // The dialog must already have been built by initChatTextPop in initData.
                showChatTextPop();
                break;
            case R.id.tv_img:
                // Anchored to the bottom of root_layout across the full width.
                chatImgPop.showAtLocation(root_layout, Gravity.BOTTOM, 0, 0);
                break;

            default:
                break;
        }
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone. On a ParseException it
     * returns the current time instead of failing.
     */
    public static long getStringToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Inverse of getStringToDate with the same pattern, so the pair round-trips whole seconds.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }


    /**
     * Re-adds the listener that onStop removed, and reloads the record so millisUntilFinished
     * resyncs with server time after the screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        getData();
    }

    /**
     * Remaining milliseconds of the countdown. getData sets it, and each Timer tick subtracts
     * 1000; a negative value means the deadline has passed.
     */
    private long millisUntilFinished;
    /**
     * Whole seconds parsed from the record for type "1" orders. It drops by one on each tick.
     */
    private int total_time;
    /**
     * Created once in getData and cancelled in onDestroy.
     */
    private Timer timer;


    /**
     * Sends nothing until getData has supplied mobile. The text is first stored for tid via
     * setChatMessage. Only on success is the CMD message "cmd:1:<text>" sent, and only when the
     * SDK reports success is the user's own bubble added with type 2 and the user's avatar.
     */
    private void sendMessage(final String text) {
        if (!VerificationUtil.validator(mobile)) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "网络错误");
            return;
        }
        HttpManager.setChatMessage(UserUtils.getUserUid(), UserUtils.getUserToken(), tid, "1", text, new JsonCallBack<ResponeBean>(ResponeBean.class) {
            @Override
            public void onCallBackSuccess(ResponeBean str) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                String path = "cmd:1:" + text;
                EMCmdMessageBody body = new EMCmdMessageBody(path);
                message.setTo(mobile);
                // 如果是群聊，设置chatType，默认是单聊
                message.addBody(body);
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The status callback switches to the UI thread before touching the
                        // adapter and the RecyclerView.
                        RingUpCountdownActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                talkAdapter.addData(new TalkBean(UserUtils.getBindDoctorid(), 2, text, FILE_PATH + UserUtils.getUserImg()));
                                moveToPosition(textlinearLayoutManager, textList, talkAdapter.getData().size() - 1);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg) {
                        error = "错误代码：" + code + "错误原因：" + msg;
                        RingUpCountdownActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(PatientApplication.getLibaryApplication(), error);
                            }
                        });

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                EMClient.getInstance().chatManager().sendMessage(message);

            }

            @Override
            public void onCallBackError(String str) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), str);
            }
        });

    }

    /**
     * Loads the order record and sets mobile, then closes the screen unless status_txt is "1". For
     * type "1" the deadline is application_time plus start_time. Otherwise it is updatetime plus
     * 20 minutes, so updatetime at 10:00:00 and current_time at 10:05:30 give 870000 ms. Both
     * cases measure against the server's current_time.
     */
    public void getData() {
        HttpManager.getReportRecord(this, UserUtils.getUserUid(), UserUtils.getUserToken(), tid, new JsonCallBack<ReportRecordBean>(ReportRecordBean.class) {
            @Override
            public void onCallBackSuccess(ReportRecordBean str) {
                mobile = str.getMobile();
                if (!str.getStatus_txt().equals("1")) {//状态不为 1 时退出
                    finish();
                    return;
                }

                if (str.getType().equals("1")) {
                    total_time = Integer.parseInt(str.getTotal_time());
                    String nowTime = str.getCurrent_time();
                    String endTime = str.getApplication_time() + " " + str.getStart_time();
                    millisUntilFinished = dateDiff(nowTime, endTime, "yyyy-MM-dd HH:mm:ss");
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
                    String nowTime = sdf.format(new Date(System.currentTimeMillis()));
                    // 20 * 60 * 1000 is 1,200,000 ms, the 20 minutes added to updatetime.
                    long a = getStringToDate(str.getUpdatetime()) + 20 * 60 * 1000;
                    String endTime = getDateToString(a);
                    millisUntilFinished = dateDiff(str.getCurrent_time(), endTime, "yyyy-MM-dd HH:mm:ss");
                }


                // Only the first successful load reaches this block, because the flag is switched
                // to "2" before the Timer starts.
                if (is_dingshi.equals("1")) {
                    is_dingshi = "2";
                    timer = new Timer();
                    // TimerTask.run executes on the Timer's own thread, so each tick posts to the
                    // UI thread before changing the fields and tv_time. The schedule call starts
                    // one second after creation and then repeats every second with fixed delay.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {  //UI thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    is_dingshi = "2";
                                    millisUntilFinished -= 1000;
                                    total_time -= 1;

                                    // Splits the remainder into hours, minutes and seconds. 870000
                                    // ms gives 0 h, 14 m and 30 s and shows "14分30秒". 3723000 ms
                                    // gives 1 h, 2 m and 3 s and shows "01时02分03秒".
                                    long h = millisUntilFinished / (1 * 60 * 60 * 1000);
                                    long m = (millisUntilFinished - h * 60 * 60 * 1000) / (1 * 60 * 1000);
                                    long s = (millisUntilFinished - h * 60 * 60 * 1000 - m * 60 * 1000)
                                            / 1000;
                                    if (s >= 60) {
                                        s %= 60;
                                        m += s / 60;
                                    }
                                    if (m >= 60) {
                                        m %= 60;
                                        h += m / 60;
                                    }
                                    String hour, minute, second;
                                    if (h < 10)
                                        hour = "0" + String.valueOf(h);
                                    else
                                        hour = String.valueOf(h);
                                    if (m < 10)
                                        minute = "0" + String.valueOf(m);
                                    else
                                        minute = String.valueOf(m);
                                    if (s < 10)
                                        second = "0" + String.valueOf(s);
                                    else
                                        second = String.valueOf(s);
                                    if (h == 0)
                                        tv_time.setText(minute + "分" + second + "秒");
                                    else
                                        tv_time.setText(hour + "时" + minute + "分" + second + "秒");

                                    // Once the remainder goes negative, each tick replaces the
                                    // text with the waiting message. The Timer keeps running.
                                    if (millisUntilFinished < 0)
                                        tv_time.setText("等待医生发起视频就诊");

                                }
                            });
                        }
                    }, 1000, 1000);
                }

            }

            @Override
            public void onCallBackError(String str) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), str);
            }
        });
    }

    /**
     * 计算时间差
     *
     * @param s  需要计算的时间
     * @param e  和需要计算的时间对比的时间
     * @param f  时间的格式
     * @return  时间差（毫秒），解析失败时为 0
     */
    public long dateDiff(String s, String e, String f) {
        // Returns e minus s in milliseconds; the result is negative when e is the earlier time.
        // Rebuilding the value from days, hours, minutes and seconds drops the sub-second part: a
        // gap of 90,061,500 ms splits into 1, 1, 1 and 1 and returns 90,061,000. Java's % keeps
        // the sign, so negative gaps are truncated toward zero the same way.
        SimpleDateFormat df = new SimpleDateFormat(f);
        Date date = new Date();
        Date date2 = new Date();
        try {
            date = df.parse(e);
            date2 = df.parse(s);
        } catch (ParseException e1) {
            e1.printStackTrace();
            return 0;
        }
        long diff = date.getTime() - date2.getTime();
        long days = diff / (24 * 60 * 60 * 1000);
        long hours = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minutes = ((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
        long seconds = (((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
        // Writes the breakdown to standard output only; it does not affect the returned value.
        System.out.println("时间相差：" + days + "天" + hours + "小时" + minutes + "分钟" + seconds + "秒。");
        return days * 24 * 60 * 60 * 1000 + hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000;
    }


    /**
     * Stops message handling while the screen is hidden. onResume registers the listener again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this); //此处移除
    }

    /**
     * Stops the Timer thread so no more ticks post to the destroyed activity. timer is null if
     * getData never succeeded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Looks only at the first message in the list, and skips it when it carries a non-empty "type"
     * or "id" attribute. Every "cmd:" and every double quote is removed from the body text. The
     * first character is then the flag and the payload starts at index 2: "1:hello" gives flag "1"
     * and answer "hello".
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        String type = messages.get(0).getStringAttribute("type", "").toString();
        String id = messages.get(0).getStringAttribute("id", "").toString();
        if (!type.equals("") || !id.equals("")) {
            return;
        }
        final String message = messages.get(0).getBody().toString().replaceAll("cmd:", "").replaceAll("\"", "");
        String biao = message.substring(0, 1);//首位是标识 1:聊天消息 2:照片消息
        if (biao.equals("1")) {
            final String answer = message.substring(2, message.length());
            RingUpCountdownActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // While the chat dialog is closed, tv_file shows the highlighted file_select
                    // icon to mark the unread message; while it is open, the plain icon stays.
                    if (!chatTextPop.isShowing()) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.file_select);
                        /// 必须设置图片大小，否则不显示
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_file.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.mipmap.file);
                        /// 必须设置图片大小，否则不显示
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_file.setCompoundDrawables(drawable, null, null, null);
                    }
                    // Doctor messages go in with type 1 and the bound doctor's avatar, then the
                    // list scrolls to the new last item.
                    talkAdapter.addData(new TalkBean(UserUtils.getBindDoctorid(), 1, answer, FILE_PATH + UserUtils.getBindDoctorImg()));
                    moveToPosition(textlinearLayoutManager, textList, talkAdapter.getData().size() - 1);
                }
            });

        } else if (biao.equals("2")) {
            String img = message.substring(2, message.length());
            RingUpCountdownActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // While the photo popup is closed, tv_img is highlighted with pic_select;
                    // otherwise the plain pic icon is kept.
                    if (!chatImgPop.isShowing()) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.pic_select);
                        /// 必须设置图片大小，否则不显示
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_img.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.mipmap.pic);
                        /// 必须设置图片大小，否则不显示
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_img.setCompoundDrawables(drawable, null, null, null);
                    }

                    // The whole strip is reloaded from the server rather than built from the URL
                    // in the message.
                    getImgList();

                }
            });

        }
    }

    /**
     * Applies the same parsing and UI updates as onMessageReceived, but to every message in the
     * batch. Messages with a non-empty "type" or "id" attribute are skipped with continue.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage msg : messages) {

        String type = msg.getStringAttribute("type", "").toString();
        String id = msg.getStringAttribute("id", "").toString();
        if (!type.equals("") || !id.equals("")) {
            continue;
        }

        // A text payload that itself contains "cmd:" or quotes loses them here too, because
        // replaceAll removes every occurrence.
        final String message = msg.getBody().toString().replaceAll("cmd:", "").replaceAll("\"", "");
        String biao = message.substring(0, 1);//首位是标识
        if (biao.equals("1")) {
            final String answer = message.substring(2, message.length());
            RingUpCountdownActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!chatTextPop.isShowing()) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.file_select);
                        /// 必须设置图片大小，否则不显示
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_file.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.mipmap.file);
                        /// 必须设置图片大小，否则不显示
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_file.setCompoundDrawables(drawable, null, null, null);
                    }
                    talkAdapter.addData(new TalkBean(UserUtils.getBindDoctorid(), 1, answer, FILE_PATH + UserUtils.getBindDoctorImg()));
                    moveToPosition(textlinearLayoutManager, textList, talkAdapter.getData().size() - 1);
                }
            });
        } else if (biao.equals("2")) {
            String img = message.substring(2, message.length());
            RingUpCountdownActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!chatImgPop.isShowing()) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.pic_select);
                        /// 必须设置图片大小，否则不显示
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_img.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.mipmap.pic);
                        /// 必须设置图片大小，否则不显示
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_img.setCompoundDrawables(drawable, null, null, null);
                    }
                    getImgList();
                }
            });
        }
        }

    }

    /**
     * Read receipts are not used by this screen.
     */
    @Override
    public void onMessageRead(List<EMMessage> messages) {

    }

    /**
     * Delivery receipts are not used by this screen.
     */
    @Override
    public void onMessageDelivered(List<EMMessage> messages) {

    }

    /**
     * Recalled messages are not handled here.
     */
    @Override
    public void onMessageRecalled(List<EMMessage> messages) {

    }

    /**
     * Message changes are not handled here.
     */
    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }



    /**
     * Scrolls to item n. If n is at or above the first visible item, or below the last,
     * scrollToPosition is used. If n is on screen, the list scrolls by that child's top offset so
     * the item aligns with the top. With first=3, last=8 and n=5, child 2 is measured.
     */
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // getChildAt counts from the first visible item, so the index is n minus firstItem.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Position 0 is the "add photo" tile. The picker allows up to 9 images, starts with
        // nothing preselected, and returns through onActivityResult with REQUEST_CODE_IMAGE.
        if (i == 0) {//录题获取照片
            ArrayList<String> list = new ArrayList<>();
            Bundle bundle = new Bundle();
            // 最大可选择图片数量
            bundle.putInt("max_select_count", 9);
            // 设置默认选中的列表
            bundle.putStringArrayList("default_list", list);
            jump(MultiImageSelectorActivity.class, bundle, RequestAndResultCode.REQUEST_CODE_IMAGE);
        } else {
            ArrayList<String> list = new ArrayList<>();
            // Collects the URLs from entry 1 onward, skipping the ADD tile at index 0. The adapter
            // parameter shadows the field, hence this.adapter.
            for (int j = 1; j < this.adapter.getData().size(); j++) {
                list.add(((AdImage.MultiData) (this.adapter.getData().get(j))).getImg());
            }
            Bundle bundle = new Bundle();
            // The preview list has no ADD tile, so tapping position 3 opens the preview at index
            // 2.
            bundle.putInt("selectindex", i - 1);
            bundle.putInt("max_select_count", this.adapter.getData().size() - 1);
            bundle.putStringArrayList("default_list", list);
            jump(MultiImagePreviewActivity.class, bundle, false);
        }
    }

}
