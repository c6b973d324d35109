/*
 * Rx step that checks a settings upload response and, when SyncResponseParser reports success,
 * returns SyncClient.downloadDefaultSettings() as the next request.
 */
package com.taldatix.tally.activity.settings;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.convert.SyncResponseParser;
import com.taldatix.tally.net.retrofit.SyncClient;

import rx.Observable;
import rx.functions.Func1;

class SettingsUploadFunc implements Func1 {

    SettingsActivity activity;

    SettingsUploadFunc(SettingsActivity activity) {
        this.activity = activity;
    }

    public Observable<String> uploadSettings(String response) {
        Logger.logLong("settings-upload:  " + response);
        // A response that isSuccess rejects yields null, so no download is started.
        return SyncResponseParser.isSuccess(response) ? SyncClient.downloadDefaultSettings() : null;
    }

    @Override
    public Object call(Object obj) {
        return uploadSettings((String) obj);
    }
}
