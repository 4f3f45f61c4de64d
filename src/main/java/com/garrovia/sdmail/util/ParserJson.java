package com.garrovia.sdmail.util;

import com.garrovia.sdmail.model.AccountCount;
import com.garrovia.sdmail.model.AddressBean;
import com.garrovia.sdmail.model.AddressDetailBean;
import com.garrovia.sdmail.model.BianLiBaoBackBean;
import com.garrovia.sdmail.model.FindPasswordbackBean;
import com.garrovia.sdmail.model.MyCollectionListBean;
import com.garrovia.sdmail.model.PayBackBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.model.SelfPointDetailBean;
import com.garrovia.sdmail.model.SelfPointListBean;
import com.garrovia.sdmail.model.StoreCount;
import com.garrovia.sdmail.model.StoreTypeListBean;
import com.garrovia.sdmail.model.SysareaBean;
import com.garrovia.sdmail.model.UserBean;
import com.garrovia.sdmail.model.myCouponListBean;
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

	// orders

	public static PayBackBean pay_back_parser(String json) {
		return parse(json, PayBackBean.class);
	}

	// account
	public static SysareaBean province_list(String json) { return parse(json, SysareaBean.class); }
	public static FindPasswordbackBean findPasswordByMobile(String json) { return parse(json, FindPasswordbackBean.class); }
	public static StoreTypeListBean getStoreType(String json) { return parse(json, StoreTypeListBean.class); }
	public static AddressBean address_list(String json) { return parse(json, AddressBean.class); }
	public static AddressDetailBean address_detail(String json) { return parse(json, AddressDetailBean.class); }
	public static SelfPointListBean self_point_list(String json) { return parse(json, SelfPointListBean.class); }
	public static SelfPointDetailBean self_point_detail(String json) { return parse(json, SelfPointDetailBean.class); }
	public static AccountCount jsonAccountCount(String json) { return parse(json, AccountCount.class); }
	public static StoreCount jsonStoreCount(String json) { return parse(json, StoreCount.class); }
	public static BianLiBaoBackBean parserBianLiBao(String json) { return parse(json, BianLiBaoBackBean.class); }
	public static MyCollectionListBean collection_list(String json) { return parse(json, MyCollectionListBean.class); }
	public static myCouponListBean coupon_list(String json) { return parse(json, myCouponListBean.class); }

	// social
}
