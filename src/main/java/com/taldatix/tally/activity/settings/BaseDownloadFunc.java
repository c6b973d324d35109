/*
 * First flatMap step of the base-data sync chain: it logs the locally formatted base payload and,
 * when that payload is not empty, uploads it with SyncClient.uploadBaseData2, passing on the
 * server's reply.
 */
package com.taldatix.tally.activity.settings;

import android.text.TextUtils;

import rx.Observable;
import rx.functions.Func1;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.retrofit.SyncClient;

class BaseDownloadFunc implements Func1<String, Observable<String>> {

    final SettingsActivity activity;

    BaseDownloadFunc(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<String> call(String content) {
        Logger.logLong("base:  " + content);
        // A null or empty payload gives null in place of an upload observable.
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            return SyncClient.uploadBaseData2(content);
        }
    }
}
