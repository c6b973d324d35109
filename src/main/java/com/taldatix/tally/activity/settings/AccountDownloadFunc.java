/*
 * Final map step of the account sync chain: it logs the server's account reply and passes it to
 * SyncResponseParser.importAccounts, whose boolean result becomes the value the chain emits.
 */
package com.taldatix.tally.activity.settings;

import rx.functions.Func1;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.convert.SyncResponseParser;

class AccountDownloadFunc implements Func1<String, Boolean> {

    final SettingsActivity activity;

    AccountDownloadFunc(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call(String content) {
        Logger.logLong("account-download:  " + content);
        return SyncResponseParser.importAccounts(content);
    }
}
