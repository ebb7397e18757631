package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Local stand-in for the app's backend: one request (query, form and multipart fields, uploaded files). */
public class Req {
    /** Path after patientApi.php/ (or "doctorapi:" + the path after doctorapi.php/), lower case. */
    public final String path;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    /** Uploaded file parts: name -> {file name, bytes}, in request order. */
    public final Map<String, Object[]> files = new LinkedHashMap<>();
    public final Store s;

    Req(String path, Store s) {
        this.path = path;
        this.s = s;
    }

    void add(String key, String value) {
        params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** The last value of a parameter, "" when absent. */
    public String p(String key) {
        List<String> v = params.get(key);
        return v == null ? "" : v.get(v.size() - 1);
    }

    public boolean has(String key) {
        return !p(key).isEmpty();
    }

    public int num(String key, int def) {
        try {
            return Integer.parseInt(p(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The logged-in user from uid + token (status 2 otherwise), after the substitute-doctor check. */
    public Store.User user() {
        Store.User u = s.user(p("uid"));
        if (u == null || u.token.isEmpty() || !u.token.equals(p("token"))) {
            throw new Refuse(new J().with("status", 2).with("info", "登录已失效，请重新登录"));
        }
        if (!path.equals("user/doctortype")) {
            checkSubstitute(u);
        }
        return u;
    }

    /** Status 3 while the bound doctor is on leave and the user has not answered; 4 once the doctor is back. */
    private void checkSubstitute(Store.User u) {
        Store.Doctor origin = s.doctor(u.origin_doctor_id);
        if (origin != null && !origin.leave) {
            throw new Refuse(new J().with("status", 4).with("info", "您的主治医生已恢复坐诊"));
        }
        Store.Doctor d = s.doctor(u.doctor_id);
        if (d == null || !d.leave) {
            u.leave_seen = false;
        } else if (!u.leave_seen && origin == null) {
            Store.Doctor sub = s.doctor(d.substitute);
            if (sub != null) {
                throw new Refuse(new J().with("status", 3).with("info", "您的主治医生临时请假")
                        .with("realnames", sub.realname).with("occupations", Integer.parseInt(sub.occupation)));
            }
        }
    }

    /** Stores the uploaded image parts and returns their relative paths. */
    public List<String> saveImages() {
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, Object[]> f : files.entrySet()) {
            if (!f.getKey().startsWith("image")) continue;
            String name = (String) f.getValue()[0];
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
            String rel = "uploads/" + s.newId() + ext;
            s.files.put(rel, (byte[]) f.getValue()[1]);
            paths.add(rel);
        }
        return paths;
    }

    /** One page of a list: data + page + pages. Page size from pagenum/pageNum, else the default. */
    public J page(List<?> all, int defSize) {
        int size = num("pagenum", num("pageNum", defSize));
        if (size <= 0) size = defSize;
        int page = Math.max(1, num("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        int pages = Math.max(1, (all.size() + size - 1) / size);
        return J.ok().with("page", page).with("pages", pages).with("data", new ArrayList<>(all.subList(from, to)));
    }

    static List<J> paths(List<String> paths, String key) {
        List<J> list = new ArrayList<>();
        for (String p : paths) {
            list.add(J.of(key, p));
        }
        return list;
    }
}
