/*
 * Dialog button listener that sends the user from LockActivity to LoginActivity. Finishing the
 * lock screen afterwards takes it off the back stack, so back does not return to it.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.content.DialogInterface;
import android.content.Intent;

//跳转登录
class GoLoginListener implements DialogInterface.OnClickListener {
        GoLoginListener(LockActivity lockActivity) {
            this.lockActivity = lockActivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            lockActivity.startActivity(new Intent(lockActivity, LoginActivity.class));
            lockActivity.finish();
        }

        final LockActivity lockActivity;
    }
