/*
 * Holds an order id and a pay type as strings, both null until assigned.
 */
package com.garrovia.sdmail.model;

public class Success_result {

    private String orderId;//订单id
    private String payType;//支付类型

    public String getPayType() {
        return payType;
    }

    public String getOrderId() {
        return orderId;
    }



}
