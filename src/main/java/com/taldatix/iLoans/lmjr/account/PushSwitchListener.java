/*
 * Reacts to the push switch on the personal center: it stores the new state under the "sys_push"
 * preference, which PersonalCenterFragment reads as the switch's initial value, then enables or
 * disables the Umeng PushAgent to match.
 */
package com.taldatix.iLoans.lmjr.account;

import com.umeng.message.PushAgent;
import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.lib.view.SwitchView;

class PushSwitchListener implements SwitchView.OnSwitchStateChangeListener {
    final PersonalCenterFragment fragment;

    PushSwitchListener(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        PreferenceUtil.putValue(fragment.getActivity(), "sys_push", isOn);
        PushAgent mPushAgent = PushAgent.getInstance(fragment.getActivity());
        if (isOn)
            mPushAgent.enable();
        else
            mPushAgent.disable();
    }
}
