// In-memory state of the backend stand-in; tests reach it through Backend.state().
package standin.backend;

import static standin.backend.Backend.num;
import static standin.backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class State {

    public static final class User {
        public int id, gender, cityId, schoolId, flowers;
        public String phone, token, rongToken, shareCode, password = "", nickname = "", avatar = "", birthday = "";
        public String backImg = "", regId = "", invitedBy = "", city = "", wxNo = "", giftRen = "1", qianDay = "", flowerQianDay = "";
        /** Identity chosen at sign-up (addShen); 0 = not chosen. */
        public int shenId;
        public List<Integer> like = new ArrayList<>(), love = new ArrayList<>(), channels = new ArrayList<>();
        /** Coin balance. */
        public BigDecimal money = BigDecimal.ZERO;
        /** Points balance (shop). */
        public int score;
        public int credit = 100;
        public long vipUntil, created = System.currentTimeMillis();
        public boolean deleted, chaTip;
        public Set<Integer> follows = new LinkedHashSet<>(), blacks = new LinkedHashSet<>(), notSee = new LinkedHashSet<>();
        public Set<Integer> playerFollows = new LinkedHashSet<>();
        public List<String> areas = new ArrayList<>();
        public Map<Integer, String> beiNames = new LinkedHashMap<>(), chatBg = new LinkedHashMap<>();

        public boolean vip() {
            return vipUntil > System.currentTimeMillis();
        }
    }

    /** One ledger line (coins, points, credit). */
    public static final class Entry {
        public int uid;
        public String memo, kind = "";
        public BigDecimal amount;
        public long time = System.currentTimeMillis();
    }

    public static final class Moment {
        public int id, uid, bangId;
        public String title = "", cnt = "", auth = "index", area = "", mp4 = "";
        public List<String> imgs = new ArrayList<>();
        public List<Integer> topics = new ArrayList<>(), at = new ArrayList<>();
        public boolean top, deleted;
        public long time = System.currentTimeMillis();
        public Set<Integer> zan = new LinkedHashSet<>();
    }

    public static final class Comment {
        public int id, momentId, uid, otherId;
        public String cnt = "";
        public long time = System.currentTimeMillis();
        public Set<Integer> zan = new LinkedHashSet<>();
    }

    /** A square notice: interaction (type 1 @, 2 reply, 3 comment, 4 like) or a system notice (type 0: follows, gifts). */
    public static final class Notice {
        public int id, uid, fromUid, momentId, type;
        public String cnt = "";
        public boolean read;
        public long time = System.currentTimeMillis();
    }

    /** A topic; prize topics name their good, winner count and type (0 virtual). */
    public static final class Topic {
        public int id, typeId, uid, biaoId, reads, prizeNum, prizeType;
        public String name = "", say = "", activeSay = "", image = "", backImage = "", prizeName = "";
        public long time = System.currentTimeMillis();
    }

    /** A topic prize won by a user: ling 0 unclaimed / 1 claimed; send 0 not sent, 1 sent, 2 received. */
    public static final class Prize {
        public int id, uid, topicId, addressId, ling, send;
        public long time = System.currentTimeMillis();
    }

    /** An IM message (user to user, or a server notice). */
    public static final class Msg {
        public long messageId;
        public String senderUserId, targetId, type, objectName, content;
        public long sentTime = System.currentTimeMillis();
    }

    /** A CP: state 1 running, 2 ended. */
    public static final class Cp {
        public int id, u1, u2, day, typeId, state = 1;
        public long start = System.currentTimeMillis();
        public Set<Integer> wxAgree = new LinkedHashSet<>(), wxRefuse = new LinkedHashSet<>(), wxAck = new LinkedHashSet<>();
        public Map<Integer, Set<Integer>> taskDone = new HashMap<>();

        public int other(int uid) {
            return uid == u1 ? u2 : u1;
        }

        public long stop() {
            return start + day * 86400000L;
        }
    }

    /** A CP request, kind "cp" (start), "up" (longer), "end": state 0 pending, 1 agreed, 2 refused, 3 seen. */
    public static final class CpReq {
        public int id, from, to, cpId, day, state;
        public String kind;
    }

    /** A match between two waiting users; both agree to make a CP. */
    public static final class Link {
        public int id, u1, u2, day, typeId;
        public Set<Integer> agreed = new LinkedHashSet<>();
    }

    public static final class Wait {
        public int uid, day, typeId;
    }

    /** A payment order, kind "vip" or "coin"; paid only by test code (pay). */
    public static final class PayOrder {
        public String orderNo, kind, way, name = "";
        public int uid, num;
        public BigDecimal amount;
        public boolean paid;
        public long time = System.currentTimeMillis();
    }

    public static final class Address {
        public int id, uid;
        public String name = "", phone = "", address = "", address2 = "";
        public boolean mo;
    }

    /** A points-shop order: state 0 to ship, 1 shipped, 2 received. */
    public static final class ShopOrder {
        public String orderNo, specText = "", liuGs = "", liuNo = "";
        public int uid, goodId, specId, price, addressId, state;
        public long time = System.currentTimeMillis();
    }

    /** A withdrawal account, type "alipay" or "bank". */
    public static final class Card {
        public int id, uid;
        public String type = "alipay", name = "", mobile = "", bank = "", card = "";
    }

    public static final class Exchange {
        public int uid, cardId;
        public BigDecimal money, rmb;
        public String state = "提现中";
        public long time = System.currentTimeMillis();
    }

    /** A gift sent to a user in chat (momentId 0) or to a moment. */
    public static final class GiftLog {
        public int from, to, momentId, giftId;
        public BigDecimal money;
        public long time = System.currentTimeMillis();
    }

    /** A user's entry on a ranking board: state 0 in review, 1 listed, 2 rejected. */
    public static final class BangEntry {
        public int id, bangId, uid, gender, schoolId, flowers, state = 1;
        public String birthday = "", area = "", tall = "", hobby = "", intro = "", mp4 = "";
        public List<String> images = new ArrayList<>();
    }

    public static final class FlowerLog {
        public int from, entryId, num;
        public long time = System.currentTimeMillis();
    }

    /** A game companion: level1/price1 for game 1, level2/price2 for game 2; state 0 in review, 1 approved, 2 rejected. */
    public static final class Player {
        public int id, uid, gender, level1, level2, price1, price2, state;
        public String name = "", nickname = "", age = "", card = "", photo1 = "", fw1 = "", fw2 = "";
        public List<String> cardImgs = new ArrayList<>(), photos = new ArrayList<>();
        public long time = System.currentTimeMillis();
    }

    /**
     * A companion order: state "0" waiting for the player, "1" playing, "2" done, "4" cancelled. endAsk is the user
     * who asked to end (negative once the other refused).
     */
    public static final class PlayOrder {
        public int id, uid, playerId, gameId, num, price, startAsk, endAsk;
        public String orderNo, state = "0", appeal = "";
        public long time = System.currentTimeMillis(), end;
    }

    /** An activity sign-up: state "0" in review, "1" accepted, "2" rejected. */
    public static final class Signup {
        public int uid, activeId, gender, schoolId;
        public String name = "", age = "", images = "", state = "0";
    }

    /** A report of a user, moment, comment, ranking entry or order. */
    public static final class Report {
        public int uid, targetId;
        public String what, reason = "", cnt = "";
        public long time = System.currentTimeMillis();
    }

    /** An identification request, kind personal/student/company/real: state 0 in review, 1 passed, 2 rejected. */
    public static final class Ident {
        public int uid, state;
        public String kind, msg = "";
        public Map<String, String> fields = new LinkedHashMap<>();
    }

    public final JsonObject cat;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    /** Last SMS code per phone (faCode). */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Set<String> verifiedPhones = new LinkedHashSet<>();
    public final List<Entry> coinLog = new ArrayList<>();
    public final List<Entry> pointLog = new ArrayList<>();
    public final List<Entry> creditLog = new ArrayList<>();
    public final Map<Integer, Moment> moments = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final Map<Integer, Topic> topics = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> topicFollowers = new HashMap<>();
    public final List<Prize> prizes = new ArrayList<>();
    public final List<Msg> messages = new ArrayList<>();
    public final Map<Integer, Cp> cps = new LinkedHashMap<>();
    public final List<CpReq> cpReqs = new ArrayList<>();
    public final Map<Integer, Link> links = new LinkedHashMap<>();
    public final List<Wait> waiting = new ArrayList<>();
    /** Match starts: {user id, time}. */
    public final List<long[]> matchLog = new ArrayList<>();
    public final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    public final Map<Integer, Address> addresses = new LinkedHashMap<>();
    public final Map<String, ShopOrder> shopOrders = new LinkedHashMap<>();
    public final Map<Integer, Card> cards = new LinkedHashMap<>();
    public final List<Exchange> exchanges = new ArrayList<>();
    public final List<GiftLog> gifts = new ArrayList<>();
    public final Map<Integer, BangEntry> bangEntries = new LinkedHashMap<>();
    public final List<FlowerLog> flowerLog = new ArrayList<>();
    public final Map<Integer, Player> players = new LinkedHashMap<>();
    public final Map<Integer, PlayOrder> playOrders = new LinkedHashMap<>();
    public final List<Signup> signups = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<String[]> feedback = new ArrayList<>();
    public final List<Ident> idents = new ArrayList<>();
    /** Profile visits: {visitor, visited, time}. */
    public final List<long[]> visits = new ArrayList<>();
    /** Home cards a user has passed: user id to the ids seen, in order. */
    public final Map<Integer, List<Integer>> homeSeen = new HashMap<>();
    /** Star wall: user id to how many people the wall has handed them so far. */
    public final Map<Integer, Integer> wallShown = new HashMap<>();
    /** Good spec combinations handed out: key "good:ids" to id. */
    public final Map<String, Integer> specIds = new LinkedHashMap<>();
    public final List<byte[]> files = new ArrayList<>();
    /** The newest app release (checkUpdate): its version, where its installer is, whether it is required (1). */
    public String appVersion = "1.0.0", appUrl = "/download/shejiao.apk";
    public int appEnforce;
    private final Random random = new Random();
    private int seq = 1000;

    State() {
        cat = JsonParser.parseReader(new InputStreamReader(
                State.class.getResourceAsStream("/standin/backend/catalog.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : list("topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.id = num(o, "id");
            t.typeId = num(o, "type_id");
            t.name = str(o, "name");
            t.say = str(o, "say");
            t.activeSay = str(o, "active_say");
            t.image = str(o, "image");
            t.backImage = str(o, "back_image");
            t.biaoId = o.has("biao_id") ? num(o, "biao_id") : 0;
            t.prizeName = str(o, "prize_name");
            t.prizeNum = o.has("prize_num") ? num(o, "prize_num") : 0;
            t.prizeType = o.has("prize_type") ? num(o, "prize_type") : 0;
            topics.put(t.id, t);
        }
    }

    public synchronized int nextId() {
        return ++seq;
    }

    // ---- catalogue ----

    public JsonArray list(String key) {
        return cat.getAsJsonArray(key);
    }

    public JsonObject byId(String key, int id) {
        for (JsonElement e : list(key)) {
            if (num(e, "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    public String text(String key) {
        return cat.getAsJsonObject("texts").get(key).getAsString();
    }

    // ---- users ----

    public User byToken(String t) {
        Integer id = t == null ? null : tokens.get(t);
        User u = id == null ? null : users.get(id);
        return u == null || u.deleted ? null : u;
    }

    public User byPhone(String phone) {
        for (User u : users.values()) {
            if (!u.deleted && u.phone.equals(phone)) return u;
        }
        return null;
    }

    public User newUser(String phone, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.password = password == null ? "" : password;
        u.shareCode = Integer.toString(100000 + u.id * 7919 % 900000, 36).toUpperCase();
        JsonArray types = list("topic_types");
        for (int i = 0; i < Math.min(3, types.size()); i++) {
            u.channels.add(num(types.get(i), "id"));
        }
        users.put(u.id, u);
        return u;
    }

    /** Gives the user new API and IM tokens (each login). */
    public void login(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
            tokens.remove(u.rongToken);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.rongToken = "rc" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u.id);
        tokens.put(u.rongToken, u.id);
    }

    /** Issues a random 5-digit code for the phone. */
    public String issueCode(String phone) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    // ---- ledgers ----

    /** Adds (or with a negative amount spends) coins; false when the balance would go below 0. */
    public boolean coins(User u, BigDecimal amount, String memo) {
        if (u.money.add(amount).signum() < 0) return false;
        u.money = u.money.add(amount);
        coinLog.add(entry(u, amount, memo));
        return true;
    }

    /** Adds (or spends) points; false when the balance would go below 0. */
    public boolean points(User u, int amount, String memo, String kind) {
        if (u.score + amount < 0) return false;
        u.score += amount;
        Entry e = entry(u, BigDecimal.valueOf(amount), memo);
        e.kind = kind;
        pointLog.add(e);
        return true;
    }

    public void credit(User u, int amount, String memo) {
        u.credit += amount;
        creditLog.add(entry(u, BigDecimal.valueOf(amount), memo));
    }

    private static Entry entry(User u, BigDecimal amount, String memo) {
        Entry e = new Entry();
        e.uid = u.id;
        e.amount = amount;
        e.memo = memo;
        return e;
    }

    /** The reviewer's decision on an identification request (2 = rejected with the reason); a passed student gets the school. */
    public synchronized void review(Ident i, boolean pass, String reason) {
        i.state = pass ? 1 : 2;
        i.msg = pass ? "" : reason;
        if (pass && "student".equals(i.kind)) {
            users.get(i.uid).schoolId = Integer.parseInt("0" + i.fields.get("school_id").replaceAll("\\D", ""));
        }
    }

    /** Marks a payment order paid and applies it (VIP days or coins). Called by tests only. */
    public synchronized boolean pay(String orderNo) {
        PayOrder o = payOrders.get(orderNo);
        if (o == null || o.paid) return false;
        o.paid = true;
        User u = users.get(o.uid);
        if ("vip".equals(o.kind)) {
            int days = 30;
            for (JsonElement e : list("vip_plans")) {
                if (num(e, "num") == o.num) {
                    days = num(e, "days");
                }
            }
            u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + days * 86400000L;
        } else {
            coins(u, BigDecimal.valueOf(o.num), "充值");
        }
        return true;
    }

    /** The newest payment order of a user, or null. */
    public PayOrder lastOrder(int uid) {
        PayOrder last = null;
        for (PayOrder o : payOrders.values()) {
            if (o.uid == uid) {
                last = o;
            }
        }
        return last;
    }

    // ---- files and messages ----

    public String store(byte[] b, String name) {
        files.add(b);
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        return "/files/" + files.size() + ext.replaceAll("[^.A-Za-z0-9]", "");
    }

    public byte[] file(String path) {
        try {
            String n = path.substring(7);
            int i = Integer.parseInt(n.contains(".") ? n.substring(0, n.indexOf('.')) : n);
            synchronized (this) {
                return files.get(i - 1);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized Msg send(String from, String to, String type, String objectName, String content) {
        Msg m = new Msg();
        m.messageId = messages.size() + 1;
        m.senderUserId = from;
        m.targetId = to;
        m.type = type;
        m.objectName = objectName;
        m.content = content;
        messages.add(m);
        return m;
    }

    /** A server notice to a user's inbox: objectName is the JSON event the app parses. */
    public void event(int to, int from, String objectName, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("content", text);
        send(String.valueOf(from), String.valueOf(to), "SYSTEM", objectName, c.toString());
    }

    /** A square notice (interaction or system). */
    public void notice(int uid, int fromUid, int momentId, int type, String cnt) {
        if (uid == fromUid) return;
        Notice n = new Notice();
        n.id = nextId();
        n.uid = uid;
        n.fromUid = fromUid;
        n.momentId = momentId;
        n.type = type;
        n.cnt = cnt;
        notices.add(n);
        event(uid, fromUid, "{\"type\":\"CP:look\"}", cnt);
    }
}
