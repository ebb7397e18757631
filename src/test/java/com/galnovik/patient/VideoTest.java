/*
 * Robolectric tests of video consultations: booking a free slot and paying for it, the video order
 * list with its detail, report and rating, the waiting room, and calls placed through the EMClient
 * chat SDK as the test runs it. Each test either adds data to the Store while holding the
 * StubServer class lock, or reaches the screen from HomeActivity, and then drives taps, time
 * wheels, star bars and chat commands. The Main looper is idled, or stepped by a given time,
 * wherever the code under test posts work or runs timers. Results are checked in toasts, screen
 * texts, the Store's video orders and the last message sent to the doctor.
 */
package com.galnovik.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.galnovik.patient.patientlibrary.customview.calendar.Utils;
import com.galnovik.patient.patientlibrary.customview.calendar.view.Day;
import com.galnovik.patient.patientlibrary.customview.calendar.view.DayView;
import com.galnovik.patient.ui.activity.appointment.AppointmentActivity;
import com.galnovik.patient.ui.activity.call.VideoActivity;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.order.activity.AllOrderListActivity;
import com.galnovik.patient.ui.activity.order.activity.VideoOrderDetailsActivity;
import com.galnovik.patient.ui.activity.report.ChatImgListAc;
import com.galnovik.patient.ui.activity.report.ReportInfoActivity;
import com.galnovik.patient.ui.activity.report.TextListActivity;
import com.galnovik.patient.ui.activity.ringup.RingUpCountdownActivity;
import com.galnovik.patient.ui.activity.wallet.RechargeTwoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import stubserver.Store;
import stubserver.StubServer;

/** Video consultations: booking and payment, orders and reports, the waiting room and the doctor's call. */
public class VideoTest extends AppTestBase {

    @Test
    public void bookOnFreeDayAndPay() throws Exception {
        // A free afternoon slot for tomorrow is added to doctor 101, so booking does not depend on
        // today's seed slots.
        String day = freeSlot("591", "15:00:00", "17:00:00");
        login(MOBILE, PASSWORD);
        AppointmentActivity booking = launch(AppointmentActivity.class);
        tapDay(booking, day);
        // Row 3 is the added afternoon slot; rows 1 and 2 hold the other slots, under the calendar
        // in row 0.
        Dialog times = openSlot(booking, 3, "下午15:00-17:00");
        // start 15:10; the end-hour wheel still stops at the slot's last hour
        pick(times, R.id.startmin, "10");
        // Each NumberPickerView wraps a NumberPicker as its first child, and that child's
        // displayed values are the wheel's entries.
        NumberPicker endHours = (NumberPicker) ((NumberPickerView) times.findViewById(R.id.endhour)).getChildAt(0);
        assertEquals("[15, 16, 17]", java.util.Arrays.toString(endHours.getDisplayedValues()));
        // Turning wheels books nothing: the Store still holds only the three seed video orders.
        assertEquals(3, StubServer.store().videoOrders.size());

        // Reopening the slot gives a new dialog with the default times, and those are what the
        // confirm below books.
        times = openSlot(booking, 3, "下午15:00-17:00");
        times.findViewById(R.id.tv_confirm).performClick();
        RechargeTwoActivity pay = awaitNext(RechargeTwoActivity.class);
        assertEquals("¥100.00", text(pay, R.id.tv_money));
        click(pay, R.id.rl_qianbao);
        click(pay, R.id.btnnext);
        awaitNext(RingUpCountdownActivity.class);
        assertEquals("支付成功!", toast());
        Store.VideoOrder o = StubServer.store().videoOrders.get(0);
        // The defaults book 15:00 to 15:10 on the chosen day, for 100.00, with status 1, meaning
        // booked.
        assertEquals(day + " 15:00:00-15:10:00 100.00 1", o.application_time + " " + o.start_time + "-" + o.end_time
                + " " + o.money + " " + o.status);
        // The wallet paid the 100.00 from a balance of 200, leaving 100.00.
        assertEquals("100.00", user().money.toPlainString());
    }

    @Test
    public void bookingAndPaymentRefusals() throws Exception {
        String day = freeSlot("591", "15:00:00", "17:00:00");
        login(MOBILE, PASSWORD);
        AppointmentActivity booking = launch(AppointmentActivity.class);
        tapDay(booking, day);
        // the wheels can be turned to an end before the start: 16 -> :50 -> back to 15 gives 15:50-15:10
        Dialog times = openSlot(booking, 3, "下午15:00-17:00");
        pick(times, R.id.starthour, "16");
        pick(times, R.id.startmin, "50");
        pick(times, R.id.starthour, "15");
        times.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择正常的时间范围", toast());
        // The refusal leaves the time dialog open so the user can pick again.
        assertTrue(times.isShowing());
        times.findViewById(R.id.img_close).performClick();
        // 10:00-10:10 is taken by order 321
        times = openSlot(booking, 1, "上午10:00-10:10");
        times.findViewById(R.id.tv_confirm).performClick();
        waitFor("taken", () -> "该时间段已被预约，请重新选择".equals(toast()));
        // getLatestAlertDialog returning null shows that no alert dialog came up with the refusal.
        assertNull("a plain refusal asks for no new login", ShadowAlertDialog.getLatestAlertDialog());

        // the unpaid order 323 with too little in the wallet; Alipay and WeChat are not installed
        synchronized (StubServer.class) {
            // A balance of 50 is below the order's 100.00, so the wallet payment below has to be
            // refused.
            user().money = new java.math.BigDecimal("50");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeTwoActivity.class)
                .putExtra("id", "323").putExtra("money", "100.00");
        RechargeTwoActivity pay = launch(RechargeTwoActivity.class, intent);
        // The screen's default payment option gives the not-installed toast first, before any
        // option is chosen.
        click(pay, R.id.btnnext);
        assertEquals("请先安装微信", toast());
        click(pay, R.id.rl_alipay);
        click(pay, R.id.btnnext);
        assertEquals("请先安装支付宝", toast());
        click(pay, R.id.rl_qianbao);
        click(pay, R.id.btnnext);
        waitFor("wallet refusal", () -> "余额不足，请先充值".equals(toast()));
        // No screen is started after the refusal.
        assertNull(nextIntent());
        // The order's status stays 0, unpaid.
        assertEquals(0, videoOrder("323").status);
    }

    @Test
    public void videoOrdersDetailAndDelete() throws Exception {
        // Row 2 is 322, the finished order.
        View done = videoOrderRow(2);
        assertEquals("V202402250001 已完成 随诊", text(done, R.id.tv_orderid) + " " + text(done, R.id.tv_state)
                + " " + text(done, R.id.tv_type));
        VideoOrderDetailsActivity detail = openDoneOrder(done);
        // The call time comes from the order's stored duration.
        assertEquals("通话时长09分钟20秒", text(detail, R.id.tv_talktime));

        ListView texts = detail.findViewById(R.id.listView);
        assertEquals(3, texts.getAdapter().getCount());
        // performItemClick takes the row view, the position and the id, so position 2 opens the
        // third text record.
        texts.performItemClick(null, 2, 2);
        TextListActivity textList = next(TextListActivity.class);
        RecyclerView textRows = textList.findViewById(R.id.recyclerView);
        waitFor("texts", () -> textRows.getAdapter().getItemCount() == 2);

        // The images grid has two cells, and tapping the second opens ChatImgListAc with one row.
        RecyclerView images = detail.findViewById(R.id.gridView);
        assertEquals(2, images.getAdapter().getItemCount());
        row(images, 1).performClick();
        ChatImgListAc imageList = next(ChatImgListAc.class);
        RecyclerView imageRows = imageList.findViewById(R.id.recyclerView);
        waitFor("images", () -> imageRows.getAdapter().getItemCount() == 1);

        click(detail, R.id.delorder);
        confirm();
        waitFor("deleted", detail::isFinishing);
        assertEquals("删除成功", toast());
        // Deleting keeps the order in the Store and sets its status to -1.
        assertEquals(-1, videoOrder("322").status);
    }

    @Test
    public void readReportAndRateOnce() throws Exception {
        VideoOrderDetailsActivity detail = openDoneOrder(videoOrderRow(2));
        click(detail, R.id.tv_report);
        // nextIntent takes the report intent, so the same intent can be launched twice to get two
        // report screens.
        Intent reportIntent = nextIntent();
        ReportInfoActivity report = launch(ReportInfoActivity.class, reportIntent);
        waitFor("report", () -> text(report, R.id.proposal).equals("继续当前药物治疗，每日坚持康复训练。"));
        // the same report open a second time, before the rating
        ReportInfoActivity again = launch(ReportInfoActivity.class, reportIntent);
        // Both screens loaded the report before any rating, so each one shows the rating entry.
        waitFor("report again", () -> again.findViewById(R.id.pinjia).getVisibility() == View.VISIBLE);

        rate(report, 4, "讲解很清楚");
        waitFor("rated", report::isFinishing);
        assertEquals("提交成功", toast());
        Store.Report r = StubServer.store().reports.get(0);
        // The server stores the score as "4.0" and evaluate_type as 1.
        assertEquals("1 4.0 讲解很清楚", r.evaluate_type + " " + r.score + " " + r.content);

        rate(again, 2, "再评一次");
        // The second screen's rating is refused, its screen stays open and the stored score does
        // not change.
        waitFor("second rating", () -> "您已经评价过了！".equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals("4.0", StubServer.store().reports.get(0).score);
        click(detail, R.id.tv_report);
        ReportInfoActivity reopened = next(ReportInfoActivity.class);
        waitFor("rated report", () -> text(reopened, R.id.proposal).length() > 0);
        // A report opened after rating hides its rating entry.
        assertEquals(View.GONE, reopened.findViewById(R.id.pinjia).getVisibility());
    }

    @Test
    public void waitForTheCallChatAndCancel() throws Exception {
        // Row 1 is 321, the booked order, and tapping it opens the waiting room.
        videoOrderRow(1).performClick();
        RingUpCountdownActivity waiting = next(RingUpCountdownActivity.class);
        // A booked follow-up counts down as hours, minutes and seconds.
        waitFor("countdown", () -> text(waiting, R.id.tv_time).matches("\\d\\d时\\d\\d分\\d\\d秒"));

        click(waiting, R.id.tv_file);
        Dialog chat = ShadowDialog.getLatestDialog();
        RecyclerView talk = chat.findViewById(R.id.recyclerView);
        // The chat history starts with one seed message.
        waitFor("history", () -> talk.getAdapter().getItemCount() == 1);
        chat.findViewById(R.id.sendmessage).performClick();
        assertEquals("请输入文字", toast());
        ((EditText) chat.findViewById(R.id.edit_content)).setText("医生，我明天准时上线");
        chat.findViewById(R.id.sendmessage).performClick();
        waitFor("sent", () -> talk.getAdapter().getItemCount() == 2);
        assertEquals("医生，我明天准时上线", videoOrder("321").chats.get(1).content);
        // Text is also sent to the doctor as a CMD message whose action starts "cmd:1:"; images
        // use "cmd:2:", as checked below.
        assertEquals("cmd:\"cmd:1:医生，我明天准时上线\"", lastToDoctor().getBody().toString());
        fromDoctor("cmd:1:好的，明天见");
        waitFor("answer", () -> talk.getAdapter().getItemCount() == 3);
        chat.findViewById(R.id.img_back).performClick();

        click(waiting, R.id.tv_img);
        // The pictures popup's first cell starts the picture pick.
        PopupWindow pictures = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView strip = pictures.getContentView().findViewById(R.id.recyclerView);
        row(strip, 0).performClick();
        pickPictures(waiting, 1);
        waitFor("uploaded", () -> "上传成功".equals(toast()));
        // Index 2 is the new image record, after the seed message and the text sent above.
        Store.Chat image = videoOrder("321").chats.get(2);
        assertEquals("2", image.type);
        assertEquals("cmd:\"cmd:2:" + image.image + "\"", lastToDoctor().getBody().toString());
        waitFor("strip", () -> strip.getAdapter().getItemCount() == 2);

        click(waiting, R.id.tv_cancel);
        confirm();
        waitFor("cancelled", waiting::isFinishing);
        assertEquals("提交成功", toast());
        // Cancelling sets status 4 and returns the 100.00 to the wallet: 200 plus 100 gives
        // 300.00.
        assertEquals(4, videoOrder("321").status);
        assertEquals("300.00", user().money.toPlainString());
    }

    @Test
    public void countdownRules() throws Exception {
        login(MOBILE, PASSWORD);
        // an emergency order counts 20 minutes from its last update
        synchronized (StubServer.class) {
            // With a last update five minutes ago, a 20-minute count leaves 15 minutes, so the
            // display shows 14 or 15 minutes depending on the seconds.
            videoOrder("321").type = 2;
            videoOrder("321").updatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() - 5 * 60 * 1000));
        }
        RingUpCountdownActivity emergency = launchWaitingRoom("321");
        waitFor("20 minutes", () -> text(emergency, R.id.tv_time).matches("1[45]分\\d\\d秒"));
        // a follow-up whose time has come
        synchronized (StubServer.class) {
            videoOrder("321").type = 1;
            // Today's date with a 00:00:00 start puts the follow-up's time in the past.
            videoOrder("321").application_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            videoOrder("321").start_time = "00:00:00";
        }
        RingUpCountdownActivity late = launchWaitingRoom("321");
        waitFor("time up", () -> text(late, R.id.tv_time).equals("等待医生发起视频就诊"));
        // only a booked (status 1) order keeps the waiting room open
        RingUpCountdownActivity done = launchWaitingRoom("322");
        waitFor("closed", done::isFinishing);
    }

    @Test
    public void doctorCallsAnswerChatRenewHangUp() throws Exception {
        synchronized (StubServer.class) {
            // With a 10:00 start, ending at 10:03:02 leaves just over 180 s, so the renewal offer
            // comes shortly after the call starts.
            videoOrder("321").end_time = "10:03:02";
        }
        startWithChat();
        // ringIncoming simulates the doctor's call and passes the order id with it.
        EMClient.getInstance().callManager().ringIncoming("doctor101", "321");
        VideoActivity call = awaitNext(VideoActivity.class);
        assertEquals("Ringing", text(call, R.id.tv_state));
        click(call, R.id.img_answer_call);
        // The server sets call_start when the answer reaches it, and the test waits for that.
        waitFor("answered", () -> !videoOrder("321").call_start.isEmpty());
        assertEquals(getString(R.string.In_the_call), text(call, R.id.tv_state));

        click(call, R.id.tv_chat_text);
        Dialog chat = ShadowDialog.getLatestDialog();
        RecyclerView talk = chat.findViewById(R.id.recyclerView);
        waitFor("history", () -> talk.getAdapter().getItemCount() == 1);
        ((EditText) chat.findViewById(R.id.edit_content)).setText("画面有点卡");
        chat.findViewById(R.id.sendmessage).performClick();
        waitFor("sent", () -> talk.getAdapter().getItemCount() == 2);
        assertEquals("画面有点卡", videoOrder("321").chats.get(1).content);
        fromDoctor("cmd:1:我这边正常");
        waitFor("answer", () -> talk.getAdapter().getItemCount() == 3);
        chat.findViewById(R.id.img_back).performClick();

        // 180 s before the end the app offers to renew
        waitFor("renewal offer", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.tv_xufei) != null;
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_xufei).performClick();
        // The renewal request goes to the doctor as the text "3:0", and the doctor's "cmd:3:1"
        // accepts it.
        assertEquals("txt:\"3:0\"", lastToDoctor().getBody().toString());
        fromDoctor("cmd:3:1");
        // dialogText reads the message view of the latest dialog.
        assertEquals("您已经续费成功，视频完成过后需付费。", dialogText(android.R.id.message));
        // Ten more minutes on top of the time left make the countdown start with "12:".
        waitFor("10 more minutes", () -> text(call, R.id.daojishi).startsWith("12:"));

        click(call, R.id.img_hangup_call);
        confirm();
        // the screen ends the call once the server's reply has come, not when the server has it
        waitFor("hanging up", () -> text(call, R.id.tv_state).equals(getString(R.string.hanging_up)));
        // Hanging up stores status 5 and a call duration that is not zero.
        assertEquals(5, videoOrder("321").status);
        assertNotEquals("00分钟00秒", videoOrder("321").useful_date);
        // About 300 ms after the server's reply, the screen finishes while still showing the
        // hanging-up state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(call.isFinishing());
        assertEquals(getString(R.string.hanging_up), text(call, R.id.tv_state));
        // The last message to the doctor is a call summary text.
        assertTrue(lastToDoctor().getBody().toString().startsWith("txt:\"视频通话 00:"));
    }

    @Test
    public void callStateRules() throws Exception {
        startWithChat();
        // a call carries its order id, or no call screen opens
        EMClient.getInstance().callManager().ringIncoming("doctor101", "");
        // settle lets the ignored call's handling finish before the test checks that no screen
        // started.
        settle();
        assertNull(nextIntent());
        // The rejected call is hung up so the next ring starts from a clean state.
        EMClient.getInstance().callManager().remoteHangup();

        // the doctor gives up before the answer
        EMClient.getInstance().callManager().ringIncoming("doctor101", "321");
        VideoActivity missed = awaitNext(VideoActivity.class);
        EMClient.getInstance().callManager().remoteHangup();
        // The missed call's screen closes after a short delay, so the test advances the looper by
        // 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(missed.isFinishing());
        assertEquals(getString(R.string.did_not_answer), toast());
        // The missed call is also reported to the doctor as a text message.
        assertEquals("txt:\"" + getString(R.string.did_not_answer) + "\"", lastToDoctor().getBody().toString());

        // nobody answers for 50 s
        EMClient.getInstance().callManager().ringIncoming("doctor101", "321");
        VideoActivity unanswered = awaitNext(VideoActivity.class);
        // Still open after 49 s and finished after 51 s: the ring times out at 50 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
        assertFalse(unanswered.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(unanswered.isFinishing());

        // answered, then the doctor hangs up: the server is not told
        EMClient.getInstance().callManager().ringIncoming("doctor101", "321");
        VideoActivity answered = awaitNext(VideoActivity.class);
        click(answered, R.id.img_answer_call);
        waitFor("answered", () -> !videoOrder("321").call_start.isEmpty());
        EMClient.getInstance().callManager().remoteHangup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(answered.isFinishing());
        assertEquals(getString(R.string.The_other_is_hang_up), toast());
        // When the doctor hangs up, status 1 stays unchanged because the server gets no request.
        assertEquals(1, videoOrder("321").status);
    }

    // ---- helpers ----

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Adds an open free time slot of doctor 101 tomorrow; returns its date. */
    private static String freeSlot(String id, String start, String end) {
        // The slot is dated tomorrow by adding one day to the current date.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        synchronized (StubServer.class) {
            Store.Slot t = new Store.Slot();
            t.id = id;
            t.date = date;
            t.start_time = start;
            t.end_time = end;
            StubServer.store().doctor("101").freetime.add(t);
        }
        return date;
    }

    /** The app's start to HomeActivity; waits for the chat login HomeActivity does. */
    private static HomeActivity startWithChat() {
        // the phone's default ringtone, played by the call screen
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                .toString()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The ringtone info has to be registered before any call screen plays the default
        // ringtone.
        HomeActivity home = startAtHome().get();
        // HomeActivity logs into chat as patient1, and the call tests need that login before they
        // ring.
        waitFor("chat login", () -> "patient1".equals(EMClient.getInstance().getCurrentUser()));
        return home;
    }

    /** Home -> Mine -> video orders (newest first: 323 unpaid, 321 booked, 322 done); the row at that position. */
    private static View videoOrderRow(int position) {
        HomeActivity home = startWithChat();
        click(home, R.id.tv_home_tab_mine);
        click(home, R.id.ll_frmine_video_order_num);
        AllOrderListActivity orders = next(AllOrderListActivity.class);
        // The video-orders entry opens the list on page 2.
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.ac_orderlist_state_view_pager)).getCurrentItem());
        RecyclerView list = orderList(orders, 2);
        // The three rows are 323, 321 and 322, as the helper's comment lists them.
        waitFor("orders", () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3);
        return row(list, position);
    }

    private static VideoOrderDetailsActivity openDoneOrder(View row) {
        row.performClick();
        VideoOrderDetailsActivity detail = next(VideoOrderDetailsActivity.class);
        // The state text shows the finished label only once the detail has loaded.
        waitFor("detail", () -> text(detail, R.id.tv_order_state).equals("已完成"));
        return detail;
    }

    private static RingUpCountdownActivity launchWaitingRoom(String id) {
        // The waiting room reads the order id from the "tid" extra.
        return launch(RingUpCountdownActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RingUpCountdownActivity.class).putExtra("tid", id));
    }

    /** Taps the cell of that day ("yyyy-MM-dd") on the month page shown. */
    private static void tapDay(AppointmentActivity booking, String date) throws Exception {
        // The date is reformatted without leading zeros in month and day, to match
        // Day.getDate().toString().
        String key = new SimpleDateFormat("yyyy-M-d").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        ViewGroup pager = booking.findViewById(R.id.calendar_view);
        // DayView keeps its Day in a private field, so it is read through reflection.
        Field dayField = DayView.class.getDeclaredField("day");
        dayField.setAccessible(true);
        // the screen asks for today's marks and slots more than once as it opens: all its replies
        // must be in, or a late one replaces the tapped day's slots
        waitFor("marks", () -> Utils.loadMarkData().containsKey(key));
        // settle runs the remaining replies before the cell is tapped.
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            // Only the page whose left edge equals the pager's scroll offset is on screen, so the
            // other pages are skipped.
            if (page.getLeft() != pager.getScrollX()) continue;
            for (int j = 0; j < page.getChildCount(); j++) {
                if (((Day) dayField.get(page.getChildAt(j))).getDate().toString().equals(key)) {
                    // The day's view_bg must be visible before the cell is tapped.
                    assertEquals(View.VISIBLE, page.getChildAt(j).findViewById(R.id.view_bg).getVisibility());
                    page.getChildAt(j).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // A date that has no cell on the shown page fails the test.
        throw new AssertionError("no cell for " + date);
    }

    /** Taps 预约 on the slot row at that list position (the calendar is row 0) and returns the time dialog. */
    private static Dialog openSlot(AppointmentActivity booking, int position, String time) {
        RecyclerView slots = booking.findViewById(R.id.recyclerView);
        // Four rows: the calendar plus the three slot rows.
        waitFor("slots", () -> slots.getAdapter().getItemCount() == 4);
        View row = row(slots, position);
        assertEquals(time, text(row, R.id.tv_time));
        row.findViewById(R.id.btn_bespeak).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Turns a time wheel to that value, as a swipe does (the wheel reports the change). */
    private static void pick(Dialog dialog, int id, String value) throws Exception {
        NumberPickerView view = dialog.findViewById(id);
        NumberPicker wheel = (NumberPicker) view.getChildAt(0);
        String[] values = wheel.getDisplayedValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                // setValueInternal with true reports the change to the wheel's listener, as a
                // swipe does; the public setValue does not.
                Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                turn.setAccessible(true);
                turn.invoke(wheel, i, true);
                return;
            }
        }
        throw new AssertionError(value + " not on the wheel");
    }

    /** Opens the rating popup, taps that many stars, writes the text and submits. */
    private static void rate(ReportInfoActivity report, int stars, String text) {
        click(report, R.id.pinjia);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Waiting 100 ms lets the popup lay out, so the star bar has a width to derive x from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View bar = popup.getContentView().findViewById(R.id.starbar);
        // Aiming at the middle of the chosen star: for 4 stars, x is 3.5/5 of the width.
        float x = bar.getWidth() / 5f * (stars - 0.5f);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        ((EditText) popup.getContentView().findViewById(R.id.content)).setText(text);
        popup.getContentView().findViewById(R.id.tv_sub).performClick();
    }

    /** The doctor's app sends this command to the patient. */
    private static void fromDoctor(String action) {
        // The CMD message is marked as from doctor101 and handed to receiveMessage, and the idle
        // runs the app's message listeners.
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.CMD);
        m.setFrom("doctor101");
        m.addBody(new EMCmdMessageBody(action));
        EMClient.getInstance().chatManager().receiveMessage(m);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EMMessage lastToDoctor() {
        // The last message in the doctor101 conversation is the one the app sent most recently.
        List<EMMessage> all = EMClient.getInstance().chatManager().getConversation("doctor101").getAllMessages();
        return all.get(all.size() - 1);
    }
}
