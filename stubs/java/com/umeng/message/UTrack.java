// Stand-in for Umeng push's UTrack (com.umeng.message), which no registry serves. No push server
// can be had, so a click is only recorded in the log.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null)
            instance = new UTrack();
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        Log.d("UTrack", "message clicked: " + msg.getRaw());
    }
}
