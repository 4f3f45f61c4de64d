package com.garrovia.sdmail.util;

import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.model.UserBean;
import com.google.gson.Gson;

/**
 * Turns the server's JSON replies into the model beans; null for a null or unreadable reply.
 */
public class ParserJson {

	private static final Gson gson = new Gson();

	private static <T> T parse(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	// core

	public static QueryBean query(String json) {
		return parse(json, QueryBean.class);
	}

	public static UserBean user_detail(String json) {
		return parse(json, UserBean.class);
	}

	// shopping
	public static com.garrovia.sdmail.model.AdBean ad1(String json) { return parse(json, com.garrovia.sdmail.model.AdBean.class); }
	public static com.garrovia.sdmail.model.FloorOneResultBean floorResult(String json) { return parse(json, com.garrovia.sdmail.model.FloorOneResultBean.class); }
	public static com.garrovia.sdmail.model.FloorOneTitleListBean floorTitle(String json) { return parse(json, com.garrovia.sdmail.model.FloorOneTitleListBean.class); }
	public static com.garrovia.sdmail.model.QuickBuyBack quickBuyBack(String json) { return parse(json, com.garrovia.sdmail.model.QuickBuyBack.class); }
	public static com.garrovia.sdmail.model.CartBack cart(String json) { return parse(json, com.garrovia.sdmail.model.CartBack.class); }
	public static com.garrovia.sdmail.model.StoreGvBack category_list(String json) { return parse(json, com.garrovia.sdmail.model.StoreGvBack.class); }
	public static com.garrovia.sdmail.model.StoreCategoryBack storeCategory(String json) { return parse(json, com.garrovia.sdmail.model.StoreCategoryBack.class); }
	public static com.garrovia.sdmail.model.CategoryBack category(String json) { return parse(json, com.garrovia.sdmail.model.CategoryBack.class); }
	public static com.garrovia.sdmail.model.AddressBean address_list(String json) { return parse(json, com.garrovia.sdmail.model.AddressBean.class); }
	public static com.garrovia.sdmail.model.ProductBean product_list(String json) { return parse(json, com.garrovia.sdmail.model.ProductBean.class); }
	public static com.garrovia.sdmail.model.StoreListBackBean store_list(String json) { return parse(json, com.garrovia.sdmail.model.StoreListBackBean.class); }
	public static com.garrovia.sdmail.model.ProductInfoBack productInfo(String json) { return parse(json, com.garrovia.sdmail.model.ProductInfoBack.class); }
	public static com.garrovia.sdmail.model.HighQualityStoreListBean HighQualityStore(String json) { return parse(json, com.garrovia.sdmail.model.HighQualityStoreListBean.class); }
	public static com.garrovia.sdmail.model.PromotionListBean promotion(String json) { return parse(json, com.garrovia.sdmail.model.PromotionListBean.class); }
	public static com.garrovia.sdmail.model.GroupBuyListBean group_buy(String json) { return parse(json, com.garrovia.sdmail.model.GroupBuyListBean.class); }
	public static com.garrovia.sdmail.model.GroupBuyDetailBackBean group_buy_detail(String json) { return parse(json, com.garrovia.sdmail.model.GroupBuyDetailBackBean.class); }
	public static com.garrovia.sdmail.model.CartToShopBack cartToShop(String json) { return parse(json, com.garrovia.sdmail.model.CartToShopBack.class); }

	// orders

	// account

	// social
}
