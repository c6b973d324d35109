// Stand-in for Umeng's UmengUpdateAgent (com.umeng.update), which no registry serves. No update
// server can be had, so every check finds that no update exists.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static boolean updateOnlyWifi;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "no update (only wifi: " + updateOnlyWifi + ")");
    }

    public static void forceUpdate(Context context) {
        update(context);
    }
}
