/*
 * Holds one subsidiary record as nine string fields, each with a plain getter and setter and no
 * checks; money, times and ids stay strings, so any parsing or comparison is left to the code that
 * reads them.
 */
package com.cy.yyjia.sdk.bean;

public class SubsidiaryInfo {

    /**
     * Each field is null until its setter runs, since no constructor sets any of them.
     */
    private String name;
    private String sellMoney;
    private String startTime;
    private String endTime;
    private String gameId;
    private String uid;
    private String status;
    private String id;
    private String myUrl;

    public String getEndTime() {
        return endTime;
    }

    public String getGameId() {
        return gameId;
    }

    public String getId() {
        return id;
    }

    public String getMyUrl() {
        return myUrl;
    }

    public String getName() {
        return name;
    }

    public String getSellMoney() {
        return sellMoney;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores its argument in myUrl as given; the parameter name differs from the field but the
     * value is not changed.
     */
    public void setMyUrl(String mysUrl) {
        this.myUrl = mysUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSellMoney(String sellMoney) {
        this.sellMoney = sellMoney;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
