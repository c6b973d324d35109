/*
 * Start hook for a sync: it reuses or creates the activity's shared CustomDialog as type 4, titles
 * it for syncing, and shows it.
 */
package com.taldatix.tally.activity.settings;

import android.view.View;

import com.taldatix.lib.view.dialog.CustomDialog;
import com.taldatix.tally.R;

import rx.functions.Action0;

class SyncStartAction implements Action0 {

    SettingsActivity activity;
    View view;

    SyncStartAction(SettingsActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void call() {
        if(activity.dialog == null) {
            activity.dialog = new CustomDialog(activity, R.style.custom_dialog, 4);
        } else {
            activity.dialog.setType(4);
        }
        activity.dialog.setTextTitle("同步中...");
        // The view is disabled only when this call shows the dialog; if the dialog was already
        // showing, the view keeps its state.
        if (!activity.dialog.isShowing()) {
            activity.dialog.show();
            view.setEnabled(false);
        }
    }
}
