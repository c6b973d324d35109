/*
 * Rx step that checks a reminder upload response and, when SyncResponseParser reports success,
 * returns SyncClient.downloadRememberData() as the next request.
 */
package com.taldatix.tally.activity.settings;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.convert.SyncResponseParser;
import com.taldatix.tally.net.retrofit.SyncClient;

import rx.Observable;
import rx.functions.Func1;

class RememberUploadFunc implements Func1 {

    SettingsActivity activity;

    RememberUploadFunc(SettingsActivity activity) {
        this.activity = activity;
    }

    public Observable<String> uploadRemember(String response) {
        Logger.logLong("remember-upload:  " + response);
        // A response that isSuccess rejects yields null, so no download is started.
        return SyncResponseParser.isSuccess(response) ? SyncClient.downloadRememberData() : null;
    }

    @Override
    public Object call(Object obj) {
        return uploadRemember((String) obj);
    }
}
