package com.dalsabex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "user_data" block of a login answer (UserInfoTO). Nothing reads its fields, so it carries
 * none; it only has to pass through Gson and a Parcel.
 */
public class RhToken implements Parcelable {
    public static final Parcelable.Creator<RhToken> CREATOR = new Parcelable.Creator<RhToken>() {
        @Override
        public RhToken createFromParcel(Parcel in) {
            return new RhToken();
        }

        @Override
        public RhToken[] newArray(int size) {
            return new RhToken[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
