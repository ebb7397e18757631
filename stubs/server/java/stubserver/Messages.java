package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Local stand-in for the app's backend: system messages (read state, delete, unread count) and articles. */
class Messages {

    static void register(Map<String, Router.Handler> m) {
        m.put("message/lists", Messages::list);
        m.put("message/detail", Messages::detail);
        m.put("message/del", r -> {
            r.s.messages.remove(message(r));
            return J.ok("删除成功");
        });
        m.put("message/not_read_count", Messages::unread);
        m.put("article/lists", Messages::articles);
        m.put("article/detail", Messages::article);
    }

    private static Store.Message message(Req r) {
        Store.User u = r.user();
        for (Store.Message m : r.s.messages) {
            if (m.id.equals(r.p("id")) && m.uid.equals(u.uid)) return m;
        }
        throw new Refuse("消息不存在");
    }

    private static J list(Req r) {
        Store.User u = r.user();
        List<J> rows = new ArrayList<>();
        for (Store.Message m : r.s.messages) {
            if (m.uid.equals(u.uid)) {
                rows.add(J.of("id", m.id, "title", m.title, "type", m.type, "addtime", m.addtime, "is_read", m.is_read,
                        "detail_id", m.detail_id, "order_id", m.order_id));
            }
        }
        return r.page(rows, 6);
    }

    private static J detail(Req r) {
        Store.Message m = message(r);
        m.is_read = 1;
        return J.ok().with("contents", m.contents).with("title", m.title).with("addtime", m.addtime);
    }

    private static J unread(Req r) {
        Store.User u = r.user();
        int count = 0;
        for (Store.Message m : r.s.messages) if (m.uid.equals(u.uid) && m.is_read == 0) count++;
        return J.ok().with("count", count).with("data", J.of("count", count));
    }

    private static J row(Store.Article a) {
        return J.of("id", a.id, "title", a.title, "update_time", a.update_time, "view", String.valueOf(a.view),
                "cover_url", a.cover_url);
    }

    private static J articles(Req r) {
        r.user();
        String keyword = r.p("keyword").trim();
        List<J> rows = new ArrayList<>();
        for (Store.Article a : r.s.articles) {
            if (r.has("type") && !a.type.equals(r.p("type"))) continue;
            if (!keyword.isEmpty() && !a.title.contains(keyword) && !a.content.contains(keyword)) continue;
            rows.add(row(a));
        }
        return r.page(rows, 10);
    }

    private static J article(Req r) {
        r.user();
        for (Store.Article a : r.s.articles) {
            if (a.id.equals(r.p("id"))) {
                a.view++;
                return J.ok().with("data", row(a).with("content", a.content));
            }
        }
        throw new Refuse("文章不存在");
    }
}
