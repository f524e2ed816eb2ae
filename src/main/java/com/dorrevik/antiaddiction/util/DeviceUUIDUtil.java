/*
 * Gives the device one random UUID, kept in PrefUtil so every later call returns the same value
 * until the app's data is cleared.
 */
package com.dorrevik.antiaddiction.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：首次生成一个随机 UUID 并保存，之后一直使用它
 */
public class DeviceUUIDUtil {

    private static final String KEY_DEVICE_UUID = "daa_device_uuid";

    /**
     * synchronized so two first calls cannot each create and save a different UUID; the value
     * saved by apply is visible in memory at once.
     */
    public static synchronized String getDeviceUUID(Context context) {
        PrefUtil prefUtil = PrefUtil.getInstance(context);
        String uuid = prefUtil.getString(KEY_DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefUtil.saveString(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
