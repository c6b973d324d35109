/*
 * Click handler for the investing row of LendFragment that toggles between the collapsed rows and
 * an open child list. It picks a branch from owner.expanded and flips that flag only at the end.
 * When expanding, it selects icon1, slides the other two rows down by screenHeight while fading
 * them out, and fades in the frame shifted up 96 dp. It then shows a MyLendFragment under index 0.
 * When collapsing, it restores every row and pops the child back stack.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.view.View;

import com.taldatix.lib.util.DensityUtil;

class ToggleInvestingListener implements View.OnClickListener {
    final LendFragment owner;

    ToggleInvestingListener(LendFragment lendFragment) {
        owner = lendFragment;
    }

    @Override
    public void onClick(View v) {
        // Any row click while expanded collapses the view, whichever row opened it.
        if (owner.expanded) {
            // Here expanded is true, so each icon is set to not selected.
            owner.icon1.setSelected(!owner.expanded);
            owner.icon2.setSelected(!owner.expanded);
            owner.icon3.setSelected(!owner.expanded);

            // Rows return to translation 0, and the two rows faded on expand get alpha 1 again.
            owner.investingView.animate().translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            owner.receivingView.animate().alpha(1).translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            owner.receivedView.animate().alpha(1).translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            owner.contentFrame.animate().alpha(0).translationY(DensityUtil.dip2px(owner.getActivity(), 0)).setDuration(200).start();
            // One pop undoes the single back stack entry that showFragment added.
            owner.getChildFragmentManager().popBackStack();
        } else {
            // Here expanded is false, so icon1 becomes selected.
            owner.icon1.setSelected(!owner.expanded);
            owner.receivingView.animate().translationY(owner.screenHeight).alpha(0).setDuration(300).start();
            owner.receivedView.animate().translationY(owner.screenHeight).alpha(0).setDuration(300).start();
            owner.contentFrame.animate().alpha(1).translationY(DensityUtil.dip2px(owner.getActivity(), -96)).setDuration(200).start();
            owner.showFragment(0, new MyLendFragment());
        }

        owner.expanded = !owner.expanded;
    }
}
