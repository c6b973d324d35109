/*
 * Rx step that logs a reminder response string and returns the Boolean from
 * SyncResponseParser.importRemembers for it.
 */
package com.taldatix.tally.activity.settings;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.convert.SyncResponseParser;

import rx.functions.Func1;

class RememberCheckFunc implements Func1 {

    SettingsActivity activity;

    RememberCheckFunc(SettingsActivity activity) {
        this.activity = activity;
    }

    public Boolean checkRemember(String response) {
        Logger.logLong(response);
        return SyncResponseParser.importRemembers(response);
    }

    @Override
    public Object call(Object obj) {
        // Func1 is used raw, so the String input and Boolean result pass as Object.
        return checkRemember((String) obj);
    }
}
