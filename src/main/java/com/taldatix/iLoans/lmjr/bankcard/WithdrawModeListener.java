package com.taldatix.iLoans.lmjr.bankcard;

import com.taldatix.lib.view.SwitchView;

/**
 * The rapid-withdrawal switch: on picks the IMMEDIATE cash mode, off the GENERAL one.
 */
class WithdrawModeListener implements SwitchView.OnSwitchStateChangeListener {
    final WithdrawFragment fragment;

    WithdrawModeListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchStateChange(boolean on) {
        fragment.payTypeIndex = on ? 1 : 0;
    }
}
