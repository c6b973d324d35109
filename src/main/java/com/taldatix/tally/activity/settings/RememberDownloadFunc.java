/*
 * Rx step that sends a reminder JSON string with SyncClient.uploadRememberData2 and returns the
 * resulting Observable for the chain to follow.
 */
package com.taldatix.tally.activity.settings;

import android.text.TextUtils;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.retrofit.SyncClient;

import rx.Observable;
import rx.functions.Func1;

class RememberDownloadFunc implements Func1 {

    SettingsActivity activity;

    RememberDownloadFunc(SettingsActivity activity) {
        this.activity = activity;
    }

    public Observable<String> downloadRemember(String memberJson) {
        Logger.logLong("remember:  " + memberJson);
        // A null or empty string yields null, and no request is made.
        return TextUtils.isEmpty(memberJson) ? null : SyncClient.uploadRememberData2(memberJson);
    }

    @Override
    public Object call(Object obj) {
        return downloadRemember((String) obj);
    }
}
