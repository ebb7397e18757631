package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Local stand-in for the app's backend: moments of the circles, comments, likes, collections, own posts. */
class Moments {

    static void register(Map<String, Router.Handler> m) {
        m.put("moments/index", Moments::index);
        m.put("moments/detail", Moments::detail);
        m.put("moments/comment_list", Moments::commentList);
        m.put("moments/comment", Moments::comment);
        m.put("moments/like", r -> toggle(r, true));
        m.put("moments/collect", r -> toggle(r, false));
        m.put("moments/like_list", Moments::likeList);
        m.put("moments/add", Moments::add);
        m.put("moments/mycollect", Moments::myCollect);
        m.put("moments/mypublish", Moments::myPublish);
        m.put("moments/del", Moments::delete);
    }

    /** A moment as the lists and the detail show it. */
    static J item(Store s, Store.Moment m, Store.User me) {
        String[] author = s.person(m.uid);
        List<J> likes = new ArrayList<>();
        for (String uid : m.likes) likes.add(J.of("user_id", uid, "user_name", s.person(uid)[0]));
        List<J> comments = new ArrayList<>();
        for (Store.Comment c : s.comments) {
            if (c.moment_id.equals(m.id) && c.pid.isEmpty()) comments.add(comment(s, c));
        }
        return J.of("id", m.id, "circle_id", m.circle_id, "circle_name", s.circleName(m.circle_id),
                "image", m.anonym ? "" : author[1], "realname", m.anonym ? "匿名用户" : author[0],
                "publish_time", m.publish_time, "title", m.title, "content", m.content,
                "question_order_id", m.question_order_id, "answer", m.answer,
                "images", Req.paths(m.images, "path"), "answer_image", Req.paths(m.answer_image, "path"),
                "is_like", m.likes.contains(me.uid) ? "1" : "2", "is_collect", m.collects.contains(me.uid) ? "1" : "2",
                "likes", likes, "comments", comments);
    }

    /** A top-level comment with its replies. */
    private static J comment(Store s, Store.Comment c) {
        String[] who = s.person(c.uid);
        List<J> childs = new ArrayList<>();
        for (Store.Comment k : s.comments) {
            if (k.first_id.equals(c.id)) {
                String[] kw = s.person(k.uid);
                String parent = "";
                for (Store.Comment p : s.comments) if (p.id.equals(k.pid)) parent = s.person(p.uid)[0];
                childs.add(J.of("id", k.id, "first_id", k.first_id, "user_name", kw[0], "pname", parent,
                        "user_image", kw[1], "content", k.content, "create_time", k.create_time));
            }
        }
        return J.of("id", c.id, "user_name", who[0], "user_image", who[1], "create_time", c.create_time,
                "content", c.content, "childs", childs);
    }

    private static J index(Req r) {
        Store.User u = r.user();
        String circle = r.p("circle_id");
        String keyword = r.p("keyword").trim();
        List<J> rows = new ArrayList<>();
        for (Store.Moment m : r.s.moments) {
            if (m.deleted || !m.status.equals("1")) continue;
            if (!circle.equals("0") && !circle.isEmpty() && !m.circle_id.equals(circle)) continue;
            if (!keyword.isEmpty() && !m.title.contains(keyword) && !m.content.contains(keyword)) continue;
            if (r.p("is_excellent").equals("2") && !m.excellent) continue;
            rows.add(item(r.s, m, u));
        }
        return r.page(rows, 6);
    }

    private static Store.Moment visible(Req r, Store.User u) {
        Store.Moment m = r.s.moment(r.p("moment_id"));
        if (!m.status.equals("1") && !m.uid.equals(u.uid)) throw new Refuse("该动态正在审核中");
        return m;
    }

    private static J detail(Req r) {
        Store.User u = r.user();
        Store.Moment m = visible(r, u);
        int count = 0;
        for (Store.Comment c : r.s.comments) if (c.moment_id.equals(m.id)) count++;
        return J.ok().with("data", item(r.s, m, u).with("comment_cnt", String.valueOf(count)));
    }

    private static J commentList(Req r) {
        Store.User u = r.user();
        Store.Moment m = visible(r, u);
        List<J> rows = new ArrayList<>();
        // Newest first: the app reloads page 1 to show a comment just written.
        for (int i = r.s.comments.size() - 1; i >= 0; i--) {
            Store.Comment c = r.s.comments.get(i);
            if (c.moment_id.equals(m.id) && c.pid.isEmpty()) rows.add(comment(r.s, c));
        }
        return r.page(rows, 10);
    }

    private static J comment(Req r) {
        Store.User u = r.user();
        Store.Moment m = visible(r, u);
        if (r.p("content").trim().isEmpty()) throw new Refuse("请输入评论内容");
        Store.Comment c = new Store.Comment();
        if (r.has("pid")) {
            Store.Comment parent = null;
            for (Store.Comment p : r.s.comments) {
                if (p.id.equals(r.p("pid")) && p.moment_id.equals(m.id)) parent = p;
            }
            if (parent == null) throw new Refuse("评论不存在");
            c.pid = parent.id;
            c.first_id = parent.first_id.isEmpty() ? parent.id : parent.first_id;
        }
        c.id = r.s.newId();
        c.moment_id = m.id;
        c.uid = u.uid;
        c.content = r.p("content");
        c.create_time = Store.now();
        r.s.comments.add(c);
        return J.ok("评论成功");
    }

    /** Moments/like and Moments/collect: type 1 adds, 2 removes. */
    private static J toggle(Req r, boolean like) {
        Store.User u = r.user();
        Store.Moment m = visible(r, u);
        List<String> list = like ? m.likes : m.collects;
        if (r.p("type").equals("1")) {
            if (!list.contains(u.uid)) list.add(u.uid);
            return J.ok(like ? "点赞成功" : "收藏成功");
        }
        list.remove(u.uid);
        return J.ok(like ? "已取消点赞" : "已取消收藏");
    }

    private static J likeList(Req r) {
        Store.User u = r.user();
        Store.Moment m = visible(r, u);
        List<J> rows = new ArrayList<>();
        for (String uid : m.likes) {
            String[] p = r.s.person(uid);
            rows.add(J.of("user_image", p[1], "user_name", p[0]));
        }
        return r.page(rows, 10).with("count", String.valueOf(m.likes.size()));
    }

    private static J add(Req r) {
        Store.User u = r.user();
        String circle = r.has("circle_id") ? r.p("circle_id") : "0";
        if (!circle.equals("0")) r.s.doctorOrRefuse(circle);
        if (r.p("content").trim().isEmpty()) throw new Refuse("请输入内容");
        Store.Moment m = new Store.Moment();
        m.id = r.s.newId();
        m.circle_id = circle;
        m.uid = u.uid;
        m.title = r.p("title");
        m.content = r.p("content");
        m.status = "2";
        m.create_time = Store.now();
        m.publish_time = m.create_time;
        m.images = r.saveImages();
        r.s.moments.add(0, m);
        return J.ok("发布成功，请等待审核");
    }

    private static J myCollect(Req r) {
        Store.User u = r.user();
        List<J> rows = new ArrayList<>();
        for (Store.Moment m : r.s.moments) {
            if (!m.deleted && m.collects.contains(u.uid)) rows.add(item(r.s, m, u));
        }
        return r.page(rows, 10);
    }

    private static J myPublish(Req r) {
        Store.User u = r.user();
        List<J> rows = new ArrayList<>();
        for (Store.Moment m : r.s.moments) {
            if (m.deleted || !m.uid.equals(u.uid)) continue;
            int comments = 0;
            for (Store.Comment c : r.s.comments) if (c.moment_id.equals(m.id)) comments++;
            rows.add(J.of("id", m.id, "title", m.title, "content", m.content, "status", m.status,
                    "create_time", m.create_time, "circle_name", r.s.circleName(m.circle_id),
                    "comment_cnt", String.valueOf(comments), "like_cnt", String.valueOf(m.likes.size())));
        }
        return r.page(rows, 10);
    }

    private static J delete(Req r) {
        Store.User u = r.user();
        Store.Moment m = r.s.moment(r.p("moment_id"));
        if (!m.uid.equals(u.uid)) throw new Refuse("只能删除自己发布的动态");
        m.deleted = true;
        return J.ok("删除成功");
    }
}
