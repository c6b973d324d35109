/*
 * Persists the lock-path switch: each toggle writes the new on/off value to the "show_lock_path"
 * preference, with the owning fragment's activity as context.
 */
package com.taldatix.iLoans.lmjr.account;

import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.lib.view.SwitchView;

class LockPathSwitchListener implements SwitchView.OnSwitchStateChangeListener {
    final LockSettingsFragment owner;

    LockPathSwitchListener(final LockSettingsFragment value) {
        owner = value;
    }

    @Override
    public void onSwitchStateChange(boolean isOpen) {
        PreferenceUtil.putValue(owner.getActivity(), "show_lock_path", isOpen);
    }
}
