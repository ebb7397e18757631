/*
 * Runs the waiting screen of an immediate consultation order: it loads the order record over HTTP,
 * shows a countdown that ticks once a second until the doctor's expected start, and hosts two
 * popups for text chat and image exchange with the doctor. The order id arrives as the intent
 * extra "tid", and every request is keyed by it; the record also supplies the peer's chat id, kept
 * in mobile, and each outgoing message is addressed to it. Outgoing text and image links are first
 * stored on the server and then pushed as Hyphenate command messages whose action is "cmd:1:" or
 * "cmd:2:" plus the payload, and incoming command messages of the same shape update the popups.
 * The countdown timer is started only by the first successful record load, while later loads on
 * resume just refresh the remaining time it reads.
 */
package com.galnovik.patient.ui.ringup;

import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.ActivitySupport;
import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.ui.img.MultiImagePreviewActivity;
import com.galnovik.bttenlibrary.ui.img.MultiImageSelectorActivity;
import com.galnovik.bttenlibrary.util.DensityUtil;
import com.galnovik.bttenlibrary.util.NativeImageLoader;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.application.MyApplication;
import com.galnovik.patient.bean.ImageBean;
import com.galnovik.patient.bean.ReportRecordBean;
import com.galnovik.patient.bean.TalkBean;
import com.galnovik.patient.bean.TxtListBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.ui.call.Dialog.OrderDialog;
import com.galnovik.patient.ui.ringup.adapter.AdImage;
import com.galnovik.patient.ui.ringup.adapter.TalkAdapter;
import com.galnovik.patient.view.CompatiblePopupwindow;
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
 * 即刻就诊页面
 */
public class RingUpCountdownActivity extends ActivitySupport implements EMMessageListener, BaseQuickAdapter.OnItemClickListener {
    private ImageView img_custom, img_close, img;//客服 关闭 图片
    private TextView sendmessage, tv_time, tv_img, tv_file, tv_cancel, tv_time_tips;//发送信息 倒计时
    private FrameLayout fl_btn;//按钮具体容器
    /**
     * Peer chat id taken from the order record in getData; sendMessage refuses to send until it is
     * set, and every outgoing command message is addressed to it.
     */
    private String mobile;//接受环信聊天的参数
    private RelativeLayout root_layout;
    private String error, answer;
    /**
     * Order id read from the intent extras in initData; every HTTP call in this screen passes it.
     */
    private String tid;
    /**
     * Image strip data: index 0 is always a placeholder item of type 0 that opens the picker, and
     * server images follow as type 1 items, which is why onItemClick offsets positions by one.
     */
    private List<AdImage.MultiData> list;
    private CompatiblePopupwindow chatImgPop, chatTextPop;
    private List<TalkBean> list1;
    private RecyclerView textList, imgList;
    private TalkAdapter talkAdapter;
    private LinearLayoutManager textlinearLayoutManager, imglinearLayoutManager;
    private EditText edit_content;
    /**
     * Decreases by one on each timer tick alongside millisUntilFinished; it is set from the record
     * only when the order type is "1".
     */
    private int total_time;
    /**
     * Holds "1" until the countdown timer is created, then "2", so repeated getData calls from
     * onResume never start a second timer.
     */
    public String is_dingshi = "1";
    /**
     * Remaining time in milliseconds, recomputed by each getData and reduced by 1000 on each tick;
     * the display switches to a waiting message once it drops below zero.
     */
    private long millisUntilFinished;
    private AdImage adapter;
    /**
     * Thumbnails produced by upload, collected in onNext and sent as one batch on completion.
     */
    private ArrayList<File> thumbFiles;
    private ProgressDialog dialog;
    /**
     * Created once in getData and cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ring_up_countdown;
    }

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
        // Shared progress dialog, shown by upload and dismissed by uploadFiles' callbacks or by
        // upload's error path.
        dialog = new ProgressDialog(this);
        // Both layout managers must exist before initChatTextPop and initChatImgPop attach them to
        // their lists.
        textlinearLayoutManager = new LinearLayoutManager(this);
        imglinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected void initListener() {
        // Registered here and again in each onResume, while onStop removes it, so once the screen
        // stops, incoming command messages are handled again only after it resumes.
        EMClient.getInstance().chatManager().addMessageListener(this);
        img_close.setOnClickListener(this);
        img_custom.setOnClickListener(this);
        fl_btn.setOnClickListener(this);
        tv_img.setOnClickListener(this);
        tv_file.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both popups are built before any request is made, because the request callbacks write
        // into textList and imgList, which exist only after these calls.
        initChatTextPop();
        initChatImgPop();
        // The order id must be read before the three requests below, which all send it.
        tid = getIntent().getExtras().getString("tid");
        getData();
        getImgList();
        getTxtList();
    }

    private void getImgList() {
        // Rebuilds the image list from scratch on each call, starting with the placeholder at
        // index 0, so reloads after an upload or an incoming image message do not duplicate
        // entries.
        list = new ArrayList<>();
        list.add(new AdImage.MultiData("", 0));
        adapter = new AdImage(list);
        adapter.setOnItemClickListener(this);
        // Type "2" asks the server for the order's image entries; each returned path is prefixed
        // with the server base address and added as a type 1 item.
        HttpManager.getImgList(tid, "2", new CallBackData<ArrayList<TxtListBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<TxtListBean>> t) {
                ArrayList<TxtListBean> data = t.getData();
                List<AdImage.MultiData> list_img = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    list_img.add(new AdImage.MultiData("http://www.clinic-host.example/" + data.get(i).getImage(), 1));
                }
                adapter.addData(list_img);
                // The new adapter is attached here because this method replaced the one set on
                // imgList earlier; until this callback runs, imgList keeps whatever adapter it had
                // before.
                imgList.setAdapter(adapter);
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 128 is the request code that onItemClick uses when it opens the multi-image selector,
        // and -1 is the value of RESULT_OK; the picked paths come back under "select_result".
        if (128 == requestCode && -1 == resultCode && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            if (VerificationUtil.noEmpty(list)) {
                ArrayList<File> files = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    files.add(new File(list.get(i)));
                }
                // Paths are wrapped as File objects and handed to upload, which shrinks them
                // before anything is sent.
                upload(files);
            }
        }
    }

    /**
     * Sends the thumbnails to the chat endpoint for this order, then tells the doctor about each
     * stored image with a command message; the progress dialog opened in upload is dismissed on
     * both outcomes.
     */
    private void uploadFiles(ArrayList<File> files) {
        String url = "http://www.clinic-host.example/patientApi.php/MedicalOrder/sendChatMessage";
        HttpManager.uploadXXPic(tid, url, files, new CallBackDatas<ImageBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                dialog.dismiss();
                ImageBean data = (ImageBean) t;
                if (VerificationUtil.noEmpty(data) && VerificationUtil.validator(data.getUrl())) {
                    // The server can return several links joined by "|": for example "a.jpg|b.jpg"
                    // yields two command messages, "cmd:2:a.jpg" and "cmd:2:b.jpg", while a single
                    // link is sent as one message.
                    if (data.getUrl().contains("|")) {
                        String[] img = data.getUrl().split("\\|");
                        for (int i = 0; i < img.length; i++) {
                            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                            String action = "cmd:2:" + img[i];
                            EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                            String toUsername = mobile;// 对方id 这里用的环信IM对应的ID
                            message.setTo(toUsername);
                            message.addBody(cmdBody);
                            EMClient.getInstance().chatManager().sendMessage(message);
                        }
                    } else {
                        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                        String action = "cmd:2:" + data.getUrl();
                        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                        String toUsername = mobile;// 对方id 这里用的环信IM对应的ID
                        message.setTo(toUsername);
                        message.addBody(cmdBody);
                        EMClient.getInstance().chatManager().sendMessage(message);
                    }
                    ShowToast.showToast("上传成功");
                    // Reloads the strip so the uploaded images appear after the placeholder.
                    getImgList();
                } else {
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

    /**
     * Shrinks each picked image to a thumbnail on an io thread and writes it to a Patient folder
     * on external storage, then uploads the batch on the main thread once every file has passed
     * through.
     */
    private void upload(ArrayList<File> files) {
        // Reset on each call so a new batch never carries thumbnails from an earlier one.
        thumbFiles = new ArrayList<>();
        dialog.setMessage("请稍候...");
        dialog.show();
        Observable.from(files)
                .map(new Func1<File, File>() {
                    @Override
                    public File call(File file) {
                        File file1 = null;
                        try {
                            byte[] bytes = NativeImageLoader.getInstance().getThumbBitmapForFile(file, true);
                            String dir = Environment.getExternalStorageDirectory() + File.separator + "Patient" + File.separator;
                            File fileDir = new File(dir);

                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }
                            // The thumbnail is named "thumb_" plus the source file name; an
                            // existing file of that name is reused and overwritten by the stream
                            // below.
                            file1 = new File(dir, "thumb_" + file.getName());
                            if (!file1.exists()) {
                                file1.createNewFile();
                            }
                            FileOutputStream fos = new FileOutputStream(file1);
                            fos.write(bytes);
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A file that fails to write yields null instead of ending the stream;
                            // onNext drops it, so the upload goes on with the remaining
                            // thumbnails.
                            file1 = null;
                        }
                        return file1;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    // Runs once after every file has passed through map, so uploadFiles receives
                    // the whole batch; if every thumbnail failed it receives an empty list.
                    @Override
                    public void onCompleted() {
                        //上传
                        uploadFiles(thumbFiles);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ShowToast.showToast("上传错误，请重试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(File file) {
                        if (file != null)
                            thumbFiles.add(file);
                    }
                });
    }

    /**
     * Loads the stored text chat for the order (type "1") into the chat adapter and scrolls to the
     * newest entry; each entry's type_status must parse as an int, or Integer.parseInt throws.
     */
    private void getTxtList() {
        HttpManager.getTxtList(tid, "1", new CallBackData<ArrayList<TxtListBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArrayList<TxtListBean>> t) {
                ArrayList<TxtListBean> data = t.getData();
                for (int i = 0; i < data.size(); i++) {
                    talkAdapter.addData(new TalkBean(SharePreferenceUtils.getValueByString("did"), Integer.parseInt(data.get(i).getType_status()), data.get(i).getContent(), "http://www.clinic-host.example/" + data.get(i).getImage()));
                }
                // itemCount minus one is the last index, so the newest message is brought into
                // view.
                moveToPosition(textlinearLayoutManager, textList, talkAdapter.getItemCount() - 1);
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_custom:
                // Confirming this dialog opens the phone dialer with the service number filled in;
                // ACTION_DIAL only prefills the number, and the user still places the call.
                OrderDialog dialog_custom = new OrderDialog();
                dialog_custom.messagestr = "010-00000000";
                dialog_custom.setListener(new OrderDialog.onListener() {
                    @Override
                    public void OnListener() {
                        /*
                         * 跳转到拨号界面，同时传递电话号码
                         */
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + "010-00000000"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                dialog_custom.show(getFragmentManager(), "call");
                break;
            // Closing only finishes the activity and sends nothing to the server about the order.
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_img:
                // Both popups open anchored to the bottom of the root layout.
                chatImgPop.showAtLocation(root_layout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_cancel:
                // Cancels the order on the server only after the user confirms; the screen closes
                // only when the server accepts, and a failure leaves it open with the message
                // shown.
                OrderDialog dialog = new OrderDialog();
                dialog.messagestr = "确认取消该订单吗？";
                dialog.setListener(new OrderDialog.onListener() {
                    @Override
                    public void OnListener() {
                        HttpManager.setCancel(tid, new CallBackDatas<ResponseBase>() {
                            @Override
                            public void onSuccess(ResponseBase t) {
                                ShowToast.showToast("提交成功");
                                finish();
                            }

                            @Override
                            public void onFail(String failMsg) {
                                ShowToast.showToast(failMsg);
                            }
                        });
                    }
                });
                dialog.show(getFragmentManager(), "call");
                break;
            case R.id.tv_file:
                chatTextPop.showAtLocation(root_layout, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }


    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string to epoch milliseconds; on a parse error the current
     * time, set before parsing, is returned instead.
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date date = new java.util.Date();
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Inverse of getStringToDate for the same pattern, formatted in the device's default time
     * zone.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    //获取时间差值
    public long dateDiff(String startTime, String endTime, String format) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        // Returns end minus start in milliseconds, both parsed with format and rebuilt from whole
        // days, hours, minutes and seconds, so leftover milliseconds are dropped: a gap of 90,500
        // ms gives 1 minute 30 seconds and returns 90,000. If either string fails to parse it
        // returns 0, and an end before the start gives a negative result.
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        // 获得两个时间的毫秒时间差异
        try {
            diff = sd.parse(endTime).getTime()
                    - sd.parse(startTime).getTime();
            day = diff / nd;// 计算差多少天
            hour = diff % nd / nh;// 计算差多少小时
            min = diff % nd % nh / nm;// 计算差多少分钟
            sec = diff % nd % nh % nm / ns;// 计算差多少秒//输出结果
            // Only logs the breakdown to standard output; the returned value does not depend on
            // it.
            System.out.println("时间相差：" + day + "天" + hour + "小时" + min + "分钟" + sec + "秒。");
            //天数转化为秒数
            long time = day * 60 * 60 * 24 * 1000 + hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000;
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onResume() {
        // Each resume fetches the record again, which refreshes mobile and the remaining time used
        // by the running timer, and closes the screen if the order status is no longer "1".
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        getData();
    }

    /**
     * Stores the text on the server first and sends the command message only after that succeeds,
     * so a failed store sends nothing; the bubble is added only when the chat SDK reports success.
     */
    private void sendMessage(String text) {
        // Without mobile there is no recipient, so the send is refused with a network error toast.
        if (!VerificationUtil.validator(mobile)) {
            ShowToast.showToast("网络错误");
            return;
        } else {
            HttpManager.setChatMessage(tid, "1", text, new CallBackDatas<ResponseBase>() {
                @Override
                public void onSuccess(ResponseBase t) {

                    //定义消息

                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                    // Receivers read the kind from the first character after "cmd:" and the text
                    // from after the second colon; for "hi" the action is "cmd:1:hi".
                    String action = "cmd:" + "1:" + text;//action可以自定义，在接收方可获取
                    EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                    String toUsername = mobile;// 对方id 这里用的环信IM对应的ID
                    message.setTo(toUsername);
                    //发送消息
                    message.addBody(cmdBody);


                    //消息发送相关的回调
                    message.setMessageStatusCallback(new EMCallBack() {
                        @Override
                        public void onSuccess() {//此处已发送成功；
                            //刷新UI
                            runOnUiThread(new Runnable() {
                                // The SDK calls back off the main thread, so the adapter update is
                                // posted here; type 2 marks the entry as sent by this user, with
                                // the avatar path saved under "img".
                                @Override
                                public void run() {
                                    //刷新界面
                                    talkAdapter.addData(new TalkBean(SharePreferenceUtils.getValueByString("did"), 2, text, "http://www.clinic-host.example/" + SharePreferenceUtils.getValueByString("img")));
                                    moveToPosition(textlinearLayoutManager, textList, talkAdapter.getData().size() - 1);
                                }
                            });
                        }

                        @Override
                        public void onError(int i, String s) {
                            // Kept in a field so the posted Runnable can read it; a later error
                            // overwrites it.
                            error = "错误代码：" + i + "错误原因：" + s;
                            runOnUiThread(new Runnable()

                            {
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
                    EMClient.getInstance().chatManager().sendMessage(message);

                }

                @Override
                public void onFail(String failMsg) {
                    ShowToast.showToast(failMsg);
                }
            });
        }

    }

    /**
     * Fetches the order record and derives the countdown; it runs from initData and from every
     * onResume, and only the first successful call creates the timer.
     */
    public void getData() {
        HttpManager.getReportRecord(tid, new CallBackDatas<ReportRecordBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                ReportRecordBean bean = (ReportRecordBean) t;
                mobile = bean.getMobile();
                // Any status_txt other than "1" closes the screen at once, before the countdown is
                // touched.
                if (!bean.getStatus_txt().equals("1")) {
                    finish();
                    return;
                }
                // Type "1" counts down from the server's current_time to the appointment date plus
                // start time, joined with a space to fit the "yyyy-MM-dd HH:mm:ss" pattern.
                if (bean.getType().equals("1")) {
                    total_time = Integer.parseInt(bean.getTotal_time());
                    millisUntilFinished = dateDiff(bean.getCurrent_time(), bean.getApplication_time() + " " + bean.getStart_time(), "yyyy-MM-dd HH:mm:ss");

                } else {
                    //当前时间获取
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String str = formatter.format(curDate);
                    //获得创建时间+20分钟时间
                    long updatetime = getStringToDate(bean.getUpdatetime());
                    // Other types count down to 20 minutes after updatetime: 20 * 60 * 1000 adds
                    // 1,200,000 ms before the value is formatted back to text for dateDiff, which
                    // measures from the server's current_time and not from the device clock.
                    long newtiem = updatetime + 20 * 60 * 1000;
                    //获取时分秒
                    String date = getDateToString(newtiem);
                    millisUntilFinished = dateDiff(bean.getCurrent_time(), date, "yyyy-MM-dd HH:mm:ss");
                }
                // Guards timer creation so later calls only replace millisUntilFinished, which the
                // running timer reads on its next tick.
                if (is_dingshi.equals("1")) {
                    is_dingshi = "2";
//倒计时（总时长，间隔时长）
                    timer = new Timer();
                    //倒计时（从当前日期减去创建日期+20=倒计时时间，1000毫秒）
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the timer's own thread, so the view update is
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    is_dingshi = "2";
                                    // The first tick comes after one second and then one every
                                    // second; each removes 1000 ms before formatting.
                                    millisUntilFinished = millisUntilFinished - 1000;
                                    total_time = total_time - 1;
                                    // Example: 3,725,000 ms left becomes 3,724,000 after this
                                    // tick, giving hour 1, minute 2 and second 4, shown as
                                    // 01时02分04秒; when hour is zero the hour field is left out.
                                    long hour = millisUntilFinished / (60 * 60 * 1000);
                                    // 分钟
                                    long minute = (millisUntilFinished - 60L * hour * 60L * 1000) / (60 * 1000);
                                    // 秒
                                    long second = (millisUntilFinished - 60L * hour * 60L * 1000 - 60L * minute * 1000) / 1000;
                                    if (second >= 60) {
                                        second = second % 60;
                                        minute = minute + second / 60;
                                    }
                                    if (minute >= 60) {
                                        minute = minute % 60;
                                        hour = hour + minute / 60;
                                    }
                                    String sh, sm, ss;
                                    // Each part below ten gets a leading zero.
                                    if (hour < 10) {
                                        sh = "0" + String.valueOf(hour);
                                    } else {
                                        sh = String.valueOf(hour);
                                    }
                                    if (minute < 10) {
                                        sm = "0" + String.valueOf(minute);
                                    } else {
                                        sm = String.valueOf(minute);
                                    }
                                    if (second < 10) {
                                        ss = "0" + String.valueOf(second);
                                    } else {
                                        ss = String.valueOf(second);
                                    }
                                    if (hour == 0) {
                                        tv_time.setText(sm + "分" + ss + "秒");
                                    } else {
                                        tv_time.setText(sh + "时" + sm + "分" + ss + "秒");
                                    }
                                    // Once the remaining time is negative, this message replaces
                                    // the digits just set; ticks keep running until onDestroy
                                    // cancels the timer.
                                    if (millisUntilFinished < 0) {
                                        tv_time.setText("等待医生发起视频就诊");
                                    }
                                }
                            });


                        }
                    }, 1000, 1000);
                }


            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume.
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        // timer stays null if no record load ever succeeded, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Plain chat messages are ignored; this screen reacts only to command messages.
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {

    }

    /**
     * Handles only messages that have neither a "type" nor an "id" attribute: every "cmd:" and
     * every double quote is removed from the body's string form, the first character picks the
     * kind, and the content starts at index 2. For example, a stripped "1:hello" adds the doctor's
     * text "hello", while kind "2" reloads the image list.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        for (EMMessage msg : list) {
        String strtype = msg.getStringAttribute("type", "").toString();
        String id = msg.getStringAttribute("id", "").toString();
        if (strtype.equals("") && id.equals("")) {
            String bodytext3 = msg.getBody().toString();
            bodytext3 = bodytext3.replaceAll("cmd:", "").replaceAll("\"", "");
            String strstrtype = bodytext3.substring(0, 1);
            if (strstrtype.equals("1")) {
                String contenttext2 = bodytext3.substring(2, bodytext3.length());
                answer = contenttext2;
                // This listener runs on the SDK's thread, so UI changes are posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While the text popup is closed, the file button switches to the selected
                        // icon to flag a new reply; if the popup is open, the plain icon is set.
                        if (!chatTextPop.isShowing()) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.file_select);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_file.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.file);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_file.setCompoundDrawables(drawable, null, null, null);
                        }
                        // Type 1 marks an incoming entry, using the doctor id from the login bean
                        // and the avatar path saved under "docimage".
                        talkAdapter.addData(new TalkBean(MyApplication.getInstance().getmLoginBean().getDoctor_id(), 1, contenttext2, "http://www.clinic-host.example/" + SharePreferenceUtils.getValueByString("docimage")));
                        moveToPosition(textlinearLayoutManager, textList, talkAdapter.getData().size() - 1);
                    }
                });
            } else if (strstrtype.equals("2")) {
                String contenttext2 = bodytext3.substring(2, bodytext3.length());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same flagging for the image button; the list is then reloaded from the
                        // server, and the link carried in the message is not used.
                        if (!chatImgPop.isShowing()) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.pic_select);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_img.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.pic);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_img.setCompoundDrawables(drawable, null, null, null);
                        }
                        getImgList();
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
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    /**
     * Brings item n into view: if it is at or above the first visible item, or below the last one,
     * a plain scrollToPosition is used; if it is already on screen, the list scrolls by that
     * child's top offset so the item lines up with the top.
     */
    public void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position 0 is the placeholder, which opens the selector for up to 9 images under request
        // code 128, handled by onActivityResult.
        if (position == 0) {
            ArrayList<String> data = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putInt("max_select_count", 9);
            bundle.putStringArrayList("default_list", data);
            jump(MultiImageSelectorActivity.class, bundle, 128);
        } else {
            // Other positions preview the real images with the placeholder skipped, so the item at
            // adapter position 3 opens at preview index 2 in a list one shorter than the adapter
            // data.
            ArrayList<String> data = new ArrayList<>();
            for (int i = 1; i < this.adapter.getData().size(); i++) {
                data.add(this.adapter.getData().get(i).getImg());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("selectindex", position - 1);
            bundle.putInt("max_select_count", this.adapter.getData().size() - 1);
            bundle.putStringArrayList("default_list", data);
            jump(MultiImagePreviewActivity.class, bundle, false);
        }
    }

    /**
     * 图片窗口
     */
    private void initChatImgPop() {
        // Builds the focusable, full-width image popup with a horizontal strip; whenever it
        // closes, the image button returns to its plain icon.
        View mView = LayoutInflater.from(this).inflate(R.layout.pop_chat_img, null);
        chatImgPop = new CompatiblePopupwindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        imgList = (RecyclerView) mView.findViewById(R.id.recyclerView);
        ImageView img_choose_close = (ImageView) mView.findViewById(R.id.img_choose_close);
        img_choose_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable = getResources().getDrawable(R.mipmap.pic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_img.setCompoundDrawables(drawable, null, null, null);
                chatImgPop.dismiss();
            }
        });
        chatImgPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.pic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_img.setCompoundDrawables(drawable, null, null, null);
                chatImgPop.dismiss();
            }
        });
        // adapter holds whatever getImgList last built, and initData runs this before getImgList,
        // so the strip gets its working adapter in getImgList's success callback.
        imgList.setAdapter(adapter);
        imgList.setLayoutManager(imglinearLayoutManager);
    }

    /**
     * 文字窗口
     */
    private void initChatTextPop() {
        // Builds the text chat popup, 340 dp tall converted to pixels for the device, and wires
        // the history list, the input box and the send button; each of its close paths resets the
        // file icon or hides the keyboard.
        View mView = LayoutInflater.from(this).inflate(R.layout.pop_chat_text, null);
        chatTextPop = new CompatiblePopupwindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 340), true);
        textList = (RecyclerView) mView.findViewById(R.id.recyclerView);
        ImageView img_back = (ImageView) mView.findViewById(R.id.img_back);
        RelativeLayout rl_text = (RelativeLayout) mView.findViewById(R.id.rl_text);
        rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
                chatTextPop.dismiss();
            }
        });
        sendmessage = (TextView) mView.findViewById(R.id.sendmessage);
        edit_content = (EditText) mView.findViewById(R.id.edit_content);
        textList.setAdapter(talkAdapter);
        textList.setLayoutManager(textlinearLayoutManager);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatTextPop.dismiss();
                closeKeyboard();
            }
        });
        sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is refused with a prompt; otherwise the trimmed text is sent and the
                // box is cleared right away, before the server or the SDK has answered.
                if (!VerificationUtil.validator(edit_content)) {
                    ShowToast.showToast("请输入文字");
                    return;
                } else {
                    String text = edit_content.getText().toString().trim();
                    edit_content.setText("");
                    sendMessage(text);
                }
            }

        });
        chatTextPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.file);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_file.setCompoundDrawables(drawable, null, null, null);
                chatTextPop.dismiss();
                closeKeyboard();
            }
        });
    }

    private void closeKeyboard() {
        //关闭软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses edit_content's window token, so initChatTextPop must have run before this is
        // called.
        inputMethodManager.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
    }
}
