/*
 * Second flatMap step of the account sync chain: when the upload reply parses as a success, it
 * requests the server's account data with SyncClient.downloadAccountData, which
 * AccountDownloadFunc then imports.
 */
package com.taldatix.tally.activity.settings;

import rx.Observable;
import rx.functions.Func1;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.convert.SyncResponseParser;
import com.taldatix.tally.net.retrofit.SyncClient;

class AccountUploadFunc implements Func1<String, Observable<String>> {

    final SettingsActivity activity;

    AccountUploadFunc(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<String> call(String content) {
        Logger.logLong("account-upload:  " + content);
        if (SyncResponseParser.isSuccess(content)) {
            return SyncClient.downloadAccountData();
        } else {
            return null;
        }
    }
}
