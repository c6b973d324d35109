// Stand-in for Umeng push's IUmengRegisterCallback (com.umeng.message), which no registry serves.
package com.umeng.message;

/**
 * Told the device token once PushAgent.enable has registered the device.
 */
public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
