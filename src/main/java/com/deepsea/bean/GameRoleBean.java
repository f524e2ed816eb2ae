/*
 * Holds the game role the game reports, all as strings. Every field has a setter, but only roleid,
 * rolename, level, server_id and server_name have getters. The other fields (type, hasGold, vip,
 * roleCreateTime, sword and ext) can be set but not read back through this class.
 */
package com.deepsea.bean;

/**
 * The game role the game reports: all values are strings.
 */
public class GameRoleBean {
    /**
     * Has a setter but no getter.
     */
    private String type;
    private String roleid;
    private String rolename;
    /**
     * Level is kept as text, so a caller that compares levels must parse it.
     */
    private String level;
    /**
     * server_id and server_name keep their underscores in both the field and the accessor names.
     */
    private String server_id;
    private String server_name;
    private String hasGold;
    private String vip;
    private String roleCreateTime;
    private String sword;
    private String ext;

    public void setType(String type) {
        this.type = type;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public void setHasGold(String hasGold) {
        this.hasGold = hasGold;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setSword(String sword) {
        this.sword = sword;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
