/*
 * Listener for the "later" button of TrustActivity's open-account dialog. It dismisses the dialog,
 * opens MainActivity and finishes TrustActivity, so the user leaves without opening the account.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldatix.iLoans.lmjr.activity.MainActivity;

//回到首页
class GoMainClickListener implements DialogInterface.OnClickListener {
        GoMainClickListener(TrustActivity trustActivity) {
            this.trustActivity = trustActivity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            Intent intent = new Intent(trustActivity, MainActivity.class);
            trustActivity.startActivity(intent);
            trustActivity.finish();
        }

        final TrustActivity trustActivity;
    }
