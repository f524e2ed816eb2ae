/*
 * Login configuration that Gson reads from JSON on top of BaseTO's code and message. It holds a
 * login-forbid flag and tip, the switch-account status, a forward URL, a timestamp, privacy and
 * agreement URLs, and a free-form map. The Parcel constructor and writeToParcel must list these
 * fields in one shared order after the base fields, because that order is the parcel's only
 * layout.
 */
package com.dalsabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class LoginConfigTO extends BaseTO {
    public static final Parcelable.Creator<LoginConfigTO> CREATOR = new Parcelable.Creator<LoginConfigTO>() {
        @Override
        public LoginConfigTO createFromParcel(Parcel in) {
            return new LoginConfigTO(in);
        }

        @Override
        public LoginConfigTO[] newArray(int size) {
            return new LoginConfigTO[size];
        }
    };
    /**
     * 是否展示隐私政策
     */
    @SerializedName("enable_privacy_policy")
    private int enablePrivacyPolicy;
    /**
     * 是否允许切换账号
     */
    @SerializedName("change_login_status")
    private int changeLoginStatus;

    @SerializedName("login_forbid")
    private int loginForbid;

    @SerializedName("login_forbid_tip")
    private String loginForbidTip;
    /**
     * 渠道其他信息
     */
    @SerializedName("other_info")
    private Map<String, Object> otherInfo;
    /**
     * 转跳登陆页面返回转跳url.
     */
    @SerializedName("forword_url")
    private String forwordUrl;
    /**
     * 时间戳
     */
    @SerializedName("sys_time_stamp")
    private long sysTimeStamp;
    /**
     * 隐私政策URL
     */
    @SerializedName("privacy_policy_url")
    private String privacyPolicyUrl;
    /**
     * 用户协议URL
     */
    @SerializedName("user_agreement_url")
    private String userAgreementUrl;

    public LoginConfigTO() {
    }

    /**
     * Mirrors writeToParcel step by step after the base fields. If a value is added to only one
     * side, every later read shifts: an int inserted before sysTimeStamp on the write side would
     * make readLong consume that int together with the following bytes.
     */
    protected LoginConfigTO(Parcel in) {
        super(in);
        loginForbid = in.readInt();
        loginForbidTip = in.readString();
        // The map is rebuilt with HashMap's class loader, so its values come back only as types
        // the Parcel can recreate with that loader.
        otherInfo = in.readHashMap(HashMap.class.getClassLoader());
        changeLoginStatus = in.readInt();
        forwordUrl = in.readString();
        sysTimeStamp = in.readLong();
        enablePrivacyPolicy = in.readInt();
        privacyPolicyUrl = in.readString();
        userAgreementUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getChangeLoginStatus() {
        return changeLoginStatus;
    }

    public String getForwordUrl() {
        return forwordUrl;
    }

    public int getLoginForbid() {
        return loginForbid;
    }

    public String getLoginForbidTip() {
        return loginForbidTip;
    }

    public Map<String, Object> getOtherInfo() {
        return otherInfo;
    }

    public long getSysTimeStamp() {
        return sysTimeStamp;
    }

    /**
     * Base code and msg are written first through super, then the remaining fields in exactly the
     * order the constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(loginForbid);
        dest.writeString(loginForbidTip);
        dest.writeMap(otherInfo);
        dest.writeInt(changeLoginStatus);
        dest.writeString(forwordUrl);
        dest.writeLong(sysTimeStamp);
        dest.writeInt(enablePrivacyPolicy);
        dest.writeString(privacyPolicyUrl);
        dest.writeString(userAgreementUrl);

    }
}
