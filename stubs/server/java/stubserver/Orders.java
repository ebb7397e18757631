package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local stand-in for the app's backend: question orders and phone orders
 * (add -> "2" unpaid, pay -> "1" paid, the doctor's answer -> "3", cancel -> "6"; evaluate once; delete).
 */
class Orders {

    static void register(Map<String, Router.Handler> m) {
        for (boolean phone : new boolean[]{false, true}) {
            String p = phone ? "phoneorder/" : "questionorder/";
            m.put(p + "price", r -> price(r, phone));
            m.put(p + "add", r -> add(r, phone));
            m.put(p + "pay", r -> pay(r, phone));
            m.put(p + "cancel", r -> cancel(r, phone));
            m.put(p + "evaluate", r -> evaluate(r, phone));
            m.put(p + "del", r -> delete(r, phone));
            m.put(phone ? "user/phone_list" : "user/question_list", r -> list(r, phone));
            m.put(phone ? "user/phone_detail" : "user/question_detail", r -> detail(r, phone));
        }
    }

    private static List<Store.AskOrder> orders(Store s, boolean phone) {
        return phone ? s.phoneOrders : s.questionOrders;
    }

    private static Store.AskOrder order(Req r, boolean phone, String id) {
        Store.User u = r.user();
        for (Store.AskOrder o : orders(r.s, phone)) {
            if (o.id.equals(id) && o.uid.equals(u.uid) && !o.deleted) return o;
        }
        throw new Refuse("订单不存在");
    }

    private static J price(Req r, boolean phone) {
        r.user();
        Store.Doctor d = r.s.doctorOrRefuse(r.p("did"));
        if (phone) {
            if (d.phone_money.isEmpty()) throw new Refuse("医生未设置价格");
            return J.ok().with("data", J.of("price", d.phone_money));
        }
        if (d.question_open.isEmpty() || d.question_hide.isEmpty()) throw new Refuse("医生未设置价格");
        return J.ok().with("data", J.of("open", d.question_open, "hide", d.question_hide));
    }

    private static J add(Req r, boolean phone) {
        Store.User u = r.user();
        Store.Doctor d = r.s.doctorOrRefuse(r.p("did"));
        if (r.p("question").trim().isEmpty()) throw new Refuse("请输入问题描述");
        Store.AskOrder o = new Store.AskOrder();
        if (!phone) {
            o.type = r.p("type").equals("2") ? "2" : "1";
            o.is_anonym = r.p("is_anonym").equals("1") ? "1" : "2";
        }
        o.money = phone ? d.phone_money : o.type.equals("1") ? d.question_open : d.question_hide;
        if (o.money.isEmpty()) throw new Refuse("医生未设置价格");
        o.id = r.s.newId();
        o.order_no = Store.orderNo();
        o.uid = u.uid;
        o.did = d.uid;
        o.question = r.p("question");
        o.question_time = Store.now();
        o.images = r.saveImages();
        orders(r.s, phone).add(0, o);
        return J.ok("提交成功，请在订单中完成支付");
    }

    /** pay_type 1 wallet, 2 Alipay (order string in data), 3 WeChat (PayReq fields in data). */
    private static J pay(Req r, boolean phone) {
        Store.AskOrder o = order(r, phone, r.p("id"));
        Store.User u = r.s.user(o.uid);
        if (!o.status.equals("2")) throw new Refuse("该订单无需支付");
        switch (r.p("pay_type")) {
            case "1":
                r.s.trade(u, phone ? "电话咨询支付" : "提问支付", Store.amount(o.money), 1);
                o.status = "1";
                return J.ok("支付成功");
            case "2":
                return J.ok().with("data", r.s.thirdPartyPay(phone ? "phone" : "question", o.money, false));
            case "3":
                return J.ok().with("data", r.s.thirdPartyPay(phone ? "phone" : "question", o.money, true));
            default:
                throw new Refuse("请选择支付方式");
        }
    }

    private static J cancel(Req r, boolean phone) {
        Store.AskOrder o = order(r, phone, r.p("order_id"));
        if (r.p("reason").trim().isEmpty()) throw new Refuse("请输入取消原因");
        if (o.status.equals("1")) {
            r.s.trade(r.s.user(o.uid), "订单取消退款", Store.amount(o.money), 0);
        } else if (!o.status.equals("2")) {
            throw new Refuse("当前订单不能取消");
        }
        o.status = "6";
        o.reason = r.p("reason");
        return J.ok("订单已取消");
    }

    private static J evaluate(Req r, boolean phone) {
        Store.AskOrder o = order(r, phone, r.p("id"));
        if (!o.status.equals("3")) throw new Refuse("订单未完成，暂不能评价");
        if (o.is_evaluate.equals("1")) throw new Refuse("您已经评价过了");
        o.is_evaluate = "1";
        o.score = r.p("score");
        o.evaluate_content = r.p("evaluate_content");
        return J.ok("评价成功");
    }

    private static J delete(Req r, boolean phone) {
        Store.AskOrder o = order(r, phone, r.p("order_id"));
        if (o.status.equals("1") || o.status.equals("2")) throw new Refuse("进行中的订单不能删除");
        o.deleted = true;
        return J.ok("删除成功");
    }

    private static J list(Req r, boolean phone) {
        Store.User u = r.user();
        List<J> rows = new ArrayList<>();
        for (Store.AskOrder o : orders(r.s, phone)) {
            if (o.uid.equals(u.uid) && !o.deleted) {
                rows.add(J.of("id", o.id, "order_no", o.order_no, "money", o.money, "question_time", o.question_time,
                        "status", o.status, "type", o.type));
            }
        }
        return r.page(rows, 10);
    }

    private static J detail(Req r, boolean phone) {
        Store.AskOrder o = order(r, phone, r.p("order_id"));
        Store.Doctor d = r.s.doctor(o.did);
        String dName = d == null ? "" : d.realname, dImage = d == null ? "" : d.image;
        J data = J.of("id", o.id, "order_no", o.order_no, "status", o.status, "type", o.type, "is_evaluate", o.is_evaluate,
                "reason", o.reason, "money", o.money, "question_time", o.question_time, "question", o.question,
                "image", Req.paths(o.images, "path"));
        if (phone) {
            data.with("m_image", dImage).with("m_name", dName);
        } else {
            data.with("d_image", dImage).with("d_name", dName).with("answer_time", o.answer_time)
                    .with("m_name", r.s.person(o.uid)[0]).with("answer", o.answer)
                    .with("answer_image", Req.paths(o.answer_image, "path"));
        }
        return J.ok().with("data", data);
    }
}
