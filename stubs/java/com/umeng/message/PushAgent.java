// Stand-in for Umeng push's PushAgent (com.umeng.message), which no registry serves. Push can't
// be had here: registration makes a device token locally and the handlers are only stored, so a
// test can hand a UMessage to them.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * One per process. The enabled state and the device token are kept in the app's preferences.
 */
public class PushAgent {
    static final String KEY_TOKEN = "device_token";
    private static final String KEY_ENABLED = "enabled";
    private static PushAgent instance;

    private Context context;
    private boolean debugMode;
    private boolean mergeNotification = true;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null)
            instance = new PushAgent();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMergeNotificaiton(boolean merge) {
        mergeNotification = merge;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public boolean isEnabled() {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    public void enable() {
        enable(null);
    }

    /**
     * Registers the device: the token is made on the first registration and kept after that.
     */
    public void enable(IUmengRegisterCallback callback) {
        String token = UmengRegistrar.getRegistrationId(context);
        if (token == null)
            token = UUID.randomUUID().toString().replace("-", "");
        prefs(context).edit().putString(KEY_TOKEN, token).putBoolean(KEY_ENABLED, true).apply();
        if (debugMode)
            Log.d("PushAgent", "registered " + token);
        if (callback != null)
            callback.onRegistered(token);
    }

    public void disable() {
        prefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
    }

    public void onAppStart() {
        if (debugMode)
            Log.d("PushAgent", "app start, enabled=" + isEnabled() + ", merge=" + mergeNotification);
    }
}
