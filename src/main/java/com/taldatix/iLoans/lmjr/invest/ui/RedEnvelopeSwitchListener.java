/*
 * Mirrors the red envelope switch into TenderFragment.useRedEnvelopeState, 1 for on and 0 for off;
 * submitInvest sends a deduction only when it is 1.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import com.taldatix.lib.view.SwitchView;

class RedEnvelopeSwitchListener implements SwitchView.OnSwitchStateChangeListener
{
    final TenderFragment fragment;

    RedEnvelopeSwitchListener(TenderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchStateChange(boolean isOn)
    {
        if (isOn)
        {
            fragment.useRedEnvelopeState = 1;
        } else {
            fragment.useRedEnvelopeState = 0;
        }
    }
}
