package com.garrovia.sdmail.util;

import com.garrovia.sdmail.model.AskDetailForOfferBack;
import com.garrovia.sdmail.model.AskListBackBean;
import com.garrovia.sdmail.model.AskPriceForOrderBackBean;
import com.garrovia.sdmail.model.AskPriceListForNeedBackBean;
import com.garrovia.sdmail.model.BusinessAreaManagerBack;
import com.garrovia.sdmail.model.BusinessPartnerChildBack;
import com.garrovia.sdmail.model.FriendListBackBean;
import com.garrovia.sdmail.model.FriendManagerCustomerBack;
import com.garrovia.sdmail.model.PermissionSetBack;
import com.garrovia.sdmail.model.RevieveOrferPriceBackBean;
import com.garrovia.sdmail.model.SocialListBackBean;
import com.garrovia.sdmail.model.SystemDetailBackBean;
import com.garrovia.sdmail.model.SystemMsgCountBackBean;
import com.garrovia.sdmail.model.SystemMsgListBackBean;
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

	// orders

	// account

	// social

	public static AskListBackBean ask_list(String json) {
		return parse(json, AskListBackBean.class);
	}

	public static AskPriceForOrderBackBean ask_price_list_for_orfer(String json) {
		return parse(json, AskPriceForOrderBackBean.class);
	}

	public static AskPriceListForNeedBackBean ask_detail_for_need(String json) {
		return parse(json, AskPriceListForNeedBackBean.class);
	}

	public static AskDetailForOfferBack ask_detail_for_offer(String json) {
		return parse(json, AskDetailForOfferBack.class);
	}

	public static RevieveOrferPriceBackBean orfer_price_list(String json) {
		return parse(json, RevieveOrferPriceBackBean.class);
	}

	public static BusinessAreaManagerBack business_area_list(String json) {
		return parse(json, BusinessAreaManagerBack.class);
	}

	public static BusinessPartnerChildBack jsonBusinessPartnerChild(String json) {
		return parse(json, BusinessPartnerChildBack.class);
	}

	public static FriendManagerCustomerBack friend_list_customer(String json) {
		return parse(json, FriendManagerCustomerBack.class);
	}

	public static FriendListBackBean friend_msg_list(String json) {
		return parse(json, FriendListBackBean.class);
	}

	public static SystemMsgCountBackBean system_msg_count(String json) {
		return parse(json, SystemMsgCountBackBean.class);
	}

	public static SystemMsgListBackBean system_msg_list(String json) {
		return parse(json, SystemMsgListBackBean.class);
	}

	public static SystemDetailBackBean system_msg_detail(String json) {
		return parse(json, SystemDetailBackBean.class);
	}

	public static SocialListBackBean socialList(String json) {
		return parse(json, SocialListBackBean.class);
	}

	public static PermissionSetBack permission_set_list(String json) {
		return parse(json, PermissionSetBack.class);
	}
}
