// Backend stand-in routes: ranking boards and flowers, game companions and their orders, city activities.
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
import static standin.backend.Backend.page;
import static standin.backend.Backend.strs;
import static standin.backend.Backend.time;
import static standin.backend.Backend.today;
import static standin.backend.UserApi.st;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RankApi {

    private RankApi() {
    }

    // ---- boards ----

    static List<State.BangEntry> entries(int bangId) {
        List<State.BangEntry> out = new ArrayList<>();
        for (State.BangEntry e : st().bangEntries.values()) {
            if (e.bangId == bangId && e.state == 1) {
                out.add(e);
            }
        }
        out.sort((a, b) -> b.flowers - a.flowers);
        return out;
    }

    static State.BangEntry entryOf(int bangId, int uid) {
        for (State.BangEntry e : st().bangEntries.values()) {
            if (e.bangId == bangId && e.uid == uid) return e;
        }
        return null;
    }

    static int boardFlowers(int bangId) {
        int n = 0;
        for (State.BangEntry e : entries(bangId)) {
            n += e.flowers;
        }
        return n;
    }

    static Map<String, Object> rankUser(State.BangEntry e, int sort) {
        State.User u = st().users.get(e.uid);
        JsonObject b = st().byId("bangs", e.bangId);
        return obj("id", e.id, "user_id", u.id, "name", u.nickname, "avatar", full(u.avatar), "avatar2", full(u.avatar),
                "bang_id", e.bangId, "bang_name", str(b, "name"), "sort", sort, "flower_num", e.flowers,
                "flower_num2", String.valueOf(e.flowers));
    }

    static String cnDate(String ymd) {
        String[] p = ymd.split("-");
        return p[0] + "年" + Integer.parseInt(p[1]) + "月" + Integer.parseInt(p[2]) + "日";
    }

    /** Sends flowers from the user's stock to an entry; null when done, else the shortfall. */
    static Integer sendFlowers(State.User u, State.BangEntry e, int num) {
        if (u.flowers < num) return num - u.flowers;
        u.flowers -= num;
        e.flowers += num;
        State.FlowerLog l = new State.FlowerLog();
        l.from = u.id;
        l.entryId = e.id;
        l.num = num;
        st().flowerLog.add(l);
        return null;
    }

    static int flowerPrice(int num) {
        for (JsonElement e : st().list("flower_packs")) {
            if (num(e, "num") == num) return num(e, "money");
        }
        return num;
    }

    static Map<String, Integer> givers(State.BangEntry e) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (State.FlowerLog l : st().flowerLog) {
            if (l.entryId == e.id) {
                m.merge(String.valueOf(l.from), l.num, Integer::sum);
            }
        }
        return m;
    }

    static void register() {
        api("/api/bang/banner", r -> {
            return ok(map(st().list("bangs"), e -> obj("image2", full(str(e, "image")), "bang_id", num(e, "id"))));
        });
        api("/api/bang/cate", r -> ok(st().list("bang_types")));
        api("/api/bang/cateList", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement el : st().list("bangs")) {
                JsonObject b = el.getAsJsonObject();
                if (num(b, "type") != r.i("id")) continue;
                List<State.BangEntry> es = entries(num(b, "id"));
                State.User first = es.isEmpty() ? null : st().users.get(es.get(0).uid);
                out.add(obj("id", num(b, "id"), "name", str(b, "name"), "image2", full(str(b, "image")),
                        "frist_info", first == null ? null : obj("id", first.id, "name", first.nickname, "avatar2", full(first.avatar)),
                        "all_flower_num", boardFlowers(num(b, "id")), "all_flower_num2", String.valueOf(boardFlowers(num(b, "id")))));
            }
            return ok(out);
        });
        api("/api/bang/bangGui", r -> ok(obj("content", str(st().byId("bangs", r.i("id")), "gui"))));
        api("/api/bang/bangDetail", r -> {
            JsonObject b = st().byId("bangs", r.i("id"));
            if (b == null) return fail("榜单不存在");
            List<State.BangEntry> es = entries(r.i("id"));
            List<Object> others = new ArrayList<>();
            for (int i = 3; i < es.size(); i++) {
                others.add(rankUser(es.get(i), i + 1));
            }
            State.BangEntry mine = entryOf(r.i("id"), r.u.id);
            long left = java.sql.Date.valueOf(str(b, "end")).getTime() - now();
            return ok(obj("id", r.i("id"), "name", str(b, "name"), "type", num(b, "type"),
                    "begin_time2", cnDate(str(b, "begin")), "end_time2", cnDate(str(b, "end")),
                    "sheng_time", (int) Math.max(0, left / 86400000L),
                    "top_user", obj("one", es.size() > 0 ? rankUser(es.get(0), 1) : null, "two", es.size() > 1 ? rankUser(es.get(1), 2) : null,
                            "three", es.size() > 2 ? rankUser(es.get(2), 3) : null),
                    "other_user", others,
                    "my", obj("id", r.u.id, "nickname", r.u.nickname, "avatar2", full(r.u.avatar), "type", num(b, "type"),
                            "flower_num", mine == null ? 0 : mine.flowers, "flower_num2", String.valueOf(mine == null ? 0 : mine.flowers),
                            "bang_user_id", mine == null ? 0 : mine.id, "state", mine == null ? -1 : mine.state)));
        });
        api("/api/bang/sendLog", r -> {
            List<Object> out = new ArrayList<>();
            for (State.FlowerLog l : st().flowerLog) {
                State.BangEntry e = st().bangEntries.get(l.entryId);
                if (e.bangId == r.i("id")) {
                    out.add(0, obj("nickname", st().users.get(l.from).nickname, "flower_num", l.num, "createtime2", time(l.time)));
                }
            }
            return ok(out);
        });
        api("/api/bang/tiList", r -> {
            Map<Integer, BigDecimal> per = new LinkedHashMap<>();
            for (State.GiftLog g : st().gifts) {
                State.Moment m = st().moments.get(g.momentId);
                if (m != null && !m.deleted && (r.i("type") != 2 || st().users.get(m.uid).schoolId == r.u.schoolId)) {
                    per.merge(m.id, g.money, BigDecimal::add);
                }
            }
            List<Map.Entry<Integer, BigDecimal>> es = new ArrayList<>(per.entrySet());
            es.sort((a, b) -> b.getValue().compareTo(a.getValue()));
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, BigDecimal> e : es) {
                State.Moment m = st().moments.get(e.getKey());
                State.User u = st().users.get(m.uid);
                out.add(obj("id", m.id, "name", m.title.isEmpty() ? m.cnt : m.title, "img", full(m.imgs.isEmpty() ? "" : m.imgs.get(0)),
                        "user", obj("id", u.id, "avatar2", full(u.avatar), "nickname", u.nickname),
                        "all_flower_num2", e.getValue().toPlainString()));
            }
            return ok(out);
        });
        api("/api/bang/giftList", r -> {
            Map<Integer, BigDecimal> per = new LinkedHashMap<>();
            for (State.GiftLog g : st().gifts) {
                if (r.i("type") != 2 || st().users.get(g.from).schoolId == r.u.schoolId) {
                    per.merge(g.from, g.money, BigDecimal::add);
                }
            }
            List<Map.Entry<Integer, BigDecimal>> es = new ArrayList<>(per.entrySet());
            es.sort((a, b) -> b.getValue().compareTo(a.getValue()));
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, BigDecimal> e : es) {
                State.User u = st().users.get(e.getKey());
                out.add(obj("id", u.id, "name", u.nickname, "nickname", u.nickname, "avatar2", full(u.avatar),
                        "send_money", e.getValue().toPlainString(), "send_money2", e.getValue().toPlainString()));
            }
            return ok(out);
        });
        api("/api/bang/shangHtml", r -> {
            State.BangEntry e = st().bangEntries.get(r.i("id"));
            if (e == null) return fail("参赛者不存在");
            State.User u = st().users.get(e.uid);
            Integer mine = givers(e).get(String.valueOf(r.u.id));
            return ok(obj("bang_id", e.bangId, "bang_name", str(st().byId("bangs", e.bangId), "name"), "id", e.id,
                    "avatar2", full(u.avatar), "name", u.nickname, "ming_num", entries(e.bangId).indexOf(e) + 1, "flower_num", e.flowers,
                    "my_flower_num", mine == null ? 0 : mine, "qian_id", today().equals(r.u.flowerQianDay) ? 1 : 0));
        });
        api("/api/bang/shangLog", r -> {
            State.BangEntry e = st().bangEntries.get(r.i("id"));
            if (e == null) return fail("参赛者不存在");
            List<Map.Entry<String, Integer>> gs = new ArrayList<>(givers(e).entrySet());
            gs.sort((a, b) -> b.getValue() - a.getValue());
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Integer> g : gs) {
                State.User u = st().users.get(Integer.parseInt(g.getKey()));
                out.add(obj("nickname", u.nickname, "avatar2", full(u.avatar), "all_flower", String.valueOf(g.getValue())));
            }
            return ok(page(out, r.i("page")));
        });
        api("/api/bang/sendFlower", r -> {
            State.BangEntry e = st().bangEntries.get(r.i("id"));
            if (e == null || r.i("num") <= 0) return fail("参赛者不存在");
            Integer need = sendFlowers(r.u, e, r.i("num"));
            return need != null ? fail("鲜花不足") : env(1, "送花成功", obj("flower_num", e.flowers));
        });
        api("/api/bang2/sendFlower", r -> {
            State.BangEntry e = st().bangEntries.get(r.i("id"));
            if (e == null || r.i("num") <= 0) return fail("参赛者不存在");
            Integer need = sendFlowers(r.u, e, r.i("num"));
            if (need != null) return env(2, "鲜花不足", obj("need_num", need, "flower_num", r.u.flowers, "money", flowerPrice(need)));
            return env(1, "送花成功", obj("need_num", 0, "flower_num", e.flowers, "money", 0));
        });
        api("/api/bang2/bangUser", r -> {
            State.BangEntry e = st().bangEntries.get(r.i("id"));
            if (e == null) return fail("参赛者不存在");
            State.User u = st().users.get(e.uid);
            List<String> imgs = new ArrayList<>();
            for (String s : e.images) {
                imgs.add(full(s));
            }
            return ok(obj("id", e.id, "ren_id", UserApi.renId(u), "img_arr", imgs,
                    "user_info", obj("id", u.id, "avatar2", full(u.avatar), "nickname", u.nickname, "vip_id", u.vip() ? "1" : "0",
                            "guan_num", u.follows.size(), "fs_num", UserApi.fans(u).size()),
                    "gender", e.gender, "intro", e.intro, "age", String.valueOf(UserApi.age(u)), "area", e.area,
                    "school", UserApi.schoolName(e.schoolId), "hobby", e.hobby, "tall", e.tall, "flower_num2", String.valueOf(e.flowers),
                    "mp4_info2", e.mp4.isEmpty() ? null : obj("path", full(e.mp4), "img", full(imgs.isEmpty() ? "/img/video_cover.png" : e.images.get(0)),
                            "width", 720, "height", 1280, "rotate", "0")));
        });
        api("/api/bang2/bangQian", r -> {
            if (today().equals(r.u.flowerQianDay)) return fail("今日已签到");
            r.u.flowerQianDay = today();
            r.u.flowers += num(st().cat, "bang_qian_flowers");
            return env(1, "签到成功", obj("flower_num", num(st().cat, "bang_qian_flowers")));
        });
        api("/api/bang/FlowerNum", r -> ok(st().list("flower_packs")));
        api("/api/bang2/buyFlower", r -> {
            if (r.i("num") <= 0) return fail("请选择数量");
            if (!st().coins(r.u, BigDecimal.valueOf(-flowerPrice(r.i("num"))), "购买鲜花" + r.i("num") + "朵")) return env(2, "金币不足", null);
            r.u.flowers += r.i("num");
            return done("购买成功");
        });
        api("/api/bang2/myFlower", r -> ok(obj("my_flower", r.u.flowers, "qian_id", today().equals(r.u.flowerQianDay) ? 1 : 0)));
        api("/api/bang2/submitInfo", r -> {
            if (st().byId("bangs", r.i("id")) == null) return fail("榜单不存在");
            List<String> imgs = strs(r.s("back_images"));
            if (imgs.isEmpty() || r.s("intro").trim().isEmpty()) return fail("请上传照片并填写简介");
            State.BangEntry e = entryOf(r.i("id"), r.u.id);
            if (e == null) {
                e = new State.BangEntry();
                e.id = st().nextId();
                e.bangId = r.i("id");
                e.uid = r.u.id;
                st().bangEntries.put(e.id, e);
            }
            e.state = 0;
            e.birthday = r.s("birthday");
            e.gender = r.i("gender");
            e.area = r.s("area");
            e.schoolId = r.i("school_id");
            e.tall = r.s("tall");
            e.hobby = r.s("hobby");
            e.intro = r.s("intro");
            e.mp4 = local(r.s("mp4"));
            e.images.clear();
            for (String s : imgs) {
                e.images.add(local(s));
            }
            return done("提交成功");
        });
        api("/api/bang2/upInfo", r -> ok(st().list("bang_reasons")));
        api("/api/bang2/upUser", r -> {
            if (strs(r.s("why_arr")).isEmpty()) return fail("请选择举报原因");
            UserApi.report(r.u, "bang", r.i("id"), String.join(",", strs(r.s("why_arr"))), "");
            return done("举报成功");
        });
        api("/api/bang/myBang", r -> {
            List<Object> out = new ArrayList<>();
            for (State.BangEntry e : st().bangEntries.values()) {
                if (e.uid == r.i("id") && e.state == 1) {
                    int rank = entries(e.bangId).indexOf(e) + 1;
                    out.add(obj("id", e.id, "bang_id", e.bangId, "str", str(st().byId("bangs", e.bangId), "name") + " 第" + rank + "名"));
                }
            }
            return ok(out);
        });
        // shen_id "1": a passed student identification (the square's same-school feed is for them only)
        api("/api/bang/haveSchool", r -> ok(obj("shen_id", String.valueOf(UserApi.studentId(r.u)), "school_id", String.valueOf(r.u.schoolId))));
        play();
        orders();
        activities();
    }

    // ---- companions ----

    static State.Player playerOf(int uid) {
        for (State.Player p : st().players.values()) {
            if (p.uid == uid) return p;
        }
        return null;
    }

    static JsonObject game(int id) {
        return st().byId("games", id);
    }

    static String levelName(int levelId) {
        for (JsonElement g : st().list("games")) {
            for (JsonElement l : g.getAsJsonObject().getAsJsonArray("levels")) {
                if (num(l, "id") == levelId) return str(l, "name");
            }
        }
        return "";
    }

    static int price(State.Player p, int gameId) {
        return gameId == 2 ? p.price2 : p.price1;
    }

    static int workNum(State.Player p) {
        int n = 0;
        for (State.PlayOrder o : st().playOrders.values()) {
            n += o.playerId == p.id && "2".equals(o.state) ? 1 : 0;
        }
        return n;
    }

    static boolean playing(State.Player p) {
        for (State.PlayOrder o : st().playOrders.values()) {
            if (o.playerId == p.id && "1".equals(o.state)) return true;
        }
        return false;
    }

    static Map<String, Object> playerModel(State.Player p, int gameId) {
        State.User u = st().users.get(p.uid);
        return obj("id", p.id, "photo1", full(p.photo1), "nickname", p.nickname, "level", levelName(gameId == 2 ? p.level2 : p.level1),
                "user", obj("id", u.id, "avatar", full(u.avatar), "nickname", u.nickname), "work_num", workNum(p),
                "price", price(p, gameId), "state", playing(p) ? 2 : 1);
    }

    static Map<String, Object> gameOf(State.Player p, int gameId) {
        int level = gameId == 2 ? p.level2 : p.level1;
        if (level == 0) return null;
        JsonObject g = game(gameId);
        return obj("game_id", gameId, "game_name", str(g, "name"), "game_img", full(str(g, "img")), "price", price(p, gameId),
                "level", levelName(level), "work_num", workNum(p), "fw_content", gameId == 2 ? p.fw2 : p.fw1);
    }

    static List<String> fulls(List<String> paths) {
        List<String> out = new ArrayList<>();
        for (String s : paths) {
            out.add(full(s));
        }
        return out;
    }

    private static void play() {
        api("/api/play/game", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st().list("games")) {
                JsonObject g = e.getAsJsonObject();
                out.add(obj("id", num(g, "id"), "name", str(g, "name"), "img", full(str(g, "img"))));
            }
            return ok(out);
        });
        api("/api/play/gameLevel", r -> {
            JsonObject g = game(r.i("game_id"));
            List<Object> out = new ArrayList<>();
            if (g != null) {
                for (JsonElement l : g.getAsJsonArray("levels")) {
                    out.add(obj("id", num(l, "id"), "name", str(l, "name"),
                            "game_id", r.i("game_id")));
                }
            }
            return ok(out);
        });
        api("/api/play/souPlayer", r -> {
            int gameId = r.i("game_id") == 0 ? 1 : r.i("game_id");
            List<State.Player> ps = new ArrayList<>();
            for (State.Player p : st().players.values()) {
                State.User u = st().users.get(p.uid);
                if (p.state == 1 && !u.deleted && (gameId == 2 ? p.level2 : p.level1) != 0
                        && (r.i("level_id") == 0 || p.level1 == r.i("level_id") || p.level2 == r.i("level_id"))
                        && (r.i("gender") == 0 || p.gender == r.i("gender"))
                        && (r.i("type") != 2 || u.cityId == r.u.cityId)
                        && (p.nickname.contains(r.s("kw")) || u.nickname.contains(r.s("kw")))) {
                    ps.add(p);
                }
            }
            if (r.i("type") == 3) {
                ps.sort((a, b) -> workNum(b) - workNum(a));
            } else {
                ps.sort((a, b) -> Long.compare(b.time, a.time));
            }
            return ok(map(ps, p -> playerModel(p, gameId)));
        });
        api("/api/play/playerList", r -> {
            List<Object> out = new ArrayList<>();
            if (r.i("type") == 2) {
                List<Integer> seen = new ArrayList<>();
                for (State.PlayOrder o : st().playOrders.values()) {
                    if (o.uid == r.u.id && !seen.contains(o.playerId)) {
                        seen.add(0, o.playerId);
                    }
                }
                for (int id : seen) {
                    out.add(playerModel(st().players.get(id), 1));
                }
            } else {
                for (int id : r.u.playerFollows) {
                    out.add(playerModel(st().players.get(id), 1));
                }
            }
            return ok(out);
        });
        api("/api/play/playerIndex", r -> {
            State.Player p = st().players.get(r.i("id"));
            if (p == null || p.state != 1) return fail("陪练不存在");
            State.User u = st().users.get(p.uid);
            int fans = 0;
            for (State.User o : st().users.values()) {
                fans += o.playerFollows.contains(p.id) ? 1 : 0;
            }
            return ok(obj("id", p.id, "photo_arr", fulls(p.photos),
                    "user", obj("id", u.id, "uid", u.id, "nickname", p.nickname, "avatar", full(u.avatar), "age", p.age, "gender", p.gender,
                            "guan_num", fans, "guan_id", r.u.playerFollows.contains(p.id) ? 1 : 0),
                    "game1", gameOf(p, 1), "game2", gameOf(p, 2)));
        });
        api("/api/play/guan", r -> {
            if (!st().players.containsKey(r.i("id"))) return fail("陪练不存在");
            if (r.u.playerFollows.remove(r.i("id"))) return done("已取消关注");
            r.u.playerFollows.add(r.i("id"));
            return done("关注成功");
        });
        api("/api/play/playerState", r -> {
            State.Player p = playerOf(r.u.id);
            return ok(obj("state", p != null && p.state == 1 ? "1" : "0"));
        });
        api("/api/cnt/bcPlayer", r -> {
            State.Player p = playerOf(r.u.id);
            return ok(obj("content", st().text("bcPlayer"), "state", p == null ? "-1" : String.valueOf(p.state)));
        });
        api("/api/play/playerInfo", r -> {
            State.Player p = playerOf(r.u.id);
            if (p == null) return fail("尚未申请成为陪练");
            return ok(obj("id", p.id, "name", p.name, "nickname", p.nickname, "gender", String.valueOf(p.gender), "age", p.age,
                    "card", p.card, "card_arr", fulls(p.cardImgs), "photo1", full(p.photo1), "photo_arr", fulls(p.photos),
                    "level1_id", String.valueOf(p.level1), "level2_id", String.valueOf(p.level2), "price1", String.valueOf(p.price1),
                    "price2", String.valueOf(p.price2), "fw_content1", p.fw1, "fw_content2", p.fw2, "state", p.state));
        });
        api("/api/play/baoPlayer", r -> {
            if (r.s("name").trim().isEmpty() || r.s("card").trim().isEmpty() || r.s("nickname").trim().isEmpty()) return fail("请填写完整信息");
            if (r.i("level1_id") == 0 && r.i("level2_id") == 0) return fail("请至少选择一个游戏段位");
            State.Player p = playerOf(r.u.id);
            if (p == null) {
                p = new State.Player();
                p.id = st().nextId();
                p.uid = r.u.id;
                st().players.put(p.id, p);
            }
            p.name = r.s("name").trim();
            p.nickname = r.s("nickname").trim();
            p.gender = r.i("gender");
            p.age = r.s("age");
            p.card = r.s("card").trim();
            p.level1 = r.i("level1_id");
            p.level2 = r.i("level2_id");
            p.price1 = r.i("price1");
            p.price2 = r.i("price2");
            p.fw1 = r.s("fw_content1");
            p.fw2 = r.s("fw_content2");
            p.photo1 = local(r.s("photo1"));
            p.cardImgs = locals(strs(r.s("card_images")));
            p.photos = locals(strs(r.s("photo_images")));
            p.state = 0;
            return done("提交成功，请等待审核");
        });
        api("/api/play2/updateInfo", r -> {
            State.Player p = playerOf(r.u.id);
            if (p == null) return fail("尚未申请成为陪练");
            List<Object> saved = new ArrayList<>();
            for (String s : p.photos) {
                saved.add(obj("url", full(s), "save_path", s));
            }
            return ok(obj("id", p.id, "photo1", full(p.photo1), "save_photo1", p.photo1, "photo_arr", fulls(p.photos),
                    "save_photo_arr", saved, "fw_content1", p.fw1, "fw_content2", p.fw2));
        });
        api("/api/play2/playerHead", r -> {
            State.Player p = playerOf(r.u.id);
            if (p == null) return fail("尚未申请成为陪练");
            return ok(obj("id", p.id, "photo1", full(p.photo1), "nickname", p.nickname, "state", p.state,
                    "user", obj("avatar", full(r.u.avatar), "nickname", r.u.nickname)));
        });
        api("/api/play2/playerUpdate", r -> {
            State.Player p = playerOf(r.u.id);
            if (p == null) return fail("尚未申请成为陪练");
            if (!r.s("photo1").isEmpty()) {
                p.photo1 = local(r.s("photo1"));
            }
            if (r.has("photo_arr")) {
                p.photos = locals(strs(r.s("photo_arr")));
            }
            if (r.has("fw_content1")) {
                p.fw1 = r.s("fw_content1");
            }
            if (r.has("fw_content2")) {
                p.fw2 = r.s("fw_content2");
            }
            return done("保存成功");
        });
    }

    static List<String> locals(List<String> in) {
        List<String> out = new ArrayList<>();
        for (String s : in) {
            out.add(local(s));
        }
        return out;
    }

    // ---- companion orders ----

    static int buyer(State.PlayOrder o) {
        return o.uid;
    }

    static int seller(State.PlayOrder o) {
        return st().players.get(o.playerId).uid;
    }

    /** The open order (waiting or playing) between two users, or null. */
    static State.PlayOrder orderBetween(int a, int b) {
        for (State.PlayOrder o : st().playOrders.values()) {
            if (("0".equals(o.state) || "1".equals(o.state))
                    && (buyer(o) == a && seller(o) == b || buyer(o) == b && seller(o) == a)) return o;
        }
        return null;
    }

    static State.PlayOrder lastOrderBetween(int a, int b) {
        State.PlayOrder last = null;
        for (State.PlayOrder o : st().playOrders.values()) {
            if (buyer(o) == a && seller(o) == b || buyer(o) == b && seller(o) == a) {
                last = o;
            }
        }
        return last;
    }

    static String endTime(State.PlayOrder o) {
        if ("0".equals(o.state)) return String.valueOf(Math.max(0, (o.time + 600000L - now()) / 1000));
        return time(o.end == 0 ? o.time : o.end);
    }

    static Map<String, Object> playInfo(State.PlayOrder o) {
        JsonObject g = game(o.gameId);
        return obj("id", o.id, "game_img", full(str(g, "img")), "game_name", str(g, "name"), "num", o.num, "state", o.state,
                "end_time", endTime(o));
    }

    static State.PlayOrder orderFor(Backend.Req r) {
        State.PlayOrder o = st().playOrders.get(r.i("id"));
        return o != null && (buyer(o) == r.u.id || seller(o) == r.u.id) ? o : null;
    }

    static void notify(State.PlayOrder o, int from, String text) {
        int to = buyer(o) == from ? seller(o) : buyer(o);
        ChatApi.event(to, from, "CP:play", text);
    }

    static void finish(State.PlayOrder o) {
        o.state = "2";
        o.end = now();
        o.endAsk = 0;
        State.User s = st().users.get(seller(o));
        st().coins(s, BigDecimal.valueOf((long) o.price * o.num), "陪练收入");
        UserApi.task(st().users.get(buyer(o)), "game_play");
    }

    private static void orders() {
        api("/api/play/pay", r -> {
            State.Player p = st().players.get(r.i("id"));
            if (p == null || p.state != 1 || game(r.i("game_id")) == null || (r.i("game_id") == 2 ? p.level2 : p.level1) == 0) return fail("陪练不存在");
            if (p.uid == r.u.id) return fail("不能给自己下单");
            if (r.i("num") <= 0) return fail("请选择局数");
            if (orderBetween(r.u.id, p.uid) != null) return fail("你们之间还有未完成的订单");
            int price = price(p, r.i("game_id"));
            if (!st().coins(r.u, BigDecimal.valueOf(-(long) price * r.i("num")), "陪练下单")) return fail("金币不足");
            State.PlayOrder o = new State.PlayOrder();
            o.id = st().nextId();
            o.orderNo = "G" + now() + o.id;
            o.uid = r.u.id;
            o.playerId = p.id;
            o.gameId = r.i("game_id");
            o.num = r.i("num");
            o.price = price;
            st().playOrders.put(o.id, o);
            notify(o, r.u.id, r.u.nickname + "向你下了陪练订单");
            return done("下单成功");
        });
        api("/api/play/jieOrder", r -> {
            State.PlayOrder o = orderFor(r);
            if (o == null || seller(o) != r.u.id || !"0".equals(o.state)) return fail("订单状态已变化");
            o.state = "1";
            notify(o, r.u.id, "陪练已接单");
            return done("接单成功");
        });
        api("/api/play/qvOrder", r -> {
            State.PlayOrder o = orderFor(r);
            if (o == null || buyer(o) != r.u.id || !"0".equals(o.state)) return fail("订单已被接单，无法取消");
            o.state = "4";
            st().coins(r.u, BigDecimal.valueOf((long) o.price * o.num), "取消陪练订单退款");
            notify(o, r.u.id, "订单已取消");
            return done("订单已取消");
        });
        api("/api/play/endOrder", r -> {
            State.PlayOrder o = orderFor(r);
            if (o == null || !"1".equals(o.state)) return fail("订单不在进行中");
            o.endAsk = r.u.id;
            notify(o, r.u.id, "对方申请结束游戏");
            return done("已发送结束申请");
        });
        api("/api/play/userAgree", r -> {
            State.PlayOrder o = orderFor(r);
            if (o == null || !"1".equals(o.state) || o.endAsk <= 0 || o.endAsk == r.u.id) return fail("没有待处理的结束申请");
            if (r.i("type") == 1) {
                finish(o);
                notify(o, r.u.id, "游戏已结束");
                return done("游戏已结束");
            }
            o.endAsk = -o.endAsk;
            notify(o, r.u.id, "对方拒绝结束游戏");
            return done("已拒绝");
        });
        api("/api/play/playEndEnd", r -> {
            State.PlayOrder o = orderFor(r);
            if (o != null && o.endAsk == -r.u.id) {
                o.endAsk = 0;
            }
            return ok();
        });
        api("/api/play/qvOrderEnd", r -> {
            State.PlayOrder o = orderFor(r);
            if (o == null || buyer(o) != r.u.id || !"1".equals(o.state)) return fail("订单不在进行中");
            finish(o);
            notify(o, r.u.id, "游戏已完成");
            return done("订单已完成");
        });
        api("/api/play/playShen", r -> {
            State.PlayOrder o = orderFor(r);
            if (o == null || r.s("cnt").trim().isEmpty()) return fail("请填写申诉内容");
            o.appeal = r.s("cnt");
            UserApi.report(r.u, "play", o.id, r.s("cnt"), r.s("img_arr"));
            return done("申诉已提交");
        });
        api("/api/play/orderDetail", r -> {
            State.PlayOrder o = orderFor(r);
            if (o == null) return fail("订单不存在");
            JsonObject g = game(o.gameId);
            State.User other = st().users.get(buyer(o) == r.u.id ? seller(o) : buyer(o));
            return ok(obj("id", String.valueOf(o.id), "user_id", String.valueOf(other.id), "game_name", str(g, "name"),
                    "game_img", full(str(g, "img")), "avatar", full(other.avatar), "nickname", other.nickname,
                    "price", String.valueOf(o.price), "num", String.valueOf(o.num), "all_pay", String.valueOf(o.price * o.num),
                    "order_no", o.orderNo, "createtime", time(o.time), "state", o.state, "end_time", endTime(o)));
        });
        api("/api/play/playLog", r -> {
            List<Object> out = new ArrayList<>();
            for (State.PlayOrder o : st().playOrders.values()) {
                if (buyer(o) == r.u.id || seller(o) == r.u.id) {
                    JsonObject g = game(o.gameId);
                    State.User other = st().users.get(buyer(o) == r.u.id ? seller(o) : buyer(o));
                    out.add(0, obj("id", String.valueOf(o.id), "game_name", str(g, "name"), "num", String.valueOf(o.num),
                            "game_img", full(str(g, "img")), "state", o.state, "end_time", endTime(o),
                            "user", obj("id", String.valueOf(other.id), "nickname", other.nickname, "avatar", full(other.avatar))));
                }
            }
            return ok(out);
        });
    }

    // ---- activities ----

    static Map<String, Object> active(JsonObject a) {
        return obj("id", str(a, "id"), "name", str(a, "name"), "begin_time", str(a, "begin_time"),
                "end_time", str(a, "end_time"), "img", full(str(a, "img")));
    }

    static State.Signup signup(int uid, int activeId) {
        State.Signup last = null;
        for (State.Signup s : st().signups) {
            if (s.uid == uid && s.activeId == activeId) {
                last = s;
            }
        }
        return last;
    }

    private static void activities() {
        api("/api/active/sou", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st().list("activities")) {
                JsonObject a = e.getAsJsonObject();
                if ((r.i("city_id") == 0 || num(a, "city_id") == r.i("city_id")) && str(a, "name").contains(r.s("kw"))) {
                    out.add(active(a));
                }
            }
            return ok(out);
        });
        api("/api/active/myActive", r -> {
            return ok(rev(st().signups, s -> s.uid == r.u.id, s -> obj("active_id", String.valueOf(s.activeId), "state2", s.state, "active", active(st().byId("activities", s.activeId)))));
        });
        api("/api/active/detail", r -> {
            JsonObject a = st().byId("activities", r.i("id"));
            if (a == null) return fail("活动不存在");
            State.Signup s = signup(r.u.id, r.i("id"));
            Map<String, Object> m = active(a);
            m.put("content", str(a, "content"));
            m.put("state2", s != null ? s.state : str(a, "end_time").compareTo(today()) < 0 ? "12" : "11");
            return ok(m);
        });
        api("/api/active/baoActive", r -> {
            JsonObject a = st().byId("activities", r.i("id"));
            if (a == null) return fail("活动不存在");
            if (str(a, "end_time").compareTo(today()) < 0) return fail("活动已结束");
            State.Signup old = signup(r.u.id, r.i("id"));
            if (old != null && !"2".equals(old.state)) return fail("您已报名该活动");
            if (r.s("name").trim().isEmpty() || r.s("images").trim().isEmpty()) return fail("请填写姓名并上传照片");
            State.Signup s = new State.Signup();
            s.uid = r.u.id;
            s.activeId = r.i("id");
            s.name = r.s("name").trim();
            s.gender = r.i("gender");
            s.age = r.s("age");
            s.schoolId = r.i("school_id");
            s.images = r.s("images");
            st().signups.add(s);
            return done("报名成功，请等待审核");
        });
    }
}
