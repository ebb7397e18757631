/*
 * Drives the message centre, private chat, article lists, case-history records and follow-up
 * reports under Robolectric against a stub server, checking both what each screen shows and what
 * the stub's Store holds afterwards. Each test logs in as the seed user, launches a screen, waits
 * for text to appear, taps rows and follows the activity the tap starts. Server state is read or
 * changed under a lock on StubServer.class. The private helpers force a layout, find views by
 * their exact visible text, climb to the enclosing RecyclerView row and look up stored messages or
 * records by id.
 */
package com.galnovik.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovik.patient.patientlibrary.eventbus.MessageInfoEvent;
import com.galnovik.patient.ui.activity.casehistory.AddDiagnosisActivity;
import com.galnovik.patient.ui.activity.casehistory.CaseHistoryActivity;
import com.galnovik.patient.ui.activity.casehistory.UploadCaseHistoryActivity;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.homeinteraction.CircleInfoActivity;
import com.galnovik.patient.ui.activity.homeinteraction.MomentsDetailActivity;
import com.galnovik.patient.ui.activity.instant_message.InstantMessageAc;
import com.galnovik.patient.ui.activity.message.InformationDetailActivity;
import com.galnovik.patient.ui.activity.message.MessageActivity;
import com.galnovik.patient.ui.activity.order.activity.VideoOrderDetailsActivity;
import com.galnovik.patient.ui.activity.report.ChatImgListAc;
import com.galnovik.patient.ui.activity.report.ReportInfoActivity;
import com.galnovik.patient.ui.activity.report.ReportRecordActivity;
import com.galnovik.patient.ui.activity.report.TextListActivity;
import com.galnovik.patient.ui.activity.ringup.RingUpCountdownActivity;
import com.galnovik.patient.ui.information.InformationActivity;
import com.galnovik.patient.ui.information.SearchInformationActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** Messages, chat, articles, case history and reports, on the seed user's own data. */
public class MessagesTest extends AppTestBase {

    /**
     * Covers the read and delete paths of the message list. Opening an unread article message
     * shows its body, sets is_read on stored message 701 and hides the row's unread dot. Tapping
     * the right view of the maintenance-notice row removes message 702 from both the list and the
     * store.
     */
    @Test
    public void systemMessages() {
        login(MOBILE, PASSWORD);
        MessageActivity screen = launch(MessageActivity.class);
        waitFor("messages", () -> shown(screen, "春季康复指南已发布") != null);
        // item() climbs from the matched title to its RecyclerView row, so the type label and
        // unread dot are read from that same message's row.
        View unread = item(shown(screen, "春季康复指南已发布"));
        assertEquals("文章消息", text(unread, R.id.tv_type));
        assertEquals(View.VISIBLE, unread.findViewById(R.id.img_isread).getVisibility());

        unread.findViewById(R.id.content).performClick();
        InformationDetailActivity detail = next(InformationDetailActivity.class);
        waitFor("article", () -> text(detail, R.id.tv_content).equals("春季气温回升，适合逐步增加户外活动量。康复训练要循序渐进，注意保暖。"));
        assertEquals("春季康复指南已发布", text(detail, R.id.tv_msg_title));
        // The read flag is checked in the stub's store as well as on screen, so the mark must have
        // reached the server.
        assertEquals(1, message("701").is_read);
        // isShown is false if the dot or any of its ancestors is hidden, so this passes however
        // the row hides it.
        assertFalse(item(shown(screen, "春季康复指南已发布")).findViewById(R.id.img_isread).isShown());

        item(shown(screen, "系统维护通知")).findViewById(R.id.right).performClick();
        // Deletion completes asynchronously, so the test polls until the title is gone before it
        // checks the store.
        waitFor("deleted", () -> shown(screen, "系统维护通知") == null);
        assertNull(message("702"));
    }

    /**
     * Each seeded message type must start its own screen with the extra that screen reads. Message
     * 706 is added with a type that starts no screen, yet tapping it must still mark it read.
     */
    @Test
    public void messageRoutingByType() {
        // Adds the message under the same StubServer.class lock that every other store access in
        // this class takes.
        synchronized (StubServer.class) {
            Store.Message m = new Store.Message();
            m.id = "706";
            m.uid = "1";
            m.title = "医生回复了您的问题";
            m.type = 4;
            m.addtime = "2024-03-06 08:00:00";
            StubServer.store().messages.add(m);
        }
        login(MOBILE, PASSWORD);
        MessageActivity screen = launch(MessageActivity.class);
        waitFor("messages", () -> shown(screen, "医生回复了您的问题") != null);

        // open() taps the row, asserts the class of the started activity, and only then are the
        // extras read.
        assertEquals("401", open(screen, "春季康复指南已发布", InformationDetailActivity.class).getStringExtra("tid"));
        assertEquals("403", open(screen, "系统维护通知", InformationDetailActivity.class).getStringExtra("tid"));
        assertEquals("202", open(screen, "有人评论了您的动态", MomentsDetailActivity.class)
                .getStringExtra("START_MOMENTS_DETAIL_IDKEY"));
        // A report message carries two ids, bid and bids, and both are checked.
        Intent report = open(screen, "随诊报告已生成", ReportInfoActivity.class);
        assertEquals("331", report.getStringExtra("bid"));
        assertEquals("322", report.getStringExtra("bids"));
        // A video message asks for its order's status: booked waits in the countdown, else the order.
        assertEquals("321", open(screen, "您的视频问诊即将开始", RingUpCountdownActivity.class).getStringExtra("tid"));
        // Changing only the order's status makes the same message lead to the order details
        // instead of the countdown.
        synchronized (StubServer.class) {
            videoOrder("321").status = 5;
        }
        assertEquals("321", open(screen, "您的视频问诊即将开始", VideoOrderDetailsActivity.class).getStringExtra("tid"));

        item(shown(screen, "医生回复了您的问题")).findViewById(R.id.content).performClick();
        // settle() lets the click's handling finish before nextIntent() is checked, so a late
        // startActivity would still be caught.
        settle();
        assertNull(nextIntent());
        assertEquals(1, message("706").is_read);
    }

    /**
     * From the home page's circle, tapping member 钱小红 and confirming a dialog opens the chat. The
     * sent text must appear on screen and be stored in the conversation with patient2. An incoming
     * reply must appear and post exactly one MessageInfoEvent.
     */
    @Test
    public void privateChat() {
        HomeActivity home = startAtHome().get();
        waitFor("general circle", () -> "综合圈".equals(text(home, R.id.tv_fr_homepage_doctorname)));
        click(home, R.id.iv_fr_homepage_doctorname);
        CircleInfoActivity circle = next(CircleInfoActivity.class);
        waitFor("members", () -> shown(circle, "钱小红") != null);
        item(shown(circle, "钱小红")).performClick();
        // Idles the main looper so the dialog opened by the row tap exists before confirm() is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        confirm();

        InstantMessageAc chat = next(InstantMessageAc.class);
        // Waits until the chat client reports patient1 as its current user, so the message below
        // is sent while logged in.
        waitFor("chat login", () -> "patient1".equals(EMClient.getInstance().getCurrentUser()));
        find(chat.getWindow().getDecorView(), EditText.class).setText("你好，最近怎么样？");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        assertNotNull(shown(chat, "你好，最近怎么样？"));
        // get(0) reads the first message of the conversation, so the conversation is expected to
        // start empty.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("patient2").getAllMessages().get(0);
        assertEquals("patient1", sent.getFrom());

        // The event collector is registered only after the send, so the count below reflects the
        // received reply alone.
        Events events = new Events();
        EventBus.getDefault().register(events);
        // createTxtSendMessage builds a message addressed to patient1, and setFrom marks it as
        // coming from patient2 before receiveMessage delivers it as incoming.
        EMMessage reply = EMMessage.createTxtSendMessage("挺好的，谢谢！", "patient1");
        reply.setFrom("patient2");
        EMClient.getInstance().chatManager().receiveMessage(reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(chat, "挺好的，谢谢！"));
        assertEquals(1, events.got.size());
    }

    /**
     * The information screen opens on notices with the search icon hidden, and switches to
     * articles on tv_article. Search refuses an empty keyword with a toast, otherwise lists only
     * matching titles, and a result opens the article detail.
     */
    @Test
    public void articlesAndNotices() {
        login(MOBILE, PASSWORD);
        InformationActivity info = launch(InformationActivity.class);
        waitFor("notices", () -> shown(info, "系统维护通知") != null);
        // Matches exact text, so this asserts that the article titled 春季康复指南 is absent from the
        // notice tab. It cannot be confused with the longer message title.
        assertNull(shown(info, "春季康复指南"));
        assertFalse(info.findViewById(R.id.img_search).isShown());

        click(info, R.id.tv_article);
        waitFor("articles", () -> shown(info, "如何正确测量血压") != null);
        assertEquals("2024-02-20", text(item(shown(info, "如何正确测量血压")), R.id.tv_date));
        assertNull(shown(info, "系统维护通知"));
        click(info, R.id.img_search);
        SearchInformationActivity search = next(SearchInformationActivity.class);
        EditText keyword = search.findViewById(R.id.search_edit);
        // Fires the keyboard's search action on the still-empty field, which must only toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索信息", toast());
        keyword.setText("血压");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search result", () -> shown(search, "如何正确测量血压") != null);
        assertNull(shown(search, "春季康复指南"));

        item(shown(search, "如何正确测量血压")).performClick();
        InformationDetailActivity detail = next(InformationDetailActivity.class);
        waitFor("article", () -> text(detail, R.id.tv_msg_title).equals("如何正确测量血压"));
        assertEquals("测量前静坐5分钟，袖带与心脏保持同一水平，连续测量两次取平均值。", text(detail, R.id.tv_content));
    }

    /**
     * Creates a record with one uploaded picture in each of its four parts. It then edits seeded
     * record 341: removes its only diagnosis picture, returns the lab sheet unchanged and adds a
     * discharge picture. Finally it checks every stored list.
     */
    @Test
    public void caseHistory() throws Exception {
        login(MOBILE, PASSWORD);
        CaseHistoryActivity history = launch(CaseHistoryActivity.class);
        waitFor("records", () -> shown(history, "2024-02-15门诊病历") != null);

        // A new record with a picture in each of its four parts.
        click(history, R.id.img_tool_right);
        UploadCaseHistoryActivity upload = next(UploadCaseHistoryActivity.class);
        // Each row opens AddDiagnosisActivity. The left toolbar button ends that screen, and
        // giveResult hands its result to the upload screen before the next row is opened.
        for (int part : new int[]{R.id.rl_diagnosis, R.id.rl_test, R.id.rl_record, R.id.rl_summary}) {
            click(upload, part);
            AddDiagnosisActivity add = next(AddDiagnosisActivity.class);
            pickPicture(add);
            click(add, R.id.img_tool_left);
            giveResult(upload, add);
        }
        click(upload, R.id.tv_tool_right);
        waitFor("submitted", () -> "提交成功".equals(toast()));
        // Reads the record at index 0 of the store's list as the newly submitted one.
        Store.Record added = StubServer.store().records.get(0);
        // Only the list sizes are compared, so this check does not depend on which row fills which
        // field.
        for (List<String> part : Arrays.asList(added.diagnosis, added.course, added.checklist, added.discharge)) {
            assertEquals(1, part.size());
        }

        // Edit the seeded record: delete its diagnosis picture and add a discharge summary.
        waitFor("list reloaded", () -> shown(history, "2024-02-15门诊病历") != null);
        item(shown(history, "2024-02-15门诊病历")).performClick();
        UploadCaseHistoryActivity edit = next(UploadCaseHistoryActivity.class);
        // settle() lets the record's details load, so each part screen opens with the stored
        // pictures.
        settle();
        click(edit, R.id.rl_diagnosis);
        AddDiagnosisActivity diagnosis = next(AddDiagnosisActivity.class);
        GridView grid = diagnosis.findViewById(R.id.gridView);
        // GridView children exist only after measure and layout, so layout() must run before
        // getChildAt is used.
        layout(diagnosis);
        // The two cells are the stored picture and the add cell.
        assertEquals(2, grid.getAdapter().getCount());
        // The add cell sits at position 0, which pickPicture taps to add a picture, so child 1 is
        // the stored picture to delete.
        grid.getChildAt(1).findViewById(R.id.img_close).performClick();
        waitFor("picture deleted", () -> "删除成功!".equals(toast()));
        click(diagnosis, R.id.img_tool_left);
        giveResult(edit, diagnosis);
        // The lab-sheet row shows the record's lab sheet, and hands it back to the same part.
        click(edit, R.id.rl_test);
        AddDiagnosisActivity labSheet = next(AddDiagnosisActivity.class);
        layout(labSheet);
        // The lab sheet holds its one stored picture plus the add cell. Returning it untouched is
        // what keeps checklist at [352] below.
        assertEquals(2, ((GridView) labSheet.findViewById(R.id.gridView)).getAdapter().getCount());
        click(labSheet, R.id.img_tool_left);
        giveResult(edit, labSheet);
        click(edit, R.id.rl_summary);
        AddDiagnosisActivity summary = next(AddDiagnosisActivity.class);
        pickPicture(summary);
        click(summary, R.id.img_tool_left);
        giveResult(edit, summary);
        click(edit, R.id.tv_tool_right);
        waitFor("updated", () -> "提交成功".equals(toast()));
        // Expected end state: diagnosis emptied by the delete, checklist kept, course never given
        // a picture, discharge holding one new picture, and image 351 gone from recordImages as
        // well.
        Store.Record seeded = record("341");
        assertEquals(Collections.emptyList(), seeded.diagnosis);
        assertEquals(Collections.singletonList("352"), seeded.checklist);
        assertEquals(Collections.emptyList(), seeded.course);
        assertEquals(1, seeded.discharge.size());
        assertFalse(StubServer.store().recordImages.stream().anyMatch(i -> i.id.equals("351")));
    }

    /**
     * With statustxt set to "2", the record opens read-only and the submit is refused with 不可编辑,
     * leaving diagnosis as [351]. After the record is removed from the store, its row, still
     * listed, opens an edit screen that closes itself with the server's 病历不存在 message.
     */
    @Test
    public void recordThatMayNotBeEditedIsRefused() {
        synchronized (StubServer.class) {
            record("341").statustxt = "2";
        }
        login(MOBILE, PASSWORD);
        CaseHistoryActivity history = launch(CaseHistoryActivity.class);
        waitFor("records", () -> shown(history, "2024-02-15门诊病历") != null);
        item(shown(history, "2024-02-15门诊病历")).performClick();
        UploadCaseHistoryActivity edit = next(UploadCaseHistoryActivity.class);
        settle();
        click(edit, R.id.rl_diagnosis);
        AddDiagnosisActivity diagnosis = next(AddDiagnosisActivity.class);
        layout(diagnosis);
        GridView grid = diagnosis.findViewById(R.id.gridView);
        // Only the picture, without the add cell and without its delete mark.
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(grid.getChildAt(0).findViewById(R.id.img_close).isShown());
        click(diagnosis, R.id.img_tool_left);
        giveResult(edit, diagnosis);
        click(edit, R.id.tv_tool_right);
        assertEquals("不可编辑", toast());
        assertEquals(Collections.singletonList("351"), record("341").diagnosis);

        // A record that no longer loads closes with the server's message, so nothing is sent.
        synchronized (StubServer.class) {
            // The history list is not reloaded, so the now-missing record's row is still there to
            // tap.
            StubServer.store().records.remove(record("341"));
        }
        item(shown(history, "2024-02-15门诊病历")).performClick();
        UploadCaseHistoryActivity gone = next(UploadCaseHistoryActivity.class);
        // Polls isFinishing until the edit screen closes itself after the failed load.
        waitFor("closed", gone::isFinishing);
        assertEquals("病历不存在", toast());
    }

    /**
     * Opens the follow-up report row whose title is built from order 322's application_time plus
     * 随诊报告. It checks the chat texts and the picture grid, which picture cell and which text row
     * open the full lists for order 322, and the report's proposal text.
     */
    @Test
    public void reportRecord() {
        login(MOBILE, PASSWORD);
        CaseHistoryActivity history = launch(CaseHistoryActivity.class);
        String title = videoOrder("322").application_time + "随诊报告";
        waitFor("records", () -> shown(history, title) != null);
        item(shown(history, title)).performClick();
        ReportRecordActivity record = next(ReportRecordActivity.class);
        waitFor("chat texts", () -> shown(record, "很好，继续坚持训练。") != null);
        assertNotNull(shown(record, "最近走路比以前稳了。"));
        AdapterView<?> texts = record.findViewById(R.id.listView);
        GridView images = record.findViewById(R.id.gridView);
        // One picture, then the cell that opens all pictures.
        assertEquals(2, images.getAdapter().getCount());

        // Position 1 is the cell after the single picture, and it opens the full picture list.
        images.performItemClick(null, 1, 1);
        assertEquals("322", next(ChatImgListAc.class).getIntent().getStringExtra("tid"));
        // The last row of the text list opens the full text list with the same order id.
        texts.performItemClick(null, texts.getCount() - 1, 0);
        assertEquals("322", next(TextListActivity.class).getIntent().getStringExtra("tid"));
        click(record, R.id.tv_report);
        ReportInfoActivity report = next(ReportInfoActivity.class);
        waitFor("report", () -> text(report, R.id.proposal).equals("继续当前药物治疗，每日坚持康复训练。"));

        // An order without a report has none to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportRecordActivity.class).putExtra("tid", "321");
        ReportRecordActivity booked = launch(ReportRecordActivity.class, intent);
        waitFor("chat text", () -> shown(booked, "医生您好，我想问一下复查的事。") != null);
        click(booked, R.id.tv_report);
        assertEquals("没有随诊报告", toast());
        assertNull(nextIntent());
    }

    /** Catches the refresh events the app posts. */
    public static class Events {
        final List<MessageInfoEvent> got = new ArrayList<>();

        @Subscribe
        public void on(MessageInfoEvent event) {
            got.add(event);
        }
    }

    /**
     * Returns the stored message with this id, or null once it has been deleted, reading under the
     * same lock as the writes.
     */
    private static Store.Message message(String id) {
        synchronized (StubServer.class) {
            return StubServer.store().messages.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null);
        }
    }

    /**
     * Same lookup for case records: null after removal, as recordThatMayNotBeEditedIsRefused
     * relies on.
     */
    private static Store.Record record(String id) {
        synchronized (StubServer.class) {
            return StubServer.store().records.stream().filter(r -> r.id.equals(id)).findFirst().orElse(null);
        }
    }

    /** Taps a message and returns the screen it leads to. */
    private static Intent open(MessageActivity screen, String title, Class<?> target) {
        item(shown(screen, title)).findViewById(R.id.content).performClick();
        // Waits for the tap's asynchronous handling to start an activity, then consumes that
        // intent, so the next open() call sees only its own screen.
        waitFor(title + " opens", () -> peekNext() != null);
        Intent opened = nextIntent();
        assertEquals(target.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Picks a picture of the device in the picker and waits for its upload. */
    private static void pickPicture(AddDiagnosisActivity add) throws Exception {
        GridView grid = add.findViewById(R.id.gridView);
        // The cell count is taken before the tap; one more cell afterwards means the upload has
        // finished. Item 0 is the add cell.
        int count = grid.getAdapter().getCount();
        grid.performItemClick(null, 0, 0);
        // Supplies one device picture to the picker that the tap opened.
        pickPictures(add, 1);
        waitFor("upload", () -> grid.getAdapter().getCount() == count + 1);
    }

    /**
     * Measures and lays out the window at exactly 1080 by 1920 pixels, so lists create their row
     * views and isShown reflects real visibility.
     */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The text view on screen showing exactly this text, or null. */
    private static TextView shown(Activity activity, String text) {
        // Lays out again on every call, because rows appear or change after data arrives.
        layout(activity);
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that returns the first shown TextView whose whole text equals the
     * argument. Partial text does not match: 春季康复指南 does not match 春季康复指南已发布.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding this view. */
    private static View item(View view) {
        // Climbs parents until the direct parent is a RecyclerView, so callers must pass a view
        // that sits inside a list row.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
