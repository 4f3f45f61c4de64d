// Part of the mall stand-in server (see MallServer): sign-in and heartbeat endpoints.
package mall;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CoreRoutes {
    static void register(MallServer s) {
        MallData d = s.data();
        s.route("login", "login", r -> {
            MallData.User u = d.userByName(String.valueOf(r.param("name")));
            if (u == null || !md5(u.password).equalsIgnoreCase(String.valueOf(r.param("password"))))
                return Reply.fail("用户名或密码错误");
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
        s.route("heartbeat", "keeplongconnection", r -> {
            String id = r.param("user_id");
            if (id == null || !d.users.containsKey(id)) return Reply.fail("用户不存在");
            d.heartbeats.put(id, System.currentTimeMillis());
            return Reply.ok();
        });
    }

    /** MD5 of the UTF-8 bytes, 32 lowercase hex digits. */
    public static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, h));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
