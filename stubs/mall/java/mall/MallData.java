// Part of the mall stand-in server (see MallServer): its in-memory data, loaded from /mall/seed.json.
package mall;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

public class MallData {
    public static class User {
        public String user_id, name, password, type, storeId, storeName, headImage, mobile, email, area;
    }

    public static class Category {
        public String id, name, parent; // parent "" for a top-level category
    }

    public static class StoreCategory {
        public String category_id, categoryName;
    }

    public static class Store {
        public String store_id, store_name, user_id, pic, storeAd, custSupply, highOpition;
        public boolean popular;
        public List<StoreCategory> categoryList = new ArrayList<>();
    }

    public static class Product {
        public String id, name, store_id, category_id, storeCategoryId, pic, addTime;
        public double unitPrice, listPrice;
        public int stock, sales;
        public String promotionType = "", appScore = "0";
        public String modelName1 = "", modelName2 = "";
        public List<String> modelValue1 = new ArrayList<>(), modelValue2 = new ArrayList<>();
        /** "value1value2" → [value1, value2, price, listPrice, stock]. */
        public Map<String, List<String>> productModeList = new LinkedHashMap<>();
    }

    public static class Adv {
        public String sdvLinkurl, advText, advImg;
    }

    private static class Seed {
        List<User> users;
        List<Category> categories;
        List<Store> stores;
        List<Product> products;
        Map<String, List<Adv>> adv;
    }

    // All keyed by id, in seed order.
    public Map<String, User> users;
    public Map<String, Category> categories;
    public Map<String, Store> stores;
    public Map<String, Product> products;
    /** Ads by actionType ("ad" banner, "adsecond" floor one). */
    public Map<String, List<Adv>> adv;
    /** The whole seed file, for sections that areas read with seed(key, type). */
    public JsonObject seed;
    /** sessionId → user_id, made at login. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** user_id → time of the last heartbeat (millis). */
    public final Map<String, Long> heartbeats = new ConcurrentHashMap<>();
    /** Path on api.mall.example → bytes of an image the app uploaded. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, Object> state = new HashMap<>();

    MallData() {
        reset();
    }

    /** Drops every change: reloads the seed and clears sessions, heartbeats and the areas' state. */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(MallData.class.getResourceAsStream("/mall/seed.json"),
                StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Seed s = MallServer.GSON.fromJson(seed, Seed.class);
        users = byId(s.users, u -> u.user_id);
        categories = byId(s.categories, c -> c.id);
        stores = byId(s.stores, st -> st.store_id);
        products = byId(s.products, p -> p.id);
        adv = s.adv;
        sessions.clear();
        heartbeats.clear();
        uploads.clear();
        state.clear();
    }

    private static <T> Map<String, T> byId(List<T> list, Function<T, String> id) {
        Map<String, T> m = new LinkedHashMap<>();
        for (T t : list) m.put(id.apply(t), t);
        return m;
    }

    /** A section of the seed file read into the given type (a fresh copy each call); null if absent. */
    public <T> T seed(String key, Type type) {
        return seed.has(key) ? MallServer.GSON.fromJson(seed.get(key), type) : null;
    }

    /** An area's own mutable state under a key, made by init on first use and dropped by reset(). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T state(String key, Supplier<T> init) {
        return (T) state.computeIfAbsent(key, k -> init.get());
    }

    public User userByName(String name) {
        for (User u : users.values()) if (u.name.equals(name)) return u;
        return null;
    }

    public String newSession(String userId) {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(id, userId);
        return id;
    }

    /** The caller: by the user_id field when it is sent non-empty, else by the JSESSIONID session. */
    public User currentUser(Req r) {
        String id = r.param("user_id");
        if (id == null || id.isEmpty()) id = r.session() == null ? null : sessions.get(r.session());
        return id == null ? null : users.get(id);
    }
}
