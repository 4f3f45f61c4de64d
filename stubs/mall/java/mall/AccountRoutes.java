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
