/*
 * Describes a role for Gson JSON and Parcel transfer: identity, server, level, VIP, balance,
 * timestamps, profession, power, party data and a friend list. Several string fields start with
 * "0" or a fixed default text. Those defaults survive when Gson builds the object through the
 * public no-arg constructor and the JSON omits the key. Several accessor names differ from their
 * fields (getMoneyNum for roleBalance, getRoleLevelUpTime for roleModifyTime, getVip for vipLevel,
 * getPower for rolePower), so trace a value by its JSON key. The three TYPE constants are plain
 * ints that no method here reads.
 */
package com.dalsabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RoleInfo extends BaseTO {
    public static final Parcelable.Creator<RoleInfo> CREATOR = new Parcelable.Creator<RoleInfo>() {
        @Override
        public RoleInfo createFromParcel(Parcel in) {
            return new RoleInfo(in);
        }

        @Override
        public RoleInfo[] newArray(int size) {
            return new RoleInfo[size];
        }
    };
    /**
     * These are plain ints 1 to 3. Nothing in this class checks a value against them, so any int
     * passes through unchanged.
     */
    public static final int TYPE_ENTER_GAME = 1;
    public static final int TYPE_CREATE_NEW_ROLE = 2;
    public static final int TYPE_LEVEL_UP = 3;
    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_name")
    private String roleName;

    /**
     * The level is text defaulting to "0", so an unreported level reads "0" rather than null.
     * Compare it only after parsing: as text, "10" sorts before "9".
     */
    @SerializedName("role_level")
    private String roleLevel = "0";

    @SerializedName("server_id")
    private int serverId;

    @SerializedName("server_name")
    private String serverName;

    /**
     * Exposed as getMoneyNum and setMoneyNum, and printed as moneyNum in toString.
     */
    @SerializedName("role_balance")
    private int roleBalance;

    /**
     * Both timestamps are longs stored exactly as received. No unit conversion happens in this
     * class.
     */
    @SerializedName("role_create_time")
    private long roleCreateTime;

    /**
     * Reached through getRoleLevelUpTime and setRoleLevelUpTime, and printed as roleLevelUpTime.
     */
    @SerializedName("role_modify_time")
    private long roleModifyTime;

    @SerializedName("vip_level")
    private String vipLevel = "0";

    @SerializedName("role_gender")
    private int roleGender;

    @SerializedName("profession_id")
    private String professionId = "0";

    /**
     * profession, partyName and partyMasterName share one fixed default text, and their id
     * counterparts default to "0". partyRoleId, partyRoleName and friendList have no default and
     * stay null when the key is absent.
     */
    @SerializedName("profession")
    private String profession = "无";

    @SerializedName("role_power")
    private String rolePower = "0";

    @SerializedName("party_id")
    private String partyId = "0";

    @SerializedName("party_name")
    private String partyName = "无";

    @SerializedName("party_role_id")
    private String partyRoleId;

    @SerializedName("party_role_name")
    private String partyRoleName;

    @SerializedName("party_master_id")
    private String partyMasterId = "0";

    @SerializedName("party_master_name")
    private String partyMasterName = "无";

    /**
     * A single String rather than a collection, so any structure inside it is up to whoever fills
     * it.
     */
    @SerializedName("friend_list")
    private String friendList;

    public RoleInfo() {
    }

    /**
     * Reads the base fields, then 20 fields in write order. Every string is overwritten by its
     * parceled value, so a default such as "0" is lost if the source object held null there.
     */
    protected RoleInfo(Parcel in) {
        super(in);
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        serverId = in.readInt();
        serverName = in.readString();
        roleBalance = in.readInt();
        roleCreateTime = in.readLong();
        roleModifyTime = in.readLong();
        vipLevel = in.readString();
        roleGender = in.readInt();
        professionId = in.readString();
        profession = in.readString();
        rolePower = in.readString();
        partyId = in.readString();
        partyName = in.readString();
        partyRoleId = in.readString();
        partyRoleName = in.readString();
        partyMasterId = in.readString();
        partyMasterName = in.readString();
        friendList = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFriendList() {
        return friendList;
    }

    /**
     * Returns roleBalance; the money name exists only in the accessor.
     */
    public int getMoneyNum() {
        return roleBalance;
    }

    public String getPartyID() {
        return partyId;
    }

    public String getPartyMasterID() {
        return partyMasterId;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getPower() {
        return rolePower;
    }

    public String getProfessionID() {
        return professionId;
    }

    public String getProfessionName() {
        return profession;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public String getRoleID() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * Returns roleModifyTime; the level-up name exists only in the accessor.
     */
    public long getRoleLevelUpTime() {
        return roleModifyTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getServerID() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vipLevel;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public void setMoneyNum(int roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setPartyID(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyMasterID(String partyMasterId) {
        this.partyMasterId = partyMasterId;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setPower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setProfessionID(String professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String profession) {
        this.profession = profession;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleID(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(long roleModifyTime) {
        this.roleModifyTime = roleModifyTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // Prints ten fields, one per line: roleID, roleName, serverID, serverName, roleLevel,
        // vipLevel, moneyNum, partyName, roleCreateTime and roleLevelUpTime. For example, roleId
        // "r1" and serverId 3 give "roleID=r1\nroleName=…\nserverID=3…". Null strings print as
        // "null", and profession, power, gender, the party ids and the friend list are left out.
        return "roleID=" + roleId + "\n" +
                "roleName=" + roleName + "\n" +
                "serverID=" + serverId + "\n" +
                "serverName=" + serverName + "\n" +
                "roleLevel=" + roleLevel + "\n" +
                "vipLevel=" + vipLevel + "\n" +
                "moneyNum=" + roleBalance + "\n" +
                "partyName=" + partyName + "\n" +
                "roleCreateTime=" + roleCreateTime + "\n" +
                "roleLevelUpTime=" + roleModifyTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super goes first, then the 20 fields in the constructor's read order. Adding a field
        // means adding it at the same position in both places.
        super.writeToParcel(dest, flags);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeInt(serverId);
        dest.writeString(serverName);
        dest.writeInt(roleBalance);
        dest.writeLong(roleCreateTime);
        dest.writeLong(roleModifyTime);
        dest.writeString(vipLevel);
        dest.writeInt(roleGender);
        dest.writeString(professionId);
        dest.writeString(profession);
        dest.writeString(rolePower);
        dest.writeString(partyId);
        dest.writeString(partyName);
        dest.writeString(partyRoleId);
        dest.writeString(partyRoleName);
        dest.writeString(partyMasterId);
        dest.writeString(partyMasterName);
        dest.writeString(friendList);
    }
}
