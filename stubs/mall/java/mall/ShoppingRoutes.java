// Part of the mall stand-in server (see MallServer): the shopping area's endpoints — home page ads and
// floors, categories, search, store pages, product detail, favourites, cart, quick buy, promotions and
// group buys. Shared state: the carts ("carts", read by the order area's checkout), favourites
// ("shopping.favProducts", "shopping.favStores", read by the account area), the group buys (seed
// "groupbuys", as the order area reads them) and the orders ("orders", kept by the order area).
package mall;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Builds the replies of the shopping endpoints as ordered maps: register binds each route to a
 * lambda over the MallData from s.data(), and the lambdas read its products, stores and categories
 * and edit its shared state in place. Cart lines are mutable maps that add creates or grows
 * against the spec's stock, updateproduct resets and cart2order marks with "check". Product lists
 * come from filter scanning every product, are optionally sorted by the "order" code, then cut by
 * the 1-based page helper; missing or unparsable numbers fall back to each call's default.
 */
public class ShoppingRoutes {
    /** A product the user bought before (quick buy lists these). */
    public static class Bought {
        public String productId, specValue1 = "", specValue2 = "";
    }

    static class Floor {
        String sid, pc_name, linkType;
    }

    static final String PORTAL = "http://" + MallServer.PORTAL;

    /**
     * The user's cart, one line per product in the order added: maps with "product_id", "store_id",
     * "count" (a number), "specValue1", "specValue2" and "check" (false leaves the line out of the
     * checkout; cart2order sets it).
     */
    public static List<Map<String, Object>> cart(MallData d, String userId) {
        Map<String, List<Map<String, Object>>> all = d.state("carts", LinkedHashMap::new);
        return all.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** The user's cart line of the product, or null. */
    public static Map<String, Object> line(MallData d, String userId, String productId) {
        for (Map<String, Object> l : cart(d, userId)) if (productId.equals(l.get("product_id"))) return l;
        return null;
    }

    /** Favourite products of the user: product_id → time added. */
    public static Map<String, String> favProducts(MallData d, String userId) {
        Map<String, Map<String, String>> all = d.state("shopping.favProducts", HashMap::new);
        return all.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** Favourite stores of the user: store_id → time added. */
    public static Map<String, String> favStores(MallData d, String userId) {
        Map<String, Map<String, String>> all = d.state("shopping.favStores", HashMap::new);
        return all.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** What the user bought before: the seed's "purchases", then the lines of the user's orders. */
    static List<Bought> bought(MallData d, String userId) {
        Map<String, List<Bought>> seeded = d.seed("purchases", new TypeToken<Map<String, List<Bought>>>() {
        }.getType());
        List<Bought> list = new ArrayList<>(seeded == null ? List.of() : seeded.getOrDefault(userId, List.of()));
        Map<String, Object> orders = d.state("orders", LinkedHashMap::new);
        for (JsonElement o : MallServer.GSON.toJsonTree(orders.values()).getAsJsonArray()) {
            if (!o.getAsJsonObject().has("products") || !userId.equals(str(o, "userId"))) continue;
            for (JsonElement p : o.getAsJsonObject().getAsJsonArray("products")) {
                Bought b = new Bought();
                b.productId = str(p, "prodId");
                b.specValue1 = str(p, "specValue1");
                b.specValue2 = str(p, "specValue2");
                list.add(b);
            }
        }
        return list;
    }

    /** The group buys: seed "groupbuys", maps in the shape of group_buy_detail's "group". */
    static List<Map<String, String>> groupBuys(MallData d) {
        List<Map<String, String>> l = d.seed("groupbuys", new TypeToken<List<Map<String, String>>>() {
        }.getType());
        return l == null ? new ArrayList<>() : l;
    }

    /** The price of a product with the given spec values: the spec combination's price, else the unit price. */
    public static double price(MallData.Product p, String v1, String v2) {
        List<String> mode = p.productModeList.get(nz(v1) + nz(v2));
        return mode != null ? Double.parseDouble(mode.get(2)) : p.unitPrice;
    }

    /** The stock of a product with the given spec values. */
    public static int stock(MallData.Product p, String v1, String v2) {
        List<String> mode = p.productModeList.get(nz(v1) + nz(v2));
        return mode != null ? Integer.parseInt(mode.get(4)) : p.stock;
    }

    static void register(MallServer s) {
        MallData d = s.data();

        // Home page
        s.route("advertisement", "ad", r -> list(Reply.ok(), "adv", d.adv.get("ad")));
        s.route("advertisement", "adsecond", r -> list(Reply.ok(), "adv", d.adv.get("adsecond")));
        s.route("indexcategory", "indexcategory", r -> {
            Map<String, List<Floor>> floors = d.seed("floors", new TypeToken<Map<String, List<Floor>>>() {
            }.getType());
            List<Floor> floor = floors.get(nz(r.param("floor")));
            if (floor == null) return Reply.fail("楼层不存在");
            List<Object> items = new ArrayList<>();
            for (Floor f : floor) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("sid", f.sid);
                item.put("pc_name", f.pc_name);
                if (f.linkType != null) {
                    List<MallData.Product> ps = filter(d, p -> inCategory(d, p, f.sid));
                    ps.sort(Comparator.comparingInt((MallData.Product p) -> p.sales).reversed());
                    List<Object> products = new ArrayList<>();
                    for (MallData.Product p : ps.subList(0, Math.min(6, ps.size()))) {
                        Map<String, Object> m = item(p);
                        m.put("linkType", f.linkType);
                        products.add(m);
                    }
                    item.put("products", products);
                }
                items.add(item);
            }
            return list(Reply.ok(), "item_list", items);
        });

        // Categories and search
        s.route("product", "Product_class", r -> {
            String parent = nz(r.param("category_id"));
            List<Object> list = new ArrayList<>();
            for (MallData.Category c : d.categories.values()) {
                if (parent.equals(c.parent)) list.add(map("id", c.id, "name", c.name));
            }
            return list(Reply.ok(), "product_class", list);
        });
        s.route("product", "product_store_search", r -> {
            String key = nz(r.twice("search_key")), order = nz(r.param("order"));
            int size = num(r.param("page_count"), 14), page = num(r.param("page_no"), 1);
            if ("store".equals(r.param("search_type"))) {
                List<MallData.Store> stores = new ArrayList<>();
                for (MallData.Store st : d.stores.values()) {
                    if (st.store_name.contains(key) || nz(st.custSupply).contains(key)) stores.add(st);
                }
                Comparator<MallData.Store> c = null;
                if ("0".equals(order)) c = Comparator.comparing((MallData.Store st) -> newest(d, st.store_id)).reversed();
                if ("8".equals(order)) c = Comparator.comparingInt((MallData.Store st) -> sales(d, st.store_id)).reversed();
                if ("1".equals(order)) c = Comparator.comparingDouble(st -> lowest(d, st.store_id));
                if ("2".equals(order)) c = Comparator.comparingDouble((MallData.Store st) -> lowest(d, st.store_id)).reversed();
                if (c != null) stores.sort(c);
                List<Object> list = new ArrayList<>();
                for (MallData.Store st : page(stores, page, size)) {
                    list.add(map("store_id", st.store_id, "store_pic", st.pic, "store_name", st.store_name,
                            "custSupply", st.custSupply, "highOpition", st.highOpition));
                }
                return list(Reply.ok(), "storeList", list);
            }
            boolean hot = "热销专区".equals(key);
            String category = nz(r.param("category_id"));
            double from = dbl(r.param("startPrice"), 0), to = dbl(r.param("endPrice"), Double.MAX_VALUE);
            List<MallData.Product> ps = filter(d, p -> (hot || p.name.contains(key))
                    && (category.isEmpty() || inCategory(d, p, category)) && p.unitPrice >= from && p.unitPrice <= to);
            Comparator<MallData.Product> c = null;
            if ("0".equals(order)) c = Comparator.comparing((MallData.Product p) -> p.addTime).reversed();
            if ("8".equals(order) || hot) c = Comparator.comparingInt((MallData.Product p) -> p.sales).reversed();
            if ("1".equals(order)) c = Comparator.comparingDouble(p -> p.unitPrice);
            if ("2".equals(order)) c = Comparator.comparingDouble((MallData.Product p) -> p.unitPrice).reversed();
            if (c != null) ps.sort(c);
            List<Object> list = new ArrayList<>();
            for (MallData.Product p : page(ps, page, size)) list.add(item(p));
            return list(Reply.ok(), "productList", list);
        });

        // Product detail and its page on the portal
        s.route("product", "product_detail", r -> {
            MallData.Product p = d.products.get(nz(r.param("product_id")));
            if (p == null) return Reply.fail("商品不存在");
            MallData.User u = d.currentUser(r);
            Map<String, List<String>> pics = d.seed("productPics", new TypeToken<Map<String, List<String>>>() {
            }.getType());
            Map<String, Object> m = item(p);
            m.remove("store_id");
            m.remove("pic");
            m.put("storeId", p.store_id);
            m.put("storeName", d.stores.get(p.store_id).store_name);
            m.put("unitPrice", String.valueOf(p.unitPrice));
            m.put("listPrice", String.valueOf(p.listPrice));
            m.put("appScore", p.appScore);
            m.put("promotionType", nz(p.promotionType));
            m.put("extField1", u != null && favProducts(d, u.user_id).containsKey(p.id) ? "1" : "0");
            m.put("extField5", PORTAL + "/p_" + p.id + ".html");
            m.put("productinfo", PORTAL + "/productinfo.html");
            m.put("pic", pics.containsKey(p.id) ? pics.get(p.id) : List.of(p.pic));
            m.put("modelName1", p.modelName1);
            m.put("modelValue1", p.modelValue1);
            m.put("modelName2", p.modelName2);
            m.put("modelValue2", p.modelValue2);
            m.put("productModeList", p.productModeList);
            Map<String, Object> reply = Reply.ok();
            reply.put("product", m);
            return reply;
        });
        s.page(MallServer.PORTAL, "/productinfo.html", r -> {
            MallData.Product p = d.products.get(nz(r.param("product_id")));
            return p == null ? MallServer.html("商品信息", "商品不存在")
                    : MallServer.html(p.name, d.stores.get(p.store_id).store_name + " ￥" + p.unitPrice);
        });

        // Favourites
        s.route("getaddresslist", "favorite_product_add", r -> {
            MallData.User u = d.currentUser(r);
            MallData.Product p = d.products.get(nz(r.param("product_id")));
            if (u == null) return Reply.fail("请先登录");
            if (p == null) return Reply.fail("商品不存在");
            Map<String, String> fav = favProducts(d, u.user_id);
            if (fav.containsKey(p.id)) return Reply.fail("alreadyFavorite");
            fav.put(p.id, now());
            return Reply.ok();
        });
        s.route("getaddresslist", "favorite_store_add", r -> {
            MallData.User u = d.currentUser(r);
            String id = nz(r.param("store_id"));
            if (u == null) return Reply.fail("请先登录");
            if (!d.stores.containsKey(id)) return Reply.fail("店铺不存在");
            Map<String, String> fav = favStores(d, u.user_id);
            if (fav.containsKey(id)) return Reply.fail("已经收藏过该店铺");
            fav.put(id, now());
            return Reply.ok();
        });
        s.route("getaddresslist", "favorite_delete", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("请先登录");
            Map<String, String> fav = "store".equals(r.param("favorite_type")) ? favStores(d, u.user_id)
                    : favProducts(d, u.user_id);
            return fav.remove(nz(r.param("productStore_id"))) != null ? Reply.ok() : Reply.fail("未收藏");
        });

        // Stores
        s.route("appstore", "storeindex", r -> {
            MallData.Store st = d.stores.get(nz(r.param("store_id")));
            if (st == null) return Reply.fail("店铺不存在");
            MallData.User u = d.currentUser(r);
            Map<String, Object> m = Reply.ok();
            m.put("storeAd", st.storeAd);
            m.put("storeMap", map("storeIsFavorite", u != null && favStores(d, u.user_id).containsKey(st.store_id)));
            m.put("categoryList", st.categoryList);
            return m;
        });
        s.route("appstore", "store_category_pro", r -> {
            String store = nz(r.param("store_id")), category = nz(r.param("category_id"));
            if (!d.stores.containsKey(store)) return Reply.fail("店铺不存在");
            List<Object> list = new ArrayList<>();
            List<MallData.Product> ps = filter(d, p -> p.store_id.equals(store)
                    && (category.isEmpty() || category.equals(p.storeCategoryId)));
            for (MallData.Product p : page(ps, num(r.param("page_no"), 1), num(r.param("page_count"), 14))) {
                list.add(item(p));
            }
            return list(Reply.ok(), "product_list", list);
        });
        s.route("indexcategory", "storepoplist", r -> {
            MallData.User u = d.currentUser(r);
            List<Object> list = new ArrayList<>();
            for (MallData.Store st : d.stores.values()) {
                if (!st.popular) continue;
                list.add(map("store_id", st.store_id, "pic", st.pic, "store_name", st.store_name, "custSupply",
                        st.custSupply, "storeIsFavorite", u != null && favStores(d, u.user_id).containsKey(st.store_id)));
            }
            return list(Reply.ok(), "store_list", list);
        });

        // Promotions, group buys, recommendations
        s.route("indexcategory", "offersproductlist", r -> {
            List<Object> list = new ArrayList<>();
            for (MallData.Product p : filter(d, p -> List.of(nz(p.promotionType).split(",")).contains("D"))) {
                list.add(line(p));
            }
            return list(Reply.ok(), "poroduct_list", list);
        });
        s.route("indexcategory", "groupbuylist", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> g : page(groupBuys(d), num(r.param("page_no"), 1), num(r.param("page_count"), 14))) {
                list.add(map("groupbuy_id", g.get("groupbuy_id"), "name", g.get("name"), "smallImage", g.get("smallImage"),
                        "successCount", g.get("successCount"), "groupPrice", dbl(g.get("groupPrice"), 0),
                        "basePrice", dbl(g.get("basePrice"), 0)));
            }
            return list(Reply.ok(), "group_list", list);
        });
        s.route("indexcategory", "groupbuydetail", r -> {
            for (Map<String, String> g : groupBuys(d)) {
                if (!g.get("groupbuy_id").equals(r.param("groupbuy_id"))) continue;
                Map<String, Object> m = Reply.ok();
                m.put("group", g);
                return m;
            }
            return Reply.fail("团购不存在");
        });
        s.route("indexcategory", "beginshoping", r -> {
            MallData.User u = d.currentUser(r);
            List<MallData.Product> ps = filter(d, p -> u == null || line(d, u.user_id, p.id) == null);
            ps.sort(Comparator.comparingInt((MallData.Product p) -> p.sales).reversed());
            List<Object> list = new ArrayList<>();
            for (MallData.Product p : page(ps, num(r.param("page_no"), 1), num(r.param("page_count"), 14))) {
                list.add(line(p));
            }
            return list(Reply.ok(), "poroduct_list", list);
        });

        // Cart
        s.route("product/cartManager", "list", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("请先登录");
            List<Object> list = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> l : cart(d, u.user_id)) {
                MallData.Product p = d.products.get(str(l.get("product_id")));
                String v1 = str(l.get("specValue1")), v2 = str(l.get("specValue2"));
                double price = price(p, v1, v2);
                total += price * count(l);
                list.add(map("product_id", p.id, "product_name", p.name, "pic", p.pic, "price", price, "count", count(l),
                        "specName1", p.modelName1, "specValue1", v1, "specName2", p.modelName2, "specValue2", v2));
            }
            Map<String, Object> m = Reply.ok();
            m.put("totalMoney", Math.round(total * 100) / 100.0);
            return list(m, "product_list", list);
        });
        s.route("product/cartManager", "cartaddproduct", r -> {
            MallData.User u = d.currentUser(r);
            MallData.Product p = d.products.get(nz(r.param("product_id")));
            if (u == null) return Reply.fail("请先登录");
            if (p == null) return Reply.fail("商品不存在");
            String v1 = nz(r.twice("specValue1")), v2 = nz(r.twice("specValue2"));
            if (!p.productModeList.isEmpty() && !p.productModeList.containsKey(v1 + v2)) return Reply.fail("请选择商品规格");
            return add(d, u, p, v1, v2, num(r.param("number"), 1)) ? Reply.ok() : Reply.fail("库存不足");
        });
        s.route("product/cartManager", "Kgcartaddproduct", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("请先登录");
            String[] ids = nz(r.param("product_id")).split(",");
            for (String id : ids) {
                MallData.Product p = d.products.get(id);
                if (p == null) return Reply.fail("商品不存在");
                Map<String, Object> l = line(d, u.user_id, id);
                int have = l == null ? 0 : count(l);
                if (have + num(r.param(id + "number"), 1) > stock(p, r.param(id + "specValue1"), r.param(id + "specValue2"))) {
                    return Reply.fail("no_stock");
                }
            }
            for (String id : ids) {
                add(d, u, d.products.get(id), nz(r.param(id + "specValue1")), nz(r.param(id + "specValue2")),
                        num(r.param(id + "number"), 1));
            }
            return Reply.ok();
        });
        s.route("product/cartManager", "updateproduct", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("请先登录");
            Map<String, Object> l = line(d, u.user_id, nz(r.param("product_id")));
            int num = num(r.param("num"), 0);
            if (l == null) return Reply.fail("购物车中没有该商品");
            if (num < 1) return Reply.fail("数量不能小于1");
            MallData.Product p = d.products.get(str(l.get("product_id")));
            if (num > stock(p, str(l.get("specValue1")), str(l.get("specValue2")))) return Reply.fail("no_stock");
            l.put("count", num);
            return Reply.ok();
        });
        s.route("product/cartManager", "removeproduct", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("请先登录");
            List<String> ids = List.of(nz(r.param("product_ids")).split(","));
            boolean removed = cart(d, u.user_id).removeIf(l -> ids.contains(str(l.get("product_id"))));
            return removed ? Reply.ok() : Reply.fail("购物车中没有这些商品");
        });
        // The checkout's selection: every sent "id-price-count" must match the cart as the server has it.
        s.route("product/cartManager", "cart2order", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("请先登录");
            List<String> chosen = new ArrayList<>();
            for (String item : nz(r.param("products")).split(",")) {
                String[] f = item.split("-");
                Map<String, Object> l = f.length == 3 ? line(d, u.user_id, f[0]) : null;
                if (l == null) return Reply.fail("商品不在购物车中");
                MallData.Product p = d.products.get(f[0]);
                String v1 = str(l.get("specValue1")), v2 = str(l.get("specValue2"));
                if (Math.abs(dbl(f[1], -1) - price(p, v1, v2)) > 0.001 || num(f[2], 0) != count(l)) {
                    return Reply.fail("商品信息已变化，请刷新购物车");
                }
                if (count(l) > stock(p, v1, v2)) return Reply.fail("no_stock");
                chosen.add(f[0]);
            }
            for (Map<String, Object> l : cart(d, u.user_id)) l.put("check", chosen.contains(str(l.get("product_id"))));
            return Reply.ok();
        });

        // Quick buy: the user's earlier purchases, one row per product and spec
        s.route("fastshopping", "list", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return list(Reply.fail("请先登录"), "productList", List.of());
            List<Map<String, Object>> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Bought b : bought(d, u.user_id)) {
                MallData.Product p = d.products.get(b.productId);
                if (p == null || seen.contains(b.productId + "|" + nz(b.specValue1) + "|" + nz(b.specValue2))) continue;
                seen.add(b.productId + "|" + nz(b.specValue1) + "|" + nz(b.specValue2));
                List<String> mode = p.productModeList.get(nz(b.specValue1) + nz(b.specValue2));
                rows.add(map("productId", p.id, "productName", p.name, "storeName", d.stores.get(p.store_id).store_name,
                        "imageUrl", p.pic, "price", price(p, b.specValue1, b.specValue2),
                        "listPrice", mode != null ? Double.parseDouble(mode.get(3)) : p.listPrice,
                        "quantity", stock(p, b.specValue1, b.specValue2), "buycount", 1, "specSize", p.modelName1,
                        "specValue1", nz(b.specValue1), "specColor", p.modelName2, "specValue2", nz(b.specValue2),
                        "status", true, "check", false));
            }
            return list(Reply.ok(), "productList", page(rows, num(r.param("page_no"), 1), num(r.param("page_count"), 6)));
        });
    }

    /** Adds count to the user's line for the product (taking the new spec values); false past the stock. */
    private static boolean add(MallData d, MallData.User u, MallData.Product p, String v1, String v2, int count) {
        Map<String, Object> l = line(d, u.user_id, p.id);
        int total = (l == null ? 0 : count(l)) + count;
        if (total > stock(p, v1, v2)) return false;
        if (l == null) {
            l = new LinkedHashMap<>();
            l.put("product_id", p.id);
            l.put("store_id", p.store_id);
            l.put("check", true);
            cart(d, u.user_id).add(l);
        }
        l.put("specValue1", v1);
        l.put("specValue2", v2);
        l.put("count", total);
        return true;
    }

    private static int count(Map<String, Object> line) {
        return ((Number) line.get("count")).intValue();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A product in the ProductItem shape. */
    private static Map<String, Object> item(MallData.Product p) {
        return map("id", p.id, "store_id", p.store_id, "unitPrice", p.unitPrice, "listPrice", p.listPrice,
                "name", p.name, "pic", p.pic, "linkType", "0");
    }

    /** A product in the promotion / recommendation shape. */
    private static Map<String, Object> line(MallData.Product p) {
        return map("product_id", p.id, "product_name", p.name, "pic", p.pic, "unitprice", p.unitPrice,
                "listPrice", p.listPrice);
    }

    private static boolean inCategory(MallData d, MallData.Product p, String category) {
        for (String c = p.category_id; c != null && !c.isEmpty(); ) {
            if (c.equals(category)) return true;
            MallData.Category cat = d.categories.get(c);
            c = cat == null ? null : cat.parent;
        }
        return false;
    }

    private static List<MallData.Product> filter(MallData d, Predicate<MallData.Product> f) {
        List<MallData.Product> list = new ArrayList<>();
        for (MallData.Product p : d.products.values()) if (f.test(p)) list.add(p);
        return list;
    }

    private static String newest(MallData d, String store) {
        String t = "";
        for (MallData.Product p : filter(d, p -> p.store_id.equals(store))) if (p.addTime.compareTo(t) > 0) t = p.addTime;
        return t;
    }

    private static int sales(MallData d, String store) {
        int n = 0;
        for (MallData.Product p : filter(d, p -> p.store_id.equals(store))) n += p.sales;
        return n;
    }

    private static double lowest(MallData d, String store) {
        double min = Double.MAX_VALUE;
        for (MallData.Product p : filter(d, p -> p.store_id.equals(store))) min = Math.min(min, p.unitPrice);
        return min;
    }

    /** Page page_no (1-based) of the given size. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static Map<String, Object> list(Map<String, Object> m, String key, Object list) {
        m.put(key, list == null ? List.of() : list);
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double dbl(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
