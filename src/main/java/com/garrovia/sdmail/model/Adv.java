/*
 * One advertisement entry with three string fields, sdvLinkurl, advText and advImg, each read
 * through a getter.
 */
package com.garrovia.sdmail.model;

/**
 * @说明: 广告单项
 */
public class Adv {
    private String sdvLinkurl;
    private String advText;
    private String advImg;

    public String getSdvLinkurl() {
        return sdvLinkurl;
    }

    public String getAdvText() {
        return advText;
    }

    public String getAdvImg() {
        return advImg;
    }
}
