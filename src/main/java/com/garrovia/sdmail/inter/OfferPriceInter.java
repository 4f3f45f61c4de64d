package com.garrovia.sdmail.inter;

/**
 * @说明: 询价的接口回调
 */
public interface OfferPriceInter{
    //提交回复内容
    void intoCommitOfferView(int position);
    //关闭询价
    void closeAskPrice(int position);
}
