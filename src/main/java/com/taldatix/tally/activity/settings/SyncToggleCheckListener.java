/*
 * On each toggle change, stores the new state in the activity's autoSync, then calls
 * updateSyncType and refreshOptionIcons so the start-time row and the queued type follow it.
 */
package com.taldatix.tally.activity.settings;

import android.widget.CompoundButton;

class SyncToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SyncSettingsActivity activity;

    SyncToggleCheckListener(SyncSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Setting the state the button already has does not notify this listener again, so this
        // causes no loop.
        activity.autoSyncToggle.setChecked(isChecked);
        activity.autoSync = isChecked;
        activity.updateSyncType();
        activity.refreshOptionIcons();
    }
}
