// Backend stand-in routes: square (moments, comments, likes, gifts, notices) and topics with their channels and prizes.
package standin.backend;

import static standin.backend.Backend.api;
import static standin.backend.Backend.map;
import static standin.backend.Backend.num;
import static standin.backend.Backend.rev;
import static standin.backend.Backend.str;
import static standin.backend.Backend.done;
import static standin.backend.Backend.fail;
import static standin.backend.Backend.full;
import static standin.backend.Backend.ids;
import static standin.backend.Backend.local;
import static standin.backend.Backend.obj;
import static standin.backend.Backend.ok;
import static standin.backend.Backend.page;
import static standin.backend.Backend.strs;
import static standin.backend.Backend.time;
import static standin.backend.UserApi.brief;
import static standin.backend.UserApi.st;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MomentApi {

    private MomentApi() {
    }

    /** A user's moments, newest first. */
    static List<State.Moment> mine(State.User u) {
        List<State.Moment> out = new ArrayList<>();
        for (State.Moment m : st().moments.values()) {
            if (m.uid == u.id && !m.deleted) {
                out.add(0, m);
            }
        }
        return out;
    }

    static boolean canSee(State.User viewer, State.Moment m) {
        State.User a = st().users.get(m.uid);
        if (m.deleted || a.deleted) return false;
        if (a.id == viewer.id) return true;
        if (UserApi.blocked(viewer, a) || a.notSee.contains(viewer.id) || "my".equals(m.auth)) return false;
        return !"look".equals(m.auth) || a.follows.contains(viewer.id);
    }

    static List<State.Moment> visible(State.User viewer, List<State.Moment> list) {
        List<State.Moment> out = new ArrayList<>();
        for (State.Moment m : list) {
            if (canSee(viewer, m)) {
                out.add(m);
            }
        }
        return out;
    }

    /** All moments the viewer may see, newest first, pinned ones of the same author kept in order. */
    static List<State.Moment> all(State.User viewer) {
        List<State.Moment> out = new ArrayList<>(st().moments.values());
        Collections.reverse(out);
        return visible(viewer, out);
    }

    static List<State.Comment> comments(State.Moment m) {
        List<State.Comment> out = new ArrayList<>();
        for (State.Comment c : st().comments.values()) {
            if (c.momentId == m.id) {
                out.add(c);
            }
        }
        return out;
    }

    static List<State.Topic> topicsOf(State.User u) {
        List<State.Topic> out = new ArrayList<>();
        for (State.Topic t : st().topics.values()) {
            if (t.uid == u.id) {
                out.add(t);
            }
        }
        return out;
    }

    static List<State.Moment> inTopic(State.User viewer, int topicId) {
        List<State.Moment> out = new ArrayList<>();
        for (State.Moment m : all(viewer)) {
            if (m.topics.contains(topicId)) {
                out.add(m);
            }
        }
        return out;
    }

    static Map<String, Object> imageInfo() {
        return obj("width", 720, "height", 720);
    }

    static Map<String, Object> moment(State.User me, State.Moment m, boolean detail) {
        State.User a = st().users.get(m.uid);
        List<String> imgs = new ArrayList<>();
        for (String s : m.imgs) {
            imgs.add(full(s));
        }
        List<Object> hua = new ArrayList<>();
        for (int t : m.topics) {
            State.Topic tp = st().topics.get(t);
            if (tp != null) {
                hua.add(obj("id", tp.id, "name", tp.name, "biao_id", tp.biaoId));
            }
        }
        List<State.Comment> cs = comments(m);
        boolean mineCommented = false;
        for (State.Comment c : cs) {
            mineCommented |= c.uid == me.id;
        }
        Map<String, Object> o = obj("id", m.id, "user_id", m.uid, "type", !m.mp4.isEmpty() ? "mp4" : imgs.isEmpty() ? "text" : "img",
                "title2", m.title, "cnt", m.cnt, "area", m.area, "auth", m.auth, "fa_time", time(m.time), "createtime", m.time / 1000,
                "images", String.join(",", m.imgs), "mp4", m.mp4, "img_arr", imgs, "zan_num", m.zan.size(),
                "zan_id", m.zan.contains(me.id) ? 1 : 0, "ping_num", cs.size(), "guan_id", me.follows.contains(a.id) ? 1 : 0,
                "zhu_id", a.id == me.id ? 1 : 0, "cha_id", me.chaTip && mineCommented ? 1 : 0, "top_id", m.top ? 1 : 0,
                "ren_id", UserApi.renId(a), "student_id", UserApi.studentId(a), "hua_arr", hua, "user", brief(me, a));
        if (!imgs.isEmpty()) {
            o.put("img1_info", imageInfo());
        }
        if (!m.mp4.isEmpty()) {
            o.put("mp4_info", obj("img", full(m.imgs.isEmpty() ? "/img/video_cover.png" : m.imgs.get(0)), "path", full(m.mp4),
                    "width", 720, "height", 1280, "rotate", "0"));
        }
        State.BangEntry e = st().bangEntries.get(m.bangId);
        if (e != null) {
            JsonObject b = st().byId("bangs", e.bangId);
            o.put("bang", obj("str", str(b, "name"), "id", e.id, "bang_id", e.bangId));
            o.put("bang_data", obj("id", e.id, "bang_name", str(b, "name"), "avatar2", full(a.avatar), "name", a.nickname, "bang_id", e.bangId));
        }
        if (detail) {
            List<Object> ping = new ArrayList<>();
            for (State.Comment c : cs) {
                State.User cu = st().users.get(c.uid);
                State.User other = st().users.get(c.otherId);
                ping.add(obj("id", c.id, "user_id", c.uid, "cnt", c.cnt, "fa_time", time(c.time), "zan_num", c.zan.size(),
                        "zan_id", c.zan.contains(me.id) ? 1 : 0, "user", brief(me, cu),
                        "other", other == null ? null : obj("id", other.id, "nickname2", UserApi.nick2(me, other))));
            }
            o.put("ping", ping);
        }
        return o;
    }

    static List<Object> moments(State.User me, List<State.Moment> list) {
        List<Object> out = new ArrayList<>();
        for (State.Moment m : list) {
            out.add(moment(me, m, false));
        }
        return out;
    }

    static Map<String, Object> find(State.User me, State.Moment m) {
        State.User a = st().users.get(m.uid);
        return obj("id", m.id, "img", full(m.imgs.isEmpty() ? (m.mp4.isEmpty() ? "" : "/img/video_cover.png") : m.imgs.get(0)),
                "path", full(m.mp4), "title2", m.title, "cnt", m.cnt, "zan_num", m.zan.size(), "img_num", m.imgs.size(),
                "img1_info", imageInfo(), "user", brief(me, a));
    }

    static List<Object> finds(State.User me, List<State.Moment> list) {
        List<Object> out = new ArrayList<>();
        for (State.Moment m : list) {
            if (!m.imgs.isEmpty() || !m.mp4.isEmpty()) {
                out.add(find(me, m));
            }
        }
        return out;
    }

    static State.Moment moment(Backend.Req r) {
        State.Moment m = st().moments.get(r.i("id"));
        return m != null && canSee(r.u, m) ? m : null;
    }

    static State.Moment own(Backend.Req r) {
        State.Moment m = st().moments.get(r.i("id"));
        return m != null && !m.deleted && m.uid == r.u.id ? m : null;
    }

    static void register() {
        api("/api/look/guanList", r -> {
            String way = r.s("way");
            List<State.Moment> out = new ArrayList<>();
            for (State.Moment m : all(r.u)) {
                State.User a = st().users.get(m.uid);
                if ("guan".equals(way) ? r.u.follows.contains(a.id)
                        : "city".equals(way) ? r.u.cityId != 0 && a.cityId == r.u.cityId
                        : !"school".equals(way) || r.u.schoolId != 0 && a.schoolId == r.u.schoolId) {
                    out.add(m);
                }
            }
            return ok(page(moments(r.u, out), r.i("page")));
        });
        api("/api/look/detail", r -> {
            State.Moment m = moment(r);
            return m == null ? fail("动态不存在或已删除") : ok(moment(r.u, m, true));
        });
        api("/api/look/findList", r -> ok(page(finds(r.u, all(r.u)), r.i("page"))));
        api("/api/look/lookZan", r -> {
            State.Moment m = moment(r);
            if (m == null) return fail("动态不存在或已删除");
            if (m.zan.remove(r.u.id)) return done("已取消点赞");
            m.zan.add(r.u.id);
            st().notice(m.uid, r.u.id, m.id, 4, r.u.nickname + "赞了你的动态");
            return done("点赞成功");
        });
        api("/api/look/ping", r -> {
            State.Moment m = moment(r);
            if (m == null) return fail("动态不存在或已删除");
            if (r.s("cnt").trim().isEmpty()) return fail("请输入评论内容");
            State.Comment c = new State.Comment();
            c.id = st().nextId();
            c.momentId = m.id;
            c.uid = r.u.id;
            c.otherId = r.i("other_id");
            c.cnt = r.s("cnt");
            st().comments.put(c.id, c);
            st().notice(m.uid, r.u.id, m.id, 3, r.u.nickname + "评论了你：" + c.cnt);
            if (c.otherId != 0 && c.otherId != m.uid) {
                st().notice(c.otherId, r.u.id, m.id, 2, r.u.nickname + "回复了你：" + c.cnt);
            }
            UserApi.task(r.u, "ping_lun");
            return done("评论成功");
        });
        api("/api/look/pingZan", r -> {
            State.Comment c = st().comments.get(r.i("id"));
            if (c == null) return fail("评论不存在");
            if (!c.zan.remove(r.u.id)) {
                c.zan.add(r.u.id);
            }
            return ok();
        });
        api("/api/look/delPing", r -> {
            State.Comment c = st().comments.get(r.i("id"));
            State.Moment m = c == null ? null : st().moments.get(c.momentId);
            if (c == null || c.uid != r.u.id && m.uid != r.u.id) return fail("无权删除该评论");
            st().comments.remove(c.id);
            return done("删除成功");
        });
        api("/api/look/pingUp", r -> {
            State.Comment c = st().comments.get(r.i("id"));
            if (c == null) return fail("评论不存在");
            UserApi.report(r.u, "comment", c.id, "", "");
            st().users.get(c.uid).chaTip = true;
            return done("举报成功");
        });
        api("/api/look/pingCha", r -> {
            r.u.chaTip = false;
            return ok();
        });
        api("/api/index/delLook", r -> {
            State.Moment m = own(r);
            if (m == null) return fail("无权删除该动态");
            m.deleted = true;
            return done("删除成功");
        });
        api("/api/index/lookAuth", r -> {
            State.Moment m = own(r);
            if (m == null) return fail("无权修改该动态");
            m.auth = r.s("auth");
            return done("设置成功");
        });
        api("/api/index/lookTop", r -> {
            State.Moment m = own(r);
            if (m == null) return fail("无权操作该动态");
            for (State.Moment o : mine(r.u)) {
                o.top = false;
            }
            m.top = true;
            return done("置顶成功");
        });
        api("/api/index/lookUnder", r -> {
            State.Moment m = own(r);
            if (m == null) return fail("无权操作该动态");
            m.top = false;
            return done("已取消置顶");
        });
        api("/api/index/taIndex2", r -> userMoments(r, 0));
        api("/api/index/lookList", r -> userMoments(r, r.i("type")));
        api("/api/look/giftBang", r -> {
            State.Moment m = moment(r);
            if (m == null) return fail("动态不存在或已删除");
            Map<Integer, BigDecimal> per = new LinkedHashMap<>();
            BigDecimal all = BigDecimal.ZERO;
            for (State.GiftLog g : st().gifts) {
                if (g.momentId == m.id) {
                    per.merge(g.from, g.money, BigDecimal::add);
                    all = all.add(g.money);
                }
            }
            List<Map.Entry<Integer, BigDecimal>> es = new ArrayList<>(per.entrySet());
            es.sort((a, b) -> b.getValue().compareTo(a.getValue()));
            List<Object> users = new ArrayList<>();
            String ming = "未上榜";
            BigDecimal myMoney = BigDecimal.ZERO;
            for (Map.Entry<Integer, BigDecimal> e : es) {
                State.User u = st().users.get(e.getKey());
                users.add(obj("id", u.id, "nickname", u.nickname, "avatar2", full(u.avatar), "user_all_money", e.getValue()));
                if (u.id == r.u.id) {
                    ming = "第" + users.size() + "名";
                    myMoney = e.getValue();
                }
            }
            return ok(obj("user_arr", users, "user_num", users.size(), "all_money", all,
                    "my", obj("avatar2", full(r.u.avatar), "nickname", r.u.nickname, "money_str", myMoney + "金币", "ming_str", ming)));
        });
        api("/api/look/sendGift", r -> {
            State.Moment m = st().moments.get(r.i("look_id"));
            JsonObject g = st().byId("gifts", r.i("id"));
            if (m == null || m.deleted || g == null) return fail("礼物或动态不存在");
            BigDecimal money = g.get("money").getAsBigDecimal();
            if (!st().coins(r.u, money.negate(), "送礼物：" + str(g, "name"))) return fail("金币不足");
            State.GiftLog l = new State.GiftLog();
            l.from = r.u.id;
            l.to = m.uid;
            l.momentId = m.id;
            l.giftId = r.i("id");
            l.money = money;
            st().gifts.add(l);
            st().notice(m.uid, r.u.id, m.id, 0, r.u.nickname + "送给你" + str(g, "name"));
            if ("2".equals(r.s("type"))) {
                r.u.giftRen = "0";
            }
            return done("赠送成功");
        });
        api("/api/look/areaLog", r -> {
            return ok(rev(r.u.areas, a -> true, a -> obj("area", a)));
        });
        api("/api/look/taList", r -> {
            List<Object> out = new ArrayList<>();
            java.util.Set<Integer> ids = new java.util.LinkedHashSet<>(r.u.follows);
            for (State.User f : UserApi.fans(r.u)) {
                ids.add(f.id);
            }
            for (int id : ids) {
                State.User u = st().users.get(id);
                if (!u.deleted && UserApi.nick2(r.u, u).contains(r.s("kw"))) {
                    out.add(obj("id", u.id, "nickname2", UserApi.nick2(r.u, u), "avatar2", full(u.avatar)));
                }
            }
            return ok(out);
        });
        api("/api/look/faBu", MomentApi::publish);
        api("/api/look/beforeShare", r -> {
            UserApi.task(r.u, "fen_xiang");
            return ok();
        });
        api("/api/look/msgNum", r -> {
            int n = 0;
            for (State.Notice x : st().notices) {
                n += x.uid == r.u.id && !x.read ? 1 : 0;
            }
            return ok(obj("num", n));
        });
        api("/api/look/tongZhi", r -> {
            return ok(rev(st().notices, x -> x.uid == r.u.id && x.type == 0, x -> obj("id", x.id, "cnt", x.cnt, "fa_time", time(x.time))));
        });
        api("/api/look/huDong", r -> {
            return ok(rev(st().notices, x -> x.uid == r.u.id && x.type != 0, x -> obj("id", x.id, "look_id", x.momentId, "type", x.type, "read", x.read ? "1" : "0", "cnt", x.cnt, "fa_time", time(x.time), "user", brief(r.u, st().users.get(x.fromUid)))));
        });
        Backend.H clear = r -> {
            for (State.Notice x : st().notices) {
                if (x.uid == r.u.id) {
                    x.read = true;
                }
            }
            return done("已全部标记为已读");
        };
        api("/api/look/msgClear", clear);
        api("/api/look/clearAll", clear);
        api("/api/look/clearNum", r -> {
            for (State.Notice x : st().notices) {
                if (x.uid == r.u.id && x.id == r.i("id")) {
                    x.read = true;
                }
            }
            return ok();
        });
        topics();
    }

    private static Object userMoments(Backend.Req r, int type) {
        State.User o = st().users.get(r.i("user_id"));
        if (o == null) return fail("用户不存在");
        List<State.Moment> list = new ArrayList<>();
        for (State.Moment m : visible(r.u, mine(o))) {
            if (type == 2 ? !m.topics.isEmpty() : type != 3 || m.bangId != 0) {
                if (m.top) {
                    list.add(0, m);
                } else {
                    list.add(m);
                }
            }
        }
        return ok(page(moments(r.u, list), r.i("page")));
    }

    private static Object publish(Backend.Req r) {
        List<String> imgs = strs(r.s("img_arr"));
        if (r.s("cnt").trim().isEmpty() && r.s("title").trim().isEmpty() && imgs.isEmpty() && r.s("mp4").isEmpty()) return fail("请输入内容");
        State.Moment m = new State.Moment();
        m.id = st().nextId();
        m.uid = r.u.id;
        m.title = r.s("title");
        m.cnt = r.s("cnt");
        m.auth = r.s("auth").isEmpty() ? "index" : r.s("auth");
        m.area = r.s("area");
        for (String s : imgs) {
            m.imgs.add(local(s));
        }
        m.mp4 = local(r.s("mp4"));
        m.at = ids(r.s("id_arr"));
        for (int t : ids(r.s("hua_id_arr"))) {
            if (st().topics.containsKey(t)) {
                m.topics.add(t);
            }
        }
        State.BangEntry e = RankApi.entryOf(r.i("bang_id"), r.u.id);
        m.bangId = e != null ? e.id : 0;
        st().moments.put(m.id, m);
        if (!m.area.isEmpty()) {
            r.u.areas.remove(m.area);
            r.u.areas.add(m.area);
        }
        for (int a : m.at) {
            st().notice(a, r.u.id, m.id, 1, r.u.nickname + "在动态中@了你");
        }
        UserApi.task(r.u, "fa_bu");
        if (!m.topics.isEmpty()) {
            UserApi.task(r.u, "ha_ti");
        }
        return done("发布成功");
    }

    // ---- topics ----

    static Map<String, Object> typeData(int typeId) {
        JsonObject t = st().byId("topic_types", typeId);
        return obj("id", typeId, "name", str(t, "name"));
    }

    static Map<String, Object> topic(State.User me, State.Topic t) {
        State.User owner = st().users.get(t.uid);
        java.util.Set<Integer> fs = st().topicFollowers.get(t.id);
        Map<String, Object> o = obj("id", t.id, "name", t.name, "biao_id", t.biaoId, "image2", full(t.image),
                "look_num2", String.valueOf(inTopic(me, t.id).size()), "type_data", typeData(t.typeId),
                "back_image2", full(t.backImage), "read_num2", String.valueOf(t.reads),
                "user_name", owner == null ? "官方" : owner.nickname, "say2", t.say, "active_say2", t.activeSay,
                "my_id", t.uid == me.id ? 1 : 0, "guan_id", fs != null && fs.contains(me.id) ? 1 : 0);
        if (t.prizeNum > 0) {
            o.put("biao4_info", obj("begin_time", Backend.day(t.time), "end_time", "", "state", 1));
        }
        return o;
    }

    static List<Object> topicList(State.User me, List<State.Topic> ts) {
        List<Object> out = new ArrayList<>();
        for (State.Topic t : ts) {
            out.add(topic(me, t));
        }
        return out;
    }

    static List<State.Topic> topicsWhere(java.util.function.Predicate<State.Topic> p) {
        List<State.Topic> out = new ArrayList<>();
        for (State.Topic t : st().topics.values()) {
            if (p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    static List<State.Topic> byReads(List<State.Topic> ts) {
        ts.sort((a, b) -> b.reads - a.reads);
        return ts;
    }

    static List<Object> channels(State.User me, boolean mine) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : st().list("topic_types")) {
            int id = num(e, "id");
            if (me.channels.contains(id) == mine) {
                out.add(obj("id", id, "name", str(e, "name"), "biao_id", 0));
            }
        }
        return out;
    }

    static List<State.Moment> inType(State.User me, int typeId) {
        List<State.Moment> out = new ArrayList<>();
        for (State.Moment m : all(me)) {
            for (int t : m.topics) {
                State.Topic tp = st().topics.get(t);
                if (tp != null && (typeId == 0 || tp.typeId == typeId)) {
                    out.add(m);
                    break;
                }
            }
        }
        return out;
    }

    /** Winners of a prize topic: the authors with the most liked moments in it. */
    static List<State.User> winners(State.Topic t) {
        Map<Integer, Integer> zans = new LinkedHashMap<>();
        for (State.Moment m : st().moments.values()) {
            if (!m.deleted && m.topics.contains(t.id)) {
                zans.merge(m.uid, m.zan.size(), Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> es = new ArrayList<>(zans.entrySet());
        es.sort((a, b) -> b.getValue() - a.getValue());
        List<State.User> out = new ArrayList<>();
        for (int i = 0; i < Math.min(t.prizeNum, es.size()); i++) {
            out.add(st().users.get(es.get(i).getKey()));
        }
        return out;
    }

    static State.Prize prize(int uid, int topicId) {
        for (State.Prize p : st().prizes) {
            if (p.uid == uid && p.topicId == topicId) return p;
        }
        return null;
    }

    /** The user's prize in the topic, made when they are among its winners. */
    static State.Prize award(State.User u, State.Topic t) {
        State.Prize p = prize(u.id, t.id);
        if (p == null && winners(t).contains(u)) {
            p = new State.Prize();
            p.id = st().nextId();
            p.uid = u.id;
            p.topicId = t.id;
            st().prizes.add(p);
        }
        return p;
    }

    static Map<String, Object> prizeRecord(State.Prize p) {
        State.Topic t = st().topics.get(p.topicId);
        return obj("id", p.id, "huo_time2", time(p.time), "good_image2", full("/img/prize_" + t.id + ".png"), "good_name", t.prizeName,
                "hua_name", t.name, "send_state2", p.send, "ling_type", p.ling, "type2", t.prizeType);
    }

    private static void topics() {
        api("/api/hua/weSou", r -> {
            List<State.Topic> ts = byReads(topicsWhere(t -> true));
            return ok(obj("hot_kw", ts.isEmpty() ? "" : ts.get(0).name));
        });
        api("/api/hua/hotSou", r -> ok(topicList(r.u, byReads(topicsWhere(t -> true)).subList(0, Math.min(10, st().topics.size())))));
        api("/api/hua/underHua", r -> ok(page(moments(r.u, inType(r.u, 0)), r.i("page"))));
        api("/api/hua/souHua", r -> ok(topicList(r.u, topicsWhere(t -> t.name.contains(r.s("kw"))))));
        api("/api/hua/leftType", r -> {
            return ok(map(st().list("topic_types"), e -> obj("id", num(e, "id"), "category", str(e, "name"))));
        });
        api("/api/hua/typeHua", r -> ok(topicList(r.u, topicsWhere(t -> t.typeId == r.i("id")))));
        api("/api/hua3/huaType", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st().list("topic_types")) {
                int id = num(e, "id");
                out.add(obj("id", id, "name", str(e, "name"),
                        "have", !topicsWhere(t -> t.typeId == id && t.name.equals(r.s("kw").trim())).isEmpty()));
            }
            return ok(out);
        });
        api("/api/hua3/createHua", r -> {
            String name = r.s("kw").trim();
            if (name.isEmpty() || st().byId("topic_types", r.i("type_id")) == null) return fail("请输入话题名称并选择分类");
            if (!topicsWhere(t -> t.typeId == r.i("type_id") && t.name.equals(name)).isEmpty()) return fail("该分类下已经存在此话题了哦");
            State.Topic t = new State.Topic();
            t.id = st().nextId();
            t.typeId = r.i("type_id");
            t.uid = r.u.id;
            t.name = name;
            t.biaoId = 2;
            st().topics.put(t.id, t);
            return ok(topic(r.u, t));
        });
        api("/api/hua3/huaTypeMy", r -> ok(channels(r.u, true)));
        api("/api/hua3/huaTypeTui", r -> ok(channels(r.u, false)));
        api("/api/hua3/addTui", r -> {
            if (st().byId("topic_types", r.i("id")) == null) return fail("频道不存在");
            if (!r.u.channels.contains(r.i("id"))) {
                r.u.channels.add(r.i("id"));
            }
            return done("添加成功");
        });
        api("/api/hua3/delMy2", r -> {
            r.u.channels.removeAll(ids(r.s("id_arr")));
            return done("删除成功");
        });
        api("/api/hua3/delMy", r -> {
            r.u.channels.remove(Integer.valueOf(r.i("id")));
            return done("删除成功");
        });
        api("/api/hua3/huaList", r -> ok(page(finds(r.u, inType(r.u, r.i("type_id"))), r.i("page"))));
        api("/api/hua2/huaList", r -> {
            // type 1 hot (most liked first), 2 same city, 3 same school: topic moments
            List<State.Moment> list = inType(r.u, 0);
            if (r.i("type") == 1) {
                list.sort((a, b) -> b.zan.size() - a.zan.size());
            } else if (r.i("type") == 2) {
                list.removeIf(m -> r.u.cityId == 0 || st().users.get(m.uid).cityId != r.u.cityId);
            } else if (r.i("type") == 3) {
                list.removeIf(m -> r.u.schoolId == 0 || st().users.get(m.uid).schoolId != r.u.schoolId);
            }
            return ok(page(moments(r.u, list), r.i("page")));
        });
        api("/api/hua2/huaListChao", r -> {
            int chao = 0;
            for (JsonElement e : st().list("topic_types")) {
                if ("潮流".equals(str(e, "name"))) {
                    chao = num(e, "id");
                }
            }
            return ok(page(finds(r.u, inType(r.u, chao)), r.i("page")));
        });
        api("/api/hua/huaDetail", r -> {
            State.Topic t = st().topics.get(r.i("id"));
            return t == null ? fail("话题不存在") : ok(topic(r.u, t));
        });
        api("/api/hua/huaRead", r -> {
            State.Topic t = st().topics.get(r.i("id"));
            if (t != null) {
                t.reads++;
            }
            return ok();
        });
        api("/api/hua/huaLook", r -> {
            List<State.Moment> list = inTopic(r.u, r.i("id"));
            int type = r.i("type");
            if (type == 1 || type == 3) {
                list.sort((a, b) -> b.zan.size() - a.zan.size());
            } else if (type == 4) {
                list.removeIf(m -> m.mp4.isEmpty());
            } else if (type == 5) {
                list.removeIf(m -> m.imgs.isEmpty());
            }
            return ok(page(moments(r.u, list), r.i("page")));
        });
        api("/api/hua/guanHua", r -> {
            if (!st().topics.containsKey(r.i("id"))) return fail("话题不存在");
            java.util.Set<Integer> fs = st().topicFollowers.computeIfAbsent(r.i("id"), k -> new java.util.LinkedHashSet<>());
            if (fs.remove(r.u.id)) return done("已取消关注");
            fs.add(r.u.id);
            return done("关注成功");
        });
        api("/api/hua2/updateHua", r -> {
            State.Topic t = st().topics.get(r.i("id"));
            if (t == null || t.uid != r.u.id) return fail("只能编辑自己创建的话题");
            if (r.has("say")) {
                t.say = r.s("say");
            }
            if (!r.s("image").isEmpty()) {
                t.image = local(r.s("image"));
            }
            if (!r.s("back_image").isEmpty()) {
                t.backImage = local(r.s("back_image"));
            }
            return done("保存成功");
        });
        api("/api/hua/luckPeople", r -> {
            State.Topic t = st().topics.get(r.i("id"));
            if (t == null || t.prizeNum == 0) return fail("该话题没有奖品");
            List<State.User> ws = winners(t);
            List<Object> base = new ArrayList<>();
            List<Object> can = new ArrayList<>();
            for (State.User u : ws) {
                base.add(obj("id", u.id, "user_id", u.id, "nickname", u.nickname, "avatar2", full(u.avatar), "good_name", t.prizeName));
                can.add(obj("id", u.id, "user_id", u.id, "nickname", u.nickname, "avatar2", full(u.avatar)));
            }
            State.Prize p = award(r.u, t);
            int state = p == null ? 0 : p.ling == 0 ? 1 : 2;
            return ok(obj("can_good_name", t.prizeName, "can_user_num", t.prizeNum, "have_my_id", state,
                    "my_jiang_id", p == null ? 0 : p.id, "good_type", state, "base_user", base, "can_user", can));
        });
        api("/api/hua/selectAddress", r -> claim(r, r.i("address_id")));
        api("/api/hua/lingGood", r -> claim(r, 0));
        api("/api/hua/isShou", r -> {
            for (State.Prize p : st().prizes) {
                if (p.id == r.i("id") && p.uid == r.u.id) {
                    p.send = 2;
                    return done("已确认收货");
                }
            }
            return fail("奖品不存在");
        });
        api("/api/hua/myJiang", r -> {
            for (State.Topic t : topicsWhere(t -> t.prizeNum > 0)) {
                award(r.u, t);
            }
            return ok(map(st().prizes, p -> p.uid == r.u.id && p.ling == 0, p -> prizeRecord(p)));
        });
        api("/api/hua/jiangLog", r -> {
            return ok(map(st().prizes, p -> p.uid == r.u.id && p.ling == 1, p -> prizeRecord(p)));
        });
        api("/api/hua/lingInfo", r -> ok(st().text("lingInfo")));
        api("/api/hua/huaCate", r -> {
            return ok(map(st().list("topic_types"), e -> obj("id", num(e, "id"), "name", str(e, "name"))));
        });
        api("/api/hua/topHua", r -> {
            List<State.Topic> ts = byReads(topicsWhere(t -> true));
            return ok(obj("top_data", ts.isEmpty() ? null : topic(r.u, ts.get(0))));
        });
        api("/api/hua/huaList", r -> ok(topicList(r.u, byReads(topicsWhere(t -> t.typeId == r.i("id"))))));
        api("/api/hua/banner", r -> {
            return ok(map(st().list("topic_banners"), e -> obj("image2", full(str(e, "image")), "hua_id", num(e, "hua_id"))));
        });
        api("/api/hua2/myHua", r -> ok(topicList(r.u, topicsOf(r.u))));
        api("/api/hua/huaGuan", r -> ok(topicList(r.u, topicsWhere(t -> {
            java.util.Set<Integer> fs = st().topicFollowers.get(t.id);
            return fs != null && fs.contains(r.u.id);
        }))));
    }

    private static Object claim(Backend.Req r, int addressId) {
        for (State.Prize p : st().prizes) {
            if (p.id == r.i("id") && p.uid == r.u.id) {
                if (p.ling == 1) return fail("奖品已领取");
                State.Address a = st().addresses.get(addressId);
                if (st().topics.get(p.topicId).prizeType != 0 && (a == null || a.uid != r.u.id)) return fail("请选择收货地址");
                p.addressId = addressId;
                p.ling = 1;
                if (st().topics.get(p.topicId).prizeType == 0) {
                    // nothing to ship
                    p.send = 2;
                }
                return done("领取成功");
            }
        }
        return fail("奖品不存在");
    }
}
