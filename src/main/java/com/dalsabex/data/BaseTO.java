/*
 * Base response object whose status code and message Gson fills from the msg_code and msg_desc
 * keys. It writes both values to an Android Parcel, and subclasses extend that layout by calling
 * super first in both directions.
 */
package com.dalsabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseTO implements Parcelable {
    public static final Parcelable.Creator<BaseTO> CREATOR = new Parcelable.Creator<BaseTO>() {
        @Override
        public BaseTO createFromParcel(Parcel in) {
            return new BaseTO(in);
        }

        @Override
        public BaseTO[] newArray(int size) {
            return new BaseTO[size];
        }
    };
    /**
     * isSuccess compares the code against this value, so any other code, such as 506
     * (CODE_FORBID_PAY), counts as a failure.
     */
    public static final int CODE_SUCCESS = 200;
    @SerializedName("msg_code")
    private int code;
    @SerializedName("msg_desc")
    private String msg;

    public BaseTO() {
    }

    /**
     * Reads an int and then a string, in the same order writeToParcel writes them, so the base
     * fields always open each subclass's parcel.
     */
    protected BaseTO(Parcel in) {
        code = in.readInt();
        msg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns true only for exactly 200, so a freshly built BaseTO, whose code is 0, reports
     * failure.
     */
    public boolean isSuccess(){
        return code == CODE_SUCCESS;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
    }
}
