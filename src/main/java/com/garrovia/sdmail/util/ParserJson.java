/*
 * Maps each server reply type to one Gson call. Every public method passes its string and bean
 * class to parse, the single place that decides failure. Callers get either a filled bean or null,
 * never an exception, so each result must be null-checked before its fields are read.
 */
package com.garrovia.sdmail.util;

import com.garrovia.sdmail.model.AccountCount;
import com.garrovia.sdmail.model.AdBean;
import com.garrovia.sdmail.model.AddressBean;
import com.garrovia.sdmail.model.AddressDetailBean;
import com.garrovia.sdmail.model.ApplyDrawbackBack;
import com.garrovia.sdmail.model.AskDetailForOfferBack;
import com.garrovia.sdmail.model.AskListBackBean;
import com.garrovia.sdmail.model.AskPriceForOrderBackBean;
import com.garrovia.sdmail.model.AskPriceListForNeedBackBean;
import com.garrovia.sdmail.model.BianLiBaoBackBean;
import com.garrovia.sdmail.model.BusinessAreaManagerBack;
import com.garrovia.sdmail.model.BusinessPartnerChildBack;
import com.garrovia.sdmail.model.CartBack;
import com.garrovia.sdmail.model.CartToShopBack;
import com.garrovia.sdmail.model.CategoryBack;
import com.garrovia.sdmail.model.FindPasswordbackBean;
import com.garrovia.sdmail.model.FloorOneResultBean;
import com.garrovia.sdmail.model.FloorOneTitleListBean;
import com.garrovia.sdmail.model.FriendListBackBean;
import com.garrovia.sdmail.model.FriendManagerCustomerBack;
import com.garrovia.sdmail.model.GroupBuyDetailBackBean;
import com.garrovia.sdmail.model.GroupBuyListBean;
import com.garrovia.sdmail.model.HighQualityStoreListBean;
import com.garrovia.sdmail.model.MyCollectionListBean;
import com.garrovia.sdmail.model.myCouponListBean;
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
import com.garrovia.sdmail.model.PermissionSetBack;
import com.garrovia.sdmail.model.ProductBean;
import com.garrovia.sdmail.model.ProductInfoBack;
import com.garrovia.sdmail.model.PromotionListBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.model.QuickBuyBack;
import com.garrovia.sdmail.model.RevieveOrferPriceBackBean;
import com.garrovia.sdmail.model.SelfPointDetailBean;
import com.garrovia.sdmail.model.SelfPointListBean;
import com.garrovia.sdmail.model.SocialListBackBean;
import com.garrovia.sdmail.model.StoreCategoryBack;
import com.garrovia.sdmail.model.StoreCount;
import com.garrovia.sdmail.model.StoreGvBack;
import com.garrovia.sdmail.model.StoreListBackBean;
import com.garrovia.sdmail.model.StoreTypeListBean;
import com.garrovia.sdmail.model.SysareaBean;
import com.garrovia.sdmail.model.SystemDetailBackBean;
import com.garrovia.sdmail.model.SystemMsgCountBackBean;
import com.garrovia.sdmail.model.SystemMsgListBackBean;
import com.garrovia.sdmail.model.UserBean;
import com.google.gson.Gson;

/**
 * Turns the server's JSON replies into the model beans; null for a null or unreadable reply.
 */
public class ParserJson {

	/**
	 * One shared Gson; Gson instances are thread-safe, so replies parsed on different network
	 * threads can use it at once.
	 */
	private static final Gson gson = new Gson();

	private static <T> T parse(String json, Class<T> cls) {
		// Checked first so a missing reply returns null without reaching Gson.
		if (json == null) {
			return null;
		}
		try {
			// Gson returns null for an empty string, ignores reply fields the bean lacks and
			// leaves bean fields missing from the reply at their defaults. A reply of the wrong
			// kind can therefore still yield a mostly empty bean rather than null.
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			// Malformed JSON, or a value of the wrong type such as an array where the bean has an
			// object, throws JsonSyntaxException and ends here. The cause is discarded and nothing
			// is logged.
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

	public static AdBean ad1(String json) {
		return parse(json, AdBean.class);
	}

	public static FloorOneResultBean floorResult(String json) {
		return parse(json, FloorOneResultBean.class);
	}

	public static FloorOneTitleListBean floorTitle(String json) {
		return parse(json, FloorOneTitleListBean.class);
	}

	public static QuickBuyBack quickBuyBack(String json) {
		return parse(json, QuickBuyBack.class);
	}

	public static CartBack cart(String json) {
		return parse(json, CartBack.class);
	}

	/**
	 * category_list yields StoreGvBack, while category below yields CategoryBack and storeCategory
	 * yields StoreCategoryBack. Pick by the bean the screen reads, not by the method name.
	 */
	public static StoreGvBack category_list(String json) {
		return parse(json, StoreGvBack.class);
	}

	public static StoreCategoryBack storeCategory(String json) {
		return parse(json, StoreCategoryBack.class);
	}

	public static CategoryBack category(String json) {
		return parse(json, CategoryBack.class);
	}

	/**
	 * The product list reply is parsed into a single ProductBean, not a list type.
	 */
	public static ProductBean product_list(String json) {
		return parse(json, ProductBean.class);
	}

	public static StoreListBackBean store_list(String json) {
		return parse(json, StoreListBackBean.class);
	}

	public static ProductInfoBack productInfo(String json) {
		return parse(json, ProductInfoBack.class);
	}

	public static HighQualityStoreListBean HighQualityStore(String json) {
		return parse(json, HighQualityStoreListBean.class);
	}

	public static PromotionListBean promotion(String json) {
		return parse(json, PromotionListBean.class);
	}

	public static GroupBuyListBean group_buy(String json) {
		return parse(json, GroupBuyListBean.class);
	}

	public static GroupBuyDetailBackBean group_buy_detail(String json) {
		return parse(json, GroupBuyDetailBackBean.class);
	}

	public static CartToShopBack cartToShop(String json) {
		return parse(json, CartToShopBack.class);
	}

	// orders

	public static OrderSaveListBack order_save(String json) {
		// order_save, orderSaveForCommon and orderSaveForGroupBuy parse three different beans;
		// each must match the reply of the request it answers.
		return parse(json, OrderSaveListBack.class);
	}

	public static OrderSaveBackForCommon orderSaveForCommon(String json) {
		return parse(json, OrderSaveBackForCommon.class);
	}

	public static OrderSaveBackForGroupBuy orderSaveForGroupBuy(String json) {
		return parse(json, OrderSaveBackForGroupBuy.class);
	}

	public static PayBackBean pay_back_parser(String json) {
		return parse(json, PayBackBean.class);
	}

	/**
	 * The customer and seller lists use distinct beans, as do the two detail methods below.
	 * Passing one side's reply to the other side's method leaves fields empty rather than failing,
	 * because of how parse handles unknown fields.
	 */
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

	/**
	 * orderModifySaller yields OrderModifyBack, a name without the seller suffix the neighbouring
	 * methods carry.
	 */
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

	public static SysareaBean province_list(String json) {
		// The province list is parsed into SysareaBean.
		return parse(json, SysareaBean.class);
	}

	public static FindPasswordbackBean findPasswordByMobile(String json) {
		return parse(json, FindPasswordbackBean.class);
	}

	public static StoreTypeListBean getStoreType(String json) {
		return parse(json, StoreTypeListBean.class);
	}

	public static AddressBean address_list(String json) {
		return parse(json, AddressBean.class);
	}

	public static AddressDetailBean address_detail(String json) {
		return parse(json, AddressDetailBean.class);
	}

	public static SelfPointListBean self_point_list(String json) {
		return parse(json, SelfPointListBean.class);
	}

	public static SelfPointDetailBean self_point_detail(String json) {
		return parse(json, SelfPointDetailBean.class);
	}

	public static AccountCount jsonAccountCount(String json) {
		return parse(json, AccountCount.class);
	}

	public static StoreCount jsonStoreCount(String json) {
		return parse(json, StoreCount.class);
	}

	public static BianLiBaoBackBean parserBianLiBao(String json) {
		return parse(json, BianLiBaoBackBean.class);
	}

	public static MyCollectionListBean collection_list(String json) {
		return parse(json, MyCollectionListBean.class);
	}

	/**
	 * The bean class name here starts with a lower-case letter, myCouponListBean.
	 */
	public static myCouponListBean coupon_list(String json) {
		return parse(json, myCouponListBean.class);
	}

	// social

	public static AskListBackBean ask_list(String json) {
		return parse(json, AskListBackBean.class);
	}

	public static AskPriceForOrderBackBean ask_price_list_for_orfer(String json) {
		return parse(json, AskPriceForOrderBackBean.class);
	}

	/**
	 * ask_detail_for_need returns AskPriceListForNeedBackBean, a list-named bean, while
	 * ask_detail_for_offer returns AskDetailForOfferBack.
	 */
	public static AskPriceListForNeedBackBean ask_detail_for_need(String json) {
		return parse(json, AskPriceListForNeedBackBean.class);
	}

	public static AskDetailForOfferBack ask_detail_for_offer(String json) {
		return parse(json, AskDetailForOfferBack.class);
	}

	/**
	 * orfer_price_list yields RevieveOrferPriceBackBean; both names are used exactly as spelled
	 * here.
	 */
	public static RevieveOrferPriceBackBean orfer_price_list(String json) {
		return parse(json, RevieveOrferPriceBackBean.class);
	}

	public static BusinessAreaManagerBack business_area_list(String json) {
		return parse(json, BusinessAreaManagerBack.class);
	}

	public static BusinessPartnerChildBack jsonBusinessPartnerChild(String json) {
		return parse(json, BusinessPartnerChildBack.class);
	}

	/**
	 * friend_list_customer and friend_msg_list parse different beans, FriendManagerCustomerBack
	 * and FriendListBackBean, so the two replies are not interchangeable.
	 */
	public static FriendManagerCustomerBack friend_list_customer(String json) {
		return parse(json, FriendManagerCustomerBack.class);
	}

	public static FriendListBackBean friend_msg_list(String json) {
		return parse(json, FriendListBackBean.class);
	}

	/**
	 * The three system message methods pair the count, list and detail replies with their own
	 * beans.
	 */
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
