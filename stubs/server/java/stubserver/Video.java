package stubserver;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local stand-in for the app's backend: video consultations (MedicalOrder): doctors' free time, booking,
 * the chat before and during the call, receive / hang-up, cancel, reports and their rating.
 */
class Video {

    static void register(Map<String, Router.Handler> m) {
        m.put("medicalorder/getwolist", Video::list);
        m.put("medicalorder/getinfo", Video::info);
        m.put("medicalorder/getstatus", r -> J.ok().with("status_txt", order(r).status));
        m.put("medicalorder/gettxtlist", r -> chats(r, "1"));
        m.put("medicalorder/getimglist", r -> chats(r, "2"));
        m.put("medicalorder/sendchatmessage", Video::send);
        m.put("medicalorder/setcancel", Video::cancel);
        m.put("medicalorder/setvideoreceive", Video::receive);
        m.put("medicalorder/setvideohangup", Video::hangUp);
        m.put("medicalorder/setdel", Video::delete);
        m.put("medicalorder/getmedicalreportinfo", Video::report);
        m.put("medicalorder/setevaluate", Video::evaluate);
        m.put("medicalorder/getfreetimeall", Video::freeTimeAll);
        m.put("user/getfreetimeorderlist", Video::freeDays);
        m.put("medicalorder/setadd", Video::add);
        m.put("medicalorder/memberacceptrefund", Video::acceptRefund);
    }

    static Store.VideoOrder order(Req r, String id) {
        Store.User u = r.user();
        if (id.isEmpty()) throw new Refuse("订单id不能为空");
        for (Store.VideoOrder o : r.s.videoOrders) {
            if (o.id.equals(id) && o.uid.equals(u.uid) && o.status != -1) return o;
        }
        throw new Refuse("订单不存在");
    }

    private static Store.VideoOrder order(Req r) {
        return order(r, r.p("id"));
    }

    private static int seconds(String start, String end) {
        return second(end) - second(start);
    }

    /** "8:00", "08:00" or "08:00:00" -> seconds of the day; -1 when it is no time. */
    private static int second(String time) {
        String[] p = time.trim().split(":");
        try {
            return LocalTime.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 0).toSecondOfDay();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The orders holding part of a free time slot (unpaid, booked or done). */
    private static List<Store.VideoOrder> bookings(Store s, Store.Slot t) {
        List<Store.VideoOrder> list = new ArrayList<>();
        for (Store.VideoOrder o : s.videoOrders) {
            if (o.slot_id.equals(t.id) && (o.status == 0 || o.status == 1 || o.status == 5)) list.add(o);
        }
        return list;
    }

    private static boolean full(Store s, Store.Slot t) {
        int booked = 0;
        for (Store.VideoOrder o : bookings(s, t)) booked += seconds(o.start_time, o.end_time);
        return booked >= seconds(t.start_time, t.end_time);
    }

    private static J list(Req r) {
        Store.User u = r.user();
        List<J> rows = new ArrayList<>();
        for (Store.VideoOrder o : r.s.videoOrders) {
            if (!o.uid.equals(u.uid) || o.status == -1) continue;
            rows.add(J.of("id", o.id, "order_number", o.order_number, "money", o.money, "type", o.type,
                    "application_time", o.application_time, "start_time", o.start_time, "end_time", o.end_time,
                    "cancel_status", o.cancel_status, "status", o.status));
        }
        return r.page(rows, 10);
    }

    private static J info(Req r) {
        Store.VideoOrder o = order(r);
        Store.Doctor d = r.s.doctor(o.did);
        List<J> images = new ArrayList<>();
        List<J> mages = new ArrayList<>();
        for (Store.Chat c : o.chats) {
            if (c.type.equals("2")) images.add(J.of("image", c.image));
            else mages.add(chat(r.s, c));
        }
        return J.ok().with("id", o.id).with("status_txt", String.valueOf(o.status)).with("type", String.valueOf(o.type))
                .with("money", o.money).with("refund_money", o.refund_money).with("cancel_status", o.cancel_status)
                .with("medical_report_id", o.medical_report_id).with("remark", o.remark).with("updatetime", o.updatetime)
                .with("useful_date", o.useful_date).with("application_time", o.application_time)
                .with("start_time", o.start_time).with("end_time", o.end_time).with("start", o.call_start)
                .with("total_time", String.valueOf(seconds(o.start_time, o.end_time))).with("current_time", Store.now())
                .with("mobile", d == null ? "" : d.ease_name).with("images", images).with("mages", mages);
    }

    private static J chat(Store s, Store.Chat c) {
        return J.of("content", c.content, "image", c.image, "realname", s.person(c.uid)[0], "type_status", c.type_status);
    }

    private static J chats(Req r, String type) {
        Store.VideoOrder o = order(r);
        List<J> data = new ArrayList<>();
        for (Store.Chat c : o.chats) {
            if (c.type.equals(r.has("type") ? r.p("type") : type)) data.add(chat(r.s, c));
        }
        return J.ok().with("data", data);
    }

    /** GET: a text (type 1, content). POST multipart: images (type 2, image0..), answered with url "a|b". */
    private static J send(Req r) {
        Store.VideoOrder o = order(r);
        if (o.status != 1) throw new Refuse("当前订单不能发送消息");
        if (r.p("type").equals("2")) {
            List<String> paths = r.saveImages();
            if (paths.isEmpty()) throw new Refuse("请选择图片");
            for (String path : paths) {
                Store.Chat c = new Store.Chat();
                c.uid = o.uid;
                c.type = "2";
                c.image = path;
                o.chats.add(c);
            }
            return J.ok("发送成功").with("url", String.join("|", paths)).with("id", o.id);
        }
        if (r.p("content").trim().isEmpty()) throw new Refuse("请输入文字");
        Store.Chat c = new Store.Chat();
        c.uid = o.uid;
        c.content = r.p("content");
        o.chats.add(c);
        return J.ok("发送成功");
    }

    private static void refund(Store s, Store.VideoOrder o, String title) {
        if (o.status == 1) {
            s.trade(s.user(o.uid), title, Store.amount(o.money), 0);
            o.refund_money = o.money;
        }
        o.updatetime = Store.now();
    }

    private static J cancel(Req r) {
        Store.VideoOrder o = order(r);
        if (o.status != 0 && o.status != 1) throw new Refuse("当前订单不能取消");
        refund(r.s, o, "视频问诊退款");
        o.status = 4;
        o.cancel_status = "1";
        return J.ok("订单已取消");
    }

    private static J receive(Req r) {
        Store.VideoOrder o = order(r);
        if (o.status != 1) throw new Refuse("当前订单不能接听");
        o.call_start = Store.now();
        return J.ok("已接听");
    }

    private static J hangUp(Req r) {
        Store.VideoOrder o = order(r);
        if (o.status != 1 || o.call_start.isEmpty()) throw new Refuse("通话尚未接通");
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        long used = Duration.between(LocalDateTime.parse(o.call_start, f), LocalDateTime.now()).getSeconds();
        o.useful_date = String.format("%02d分钟%02d秒", used / 60, used % 60);
        o.status = 5;
        o.updatetime = Store.now();
        return J.ok("通话已结束");
    }

    private static J delete(Req r) {
        Store.VideoOrder o = order(r);
        if (o.status == 1) throw new Refuse("进行中的订单不能删除");
        o.status = -1;
        return J.ok("删除成功");
    }

    private static Store.Report reportOf(Req r, Store.VideoOrder o) {
        for (Store.Report p : r.s.reports) if (p.id.equals(o.medical_report_id)) return p;
        throw new Refuse("没有随诊报告");
    }

    private static J report(Req r) {
        r.user();
        for (Store.Report p : r.s.reports) {
            if (!p.id.equals(r.p("id"))) continue;
            order(r, p.order_id);
            return J.ok().with("time", p.time).with("disease_type", p.disease_type).with("proposal", p.proposal)
                    .with("proposal_other", p.proposal_other).with("visiting_time", p.visiting_time)
                    .with("medical_order_id", p.order_id).with("evaluate_type", p.evaluate_type)
                    .with("curative_effect", p.curative_effect);
        }
        throw new Refuse("没有随诊报告");
    }

    private static J evaluate(Req r) {
        Store.VideoOrder o = order(r, r.p("medical_id"));
        Store.Report p = reportOf(r, o);
        if (p.evaluate_type.equals("1")) throw new Refuse("您已经评价过了！");
        p.evaluate_type = "1";
        p.score = r.p("score");
        p.content = r.p("content");
        return J.ok("评价成功");
    }

    private static J freeTimeAll(Req r) {
        r.user();
        Store.Doctor d = r.s.doctorOrRefuse(r.p("did"));
        String date = normalize(r.p("application"));
        List<J> data = new ArrayList<>();
        for (Store.Slot t : d.freetime) {
            if (!t.date.equals(date)) continue;
            List<J> booked = new ArrayList<>();
            for (Store.VideoOrder o : bookings(r.s, t)) {
                booked.add(J.of("start_time", o.start_time, "end_time", o.end_time, "realname", r.s.person(o.uid)[0]));
            }
            data.add(J.of("id", t.id, "type", booked.isEmpty() ? 1 : 2, "start_time", t.start_time, "end_time", t.end_time,
                    "subscribe_list", booked));
        }
        return J.ok().with("data", data);
    }

    /** "2024-3-5" -> "2024-03-05". */
    private static String normalize(String date) {
        String[] p = date.trim().split("-");
        if (p.length < 3) return date;
        return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** The days of the given date's month that still have an open slot. */
    private static J freeDays(Req r) {
        r.user();
        Store.Doctor d = r.s.doctorOrRefuse(r.p("did"));
        String month = normalize(r.p("time")).substring(0, 7);
        List<J> days = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Store.Slot t : d.freetime) {
            if (!full(r.s, t) && t.date.startsWith(month) && !seen.contains(t.date)) {
                seen.add(t.date);
                days.add(J.of("application_time", t.date));
            }
        }
        return J.ok().with("data", J.of("freetime", days));
    }

    /** Books start_time..end_time inside the doctor's free time slot ftid; the order waits for payment. */
    private static J add(Req r) {
        Store.User u = r.user();
        Store.Doctor d = r.s.doctorOrRefuse(r.p("did"));
        if (d.money.isEmpty()) throw new Refuse("医生未设置价格");
        Store.Slot slot = null;
        for (Store.Slot t : d.freetime) {
            if (t.id.equals(r.p("ftid"))) slot = t;
        }
        if (slot == null) throw new Refuse("请选择医生的空闲时间");
        int start = second(r.p("start_time"));
        int end = second(r.p("end_time"));
        if (start < 0 || end <= start) throw new Refuse("请选择正常的时间范围");
        if (start < second(slot.start_time) || end > second(slot.end_time)) throw new Refuse("所选时间不在医生的空闲时间内");
        for (Store.VideoOrder b : bookings(r.s, slot)) {
            if (start < second(b.end_time) && second(b.start_time) < end) throw new Refuse("该时间段已被预约，请重新选择");
        }
        Store.VideoOrder o = new Store.VideoOrder();
        o.id = r.s.newId();
        o.order_number = Store.orderNo();
        o.uid = u.uid;
        o.did = d.uid;
        o.slot_id = slot.id;
        o.type = r.p("type").equals("1") ? 1 : 2;
        o.application_time = slot.date;
        DateTimeFormatter hms = DateTimeFormatter.ofPattern("HH:mm:ss");
        o.start_time = LocalTime.ofSecondOfDay(start).format(hms);
        o.end_time = LocalTime.ofSecondOfDay(end).format(hms);
        int tens = (end - start + 599) / 600;
        o.money = Store.money(Store.amount(d.money).multiply(new BigDecimal(tens)));
        o.updatetime = Store.now();
        r.s.videoOrders.add(0, o);
        return J.ok("预约成功").with("id", o.id).with("order_number", o.order_number).with("money", o.money);
    }

    private static J acceptRefund(Req r) {
        Store.VideoOrder o = order(r, r.p("order_id"));
        if (o.status != 1) throw new Refuse("当前订单不能退款");
        if (r.p("is_member_accept").equals("1")) {
            refund(r.s, o, "视频问诊退款");
            o.status = 6;
        }
        Store.Doctor d = r.s.doctor(o.did);
        return J.ok().with("doctor_id", o.did).with("doctor_synopsis", d == null ? "" : d.synopsis);
    }
}
