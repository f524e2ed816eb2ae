/*
 * User response built on BaseTO's code and message. It carries rhUid, channel uid, a token string,
 * names, gender, avatar, a registration-forbid flag and tip, a nested RhToken, a channel info map
 * and a nested RealNameInfoTO. Gson fills the fields from snake_case keys, except realNameInfo,
 * which keeps its camelCase key. setUserData is the only setter declared here, so other fields
 * change only through Gson or the parcel constructor. The parcel layout is the base fields
 * followed by the constructor's read order, with both nested objects written as Parcelables.
 */
package com.dalsabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalsabex.RhToken;

import java.util.HashMap;
import java.util.Map;

public class UserInfoTO extends BaseTO {
    public static final Parcelable.Creator<UserInfoTO> CREATOR = new Parcelable.Creator<UserInfoTO>() {
        @Override
        public UserInfoTO createFromParcel(Parcel in) {
            return new UserInfoTO(in);
        }

        @Override
        public UserInfoTO[] newArray(int size) {
            return new UserInfoTO[size];
        }
    };
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("channel_uid")
    private String channelUid;
    @SerializedName("gender")
    private String gender;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("regist_forbid")
    private int registForbid;
    @SerializedName("regist_forbid_tip")
    private String registForbidTip;
    /**
     * A long, parceled with writeLong, while channelUid is a String; the two identifiers are kept
     * separately.
     */
    @SerializedName("rh_uid")
    private long rhUid;
    /**
     * This String token is separate from userData, so getToken and getUserData return different
     * things.
     */
    @SerializedName("token")
    private String token;
    /**
     * Parceled with writeParcelable, so RhToken has to be a Parcelable for this class to compile.
     */
    @SerializedName("user_data")
    private RhToken userData;
    @SerializedName("user_name")
    private String userName;

    @SerializedName("channel_user_info")
    private Map<String, Object> channelUserInfo;

    @SerializedName("realNameInfo")
    private RealNameInfoTO realNameInfo;

    public UserInfoTO() {
    }

    /**
     * Reads the base fields first, then registForbid, registForbidTip, userData, rhUid,
     * channelUid, userName, token, nickName, gender, avatar, channelUserInfo and realNameInfo,
     * matching writeToParcel.
     */
    protected UserInfoTO(Parcel in) {
        super(in);
        registForbid = in.readInt();
        registForbidTip = in.readString();
        // The class loader lets readParcelable find RhToken's CREATOR from the class name that
        // writeParcelable stored.
        userData = in.readParcelable(RhToken.class.getClassLoader());
        rhUid = in.readLong();
        channelUid = in.readString();
        userName = in.readString();
        token = in.readString();
        nickName = in.readString();
        gender = in.readString();
        avatar = in.readString();
        channelUserInfo = in.readHashMap(HashMap.class.getClassLoader());
        realNameInfo = in.readParcelable(RealNameInfoTO.class.getClassLoader());
    }

    public long getRhUid() {
        return rhUid;
    }

    public void setUserData(RhToken token) {
        this.userData = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getChannelUid() {
        return channelUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public int getRegistForbid() {
        return registForbid;
    }

    public String getRegistForbidTip() {
        return registForbidTip;
    }

    public RhToken getUserData() {
        return userData;
    }

    public Map<String, Object> getChannelUserInfo() {
        return channelUserInfo;
    }

    public RealNameInfoTO getRealNameInfo() {
        return realNameInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(registForbid);
        dest.writeString(registForbidTip);
        dest.writeParcelable(userData, 0);
        dest.writeLong(rhUid);
        dest.writeString(channelUid);
        dest.writeString(userName);
        dest.writeString(token);
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(avatar);
        dest.writeMap(channelUserInfo);
        // Written last. A null realNameInfo is stored as a null class name and reads back as null.
        dest.writeParcelable(realNameInfo, flags);
    }
}
