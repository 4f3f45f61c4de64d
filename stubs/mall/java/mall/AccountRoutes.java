// Part of the mall stand-in server (see MallServer): the account area's endpoints — registration,
// password change and recovery, the region tree and the user's area.
package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AccountRoutes {
    /** A node of the four-level region tree (province, city, district, street); parent "" at the top. */
    static class Region {
        String code, name, parent;
    }

    /** A seller's self-pickup point. */
    public static class SelfPoint {
        public String id, user_id, name, addressDetail, contact, phone, provinceCode, cityCode, regionCode;
    }

    public static class SelfPoints {
        public List<SelfPoint> list = new ArrayList<>();
        int nextId = 1;
    }

    private static final Random RANDOM = new Random();

    static void register(MallServer s) {
        MallData d = s.data();

        s.route("register", "register", r -> {
            String name = r.param("name"), password = r.param("password");
            if (empty(name) || empty(password)) return Reply.fail("用户名和密码不能为空");
            if (d.userByName(name) != null) return Reply.fail("用户名已存在");
            MallData.User u = new MallData.User();
            long max = 0;
            for (String id : d.users.keySet()) max = Math.max(max, Long.parseLong(id));
            u.user_id = String.valueOf(max + 1);
            u.name = name;
            u.password = password;
            u.type = "1";
            u.storeId = u.storeName = u.headImage = u.email = "";
            u.mobile = r.param("mobile");
            String p = r.param("province"), c = r.param("city"), g = r.param("region");
            u.area = empty(p) ? "" : p + "-" + c + "-" + g;
            d.users.put(u.user_id, u);
            Map<String, String> user = new LinkedHashMap<>();
            user.put("user_id", u.user_id);
            user.put("type", u.type);
            user.put("storeId", u.storeId);
            user.put("storeName", u.storeName);
            user.put("headImage", u.headImage);
            user.put("sessionId", d.newSession(u.user_id));
            Map<String, Object> m = Reply.ok();
            m.put("user_list", user);
            return m;
        });

        s.route("userinfo", "Modify_password", r -> {
            MallData.User u = d.users.get(String.valueOf(r.param("user_key")));
            if (u == null) return Reply.fail("用户不存在");
            if (!u.password.equals(r.param("old_pwd"))) return Reply.fail("原密码错误");
            if (empty(r.param("new_pwd"))) return Reply.fail("新密码不能为空");
            u.password = r.param("new_pwd");
            return Reply.ok();
        });

        s.route("byemailpwd", "byemailpwd", r -> {
            String email = r.param("email");
            for (MallData.User u : d.users.values())
                if (!empty(email) && email.equalsIgnoreCase(u.email)) return Reply.ok();
            return Reply.fail("该邮箱未注册");
        });

        // Recovery by mobile: getmobilecode makes a code for the user's number, checkcode verifies it,
        // and only a verified user may then reset the password.
        s.route("getmobilecode", "getmobilecode", r -> {
            MallData.User u = d.userByName(String.valueOf(r.param("name")));
            if (u == null || empty(u.mobile) || !u.mobile.equals(r.param("mobile")))
                return Reply.fail("用户名与手机号不匹配");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes(d).put(u.user_id, code);
            System.out.println("mall: SMS to " + u.mobile + ": " + code);
            Map<String, Object> m = Reply.ok();
            m.put("user_id", u.user_id);
            return m;
        });
        s.route("checkcode", "checkcode", r -> {
            String id = r.param("user_id");
            MallData.User u = id == null ? null : d.users.get(id);
            String code = id == null ? null : codes(d).get(id);
            if (u == null || code == null || !code.equals(r.param("validateCode"))
                    || !u.mobile.equals(r.param("mobile")))
                return Reply.fail("验证码错误");
            codes(d).remove(id);
            verified(d).add(id);
            return Reply.ok();
        });
        s.route("userinfo", "resetpassword", r -> {
            String id = r.param("user_id");
            if (id == null || !verified(d).contains(id)) return Reply.fail("请先验证手机验证码");
            if (empty(r.param("password"))) return Reply.fail("密码不能为空");
            verified(d).remove(id);
            d.users.get(id).password = r.param("password");
            return Reply.ok();
        });

        // Ask-price categories: the top-level product categories.
        s.route("appstorecenter", "add", r -> {
            if (!d.users.containsKey(String.valueOf(r.param("store_id")))) return Reply.fail("用户不存在");
            List<Map<String, String>> list = new ArrayList<>();
            for (MallData.Category c : d.categories.values()) {
                if (!c.parent.isEmpty()) continue;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("cateId", c.id);
                m.put("cateName", c.name);
                list.add(m);
            }
            Map<String, Object> m = Reply.ok();
            m.put("category", list);
            return m;
        });

        // The wallet's login data for the user (the same login pass the pay data carries).
        s.route("orderpay", "getloginpass", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> m = Reply.ok();
            m.put("userid", u.user_id);
            m.put("loginpass", CoreRoutes.md5("pay" + u.user_id));
            m.put("checkvalue", CoreRoutes.md5(u.user_id + m.get("loginpass")));
            return m;
        });

        // Favourites, as the shopping area keeps them: user_id → (product or store id → time added).
        s.route("getcollectionlist", "getcollectionlist", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("用户不存在");
            boolean stores = "store".equals(r.param("collectionType"));
            Map<String, Map<String, String>> all = d.state(stores ? "shopping.favStores" : "shopping.favProducts", () -> null);
            Map<String, String> fav = all == null || all.get(u.user_id) == null ? new HashMap<>() : all.get(u.user_id);
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : fav.entrySet()) {
                Map<String, String> c = new LinkedHashMap<>();
                c.put("createTime", e.getValue());
                if (stores) {
                    MallData.Store st = d.stores.get(e.getKey());
                    if (st == null) continue;
                    c.put("storeId", st.store_id);
                    c.put("storeName", st.store_name);
                    c.put("businessScope", st.custSupply);
                    c.put("smallPic", st.pic);
                } else {
                    MallData.Product p = d.products.get(e.getKey());
                    if (p == null) continue;
                    c.put("productId", p.id);
                    c.put("prodName", p.name);
                    c.put("smallPic", p.pic);
                    c.put("storeName", d.stores.get(p.store_id).store_name);
                }
                list.add(c);
            }
            list.sort((a, b) -> b.get("createTime").compareTo(a.get("createTime")));
            Map<String, Object> m = Reply.ok();
            m.put(stores ? "collectStoreList" : "favoriteProductList", list);
            return m;
        });

        // Coupons: the order area's gift cards of the user, unused ("1") or used ("2").
        s.route("getgiftcardlist", "getgiftcardlist", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("用户不存在");
            boolean used = "2".equals(r.param("showType"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : giftCards(d)) {
                JsonObject c = e.getAsJsonObject();
                if (!u.user_id.equals(str(c, "user_id")) || used != (c.has("used") && c.get("used").getAsBoolean()))
                    continue;
                MallData.Store st = d.stores.get(str(c, "store_id"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cardNo", str(c, "cardNo"));
                m.put("dctType", str(c, "dctType"));
                m.put("dctNote", str(c, "dctNote"));
                m.put("prodPrice", str(c, "prodPrice"));
                m.put("dctRate", c.has("dctRate") ? c.get("dctRate").getAsInt() : 0);
                m.put("storeName", st == null ? "" : st.store_name);
                m.put("startVilidTime", str(c, "startVilidTime"));
                m.put("endVilidTime", str(c, "endVilidTime"));
                list.add(m);
            }
            Map<String, Object> m = Reply.ok();
            m.put("giftCardList", list);
            return m;
        });

        // ---- circles (business areas): the social area's, see circles() ----
        s.route("circle", "circle_save", r -> {
            MallData.User u = d.currentUser(r);
            List<Object> list = circles(d);
            String name = r.twice("circle_name");
            if (u == null || list == null) return Reply.fail("用户不存在");
            if (empty(name) || name.length() > 16) return Reply.fail("商圈名为1到16个字符");
            if (circle(list, u.user_id, null, name) >= 0) return Reply.fail("商圈名已经存在");
            JsonObject c = new JsonObject();
            c.addProperty("id", nextSocialId(d));
            c.addProperty("owner", u.user_id);
            c.addProperty("name", name);
            c.addProperty("canedit", "1");
            c.add("members", new JsonArray());
            list.add(MallServer.GSON.fromJson(c, circleType(d)));
            return Reply.ok();
        });
        s.route("circle", "circle_update", r -> {
            MallData.User u = d.currentUser(r);
            List<Object> list = circles(d);
            String name = r.twice("circle_name");
            int i = u == null || list == null ? -1 : circle(list, u.user_id, r.param("circle_id"), null);
            if (i < 0) return reply(2, "商圈不存在");
            JsonObject c = MallServer.GSON.toJsonTree(list.get(i)).getAsJsonObject();
            if (!"1".equals(str(c, "canedit")) || empty(name) || name.length() > 16) return reply(2, "修改失败");
            int same = circle(list, u.user_id, null, name);
            if (same >= 0 && same != i) return Reply.fail("商圈名已经存在");
            c.addProperty("name", name);
            list.set(i, MallServer.GSON.fromJson(c, list.get(i).getClass()));
            return Reply.ok();
        });
        s.route("circle", "circle_delete", r -> {
            MallData.User u = d.currentUser(r);
            List<Object> list = circles(d);
            int i = u == null || list == null ? -1 : circle(list, u.user_id, r.param("circle_id"), null);
            if (i < 0) return Reply.fail("商圈不存在");
            if (!"1".equals(str(MallServer.GSON.toJsonTree(list.get(i)).getAsJsonObject(), "canedit")))
                return Reply.fail("默认商圈不可删除");
            list.remove(i);
            return Reply.ok();
        });

        // ---- delivery addresses (at most 5 a user, one the default) ----
        s.route("getaddresslist", "getaddresslist", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("用户不存在");
            Map<String, Object> m = Reply.ok();
            m.put("mapList", addresses(d, u));
            return m;
        });
        s.route("getaddresslist", "set_default_address", r -> {
            MallData.User u = d.currentUser(r);
            Map<String, Object> a = address(d, u, r.param("user_info_id"));
            if (a == null) return Reply.fail("地址不存在");
            for (Map<String, Object> x : addresses(d, u)) x.put("isDefault", x == a);
            return Reply.ok();
        });
        s.route("getaddresslist", "address_add", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("用户不存在");
            List<Map<String, Object>> list = addresses(d, u);
            if (list.size() >= 5) return Reply.fail("您最多可以添加5个收货地址");
            Map<String, Object> a = new LinkedHashMap<>();
            String bad = fillAddress(d, a, r);
            if (bad != null) return Reply.fail(bad);
            int next = 1;
            for (List<Map<String, Object>> l : addresses(d).values())
                for (Map<String, Object> x : l) next = Math.max(next, Integer.parseInt(String.valueOf(x.get("addressId"))) + 1);
            a.put("addressId", String.valueOf(next));
            a.put("isDefault", list.isEmpty());
            list.add(a);
            return Reply.ok();
        });
        s.route("getaddressdetail", "getaddressdetail", r -> {
            Map<String, Object> a = address(d, d.currentUser(r), r.param("addressId"));
            if (a == null) return Reply.fail("地址不存在");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("zipCode", a.get("zipCode"));
            info.put("userName", a.get("userName"));
            info.put("phoneNumber", a.get("mobile"));
            info.put("homeAddress", a.get("homeAddress"));
            info.put("areaOneId", a.get("provinceCode"));
            info.put("areaTwoId", a.get("cityCode"));
            info.put("areaThreeId", a.get("regionCode"));
            info.put("area", a.get("userArea"));
            Map<String, Object> m = Reply.ok();
            m.put("userInfoMap", info);
            return m;
        });
        s.route("getaddressdetail", "address_update", r -> {
            Map<String, Object> a = address(d, d.currentUser(r), r.param("address_id"));
            if (a == null) return Reply.fail("地址不存在");
            Map<String, Object> b = new LinkedHashMap<>();
            String bad = fillAddress(d, b, r);
            if (bad != null) return Reply.fail(bad);
            a.putAll(b);
            return Reply.ok();
        });
        s.route("getaddressdetail", "address_delete", r -> {
            MallData.User u = d.currentUser(r);
            List<Map<String, Object>> gone = new ArrayList<>();
            for (String id : String.valueOf(r.param("address_id")).split(",")) {
                Map<String, Object> a = address(d, u, id.trim());
                if (a == null) return Reply.fail("地址不存在");
                gone.add(a);
            }
            List<Map<String, Object>> list = addresses(d, u);
            list.removeAll(gone);
            boolean hasDefault = false;
            for (Map<String, Object> x : list) hasDefault |= Boolean.TRUE.equals(x.get("isDefault"));
            if (!hasDefault && !list.isEmpty()) list.get(0).put("isDefault", true);
            return Reply.ok();
        });

        // ---- self-pickup points ----
        s.route("appstorecenter", "selfpoint_list", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("用户不存在");
            List<Map<String, String>> list = new ArrayList<>();
            for (SelfPoint p : selfPoints(d).list) {
                if (!p.user_id.equals(u.user_id)) continue;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", p.id);
                m.put("name", p.name);
                list.add(m);
            }
            Map<String, Object> m = Reply.ok();
            m.put("pointList", list);
            return m;
        });
        s.route("appstorecenter", "selfpoint_detail", r -> {
            SelfPoint p = selfPoint(d, d.currentUser(r), r.param("selfpoint_id"));
            if (p == null) return Reply.fail("自提点不存在");
            Map<String, String> point = new LinkedHashMap<>();
            point.put("phone", p.phone);
            point.put("name", p.name);
            point.put("addressDetail", p.addressDetail);
            point.put("contact", p.contact);
            point.put("areaOneId", p.provinceCode);
            point.put("areaTwoId", p.cityCode);
            point.put("areaThreeId", p.regionCode);
            point.put("address", areaName(d, p.provinceCode, p.cityCode, p.regionCode));
            Map<String, Object> m = Reply.ok();
            m.put("point", point);
            return m;
        });
        s.route("appstorecenter", "selfpoint_add", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("用户不存在");
            SelfPoint p = new SelfPoint();
            String bad = fillSelfPoint(d, p, r);
            if (bad != null) return Reply.fail(bad);
            p.id = String.valueOf(selfPoints(d).nextId++);
            p.user_id = u.user_id;
            selfPoints(d).list.add(p);
            return Reply.ok();
        });
        s.route("appstorecenter", "selfpoint_update", r -> {
            SelfPoint p = selfPoint(d, d.currentUser(r), r.param("selfpoint_id"));
            if (p == null) return Reply.fail("自提点不存在");
            SelfPoint q = new SelfPoint();
            String bad = fillSelfPoint(d, q, r);
            if (bad != null) return Reply.fail(bad);
            p.name = q.name;
            p.addressDetail = q.addressDetail;
            p.contact = q.contact;
            p.phone = q.phone;
            p.provinceCode = q.provinceCode;
            p.cityCode = q.cityCode;
            p.regionCode = q.regionCode;
            return Reply.ok();
        });
        s.route("appstorecenter", "selfpoint_delete", r -> {
            SelfPoint p = selfPoint(d, d.currentUser(r), r.param("selfpoint_id"));
            if (p == null) return Reply.fail("自提点不存在");
            selfPoints(d).list.remove(p);
            return Reply.ok();
        });

        s.route("appstorecenter", "province_list", r -> {
            String parent = r.param("regon_code") == null ? "" : r.param("regon_code");
            if (!parent.isEmpty() && region(d, parent) == null) return Reply.fail("地区不存在");
            List<Map<String, String>> items = new ArrayList<>();
            for (Region g : regions(d)) {
                if (!g.parent.equals(parent)) continue;
                Map<String, String> item = new LinkedHashMap<>();
                item.put("regonCode", g.code);
                item.put("regonName", g.name);
                items.add(item);
            }
            Map<String, Object> sysarea = new LinkedHashMap<>();
            sysarea.put("item", items);
            Map<String, Object> m = Reply.ok();
            m.put("sysarea", sysarea);
            return m;
        });
        s.route("appstorecenter", "Userarea", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("用户不存在");
            String[] codes = userArea(d, u);
            Map<String, Object> m = Reply.ok();
            m.put("province", region(d, codes[0]).name);
            m.put("city", region(d, codes[1]).name);
            m.put("region", region(d, codes[2]).name);
            m.put("provinceCode", codes[0]);
            m.put("cityCode", codes[1]);
            m.put("regionCode", codes[2]);
            return m;
        });
    }

    /**
     * The delivery addresses of all users: user_id → maps with the AddressItem keys (addressId, isDefault,
     * userName, mobile, homeAddress, userArea) plus zipCode and the three region codes. The order area
     * reads the same state ("addresses") at checkout; the seed's addresses are added on first use.
     */
    public static Map<String, List<Map<String, Object>>> addresses(MallData d) {
        Map<String, List<Map<String, Object>>> all = d.state("addresses", LinkedHashMap::new);
        regions(d); // made before, not inside, the state initialiser below
        d.state("account.addressesSeeded", () -> {
            Map<String, List<Map<String, Object>>> seed = d.seed("addresses",
                    new TypeToken<Map<String, List<Map<String, Object>>>>() {
                    }.getType());
            if (seed != null) {
                for (List<Map<String, Object>> l : seed.values())
                    for (Map<String, Object> a : l) a.put("userArea", areaName(d, (String) a.get("provinceCode"),
                            (String) a.get("cityCode"), (String) a.get("regionCode")));
                for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet())
                    all.putIfAbsent(e.getKey(), e.getValue());
            }
            return Boolean.TRUE;
        });
        return all;
    }

    static List<Map<String, Object>> addresses(MallData d, MallData.User u) {
        return addresses(d).computeIfAbsent(u.user_id, k -> new ArrayList<>());
    }

    /** The user's address with that id, or null. */
    static Map<String, Object> address(MallData d, MallData.User u, String id) {
        if (u == null) return null;
        for (Map<String, Object> a : addresses(d, u)) if (String.valueOf(a.get("addressId")).equals(id)) return a;
        return null;
    }

    /** Copies the form's fields into the address; the reason it is refused, or null. */
    private static String fillAddress(MallData d, Map<String, Object> a, Req r) {
        String name = r.twice("name"), home = r.twice("address_detail"), tel = r.param("tel"), zip = r.param("zipCode");
        String p = r.param("provinceCode"), c = r.param("cityCode"), g = r.param("regionCode");
        if (empty(name) || empty(home) || empty(tel)) return "收货人、地址和电话不能为空";
        if (zip == null || !zip.matches("\\d{6}")) return "邮政编码格式不正确";
        if (region(d, p) == null || region(d, c) == null || region(d, g) == null) return "请选择地区";
        a.put("userName", name);
        a.put("homeAddress", home);
        a.put("mobile", tel);
        a.put("zipCode", zip);
        a.put("provinceCode", p);
        a.put("cityCode", c);
        a.put("regionCode", g);
        a.put("userArea", areaName(d, p, c, g));
        return null;
    }

    /** The seeded and added self-pickup points of all sellers. */
    public static SelfPoints selfPoints(MallData d) {
        return d.state("account.selfPoints", () -> {
            SelfPoints p = new SelfPoints();
            List<SelfPoint> seed = d.seed("selfPoints", new TypeToken<List<SelfPoint>>() {
            }.getType());
            if (seed != null) p.list.addAll(seed);
            for (SelfPoint x : p.list) p.nextId = Math.max(p.nextId, Integer.parseInt(x.id) + 1);
            return p;
        });
    }

    static SelfPoint selfPoint(MallData d, MallData.User u, String id) {
        if (u == null) return null;
        for (SelfPoint p : selfPoints(d).list) if (p.id.equals(id) && p.user_id.equals(u.user_id)) return p;
        return null;
    }

    /** Copies the form's fields into the point; the reason it is refused, or null. The county may be absent. */
    private static String fillSelfPoint(MallData d, SelfPoint p, Req r) {
        p.name = r.twice("name");
        p.addressDetail = r.twice("address_detail");
        p.contact = r.twice("contact");
        p.phone = r.param("tel");
        p.provinceCode = r.param("province_id");
        p.cityCode = r.param("city_id");
        p.regionCode = empty(r.param("country_id")) ? "" : r.param("country_id");
        if (empty(p.name) || empty(p.addressDetail) || empty(p.contact) || empty(p.phone))
            return "名称、地址、联系人和电话不能为空";
        if (region(d, p.provinceCode) == null || region(d, p.cityCode) == null) return "请选择地区";
        return null;
    }

    /** The names of the given region codes joined by spaces. */
    static String areaName(MallData d, String... codes) {
        StringBuilder sb = new StringBuilder();
        for (String c : codes) {
            Region g = region(d, c);
            if (g != null) sb.append(sb.length() == 0 ? "" : " ").append(g.name);
        }
        return sb.toString();
    }

    /**
     * The circles are the social area's: its state "social" keeps them in the list field "circles"
     * (elements {id, owner, name, canedit, members}; canedit "0" is the user's built-in circle, which
     * its circle_list makes) and numbers new ones from its field "nextId". They are reached through
     * those fields so that this file needs none of its classes; null until that state exists.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> circles(MallData d) throws ReflectiveOperationException {
        Object social = d.state("social", () -> null);
        return social == null ? null : (List<Object>) socialField(social, "circles").get(social);
    }

    private static Type circleType(MallData d) throws ReflectiveOperationException {
        Field f = socialField(d.state("social", () -> null), "circles");
        return ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
    }

    private static String nextSocialId(MallData d) throws ReflectiveOperationException {
        Object social = d.state("social", () -> null);
        Field f = socialField(social, "nextId");
        int id = f.getInt(social);
        f.setInt(social, id + 1);
        return String.valueOf(id);
    }

    private static Field socialField(Object social, String name) throws ReflectiveOperationException {
        Field f = social.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A refusal with another runNumber than 0 (circle_update tells 0, a taken name, from the others). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> reply(int runNumber, String reson) {
        Map<String, Object> m = Reply.fail(reson);
        ((Map<String, Object>) m.get("query")).put("runNumber", runNumber);
        return m;
    }

    /** The index of the owner's circle with that id (or, id null, that name), else -1. */
    private static int circle(List<Object> list, String owner, String id, String name) {
        for (int i = 0; i < list.size(); i++) {
            JsonObject c = MallServer.GSON.toJsonTree(list.get(i)).getAsJsonObject();
            if (owner.equals(str(c, "owner")) && (id != null ? id.equals(str(c, "id")) : name.equals(str(c, "name"))))
                return i;
        }
        return -1;
    }

    /** The order area's gift cards (its state "giftCards", else its seed section), read as JSON. */
    private static JsonArray giftCards(MallData d) {
        Object live = d.state("giftCards", () -> null);
        if (live != null) return MallServer.GSON.toJsonTree(live).getAsJsonArray();
        return d.seed.has("giftCards") ? d.seed.getAsJsonArray("giftCards") : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> codes(MallData d) {
        return d.state("account.smsCodes", HashMap::new);
    }

    private static Set<String> verified(MallData d) {
        return d.state("account.verified", HashSet::new);
    }

    static List<Region> regions(MallData d) {
        return d.state("account.regions", () -> d.seed("regions", new TypeToken<List<Region>>() {
        }.getType()));
    }

    static Region region(MallData d, String code) {
        for (Region g : regions(d)) if (g.code.equals(code)) return g;
        return null;
    }

    /** The province, city and district codes the user registered with, else the tree's first branch. */
    static String[] userArea(MallData d, MallData.User u) {
        String[] a = empty(u.area) ? new String[0] : u.area.split("-");
        if (a.length >= 3 && region(d, a[0]) != null && region(d, a[1]) != null && region(d, a[2]) != null)
            return a;
        String[] first = new String[3];
        String parent = "";
        for (int i = 0; i < 3; i++) {
            for (Region g : regions(d)) {
                if (g.parent.equals(parent)) {
                    first[i] = g.code;
                    break;
                }
            }
            parent = first[i];
        }
        return first;
    }
}
