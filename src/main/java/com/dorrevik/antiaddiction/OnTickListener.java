package com.dorrevik.antiaddiction;

/**
 * 计时监听，回调在计时线程上，计时停止时传 -1
 */
public interface OnTickListener {
    /**
     * @param minutes 累计在线时长（分钟）
     */
    void onTickOnline(int minutes);

    /**
     * @param seconds 距离限制下线的剩余秒数
     */
    void onTickRestrictOnlineCountdown(long seconds);
}
