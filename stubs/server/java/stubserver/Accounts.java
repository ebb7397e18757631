package stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;

/** Local stand-in for the app's backend: accounts, SMS codes, logins, profile, WeChat binding, substitute doctor. */
class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] PROFILE = {"image", "realname", "idcard", "age", "occupation", "residence", "culture",
            "allergy", "history", "treat", "birthday", "diagnose_time", "medical_record_time"};

    static void register(Map<String, Router.Handler> m) {
        m.put("new/is_set_password", Accounts::isSetPassword);
        m.put("public/sendcms", Accounts::sendCms);
        m.put("new/code_login", Accounts::codeLogin);
        m.put("new/password_login", Accounts::passwordLogin);
        m.put("new/wx_login", Accounts::wxLogin);
        m.put("user/getlogininfo", r -> login(r.s, r.user(), "获取成功"));
        m.put("user/updinfo", Accounts::updInfo);
        m.put("user/updatepassword", Accounts::updatePassword);
        m.put("public/forgetpassword", Accounts::forgetPassword);
        m.put("setup/upd_phone", Accounts::updPhone);
        m.put("setup/wx_bind", Accounts::wxBind);
        m.put("setup/wx_unbind", Accounts::wxUnbind);
        m.put("user/cancel_account", Accounts::cancelAccount);
        m.put("user/doctortype", Accounts::doctorType);
        m.put("user/center", Accounts::center);
        m.put("user/info", Accounts::info);
        m.put("public/uploadimage", r -> {
            r.user();
            return J.ok("上传成功").with("url", r.saveImages());
        });
        m.put("user/setopinionfeedbac", Accounts::feedback);
        m.put("user/get_user_info", Accounts::imUsers);
        m.put("user/get_hxuser_info", r -> {
            Store.User u = r.user();
            return J.ok().with("user_hx_username", u.ease_name).with("user_hx_userpwd", u.ease_word);
        });
    }

    /** The login record (LoginBean). */
    static J login(Store s, Store.User u, String info) {
        Store.Doctor d = s.doctor(u.doctor_id);
        return J.ok(info).with("uid", u.uid).with("token", u.token).with("login", String.valueOf(u.login))
                .with("idcard", u.idcard).with("realname", u.realname).with("age", u.age).with("image", u.image)
                .with("mobile", u.mobile).with("ease_name", u.ease_name).with("ease_word", u.ease_word)
                .with("doctor_id", u.doctor_id).with("doctor_name", d == null ? "" : d.realname);
    }

    private static J newSession(Store s, Store.User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.login++;
        return login(s, u, "登录成功");
    }

    private static String mobile(Req r) {
        String mobile = r.p("mobile").trim();
        if (!mobile.matches("1\\d{10}")) throw new Refuse("请输入正确的手机号");
        return mobile;
    }

    private static void checkPassword(String password, String confirm) {
        if (password.length() < 6 || password.length() > 16) throw new Refuse("密码长度6~16位");
        if (!password.equals(confirm)) throw new Refuse("两次输入的密码不一致");
    }

    private static void code(Req r) {
        if (!r.s.takeCode(r.p("code").trim())) throw new Refuse("验证码错误或已失效");
    }

    private static J isSetPassword(Req r) {
        Store.User u = r.s.userByMobile(mobile(r));
        return J.ok().with("is_reg", u == null ? 0 : 1).with("is_set_password", u == null || u.password.isEmpty() ? 0 : 1);
    }

    /** The body is RSA-encrypted and stays undecoded: a fresh code goes to the outbox. */
    private static J sendCms(Req r) {
        if (!r.has("sign")) throw new Refuse("参数错误");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.s.smsOutbox.add(code);
        return J.ok("验证码已发送");
    }

    private static J codeLogin(Req r) {
        String mobile = mobile(r);
        code(r);
        Store.User u = r.s.userByMobile(mobile);
        if (u == null) {
            u = new Store.User();
            u.uid = r.s.newId();
            u.mobile = mobile;
            u.ease_name = "patient" + u.uid;
            r.s.users.add(u);
        }
        return newSession(r.s, u);
    }

    private static J passwordLogin(Req r) {
        Store.User u = r.s.userByMobile(mobile(r));
        if (u == null) throw new Refuse("该手机号未注册");
        if (u.password.isEmpty()) throw new Refuse("该账号未设置密码，请使用验证码登录");
        if (!u.password.equals(r.p("password"))) throw new Refuse("密码错误");
        return newSession(r.s, u);
    }

    /** The WeChat auth code stands for the openid here (no WeChat service to exchange it with). */
    private static J wxLogin(Req r) {
        String openid = r.p("code");
        for (Store.User u : r.s.users) {
            if (!openid.isEmpty() && u.openid.equals(openid)) return newSession(r.s, u);
        }
        throw new Refuse("该微信未绑定账号，请先用手机号登录");
    }

    private static J updInfo(Req r) {
        Store.User u = r.user();
        for (String f : PROFILE) {
            if (r.has(f)) {
                try {
                    Store.User.class.getField(f).set(u, r.p(f));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (r.has("idcard")) u.age = age(r.p("idcard"), u.age);
        if (r.has("sex")) u.sex = "1".equals(r.p("sex")) ? 1 : 0;
        if (r.has("method_id")) selectMethod(u, r.p("method_id"));
        return login(r.s, u, "修改成功");
    }

    /** The age from the birth date in an 18-digit ID card number (digits 7-14, yyyyMMdd); else the age stays. */
    private static String age(String idcard, String age) {
        try {
            LocalDate birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return String.valueOf(Period.between(birth, LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return age;
        }
    }

    static void selectMethod(Store.User u, String id) {
        for (Store.Method m : u.methods) {
            if (m.id.equals(id)) {
                u.method_id = id;
                return;
            }
        }
        throw new Refuse("收款账号不存在");
    }

    private static J updatePassword(Req r) {
        Store.User u = r.user();
        if (!u.password.isEmpty() && !u.password.equals(r.p("oldpassword"))) throw new Refuse("原密码错误");
        checkPassword(r.p("newpassword"), r.p("conpassword"));
        u.password = r.p("newpassword");
        return J.ok("密码设置成功");
    }

    private static J forgetPassword(Req r) {
        Store.User u = r.s.userByMobile(mobile(r));
        if (u == null) throw new Refuse("该手机号未注册");
        checkPassword(r.p("password"), r.p("conpassword"));
        code(r);
        u.password = r.p("password");
        return J.ok("密码重置成功");
    }

    private static J updPhone(Req r) {
        Store.User u = r.user();
        String mobile = mobile(r);
        Store.User other = r.s.userByMobile(mobile);
        if (other != null && other != u) throw new Refuse("该手机号已被其他账号使用");
        code(r);
        u.mobile = mobile;
        return J.ok("手机号修改成功");
    }

    private static J wxBind(Req r) {
        Store.User u = r.user();
        String openid = r.p("code");
        if (openid.isEmpty()) throw new Refuse("微信授权失败");
        for (Store.User o : r.s.users) {
            if (o != u && o.openid.equals(openid)) throw new Refuse("该微信已绑定其他账号");
        }
        u.openid = openid;
        u.nickname = "微信用户";
        return J.ok("绑定成功").with("data", J.of("openid", u.openid, "nickname", u.nickname));
    }

    private static J wxUnbind(Req r) {
        Store.User u = r.user();
        if (u.openid.isEmpty()) throw new Refuse("当前账号未绑定微信");
        u.openid = "";
        u.nickname = "";
        return J.ok("解绑成功");
    }

    private static J cancelAccount(Req r) {
        r.s.users.remove(r.user());
        return J.ok("账号已注销");
    }

    /** 1 keeps the doctor on leave, 2 takes the substitute, 3 goes back to the returned doctor. */
    private static J doctorType(Req r) {
        Store.User u = r.user();
        Store.Doctor d = r.s.doctor(u.doctor_id);
        String type = r.p("type");
        if (type.equals("3") && !u.origin_doctor_id.isEmpty()) {
            u.doctor_id = u.origin_doctor_id;
            u.origin_doctor_id = "";
        } else if (d != null && d.leave && u.origin_doctor_id.isEmpty() && (type.equals("1") || type.equals("2"))) {
            if (type.equals("1")) {
                u.leave_seen = true;
            } else {
                u.origin_doctor_id = d.uid;
                u.doctor_id = d.substitute;
            }
        } else {
            throw new Refuse("当前无需处理");
        }
        Store.Doctor now = r.s.doctor(u.doctor_id);
        String synopsis = now == null ? "" : now.synopsis;
        return J.ok().with("doctor_id", u.doctor_id).with("doctor_synopsis", synopsis)
                .with("data", J.of("doctor_id", u.doctor_id, "doctor_synopsis", synopsis));
    }

    private static J center(Req r) {
        Store.User u = r.user();
        Store s = r.s;
        int questions = 0, phones = 0, videos = 0, moments = 0, collects = 0;
        for (Store.AskOrder o : s.questionOrders) if (o.uid.equals(u.uid) && !o.deleted) questions++;
        for (Store.AskOrder o : s.phoneOrders) if (o.uid.equals(u.uid) && !o.deleted) phones++;
        for (Store.VideoOrder o : s.videoOrders) if (o.uid.equals(u.uid) && o.status != -1) videos++;
        for (Store.Moment m : s.moments) {
            if (m.deleted) continue;
            if (m.uid.equals(u.uid)) moments++;
            if (m.collects.contains(u.uid)) collects++;
        }
        return J.ok().with("data", J.of("realname", u.realname, "mobile", u.mobile, "age", u.age, "image", u.image,
                "question_count", String.valueOf(questions), "phone_count", String.valueOf(phones),
                "medical_count", String.valueOf(videos), "money", Store.money(u.money),
                "moments_count", String.valueOf(moments), "subscribe_count", String.valueOf(u.follows.size()),
                "collection_count", String.valueOf(collects), "openid", u.openid, "nickname", u.nickname));
    }

    private static J info(Req r) {
        Store.User u = r.user();
        J j = J.ok().with("image", u.image).with("realname", u.realname).with("idcard", u.idcard).with("age", u.age)
                .with("sex", u.sex).with("occupation", u.occupation).with("residence", u.residence)
                .with("culture", u.culture).with("allergy", u.allergy).with("history", u.history).with("treat", u.treat)
                .with("birthday", u.birthday).with("diagnose_time", u.diagnose_time)
                .with("medical_record_time", u.medical_record_time).with("mobile", u.mobile).with("method_id", u.method_id);
        for (Store.Method m : u.methods) {
            if (m.id.equals(u.method_id)) j.with("method", Wallet.method(u, m));
        }
        return j;
    }

    private static J feedback(Req r) {
        Store.User u = r.user();
        if (r.p("content").trim().isEmpty()) throw new Refuse("请输入反馈内容");
        r.s.feedbacks.add(new String[]{u.uid, r.p("name"), r.p("content")});
        return J.ok("感谢您的反馈");
    }

    /** IM avatars and names by ease_name[]. */
    private static J imUsers(Req r) {
        r.user();
        J data = new J();
        for (int i = 0; r.has("ease_name[" + i + "]"); i++) {
            String name = r.p("ease_name[" + i + "]");
            for (Store.User u : r.s.users) {
                if (u.ease_name.equals(name)) data.with(name, J.of("headimg", u.image, "realname", u.realname, "isdoctor", 0));
            }
            for (Store.Doctor d : r.s.doctors) {
                if (d.ease_name.equals(name)) data.with(name, J.of("headimg", d.image, "realname", d.realname, "isdoctor", 1));
            }
        }
        return J.ok().with("data", data);
    }
}
