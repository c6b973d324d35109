/*
 * Turns toggles of the owning fragment's lock switch into LockActivity launches: switching on
 * opens it to set a lock without verification, and switching off opens it to verify and close the
 * lock. While owner.ignoreSwitchChange is false, a change starts nothing and only sets the flag to
 * true.
 */
package com.taldatix.iLoans.lmjr.account;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.activity.user.LockActivity;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.SwitchView;

class LockSwitchListener implements SwitchView.OnSwitchStateChangeListener {
    final LockSettingsFragment owner;

    LockSwitchListener(final LockSettingsFragment value) {
        owner = value;
    }

    @Override
    public void onSwitchStateChange(boolean isOpen) {
        if (owner.ignoreSwitchChange) {
            if (isOpen) {
                Intent resetLock = new Intent(owner.getActivity(), LockActivity.class);
                resetLock.putExtra("verification", false);
                resetLock.putExtra("settings", true);
                owner.getActivity().startActivity(resetLock);
            } else {
                // Turning the lock off needs the network: the modify text is hidden and
                // LockActivity opens with close set. Offline, only a toast appears and the switch
                // is left as the user set it.
                if (NetworkUtil.isNetworkAvailable(owner.getActivity())) {
                    owner.modifyLockText.setVisibility(View.INVISIBLE);
                    Intent restoreLock = new Intent(owner.getActivity(), LockActivity.class);
                    restoreLock.putExtra("verification", true);
                    restoreLock.putExtra("settings", true);
                    restoreLock.putExtra("close", true);
                    restoreLock.putExtra("modify", false);
                    owner.getActivity().startActivity(restoreLock);
                } else {
                    Toast.makeText(owner.getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // This change is swallowed, and setting the flag lets the next toggle reach the
            // branches above.
            owner.ignoreSwitchChange = true;
        }
    }
}
