/*
 * Reads a login answer and a role answer with Gson, copies each through a Parcel with
 * throughParcel, and prints what the copies hold. The login copy's uid, channel uid and real-name
 * fields are then put in a Bundle under RhConstant's keys. A channel user is built by hand from
 * the login copy and sent through a Parcel too. Because only the Parcel copies are read after the
 * printed login answer, the output shows what writeToParcel and each CREATOR carry across.
 */
package com.dalsabex.data;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import com.dalsabex.common.RhConstant;
import com.google.gson.Gson;

/**
 * Example of com.dalsabex.data with RhConstant: a login answer and a role answer as the server
 * sends them are read with Gson, passed through a Parcel, and handed on under RhConstant's keys.
 */
public class DalsaBexDataExample {
    /**
     * The nested realNameInfo object is what getRealNameInfo returns below; channel_user_info is
     * printed as read back from the Parcel copy.
     */
    static final String LOGIN_ANSWER = "{\"msg_code\":200,\"msg_desc\":\"ok\",\"rh_uid\":880001,"
            + "\"user_name\":\"demo\",\"nick_name\":\"Demo\",\"token\":\"t-123\",\"channel_uid\":\"c-77\","
            + "\"user_data\":{},\"channel_user_info\":{\"level\":3},"
            + "\"realNameInfo\":{\"isAdult\":1,\"isCertified\":1,\"age\":24,\"realName\":\"张三\",\"pi\":\"pi-1\"}}";
    static final String ROLE_ANSWER = "{\"msg_code\":200,\"role_id\":\"r-9\",\"role_name\":\"Knight\","
            + "\"server_id\":3,\"server_name\":\"S3\",\"vip_level\":\"2\"}";

    public static void run(Activity host) {
        Gson gson = new Gson();
        System.out.println("DalsaBex SDK " + RhConstant.RH_SDK_VERSION_NAME + " (" + RhConstant.RH_SDK_VERSION_CODE + ")");

        UserInfoTO user = gson.fromJson(LOGIN_ANSWER, UserInfoTO.class);
        System.out.println("login answer: success=" + user.isSuccess() + " uid=" + user.getRhUid()
                + " user=" + user.getUserName() + " adult=" + user.getRealNameInfo().getIsAdult());
        // From here on only the copy is used, so any field that writeToParcel leaves out shows up
        // in the printed values.
        UserInfoTO copy = throughParcel(user, UserInfoTO.CREATOR);
        System.out.println("after a Parcel: uid=" + copy.getRhUid() + " token=" + copy.getToken()
                + " realName=" + copy.getRealNameInfo().getRealName() + " channel info=" + copy.getChannelUserInfo());

        Bundle data = new Bundle();
        // The uid is written as a String, so String.valueOf turns the number, for example 880001,
        // into "880001".
        data.putString(RhConstant.DATA_DALSABEX_UID, String.valueOf(copy.getRhUid()));
        data.putString(RhConstant.DATA_CHANNEL_UID, copy.getChannelUid());
        data.putBoolean(RhConstant.DATA_IS_REAL_NAME, copy.getRealNameInfo().getIsCertified());
        data.putBoolean(RhConstant.DATA_IS_ADULT, copy.getRealNameInfo().getIsAdult());
        data.putInt(RhConstant.DATA_AGE, copy.getRealNameInfo().getAge());
        data.putString(RhConstant.DATA_GOV_PI, copy.getRealNameInfo().getPi());
        System.out.println("handed on: " + data);

        RoleInfo role = throughParcel(gson.fromJson(ROLE_ANSWER, RoleInfo.class), RoleInfo.CREATOR);
        System.out.println("role after a Parcel:\n" + role);

        // Not parsed from JSON: only the uid and user name are set, taken from the login copy.
        SdkUserTO channelUser = new SdkUserTO();
        channelUser.setUid(copy.getChannelUid());
        channelUser.setUserName(copy.getUserName());
        System.out.println("channel user: " + throughParcel(channelUser, SdkUserTO.CREATOR));
    }

    /**
     * Writes value, rewinds to position 0 and has the creator read it back. Without
     * setDataPosition(0) the read would start at the end of the written data. The finally block
     * recycles the Parcel even when createFromParcel throws.
     */
    static <T extends android.os.Parcelable> T throughParcel(T value, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
