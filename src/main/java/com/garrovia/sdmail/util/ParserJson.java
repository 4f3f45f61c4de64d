package com.garrovia.sdmail.util;

import com.garrovia.sdmail.model.AddressBean;
import com.garrovia.sdmail.model.AddressDetailBean;
import com.garrovia.sdmail.model.FindPasswordbackBean;
import com.garrovia.sdmail.model.ApplyDrawbackBack;
import com.garrovia.sdmail.model.OrderAppraisalBack;
import com.garrovia.sdmail.model.OrderCustomerBack;
import com.garrovia.sdmail.model.OrderDetailCustomerBack;
import com.garrovia.sdmail.model.OrderDetailSellerBack;
import com.garrovia.sdmail.model.OrderDrawbackSallerBack;
import com.garrovia.sdmail.model.OrderGroupCustomerBack;
import com.garrovia.sdmail.model.OrderGroupSellerBack;
import com.garrovia.sdmail.model.OrderModifyBack;
import com.garrovia.sdmail.model.OrderSaveBackForCommon;
import com.garrovia.sdmail.model.OrderSaveBackForGroupBuy;
import com.garrovia.sdmail.model.OrderSaveListBack;
import com.garrovia.sdmail.model.OrderSellerBack;
import com.garrovia.sdmail.model.OrderSendBack;
import com.garrovia.sdmail.model.PayBackBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.model.SelfPointDetailBean;
import com.garrovia.sdmail.model.SelfPointListBean;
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

	public static OrderSaveListBack order_save(String json) {
		return parse(json, OrderSaveListBack.class);
	}

	public static OrderSaveBackForCommon orderSave2(String json) {
		return parse(json, OrderSaveBackForCommon.class);
	}

	public static OrderSaveBackForGroupBuy orderSave(String json) {
		return parse(json, OrderSaveBackForGroupBuy.class);
	}

	public static PayBackBean pay_back_parser(String json) {
		return parse(json, PayBackBean.class);
	}

	public static OrderCustomerBack order_list_customer(String json) {
		return parse(json, OrderCustomerBack.class);
	}

	public static OrderSellerBack order_list_seller(String json) {
		return parse(json, OrderSellerBack.class);
	}

	public static OrderDetailCustomerBack orderDetailCustomer(String json) {
		return parse(json, OrderDetailCustomerBack.class);
	}

	public static OrderDetailSellerBack orderDetailSeller(String json) {
		return parse(json, OrderDetailSellerBack.class);
	}

	public static ApplyDrawbackBack applyDrawback(String json) {
		return parse(json, ApplyDrawbackBack.class);
	}

	public static OrderDrawbackSallerBack orderDrawbackSaller(String json) {
		return parse(json, OrderDrawbackSallerBack.class);
	}

	public static OrderModifyBack orderModifySaller(String json) {
		return parse(json, OrderModifyBack.class);
	}

	public static OrderSendBack orderSend(String json) {
		return parse(json, OrderSendBack.class);
	}

	public static OrderAppraisalBack order_appraisal(String json) {
		return parse(json, OrderAppraisalBack.class);
	}

	public static OrderGroupCustomerBack orderGroupCustomer(String json) {
		return parse(json, OrderGroupCustomerBack.class);
	}

	public static OrderGroupSellerBack orderGroupSeller(String json) {
		return parse(json, OrderGroupSellerBack.class);
	}

	// account
	public static myCouponListBean coupon_list(String json) { return parse(json, myCouponListBean.class); }
	public static SysareaBean province_list(String json) { return parse(json, SysareaBean.class); }
	public static FindPasswordbackBean findPasswordByMobile(String json) { return parse(json, FindPasswordbackBean.class); }
	public static StoreTypeListBean getStoreType(String json) { return parse(json, StoreTypeListBean.class); }
	public static AddressBean address_list(String json) { return parse(json, AddressBean.class); }
	public static AddressDetailBean address_detail(String json) { return parse(json, AddressDetailBean.class); }
	public static SelfPointListBean self_point_list(String json) { return parse(json, SelfPointListBean.class); }
	public static SelfPointDetailBean self_point_detail(String json) { return parse(json, SelfPointDetailBean.class); }

	// social
}
