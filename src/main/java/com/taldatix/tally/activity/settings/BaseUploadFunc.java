/*
 * Second flatMap step of the base-data sync chain: it checks the upload reply with
 * SyncResponseParser.isSuccess and, on success, fetches the server's base data with
 * SyncClient.downloadBaseData for SessionCheckFunc.
 */
package com.taldatix.tally.activity.settings;

import rx.Observable;
import rx.functions.Func1;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.convert.SyncResponseParser;
import com.taldatix.tally.net.retrofit.SyncClient;

class BaseUploadFunc implements Func1<String, Observable<String>> {

    final SettingsActivity activity;

    BaseUploadFunc(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<String> call(String content) {
        Logger.logLong("base-upload:  " + content);
        if (SyncResponseParser.isSuccess(content)) {
            return SyncClient.downloadBaseData();
        } else {
            return null;
        }
    }
}
