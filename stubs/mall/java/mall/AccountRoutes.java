// Part of the mall stand-in server (see MallServer): the account area's endpoints — registration,
// password change and recovery, the region tree and the user's area.
package mall;

import com.google.gson.reflect.TypeToken;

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

    /** A delivery address; a user has at most 5, one of them the default. */
    public static class Address {
        public String addressId, user_id, userName, mobile, homeAddress, zipCode, provinceCode, cityCode, regionCode;
        public boolean isDefault;
    }

    public static class Addresses {
        public List<Address> list = new ArrayList<>();
        int nextId = 1;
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

        // ---- delivery addresses ----
        s.route("getaddresslist", "getaddresslist", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("用户不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Address a : addresses(d).list) {
                if (!a.user_id.equals(u.user_id)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("addressId", a.addressId);
                m.put("isDefault", a.isDefault);
                m.put("mobile", a.mobile);
                m.put("homeAddress", a.homeAddress);
                m.put("userName", a.userName);
                m.put("userArea", areaName(d, a.provinceCode, a.cityCode, a.regionCode));
                list.add(m);
            }
            Map<String, Object> m = Reply.ok();
            m.put("mapList", list);
            return m;
        });
        s.route("getaddresslist", "set_default_address", r -> {
            MallData.User u = d.currentUser(r);
            Address a = address(d, u, r.param("user_info_id"));
            if (a == null) return Reply.fail("地址不存在");
            for (Address x : addresses(d).list) if (x.user_id.equals(u.user_id)) x.isDefault = x == a;
            return Reply.ok();
        });
        s.route("getaddresslist", "address_add", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("用户不存在");
            int count = 0;
            for (Address x : addresses(d).list) if (x.user_id.equals(u.user_id)) count++;
            if (count >= 5) return Reply.fail("您最多可以添加5个收货地址");
            Address a = new Address();
            String bad = fillAddress(d, a, r);
            if (bad != null) return Reply.fail(bad);
            a.addressId = String.valueOf(addresses(d).nextId++);
            a.user_id = u.user_id;
            a.isDefault = count == 0;
            addresses(d).list.add(a);
            return Reply.ok();
        });
        s.route("getaddressdetail", "getaddressdetail", r -> {
            Address a = address(d, d.currentUser(r), r.param("addressId"));
            if (a == null) return Reply.fail("地址不存在");
            Map<String, String> info = new LinkedHashMap<>();
            info.put("zipCode", a.zipCode);
            info.put("userName", a.userName);
            info.put("phoneNumber", a.mobile);
            info.put("homeAddress", a.homeAddress);
            info.put("areaOneId", a.provinceCode);
            info.put("areaTwoId", a.cityCode);
            info.put("areaThreeId", a.regionCode);
            info.put("area", areaName(d, a.provinceCode, a.cityCode, a.regionCode));
            Map<String, Object> m = Reply.ok();
            m.put("userInfoMap", info);
            return m;
        });
        s.route("getaddressdetail", "address_update", r -> {
            Address a = address(d, d.currentUser(r), r.param("address_id"));
            if (a == null) return Reply.fail("地址不存在");
            Address b = new Address();
            String bad = fillAddress(d, b, r);
            if (bad != null) return Reply.fail(bad);
            a.userName = b.userName;
            a.mobile = b.mobile;
            a.homeAddress = b.homeAddress;
            a.zipCode = b.zipCode;
            a.provinceCode = b.provinceCode;
            a.cityCode = b.cityCode;
            a.regionCode = b.regionCode;
            return Reply.ok();
        });
        s.route("getaddressdetail", "address_delete", r -> {
            MallData.User u = d.currentUser(r);
            List<Address> gone = new ArrayList<>();
            for (String id : String.valueOf(r.param("address_id")).split(",")) {
                Address a = address(d, u, id.trim());
                if (a == null) return Reply.fail("地址不存在");
                gone.add(a);
            }
            addresses(d).list.removeAll(gone);
            boolean hasDefault = false;
            Address first = null;
            for (Address x : addresses(d).list) {
                if (!x.user_id.equals(u.user_id)) continue;
                if (first == null) first = x;
                hasDefault |= x.isDefault;
            }
            if (!hasDefault && first != null) first.isDefault = true;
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

    /** The seeded and added delivery addresses of all users. */
    public static Addresses addresses(MallData d) {
        return d.state("account.addresses", () -> {
            Addresses a = new Addresses();
            List<Address> seed = d.seed("addresses", new TypeToken<List<Address>>() {
            }.getType());
            if (seed != null) a.list.addAll(seed);
            for (Address x : a.list) a.nextId = Math.max(a.nextId, Integer.parseInt(x.addressId) + 1);
            return a;
        });
    }

    /** The user's address with that id, or null. */
    static Address address(MallData d, MallData.User u, String id) {
        if (u == null) return null;
        for (Address a : addresses(d).list) if (a.addressId.equals(id) && a.user_id.equals(u.user_id)) return a;
        return null;
    }

    /** Copies the form's fields into the address; the reason it is refused, or null. */
    private static String fillAddress(MallData d, Address a, Req r) {
        a.userName = r.twice("name");
        a.homeAddress = r.twice("address_detail");
        a.mobile = r.param("tel");
        a.zipCode = r.param("zipCode");
        a.provinceCode = r.param("provinceCode");
        a.cityCode = r.param("cityCode");
        a.regionCode = r.param("regionCode");
        if (empty(a.userName) || empty(a.homeAddress) || empty(a.mobile)) return "收货人、地址和电话不能为空";
        if (a.zipCode == null || !a.zipCode.matches("\\d{6}")) return "邮政编码格式不正确";
        if (region(d, a.provinceCode) == null || region(d, a.cityCode) == null || region(d, a.regionCode) == null)
            return "请选择地区";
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
