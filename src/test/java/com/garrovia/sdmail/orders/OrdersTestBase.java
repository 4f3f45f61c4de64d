package com.garrovia.sdmail.orders;

import com.garrovia.sdmail.MallTest;
import com.garrovia.sdmail.model.OrderSaveListBack;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mall.OrderRoutes;
import mall.Reply;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Orders made through the app's own checkout calls, for the order screens' tests. */
public abstract class OrdersTestBase extends MallTest {

	protected static final String ADDR = "A1";

	/** Adds an address of the buyer to the shared "addresses" entry; the first is the default. */
	static void addressOf(mall.MallServer server, String id, String name) {
		Map<String, List<Map<String, Object>>> all = server.data().state("addresses", LinkedHashMap::new);
		List<Map<String, Object>> list = all.computeIfAbsent("10001", k -> new ArrayList<>());
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("addressId", id);
		a.put("isDefault", list.isEmpty());
		a.put("userName", name);
		a.put("mobile", "13800000001");
		a.put("userArea", "北京市 朝阳区");
		a.put("homeAddress", "幸福路1号");
		a.put("zipCode", "100020");
		list.add(a);
	}

	@Before
	public void addAddress() {
		addressOf(server, ADDR, "张三");
		if (NetUtil.getAddressList(context(), "10001") == null) {
			// Until the account area's address endpoint is in, list the same shared entry.
			server.route("getaddresslist", "getaddresslist", r -> {
				Map<String, Object> m = Reply.ok();
				Map<String, List<Map<String, Object>>> now = server.data().state("addresses", LinkedHashMap::new);
				m.put("mapList", now.getOrDefault(r.param("user_id"), new ArrayList<>()));
				return m;
			});
		}
	}

	/** Puts one of each product in the logged-in buyer's cart and checks it out: the order ids. */
	protected String checkout(String... products) {
		for (String p : products) {
			OrderRoutes.addToCart(server.data(), "10001", p, 1, "", "");
		}
		String uid = SharedUtil.getUserId(context());
		OrderSaveListBack list = ParserJson.order_save(NetUtil.orderSaveGetList(context(), uid, ADDR));
		List<String> notes = new ArrayList<>();
		for (int i = 0; i < list.getStore_list().size(); i++) {
			notes.add("");
		}
		return ParserJson.orderSave2(NetUtil.orderSave2(context(), uid, ADDR, list.getStore_list(), notes, null))
				.getSuccess_result().getOrderId();
	}

	protected OrderRoutes.Order order(String id) {
		return OrderRoutes.orders(server.data()).get(id);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
