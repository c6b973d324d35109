/*
 * Adapts BackupExporter.toSyncAccountJson to a Func1 so SyncClient.formatAccountData can map a
 * timestamp to upload text.
 */
package com.taldatix.tally.net.retrofit;

import com.taldatix.tally.util.BackupExporter;

import rx.functions.Func1;

final class AccountDataMapper implements Func1<Long,String> {

    @Override
    public String call(Long aLong) {
        return toText(aLong);
    }

    public String toText(Long time) {
        return BackupExporter.toSyncAccountJson(time);
    }
}
