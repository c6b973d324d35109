// Stand-in for Umeng push's UmengRegistrar (com.umeng.message), which no registry serves.
package com.umeng.message;

import android.content.Context;

/**
 * Gives the device token that PushAgent made when it registered the device, or null before that.
 */
public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return PushAgent.prefs(context).getString(PushAgent.KEY_TOKEN, null);
    }
}
