// Backend stand-in routes: sign-in, sign-up steps, catalogue, profile, mine, relations, identification.
package standin.backend;

import static standin.backend.Backend.api;
import static standin.backend.Backend.map;
import static standin.backend.Backend.num;
import static standin.backend.Backend.rev;
import static standin.backend.Backend.str;
import static standin.backend.Backend.day;
import static standin.backend.Backend.env;
import static standin.backend.Backend.fail;
import static standin.backend.Backend.full;
import static standin.backend.Backend.ids;
import static standin.backend.Backend.local;
import static standin.backend.Backend.now;
import static standin.backend.Backend.obj;
import static standin.backend.Backend.ok;
import static standin.backend.Backend.done;
import static standin.backend.Backend.pub;
import static standin.backend.Backend.time;
import static standin.backend.Backend.today;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class UserApi {

    private UserApi() {
    }

    /** Part i of a dotted version as a number; missing or not a number is 0. */
    static int part(String[] version, int i) {
        return i < version.length && version[i].matches("\\d{1,9}") ? Integer.parseInt(version[i]) : 0;
    }

    static State st() {
        return Backend.state();
    }

    // ---- views shared by the other route files ----

    static String nick2(State.User viewer, State.User u) {
        String b = viewer == null ? null : viewer.beiNames.get(u.id);
        return b != null && !b.isEmpty() ? b : u.nickname;
    }

    static int age(State.User u) {
        try {
            Calendar c = Calendar.getInstance();
            int y = c.get(Calendar.YEAR) - Integer.parseInt(u.birthday.substring(0, 4));
            String md = u.birthday.substring(5);
            return md.compareTo(new java.text.SimpleDateFormat("MM-dd").format(c.getTime())) > 0 ? y - 1 : y;
        } catch (Exception e) {
            return 0;
        }
    }

    static String star(State.User u) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] edge = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        try {
            int m = Integer.parseInt(u.birthday.substring(5, 7));
            int d = Integer.parseInt(u.birthday.substring(8, 10));
            return d < edge[m - 1] ? names[m - 1] : names[m];
        } catch (Exception e) {
            return "";
        }
    }

    static int identState(int uid, String kind) {
        State.Ident i = ident(uid, kind);
        return i == null ? -1 : i.state;
    }

    static State.Ident ident(int uid, String kind) {
        State.Ident last = null;
        for (State.Ident i : st().idents) {
            if (i.uid == uid && i.kind.equals(kind)) {
                last = i;
            }
        }
        return last;
    }

    static int renId(State.User u) {
        return identState(u.id, "personal") == 1 ? 1 : identState(u.id, "company") == 1 ? 2 : 0;
    }

    static int studentId(State.User u) {
        return identState(u.id, "student") == 1 ? 1 : 0;
    }

    /** The small user object the list beans read. */
    static Map<String, Object> brief(State.User viewer, State.User u) {
        return obj("id", u.id, "user_id", u.id, "nickname", u.nickname, "nickname2", nick2(viewer, u),
                "avatar", full(u.avatar), "avatar2", full(u.avatar), "vip_id", u.vip() ? 1 : 0,
                "guan_id", viewer != null && viewer.follows.contains(u.id) ? 1 : 0,
                "zhu_id", viewer != null && viewer.id == u.id ? 1 : 0, "ren_id", renId(u), "student_id", studentId(u),
                "gender", u.gender, "age", String.valueOf(age(u)), "name", u.nickname, "portrait", full(u.avatar));
    }

    static boolean blocked(State.User a, State.User b) {
        return a.blacks.contains(b.id) || b.blacks.contains(a.id);
    }

    static String schoolName(int id) {
        return str(st().byId("schools", id), "name");
    }

    /** Awards a daily task's points while under its daily limit. */
    static void task(State.User u, String kind) {
        JsonObject t = st().cat.getAsJsonObject("tasks").getAsJsonObject(kind);
        if (t == null || !t.has("score") || doneToday(u, kind) >= num(t, "max")) return;
        st().points(u, num(t, "score"), str(t, "title"), kind);
    }

    static int doneToday(State.User u, String kind) {
        int n = 0;
        for (State.Entry e : st().pointLog) {
            if (e.uid == u.id && kind.equals(e.kind) && day(e.time).equals(today())) {
                n++;
            }
        }
        return n;
    }

    static Map<String, Object> login(State.User u) {
        st().login(u);
        return env(1, "登录成功", obj("userinfo", obj("id", u.id, "user_id", u.id, "token", u.token,
                "rong_token", u.rongToken, "nickname", u.nickname, "avatar", full(u.avatar), "mobile", u.phone)));
    }

    static boolean phoneOk(String p) {
        return p.matches("1\\d{10}");
    }

    static Map<String, Object> text(String key, String title) {
        return ok(obj("kw", title, "content", st().text(key)));
    }

    static void follow(State.User me, State.User other) {
        me.follows.add(other.id);
        st().notice(other.id, me.id, 0, 0, me.nickname + "关注了你");
        task(other, "bei_guan");
    }

    static Map<String, Object> card(State.User me, State.User u) {
        List<Object> tong = new ArrayList<>();
        for (int l : u.love) {
            if (me.love.contains(l)) {
                JsonObject o = st().byId("love", l);
                tong.add(obj("img", full(str(o, "img")), "name", str(o, "name")));
            }
        }
        Map<String, Object> m = brief(me, u);
        m.put("vip_id", u.vip() ? "1" : "0");
        m.put("star", star(u));
        m.put("loveTong", tong);
        m.put("tong_id", String.valueOf(tong.size()));
        m.put("log_id", String.valueOf(u.id));
        m.put("make_cp_id", ChatApi.makeCpId(me));
        m.put("my_vip_id", me.vip() ? 1 : 0);
        return m;
    }

    static Map<String, Object> nextCard(State.User me) {
        State.User u = shownCard(me);
        return u == null ? fail("暂无更多推荐，稍后再来") : ok(card(me, u));
    }

    /** The card the home shows this user now: the first one not passed yet. */
    static State.User shownCard(State.User me) {
        List<Integer> seen = st().homeSeen.computeIfAbsent(me.id, k -> new ArrayList<>());
        for (State.User u : st().users.values()) {
            if (u.id != me.id && !u.deleted && !u.avatar.isEmpty() && !blocked(me, u) && !seen.contains(u.id)) return u;
        }
        return null;
    }

    static void register() {
        pub("/api/common/faCode", r -> {
            if (!phoneOk(r.s("mobile"))) return fail("请输入正确的手机号");
            st().issueCode(r.s("mobile"));
            return done("验证码已发送");
        });
        pub("/api/common/ckCode", r -> {
            String c = st().smsCodes.get(r.s("mobile"));
            if (c == null || !c.equals(r.s("code"))) return fail("验证码错误");
            st().verifiedPhones.add(r.s("mobile"));
            return done("验证成功");
        });
        pub("/api/common/loginPhone", r -> {
            String c = st().smsCodes.get(r.s("mobile"));
            if (c == null || !c.equals(r.s("code"))) return fail("验证码错误");
            st().smsCodes.remove(r.s("mobile"));
            State.User u = st().byPhone(r.s("mobile"));
            return login(u != null ? u : st().newUser(r.s("mobile"), ""));
        });
        pub("/api/common/login", r -> st().byPhone(r.s("mobile")) != null ? done("已注册") : fail("该手机号未注册"));
        pub("/api/common/loginPwd", r -> {
            State.User u = st().byPhone(r.s("mobile"));
            if (u == null) return fail("该手机号未注册");
            if (u.password.isEmpty() || !u.password.equals(r.s("password"))) return fail("账号或密码错误");
            return login(u);
        });
        pub("/api/common/register", r -> {
            String m = r.s("mobile");
            String p = r.s("password");
            if (!phoneOk(m)) return fail("请输入正确的手机号");
            if (st().byPhone(m) != null) return fail("该手机号已注册");
            if (!st().verifiedPhones.contains(m)) return fail("请先验证手机号");
            if (p.length() < 6 || p.length() > 16) return fail("密码为6-16位");
            st().verifiedPhones.remove(m);
            return login(st().newUser(m, p));
        });
        api("/api/common/addInfo", r -> {
            if (r.s("avatar").isEmpty()) return fail("请上传头像");
            if (r.s("nickname").trim().isEmpty()) return fail("请填写昵称");
            r.u.avatar = local(r.s("avatar"));
            r.u.nickname = r.s("nickname").trim();
            r.u.birthday = r.s("birthday");
            r.u.gender = gender(r.s("gender"));
            return done("保存成功");
        });
        api("/api/common/userPan", r -> {
            State.User u = r.u;
            if (u.avatar.isEmpty() || u.nickname.isEmpty()) return env(11, "请完善头像和昵称", null);
            if (u.like.isEmpty()) return env(12, "请选择性格标签", null);
            if (u.love.isEmpty()) return env(13, "请选择兴趣爱好", null);
            if (u.shenId == 0) return env(14, "请选择身份", null);
            return done("资料完整");
        });
        api("/api/common/qianDao", r -> {
            if (today().equals(r.u.qianDay)) return fail("今日已签到");
            r.u.qianDay = today();
            task(r.u, "qian_dao");
            return done("签到成功");
        });
        pub("/api/common/souSchool", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st().list("schools")) {
                JsonObject o = e.getAsJsonObject();
                if ((r.i("city_id") == 0 || num(o, "city_id") == r.i("city_id")) && str(o, "name").contains(r.s("kw"))) {
                    out.add(o);
                }
            }
            return ok(out);
        });
        pub("/api/city1/allCity", r -> {
            // the cities under their initial letters, A to Z
            Map<String, List<Object>> groups = new java.util.TreeMap<>();
            for (JsonElement p : st().list("provinces")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                    groups.computeIfAbsent(str(c, "py"), k -> new ArrayList<>()).add(obj("id", num(c, "id"), "name", str(c, "name")));
                }
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
                out.add(obj("name", g.getKey(), "city", g.getValue()));
            }
            return ok(out);
        });
        pub("/api/city1/nowCity", r -> {
            int id = r.u != null && r.u.cityId != 0 ? r.u.cityId : num(st().cat, "default_city");
            return ok(obj("id", id, "name", cityName(id)));
        });
        api("/api/city1/saveCity", r -> {
            r.u.city = r.s("city");
            for (JsonElement p : st().list("provinces")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                    String n = str(c, "name");
                    if (!r.u.city.isEmpty() && (r.u.city.contains(n) || n.contains(r.u.city))) {
                        r.u.cityId = num(c, "id");
                    }
                }
            }
            return done("保存成功");
        });
        api("/api/common/setRegistrationId", r -> {
            r.u.regId = r.s("registration_id");
            return ok();
        });
        pub("/api/common/like", r -> ok(st().list("like")));
        pub("/api/common/love", r -> ok(st().list("love")));
        api("/api/common/addLike", r -> {
            List<Integer> l = ids(r.s("like_arr"));
            if (l.isEmpty()) return fail("请至少选择一个标签");
            r.u.like = l;
            return done("保存成功");
        });
        api("/api/common/addLove", r -> {
            List<Integer> l = ids(r.s("love_arr"));
            if (l.isEmpty()) return fail("请至少选择一个爱好");
            r.u.love = l;
            return done("保存成功");
        });
        api("/api/common/upload", r -> {
            byte[] b = r.files.get("file");
            if (b == null) return fail("请选择文件");
            String path = st().store(b, r.fileNames.get("file"));
            return env(1, "上传成功", obj("url", full(path), "save_path", path));
        });
        api("/api/common/addShen", r -> {
            if (r.i("shen_id") == 0) return fail("请选择身份");
            String code = r.s("share_code").trim();
            State.User inviter = null;
            if (!code.isEmpty()) {
                for (State.User u : st().users.values()) {
                    if (code.equalsIgnoreCase(u.shareCode) && u.id != r.u.id) {
                        inviter = u;
                    }
                }
                if (inviter == null) return fail("邀请码不存在");
            }
            r.u.shenId = r.i("shen_id");
            r.u.schoolId = r.i("school_id");
            if (inviter != null && r.u.invitedBy.isEmpty()) {
                r.u.invitedBy = inviter.shareCode;
                st().points(inviter, num(st().cat, "invite_score"), "邀请好友", "yao_qing");
            }
            return done("保存成功");
        });
        api("/api/common/checkUpdate", r -> {
            String[] have = r.s("version").split("\\."), last = st().appVersion.split("\\.");
            int cmp = 0;
            for (int i = 0; cmp == 0 && i < Math.max(have.length, last.length); i++) {
                cmp = Integer.compare(part(last, i), part(have, i));
            }
            return ok(obj("versiondata", cmp > 0 ? obj("enforce", st().appEnforce, "url", full(st().appUrl)) : null));
        });

        pub("/api/cnt/xieYi", r -> text("xieYi", "用户协议"));
        pub("/api/cnt/yinSi", r -> text("yinSi", "隐私政策"));
        pub("/api/cnt/vipGui", r -> text("vipGui", "会员规则"));
        pub("/api/cnt/fenGui", r -> text("fenGui", "金币规则"));
        pub("/api/cnt/playCnt", r -> text("playCnt", "陪练安全协议"));
        pub("/api/cnt/vipCnt", r -> ok(st().cat.get("vip_cnt")));
        api("/api/chat/suggest", r -> {
            if (r.s("cnt").trim().isEmpty()) return fail("请输入反馈内容");
            st().feedback.add(new String[]{String.valueOf(r.u.id), r.s("cnt"), time(now())});
            return done("感谢您的反馈");
        });

        mine();
        relations();
        identification();
    }

    static int gender(String g) {
        return "男".equals(g) || "1".equals(g) ? 1 : "女".equals(g) || "2".equals(g) ? 2 : 0;
    }

    static String cityName(int id) {
        for (JsonElement p : st().list("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                if (num(c, "id") == id) return str(c, "name");
            }
        }
        return "";
    }

    private static void mine() {
        api("/api/my/haveCode", r -> {
            State.User inv = null;
            for (State.User u : st().users.values()) {
                if (u.shareCode.equals(r.u.invitedBy)) {
                    inv = u;
                }
            }
            return ok(obj("share_code", r.u.invitedBy, "score", String.valueOf(num(st().cat, "invite_score")),
                    "id", inv == null ? 0 : inv.id, "name", inv == null ? "" : inv.nickname));
        });
        api("/api/my/addCode", r -> {
            if (!r.u.invitedBy.isEmpty()) return fail("已填写过邀请码");
            String code = r.s("share_code").trim();
            for (State.User u : st().users.values()) {
                if (!code.isEmpty() && code.equalsIgnoreCase(u.shareCode) && u.id != r.u.id && !u.deleted) {
                    r.u.invitedBy = u.shareCode;
                    st().points(u, num(st().cat, "invite_score"), "邀请好友", "yao_qing");
                    return done("填写成功");
                }
            }
            return fail("邀请码不存在");
        });
        api("/api/my/shareCode", r -> ok(obj("share_code", r.u.shareCode, "share_score", str(st().cat, "invite_score"))));
        api("/api/my/backImg", r -> {
            r.u.backImg = local(r.s("img"));
            return done("设置成功");
        });
        api("/api/my/updateHao", r -> {
            if (r.has("avatar")) {
                if (r.s("avatar").isEmpty()) return fail("请上传头像");
                r.u.avatar = local(r.s("avatar"));
            }
            if (r.has("nickname")) {
                if (r.s("nickname").trim().isEmpty()) return fail("昵称不能为空");
                r.u.nickname = r.s("nickname").trim();
            }
            if (r.has("birthday")) {
                r.u.birthday = r.s("birthday");
            }
            return done("修改成功");
        });
        api("/api/my/updateBiao", r -> {
            List<Integer> like = ids(r.s("like_arr"));
            List<Integer> love = ids(r.s("love_arr"));
            if (like.isEmpty() || love.isEmpty()) return fail("标签不能为空");
            r.u.like = like;
            r.u.love = love;
            return done("修改成功");
        });
        api("/api/my/myBiao", r -> ok(obj("like", tags("like", r.u.like), "love", tags("love", r.u.love))));
        api("/api/my/delInfo", r -> ok(st().list("logoff_reasons")));
        api("/api/my/userDel", r -> {
            String c = st().smsCodes.get(r.s("mobile"));
            if (!r.u.phone.equals(r.s("mobile"))) return fail("手机号与账号不符");
            if (c == null || !c.equals(r.s("code"))) return fail("验证码错误");
            st().smsCodes.remove(r.s("mobile"));
            r.u.deleted = true;
            st().tokens.remove(r.u.token);
            st().tokens.remove(r.u.rongToken);
            return done("账号已注销");
        });
        api("/api/my/myInfo", r -> {
            State.User u = r.u;
            Map<String, Object> m = brief(u, u);
            m.put("back_img", full(u.backImg));
            m.put("back_image", full(u.backImg));
            m.put("money", u.money);
            m.put("xin_fen", u.credit);
            m.put("xin_type", xinType(u));
            m.put("vip_time", (int) (u.vipUntil / 1000));
            m.put("vip_time2", u.vip() ? day(u.vipUntil) : "");
            m.put("shen_id", String.valueOf(u.shenId));
            m.put("guan_num", u.follows.size());
            m.put("fs_num", fans(u).size());
            m.put("see_num", visitors(u).size());
            m.put("look_num", MomentApi.mine(u).size());
            m.put("uid", u.id);
            m.put("star", star(u));
            m.put("join_day", String.valueOf((now() - u.created) / 86400000L + 1));
            m.put("ren_msg", ident(u.id, "personal") == null ? "" : ident(u.id, "personal").fields.get("ren_msg"));
            return ok(m);
        });
        api("/api/my/myHao", r -> ok(obj("id", r.u.id, "nickname", r.u.nickname, "birthday", r.u.birthday,
                "avatar2", full(r.u.avatar), "gender", r.u.gender,
                "xing_mobile", r.u.phone.length() == 11 ? r.u.phone.substring(0, 3) + "****" + r.u.phone.substring(7) : r.u.phone)));
        api("/api/my/changePwd", r -> {
            if (!r.u.password.isEmpty() && !r.u.password.equals(r.s("yun_pwd"))) return fail("原密码错误");
            if (!r.s("new_pwd").equals(r.s("new_pwd2"))) return fail("两次输入的密码不一致");
            if (r.s("new_pwd").length() < 6 || r.s("new_pwd").length() > 16) return fail("密码为6-16位");
            r.u.password = r.s("new_pwd");
            return done("修改成功");
        });
        api("/api/my/updateMobile", r -> {
            String m = r.s("mobile");
            String c = st().smsCodes.get(m);
            if (!phoneOk(m)) return fail("请输入正确的手机号");
            if (c == null || !c.equals(r.s("code"))) return fail("验证码错误");
            if (st().byPhone(m) != null) return fail("该手机号已被使用");
            st().smsCodes.remove(m);
            r.u.phone = m;
            return done("修改成功");
        });
    }

    static List<Object> tags(String key, List<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) {
            JsonObject o = st().byId(key, id);
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }

    static int xinType(State.User u) {
        return u.credit >= 90 ? 3 : u.credit >= 60 ? 2 : 1;
    }

    static List<State.User> fans(State.User u) {
        List<State.User> out = new ArrayList<>();
        for (State.User o : st().users.values()) {
            if (!o.deleted && o.follows.contains(u.id)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Latest visit per visitor (way 1: who saw u) or per visited user (way 2: whom u saw). */
    static List<long[]> visitors(State.User u) {
        return visits(u, 1);
    }

    static List<long[]> visits(State.User u, int way) {
        Map<Long, long[]> last = new java.util.LinkedHashMap<>();
        for (long[] v : st().visits) {
            if (way == 1 && v[1] == u.id) {
                last.remove(v[0]);
                last.put(v[0], v);
            } else if (way == 2 && v[0] == u.id) {
                last.remove(v[1]);
                last.put(v[1], v);
            }
        }
        List<long[]> out = new ArrayList<>(last.values());
        java.util.Collections.reverse(out);
        return out;
    }

    private static void relations() {
        FollowToggle guan = new FollowToggle();
        api("/api/index/guan", guan);
        api("/api/other/addBlack", r -> {
            State.User o = st().users.get(r.i("id"));
            if (o == null || o.id == r.u.id) return fail("用户不存在");
            r.u.blacks.add(o.id);
            r.u.follows.remove(o.id);
            o.follows.remove(r.u.id);
            return done("已加入黑名单");
        });
        api("/api/other/delBlack", r -> {
            r.u.blacks.remove(r.i("id"));
            return done("已移出黑名单");
        });
        api("/api/other/blackList", r -> {
            return ok(map(r.u.blacks, id -> brief(r.u, st().users.get(id))));
        });
        api("/api/other/notSee", r -> {
            r.u.notSee.add(r.i("id"));
            return done("设置成功");
        });
        api("/api/other/canSee", r -> {
            r.u.notSee.remove(r.i("id"));
            return done("设置成功");
        });
        api("/api/other/mySee", r -> {
            int way = r.i("way") == 2 ? 2 : 1;
            List<Object> list = new ArrayList<>();
            for (long[] v : visits(r.u, way)) {
                State.User o = st().users.get((int) (way == 1 ? v[0] : v[1]));
                list.add(obj("id", list.size() + 1, "user_id", o.id, "updatetime", v[2] / 1000, "updatetime2", time(v[2]),
                        "user", brief(r.u, o), "type", way, "not_see_id", r.u.notSee.contains(o.id) ? 1 : 0));
            }
            return ok(obj("vip_id", r.u.vip() ? 1 : 0, "list", list));
        });
        api("/api/other/myGuan", r -> {
            List<State.User> us = new ArrayList<>();
            if (r.i("type") == 2) {
                us = fans(r.u);
            } else {
                for (int id : r.u.follows) {
                    us.add(st().users.get(id));
                }
            }
            List<Object> out = new ArrayList<>();
            for (State.User o : us) {
                if (!o.deleted && nick2(r.u, o).contains(r.s("kw"))) {
                    Map<String, Object> m = brief(r.u, o);
                    m.put("join_day", (int) ((now() - o.created) / 86400000L + 1));
                    m.put("look_num", MomentApi.mine(o).size());
                    out.add(m);
                }
            }
            return ok(out);
        });
        api("/api/other/xinFen", r -> {
            JsonArray rules = st().list("credit_rules");
            return ok(obj("xin_fen", r.u.credit, "xin_type", xinType(r.u),
                    "cnt", obj("t1", rules.get(0).getAsString(), "t2", rules.get(1).getAsString(),
                            "t3", rules.get(2).getAsString(), "t4", rules.get(3).getAsString()),
                    "log", creditLog(r.u)));
        });
        api("/api/other/xinLog", r -> ok(creditLog(r.u)));
        api("/api/index/userUp", r -> {
            report(r.u, "user", r.i("user_id"), "", "");
            return done("举报成功，我们会尽快处理");
        });
        api("/api/index/taIndex1", r -> {
            State.User o = st().users.get(r.i("user_id"));
            if (o == null || o.deleted) return fail("用户不存在");
            if (o.id != r.u.id) {
                st().visits.add(new long[]{r.u.id, o.id, now()});
            }
            List<String> loves = new ArrayList<>();
            for (Object t : tags("love", o.love)) {
                loves.add(((JsonObject) t).get("name").getAsString());
            }
            Map<String, Object> m = brief(r.u, o);
            int bangs = 0;
            for (State.BangEntry e : st().bangEntries.values()) {
                if (e.uid == o.id) {
                    bangs++;
                }
            }
            m.put("love_arr", loves);
            m.put("back_img", full(o.backImg));
            m.put("my_id", o.id == r.u.id ? 1 : 0);
            m.put("see_id", r.u.notSee.contains(o.id) ? 1 : 0);
            m.put("ren_msg", ident(o.id, "personal") == null ? "" : ident(o.id, "personal").fields.get("ren_msg"));
            m.put("num_data", obj("look_num", String.valueOf(MomentApi.visible(r.u, MomentApi.mine(o)).size()),
                    "hua_num", String.valueOf(MomentApi.topicsOf(o).size()), "bang_num", String.valueOf(bangs)));
            return ok(m);
        });
        api("/api/index/index", r -> nextCard(r.u));
        api("/api/index/moveIndex", r -> {
            List<Integer> seen = st().homeSeen.computeIfAbsent(r.u.id, k -> new ArrayList<>());
            int id = r.i("log_id");
            if (r.i("move_id") == 0) {
                if (!r.u.vip()) return fail("开通会员即可撤回");
                State.User back = seen.isEmpty() ? null : st().users.get(seen.remove(seen.size() - 1));
                return back == null ? fail("没有可撤回的用户") : ok(card(r.u, back));
            }
            // passing the card on screen (the app names it only after an undo)
            State.User passed = id != 0 ? st().users.get(id) : shownCard(r.u);
            if (passed != null && !seen.contains(passed.id)) {
                seen.add(passed.id);
            }
            return nextCard(r.u);
        });
        api("/api/index/index2", r -> {
            List<Object> out = new ArrayList<>();
            for (State.User u : st().users.values()) {
                if (u.id != r.u.id && !u.deleted && !blocked(r.u, u)) {
                    out.add(brief(r.u, u));
                }
            }
            // each call moves on to the next people (30, each once), starting over after the last
            int from = st().wallShown.getOrDefault(r.u.id, 0);
            List<Object> batch = new ArrayList<>();
            for (int i = 0; i < Math.min(30, out.size()); i++) {
                batch.add(out.get((from + i) % out.size()));
            }
            st().wallShown.put(r.u.id, from + batch.size());
            return ok(batch);
        });
    }

    /** Follow toggle, shared by the GET, POST and FinalHttp forms of /api/index/guan. */
    static final class FollowToggle implements Backend.H {
        @Override
        public Object h(Backend.Req r) {
            State.User o = st().users.get(r.i("user_id"));
            if (o == null || o.deleted || o.id == r.u.id) return fail("不能关注该用户");
            if (r.u.follows.remove(o.id)) return done("已取消关注");
            if (blocked(r.u, o)) return fail("对方在黑名单中");
            follow(r.u, o);
            return done("关注成功");
        }
    }

    static List<Object> creditLog(State.User u) {
        List<Object> out = new ArrayList<>();
        for (State.Entry e : st().creditLog) {
            if (e.uid == u.id) {
                out.add(0, obj("memo", e.memo, "createtime2", time(e.time), "xin_fen2", (e.amount.signum() > 0 ? "+" : "") + e.amount));
            }
        }
        return out;
    }

    static void report(State.User u, String what, int target, String reason, String cnt) {
        State.Report p = new State.Report();
        p.uid = u.id;
        p.what = what;
        p.targetId = target;
        p.reason = reason;
        p.cnt = cnt;
        st().reports.add(p);
    }

    private static State.Ident newIdent(Backend.Req r, String kind, String... keys) {
        State.Ident i = new State.Ident();
        i.uid = r.u.id;
        i.kind = kind;
        for (String k : keys) {
            i.fields.put(k, r.s(k));
        }
        st().idents.add(i);
        return i;
    }

    private static Map<String, Object> identState(Backend.Req r, String kind) {
        State.Ident i = ident(r.u.id, kind);
        return ok(obj("state", i == null ? -1 : i.state, "state_msg2", i == null ? "" : i.state == 0 ? "审核中" : i.state == 1 ? "已认证" : i.msg));
    }

    private static boolean pending(Backend.Req r, String kind) {
        int s = identState(r.u.id, kind);
        return s == 0 || s == 1;
    }

    private static void identification() {
        api("/api/big/beforeRen", r -> {
            JsonObject need = st().cat.getAsJsonObject("ren_need");
            int looks = MomentApi.mine(r.u).size();
            int zans = 0;
            int pings = 0;
            for (State.Moment m : MomentApi.mine(r.u)) {
                zans += m.zan.size();
                pings += MomentApi.comments(m).size();
            }
            return ok(obj("look_num", num(need, "look_num"), "zan_num", num(need, "zan_num"),
                    "ping_num", num(need, "ping_num"),
                    "look_num_id", looks >= num(need, "look_num") ? 1 : 0,
                    "zan_num_id", zans >= num(need, "zan_num") ? 1 : 0,
                    "ping_num_id", pings >= num(need, "ping_num") ? 1 : 0));
        });
        api("/api/big/renPersonal", r -> {
            if (r.s("name").isEmpty() || r.s("card").isEmpty()) return fail("请填写完整信息");
            if (pending(r, "personal")) return fail("已提交认证，请勿重复提交");
            newIdent(r, "personal", "name", "card", "ren_msg");
            return done("提交成功，请等待审核");
        });
        api("/api/big/renStudent", r -> {
            if (r.s("name").isEmpty() || r.s("stu_on").isEmpty() || r.s("stu_image").isEmpty()) return fail("请填写完整信息");
            if (pending(r, "student")) return fail("已提交认证，请勿重复提交");
            newIdent(r, "student", "name", "school_id", "stu_on", "mobile", "card", "stu_image", "shen1_image", "shen2_image");
            return done("提交成功，请等待审核");
        });
        api("/api/big/renCompany", r -> {
            if (r.s("name").isEmpty() || r.s("image").isEmpty()) return fail("请填写完整信息");
            if (pending(r, "company")) return fail("已提交认证，请勿重复提交");
            newIdent(r, "company", "name", "email", "mobile", "image");
            return done("提交成功，请等待审核");
        });
        api("/api/big/userReal", r -> {
            if (r.s("name").isEmpty() || r.s("card").isEmpty() || r.s("shen1_image").isEmpty() || r.s("shen2_image").isEmpty()) return fail("请填写完整信息");
            if (pending(r, "real")) return fail("已提交认证，请勿重复提交");
            newIdent(r, "real", "name", "gender", "card", "shen1_image", "shen2_image");
            return done("提交成功，请等待审核");
        });
        api("/api/big/personalState", r -> identState(r, "personal"));
        api("/api/big/studentState", r -> identState(r, "student"));
        api("/api/big/companyState", r -> identState(r, "company"));
        api("/api/big/realState", r -> identState(r, "real"));
        api("/api/big/studentInfo", r -> {
            State.Ident i = ident(r.u.id, "student");
            if (i == null) return fail("暂无认证信息");
            Map<String, String> f = i.fields;
            return ok(obj("name", f.get("name"), "school", schoolName(Integer.parseInt("0" + f.get("school_id").replaceAll("\\D", ""))),
                    "stu_on", f.get("stu_on"), "mobile", f.get("mobile"), "card", f.get("card"), "stu_image2", full(f.get("stu_image")),
                    "shen1_image2", full(f.get("shen1_image")), "shen2_image2", full(f.get("shen2_image"))));
        });
    }
}
