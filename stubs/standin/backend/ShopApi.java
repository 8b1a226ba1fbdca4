// Backend stand-in routes: VIP, coins (payment orders stay unpaid), withdrawal accounts, points tasks, points shop and addresses.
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
import static standin.backend.Backend.ids;
import static standin.backend.Backend.now;
import static standin.backend.Backend.obj;
import static standin.backend.Backend.ok;
import static standin.backend.Backend.time;
import static standin.backend.UserApi.st;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShopApi {

    private ShopApi() {
    }

    static State.PayOrder order(State.User u, String kind, int num, BigDecimal amount, String way, String name) {
        State.PayOrder o = new State.PayOrder();
        o.orderNo = "P" + now() + st().nextId();
        o.uid = u.id;
        o.kind = kind;
        o.num = num;
        o.amount = amount;
        o.way = way;
        o.name = name;
        st().payOrders.put(o.orderNo, o);
        return o;
    }

    static JsonObject plan(int num) {
        for (JsonElement e : st().list("vip_plans")) {
            if (num(e, "num") == num) return e.getAsJsonObject();
        }
        return null;
    }

    static BigDecimal rmb(BigDecimal coins) {
        return coins.multiply(new BigDecimal(str(st().cat, "coin_rmb"))).setScale(2, RoundingMode.HALF_UP);
    }

    /** WeChat pay parameters, flat, for an unpaid order. */
    static Map<String, Object> wx(State.PayOrder o) {
        String nonce = Integer.toHexString(o.orderNo.hashCode());
        // The sign is the hex of a Java string hash over the order number and nonce, and the app
        // id and partner id are fixed values, whereas WeChat Pay app payment expects a signature
        // computed with the merchant key over the parameters, so the WeChat SDK would not accept
        // these values.
        return obj("appid", "wxstandin", "partnerid", "standin", "prepayid", o.orderNo, "noncestr", nonce,
                "timestamp", String.valueOf(o.time / 1000), "package", "Sign=WXPay",
                "sign", Integer.toHexString((o.orderNo + nonce).hashCode()));
    }

    static Map<String, Object> ali(State.PayOrder o) {
        // Alipay app payment expects a signed order string whose order fields sit in biz_content
        // alongside charset, version, timestamp and sign, but this one is an unsigned query string
        // with out_trade_no, total_amount and an unencoded subject placed directly in it.
        return ok("app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + o.orderNo + "&total_amount=" + o.amount
                + "&subject=" + o.name);
    }

    static State.PayOrder vipOrder(Backend.Req r, String way) {
        JsonObject p = plan(r.i("num"));
        return p == null ? null : order(r.u, "vip", r.i("num"), p.get("pay").getAsBigDecimal(), way, str(p, "name"));
    }

    static State.PayOrder coinOrder(Backend.Req r, String way) {
        BigDecimal coins = new BigDecimal(r.i("money"));
        if (coins.signum() <= 0) return null;
        BigDecimal amount = rmb(coins);
        for (JsonElement e : st().list("coin_packs")) {
            if (num(e, "money") == r.i("money")) {
                amount = e.getAsJsonObject().get("rmb").getAsBigDecimal();
            }
        }
        return order(r.u, "coin", r.i("money"), amount, way, r.i("money") + "金币");
    }

    static JsonObject good(int id) {
        return st().byId("goods", id);
    }

    static Map<String, Object> goodItem(JsonObject g) {
        return obj("id", str(g, "id"), "name", str(g, "name"), "price", str(g, "price"),
                "img", full(str(g, "img")));
    }

    /** A spec combination: {good, chosen values, price, text}; null when the ids don't fit the good. */
    static Object[] spec(int goodId, List<Integer> chosen) {
        JsonObject g = good(goodId);
        if (g == null || chosen.size() != g.getAsJsonArray("specs").size()) return null;
        int price = num(g, "price");
        StringBuilder text = new StringBuilder();
        int i = 0;
        for (JsonElement group : g.getAsJsonArray("specs")) {
            JsonObject hit = null;
            for (JsonElement v : group.getAsJsonObject().getAsJsonArray("spec_arr")) {
                if (num(v, "id") == chosen.get(i)) {
                    hit = v.getAsJsonObject();
                }
            }
            if (hit == null) return null;
            price += num(hit, "add");
            text.append(text.length() == 0 ? "" : " ").append(str(hit, "spec_value"));
            i++;
        }
        String key = goodId + ":" + chosen;
        Integer id = st().specIds.get(key);
        if (id == null) {
            id = st().specIds.size() + 1;
            st().specIds.put(key, id);
        }
        return new Object[]{g, id, price, text.toString()};
    }

    /** The spec combination behind a goods_spec_id. */
    static Object[] specById(int specId) {
        for (Map.Entry<String, Integer> e : st().specIds.entrySet()) {
            if (e.getValue() == specId) {
                String[] k = e.getKey().split(":");
                return spec(Integer.parseInt(k[0]), ids(k[1]));
            }
        }
        return null;
    }

    static Map<String, Object> address(State.Address a) {
        return a == null ? null : obj("id", String.valueOf(a.id), "name", a.name, "phone", a.phone, "phone2", a.phone.length() == 11
                ? a.phone.substring(0, 3) + "****" + a.phone.substring(7) : a.phone, "address", a.address, "address2", a.address2,
                "all_address", a.address + " " + a.address2, "is_mo", a.mo ? "1" : "0");
    }

    static Map<String, Object> shopOrder(State.ShopOrder o) {
        JsonObject g = good(o.goodId);
        return obj("order_no", o.orderNo, "state", o.state, "createtime2", time(o.time), "liu_gs", o.liuGs, "liu_no", o.liuNo,
                "address", address(st().addresses.get(o.addressId)),
                "good", obj("id", o.goodId, "img", full(str(g, "img")), "name", str(g, "name"),
                        "price", String.valueOf(o.price), "spec_value_str", o.specText));
    }

    static List<State.Address> addresses(State.User u) {
        List<State.Address> out = new ArrayList<>();
        for (State.Address a : st().addresses.values()) {
            if (a.uid == u.id) {
                out.add(a);
            }
        }
        return out;
    }

    static void register() {
        api("/api/vip/vipPrice", r -> ok(st().list("vip_plans")));
        api("/api/vip/vipLog", r -> {
            return ok(rev(st().payOrders.values(), o -> o.uid == r.u.id && o.paid && o.kind.equals("vip"), o -> obj("name", o.name, "createtime2", time(o.time), "shi_pay", o.amount, "pay_way2", o.way)));
        });
        api("/api/vip/payWx", r -> {
            State.PayOrder o = vipOrder(r, "微信");
            return o == null ? obj() : wx(o);
        });
        api("/api/vip/payAli", r -> {
            State.PayOrder o = vipOrder(r, "支付宝");
            return o == null ? fail("会员套餐不存在") : ali(o);
        });
        api("/api/money/payWx", r -> {
            State.PayOrder o = coinOrder(r, "微信");
            return o == null ? obj() : wx(o);
        });
        api("/api/money/payAli", r -> {
            State.PayOrder o = coinOrder(r, "支付宝");
            return o == null ? fail("请选择充值金额") : ali(o);
        });
        api("/api/money/chongInfo", r -> ok(obj("money", r.u.money, "list", st().list("coin_packs"))));
        api("/api/money/moneyLog", r -> {
            return ok(rev(st().coinLog, e -> e.uid == r.u.id, e -> obj("memo", e.memo, "createtime2", time(e.time), "money2", (e.amount.signum() > 0 ? "+" : "") + e.amount)));
        });
        api("/api/money/huanLog", r -> {
            return ok(rev(st().exchanges, e -> e.uid == r.u.id, e -> obj("createtime2", time(e.time), "rmb", e.rmb, "money", e.money, "state_name", e.state)));
        });
        api("/api/money/infoList", r -> {
            return ok(map(st().cards.values(), c -> c.uid == r.u.id, c -> obj("id", c.id, "type", c.type, "type_name", c.type.equals("bank") ? "银行卡" : "支付宝", "card", c.card)));
        });
        api("/api/money/getInfo", r -> {
            State.Card c = st().cards.get(r.i("id"));
            if (c == null || c.uid != r.u.id) return fail("账户不存在");
            return ok(obj("id", c.id, "type", c.type, "name", c.name, "mobile", c.mobile, "bank", c.bank, "card", c.card));
        });
        api("/api/money/changeInfo", r -> {
            State.Card c = st().cards.get(r.i("id"));
            if (r.i("id") != 0 && (c == null || c.uid != r.u.id)) return fail("账户不存在");
            if (r.s("name").trim().isEmpty() || r.s("card").trim().isEmpty()) return fail("请填写完整信息");
            if (c == null) {
                c = new State.Card();
                c.id = st().nextId();
                c.uid = r.u.id;
                st().cards.put(c.id, c);
            }
            c.type = "bank".equals(r.s("type")) ? "bank" : "alipay";
            c.name = r.s("name").trim();
            c.mobile = r.s("mobile");
            c.bank = r.s("bank");
            c.card = r.s("card").trim();
            return done("保存成功");
        });
        api("/api/money/delInfo", r -> {
            State.Card c = st().cards.get(r.i("id"));
            if (c == null || c.uid != r.u.id) return fail("账户不存在");
            st().cards.remove(c.id);
            return done("删除成功");
        });
        api("/api/money/huan", r -> ok(obj("rmb", rmb(BigDecimal.valueOf(r.d("money"))))));
        api("/api/money/moneyHuan", r -> {
            State.Card c = st().cards.get(r.i("id"));
            BigDecimal money = BigDecimal.valueOf(r.d("money")).stripTrailingZeros();
            money = money.scale() < 0 ? money.setScale(0) : money;
            if (c == null || c.uid != r.u.id) return fail("请选择提现账户");
            if (money.signum() <= 0) return fail("请输入提现金额");
            if (!st().coins(r.u, money.negate(), "提现")) return fail("金币不足");
            State.Exchange e = new State.Exchange();
            e.uid = r.u.id;
            e.cardId = c.id;
            e.money = money;
            e.rmb = rmb(money);
            st().exchanges.add(e);
            return done("提现申请已提交");
        });
        points();
        shop();
        addresses();
    }

    private static void points() {
        api("/api/shop/everyTask", r -> {
            JsonObject tasks = st().cat.getAsJsonObject("tasks");
            int week = 0;
            for (State.Entry e : st().pointLog) {
                if (e.uid == r.u.id && e.amount.signum() > 0 && now() - e.time < 7 * 86400000L) {
                    week += e.amount.intValue();
                }
            }
            Map<String, Object> m = obj("week_score", String.valueOf(week));
            for (Map.Entry<String, JsonElement> e : tasks.entrySet()) {
                JsonObject t = e.getValue().getAsJsonObject();
                if (!t.has("score")) {
                    m.put(e.getKey(), obj("title", str(t, "title"), "say", str(t, "say")));
                    continue;
                }
                int n = UserApi.doneToday(r.u, e.getKey());
                int max = num(t, "max");
                m.put(e.getKey(), obj("title", str(t, "title"), "say", str(t, "say"),
                        "get_score", "+" + str(t, "score"), "now_say", "已完成" + Math.min(n, max) + "/" + max,
                        "wc_id", n >= max ? "1" : "0", "fen_mu", max, "fen_zi", Math.min(n, max)));
            }
            return ok(m);
        });
        api("/api/shop/scoreLog", r -> {
            List<Object> out = new ArrayList<>();
            for (State.Entry e : st().pointLog) {
                if (e.uid == r.u.id) {
                    String v = (e.amount.signum() > 0 ? "+" : "") + e.amount;
                    out.add(0, obj("memo", e.memo, "createtime2", time(e.time), "value", v, "score", v, "score2", v));
                }
            }
            return ok(out);
        });
    }

    private static void shop() {
        api("/api/shop/banner", r -> {
            return ok(map(st().list("shop_banners"), e -> obj("image2", full(e.getAsString()))));
        });
        api("/api/shop/goodCate", r -> ok(st().list("good_cates")));
        api("/api/shop/goodTui", r -> {
            return ok(map(st().list("goods"), e -> num(e, "tui") == 1, e -> goodItem(e.getAsJsonObject())));
        });
        api("/api/shop/goods", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st().list("goods")) {
                if (r.i("id") == 0 || num(e, "cate_id") == r.i("id")) {
                    out.add(goodItem(e.getAsJsonObject()));
                }
            }
            return ok(obj("score", String.valueOf(r.u.score), "good", out));
        });
        api("/api/shop/souGood", r -> {
            return ok(map(st().list("goods"), e -> str(e, "name").contains(r.s("kw").trim()), e -> goodItem(e.getAsJsonObject())));
        });
        api("/api/shop/detail", r -> {
            JsonObject g = good(r.i("id"));
            if (g == null) return fail("商品不存在");
            Map<String, Object> m = goodItem(g);
            List<Integer> first = new ArrayList<>();
            for (JsonElement group : g.getAsJsonArray("specs")) {
                first.add(group.getAsJsonObject().getAsJsonArray("spec_arr").get(0).getAsJsonObject().get("id").getAsInt());
            }
            Object[] s = spec(num(g, "id"), first);
            m.put("spec_value_str", s == null ? "" : s[3]);
            m.put("content", str(g, "content"));
            List<String> imgs = new ArrayList<>();
            imgs.add(full(str(g, "img")));
            m.put("img_arr", imgs);
            return ok(m);
        });
        api("/api/shop2/goodSpec", r -> {
            JsonObject g = good(r.i("id"));
            return g == null ? fail("商品不存在") : ok(g.getAsJsonArray("specs"));
        });
        api("/api/shop2/goodSpecInfo", r -> {
            Object[] s = spec(r.i("good_id"), ids(r.s("id_arr")));
            if (s == null) return fail("请选择规格");
            return ok(obj("img", full(((JsonObject) s[0]).get("img").getAsString()), "goods_price", String.valueOf(s[2]),
                    "spec_value_str", s[3], "goods_spec_id", s[1]));
        });
        api("/api/shop2/order", r -> {
            Object[] s = specById(r.i("goods_spec_id"));
            if (s == null) return fail("请选择规格");
            State.Address def = null;
            for (State.Address a : addresses(r.u)) {
                if (def == null || a.mo) {
                    def = a;
                }
            }
            JsonObject g = (JsonObject) s[0];
            return ok(obj("address", address(def), "good", obj("goods_name", str(g, "name"), "goods_price", String.valueOf(s[2]),
                    "img", full(str(g, "img")), "spec_value_str", s[3])));
        });
        api("/api/shop2/buy", r -> {
            Object[] s = specById(r.i("goods_spec_id"));
            State.Address a = st().addresses.get(r.i("address_id"));
            if (s == null) return fail("请选择规格");
            if (a == null || a.uid != r.u.id) return fail("请选择收货地址");
            JsonObject g = (JsonObject) s[0];
            if (!st().points(r.u, -(Integer) s[2], "兑换" + str(g, "name"), "shop")) return fail("积分不足");
            State.ShopOrder o = new State.ShopOrder();
            o.orderNo = "S" + now() + st().nextId();
            o.uid = r.u.id;
            o.goodId = num(g, "id");
            o.specId = (Integer) s[1];
            o.price = (Integer) s[2];
            o.specText = (String) s[3];
            o.addressId = a.id;
            st().shopOrders.put(o.orderNo, o);
            return env(1, "兑换成功", obj("order_no", o.orderNo));
        });
        api("/api/shop/myOrder", r -> {
            return ok(rev(st().shopOrders.values(), o -> o.uid == r.u.id && (r.i("way") == 0 || o.state == r.i("way") - 1), o -> shopOrder(o)));
        });
        api("/api/shop/orderDetail", r -> {
            State.ShopOrder o = st().shopOrders.get(r.s("order_no"));
            return o == null || o.uid != r.u.id ? fail("订单不存在") : ok(shopOrder(o));
        });
        api("/api/shop/shouHuo", r -> {
            State.ShopOrder o = st().shopOrders.get(r.s("order_no"));
            if (o == null || o.uid != r.u.id) return fail("订单不存在");
            if (o.state != 1) return fail(o.state == 0 ? "订单尚未发货" : "订单已完成");
            o.state = 2;
            return done("已确认收货");
        });
    }

    private static void addresses() {
        api("/api/address/addressList", r -> {
            return ok(map(addresses(r.u), a -> address(a)));
        });
        api("/api/address/addressInfo", r -> {
            State.Address a = st().addresses.get(r.i("id"));
            return a == null || a.uid != r.u.id ? fail("地址不存在") : ok(address(a));
        });
        api("/api/address/change", r -> {
            State.Address a = st().addresses.get(r.i("id"));
            if (r.i("id") != 0 && (a == null || a.uid != r.u.id)) return fail("地址不存在");
            if (r.s("name").trim().isEmpty() || !UserApi.phoneOk(r.s("phone")) || r.s("address").trim().isEmpty() || r.s("address2").trim().isEmpty()) return fail("请填写完整的收货信息");
            if (a == null) {
                a = new State.Address();
                a.id = st().nextId();
                a.uid = r.u.id;
                st().addresses.put(a.id, a);
            }
            a.name = r.s("name").trim();
            a.phone = r.s("phone");
            a.address = r.s("address").trim();
            a.address2 = r.s("address2").trim();
            a.mo = "1".equals(r.s("is_mo")) || addresses(r.u).size() == 1;
            if (a.mo) {
                for (State.Address o : addresses(r.u)) {
                    o.mo = o == a;
                }
            }
            return done("保存成功");
        });
        api("/api/address/delAddress", r -> {
            State.Address a = st().addresses.get(r.i("id"));
            if (a == null || a.uid != r.u.id) return fail("地址不存在");
            st().addresses.remove(a.id);
            return done("删除成功");
        });
    }
}
