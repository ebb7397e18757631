package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local stand-in for the app's backend: wallet balance and transactions, payments, recharge (confirmed
 * only when paid, which Alipay/WeChat never do here), withdrawals and withdrawal accounts.
 */
class Wallet {

    static void register(Map<String, Router.Handler> m) {
        m.put("pay/setmedicalorder", Wallet::payVideo);
        m.put("pay/setrechargeorder", Wallet::recharge);
        m.put("user/getaccountbalance", r -> J.ok().with("money", Store.money(r.user().money)));
        m.put("user/transactionrecord", r -> r.page(r.user().trades, 10));
        m.put("user/getmethods", Wallet::methods);
        m.put("public/updmoneymethod", Wallet::updMethod);
        m.put("user/setwithdrawals", Wallet::withdraw);
    }

    static J method(Store.User u, Store.Method m) {
        return J.of("id", m.id, "uid", u.uid, "user_type", "1", "money_type", m.money_type,
                "alipay", m.money_type == 1 ? m.account : "", "wxpay", m.money_type == 2 ? m.account : "",
                "bank_card_num", "", "bank_card_name", "", "bank_card_own", "", "bank_card_phone", "", "account", m.account);
    }

    /** type 1 Alipay (url string), 2 WeChat (url object), 3 wallet. */
    private static J payVideo(Req r) {
        Store.VideoOrder o = Video.order(r, r.p("id"));
        Store.User u = r.s.user(o.uid);
        if (o.status != 0) throw new Refuse("该订单无需支付");
        switch (r.p("type")) {
            case "1":
                return J.ok().with("url", r.s.thirdPartyPay("video", o.money, false));
            case "2":
                return J.ok().with("url", r.s.thirdPartyPay("video", o.money, true));
            case "3":
                r.s.trade(u, "视频问诊支付", Store.amount(o.money), 1);
                o.status = 1;
                o.updatetime = Store.now();
                return J.ok("支付成功");
            default:
                throw new Refuse("请选择支付方式");
        }
    }

    private static J recharge(Req r) {
        r.user();
        String money = Store.money(Store.amount(r.p("money")));
        if (!r.p("type").equals("1") && !r.p("type").equals("2")) throw new Refuse("请选择支付方式");
        return J.ok().with("url", r.s.thirdPartyPay("recharge", money, r.p("type").equals("2")));
    }

    private static J methods(Req r) {
        Store.User u = r.user();
        List<J> data = new ArrayList<>();
        for (Store.Method m : u.methods) data.add(method(u, m));
        return J.ok().with("data", data);
    }

    /** money_type + account saves the account of that type (returns method_id); method_id makes it current. */
    private static J updMethod(Req r) {
        Store.User u = r.user();
        if (r.has("money_type")) {
            int type = r.num("money_type", 0);
            if (type != 1 && type != 2) throw new Refuse("请选择收款方式");
            if (r.p("account").trim().isEmpty()) throw new Refuse("请输入收款账号");
            Store.Method found = null;
            for (Store.Method m : u.methods) if (m.money_type == type) found = m;
            if (found == null) {
                found = new Store.Method();
                found.id = r.s.newId();
                found.money_type = type;
                u.methods.add(found);
            }
            found.account = r.p("account").trim();
            return J.ok("保存成功").with("method_id", found.id);
        }
        Accounts.selectMethod(u, r.p("method_id"));
        return J.ok("设置成功");
    }

    private static J withdraw(Req r) {
        Store.User u = r.user();
        if (r.p("number").trim().isEmpty()) throw new Refuse("请选择提现账号");
        BigDecimal amount = Store.amount(r.p("money"));
        if (amount.compareTo(u.money) > 0) throw new Refuse("提现金额不能大于余额");
        r.s.trade(u, "提现", amount, 1);
        Store.Withdrawal w = new Store.Withdrawal();
        w.type = r.p("type");
        w.number = r.p("number");
        w.money = Store.money(amount);
        r.s.withdrawals.add(w);
        return J.ok("提现申请已提交");
    }
}
