/*
 * Rx step that logs a downloaded settings response and returns the Boolean from
 * SyncResponseParser.importSettings, typed as Object because Func1 is used raw.
 */
package com.taldatix.tally.activity.settings;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.net.convert.SyncResponseParser;

import rx.functions.Func1;

class SettingsCheckFunc implements Func1 {

    SettingsActivity activity;

    SettingsCheckFunc(SettingsActivity activity) {
        this.activity = activity;
    }

    public Boolean checkSettings(String response) {
        Logger.logLong("settings-download:  " + response);
        return SyncResponseParser.importSettings(response);
    }

    @Override
    public Object call(Object obj) {
        return checkSettings((String) obj);
    }
}
