/*
 * Forwards clicks on the container around the invite count to the count text itself, so both open
 * the invite record through InviteRewardsFragment.onClick.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.view.View;

class InviteCountClickListener implements View.OnClickListener {
    final InviteRewardsFragment fragment;

    InviteCountClickListener(InviteRewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.inviteCountText.performClick();
    }
}
