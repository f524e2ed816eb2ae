/*
 * Holds the float-ball settings as strings: one status field and, for each menu entry (gift,
 * paylog, news, kefu, my), a switch field paired with a page-address field named the same with
 * "Url" added. There are no setters, so the values come in only through field-level filling such
 * as Gson's.
 */
package com.cy.yyjia.sdk.bean;

/**
 * 悬浮球配置：status 为 "yes" 时显示悬浮球，各菜单项的开关为 "yes" 时显示，并附页面地址
 */
public class FloatBallInfo {

    private String status;
    private String gift;
    private String giftUrl;
    private String paylog;
    private String paylogUrl;
    private String news;
    private String newsUrl;
    private String kefu;
    private String kefuUrl;
    private String my;
    private String myUrl;

    public String getStatus() {
        return status;
    }

    public String getGift() {
        return gift;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getPaylog() {
        return paylog;
    }

    public String getPaylogUrl() {
        return paylogUrl;
    }

    public String getNews() {
        return news;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getKefu() {
        return kefu;
    }

    public String getKefuUrl() {
        return kefuUrl;
    }

    public String getMy() {
        return my;
    }

    public String getMyUrl() {
        return myUrl;
    }
}
