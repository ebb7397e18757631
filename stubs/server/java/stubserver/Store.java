package stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local stand-in for the app's backend: its whole state, in memory, loaded from stubserver/seed.json.
 * Tests read and change these public collections and fields directly (under StubServer.class).
 */
public class Store {
    public List<User> users = new ArrayList<>();
    public List<Doctor> doctors = new ArrayList<>();
    public List<Item> hospitals = new ArrayList<>();
    public List<Item> departments = new ArrayList<>();
    public List<Item> occupations = new ArrayList<>();
    public Item generalCircle = new Item();
    public List<Moment> moments = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<AskOrder> questionOrders = new ArrayList<>();
    public List<AskOrder> phoneOrders = new ArrayList<>();
    public List<VideoOrder> videoOrders = new ArrayList<>();
    public List<Report> reports = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Record> records = new ArrayList<>();
    public List<Image> recordImages = new ArrayList<>();
    public List<Payment> payments = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<String[]> feedbacks = new ArrayList<>();
    /** Issued SMS codes. */
    public List<String> smsOutbox = new ArrayList<>();
    public Set<String> usedCodes = new HashSet<>();
    /** Uploaded files by relative path. */
    public Map<String, byte[]> files = new HashMap<>();
    /** Request URIs (path and query) as the app sent them. */
    public List<String> uris = new ArrayList<>();
    public int nextId = 1000;

    public static class Item {
        public String id = "", name = "", province = "", synopsis = "", image = "";
    }

    public static class User {
        public String uid = "", mobile = "", password = "", token = "";
        public String realname = "", idcard = "", age = "", image = "", occupation = "", residence = "";
        public String culture = "-1", allergy = "-1", history = "-1", treat = "-1";
        public String birthday = "", diagnose_time = "", medical_record_time = "";
        public String ease_name = "", ease_word = "123456";
        public String doctor_id = "", origin_doctor_id = "", openid = "", nickname = "", method_id = "";
        public int sex, login;
        /** The user declined the substitute while the bound doctor is on leave. */
        public boolean leave_seen;
        public BigDecimal money = BigDecimal.ZERO;
        public List<String> follows = new ArrayList<>();
        public List<Method> methods = new ArrayList<>();
        public List<Trade> trades = new ArrayList<>();
    }

    public static class Method {
        public String id = "";
        public int money_type;
        public String account = "";
    }

    public static class Trade {
        public String title = "", addtime = "", money = "";
        /** 0 income, 1 expense. */
        public int type;
    }

    public static class Doctor {
        public String uid = "", realname = "", image = "", occupation = "2", department_id = "", hospital_id = "";
        public String synopsis = "", ease_name = "";
        public String money = "", phone_money = "", question_open = "", question_hide = "";
        public boolean leave;
        public String substitute = "";
        public List<Plan> plans = new ArrayList<>();
        public List<Slot> freetime = new ArrayList<>();
    }

    public static class Plan {
        public String daytime = "", application = "", place = "";
    }

    /** A doctor's free time; its bookings are the video orders on it (slot_id). */
    public static class Slot {
        public String id = "", date = "", start_time = "", end_time = "";
    }

    public static class Moment {
        public String id = "", circle_id = "0", uid = "", title = "", content = "";
        /** "0" rejected, "1" approved, "2" waiting for review. */
        public String status = "1";
        public String create_time = "", publish_time = "", question_order_id = "0", answer = "";
        public boolean excellent, anonym, deleted;
        public List<String> images = new ArrayList<>();
        public List<String> answer_image = new ArrayList<>();
        public List<String> likes = new ArrayList<>();
        public List<String> collects = new ArrayList<>();
    }

    public static class Comment {
        public String id = "", moment_id = "", uid = "", pid = "", first_id = "", content = "", create_time = "";
    }

    /** A question order or a phone order. */
    public static class AskOrder {
        public String id = "", order_no = "", uid = "", did = "";
        /** "1" public, "2" private (question orders). */
        public String type = "1";
        public String question = "", is_anonym = "2", money = "", question_time = "";
        /** "1" paid, "2" unpaid, "3" answered/done, "6" cancelled. */
        public String status = "2";
        public String is_evaluate = "0", score = "", evaluate_content = "", reason = "";
        public String answer = "", answer_time = "";
        public boolean deleted;
        public List<String> images = new ArrayList<>();
        public List<String> answer_image = new ArrayList<>();
    }

    public static class VideoOrder {
        public String id = "", order_number = "", uid = "", did = "", slot_id = "";
        /** 1 follow-up, other emergency. */
        public int type = 1;
        /** -1 deleted, 0 unpaid, 1 booked, 4 cancelled, 5 done, 6 refunded. */
        public int status;
        public String application_time = "", start_time = "", end_time = "", money = "", refund_money = "0";
        public String cancel_status = "0", remark = "", updatetime = "", call_start = "", useful_date = "00分钟00秒";
        public String medical_report_id = "0";
        public List<Chat> chats = new ArrayList<>();
    }

    public static class Chat {
        /** "1" text, "2" image; type_status "2" = the patient's own, "1" = the doctor's. */
        public String type = "1", content = "", image = "", uid = "", type_status = "2";
    }

    public static class Report {
        public String id = "", order_id = "", time = "", disease_type = "", proposal = "", proposal_other = "";
        public String visiting_time = "", curative_effect = "", evaluate_type = "0", score = "", content = "";
    }

    public static class Message {
        public String id = "", uid = "", title = "", contents = "", addtime = "", detail_id = "", order_id = "";
        public int type, is_read;
    }

    public static class Article {
        public String id = "", title = "", type = "1", update_time = "", cover_url = "", content = "";
        public int view;
    }

    public static class Record {
        public String id = "", uid = "", type_status = "0", application_time = "", type_name = "", statustxt = "1";
        public List<String> diagnosis = new ArrayList<>();
        public List<String> course = new ArrayList<>();
        public List<String> checklist = new ArrayList<>();
        public List<String> discharge = new ArrayList<>();
    }

    public static class Image {
        public String id = "", uid = "", path = "";
    }

    /** A third-party (Alipay/WeChat) payment waiting for a confirmation that never comes here. */
    public static class Payment {
        public String order_no = "", kind = "", money = "", pay_type = "";
    }

    public static class Withdrawal {
        public String type = "", number = "", money = "";
    }

    static Store load() {
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        Store s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        // Seed dates written "@+N" are N days from today.
        for (Doctor d : s.doctors) {
            for (Slot t : d.freetime) {
                t.date = day(t.date);
            }
        }
        for (VideoOrder o : s.videoOrders) {
            o.application_time = day(o.application_time);
        }
        return s;
    }

    private static String day(String v) {
        if (!v.startsWith("@")) {
            return v;
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(v.substring(1).replace("+", "")));
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    // ---- helpers used by the handlers ----

    public String newId() {
        return String.valueOf(nextId++);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String orderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (int) (Math.random() * 9000 + 1000);
    }

    public User user(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) return u;
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    public Doctor doctor(String uid) {
        for (Doctor d : doctors) {
            if (d.uid.equals(uid)) return d;
        }
        return null;
    }

    Doctor doctorOrRefuse(String uid) {
        Doctor d = doctor(uid);
        if (d == null) throw new Refuse("医生不存在");
        return d;
    }

    static String name(List<Item> list, String id) {
        for (Item i : list) {
            if (i.id.equals(id)) return i.name;
        }
        return "";
    }

    Item hospital(String id) {
        for (Item i : hospitals) {
            if (i.id.equals(id)) return i;
        }
        return new Item();
    }

    /** Name and avatar of a patient or a doctor. */
    String[] person(String uid) {
        User u = user(uid);
        if (u != null) return new String[]{u.realname, u.image};
        Doctor d = doctor(uid);
        if (d != null) return new String[]{d.realname, d.image};
        return new String[]{"", ""};
    }

    String circleName(String circleId) {
        Doctor d = doctor(circleId);
        return d == null ? generalCircle.name : d.realname + "医生圈";
    }

    Moment moment(String id) {
        for (Moment m : moments) {
            if (m.id.equals(id) && !m.deleted) return m;
        }
        throw new Refuse("动态不存在");
    }

    /** Takes an issued, unused SMS code. */
    boolean takeCode(String code) {
        return smsOutbox.contains(code) && usedCodes.add(code);
    }

    /** Moves money in or out of the wallet and writes the transaction. */
    void trade(User u, String title, BigDecimal amount, int type) {
        if (type == 1 && u.money.compareTo(amount) < 0) throw new Refuse("余额不足，请先充值");
        u.money = type == 0 ? u.money.add(amount) : u.money.subtract(amount);
        Trade t = new Trade();
        t.title = title;
        t.addtime = now();
        t.type = type;
        t.money = money(amount);
        u.trades.add(0, t);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal amount(String v) {
        try {
            BigDecimal b = new BigDecimal(v.trim());
            if (b.signum() > 0) return b;
        } catch (NumberFormatException ignored) {
        }
        throw new Refuse("金额不正确");
    }

    /** A third-party payment request: the order string for Alipay, the PayReq fields for WeChat. */
    Object thirdPartyPay(String kind, String amount, boolean wechat) {
        Payment p = new Payment();
        p.order_no = orderNo();
        p.kind = kind;
        p.money = amount;
        p.pay_type = wechat ? "wechat" : "alipay";
        payments.add(p);
        if (!wechat) {
            return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + p.order_no + "&total_amount=" + amount;
        }
        return J.of("appid", "wx_stub", "mch_id", "1000000", "prepay_id", "wx" + p.order_no,
                "nonce_str", Integer.toHexString(p.order_no.hashCode()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "wxpackage", "Sign=WXPay", "sign", Integer.toHexString((p.order_no + amount).hashCode()));
    }
}
