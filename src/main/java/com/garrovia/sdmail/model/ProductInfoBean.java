/*
 * Holds the detail of one product: prices, names, store, pictures, scores, and two model names
 * with value arrays, all read through getters.
 */
package com.garrovia.sdmail.model;

import java.util.List;
import java.util.Map;

public class ProductInfoBean {

    private String productinfo;
    /**
     * Both prices are strings here, unlike the double prices in ProductItem, so callers must parse
     * them before any arithmetic.
     */
    private String unitPrice;
    private String id;
    private String listPrice;
    private String modelName2;
    private String modelName1;
    private String name;
    private String storeName;
    private String extField1;
    private String extField5;
    /**
     * An absent key in this map yields null from get, not an empty list.
     */
    private Map<String, List<String>> productModeList;
    private String appScore;
    private String storeId;
    private String promotionType;
    /**
     * Neither model value array is initialized, so each stays null until assigned.
     */
    private String[] modelValue1;
    private String[] modelValue2;
    private List<String> pic;

    /**
     * Returns the stored array itself, so any change a caller makes to its elements shows up in
     * this bean.
     */
    public String[] getModelValue1() {
        return modelValue1;
    }

    public String[] getModelValue2() {
        return modelValue2;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getId() {
        return id;
    }

    public String getListPrice() {
        return listPrice;
    }

    public String getName() {
        return name;
    }

    public String getExtField5() {
        return extField5;
    }

    public String getExtField1() {
        return extField1;
    }

    public String getModelName2() {
        return modelName2;
    }

    public String getModelName1() {
        return modelName1;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getProductinfo() {
        return productinfo;
    }

    public String getAppScore() {
        return appScore;
    }

    public String getStoreId() {
        return storeId;
    }

    public Map<String, List<String>> getProductModeList() {
        return productModeList;
    }

    public List<String> getPic() {
        return pic;
    }

    public String getPromotionType() {
        return promotionType;
    }
}
