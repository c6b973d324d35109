/*
 * Rx action run when the trade-password request is subscribed, showing the fragment's shared
 * progress dialog before the request starts.
 */
package com.taldatix.iLoans.lmjr.account;

import rx.functions.Action0;

class ShowProgressAction implements Action0 {
    final PersonalCenterFragment fragment;

    ShowProgressAction(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.progressDialog.show();
    }
}
