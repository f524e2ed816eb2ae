/*
 * Holds a channel user's uid, token, username, nickname, gender, avatar and an extra map, filled
 * by Gson from snake_case keys and passed between components as a Parcelable. Unlike the response
 * classes it does not extend BaseTO, so it has no msg_code or msg_desc and its parcel starts
 * directly with channelUid. getUid, getToken, setUid and setToken reach channelUid and
 * channelToken under shorter names. toString renders the object through Utils.toJsonString.
 */
package com.dalsabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalsabex.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class SdkUserTO implements Parcelable {

    public static final Parcelable.Creator<SdkUserTO> CREATOR = new Parcelable.Creator<SdkUserTO>() {
        @Override
        public SdkUserTO createFromParcel(Parcel in) {
            return new SdkUserTO(in);
        }

        @Override
        public SdkUserTO[] newArray(int size) {
            return new SdkUserTO[size];
        }
    };
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("channel_uid")
    private String channelUid;
    @SerializedName("channel_token")
    private String channelToken;
    /**
     * Gender is a String here, whereas RealNameInfoTO and RoleInfo keep gender as an int, so a
     * value cannot be copied between them without conversion.
     */
    @SerializedName("gender")
    private String gender;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("extra")
    private Map<String, Object> extra;

    public SdkUserTO() {
    }

    /**
     * Reads channelUid, channelToken, userName, nickName, gender, avatar and extra. This differs
     * from declaration order and has to match writeToParcel exactly.
     */
    protected SdkUserTO(Parcel in) {
        channelUid = in.readString();
        channelToken = in.readString();
        userName = in.readString();
        nickName = in.readString();
        gender = in.readString();
        avatar = in.readString();
        // The extra map is rebuilt with HashMap's class loader, so its values come back only as
        // types the Parcel can recreate with that loader.
        extra = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return channelToken;
    }

    public String getUid() {
        return channelUid;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setToken(String token) {
        this.channelToken = token;
    }

    public void setUid(String uid) {
        this.channelUid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The text produced, and so what appears in any log that prints this object, is whatever
     * Utils.toJsonString returns for it.
     */
    @Override
    public String toString() {
        return Utils.toJsonString(this);
    }

    /**
     * Writes the same seven values in the same order the constructor reads them. This order is the
     * whole parcel layout, since there is no base class to write first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(channelUid);
        dest.writeString(channelToken);
        dest.writeString(userName);
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(avatar);
        dest.writeMap(extra);
    }
}
