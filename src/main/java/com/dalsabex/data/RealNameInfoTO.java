/*
 * Carries a user's real-name details: age, birthday, gender, certification and adult flags, ID
 * type and status, idMd5, pi, name, and an extra map. Gson fills the fields from camelCase JSON
 * keys. The two yes/no flags are stored as ints to match the JSON and are exposed as booleans.
 * Instances are parceled on their own and nested inside RealNameTO and UserInfoTO, so the read and
 * write order in this class is the layout those classes rely on.
 */
package com.dalsabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RealNameInfoTO implements Parcelable {
    public static final Parcelable.Creator<RealNameInfoTO> CREATOR = new Parcelable.Creator<RealNameInfoTO>() {
        @Override
        public RealNameInfoTO createFromParcel(Parcel in) {
            return new RealNameInfoTO(in);
        }

        @Override
        public RealNameInfoTO[] newArray(int size) {
            return new RealNameInfoTO[size];
        }
    };
    /**
     * Kept as an int because the JSON sends a number. getIsAdult treats only 1 as true, so 0, 2 or
     * a missing key (which leaves 0) all read as false.
     */
    @SerializedName("isAdult")
    private int adult;
    @SerializedName("age")
    private int age;
    /**
     * The birthday is a plain int, not a date type, and getBirthday returns it unchanged.
     */
    @SerializedName("birthday")
    private int birthday;
    @SerializedName("extraInfo")
    private Map<String, Object> extraInfo;
    @SerializedName("isCertified")
    private int certified;
    @SerializedName("gender")
    private int gender;
    @SerializedName("idMd5")
    private String idMd5;
    @SerializedName("idStatus")
    private int idStatus;
    @SerializedName("idType")
    private int idType;
    @SerializedName("oversea")
    private int oversea;
    @SerializedName("pi")
    private String pi;
    @SerializedName("realName")
    private String realName;

    public RealNameInfoTO() {
    }

    /**
     * Reads start with certified rather than following declaration order. The sequence has to
     * match writeToParcel exactly, or every later field receives its neighbour's value.
     */
    protected RealNameInfoTO(Parcel in) {
        certified = in.readInt();
        adult = in.readInt();
        age = in.readInt();
        birthday = in.readInt();
        realName = in.readString();
        idMd5 = in.readString();
        extraInfo = in.readHashMap(HashMap.class.getClassLoader());
        pi = in.readString();
        gender = in.readInt();
        oversea = in.readInt();
        idType = in.readInt();
        idStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAge() {
        return age;
    }

    public int getBirthday() {
        return birthday;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public int getGender() {
        return gender;
    }

    public String getIdMd5() {
        return idMd5;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public int getIdType() {
        return idType;
    }

    /**
     * For example, JSON "isAdult": 1 gives true, while "isAdult": 0 or "isAdult": 3 gives false.
     */
    public boolean getIsAdult() {
        return adult == 1;
    }

    public boolean getIsCertified() {
        return certified == 1;
    }

    public int getOversea() {
        return oversea;
    }

    public String getPi() {
        return pi;
    }

    public String getRealName() {
        return realName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdMd5(String idMd5) {
        this.idMd5 = idMd5;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    /**
     * Stores 1 or 0, so a value set here survives a round trip through getIsAdult and the parcel
     * unchanged.
     */
    public void setIsAdult(boolean isAdult) {
        this.adult = isAdult ? 1 : 0;
    }

    public void setIsCertified(boolean isCertified) {
        this.certified = isCertified ? 1 : 0;
    }

    public void setOversea(int oversea) {
        this.oversea = oversea;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Write order is certified, adult, age, birthday, realName, idMd5, extraInfo, pi, gender,
     * oversea, idType, idStatus. The constructor reads this same sequence, and writeMap needs
     * every value in extraInfo to be a type Parcel can write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(certified);
        dest.writeInt(adult);
        dest.writeInt(age);
        dest.writeInt(birthday);
        dest.writeString(realName);
        dest.writeString(idMd5);
        dest.writeMap(extraInfo);
        dest.writeString(pi);
        dest.writeInt(gender);
        dest.writeInt(oversea);
        dest.writeInt(idType);
        dest.writeInt(idStatus);
    }
}
