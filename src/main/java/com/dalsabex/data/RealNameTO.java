/*
 * Wraps a RealNameInfoTO, read from the realNameInfo key, alongside BaseTO's code and message. The
 * parcel holds the base fields first and the nested object after them.
 */
package com.dalsabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RealNameTO extends BaseTO {
    public static final Parcelable.Creator<RealNameTO> CREATOR = new Parcelable.Creator<RealNameTO>() {
        @Override
        public RealNameTO createFromParcel(Parcel in) {
            return new RealNameTO(in);
        }

        @Override
        public RealNameTO[] newArray(int size) {
            return new RealNameTO[size];
        }
    };
    @SerializedName("realNameInfo")
    private RealNameInfoTO realNameInfo;

    public RealNameTO() {
    }

    protected RealNameTO(Parcel in) {
        super(in);
        // readParcelable uses RealNameInfoTO's class loader to find its CREATOR. It pairs with
        // writeParcelable, which records the class name before the fields, so a null nested object
        // reads back as null.
        realNameInfo = in.readParcelable(RealNameInfoTO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RealNameInfoTO getRealNameInfo() {
        return realNameInfo;
    }

    public void setRealNameInfo(RealNameInfoTO realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(realNameInfo, flags);
    }
}
