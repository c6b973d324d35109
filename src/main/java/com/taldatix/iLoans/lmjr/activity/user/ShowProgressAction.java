/*
 * Rx action that, when called, shows the progress dialog held by the given WebActivity.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import rx.functions.Action0;

class ShowProgressAction implements Action0 {

    final WebActivity activity;

    ShowProgressAction(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.progressDialog.show();
    }
}
