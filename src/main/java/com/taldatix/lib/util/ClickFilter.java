/*
 * Treats any call within 500 ms of the last accepted call as a rapid click; only accepted calls
 * move the shared timestamp.
 */
package com.taldatix.lib.util;

public class ClickFilter {
    public static long lastClickTime;

    public synchronized static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
}
