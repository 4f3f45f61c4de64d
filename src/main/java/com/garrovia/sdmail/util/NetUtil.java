/*
 * Builds the form parameters for each mall server action and posts them through
 * HttpUtil.requestByPost, returning that call's String result unparsed. Every method is static and
 * works alone: it creates a fresh ArrayList of BasicNameValuePair entries, appends them in a fixed
 * order, and hands the list to the HTTP helper together with a hard-coded endpoint URL whose
 * actionType query value picks the server action. The class has no fields, so calls share no state
 * and can be made in any order; any sequencing, such as loading an order page before submitting
 * it, is up to the callers. Free-text values usually pass through ToolsUtil.encoder before they
 * are added, and the login password passes through ToolsUtil.md5.
 */
package com.garrovia.sdmail.util;

import android.content.Context;

import com.garrovia.sdmail.http.HttpUtil;
import com.garrovia.sdmail.model.OrderSaveListBean;
import com.garrovia.sdmail.model.QuickBuyBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求参数列表
 */
public class NetUtil {


    /**
     * 广告1
     *
     * @param key 用户id
     * @return json
     */
    public static String ad1(Context context, String key) {

        // Sends a fixed index of "1" and the caller's key under Constants.user_id to the ad
        // action. Nothing is checked or parsed here, so the returned String is whatever
        // requestByPost produced for this request.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("index", "1"));
        params.add(new BasicNameValuePair(Constants.user_id, key));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/advertisement.do?actionType=ad", params);
    }

    /**
     * 第二组广告图
     *
     * @param key 用户id
     * @return json
     */
    public static String getFloorOnePic(Context context, String key) {

        // Builds the same two pairs as ad1, index "1" plus the user key. Only the actionType
        // (adsecond) differs, so the server tells the two ad groups apart by URL, not by
        // parameters.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("index", "1"));
        params.add(new BasicNameValuePair(Constants.user_id, key));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/advertisement.do?actionType=adsecond", params);
    }

    /**
     * 一楼商品分类
     *
     * @param key 用户id
     * @return json
     */
    public static String getFoorOneId(Context context, String key) {

        // Picks the floor with the literal "floor" key. This method and getFoorTowInfo post to the
        // same indexcategory URL and differ only in sending "1" or "2".
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("floor", "1"));
        params.add(new BasicNameValuePair(Constants.user_id, key));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=indexcategory", params);
    }

    /**
     * 二楼商品分类
     *
     * @param key 用户id
     * @return json
     */
    public static String getFoorTowInfo(Context context, String key) {

        // Identical to getFoorOneId apart from the floor value "2". The floor number is hard-coded
        // in each method, so another floor needs its own method or a floor parameter.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("floor", "2"));
        params.add(new BasicNameValuePair(Constants.user_id, key));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=indexcategory", params);
    }

    /**
     * Order_appraisal:订单评价
     *
     * @param order_id 订单号
     * @param user_key 用户id
     */
    public static String order_appraisal(Context context, String order_id, String user_key) {

        // Posts the user key and then the order id to the product_app action. Both keys come from
        // Constants, and the list keeps the order in which the pairs are added.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.order_id, order_id));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/product.do?actionType=product_app", params);
    }

    /**
     * 分组内的商业伙伴列表
     *
     * @param user_key  用户id
     * @param circle_id 分组id
     */
    public static String business_partner(Context context, String user_key, String circle_id) {

        // Sends the circle id under Constants.circle_id. delete_business_area and
        // modify_business_area send their circle id under the literal "circle_id" key instead, so
        // the two key sources are not interchangeable unless they hold the same text.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.circle_id, circle_id));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/friends.do?actionType=circle_friend_list", params);
    }

    /**
     * order_appraisal_submit:提交订单评价
     *
     * @param user_key     用户id
     * @param order_id     订单号
     * @param storeString  店铺评价
     * @param goodsString2 商品评价
     */
    public static String order_appraisal_submit(Context context, String user_key, String order_id, String storeString, String goodsString2) {

        // Pairs are not added in argument order: goodsString2 goes out under "productIds" before
        // storeString goes out under "storeIds". A caller that swaps the last two arguments sends
        // store data as product data. Neither string passes through ToolsUtil.encoder.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.order_id, order_id));
        params.add(new BasicNameValuePair("productIds", goodsString2));
        params.add(new BasicNameValuePair("storeIds", storeString));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/product.do?actionType=product_appraise", params);
    }

    /**
     * 去逛逛数据接口
     *
     * @param page_no 从0开始的页码，请求时加1
     */
    public static String cartToShop(Context context, int page_no, String user_key) {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // The page size is fixed at "14" for this list. getStoreIndexTabInfo, getAskDetailForNeed
        // and socialMsgList use the same size, while quickBuy and the order lists use "6".
        params.add(new BasicNameValuePair(Constants.page_count, "14"));    //page_count
        // The caller's page index is shifted up by one before it is sent: page_no 0 goes out as
        // "1" and page_no 2 as "3". Other paged calls such as quickBuy send page_no unchanged, so
        // each caller must use the convention of the method it calls.
        params.add(new BasicNameValuePair(Constants.page_no, String.valueOf(page_no + 1)));//page_no
        params.add(new BasicNameValuePair(Constants.user_id, user_key));//user_id

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=beginshoping", params);
    }

    /**
     * 登录接口，密码以MD5提交
     */
    public static String login(Context context, String name, String pass) {

        // Sends the user name and the password under Constants keys, in that order.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.name, name));
        // The password is hashed by ToolsUtil.md5 before it enters the list, so only md5Pass,
        // never pass itself, appears among the parameters.
        String md5Pass = ToolsUtil.md5(pass);
        params.add(new BasicNameValuePair(Constants.password, md5Pass));
        // This method and mobile_validate_code are the only ones here that pass the extra true
        // argument to requestByPost; every other method uses the three-argument form.
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/login.do?actionType=login", params, true);
    }

    /**
     * 设置默认地址接口
     *
     * @param user_key     用户id
     * @param user_info_id 地址
     */
    public static String set_default_address(Context context, String user_key, String user_info_id) {

        // Marks one saved address as the default by sending the user key and its user_info_id. The
        // same getaddresslist endpoint, with other actionType values, also serves the address
        // list, address_add and the favorite actions.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.user_info_id, user_info_id));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getaddresslist.do?actionType=set_default_address", params);
    }

    /**
     * 新增地址
     *
     * @param user_key        用户id
     * @param province_id     省份
     * @param city_id         市
     * @param country_id      区
     * @param address_detail　地址
     */
    public static String save_address(Context context, String user_key, String province_id, String city_id,
                                      String country_id, String address_detail, String name, String tel, String zipCode) {

        // Location codes go under the literal keys provinceCode, cityCode and regionCode, with
        // country_id mapped to regionCode; selfPointAdd sends its codes under
        // Constants.province_id, city_id and country_id instead. The detail text and the name pass
        // through ToolsUtil.encoder, while zipCode and tel are sent as received. Pairs follow
        // their own order: zipCode and tel are added before name, although name comes before them
        // in the signature.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair("provinceCode", province_id));
        params.add(new BasicNameValuePair("cityCode", city_id));
        params.add(new BasicNameValuePair("regionCode", country_id));
        params.add(new BasicNameValuePair(Constants.address_detail, ToolsUtil.encoder(address_detail)));
        params.add(new BasicNameValuePair(Constants.zipCode, zipCode));
        params.add(new BasicNameValuePair(Constants.tel, tel));
        params.add(new BasicNameValuePair(Constants.name, ToolsUtil.encoder(name)));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getaddresslist.do?actionType=address_add", params);
    }


    /**
     * 通过邮件进行密码修改
     */
    public static String reset_password_by_email(Context context, String email) {

        // Sends only the email address under Constants.email. No user id is included, so the
        // server has to find the account from the address alone.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.email, email));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/byemailpwd.do?actionType=byemailpwd", params);
    }

    /**
     * 注册
     */
    public static String reg(Context context, String name, String pass, String mobile, String qq, String province, String city,
                             String region) {

        // Adds seven pairs in a fixed order that differs from the signature: qq comes before
        // mobile, although mobile is the earlier argument. All seven values are added exactly as
        // received, with no encoder or hashing step in this method.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.name, name));
        params.add(new BasicNameValuePair(Constants.password, pass));
        params.add(new BasicNameValuePair(Constants.qq, qq));
        params.add(new BasicNameValuePair(Constants.mobile, mobile));
        params.add(new BasicNameValuePair(Constants.province, province));
        params.add(new BasicNameValuePair(Constants.city, city));
        params.add(new BasicNameValuePair(Constants.region, region));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/register.do?actionType=register", params);
    }


    /**
     * 取消订单
     */
    public static String cancel_order(Context context, String user_key, String orderid) {

        // Sends the user key and the order id to the orderlist endpoint with actionType
        // ordercancel. order_list_customer reads orders from that same endpoint.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.order_id, orderid));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/orderlist.do?actionType=ordercancel", params);
    }

    /**
     * 删除商业圈
     */
    public static String delete_business_area(Context context, String user_key, String circle_id) {

        // Deletes a circle by id. The id goes under the literal "circle_id" key, as in
        // modify_business_area, not under Constants.circle_id.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair("circle_id", circle_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/circle.do?actionType=circle_delete", params);
    }

    /**
     * 用户申请退款
     *
     * @param user_id  用户id
     * @param order_id 订单Id
     */
    public static String payBack(Context context, String user_id, String order_id) {

        // Sends the user id and order id to the orderrefund endpoint with actionType Iwy2.
        // finishPay and payOnLine build the same two pairs and differ only in endpoint and
        // actionType (Iwy3 and Iwy1), so all three depend on the URL alone.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.order_id, order_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/orderrefund.do?actionType=Iwy2", params);
    }

    /**
     * 交易结束
     *
     * @param user_id  用户id
     * @param order_id 订单Id
     */
    public static String finishPay(Context context, String user_id, String order_id) {

        // Same user id and order id pair as payBack, posted to the finishpay endpoint with
        // actionType Iwy3.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.order_id, order_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/finishpay.do?actionType=Iwy3", params);
    }

    /**
     * 商家提交退款申请
     *
     * @param note 退款备注
     */
    public static String drawback_submit_seller(Context context, String user_key, String orderid, String note) {

        // Builds the store-side refund submission: user key, order id and a note, posted to
        // storeorder with storerefundsave. orderDrawbackSaller reads from the same endpoint with
        // storerefund.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.order_id, orderid));
        // The refund note goes out under the literal key "backNote" after ToolsUtil.encoder; the
        // ids before it are added unchanged.
        params.add(new BasicNameValuePair("backNote", ToolsUtil.encoder(note)));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/storeorder.do?actionType=storerefundsave", params);
    }

    /***
     * 用户退款申请提交
     *
     * @param user_key user_key
     * @param orderid 订单Id
     * @param backAmount 退款金额
     * @param serviceReason 退部分商品退款事由
     * @param backGood 退货商品ids
     * @param backReason 退货原因
     * @param hwStatus 是否退货给商家
     * @param backIntegralStr 退款消积分
     * @param image1 图片1
     * @param image2 图片2
     * @param image3 图片3
     */
    public static String drawback_submit_customer(Context context, String user_key, String orderid,
                                                  String backAmount, String serviceReason, String backGood,
                                                  String backReason, String hwStatus, String backIntegralStr,
                                                  String image1, String image2, String image3) {

        // Adds eleven pairs in a fixed order. Only serviceReason passes through ToolsUtil.encoder;
        // the amount, goods ids, reason, hwStatus flag, points string and three image values go
        // out exactly as received. All three image keys are always added whatever the caller
        // passes, so the server always receives image1 through image3. The action is refundsave on
        // the orderdetail endpoint, the same endpoint applyDrawback uses with refundadd.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.order_id, orderid));
        params.add(new BasicNameValuePair("backAmount", backAmount));
        params.add(new BasicNameValuePair("serviceReason", ToolsUtil.encoder(serviceReason)));
        params.add(new BasicNameValuePair("backGood", backGood));
        params.add(new BasicNameValuePair("backReason", backReason));
        params.add(new BasicNameValuePair("hwStatus", hwStatus));
        params.add(new BasicNameValuePair("backIntegralStr", backIntegralStr));
        params.add(new BasicNameValuePair("image1", image1));
        params.add(new BasicNameValuePair("image2", image2));
        params.add(new BasicNameValuePair("image3", image3));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/orderdetail.do?actionType=refundsave", params);
    }


    /**
     * 我的订单（买家）
     *
     * @param user_key     用户id
     * @param order_status 订单状态，为null时不提交
     * @param start_time   开始时间，为null时不提交
     * @param end_time     结束时间，为null时不提交
     * @param page_no      分页对应参数
     */
    public static String order_list_customer(Context context, String user_key, String order_status,
                                             String start_time, String end_time, int page_no) {

        // Builds the buyer order query. The user key always comes first, then each optional filter
        // only when its argument is non-null, then a fixed page size of "6" and page_no unchanged
        // (not shifted by one as in cartToShop).
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        // Only null omits a filter: an empty string still adds the pair with an empty value. For
        // example, order_status "2" with both times null yields user_id, order_status, page_count
        // and page_no, four pairs in all.
        if (order_status != null) {
            params.add(new BasicNameValuePair(Constants.order_status, order_status));
        }
        if (start_time != null) {
            params.add(new BasicNameValuePair(Constants.start_time, start_time));
        }
        if (end_time != null) {
            params.add(new BasicNameValuePair(Constants.end_time, end_time));
        }
        params.add(new BasicNameValuePair(Constants.page_count, "6"));
        params.add(new BasicNameValuePair(Constants.page_no, String.valueOf(page_no)));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/orderlist.do?actionType=orderlist", params);
    }

    /***
     * 我的订单（卖家）
     *
     * @param user_key     用户id
     * @param order_status 订单状态，为null时不提交
     * @param start_time   开始时间，为null时不提交
     * @param end_time     结束时间，为null时不提交
     * @param page_no      分页对应参数
     */
    public static String order_list_seller(Context context, String user_key, String order_status,
                                           String start_time, String end_time, int page_no) {

        // Applies the same null-skipping filters, the same page size "6" and the same unshifted
        // page_no as order_list_customer; only the endpoint differs (storeorder instead of
        // orderlist). When the filter rules change, both methods need the same edit.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        if (order_status != null) {
            params.add(new BasicNameValuePair(Constants.order_status, order_status));
        }
        if (start_time != null) {
            params.add(new BasicNameValuePair(Constants.start_time, start_time));
        }
        if (end_time != null) {
            params.add(new BasicNameValuePair(Constants.end_time, end_time));
        }
        params.add(new BasicNameValuePair(Constants.page_count, "6"));
        params.add(new BasicNameValuePair(Constants.page_no, String.valueOf(page_no)));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/storeorder.do?actionType=orderlist", params);
    }

    /***
     * 获取手机验证码
     *
     * @param mobile 手机号
     * @param name   用户名
     */
    public static String mobile_validate_code(Context context, String mobile, String name) {

        // Sends the mobile number and then the user name. Like login, it passes true as the fourth
        // argument to requestByPost.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.mobile, mobile));
        params.add(new BasicNameValuePair(Constants.name, name));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getmobilecode.do?actionType=getmobilecode", params, true);
    }

    /***
     * 验证手机验证码
     *
     * @param mobile       手机号
     * @param userId       用户id
     * @param validateCode 验证码
     */
    public static String validate_code(Context context, String mobile, String userId, String validateCode) {

        // Sends the mobile number, the user id and the entered code under Constants keys to the
        // checkcode action. The check itself is done by the server, and the returned String is the
        // only result this method gives back.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.mobile, mobile));
        params.add(new BasicNameValuePair(Constants.user_id, userId));
        params.add(new BasicNameValuePair(Constants.validateCode, validateCode));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/checkcode.do?actionType=checkcode", params);
    }


    /***
     * 修改密码
     *
     * @param user_key user_key
     * @param old_pwd  原始密码
     * @param new_pwd  新密码
     */
    public static String modify_password(Context context, String user_key, String old_pwd, String new_pwd) {

        // Uses the literal keys user_key, old_pwd and new_pwd instead of Constants entries, and
        // adds both passwords as received; login is the only method here that hashes a password
        // with ToolsUtil.md5 first.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_key", user_key));
        params.add(new BasicNameValuePair("old_pwd", old_pwd));
        params.add(new BasicNameValuePair("new_pwd", new_pwd));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/userinfo.do?actionType=Modify_password", params);
    }

    /**
     * 增加商业圈
     */
    public static String add_business_area(Context context, String user_key, String circle_name) {

        // Sends only the user key and the new circle name; no circle id is included. The name
        // passes through ToolsUtil.encoder, as it does in modify_business_area.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair("circle_name", ToolsUtil.encoder(circle_name)));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/circle.do?actionType=circle_save", params);
    }

    /**
     * 修改商业圈
     */
    public static String modify_business_area(Context context, String user_key, String circle_name, String circle_id) {

        // Renames an existing circle: the new name passes through ToolsUtil.encoder and the id
        // goes under the literal "circle_id" key. It shares the circle endpoint with
        // add_business_area, delete_business_area and getBusinessAreaList.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair("circle_name", ToolsUtil.encoder(circle_name)));
        params.add(new BasicNameValuePair("circle_id", circle_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/circle.do?actionType=circle_update", params);
    }

    /**
     * 获取商家权限数据
     */
    public static String permission_list(Context context, String user_key) {

        // Reads the store's permission settings with the user key alone. permission_set writes to
        // the same permissionsetlist endpoint with actionType save.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/permissionsetlist.do?actionType=list", params);
    }

    /**
     * 保存商家权限设置
     *
     * @param dynamiCategory  动态大类
     * @param accessRight     访问权限
     * @param circlesRight    分组权限
     */
    public static String permission_set(Context context, String user_key, String dynamiCategory, String accessRight,
                                        String circlesRight) {

        // Sends the three settings as strings under Constants keys with no conversion here, so
        // whatever format the server expects must already be built by the caller.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.dynami_category, dynamiCategory));
        params.add(new BasicNameValuePair(Constants.access_right, accessRight));
        params.add(new BasicNameValuePair(Constants.circles_right, circlesRight));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/permissionsetlist.do?actionType=save", params);
    }

    /**
     * 商家设置商业伙伴
     *
     * @param user_key user_key
     * @param friendid 好友的id
     * @param ids      分组id,多个','
     */
    public static String partner_set(Context context, String user_key, String friendid, String ids) {

        // The ids string is passed through unchanged, so the caller joins several circle ids
        // itself, for example "3,5" for two circles. It goes under Constants.circles_id, a
        // different key from the singular Constants.circle_id.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.friend_id, friendid));
        params.add(new BasicNameValuePair(Constants.circles_id, ids));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/friends.do?actionType=friend_update_circles", params);
    }

    /**
     * 商家删除商业伙伴
     *
     * @param user_key user_key
     * @param friendid 好友的id
     */
    public static String partner_delete(Context context, String user_key, String friendid) {

        // Removes a partner with the store_friend_delete action. friend_delete_customer sends the
        // same two pairs but with the friend_delete action, so picking the wrong method deletes
        // from the other side's relation list.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.friend_id, friendid));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/friends.do?actionType=store_friend_delete", params);
    }


    /**
     * 用户删除商家关系
     *
     * @param user_key  用户id
     * @param friend_id 商家id
     */
    public static String friend_delete_customer(Context context, String user_key, String friend_id) {

        // Same user key and friend id pair as partner_delete, posted with actionType friend_delete
        // on the friends endpoint.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.friend_id, friend_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/friends.do?actionType=friend_delete", params);
    }

    /***
     * 重设密码
     */
    public static String reset_password(Context context, String user_id, String password) {

        // Sends the user id and the new password exactly as given to the resetpassword action; no
        // hashing or encoding takes place in this method.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.password, password));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/userinfo.do?actionType=resetpassword", params);
    }

    /***
     * 添加商品到购物车，数量为1
     *
     * @param user_key user_key
     */
    public static String shop_add(Context context, String user_key, String id, String specValue1, String specValue2) {

        // The quantity is always the literal "1", so adding more than one unit takes repeated
        // calls or shop_num. Both spec values pass through ToolsUtil.encoder before they are
        // added.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.product_id, id));
        params.add(new BasicNameValuePair(Constants.number, "1"));
        params.add(new BasicNameValuePair(Constants.specValue1, ToolsUtil.encoder(specValue1)));
        params.add(new BasicNameValuePair(Constants.specValue2, ToolsUtil.encoder(specValue2)));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/product/cartManager.do?actionType=cartaddproduct", params);
    }

    /***
     * 添加快速购买商品
     *
     * @param user_key user_key
     */
    public static String shop_bathadd(Context context, String user_key, List<QuickBuyBean> temp) {

        // Adds several products to the cart in one request. Each bean contributes three pairs
        // whose keys start with its product id, and every id is collected into one comma-separated
        // product_id value that is added last. For two beans with ids "12" and "15", the keys are
        // 12number, 12specValue1, 12specValue2, 15number, 15specValue1, 15specValue2, then
        // product_id "12,15". A null list throws NullPointerException when size() is called.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        // Starts empty and grows by one "id," chunk per bean. With an empty list it stays empty,
        // so product_id is sent as an empty string.
        String productids = "";
        for (int i = 0; i < temp.size(); i++) {
            QuickBuyBean bean = temp.get(i);
            String productId = bean.getProductId();
            int buycount = bean.getBuycount();
            String specvalue1 = bean.getSpecValue1();
            String specvalue2 = bean.getSpecValue2();
            // The buy count is an int turned into text by concatenation, so 3 becomes "3". The
            // spec values go in as the bean returns them; shop_add passes its spec values through
            // ToolsUtil.encoder first. If two beans share an id, the same keys appear twice and
            // the id appears twice in product_id.
            params.add(new BasicNameValuePair(productId + "number", buycount + ""));
            params.add(new BasicNameValuePair(productId + "specValue1", specvalue1));
            params.add(new BasicNameValuePair(productId + "specValue2", specvalue2));
            productids += productId + ",";
        }

        // Drops the single trailing comma left by the loop, so "12,15," becomes "12,15". The
        // endsWith check keeps an empty string from being cut.
        if (productids.endsWith(",")) {
            productids = productids.substring(0, productids.length() - 1);
        }
        // product_id is added only after the loop, so it always comes after every per-product pair
        // in the list.
        params.add(new BasicNameValuePair(Constants.product_id, productids));

        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/product/cartManager.do?actionType=Kgcartaddproduct", params);
    }

    /***
     * 删除商品
     *
     * @param product_ids 商品id
     */
    public static String shop_delete(Context context, String user_id, String product_ids) {

        // Removes the given products from the cart. product_ids is passed through as one string
        // under Constants.product_ids, so the caller builds any list of several ids.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.product_ids, product_ids));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/product/cartManager.do?actionType=removeproduct", params);
    }

    /***
     * 更新商品
     *
     * @param product_id 商品id
     * @param num        商品数量
     */
    public static String shop_num(Context context, String product_id, String num) {

        // Sends only product_id and num, under literal keys, with no user id, unlike the other
        // cart calls. num is passed as text without any range check here.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("product_id", product_id));
        params.add(new BasicNameValuePair("num", num));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/product/cartManager.do?actionType=updateproduct", params);
    }

    /***
     * 店铺
     *
     * @param user_id user_id
     * @param store_id store_id
     */
    public static String getStoreIndexInfo(Context context, String user_id, String store_id) {

        // Sends the user id and the store id to the storeindex action of the appstore endpoint.
        // getStoreIndexTabInfo loads the tab products of the same store.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.store_id, store_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstore.do?actionType=storeindex", params);
    }

    /***
     * tab中显示的商品
     *
     * @param store_id store_id
     * @param category_id 分类id
     */
    public static String getStoreIndexTabInfo(Context context, String store_id, String category_id, int page_no, String user_id) {

        // The user id is added first even though it is the last argument. The page size is fixed
        // at "14" and page_no is sent unchanged.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.store_id, store_id));
        params.add(new BasicNameValuePair(Constants.category_id, category_id));
        params.add(new BasicNameValuePair(Constants.page_count, "14"));
        params.add(new BasicNameValuePair(Constants.page_no, page_no + ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstore.do?actionType=store_category_pro", params);
    }

    /***
     * 购物车列表
     *
     * @param user_key user_key
     */
    public static String shop(Context context, String user_key) {

        // Reads the cart with the user key alone.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web//product/cartManager.do?actionType=list", params);
    }

    /***
     * 返回订单页数据
     *
     * @param user_key user_key
     * @param address_id 地址id
     */
    public static String orderSaveGetList(Context context, String user_key, String address_id) {

        // Sends the user key and the chosen address id to the submitcartlist action.
        // commitOrderForCommon later submits the order with that address under
        // Constants.consignee_address_id, a different key from the Constants.address_id used here.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.address_id, address_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/product/cartManager.do?actionType=submitcartlist", params);
    }

    /**
     * 返回快速购买页数据
     *
     * @param user_id user_id
     * @param page_no 分页参数
     */
    public static String quickBuy(Context context, String user_id, int page_no) {

        // The page size is fixed at "6" and page_no is sent as received, with no shift of one as
        // in cartToShop. shop_bathadd sends the chosen items back to the cart.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.page_count, "6"));
        params.add(new BasicNameValuePair(Constants.page_no, page_no + ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/fastshopping.do?actionType=list", params);
    }

    /***
     * 返回产品分类列表数据
     *
     * @param category_id 分类id
     */
    public static String categoryList(Context context, String category_id, String userId) {

        // Sends the user id first and then the category id to the Product_class action.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, userId));
        params.add(new BasicNameValuePair(Constants.category_id, category_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/product.do?actionType=Product_class", params);
    }

    /***
     * 返回产品详情页数据
     *
     * @param product_id 商品id
     */
    public static String productDetail(Context context, String user_id, String product_id) {

        // Sends the user id and the product id to product_detail. fav and shop_add then work on
        // the same product id.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.product_id, product_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/product.do?actionType=product_detail", params);
    }

    /***
     * 卖家发货页
     *
     * @param order_id 订单id
     */
    public static String sendOrder(Context context, String user_id, String order_id) {

        // Sends the user id and the order id to storeorder with orderfhgl. submitOrder then posts
        // to orderfhsave on the same endpoint.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.order_id, order_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/storeorder.do?actionType=orderfhgl", params);
    }

    /***
     * 卖家提交发货信息
     *
     * @param order_id 订单id
     */
    public static String submitOrder(Context context, String user_id, String order_id, String logisticsId,
                                     String expressNo, String fhNote) {

        // Of the five shipping values only fhNote passes through ToolsUtil.encoder; the logistics
        // id and express number are added as received.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.order_id, order_id));
        params.add(new BasicNameValuePair(Constants.logisticsId, logisticsId));
        params.add(new BasicNameValuePair(Constants.expressNo, expressNo));
        params.add(new BasicNameValuePair(Constants.fhNote, ToolsUtil.encoder(fhNote)));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/storeorder.do?actionType=orderfhsave", params);
    }


    /***
     * 申请订单退款
     *
     * @param order_id 订单id
     */
    public static String applyDrawback(Context context, String user_id, String order_id) {

        // Sends the user id and the order id to orderdetail with refundadd.
        // drawback_submit_customer posts the full refund form to refundsave on the same endpoint.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.order_id, order_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/orderdetail.do?actionType=refundadd", params);
    }


    /***
     * 顾客账户订单详情
     */
    public static String orderCustomerDetail(Context context, String user_id, String order_id) {

        // Buyer-side detail on the orderdetail endpoint. orderSellerDetail sends the same two
        // pairs to storeorder instead, so the endpoint alone decides which side's view comes back.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.order_id, order_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/orderdetail.do?actionType=orderdetail", params);
    }

    /**
     * 卖家订单详情
     *
     * @param user_id  用户id
     * @param order_id 订单id
     */
    public static String orderSellerDetail(Context context, String user_id, String order_id) {

        // Seller-side counterpart of orderCustomerDetail, with identical parameters and the
        // storeorder endpoint.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.order_id, order_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/storeorder.do?actionType=orderdetail", params);
    }

    /**
     * 获取卖家退款订单详情
     */
    public static String orderDrawbackSaller(Context context, String user_id, String order_id) {

        // Sends the user id and the order id to storeorder with storerefund.
        // drawback_submit_seller writes with storerefundsave on the same endpoint.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.order_id, order_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/storeorder.do?actionType=storerefund", params);
    }

    /**
     * 获取账户订单状态数量
     */
    public static String getAccountCount(Context context, String user_id, String sessionId) {

        // Sends the user id and a session id to the ordercount action.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        // The session id goes in as an ordinary form pair with the literal key "JSESSIONID", not
        // as a header, so it is whatever string the caller passes.
        params.add(new BasicNameValuePair("JSESSIONID", sessionId));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/ordercount.do?actionType=ordercount", params);
    }

    /**
     * 获取商家各个状态数量
     */
    public static String getStoreCount(Context context, String user_id, String sessionId) {

        // Like getAccountCount, it sends the session id as a "JSESSIONID" form pair, here to the
        // storeorder statusallcount action.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair("JSESSIONID", sessionId));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/storeorder.do?actionType=statusallcount", params);
    }

    /**
     * 获取自提点列表
     * @param user_id user_id
     */
    public static String getSelfPointList(Context context, String user_id) {

        // Sends only the user id to the selfpoint_list action.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=selfpoint_list", params);
    }

    /**
     * 自提点详情
     */
    public static String getSelfPointDetail(Context context, String selfpoint_id, String user_id) {

        // The user id is added before selfpoint_id even though it is the second argument; the list
        // keeps that order.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.selfpoint_id, selfpoint_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=selfpoint_detail", params);
    }


    /**
     * 新增自提点
     */
    public static String selfPointAdd(Context context, String user_id, String province_id,
                                      String city_id, String country_id,
                                      String address_detail, String name, String tel, String contact) {

        // Uses the Constants province_id, city_id and country_id keys, not the provinceCode,
        // cityCode and regionCode keys of save_address. The address, name and contact pass through
        // ToolsUtil.encoder, while tel is added as received.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.province_id, province_id));
        params.add(new BasicNameValuePair(Constants.city_id, city_id));
        params.add(new BasicNameValuePair(Constants.country_id, country_id));
        params.add(new BasicNameValuePair(Constants.address_detail, ToolsUtil.encoder(address_detail)));
        params.add(new BasicNameValuePair(Constants.name, ToolsUtil.encoder(name)));
        params.add(new BasicNameValuePair(Constants.tel, tel));
        params.add(new BasicNameValuePair(Constants.contact, ToolsUtil.encoder(contact)));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=selfpoint_add", params);
    }

    /**
     * 获取省份，城市，区
     */
    public static String getAreaList(Context context, String regon_code, String userId) {

        // Sends the code under Constants.regon_code to the province_list action. The code passed
        // in selects which list of provinces, cities or districts is returned.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, userId));
        params.add(new BasicNameValuePair(Constants.regon_code, regon_code));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=province_list", params);
    }

    /**
     * 获取用户所在区域id
     */
    public static String getUserArea(Context context, String userId) {

        // Sends only the user id to the Userarea action.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, userId));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=Userarea", params);
    }

    /**
     * 修改自提点
     */
    public static String selfPointModify(Context context, String selfpoint_id, String user_id,
                                         String province_id, String city_id, String country_id,
                                         String address_detail, String name, String tel, String contact) {

        // Same fields and encoding as selfPointAdd, with selfpoint_id added first and the
        // selfpoint_update action. The argument order is also different: selfpoint_id comes before
        // user_id in the signature.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.selfpoint_id, selfpoint_id));
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.province_id, province_id));
        params.add(new BasicNameValuePair(Constants.city_id, city_id));
        params.add(new BasicNameValuePair(Constants.country_id, country_id));
        params.add(new BasicNameValuePair(Constants.address_detail, ToolsUtil.encoder(address_detail)));
        params.add(new BasicNameValuePair(Constants.name, ToolsUtil.encoder(name)));
        params.add(new BasicNameValuePair(Constants.tel, tel));
        params.add(new BasicNameValuePair(Constants.contact, ToolsUtil.encoder(contact)));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=selfpoint_update", params);
    }

    /**
     * 删除自提点
     */
    public static String deleteSelfPointInfo(Context context, String user_id, String selfpoint_id) {

        // Sends the user id and selfpoint_id to the selfpoint_delete action.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.selfpoint_id, selfpoint_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=selfpoint_delete", params);
    }


    /**
     * 获取地址列表
     *
     * @param user_id user_id
     */
    public static String getAddressList(Context context, String user_id) {

        // Sends only the user id to the getaddresslist action.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getaddresslist.do?actionType=getaddresslist", params);
    }


    /**
     * 获取地址详情
     *
     * @param user_id   user_id
     * @param addressId 地址id
     */
    public static String getAddressDetail(Context context, String user_id, String addressId) {

        // The id goes under Constants.addressId, while update_address and deleteAddress use
        // Constants.address_id for the same kind of value.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.addressId, addressId));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getaddressdetail.do?actionType=getaddressdetail", params);
    }

    /***
     * 获取收藏夹列表
     *
     * @param user_id user_id
     */
    public static String getMyCollectionList(Context context, String user_id, String type) {

        // The type argument goes under Constants.collectionType and picks which saved collection
        // list the server returns.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.collectionType, type));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getcollectionlist.do?actionType=getcollectionlist", params);
    }

    /***
     * 获取好友列表，分页参数不提交
     *
     * @param user_id user_id
     */
    public static String getFriendListByCustomer(Context context, String user_id, int page_no, int page_count) {

        // Only the user id is added; page_no and page_count are accepted but never placed in the
        // list, so every call returns the same request whatever page is asked for.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/friends.do?actionType=friend_list", params);
    }

    /**
     * 获取优惠券
     * @param user_id user_id
     * @param showType 显示类型
     */
    public static String getMyCoupon(Context context, String user_id, String showType) {

        // Sends the user id and showType to getgiftcardlist; showType is passed as the caller's
        // string, unchecked.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.showType, showType));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getgiftcardlist.do?actionType=getgiftcardlist", params);
    }

    /**
     * 拼团集合
     */
    public static String groupBuyList(Context context, int page_no, int page_count, String userId) {

        // Both paging values come from the caller and are turned into text by concatenation;
        // nothing is fixed or shifted here.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, userId));
        params.add(new BasicNameValuePair(Constants.page_no, page_no + ""));
        params.add(new BasicNameValuePair(Constants.page_count, page_count + ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=groupbuylist", params);
    }

    /**
     * 推广，分页参数不提交
     */
    public static String promotion(Context context, int page_no, int page_count, String userId) {

        // Only the user id is added, so the page_no and page_count arguments have no effect on the
        // request.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, userId));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=offersproductlist", params);
    }


    /***
     * 获取顾客领取的拼团列表
     *
     * @param user_id user_id
     */
    public static String orderGroupCustomer(Context context, String user_id, int page_no, int page_count) {

        // Sends the user id and both paging values as received to groupbuyuserlist.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.page_no, page_no + ""));
        params.add(new BasicNameValuePair(Constants.page_count, page_count + ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=groupbuyuserlist", params);
    }


    /***
     * 获取商家领取的拼团列表
     *
     * @param user_id user_id
     * @param page_count 分页对应参数
     */
    public static String orderGroupSeller(Context context, String user_id,
                                          String store_id, int page_no, int page_count) {

        // Same as orderGroupCustomer plus a store id, posted to groupbuysellerlist.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.store_id, store_id));
        params.add(new BasicNameValuePair(Constants.page_no, page_no + ""));
        params.add(new BasicNameValuePair(Constants.page_count, page_count + ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=groupbuysellerlist", params);
    }

    /***
     * 优质商家，分页参数不提交
     *
     * @param user_id user_id
     */
    public static String HighQualityStore(Context context, String user_id,
                                          int page_no, int page_count) {

        // The paging arguments are not added; the request carries only the user id and a fixed
        // index value.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        // The literal "storepop" goes under "index", the same key ad1 and getFloorOnePic use with
        // the value "1".
        params.add(new BasicNameValuePair("index", "storepop"));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=storepoplist", params);
    }


    /***
     * 拼团详情
     *
     * @param groupbuy_id 拼团id
     */
    public static String groupBuyDetail(Context context, String groupbuy_id) {

        // The only method here for a group-buy detail that sends no user id: the request carries
        // just the group-buy id.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.groupbuy_id, groupbuy_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=groupbuydetail", params);
    }


    /***
     * 搜索接口
     *
     * @param search_key   搜索关键字
     * @param order        排序
     * @param page_count   每页个数
     * @param page_no      第几页
     * @param startPrice   起始价
     * @param endPrice     结束价
     * @param category_id  分类
     * @param search_type  搜索类型
     */
    public static String seach(Context context, String search_key, String order,
                               int page_count, int page_no, String startPrice,
                               String endPrice, String category_id,
                               String search_type, String userId) {

        // Builds the search request with the user id first and nine further pairs in a fixed
        // order. Paging values are sent as received, and the price bounds, category and search
        // type go out unchanged.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, userId));
        // Only the search keyword passes through ToolsUtil.encoder; order, prices and category are
        // added as plain strings.
        params.add(new BasicNameValuePair(Constants.search_key, ToolsUtil.encoder(search_key)));
        params.add(new BasicNameValuePair(Constants.order, order));
        params.add(new BasicNameValuePair(Constants.page_count, page_count + ""));
        params.add(new BasicNameValuePair(Constants.page_no, page_no + ""));
        params.add(new BasicNameValuePair(Constants.startPrice, startPrice));
        params.add(new BasicNameValuePair(Constants.endPrice, endPrice));
        params.add(new BasicNameValuePair(Constants.category_id, category_id));
        params.add(new BasicNameValuePair(Constants.search_type, search_type));
        // storeType is always sent with an empty value, since this method takes no argument for
        // it.
        params.add(new BasicNameValuePair(Constants.storeType, ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/product.do?actionType=product_store_search", params);
    }

    /**
     * 更新地址
     *
     * @param address_id 地址编号
     * @param user_id    用户编号
     * @param province_id 省份编号
     * @param city_id 城市编号
     * @param country_id 区编号
     * @param zipCode 邮编
     * @param address_detail 详细地址
     * @param name 联系人
     * @param tel　联系电话
     */
    public static String update_address(Context context, String address_id,
                                        String user_id, String province_id, String city_id, String country_id,
                                        String zipCode, String address_detail, String name, String tel) {

        // Sends the same location keys as save_address (provinceCode, cityCode, regionCode) plus
        // the address id, with detail and name passed through ToolsUtil.encoder. The user id is
        // added first although address_id is the first argument.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.address_id, address_id));
        params.add(new BasicNameValuePair("provinceCode", province_id));
        params.add(new BasicNameValuePair("cityCode", city_id));
        params.add(new BasicNameValuePair("regionCode", country_id));
        params.add(new BasicNameValuePair(Constants.zipCode, zipCode));
        params.add(new BasicNameValuePair(Constants.address_detail, ToolsUtil.encoder(address_detail)));
        params.add(new BasicNameValuePair(Constants.name, ToolsUtil.encoder(name)));
        params.add(new BasicNameValuePair(Constants.tel, tel));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getaddressdetail.do?actionType=address_update", params);
    }

    /**
     * 删除地址
     *
     * @param address_id 地址编号
     * @param user_id    用户编号
     */
    public static String deleteAddress(Context context, String address_id, String user_id) {

        // Unlike most methods here, the address id is added before the user id.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.address_id, address_id));
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getaddressdetail.do?actionType=address_delete", params);
    }


    /**
     * 确认订单，按店铺提交留言和优惠券号
     */
    public static String commitOrderForCommon(Context context, String user_id, String address_id,
                                    List<OrderSaveListBean> storeList, List<String> messageList,
                                    String[] cardNos) {

        // Submits an order from several stores in one request. For each store it adds a "Note"
        // pair keyed by that store's id, then a "CardNo" pair for each store with a non-empty card
        // number. messageList and cardNos are read by the same index as storeList, so both must
        // line up with it and be at least as long.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.consignee_address_id, address_id));
        // Payment and shipping type ids are always sent empty; this method takes no arguments for
        // them.
        params.add(new BasicNameValuePair("pay_type_id", ""));
        params.add(new BasicNameValuePair("ship_type_id", ""));
        // Marks the request as coming from Android with the literal "android";
        // commitOrderForGroupBuy sends no such pair.
        params.add(new BasicNameValuePair("app_type", "android"));
        int size = storeList.size();
        // All Note pairs are added before any CardNo pair, because there are two separate loops. A
        // messageList shorter than storeList throws IndexOutOfBoundsException.
        for (int i = 0; i < size; i++) {
            params.add(new BasicNameValuePair("Note" + storeList.get(i).getStore_id(), ToolsUtil.encoder(messageList.get(i))));
        }
        for (int i = 0; i < size; i++) {
            // A card pair is skipped when the array is null, or its entry is null or empty. With
            // store ids 7 and 9 and cardNos {null, "A1"}, only CardNo9 is added. A non-null array
            // shorter than storeList throws ArrayIndexOutOfBoundsException.
            if (cardNos != null && cardNos[i] != null && cardNos[i].length() > 0)
                params.add(new BasicNameValuePair("CardNo" + storeList.get(i).getStore_id(), cardNos[i]));
        }
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/apporder/order.do?actionType=appsave", params);
    }


    /**
     * 收藏商品
     */
    public static String fav(Context context, String product_id, String store_id, String user_id) {

        // Uses the literal keys product_id, store_id and user_id rather than Constants entries,
        // and sends the product id before the user id.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("product_id", product_id));
        params.add(new BasicNameValuePair("store_id", store_id));
        params.add(new BasicNameValuePair("user_id", user_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getaddresslist.do?actionType=favorite_product_add", params);
    }

    /**
     * 取消收藏
     */
    public static String cancelfavoriteproduct(Context context, String user_id, String productStore_id, String favorite_type) {

        // productStore_id holds either a product or a store id; favorite_type tells the server
        // which, since both fav and favStore can be undone through this one call.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", user_id));
        params.add(new BasicNameValuePair("productStore_id", productStore_id));
        params.add(new BasicNameValuePair("favorite_type", favorite_type));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getaddresslist.do?actionType=favorite_delete", params);
    }

    /**
     * 收藏店铺
     */
    public static String favStore(Context context, String store_id, String user_id) {

        // Like fav but without a product id, posted to favorite_store_add; the pairs use literal
        // keys.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("store_id", store_id));
        params.add(new BasicNameValuePair("user_id", user_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/getaddresslist.do?actionType=favorite_store_add", params);
    }



    /**
     * 需求
     */
    public static String getAskForNeedList(Context context, String user_id, int page_count, int page_no) {

        // The user id goes out under the literal "store_id" key, as in all the ask-price calls
        // below, and both paging values are sent as received.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("store_id", user_id));
        params.add(new BasicNameValuePair(Constants.page_count, page_count + ""));
        params.add(new BasicNameValuePair(Constants.page_no, page_no + ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=Daskprice", params);
    }

    /***
     * 获取询价详情
     */
    public static String getAskDetailForNeed(Context context, String user_id, String id, int page_no) {

        // The page size is fixed at "14" here while the other ask-price lists take it from the
        // caller; the ask id goes under the literal "id".
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("store_id", user_id));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair(Constants.page_count, "14"));
        params.add(new BasicNameValuePair(Constants.page_no, page_no + ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=Daskpricedetail", params);
    }

    /**
     * 接到的询价列表
     */
    public static String getRecieveForNeedList(Context context, String user_id, int page_count, int page_no) {

        // Same three pairs as getAskForNeedList, with the user id under "store_id", but posted to
        // Dreportprice.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("store_id", user_id));
        params.add(new BasicNameValuePair(Constants.page_count, page_count + ""));
        params.add(new BasicNameValuePair(Constants.page_no, page_no + ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=Dreportprice", params);
    }

    /**
     * 发出的报价
     */
    public static String getAskForOrferList(Context context, String user_id, int page_count, int page_no) {

        // Same three pairs again, posted to Saskprice.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("store_id", user_id));
        params.add(new BasicNameValuePair(Constants.page_count, page_count + ""));
        params.add(new BasicNameValuePair(Constants.page_no, page_no + ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=Saskprice", params);
    }

    /***
     * 获取报价列表（别人的）
     */
    public static String OfferPriceListForOffer(Context context, String user_id, int page_count, int page_no) {

        // Same three pairs, posted to Sreportprice; the four ask and offer lists differ only in
        // their actionType.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("store_id", user_id));
        params.add(new BasicNameValuePair(Constants.page_count, page_count + ""));
        params.add(new BasicNameValuePair(Constants.page_no, page_no + ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=Sreportprice", params);
    }

    /**
     * 提交报价信息
     */
    public static String commitOfferTableInfo(Context context, String user_id, String ask_id, String askstore_id,
                                              String store_name, String store_phone, String price, String remark) {

        // The store name, store phone and remark pass through ToolsUtil.encoder; the ids and the
        // price are added as received, so the price text must already be in the form the server
        // accepts.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("store_id", user_id));
        params.add(new BasicNameValuePair("ask_id", ask_id));
        params.add(new BasicNameValuePair("askstore_id", askstore_id));
        params.add(new BasicNameValuePair("store_name", ToolsUtil.encoder(store_name)));
        params.add(new BasicNameValuePair("store_phone", ToolsUtil.encoder(store_phone)));
        params.add(new BasicNameValuePair("price", price));
        params.add(new BasicNameValuePair("remark", ToolsUtil.encoder(remark)));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=savequotation", params);
    }


    /**
     * 提交询价信息
     */
    public static String commitAskTableInfo(Context context, String user_id, String tel, String contact,
                                            String title, String type, String prodName, String ProdNum, String image,
                                            String remark) {

        // Uses Constants.store_id for the user id where the other ask-price calls use the literal
        // "store_id". The contact, title, product name and remark are encoded, while the type,
        // quantity (under "prodNum") and image are added unchanged.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.store_id, user_id));
        params.add(new BasicNameValuePair(Constants.tel, tel));
        params.add(new BasicNameValuePair("contact", ToolsUtil.encoder(contact)));
        params.add(new BasicNameValuePair("title", ToolsUtil.encoder(title)));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("prodName", ToolsUtil.encoder(prodName)));
        params.add(new BasicNameValuePair("prodNum", ProdNum));
        params.add(new BasicNameValuePair("image", image));
        params.add(new BasicNameValuePair("remark", ToolsUtil.encoder(remark)));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=save", params);
    }

    /**
     * 获取店铺的询价类型
     */
    public static String getTypeForOneStore(Context context, String user_id) {

        // Always sends "ios_type" with an empty value alongside the store id.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.store_id, user_id));
        params.add(new BasicNameValuePair("ios_type", ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=add", params);
    }

    /***
     * 报价时候，获取询价详情
     */
    public static String getAskDetailForOffer(Context context, String user_id, String ask_id) {

        // Sends the ask id under "ask_id", while closeAskPrice and getAskDetailForNeed send it
        // under "id".
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("store_id", user_id));
        params.add(new BasicNameValuePair("ask_id", ask_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=detailsreportprice", params);
    }

    /***
     * 关闭询价单
     */
    public static String closeAskPrice(Context context, String user_id, String ask_id) {

        // The ask id goes out under the literal key "id", not "ask_id".
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("store_id", user_id));
        params.add(new BasicNameValuePair("id", ask_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/appstorecenter.do?actionType=Closeaskprice", params);
    }

    /**
     * 系统通知列表
     *
     * @param user_id 用户id
     */
    public static String getSystemMsgList(Context context, String user_id) {

        // Uses the literal "user_id" key rather than Constants.user_id, which getSystemMsgNumber
        // uses.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", user_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=message_xt_list", params);
    }


    /**
     * 获取通知详情
     *
     * @param message_id 消息id
     */
    public static String getSystemMsgDetail(Context context, String message_id) {

        // Sends only the message id under a literal key; no user id is included.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("message_id", message_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=message_xt_detail", params);
    }

    /**
     * 获取未读消息个数
     */
    public static String getSystemMsgNumber(Context context, String userId) {

        // Sends only the user id to message_numbers.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, userId));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=message_numbers", params);
    }

    /**
     * 获取好友通知
     */
    public static String getFriendMsgList(Context context, String userId) {

        // Sends only the user id to message_handle_list; delFriendMsg and agreeOrRefuse then act
        // on single messages from that list.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, userId));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=message_handle_list", params);
    }

    /**
     * 获取商业圈列表
     * @param category 以friends_id提交
     */
    public static String getBusinessAreaList(Context context, String userId, String category, String tag, String defaultCircle) {

        // The category argument is sent under "friends_id"; tag and defaultCircle go under literal
        // keys, unchanged.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, userId));
        params.add(new BasicNameValuePair("friends_id", category));
        params.add(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("defaultCircle", defaultCircle));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/circle.do?actionType=circle_list", params);
    }

    /**
     * 删除通知信息
     *
     * @param message_id 消息id
     */
    public static String delFriendMsg(Context context, String message_id) {

        // Sends only Constants.message_id; getSystemMsgDetail uses the literal "message_id" key
        // for the same kind of value.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.message_id, message_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=message_delete", params);
    }

    /**
     * 同意或者拒绝
     *
     * @param user_id    用户id
     * @param message_id 消息id
     * @param status     同意或拒绝
     */
    public static String agreeOrRefuse(Context context, String user_id, String message_id, String status) {

        // The status string is passed through unchanged under Constants.status, so its meaning is
        // set by the caller and the server.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.message_id, message_id));
        params.add(new BasicNameValuePair(Constants.status, status));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=message_agree_refuse", params);
    }

    /**
     * 取消拼团订单
     *
     * @param user_id 以store_id提交
     * @param orderid 拼团id
     */
    public static String cancelGroupOrder(Context context, String user_id, String orderid) {

        // The user id goes under Constants.store_id and the order id under Constants.groupbuy_id,
        // so the argument names do not match the keys sent.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.store_id, user_id));
        params.add(new BasicNameValuePair(Constants.groupbuy_id, orderid));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=groupcancel", params);
    }


    /**
     * 同意加卖家为好友的提交
     *
     * @param circles 分组id
     * @param friend_request_id 好友请求id
     */
    public static String agreeSeller(Context context, String user_id, String friends_id, String circles, String friend_request_id) {

        // Sends four pairs under Constants keys; circles is passed as one string, so any list of
        // circle ids is joined by the caller.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.friends_id, friends_id));
        params.add(new BasicNameValuePair(Constants.circles, circles));
        params.add(new BasicNameValuePair(Constants.friend_request_id, friend_request_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/friends.do?actionType=friend_agree", params);
    }


    /**
     * 读取社交分享列表
     */
    public static String socialMsgList(Context context, String user_id, int pageNumber, String share_type, String circle_id) {

        // The page size is fixed at 14, turned into "14" by concatenation; the page number is sent
        // as received.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.page_no, pageNumber + ""));
        params.add(new BasicNameValuePair(Constants.page_count, 14 + ""));
        params.add(new BasicNameValuePair(Constants.share_type, share_type));
        params.add(new BasicNameValuePair(Constants.circle_id, circle_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/friends.do?actionType=share_list", params);
    }

    /***
     * 用户订单线上付款
     */
    public static String payOnLine(Context context, String user_id, String order_id) {

        // Sends the user id and the order id to orderpay with Iwy1; getDataForBLB uses the same
        // endpoint with getloginpass.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.order_id, order_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/orderpay.do?actionType=Iwy1", params);
    }

    /***
     * 获取支付所需的登录数据
     */
    public static String getDataForBLB(Context context, String user_id) {

        // Sends only the user id to the getloginpass action.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/orderpay.do?actionType=getloginpass", params);
    }

    /**
     * 拼团提交订单
     *
     * @param user_id    user_id
     * @param groupbuy_id  拼团id
     * @param address_id 地址id
     */
    public static String commitOrderForGroupBuy(Context context, String user_id, String groupbuy_id,
                                                String address_id) {

        // Sends the same empty pay_type_id and ship_type_id as commitOrderForCommon but has no
        // per-store notes, card numbers or app_type pair.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.groupbuy_id, groupbuy_id));
        params.add(new BasicNameValuePair(Constants.consignee_address_id, address_id));
        params.add(new BasicNameValuePair("pay_type_id", ""));
        params.add(new BasicNameValuePair("ship_type_id", ""));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/indexcategory.do?actionType=gbordersave", params);
    }

    /**
     * 购物车立即购买
     * @param user_id user_id
     */
    public static String buyAtOnceForCart(Context context, String user_id, String products) {

        // Sends the user id and the products string, which the caller builds, to cart2order.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_id));
        params.add(new BasicNameValuePair(Constants.products, products));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/product/cartManager.do?actionType=cart2order", params);
    }


    /**
     * 获取某商家优惠券
     */
    public static String getConponByStore(Context context, String user_key, String store_id) {

        // Sends the user key under Constants.user_id and the store id to the showgclist action.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        params.add(new BasicNameValuePair(Constants.store_id, store_id));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web//product/cartManager.do?actionType=showgclist", params);
    }

    /***
     * 心跳检测
     */
    public static String setHeartClock(Context context, String user_key) {

        // Sends only the user key to keeplongconnection; repeating the call is left to whatever
        // schedules it.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, user_key));
        return HttpUtil.requestByPost(context, "http://api.mall.example/inter/web/heartbeat.do?actionType=keeplongconnection", params);
    }


}
