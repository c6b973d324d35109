/*
 * Rx step that passes a response string to SyncResponseParser.importJzBases and returns its
 * Boolean, typed as Object because Func1 is used raw.
 */
package com.taldatix.tally.activity.settings;

import com.taldatix.tally.net.convert.SyncResponseParser;

import rx.functions.Func1;

class SessionCheckFunc implements Func1 {

    SettingsActivity activity;

    SessionCheckFunc(SettingsActivity activity) {
        this.activity = activity;
    }

    public Boolean checkSession(String s) {
        return SyncResponseParser.importJzBases(s);
    }

    @Override
    public Object call(Object obj) {
        return checkSession((String) obj);
    }
}
