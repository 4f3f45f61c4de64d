// Part of the mall stand-in server (see MallServer): the social area. Asks for prices and the quotes
// sellers send on them, circles of business partners, friends, friend requests, system messages,
// the social feed and the access setting of each dynamic category, all on in-memory state seeded
// from the "social" section of seed.json. Ids in "store_id" are user ids, as the app sends them.
package mall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class SocialRoutes {
    static class Ask {
        String id, storeId, sName, storePhone, title, type, productName, productNum, prouctImg = "", remark = "",
                createTime, status = "0";
    }

    static class Quote {
        String id, askId, storeId, contact, phone, price, remark = "", createTime;
    }

    static class Circle {
        String id, owner, name, canedit;
        List<String> members = new ArrayList<>();
    }

    static class FriendMsg {
        String id, to, from, createTime, status;
    }

    static class SysMsg {
        String id, userId, title, content, sendTime, readStatus;
    }

    /** One entry of a store's feed; category is the dynamic category (1..6) its access setting governs. */
    static class Share {
        String userId, shareType, category, action_name, product_id = "", product_name = "", create_time;
    }

    static class Perm {
        String accessRight = "1";
        List<String> circles = new ArrayList<>();
    }

    static class State {
        List<Ask> asks = new ArrayList<>();
        List<Quote> quotes = new ArrayList<>();
        List<Circle> circles = new ArrayList<>();
        List<List<String>> friends = new ArrayList<>();
        List<FriendMsg> friendMessages = new ArrayList<>();
        List<SysMsg> systemMessages = new ArrayList<>();
        List<Share> shares = new ArrayList<>();
        /** user id → dynamic category → setting; absent means everyone ("1"). */
        Map<String, Map<String, Perm>> permissions = new HashMap<>();
        int nextId = 100;
    }

    static void register(MallServer s) {
        MallData d = s.data();
        Function<Req, State> st = r -> d.state("social", () -> d.seed("social", State.class));

        // ---- asks for prices and quotes (appstorecenter.do) ----
        s.route("appstorecenter", "save", r -> {
            State t = st.apply(r);
            MallData.User u = d.users.get(String.valueOf(r.param("store_id")));
            if (u == null) return Reply.fail("用户不存在");
            Ask a = new Ask();
            a.storeId = u.user_id;
            a.sName = r.twice("contact");
            a.storePhone = r.param("tel");
            a.title = r.twice("title");
            a.type = r.param("type");
            a.productName = r.twice("prodName");
            a.productNum = r.twice("prodNum");
            a.remark = nz(r.twice("remark"));
            if (empty(a.sName) || empty(a.storePhone) || empty(a.title) || empty(a.type) || empty(a.productName)
                    || empty(a.productNum)) return Reply.fail("请填写完整的询价信息");
            a.id = String.valueOf(t.nextId++);
            String image = r.param("image");
            if (!empty(image)) {
                try {
                    String path = "/upload/ask" + a.id + ".jpg";
                    d.uploads.put(path, Base64.getDecoder().decode(image));
                    a.prouctImg = "http://" + MallServer.API + path;
                } catch (IllegalArgumentException e) {
                    return Reply.fail("图片格式错误");
                }
            }
            a.createTime = now();
            t.asks.add(a);
            return Reply.ok();
        });
        s.route("appstorecenter", "Daskprice", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Ask a : newest(st.apply(r).asks, a -> a.createTime))
                if (a.storeId.equals(r.param("store_id"))) list.add(ask(d, a, a.status));
            return with("askpriceList", page(list, r));
        });
        s.route("appstorecenter", "Closeaskprice", r -> {
            Ask a = find(st.apply(r).asks, x -> x.id, r.param("id"));
            if (a == null || !a.storeId.equals(r.param("store_id"))) return Reply.fail("询价不存在");
            a.status = "1";
            return Reply.ok();
        });
        s.route("appstorecenter", "Daskpricedetail", r -> {
            State t = st.apply(r);
            Ask a = find(t.asks, x -> x.id, r.param("id"));
            if (a == null || !a.storeId.equals(r.param("store_id"))) return Reply.fail("询价不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Quote q : newest(t.quotes, q -> q.createTime)) {
                if (!q.askId.equals(a.id)) continue;
                list.add(map("createTime", q.createTime, "remark", q.remark, "price", q.price,
                        "storePhone", q.phone, "contactName", q.contact));
            }
            return with("askpricedetail", page(list, r));
        });
        s.route("appstorecenter", "Dreportprice", r -> {
            State t = st.apply(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Quote q : newest(t.quotes, q -> q.createTime)) {
                Ask a = find(t.asks, x -> x.id, q.askId);
                if (!a.storeId.equals(r.param("store_id"))) continue;
                list.add(offer(q.id, q, a, q.contact, q.phone));
            }
            return with("reportprice", page(list, r));
        });
        s.route("appstorecenter", "Saskprice", r -> {
            State t = st.apply(r);
            MallData.User u = d.users.get(String.valueOf(r.param("store_id")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Ask a : newest(t.asks, a -> a.createTime)) {
                if (u == null || empty(u.storeId) || a.storeId.equals(u.user_id) || !reaches(d, a.type, u))
                    continue;
                boolean quoted = quoteOf(t, a.id, u.user_id) != null;
                if ("1".equals(a.status) && !quoted) continue;
                Map<String, Object> m = ask(d, a, quoted ? "1" : "0");
                m.put("askstoreId", a.storeId);
                list.add(m);
            }
            return with("storeAskPricelist", page(list, r));
        });
        s.route("appstorecenter", "Sreportprice", r -> {
            State t = st.apply(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Quote q : newest(t.quotes, q -> q.createTime)) {
                if (!q.storeId.equals(r.param("store_id"))) continue;
                Ask a = find(t.asks, x -> x.id, q.askId);
                list.add(offer(a.id, q, a, shown(d.users.get(a.storeId)), a.storePhone));
            }
            return with("storeReportPriceList", page(list, r));
        });
        s.route("appstorecenter", "detailsreportprice", r -> {
            State t = st.apply(r);
            Ask a = find(t.asks, x -> x.id, r.param("ask_id"));
            if (a == null) return Reply.fail("询价不存在");
            Map<String, Object> m = with("sapMap", map("uStoreName", shown(d.users.get(a.storeId)), "uName", a.sName,
                    "ustorePhone", a.storePhone, "utitle", a.title, "uproductName", a.productName,
                    "uprouctImg", a.prouctImg, "ucreateTime", a.createTime, "uremark", a.remark,
                    "uproductNum", a.productNum));
            Quote q = quoteOf(t, a.id, r.param("store_id"));
            if (q != null) m.put("srpMap", map("sStoreName", q.contact, "sStorePhone", q.phone,
                    "sCreateTime", q.createTime, "sRemark", q.remark, "sPrice", q.price));
            return m;
        });
        s.route("appstorecenter", "savequotation", r -> {
            State t = st.apply(r);
            MallData.User u = d.users.get(String.valueOf(r.param("store_id")));
            Ask a = find(t.asks, x -> x.id, r.param("ask_id"));
            if (u == null || a == null || !a.storeId.equals(r.param("askstore_id"))) return Reply.fail("询价不存在");
            if ("1".equals(a.status)) return Reply.fail("该询价已关闭");
            if (a.storeId.equals(u.user_id)) return Reply.fail("不能给自己的询价报价");
            if (quoteOf(t, a.id, u.user_id) != null) return Reply.fail("您已经报过价了");
            Quote q = new Quote();
            q.contact = r.twice("store_name");
            q.phone = r.twice("store_phone");
            q.price = r.param("price");
            q.remark = nz(r.twice("remark"));
            if (empty(q.contact) || empty(q.phone)) return Reply.fail("请填写联系人和电话");
            if (q.price == null || !q.price.matches("\\d+(\\.\\d+)?")) return Reply.fail("单价不合法");
            q.id = String.valueOf(t.nextId++);
            q.askId = a.id;
            q.storeId = u.user_id;
            q.createTime = now();
            t.quotes.add(q);
            return Reply.ok();
        });

        // ---- circles, partners and friends ----
        s.route("circle", "circle_list", r -> {
            State t = st.apply(r);
            String user = r.param("user_id"), of = nz(r.param("friends_id"));
            if (!d.users.containsKey(user)) return Reply.fail("用户不存在");
            defaultCircle(t, user);
            Perm p = "0".equals(r.param("defaultCircle")) && !of.isEmpty() ? perm(t, user, of) : null;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Circle c : t.circles) {
                if (!c.owner.equals(user)) continue;
                boolean sel = of.isEmpty() ? false : p == null ? c.members.contains(of)
                        : "3".equals(p.accessRight) && p.circles.contains(c.id);
                list.add(map("circle_name", c.name, "circle_canedit", c.canedit,
                        "circle_friend_count", String.valueOf(c.members.size()), "circle_isselect", sel ? "1" : "0",
                        "circle_id", c.id));
            }
            return with("circle_list", list);
        });
        s.route("friends", "circle_friend_list", r -> {
            Circle c = find(st.apply(r).circles, x -> x.id, r.param("circle_id"));
            if (c == null || !c.owner.equals(r.param("user_id"))) return Reply.fail("商圈不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String f : c.members) list.add(friend(d, f));
            return with("circle_friend_list", list);
        });
        Route unfriend = r -> {
            State t = st.apply(r);
            String a = r.param("user_id"), b = r.param("friend_id");
            if (!t.friends.removeIf(p -> p.contains(a) && p.contains(b) && !a.equals(b)))
                return Reply.fail("好友不存在");
            for (Circle c : t.circles) {
                if (c.owner.equals(a)) c.members.remove(b);
                if (c.owner.equals(b)) c.members.remove(a);
            }
            return Reply.ok();
        };
        s.route("friends", "store_friend_delete", unfriend);
        s.route("friends", "friend_delete", unfriend);
        s.route("friends", "friend_update_circles", r -> {
            State t = st.apply(r);
            String user = r.param("user_id"), f = r.param("friend_id");
            if (!isFriend(t, user, f)) return Reply.fail("不是您的生意伙伴");
            List<String> ids = ids(r.param("circles_id"));
            defaultCircle(t, user);
            for (Circle c : t.circles) {
                if (!c.owner.equals(user)) continue;
                c.members.remove(f);
                if ("0".equals(c.canedit) || ids.contains(c.id)) c.members.add(f);
            }
            return Reply.ok();
        });
        s.route("friends", "friend_agree", r -> {
            State t = st.apply(r);
            String user = r.param("user_id");
            FriendMsg m = find(t.friendMessages, x -> x.id, r.param("friend_request_id"));
            if (m == null || !m.to.equals(user) || !m.from.equals(r.param("friends_id")))
                return Reply.fail("好友请求不存在");
            if (!"0".equals(m.status)) return Reply.fail("该请求已处理");
            m.status = "1";
            befriend(t, user, m.from);
            List<String> ids = ids(r.param("circles"));
            for (Circle c : t.circles)
                if (c.owner.equals(user) && ids.contains(c.id) && !c.members.contains(m.from)) c.members.add(m.from);
            return Reply.ok();
        });
        s.route("friends", "friend_list", r -> {
            State t = st.apply(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (MallData.User u : d.users.values())
                if (isFriend(t, r.param("user_id"), u.user_id)) list.add(friend(d, u.user_id));
            return with("friend_list", list);
        });
        s.route("friends", "share_list", r -> {
            State t = st.apply(r);
            String user = r.param("user_id"), type = nz(r.param("share_type")), circle = nz(r.param("circle_id"));
            Circle c = circle.isEmpty() ? null : find(t.circles, x -> x.id, circle);
            if (!circle.isEmpty() && (c == null || !c.owner.equals(user))) return Reply.fail("商圈不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Share sh : newest(t.shares, x -> x.create_time)) {
                if (!isFriend(t, user, sh.userId) || !type.isEmpty() && !type.equals(sh.shareType)
                        || c != null && !c.members.contains(sh.userId)) continue;
                Perm p = perm(t, sh.userId, sh.category);
                if ("2".equals(p.accessRight) || "3".equals(p.accessRight) && !inCircles(t, p.circles, user)) continue;
                MallData.User u = d.users.get(sh.userId);
                list.add(map("action_name", sh.action_name, "create_time", sh.create_time, "product_id", sh.product_id,
                        "product_name", sh.product_name, "store_id", u.storeId, "store_name", shown(u)));
            }
            return with("store_share_list", page(list, r));
        });

        // ---- access settings ----
        s.route("permissionsetlist", "save", r -> {
            State t = st.apply(r);
            String user = r.param("user_id"), cat = nz(r.param("dynamiCategory")), access = nz(r.param("accessRight"));
            if (!d.users.containsKey(user) || !cat.matches("[1-6]") || !access.matches("[1-3]"))
                return Reply.fail("设置失败");
            Perm p = new Perm();
            p.accessRight = access;
            if ("3".equals(access)) {
                for (String id : ids(r.param("circlesRight"))) {
                    Circle c = find(t.circles, x -> x.id, id);
                    if (c != null && c.owner.equals(user)) p.circles.add(id);
                }
                if (p.circles.isEmpty()) return Reply.fail("请选择商圈");
            }
            t.permissions.computeIfAbsent(user, k -> new HashMap<>()).put(cat, p);
            return Reply.ok();
        });
        s.route("permissionsetlist", "list", r -> {
            State t = st.apply(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i <= 6; i++) {
                Perm p = perm(t, r.param("user_id"), String.valueOf(i));
                List<String> names = new ArrayList<>();
                for (String id : p.circles) names.add(find(t.circles, x -> x.id, id).name);
                list.add(map("dynamiCategory", String.valueOf(i), "accessRight", p.accessRight,
                        "circlesRight", String.join(",", names)));
            }
            return with("permissionsetList", list);
        });

        // ---- friend requests and system messages (indexcategory.do) ----
        s.route("indexcategory", "message_handle_list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (FriendMsg m : newest(st.apply(r).friendMessages, m -> m.createTime)) {
                if (!m.to.equals(r.param("user_id"))) continue;
                MallData.User u = d.users.get(m.from);
                list.add(map("id", m.id, "friendsId", m.from, "friendsName", shown(u), "headImage", u.headImage,
                        "createTime", m.createTime, "status", m.status));
            }
            return with("messageList", list);
        });
        s.route("indexcategory", "message_delete", r -> {
            List<String> ids = ids(r.param("message_id"));
            return st.apply(r).friendMessages.removeIf(m -> ids.contains(m.id)) ? Reply.ok() : Reply.fail("消息不存在");
        });
        s.route("indexcategory", "message_agree_refuse", r -> {
            State t = st.apply(r);
            String user = r.param("user_id"), status = r.param("status");
            FriendMsg m = find(t.friendMessages, x -> x.id, r.param("message_id"));
            if (m == null || !m.to.equals(user) || !"1".equals(status) && !"2".equals(status))
                return Reply.fail("好友请求不存在");
            if (!"0".equals(m.status)) return Reply.fail("该请求已处理");
            m.status = status;
            if ("1".equals(status)) befriend(t, user, m.from);
            return Reply.ok();
        });
        s.route("indexcategory", "message_numbers", r -> {
            State t = st.apply(r);
            String user = r.param("user_id");
            int system = 0, friend = 0;
            for (SysMsg m : t.systemMessages) if (m.userId.equals(user) && !"1".equals(m.readStatus)) system++;
            for (FriendMsg m : t.friendMessages) if (m.to.equals(user) && "0".equals(m.status)) friend++;
            return with("message", map("messageXitongNum", String.valueOf(system),
                    "messageHandlesNum", String.valueOf(friend)));
        });
        s.route("indexcategory", "message_xt_list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (SysMsg m : newest(st.apply(r).systemMessages, m -> m.sendTime))
                if (m.userId.equals(r.param("user_id")))
                    list.add(map("id", m.id, "title", m.title, "sendTime", m.sendTime, "readStatus", m.readStatus));
            return with("messageList", list);
        });
        s.route("indexcategory", "message_xt_detail", r -> {
            SysMsg m = find(st.apply(r).systemMessages, x -> x.id, r.param("message_id"));
            if (m == null) return Reply.fail("消息不存在");
            m.readStatus = "1";
            return with("message", map("sendTime", m.sendTime, "content", m.content, "title", m.title));
        });
    }

    /** Whether an ask of this category reaches the seller: a store that sells in it; any store when none does. */
    private static boolean reaches(MallData d, String type, MallData.User seller) {
        boolean anyone = false;
        for (MallData.Store s : d.stores.values()) {
            boolean sells = false;
            for (MallData.StoreCategory c : s.categoryList) sells |= c.category_id.equals(type);
            for (MallData.Product p : d.products.values()) {
                MallData.Category c = d.categories.get(p.category_id);
                sells |= p.store_id.equals(s.store_id) && (p.category_id.equals(type) || c != null && type.equals(c.parent));
            }
            if (sells && s.store_id.equals(seller.storeId)) return true;
            anyone |= sells;
        }
        return !anyone;
    }

    private static Map<String, Object> ask(MallData d, Ask a, String status) {
        return map("id", a.id, "createTime", a.createTime, "status", status, "title", a.title,
                "productNum", a.productNum, "productName", a.productName, "storeName", shown(d.users.get(a.storeId)),
                "remark", a.remark, "sName", a.sName, "prouctImg", a.prouctImg, "storePhone", a.storePhone);
    }

    private static Map<String, Object> offer(String id, Quote q, Ask a, String name, String phone) {
        return map("id", id, "price", q.price, "productName", a.productName, "productNum", a.productNum,
                "storePhone", phone, "storeName", name, "title", a.title, "createTime", q.createTime);
    }

    private static Map<String, Object> friend(MallData d, String id) {
        MallData.User u = d.users.get(id);
        return map("friend_id", id, "friend_head", u.headImage, "friend_name", shown(u));
    }

    private static Quote quoteOf(State t, String askId, String storeId) {
        for (Quote q : t.quotes) if (q.askId.equals(askId) && q.storeId.equals(storeId)) return q;
        return null;
    }

    private static Circle defaultCircle(State t, String owner) {
        for (Circle c : t.circles) if (c.owner.equals(owner) && "0".equals(c.canedit)) return c;
        Circle c = new Circle();
        c.id = String.valueOf(t.nextId++);
        c.owner = owner;
        c.name = "默认商圈";
        c.canedit = "0";
        t.circles.add(c);
        return c;
    }

    private static boolean isFriend(State t, String a, String b) {
        for (List<String> p : t.friends) if (p.contains(a) && p.contains(b) && !a.equals(b)) return true;
        return false;
    }

    /** Makes the two friends and puts the new friend into the accepting user's default circle. */
    private static void befriend(State t, String user, String other) {
        if (!isFriend(t, user, other)) t.friends.add(new ArrayList<>(List.of(user, other)));
        Circle c = defaultCircle(t, user);
        if (!c.members.contains(other)) c.members.add(other);
    }

    private static Perm perm(State t, String user, String category) {
        Perm p = t.permissions.getOrDefault(user, Map.of()).get(category);
        return p == null ? new Perm() : p;
    }

    private static boolean inCircles(State t, List<String> circleIds, String user) {
        for (String id : circleIds) {
            Circle c = find(t.circles, x -> x.id, id);
            if (c != null && c.members.contains(user)) return true;
        }
        return false;
    }

    /** Circle or message ids sent as "|a|b" or "a,b". */
    private static List<String> ids(String s) {
        List<String> ids = new ArrayList<>();
        for (String id : nz(s).split("[|,]")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private static <T> T find(List<T> list, Function<T, String> id, String value) {
        for (T x : list) if (id.apply(x).equals(value)) return x;
        return null;
    }

    /** Newest first by the time text; among equal times the later added first. */
    private static <T> List<T> newest(List<T> list, Function<T, String> time) {
        List<T> copy = new ArrayList<>(list);
        java.util.Collections.reverse(copy);
        copy.sort(Comparator.comparing(time).reversed());
        return copy;
    }

    private static <T> List<T> page(List<T> list, Req r) {
        int no = Math.max(1, Integer.parseInt(r.param("page_no"))), count = Integer.parseInt(r.param("page_count"));
        int from = Math.min(list.size(), (no - 1) * count);
        return list.subList(from, Math.min(list.size(), from + count));
    }

    private static Map<String, Object> with(String key, Object value) {
        Map<String, Object> m = Reply.ok();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    private static String shown(MallData.User u) {
        return u == null ? "" : empty(u.storeName) ? u.name : u.storeName;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
