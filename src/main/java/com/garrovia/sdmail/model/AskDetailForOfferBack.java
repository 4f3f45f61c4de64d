/*
 * Response bean pairing one inquiry (sapMap) with its reply (srpMap); either one is null when
 * unset.
 */
package com.garrovia.sdmail.model;

/**
 * @说明: 询价详情Bean
 */
public class AskDetailForOfferBack extends BaseBackBean {
    private AskDetailForOfferAsk sapMap;//询价
    private AskDetailForOfferAnser srpMap;//回复

    public AskDetailForOfferAsk getSapMap() {
        return sapMap;
    }

    public AskDetailForOfferAnser getSrpMap() {
        return srpMap;
    }
}
