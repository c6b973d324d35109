/*
 * Click handler for the received row of LendFragment that toggles between the collapsed rows and
 * an open child list. It picks a branch from owner.expanded and flips that flag only at the end.
 * When expanding, it selects icon3, moves all three rows and the frame up 96 dp without fading any
 * row, and shows a ReceivedLoanListFragment under index 2. When collapsing, it deselects every
 * icon, returns all rows to translation 0, fades out the frame and pops the child back stack.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.view.View;

import com.taldatix.lib.util.DensityUtil;

class ToggleReceivedListener implements View.OnClickListener {
    final LendFragment owner;

    ToggleReceivedListener(LendFragment lendFragment) {
        owner = lendFragment;
    }

    @Override
    public void onClick(View v) {
        // Any row click while expanded collapses the view, whichever row opened it.
        if (owner.expanded) {
            owner.icon1.setSelected(!owner.expanded);
            owner.icon2.setSelected(!owner.expanded);
            owner.icon3.setSelected(!owner.expanded);

            // No row alpha is set here, since this listener's expand branch fades no row.
            owner.investingView.animate().translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            owner.receivingView.animate().translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            owner.receivedView.animate().translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            owner.contentFrame.animate().alpha(0).translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            // One pop undoes the single back stack entry that showFragment added.
            owner.getChildFragmentManager().popBackStack();
        } else {
            // Here expanded is false, so icon3 becomes selected.
            owner.icon3.setSelected(!owner.expanded);
            owner.investingView.animate().translationY(DensityUtil.dip2px(owner.getActivity(), -96)).setDuration(200).start();
            owner.receivingView.animate().translationY(DensityUtil.dip2px(owner.getActivity(), -96)).setDuration(200).start();
            owner.receivedView.animate().translationY(DensityUtil.dip2px(owner.getActivity(), -96)).setDuration(200).start();
            owner.contentFrame.animate().alpha(1).translationY(DensityUtil.dip2px(owner.getActivity(), -96)).setDuration(200).start();
            // Index 2 gives the tag "fragment2", so a list that already exists under that tag is
            // shown again instead of the new instance.
            owner.showFragment(2, new ReceivedLoanListFragment());
        }

        owner.expanded = !owner.expanded;
    }
}
