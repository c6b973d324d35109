package com.taldatix.lib.util;

import android.app.Activity;
import android.os.Build;

public class SystemBarTintManager {

    /**
     * Height in pixels of the Meizu Smart Bar at the bottom of the screen; 0 on other phones.
     */
    public static int getSmartBarHeight(Activity activity) {
        if (!"Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return 0;
        }
        int id = activity.getResources().getIdentifier("mz_action_button_min_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
