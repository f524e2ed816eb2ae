/*
 * Reads device identifiers and network addresses for the calling app. The identifier and network
 * methods turn a missing value or a caught failure into an empty string. getModel, getManufacturer
 * and getSDKVersionName return the Build fields directly. The methods keep no shared state.
 */
package com.cy.yyjia.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息；取不到（无权限、无网卡）时返回 ""
 */
public class DeviceUtils {

    public static String getAndroidID(Context context) {
        // The settings provider can return null for ANDROID_ID; it is mapped to "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * IMEI，需要 READ_PHONE_STATE（Android 10 起普通应用取不到）
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        // The catch also covers the SecurityException thrown when the phone-state permission is
        // missing.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Subscriber ID with the same handling as getDeviceId: a null manager, a null value or any
     * exception gives "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return 第一个非回环的 IPv4 地址
     */
    public static String getIPAddress(Context context) {
        try {
            // Walks the interfaces in the order the system lists them and returns the first
            // non-loopback IPv4 address; IPv6 addresses are skipped, so a device with only IPv6
            // gets "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.E("getIPAddress " + e);
        }
        return "";
    }

    /**
     * @return wlan0 的硬件地址
     */
    public static String getMacAddress(Context context) {
        try {
            // Only the interface named wlan0 is read; if it is absent or reports no hardware
            // address, the result is "".
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte is masked to 0..255 and printed as two lowercase hex digits, joined by
                // colons, e.g. bytes 0x0A and 0xFF give 0a:ff.
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
