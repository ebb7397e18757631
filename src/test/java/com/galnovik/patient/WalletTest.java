/*
 * Robolectric tests that walk the app from the home screen to the wallet and check its balance,
 * recharge, paged history, withdrawal and withdrawal-account flows against the in-process stub
 * server. The private helpers open the wallet, open the withdraw screen and tap pay-type popup
 * rows, so each test starts from the same path. Tests seed or clear the stub store's user data
 * before opening screens and then check the store and the user's balance after each action. The
 * seeded balance is 200.00, and each test relies on that starting value.
 */
package com.galnovik.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.personal.ModifyPaymentActivity;
import com.galnovik.patient.ui.activity.personal.PayMentListActivity;
import com.galnovik.patient.ui.activity.wallet.DetailedActivity;
import com.galnovik.patient.ui.activity.wallet.RechargeActivity;
import com.galnovik.patient.ui.activity.wallet.WalletActivity;
import com.galnovik.patient.ui.activity.wallet.WithdrawActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Mine -> My wallet: balance, recharge, history, withdraw, withdrawal account. */
public class WalletTest extends AppTestBase {

    /** Logs in and follows the app from its start to the wallet screen. */
    private static WalletActivity openWallet() {
        HomeActivity home = startAtHome().get();
        click(home, R.id.tv_home_tab_mine);
        click(home, R.id.rl_frmine_mywallet);
        WalletActivity wallet = next(WalletActivity.class);
        // The balance text starts with ¥ only once the wallet data has been shown, so returning
        // earlier would let callers read a placeholder.
        waitFor("balance", () -> text(wallet, R.id.tv_balance).startsWith("¥"));
        return wallet;
    }

    /** Taps a row of the pay-type popup (choose_pay) the screen has open. */
    private static void choose(int rowId) {
        // The pay-type popup is not reachable from the activity's view tree, so the row is found
        // through the application's most recent popup window; settle() then lets the click's
        // effects run.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rowId).performClick();
        settle();
    }

    private static ActivityController<WithdrawActivity> openWithdraw(WalletActivity wallet) {
        click(wallet, R.id.btn_withdrawals);
        ActivityController<WithdrawActivity> withdraw = nextController(WithdrawActivity.class);
        // the layout shows 请选择 until the stored account has come
        waitFor("account prefill", () -> !text(withdraw.get(), R.id.tv_type).equals("请选择"));
        return withdraw;
    }

    /** On the withdraw screen: picks WeChat, which has no account yet, and follows the dialog. */
    private static ModifyPaymentActivity wechatAccountDialog(WithdrawActivity withdraw) {
        click(withdraw, R.id.ll_type);
        choose(R.id.lin_weixin);
        waitFor("no-account dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("当前未设置微信账号，是否前往设置？", dialogText(android.R.id.message));
        // Confirming the dialog leads to ModifyPaymentActivity, and the platform label shows the
        // chosen type carried across.
        confirm();
        settle();
        ModifyPaymentActivity modify = next(ModifyPaymentActivity.class);
        assertEquals("微信", text(modify, R.id.tv_platform));
        return modify;
    }

    @Test
    public void showsBalance() {
        WalletActivity wallet = openWallet();
        // The stub user starts with 200.00, which the later withdraw and recharge checks also
        // count from.
        assertEquals("¥200.00", text(wallet, R.id.tv_balance));
    }

    @Test
    public void rechargeWithoutConfirmedPaymentLeavesBalance() {
        WalletActivity wallet = openWallet();
        click(wallet, R.id.btn_recharge);
        RechargeActivity recharge = next(RechargeActivity.class);
        type(recharge, R.id.cash_edit, "100");
        // Neither payment app is on this device.
        click(recharge, R.id.btnnext);
        assertEquals("请先安装支付宝", toast());
        click(recharge, R.id.choosetext);
        choose(R.id.lin_weixin);
        assertEquals("微信", text(recharge, R.id.choosetext));
        click(recharge, R.id.btnnext);
        assertEquals("请先安装微信", toast());
        // Neither refusal reaches the server: the store has no payment record yet.
        assertTrue(StubServer.store().payments.isEmpty());

        // An app answering alipays:// is present, but no payment is ever confirmed.
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "Pay";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(alipay, info);
        click(recharge, R.id.choosetext);
        choose(R.id.lin_ali);
        click(recharge, R.id.btnnext);
        // The result dialog is found by its hint view, not its type, since other dialogs may be
        // the latest one.
        waitFor("pay result", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_result_dialog_hint) != null);
        assertEquals("支付失败", dialogText(R.id.pay_result_dialog_hint));
        Store.Payment payment = StubServer.store().payments.get(0);
        assertEquals("recharge 100.00 alipay", payment.kind + " " + payment.money + " " + payment.pay_type);
        // The payment was recorded as a 100.00 Alipay recharge, but nothing confirmed it, so the
        // balance stays at 200.00 and the screen stays open.
        assertEquals("200.00", user().money.setScale(2).toPlainString());
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void rechargeRefusesEmptyAndZeroAmount() {
        WalletActivity wallet = openWallet();
        click(wallet, R.id.btn_recharge);
        RechargeActivity recharge = next(RechargeActivity.class);
        click(recharge, R.id.btnnext);
        assertEquals("请输入充值金额", toast());
        type(recharge, R.id.cash_edit, "0");
        click(recharge, R.id.btnnext);
        assertEquals("充值金额不能为0", toast());
        // Amounts are whole numbers: the key for a decimal point types nothing.
        EditText cash = recharge.findViewById(R.id.cash_edit);
        // The field is cleared and focused so the typed keys go to it, not the earlier "0".
        cash.setText("");
        cash.requestFocus();
        // Each key is sent as a down and an up event. 1, period and 5 give "15" because the period
        // is dropped.
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            cash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            cash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("15", cash.getText().toString());
    }

    @Test
    public void historyPages() {
        // The twelve trades go into the store under the StubServer class lock before the wallet is
        // opened, so the first history request already includes them.
        synchronized (StubServer.class) {
            for (int i = 1; i <= 12; i++) {
                Store.Trade t = new Store.Trade();
                t.title = "余额充值" + i;
                t.addtime = "2024-04-01 10:00:00";
                t.money = i + ".00";
                // Inserting at index 0 for i = 1..12 leaves trade 12 first, which is why row 0
                // reads +12.00.
                user().trades.add(0, t);
            }
        }
        WalletActivity wallet = openWallet();
        click(wallet, R.id.tv_tool_right);
        DetailedActivity detailed = next(DetailedActivity.class);
        RecyclerView list = detailed.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // A first page of 10 rows and a total of 15 mean the store held three trades before these
        // twelve.
        waitFor("first page", () -> adapter.getData().size() == 10);
        assertEquals("+12.00", text(row(list, 0), R.id.tv_money));
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("second page", () -> adapter.getData().size() == 15);
        // A second scroll to the end must not load more, so after settle() the count stays at 15.
        list.scrollToPosition(adapter.getItemCount() - 1);
        settle();
        assertEquals(15, adapter.getData().size());
        // Row 12 is the first of the three trades already in the store, shown as an expense of
        // 100.00.
        assertEquals("-100.00", text(row(list, 12), R.id.tv_money));
    }

    @Test
    public void withdrawToChosenAccount() {
        WalletActivity wallet = openWallet();
        ActivityController<WithdrawActivity> screen = openWithdraw(wallet);
        WithdrawActivity withdraw = screen.get();
        assertEquals("支付宝", text(withdraw, R.id.tv_type));
        type(withdraw, R.id.et_money, "50");
        click(withdraw, R.id.btn_next);
        waitFor("success dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("申请提现成功，系统会尽快处理", dialogText(android.R.id.message));
        confirm();
        settle();
        assertTrue(withdraw.isFinishing());
        Store.Withdrawal w = StubServer.store().withdrawals.get(0);
        // Type 1 is the Alipay account prefilled from the store. Withdrawing 50.00 from 200.00
        // leaves 150.00.
        assertEquals("1 zhaoxm@example.com 50.00", w.type + " " + w.number + " " + w.money);
        assertEquals("150.00", user().money.setScale(2).toPlainString());

        // WeChat has no account yet: the dialog leads to setting one, then the withdrawal goes there.
        screen = openWithdraw(wallet);
        withdraw = screen.get();
        ModifyPaymentActivity modify = wechatAccountDialog(withdraw);
        type(modify, R.id.et_wechat, "wx_zhao");
        click(modify, R.id.tv_tool_right);
        waitFor("account saved", modify::isFinishing);
        assertEquals("修改成功", toast());
        // Pausing and resuming the withdraw screen is what makes it show the newly saved WeChat
        // account as the chosen type.
        screen.pause().resume();
        // `withdraw` is reassigned above, so the lambda needs this effectively final copy.
        WithdrawActivity w2 = withdraw;
        waitFor("wechat chosen", () -> text(w2, R.id.tv_type).equals("微信"));
        type(withdraw, R.id.et_money, "30");
        click(withdraw, R.id.btn_next);
        waitFor("second withdrawal", () -> StubServer.store().withdrawals.size() == 2);
        w = StubServer.store().withdrawals.get(1);
        // The second withdrawal is stored with type 2 and the new WeChat account.
        assertEquals("2 wx_zhao 30.00", w.type + " " + w.number + " " + w.money);
    }

    @Test
    public void withdrawRefusals() {
        WalletActivity wallet = openWallet();
        WithdrawActivity withdraw = openWithdraw(wallet).get();
        // 200.01 is one cent above the 200.00 balance, so the server refuses it. The balance and
        // the withdrawal list are left unchanged.
        type(withdraw, R.id.et_money, "200.01");
        click(withdraw, R.id.btn_next);
        waitFor("refusal", () -> "提现金额不能大于余额".equals(toast()));
        assertEquals("200.00", user().money.setScale(2).toPlainString());
        assertTrue(StubServer.store().withdrawals.isEmpty());

        synchronized (StubServer.class) {
            // Clearing both the methods and the chosen method id leaves no account to prefill, so
            // the screen shows its select-account text.
            user().methods.clear();
            user().method_id = "";
        }
        withdraw = openWithdraw(wallet).get();
        assertEquals("点击选择账号", text(withdraw, R.id.tv_type));
        click(withdraw, R.id.btn_next);
        // With no account chosen, the tap is refused by a toast before any withdrawal is sent.
        assertEquals("请选择提现账号", toast());
    }

    @Test
    public void setWithdrawalAccount() {
        WalletActivity wallet = openWallet();
        ModifyPaymentActivity modify = wechatAccountDialog(openWithdraw(wallet).get());
        click(modify, R.id.tv_tool_right);
        // Saving with an empty account field is refused.
        assertEquals("请输入您要修改的账号", toast());

        click(modify, R.id.rl_select);
        PayMentListActivity list = next(PayMentListActivity.class);
        // Row 1 of the payment list is Alipay, as the name check confirms.
        View alipayRow = row(list.findViewById(R.id.recyclerView), 1);
        assertEquals("支付宝", text(alipayRow, R.id.tv_name));
        alipayRow.performClick();
        click(list, R.id.tv_tool_right);
        // Delivers the list screen's result to the modify screen, which then switches its platform
        // to Alipay and prefills the stored account.
        giveResult(modify, list);
        assertEquals("支付宝", text(modify, R.id.tv_platform));
        waitFor("alipay prefill", () -> text(modify, R.id.et_wechat).equals("zhaoxm@example.com"));
        type(modify, R.id.et_wechat, "zhao@example.org");
        click(modify, R.id.tv_tool_right);
        waitFor("account saved", modify::isFinishing);
        assertEquals("修改成功", toast());
        // Saving replaces the Alipay account in place: the user still has exactly one method, now
        // holding the new address.
        assertEquals(1, user().methods.size());
        assertEquals("zhao@example.org", user().methods.get(0).account);
    }
}
