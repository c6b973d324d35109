package com.taldatix.tally.activity.settings;

import android.view.View;
import android.widget.Toast;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.bean.Record;

import org.litepal.crud.DataSupport;

import rx.Subscriber;

class SyncSubscriber extends Subscriber {
    SettingsActivity activity;
    View view;

    SyncSubscriber(SettingsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    private boolean synced;
    private boolean failed;

    /**
     * A true status marks the sync as done: every local Record row is deleted once all the kinds
     * have been uploaded, so a later kind still sends its delete markers. A false status leaves
     * them in place.
     */
    public void onSyncStatus(Boolean status) {
        Logger.logLong("sync_statue: "+status);
        if(status) {
            synced = true;
        } else {
            failed = true;
        }
    }

    /**
     * Both outcomes dismiss the dialog if one exists and re-enable the sync view. Only success
     * reloads the settings.
     */
    @Override
    public void onCompleted() {
        if(synced && !failed) DataSupport.deleteAll(Record.class);
        if(activity.dialog != null) activity.dialog.dismiss();
        view.setEnabled(true);
        Toast.makeText(activity, "同步成功！", Toast.LENGTH_SHORT).show();
        activity.loadSettings();
    }

    @Override
    public void onError(Throwable throwable) {
        if(activity.dialog != null) activity.dialog.dismiss();
        view.setEnabled(true);
        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Object obj) {
        onSyncStatus((Boolean) obj);
    }
}
