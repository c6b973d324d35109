/*
 * Click handler for the receiving row of LendFragment that toggles between the collapsed rows and
 * an open child list. It picks a branch from owner.expanded and flips that flag only at the end.
 * When expanding, it selects icon2, lifts the investing row 96 dp and the receiving row 48 dp, and
 * pushes the received row down by screenHeight while fading it out. It then shows a
 * ReceivingLoanListFragment under index 1. When collapsing, it restores the rows, fades out the
 * frame and pops the child back stack.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.view.View;

import com.taldatix.lib.util.DensityUtil;

class ToggleReceivingListener implements View.OnClickListener {
    final LendFragment owner;

    ToggleReceivingListener(LendFragment lendFragment) {
        owner = lendFragment;
    }

    @Override
    public void onClick(View v) {
        // Any row click while expanded collapses the view, whichever row opened it.
        if (owner.expanded) {
            owner.icon1.setSelected(!owner.expanded);
            owner.icon2.setSelected(!owner.expanded);
            owner.icon3.setSelected(!owner.expanded);

            owner.investingView.animate().translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            owner.receivingView.animate().translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            // Only the received row gets alpha 1 back, since it is the only row this listener's
            // expand branch fades.
            owner.receivedView.animate().alpha(1).translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            owner.contentFrame.animate().alpha(0).translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            // One pop undoes the single back stack entry that showFragment added.
            owner.getChildFragmentManager().popBackStack();
        } else {
            // Here expanded is false, so icon2 becomes selected.
            owner.icon2.setSelected(!owner.expanded);
            owner.investingView.animate().translationY(DensityUtil.dip2px(owner.getActivity(), -96)).setDuration(200).start();
            // The receiving row moves up 48 dp, half the 96 dp shift applied to the investing row
            // and the frame.
            owner.receivingView.animate().translationY(DensityUtil.dip2px(owner.getActivity(), -48)).setDuration(200).start();
            owner.receivedView.animate().translationY(owner.screenHeight).alpha(0).setDuration(300).start();
            owner.contentFrame.animate().alpha(1).translationY(DensityUtil.dip2px(owner.getActivity(), -96)).setDuration(200).start();
            owner.showFragment(1, new ReceivingLoanListFragment());
        }

        owner.expanded = !owner.expanded;
    }
}
