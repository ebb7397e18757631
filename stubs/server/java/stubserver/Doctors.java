package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Local stand-in for the app's backend: doctors, filter lists, binding, circles and follows. */
class Doctors {

    static void register(Map<String, Router.Handler> m) {
        m.put("doctorapi:new/province_list", Doctors::provinces);
        m.put("doctorapi:new/hospital_list", Doctors::hospitals);
        m.put("doctorapi:new/office_list", r -> items(r.s.departments));
        m.put("doctorapi:new/occupation_list", r -> items(r.s.occupations));
        m.put("doctor/index", Doctors::list);
        m.put("doctor/detail", Doctors::detail);
        m.put("doctor/bindinfo", Doctors::bindInfo);
        m.put("doctor/bind", Doctors::bind);
        m.put("doctor/unbind", Doctors::unbind);
        m.put("doctor/circleinfo", Doctors::circleInfo);
        m.put("user/getoutpatientplanlists", Doctors::plans);
        m.put("user/index", Doctors::home);
        m.put("moments/mysubscribe", Doctors::mySubscribe);
        m.put("moments/subscribe", Doctors::subscribe);
        m.put("moments/unsubscribe", Doctors::unsubscribe);
    }

    private static J provinces(Req r) {
        Set<String> names = new LinkedHashSet<>();
        for (Store.Item h : r.s.hospitals) names.add(h.province);
        List<J> data = new ArrayList<>();
        for (String n : names) data.add(J.of("region_name", n));
        return J.ok().with("data", data);
    }

    private static J hospitals(Req r) {
        List<Store.Item> list = new ArrayList<>();
        for (Store.Item h : r.s.hospitals) {
            if (!r.has("province") || h.province.equals(r.p("province"))) list.add(h);
        }
        return items(list);
    }

    private static J items(List<Store.Item> items) {
        List<J> data = new ArrayList<>();
        for (Store.Item i : items) data.add(J.of("id", i.id, "name", i.name));
        return J.ok().with("data", data);
    }

    static String title(Store s, Store.Doctor d) {
        return Store.name(s.occupations, d.occupation);
    }

    /** The short doctor row: uid, image, realname, department_name, occupation (title). */
    static J row(Store s, Store.Doctor d) {
        return J.of("uid", d.uid, "image", d.image, "realname", d.realname,
                "department_name", Store.name(s.departments, d.department_id), "occupation", title(s, d));
    }

    private static J list(Req r) {
        Store.User u = r.user();
        List<J> rows = new ArrayList<>();
        for (Store.Doctor d : r.s.doctors) {
            if (r.has("hospital_id") && !d.hospital_id.equals(r.p("hospital_id"))) continue;
            if (r.has("department_id") && !d.department_id.equals(r.p("department_id"))) continue;
            if (r.has("occupation") && !r.p("occupation").equals("-1") && !d.occupation.equals(r.p("occupation"))) continue;
            if (r.has("realname") && !d.realname.contains(r.p("realname").trim())) continue;
            rows.add(row(r.s, d).with("is_subscribe", u.follows.contains(d.uid) ? "1" : "2"));
        }
        return r.page(rows, 10);
    }

    private static J detail(Req r) {
        Store.User u = r.user();
        Store.Doctor d = r.s.doctorOrRefuse(r.p("did"));
        return J.ok().with("data", row(r.s, d).with("hospital_name", r.s.hospital(d.hospital_id).name)
                .with("money", d.money).with("phone_money", d.phone_money).with("synopsis", d.synopsis)
                .with("is_subscribe", u.follows.contains(d.uid) ? "1" : "2")
                .with("is_bind", d.uid.equals(u.doctor_id) ? "1" : "2"));
    }

    private static J bindInfo(Req r) {
        Store.Doctor d = r.s.doctor(r.user().doctor_id);
        return d == null ? J.ok("未绑定医生") : J.ok().with("data", row(r.s, d));
    }

    private static J bind(Req r) {
        Store.User u = r.user();
        Store.Doctor d = r.s.doctorOrRefuse(r.p("did"));
        if (d.uid.equals(u.doctor_id)) throw new Refuse("您已绑定该医生");
        if (!u.doctor_id.isEmpty()) throw new Refuse("您已绑定主治医生，请先解除绑定");
        u.doctor_id = d.uid;
        return J.ok("绑定成功");
    }

    private static J unbind(Req r) {
        Store.User u = r.user();
        if (u.doctor_id.isEmpty()) throw new Refuse("您还未绑定医生");
        u.doctor_id = "";
        u.origin_doctor_id = "";
        return J.ok("解绑成功");
    }

    private static J task(Store.Doctor d) {
        if (d.plans.isEmpty()) return null;
        Store.Plan p = d.plans.get(0);
        return J.of("id", "1", "daytime", p.daytime, "application", p.application, "place", p.place);
    }

    private static J circleInfo(Req r) {
        r.user();
        List<J> members = new ArrayList<>();
        Store.Doctor d = r.s.doctor(r.p("circle_id"));
        if (d == null && !r.p("circle_id").equals("0")) throw new Refuse("圈子不存在");
        if (d != null) {
            members.add(J.of("user_type", "2", "ease_name", d.ease_name, "realname", d.realname, "image", d.image));
        }
        for (Store.User u : r.s.users) {
            if (d == null || u.follows.contains(d.uid)) {
                members.add(J.of("user_type", "1", "ease_name", u.ease_name, "realname", u.realname, "image", u.image));
            }
        }
        J data = d == null
                ? J.of("uid", "0", "realname", r.s.generalCircle.name, "synopsis", r.s.generalCircle.synopsis)
                : J.of("uid", d.uid, "realname", d.realname, "synopsis", d.synopsis, "taskInfo", task(d));
        return J.ok().with("data", data.with("members", members));
    }

    private static J plans(Req r) {
        r.user();
        Store.Doctor d = r.s.doctorOrRefuse(r.p("did"));
        return J.ok().with("occupations", Integer.parseInt(d.occupation))
                .with("data", J.of("realname", d.realname, "synopsis", d.synopsis, "image", d.image, "outpatientPlan", d.plans));
    }

    /** The bound doctor's card (user/index). */
    private static J home(Req r) {
        Store.User u = r.user();
        Store.Doctor d = r.s.doctor(u.doctor_id);
        if (d == null) throw new Refuse("您还未绑定医生");
        int orders = 0, records = 0;
        for (Store.VideoOrder o : r.s.videoOrders) if (o.uid.equals(u.uid) && o.status != -1) orders++;
        for (Store.Record c : r.s.records) if (c.uid.equals(u.uid)) records++;
        return J.ok().with("realname", d.realname).with("occupation", d.occupation).with("memberAccept", "0")
                .with("count", String.valueOf(orders)).with("image", d.image).with("mobile", d.ease_name)
                .with("medicalOrder", orders).with("medicalRecord", records).with("taskInfo", task(d));
    }

    private static J mySubscribe(Req r) {
        Store.User u = r.user();
        List<J> rows = new ArrayList<>();
        if (r.p("type").equals("1")) {
            Store.Item g = r.s.generalCircle;
            rows.add(J.of("circle_id", "0", "uid", "0", "realname", g.name, "image", g.image, "occupation", "", "department_name", ""));
        }
        for (String id : u.follows) {
            Store.Doctor d = r.s.doctor(id);
            if (d != null) rows.add(row(r.s, d).with("circle_id", d.uid).with("taskInfo", task(d)));
        }
        return r.page(rows, 6);
    }

    private static J subscribe(Req r) {
        Store.User u = r.user();
        Store.Doctor d = r.s.doctorOrRefuse(r.p("circle_id"));
        if (u.follows.contains(d.uid)) throw new Refuse("您已关注该医生");
        u.follows.add(d.uid);
        return J.ok("关注成功");
    }

    private static J unsubscribe(Req r) {
        Store.User u = r.user();
        if (!u.follows.remove(r.p("circle_id"))) throw new Refuse("您未关注该医生");
        return J.ok("已取消关注");
    }
}
