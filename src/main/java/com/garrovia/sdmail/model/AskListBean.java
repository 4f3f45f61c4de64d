/*
 * Serializable row of the inquiry list, holding ids, texts, times, store details and product
 * details, all as strings. Only status has a setter, so it is the one value a caller can change on
 * a held instance.
 */
package com.garrovia.sdmail.model;

import java.io.Serializable;

/**
 * @说明: 询价列表项
 */
public class AskListBean implements Serializable{
    private String id;//询价id
    private String createTime;//创建时间
    /**
     * Status is a free-form string, and this class defines no set of allowed values.
     */
    private String status;//状态
    private String title;//询价标题
    private String productNum;//商品数量
    private String productName;//商品名称
    private String storeName;//商家名称
    private String remark;//备注
    /**
     * This second store-name field is kept separate from storeName; the class never reconciles the
     * two.
     */
    private String sName;//商家名称2
    private String prouctImg;//商品图片
    private String storePhone;//商家电话

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getProductName() {
        return productName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getRemark() {
        return remark;
    }

    public String getsName() {
        return sName;
    }

    public String getProuctImg() {
        return prouctImg;
    }

    public String getStorePhone() {
        return storePhone;
    }
}
