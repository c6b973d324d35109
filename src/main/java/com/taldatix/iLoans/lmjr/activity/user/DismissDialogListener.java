/*
 * Dialog button listener that dismisses the dialog whose button was clicked, whatever button index
 * it receives.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.content.DialogInterface;

//隐藏对话框
class DismissDialogListener implements DialogInterface.OnClickListener {
        DismissDialogListener(LockActivity lockActivity) {
            this.lockActivity = lockActivity;
        }

        @Override
        public void onClick(DialogInterface di, int which) {
            di.dismiss();
        }

        final LockActivity lockActivity;
    }
