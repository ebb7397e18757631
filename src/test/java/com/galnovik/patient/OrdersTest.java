/*
 * Robolectric tests of paid questions and phone consultations, run against the in-memory Store
 * that StubServer answers from. Each test reaches a screen from HomeActivity or launches it
 * directly, waits with waitFor until the server's reply has been applied, and then checks the
 * toast, the views left visible and the Store records the requests changed. The tests change the
 * Store directly only while holding the StubServer class lock. Small helpers open an order list
 * page, tap one of its rows and read back a detail screen's visible buttons, so each test reads as
 * the user's path through the app.
 */
package com.galnovik.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.homeinteraction.SelectPicturesSendActivity;
import com.galnovik.patient.ui.activity.order.activity.AllOrderListActivity;
import com.galnovik.patient.ui.activity.order.activity.AskOrderDetailActivity;
import com.galnovik.patient.ui.activity.order.activity.AskOrderPayActivity;
import com.galnovik.patient.ui.activity.order.activity.PhoneOrderDetailActivity;
import com.galnovik.patient.ui.activity.order.activity.cancle.CancleOrderActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Paid questions and phone consultations: ask, book, the order lists, an order's detail, pay,
 * cancel, rate and delete. Seed orders of user 1: questions 303 paid, 302 unpaid, 301 answered;
 * phone orders 313 paid, 312 finished and rated, 311 unpaid.
 */
public class OrdersTest extends AppTestBase {

    @Test
    public void askQuestion() throws Exception {
        // startAtHome gives a controller for a HomeActivity that is already set up, and get
        // returns the activity itself.
        HomeActivity home = startAtHome().get();
        selectCircle(home, 0);
        // the general circle has no doctor to ask
        assertFalse(home.findViewById(R.id.ll_fr_home_noscoll_ask).isShown());
        // Circle index 1 shows the ask entry, and that entry opens SelectPicturesSendActivity as a
        // question form.
        selectCircle(home, 1);
        click(home, R.id.ll_fr_home_noscoll_ask);
        SelectPicturesSendActivity ask = next(SelectPicturesSendActivity.class);
        // The price labels come from the server's reply, so the test waits for the private option
        // to show its price before tapping it.
        waitFor("price", () -> text(ask, R.id.tv_acselect_pic_quiz_price_two).equals("私问 (30元)"));
        click(ask, R.id.tv_acselect_pic_quiz_price_two);
        // Ticking anonymity here is why the record checked below has is_anonym 1 and not the
        // untouched value 2 that askChecks sees.
        ask.findViewById(R.id.cb_acselect_pic_quiz_anonymous).performClick();
        addPictures(ask, 2);
        type(ask, R.id.et_acselect_pic_contant_input, "晚上总是失眠怎么办？");
        click(ask, R.id.btn_acselect_pic_send);
        // The form finishes only after the submission reply arrives, so the toast and the Store
        // are read after the order exists.
        waitFor("sent", ask::isFinishing);
        assertEquals("提交成功，请在订单中完成支付", toast());
        // Index 0 is read as the newest order, the one this form just sent.
        Store.AskOrder o = StubServer.store().questionOrders.get(0);
        // The expected line reads as the question text, doctor 101, type "2" shown as private,
        // is_anonym 1, money 30, status 2 (unpaid, as in detailStatusRules) and two pictures.
        assertEquals("晚上总是失眠怎么办？ 101 private 1 30 2 2", o.question + " " + o.did + " "
                + (o.type.equals("2") ? "private" : "public") + " " + o.is_anonym + " " + o.money + " " + o.status + " " + o.images.size());
    }

    @Test
    public void bookPhoneConsultation() throws Exception {
        HomeActivity home = startAtHome().get();
        selectCircle(home, 1);
        click(home, R.id.ll_fr_home_noscoll_call);
        SelectPicturesSendActivity call = next(SelectPicturesSendActivity.class);
        // For a phone consultation the price is shown in the send button's text and not in a
        // separate option, so the test waits on that button instead.
        waitFor("price", () -> text(call, R.id.btn_acselect_pic_send).equals("提交  (50元/次)"));
        addPictures(call, 1);
        type(call, R.id.et_acselect_pic_contant_input, "想问问换药后的注意事项");
        click(call, R.id.btn_acselect_pic_send);
        waitFor("sent", call::isFinishing);
        // The expected toast ends in a newline, so the comparison has to include it.
        assertEquals("王建国教授将会在24小时内与您联系，请留意171开头的来电\n", toast());
        Store.AskOrder o = StubServer.store().phoneOrders.get(0);
        // Expected values: doctor 101, money 50, status 2 (unpaid) and the one picture added.
        assertEquals("想问问换药后的注意事项 101 50 2 1", o.question + " " + o.did + " " + o.money + " " + o.status + " " + o.images.size());
    }

    @Test
    public void askChecks() {
        // This test logs in directly and launches each form with an intent, so it never passes
        // through HomeActivity.
        login(MOBILE, PASSWORD);
        // a doctor with no price: the overlay covers the form
        SelectPicturesSendActivity ask = launch(SelectPicturesSendActivity.class, sendIntent(1, "105"));
        waitFor("overlay", () -> ask.findViewById(R.id.rl_load_empty).getVisibility() == View.VISIBLE);
        assertEquals("医生未设置价格,暂时无法提问", text(ask, R.id.tv_load_empty_tips));
        SelectPicturesSendActivity call = launch(SelectPicturesSendActivity.class, sendIntent(2, "103"));
        waitFor("overlay", () -> call.findViewById(R.id.rl_load_empty).getVisibility() == View.VISIBLE);
        assertEquals("医生未设置价格,暂时无法发起电话", text(call, R.id.tv_load_empty_tips));
        // a question needs text; untouched, it is public and signed
        SelectPicturesSendActivity priced = launch(SelectPicturesSendActivity.class, sendIntent(1, "101"));
        waitFor("price", () -> text(priced, R.id.tv_acselect_pic_quiz_price_one).equals("公开 (20元)"));
        click(priced, R.id.btn_acselect_pic_send);
        assertEquals("请输入内容后继续", toast());
        // A refused send creates nothing, so the Store still holds only the three seed questions.
        assertEquals(3, StubServer.store().questionOrders.size());
        type(priced, R.id.et_acselect_pic_contant_input, "复查间隔多久合适？");
        click(priced, R.id.btn_acselect_pic_send);
        waitFor("sent", priced::isFinishing);
        Store.AskOrder o = StubServer.store().questionOrders.get(0);
        // The untouched form gives type "1" (public), is_anonym 2, the public price 20 and no
        // pictures.
        assertEquals("public 2 20 0", (o.type.equals("1") ? "public" : "private") + " " + o.is_anonym + " " + o.money + " " + o.images.size());
    }

    @Test
    public void orderListsWithTabsAndPaging() {
        // Holding the class lock keeps the twelve additions from interleaving with the server's
        // own handling of the same Store.
        synchronized (StubServer.class) {
            // Twelve added orders plus three seeds make fifteen, which the list loads as a page of
            // 10 and then the remaining 5.
            for (int i = 0; i < 12; i++) {
                Store.AskOrder o = new Store.AskOrder();
                // For i = 11 this gives id "9011" and order number "Q900011", which the test
                // expects in the last row, row 14.
                o.id = "90" + i;
                o.order_no = "Q9000" + i;
                o.uid = "1";
                o.did = "101";
                o.money = "20";
                StubServer.store().questionOrders.add(o);
            }
        }
        AllOrderListActivity list = openOrders(R.id.rl_frmine_allorder);
        RecyclerView asks = orderList(list, 0);
        // countRows counts the adapter's data and not the laid-out rows, so the count includes
        // rows that are not drawn yet.
        waitFor("first page", () -> countRows(asks) == 10);
        assertEquals("Q202403050001 已支付 私问 ¥30", rowText(asks, 0));
        // Scrolling to the last row makes the list load its next page, and that raises the count
        // from 10 to 15.
        asks.scrollToPosition(asks.getAdapter().getItemCount() - 1);
        waitFor("second page", () -> countRows(asks) == 15);
        assertEquals("Q900011 待支付 公开 ¥20", rowText(asks, 14));
        // tab also asserts that the ViewPager moved to the tapped page.
        tab(list, 1);
        RecyclerView phones = orderList(list, 1);
        waitFor("phone orders", () -> countRows(phones) == 3);
        // A phone row has no visible type field, so rowText joins only three parts.
        assertEquals("P202403050001 已支付 ¥40", rowText(phones, 0));
        tab(list, 2);
        RecyclerView videos = orderList(list, 2);
        // The video page is only checked for having loaded at least one row.
        waitFor("video orders", () -> countRows(videos) > 0);
    }

    @Test
    public void payFromWallet() {
        // The question-orders entry opens page 0, and row 1 there is seed 302, the unpaid
        // question.
        AllOrderListActivity list = openOrders(R.id.ll_frmine_question_order_num);
        ActivityController<AskOrderDetailActivity> detail = openRow(list, 0, 1, AskOrderDetailActivity.class);
        AskOrderDetailActivity screen = detail.get();
        assertEquals("待支付 ¥25", text(screen, R.id.tv_ask_order_state) + " " + text(screen, R.id.tv_ask_money));
        click(screen, R.id.tv_askorder_detail_pay);
        AskOrderPayActivity pay = next(AskOrderPayActivity.class);
        assertEquals("确认支付25元", text(pay, R.id.btnnext));
        // Alipay (the default) and WeChat are not installed here
        click(pay, R.id.btnnext);
        assertEquals("请先安装支付宝", toast());
        click(pay, R.id.rl_weixin);
        click(pay, R.id.btnnext);
        assertEquals("请先安装微信", toast());
        // the wallet: a short balance is refused with the server's text
        setMoney("10");
        click(pay, R.id.rl_qianbao);
        click(pay, R.id.btnnext);
        // The refusal text comes from the server's reply, so the test waits for that toast instead
        // of reading it at once.
        waitFor("refusal", () -> "余额不足，请先充值".equals(toast()));
        assertFalse(pay.isFinishing());
        setMoney("200");
        click(pay, R.id.btnnext);
        waitFor("paid", pay::isFinishing);
        assertEquals("支付成功", toast());
        // Paying 25 out of 200 leaves 175, and money() prints it with two decimals.
        assertEquals("175.00", money());
        // Pausing and resuming the detail makes it load the order again, and that is how the new
        // status reaches the screen.
        detail.pause().resume();
        waitFor("reloaded", () -> text(screen, R.id.tv_ask_order_state).equals("已支付"));
        // A paid order shows only cancel, which matches the status "1" row of detailStatusRules.
        assertEquals("[cancel]", buttons(screen));
    }

    @Test
    public void cancelWithReason() {
        AllOrderListActivity list = openOrders(R.id.ll_tv_frmine_phone_order_num);
        // The phone-orders entry opens the list on page 1.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.ac_orderlist_state_view_pager)).getCurrentItem());
        // Row 0 of the phone page is seed 313, the paid call.
        ActivityController<PhoneOrderDetailActivity> detail = openRow(list, 1, 0, PhoneOrderDetailActivity.class);
        PhoneOrderDetailActivity screen = detail.get();
        click(screen, R.id.tv_phoneorder_detail_cancle);
        CancleOrderActivity cancel = next(CancleOrderActivity.class);
        RecyclerView causes = cancel.findViewById(R.id.rcv_cancle_cause_list);
        // The cause at position 3 needs typed text: sending it with the input empty is refused
        // with a toast.
        row(causes, 3).findViewById(R.id.cb_cause).performClick();
        click(cancel, R.id.btn_cancle_order_start);
        assertEquals("请输入取消原因", toast());
        type(cancel, R.id.et_input_cancle_cause, "时间不合适");
        click(cancel, R.id.btn_cancle_order_start);
        // confirm accepts the confirmation dialog that the cancel button opens.
        confirm();
        waitFor("cancelled", cancel::isFinishing);
        assertEquals("订单已取消", toast());
        // The refund of the order's 40 goes back to the wallet, and 200 plus 40 gives 240.00.
        assertEquals("240.00", money());
        detail.pause().resume();
        // A cancelled, paid order shows as refunded, and its reason row shows the text that was
        // typed.
        waitFor("reloaded", () -> text(screen, R.id.tv_phone_order_state).equals("已退款"));
        assertEquals("时间不合适", text(screen, R.id.tv_phoneorder_detail_marks));
    }

    @Test
    public void rateFinishedOrder() {
        AllOrderListActivity list = openOrders(R.id.rl_frmine_allorder);
        // Row 2 of the question page is seed 301, the answered question, so the rate button is
        // shown.
        AskOrderDetailActivity screen = openRow(list, 0, 2, AskOrderDetailActivity.class).get();
        click(screen, R.id.tv_askorder_detail_appraise);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.tv_dialog_appraise_subimt);
        // Submitting with no stars chosen is refused before any text is checked.
        submit.performClick();
        assertEquals("请选择您的评分", toast());
        View stars = dialog.findViewById(R.id.rsv_dialogappraise_star);
        // A touch at 70% of the bar's width lands inside the fourth of five stars (3.5 / 5), so
        // the score is stored as 4.
        float x = stars.getWidth() * 0.7f;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        submit.performClick();
        assertEquals("请输入您的意见", toast());
        ((EditText) dialog.findViewById(R.id.et_dialog_appraise)).setText("回答很详细");
        submit.performClick();
        waitFor("rated", () -> !dialog.isShowing());
        assertEquals("评价成功", toast());
        Store.AskOrder o = StubServer.store().questionOrders.get(2);
        // The expected line is is_evaluate 1, score 4 and the comment text.
        assertEquals("1 4 回答很详细", o.is_evaluate + " " + o.score + " " + o.evaluate_content);
        // Once rated, the finished order shows only delete, as in the status "3" with is_evaluate
        // "1" case.
        waitFor("reloaded", () -> buttons(screen).equals("[delete]"));
    }

    @Test
    public void deleteOrder() {
        AllOrderListActivity list = openOrders(R.id.ll_tv_frmine_phone_order_num);
        // Row 1 of the phone page is seed 312, the finished call that is already rated.
        ActivityController<PhoneOrderDetailActivity> detail = openRow(list, 1, 1, PhoneOrderDetailActivity.class);
        PhoneOrderDetailActivity screen = detail.get();
        click(screen, R.id.tv_askorder_detail_delete);
        confirm();
        waitFor("deleted", screen::isFinishing);
        assertEquals("删除成功", toast());
        // back on the list, the row is gone
        giveResult(list, screen);
        RecyclerView phones = orderList(list, 1);
        // Three rows less the deleted one leave two, and the unpaid seed 311 moves up to row 1.
        waitFor("list reloaded", () -> countRows(phones) == 2);
        assertEquals("P202403060001 待支付 ¥50", rowText(phones, 1));
    }

    /** Which buttons (and the reason row) each status shows, on both detail screens. */
    @Test
    public void detailStatusRules() {
        login(MOBILE, PASSWORD);
        // Each row is written into both seed question 303 and seed phone order 313, and then both
        // detail screens are launched fresh.
        String[][] cases = {
                // status, is_evaluate, label, what the detail shows
                {"1", "0", "已支付", "[cancel]"},
                {"2", "0", "待支付", "[pay]"},
                {"3", "0", "已完成", "[delete, rate]"},
                {"3", "1", "已完成", "[delete]"},
                {"4", "0", "已取消", "[delete]"},
                {"5", "0", null, "[delete]"},
                {"6", "0", "已退款", "[delete, reason]"},
        };
        for (String[] c : cases) {
            synchronized (StubServer.class) {
                // Index 0 of each list is taken to be 303 and 313, the ids the intents below open.
                for (Store.AskOrder o : new Store.AskOrder[]{StubServer.store().questionOrders.get(0), StubServer.store().phoneOrders.get(0)}) {
                    o.status = c[0];
                    o.is_evaluate = c[1];
                    // The reason is filled in every time, so whether the reason row shows depends
                    // only on the status.
                    o.reason = "不需要了";
                }
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskOrderDetailActivity.class).putExtra("ORDER_ID_KEY", "303");
            AskOrderDetailActivity ask = launch(AskOrderDetailActivity.class, intent);
            // The money text is filled in only once the detail has loaded, so it marks the reply
            // as applied.
            waitFor("ask " + c[0], () -> text(ask, R.id.tv_ask_money).length() > 0);
            // The message joins status and is_evaluate, so a failure names the row of the table
            // that broke.
            assertEquals("ask " + c[0] + c[1], c[3], buttons(ask));
            // Status "5" has no label in the table, so only its buttons are checked.
            if (c[2] != null) assertEquals(c[2], text(ask, R.id.tv_ask_order_state));
            intent = new Intent(RuntimeEnvironment.getApplication(), PhoneOrderDetailActivity.class).putExtra("ORDER_ID_KEY", "313");
            PhoneOrderDetailActivity phone = launch(PhoneOrderDetailActivity.class, intent);
            waitFor("phone " + c[0], () -> text(phone, R.id.tv_phoneorder_money).length() > 0);
            assertEquals("phone " + c[0] + c[1], c[3], buttons(phone));
            if (c[2] != null) assertEquals(c[2], text(phone, R.id.tv_phone_order_state));
        }
    }

    /** The action buttons and the reason row a detail screen shows. */
    private static String buttons(Activity screen) {
        // Both detail screens share the delete button's id, while the other four ids depend on the
        // screen type.
        boolean ask = screen instanceof AskOrderDetailActivity;
        int[] ids = {R.id.tv_askorder_detail_delete,
                ask ? R.id.tv_askorder_detail_cancle : R.id.tv_phoneorder_detail_cancle,
                ask ? R.id.tv_askorder_detail_pay : R.id.tv_phoneorder_detail_pay,
                ask ? R.id.tv_askorder_detail_appraise : R.id.tv_phoneorder_detail_appraise,
                ask ? R.id.ll_askorder_detail_marks : R.id.ll_phoneorder_detail_marks};
        String[] names = {"delete", "cancel", "pay", "rate", "reason"};
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            // isShown is true only when the view and every one of its ancestors are visible, so a
            // button inside a hidden row counts as hidden.
            if (screen.findViewById(ids[i]).isShown()) shown.add(names[i]);
        }
        // List.toString gives the "[delete, rate]" form that the table's expected values use.
        return shown.toString();
    }

    private static void setMoney(String money) {
        synchronized (StubServer.class) {
            user().money = new BigDecimal(money);
        }
    }

    private static String money() {
        // setScale(2) with no rounding mode throws if rounding would be needed; a balance of 175
        // prints as "175.00".
        return user().money.setScale(2).toPlainString();
    }

    /** Home -> Mine -> the given orders entry. */
    private static AllOrderListActivity openOrders(int entryId) {
        HomeActivity home = startAtHome().get();
        // The Mine tab shows the order entries, so it is tapped before the entry.
        click(home, R.id.tv_home_tab_mine);
        click(home, entryId);
        return next(AllOrderListActivity.class);
    }

    /** Taps a tab title above the order pages. */
    private static void tab(AllOrderListActivity list, int index) {
        // The CommonNavigator is the indicator's first child, and its title container holds one
        // title per page.
        MagicIndicator indicator = list.findViewById(R.id.ac_orderlist_state_magic_indicator);
        ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer().getChildAt(index).performClick();
        // Idling the main looper runs the page change that the tap posted, so the assertion below
        // sees it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, ((ViewPager) list.findViewById(R.id.ac_orderlist_state_view_pager)).getCurrentItem());
    }

    /** Taps a row of an order list page and shows the detail screen it opens. */
    private static <T extends Activity> ActivityController<T> openRow(AllOrderListActivity list, int page, int position, Class<T> cls) {
        RecyclerView rv = orderList(list, page);
        // The page loads its rows from the server, so the test waits until the row at that
        // position exists before tapping it.
        waitFor("rows", () -> countRows(rv) > position);
        row(rv, position).performClick();
        // nextController builds the activity the tap started and hands back its controller, so
        // callers can pause and resume it.
        ActivityController<T> detail = nextController(cls);
        int state = cls == AskOrderDetailActivity.class ? R.id.tv_ask_order_state : R.id.tv_phone_order_state;
        // The state text is empty until the order has loaded, so a non-empty text means the detail
        // is ready.
        waitFor("detail", () -> text(detail.get(), state).length() > 0);
        return detail;
    }

    private static int countRows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The texts of a list row that the user sees. */
    private static String rowText(RecyclerView rv, int position) {
        View item = row(rv, position);
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.tv_orderid, R.id.tv_state, R.id.tv_type, R.id.tv_money}) {
            TextView t = item.findViewById(id);
            // Fields that are not VISIBLE are skipped, and the rest are joined with single spaces,
            // as in "P202403050001 已支付 ¥40".
            if (t.getVisibility() == View.VISIBLE) b.append(b.length() > 0 ? " " : "").append(t.getText());
        }
        return b.toString();
    }

    /** Taps the form's add cell (the last one) and picks that many of the device's pictures. */
    private static void addPictures(Activity sender, int count) throws Exception {
        RecyclerView grid = sender.findViewById(R.id.rcv_acselect_pic_selectedlist);
        // The add cell is the last one in the grid, and it stays there after the pick, so the grid
        // grows to count plus one.
        row(grid, grid.getAdapter().getItemCount() - 1).performClick();
        pickPictures(sender, count);
        assertEquals(count + 1, grid.getAdapter().getItemCount());
    }

    /**
     * The state key chooses between the question form (1) and the phone form (2), and the second
     * extra is the doctor's id.
     */
    private static Intent sendIntent(int stateKey, String did) {
        return new Intent(RuntimeEnvironment.getApplication(), SelectPicturesSendActivity.class)
                .putExtra("START_SELECTPICTAC_STATEKEY", stateKey)
                .putExtra("START_SELECTPICTAC_DID", did);
    }
}
