// Part of the mall stand-in server (see MallServer): checkout, coupons, the customer's and the
// seller's orders, refunds, shipping, appraisals, group-buy orders and the pay gateway's page.
package mall;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps orders, group orders, coupons and carts as named state in MallData and registers the
 * handlers that move an order through its status codes. appsave creates one "01" order per store
 * and removes the checked cart lines; markPaid sets "02"; orderfhsave sets "06"; Iwy3 sets "07"; a
 * refund the seller accepts sets "08"; ordercancel sets "04". The pay routes only build the data
 * the app posts to the gateway, and Iwy1 changes no order.
 */
public class OrderRoutes {
    static final double FREE_FREIGHT_FROM = 99, FREIGHT = 8;

    /** One order line. */
    public static class Line {
        public String prodId, prodName, prodPict, specValue1 = "", specValue2 = "";
        public double prodPrice;
        public int prodNum;
    }

    /** An order of one store; states as util/Constants names them ("01" wait pay ... "09"). */
    public static class Order {
        public String orderId, userId, storeId, orderStatus = "01", orderType = "2", serviceStatus = "",
                serviceType = "", orderTime, orderNote = "", cardNo = "";
        public int refundTimes;
        public boolean userApp;
        public String userName = "", phone = "", area = "", homeAddress = "", zipcode = "";
        public List<Line> products = new ArrayList<>();
        /** Goods, freight, the whole (goods + freight) and what is left to pay after a coupon. */
        public double goods, allCost, totalCost, gathering, paid;
        public String logisticsId = "", logisticsName = "", expressNo = "", fhNote = "";
        public double backAmount;
        public String backGood = "", backReason = "", hwStatus = "", serviceReason = "", refundTime = "",
                backNote = "";
        public List<String> images = new ArrayList<>();
        /** Appraisal: "storeId" → [ping, stars, text]; product id → [stars, text]. */
        public Map<String, List<String>> appraisal = new LinkedHashMap<>();
    }

    /** A group-buy order. */
    public static class GroupOrder {
        public String order_id, groupbuy_id, userId, storeId, status = "01", gName, imgUrl, promotionsInfo,
                orderDate, consigneeName = "", mobil = "", address = "", note = "";
        public double price, affixation, totalPrice;
    }

    /** A coupon (gift card) of a user for a store; seed section "giftCards". */
    public static class GiftCard {
        public String cardNo, user_id, store_id, dctType, dctNote, prodPrice, startVilidTime, endVilidTime;
        public int dctRate;
        public boolean used;
    }

    static final String[][] BACK_GOOD = {{"01", "退货退款"}, {"02", "仅退款"}};
    static final String[][] BACK_REASON = {{"01", "商品质量问题"}, {"02", "发错货"}, {"03", "不想要了"}};
    static final String[][] HW_STATUS = {{"0", "未收到货"}, {"1", "已收到货"}};
    static final String[][] LOGISTICS = {{"1", "顺丰速运"}, {"2", "中通快递"}, {"3", "邮政EMS"}};

    public static Map<String, Order> orders(MallData d) {
        return d.state("orders", LinkedHashMap::new);
    }

    public static Map<String, GroupOrder> groupOrders(MallData d) {
        return d.state("groupOrders", LinkedHashMap::new);
    }

    public static List<GiftCard> giftCards(MallData d) {
        return d.state("giftCards", () -> {
            List<GiftCard> l = d.seed("giftCards", new TypeToken<List<GiftCard>>() { }.getType());
            return l == null ? new ArrayList<GiftCard>() : l;
        });
    }

    /**
     * The cart lines shared with the shopping area: user_id → lines, each a map with "product_id",
     * "store_id", "count" (a number), "specValue1", "specValue2" and an optional "check" (false
     * leaves the line out of the checkout).
     */
    public static Map<String, List<Map<String, Object>>> carts(MallData d) {
        return d.state("carts", LinkedHashMap::new);
    }

    /** For tests: puts a line in the user's cart. */
    public static void addToCart(MallData d, String userId, String productId, int count, String spec1, String spec2) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("product_id", productId);
        line.put("store_id", d.products.get(productId).store_id);
        line.put("count", count);
        line.put("specValue1", spec1);
        line.put("specValue2", spec2);
        line.put("check", true);
        carts(d).computeIfAbsent(userId, k -> new ArrayList<>()).add(line);
    }

    /** For tests only: the payment the gateway would report; the stand-in itself never does this. */
    public static void markPaid(MallData d, String orderId) {
        Order o = orders(d).get(orderId);
        if (o != null && "01".equals(o.orderStatus)) {
            o.orderStatus = "02";
            o.paid = o.gathering;
            o.gathering = 0;
        }
        GroupOrder g = groupOrders(d).get(orderId);
        if (g != null) g.status = "02";
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The price of a product in the chosen specs (its mode list's price, else the unit price). */
    static double price(MallData.Product p, String spec1, String spec2) {
        List<String> mode = p.productModeList.get(str(spec1) + str(spec2));
        return mode != null && mode.size() > 2 ? Double.parseDouble(mode.get(2)) : p.unitPrice;
    }

    static double freight(double goods) {
        return goods >= FREE_FREIGHT_FROM ? 0 : FREIGHT;
    }

    /** The checked cart lines grouped by store, in cart order. */
    static Map<String, List<Map<String, Object>>> selection(MallData d, String userId) {
        Map<String, List<Map<String, Object>>> byStore = new LinkedHashMap<>();
        List<Map<String, Object>> cart = carts(d).get(userId);
        if (cart == null) return byStore;
        for (Map<String, Object> l : cart) {
            if (Boolean.FALSE.equals(l.get("check")) || !d.products.containsKey(str(l.get("product_id")))) continue;
            byStore.computeIfAbsent(str(l.get("store_id")), k -> new ArrayList<>()).add(l);
        }
        return byStore;
    }

    static Line line(MallData d, Map<String, Object> l) {
        MallData.Product p = d.products.get(str(l.get("product_id")));
        Line x = new Line();
        x.prodId = p.id;
        x.prodName = p.name;
        x.prodPict = p.pic;
        x.specValue1 = str(l.get("specValue1"));
        x.specValue2 = str(l.get("specValue2"));
        x.prodPrice = price(p, x.specValue1, x.specValue2);
        x.prodNum = ((Number) l.get("count")).intValue();
        return x;
    }

    static boolean hasCard(MallData d, String userId, String storeId) {
        for (GiftCard c : giftCards(d)) if (!c.used && c.user_id.equals(userId) && c.store_id.equals(storeId)) return true;
        return false;
    }

    /** The order if it is the user's own (as buyer), else null. */
    static Order own(MallData d, Req r) {
        Order o = orders(d).get(r.param("order_id"));
        return o != null && o.userId.equals(r.param("user_id")) ? o : null;
    }

    /** The order if it belongs to the calling seller's store, else null. */
    static Order ofStore(MallData d, Req r) {
        Order o = orders(d).get(r.param("order_id"));
        MallData.User u = d.currentUser(r);
        return o != null && u != null && o.storeId.equals(u.storeId) ? o : null;
    }

    /** Does the order fall in the list tab (order_status) and the date range? */
    static boolean matches(Order o, String tab, String start, String end) {
        String day = o.orderTime.substring(0, 10);
        if (start != null && !start.isEmpty() && day.compareTo(start) < 0) return false;
        if (end != null && !end.isEmpty() && day.compareTo(end) > 0) return false;
        String s = o.orderStatus;
        switch (tab == null ? "" : tab) {
            case "dfk": return "01".equals(s) && "2".equals(o.orderType);
            case "dfh": return "02".equals(s) || "01".equals(s) && "3".equals(o.orderType);
            case "dsh":
            case "yfh": return "06".equals(s);
            case "dpj": return "07".equals(s) && !o.userApp;
            case "tkz": return "01".equals(o.serviceStatus) || "05".equals(s) || "08".equals(s);
            default: return true;
        }
    }

    /** The orders passing the filter, newest first, cut to the page. */
    static List<Order> page(List<Order> all, Req r) {
        List<Order> l = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--)
            if (matches(all.get(i), r.param("order_status"), r.param("start_time"), r.param("end_time"))) l.add(all.get(i));
        return cut(l, r);
    }

    static <T> List<T> cut(List<T> l, Req r) {
        int size = Integer.parseInt(r.param("page_count") == null ? "6" : r.param("page_count"));
        int no = Integer.parseInt(r.param("page_no") == null ? "1" : r.param("page_no"));
        int from = Math.min(l.size(), (no - 1) * size);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static String pics(Order o, boolean ids) {
        StringBuilder b = new StringBuilder();
        for (Line x : o.products) b.append(b.length() == 0 ? "" : ",").append(ids ? x.prodId : x.prodPict);
        return b.toString();
    }

    static List<Map<String, Object>> products(Order o, boolean specs) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Line x : o.products) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("prodId", x.prodId);
            m.put("prodName", x.prodName);
            m.put("prodPict", x.prodPict);
            m.put("prodPrice", x.prodPrice);
            m.put("prodNum", x.prodNum);
            if (specs) {
                m.put("specValue1", x.specValue1);
                m.put("specValue2", x.specValue2);
            }
            l.add(m);
        }
        return l;
    }

    static Map<String, Object> common(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("orderStatus", o.orderStatus);
        m.put("orderType", o.orderType);
        m.put("serviceType", o.serviceType);
        m.put("serviceStatus", o.serviceStatus);
        m.put("orderTime", o.orderTime);
        m.put("userApp", o.userApp);
        return m;
    }

    static Map<String, String> pairs(String[][] p) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String[] kv : p) m.put(kv[0], kv[1]);
        return m;
    }

    static String label(String[][] p, String key) {
        for (String[] kv : p) if (kv[0].equals(key)) return kv[1];
        return key;
    }

    /** What the app posts to the pay gateway for an order (payment, refund or finishing the pay). */
    static Map<String, Object> payData(MallData d, String userId, String orderId, String toUser, double amount,
                                       String refundNo) {
        Map<String, Object> m = Reply.ok();
        m.put("userid", userId);
        m.put("orderno", orderId);
        m.put("ordernm", "ORDER" + orderId);
        m.put("txnamt", String.format(java.util.Locale.US, "%.2f", amount));
        m.put("touserid", toUser);
        m.put("refundno", refundNo);
        m.put("loginpass", CoreRoutes.md5("pay" + userId));
        m.put("checkvalue", CoreRoutes.md5(userId + orderId + m.get("txnamt")));
        m.put("backurl", "http://" + MallServer.PORTAL + "/pay/back.html");
        m.put("returnurl", "http://" + MallServer.PORTAL + "/pay/return.html");
        return m;
    }

    /** The seller's user id of a store ("" when the store has no seller, i.e. no pay account). */
    static String payee(MallData d, String storeId) {
        MallData.Store s = d.stores.get(storeId);
        return s == null || s.user_id == null ? "" : s.user_id;
    }

    /** A group buy of the seed section "groupbuys" (as the shopping area's group_buy_detail). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> groupBuy(MallData d, String id) {
        List<Map<String, Object>> l = d.seed("groupbuys", new TypeToken<List<Map<String, Object>>>() { }.getType());
        if (l != null) for (Map<String, Object> g : l) if (str(g.get("groupbuy_id")).equals(id)) return g;
        return null;
    }

    static void register(MallServer s) {
        MallData d = s.data();

        // checkout: the checked cart lines by store, with freight and coupons on offer
        s.route("product/cartManager", "submitcartlist", r -> {
            if (d.currentUser(r) == null) return Reply.fail("请先登录");
            Map<String, List<Map<String, Object>>> sel = selection(d, r.param("user_id"));
            if (sel.isEmpty()) return Reply.fail("购物车中没有商品");
            List<Map<String, Object>> stores = new ArrayList<>();
            double total = 0;
            for (Map.Entry<String, List<Map<String, Object>>> e : sel.entrySet()) {
                double goods = 0;
                List<Map<String, Object>> prods = new ArrayList<>();
                for (Map<String, Object> l : e.getValue()) {
                    Line x = line(d, l);
                    goods += x.prodPrice * x.prodNum;
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("product_name", x.prodName);
                    p.put("count", x.prodNum);
                    p.put("price", x.prodPrice);
                    p.put("pic", x.prodPict);
                    prods.add(p);
                }
                Map<String, Object> st = new LinkedHashMap<>();
                st.put("store_id", e.getKey());
                st.put("store_name", d.stores.get(e.getKey()).store_name);
                st.put("showGiftCard", hasCard(d, r.param("user_id"), e.getKey()));
                st.put("storeMoney", money(goods));
                st.put("fareMoney", freight(goods));
                st.put("product_list", prods);
                stores.add(st);
                total += goods + freight(goods);
            }
            Map<String, Object> m = Reply.ok();
            m.put("totalMoney", money(total));
            m.put("store_list", stores);
            return m;
        });

        // the user's unused coupons of one store
        s.route("product/cartManager", "showgclist", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (GiftCard c : giftCards(d)) {
                if (c.used || !c.user_id.equals(r.param("user_id")) || !c.store_id.equals(r.param("store_id"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cardNo", c.cardNo);
                m.put("dctType", c.dctType);
                m.put("dctNote", c.dctNote);
                m.put("prodPrice", c.prodPrice);
                m.put("dctRate", c.dctRate);
                m.put("storeName", d.stores.get(c.store_id).store_name);
                m.put("startVilidTime", c.startVilidTime);
                m.put("endVilidTime", c.endVilidTime);
                l.add(m);
            }
            Map<String, Object> m = Reply.ok();
            m.put("giftCardList", l);
            return m;
        });

        // one order per store from the checked cart lines, with the store's message and coupon
        s.route("apporder/order", "appsave", r -> {
            String uid = r.param("user_id");
            if (d.currentUser(r) == null) return Reply.fail("请先登录");
            Map<String, Object> addr = AccountRoutes.address(d, d.currentUser(r), r.param("consignee_address_id"));
            if (addr == null) return Reply.fail("请选择收货地址");
            Map<String, List<Map<String, Object>>> sel = selection(d, uid);
            if (sel.isEmpty()) return Reply.fail("购物车中没有商品");
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : sel.entrySet()) {
                Order o = new Order();
                o.orderId = String.valueOf(20240001 + orders(d).size());
                o.userId = uid;
                o.storeId = e.getKey();
                o.orderTime = now();
                o.orderNote = r.twice("Note" + e.getKey()) == null ? "" : r.twice("Note" + e.getKey());
                o.userName = str(addr.get("userName"));
                o.phone = str(addr.get("mobile"));
                o.area = str(addr.get("userArea"));
                o.homeAddress = str(addr.get("homeAddress"));
                o.zipcode = str(addr.get("zipCode"));
                for (Map<String, Object> l : e.getValue()) {
                    Line x = line(d, l);
                    o.products.add(x);
                    o.goods += x.prodPrice * x.prodNum;
                }
                o.goods = money(o.goods);
                o.allCost = freight(o.goods);
                o.totalCost = money(o.goods + o.allCost);
                o.gathering = o.totalCost;
                String card = r.param("CardNo" + e.getKey());
                for (GiftCard c : giftCards(d)) {
                    if (c.used || !c.cardNo.equals(card) || !c.user_id.equals(uid) || !c.store_id.equals(o.storeId)) continue;
                    c.used = true;
                    o.cardNo = c.cardNo;
                    double off = "1".equals(c.dctType) ? o.goods * (100 - c.dctRate) / 100
                            : (int) Double.parseDouble(c.prodPrice);
                    o.gathering = money(Math.max(0, o.totalCost - off));
                }
                orders(d).put(o.orderId, o);
                ids.add(o.orderId);
            }
            List<Map<String, Object>> cart = carts(d).get(uid);
            for (Iterator<Map<String, Object>> it = cart.iterator(); it.hasNext(); )
                if (!Boolean.FALSE.equals(it.next().get("check"))) it.remove();
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("orderId", String.join(",", ids));
            res.put("payType", "2");
            Map<String, Object> m = Reply.ok();
            m.put("success_result", res);
            return m;
        });

        // a group-buy order
        s.route("indexcategory", "gbordersave", r -> {
            String uid = r.param("user_id");
            if (d.currentUser(r) == null) return Reply.fail("请先登录");
            Map<String, Object> g = groupBuy(d, r.param("groupbuy_id"));
            if (g == null) return Reply.fail("团购不存在");
            Map<String, Object> addr = AccountRoutes.address(d, d.currentUser(r), r.param("consignee_address_id"));
            if (addr == null) return Reply.fail("请选择收货地址");
            GroupOrder o = new GroupOrder();
            o.order_id = "G" + (30240001 + groupOrders(d).size());
            o.groupbuy_id = str(g.get("groupbuy_id"));
            o.userId = uid;
            o.storeId = str(g.get("storeId"));
            o.gName = str(g.get("name"));
            o.imgUrl = str(g.get("smallImage"));
            o.promotionsInfo = "团购价￥" + g.get("groupPrice");
            o.orderDate = now();
            o.price = Double.parseDouble(str(g.get("groupPrice")));
            o.affixation = Double.parseDouble(str(g.get("freightAmount")));
            o.totalPrice = money(o.price + o.affixation);
            o.consigneeName = str(addr.get("userName"));
            o.mobil = str(addr.get("mobile"));
            o.address = str(addr.get("userArea")) + " " + str(addr.get("homeAddress"));
            groupOrders(d).put(o.order_id, o);
            Map<String, Object> om = new LinkedHashMap<>();
            om.put("order_id", o.order_id);
            om.put("TotalPrice", o.totalPrice);
            Map<String, Object> m = Reply.ok();
            m.put("orderMap", om);
            return m;
        });

        // pay: what the app posts to the gateway; the order stays unpaid
        s.route("orderpay", "Iwy1", r -> {
            String uid = r.param("user_id");
            if (orders(d).containsKey(str(r.param("order_id")).split(",")[0])) {
                // one order, or the orders of one checkout as "id,id"
                double amount = 0;
                List<String> payees = new ArrayList<>();
                for (String id : r.param("order_id").split(",")) {
                    Order o = orders(d).get(id);
                    if (o == null || !o.userId.equals(uid)) return Reply.fail("订单不存在");
                    if (!"01".equals(o.orderStatus)) return Reply.fail("订单不是待付款状态");
                    amount += o.gathering;
                    if (payee(d, o.storeId).isEmpty()) payees.add(0, "");
                    else if (!payees.contains(payee(d, o.storeId))) payees.add(payee(d, o.storeId));
                }
                String to = payees.get(0).isEmpty() ? "" : String.join(",", payees);
                return payData(d, uid, r.param("order_id"), to, amount, "");
            }
            GroupOrder g = groupOrders(d).get(r.param("order_id"));
            if (g == null || !g.userId.equals(uid)) return Reply.fail("订单不存在");
            if (!"01".equals(g.status)) return Reply.fail("订单不是待付款状态");
            return payData(d, uid, g.order_id, payee(d, g.storeId), g.totalPrice, "");
        });

        // the gateway's page (stand-in): always answers unpaid and changes nothing
        s.page(MallServer.PAYGATE, "/PayWeb/frame/index/moblie-bind-login", r ->
                MallServer.html("Pay gateway (stand-in)", "unpaid: " + str(r.param("bindforward")) + " order "
                        + str(r.param("orderno")) + " amount " + str(r.param("txnamt"))));

        // the customer's orders
        s.route("orderlist", "orderlist", r -> {
            if (d.currentUser(r) == null) return Reply.fail("请先登录");
            List<Order> mine = new ArrayList<>();
            for (Order o : orders(d).values()) if (o.userId.equals(r.param("user_id"))) mine.add(o);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Order o : page(mine, r)) {
                Map<String, Object> m = common(o);
                m.put("storeName", d.stores.get(o.storeId).store_name);
                m.put("refundTimes", o.refundTimes);
                m.put("orderMoney", o.totalCost);
                m.put("smallPic", pics(o, false));
                m.put("productIds", pics(o, true));
                l.add(m);
            }
            Map<String, Object> m = Reply.ok();
            m.put("OrderList", l);
            return m;
        });

        s.route("orderlist", "ordercancel", r -> {
            Order o = own(d, r);
            if (o == null) return Reply.fail("订单不存在");
            if (!"01".equals(o.orderStatus)) return Reply.fail("该订单不能取消");
            o.orderStatus = "04";
            for (GiftCard c : giftCards(d)) if (c.cardNo.equals(o.cardNo)) c.used = false;
            return Reply.ok();
        });

        // confirm receipt: the order waits for the appraisal; the gateway finishes the payment
        s.route("finishpay", "Iwy3", r -> {
            Order o = own(d, r);
            if (o == null) return Reply.fail("订单不存在");
            if (!"06".equals(o.orderStatus)) return Reply.fail("订单不是待收货状态");
            o.orderStatus = "07";
            o.userApp = false;
            return payData(d, o.userId, o.orderId, payee(d, o.storeId), o.paid, "F" + o.orderId);
        });

        s.route("orderdetail", "orderdetail", r -> {
            Order o = own(d, r);
            if (o == null) return Reply.fail("订单不存在");
            Map<String, Object> m = Reply.ok();
            m.putAll(common(o));
            MallData.Store st = d.stores.get(o.storeId);
            MallData.User seller = d.users.get(st.user_id);
            m.put("storeName", st.store_name);
            m.put("storePhone", seller == null ? "" : seller.mobile);
            m.put("orderNote", o.orderNote);
            m.put("area", o.area);
            m.put("homeAddress", o.homeAddress);
            m.put("logisticsName", o.logisticsName);
            m.put("expressNO", o.expressNo);
            m.put("totalCost", o.totalCost);
            m.put("allCost", o.allCost);
            m.put("gathering", o.gathering);
            m.put("refundTimes", o.refundTimes);
            m.put("productList", products(o, false));
            return m;
        });

        // refund application: the choices and the most that can be asked back
        s.route("orderdetail", "refundadd", r -> {
            Order o = own(d, r);
            if (o == null) return Reply.fail("订单不存在");
            if (!refundable(o)) return Reply.fail("该订单不能申请退款");
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("backGood", pairs(BACK_GOOD));
            one.put("backReason", pairs(BACK_REASON));
            Map<String, String> om = new LinkedHashMap<>();
            om.put("amount", String.valueOf(paid(o)));
            one.put("orderMap", om);
            one.put("hwStatus", pairs(HW_STATUS));
            List<Object> l = new ArrayList<>();
            l.add(one);
            Map<String, Object> m = Reply.ok();
            m.put("orderList", l);
            return m;
        });

        s.route("orderdetail", "refundsave", r -> {
            Order o = own(d, r);
            if (o == null) return Reply.fail("订单不存在");
            if (!refundable(o)) return Reply.fail("该订单不能申请退款");
            double amount;
            try {
                amount = Double.parseDouble(r.param("backAmount"));
            } catch (RuntimeException e) {
                return Reply.fail("退款金额不正确");
            }
            if (amount <= 0 || amount > paid(o)) return Reply.fail("退款金额不能超过￥" + paid(o));
            String reason = str(r.twice("serviceReason"));
            o.backAmount = amount;
            o.serviceReason = reason;
            o.backGood = str(r.param("backGood"));
            o.backReason = str(r.param("backReason"));
            o.hwStatus = str(r.param("hwStatus"));
            o.images.clear();
            for (String k : new String[]{"image1", "image2", "image3"})
                if (r.param(k) != null && !r.param(k).isEmpty()) o.images.add(r.param(k));
            o.refundTime = now();
            o.backNote = "";
            o.serviceStatus = "01";
            o.serviceType = "01";
            o.refundTimes++;
            return Reply.ok();
        });

        // appraisal: the store and products to rate, then the ratings
        s.route("product", "product_app", r -> {
            Order o = own(d, r);
            if (o == null) return Reply.fail("订单不存在");
            MallData.Store st = d.stores.get(o.storeId);
            MallData.User seller = d.users.get(st.user_id);
            Map<String, Object> store = new LinkedHashMap<>();
            store.put("storeId", st.store_id);
            store.put("storeName", st.store_name);
            store.put("storeImg", st.pic);
            store.put("uaName", seller == null ? "" : seller.name);
            Map<String, Object> m = Reply.ok();
            m.put("store", store);
            m.put("productList", products(o, false));
            return m;
        });

        s.route("product", "product_appraise", r -> {
            Order o = own(d, r);
            if (o == null) return Reply.fail("订单不存在");
            if (!"07".equals(o.orderStatus) || o.userApp) return Reply.fail("该订单不能评价");
            Map<String, List<String>> rated = new LinkedHashMap<>();
            String[] st = str(r.param("storeIds")).split("-", 4);
            if (st.length < 4 || !st[0].equals(o.storeId)) return Reply.fail("评价内容不完整");
            rated.put("storeId", List.of(st[1], st[2], decode(st[3])));
            for (String p : str(r.param("productIds")).split(",")) {
                String[] x = p.split("-", 3);
                if (x.length < 3 || decode(x[2]).trim().isEmpty()) return Reply.fail("评价内容不完整");
                rated.put(x[0], List.of(x[1], decode(x[2])));
            }
            for (Line x : o.products) if (!rated.containsKey(x.prodId)) return Reply.fail("评价内容不完整");
            o.appraisal = rated;
            o.userApp = true;
            return Reply.ok();
        });

        // the customer's and the seller's group-buy orders (cancelled ones are left out)
        s.route("indexcategory", "groupbuyuserlist", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (GroupOrder g : reversed(groupOrders(d).values())) {
                if (!g.userId.equals(r.param("user_id")) || "04".equals(g.status)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("order_id", g.order_id);
                m.put("status", g.status);
                m.put("gName", g.gName);
                m.put("imgUrl", g.imgUrl);
                m.put("OrderDate", g.orderDate);
                m.put("TotalPrice", g.totalPrice);
                m.put("affixation", g.affixation);
                m.put("promotionsInfo", g.promotionsInfo);
                l.add(m);
            }
            Map<String, Object> m = Reply.ok();
            m.put("group_list", cut(l, r));
            return m;
        });

        s.route("indexcategory", "groupbuysellerlist", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (GroupOrder g : reversed(groupOrders(d).values())) {
                if (!g.storeId.equals(r.param("store_id")) || "04".equals(g.status)) continue;
                MallData.User buyer = d.users.get(g.userId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("order_id", g.order_id);
                m.put("consigneeName", g.consigneeName);
                m.put("mobil", g.mobil);
                m.put("address", g.address);
                m.put("promotionsInfo", g.promotionsInfo);
                m.put("groupName", g.gName);
                m.put("status", g.status);
                m.put("userName", buyer == null ? "" : buyer.name);
                m.put("orderDate", g.orderDate);
                m.put("affixation", g.affixation);
                m.put("totalPrice", g.price); // the goods' price: the app adds the freight
                m.put("imgUrl", g.imgUrl);
                m.put("note", g.note);
                l.add(m);
            }
            Map<String, Object> m = Reply.ok();
            m.put("group_list", cut(l, r));
            return m;
        });

        // the seller cancels an unpaid group order (the app sends its user id as store_id)
        s.route("indexcategory", "groupcancel", r -> {
            GroupOrder g = groupOrders(d).get(r.param("groupbuy_id"));
            MallData.User u = d.users.get(r.param("store_id"));
            if (g == null || u == null || !g.storeId.equals(u.storeId)) return Reply.fail("订单不存在");
            if (!"01".equals(g.status)) return Reply.fail("买家已付款，不能取消");
            g.status = "04";
            return Reply.ok();
        });

        // the seller's orders
        s.route("storeorder", "orderlist", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null || u.storeId == null || u.storeId.isEmpty()) return Reply.fail("您还没有店铺");
            List<Order> mine = new ArrayList<>();
            for (Order o : orders(d).values()) if (o.storeId.equals(u.storeId)) mine.add(o);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Order o : page(mine, r)) {
                Map<String, Object> m = common(o);
                MallData.User buyer = d.users.get(o.userId);
                m.put("userName", buyer == null ? "" : buyer.name);
                m.put("orderMoney", o.totalCost);
                m.put("smallPic", pics(o, false));
                l.add(m);
            }
            Map<String, Object> m = Reply.ok();
            m.put("OrderList", l);
            return m;
        });

        s.route("storeorder", "orderdetail", r -> {
            Order o = ofStore(d, r);
            if (o == null) return Reply.fail("订单不存在");
            Map<String, Object> ord = common(o);
            ord.put("logisticsName", o.logisticsName);
            ord.put("expressNo", o.expressNo);
            ord.put("area", o.area);
            ord.put("homeAddress", o.homeAddress);
            ord.put("userPhone", o.phone);
            ord.put("userName", o.userName);
            ord.put("gathering", o.gathering);
            ord.put("allCost", o.allCost);
            ord.put("totalCost", o.totalCost);
            ord.put("orderNote", o.orderNote);
            ord.put("productList", products(o, false));
            Map<String, Object> m = Reply.ok();
            m.put("order", ord);
            return m;
        });

        // the refund to handle (also read by the order-modify screen: hence order and oca)
        s.route("storeorder", "storerefund", r -> {
            Order o = ofStore(d, r);
            if (o == null) return Reply.fail("订单不存在");
            Map<String, Object> ore = new LinkedHashMap<>();
            ore.put("orderId", o.orderId);
            ore.put("backReason", label(BACK_REASON, o.backReason));
            ore.put("backStatus", "01".equals(o.serviceStatus) ? "退款申请中" : "02".equals(o.serviceStatus) ? "已关闭" : "");
            ore.put("backAmount", o.backAmount);
            ore.put("totalConst", o.totalCost);
            ore.put("refundTime", o.refundTime);
            ore.put("backLog", o.serviceReason);
            ore.put("hwsta", o.hwStatus);
            Map<String, Object> ord = new LinkedHashMap<>();
            ord.put("orderStatus", o.orderStatus);
            ord.put("orderId", o.orderId);
            ord.put("gathering", o.gathering);
            ord.put("allCost", o.allCost);
            MallData.User buyer = d.users.get(o.userId);
            ord.put("uaName", buyer == null ? "" : buyer.name);
            ord.put("userId", o.userId);
            Map<String, Object> oca = new LinkedHashMap<>();
            oca.put("userName", o.userName);
            oca.put("homeAddress", o.homeAddress);
            oca.put("phone", o.phone);
            oca.put("zipcode", o.zipcode);
            oca.put("province", o.area);
            oca.put("city", "");
            oca.put("region", "");
            Map<String, Object> m = Reply.ok();
            m.put("ore", ore);
            m.put("productList", products(o, true));
            m.put("order", ord);
            m.put("oca", oca);
            return m;
        });

        // the seller agrees: the order is refunded; the gateway moves the money
        s.route("orderrefund", "Iwy2", r -> {
            Order o = ofStore(d, r);
            if (o == null) return Reply.fail("订单不存在");
            if (!"01".equals(o.serviceStatus)) return Reply.fail("没有待处理的退款申请");
            o.orderStatus = "08";
            o.serviceStatus = "02";
            return payData(d, o.userId, o.orderId, payee(d, o.storeId), o.backAmount, "R" + o.orderId + "-" + o.refundTimes);
        });

        // the seller refuses, with a reason; the order keeps its state
        s.route("storeorder", "storerefundsave", r -> {
            Order o = ofStore(d, r);
            if (o == null) return Reply.fail("订单不存在");
            if (!"01".equals(o.serviceStatus)) return Reply.fail("没有待处理的退款申请");
            String note = r.twice("backNote");
            if (note == null || note.trim().isEmpty()) return Reply.fail("请填写拒绝理由");
            o.backNote = note;
            o.serviceStatus = "02";
            return Reply.ok();
        });

        // shipping: the recipient and the carriers, then the waybill
        s.route("storeorder", "orderfhgl", r -> {
            Order o = ofStore(d, r);
            if (o == null) return Reply.fail("订单不存在");
            Map<String, Object> ord = new LinkedHashMap<>();
            ord.put("userName", o.userName);
            ord.put("userPhone", o.phone);
            ord.put("area", o.area);
            ord.put("homeAddress", o.homeAddress);
            ord.put("zipcode", o.zipcode);
            ord.put("orderId", o.orderId);
            List<Map<String, Object>> l = new ArrayList<>();
            for (String[] kv : LOGISTICS) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("logisticsId", kv[0]);
                c.put("logisticsName", kv[1]);
                l.add(c);
            }
            Map<String, Object> m = Reply.ok();
            m.put("order", ord);
            m.put("logistList", l);
            return m;
        });

        s.route("storeorder", "orderfhsave", r -> {
            Order o = ofStore(d, r);
            if (o == null) return Reply.fail("订单不存在");
            if (!("02".equals(o.orderStatus) || "01".equals(o.orderStatus) && "3".equals(o.orderType)))
                return Reply.fail("该订单不是待发货状态");
            if ("01".equals(o.serviceStatus)) return Reply.fail("该订单有待处理的退款申请");
            String carrier = label(LOGISTICS, str(r.param("logisticsId")));
            if (carrier.equals(str(r.param("logisticsId")))) return Reply.fail("请选择物流公司");
            if (str(r.param("expressNo")).trim().isEmpty()) return Reply.fail("请填写运单号");
            o.logisticsId = r.param("logisticsId");
            o.logisticsName = carrier;
            o.expressNo = r.param("expressNo").trim();
            o.fhNote = str(r.twice("fhNote"));
            o.orderStatus = "06";
            return Reply.ok();
        });

        // counts per state for the account page: the buyer's and the seller's
        s.route("ordercount", "ordercount", r -> {
            if (d.currentUser(r) == null) return Reply.fail("请先登录");
            Map<String, Object> c = new LinkedHashMap<>();
            String[][] keys = {{"wfkcount", "dfk"}, {"dfhcount", "dfh"}, {"dshcount", "dsh"}, {"dpjcount", "dpj"}, {"tkzcount", "tkz"}};
            for (String[] k : keys) {
                int n = 0;
                for (Order o : orders(d).values()) if (o.userId.equals(d.currentUser(r).user_id) && matches(o, k[1], null, null)) n++;
                c.put(k[0], n);
            }
            Map<String, Object> m = Reply.ok();
            m.put("order_list", c);
            return m;
        });

        s.route("storeorder", "statusallcount", r -> {
            MallData.User u = d.currentUser(r);
            if (u == null) return Reply.fail("请先登录");
            Map<String, Object> c = new LinkedHashMap<>();
            String[][] keys = {{"countTopay", "dfk"}, {"countShipped", "dfh"}, {"countYfh", "yfh"}, {"countEvaluted", "dpj"}, {"countRefund", "tkz"}};
            for (String[] k : keys) {
                int n = 0;
                for (Order o : orders(d).values()) if (o.storeId.equals(u.storeId) && matches(o, k[1], null, null)) n++;
                c.put(k[0], n);
            }
            Map<String, Object> m = Reply.ok();
            m.put("store_list", c);
            return m;
        });
    }

    /** A refund may be asked while the order is paid and not yet received or reviewed, at most 3 times. */
    static boolean refundable(Order o) {
        return ("02".equals(o.orderStatus) || "06".equals(o.orderStatus)) && !"01".equals(o.serviceStatus)
                && o.refundTimes < 3 && !List.of("1", "3", "4", "7").contains(o.orderType);
    }

    /** What the buyer paid for the order. */
    static double paid(Order o) {
        return o.paid;
    }

    static String decode(String s) {
        return java.net.URLDecoder.decode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    static <T> List<T> reversed(java.util.Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        java.util.Collections.reverse(l);
        return l;
    }
}
