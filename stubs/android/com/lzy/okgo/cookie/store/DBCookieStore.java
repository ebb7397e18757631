// Stand-in for OkGo 3.x (com.lzy.okgo.cookie.store.DBCookieStore): cookies kept in memory and,
// when persistent, in SharedPreferences so they survive a restart.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore implements CookieStore {
    private final SharedPreferences prefs;
    /** Key: name|domain|path. */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public DBCookieStore(Context context) {
        // OkGo's DBCookieStore keeps cookies in its own SQLite database; this stub uses a private
        // SharedPreferences file named okgo_cookies instead.
        prefs = context.getSharedPreferences("okgo_cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse("http://" + entry.getKey() + "/");
            if (url == null || !(entry.getValue() instanceof Set)) {
                continue;
            }
            for (Object line : (Set<?>) entry.getValue()) {
                Cookie cookie = Cookie.parse(url, String.valueOf(line));
                if (cookie != null) {
                    cookies.put(key(cookie), cookie);
                }
            }
        }
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            cookies.put(key(cookie), cookie);
        }
        persist();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        boolean expired = false;
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
                expired = true;
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (expired) {
            persist();
        }
        return result;
    }

    private void persist() {
        Map<String, Set<String>> byDomain = new LinkedHashMap<>();
        for (Cookie cookie : cookies.values()) {
            if (!cookie.persistent()) {
                continue;
            }
            Set<String> lines = byDomain.get(cookie.domain());
            if (lines == null) {
                lines = new HashSet<>();
                byDomain.put(cookie.domain(), lines);
            }
            lines.add(cookie.toString());
        }
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, Set<String>> entry : byDomain.entrySet()) {
            editor.putStringSet(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }
}
