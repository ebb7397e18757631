package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Local stand-in for the app's backend: case records (MedicalRecord) with their uploaded images. */
class Records {

    static void register(Map<String, Router.Handler> m) {
        m.put("medicalrecord/getmedicalrecordlist", Records::list);
        m.put("medicalrecord/getmedicalrecordinfo", Records::info);
        m.put("medicalrecord/setmedicalrecord", r -> save(r, new Store.Record()));
        m.put("medicalrecord/updatemedicalrecord", r -> save(r, record(r)));
        m.put("medicalrecord/uploadimage", Records::upload);
        m.put("medicalrecord/delimage", Records::deleteImage);
    }

    private static Store.Record record(Req r) {
        Store.User u = r.user();
        for (Store.Record c : r.s.records) {
            if (c.id.equals(r.p("id")) && c.uid.equals(u.uid)) return c;
        }
        throw new Refuse("病历不存在");
    }

    private static J list(Req r) {
        Store.User u = r.user();
        List<J> rows = new ArrayList<>();
        for (Store.Record c : r.s.records) {
            if (c.uid.equals(u.uid)) {
                rows.add(J.of("id", c.id, "type_status", c.type_status, "application_time", c.application_time,
                        "type_name", c.type_name));
            }
        }
        // Follow-up reports are listed by their video order's id.
        for (Store.VideoOrder o : r.s.videoOrders) {
            if (o.uid.equals(u.uid) && o.status != -1 && !o.medical_report_id.equals("0")) {
                rows.add(J.of("id", o.id, "type_status", "1", "application_time", o.application_time, "type_name", "随诊报告"));
            }
        }
        return r.page(rows, 10);
    }

    private static List<J> images(Store s, List<String> ids) {
        List<J> list = new ArrayList<>();
        for (String id : ids) {
            for (Store.Image i : s.recordImages) if (i.id.equals(id)) list.add(J.of("id", i.id, "path", i.path));
        }
        return list;
    }

    private static J info(Req r) {
        Store.Record c = record(r);
        return J.ok().with("data", J.of("id", c.id, "statustxt", c.statustxt,
                "diagnosis_url", images(r.s, c.diagnosis), "course_record_url", images(r.s, c.course),
                "checklist_url", images(r.s, c.checklist), "discharge_summary_url", images(r.s, c.discharge)));
    }

    /** Comma-joined ids of the user's own uploaded images. */
    private static List<String> ids(Req r, Store.User u, String key) {
        List<String> ids = new ArrayList<>();
        for (String id : r.p(key).split(",")) {
            if (id.trim().isEmpty()) continue;
            boolean own = false;
            for (Store.Image i : r.s.recordImages) own |= i.id.equals(id.trim()) && i.uid.equals(u.uid);
            if (!own) throw new Refuse("图片不存在");
            ids.add(id.trim());
        }
        return ids;
    }

    private static J save(Req r, Store.Record c) {
        Store.User u = r.user();
        if (c.statustxt.equals("2")) throw new Refuse("不可编辑");
        List<String> diagnosis = ids(r, u, "diagnosis"), course = ids(r, u, "course");
        List<String> checklist = ids(r, u, "checklist"), discharge = ids(r, u, "discharge");
        if (diagnosis.isEmpty() && course.isEmpty() && checklist.isEmpty() && discharge.isEmpty()) {
            throw new Refuse("请上传病历图片");
        }
        c.diagnosis = diagnosis;
        c.course = course;
        c.checklist = checklist;
        c.discharge = discharge;
        if (c.id.isEmpty()) {
            c.id = r.s.newId();
            c.uid = u.uid;
            c.application_time = Store.now().substring(0, 10);
            c.type_name = "病历资料";
            r.s.records.add(0, c);
        }
        return J.ok("提交成功");
    }

    private static J upload(Req r) {
        Store.User u = r.user();
        List<J> data = new ArrayList<>();
        for (String path : r.saveImages()) {
            Store.Image i = new Store.Image();
            i.id = r.s.newId();
            i.uid = u.uid;
            i.path = path;
            r.s.recordImages.add(i);
            data.add(J.of("id", i.id, "url", path));
        }
        if (data.isEmpty()) throw new Refuse("请选择图片");
        return J.ok("上传成功").with("data", data);
    }

    private static J deleteImage(Req r) {
        Store.User u = r.user();
        for (Store.Image i : r.s.recordImages) {
            if (i.id.equals(r.p("id")) && i.uid.equals(u.uid)) {
                r.s.recordImages.remove(i);
                for (Store.Record c : r.s.records) {
                    c.diagnosis.remove(i.id);
                    c.course.remove(i.id);
                    c.checklist.remove(i.id);
                    c.discharge.remove(i.id);
                }
                return J.ok("删除成功");
            }
        }
        throw new Refuse("图片不存在");
    }
}
