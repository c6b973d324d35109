/*
 * Dismisses the AlertDialog it was given when a plain View is clicked. TrustActivity attaches it
 * to the close image in its dialog's custom title.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.support.v7.app.AlertDialog;
import android.view.View;

//关闭对话框
class DialogCloseListener implements View.OnClickListener {
        DialogCloseListener(TrustActivity trustActivity, AlertDialog alertDialog) {
            this.trustActivity = trustActivity;
            dialog = alertDialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }

        final TrustActivity trustActivity;
        final AlertDialog dialog;
    }
