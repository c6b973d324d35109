/*
 * Closes the given dialog when its view is clicked and does nothing else, so the settings screen's
 * action is left undone.
 */
package com.taldatix.tally.activity.settings;

import android.view.View;

import com.taldatix.lib.view.dialog.CustomDialog;

class DismissClickListener implements View.OnClickListener {
    SettingsActivity activity;
    CustomDialog dialog;

    DismissClickListener(SettingsActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
