/*
 * Holds one order that the game places: role, server, amount, product and the game's own order
 * number game_no, all as strings. uid, order_desc and order_name have setters only. Every other
 * field can be both set and read.
 */
package com.deepsea.bean;

/**
 * One order of the game: all values are strings; game_no is the game's order number.
 */
public class PayInfo {
    /**
     * Can be written but not read back through this class.
     */
    private String uid;
    private String role_id;
    private String role_name;
    private String role_level;
    private String server_id;
    private String server_name;
    private String game_no;
    /**
     * The amount is a string with no unit or format enforced here; parsing is left to whoever
     * reads it.
     */
    private String pay_money;
    /**
     * order_desc and order_name have setters only.
     */
    private String order_desc;
    private String order_name;
    private String product_name;
    private String product_id;
    /**
     * Free-form extra value that this class stores and returns unchanged.
     */
    private String ext;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getGame_no() {
        return game_no;
    }

    public void setGame_no(String game_no) {
        this.game_no = game_no;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
