package com.garrovia.sdmail.model;

/**
 * 店铺分类页中的一个商品，字段与 ProductItem 相同
 */
public class StoreGvBean extends ProductItem {
}
