/*
 * Forwards SwitchView state changes to SyncSettingsActivity.setAutoSync, which swaps the visible
 * option rows and queues auto_sync for onPause to save.
 */
package com.taldatix.tally.activity.settings;

import com.taldatix.lib.view.SwitchView;

class SyncSwitchListener implements SwitchView.OnSwitchStateChangeListener {

    final SyncSettingsActivity activity;

    SyncSwitchListener(SyncSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchStateChange(boolean on) {
        activity.setAutoSync(on);
    }
}
