/*
 * Rx no-argument action that shows OpenYbActivity's progress dialog. Because it touches a view, it
 * must run on the main thread.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import rx.functions.Action0;

//显示进度条
class ShowLoadingAction implements Action0 {
        ShowLoadingAction(OpenYbActivity openYbActivity) {
            this.openYbActivity = openYbActivity;
        }

        @Override
        public void call() {
            openYbActivity.progressDialog.show();
        }

        final OpenYbActivity openYbActivity;
    }
