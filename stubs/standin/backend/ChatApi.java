// Backend stand-in routes: chat extras, CP matching and CP life cycle, and the IM transport used by the RongCloud stand-in.
package standin.backend;

import static standin.backend.Backend.api;
import static standin.backend.Backend.map;
import static standin.backend.Backend.num;
import static standin.backend.Backend.rev;
import static standin.backend.Backend.str;
import static standin.backend.Backend.done;
import static standin.backend.Backend.env;
import static standin.backend.Backend.fail;
import static standin.backend.Backend.full;
import static standin.backend.Backend.local;
import static standin.backend.Backend.now;
import static standin.backend.Backend.obj;
import static standin.backend.Backend.ok;
import static standin.backend.Backend.pub;
import static standin.backend.Backend.strs;
import static standin.backend.Backend.time;
import static standin.backend.UserApi.brief;
import static standin.backend.UserApi.st;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatApi {

    private ChatApi() {
    }

    /** The running CP of a user (ending it when its days are over), or null. */
    static State.Cp activeCp(int uid) {
        for (State.Cp c : st().cps.values()) {
            if (c.state == 1 && c.stop() < now()) {
                c.state = 2;
            }
            if (c.state == 1 && (c.u1 == uid || c.u2 == uid)) return c;
        }
        return null;
    }

    static List<State.Cp> myCps(int uid) {
        List<State.Cp> out = new ArrayList<>();
        for (State.Cp c : st().cps.values()) {
            if (c.u1 == uid || c.u2 == uid) {
                out.add(c);
            }
        }
        return out;
    }

    /** The newest CP (running or ended) between two users, or null. */
    static State.Cp cpBetween(int a, int b) {
        State.Cp last = null;
        for (State.Cp c : myCps(a)) {
            if (c.other(a) == b) {
                last = c;
            }
        }
        return last;
    }

    /** 2 = already has a CP, 0 = credit too low, 1 = may match. */
    static int makeCpId(State.User u) {
        return activeCp(u.id) != null ? 2 : u.credit < 60 ? 0 : 1;
    }

    static int matchesToday(State.User u) {
        int n = 0;
        for (long[] m : st().matchLog) {
            n += m[0] == u.id && Backend.day(m[1]).equals(Backend.today()) ? 1 : 0;
        }
        return n;
    }

    static int cpLeft(State.User u) {
        return u.vip() ? -1 : Math.max(0, num(st().cat, "cp_free_per_day") - matchesToday(u));
    }

    static State.CpReq req(String kind, int from, int to, int state) {
        for (State.CpReq q : st().cpReqs) {
            if (q.kind.equals(kind) && (from == 0 || q.from == from) && (to == 0 || q.to == to) && q.state == state) return q;
        }
        return null;
    }

    static State.CpReq reqById(int id) {
        for (State.CpReq q : st().cpReqs) {
            if (q.id == id) return q;
        }
        return null;
    }

    static State.CpReq newReq(String kind, int from, int to, int cpId, int day) {
        State.CpReq q = new State.CpReq();
        q.id = st().nextId();
        q.kind = kind;
        q.from = from;
        q.to = to;
        q.cpId = cpId;
        q.day = day;
        st().cpReqs.add(q);
        return q;
    }

    static State.Cp makeCp(int u1, int u2, int day, int typeId) {
        State.Cp c = new State.Cp();
        c.id = st().nextId();
        c.u1 = u1;
        c.u2 = u2;
        c.day = day;
        c.typeId = typeId;
        st().cps.put(c.id, c);
        return c;
    }

    static void event(int to, int from, String type, String text) {
        st().event(to, from, "{\"type\":\"" + type + "\"}", text);
    }

    /** The user fields MatchingDialog reads, as a CP:newMake event. */
    static String newMake(State.Link l, State.User other) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "CP:newMake");
        o.addProperty("link_ing_id", String.valueOf(l.id));
        o.addProperty("user_id", String.valueOf(other.id));
        o.addProperty("nickname", other.nickname);
        o.addProperty("avatar", full(other.avatar));
        o.addProperty("age", String.valueOf(UserApi.age(other)));
        o.addProperty("star", UserApi.star(other));
        o.addProperty("vip_id", other.vip() ? 1 : 0);
        o.addProperty("gender", other.gender);
        o.add("love_arr", Backend.GSON.toJsonTree(loveNames(other)));
        return o.toString();
    }

    static List<String> loveNames(State.User u) {
        List<String> out = new ArrayList<>();
        for (Object t : UserApi.tags("love", u.love)) {
            out.add(((JsonObject) t).get("name").getAsString());
        }
        return out;
    }

    static String makeOk(State.Cp c, State.User other) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "CP:makeOk");
        o.addProperty("cp_id", c.id);
        JsonObject u = new JsonObject();
        u.addProperty("id", other.id);
        u.addProperty("nickname", other.nickname);
        u.addProperty("avatar2", full(other.avatar));
        o.add("other", u);
        return o.toString();
    }

    static Object begin(Backend.Req r) {
        int m = makeCpId(r.u);
        if (m == 2) return fail("您已配对情侣，不可在进行配对");
        if (m == 0) return fail("信誉分不足，无法进行CP匹配");
        if (cpLeft(r.u) == 0) return fail("今日匹配次数已用完，开通会员不限次数");
        st().matchLog.add(new long[]{r.u.id, now()});
        if (!r.s("wx_no").isEmpty()) {
            r.u.wxNo = r.s("wx_no");
        }
        st().waiting.removeIf(w -> w.uid == r.u.id);
        for (State.Wait w : st().waiting) {
            State.User o = st().users.get(w.uid);
            if (!UserApi.blocked(r.u, o) && activeCp(o.id) == null && (w.typeId == 0 || r.i("type_id") == 0 || w.typeId == r.i("type_id"))) {
                st().waiting.remove(w);
                State.Link l = new State.Link();
                l.id = st().nextId();
                l.u1 = o.id;
                l.u2 = r.u.id;
                l.day = r.i("day") > 0 ? r.i("day") : w.day;
                l.typeId = r.i("type_id") > 0 ? r.i("type_id") : w.typeId;
                st().links.put(l.id, l);
                st().event(o.id, r.u.id, newMake(l, r.u), "匹配到" + r.u.nickname);
                st().event(r.u.id, o.id, newMake(l, o), "匹配到" + o.nickname);
                return done("匹配成功");
            }
        }
        State.Wait w = new State.Wait();
        w.uid = r.u.id;
        w.day = r.i("day");
        w.typeId = r.i("type_id");
        st().waiting.add(w);
        return done("正在匹配");
    }

    static Object cpStatus(Backend.Req r) {
        State.User o = st().users.get(r.i("user_id"));
        if (o == null) return fail("用户不存在");
        int me = r.u.id;
        State.Cp c = activeCp(me);
        int cpId = c != null && c.other(me) == o.id ? c.id : req("cp", me, o.id, 0) != null ? 0 : -1;
        State.CpReq shen = req("cp", o.id, me, 0);
        State.CpReq end = req("end", o.id, me, 0);
        State.CpReq upIn = req("up", o.id, me, 0);
        State.CpReq upDone = null;
        for (State.CpReq q : st().cpReqs) {
            if (q.kind.equals("up") && q.from == me && q.to == o.id && (q.state == 1 || q.state == 2)) {
                upDone = q;
            }
        }
        State.CpReq up = upIn != null ? upIn : upDone;
        State.Cp old = cpBetween(me, o.id);
        int wx = 0;
        if (old != null && old.state == 2 && !old.wxAck.contains(me)) {
            // 1 the other asks to exchange, 3 the other refused, 4 both agreed (CpDialog shows the id)
            wx = old.wxRefuse.contains(o.id) ? 3 : old.wxAgree.contains(o.id) && old.wxAgree.contains(me) ? 4
                    : old.wxAgree.contains(o.id) ? 1 : 0;
        }
        State.PlayOrder po = RankApi.orderBetween(me, o.id);
        State.PlayOrder oldPo = RankApi.lastOrderBetween(me, o.id);
        int playState = po == null ? 0 : RankApi.buyer(po) == me ? 1 : 2;
        int playEnd = po == null ? 0 : po.endAsk == o.id ? 1 : po.endAsk == -me ? 2 : 0;
        return env(1, "成功", obj("cp_id", cpId, "money", r.u.money, "call_id", r.u.follows.contains(o.id) && o.follows.contains(me) ? 1 : 0,
                "play_qv_id", po == null ? 0 : po.startAsk, "play_end_id", playEnd,
                "shen_id", shen == null ? 0 : 1, "shen_day", shen == null ? 0 : shen.day, "end_id", end == null ? 0 : end.id,
                "wx_id", wx, "up_state", up == null ? 0 : upIn != null ? 1 : upDone.state + 1,
                "up_info", up == null ? null : obj("id", up.id, "day", up.day), "play_state", playState,
                "play_info", po == null ? null : RankApi.playInfo(po), "old_cp_id", old == null ? 0 : old.id,
                "old_play_order_id", oldPo == null ? null : String.valueOf(oldPo.id),
                "other_info", obj("id", o.id, "avatar", full(o.avatar), "nickname", UserApi.nick2(r.u, o), "wx_no", o.wxNo),
                "my_info", obj("id", me, "avatar", full(r.u.avatar), "nickname", r.u.nickname, "wx_no", r.u.wxNo)));
    }

    static Map<String, Object> task(State.User me, State.Cp c) {
        State.User o = st().users.get(c.other(me.id));
        List<Object> tasks = new ArrayList<>();
        int num = 0;
        long t0 = c.start;
        for (JsonElement e : st().list("cp_tasks")) {
            JsonObject t = e.getAsJsonObject();
            int id = num(t, "id");
            Set<Integer> d = c.taskDone.getOrDefault(id, new HashSet<>());
            boolean both = d.contains(me.id) && d.contains(o.id);
            num += both ? 1 : 0;
            long stop = t0 + t.get("minutes").getAsLong() * 60000L;
            tasks.add(obj("id", id, "name", str(t, "name"), "content", str(t, "content"),
                    "state", both ? 1 : 0, "click_wx_id", d.contains(me.id) ? 1 : 0, "start_time", t0 / 1000, "stop_time", stop / 1000,
                    "start_time2", time(t0), "long", str(t, "minutes"),
                    "avatar_arr", new Object[]{obj("avatar", full(me.avatar), "wc_id", d.contains(me.id) ? 1 : 0),
                            obj("avatar", full(o.avatar), "wc_id", d.contains(o.id) ? 1 : 0)}));
        }
        return obj("day", (int) ((now() - c.start) / 86400000L) + 1, "cp_day", c.day, "num", num, "all_num", tasks.size(),
                "avatar1", full(me.avatar), "avatar2", full(o.avatar), "task", tasks);
    }

    static State.Cp myCp(Backend.Req r, String key) {
        State.Cp c = st().cps.get(r.i(key));
        return c != null && (c.u1 == r.u.id || c.u2 == r.u.id) ? c : null;
    }

    static void register() {
        api("/api/chat/chatGift2", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st().list("gifts")) {
                JsonObject g = e.getAsJsonObject();
                out.add(obj("id", num(g, "id"), "name", str(g, "name"), "money", num(g, "money"),
                        "image2", full(str(g, "image")), "gif_image2", full(str(g, "gif"))));
            }
            return ok(out);
        });
        api("/api/chat/sendRen", r -> ok(obj("gift_ren", r.u.giftRen)));
        api("/api/chat/sendGift", r -> {
            State.User o = st().users.get(r.i("user_id"));
            JsonObject g = st().byId("gifts", r.i("id"));
            if (o == null || g == null) return fail("礼物或用户不存在");
            BigDecimal money = g.get("money").getAsBigDecimal();
            if (!st().coins(r.u, money.negate(), "送礼物：" + str(g, "name"))) return fail("金币不足");
            State.GiftLog l = new State.GiftLog();
            l.from = r.u.id;
            l.to = o.id;
            l.giftId = r.i("id");
            l.money = money;
            st().gifts.add(l);
            if ("2".equals(r.s("type"))) {
                r.u.giftRen = "0";
            }
            return done("赠送成功");
        });
        api("/api/chat/getChatImgAll", r -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, String> e : r.u.chatBg.entrySet()) {
                out.add(obj("other_id", String.valueOf(e.getKey()), "image2", full(e.getValue())));
            }
            return ok(out);
        });
        api("/api/chat/chatImg", r -> {
            r.u.chatBg.put(r.i("other_id"), local(r.s("image")));
            return done("设置成功");
        });
        api("/api/chat/ChatUp", r -> ok(st().list("report_reasons")));
        api("/api/chat/baoUp", r -> {
            String what = r.has("ping_id") ? "comment" : r.has("look_id") ? "moment" : "user";
            int target = r.i(what.equals("comment") ? "ping_id" : what.equals("moment") ? "look_id" : "user_id");
            if (r.i("id") == 0) return fail("请选择举报原因");
            UserApi.report(r.u, what, target, str(st().byId("report_reasons", r.i("id")), "name"),
                    r.s("cnt") + (strs(r.s("img_arr")).isEmpty() ? "" : " " + r.s("img_arr")));
            return done("举报成功，我们会尽快处理");
        });
        api("/api/chat/souFriend", r -> {
            List<Object> out = new ArrayList<>();
            String kw = r.s("kw").trim();
            for (State.User u : st().users.values()) {
                if (u.id != r.u.id && !u.deleted && !kw.isEmpty()
                        && (UserApi.nick2(r.u, u).contains(kw) || String.valueOf(u.id).equals(kw) || u.phone.equals(kw))) {
                    out.add(obj("id", String.valueOf(u.id), "nickname", UserApi.nick2(r.u, u), "avatar", full(u.avatar),
                            "guan_id", r.u.follows.contains(u.id) ? "1" : "0"));
                }
            }
            return ok(out);
        });
        api("/api/chat/setBeiName", r -> {
            if (!st().users.containsKey(r.i("user_id"))) return fail("用户不存在");
            r.u.beiNames.put(r.i("user_id"), r.s("name").trim());
            return env(1, "设置成功", r.s("name").trim());
        });
        api("/api/little/myBei", r -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, String> e : r.u.beiNames.entrySet()) {
                State.User u = st().users.get(e.getKey());
                out.add(obj("other_id", String.valueOf(u.id), "nickname", e.getValue(), "avatar2", full(u.avatar)));
            }
            return ok(out);
        });
        cp();
        im();
    }

    private static void cp() {
        api("/api/index/CanCp", r -> ok(obj("make_cp_id", makeCpId(r.u))));
        api("/api/index/indexOther", r -> ok(obj("tong_id", "", "make_cp_id", makeCpId(r.u), "cp_num", cpLeft(r.u), "my_vip_id", r.u.vip() ? 1 : 0)));
        api("/api/cp/cpImg", r -> {
            List<String> out = new ArrayList<>();
            for (JsonElement e : st().list("cp_images")) {
                out.add(full(e.getAsString()));
            }
            return ok(obj("img_arr", out));
        });
        api("/api/cp/cpType", r -> ok(obj("wx_no", r.u.wxNo, "info", st().list("cp_types"))));
        api("/api/cp/cpDay", r -> {
            return ok(map(st().list("cp_days"), e -> obj("day", e.getAsString())));
        });
        api("/api/cp/waitLong", r -> ok(obj("long", str(st().cat, "cp_wait_seconds"))));
        api("/api/cp/cpBegin", ChatApi::begin);
        api("/api/match/cpBegin", ChatApi::begin);
        Backend.H leave = r -> {
            st().waiting.removeIf(w -> w.uid == r.u.id);
            return done("已结束匹配");
        };
        api("/api/cp/waitEnd", leave);
        api("/api/match/waitEnd", leave);
        api("/api/cp/cpBlack", r -> {
            st().waiting.removeIf(w -> w.uid == r.u.id);
            st().links.values().removeIf(l -> (l.u1 == r.u.id || l.u2 == r.u.id) && l.agreed.size() < 2);
            return ok();
        });
        api("/api/match/agreeCp", r -> {
            State.Link l = st().links.get(r.i("link_ing_id"));
            if (l == null || l.u1 != r.u.id && l.u2 != r.u.id) return fail("匹配已失效");
            l.agreed.add(r.u.id);
            if (l.agreed.size() == 2) {
                if (activeCp(l.u1) != null || activeCp(l.u2) != null) return fail("对方已有CP");
                State.Cp c = makeCp(l.u1, l.u2, Math.max(l.day, 1), l.typeId);
                State.User a = st().users.get(l.u1);
                State.User b = st().users.get(l.u2);
                st().event(a.id, b.id, makeOk(c, b), "CP匹配成功");
                st().event(b.id, a.id, makeOk(c, a), "CP匹配成功");
            }
            return done("已同意");
        });
        api("/api/cp/againCp", r -> {
            List<Object> out = new ArrayList<>();
            for (State.Cp c : myCps(r.u.id)) {
                State.User o = st().users.get(c.other(r.u.id));
                out.add(0, obj("id", String.valueOf(c.id), "u1_id", String.valueOf(c.u1), "u2_id", String.valueOf(c.u2),
                        "day", String.valueOf(c.day), "type_id", String.valueOf(c.typeId), "start_time", String.valueOf(c.start / 1000),
                        "stop_time", String.valueOf(c.stop() / 1000), "wx_state", c.wxAgree.size() == 2 ? "1" : "0",
                        "start_time2", time(c.start), "type_name", str(st().byId("cp_types", c.typeId), "name"),
                        "user", obj("id", String.valueOf(o.id), "nickname", o.nickname, "avatar2", full(o.avatar))));
            }
            return ok(out);
        });
        api("/api/cp/chatState", r -> {
            State.Cp c = activeCp(r.u.id);
            if (c != null) return ok(obj("cp_id", c.id, "user_id", String.valueOf(c.other(r.u.id)), "day", c.day));
            for (State.CpReq q : st().cpReqs) {
                if (q.kind.equals("cp") && q.state == 0 && (q.from == r.u.id || q.to == r.u.id)) {
                    return ok(obj("cp_id", 0, "user_id", String.valueOf(q.from == r.u.id ? q.to : q.from), "day", q.day));
                }
            }
            return ok(obj("cp_id", -1, "user_id", ""));
        });
        api("/api/cp/task", r -> {
            State.Cp c = myCp(r, "cp_id");
            return c == null ? fail("CP不存在") : ok(task(r.u, c));
        });
        api("/api/cp/wcTask", r -> {
            State.Cp c = activeCp(r.u.id);
            if (c == null || st().byId("cp_tasks", r.i("id")) == null) return fail("任务不存在");
            Set<Integer> d = c.taskDone.computeIfAbsent(r.i("id"), k -> new HashSet<>());
            if (r.i("type") == 1) {
                d.add(r.u.id);
            } else {
                d.remove(r.u.id);
            }
            event(c.other(r.u.id), r.u.id, "CP:chat", "任务状态更新");
            return done("操作成功");
        });
        api("/api/chat/chatCp", r -> {
            State.User o = st().users.get(r.i("user_id"));
            if (o == null || o.id == r.u.id) return fail("用户不存在");
            if (activeCp(r.u.id) != null) return fail("您已配对情侣，不可在进行配对");
            if (activeCp(o.id) != null) return fail("对方已有CP");
            if (UserApi.blocked(r.u, o)) return fail("对方在黑名单中");
            if (req("cp", r.u.id, o.id, 0) != null || req("cp", o.id, r.u.id, 0) != null) return fail("已有待处理的CP申请");
            newReq("cp", r.u.id, o.id, 0, Math.max(r.i("day"), 1));
            event(o.id, r.u.id, "CP:chatcp", r.u.nickname + "邀请你开启CP");
            return done("CP申请已发送");
        });
        api("/api/chat/chatAgree", r -> {
            State.CpReq q = req("cp", r.i("user_id"), r.u.id, 0);
            if (q == null) return fail("申请已失效");
            if (!"1".equals(r.s("type"))) {
                q.state = 2;
                event(q.from, r.u.id, "CP:chat", "对方拒绝了CP申请");
                return done("已拒绝");
            }
            if (activeCp(q.from) != null || activeCp(r.u.id) != null) {
                q.state = 2;
                return fail("对方已有CP");
            }
            q.state = 1;
            makeCp(q.from, r.u.id, q.day, 0);
            event(q.from, r.u.id, "CP:chat", "对方同意了CP申请");
            return done("CP开启成功");
        });
        api("/api/chat/chatCpNot", r -> {
            State.CpReq q = req("cp", r.u.id, r.i("user_id"), 0);
            if (q == null) {
                q = req("cp", r.i("user_id"), r.u.id, 0);
            }
            if (q == null) return fail("没有待处理的CP申请");
            q.state = 2;
            event(q.from == r.u.id ? q.to : q.from, r.u.id, "CP:chatcp", "CP申请已取消");
            return done("已取消");
        });
        api("/api/chat/cpPan", ChatApi::cpStatus);
        api("/api/cp/cpUp", r -> {
            State.Cp c = myCp(r, "cp_id");
            if (c == null) return fail("CP不存在");
            List<Integer> days = new ArrayList<>();
            for (JsonElement e : st().list("cp_days")) {
                if (e.getAsInt() > c.day) {
                    days.add(e.getAsInt());
                }
            }
            return ok(obj("day_arr", days));
        });
        api("/api/cp/cpUpSend", r -> {
            State.Cp c = myCp(r, "cp_id");
            if (c == null || c.state != 1) return fail("CP不存在");
            if (r.i("day") <= c.day) return fail("请选择更长的天数");
            newReq("up", r.u.id, c.other(r.u.id), c.id, r.i("day"));
            event(c.other(r.u.id), r.u.id, "CP:up", r.u.nickname + "邀请你升级CP");
            return done("升级申请已发送");
        });
        api("/api/cp/agreeUp", r -> {
            State.CpReq q = reqById(r.i("up_id"));
            if (q == null || !q.kind.equals("up") || q.to != r.u.id || q.state != 0) return fail("申请已失效");
            q.state = "1".equals(r.s("type")) ? 1 : 2;
            State.Cp c = st().cps.get(q.cpId);
            if (q.state == 1 && c != null && c.state == 1) {
                c.day = q.day;
            }
            event(q.from, r.u.id, "CP:up", q.state == 1 ? "对方同意升级CP" : "对方拒绝升级CP");
            return done(q.state == 1 ? "已同意" : "已拒绝");
        });
        api("/api/cp/agreeEnd", r -> {
            State.CpReq q = reqById(r.i("up_id"));
            if (q != null && q.from == r.u.id && (q.state == 1 || q.state == 2)) {
                q.state = 3;
            }
            return ok();
        });
        api("/api/cp/cpEnd", r -> {
            State.Cp c = myCp(r, "cp_id");
            if (c == null || c.state != 1) return fail("CP不存在");
            if (req("end", r.u.id, c.other(r.u.id), 0) != null) return fail("已发送结束申请，请等待对方处理");
            newReq("end", r.u.id, c.other(r.u.id), c.id, 0);
            event(c.other(r.u.id), r.u.id, "CP:end", r.u.nickname + "申请结束CP");
            return done("已发送结束申请");
        });
        api("/api/cp/cpEndAgree", r -> {
            State.CpReq q = reqById(r.i("end_id"));
            if (q == null || !q.kind.equals("end") || q.to != r.u.id || q.state != 0) return fail("申请已失效");
            boolean agree = "1".equals(r.s("type"));
            q.state = agree ? 1 : 2;
            if (agree) {
                st().cps.get(q.cpId).state = 2;
            }
            st().event(q.from, r.u.id, "{\"type\":\"CP:endMsg\",\"agree_id\":" + (agree ? 1 : 0) + "}", agree ? "CP已结束" : "对方拒绝结束CP");
            return done(agree ? "CP已结束" : "已拒绝");
        });
        api("/api/cp/wxTong", r -> {
            State.Cp c = myCp(r, "cp_id");
            if (c == null) return fail("CP不存在");
            int o = c.other(r.u.id);
            if ("1".equals(r.s("type"))) {
                c.wxAgree.add(r.u.id);
                if (c.wxAgree.contains(o)) {
                    c.wxAck.clear();
                    st().event(o, r.u.id, "{\"type\":\"CP:wx\",\"wx_no\":" + Backend.GSON.toJson(r.u.wxNo) + "}", "交换微信成功");
                    st().event(r.u.id, o, "{\"type\":\"CP:wx\",\"wx_no\":" + Backend.GSON.toJson(st().users.get(o).wxNo) + "}", "交换微信成功");
                } else {
                    event(o, r.u.id, "CP:wxshow", r.u.nickname + "想和你交换微信");
                }
            } else {
                c.wxRefuse.add(r.u.id);
                event(o, r.u.id, "CP:wxshow", "对方拒绝交换微信");
            }
            return done("操作成功");
        });
        api("/api/cp/wxOk", r -> {
            State.Cp c = myCp(r, "cp_id");
            if (c != null) {
                c.wxAck.add(r.u.id);
            }
            return ok();
        });
    }

    private static void im() {
        pub("/im/connect", r -> r.u == null ? fail("token无效") : ok(obj("userId", String.valueOf(r.u.id))));
        api("/im/send", r -> {
            String type = r.s("type").isEmpty() ? "PRIVATE" : r.s("type");
            State.User to = st().users.get(r.i("targetId"));
            if ("PRIVATE".equals(type) && (to == null || to.blacks.contains(r.u.id))) return fail(to == null ? "用户不存在" : "对方已将你拉黑");
            State.Msg m = st().send(String.valueOf(r.u.id), r.s("targetId"), type, r.s("objectName"), r.s("content"));
            return ok(obj("messageId", m.messageId, "sentTime", m.sentTime));
        });
        api("/im/poll", r -> {
            long after = (long) r.d("after");
            String me = String.valueOf(r.u.id);
            List<Object> out = new ArrayList<>();
            synchronized (st()) {
                for (State.Msg m : st().messages) {
                    if (m.messageId > after && (me.equals(m.targetId) || me.equals(m.senderUserId) && !"SYSTEM".equals(m.type))) {
                        out.add(m);
                    }
                }
            }
            return ok(out);
        });
    }
}
