/*
 * Rx step that sends a default settings string with SyncClient.uploadDefaultSettings2 and returns
 * the resulting Observable for the chain to follow.
 */
package com.taldatix.tally.activity.settings;

import android.text.TextUtils;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.retrofit.SyncClient;

import rx.Observable;
import rx.functions.Func1;

class SettingsDownloadFunc implements Func1 {

    SettingsActivity activity;

    SettingsDownloadFunc(SettingsActivity activity) {
        this.activity = activity;
    }

    public Observable<String> downloadSettings(String response) {
        Logger.logLong("settings:  " + response);
        // A null or empty string yields null, and no request is made.
        return TextUtils.isEmpty(response) ? null : SyncClient.uploadDefaultSettings2(response);
    }

    @Override
    public Object call(Object obj) {
        return downloadSettings((String) obj);
    }
}
