/*
 * Checks that the data classes read server JSON with Gson and come back from a Parcel round trip
 * unchanged. Each parcelled copy is compared with its source by turning both into JSON and
 * comparing the parsed trees. A last test pins which codes and flags read as true.
 */
package com.dalsabex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalsaBexDataTest {
    private final Gson gson = new Gson();

    /** Writes through a Parcel the way a Bundle or Intent carries it, with the class name. */
    private static <T extends Parcelable> T throughParcel(T value, Class<T> type) {
        Parcel parcel = Parcel.obtain();
        try {
            // writeParcelable stores the class name before the fields, so the read can find the
            // class's CREATOR; flags 0 asks for no special write behaviour.
            parcel.writeParcelable(value, 0);
            // Rewinds so the read starts at the first byte written.
            parcel.setDataPosition(0);
            return parcel.readParcelable(type.getClassLoader(), type);
        } finally {
            // Returns the parcel to the pool even if writing or reading throws.
            parcel.recycle();
        }
    }

    private void assertSameJson(Object expected, Object actual) {
        // Compares JsonElement trees, whose equality ignores member order; a field dropped by the
        // parcel shows up as a missing member.
        assertEquals(JsonParser.parseString(gson.toJson(expected)), JsonParser.parseString(gson.toJson(actual)));
    }

    @Test
    public void loginAnswerIsReadAndCrossesAParcel() {
        UserInfoTO user = gson.fromJson(DalsaBexDataExample.LOGIN_ANSWER, UserInfoTO.class);
        assertTrue(user.isSuccess());
        assertEquals(880001L, user.getRhUid());
        assertEquals("t-123", user.getToken());
        assertNotNull(user.getUserData());
        assertEquals(24, user.getRealNameInfo().getAge());
        // Gson reads an untyped JSON number inside a map as a Double, hence 3.0 rather than 3.
        assertEquals(3.0, user.getChannelUserInfo().get("level"));

        UserInfoTO copy = throughParcel(user, UserInfoTO.class);
        assertSameJson(user, copy);
        assertNotNull(copy.getUserData());
        assertEquals("张三", copy.getRealNameInfo().getRealName());
    }

    @Test
    public void everyAnswerCrossesAParcelWhole() {
        // Every field is set away from its default, so a field that the parcel drops or swaps
        // shows up as a difference.
        LoginConfigTO config = gson.fromJson("{\"msg_code\":200,\"login_forbid\":1,\"login_forbid_tip\":\"closed\","
                + "\"other_info\":{\"k\":\"v\"},\"change_login_status\":2,\"forword_url\":\"u\",\"sys_time_stamp\":1700000000000,"
                + "\"enable_privacy_policy\":3,\"privacy_policy_url\":\"p\",\"user_agreement_url\":\"a\"}", LoginConfigTO.class);
        assertSameJson(config, throughParcel(config, LoginConfigTO.class));

        RoleInfo role = gson.fromJson("{\"msg_code\":200,\"role_id\":\"r\",\"role_name\":\"n\",\"role_level\":\"5\",\"server_id\":3,"
                + "\"server_name\":\"s\",\"role_balance\":7,\"role_create_time\":11,\"role_modify_time\":12,\"vip_level\":\"2\","
                + "\"role_gender\":8,\"profession_id\":\"p1\",\"profession\":\"p\",\"role_power\":\"99\",\"party_id\":\"g\","
                + "\"party_name\":\"gn\",\"party_role_id\":\"gr\",\"party_role_name\":\"grn\",\"party_master_id\":\"m\","
                + "\"party_master_name\":\"mn\",\"friend_list\":\"f\"}", RoleInfo.class);
        assertSameJson(role, throughParcel(role, RoleInfo.class));

        RealNameTO realName = gson.fromJson("{\"msg_code\":200,\"realNameInfo\":{\"isAdult\":1,\"age\":30,\"birthday\":19940101,"
                + "\"extraInfo\":{\"x\":1},\"isCertified\":0,\"gender\":2,\"idMd5\":\"m\",\"idStatus\":4,\"idType\":3,\"oversea\":5,"
                + "\"pi\":\"pi\",\"realName\":\"r\"}}", RealNameTO.class);
        assertSameJson(realName, throughParcel(realName, RealNameTO.class));

        SdkUserTO channelUser = gson.fromJson("{\"avatar\":\"a\",\"channel_uid\":\"c\",\"channel_token\":\"t\",\"gender\":\"f\","
                + "\"nick_name\":\"n\",\"user_name\":\"u\",\"extra\":{\"e\":true}}", SdkUserTO.class);
        assertSameJson(channelUser, throughParcel(channelUser, SdkUserTO.class));

        // Absent nested objects come back absent.
        UserInfoTO bare = throughParcel(gson.fromJson("{\"msg_code\":500}", UserInfoTO.class), UserInfoTO.class);
        assertNull(bare.getUserData());
        assertNull(bare.getRealNameInfo());
        assertNull(bare.getChannelUserInfo());
    }

    @Test
    public void onlyExactCodesAndFlagsCount() {
        // 201 sits right next to the success code and must still read as a failure.
        assertFalse(gson.fromJson("{\"msg_code\":201}", BaseTO.class).isSuccess());
        // With no msg_code the field keeps its default, which must not count as success.
        assertFalse(gson.fromJson("{}", LoginConfigTO.class).isSuccess());
        RealNameInfoTO info = gson.fromJson("{\"isAdult\":2,\"isCertified\":1}", RealNameInfoTO.class);
        // isAdult 2 reads as false while isCertified 1 reads as true, so a flag matches one exact
        // value rather than any non-zero value.
        assertFalse(info.getIsAdult());
        assertTrue(info.getIsCertified());
        // A role answer without a level keeps the default "0".
        assertEquals("0", gson.fromJson("{\"role_id\":\"r\"}", RoleInfo.class).getRoleLevel());
    }
}
