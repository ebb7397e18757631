package stubserver;

import java.util.LinkedHashMap;

/**
 * Local stand-in for the app's backend: a JSON object of a reply, in the envelope
 * {"status":..,"info":"..", ...} (1 success, 0 an ordinary refusal, 2 need login, 3/4 substitute doctor).
 */
public class J extends LinkedHashMap<String, Object> {

    public static J ok() {
        return ok("操作成功");
    }

    public static J ok(String info) {
        return new J().with("status", 1).with("info", info);
    }

    public static J fail(String info) {
        return new J().with("status", 0).with("info", info);
    }

    /** A plain object from key/value pairs. */
    public static J of(Object... kv) {
        J j = new J();
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    public J with(String key, Object value) {
        put(key, value);
        return this;
    }
}
